/*
 * Stores one string under the key Group in the GROUP_REQUEST preferences file; lastGroupStatus
 * returns it, or null if nothing was saved or the file was reset.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsSessionManagerGroup {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    public boolean status=false;
    int PRIVATE_MODE = 0;
    public static final String KEY_PREF_NAME = "GROUP_REQUEST";
    public static final String KEY_DAILY_PERFORM = "Group";
    public static final String KEY_DAILY_PERFORM_STATUS = "Group";
    public UtilsSessionManagerGroup(Context context){
        this.context =context;
        pref = this.context.getSharedPreferences(KEY_PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createSessionManagerGroup(String group){
        // Each call overwrites the previous group value and commits synchronously.
        editor.putString(KEY_DAILY_PERFORM, group);
        editor.commit();
    }
    public String lastGroupStatus(){
       return pref.getString(KEY_DAILY_PERFORM, null);
    }
    public boolean resetGroup(){
        // Clears all keys, then returns true when the Group key reads back as null.
        editor.clear();
        editor.commit();
        if (pref.getString(KEY_DAILY_PERFORM,null)==null)
            status=true;
        else
            status=false;

        return status;
    }
}
