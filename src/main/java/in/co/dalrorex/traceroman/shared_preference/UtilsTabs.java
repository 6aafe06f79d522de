/*
 * Saves the current tab as a string in a dedicated SharedPreferences file and hands it back on
 * request. One editor, created in the constructor, serves every write. Each write commits
 * immediately. Resetting clears the whole file and answers whether the tab key is now absent.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsTabs {

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context context;
    /**
     * Last reset result; false before any reset.
     */
    public boolean status = false;

    int PRIVATE_MODE = 0;

    public static final String KEY_PREF_NAME = "TABS_REQUEST";

    public static final String KEY_DAILY_PERFORM = "Tabs";

    public UtilsTabs(Context context){

        this.context = context;
        pref = context.getSharedPreferences(KEY_PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createSelectedTabs(String tab){

        editor.putString(KEY_DAILY_PERFORM,tab);

        editor.commit();

    }

    /**
     * Gives null if no tab has been saved, or once the file has been reset.
     */
    public String getStatusOfTab(){

        return  pref.getString(KEY_DAILY_PERFORM, null);

    }

    public boolean resetTabStatus(){

        editor.clear();

        editor.commit();;

        if(pref.getString(KEY_DAILY_PERFORM, null) == null){

            status = true;
        }else {

            status = false;
        }

        return status;
    }
}
