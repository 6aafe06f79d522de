/*
 * Remembers one selected date string in a dedicated SharedPreferences file so later screens can
 * reuse it. The constructor opens the file and builds one shared editor. Each save commits
 * immediately. Reset wipes the entire file and returns whether the date key now reads as absent.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsSessionPeriodSelector {

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context context;
    /**
     * Holds whatever the last reset reported; false until then.
     */
    public boolean status = false;

    int PRIVATE_MODE = 0;

    public static final String KEY_PREF_NAME = "EVENT_REPORT_DATE";

    public static final String KEY_SELECTED_DATE = "period";

    public UtilsSessionPeriodSelector(Context context){

        this.context = context;
        pref = context.getSharedPreferences(KEY_PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createSessionSelectedDate(String date){

        editor.putString(KEY_SELECTED_DATE, date);

        editor.commit();

    }

    /**
     * Gives null when no date has been saved or after a reset.
     */
    public String getLastSelectedSessionDate(){

        return  pref.getString(KEY_SELECTED_DATE, null);

    }

    public boolean resetLastSelectedSessionDate(){

        editor.clear();

        editor.commit();;

        // Reading the key back after the clear commits is what turns the wipe into a true/false
        // answer.
        if(pref.getString(KEY_SELECTED_DATE, null) == null){

            status = true;
        }else {

            status = false;
        }

        return status;
    }
}
