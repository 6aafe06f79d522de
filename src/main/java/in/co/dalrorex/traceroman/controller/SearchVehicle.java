/*
 * Lists the user's vehicles and filters them by vehicle number as the user types in the toolbar
 * search. onCreate loads the full list once and shows it through an AdapterVehicleSearch. The list
 * comes from the shared Singleton vehicle maps when they hold entries, or from the TracerDatabase
 * otherwise. onCreateOptionsMenu then wires the search view to the query listener, which filters
 * that stored list into a new adapter on each text change. The list field is the state both steps
 * share, so filtering has something to work on only after onCreate has filled it.
 */
package in.co.dalrorex.traceroman.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.Adapter.AdapterVehicleSearch;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import java.util.ArrayList;
import java.util.List;

public class SearchVehicle extends AppCompatActivity {

    /**
     * Full vehicle list loaded in onCreate; searching never changes it, so each query filters from
     * the complete set again.
     */
    List<ModelVehicle> list;
    AdapterVehicleSearch adapterVehicleSearch;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    /**
     * Group id passed in the launching Intent under "global_group_id"; null when that extra is
     * absent.
     */
    public String global_gpId;
    TracerDatabase tracerDatabase;
    TextView textView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bottom_menu, menu);

        //Set up search view
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getApplicationContext().getResources().getString(R.string.txt_search_vehicle));

        // Attaches the filtering listener; the search box exists only once the options menu has
        // been created.
        search(searchView);
        return true;
    }

    private void search(SearchView searchView) {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; results
                // already update on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                try {
                    // Matching is a case-insensitive substring test on the vehicle number: a query
                    // "ab" matches "KA01AB1234". An empty query matches every vehicle, so clearing
                    // the box restores the full list.
                    String user_input = s.toLowerCase();
                    ArrayList<ModelVehicle> adapter_list = new ArrayList<>();

                    // With no loaded vehicles the view is left untouched, so the no-vehicle text
                    // is not shown in that case.
                    if (list != null && !list.isEmpty()) {

                        for (int i = 0; i < list.size(); i++) {

                            if ((list.get(i).getVehicleNo().toLowerCase()).contains(user_input)) {

                                adapter_list.add(list.get(i));
                                textView.setVisibility(View.GONE);
                            }
                        }

                        // Zero matches hides the list and shows the no-vehicle text; otherwise a
                        // fresh adapter over just the matches replaces the previous one.
                        if (adapter_list.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            adapterVehicleSearch = new AdapterVehicleSearch(SearchVehicle.this, adapter_list);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(adapterVehicleSearch);
                            textView.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_vehicle);

        Intent intentreceived = getIntent();
        global_gpId = intentreceived.getStringExtra("global_group_id");

        toolbar = findViewById(R.id.dateSelector);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.txt_search_vehicle));

        textView = findViewById(R.id.noVehicle);
        textView.setVisibility(View.GONE);

        tracerDatabase = new TracerDatabase(SearchVehicle.this);

        // Prefers the vehicle maps held in the Singleton, converted to models by the database
        // helper, and falls back to the stored vehicle table when they are null or empty; both
        // branches then set up the same recycler and adapter.
        if (Singleton.getInstance().getListOfHashMapVehicle() != null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty()) {

            list = tracerDatabase.getVehicleDataFromHashMap(Singleton.getInstance().getListOfHashMapVehicle());
            recyclerView = findViewById(R.id.rv_search);
            recyclerView.setLayoutManager(new LinearLayoutManager(SearchVehicle.this));
            recyclerView.setHasFixedSize(true);
            adapterVehicleSearch = new AdapterVehicleSearch(SearchVehicle.this, list);
            recyclerView.setAdapter(adapterVehicleSearch);

        } else {

            list = tracerDatabase.getOverAllVehicleDatabase();

            recyclerView = findViewById(R.id.rv_search);
            recyclerView.setLayoutManager(new LinearLayoutManager(SearchVehicle.this));
            recyclerView.setHasFixedSize(true);
            adapterVehicleSearch = new AdapterVehicleSearch(SearchVehicle.this, list);
            recyclerView.setAdapter(adapterVehicleSearch);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {

            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
