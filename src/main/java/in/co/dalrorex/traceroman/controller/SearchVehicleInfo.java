/*
 * Shows a list of vehicles in a RecyclerView, with four radio-button tabs that pick a status and a
 * toolbar SearchView that narrows the current list by vehicle number. onCreate binds the views,
 * highlights the first tab and loads status "1". sendVehicleData and sendVehicleDataAllVehicle
 * read from the Singleton's hash-map list when it is non-empty, otherwise from the database, and
 * store the result in listData. The search listener filters listData into a new adapter without
 * changing it, so search always works within the last loaded tab. onClick uses searchView, which
 * only onCreateOptionsMenu assigns.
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

import in.co.dalrorex.traceroman.Adapter.AdapterVehicleSearchVehicleInfo;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchVehicleInfo extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar;
    private TracerDatabase tracerDatabase;
    private RecyclerView recyclerView;
    private List<ModelVehicle> listOfVehicle;
    /**
     * Last list loaded by a tab; the search listener filters this list and never changes it.
     */
    List<ModelVehicle> listData;
    /**
     * Empty-state message, shown whenever the list is hidden.
     */
    TextView textView;
    private TextView textStatus;
    private RadioGroup radioGroupSort;
    private RadioButton radioMoving,radioStopped,radioIdle,radioAll;
    /**
     * Set to this in onCreate and used only to resolve colors.
     */
    private Context globalContext;
    /**
     * Assigned in onCreateOptionsMenu; onClick clears its query on every tab change.
     */
    SearchView searchView;
    /**
     * Replaced by a new adapter on every reload and on every search change that has matches.
     */
    AdapterVehicleSearchVehicleInfo adapterVehicleSearchCluster;
    LinearLayout linearLayout;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bottom_menu, menu);

        // The menu must define this search item, and its action view must be a SearchView for the
        // cast below.
        final MenuItem searchItem = menu.findItem(R.id.search);

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getResources().getString(R.string.txt_search_vehicle));
        // Attaches the filtering listener; until this runs, typing does not change the list.
        search(searchView);
        return true;
    }
    private void search(SearchView searchView) {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the default handling, since filtering already
                // happens as the text changes.
                return false;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Both sides are lowercased, so the match ignores case; for example "ka01"
                    // matches "KA01AB1234".
                    newText = newText.toLowerCase();
                    ArrayList<ModelVehicle>mListArrayList = new ArrayList<>();
                    // With nothing loaded, the query is ignored and the current view stays as it
                    // is.
                    if(listData != null && !listData.isEmpty()) {
                        for (int i = 0; i < listData.size(); i++) {
                            // Substring match; an empty query matches every vehicle, so clearing
                            // the search brings back the full tab list.
                            if ((listData.get(i).getVehicleNo().toLowerCase()).contains(newText)) {
                                mListArrayList.add(listData.get(i));
                                textView.setVisibility(View.GONE);
                            }
                        }
                        // No match hides the list and shows the message, keeping whatever text the
                        // message last held.
                        if (mListArrayList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            // The adapter gets the filtered copy, so later queries still start
                            // from the full listData.
                            adapterVehicleSearchCluster = new AdapterVehicleSearchVehicleInfo(SearchVehicleInfo.this, mListArrayList);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(adapterVehicleSearchCluster);
                            textView.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // True marks the text change as handled.
                return true;
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_vehicle_info);

        linearLayout = findViewById(R.id.tab_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_closest_vehicle);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was just installed; the up arrow it
        // shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_search_vehicle));
        textView = (TextView)findViewById(R.id.noVehicle);
        // Hidden until the first load decides whether anything is available.
        textView.setVisibility(View.GONE);
        textStatus =(TextView)findViewById(R.id.textStatus);

        tracerDatabase = new TracerDatabase(this);

        recyclerView = (RecyclerView)findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        globalContext = this;

        radioGroupSort = (RadioGroup)findViewById(R.id.radiogroup_sort);
        radioMoving = (RadioButton)findViewById(R.id.radioToday);
        radioStopped = (RadioButton)findViewById(R.id.radioYesterDay);
        radioIdle = (RadioButton)findViewById(R.id.radioWeek);
        radioAll = (RadioButton)findViewById(R.id.radioMonth);

        // All four tabs go through the single onClick handler in this activity.
        radioMoving.setOnClickListener(this);
        radioStopped.setOnClickListener(this);
        radioIdle.setOnClickListener(this);
        radioAll.setOnClickListener(this);
        // The Moving tab starts highlighted to match the initial load of status "1" below.
        radioMoving.setTextColor(Color.WHITE);
        radioMoving.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
        radioGroupSort.setBackgroundResource(R.drawable.round_border);
        linearLayout.setVisibility(View.VISIBLE);
        // The initial load runs before the options menu exists, so it does not touch searchView.
        sendVehicleData("1");
    }
    /**
     * Loads vehicles with the given status code ("1" for the Moving tab, "3" for Stopped, "2" for
     * Idle, as set in onClick). The Singleton list is used when it is non-empty, otherwise the
     * stored vehicle rows. Either result replaces listData and the adapter.
     */
    public void sendVehicleData(String status) {
        if (Singleton.getInstance().getListOfHashMapVehicle() != null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty()) {
            // The cast requires the Singleton to hold an ArrayList at runtime, or it throws
            // ClassCastException.
            listData = tracerDatabase.getAllVehicleListStatusHashMap((ArrayList<HashMap<String, String>>) Singleton.getInstance().getListOfHashMapVehicle(),status);
            if(listData !=null && !listData.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                adapterVehicleSearchCluster = new AdapterVehicleSearchVehicleInfo(this, (List<ModelVehicle>) listData);
                recyclerView.setAdapter(adapterVehicleSearchCluster);
            }else {
                recyclerView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("vehicles not available");
            }
        }
        else {
            // Fallback path: all stored vehicles are read first, then passed back with the status
            // for filtering.
            listData = tracerDatabase.getAllVehicleListStatusDb((ArrayList<ModelVehicle>) tracerDatabase.getVehicleDataFromDatabase(),status);
            if(listData != null && !listData.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                adapterVehicleSearchCluster = new AdapterVehicleSearchVehicleInfo(this, (List<ModelVehicle>) listData);
                recyclerView.setAdapter(adapterVehicleSearchCluster);
            }else {
                recyclerView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("vehicles not available");
            }
        }
    }
    /**
     * Loads every vehicle, with the same source choice as sendVehicleData but through the
     * overloads that take no status. This path does not check for an empty result, so the list
     * stays visible and the message stays hidden.
     */
    public void sendVehicleDataAllVehicle() {
        if (Singleton.getInstance().getListOfHashMapVehicle() != null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty()) {
            listData = tracerDatabase.getAllVehicleListStatusHashMap((ArrayList<HashMap<String, String>>) Singleton.getInstance().getListOfHashMapVehicle());
            adapterVehicleSearchCluster = new AdapterVehicleSearchVehicleInfo(this, (List<ModelVehicle>) listData);
            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            recyclerView.setAdapter(adapterVehicleSearchCluster);
        }
        else {
            listData = tracerDatabase.getAllVehicleListStatusDb((ArrayList<ModelVehicle>) tracerDatabase.getVehicleDataFromDatabase());
            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            adapterVehicleSearchCluster = new AdapterVehicleSearchVehicleInfo(this, (List<ModelVehicle>) listData);
            recyclerView.setAdapter(adapterVehicleSearchCluster);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id =item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate; the item is still passed to super
        // afterwards.
        if (id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Accent color used for the text of the tabs that are not selected.
        int color = ContextCompat.getColor(globalContext, R.color.colorAccent);
        // Each branch clears the search text without submitting it, then highlights the clicked
        // tab and resets the other three to transparent, then reloads listData.
        if (view == radioMoving) {
            searchView.setQuery("",false);
            searchView.clearFocus();
            radioMoving.setTextColor(Color.WHITE);
            radioMoving.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent ));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);
            radioStopped.setTextColor(color);
            radioStopped.setBackgroundColor(Color.TRANSPARENT);
            radioStopped.setButtonDrawable(R.drawable.round_border);
            radioIdle.setTextColor(color);
            radioIdle.setBackgroundColor(Color.TRANSPARENT);
            radioIdle.setButtonDrawable(R.drawable.round_border);
            radioAll.setTextColor(color);
            radioAll.setBackgroundColor(Color.TRANSPARENT);
            radioAll.setButtonDrawable(R.drawable.round_border);
            // Moving tab loads status "1", the same as the initial load in onCreate.
            sendVehicleData("1");
        }
        else if (view == radioStopped) {
            searchView.setQuery("",false);
            searchView.clearFocus();
            radioStopped.setTextColor(Color.WHITE);
            radioStopped.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);
            radioMoving.setTextColor(color);
            radioMoving.setBackgroundColor(Color.TRANSPARENT);
            radioMoving.setButtonDrawable(R.drawable.round_border);
            radioIdle.setTextColor(color);
            radioIdle.setBackgroundColor(Color.TRANSPARENT);
            radioIdle.setButtonDrawable(R.drawable.round_border);
            radioAll.setTextColor(color);
            radioAll.setBackgroundColor(Color.TRANSPARENT);
            radioAll.setButtonDrawable(R.drawable.round_border);
            // Stopped tab loads status "3".
            sendVehicleData("3");
        }
        else if (view == radioIdle) {
            searchView.setQuery("",false);
            searchView.clearFocus();
            radioIdle.setTextColor(Color.WHITE);
            radioIdle.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);
            radioMoving.setTextColor(color);
            radioMoving.setBackgroundColor(Color.TRANSPARENT);
            radioMoving.setButtonDrawable(R.drawable.round_border);
            radioStopped.setTextColor(color);
            radioStopped.setBackgroundColor(Color.TRANSPARENT);
            radioStopped.setButtonDrawable(R.drawable.round_border);
            radioAll.setTextColor(color);
            radioAll.setBackgroundColor(Color.TRANSPARENT);
            radioAll.setButtonDrawable(R.drawable.round_border);
            // Idle tab loads status "2".
            sendVehicleData("2");
        }
        else if (view == radioAll){
            searchView.setQuery("",false);
            searchView.clearFocus();
            radioAll.setTextColor(Color.WHITE);
            radioAll.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);
            radioMoving.setTextColor(color);
            radioMoving.setBackgroundColor(Color.TRANSPARENT);
            radioMoving.setButtonDrawable(R.drawable.round_border);
            radioStopped.setTextColor(color);
            radioStopped.setBackgroundColor(Color.TRANSPARENT);
            radioStopped.setButtonDrawable(R.drawable.round_border);
            radioIdle.setTextColor(color);
            radioIdle.setBackgroundColor(Color.TRANSPARENT);
            radioIdle.setButtonDrawable(R.drawable.round_border);
            // The All tab skips status filtering and uses the unfiltered loader.
            sendVehicleDataAllVehicle();
        }
    }
}
