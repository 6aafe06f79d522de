/*
 * Shows an event report as a paged list of group headers, date headers and event rows, where each
 * ModelEventReport carries its own row type. Binding the last row calls the abstract load. A
 * subclass implements load to fetch the next page, and addList appends that page to the shared
 * list and rebinds everything. load can fire more than once for the same last row, for example
 * when that row is rebound. The subclass therefore decides whether a request is already pending or
 * no pages remain.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.model.ModelEventReport;

import java.util.List;

public abstract class DifferentRowEvent extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ModelEventReport modelEventReport;
    public LayoutInflater layoutInflater;
    public Context context;
    /**
     * Shared with the caller and grown in place by addList, so it must be a mutable list.
     */
    List<ModelEventReport> list;

    public DifferentRowEvent(Context context, List<ModelEventReport> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type, or 0 when the list or the item is null. onCreateViewHolder
        // inflates a layout based on this value.
        if (list != null) {
            ModelEventReport eventlist = list.get(position);
            if (eventlist != null) {
                return eventlist.getType();
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Each type constant maps to one layout and one holder class. onBindViewHolder casts by
        // the same type, so an item's type must not change between creating and binding its row.
        switch (viewType) {
            case ModelEventReport.GROUPTYPE_TYPE:
                view = layoutInflater.inflate(R.layout.row_group_header, parent, false);
                return new GroupClass(view);
            case ModelEventReport.DATE_TYPE:
                view = layoutInflater.inflate(R.layout.layout_date, parent, false);
                return new DateClass(view);
            case ModelEventReport.CONTENT_TYPE:
                view = layoutInflater.inflate(R.layout.layout_event_content, parent, false);
                return new ContentClass(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ModelEventReport modelEventReport1 = list.get(position);

        // Each type's binding sits in its own try. An exception such as a null field stops that
        // row's remaining fields, but the paging check below still runs.
        if (modelEventReport1 != null) {
            switch (modelEventReport1.getType()) {
                case ModelEventReport.GROUPTYPE_TYPE:
                    try {
                        ((GroupClass) holder).textViewGroupName.setText(modelEventReport1.getStrGroup());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ModelEventReport.DATE_TYPE:
                    try {
                        ((DateClass) holder).textViewDate.setText(modelEventReport1.getStrDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ModelEventReport.CONTENT_TYPE:
                    // Fills an event row. The time span shows the start date, then " to " and the
                    // end date when an end date is present. For example, start A with end B gives
                    // "A to B", and an empty end date gives just "A". The round badge is tinted
                    // from getsColor, which must be a colour string that Color.parseColor accepts.
                    try {
                        ((ContentClass) holder).textVehicleNo.setText(modelEventReport1.getVehicleNo());
                        ((ContentClass) holder).eventName.setText(modelEventReport1.getEventName());
                        String vehicleType = modelEventReport1.getVehicleType();

                        // An empty vehicle type shows a fixed placeholder. Any other value is
                        // wrapped in brackets, so "Truck" shows as "(Truck)".
                        if (vehicleType.equals("")) {
                            ((ContentClass) holder).vehicleType.setText("( Driver not available )");
                        } else {
                            ((ContentClass) holder).vehicleType.setText("(" + vehicleType + ")");
                        }
                        ((ContentClass) holder).vehicleLocation.setText(modelEventReport1.getLocation());
                        // The extra details line is hidden when empty so it takes no space.
                        // Otherwise it is made visible again, because a recycled view may have
                        // been hidden earlier.
                        if (modelEventReport1.getOtherDate().length() > 0) {
                            ((ContentClass) holder).vehicleOtherDetails.setVisibility(View.VISIBLE);
                            ((ContentClass) holder).vehicleOtherDetails.setText(modelEventReport1.getOtherDate());
                        } else {
                            ((ContentClass) holder).vehicleOtherDetails.setVisibility(View.GONE);
                        }
                        // A status of "1" shows the event id in one fixed colour, and any other
                        // status shows it in another colour.
                        if (modelEventReport1.getEventStatus().equals("1")) {
                            ((ContentClass) holder).eventStatus.setText((modelEventReport1.geteId()));
                            ((ContentClass) holder).eventStatus.setTextColor(Color.parseColor("#FE6911"));

                        } else {
                            ((ContentClass) holder).eventStatus.setText((modelEventReport1.geteId()));
                            ((ContentClass) holder).eventStatus.setTextColor(Color.parseColor("#68C521"));
                        }
                        ((ContentClass) holder).eventDuration.setText(modelEventReport1.getDuration());
                        ((ContentClass) holder).eventSortName.setText(modelEventReport1.getEsName());
                        ((ContentClass) holder).textStartEnd.setText("" + modelEventReport1.getStandardDate() + (!modelEventReport1.geteDate().equals("") ? " to " + modelEventReport1.geteDate() : ""));
                        ((ContentClass) holder).fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(modelEventReport1.getsColor())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        // Binding the final row requests more data. An empty list has no last row to bind, so this
        // never runs, and the subclass must load the first page itself.
        if (position == getItemCount() - 1) {
            load();
        }

    }

    /**
     * Called from onBindViewHolder on the main thread. The subclass supplies the next page, which
     * it can append with addList.
     */
    public abstract void load();

    /**
     * Appends each item in order, duplicates included. It then refreshes every row rather than
     * only the new range.
     */
    public void addList(final List<ModelEventReport> mitems) {
        for (ModelEventReport fmodel : mitems) {
            list.add(fmodel);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    // HEADER CLASS ADAPTERS.....
    public class GroupClass extends RecyclerView.ViewHolder {
        TextView textViewGroupName;

        public GroupClass(View itemView) {
            super(itemView);
            textViewGroupName = itemView.findViewById(R.id.groupId);
        }
    }

    //DATE CLASS ADAPTER....
    public class DateClass extends RecyclerView.ViewHolder {
        TextView textViewDate;

        public DateClass(View itemView) {
            super(itemView);
            textViewDate = itemView.findViewById(R.id.textDate);
        }
    }

    //CONTENT ADAPTER CLASS...
    public class ContentClass extends RecyclerView.ViewHolder {

        TextView textVehicleNo, vehicleType, vehicleLocation, vehicleOtherDetails, eventName, eventStatus, eventDuration, eventSortName, textStartEnd;
        ImageView imageView;
        FloatingActionButton fab;
        LinearLayout linearLayout;

        public ContentClass(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            textStartEnd = view.findViewById(R.id.vehicleStEd);
            fab = view.findViewById(R.id.fab);
            textVehicleNo = view.findViewById(R.id.vehicleNo);
            vehicleType = view.findViewById(R.id.vehicleType);
            vehicleLocation = view.findViewById(R.id.vehicleLocation);
            vehicleOtherDetails = view.findViewById(R.id.vehicleOtherdetails);
            eventStatus = view.findViewById(R.id.eventStatusString);
            eventDuration = view.findViewById(R.id.eventDuration);
            eventSortName = view.findViewById(R.id.eventSortName);
            eventName = view.findViewById(R.id.eventName);
        }
    }
}
