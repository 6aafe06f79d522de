/*
 * Stores one string under a single key in its own SharedPreferences file and reads it back as the
 * last saved value. The constructor opens the file and creates one editor that every later write
 * reuses. Each write commits synchronously. A reset empties the whole file and then reports
 * whether the key is gone.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsSessionManagerMonthly {

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context context;
    /**
     * Result of the most recent reset. It stays false until a reset runs.
     */
    public boolean status = false;

    int PRIVATE_MODE = 0;

    public static final String KEY_PREF_NAME = "THIS_MONTH_REQUEST";

    public static final String KEY_THIS_MONTHLY_PERFORM = "thisMonthPerform";

    public UtilsSessionManagerMonthly(Context context){

        this.context = context;
        pref = context.getSharedPreferences(KEY_PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createSessionManagerMonthly(String fDate){

        editor.putString(KEY_THIS_MONTHLY_PERFORM,fDate);

        editor.commit();

    }

    /**
     * Gives null if nothing has been stored yet, or after a reset.
     */
    public String lastMonthlyPerformanceStatus(){

        return  pref.getString(KEY_THIS_MONTHLY_PERFORM, null);

    }

    public boolean resetMonthlyPerform(){

        editor.clear();

        editor.commit();;

        // Checks the key itself after the clear is committed, so the returned flag reflects what
        // the file now holds.
        if(pref.getString(KEY_THIS_MONTHLY_PERFORM, null) == null){

            status = true;
        }else {

            status = false;
        }

        return status;
    }
}
