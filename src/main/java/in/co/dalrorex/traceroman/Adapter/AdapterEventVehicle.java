/*
 * Lists vehicles for picking one, with a text filter on vehicle number, and returns the pick to
 * the hosting activity. The constructor keeps the full list and starts the displayed list as that
 * same object. The filter builds a new displayed list, or reuses the full one for an empty query,
 * and publishResults swaps it in and refreshes. Binding and the item count both read the displayed
 * list. A tapped card stores the vehicle in the selected-vehicle session, sets RESULT_OK and
 * finishes the activity.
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
import in.co.dalrorex.traceroman.controller.EventReportVehicle;
import in.co.dalrorex.traceroman.model.ModelVehicle;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedVehicle;

import java.util.ArrayList;
import java.util.List;

public class AdapterEventVehicle extends RecyclerView.Adapter<AdapterEventVehicle.ClassSearchVehicle> implements Filterable {
    private ArrayList<ModelVehicle> mArrayList;
    /**
     * Holds the rows currently shown. Positions passed to onBindViewHolder index this list, not
     * mArrayList.
     */
    private ArrayList<ModelVehicle> mFilteredList;
    Context context;
    private LayoutInflater layoutInflater;
    EventReportVehicle searchVehicle;
    List<ModelVehicle> filterlist;
    UtilsSessionSelectedVehicle utilsSessionSelectedVehicle;

    public AdapterEventVehicle(EventReportVehicle context, List<ModelVehicle> listModelVehicles) {
        // The passed list must be an ArrayList, or this cast throws ClassCastException.
        this.mArrayList = (ArrayList<ModelVehicle>) listModelVehicles;
        this.mFilteredList = mArrayList;
        // Prints each vehicle's GPS status to standard output and leaves the list unchanged.
        for (int i = 0; i < listModelVehicles.size(); i++) {
            ModelVehicle vehicle = listModelVehicles.get(i);
            System.out.println("GPS STATUS:" + vehicle.getGpsStatus());
        }
        utilsSessionSelectedVehicle = new UtilsSessionSelectedVehicle(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        searchVehicle = context;
    }

    @Override
    public ClassSearchVehicle onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_event_report_vehicle, viewGroup, false);
        return new ClassSearchVehicle(view);
    }

    @Override
    public void onBindViewHolder(ClassSearchVehicle classSearchVehicle, int position) {
        final ModelVehicle model = mFilteredList.get(position);
        classSearchVehicle.textViewVehicleNo.setText(model.getVehicleNo());
        // The colour string must be one Color.parseColor accepts, such as "#FF0000", or binding
        // throws IllegalArgumentException.
        classSearchVehicle.textColor.setBackgroundColor(Color.parseColor(model.getVehicleColor()));
        classSearchVehicle.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                utilsSessionSelectedVehicle.resetLastSelectedVehicle();
                if (utilsSessionSelectedVehicle.getLastSelectedVehicle() == null) {
                    // The session value is the id and the number joined by "|". For example, id 12
                    // and number "AB1" give "12|AB1".
                    utilsSessionSelectedVehicle.createSessionSelectedVehicle(model.getVehicleId() + "|" + model.getVehicleNo());

                }
                // The intent is empty and only carries RESULT_OK, so the choice itself travels
                // through the session, not the intent.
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
                ArrayList<ModelVehicle> result;
                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    result = mArrayList;

                } else {

                    ArrayList<ModelVehicle> filteredList = new ArrayList<>();

                    for (ModelVehicle vehicle : mArrayList) {

                        // This is a case-insensitive substring match: query "b1" keeps "AB12"
                        // because both sides are lowercased.
                        if (vehicle.getVehicleNo().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(vehicle);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Filter calls this on the main thread. Replacing the list and then calling
                // notifyDataSetChanged keeps getItemCount and binding consistent.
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
            textViewVehicleNo = itemView.findViewById(R.id.textVehicleNo);
            textColor = itemView.findViewById(R.id.textColor);
            cardView = itemView.findViewById(R.id.card);

        }
    }

}
