/*
 * Lets the user choose which vehicle groups are selected for fuel, keeping one database row per
 * group with a status of "1" (selected) or "0". onCreate seeds those rows from the group list when
 * none exist, then displayData reads them back into a RecyclerView. A select-all switch clears the
 * rows and the remembered fuel vehicle and re-adds every group with one status, and the search
 * view filters rows by name. A receiver that is live only between onResume and onPause re-syncs
 * the switch with the stored statuses.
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

import in.co.dalrorex.traceroman.Adapter.AdapterFuelEditGroup;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedFuelVehicle;

import java.util.ArrayList;
import java.util.List;

public class FuelEditGroup extends AppCompatActivity {
    RecyclerView rv;
    AdapterFuelEditGroup adapterFuelEditGroup;
    Toolbar toolbar;
    TracerDatabase tracerDatabase;
    /**
     * Last full set of rows read from the database; null until displayData finds at least one row,
     * and replaced on each search keystroke.
     */
    List<ModelGroupEventEdit> listData;
    TextView textView;
    Switch swichall;

    UtilsSessionSelectedFuelVehicle utilsSessionSelectedFuelVehicle;
    LinearLayout searchLayout;
    private SearchView searchVehicle;
    List<ModelGroupEventEdit> filteredList;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View view = getCurrentFocus();

        // hide the keyboard when a touch lands outside the focused EditText
        if (view != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            // The raw screen position is shifted into the parent's coordinates so it can be
            // compared with getLeft/getRight; e.g. view at screen x 100 with left 20 and a touch
            // at raw x 50 gives x = 50 + 20 - 100 = -30, which is left of 20, so the keyboard is
            // hidden.
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            float x = ev.getRawX() + view.getLeft() - scrcoords[0];
            float y = ev.getRawY() + view.getTop() - scrcoords[1];

            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);

            }
        }
        // The touch is always passed on, so hiding the keyboard never swallows the event.
        return super.dispatchTouchEvent(ev);

    }


    @Override
    protected void onResume() {
        // Registration here is paired with unregistering in onPause, so status broadcasts are
        // handled only while this screen is in the foreground.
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
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Groups");
        tracerDatabase = new TracerDatabase(this);
        utilsSessionSelectedFuelVehicle = new UtilsSessionSelectedFuelVehicle(this);
        searchVehicle = (SearchView) findViewById(R.id.search);
        searchVehicle.setIconified(false);
        searchVehicle.setQueryHint(getResources().getString(R.string.txt_search_group));
        searchLayout = findViewById(R.id.searchLayout);
        // The search bar stays hidden until displayData finds stored rows.
        searchLayout.setVisibility(View.GONE);
        // This list is captured by the switch listener, so select-all rebuilds rows from the
        // groups as read at creation time.
        List<ModelGroup>  list =tracerDatabase.getGroupNameWithId();
        textView = (TextView) findViewById(R.id.no_data);
        textView.setVisibility(View.GONE);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        swichall = (Switch) findViewById(R.id.swichall);
        // Syncs the switch with stored statuses before its listener is attached.
        getSwichButtonEnableDisableStatus();
        swichall.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // isChecked already reflects the new state after the click; both branches differ
               // only in the status written, "1" or "0".
               if(swichall.isChecked()){

                   tracerDatabase.resetEditFuelGroup();
                   utilsSessionSelectedFuelVehicle.resetLastSelectedFuelVehicle();
                   // Groups are re-added only when the count is zero after the reset, so rows left
                   // by the reset are not duplicated.
                   if(tracerDatabase.getCountFuelEditGroupCount() == 0){
                       for (int i = 0; i < list.size(); i++) {
                           ModelGroup m = list.get(i);
                           tracerDatabase.addEditFuelGroup(m.getStrGroupID(),m.getStrGroupName(),"1");
                       }
                   }

               }else{
                   tracerDatabase.resetEditFuelGroup();
                   utilsSessionSelectedFuelVehicle.resetLastSelectedFuelVehicle();
                   if(tracerDatabase.getCountFuelEditGroupCount() == 0){
                       for (int i = 0; i < list.size(); i++) {
                           ModelGroup m = list.get(i);
                           tracerDatabase.addEditFuelGroup(m.getStrGroupID(),m.getStrGroupName(),"0");
                       }
                   }
               }
               displayData();
           }
       });
        int closeButtonId = searchVehicle.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButtonImage = (ImageView) searchVehicle.findViewById(closeButtonId);
        // The close button stays hidden.
        closeButtonImage.setVisibility(View.GONE);
        // set on click listener for cancel button
        closeButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty query fires onQueryTextChange, which hides the switch, so the next line
                // shows it again.
                searchVehicle.setQuery("", true);
                swichall.setVisibility(View.VISIBLE);
                if(listData != null && !listData.isEmpty()){
                    displayData();
                }
                                 }
        });
        searchVehicle.setOnQueryTextListener(onQueryextListener);
        loadListData(list);

    }

    SearchView.OnQueryTextListener onQueryextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves the default submit handling to the SearchView.
            swichall.setVisibility(View.INVISIBLE);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            swichall.setVisibility(View.INVISIBLE);
            try{
                // Case-insensitive substring match; an empty query matches every non-empty name,
                // so the full list shows and the switch becomes visible.
                String searchTerm = newText.toLowerCase();
                filteredList = new ArrayList<>();
                listData.clear();
                // Re-reading from the database means filtering always starts from the current
                // stored statuses, not from the previous filtered result.
                listData = tracerDatabase.getAllEditedFuelGroup();
                if (null!=listData && !listData.isEmpty()) {
                    for(int i = 0;i < listData.size();i++){
                        String searchString = listData.get(i).getgName().toLowerCase();
                        if (searchString.contains(searchTerm)) {
                            // A name of length zero is never listed, even though it contains any
                            // empty query.
                            if(searchString.length()>0) {
                                filteredList.add(listData.get(i));
                                textView.setVisibility(View.GONE);
                            }
                            else{
                                // The "No Group Found" message appears only while nothing has
                                // matched yet, and is hidden again by any later match.
                                if(filteredList.size() == 0){
                                    textView.setVisibility(View.VISIBLE);
                                    textView.setText("No Group Found");
                                }
                            }
                        }else{
                            if(filteredList.size() == 0){
                                textView.setVisibility(View.VISIBLE);
                                textView.setText("No Group Found");
                            }
                        }

                        // Recomputed on every row, so the last row decides; the switch shows only
                        // when every row matched, since select-all would otherwise act on hidden
                        // groups too.
                        if(filteredList.size() == listData.size()){
                            swichall.setVisibility(View.VISIBLE);
                        }else{
                            swichall.setVisibility(View.INVISIBLE);
                        }
                    }
                    // A fresh adapter is built over the filtered rows on every keystroke.
                    adapterFuelEditGroup = new AdapterFuelEditGroup(FuelEditGroup.this, FuelEditGroup.this ,filteredList );
                    rv.setAdapter(adapterFuelEditGroup);

                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Returning true marks the change as handled, even when an exception was caught.
            return true;
        }
    };
    /**
     * Triggered by the "GROUP_UPDATE" broadcast, so changes made elsewhere update the select-all
     * switch.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getSwichButtonEnableDisableStatus();
        }
    };
    /**
     * Checks the switch only when every stored row has status "1"; e.g. statuses 1, 0, 1 give 2
     * matches against 3 rows, so it is unchecked, while an empty list gives 0 against 0 and is
     * checked.
     */
    public void getSwichButtonEnableDisableStatus(){
        List<ModelGroupEventEdit> list =tracerDatabase.getAllEditedFuelGroup();
        List<ModelGroupEventEdit> inner_list = new ArrayList<>();
        if(list != null && !list.isEmpty()){
            for(int i = 0;i < list.size();i++){
                String str = list.get(i).getgStatus();
                if(str.equals("1")){
                    // These objects only count matching rows; their fields are never used.
                    ModelGroupEventEdit m = new ModelGroupEventEdit();
                    m.getgStatus();
                    inner_list.add(m);
                }
            }
        }

        if(list.size() == inner_list.size()){
            swichall.setChecked(true);
        }else{
            swichall.setChecked(false);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if(id== android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    public void loadListData(List<ModelGroup> grouplist){
        // Seeding only into an empty table keeps earlier selections, and new rows default to
        // selected ("1").
        if(tracerDatabase.getCountFuelEditGroupCount() == 0){
            for (int i = 0; i < grouplist.size(); i++) {
                ModelGroup m = grouplist.get(i);
                tracerDatabase.addEditFuelGroup(m.getStrGroupID(),m.getStrGroupName(),"1");
            }
        }
       displayData();
    }
    public void displayData(){
        List<ModelGroupEventEdit> list = tracerDatabase.getAllEditedFuelGroup();
        // With no stored rows, the existing adapter, listData and hidden search bar are left
        // unchanged.
        if(null!=list && !list.isEmpty()){
            listData = list;
            searchLayout.setVisibility(View.VISIBLE);
            adapterFuelEditGroup = new AdapterFuelEditGroup(FuelEditGroup.this,this, list);
            rv.setAdapter(adapterFuelEditGroup);
    }
    }
}
