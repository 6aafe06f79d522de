/*
 * Lets the user choose a map zoom level by adjusting a Google map and saving the camera's current
 * zoom. onCreate sets up the toolbar, the login database and two preference stores, then asks the
 * map fragment for its map asynchronously. onMapReady keeps the map and places the camera from the
 * saved preferences, falling back to the login record. SaveClusterZoomLevel does nothing until
 * onMapReady has set mMap; after that it writes the zoom as a string and closes the screen.
 */
package in.co.dalrorex.traceroman.controller;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceZoomLevel;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceZoomLevelHomeLocation;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Implements OnMapReadyCallback so the map fragment can hand over its GoogleMap once the map has
 * loaded.
 */
public class ClusterZoomLevel extends AppCompatActivity implements OnMapReadyCallback {
    private Toolbar toolbar;
    /**
     * Zoom-only store; this screen writes it and onMapReady reads it back as a string.
     */
    private SharePreferenceZoomLevel sharePreferenceZoomLevel;
    /**
     * Home-location store, read here for a zoom and a "|"-separated latitude/longitude pair.
     */
    private SharePreferenceZoomLevelHomeLocation sharePreferenceZoomLevelHomeLocation;

    TracerDatabase tracerDatabase;
    /**
     * Stays null until onMapReady runs, which is why SaveClusterZoomLevel checks it.
     */
    GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cluster_zoom_level);
        toolbar = (Toolbar) findViewById(R.id.toolbarClusterZoom);
        setSupportActionBar(toolbar);
        tracerDatabase = new TracerDatabase(this);
        sharePreferenceZoomLevel = new SharePreferenceZoomLevel(this);
        sharePreferenceZoomLevelHomeLocation = new SharePreferenceZoomLevelHomeLocation(this);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_Set_Zoom_Level));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getFragmentManager();
        // In a fresh onCreate mMap is still null, so the fragment is always asked for its map and
        // the result arrives later in onMapReady.
        if (mMap == null) {
            // The layout must contain a SupportMapFragment with id clusterMap for this cast and
            // the getMapAsync call.
            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.clusterMap);
            supportMapFragment.getMapAsync(this);
        }
    }

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void SaveClusterZoomLevel(View view) {
        // A press before the map has loaded saves nothing and leaves the screen open.
        if (mMap == null) {
            return;
        }
        // The store is reset before the new zoom is written, and finish closes the screen only
        // after the write.
        sharePreferenceZoomLevel.resetMapLayers();
        // The float zoom is stored as text, e.g. 14.5f becomes "14.5", and onMapReady parses it
        // back with Float.parseFloat.
        sharePreferenceZoomLevel.createSessionForMapZoomLevel(String.valueOf(mMap.getCameraPosition().zoom));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        // The login record supplies the fallback position and zoom under the keys "latitude",
        // "longitude" and "zoomLevel".
        HashMap<String, String> loginDetails = tracerDatabase.getLoginDetails();

        // Cases are checked in order: with no zoom in either store, the login position and zoom
        // are used. If a home point is stored, it is used with the stored zoom or else the login
        // zoom. Otherwise the login position is used with the stored zoom or else the login zoom.
        if (sharePreferenceZoomLevelHomeLocation.getZoomLevel() == null && sharePreferenceZoomLevel.getZoomLevel() == null) {
            // With an empty or missing login record the camera is not moved and the map keeps its
            // default view.
            if (loginDetails != null && !loginDetails.isEmpty()) {
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(loginDetails.get("latitude")), Double.parseDouble(loginDetails.get("longitude")))).zoom(Float.parseFloat(loginDetails.get("zoomLevel"))).build();
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else if (sharePreferenceZoomLevelHomeLocation.getLatLng() != null) {
            // split takes a regex, and a bare "|" would match the empty string and split between
            // every character, so it is quoted; "12.9|77.6" gives ["12.9", "77.6"].
            String[] latlong = sharePreferenceZoomLevelHomeLocation.getLatLng().split(Pattern.quote("|"));
            if (sharePreferenceZoomLevel.getZoomLevel() != null) {
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(latlong[0]), Double.parseDouble(latlong[1])))
                        .zoom((Float.parseFloat(sharePreferenceZoomLevel.getZoomLevel()))).build();
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(latlong[0]), Double.parseDouble(latlong[1])))
                        .zoom((Float.parseFloat(loginDetails.get("zoomLevel")))).build();
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else {
            // Reached when a zoom is stored but no home point is; the login position supplies the
            // target.
            if (loginDetails != null && !loginDetails.isEmpty()) {
                if (sharePreferenceZoomLevel.getZoomLevel() != null) {
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(loginDetails.get("latitude")), Double.parseDouble(loginDetails.get("longitude")))).zoom(Float.parseFloat(sharePreferenceZoomLevel.getZoomLevel())).build();
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(loginDetails.get("latitude")), Double.parseDouble(loginDetails.get("longitude")))).zoom(Float.parseFloat(loginDetails.get("zoomLevel"))).build();
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        }

    }
}
