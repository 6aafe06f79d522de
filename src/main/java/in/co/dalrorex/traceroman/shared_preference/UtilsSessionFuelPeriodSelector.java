/*
 * Remembers the last selected fuel-report period as a string in the FUEL_REPORT_DATE preferences,
 * returning null until one is saved.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsSessionFuelPeriodSelector {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    public boolean status=false;
    int PRIVATE_MODE = 0;
    public static final String KEY_PREF_NAME = "FUEL_REPORT_DATE";
    public static final String KEY_SELECTED_DATE = "period";
    public UtilsSessionFuelPeriodSelector(Context context){
        this.context =context;
        pref = this.context.getSharedPreferences(KEY_PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();


    }
    public void createSessionSelectedDateFuel(String date){
        // The value is stored as given, with no date parsing; each call replaces the previous one.
        editor.putString(KEY_SELECTED_DATE, date);
        editor.commit();
    }
    public String getLastSelectedSessionDateFuel(){
        return pref.getString(KEY_SELECTED_DATE, null);
    }
    public boolean resetLastSelectedSessionDateFuel(){
        // Clears all keys in the file, then confirms the period key is gone, returning true in
        // that case.
        editor.clear();
        editor.commit();
        if (pref.getString(KEY_SELECTED_DATE,null)==null)
            status=true;
        else
            status=false;

        return status;
    }
}
