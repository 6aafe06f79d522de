/*
 * Holds the chosen vehicle string for event reports in a separate SharedPreferences file. Its key
 * text "vehicle" matches the fuel-report store, but the file name differs, so the two values stay
 * apart. The constructor opens the file and one reusable editor. Saves commit synchronously, and
 * reset clears everything and reports whether the key vanished.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsSessionSelectedVehicle {

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context context;
    /**
     * Result of the last reset, which stays false before any reset.
     */
    public boolean status = false;

    int PRIVATE_MODE = 0;

    public static final String KEY_PREF_NAME = "EVENT_REPORT_VEHICLE";

    public static final String KEY_SELECTED_VEHICLE = "vehicle";

    public UtilsSessionSelectedVehicle(Context context){

        this.context = context;
        pref = context.getSharedPreferences(KEY_PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createSessionSelectedVehicle(String vehicle){

        editor.putString(KEY_SELECTED_VEHICLE, vehicle);

        editor.commit();

    }

    public String getLastSelectedVehicle(){

        return  pref.getString(KEY_SELECTED_VEHICLE, null);

    }

    public boolean resetLastSelectedVehicle(){

        editor.clear();

        editor.commit();;

        // The key is re-read after the commit, so the flag reports the key's actual state.
        if(pref.getString(KEY_SELECTED_VEHICLE, null) == null){

            status = true;
        }else {

            status = false;
        }

        return status;
    }


}
