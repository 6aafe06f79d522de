/*
 * Lets the user pick one of four map types with radio buttons and stores the choice in
 * SharePreferenceVehicleMap as a code: "1" for normal, "2" for satellite, "3" for terrain or "4"
 * for hybrid. On open, the stored code checks its button; if nothing is stored, "1" is written and
 * the normal button is checked. Each later change in the radio group overwrites the stored code at
 * once, so there is no save step.
 */
package in.co.dalrorex.traceroman.controller;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceVehicleMap;

public class VehicleMapLayers extends AppCompatActivity {

    private Toolbar toolbarVehicleMap;
    private SharePreferenceVehicleMap sharePreferenceMapLayers;
    private RadioGroup myRadioGroup;
    private RadioButton layerNormal,layerSatellite,layerTerrain,layerHybrid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_map_layers);

        toolbarVehicleMap = findViewById(R.id.toolbarVehicleMap);
        setSupportActionBar(toolbarVehicleMap);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_map_layer));

        sharePreferenceMapLayers = new SharePreferenceVehicleMap(VehicleMapLayers.this);
        layerNormal = findViewById(R.id.radio_normal);
        layerSatellite = findViewById(R.id.radio_satellite);
        layerTerrain = findViewById(R.id.radio_terrain);
        layerHybrid = findViewById(R.id.radio_hybrid);
        myRadioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);

        // detect layout direction
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            Log.e("TAG","rtl");
            layerTerrain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            layerTerrain.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            layerHybrid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            layerHybrid.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }
        else {
            Log.e("TAG","ltr");
            layerTerrain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            layerTerrain.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            layerHybrid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            layerHybrid.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }

        // A stored value other than the four codes leaves every button unchecked.
        if(sharePreferenceMapLayers.getMapLayers()!=null){
            if(sharePreferenceMapLayers.getMapLayers().equals("1")){
                layerNormal.setChecked(true);
            }else  if(sharePreferenceMapLayers.getMapLayers().equals("2")){
                layerSatellite.setChecked(true);
            }else  if(sharePreferenceMapLayers.getMapLayers().equals("3")){
                layerTerrain.setChecked(true);
            }else  if(sharePreferenceMapLayers.getMapLayers().equals("4")){
                layerHybrid.setChecked(true);
            }
        }else {
            // No value is stored yet, so the default "1" is written and read back to check the
            // normal button.
            sharePreferenceMapLayers.resetMapLayers();
            sharePreferenceMapLayers.createSessionForMapLayers("1");
            if(sharePreferenceMapLayers.getMapLayers().equals("1")){
                layerNormal.setChecked(true);
            }
        }

        // The listener is attached after the saved choice is restored, so the setChecked calls
        // above do not trigger a write. Each branch clears the stored layer before writing the new
        // code; an unknown button id leaves storage unchanged.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId== R.id.radio_normal){
                    sharePreferenceMapLayers.resetMapLayers();
                    sharePreferenceMapLayers.createSessionForMapLayers("1");
                }else if(checkedId== R.id.radio_satellite){
                    sharePreferenceMapLayers.resetMapLayers();
                    sharePreferenceMapLayers.createSessionForMapLayers("2");
                }else if(checkedId== R.id.radio_terrain){
                    sharePreferenceMapLayers.resetMapLayers();
                    sharePreferenceMapLayers.createSessionForMapLayers("3");
                }else if(checkedId== R.id.radio_hybrid){
                    sharePreferenceMapLayers.resetMapLayers();
                    sharePreferenceMapLayers.createSessionForMapLayers("4");
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
