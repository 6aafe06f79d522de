/*
 * Holds a home location as two strings, a zoom level and a lat/long, in the HOME_MAP_ZOOM_LAT
 * preferences file; both are written together and each getter returns null until that write has
 * happened.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceZoomLevelHomeLocation {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    public boolean status=false;
    int PRIVATE_MODE = 0;
    public static final String KEY_PREF_ZOOM_LAYERS = "HOME_MAP_ZOOM_LAT";
    public static final String KEY_MAP_ZOOM = "HOME_ZOOM";
    public static final String KEY_MAP_LATLONG = "HOME_LATLNG";
    public static final String KEY_DAILY_PERFORM_STATUS = "monthlyPerformStatus";

    public SharePreferenceZoomLevelHomeLocation(Context context){
        this.context =context;
        pref = this.context.getSharedPreferences(KEY_PREF_ZOOM_LAYERS, PRIVATE_MODE);
        editor = pref.edit();


    }
    public void createSessionForMapZoomLevel(String zoom,String latLng){
        editor.putString(KEY_MAP_ZOOM, zoom);
        // Both puts go out in one commit, so the pair is saved together.
        editor.putString(KEY_MAP_LATLONG, latLng);
        editor.commit();
    }
    public String getZoomLevel(){
        return pref.getString(KEY_MAP_ZOOM, null);
    }
    public String getLatLng(){
        return pref.getString(KEY_MAP_LATLONG, null);
    }
    public boolean resetHomeLocation(){
        // Clearing removes zoom and lat/long alike; only the zoom key is checked, and after a
        // clear it is absent, so the result is true.
        editor.clear();
        editor.commit();
        if (pref.getString(KEY_MAP_ZOOM,null)==null)
            status=true;
        else
            status=false;

        return status;
    }
}
