/*
 * On a token refresh, it fetches the current Firebase instance ID token and stores it under
 * "regId" in the "ah_firebase" preferences, remembering the value stored there before. When the
 * new token is non-null and differs from a non-null earlier one, it clears the whole preferences
 * file and then writes the new token back, so "regId" is the only key left.
 */
package in.co.dalrorex.traceroman.firebase;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class UtilsFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = UtilsFirebaseInstanceIDService.class.getSimpleName();


    SharedPreferences pref;

    SharedPreferences.Editor editor;




    @Override
    public void onCreate() {
        super.onCreate();

    }



    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshToken = FirebaseInstanceId.getInstance().getToken();

        Log.e(TAG, "Firebase Token:->"+refreshToken);


        pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        // Null on the first refresh, because nothing has been stored yet.
        String previousRegId = pref.getString("regId", null);
        editor = pref.edit();
        editor.putString("regId",refreshToken);
        // commit() writes synchronously; the previous value was read before this write.
        editor.commit();

        // For a null token, putString with null acts as a remove of "regId", and the comparison
        // below is skipped.
        if (refreshToken != null) {

            pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
            String regid = previousRegId;


            // clear() wipes every key in "ah_firebase", including the "regId" written above, which
            // is why the token is written again afterwards.
            if (regid != null && !refreshToken.equals(regid)) {
                SharedPreferences pref1 = getSharedPreferences("ah_firebase", 0);
                pref1.edit().clear().commit();

                Log.e("Service", "refreshToken====" + refreshToken);
                pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
                editor = pref.edit();
                editor.putString("regId",refreshToken);
                editor.commit();
            }}

    }

}
