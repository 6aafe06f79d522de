/*
 * Shows one vehicle's detail screen, with a bottom bar that swaps a map, info or trip fragment
 * into one frame, all built from the launching intent's extras. A connectivity check, a NoNet
 * monitor and a connectivity broadcast receiver all route into getConnectionStatus, which records
 * the state and swaps the toolbar wifi icon. While offline, the info and trip tabs are greyed and
 * disabled, and leaving offline from those tabs forces the map back. A local "ACTION_GROUPDATA"
 * broadcast copies fresh vehicle lists into Singleton and re-announces them as "DATA_REFRESH".
 * Receivers are registered in onResume and unregistered in onPause, so those two must stay paired.
 */
package in.co.dalrorex.traceroman.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.keiferstone.nonet.Monitor;
import com.keiferstone.nonet.NoNet;
import com.tooltip.Tooltip;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.common.SnackPopUpView;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.internet_connection.UtilsConnectivityReceiver;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerGroup;

import java.util.ArrayList;

public class VehicleDetailsSecond extends AppCompatActivity implements UtilsConnectivityReceiver.ConnectivityReceiverListener {

    private Toolbar toolbar;
    String vehicleNo, groupName,driverName;
    public UtilsSessionManagerGroup utilsSessionManagerGroup;
    /**
     * When true, the next offline connectivity broadcast only clears this flag instead of forcing
     * the map tab back and disabling the other tabs.
     */
    public boolean isShareEnable=false;
    BottomNavigationView bottomNavigationView;
    ConnectionDetector cd;
    private RelativeLayout relativeLayout;
    String statusString,statusColor, location, vehicleLocationDirection, currentDateTime, vehicleId,driverMobNo;
    Double latitude,longitude;
    private Menu mMenu;
    private Tooltip mTooltip;
    IntentFilter intentFilter;
    /**
     * Matches the platform's connectivity-change broadcast action; MyNetworkStatusReceiver
     * compares incoming actions against it.
     */
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    MyNetworkStatusReceiver receiver;
    private Monitor netMonitor;
    /**
     * Stays 0 until the first getConnectionStatus call, then holds 100 (online) or 101 (offline);
     * the wifi menu handler shows its tooltip only once it is 100 or 101.
     */
    int netWorkStatus = 0;
    int fragmentStatus = 0;
    // 0 for map, 1 for info, 2 for trip

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details_second);

        toolbar = findViewById(R.id.toolbar_vehicle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("VEHICLE_NO"));
        getSupportActionBar().setSubtitle(getResources().getString(R.string.txt_tap_here));

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        utilsSessionManagerGroup = new UtilsSessionManagerGroup(VehicleDetailsSecond.this);
        cd = new ConnectionDetector(this);
        vehicleNo = getIntent().getStringExtra("VEHICLE_NO");
        groupName = getIntent().getStringExtra("GROUP_NAME");
        driverName = getIntent().getStringExtra("DRV_NAME");
        relativeLayout = findViewById(R.id.activity_main);

        statusString = getIntent().getStringExtra("tplStatusString");
        statusColor = getIntent().getStringExtra("tplStatusColor");
       location = getIntent().getStringExtra("tplLocationStering");
        vehicleLocationDirection = getIntent().getStringExtra("tplLocationDirection");
        currentDateTime = getIntent().getStringExtra("tplCurrentDateTime");
        vehicleId = getIntent().getStringExtra("tplVehicleId");
        driverMobNo = getIntent().getStringExtra("tlpDriverMobNo");
        // Both coordinate extras must be present and numeric, because parseDouble throws on a null
        // or malformed string and onCreate would stop here.
        latitude = Double.parseDouble(getIntent().getStringExtra("tplVehicleLatitude"));
        longitude = Double.parseDouble(getIntent().getStringExtra("tplVehicleLongitude"));

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment selectedFragment = null;

                switch (item.getItemId()) {
                    case R.id.menu_map:
                        // Only refreshes the wifi icon, because the map tab opens whether or not
                        // the device is online.
                        if (cd.isConnectingToInternet()) {
                            getConnectionStatus(100);
                        } else {
                            getConnectionStatus(101);
                        }
                        fragmentStatus = 0;
                        // Builds a new MapFragment from the stored extras, passing this activity
                        // as the last argument.
                        selectedFragment = MapFragment.newInstance(String.valueOf(latitude), String.valueOf(longitude), vehicleLocationDirection, statusColor, driverName, vehicleNo, driverMobNo, currentDateTime, vehicleId,location,statusString,VehicleDetailsSecond.this);
                        break;

                    case R.id.menu_info:
                        // Info and trip open only while online; offline, selectedFragment stays
                        // null, so the listener returns false and the tab is not shown as
                        // selected.
                        if (cd.isConnectingToInternet()) {
                            getConnectionStatus(100);
                            fragmentStatus = 1;
                            selectedFragment = FragmentVehicleInfo.newInstance(vehicleId);
                        }
                        break;
                    case R.id.menu_summery:
                        if (cd.isConnectingToInternet()) {
                            getConnectionStatus(100);
                            fragmentStatus = 2;
                            selectedFragment = TripFragment.newInstance(vehicleId);
                        }
                        break;
                }
                // Returning false tells BottomNavigationView to keep the previous selection, so a
                // tap that builds no fragment leaves both the frame and the highlighted tab
                // unchanged.
                if (selectedFragment == null) {
                    return false;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, selectedFragment);
                transaction.commit();

                return true;
            }
        });

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses an open wifi tooltip first, so it does not stay over the screen while
                // the "SHARE_DATA" broadcast is sent system-wide.
                if (mTooltip != null && mTooltip.isShowing()) {
                    mTooltip.dismiss();
                }
                sendBroadcast(new Intent("SHARE_DATA"));
            }
        });

        if (cd.isConnectingToInternet()) {
            getConnectionStatus(100);
        } else {
            // Offline at start, so the info (index 1) and trip (index 2) items are greyed and
            // disabled before the user can tap them.
            getConnectionStatus(101);

            Drawable icon1 = ContextCompat.getDrawable(this, R.drawable.info_grey);
            // SRC_IN replaces every opaque pixel of the icon with the light grey, keeping only the
            // icon's shape.
            icon1.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.SRC_IN));
            // Set the new icon for the second disabled MenuItem
            bottomNavigationView.getMenu().getItem(1).setIcon(icon1);
            // Disable the second MenuItem
            bottomNavigationView.getMenu().getItem(1).setEnabled(false);

            Drawable icon2 = ContextCompat.getDrawable(this, R.drawable.summery_grey);
            icon2.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.SRC_IN));
            bottomNavigationView.getMenu().getItem(2).setEnabled(false);
            bottomNavigationView.getMenu().getItem(2).setIcon(icon2);
        }

        // The monitor runs from here until onDestroy stops it and passes its raw state to
        // getConnectionStatus, which acts only on 100 and 101 and ignores any other value.
        netMonitor = NoNet.check(this)
                .callback(new Monitor.Callback() {
                    @Override
                    public void onConnectionEvent(int connectionState) {
                        getConnectionStatus(connectionState);
                    }
                })
                .start();
        // The filter and receiver are only built here; onResume registers them and onPause
        // unregisters them.
        intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        receiver = new MyNetworkStatusReceiver();
        // Shows the map in the frame at start, since no tab selection has happened yet.
        loadFirstFragmentManually();
    }

    /**
     * Refreshes the wifi icon, then replaces the frame's content with a new MapFragment built from
     * the extras read in onCreate. It is called both at start and when the connection drops while
     * another tab is shown.
     */
    public void loadFirstFragmentManually() {
        if (cd.isConnectingToInternet()) {
            getConnectionStatus(100);

        } else {
            getConnectionStatus(101);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, MapFragment.newInstance(String.valueOf(latitude), String.valueOf(longitude), vehicleLocationDirection, statusColor, driverName, vehicleNo, driverMobNo, currentDateTime, vehicleId,location,statusString,VehicleDetailsSecond.this));
        transaction.commit();
    }

    @Override
    protected void onResume() {
        // Repeats the onCreate check because connectivity may have changed while paused, so the
        // info and trip tabs are disabled again if the device is now offline.
        if (cd.isConnectingToInternet()) {
            getConnectionStatus(100);

        } else {
            getConnectionStatus(101);
            Drawable icon1 = ContextCompat.getDrawable(this, R.drawable.info_grey);
            icon1.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.SRC_IN));
            // Set the new icon for the second disabled MenuItem
            bottomNavigationView.getMenu().getItem(1).setIcon(icon1);
            // Disable the second MenuItem
            bottomNavigationView.getMenu().getItem(1).setEnabled(false);

            Drawable icon2 = ContextCompat.getDrawable(this, R.drawable.summery_grey);
            icon2.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.SRC_IN));
            bottomNavigationView.getMenu().getItem(2).setEnabled(false);
            bottomNavigationView.getMenu().getItem(2).setIcon(icon2);
        }
        // Registers both receivers each resume; onPause unregisters both, and unregisterReceiver
        // throws if a receiver was not registered, so the two methods must change together.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiverRefresh, new IntentFilter("ACTION_GROUPDATA"));
        registerReceiver(receiver, intentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops group-data and connectivity callbacks while the activity is not in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverRefresh);
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null check covers the case where onCreate ended before the monitor was started.
        if (netMonitor != null) {
            netMonitor.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Updates the icon through getConnectionStatus, then shows a snack message describing the
        // new state.
        if (isConnected) {
            getConnectionStatus(100);
            SnackPopUpView.showToast(VehicleDetailsSecond.this, relativeLayout, "Network is available");
        } else {
            getConnectionStatus(101);
            SnackPopUpView.showToast(VehicleDetailsSecond.this, relativeLayout, "Network not available");
        }


    }

    /**
     * Records 100 or 101 in netWorkStatus and sets the wifi icon to match. Any other value changes
     * neither, so a monitor state such as 102 is ignored.
     */
    public void getConnectionStatus(int status) {
        if (status == 100) {
            this.netWorkStatus = 100;
            setActionIcon(true);
        } else if (status == 101) {
            this.netWorkStatus = 101;
            setActionIcon(false);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Keeps the menu so setActionIcon can find the wifi item; until this runs, setActionIcon
        // does nothing because mMenu is null.
        this.mMenu = menu;
        inflater.inflate(R.menu.wifi_menu, menu);
        return true;
    }

    /**
     * Swaps the wifi item's icon, and when the device is online also dismisses any open "last
     * updated" tooltip. Any exception is printed and swallowed, so an icon failure never stops the
     * caller.
     */
    private void setActionIcon(boolean available) {
        try {
            if (mMenu != null) {
                MenuItem action_wifi = (MenuItem) mMenu.findItem(R.id.wifi);
                if (mMenu != null) {
                    if (available) {
                        action_wifi.setIcon(R.drawable.ic_wifi_available);
                        if (mTooltip != null) {
                            mTooltip.dismiss();
                        }
                    } else {
                        action_wifi.setIcon(R.drawable.ic_wifi_not_available);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back button.
                onBackPressed();
                break;
            case R.id.wifi:
                // Sends "HIDE_SHARE" before the tooltip is toggled.
                sendBroadcast(new Intent("HIDE_SHARE"));
                // Shows nothing until a connection status has been recorded, since netWorkStatus
                // starts at 0.
                if ((netWorkStatus == 101 || netWorkStatus == 100) && utilsSessionManagerGroup != null) {
                    // On the first tap a text-less tooltip is built but not shown, so the
                    // isShowing checks below always have an object and the first tap always takes
                    // the "show" path.
                    if (mTooltip == null) {
                        mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                .setDismissOnClick(true)
                                .setGravity(Gravity.BOTTOM)
                                .setCancelable(true)
                                .setDismissOnClick(true)
                                .build();
                    }
                    // Each tap toggles: an open tooltip is dismissed, otherwise a new one is built
                    // and shown with the last group-update time, or with "Not updated yet" when
                    // none is stored.
                    if (utilsSessionManagerGroup.lastGroupStatus() != null) {
                        if (mTooltip.isShowing()) {
                            mTooltip.dismiss();
                        } else {
                            mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                    .setDismissOnClick(true)
                                    .setGravity(Gravity.BOTTOM)
                                    .setText("Last Updated - " + utilsSessionManagerGroup.lastGroupStatus()).show();
                        }
                    } else {
                        if (mTooltip.isShowing()) {
                            mTooltip.dismiss();
                        } else {
                            mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                    .setDismissOnClick(true)
                                    .setGravity(Gravity.BOTTOM)
                                    .setText("Not updated yet").show();
                        }
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Receives "ACTION_GROUPDATA" local broadcasts carrying eight serialized lists and copies them
     * into the shared Singleton. Vehicles, battery, event, IP1 and IP2 must all be non-null and
     * non-empty; group, fuel and status lists are stored even when null. For example, an intent
     * whose battery list is empty stores nothing and sends no "DATA_REFRESH". A cast or other
     * exception is printed and the broadcast is dropped.
     */
    BroadcastReceiver broadcastReceiverRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ArrayList listVehicleFuel = (ArrayList) intent.getSerializableExtra("LIST_VEHICLE_FUEL");
                ArrayList listGroup = (ArrayList) intent.getSerializableExtra("LIST_GROUP");
                ArrayList listStatusString = (ArrayList) intent.getSerializableExtra("LIST_PIE_LABEL");
                ArrayList listVehicles = (ArrayList) intent.getSerializableExtra("LIST_VEHICLE");
                ArrayList listBat = (ArrayList) intent.getSerializableExtra("LIST_BATTERY");
                ArrayList listEv = (ArrayList) intent.getSerializableExtra("LIST_EVENT");
                ArrayList listIP1 = (ArrayList) intent.getSerializableExtra("LIST_IP1");
                ArrayList listIP2 = (ArrayList) intent.getSerializableExtra("LIST_IP2");

                if (listVehicles != null && !listVehicles.isEmpty() &&
                        listBat != null && !listBat.isEmpty() &&
                        listEv != null && !listEv.isEmpty() &&
                        listIP1 != null && !listIP1.isEmpty() &&
                        listIP2 != null && !listIP2.isEmpty()
                ) {

                    Singleton.getInstance().setListBattery(listBat);
                    Singleton.getInstance().setListEvent(listEv);
                    Singleton.getInstance().setListIP1(listIP1);
                    Singleton.getInstance().setListIP2(listIP2);
                    Singleton.getInstance().setListOfHashMapVehicle(listVehicles);
                    Singleton.getInstance().setListOfHashMapGroup(listGroup);
                    Singleton.getInstance().setListOfHashMapFuel(listVehicleFuel);
                    Singleton.getInstance().setListOfStatus(listStatusString);

                    if (cd.isConnectingToInternet()) {
                        getConnectionStatus(100);
                    } else {
                        getConnectionStatus(101);
                    }

                    // Sends "DATA_REFRESH" only after the Singleton holds the new lists.
                    sendBroadcast(new Intent("DATA_REFRESH"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Reacts to connectivity broadcasts registered in onResume. Online, it re-enables all three
     * tabs with their plain icons and clears isShareEnable. Offline on the map tab, it only shows
     * a message. Offline on info or trip with isShareEnable clear, it switches back to the map and
     * greys and disables the other two tabs.
     */
    private class MyNetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isNetworkAvailable = cd.isConnectingToInternet();
            // Calls equals on the action from the intent, so the intent must carry an action; the
            // registered filter only lets the connectivity action through.
            if (action.equals(CONNECTIVITY_ACTION)) {
                if (isNetworkAvailable) {
                    getConnectionStatus(100);
                    bottomNavigationView.getMenu().getItem(0).setEnabled(true);
                    bottomNavigationView.getMenu().getItem(1).setEnabled(true);
                    // Setting the drawable by resource id replaces the grey-tinted icon set while
                    // offline.
                    bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.info_grey);
                    bottomNavigationView.getMenu().getItem(2).setEnabled(true);
                    bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.summery_grey);
                    isShareEnable=false;
                } else {
                    getConnectionStatus(101);
                    SnackPopUpView.showToast(VehicleDetailsSecond.this, relativeLayout, "Network not available");
                    if(fragmentStatus!=0){
                        if(!isShareEnable){
                            // Loads the map fragment directly, so the bar's item 0 is checked by
                            // hand to keep the highlighted tab in step with the frame.
                            loadFirstFragmentManually();
                            bottomNavigationView.getMenu().getItem(0).setChecked(true);
                            Drawable icon1 = ContextCompat.getDrawable(VehicleDetailsSecond.this, R.drawable.info_grey);
                            icon1.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.SRC_IN));
                            // Set the new icon for the second disabled MenuItem
                            bottomNavigationView.getMenu().getItem(1).setIcon(icon1);
                            // Disable the second MenuItem
                            bottomNavigationView.getMenu().getItem(1).setEnabled(false);
                            Drawable icon2 = ContextCompat.getDrawable(VehicleDetailsSecond.this, R.drawable.summery_grey);
                            icon2.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#EAEAEA"), PorterDuff.Mode.SRC_IN));
                            bottomNavigationView.getMenu().getItem(2).setEnabled(false);
                            bottomNavigationView.getMenu().getItem(2).setIcon(icon2);
                        }else {
                            // The flag lets exactly one offline event pass without forcing the map
                            // tab, then it is cleared.
                            isShareEnable=false;
                        }

                    }

                }

            }

        }
    }}
