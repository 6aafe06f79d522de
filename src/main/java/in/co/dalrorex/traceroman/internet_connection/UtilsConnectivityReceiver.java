/*
 * On each broadcast it checks the active network itself rather than reading the intent, and
 * forwards the result to the static listener if one is set.
 */
package in.co.dalrorex.traceroman.internet_connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each connectivity change on to the one listener App.setConnectivityListener last set.
 */
public class UtilsConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so shared by every receiver instance; while it is null, changes are dropped.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = new ConnectionDetector(context).isConnectingToInternet();
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
