/*
 * Persists one int, the home-screen index, in its own private preferences file, and reads it back
 * with 0 as the default when nothing is stored.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharePreferenceHomeScreen {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    public boolean status=false;
    int PRIVATE_MODE = 0;
    public static final String KEY_PREF_NAME = "Key_PREF_HOMESCREEN";
    public static final String KEY_HomeScreen = "homescreen_index";

    @SuppressLint("CommitPrefEdits")
    public SharePreferenceHomeScreen(Context context){
        this.context=context;
        pref = this.context.getSharedPreferences(KEY_PREF_NAME, PRIVATE_MODE);
        // One editor is kept and reused by every write; commit saves synchronously before
        // returning.
        editor = pref.edit();

    }
    public void createSessionForhomescreen(int group){
        editor.putInt(KEY_HomeScreen, group);
        Log.e("TAG","grouppp==="+group);
        editor.commit();// commit changes
    }
    public int getKEY_HomeScreen(){
        return pref.getInt(KEY_HomeScreen, 0);
    }
    public boolean resethomescreen(){
        // Clear wipes every key in this file, then the check reads the index key back: it is gone,
        // so the result is true.
        editor.clear();
        editor.commit();
        if (pref.getString(KEY_HomeScreen,null)==null)
            status=true;
        else
            status=false;

        return status;
    }
}
