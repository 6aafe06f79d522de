/*
 * Shows events as rows with a name and a switch, and saves each toggle to the local database by
 * event id, with no network request. Binding copies the model's "1"/"0" status into the switch. A
 * click reads the switch's new state and writes the matching flag. A click does not change the
 * model object in the list, so the database holds the latest choice.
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
import in.co.dalrorex.traceroman.controller.EventReportEditEvent;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelEventNotification;

import java.util.List;

public class AdapterEventReportEvent extends RecyclerView.Adapter<AdapterEventReportEvent.EventNotify> {
    Context context;
    LayoutInflater inflater;
    List<ModelEventNotification> listEvent;
    /**
     * Created per adapter from the context, and used only by the click handler.
     */
    TracerDatabase tracerDatabase;

    EventReportEditEvent eventNotification;

    ConnectionDetector cd;

    public AdapterEventReportEvent(Context context, EventReportEditEvent eventNotification, List<ModelEventNotification> listEvent) {
        this.listEvent = listEvent;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.eventNotification = eventNotification;
        cd = new ConnectionDetector(context);
        tracerDatabase = new TracerDatabase(context);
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

            // A status other than "1" or "0" leaves the switch as it was. A null status throws,
            // and only the stack trace is printed.
            if (modelEventNotification.getEventStatus().equals("1")) {
                eventNotify.aSwitchEventIndicator.setChecked(true);
            } else if (modelEventNotification.getEventStatus().equals("0")) {
                eventNotify.aSwitchEventIndicator.setChecked(false);
            }
            // A click listener is used so the setChecked calls during binding do not write to the
            // database.
            eventNotify.aSwitchEventIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a tap, isChecked holds the new state. For example, turning an event on
                    // stores "1" for its id.
                    if (eventNotify.aSwitchEventIndicator.isChecked()) {
                        tracerDatabase.updateEventId(modelEventNotification.getEventId(),"1");
                    } else {
                        tracerDatabase.updateEventId(modelEventNotification.getEventId(),"0");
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
