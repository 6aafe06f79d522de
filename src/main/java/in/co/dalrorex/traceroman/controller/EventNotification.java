/*
 * Shows the user's notification events in a list and offers a master switch that turns all of them
 * on or off on the server. When online, onCreate calls requestEventNotification, which asks
 * TracerRequestListener for the list using the token stored by TracerDatabaseOperations. The list
 * comes back through a "LISTEVENT" broadcast, whose "EVTLIST" extra getEventData turns into models
 * and shows through AdapterEventNotification. The master switch calls requestUpdateEvent, and an
 * "UPDATE_SUCCESS" broadcast whose "update" extra is "All" triggers a reload. Receivers are
 * registered in onResume and removed in onPause, and connectivity codes 100 and 101 drive the wifi
 * menu icon and tooltip.
 */
package in.co.dalrorex.traceroman.controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.keiferstone.nonet.Monitor;
import com.keiferstone.nonet.NoNet;
import com.tooltip.Tooltip;

import in.co.dalrorex.traceroman.Adapter.AdapterEventNotification;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelEventNotification;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerGroup;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestListener;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventNotification extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    ProgressDialog progressDialog;
    UtilsSessionManagerGroup utilsSessionManagerGroup;
    ConnectionDetector cd;

    /**
     * Null until onCreateOptionsMenu runs; setActionIcon skips icon changes while it is null.
     */
    Menu mMenu;

    TracerRequestCreator jsonForRequest;
    TracerRequestManager jsonResponse;
    TracerResponseParser parseJson;
    TracerDatabaseOperations tracerDatabaseOperations;
    TracerRequestListener tracerRequestListener;
    Switch swichall;
    TextView textView;
    private SearchView searchVehicle;
    SwipeRefreshLayout refreshlayout;
    LinearLayout searchLayout;
    /**
     * Full, unfiltered list whose index equals each model's row number; update() writes into it by
     * that number.
     */
    List<ModelEventNotification> listeEvents;
    /**
     * Rebuilt on every search text change and shown in place of the full list while a query is
     * active.
     */
    ArrayList<ModelEventNotification> filteredList;
    AdapterEventNotification adapterEventNotification;
    /**
     * Stays 0 until getConnectionStatus receives 100 (connected) or 101 (not connected); the wifi
     * tooltip only opens once it is set.
     */
    int netWorkStatus = 0;
    Tooltip mTooltip;
    IntentFilter intentFilter;
    MyNetworkStatusReceiver receiver;
    /**
     * Connectivity change action that MyNetworkStatusReceiver is registered for in onResume.
     */
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    BroadcastReceiver broadcastReceiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "NOTE" broadcast without a "MSG" extra is ignored; with one, its text is shown in
            // a dialog that OK closes.
            if (intent.getStringExtra("MSG") != null) {

                AlertDialog.Builder alertDialogBuilder = null;
                alertDialogBuilder = new AlertDialog.Builder(EventNotification.this);
                alertDialogBuilder.setTitle("Tracer Notification");
                alertDialogBuilder.setMessage(intent.getStringExtra("MSG"));
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                alertDialogBuilder.create().show();
            }

        }
    };

    BroadcastReceiver broadcastReceiverUpdateSuccess = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A reload follows only when the "update" extra equals "All", which is the update type
            // the master switch sends.
            if (intent.getStringExtra("update").equals("All")) {
                requestEventNotification();
            }
        }
    };


    BroadcastReceiver broadcastReceiverEventNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Unchecked cast of the serialized extra; any exception is printed and swallowed,
                // so a bad extra leaves the shown list unchanged.
                ArrayList<HashMap<String, String>> eventList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("EVTLIST");

                if (eventList != null) {
                    // An empty list is ignored, so the previously shown events stay on screen.
                    if (!eventList.isEmpty()) {
                        getEventData(eventList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_notification);

        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        // Pull to refresh stays off; the layout is used only as a loading spinner through
        // setRefreshing.
        refreshlayout.setEnabled(false);
        utilsSessionManagerGroup = new UtilsSessionManagerGroup(this);
        toolbar = (Toolbar) findViewById(R.id.toolbarEventNotification);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_event_notifi));

        recyclerView = (RecyclerView) findViewById(R.id.rv_eventNotification);
        cd = new ConnectionDetector(EventNotification.this);

        swichall = (Switch) findViewById(R.id.swichall);
        // Starts unchecked; getEventData sets it from the loaded statuses.
        swichall.setChecked(false);

        textView = (TextView) findViewById(R.id.no_data);
        textView.setVisibility(View.GONE);


        searchVehicle = (SearchView) findViewById(R.id.search);
        searchVehicle.setIconified(false);
        searchVehicle.setQueryHint(getResources().getString(R.string.txt_search_event));

        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        refreshlayout.setEnabled(false);

        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        // Search bar stays hidden until getEventData has a list to filter.
        searchLayout.setVisibility(View.GONE);


        progressDialog = new ProgressDialog(this);

        // The first load is requested only when a connection is detected; either way the icon
        // state is set to 100 or 101.
        if (cd.isConnectingToInternet()) {
            requestEventNotification();
            getConnectionStatus(100);
        } else {
            getConnectionStatus(101);
        }

        // Callback values other than 100 and 101 are ignored by getConnectionStatus, leaving the
        // current status as it was.
        NoNet.check(this).callback(new Monitor.Callback() {
            @Override
            public void onConnectionEvent(int connectivity) {
                getConnectionStatus(connectivity);

            }
        }).start();


        // Filter and receiver are created here but only registered in onResume.
        intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        // set broadcast receiver class
        receiver = new MyNetworkStatusReceiver();


        searchVehicle.setOnQueryTextListener(onQueryextListener);
        swichall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // By the time onClick runs, the switch has already toggled, so checked sends
                // status "1" for all events and unchecked sends "0".
                if (swichall.isChecked()) {
                    if (cd.isConnectingToInternet())
                        requestUpdateEvent("all", "1", "All");
                    else {
                        // Offline taps undo the toggle so the switch keeps showing the server
                        // state.
                        swichall.setChecked(false);
                        ToastMessages.showMessage(EventNotification.this, "Network not available");
                    }
                } else {
                    if (cd.isConnectingToInternet())
                        requestUpdateEvent("all", "0", "All");
                    else {
                        swichall.setChecked(true);
                        ToastMessages.showMessage(EventNotification.this, "Network not available");
                    }
                }

            }

        });
    }

    @Override
    protected void onPause() {
        // All four receivers are registered in onResume, so each pause/resume pair registers and
        // unregisters them once.
        unregisterReceiver(broadcastReceiverNotification);
        unregisterReceiver(broadcastReceiverEventNotification);
        unregisterReceiver(broadcastReceiverUpdateSuccess);
        unregisterReceiver(receiver);
        super.onPause();

    }


    /**
     * Clears the spinner, builds models from the maps and shows them in a new adapter, then sets
     * the master switch to match the statuses.
     */
    public void getEventData(List<HashMap<String, String>> dataAclist) {
        refreshlayout.setRefreshing(false);


        List<ModelEventNotification> eventList = null;

        eventList = new ArrayList<ModelEventNotification>();

        for (int i = 0; i < dataAclist.size(); i++) {
            HashMap<String, String> map = dataAclist.get(i);
            ModelEventNotification data = new ModelEventNotification();
            // Row number is the list position as text (the third map gets "2"); update() parses it
            // back to index listeEvents.
            data.setRowNo("" + i);
            data.setEventId(map.get("eventId"));
            data.setEventName(map.get("eventName"));
            data.setEventStatus(map.get("eventStatus"));
            eventList.add(data);
        }
        searchLayout.setVisibility(View.VISIBLE);
        listeEvents = eventList;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fresh adapter replaces any earlier one, so a list shown through a search filter is
        // replaced by the full list.
        adapterEventNotification = new AdapterEventNotification(EventNotification.this, this, eventList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapterEventNotification);

        // Collects the enabled events only to count them; the switch is checked only when every
        // event has status "1", e.g. statuses 1,1,0 give 2 against 3 and leave it unchecked.
        ArrayList<ModelEventNotification> checkAll = new ArrayList<>();
        for (int i = 0; i < eventList.size(); i++) {
            ModelEventNotification eventStatusList = eventList.get(i);
            if (eventList.get(i).getEventStatus().equals("1")) {
                ModelEventNotification eventStatusList1 = new ModelEventNotification();
                eventStatusList1.setEventStatus(eventStatusList.getEventStatus());
                checkAll.add(eventStatusList1);
            }

        }
        // An empty list gives 0 == 0 and would check the switch, but the LISTEVENT receiver never
        // passes an empty list.
        if (eventList.size() == checkAll.size()) {
            swichall.setChecked(true);
        } else {
            swichall.setChecked(false);
        }
    }

    /**
     * Replaces the entry at row i with a copy of data carrying status b, then recomputes the
     * master switch; i must be an integer within listeEvents' range or parseInt or set throws.
     */
    public void update(String i, ModelEventNotification data, String b) {
        ModelEventNotification eventNotification = new ModelEventNotification();
        eventNotification.setRowNo(i);
        eventNotification.setEventId(data.getEventId());
        eventNotification.setEventName(data.getEventName());
        eventNotification.setEventStatus(b);
        // Entries are replaced, not edited, so the model object passed in keeps its old status.
        listeEvents.set(Integer.parseInt(i), eventNotification);

        ArrayList<ModelEventNotification> checkAll = new ArrayList<>();

        // Only the count matters here: with three events and row 1 set to "0", two remain "1" and
        // the switch is unchecked.
        for (int j = 0; j < listeEvents.size(); j++) {

            if (listeEvents.get(j).getEventStatus().equals("1")) {
                ModelEventNotification eventStatusList1 = new ModelEventNotification();
                eventStatusList1.setEventStatus(data.getEventStatus());
                checkAll.add(eventStatusList1);
            }

        }

        if (listeEvents.size() == checkAll.size()) {

            swichall.setChecked(true);
        } else {
            swichall.setChecked(false);
        }


    }


    /**
     * Shows the spinner and sends the list request; the reply is expected as a LISTEVENT
     * broadcast, not a return value.
     */
    public void requestEventNotification() {
        refreshlayout.setRefreshing(true);

        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        tracerRequestListener = new TracerRequestListener();
        tracerDatabaseOperations = new TracerDatabaseOperations();

        jsonForRequest.makeStatusColorJson();

        HashMap<String, String> userDetails = null;
        // The session token for the request is read from the stored response map under "token".
        userDetails = tracerDatabaseOperations.getResponse(EventNotification.this);

        // With no connection nothing is sent and the spinner keeps running until a later list
        // arrives.
        if (cd.isConnectingToInternet())
            tracerRequestListener.eventNotification(EventNotification.this, userDetails.get("token"));

    }


    /**
     * The switch passes vehicleId "all", status "1" or "0", and updateType "All", the value the
     * UPDATE_SUCCESS receiver checks before reloading.
     */
    public void requestUpdateEvent(String vehicleId, String status, String updateType) {
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        tracerRequestListener = new TracerRequestListener();
        HashMap<String, String> userDetails = null;

        tracerDatabaseOperations = new TracerDatabaseOperations();
        userDetails = tracerDatabaseOperations.getResponse(EventNotification.this);

        if (cd.isConnectingToInternet())
            tracerRequestListener.eventUpdate(EventNotification.this, userDetails.get("token"), vehicleId, status, updateType);
        // After sending, the wifi icon is refreshed from the current connection state.
        if (cd.isConnectingToInternet()) {
            getConnectionStatus(100);
        } else {
            getConnectionStatus(101);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Kept so setActionIcon can later find the wifi item and swap its icon.
        mMenu = menu;
        inflater.inflate(R.menu.wifi_menu, menu);
        return true;

    }

    /**
     * Only 100 (connected) and 101 (not connected) are recognised; other codes change neither
     * netWorkStatus nor the icon.
     */
    public void getConnectionStatus(int status) {

        if (status == 100) {
            netWorkStatus = 100;
            setActionIcon(true);
        } else if (status == 101) {
            netWorkStatus = 101;
            setActionIcon(false);
        }
    }


    /**
     * Swaps the wifi item's icon; any exception while doing so is printed and otherwise ignored.
     */
    private void setActionIcon(boolean connected) {
        try {

            MenuItem actionWifiSettings;
            if (mMenu != null) {
                actionWifiSettings = mMenu.findItem(R.id.wifi);

                if (mMenu != null) {
                    if (connected) {
                        actionWifiSettings.setIcon(R.drawable.ic_wifi_available);
                    } else {
                        actionWifiSettings.setIcon(R.drawable.ic_wifi_not_available);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The three app receivers are not exported, so only broadcasts sent from inside the app
        // reach them.
        ContextCompat.registerReceiver(this, broadcastReceiverNotification, new IntentFilter("NOTE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, broadcastReceiverEventNotification, new IntentFilter("LISTEVENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, broadcastReceiverUpdateSuccess, new IntentFilter("UPDATE_SUCCESS"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // The connectivity receiver is registered without flags, unlike the three above.
        registerReceiver(receiver, intentFilter);
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.wifi:
                // The tooltip only responds once a connection status has been recorded; while
                // netWorkStatus is still 0 the tap does nothing.
                if (netWorkStatus == 101 || netWorkStatus == 100) {
                    if (utilsSessionManagerGroup != null) {
                        // The first tooltip is built without text and exists only so isShowing can
                        // be checked below.
                        if (null == mTooltip) {
                            mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                    .setDismissOnClick(true)
                                    .setGravity(Gravity.BOTTOM)
                                    .setCancelable(true)
                                    .setDismissOnClick(true)
                                    .build();

                        }


                        // Taps alternate between showing a tooltip with the last group update
                        // time, or "Not updated yet" when none is stored, and dismissing it.
                        if (utilsSessionManagerGroup.lastGroupStatus() != null) {

                            if (mTooltip.isShowing()) {
                                mTooltip.dismiss();
                            } else {
                                mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                        .setDismissOnClick(true)
                                        .setGravity(Gravity.BOTTOM)
                                        .setText("Last Updated - " + utilsSessionManagerGroup.lastGroupStatus())
                                        .show();
                            }
                        } else {

                            if (mTooltip.isShowing()) {
                                mTooltip.dismiss();
                            } else {
                                mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                        .setDismissOnClick(true)
                                        .setGravity(Gravity.BOTTOM)
                                        .setText("Not updated yet")
                                        .show();
                            }
                        }
                    }
                }
                break;

            case android.R.id.home:
                // Up arrow in the toolbar behaves like the back button.
                onBackPressed();
                break;

        }

        // Both handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);

    }


    /**
     * Ignores the broadcast's extras and re-checks connectivity through ConnectionDetector,
     * reporting 100 or 101.
     */
    private class MyNetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // get broadcast action
            String action = intent.getAction();

            boolean isConnected = false;
            // get internet connectivity from object of ConnectionDetector class
            isConnected = cd.isConnectingToInternet();
            // Only the connectivity action is acted on; other actions registered here would be
            // ignored.
            if (action.equals(CONNECTIVITY_ACTION)) {
                // check internet connection status true or false
                if (isConnected == true) {

                    getConnectionStatus(100);

                } else {

                    getConnectionStatus(101);
                }
            }
        }
    }


    SearchView.OnQueryTextListener onQueryextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting a query only hides the master switch; filtering already happened in
            // onQueryTextChange.
            swichall.setVisibility(View.INVISIBLE);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The switch is hidden while filtering and shown again only when the filter keeps
            // every event, so bulk changes apply only to a full list.
            swichall.setVisibility(View.INVISIBLE);
            try {

                // Matching is a case-insensitive substring test on the event name, e.g. "eng"
                // matches "Engine On".
                String sortQuery = newText.toLowerCase();
                filteredList = new ArrayList<ModelEventNotification>();

                if (listeEvents != null && !listeEvents.isEmpty()) {
                    for (int i = 0; i < listeEvents.size(); i++) {
                        String filter = listeEvents.get(i).getEventName().toLowerCase();
                        if (filter.contains(sortQuery)) {
                            // Events with an empty name are never added, even though an empty
                            // query matches them.
                            if (filter.length() > 0) {
                                filteredList.add(listeEvents.get(i));
                                textView.setVisibility(View.GONE);
                            } else if (filteredList.size() == 0) {
                                textView.setVisibility(View.VISIBLE);
                                textView.setText("No Event Found");
                            }
                        } else if (filteredList.size() == 0) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText("No Event Found");
                        }
                    }
                    // An empty query matches every non-empty name, so the list is full again and
                    // the switch reappears.
                    if (filteredList.size() == listeEvents.size()) {
                        swichall.setVisibility(View.VISIBLE);
                    } else
                        swichall.setVisibility(View.INVISIBLE);
                    // The filtered list gets its own adapter; the full list stays in listeEvents
                    // for the next query.
                    adapterEventNotification = new AdapterEventNotification(EventNotification.this, EventNotification.this, filteredList);
                    recyclerView.setAdapter(adapterEventNotification);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Returning true tells the SearchView the text change has been handled.
            return true;
        }
    };

}
