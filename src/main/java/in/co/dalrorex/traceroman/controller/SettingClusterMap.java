/*
 * Shows three settings rows that each open a screen, and on leaving hands back the zoom and layer
 * as they are stored at that moment. The opened screens are started without a result;
 * finishWithSettings reads the preferences afresh instead.
 */
package in.co.dalrorex.traceroman.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceMapLayers;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceZoomLevel;

/**
 * Cluster-map settings, started by ClusterMap for request 11. Leaving it (back or up) returns
 * RESULT_OK with the stored zoom ("ZOOM_LEVEL", a float string) and layer ("LAYER", "1"-"4");
 * a value never stored is sent as null, which ClusterMap skips.
 */
public class SettingClusterMap extends AppCompatActivity {
    /**
     * Parallel with SCREENS by index: row i opens SCREENS[i], so both arrays keep the same length
     * and order.
     */
    private static final int[] LABELS = {
            R.string.txt_set_layer,
            R.string.txt_Set_Zoom_Level,
            R.string.txt_Set_Home_Location};
    private static final Class<?>[] SCREENS = {
            ClusterLayers.class,
            ClusterZoomLevel.class,
            EditHomeLocationZoom.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_cluster_map);
        Toolbar toolbar = findViewById(R.id.toolbar_setting_cluster_map);
        setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null after setSupportActionBar has installed the
        // toolbar.
        getSupportActionBar().setTitle(getResources().getString(R.string.setting_cluster_map_title));
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listSetting = findViewById(R.id.list_setting_cluster_map);
        String[] labels = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            labels[i] = getResources().getString(LABELS[i]);
        }
        listSetting.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        listSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // No result is asked for here; whatever the opened screen leaves in the
                // preferences is picked up by finishWithSettings.
                startActivity(new Intent(SettingClusterMap.this, SCREENS[position]));
            }
        });
    }

    private void finishWithSettings() {
        Intent intent = new Intent();
        // Read at the moment of leaving, so a change made in any opened screen is included.
        intent.putExtra("ZOOM_LEVEL", new SharePreferenceZoomLevel(this).getZoomLevel());
        intent.putExtra("LAYER", new SharePreferenceMapLayers(this).getMapLayers());
        // The result must be set before finish so that it is delivered to the caller.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so back and up both finish through
        // finishWithSettings and the caller always gets RESULT_OK from this screen.
        finishWithSettings();
    }
}
