/*
 * Lays out a fuel-efficiency report as one flat list that mixes group header rows with per-vehicle
 * data rows. The row kind comes from each ModelFuel's type. getItemViewType passes it to
 * onCreateViewHolder, which picks a header or data layout, and onBindViewHolder switches on the
 * same type to fill the matching holder. The date range is stored when the adapter is built but is
 * not read by the code here.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.model.ModelFuel;

import java.util.List;

public class AdapterFuelEfficiency extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ModelFuel> list;
    Context context;
    LayoutInflater layoutInflater;
    String fromDate,toDate;
    public AdapterFuelEfficiency(Context context,List<ModelFuel> list,String fromDate,String toDate)
    {
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        this.list=list;
        this.fromDate=fromDate;
        this.toDate=toDate;
    }


    /**
     * Only the two ModelFuel type constants are handled. Any other view type returns null instead
     * of a holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType)
        {

            case ModelFuel.GROUPTYPE_TYPE:
                View view= layoutInflater.inflate(R.layout.row_group_header,parent,false);
                ClassGroup classGroup=new ClassGroup(view);
                return classGroup;
            case ModelFuel.DATA_TYPE:
                view= layoutInflater.inflate(R.layout.row_fuel_efficiency,parent,false);
                ClassData classEfficinecy =new ClassData(view);
                return classEfficinecy;
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModelFuel modelFuel=list.get(position);
        // The switch reads the same getType value that getItemViewType returned for this position,
        // so the cast in each case matches the holder created for it.
        switch (modelFuel.getType())
        {

            case ModelFuel.GROUPTYPE_TYPE:
                try
                {
                    ClassGroup efficiency=(ClassGroup)holder;
                    efficiency.textGroupName.setText(modelFuel.getGroupName());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case ModelFuel.DATA_TYPE:
                try
                {
                    ClassData efficiency=(ClassData)holder;
                    efficiency.textViewVehicleNo.setText(modelFuel.getVehicleNo());
                    // An empty driver name is replaced with "Driver not available". Either way the
                    // text is wrapped in parentheses, e.g. "(Driver not available)". A null name
                    // throws here, and the catch leaves the remaining fields of this row unset.
                    efficiency.textViewDriverName.setText("(" + ((modelFuel.getDriverName().equals(""))?"Driver not available":modelFuel.getDriverName()) + ")");
                    // Each figure is joined to its unit with a space. For example, a consumption
                    // of "12.5" with unit "L" shows as "12.5 L". Distance and efficiency use their
                    // own unit fields.
                    efficiency.textViewFuelConsume.setText(modelFuel.getConsume()+" "+modelFuel.getFuelUnit());
                    efficiency.textViewTravel.setText(modelFuel.getDistance()+" "+modelFuel.getDistUnit());
                    efficiency.textMileage.setText(modelFuel.getEfficiency()+" "+modelFuel.getEffiUnit());

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null)

        {
            ModelFuel modelFuel = list.get(position);

            if (modelFuel != null) {
                return modelFuel.getType();
            }
        }
        return 0;
    }

    /**
     * Holder for a group header row. It has only the group name.
     */
    class ClassGroup extends RecyclerView.ViewHolder
    {
        TextView textGroupName;
        public ClassGroup(View view) {
            super(view);
            textGroupName =(TextView)view.findViewById(R.id.groupId);
        }
    }
    /**
     * Holder for a vehicle data row: vehicle number, driver, fuel consumed, distance travelled and
     * mileage.
     */
    class ClassData extends RecyclerView.ViewHolder

    {
        TextView textViewVehicleNo,textViewDriverName,textViewFuelConsume,textViewTravel, textMileage;
        public ClassData(View view) {
            super(view);

            textViewVehicleNo=(TextView)view.findViewById(R.id.vehNo);
            textViewDriverName=(TextView)view.findViewById(R.id.driverName);

            textViewFuelConsume=(TextView)view.findViewById(R.id.fuelConsume);
            textViewTravel=(TextView)view.findViewById(R.id.distance);
            textMileage=(TextView)view.findViewById(R.id.mileage);

        }
    }
}
