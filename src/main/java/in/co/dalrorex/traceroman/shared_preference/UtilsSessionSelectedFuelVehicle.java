/*
 * Keeps the chosen vehicle string for fuel reports in a private SharedPreferences file of its own.
 * The constructor opens that file once and keeps one editor that all writes share. A save commits
 * at once. A reset clears every entry in the file and then confirms that the vehicle key is
 * missing.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsSessionSelectedFuelVehicle {

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context context;
    /**
     * Set only by the reset method, so it shows that method's last outcome.
     */
    public boolean status = false;

    int PRIVATE_MODE = 0;

    public static final String KEY_PREF_NAME = "FUEL_REPORT_VEHICLE";

    public static final String KEY_SELECTED_VEHICLE = "vehicle";

    public UtilsSessionSelectedFuelVehicle(Context context){

        this.context = context;
        pref = context.getSharedPreferences(KEY_PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createSessionSelectedFuelVehicle(String vehicle){

        editor.putString(KEY_SELECTED_VEHICLE, vehicle);

        editor.commit();

    }

    /**
     * Gives null when no vehicle has been saved or after a reset.
     */
    public String getLastSelectedFuelVehicle(){

        return  pref.getString(KEY_SELECTED_VEHICLE, null);

    }

    public boolean resetLastSelectedFuelVehicle(){

        editor.clear();

        editor.commit();;

        // Tests the cleared key directly, so true means a later read will also give null.
        if(pref.getString(KEY_SELECTED_VEHICLE, null) == null){

            status = true;
        }else {

            status = false;
        }

        return status;
    }
}
