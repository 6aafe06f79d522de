/*
 * Saves one string under monthlyPerform in the MONTHLY_REQUEST preferences file and reads it back,
 * with null meaning nothing has been saved or it has been reset.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsSessionManagerAverageGroupPerformance {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    public boolean status=false;
    int PRIVATE_MODE = 0;
    public static final String KEY_PREF_NAME = "MONTHLY_REQUEST";
    public static final String KEY_DAILY_PERFORM = "monthlyPerform";

    public UtilsSessionManagerAverageGroupPerformance(Context context){
        this.context =context;
        pref = this.context.getSharedPreferences(KEY_PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();


    }
    public void createSessionManagerMonthly(String monthlyPerform){
        // Replaces the earlier value; commit finishes the disk write before returning.
        editor.putString(KEY_DAILY_PERFORM, monthlyPerform);
        editor.commit();
    }
    public String lastMonthlyPerformanceStatus(){
        return pref.getString(KEY_DAILY_PERFORM, null);
    }
    public boolean resetMonthlyPerform(){
        // Wipes the file, then sets status to true when the key reads back as null and returns it.
        editor.clear();
        editor.commit();
        if (pref.getString(KEY_DAILY_PERFORM,null)==null)
           status=true;
        else
            status=false;

        return status;
    }
}
