/*
 * Shows the event types from the last received event list and lets the user turn alerts for them
 * on or off, keeping each event's on/off status in the local database. When online it sends an
 * event request with the stored token. Event lists arrive as LISTEVENT broadcasts, pass through
 * getEventData into the database, and setEventData shows the stored rows and keeps them as the
 * base for the search filter. The all-events switch rewrites every stored row through
 * updateStatus, and getEnableDisableStatus sets the switch back from the stored rows. Connectivity
 * changes from a NoNet monitor and a system broadcast both end in getConnectionStatus, which swaps
 * the toolbar wifi icon.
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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

import in.co.dalrorex.traceroman.Adapter.AdapterEventReportEvent;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.database.TracerDatabase;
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

public class EventReportEditEvent extends AppCompatActivity {

    AdapterEventReportEvent adapterEventNotification;
    /**
     * Built in getEventData only when the table is rebuilt, and there serves only to check that
     * something was added.
     */
    List<ModelEventNotification> listEventNotification;
    /**
     * Full list last shown by setEventData. The search filters against it, so typing before any
     * data arrives changes nothing.
     */
    List<ModelEventNotification> list;
    List<ModelEventNotification> filteredList;
    TextView textView;
    TracerRequestCreator jsonForRequest;
    TracerRequestManager jsonResponse;
    TracerResponseParser parseJson;

    TracerRequestListener tracerRequestListener;
    ConnectionDetector cd;
    private Toolbar toolbar;
    TracerDatabaseOperations tracerDatabaseOperations;
    UtilsSessionManagerGroup utilsSessionManagerGroup;
    /**
     * Stays 0 until the first connectivity result, then holds 100 (connected) or 101 (not
     * connected). The wifi tooltip reacts only once it is 100 or 101.
     */
    int netWorkStatus = 0;
    Tooltip mTooltip;
    Menu mMenu;
    private Monitor netMonitor;

    TracerDatabase tracerDatabase;
    LinearLayout searchLayout;
    Switch swichall, switchAB;
    MyNetworkStatusReceiver receiver;
    IntentFilter intentFilter;
    /**
     * Same string as ConnectivityManager.CONNECTIVITY_ACTION. MyNetworkStatusReceiver compares
     * incoming actions with it.
     */
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    /**
     * Raw maps from the last LISTEVENT broadcast, each read by its eventId and eventName keys.
     * updateStatus rebuilds the table from this list, so it does nothing while this is still null.
     */
    List<HashMap<String, String>> listEvent;
    private SearchView searchVehicle;
    SwipeRefreshLayout refreshlayout;

    BroadcastReceiver broadcastReceiverUpdateSuccess = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    BroadcastReceiver broadcastReceiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A dialog opens only when the MSG extra is present. Other intents on this receiver
            // are ignored.
            if (intent.getStringExtra("MSG") != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EventReportEditEvent.this);
                builder.setTitle("Tracer Notification");
                builder.setMessage(intent.getStringExtra("MSG"));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    };

    BroadcastReceiver broacastUpdateEvent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resyncs the all-events switch with the stored statuses whenever an EVENT_REPRESH
            // broadcast arrives.
            getEnableDisableStatus();
        }
    };

    private int eventListSize = 0;

    BroadcastReceiver broadcastReceiverEventNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            List<HashMap<String, String>> listEvent;
            try {
                // A missing or empty EVTLIST extra leaves the screen as it is. An extra of another
                // type fails the cast and is only logged.
                listEvent = (ArrayList) i.getSerializableExtra("EVTLIST");
                if (listEvent != null && !listEvent.isEmpty()) {
                    getEventData(listEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    SearchView.OnQueryTextListener onQueryextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Hides the all-events switch and returns false, so the SearchView still runs its
            // default submit handling.
            swichall.setVisibility(View.INVISIBLE);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            swichall.setVisibility(View.INVISIBLE);

            try {
                // Matching is case-insensitive because both the query and each name are
                // lowercased. For example, "OVER" finds "overspeed".
                newText = newText.toLowerCase();
                filteredList = new ArrayList<>();
                // With no list shown yet, nothing is filtered and the adapter is not replaced.
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        String pname = list.get(i).getEventName().toLowerCase();
                        // Add the event to the filtered list if its name matches the query
                        if (pname.contains(newText)) {
                            // An empty name matches every query through contains, but it is never
                            // added to the results.
                            if (pname.length() > 0) {
                                filteredList.add(list.get(i));
                                textView.setVisibility(View.GONE);
                            } else {
                                if (filteredList.size() == 0) {
                                    textView.setVisibility(View.VISIBLE);
                                    textView.setText("No Event Found");
                                }
                            }
                        } else {
                            // "No Event Found" is shown only while nothing has matched so far. A
                            // later match hides it again, so after the loop it is visible only
                            // when no event was added.
                            if (filteredList.size() == 0) {
                                textView.setVisibility(View.VISIBLE);
                                textView.setText("No Event Found");
                            }
                        }

                        // The switch shows only when the filter keeps every event, as with an
                        // empty query. For example, 5 events and the query "spe" keeping 2 leaves
                        // it hidden. The check runs for each item, but only the last pass decides.
                        if (filteredList.size() == list.size()) {
                            swichall.setVisibility(View.VISIBLE);
                        } else {
                            swichall.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Each keystroke sets a new adapter over the filtered list. The full list in
                    // list stays untouched for the next query.
                    adapterEventNotification = new AdapterEventReportEvent(EventReportEditEvent.this, EventReportEditEvent.this, filteredList);
                    recyclerView.setAdapter(adapterEventNotification);
                }
            } catch (Exception e) {
                // A null event name throws inside the loop, and the previous adapter stays on
                // screen.
                e.printStackTrace();
            }
            return true;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        // Acts only on up or move touches while a focused EditText outside android.webkit has
        // focus. All other events pass straight on.
        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Moves the screen touch into the focused view's parent coordinates so it can be
            // compared with left, right, top and bottom. For example, a view drawn at screen x 100
            // with left 20 and a touch at raw x 90 gives x 10, which is below 20, so the touch is
            // outside.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // A touch outside the field hides the soft keyboard. The event is still dispatched
                // below, so the tap itself works as usual.
                mgr.hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_report_edit_event);
        tracerDatabase = new TracerDatabase(this);

        swichall = (Switch) findViewById(R.id.swichall);
        // Starts checked. getEnableDisableStatus later corrects this from the stored rows, and
        // leaves it checked when the table is empty.
        swichall.setChecked(true);
        textView = (TextView) findViewById(R.id.no_data);
        textView.setVisibility(View.GONE);
        searchVehicle = (SearchView) findViewById(R.id.search);
        searchVehicle.setIconified(false);
        searchVehicle.setQueryHint(getResources().getString(R.string.txt_search_event));
        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        // The pull gesture is off. The layout serves only as a loading spinner, started in
        // requestEventNotification and stopped in getEventData.
        refreshlayout.setEnabled(false);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        // Search stays hidden until setEventData shows the first list.
        searchLayout.setVisibility(View.GONE);
        utilsSessionManagerGroup = new UtilsSessionManagerGroup(this);

        // Adding Toolbar to Main screen
        toolbar = (Toolbar) this.findViewById(R.id.toolbarEventNotification);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_event_notifi));

        recyclerView = findViewById(R.id.rv_eventNotification);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        cd = new ConnectionDetector(this);
        progressDialog = new ProgressDialog(this);
        // When online, the event request is sent and the status is marked connected. When offline,
        // only the status is marked. setActionIcon changes nothing while no menu has been created.
        if (cd.isConnectingToInternet()) {
            requestEventNotification();
            getConnectionStatus(100);
        } else {
            getConnectionStatus(101);
        }
        getEnableDisableStatus();
        // NoNet callbacks go to getConnectionStatus, which acts only on 100 and 101. The monitor
        // is stopped in onDestroy.
        netMonitor = NoNet.check(this).callback(new Monitor.Callback() {
            @Override
            public void onConnectionEvent(int type) {
                getConnectionStatus(type);
            }
        }).start();

        intentFilter = new IntentFilter();
        // The connectivity receiver is registered with this filter in onResume and removed in
        // onPause.
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new MyNetworkStatusReceiver();

        // The close button is looked up by the framework id android:id/search_close_btn and then
        // hidden, so its handler runs only if the button is made visible again.
        int searchCloseButtonId = (searchVehicle.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null));
        ImageView closeButtonImage = (ImageView) searchVehicle.findViewById(searchCloseButtonId);

        closeButtonImage.setVisibility(View.GONE);
        closeButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing with submit set to true fires the change and submit callbacks, and both
                // hide the switch. The next line must therefore come after this one to show the
                // switch again. The full list is then reloaded from the database.
                searchVehicle.setQuery("", true);
                swichall.setVisibility(View.VISIBLE);
                setEventData(tracerDatabase.getAllEvents());
            }
        });


        swichall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time of the click, isChecked already holds the new state, so checking the
                // switch turns every event on.
                if (swichall.isChecked()) {
                    updateStatus("1");
                } else {
                    updateStatus("0");
                }

            }
        });

        searchVehicle.setOnQueryTextListener(onQueryextListener);

    }

    /**
     * Applies one status ("1" on, "0" off) to every event in the last received list. With no list
     * yet, the stored events are left as they are.
     */
    public void updateStatus(String status) {
        if (listEvent != null && !listEvent.isEmpty()) {
            // The table is cleared before rewriting, so every row ends up with the one status and
            // earlier per-event choices are lost. For example, switching off with 4 events leaves
            // 4 rows, all at "0".
            tracerDatabase.resetNotificationEventTable();
            for (int i = 0; i < listEvent.size(); i++) {
                HashMap<String, String> eventmap = listEvent.get(i);
                tracerDatabase.addEventData(eventmap.get("eventId"), eventmap.get("eventName"), status);
            }
            if (listEvent != null && !listEvent.isEmpty()) {
                textView.setVisibility(View.GONE);
                setEventData(tracerDatabase.getAllEvents());
            }
        }
    }

    @Override
    protected void onPause() {
        // Each receiver is paired with its registration in onResume, so broadcasts sent while the
        // screen is paused are missed.
        unregisterReceiver(broadcastReceiverEventNotification);
        unregisterReceiver(broadcastReceiverUpdateSuccess);
        unregisterReceiver(broacastUpdateEvent);
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        netMonitor.stop();
        super.onDestroy();
    }

    /**
     * Checks the all-events switch only when every stored event has status "1". For example, 4
     * rows with 3 on unchecks it. An empty table leaves the switch as it was. The copied models
     * are used only for counting.
     */
    public void getEnableDisableStatus() {

        List<ModelEventNotification> model_event = tracerDatabase.getAllEvents();
        List<ModelEventNotification> list = new ArrayList<>();
        if (model_event != null && !model_event.isEmpty()) {
            for (int i = 0; i < model_event.size(); i++) {
                ModelEventNotification model_event1 = model_event.get(i);
                if (model_event1.getEventStatus().equals("1")) {

                    ModelEventNotification model_event_on = new ModelEventNotification();
                    model_event_on.setEventName(model_event1.getEventName());
                    list.add(model_event_on);
                }
            }
            if (list.size() == model_event.size()) {
                swichall.setChecked(true);
            } else {
                swichall.setChecked(false);
            }
        }
    }

    /**
     * Keeps the received maps for updateStatus and syncs the table by count alone. If the stored
     * row count differs from the received size, the table is rebuilt with every event on. If the
     * counts match, the stored rows and their statuses are shown unchanged, even if the names
     * differ. For example, 5 stored and 6 received gives 6 rows, all at "1".
     */
    public void getEventData(List<HashMap<String, String>> listEvent) {
        // Stops the spinner that requestEventNotification started, whichever branch follows.
        refreshlayout.setRefreshing(false);
        listEventNotification = new ArrayList<>();
        int event_db_size = tracerDatabase.getCountEventsEdit();
        this.listEvent = listEvent;
        eventListSize = listEvent.size();
        if (event_db_size != listEvent.size()) {
            tracerDatabase.resetNotificationEventTable();
            for (int i = 0; i < listEvent.size(); i++) {
                HashMap<String, String> eventmap = listEvent.get(i);
                ModelEventNotification modelEvent = new ModelEventNotification();
                modelEvent.setEventId(eventmap.get("eventId"));
                modelEvent.setEventName(eventmap.get("eventName"));
                modelEvent.setEventStatus("1");
                listEventNotification.add(modelEvent);
                tracerDatabase.addEventData(eventmap.get("eventId"), eventmap.get("eventName"), "1");
            }
            // Called with an empty list while rows are stored, the table is emptied and the old
            // adapter stays on screen.
            if (listEventNotification != null && !listEventNotification.isEmpty()) {
                textView.setVisibility(View.GONE);
                setEventData(tracerDatabase.getAllEvents());
            }
        } else {
            textView.setVisibility(View.GONE);
            setEventData(tracerDatabase.getAllEvents());
        }
    }

    /**
     * Every data display passes through here: it saves the list as the search base, reveals the
     * search bar and replaces the adapter.
     */
    public void setEventData(List<ModelEventNotification> list) {
        this.list = list;
        searchLayout.setVisibility(View.VISIBLE);
        adapterEventNotification = new AdapterEventReportEvent(EventReportEditEvent.this, EventReportEditEvent.this, list);
        recyclerView.setAdapter(adapterEventNotification);
    }

    /**
     * Shows the spinner, prepares the request helpers and sends the event request only when
     * online. No reply is handled here; the spinner is cleared only by getEventData.
     */
    public void requestEventNotification() {
        refreshlayout.setRefreshing(true);
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        tracerRequestListener = new TracerRequestListener();
        tracerDatabaseOperations = new TracerDatabaseOperations();
        jsonForRequest.makeStatusColorJson();
        // The token sent with the request is read from this stored response map under the "token"
        // key.
        HashMap<String, String> response = tracerDatabaseOperations.getResponse(this);

        if (cd.isConnectingToInternet()) {
            tracerRequestListener.eventNotification(this, response.get("token"));
        }

    }

    // 100 = connected, 101 = not connected
    public void getConnectionStatus(int status) {
        // Any value other than 100 or 101 is ignored and leaves netWorkStatus as it was.
        if (status == 100) {
            netWorkStatus = 100;
            setActionIcon(true);
        } else if (status == 101) {
            netWorkStatus = 101;
            setActionIcon(false);
        }

    }

    private class MyNetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Connectivity is read from ConnectionDetector at receive time rather than from the
            // intent's extras.
            boolean status = cd.isConnectingToInternet();
            if (action.equals(CONNECTIVITY_ACTION)) {
                if (status == true) {
                    getConnectionStatus(100);
                } else {
                    getConnectionStatus(101);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so setActionIcon can reach the wifi item. Icon updates made before this point are
        // dropped.
        this.mMenu = menu;
        getMenuInflater().inflate(R.menu.wifi_menu, menu);
        return true;
    }

    private void setActionIcon(boolean isAvailable) {
        try {
            if (mMenu != null) {
                MenuItem wifiIcon = mMenu.findItem(R.id.wifi);
                if (mMenu != null) {
                    if (isAvailable) {
                        wifiIcon.setIcon(R.drawable.ic_wifi_available);
                    } else {
                        wifiIcon.setIcon(R.drawable.ic_wifi_not_available);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The app's own broadcasts use non-exported receivers, so only broadcasts from this app
        // reach them. The connectivity receiver uses the system filter built in onCreate.
        ContextCompat.registerReceiver(this, broadcastReceiverEventNotification, new IntentFilter("LISTEVENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, broadcastReceiverUpdateSuccess, new IntentFilter("UPDATE_SUCCESS"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, broacastUpdateEvent, new IntentFilter("EVENT_REPRESH"), ContextCompat.RECEIVER_NOT_EXPORTED);
        registerReceiver(receiver, intentFilter);
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.wifi:
                // Tapping the wifi icon does nothing until a connectivity status has been
                // recorded.
                if ((netWorkStatus == 101 || netWorkStatus == 100) && (utilsSessionManagerGroup != null)) {
                    // A tooltip without text is built once, so isShowing can be queried on the
                    // first tap.
                    if (mTooltip == null) {
                        mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                .setDismissOnClick(true)
                                .setGravity(Gravity.BOTTOM)
                                .setCancelable(true)
                                .setDismissOnClick(true)
                                .build();
                    }
                    // Each tap either dismisses the tooltip that is showing or builds and shows a
                    // new one. The new one carries the last group update time from the session, or
                    // "Not updated yet" when none is stored, so taps alternate between show and
                    // hide.
                    if (utilsSessionManagerGroup.lastGroupStatus() != null) {
                        if (mTooltip.isShowing()) {
                            mTooltip.dismiss();
                        } else {
                            mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                    .setDismissOnClick(true)
                                    .setGravity(Gravity.BOTTOM)
                                    .setText("Last Updated" + " - " + utilsSessionManagerGroup.lastGroupStatus())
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
                break;
        }
        // Home also reaches the superclass after onBackPressed.
        return super.onOptionsItemSelected(item);

    }

    public void getSwichEnableStatus() {
    }

}
