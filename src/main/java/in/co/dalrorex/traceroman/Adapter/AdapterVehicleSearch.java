/*
 * Shows vehicle numbers in the SearchVehicle screen, narrows them by number, and returns the
 * tapped vehicle's position to the activity that started the search. The full list sits in
 * mArrayList and the shown one in mFilteredList; filtering swaps the shown list and redraws. Each
 * tap first checks connectivity through ConnectionDetector. With a connection it sets an OK result
 * carrying latitude and longitude under LAT and LONG, finishes the search screen and hides the
 * keyboard; without one it only shows a toast.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.controller.SearchVehicle;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import java.util.ArrayList;
import java.util.List;

public class AdapterVehicleSearch extends RecyclerView.Adapter<AdapterVehicleSearch.ClassSearchVehicle> implements Filterable {


    private LayoutInflater layoutInflater;
    Context context;
    List<ModelVehicle> filterlist;
    private ArrayList<ModelVehicle> mArrayList;
    private ArrayList<ModelVehicle> mFilteredList;

    SearchVehicle searchVehicle;
    ConnectionDetector cd;

    public AdapterVehicleSearch(SearchVehicle searchVehicle, List<ModelVehicle> data) {
        // The caller's list is cast to ArrayList, so the constructor throws ClassCastException
        // unless an ArrayList is passed.
        this.mArrayList = (ArrayList) data;
        this.mFilteredList = mArrayList;
        // Built with the search activity as its context and queried on each tap, not at binding.
        cd = new ConnectionDetector(searchVehicle);
        this.context = searchVehicle;

        layoutInflater = LayoutInflater.from(searchVehicle);
        this.searchVehicle = searchVehicle;
    }

    @Override
    public ClassSearchVehicle onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.row_search_vehicle, parent, false);
        ClassSearchVehicle holder = new ClassSearchVehicle(view);
        return holder;


    }

    @Override
    public void onBindViewHolder(ClassSearchVehicle holder, int position) {
        // Taken from the shown list, so after filtering a position refers to the filtered order.
        final ModelVehicle modelVehicle = mFilteredList.get(position);

        holder.textViewNo.setText(modelVehicle.getVehicleNo());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked when the row is tapped; with no network the screen stays
                // open and no result is set.
                if (cd.isConnectingToInternet()) {
                    Intent intent = new Intent();
                    intent.putExtra("LAT", modelVehicle.getVehicleLatitude());
                    intent.putExtra("LONG", modelVehicle.getVehicleLongitude());

                    // The result is set before finish so the calling activity receives the
                    // coordinates when this screen closes.
                    searchVehicle.setResult(Activity.RESULT_OK, intent);

                    searchVehicle.finish();
                    // finish does not close the activity at once, so its window is still there
                    // when the keyboard is hidden.
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) searchVehicle.getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            searchVehicle.getWindow().getDecorView().getRootView().getWindowToken(), 0);
                } else {
                    ToastMessages.showMessage(context, "Network not available");
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public class ClassSearchVehicle extends RecyclerView.ViewHolder {


        TextView textViewNo;
        CardView cardView;

        public ClassSearchVehicle(View itemView) {
            super(itemView);

            textViewNo = itemView.findViewById(R.id.textVehicleNo);
            cardView = itemView.findViewById(R.id.card);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise the vehicle number and the
                // query are both lower-cased, so "MH12" and "mh12" match "MH12AB1234".
                String query = charSequence.toString().toLowerCase();
                ArrayList<ModelVehicle> result;

                if (query.isEmpty()) {

                    result = mArrayList;
                } else {

                    ArrayList<ModelVehicle> filteredList = new ArrayList<>();

                    for (ModelVehicle vehicle : mArrayList) {

                        if (vehicle.getVehicleNo().toLowerCase().contains(query)) {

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
                // Replaces the shown list with the filter result and redraws every row.
                mFilteredList = (ArrayList<ModelVehicle>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
