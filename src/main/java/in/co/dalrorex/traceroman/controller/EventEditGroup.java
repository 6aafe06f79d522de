/*
 * Lets the user choose which vehicle groups are enabled, keeping each group's choice as a "1" or
 * "0" status row in an edit-group table of TracerDatabase. At creation the table is seeded from
 * the group list if it is empty, and displayData then feeds its rows to the RecyclerView adapter.
 * A master switch rewrites every row to one status, and a SearchView filters the rows by name. A
 * "GROUP_UPDATE" broadcast, handled only between onResume and onPause, works out again whether the
 * switch should show as checked. The listData field holds the last full list loaded by displayData
 * and is shared with the search listener.
 */
package in.co.dalrorex.traceroman.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.Adapter.AdapterEventEditGroup;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedVehicle;

import java.util.ArrayList;
import java.util.List;

public class EventEditGroup extends AppCompatActivity {
    /**
     * Rows matching the current query; a new adapter is built on this list at each query change.
     */
    List<ModelGroupEventEdit> filteredList;
    Toolbar toolbar;
    LinearLayout searchLayout;
    AdapterEventEditGroup adapterEventEditGroup;
    RecyclerView rv;
    TracerDatabase tracerDatabase;
    UtilsSessionSelectedVehicle utilsSessionSelectedVehicle;
    private android.widget.SearchView searchVehicle;
    Switch swichall ;
    TextView textView;
    /**
     * Last full list of edit-group rows; displayData sets it, and the search listener replaces it
     * on each keystroke.
     */
    List<ModelGroupEventEdit> listData;
    /**
     * Any change or submit hides the master switch; onQueryTextChange shows it again only when the
     * query matches every row.
     */
    SearchView.OnQueryTextListener onQueryextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            swichall.setVisibility(View.INVISIBLE);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
           swichall.setVisibility(View.INVISIBLE);
            try {
                String filter_type = newText.toLowerCase();
                filteredList = new ArrayList<>();
                // The rows are read again from the database on each keystroke, so filtering uses
                // the stored statuses rather than what the adapter last showed.
                listData.clear();
                listData = tracerDatabase.getAllEditedGroup();
                if (listData != null && !listData.isEmpty()) {
                    for (int i = 0; i < listData.size(); i++) {
                        final String text = listData.get(i).getgName().toLowerCase();
                        // With an empty query every name contains "", so every row with a
                        // non-empty name passes.
                        if(text.contains(filter_type))
                        {
                            // Rows with an empty name are never added, even though they match.
                            if(text.length()>0)
                            {
                                filteredList.add(listData.get(i));
                                textView.setVisibility(View.GONE);
                            }
                            else
                            {
                                // The message appears only while nothing has matched yet; a later
                                // match hides it again.
                                if (filteredList.size() == 0) {
                                    textView.setVisibility(View.VISIBLE);
                                    textView.setText("No Group Found");
                                }
                            }
                        }
                        else
                        {
                            if (filteredList.size() == 0) {
                                textView.setVisibility(View.VISIBLE);
                                textView.setText("No Group Found");
                            }

                        }
                        // Checked on every pass, but only the last pass decides. Example: 5 groups
                        // and a query matching 2 gives 2 != 5, so the switch stays hidden; an
                        // empty query matches all 5 and shows it.
                        if (filteredList.size() == listData.size()) {

                           swichall.setVisibility(View.VISIBLE);
                        }
                        else {

                           swichall.setVisibility(View.INVISIBLE);
                       }
                    }

                    // The adapter is replaced only when the database returned rows; otherwise the
                    // previous list stays on screen.
                    adapterEventEditGroup=new AdapterEventEditGroup(EventEditGroup.this,EventEditGroup.this,filteredList);
                    rv.setAdapter(adapterEventEditGroup);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    };

    // Hides the soft keyboard when a touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
            View v = getCurrentFocus();
            // Only EditText views count, and views whose class is under android.webkit are left
            // alone.
            if ( v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
                int scrcoords[] = new int[2];
                v.getLocationOnScreen(scrcoords);
                // Converts the raw touch point into the view's parent coordinates. Example: the
                // view's left is 20 in its parent and it sits at screen x 50. A touch at raw x 40
                // gives x = 40 + 20 - 50 = 10, which is less than 20, so the touch is outside and
                // the keyboard is hidden.
                float x = event.getRawX() + v.getLeft() - scrcoords[0];
                float y = event.getRawY() + v.getTop() - scrcoords[1];
                if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) { InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( event );
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            getSwichButtonEnableDisableStatus();
        }
    };

    @Override
    protected void onResume() {
        // Registered here and removed in onPause, so each registration has exactly one unregister
        // and broadcasts are handled only while the screen is in front.
        registerReceiver(receiver, new IntentFilter("GROUP_UPDATE"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_edit_group);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_select_group));
        tracerDatabase = new TracerDatabase(this);
        utilsSessionSelectedVehicle = new UtilsSessionSelectedVehicle(EventEditGroup.this);
        searchVehicle = findViewById(R.id.search);
        // Keeps the search text field expanded instead of collapsed to its icon.
        searchVehicle.setIconified(false);
        searchVehicle.setQueryHint(getResources().getString(R.string.txt_search_group));
        searchLayout = findViewById(R.id.searchLayout);
        // Stays hidden until displayData finds at least one row.
        searchLayout.setVisibility(View.GONE);
        // This snapshot of the groups is captured by the switch listener and reused on every
        // toggle.
        final List<ModelGroup> list = tracerDatabase.getGroupNameWithId();
        textView = findViewById(R.id.no_data);
        textView.setVisibility(View.GONE);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(EventEditGroup.this));
        swichall = findViewById(R.id.swichall);
        getSwichButtonEnableDisableStatus();
        swichall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever the new state, every row is cleared and the last selected vehicle is
                // reset. The groups are then inserted again with status "1" if the switch is
                // checked and "0" if not.
                if (swichall.isChecked()) {
                    tracerDatabase.resetEditGroup();
                    utilsSessionSelectedVehicle.resetLastSelectedVehicle();
                    // The groups are inserted again only if the reset left the table empty.
                    if (tracerDatabase.getCountEventEditGroupCount() == 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ModelGroup modelGroup = list.get(i);
                            tracerDatabase.addEditGroup(modelGroup.getStrGroupID(), modelGroup.getStrGroupName(), "1");
                        }
                    }
                } else {
                    tracerDatabase.resetEditGroup();
                    utilsSessionSelectedVehicle.resetLastSelectedVehicle();
                    if (tracerDatabase.getCountEventEditGroupCount() == 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ModelGroup modelGroup = list.get(i);
                            tracerDatabase.addEditGroup(modelGroup.getStrGroupID(), modelGroup.getStrGroupName(), "0");
                        }
                    }
                }
                displayData();
            }
        });
        // The close button belongs to the platform SearchView layout, so it is found by its
        // resource name rather than through R.
        int id = searchVehicle.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        final ImageView crossImage = (ImageView) searchVehicle.findViewById(id);
        crossImage.setVisibility(View.GONE);
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text runs onQueryTextChange with an empty filter, which rebuilds
                // the full list.
                searchVehicle.setQuery("", true);
                swichall.setVisibility(View.VISIBLE);
                if(listData!=null && !listData.isEmpty()) {
                    displayData();
                }
            }
        });
        searchVehicle.setOnQueryTextListener(onQueryextListener);
        loadListData(list);
    }

    public void getSwichButtonEnableDisableStatus ()
    {
        List<ModelGroupEventEdit>  lstpreviousGroup = tracerDatabase.getAllEditedGroup();
        List<ModelGroupEventEdit>  lstpreviousstatus = new ArrayList<>();
        if (lstpreviousGroup != null && !lstpreviousGroup.isEmpty()) {
            for (int i = 0; i < lstpreviousGroup.size(); i++) {
                // Status is compared as the string "1". Only the count of matching rows matters;
                // the objects added are placeholders.
                if (lstpreviousGroup.get(i).getgStatus().equals("1")) {

                    ModelGroupEventEdit modelGroupEventEdit = new ModelGroupEventEdit();
                    modelGroupEventEdit.getgStatus();
                    lstpreviousstatus.add(modelGroupEventEdit);

                }
            }
        }

        // Checked only when every stored row has status "1". For example, 4 rows with three "1"
        // give 4 != 3, so the switch is unchecked.
        if(lstpreviousGroup.size() == lstpreviousstatus.size())
        {

            swichall.setChecked(true);

        }
        else {
        swichall.setChecked(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadListData(List<ModelGroup> list) {

        // The table is seeded only when it is empty, so saved choices last between visits; seeded
        // groups start as "1".
        if (tracerDatabase.getCountEventEditGroupCount() == 0) {
            for (int i = 0; i < list.size(); i++) {
                ModelGroup modelGroup = list.get(i);
                tracerDatabase.addEditGroup(modelGroup.getStrGroupID(), modelGroup.getStrGroupName(), "1");
            }
        }
        displayData();
    }

    public void displayData() {
        List<ModelGroupEventEdit> listData = tracerDatabase.getAllEditedGroup();
        // The listData field, the search bar and the adapter change only when rows exist.
        if (listData != null && !listData.isEmpty()) {
            this.listData = listData;
            searchLayout.setVisibility(View.VISIBLE);
            adapterEventEditGroup = new AdapterEventEditGroup(EventEditGroup.this, EventEditGroup.this, listData);
            rv.setAdapter(adapterEventEditGroup);
        }
    }
}
