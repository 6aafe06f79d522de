/*
 * Shows the vehicle status colour settings from the local database in a list and keeps a network
 * icon in the toolbar current. Connectivity reaches getConnectionStatus from three sources: a
 * check in onCreate, the NoNet monitor callback, and a connectivity broadcast receiver that is
 * registered only while the activity is resumed. Each source maps to code 100 (online) or 101
 * (offline), which is stored in netWorkStatus and drawn by setActionIcon once the menu exists.
 * Tapping the icon toggles a tooltip showing the last group update time kept by the session
 * manager. A second, unexported receiver, also live only while resumed, shows "NOTE" broadcasts as
 * dialogs.
 */
package in.co.dalrorex.traceroman.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.keiferstone.nonet.Monitor;
import com.keiferstone.nonet.NoNet;
import com.tooltip.Tooltip;

import in.co.dalrorex.traceroman.Adapter.AdapterVehicleStatusColor;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerGroup;

public class VehicleStatusColor extends AppCompatActivity {

    private Toolbar toolbarVehicleStatusColor;

    private RecyclerView recyclerView;

    AdapterVehicleStatusColor adapterVehicleStatusColor;

    ConnectionDetector cd;

    TracerDatabase tracerDatabase;

    /**
     * Built on the first wifi tap and then replaced by a fresh, shown tooltip each time one is
     * opened. It is kept so that the next tap, or a switch back to online, can dismiss it.
     */
    Tooltip mTooltip;

    /**
     * Set in onCreateOptionsMenu and null until then. While it is null, setActionIcon does
     * nothing.
     */
    Menu mMenu;

    MyNetworkStatusReceiver receiver;

    UtilsSessionManagerGroup utilsSessionManagerGroup;

    /**
     * Holds the last code accepted by getConnectionStatus: 100 means online, 101 means offline,
     * and 0 means no event has arrived yet. The wifi tooltip responds only once this is 100 or
     * 101.
     */
    int netWorkStatus;
    /**
     * Connectivity broadcast action, used both to build intentFilter and to match incoming intents
     * in MyNetworkStatusReceiver.
     */
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    IntentFilter intentFilter;

    /**
     * Started in onCreate and stopped in onDestroy, so it reports events for the whole life of the
     * activity, not only while it is resumed.
     */
    private Monitor netMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_status_color);

        // Initializing toolbar
        toolbarVehicleStatusColor = (Toolbar) findViewById(R.id.toolbarVehicleStatusColor);
        setSupportActionBar(toolbarVehicleStatusColor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_vehicle_sts_color));

        cd = new ConnectionDetector(VehicleStatusColor.this);

        tracerDatabase = new TracerDatabase(this);

        // Initializing recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.rvVehicleStatusColor);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the settings read once here in onCreate.
        adapterVehicleStatusColor = new AdapterVehicleStatusColor(this,tracerDatabase.getSettingFromDatabase());
        recyclerView.setAdapter(adapterVehicleStatusColor);

        utilsSessionManagerGroup=new UtilsSessionManagerGroup(this);


        // Seeds the status before any event arrives. If the menu does not exist yet, only
        // netWorkStatus is set and the icon waits for a later status event.
        if (cd.isConnectingToInternet()) {
            getConnectionStatus(100);
        }


        netMonitor = NoNet.check(VehicleStatusColor.this)
                .callback(new Monitor.Callback() {
                    @Override
                    public void onConnectionEvent(int status) {

                        // Any status other than 100 or 101 is ignored by getConnectionStatus.
                        getConnectionStatus(status);
                    }
                }).start();

        // The filter and receiver are only built here. Registration happens in onResume, so
        // connectivity broadcasts are handled only while the activity is in the foreground.
        intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        receiver = new MyNetworkStatusReceiver();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wifi_menu, menu);
        // Kept so that setActionIcon can find the wifi item later. Status changes that arrive
        // before this point only update netWorkStatus.
        mMenu = menu;
        return true;
    }

    /**
     * Maps a status code to netWorkStatus and the toolbar icon. 100 shows the available icon and
     * dismisses any tooltip; 101 shows the unavailable icon. Any other value leaves both
     * untouched, so a call with 0 changes nothing.
     */
    public void getConnectionStatus(int value)
    {
        if(value==100)
        {
            netWorkStatus=100;
            setActionIcon(true);

        }
        else if(value==101)
        {
            netWorkStatus=101;
            setActionIcon(false);
        }
    }
    @Override
    protected void onResume() {

        // Both receivers are registered here and unregistered in onPause under the same null
        // checks, so each unregister call matches an earlier register. Unregistering a receiver
        // that was never registered throws.
        if(receiver!=null){
            registerReceiver(receiver, intentFilter);
        }

        if(broadcastReceiverNotification!=null){
            // Registered as not exported, so other apps cannot deliver "NOTE" broadcasts to it.
            ContextCompat.registerReceiver(this, broadcastReceiverNotification, new IntentFilter("NOTE"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        super.onResume();
    }
    @Override
    protected void onPause() {

        if(receiver!=null){
            unregisterReceiver(receiver);
        }
        if(broadcastReceiverNotification!=null){
            unregisterReceiver(broadcastReceiverNotification);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The monitor keeps running past onPause, so it is stopped here to end its callbacks once
        // the activity is gone.
        if (netMonitor != null) {
            netMonitor.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.wifi:
                // netWorkStatus starts at 0, so taps before the first status event do nothing.
                if(netWorkStatus==100||netWorkStatus==101) {

                    if(utilsSessionManagerGroup!=null) {

                        // A tooltip without text is built once so the isShowing checks below have
                        // an object to test. This placeholder is never shown itself.
                        if (mTooltip == null) {

                            ActionMenuItemView itemView = findViewById(R.id.wifi);
                            mTooltip = new Tooltip.Builder(itemView, R.style.Tooltip)
                                    .setDismissOnClick(true)
                                    .setGravity(Gravity.BOTTOM)
                                    .setCancelable(true)
                                    .setDismissOnClick(true)

                                    .build();
                        }
                        // Each branch toggles: a showing tooltip is dismissed, otherwise a new one
                        // is built with the current text and shown, replacing mTooltip. For
                        // example, a first tap with a saved time shows "Last Updated - " plus that
                        // time, and a second tap hides it.
                        if (utilsSessionManagerGroup.lastGroupStatus() != null) {
                            // show last updated time
                            if (mTooltip.isShowing()) {
                                mTooltip.dismiss();
                            } else {

                                ActionMenuItemView itemView = findViewById(R.id.wifi);
                                mTooltip = new Tooltip.Builder(itemView, R.style.Tooltip)
                                        .setDismissOnClick(true)
                                        .setGravity(Gravity.BOTTOM)
                                        .setText("Last Updated - " + utilsSessionManagerGroup.lastGroupStatus())
                                        .show();


                            }
                        } else {
                            if (mTooltip.isShowing()) {
                                mTooltip.dismiss();
                            } else {
                                ActionMenuItemView itemView = findViewById(R.id.wifi);
                                mTooltip = new Tooltip.Builder(itemView, R.style.Tooltip)
                                        .setDismissOnClick(true)
                                        .setGravity(Gravity.BOTTOM)
                                        .setText("Not updated yet")
                                        .show();
                            }
                        }
                    }
                }
                break;
        }
        // After the break, every item still goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void setActionIcon(boolean status){

        try
        {
            // Icon updates are skipped silently until the menu exists. Any exception here is
            // printed and swallowed, so a status event cannot crash the activity.
            if (mMenu != null) {
                final MenuItem actionMenuItemWifi = mMenu.findItem(R.id.wifi);

                if (mMenu != null) {
                    // Going online hides an open tooltip; going offline leaves it as it is.
                    if (status) {
                        actionMenuItemWifi.setIcon(R.drawable.ic_wifi_available);
                        if (mTooltip != null) { // dismiss if tool tip is showing...
                            mTooltip.dismiss();
                        }

                    } else {
                        actionMenuItemWifi.setIcon(R.drawable.ic_wifi_not_available);

                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Ignores the connectivity details carried in the intent and asks ConnectionDetector for the
     * current state instead, turning the answer into 100 or 101.
     */
    private class MyNetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            boolean CONNECTED = cd.isConnectingToInternet();

            if (action.equals(CONNECTIVITY_ACTION)) {
                if (CONNECTED) {
                    getConnectionStatus(100);
                } else {
                    getConnectionStatus(101);
                }
            }
        }
    }

    // broadcast receiver

    BroadcastReceiver broadcastReceiverNotification=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without a "MSG" extra are ignored. Otherwise the text is shown in a
            // dialog owned by this activity, which can only happen while it is resumed because the
            // receiver is unregistered in onPause.
            if(intent.getStringExtra("MSG")!=null)
            {
                AlertDialog.Builder build=new AlertDialog.Builder(VehicleStatusColor.this);
                build.setTitle("Tracer Notification");
                build.setMessage(intent.getStringExtra("MSG"));
                build.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).create().show();
            }

        }
    };

}
