/*
 * Lets the user switch groups on or off for filtering and returns the enabled group IDs to the
 * calling screen. loadGroupData reads groups and their filter settings from TracerDatabase, sorts
 * both by name and pairs them by position into filterSetting. It then hands these to
 * AdapterGroupFilter, and the all-groups switch is checked only when every group is enabled. The
 * search listener builds a narrowed group list with matching settings and swaps in a new adapter,
 * and the search close button reloads the full list. On back or up, setData collects the IDs whose
 * status is "1" from the adapter and sets them as the activity result.
 */
package in.co.dalrorex.traceroman.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.Adapter.AdapterGroupFilter;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.model.ModelSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupFilter extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageView close;
    private SearchView searchVehicle;
    private RecyclerView recyclerView;
    LinearLayout searchLayout;
    private TracerDatabase tracerDatabase;
    private AdapterGroupFilter adapterGroupFilter;
    private Button btnCancel;
    /**
     * Groups as read from the database; loadGroupData sorts this list in place and copies it into
     * listGroupSort, which the switch, search and updateSetting use as the full list.
     */
    private List<ModelGroup> listGroup;
    /**
     * Groups whose lowercased name contains the current search text, rebuilt from scratch on each
     * query change.
     */
    private List<ModelGroup> filterList;
    ArrayList<String> arrayListSelectedGroups;
    /**
     * Filled in onCreate from the GROUP_SELECT extra, each entry holding only a group ID, and
     * passed to every adapter this screen creates.
     */
    private List<ModelGroup> selectedGroup;

    ArrayList<ModelSetting> listGroupFilter;
    /**
     * Settings paired with listGroupSort by index in loadGroupData; updateSetting replaces entries
     * in it by the position it is given.
     */
    ArrayList<ModelSetting> filterSetting;
    ArrayList<ModelSetting> arrayListSortSetting;
    List<ModelGroup> listGroupSort;

    boolean isSearch = false;
    Switch swichall;
    TextView textView;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    ArrayList<ModelSetting> settings;
    /**
     * Copies of the settings whose status is "1"; its size compared with listGroupSort decides
     * whether the switch is checked.
     */
    ArrayList<ModelSetting> listSettingEd;
    int enableSize = 0;
    int disableSize = 0;
    private Parcelable recyclerViewState;
    private ArrayList<ModelSetting> listSetting;
    int globalEnableSize = 0;
    int globalDisableSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_filter);

        toolbar = findViewById(R.id.toolbarGroupFilter);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_select_group));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchVehicle = findViewById(R.id.search);
        searchVehicle.setIconified(false);
        searchVehicle.setQueryHint(getResources().getString(R.string.txt_search_group));
        swichall = findViewById(R.id.swichall);
        searchLayout = findViewById(R.id.searchLayout);

        searchLayout.setVisibility(View.GONE);
        textView = findViewById(R.id.no_data);
        textView.setVisibility(View.GONE);

        listSetting = new ArrayList<>();
        selectedGroup = new ArrayList<>();

        try {

            // Any failure here, such as the extra not being an ArrayList, is caught and printed,
            // leaving selectedGroup empty.
            arrayListSelectedGroups = (ArrayList<String>) getIntent().getSerializableExtra("GROUP_SELECT");
            if (arrayListSelectedGroups != null && !arrayListSelectedGroups.isEmpty()) {
                // Starts at index 1, so the first string of the extra never becomes a ModelGroup;
                // for ["a","b","c"] only "b" and "c" are added.
                for (int a = 1; a < arrayListSelectedGroups.size(); a++) {
                    ModelGroup modelGroup = new ModelGroup();
                    modelGroup.setStrGroupID(arrayListSelectedGroups.get(a));
                    selectedGroup.add(modelGroup);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        tracerDatabase = new TracerDatabase(this);
        recyclerView = findViewById(R.id.recycleViewGroupFilter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        // Fills listGroupSort and filterSetting before the close, search and switch listeners
        // below are attached.
        loadGroupData();

        // Looks up the SearchView's own close button by the platform resource name so it can be
        // hidden and given the click handler below.
        int magId = searchVehicle.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        close = searchVehicle.findViewById(magId);
        close.setVisibility(View.GONE);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setQuery fires onQueryTextChange, which hides the switch; setting it visible
                // afterwards is what leaves it shown.
                searchVehicle.setQuery("", true);
                isSearch = false;
                swichall.setVisibility(View.VISIBLE);
                // Reloading redoes sorting and pairing from the database and replaces the search
                // adapter with one over the full list.
                if (listGroup != null) {
                    if (!listGroup.isEmpty()) {
                        loadGroupData();
                    }
                }
            }
        });

        searchVehicle.setOnQueryTextListener(onQueryextListener);

        swichall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts on every group in listGroupSort, not only a search result, writing status
                // "1" or "0" for each to the database and then reloading so filterSetting and the
                // adapter read the new statuses back.
                if (swichall.isChecked()) {

                    if (listGroupSort != null && !listGroupSort.isEmpty()) {


                        for (int i = 0; i < listGroupSort.size(); i++) {
                            ModelGroup group = listGroupSort.get(i);
                            tracerDatabase.updateGroupStatus(group.getStrGroupID(), "1");

                        }

                        loadGroupData();

                    }
                } else {

                    if (listGroupSort != null && !listGroupSort.isEmpty()) {


                        for (int i = 0; i < listGroupSort.size(); i++) {
                            ModelGroup group = listGroupSort.get(i);
                            tracerDatabase.updateGroupStatus(group.getStrGroupID(), "0");

                        }

                        loadGroupData();

                    }


                }
            }
        });

    }

    /**
     * For each setting whose group ID equals groupId, puts a new setting with that ID and the
     * given status at index Position of filterSetting, then recounts enabled settings to set the
     * switch. Position must parse as an integer inside filterSetting's range. Example: groupId
     * "G3", Position "2", status "0" stores {G3, "0"} at index 2; with 5 groups of which 4 are now
     * "1", the switch is unchecked. The replacement carries no row ID.
     */
    public void updateSetting(String groupId, String Position, String status, ArrayList<ModelSetting> settings) {


        for (int i = 0; i < filterSetting.size(); i++) {
            ModelSetting modelSetting = filterSetting.get(i);
            if (modelSetting.getGroupId().equals(groupId)) {
                ModelSetting setting = new ModelSetting();
                setting.setGroupId(modelSetting.getGroupId());
                setting.setGroupStatus(status);
                filterSetting.set(Integer.parseInt(Position), setting);

            }
        }

        listSettingEd = new ArrayList<>();
        for (int i = 0; i < filterSetting.size(); i++) {
            ModelSetting setting = filterSetting.get(i);
            if (setting.getGroupStatus().equals("1")) {
                ModelSetting modelSetting = new ModelSetting();
                modelSetting.setGroupId(setting.getGroupId());
                modelSetting.setGroupStatus(setting.getGroupStatus());
                listSettingEd.add(modelSetting);

            }
        }

        if (listGroupSort.size() == listSettingEd.size()) {
            swichall.setChecked(true);
        } else {
            swichall.setChecked(false);
        }

    }

    @Override
    protected void onResume() {

        // Registering here and unregistering in onPause keeps the receiver registered only while
        // the screen is in the foreground, and each register call is matched by one unregister.
        IntentFilter filter = new IntentFilter("FILT");
        registerReceiver(broadcastReceiver, filter);

        super.onResume();
    }

    @Override
    protected void onPause() {

        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }


    /**
     * Does anything only when the database returns at least one group and at least one filter
     * setting; otherwise the lists, adapter and switch keep their previous state and on first load
     * the search layout stays hidden.
     */
    public void loadGroupData() {

            listGroup = tracerDatabase.getGroupNameWithId();

            if (listGroup != null) {

                if (!listGroup.isEmpty() && tracerDatabase.getFilterGroup() != null && !tracerDatabase.getFilterGroup().isEmpty()) {
                    arrayListSortSetting = new ArrayList<ModelSetting>();
                    filterSetting = new ArrayList<ModelSetting>();
                    listGroupSort = new ArrayList<>();

                    listGroupFilter = tracerDatabase.getFilterGroup();

                    // Both lists are sorted by name so that a group and its setting are expected
                    // at the same index for the pairing loop below.
                    Collections.sort(listGroup, ModelGroup.GroupNameComparator);
                    for (ModelGroup modelGroup : listGroup) {
                        listGroupSort.add(modelGroup);
                    }

                    Collections.sort(listGroupFilter, ModelSetting.GroupNameComparator);
                    for (ModelSetting modelSetting : listGroupFilter) {
                        arrayListSortSetting.add(modelSetting);
                    }

                    // Pairs groups and settings by index and keeps a pair only when the IDs are
                    // equal, so filterSetting can end up shorter than listGroupSort; each kept
                    // setting gets its index as row ID, e.g. the third group gets "2".
                    for (int a = 0; a < listGroupSort.size(); a++) {

                        ModelGroup modelGroup = listGroupSort.get(a);
                        ModelSetting modelSetting = arrayListSortSetting.get(a);

                        if (modelGroup.getStrGroupID().equals(modelSetting.getGroupId())) {
                            ModelSetting setting = new ModelSetting();
                            setting.setStrRowId(String.valueOf(a));
                            setting.setGroupId(modelSetting.getGroupId());
                            setting.setGroupStatus(modelSetting.getGroupStatus());

                            filterSetting.add(setting);

                        }


                    }

                    for (int i = 0; i < listGroupSort.size(); i++) {
                        ModelGroup group = listGroupSort.get(i);
                        System.out.println("Group ID :" + group.getStrGroupID() + "|Group Name :" + group.getStrGroupName());

                    }

                    for (int i = 0; i < filterSetting.size(); i++) {
                        ModelSetting group = filterSetting.get(i);
                        System.out.println("Group Id:" + group.getGroupId() + "| Group Status:" + group.getGroupStatus());

                    }

                    // The search bar is shown only once groups and settings have loaded.
                    searchLayout.setVisibility(View.VISIBLE);
                    recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                    recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                    settings = filterSetting;
                    adapterGroupFilter = new AdapterGroupFilter(this, this, listGroupSort, selectedGroup, filterSetting);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapterGroupFilter);

                    // Counts settings with status "1"; the switch is checked only when that count
                    // equals the number of groups, e.g. 5 of 5 enabled checks it and 4 of 5 clears
                    // it.
                    listSettingEd = new ArrayList<>();
                    for (int i = 0; i < filterSetting.size(); i++) {
                        ModelSetting setting = filterSetting.get(i);
                        if (setting.getGroupStatus().equals("1")) {
                            ModelSetting modelSetting = new ModelSetting();
                            modelSetting.setGroupId(setting.getGroupId());
                            modelSetting.setGroupStatus(setting.getGroupStatus());
                            listSettingEd.add(modelSetting);

                        }
                    }

                    if (listGroupSort.size() == listSettingEd.size()) {
                        swichall.setChecked(true);
                    } else {
                        swichall.setChecked(false);
                    }


                }

        }

    }

    @Override
    public void onBackPressed() {
        // setData sets the result before the back navigation below finishes the screen.
        setData();

        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override
    public void onClick(View view) {
        // Finishes without calling setData, so no group list is put into the result on this path.
        if (view == btnCancel) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_down);

        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so it returns the same result as
            // the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collects the IDs of the adapter's settings with status "1" into listData, with a parallel
     * status list, then sets RESULT_OK and finishes. Both branches put the same extras, so the
     * caller gets RESULT_OK with empty lists when nothing is enabled. If the adapter's list is
     * null or empty, only a toast is shown and no result is set; with no adapter at all, nothing
     * happens.
     */
    public void setData() {
        if (adapterGroupFilter != null) {
            List<ModelSetting> arrayListSelected = adapterGroupFilter.getSelectedGroup();
            ArrayList<String> arrayListSelectedGroups = new ArrayList<>();
            ArrayList<String> arrayListSelectedStatus = new ArrayList<>();

            if (arrayListSelected != null && !arrayListSelected.isEmpty()) {


                if (arrayListSelected.size() != 0) {
                    for (int i = 0; i < arrayListSelected.size(); i++) {
                        ModelSetting modelGroup = arrayListSelected.get(i);
                        if (modelGroup.getGroupStatus().equals("1")) {
                            arrayListSelectedGroups.add(modelGroup.getGroupId());
                            arrayListSelectedStatus.add(modelGroup.getGroupStatus());
                        }

                    }

                    if (!arrayListSelectedGroups.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("listData", arrayListSelectedGroups);
                        intent.putExtra("status", arrayListSelectedStatus);
                        setResult(Activity.RESULT_OK, intent);

                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("listData", arrayListSelectedGroups);
                        intent.putExtra("status", arrayListSelectedStatus);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            } else {
                ToastMessages.showMessage(GroupFilter.this, "Select List");
            }
        }
    }


    /**
     * Filters listGroupSort by group name as the user types and shows the matches, with their
     * settings, in a new adapter.
     */
    SearchView.OnQueryTextListener onQueryextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false lets SearchView perform its default submit handling.
            swichall.setVisibility(View.INVISIBLE);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            swichall.setVisibility(View.INVISIBLE);
            String text = null;

            try {

                // Matching is case-insensitive because both the query and each name are
                // lowercased; an empty query matches every non-empty name.
                text = newText.toLowerCase();
                filterList = new ArrayList<>();
                // Example: query "ab" over groups Abc and Xyz puts only Abc in filterList, keeps
                // the no-data text hidden, and hides the switch because 1 of 2 groups matched.
                if (listGroupSort != null && !listGroupSort.isEmpty()) {
                    for (int i = 0; i < listGroupSort.size(); i++) {
                        String name = listGroupSort.get(i).getStrGroupName().toLowerCase();

                        if (name.contains(text)) {
                            // Groups with an empty name are never added to filterList.
                            if (name.length() > 0) {
                                isSearch = true;

                                filterList.add(listGroupSort.get(i));

                                textView.setVisibility(View.GONE);
                            } else {
                                // The no-data message appears only while nothing has matched yet,
                                // and the next match hides it again.
                                if (filterList.size() == 0) {

                                    textView.setVisibility(View.VISIBLE);
                                    textView.setText("No Group Found");
                                }

                            }


                        } else {


                            if (filterList.size() == 0) {

                                textView.setVisibility(View.VISIBLE);
                                textView.setText("No Group Found");
                            }

                        }

                        // The switch is shown only when every group matched, such as for an empty
                        // query, so it is not offered over a partial result.
                        if (filterList.size() == listGroupSort.size()) {
                            isSearch = true;

                            swichall.setVisibility(View.VISIBLE);


                        } else {

                            isSearch = false;
                            swichall.setVisibility(View.INVISIBLE);
                        }

                        // These steps run inside the per-group loop, so the adapter is rebuilt
                        // after each group and the one from the last pass, covering the whole
                        // list, stays shown. Settings are kept in filterSetting order when their
                        // group ID is in filterList, and the copies carry ID and status only.
                        ArrayList<ModelSetting> filterSettings = new ArrayList<>();

                        for (int g = 0; g < filterSetting.size(); g++) {
                            ModelSetting setting = filterSetting.get(g);
                            for (int s = 0; s < filterList.size(); s++) {
                                if (filterList.get(s).getStrGroupID().equals(setting.getGroupId())) {
                                    ModelSetting modelSetting = new ModelSetting();
                                    modelSetting.setGroupId(setting.getGroupId());
                                    modelSetting.setGroupStatus(setting.getGroupStatus());
                                    filterSettings.add(modelSetting);
                                }
                            }
                        }

                        adapterGroupFilter = new AdapterGroupFilter(GroupFilter.this, GroupFilter.this, filterList, selectedGroup, filterSettings);
                        recyclerView.setAdapter(adapterGroupFilter);

                        for (int a = 0; a < filterList.size(); a++) {
                            ModelGroup group = filterList.get(a);
                            System.out.println("Group ID :" + group.getStrGroupID() + "|Group Name :" + group.getStrGroupName());

                        }

                        for (int a = 0; a < filterSetting.size(); a++) {
                            ModelSetting group = filterSetting.get(a);
                            System.out.println("Group Id:" + group.getGroupId() + "| Group Status:" + group.getGroupStatus());

                        }


                    }
                }

            } catch (Exception e) {
                // Any exception, for example from a null group name, is printed and the adapter
                // set so far stays in place.
                e.printStackTrace();
            }
            // Returning false leaves SearchView to show suggestions by its default behaviour.
            return false;
        }


    };
}
