/*
 * Shows the user's vehicles filtered by movement status, using a four-button tab bar and a toolbar
 * search on vehicle number. Each tab click calls getVehicleByStatus with a status code. That
 * method builds per-group filter lists from the TracerDatabase and fetches vehicle rows as string
 * maps, from the Singleton's cached maps when both have entries and from the database otherwise.
 * setUpClusterer turns the matching rows into ModelVehicle objects, stores them in the list field
 * and shows either them or a no-vehicle message. The search listener filters only that stored
 * list, so a search stays within the selected tab.
 */
package in.co.dalrorex.traceroman.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.Adapter.AdapterVehicleSearchClusterMap;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.model.ModelSetting;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchVehicleCluster extends AppCompatActivity implements View.OnClickListener {

    private TracerDatabase tracerDatabase;
    private RecyclerView recyclerView;
    /**
     * Assigned only in onCreateOptionsMenu; onClick uses it to clear the query, so tab clicks
     * depend on the menu having been created first.
     */
    SearchView searchView;
    private TextView textStatus;
    TextView textView;
    LinearLayout linearLayout;
    private RadioGroup radioGroupSort;
    private RadioButton radioMoving, radioStopped, radioIdle, radioAll;
    private Context globalContext;
    private List<ModelVehicle> listOfVehicle;
    AdapterVehicleSearchClusterMap vehicleSearchClusterMap;
    /**
     * Vehicles for the currently selected status, replaced on each setUpClusterer call and used as
     * the source for search filtering.
     */
    ArrayList<ModelVehicle> list;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_vehicle_cluster);

        linearLayout = findViewById(R.id.tab_layout);
        toolbar = findViewById(R.id.toolbar_closest_vehicle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_search_vehicle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tracerDatabase = new TracerDatabase(SearchVehicleCluster.this);
        textView = findViewById(R.id.noVehicle);
        textView.setVisibility(View.GONE);

        textStatus = findViewById(R.id.textStatus);

        tracerDatabase = new TracerDatabase(SearchVehicleCluster.this);

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(SearchVehicleCluster.this));

        globalContext = SearchVehicleCluster.this;
        radioGroupSort = findViewById(R.id.radiogroup_sort);
        radioMoving = findViewById(R.id.radioToday);
        radioStopped = findViewById(R.id.radioYesterDay);
        radioIdle = findViewById(R.id.radioWeek);
        radioAll = findViewById(R.id.radioMonth);
        radioMoving.setOnClickListener(this);
        radioStopped.setOnClickListener(this);
        radioIdle.setOnClickListener(this);
        radioAll.setOnClickListener(this);

        // The moving tab starts highlighted, matching the initial load of status "1" at the end of
        // onCreate.
        radioMoving.setTextColor(Color.WHITE);
        radioMoving.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
        radioGroupSort.setBackgroundResource(R.drawable.round_border);
        linearLayout.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(SearchVehicleCluster.this));

        // Status codes used here: "1" moving, "2" idle, "3" stopped, and "All" for every vehicle,
        // as the empty-message labels in setUpClusterer show.
        getVehicleByStatus("1");
    }

    /**
     * Loads the vehicles for one status code and displays them through setUpClusterer. If the
     * database returns no groups, nothing is loaded and the current list and view stay as they
     * were.
     */
    public void getVehicleByStatus(String vehicle_status) {

        List<ModelGroup> modelGroupList = tracerDatabase.getGroupNameWithId();

        if (modelGroupList != null && !modelGroupList.isEmpty()) {

            int count = tracerDatabase.getCountGroupAndFilterStatus();

            // Seeds the group filter table when it is empty, with one row per group holding its id
            // and name, so getFilterGroup below has entries; when any rows already exist, seeding
            // is skipped.
            if (count == 0) {
                for (int i = 0; i < modelGroupList.size(); i++) {

                    ModelGroup modelGroup = modelGroupList.get(i);
                    tracerDatabase.addGroupAndFilterStatus(modelGroup.getStrGroupID(), modelGroup.getStrGroupName());
                }
            }

            // Splits the filter rows into two parallel lists in which index i of each refers to
            // the same group; both lists are passed together to either vehicle query.
            List<ModelSetting> listStatus = tracerDatabase.getFilterGroup();
            ArrayList<String> groupId_list = new ArrayList<>();
            ArrayList<String> groupStatus_list = new ArrayList<>();

            for (int i = 0; i < listStatus.size(); i++) {

                ModelSetting compoundEntity = listStatus.get(i);
                groupId_list.add(compoundEntity.getGroupId());
                groupStatus_list.add(compoundEntity.getGroupStatus());
            }

            // The cached maps are used only when both the vehicle and the group lists are
            // non-empty, and they are cast to ArrayList for the database helper. Otherwise the
            // rows come straight from the database using the same filter lists.
            if (Singleton.getInstance().getListOfHashMapVehicle() != null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty()
                    && Singleton.getInstance().getListOfHashMapGroup() != null && !Singleton.getInstance().getListOfHashMapGroup().isEmpty()) {

                ArrayList<HashMap<String, String>> arrayListHashmap = tracerDatabase.getLatitudeLongitudeDirectionColor((ArrayList<HashMap<String, String>>) Singleton.getInstance().getListOfHashMapVehicle(),
                        groupId_list, groupStatus_list, (ArrayList<HashMap<String, String>>) Singleton.getInstance().getListOfHashMapGroup());

                setUpClusterer(arrayListHashmap, vehicle_status);
            } else {
                ArrayList<HashMap<String, String>> arrayListHashmap = tracerDatabase.getLatitudeLongitudeDirectionFromDbWithStatus(groupId_list, groupStatus_list);

                setUpClusterer(arrayListHashmap, vehicle_status);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bottom_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getResources().getString(R.string.txt_search_vehicle));
        search(searchView);
        return true;
    }

    private void search(SearchView searchView) {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to default handling, since results already update
                // on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                try {

                    // Case-insensitive substring match on vehicle number within the current tab's
                    // list; an empty query matches every entry.
                    String user_input = s.toLowerCase();
                    ArrayList<ModelVehicle> adapter_list = new ArrayList<>();

                    // If the current tab has no vehicles, typing changes nothing and the tab's own
                    // empty message stays visible.
                    if (list != null && !list.isEmpty()) {

                        for (int i = 0; i < list.size(); i++) {

                            if ((list.get(i).getVehicleNo().toLowerCase()).contains(user_input)) {

                                adapter_list.add(list.get(i));
                                textView.setVisibility(View.GONE);
                            }
                        }

                        // No match hides the list and replaces the status-specific message with a
                        // generic one; a match builds a new adapter over just the matching
                        // vehicles.
                        if (adapter_list.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText("No vehicle found");
                        } else {
                            vehicleSearchClusterMap = new AdapterVehicleSearchClusterMap(SearchVehicleCluster.this, adapter_list);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(vehicleSearchClusterMap);
                            textView.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    // Exceptions are only logged, and the view keeps its prior state.
                    e.printStackTrace();
                }

                return true;
            }
        });
    }

    /**
     * Rebuilds list from the row maps. Status "All" keeps every row, and any other code keeps only
     * rows whose tplVehicleStatus equals it. Each kept row is copied field by field into a
     * ModelVehicle, using the map keys exactly as spelled below.
     */
    public void setUpClusterer(ArrayList<HashMap<String, String>> listHashmap, String status) {

        // A new list is built on each call, so rows from the previous tab never carry over; a null
        // or empty input leaves it empty and leads to the empty message.
        list = new ArrayList<>();

        if (listHashmap != null && !listHashmap.isEmpty()) {

            for (int i = 0; i < listHashmap.size(); i++) {

                HashMap<String, String> hashMap = listHashmap.get(i);

                if (status.equals("All")) {

                    ModelVehicle modelVehicle = new ModelVehicle();
                    modelVehicle.setVehicleColor(hashMap.get("tplStatusColor"));
                    modelVehicle.setVehicleNo(hashMap.get("tplVehicleNumber"));
                    modelVehicle.setVehicleLatitude(hashMap.get("tplVehicleLatitude"));
                    modelVehicle.setVehicleLongitude(hashMap.get("tplVehicleLongitude"));
                    modelVehicle.setVehicleLocationString(hashMap.get("tplLocationStering"));
                    modelVehicle.setGpsStatus(hashMap.get("tplGpsStatus"));
                    modelVehicle.setVehicleStatusString(hashMap.get("tplStatusString"));
                    modelVehicle.setVehicleDriverName(hashMap.get("tplDriverName"));
                    modelVehicle.setDrvMobNo(hashMap.get("tlpDriverMobNo"));
                    list.add(modelVehicle);

                } else {

                    // Exact string comparison: status "2" keeps a row whose tplVehicleStatus is
                    // "2" and skips one whose value is "1".
                    if (hashMap.get("tplVehicleStatus").equals(status)) {

                        ModelVehicle modelVehicle = new ModelVehicle();
                        modelVehicle.setVehicleColor(hashMap.get("tplStatusColor"));
                        modelVehicle.setVehicleNo(hashMap.get("tplVehicleNumber"));
                        modelVehicle.setVehicleLatitude(hashMap.get("tplVehicleLatitude"));
                        modelVehicle.setVehicleLongitude(hashMap.get("tplVehicleLongitude"));
                        modelVehicle.setVehicleLocationString(hashMap.get("tplLocationStering"));
                        modelVehicle.setGpsStatus(hashMap.get("tplGpsStatus"));
                        modelVehicle.setVehicleStatusString(hashMap.get("tplStatusString"));
                        modelVehicle.setVehicleDriverName(hashMap.get("tplDriverName"));
                        modelVehicle.setDrvMobNo(hashMap.get("tlpDriverMobNo"));
                        list.add(modelVehicle);
                    }
                }
            }
        }

        if (list != null && !list.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            vehicleSearchClusterMap = new AdapterVehicleSearchClusterMap(SearchVehicleCluster.this, list);
            recyclerView.setAdapter(vehicleSearchClusterMap);
            textView.setVisibility(View.GONE);

        } else {

            // Builds the empty message from the code: "3" gives "No Stopped vehicle found", and
            // any code outside 1 to 3, including "All", gives "No All vehicle found".
            String assetStatus = "All";

            if (status.equals("1")) {
                assetStatus = "Moving";
            } else if (status.equals("3")) {
                assetStatus = "Stopped";
            } else if (status.equals("2")) {
                assetStatus = "Idle";
            }

            recyclerView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText("No " + assetStatus + " vehicle found");
        }
    }

    @Override
    public void onClick(View v) {

        // Accent color for the unselected buttons' text. The selected button gets white text on an
        // accent background, while the others get a zero, fully transparent, background and the
        // round border drawable.
        int color = ContextCompat.getColor(globalContext, R.color.colorAccent);

        if (v == radioMoving) {
            // Reloading before clearing the query means that, if setQuery fires the text-change
            // listener, the listener filters the newly loaded list.
            getVehicleByStatus("1");
            // Passing false sets the text without submitting it; clearFocus then takes focus off
            // the search box.
            searchView.setQuery("", false);
            searchView.clearFocus();
            radioMoving.setTextColor(Color.WHITE);
            radioMoving.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);
            radioStopped.setTextColor(color);
            radioStopped.setBackgroundColor(0);
            radioStopped.setButtonDrawable(R.drawable.round_border);
            radioIdle.setTextColor(color);
            radioIdle.setBackgroundColor(0);
            radioIdle.setButtonDrawable(R.drawable.round_border);
            radioAll.setTextColor(color);
            radioAll.setBackgroundColor(0);
            radioAll.setButtonDrawable(R.drawable.round_border);

        } else if (v == radioStopped) {

            getVehicleByStatus("3");
            searchView.setQuery("", false);
            searchView.clearFocus();
            radioStopped.setTextColor(Color.WHITE);
            radioStopped.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);
            radioMoving.setTextColor(color);
            radioMoving.setBackgroundColor(0);
            radioMoving.setButtonDrawable(R.drawable.round_border);
            radioIdle.setTextColor(color);
            radioIdle.setBackgroundColor(0);
            radioIdle.setButtonDrawable(R.drawable.round_border);
            radioAll.setTextColor(color);
            radioAll.setBackgroundColor(0);
            radioAll.setButtonDrawable(R.drawable.round_border);

        } else if (v == radioIdle) {
            getVehicleByStatus("2");
            searchView.setQuery("", false);
            searchView.clearFocus();
            radioIdle.setTextColor(Color.WHITE);
            radioIdle.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);
            radioMoving.setTextColor(color);
            radioMoving.setBackgroundColor(0);
            radioMoving.setButtonDrawable(R.drawable.round_border);
            radioStopped.setTextColor(color);
            radioStopped.setBackgroundColor(0);
            radioStopped.setButtonDrawable(R.drawable.round_border);
            radioAll.setTextColor(color);
            radioAll.setBackgroundColor(0);
            radioAll.setButtonDrawable(R.drawable.round_border);

        } else if (v == radioAll) {
            searchView.setQuery("", false);
            searchView.clearFocus();
            radioAll.setTextColor(Color.WHITE);
            radioAll.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);
            radioMoving.setTextColor(color);
            radioMoving.setBackgroundColor(0);
            radioMoving.setButtonDrawable(R.drawable.round_border);
            radioStopped.setTextColor(color);
            radioStopped.setBackgroundColor(0);
            radioStopped.setButtonDrawable(R.drawable.round_border);
            radioIdle.setTextColor(color);
            radioIdle.setBackgroundColor(0);
            radioIdle.setButtonDrawable(R.drawable.round_border);

            // Unlike the other tabs, the All tab reloads only after resetting the query and the
            // button styles.
            getVehicleByStatus("All");
        }
    }
}
