/*
 * Saves a map zoom level as a string in the MAP_ZOOM_LEVEL preferences file; getZoomLevel returns
 * it unchanged, or null if none was saved, so callers do any number parsing.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceZoomLevel {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    public boolean status=false;
    int PRIVATE_MODE = 0;
    public static final String KEY_PREF_ZOOM_LAYERS = "MAP_ZOOM_LEVEL";
    public static final String KEY_MAP_ZOOM = "ZOOM";

    public SharePreferenceZoomLevel(Context context){
        this.context =context;
        pref = this.context.getSharedPreferences(KEY_PREF_ZOOM_LAYERS, PRIVATE_MODE);
        editor = pref.edit();


    }
    public void createSessionForMapZoomLevel(String zoom){
        // commit blocks until the value is written.
        editor.putString(KEY_MAP_ZOOM, zoom);
        editor.commit();
    }
    public String getZoomLevel(){
        return pref.getString(KEY_MAP_ZOOM, null);
    }
    public boolean resetMapLayers(){
        // Clears every key in this file and returns true when the zoom key has gone.
        editor.clear();
        editor.commit();
        if (pref.getString(KEY_MAP_ZOOM,null)==null)
            status=true;
        else
            status=false;

        return status;
    }
}
