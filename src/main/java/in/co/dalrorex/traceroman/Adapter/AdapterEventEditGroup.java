/*
 * Binds a list of event groups to rows that each show a group name and an on/off switch, and
 * writes each toggle straight to the local database. The view holder looks up the two views once
 * per inflated row. onBindViewHolder then fills them from the model at that position and attaches
 * a fresh listener. The listener closes over that position's model, so a toggle updates the group
 * the row showed when it was last bound.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.EventEditGroup;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedVehicle;

import java.util.List;

public class AdapterEventEditGroup extends RecyclerView.Adapter<AdapterEventEditGroup.EventNotify> {
    Context context;
    LayoutInflater inflater;
    /**
     * Backing list read by position, and getItemCount reports its size, so the adapter must be
     * notified after the caller changes it.
     */
    List<ModelGroupEventEdit> listEvent;
    TracerDatabase tracerDatabase;

    EventEditGroup eventEditGroup;
    UtilsSessionSelectedVehicle utilsSessionSelectedVehicle;

    ConnectionDetector cd;

    public AdapterEventEditGroup(Context context, EventEditGroup eventEditGroup, List<ModelGroupEventEdit> listEvent) {
        this.listEvent = listEvent;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.eventEditGroup = eventEditGroup;
        cd = new ConnectionDetector(context);
        tracerDatabase = new TracerDatabase(context);
        utilsSessionSelectedVehicle = new UtilsSessionSelectedVehicle(context);
    }

    @Override
    public EventNotify onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_event_notification, parent, false);
        return new EventNotify(view);
    }

    @Override
    public void onBindViewHolder(EventNotify holder, int position) {
        final ModelGroupEventEdit modelGroupEventEdit = listEvent.get(position);
        try {
            holder.groupName.setText(modelGroupEventEdit.getgName());

            // Detach the listener of a recycled row so setChecked does not update the previous group
            holder.aSwitchEventIndicator.setOnCheckedChangeListener(null);
            // Status is a string flag: "1" turns the switch on and "0" turns it off. A null status
            // throws inside the try, and only its stack trace is printed.
            if (modelGroupEventEdit.getgStatus().equals("1")) {
                holder.aSwitchEventIndicator.setChecked(true);
            } else if (modelGroupEventEdit.getgStatus().equals("0")) {
                holder.aSwitchEventIndicator.setChecked(false);
            }
            // The listener is attached only after setChecked, so the programmatic state change
            // above never reaches it.
            holder.aSwitchEventIndicator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Both branches clear the last selected vehicle before saving the group's
                        // new flag. For example, switching on group id 5 stores "1" for id 5.
                        utilsSessionSelectedVehicle.resetLastSelectedVehicle();
                        tracerDatabase.updateEventGroup(modelGroupEventEdit.getgId(), "1");
                    } else {
                        utilsSessionSelectedVehicle.resetLastSelectedVehicle();
                        tracerDatabase.updateEventGroup(modelGroupEventEdit.getgId(), "0");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return listEvent.size();
    }


    /**
     * Finds the name text and the switch once per inflated row, so rebinding does not repeat
     * findViewById.
     */
    class EventNotify extends RecyclerView.ViewHolder {
        TextView groupName;
        Switch aSwitchEventIndicator;


        public EventNotify(View itemView) {
            super(itemView);
            groupName = (TextView) itemView.findViewById(R.id.eventName);
            aSwitchEventIndicator = (Switch) itemView.findViewById(R.id.swichEventIndicator);
        }
    }
}
