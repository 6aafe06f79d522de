/*
 * Shows a searchable list of vehicles and hands the tapped vehicle's position back to the calling
 * screen. The constructor keeps the full list in mArrayList and points mFilteredList at that same
 * list at first. The Filter from getFilter builds a new list of matches on the vehicle number, and
 * publishResults swaps it into mFilteredList. onBindViewHolder and getItemCount read only
 * mFilteredList, so every row position indexes the current filtered list. Tapping a card sets an
 * OK result on the SearchVehicleInfo activity carrying LAT, LONG and VEH_NO, then finishes that
 * activity.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.ClusterMap;
import in.co.dalrorex.traceroman.controller.SearchVehicleInfo;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import java.util.ArrayList;
import java.util.List;

public class    AdapterVehicleSearchVehicleInfo extends RecyclerView.Adapter<AdapterVehicleSearchVehicleInfo.ClassSearchVehicle> implements Filterable {
    Context context;
    SearchVehicleInfo searchVehicle;
    List<ModelVehicle> filterlist;
    /**
     * Full unfiltered list. Each filter pass searches this list, never the previous result, so
     * deleting characters from the query widens the matches again.
     */
    private ArrayList<ModelVehicle> mArrayList;
    /**
     * List that is shown now. publishResults replaces it as a whole and never edits it in place.
     */
    private ArrayList<ModelVehicle> mFilteredList;
    private LayoutInflater layoutInflater;

    /**
     * The list must be an ArrayList at runtime because of the cast. searchVehicle serves as the
     * context, as the inflater source and as the activity that receives the result.
     */
    public AdapterVehicleSearchVehicleInfo(SearchVehicleInfo searchVehicle, List<ModelVehicle> vehicleList) {
        mArrayList = (ArrayList<ModelVehicle>) vehicleList;
        mFilteredList = mArrayList;
        // Prints each vehicle's GPS status to standard output and changes no state.
        for (int k = 0; k < vehicleList.size(); k++) {
            ModelVehicle modelVehicle = vehicleList.get(k);
            System.out.println("GPS STATUS:" + modelVehicle.getGpsStatus());
        }
        this.context = searchVehicle;
        layoutInflater = LayoutInflater.from(searchVehicle);
        this.searchVehicle = searchVehicle;
    }

    @NonNull
    @Override
    public ClassSearchVehicle onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.row_vehicle_status, viewGroup, false);
        return new ClassSearchVehicle(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ClassSearchVehicle classSearchVehicle, int position) {
        final ModelVehicle modelVehicle = mFilteredList.get(position);
        classSearchVehicle.textViewVehicleNo.setText(modelVehicle.getVehicleNo());
        classSearchVehicle.textStatus.setText(modelVehicle.getVehicleStatusString());
        // getVehicleColor must return a string that Color.parseColor accepts, such as #RRGGBB. Any
        // other value throws IllegalArgumentException while the row is bound.
        classSearchVehicle.textColor.setBackgroundColor(Color.parseColor(modelVehicle.getVehicleColor()));
        classSearchVehicle.textLocationString.setText(modelVehicle.getVehicleLocationString());
        try {
            // Only the exact string "0" shows the disabled icon. Any other value, including an
            // empty string, shows the normal GPS icon. A null status throws, the catch below
            // handles it, and no icon is set.
            if (modelVehicle.getGpsStatus().equals("0")) {
                classSearchVehicle.imageViewGps.setBackgroundResource(R.drawable.ic_gps_disabled);
            } else {
                classSearchVehicle.imageViewGps.setBackgroundResource(R.drawable.ic_gps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        classSearchVehicle.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClusterMap.class);
                intent.putExtra("LAT_S", modelVehicle.getVehicleLatitude());
                intent.putExtra("LONG_S", modelVehicle.getVehicleLongitude());
                searchVehicle.setResult(Activity.RESULT_OK, intent);
                searchVehicle.finish();
            }
        });

        // The result intent names no target class; it only carries the coordinates and vehicle
        // number. setResult has to run before finish so that the activity returns this intent to
        // its caller.
        classSearchVehicle.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("LAT", modelVehicle.getVehicleLatitude());
                intent.putExtra("LONG", modelVehicle.getVehicleLongitude());
                intent.putExtra("VEH_NO", modelVehicle.getVehicleNo());
                searchVehicle.setResult(Activity.RESULT_OK, intent);
                searchVehicle.finish();
                // Hides any open soft keyboard by using the window token of the activity's decor
                // view. Any failure here is only logged.
                try {
                    InputMethodManager inputManager = (InputMethodManager) searchVehicle.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(searchVehicle.getWindow().getDecorView().getRootView().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the number of rows shrinks as the query narrows.
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<ModelVehicle> result;
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<ModelVehicle> filteredList = new ArrayList<>();
                    for (ModelVehicle modelVehicle : mArrayList) {
                        if (modelVehicle.getVehicleNo().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(modelVehicle);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Runs on the main thread. It swaps in the whole list and rebinds every row.
                mFilteredList = (ArrayList<ModelVehicle>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    //STATUS FOR VEHICLE....
    public class ClassSearchVehicle extends RecyclerView.ViewHolder {
        TextView textViewVehicleNo, textStatus, textColor, textLocationString, textDistance;
        CardView cardView;
        ImageView imageViewGps;

        public ClassSearchVehicle(View itemView) {
            super(itemView);

            textViewVehicleNo = itemView.findViewById(R.id.textVehicleNo);
            textStatus = itemView.findViewById(R.id.textVehicleStatus);
            textDistance = itemView.findViewById(R.id.textDistance);
            // The shared row layout has a distance view, and it is hidden here because search rows
            // never fill it.
            textDistance.setVisibility(View.GONE);
            textColor = itemView.findViewById(R.id.textColor);
            imageViewGps = itemView.findViewById(R.id.imgGps);
            textLocationString = itemView.findViewById(R.id.textViewLocation);
            cardView = itemView.findViewById(R.id.card);
        }
    }


}
