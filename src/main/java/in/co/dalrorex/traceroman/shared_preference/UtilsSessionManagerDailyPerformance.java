/*
 * Keeps one string under DailyAvgPerform in the DAILY_AVG_REQUEST file, a separate file from
 * UtilsSessionManagerDaily's, so the two values are stored independently.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsSessionManagerDailyPerformance {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    public boolean status=false;
    int PRIVATE_MODE = 0;
    public static final String KEY_PREF_NAME = "DAILY_AVG_REQUEST";
    public static final String KEY_DAILY_PERFORM = "DailyAvgPerform";

    public UtilsSessionManagerDailyPerformance(Context context){
        this.context =context;
        pref = this.context.getSharedPreferences(KEY_PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createSessionManagerDailyStatus(String dailyPerform){
        // Replaces the stored value; commit writes it before the call returns.
        editor.putString(KEY_DAILY_PERFORM, dailyPerform);
        editor.commit();
    }
    public String lastDailyPerformanceStatus(){
       return pref.getString(KEY_DAILY_PERFORM, null);
    }
    public boolean resetDailyPerform(){
        // Clears the file, then reports true when the key is absent, also leaving that result in
        // status.
        editor.clear();
        editor.commit();
        if (pref.getString(KEY_DAILY_PERFORM,null)==null)
            status=true;
        else
            status=false;

        return status;
    }
}
