package in.co.dalrorex.traceroman.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.dalrorex.traceroman.R;

/**
 * Host of the "show path" picker, started by ClusterMap for request 9: first the vehicle list
 * (showpathVehicle_Fragment), then that vehicle's trips (showpath_trip_Fragment, on the back
 * stack). pathtrip_FR_Adapter sets RESULT_OK with the chosen trip and finishes this activity.
 */
public class ShowPath_search_Veh extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_path_search_veh);
        // Both fragments look this toolbar up in the activity and set its title.
        Toolbar toolbar = findViewById(R.id.toolbarEventVehicle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(getResources().getString(R.string.txt_tap_here));
        // As in VehicleDetailsSecond, a toolbar tap toggles the trip list's share/tour bar.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(new Intent("SHARE_DATA"));
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, showpathVehicle_Fragment.newInstance(this))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The trip list goes back to the vehicle list; the vehicle list closes without a result.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
