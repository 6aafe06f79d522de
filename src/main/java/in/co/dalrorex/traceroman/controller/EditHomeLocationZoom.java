/*
 * Lets the user set a home location and zoom by panning and zooming a Google map. Saving writes
 * the camera zoom to the zoom store and writes the zoom plus the centre of the visible region, as
 * "lat|lng", to the home-location store. onMapReady keeps the map and places the camera from those
 * stores, falling back to the login record. getLatLongZoom does nothing until the map has loaded.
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
public class EditHomeLocationZoom extends AppCompatActivity implements OnMapReadyCallback {
    private Toolbar toolbar;
    /**
     * Null until onMapReady runs; getLatLongZoom checks it before reading the camera.
     */
    GoogleMap mMap;
    private LatLng latlng;
    /**
     * Holds the home-location store (SharePreferenceZoomLevelHomeLocation) despite its field name;
     * zoomLevel below holds the zoom-only store.
     */
    SharePreferenceZoomLevelHomeLocation sharePreferenceZoomLevel;
    TracerDatabase tracerDatabase;
    SharePreferenceZoomLevel zoomLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_home_location_zoom);
        toolbar = (Toolbar) findViewById(R.id.toolbar_editHomeLocation);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_Set_Home_Location));
        tracerDatabase = new TracerDatabase(this);
        sharePreferenceZoomLevel = new SharePreferenceZoomLevelHomeLocation(this);
        zoomLevel = new SharePreferenceZoomLevel(this);
        getFragmentManager();
        // mMap is null in a fresh onCreate, so the map is always requested here and arrives in
        // onMapReady.
        if (mMap == null) {
            // Needs a SupportMapFragment with id clusterMap in this screen's layout.
            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.clusterMap);
            supportMapFragment.getMapAsync(this);
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and returns without saving if the map has
     * not loaded.
     */
    public void getLatLongZoom(View view) {
        if (mMap == null) {
            return;
        }
        // Both stores are reset before anything is written, and the screen closes only after both
        // writes.
        sharePreferenceZoomLevel.resetHomeLocation();
        zoomLevel.resetMapLayers();
        // The same zoom string, e.g. "12.0", goes to both stores.
        zoomLevel.createSessionForMapZoomLevel(String.valueOf(mMap.getCameraPosition().zoom));
        // The centre of the visible bounds; bounds from latitude 10 to 12 and longitude 76 to 78
        // give 11, 77.
        latlng = mMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
        // Saved as latitude + "|" + longitude, e.g. "11.0|77.0", which onMapReady splits back on a
        // quoted "|".
        sharePreferenceZoomLevel.createSessionForMapZoomLevel(String.valueOf(mMap.getCameraPosition().zoom), latlng.latitude + "|" + latlng.longitude);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        googleMap.getUiSettings().setCompassEnabled(true);
        // The login record gives the fallback "latitude", "longitude" and "zoomLevel" values.
        HashMap<String, String> loginDetails = tracerDatabase.getLoginDetails();

        // With no zoom in either store the login position and zoom are used. If a home point is
        // stored, it is used with the stored zoom or else the login zoom. Otherwise the login
        // position is used with the stored zoom or else the login zoom.
        if (sharePreferenceZoomLevel.getZoomLevel() == null && zoomLevel.getZoomLevel() == null) {
            if (loginDetails != null && !loginDetails.isEmpty()) {
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(loginDetails.get("latitude")), Double.parseDouble(loginDetails.get("longitude")))).zoom(Float.parseFloat(loginDetails.get("zoomLevel"))).build();
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else if (sharePreferenceZoomLevel.getLatLng() != null) {
            // The split pattern is quoted because a bare "|" in a regex would split between every
            // character.
            String[] latlong = sharePreferenceZoomLevel.getLatLng().split(Pattern.quote("|"));
            if (zoomLevel.getZoomLevel() != null) {
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(latlong[0]), Double.parseDouble(latlong[1])))
                        .zoom((Float.parseFloat(zoomLevel.getZoomLevel()))).build();
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(latlong[0]), Double.parseDouble(latlong[1])))
                        .zoom((Float.parseFloat(loginDetails.get("zoomLevel")))).build();
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else {
            // Reached when a zoom is stored but no home point is; with an empty or missing login
            // record the camera is left where it is.
            if (loginDetails != null && !loginDetails.isEmpty()) {
                if (zoomLevel.getZoomLevel() != null) {
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(loginDetails.get("latitude")), Double.parseDouble(loginDetails.get("longitude")))).zoom(Float.parseFloat(zoomLevel.getZoomLevel())).build();
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(loginDetails.get("latitude")), Double.parseDouble(loginDetails.get("longitude")))).zoom(Float.parseFloat(loginDetails.get("zoomLevel"))).build();
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }


            }
        }
    }

}
