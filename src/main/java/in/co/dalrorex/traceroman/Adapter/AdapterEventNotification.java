/*
 * Binds event notification settings to rows holding an event name and a switch, and turns each tap
 * into a server request guarded by a connectivity check. Binding sets the switch from the model's
 * "1"/"0" status. A click reads the switch's new state, asks EventNotification to send the update,
 * and has it record the status for the model's row number. Without a connection the tap is undone
 * on screen and the prior status is recorded instead, so the switch and the recorded status keep
 * matching.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.controller.EventNotification;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelEventNotification;

import java.util.List;

public class AdapterEventNotification extends RecyclerView.Adapter<AdapterEventNotification.EventNotify> {
    Context context;
    LayoutInflater inflater;
    List<ModelEventNotification> listEvent;

    EventNotification eventNotification;

    /**
     * Connectivity is checked on each click, not at bind time, so it is judged at the moment the
     * user taps.
     */
    ConnectionDetector cd;

    public AdapterEventNotification(Context context, EventNotification eventNotification, List<ModelEventNotification> listEvent) {
        this.listEvent = listEvent;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.eventNotification = eventNotification;
        cd = new ConnectionDetector(context);
    }

    @Override
    public EventNotify onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_event_notification, parent, false);
        return new EventNotify(view);
    }

    @Override
    public void onBindViewHolder(EventNotify eventNotify, int position) {
        final ModelEventNotification modelEventNotification = listEvent.get(position);
        try {
            eventNotify.eventName.setText(modelEventNotification.getEventName());

            // Only "1" and "0" are handled here. A null status throws into the catch below before
            // the click listener is set.
            if (modelEventNotification.getEventStatus().equals("1")) {
                eventNotify.aSwitchEventIndicator.setChecked(true);
            } else if (modelEventNotification.getEventStatus().equals("0")) {
                eventNotify.aSwitchEventIndicator.setChecked(false);
            }
            // A click listener is used rather than a checked-change listener, so the setChecked
            // calls at bind time and in the offline branches below do not fire it again.
            eventNotify.aSwitchEventIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs, isChecked already reflects the tap, so true means
                    // the user just turned the event on.
                    if (eventNotify.aSwitchEventIndicator.isChecked()) {
                        if (cd.isConnectingToInternet()) {
                            // The third argument is passed as an empty string, and the local
                            // update call follows the request call.
                            eventNotification.requestUpdateEvent(modelEventNotification.getEventId(), "1", "");
                            eventNotification.update(modelEventNotification.getRowNo(), modelEventNotification, "1");
                        } else {
                            // Example: the switch is off and the user taps it on with no network.
                            // The toast shows, the switch goes back off, and "0" is recorded for
                            // the row.
                            ToastMessages.showMessage(context, "Network not available");
                            eventNotify.aSwitchEventIndicator.setChecked(false);
                            eventNotification.update(modelEventNotification.getRowNo(), modelEventNotification, "0");
                        }
                    } else {
                        if (cd.isConnectingToInternet()) {
                            eventNotification.requestUpdateEvent(modelEventNotification.getEventId(), "0", "");
                            eventNotification.update(modelEventNotification.getRowNo(), modelEventNotification, "0");
                        } else {
                            ToastMessages.showMessage(context, "Network not available");
                            eventNotify.aSwitchEventIndicator.setChecked(true);
                            eventNotification.update(modelEventNotification.getRowNo(), modelEventNotification, "1");
                        }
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


    class EventNotify extends RecyclerView.ViewHolder {
        TextView eventName;
        Switch aSwitchEventIndicator;


        public EventNotify(View itemView) {
            super(itemView);
            eventName = (TextView) itemView.findViewById(R.id.eventName);
            aSwitchEventIndicator = (Switch) itemView.findViewById(R.id.swichEventIndicator);
        }
    }
}
