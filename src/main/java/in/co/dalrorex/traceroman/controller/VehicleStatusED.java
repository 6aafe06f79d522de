/*
 * Shows the entries of the vehicle status table in a list and seeds that table on first use. When
 * the table count is zero, one row is added for every status in the settings table, holding the
 * value "1", the status string and the status id. Later opens keep whatever rows already exist.
 * The adapter is then built from the table rows after conversion by getVehicleStatusForAdapter.
 */
package in.co.dalrorex.traceroman.controller;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.Adapter.AdapterVehicleStatusEnableDisable;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelSetting;

import java.util.List;

public class VehicleStatusED extends AppCompatActivity {

    private Toolbar toolbar;

    private RecyclerView recyclerView;

    TracerDatabase tracerDatabase;

    AdapterVehicleStatusEnableDisable adapterVehicleStatusEnableDisable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_status);

        // Initializing toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_vehicle_status);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_Change_Vehicle_Status));

        tracerDatabase=new TracerDatabase(this);
         List<ModelSetting> modelSettings=tracerDatabase.getSettingFromDatabase();
         // Seeding runs only when the table is empty. For example, with three settings the first
         // open inserts three rows and later opens insert none, so statuses added to settings
         // after that first run are not added here.
         if(tracerDatabase.getCountVehicleStatusED()==0)
         {
             for(int i=0 ; i<modelSettings.size() ; i++)
             {
                 ModelSetting modelSetting=modelSettings.get(i);
                 tracerDatabase.addVehicleStatusED("1",modelSetting.getStatusString(), modelSetting.getStatusId());

             }
         }

        // Initializing recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycle_status);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The rows are read after seeding, so even the first open shows one entry per status.
        adapterVehicleStatusEnableDisable = new AdapterVehicleStatusEnableDisable(this,tracerDatabase.getVehicleStatusForAdapter(tracerDatabase.getVehicleStatusED()));
        recyclerView.setAdapter(adapterVehicleStatusEnableDisable);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow acts like the back button.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
