/*
 * Lists vehicles for choosing which one the fuel report uses, with a filter that searches by
 * vehicle number. The adapter keeps two lists: the full list passed in and the filtered list that
 * drives the rows. At the start both point to the same object, and each filter run replaces the
 * filtered list. Tapping a card stores the vehicle's id and number in the fuel-vehicle session
 * preference, sets RESULT_OK on the hosting activity and finishes it, which returns control to the
 * screen that started it.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.FuelReportVehicle;
import in.co.dalrorex.traceroman.model.ModelVehicle;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedFuelVehicle;

import java.util.ArrayList;
import java.util.List;

public class AdapterFuelVehicle extends RecyclerView.Adapter<AdapterFuelVehicle.ClassSearchVehicle> implements Filterable {

    Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<ModelVehicle> mArrayList;
    private ArrayList<ModelVehicle> mFilteredList;
    FuelReportVehicle searchVehicle;
    List<ModelVehicle> filterlist;
    UtilsSessionSelectedFuelVehicle utilsSessionSelectedFuelVehicle;

    /**
     * The cast requires the caller to pass an ArrayList. The loop only prints each vehicle's GPS
     * status.
     */
    public AdapterFuelVehicle(FuelReportVehicle searchVehicle, List<ModelVehicle> vTrackerModelList) {
        this.mArrayList = (ArrayList) vTrackerModelList;
        this.mFilteredList = this.mArrayList;
        for (int i = 0; i < vTrackerModelList.size(); i++) {
            ModelVehicle modelVehicle = vTrackerModelList.get(i);
            System.out.println("GPS STATUS:"+modelVehicle.getGpsStatus());
        }
        utilsSessionSelectedFuelVehicle = new UtilsSessionSelectedFuelVehicle(searchVehicle);
        this.context = searchVehicle;
        layoutInflater = LayoutInflater.from(searchVehicle);
        this.searchVehicle = searchVehicle;
    }

    @Override
    public ClassSearchVehicle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_event_report_vehicle, parent, false);
        ClassSearchVehicle classSearchVehicle = new ClassSearchVehicle(view);
        return classSearchVehicle;
    }

    @Override
    public void onBindViewHolder(final ClassSearchVehicle holder, int position) {
        final ModelVehicle vTrackerModel = mFilteredList.get(position);
        holder.textViewVehicleNo.setText(vTrackerModel.getVehicleNo());
        // The stored vehicle colour is parsed with Color.parseColor and used as the background of
        // the colour swatch view.
        holder.textColor.setBackgroundColor(Color.parseColor(vTrackerModel.getVehicleColor()));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();

                // The stored selection is cleared first. A new one is saved only if the getter
                // then returns null, and it is saved as "vehicleId|vehicleNo", e.g.
                // "17|MH12AB1234".
                utilsSessionSelectedFuelVehicle.resetLastSelectedFuelVehicle();

                if (utilsSessionSelectedFuelVehicle.getLastSelectedFuelVehicle() == null)
                {
                    utilsSessionSelectedFuelVehicle.createSessionSelectedFuelVehicle(vTrackerModel.getVehicleId()+"|"+vTrackerModel.getVehicleNo());
                }

                // The result intent has no extras. The chosen vehicle reaches the caller only
                // through the session preference written above.
                searchVehicle.setResult(Activity.RESULT_OK, intent);
                searchVehicle.finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {


                String charString = charSequence.toString();
                ArrayList<ModelVehicle> resultList;

                // An empty query gives back the full list itself, not a copy. Any other query
                // keeps the vehicles whose number contains it, ignoring case. For example, "ab"
                // matches "MH12AB1234".
                if (charString.isEmpty()) {
                    resultList = mArrayList;
                } else {

                    ArrayList<ModelVehicle> filteredList = new ArrayList<>();

                    for (ModelVehicle vehicle : mArrayList) {

                        if (vehicle.getVehicleNo().toLowerCase().contains(charString.toLowerCase()) ) {

                            filteredList.add(vehicle);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The swap and notifyDataSetChanged happen together, so the count and the bound
                // rows always come from the same filtered list.
                mFilteredList = (ArrayList<ModelVehicle>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class ClassSearchVehicle extends RecyclerView.ViewHolder {

        TextView textViewVehicleNo, textColor;
        CardView cardView;


        public ClassSearchVehicle(View itemView) {
            super(itemView);
            textViewVehicleNo = (TextView) itemView.findViewById(R.id.textVehicleNo);
            textColor = (TextView) itemView.findViewById(R.id.textColor);
            cardView = (CardView) itemView.findViewById(R.id.card);
        }
    }
}
