/*
 * Reads the stored login details: getResponse opens a TracerDatabase on the given context and
 * returns the map from its getLoginDetails, also keeping it in a field.
 */
package in.co.dalrorex.traceroman.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class TracerDatabaseOperations {

    //region: Variables

    TracerDatabase database;

    /**
     * Holds the map from the last getResponse call; null until the first call.
     */
    HashMap<String, String> hashMapUserDetails = null;

    ArrayList<String> pieLabel;
    ArrayList<Float> pieCount;

    //endregion

    //region: public HashMap<String, String> getResponse(Context applicationContext)
    public HashMap<String, String> getResponse(Context applicationContext) {
        database = new TracerDatabase(applicationContext);
        hashMapUserDetails = new HashMap<>();
        hashMapUserDetails = database.getLoginDetails();
        return hashMapUserDetails;
    }

    //endregion
}
