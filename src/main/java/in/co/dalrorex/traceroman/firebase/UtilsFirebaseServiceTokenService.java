/*
 * A started service that, one second after each start, reads the token under "regId" in
 * "ah_firebase". If both that token and the static DashBoard.instancedashBoard are non-null, it
 * hands the token to that screen's GotoUpdateDevideId. It then repeats every 30 seconds until it
 * is destroyed. All runs go through one Handler, and a restart cancels the pending run first, so
 * only one loop is active.
 */
package in.co.dalrorex.traceroman.firebase;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import in.co.dalrorex.traceroman.controller.DashBoard;

import java.util.HashMap;

public class UtilsFirebaseServiceTokenService extends Service {
    private static final String TAG = "RefreshService";

    /**
     * The no-argument Handler binds to the thread that creates the service, so the runs happen on
     * the main thread and may touch the activity.
     */
    private final Handler handler = new Handler();

    Intent intent;
    DashBoard activityDashBoard;

    public static final String BROADCAST_ACTION = "com.example.lems.androidevent";

    public String token = "";

    String firebase_id="";

    HashMap<String, String> userinfo = new HashMap<String, String>();

    SharedPreferences pref;

    public void onCreate() {
        token = userinfo.get("token");
        intent = new Intent(BROADCAST_ACTION);
    }

    @Override
    public void onStart(Intent intent, int startId) {

        // Without this, each further start would add a second loop running alongside the first.
        handler.removeCallbacks(sendUpdatesToUI);

        // 1 second
        handler.postDelayed(sendUpdatesToUI, 1000);
    }




    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            DisplayLoggingInfo();
            // The runnable reschedules itself, so the loop only ends through onDestroy.
            handler.postDelayed(this, 30000); // 30 seconds
        }
    };

    private void DisplayLoggingInfo() {
        Log.e(TAG, "Firebase Service Start");
        // Read on every run, because the screen may have been created or cleared since the last
        // one.
        activityDashBoard = DashBoard.instancedashBoard;

        pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        firebase_id = pref.getString("regId", null);
        Log.e(TAG, "Firebase id====" + firebase_id);

        // Nothing is sent until a token has been stored and the dashboard exists; the check is
        // repeated every 30 seconds.
        if (activityDashBoard != null && firebase_id != null) {
            activityDashBoard.GotoUpdateDevideId(firebase_id);
        }

    }

    public void onDestroy() {
        // Stops the self-rescheduling runnable; without it, posts would continue after the service
        // ends.
        handler.removeCallbacks(sendUpdatesToUI);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Null means the service can only be started, not bound.
        return null;
    }
}
