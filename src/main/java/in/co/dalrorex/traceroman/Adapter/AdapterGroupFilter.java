/*
 * Shows each group as a row with its name and an on/off switch, and saves switch changes. Rows
 * pair the group at a position in listGroup with the setting at the same position in
 * arrayListGroupFilter, whose status string ("1" or "0") sets the switch when the row is bound. A
 * tap writes the new status through TracerDatabase.updateGroupStatus and
 * GroupFilter.updateSetting. Only when the database update reports success does it mark the group
 * selected or unselected and broadcast a "FILT" intent. getSelectedGroup reads the stored filter
 * groups back from the database, not from the adapter's lists.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.GroupFilter;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.model.ModelSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterGroupFilter extends RecyclerView.Adapter<AdapterGroupFilter.ClassGroupFilter> {

    List<ModelGroup> listGroup;
    LayoutInflater inflater;
    Context context;
    TracerDatabase tracerDatabase;
    ArrayList<ModelSetting> arrayListSortSetting;

    List<ModelGroup> listGroupSort;
    List<ModelGroup> arrayList;
    ArrayList<String> selectedGroups;
    HashMap<String, String> hashStatus;
    ArrayList<HashMap<String, String>> arrayListHashMap;
    ArrayList<ModelSetting> arrayListGroupFilter;

    ArrayList<ModelSetting> filterSetting;

    List<Integer> listSelecteToggle;
    GroupFilter groupFilter;

    public AdapterGroupFilter(Context context, GroupFilter groupFilter, List<ModelGroup> listGroup
            , List<ModelGroup> arrayList, ArrayList<ModelSetting> arrayListGroupFilter) {
        this.groupFilter = groupFilter;
        tracerDatabase = new TracerDatabase(context);
        arrayListSortSetting = new ArrayList<>();
        filterSetting = new ArrayList<>();
        listGroupSort = new ArrayList<>();
        this.arrayListGroupFilter = arrayListGroupFilter;
        this.listGroup = listGroup;
        inflater = LayoutInflater.from(context);
        this.context = context;
        listSelecteToggle = new ArrayList<>();
        // arrayList stays null when the caller passes null or an empty list, so code reading it
        // must allow for null.
        if (arrayList != null && !arrayList.isEmpty()) {
            this.arrayList = arrayList;
        }

        hashStatus = new HashMap<>();

        arrayListHashMap = new ArrayList<>();

    }

    @Override
    public ClassGroupFilter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.row_event_notification,parent,false);
        return new ClassGroupFilter(view);
    }

    @Override
    public void onBindViewHolder(final ClassGroupFilter holder, final int position) {

        final ModelGroup modelGroup = listGroup.get(position);
        // Indexed by the same position as listGroup, so arrayListGroupFilter needs at least
        // getItemCount() entries or this throws IndexOutOfBoundsException.
        final ModelSetting modelSetting = arrayListGroupFilter.get(position);

        holder.groupName.setText(modelGroup.getStrGroupName());
        // The tag lets the click handler get this row's group back from the switch itself.
        holder.aSwitchEventIndicator.setTag(listGroup.get(position));
        // A status other than "1" or "0" leaves both the switch and the selection flag as they
        // were, so a recycled row keeps the checked state it had before.
        if(modelSetting.getGroupStatus().equals("1")){
            listGroup.get(position).setSelected(true);
            holder.aSwitchEventIndicator.setChecked(true);
        }else if(modelSetting.getGroupStatus().equals("0")){
            listGroup.get(position).setSelected(false);
            holder.aSwitchEventIndicator.setChecked(false);
        }
        holder.aSwitchEventIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Switch aSwitch = (Switch) v;

                // When the click listener runs, the switch has already toggled, so isChecked()
                // here is the new state the user chose.
                if (aSwitch.isChecked()) {
                    try {
                        boolean b = tracerDatabase.updateGroupStatus(modelGroup.getStrGroupID(),"1");
                        // The settings update runs whatever the database call returned; only the
                        // selection change and the broadcast depend on b.
                        groupFilter.updateSetting(modelGroup.getStrGroupID(),modelSetting.getStrRowId(),"1",arrayListGroupFilter);
                        if (b) {
                            ModelGroup modelGroup= (ModelGroup) aSwitch.getTag();
                            modelGroup.setSelected(aSwitch.isSelected());

                            listGroup.get(position).setSelected(aSwitch.isChecked());

                            // Sends a broadcast with action "FILT" so that receivers registered
                            // for it learn that a group's filter status changed.
                            context.sendBroadcast(new Intent("FILT"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    try {
                    boolean b = tracerDatabase.updateGroupStatus(modelGroup.getStrGroupID(),"0");
                        groupFilter.updateSetting(modelGroup.getStrGroupID(),modelSetting.getStrRowId(),"0",arrayListGroupFilter);
                    if (b) {
                        ModelGroup modelGroup= (ModelGroup) aSwitch.getTag();
                        modelGroup.setSelected(aSwitch.isSelected());

                        listGroup.get(position).setSelected(false);
                        context.sendBroadcast(new Intent("FILT"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }



                }
            }
        });




    }

    @Override
    public int getItemCount() {
        return listGroup.size();
    }


    /**
     * Returns whatever TracerDatabase.getFilterGroup returns, so it reflects saved statuses rather
     * than the in-memory listGroup.
     */
    public List<ModelSetting> getSelectedGroup() {
        List<ModelSetting> listSetting1;
        listSetting1 = tracerDatabase.getFilterGroup();


        return listSetting1;
    }


    public class ClassGroupFilter extends RecyclerView.ViewHolder {

        TextView groupName;
        Switch aSwitchEventIndicator;

        public ClassGroupFilter(View itemView) {
            super(itemView);
            groupName = (TextView) itemView.findViewById(R.id.eventName);
            aSwitchEventIndicator = (Switch) itemView.findViewById(R.id.swichEventIndicator);
        }
    }
}
