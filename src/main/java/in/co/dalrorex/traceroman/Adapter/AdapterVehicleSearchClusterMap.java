/*
 * Shows vehicles in the SearchVehicleCluster screen with number, status text, a GPS icon, a colour
 * swatch and location text. It narrows the list by number and hands the tapped vehicle back to the
 * screen that opened the search. The full list stays in mArrayList and the shown one in
 * mFilteredList, which filtering replaces before a full redraw. On a tap the adapter sets an OK
 * result holding the vehicle's coordinates, number, driver name, location and driver mobile,
 * finishes the search screen, and hides the keyboard.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.ClusterMap;
import in.co.dalrorex.traceroman.controller.SearchVehicleCluster;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import java.util.ArrayList;
import java.util.List;

public class AdapterVehicleSearchClusterMap extends RecyclerView.Adapter<AdapterVehicleSearchClusterMap.ClassSearchVehicle> implements Filterable {
    private LayoutInflater layoutInflater;
    Context context;
    List<ModelVehicle> filterlist;
    private ArrayList<ModelVehicle> mArrayList;
    private ArrayList<ModelVehicle> mFilteredList;

    SearchVehicleCluster searchVehicle;

    public AdapterVehicleSearchClusterMap(SearchVehicleCluster searchVehicle, List<ModelVehicle> data) {
        // The caller's list is cast to ArrayList, so the constructor throws ClassCastException
        // unless an ArrayList is passed; mFilteredList starts as this same object.
        this.mArrayList = (ArrayList) data;
        this.mFilteredList = mArrayList;

        this.context = searchVehicle;

        layoutInflater = LayoutInflater.from(searchVehicle);
        this.searchVehicle = searchVehicle;
    }

    @Override
    public ClassSearchVehicle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_vehicle_status, parent, false);
        ClassSearchVehicle holder = new ClassSearchVehicle(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClassSearchVehicle holder, int position) {
        // Taken from the shown list, so positions follow the filtered order.
        final ModelVehicle modelVehicle = mFilteredList.get(position);

        holder.textViewVehicleNo.setText(modelVehicle.getVehicleNo());
        holder.textStatus.setText(modelVehicle.getVehicleStatusString());

        try{
            // A GPS status of "0" shows the disabled icon, and any other value shows the normal
            // one. A null status throws inside the try and is printed, so the row keeps the icon
            // it was last bound with.
            if (modelVehicle.getGpsStatus().equals("0")) {
                holder.imageViewGps.setBackgroundResource(R.drawable.ic_gps_disabled);
            } else {
                holder.imageViewGps.setBackgroundResource(R.drawable.ic_gps);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse, and
        // that call is outside the try, so getVehicleColor must return a form it accepts, such as
        // #RRGGBB.
        holder.textColor.setBackgroundColor(Color.parseColor(modelVehicle.getVehicleColor()));
        holder.textLocationString.setText(modelVehicle.getVehicleLocationString());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ClusterMap.class);
                intent.putExtra("LAT_S", modelVehicle.getVehicleLatitude());
                intent.putExtra("LONG_S", modelVehicle.getVehicleLongitude());

                searchVehicle.setResult(Activity.RESULT_OK, intent);

                searchVehicle.finish();
            }
        });
        // Result extras use the keys LAT, LONG, VEH_NO, DRV_NAME, LOC_STR and DRV_MOB, and the
        // receiving screen has to read them back under exactly these names.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                intent.putExtra("LAT", modelVehicle.getVehicleLatitude());
                intent.putExtra("LONG", modelVehicle.getVehicleLongitude());
                intent.putExtra("VEH_NO", modelVehicle.getVehicleNo());
                intent.putExtra("DRV_NAME",modelVehicle.getVehicleDriverName());
                intent.putExtra("LOC_STR",modelVehicle.getVehicleLocationString());
                intent.putExtra("DRV_MOB",modelVehicle.getDrvMobNo());
                // The result is set before finish so it reaches the opener when this screen
                // closes.
                searchVehicle.setResult(Activity.RESULT_OK, intent);
                searchVehicle.finish();

                // Keyboard hiding sits behind a null check and a catch, so a failure here cannot
                // undo the result already set or the finish already requested.
                try{
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) searchVehicle.getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    if(inputMethodManager!=null && searchVehicle!=null) {
                        inputMethodManager.hideSoftInputFromWindow(
                                searchVehicle.getWindow().getDecorView().getRootView().getWindowToken(), 0);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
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
                // An empty query restores the full list. Otherwise the vehicle number and the
                // query are both lower-cased, so "ab12" matches "AB12CD3456",
                // which lower-cases to "ab12cd3456".
                String query = charSequence.toString().toLowerCase();

                ArrayList<ModelVehicle> resultList;
                if (query.isEmpty()) {

                    // Returns the full list object itself, so clearing the query shows every
                    // vehicle again.
                    resultList = mArrayList;
                } else {

                    ArrayList<ModelVehicle> filteredList = new ArrayList<>();

                    for (ModelVehicle vehicle : mArrayList) {

                        if (vehicle.getVehicleNo().toLowerCase().contains(query)) {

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
                // Runs on the main thread: the shown list is swapped for the filter result and all
                // rows are redrawn.
                mFilteredList = (ArrayList<ModelVehicle>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds one row's views. textDistance is found and hidden at once, so these rows never show a
     * distance.
     */
    public class ClassSearchVehicle extends RecyclerView.ViewHolder {
        TextView textViewVehicleNo, textStatus, textDistance, textColor;
        ImageView imageViewGps;
        TextView textLocationString;
        CardView cardView;

        public ClassSearchVehicle(View itemView) {
            super(itemView);

            textViewVehicleNo = (TextView) itemView.findViewById(R.id.textVehicleNo);
            textStatus = (TextView) itemView.findViewById(R.id.textVehicleStatus);
            textDistance = (TextView) itemView.findViewById(R.id.textDistance);
            textDistance.setVisibility(View.GONE);
            textColor = (TextView) itemView.findViewById(R.id.textColor);
            imageViewGps = (ImageView) itemView.findViewById(R.id.imgGps);
            textLocationString = (TextView) itemView.findViewById(R.id.textViewLocation);
            cardView = (CardView) itemView.findViewById(R.id.card);


        }
    }
}
