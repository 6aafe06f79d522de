/*
 * Shows one row per fuel group, each with a name and an on/off switch, and writes a change of the
 * switch straight to the local database. The constructor builds a session-preference helper and a
 * database helper from the given context. Each bind turns the switch off listening, sets it from
 * the row's status, and then attaches a listener that clears the last selected fuel vehicle before
 * it stores the new status. The caller owns the list, and every position reads from it directly.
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
import in.co.dalrorex.traceroman.controller.FuelEditGroup;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedFuelVehicle;

import java.util.List;

/**
 * The list is held by reference, so any change the caller makes to it shows up at the next bind or
 * count.
 */
public class AdapterFuelEditGroup extends RecyclerView.Adapter<AdapterFuelEditGroup.EventNotify> {

    List<ModelGroupEventEdit> listEvent;
    Context context;
    LayoutInflater inflater;
    FuelEditGroup eventEditGroup;
    ConnectionDetector cd;
    TracerDatabase tracerDatabase;
    UtilsSessionSelectedFuelVehicle utilsSessionSelectedFuelVehicle;
    public AdapterFuelEditGroup(Context context,FuelEditGroup eventEditGroup,List<ModelGroupEventEdit> list)
    {
        this.listEvent=list;
        this.context  = context;
        inflater = LayoutInflater.from(context);
        this.eventEditGroup=eventEditGroup;
        cd=new ConnectionDetector(context);
        tracerDatabase=new TracerDatabase(context);
        utilsSessionSelectedFuelVehicle=new UtilsSessionSelectedFuelVehicle(context);

    }
    @Override
    public AdapterFuelEditGroup.EventNotify onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_event_notification, parent, false);
        EventNotify eventNotify=new EventNotify(view);
        return eventNotify;
    }

    @Override
    public void onBindViewHolder(EventNotify holder, int position) {
        final ModelGroupEventEdit modelGroupEventEdit=listEvent.get(position);
        try
        {
            holder.groupName.setText(modelGroupEventEdit.getgName());
            // The old listener is removed before setChecked. On a recycled holder it would
            // otherwise fire for the previous row's group and write that group's status to the
            // database.
            holder.aSwitchEventIndicator.setOnCheckedChangeListener(null);
            // Only "1" and "0" are handled. Any other status leaves the switch in whatever state
            // the recycled view had. A null status throws, and the catch below skips the rest of
            // the bind, so no new listener is attached.
            if(modelGroupEventEdit.getgStatus().equals("1"))
            {
                holder.aSwitchEventIndicator.setChecked(true);
            }else if(modelGroupEventEdit.getgStatus().equals("0"))
            {
                holder.aSwitchEventIndicator.setChecked(false);
            }
            holder.aSwitchEventIndicator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked)
                    {

                        // The last selected fuel vehicle is cleared whenever a group is switched,
                        // in either direction.
                        utilsSessionSelectedFuelVehicle.resetLastSelectedFuelVehicle();

                        tracerDatabase.updateFuelGroup(modelGroupEventEdit.getgId(),"1");
                    }else
                    {

                        utilsSessionSelectedFuelVehicle.resetLastSelectedFuelVehicle();
                        tracerDatabase.updateFuelGroup(modelGroupEventEdit.getgId(),"0");
                    }
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return listEvent.size();
    }

    /**
     * class instantiate that items of recycler view
     **/

    class EventNotify extends RecyclerView.ViewHolder {

        TextView groupName;
        Switch aSwitchEventIndicator;
        public EventNotify(View view) {
            super(view);

            groupName=(TextView)view.findViewById(R.id.eventName);

            aSwitchEventIndicator=(Switch)view.findViewById(R.id.swichEventIndicator);


        }
    }
}
