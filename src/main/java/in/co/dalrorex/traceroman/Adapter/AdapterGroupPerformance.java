/*
 * Shows one row of performance figures for each ModelOverAllPerformance in the list it is given.
 * Each row shows the group name, the total and active vehicle counts, and the distance,
 * working-time and fuel figures, each as a total, per vehicle and per vehicle per day. Binding
 * copies each getter's value into its matching TextView, and the holder looks up those views once
 * when the row is created.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.FragmentGroupPerformance;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;

import java.util.Collections;
import java.util.List;

public class AdapterGroupPerformance extends RecyclerView.Adapter<AdapterGroupPerformance.ClassGroupPerformance> {

    private LayoutInflater inflater;
    /**
     * The empty default is replaced in the constructor by the caller's list, which is kept by
     * reference, not copied. Changes the caller makes to that list are shown once the adapter is
     * notified.
     */
    private List<ModelOverAllPerformance> data = Collections.emptyList();
    Typeface myTypeface1, myTypeface2, myTypeface3, myTypeface4;
    ModelOverAllPerformance modelOverAllPerformance;
    private Context context;
    private String globalGroupName;
    /**
     * Public reference to the fragment passed to the constructor. Nothing else in this adapter
     * reads it.
     */
    public FragmentGroupPerformance fragmentGroupPeformance;

    public AdapterGroupPerformance(Context context, FragmentGroupPerformance fragmentGroupPeformance,List<ModelOverAllPerformance> data) {
        this.context = context;
        this.fragmentGroupPeformance = fragmentGroupPeformance;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public ClassGroupPerformance onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_group_performance, parent, false);
        return new ClassGroupPerformance(view);
    }

    @Override
    public void onBindViewHolder(ClassGroupPerformance holder, int position) {
        // The item is fetched outside the try, so a bad position still throws. Only failures while
        // filling the views are caught.
        ModelOverAllPerformance modelPerformance = data.get(position);
        // If one setText throws, the views set before it keep their new values and the ones after
        // it keep whatever a recycled row showed.
        try {


            holder.textTotalNoVehicle.setText(modelPerformance.getTotalVehicle());
            holder.textNoOfActiveVehicle.setText(modelPerformance.getActiveVehicleNo());
            holder.textAvgDistTravelledPerVehicle.setText(modelPerformance.getAvgDistPerVehicle());
            holder.textAvgDistTravelledPerVehiclePerDay.setText(modelPerformance.getAvgDistPerVehicleDay());
            holder.textTotalWorkingTime.setText(modelPerformance.getWorkingTime());
            holder.textTotalWorkingTimePerVehicle.setText(modelPerformance.getWorkingTimePerVehicle());
            holder.textTotalWorkingTimePerVehiclePerDay.setText(modelPerformance.getWorkingTimePerVehiclePerDay());
            holder.textTotalFuelConsumption.setText(modelPerformance.getFuelConsumption());
            holder.textTotalFuelConsumptionPerVehicle.setText(modelPerformance.getTotalFuelConsumptionPerVehicle());
            holder.textTotalFuelConsumptionPerVehiclePerDay.setText(modelPerformance.getTotalFuelConsumptionPerVehiclePerDay());
            holder.textTotalDistanceTravelled.setText(modelPerformance.getTotalDistanceTravelled());
            holder.textGroupName.setText(modelPerformance.getGroupName());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // One row per element of the list passed in at construction.
        return  data.size();
    }

    /**
     * Holds the twelve TextViews of one row so binding does not repeat findViewById for every
     * item.
     */
    public class ClassGroupPerformance extends RecyclerView.ViewHolder {

        public TextView textTotalNoVehicle;
        public TextView textNoOfActiveVehicle;
        public TextView textAvgDistTravelledPerVehicle;
        public TextView textAvgDistTravelledPerVehiclePerDay;
        public TextView textTotalWorkingTime;
        public TextView textTotalWorkingTimePerVehicle;
        public TextView textTotalWorkingTimePerVehiclePerDay;
        public TextView textTotalFuelConsumption;
        public TextView textTotalFuelConsumptionPerVehicle;
        public TextView textTotalFuelConsumptionPerVehiclePerDay;
        public TextView textTotalDistanceTravelled;
        public TextView textGroupName;


        /**
         * The view ids come from row_group_performance. The group name uses textGroupNameGp, while
         * the other ids mostly match the field names.
         */
        public ClassGroupPerformance(View itemView) {
            super(itemView);
            textTotalNoVehicle = (TextView) itemView.findViewById(R.id.totalNoOfVehicle);
            textNoOfActiveVehicle = (TextView) itemView.findViewById(R.id.totalNoActiveVehicle);
            textAvgDistTravelledPerVehicle = (TextView) itemView.findViewById(R.id.textAvgDistTravelledPerVehicle);
            textAvgDistTravelledPerVehiclePerDay = (TextView) itemView.findViewById(R.id.textAvgDistTravelledPerVehiclePerDay);
            textTotalWorkingTime = (TextView) itemView.findViewById(R.id.textTotalWorkingTime);
            textTotalWorkingTimePerVehicle = (TextView) itemView.findViewById(R.id.textTotalWorkingTimePerVehicle);
            textTotalWorkingTimePerVehiclePerDay = (TextView) itemView.findViewById(R.id.textTotalWorkingTimePerVehiclePerDay);
            textTotalFuelConsumption = (TextView) itemView.findViewById(R.id.textTotalFuelConsumption);
            textTotalFuelConsumptionPerVehicle = (TextView) itemView.findViewById(R.id.textTotalFuelConsumptionPerVehicle);
            textTotalFuelConsumptionPerVehiclePerDay = (TextView) itemView.findViewById(R.id.textTotalFuelConsumptionPerVehiclePerDay);
            textTotalDistanceTravelled = (TextView) itemView.findViewById(R.id.textTotalDistanceTravelled);
            textGroupName = (TextView) itemView.findViewById(R.id.textGroupNameGp);


        }
    }
}
