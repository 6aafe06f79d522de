/*
 * Lists vehicles by number with a colour swatch, lets the user narrow the list by number, and
 * opens the trip view for a tapped vehicle. The full list is kept in mArrayList and the shown list
 * in mFilteredList. getFilter swaps mFilteredList and notifies the adapter, while binding and the
 * item count read only the shown list. A tap hides the keyboard, then replaces the frame_layout
 * fragment of the host ShowPath_search_Veh with a showpath_trip_Fragment for that vehicle's number
 * and id, and adds it to the back stack.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.ShowPath_search_Veh;
import in.co.dalrorex.traceroman.controller.showpath_trip_Fragment;
import in.co.dalrorex.traceroman.model.ModelVehicle;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedFuelVehicle;

import java.util.ArrayList;
import java.util.List;

public class AdapterShowPathVehicle extends RecyclerView.Adapter<AdapterShowPathVehicle.ClassSearchVehicle> implements Filterable {


    private LayoutInflater layoutInflater;
    Context context;
    List<ModelVehicle> filterlist;
    /**
     * Full list. The caller's list is cast to ArrayList, so the constructor throws
     * ClassCastException unless an ArrayList is passed.
     */
    private ArrayList<ModelVehicle> mArrayList;
    /**
     * Starts as the same list object as mArrayList and is replaced as a whole by each filter
     * result.
     */
    private ArrayList<ModelVehicle> mFilteredList;
    UtilsSessionSelectedFuelVehicle utilsSessionSelectedFuelVehicle;
    ShowPath_search_Veh pathactivity;


    public AdapterShowPathVehicle(Context context, List<ModelVehicle> data, ShowPath_search_Veh pathactivity) {
        this.mArrayList = (ArrayList) data;
        this.mFilteredList = mArrayList;
        this.pathactivity = pathactivity;

        // Logs each vehicle's GPS status once at construction; nothing in this adapter reads it
        // again.
        for (int i = 0; i < data.size(); i++) {
            ModelVehicle model = data.get(i);
            System.out.println("GPS STATUS:" + model.getGpsStatus());
        }

        utilsSessionSelectedFuelVehicle = new UtilsSessionSelectedFuelVehicle(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ClassSearchVehicle onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.row_event_report_vehicle, parent, false);
        ClassSearchVehicle holder = new ClassSearchVehicle(view);
        return holder;


    }

    @Override
    public void onBindViewHolder(ClassSearchVehicle holder, final int position) {
        // Reads from the shown list, so after filtering a position refers to the filtered order,
        // not the full list.
        final ModelVehicle modelVehicle = mFilteredList.get(position);

        holder.textViewVehicleNo.setText(modelVehicle.getVehicleNo());
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse, so
        // getVehicleColor must return a form it accepts, such as #RRGGBB.
        holder.textColor.setBackgroundColor(Color.parseColor(modelVehicle.getVehicleColor()));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(pathactivity);

                // The context is cast to the host activity, so a tap throws ClassCastException
                // unless the adapter was built with a ShowPath_search_Veh context.
                FragmentTransaction transaction = ((ShowPath_search_Veh) context).getSupportFragmentManager().beginTransaction();
                Log.e("TAG", "vehi no="+mFilteredList.get(position).getVehicleNo() + "\t vehi id=="+ mFilteredList.get(position).getVehicleId());
                transaction.replace(R.id.frame_layout, showpath_trip_Fragment.newInstance(mFilteredList.get(position).getVehicleNo(), mFilteredList.get(position).getVehicleId(),pathactivity));
                // The back stack entry lets Back return from the trip view to this list.
                transaction.addToBackStack("showpath_trip_Fragment");
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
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

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise the vehicle number is
                // lower-cased, and so is the query. For example, "mh12" matches
                // "MH12AB1234", which lower-cases to "mh12ab1234".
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
                // Runs on the main thread after filtering: the shown list is replaced and every
                // row is redrawn.
                mFilteredList = (ArrayList<ModelVehicle>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Hides the soft keyboard using the window token of the activity's root view; flag 0 adds no
     * extra hide conditions.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }
}
