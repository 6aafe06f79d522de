/*
 * Builds the vehicle picker for event reports: a list of vehicles that belong to groups switched
 * on in local storage, headed by an "All Vehicle" row, with a search box that filters it. onCreate
 * wires the toolbar, search view and list, then calls sendVehicleDataAllVehicle, which reads
 * vehicle status from the Singleton's cached list or, when that is empty, from TracerDatabase. The
 * list it builds is kept in listData, and the query listener filters that list on every keystroke.
 * The overridden dispatchTouchEvent hides the soft keyboard when a touch lands outside the focused
 * text field.
 */
package in.co.dalrorex.traceroman.controller;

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

import in.co.dalrorex.traceroman.Adapter.AdapterEventVehicle;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventReportVehicle extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TracerDatabase tracerDatabase;
    AdapterEventVehicle adapterEventVehicle;
    /**
     * Unfiltered list that the search listener filters; it is only assigned when
     * sendVehicleDataAllVehicle builds a non-empty list, so it stays null until then.
     */
    List<ModelVehicle> listData;
    private TextView textViewNoData;
    androidx.appcompat.widget.SearchView searchView;
    List<HashMap<String, String>> listVehicle;
    private SearchView searchVehicle;
    LinearLayout searchLayout;
    /**
     * Copies of the groups whose status is "1", rebuilt on every call to
     * sendVehicleDataAllVehicle; the loop order here sets the row order in the list.
     */
    List<ModelGroupEventEdit> listEnableGroup;
    List<ModelGroupEventEdit> listEditGroup;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        View view = getCurrentFocus();
        // Reacts to finger-up and move events only while an EditText (not a WebView-internal
        // field) has focus, so ordinary taps on other views still work.
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Maps the raw screen point into the field's parent coordinates so it can be compared
            // with getLeft/getRight. Example: field at screen x=100 with left=20 and a touch at
            // raw x=50 gives 50+20-100=-30, which is below 20, so the touch is outside and the
            // keyboard is hidden.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
        }
        // Always passes the event on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event);

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_report_vehicle);
        toolbar = findViewById(R.id.toolbarEventVehicle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.txt_search_vehicle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        textViewNoData = findViewById(R.id.no_data);
        tracerDatabase = new TracerDatabase(EventReportVehicle.this);

        listVehicle = Singleton.getInstance().getListOfHashMapVehicle();
        searchVehicle = findViewById(R.id.search);
        // Opens the search field expanded instead of as an icon.
        searchVehicle.setIconified(false);
        searchVehicle.setQueryHint(getApplicationContext().getResources().getString(R.string.txt_search_vehicle));
        searchLayout = findViewById(R.id.searchLayout);
        // Stays hidden until sendVehicleDataAllVehicle finds rows to show.
        searchLayout.setVisibility(View.GONE);
        // Looks up the framework's close button inside the SearchView by resource name, because it
        // has no public id in the app's R class.
        int id = searchVehicle.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = searchVehicle.findViewById(id);


        closeButton.setVisibility(View.GONE);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submitting an empty query also fires onQueryTextChange with "", which matches
                // every row; the rebuild below then replaces listData and the adapter with fresh
                // data.
                searchVehicle.setQuery("", true);
                sendVehicleDataAllVehicle();
            }
        });
        searchVehicle.setOnQueryTextListener(onQueryextListener);

        // Fills the list once on start; the close button is the only other caller shown here.
        sendVehicleDataAllVehicle();
    }

    /**
     * Both branches run the same steps and differ only in where vehicle status comes from. The
     * source is the Singleton's list when it holds entries, otherwise the vehicles stored in the
     * database. Only groups with status "1" are kept. Example: groups A(1), B(0), C(1) and
     * vehicles v1 in A, v2 in B, v3 in C give [All Vehicle, v1, v3].
     */
    public void sendVehicleDataAllVehicle() {
        if (Singleton.getInstance().getListOfHashMapVehicle() != null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty()) {

            searchLayout.setVisibility(View.VISIBLE);
            List<ModelVehicle> modelVehicleList = tracerDatabase.getAllVehicleListStatus((ArrayList<HashMap<String, String>>) Singleton.getInstance().getListOfHashMapVehicle());
            listEnableGroup = new ArrayList<>();
            listEditGroup = tracerDatabase.getAllEditedGroup();
            for (int i = 0; i < listEditGroup.size(); i++) {
                ModelGroupEventEdit modelGroupEventEdit = listEditGroup.get(i);
                // Groups with any status other than "1" are dropped, so their vehicles never
                // appear.
                if (modelGroupEventEdit.getgStatus().equals("1")) {
                    ModelGroupEventEdit modelGroupEventEdit1 = new ModelGroupEventEdit();
                    modelGroupEventEdit1.setgName(modelGroupEventEdit.getgName());
                    modelGroupEventEdit1.setgStatus(modelGroupEventEdit.getgStatus());
                    modelGroupEventEdit1.setgId(modelGroupEventEdit.getgId());
                    listEnableGroup.add(modelGroupEventEdit1);
                }
            }

            ArrayList<ModelVehicle> pojoGroupVehicleArrayList = new ArrayList<>();
            // The "All Vehicle" row is added whenever at least one group is on, even if no vehicle
            // matches. The list is therefore empty only when no group is on, which is the case the
            // "Please Enable Groups" text covers.
            if (listEnableGroup.size() > 0) {
                ModelVehicle modelVehicle1 = new ModelVehicle();
                modelVehicle1.setGroupId("all");
                modelVehicle1.setVehicleId("all");
                modelVehicle1.setVehicleColor("#FFFFFF");
                modelVehicle1.setVehicleNo("All Vehicle");
                pojoGroupVehicleArrayList.add(modelVehicle1);
            }
            // Outer loop over groups, inner over vehicles, so rows are grouped in group order. A
            // vehicle whose group id matches no enabled group is skipped.
            for (int i = 0; i < listEnableGroup.size(); i++) {
                ModelGroupEventEdit modelGroupEventEdit = listEnableGroup.get(i);
                for (int j = 0; j < modelVehicleList.size(); j++) {
                    ModelVehicle modelVehicle = modelVehicleList.get(j);
                    if (modelGroupEventEdit.getgId().equals(modelVehicle.getGroupId())) {
                        // Copies only group id, vehicle id, colour and number into a new object;
                        // other fields of the database model are not carried into the list.
                        ModelVehicle modelVehicle1 = new ModelVehicle();
                        modelVehicle1.setGroupId(modelVehicle.getGroupId());
                        modelVehicle1.setVehicleId(modelVehicle.getVehicleId());
                        modelVehicle1.setVehicleColor(modelVehicle.getVehicleColor());
                        modelVehicle1.setVehicleNo(modelVehicle.getVehicleNo());
                        pojoGroupVehicleArrayList.add(modelVehicle1);
                    }
                }
            }
            if (!pojoGroupVehicleArrayList.isEmpty()) {

                // The search listener filters this list, so it must be set before any query is
                // typed.
                listData = pojoGroupVehicleArrayList;
                searchLayout.setVisibility(View.VISIBLE);

                adapterEventVehicle = new AdapterEventVehicle(EventReportVehicle.this, pojoGroupVehicleArrayList);
                recyclerView.setVisibility(View.VISIBLE);
                textViewNoData.setVisibility(View.GONE);
                textViewNoData.setVisibility(View.GONE);
                recyclerView.setAdapter(adapterEventVehicle);

            } else {
                searchLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                textViewNoData.setText("Please Enable Groups");
                textViewNoData.setVisibility(View.VISIBLE);

            }
        } else {

            // Fallback used when the Singleton's list is null or empty; vehicle status is taken
            // from rows already stored in the database.
            searchLayout.setVisibility(View.VISIBLE);

            List<ModelVehicle> modelVehicleList = tracerDatabase.getAllVehicleListStatusDbStatus((ArrayList<ModelVehicle>) tracerDatabase.getVehicleDataFromDatabase());
            listEnableGroup = new ArrayList<>();
            listEditGroup = tracerDatabase.getAllEditedGroup();
            for (int i = 0; i < listEditGroup.size(); i++) {
                ModelGroupEventEdit modelGroupEventEdit = listEditGroup.get(i);
                if (modelGroupEventEdit.getgStatus().equals("1")) {
                    ModelGroupEventEdit modelGroupEventEdit1 = new ModelGroupEventEdit();
                    modelGroupEventEdit1.setgName(modelGroupEventEdit.getgName());
                    modelGroupEventEdit1.setgStatus(modelGroupEventEdit.getgStatus());
                    modelGroupEventEdit1.setgId(modelGroupEventEdit.getgId());
                    listEnableGroup.add(modelGroupEventEdit1);
                }
            }

            ArrayList<ModelVehicle> pojoGroupVehicleArrayList = new ArrayList<>();
            if (listEnableGroup.size() > 0) {
                ModelVehicle modelVehicle1 = new ModelVehicle();
                modelVehicle1.setGroupId("all");
                modelVehicle1.setVehicleId("all");
                modelVehicle1.setVehicleColor("#FFFFFF");
                modelVehicle1.setVehicleNo("All Vehicle");
                pojoGroupVehicleArrayList.add(modelVehicle1);
            }
            for (int i = 0; i < listEnableGroup.size(); i++) {
                ModelGroupEventEdit modelGroupEventEdit = listEnableGroup.get(i);
                for (int j = 0; j < modelVehicleList.size(); j++) {
                    ModelVehicle modelVehicle = modelVehicleList.get(j);
                    if (modelGroupEventEdit.getgId().equals(modelVehicle.getGroupId())) {
                        ModelVehicle modelVehicle1 = new ModelVehicle();
                        modelVehicle1.setGroupId(modelVehicle.getGroupId());
                        modelVehicle1.setVehicleId(modelVehicle.getVehicleId());
                        modelVehicle1.setVehicleColor(modelVehicle.getVehicleColor());
                        modelVehicle1.setVehicleNo(modelVehicle.getVehicleNo());
                        pojoGroupVehicleArrayList.add(modelVehicle1);
                    }
                }
            }
            if (!pojoGroupVehicleArrayList.isEmpty()) {

                listData = pojoGroupVehicleArrayList;
                searchLayout.setVisibility(View.VISIBLE);

                adapterEventVehicle = new AdapterEventVehicle(EventReportVehicle.this, pojoGroupVehicleArrayList);
                recyclerView.setVisibility(View.VISIBLE);
                textViewNoData.setVisibility(View.GONE);
                textViewNoData.setVisibility(View.GONE);
                recyclerView.setAdapter(adapterEventVehicle);

            } else {
                searchLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                textViewNoData.setText("Please Enable Groups");
                textViewNoData.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the adapter on every text change from the rows in listData whose vehicle number
     * contains the query, ignoring case. Example: "ka" keeps "KA01AB1234" but not "MH02"; "all"
     * keeps the "All Vehicle" row.
     */
    SearchView.OnQueryTextListener onQueryextListener = new SearchView.OnQueryTextListener() {


        @Override

        public boolean onQueryTextChange(String newText) {

            try {
                newText = newText.toLowerCase();
                ArrayList<ModelVehicle> modelList = new ArrayList<>();
                // Before any data has loaded, typing changes nothing on screen.
                if (listData != null && !listData.isEmpty()) {

                    for (int i = 0; i < listData.size(); i++) {
                        if (listData.get(i).getVehicleNo().toLowerCase().contains(newText)) {
                            modelList.add(listData.get(i));
                            textViewNoData.setVisibility(View.GONE);
                        }
                    }
                    // No match hides the list and shows the no-data text with whatever text it
                    // last held.
                    if (modelList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        textViewNoData.setVisibility(View.VISIBLE);
                    } else {
                        adapterEventVehicle = new AdapterEventVehicle(EventReportVehicle.this, modelList);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(adapterEventVehicle);
                        textViewNoData.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true marks the text change as handled.
            return true;

        }


        @Override

        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling, because
            // filtering already happens as the user types.
            return false;
        }


    };
}
