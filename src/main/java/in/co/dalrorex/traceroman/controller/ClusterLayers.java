/*
 * Shows four radio buttons for the map type and stores the choice through SharePreferenceMapLayers
 * as a code: "1" normal, "2" satellite, "3" terrain, "4" hybrid. On start the stored code checks
 * the matching button, and when none is stored "1" is saved and normal is checked. The group's
 * change listener then replaces the stored code each time the user picks another type.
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
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceMapLayers;

public class ClusterLayers extends AppCompatActivity {
    private RadioGroup myRadioGroup;
    private RadioButton layerTerrain, layerHybrid, layerNormal, layerSatellite;
    Toolbar toolbar;
    private SharePreferenceMapLayers sharePreferenceMapLayers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cluster_layers);
        toolbar =findViewById(R.id.toolbar_map_layers);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_set_layer));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharePreferenceMapLayers = new SharePreferenceMapLayers(ClusterLayers.this);
        layerNormal = findViewById(R.id.radio_normal);
        layerSatellite = findViewById(R.id.radio_satellite);
        layerTerrain = findViewById(R.id.radio_terrain);
        layerHybrid = findViewById(R.id.radio_hybrid);
         toolbar=  findViewById(R.id.toolbar_map_layers);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myRadioGroup = findViewById(R.id.myRadioGroup);

        // In a right-to-left layout the terrain and hybrid buttons switch to RTL with end-aligned
        // text, otherwise to LTR with start-aligned text; the normal and satellite buttons are
        // left as laid out.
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

        // A stored code outside "1" to "4" leaves every button unchecked.
        if (sharePreferenceMapLayers.getMapLayers() != null) {
            if (sharePreferenceMapLayers.getMapLayers().equals("1")) {
                layerNormal.setChecked(true);            }
            else if (sharePreferenceMapLayers.getMapLayers().equals("2")) {
                layerSatellite.setChecked(true);
            }
           else if (sharePreferenceMapLayers.getMapLayers().equals("3")) {
                layerTerrain.setChecked(true);
            }
           else if (sharePreferenceMapLayers.getMapLayers().equals("4")) {
                layerHybrid.setChecked(true);
            }

        } else {
            // With no stored code, the store is reset and seeded with "1", so normal is checked by
            // default.
            sharePreferenceMapLayers.resetMapLayers();
            sharePreferenceMapLayers.createSessionForMapLayers("1");

            if (sharePreferenceMapLayers.getMapLayers().equals("1")){
                layerNormal.setChecked(true);
            }

        }



        // The listener is attached after the saved choice has been checked, so restoring that
        // choice does not write the store again.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radio_normal) {
                    // Each pick resets the stored value before writing the new code.
                    sharePreferenceMapLayers.resetMapLayers();
                    sharePreferenceMapLayers.createSessionForMapLayers("1");
                }
                else  if(checkedId == R.id.radio_satellite) {
                    sharePreferenceMapLayers.resetMapLayers();

                    sharePreferenceMapLayers.createSessionForMapLayers("2");
                }
                else if (checkedId == R.id.radio_terrain) {
                    sharePreferenceMapLayers.resetMapLayers();
                    sharePreferenceMapLayers.createSessionForMapLayers("3");
                }

                else if (checkedId == R.id.radio_hybrid) {
                    sharePreferenceMapLayers.resetMapLayers();
                    sharePreferenceMapLayers.createSessionForMapLayers("4");
                }
            }

        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }


}
