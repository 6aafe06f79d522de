/*
 * Wraps one preferences file, TRACER_TOUR, which holds a single boolean that the setter writes and
 * the getter reads.
 */
package in.co.dalrorex.traceroman.shared_preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the "first time launch" flag that decides whether the welcome tour screens show.
 */
public class PrefManager {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    int PRIVATE_MODE = 0;
    public static final String KEY_PREF_NAME = "TRACER_TOUR";
    public static final String KEY_IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    /**
     * The editor is created here and committed later in setFirstTimeLaunch, which is why the lint
     * check is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    public PrefManager(Context context) {
        this.context = context;
        pref = this.context.getSharedPreferences(KEY_PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(KEY_IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously before returning; its boolean result is not used.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until
        // setFirstTimeLaunch(false) runs.
        return pref.getBoolean(KEY_IS_FIRST_TIME_LAUNCH, true);
    }
}
