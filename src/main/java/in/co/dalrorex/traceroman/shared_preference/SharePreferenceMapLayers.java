/*
 * Keeps a single map-layer string in the private MAP_LAYERS preferences file, returning null until
 * one has been saved.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceMapLayers {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    public boolean status=false;
    int PRIVATE_MODE = 0;
    public static final String KEY_PREF_NAME = "MAP_LAYERS";
    public static final String KEY_MAP_LAYERS = "MAP";
    public SharePreferenceMapLayers(Context context){
        this.context=context;
        pref = this.context.getSharedPreferences(KEY_PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();


    }
    /**
     * Overwrites any earlier value; commit writes synchronously before returning.
     */
    public void createSessionForMapLayers(String map){
        editor.putString(KEY_MAP_LAYERS,map);
        editor.commit();
    }
    public String getMapLayers(){
        return pref.getString(KEY_MAP_LAYERS, null);
    }
    public boolean resetMapLayers(){
        // Removes all keys in the file, then returns true when the layer key reads back as null,
        // also storing that result in status.
        editor.clear();
        editor.commit();
        if (pref.getString(KEY_MAP_LAYERS,null)==null)
            status=true;
        else
            status=false;

        return status;
    }
}
