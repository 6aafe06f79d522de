/*
 * Remembers the last message ID as a string in the private NOTE_DATA preferences, so
 * getLastMessageID returns null until createMessageId has run once.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceNotificationId {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    public boolean status=false;
    int PRIVATE_MODE = 0;
    public static final String KEY_PREF_NOTE_DATA = "NOTE_DATA";
    public static final String KEY_NOTE = "NOTE_ID";
    public SharePreferenceNotificationId(Context context){
        this.context =context;
        pref = this.context.getSharedPreferences(KEY_PREF_NOTE_DATA, PRIVATE_MODE);
        editor = pref.edit();


    }
    /**
     * Each call replaces the single stored ID; commit writes synchronously.
     */
    public void createMessageId(String messageId){
        editor.putString(KEY_NOTE, messageId);
        editor.commit();
    }
    public String getLastMessageID(){
        return pref.getString(KEY_NOTE, null);
    }
    public boolean resetPreviousMsgID(){
        // Clears the whole file; status becomes true when the ID no longer reads back.
        editor.clear();
        editor.commit();
        if (pref.getString(KEY_NOTE,null)==null)
            status=true;
        else
            status=false;

        return status;
    }
}
