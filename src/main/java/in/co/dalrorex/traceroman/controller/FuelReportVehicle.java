/*
 * An activity that lists vehicles for the fuel report and filters them by vehicle number as the
 * user types. onCreate sets up the toolbar, list and search box, then calls
 * sendVehicleDataAllVehicle. That method loads vehicles from the Singleton's map list, or from the
 * local database when that list is missing or empty. It keeps only vehicles whose group is an
 * edited fuel group with status "1", puts an "All Vehicle" entry first, and stores the result in
 * listData. The query listener filters listData, so it changes nothing until a load has stored a
 * list there.
 */
package in.co.dalrorex.traceroman.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.Adapter.AdapterFuelVehicle;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuelReportVehicle extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView textViewNoData;
    private SearchView searchVehicle;
    androidx.appcompat.widget.SearchView searchView;
    List<HashMap<String, String>> listVehicle;
    private TracerDatabase tracerDatabase;
    AdapterFuelVehicle adapterFuelVehicle;
    LinearLayout searchLayout;
    /**
     * listEnableGroup holds copies of the groups from getAllEditedFuelGroup whose status is "1",
     * and is rebuilt on every load.
     */
    List<ModelGroupEventEdit> listEnableGroup,listEditGroup;
    /**
     * The unfiltered list last shown. It stays null until a load produces a non-empty list, and an
     * empty result leaves the previous value in place.
     */
    List<ModelVehicle> listData;


    SearchView.OnQueryTextListener onQueryextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String newText) {

            // Returning false leaves submit to SearchView's default handling; filtering already
            // happens on every text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Matches are found by a case-insensitive substring test on the vehicle number. For
            // example, "mh12" keeps "MH12AB1234". An empty query matches every entry, which brings
            // back the full list. Each change builds a new adapter from the matches. If listData
            // is null or empty, the views are left as they are.
            try {
                String text = newText;
                text = text.toLowerCase();
                List<ModelVehicle> newList = new ArrayList<>();
                if (listData != null && !listData.isEmpty()) {
                    for (int i = 0; i < listData.size(); i++) {
                        String name = listData.get(i).getVehicleNo().toLowerCase();
                        if (name.contains(text)) {
                            newList.add(listData.get(i));
                            textViewNoData.setVisibility(View.GONE);
                        }
                    }
                    // When nothing matches, the list is hidden and the no-data text is shown in
                    // its place.
                    if (newList.size() != 0) {
                        adapterFuelVehicle = new AdapterFuelVehicle(FuelReportVehicle.this, newList);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(adapterFuelVehicle);
                        textViewNoData.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        textViewNoData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                // Any exception, such as a null vehicle number reaching toLowerCase, is only
                // printed, and the views keep their last state.
                ex.printStackTrace();
            }
            return true;
        }
    };

    // Hides the keyboard when a touch on a focused text field ends or moves outside its bounds
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        View w = getCurrentFocus();

        // Only a focused EditText is checked, on a finger lift or move; fields whose class lives
        // in android.webkit are skipped.
        if (w != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                && w instanceof EditText && !w.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Subtracting the view's screen position from the raw touch point gives the offset
            // inside the view, and adding getLeft/getTop moves that into the parent's coordinates
            // used below. For example, with left 20, screen x 100 and raw x 90: 90 + 20 − 100 =
            // 10, which is less than 20, so the touch counts as outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];
            if (x < w.getLeft() || x > w.getRight() || y < w.getTop() || y > w.getBottom()) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);

            }
        }
        // The event is always passed on, so the touch still reaches its target after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(event);
    }

    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_report_vehicle);

        toolbar = findViewById(R.id.toolbarEventVehicle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.txt_search_vehicle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        textViewNoData = findViewById(R.id.no_data);
        tracerDatabase = new TracerDatabase(this);
        // listVehicle is read once here from the Singleton; sendVehicleDataAllVehicle reads the
        // Singleton again on every call.
        listVehicle = Singleton.getInstance().getListOfHashMapVehicle();

        searchVehicle = findViewById(R.id.search);
        // setIconified(false) opens the search field at once instead of showing only the search
        // icon.
        searchVehicle.setIconified(false);
        searchVehicle.setQueryHint(getApplicationContext().getResources().getString(R.string.txt_search_vehicle));
         searchLayout = findViewById(R.id.searchLayout);
         // The search area stays hidden until a load decides whether there is anything to search.
         searchLayout.setVisibility(View.GONE);
        // The framework's close button is looked up by resource name so it can be hidden and given
        // its own click handling.
        int cancel_id = searchVehicle.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = (ImageView) searchVehicle.findViewById(cancel_id);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submitting an empty query makes the listener show all of listData; the reload
                // that follows rebuilds the list from storage.
                searchVehicle.setQuery("", true);
                sendVehicleDataAllVehicle();

            }
        });
        // The listener is attached before the first load, so typing before a load has stored data
        // leaves the views unchanged.
        searchVehicle.setOnQueryTextListener(onQueryextListener);
        sendVehicleDataAllVehicle();
    }




    /**
     * Rebuilds the shown list from storage and runs both when the screen opens and when the close
     * button is pressed. Both branches follow the same steps and differ only in where the vehicles
     * come from.
     */
    public void sendVehicleDataAllVehicle(){

        List<ModelVehicle> listVehicle = null;
        // The Singleton's map list, when present and non-empty, takes priority;
        // getAllVehicleListStatus turns it into ModelVehicle entries.
        if(Singleton.getInstance().getListOfHashMapVehicle() != null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty()){
            searchLayout.setVisibility(View.VISIBLE);
            listVehicle = tracerDatabase.getAllVehicleListStatus((ArrayList<HashMap<String, String>>) Singleton.getInstance().getListOfHashMapVehicle());
            listEnableGroup = new ArrayList<>();
            listEditGroup = tracerDatabase.getAllEditedFuelGroup();

            for(int i=0;i<listEditGroup.size();i++){
                ModelGroupEventEdit data = listEditGroup.get(i);
                // Only groups whose status is exactly the string "1" are counted as enabled.
                if(data.getgStatus().equals("1")){
                    ModelGroupEventEdit modelGroupEventEdit = new ModelGroupEventEdit();
                    modelGroupEventEdit.setgName(data.getgName());
                    modelGroupEventEdit.setgStatus(data.getgStatus());
                    modelGroupEventEdit.setgId(data.getgId());
                    listEnableGroup.add(modelGroupEventEdit);
                }
            }

            List<ModelVehicle> listVehicleRevise = new ArrayList<>();
            // The "All Vehicle" entry, with group and vehicle id "all", is added only when at
            // least one group is enabled. So the revised list is empty only when no group is
            // enabled. With one enabled group that has no vehicles, the list still holds just this
            // entry.
            if(listEnableGroup.size() >0){
                ModelVehicle modelVehicle = new ModelVehicle();
                modelVehicle.setGroupId("all");
                modelVehicle.setVehicleId("all");
                modelVehicle.setVehicleColor("#FFFFFF");
                modelVehicle.setVehicleNo("All Vehicle");
                listVehicleRevise.add(modelVehicle);
            }


            // The output is ordered by enabled group, then by vehicle order within each group. A
            // vehicle is added once for each enabled group entry whose id matches its group id.
            // Fresh ModelVehicle copies are added, not the loaded objects.
            for(int j=0;j<listEnableGroup.size();j++){
                ModelGroupEventEdit modelGroupEventEdit = listEnableGroup.get(j);
                for(int k=0;k<listVehicle.size();k++){
                    ModelVehicle modelVehicle = listVehicle.get(k);
                    if(modelGroupEventEdit.getgId().equals(modelVehicle.getGroupId())){
                        ModelVehicle model = new ModelVehicle();
                        model.setGroupId(modelVehicle.getGroupId());
                        model.setVehicleId(modelVehicle.getVehicleId());
                        model.setVehicleColor(modelVehicle.getVehicleColor());
                        model.setVehicleNo(modelVehicle.getVehicleNo());
                        listVehicleRevise.add(model);
                    }
                }
            }

            if(!listVehicleRevise.isEmpty()){
                // listData is replaced only here, so the search always filters the list that is
                // currently shown.
                listData = listVehicleRevise;
                searchLayout.setVisibility(View.VISIBLE);
                adapterFuelVehicle = new AdapterFuelVehicle(FuelReportVehicle.this, listVehicleRevise);
                recyclerView.setVisibility(View.VISIBLE);
                textViewNoData.setVisibility(View.GONE);
                textViewNoData.setVisibility(View.GONE);
                recyclerView.setAdapter(adapterFuelVehicle);
            }else{
                searchLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                // Reached only when no group is enabled, so the message asks the user to enable
                // groups.
                textViewNoData.setText("Please Enable Groups");
                textViewNoData.setVisibility(View.VISIBLE);
            }
        }else{
            // Fallback when the Singleton has no vehicles: they are read from the local database
            // and run through the same group filtering.
            searchLayout.setVisibility(View.VISIBLE);
            listVehicle = tracerDatabase.getAllVehicleListStatusDbStatus((ArrayList<ModelVehicle>) tracerDatabase.getVehicleDataFromDatabase());
            listEnableGroup = new ArrayList<>();
            listEditGroup = tracerDatabase.getAllEditedFuelGroup();

            for(int i=0;i<listEditGroup.size();i++){
                ModelGroupEventEdit data = listEditGroup.get(i);
                if(data.getgStatus().equals("1")){
                    ModelGroupEventEdit modelGroupEventEdit = new ModelGroupEventEdit();
                    modelGroupEventEdit.setgName(data.getgName());
                    modelGroupEventEdit.setgStatus(data.getgStatus());
                    modelGroupEventEdit.setgId(data.getgId());
                    listEnableGroup.add(modelGroupEventEdit);
                }
            }

            List<ModelVehicle> listVehicleRevise = new ArrayList<>();

            if(listEnableGroup.size() >0){
                ModelVehicle modelVehicle = new ModelVehicle();
                modelVehicle.setGroupId("all");
                modelVehicle.setVehicleId("all");
                modelVehicle.setVehicleColor("#FFFFFF");
                modelVehicle.setVehicleNo("All Vehicle");
                listVehicleRevise.add(modelVehicle);
            }

            for(int j=0;j<listEnableGroup.size();j++){
                ModelGroupEventEdit modelGroupEventEdit = listEnableGroup.get(j);
                for(int k=0;k<listVehicle.size();k++){
                    ModelVehicle modelVehicle = listVehicle.get(k);
                    if(modelGroupEventEdit.getgId().equals(modelVehicle.getGroupId())){
                        ModelVehicle model = new ModelVehicle();
                        model.setGroupId(modelVehicle.getGroupId());
                        model.setVehicleId(modelVehicle.getVehicleId());
                        model.setVehicleColor(modelVehicle.getVehicleColor());
                        model.setVehicleNo(modelVehicle.getVehicleNo());
                        listVehicleRevise.add(model);
                    }
                }
            }

            if(!listVehicleRevise.isEmpty()){
                listData = listVehicleRevise;
                searchLayout.setVisibility(View.VISIBLE);
                adapterFuelVehicle = new AdapterFuelVehicle(FuelReportVehicle.this, listVehicleRevise);
                recyclerView.setVisibility(View.VISIBLE);
                textViewNoData.setVisibility(View.GONE);
                textViewNoData.setVisibility(View.GONE);
                recyclerView.setAdapter(adapterFuelVehicle);
            }else{
                searchLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                textViewNoData.setText("Please Enable Groups");
                textViewNoData.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the back button.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
