/*
 * Main screen shown after login. onCreate builds the toolbar, drawer and first fragment only for a
 * logged-in session that has a stored login row; otherwise it hands off to LoginActivity.
 * Connectivity reaches getConnectionStatus from three sources: NoNet monitors, the system
 * connectivity broadcast and the App connectivity listener. That method records 100 (online) or
 * 101 (offline) in netWorkStatus and swaps the wifi menu icon, and tapping the icon toggles a
 * per-tab "last updated" tooltip. Receivers are registered in onResume and unregistered in
 * onPause, so group data, tab changes and logout are handled only while the screen is in front.
 * Logout runs from drawer position 8 through a confirm dialog, callLogout and the LOGOUT receiver.
 */
package in.co.dalrorex.traceroman.controller;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.keiferstone.nonet.Monitor;
import com.keiferstone.nonet.NoNet;
import com.tooltip.Tooltip;

import in.co.dalrorex.traceroman.Activity.FragmentDrawer;
import in.co.dalrorex.traceroman.Activity.LoginActivity;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.App;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.app.VolleyCallback;
import in.co.dalrorex.traceroman.common.SnackPopUpView;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.firebase.UtilsFirebaseServiceTokenService;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.internet_connection.UtilsConnectivityReceiver;
import in.co.dalrorex.traceroman.service.UtilsRefreshService;
import in.co.dalrorex.traceroman.service.UtilsRefreshServiceMap;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceHomeScreen;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManager;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerDaily;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerGroup;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerMonthly;
import in.co.dalrorex.traceroman.shared_preference.UtilsTabs;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestListener;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the drawer's selection listener, via onDrawerItemSelected, and as the App connectivity
 * listener, via onNetworkConnectionChanged, once onResume has registered it.
 */
public class DashBoard extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, UtilsConnectivityReceiver.ConnectivityReceiverListener {
    private static final int TIME_INTERVAL = 2000; // milliseconds, desired time passed between two back presses.
    private static String TAG = DashBoard.class.getSimpleName();
    /**
     * Static handle to the live dashboard. It is set in onCreate, and onDestroy clears it only
     * while it still points at the instance being destroyed, so a newer dashboard created first is
     * not wiped by an older one's teardown.
     */
    public static DashBoard instancedashBoard;
    /**
     * Compared against the incoming action in MyNetworkStatusReceiver and used as the only action
     * in intentFilter.
     */
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Stays 0 until the first status event arrives. getConnectionStatus sets it to 100 for online
     * or 101 for offline, and the wifi tooltip is built only when it holds one of those two
     * values, so taps before any event show nothing.
     */
    int netWorkStatus = 0;
    public TracerRequestListener tracerRequestListener = null;
    public TracerDatabaseOperations tracerDatabaseOperations = null;
    public ConnectionDetector connectionDetector = null;
    /**
     * Re-read from tracerDatabaseOperations.getResponse on each refreshData and callLogout. Its
     * "token" entry is passed to the group and logout requests.
     */
    public HashMap<String, String> hashMapLoginDetails = null;
    public TracerResponseParser parseJson = null;
    public TracerRequestCreator jsonForRequest = null;
    public RelativeLayout relativeLayout;
    public TracerDatabase tracerDatabase;
    public TracerRequestManager jsonResponse;
    public UtilsSessionManagerDaily sessionManagerTooltips;
    public UtilsSessionManagerMonthly sessionManagerMonthly;
    /**
     * Built in onCreate's logged-in branch together with receiver, and registered with it in
     * onResume.
     */
    IntentFilter intentFilter;
    DrawerLayout drawer;
    MyNetworkStatusReceiver receiver;
    SharePreferenceHomeScreen sharehomescreen;
    TracerRequestCreator jsonRequestCreator;
    /**
     * Source of the last group refresh text for the tab "3" tooltip. It exists only after the
     * logged-in branch of onCreate has run.
     */
    UtilsSessionManagerGroup utilsSessionManagerGroup;
    LinearLayout layoutVisible;
    /**
     * Holds the selected tab code as a string. "1", "2" and "3" choose the daily, monthly and
     * group tooltip text and the data re-fed on reconnect.
     */
    public UtilsTabs utilsTabs;
    /**
     * On LOGOUT both refresh services are stopped first. Tables, cached data, session and the
     * activity are cleared only if UtilsRefreshService is then no longer listed as running. If it
     * still shows as running, nothing is reset and the activity stays open.
     */
    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both stop requests are issued before the running-service check, so the check sees
            // the state after they were sent.
            stopService(new Intent(DashBoard.this, UtilsRefreshService.class));
            stopService(new Intent(DashBoard.this, UtilsRefreshServiceMap.class));
            // Only UtilsRefreshService is checked here; UtilsRefreshServiceMap has no effect on
            // whether the reset runs.
            if (isServiceRunning() == false) {
                tracerDatabase.resetAllTables();
                tracerRequestListener.clearCachedData(context);
                // Clear the session data
                sessionManager.logoutUser();
                finish();
            }

        }
    };
    /**
     * Created in onCreate before the login check, because that check and the later logoutUser call
     * both go through it.
     */
    public UtilsSessionManager sessionManager;
    /**
     * Reads the boolean "firbaseid" from the "firebase" preferences file. GotoUpdateDevideId
     * writes the same key after each token upload response.
     */
    SharedPreferences checkfirebaseStatus;
    /**
     * Index of the fragment last chosen in displayView, with -1 meaning none yet. Asking for the
     * same index again creates no fragment, so re-selecting the current drawer item only closes
     * the drawer.
     */
    int currentFragmentLoad = -1;
    SharedPreferences prefupatefirebase;
    BroadcastReceiver broadcastReceiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    /**
     * Handles local ACTION_GROUPDATA broadcasts while resumed and copies the eight group lists
     * from the extras into the Singleton.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On the group tab a visible tooltip is dismissed first, because its "last updated"
            // text may be stale once new group data arrives.
            if (utilsTabs.getStatusOfTab().equals("3")) {
                if (mTooltip != null) {
                    if (mTooltip.isShowing()) {
                        mTooltip.dismiss();
                    }
                }
            }
            try {
                // The unchecked casts throw ClassCastException if an extra has another type. That
                // exception is caught below and the Singleton is left unchanged.
                ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_GROUP");
                ArrayList<String> listpieChart = (ArrayList<String>) intent.getSerializableExtra("LIST_PIE_LABEL");
                ArrayList<HashMap<String, String>> listVehicle = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_VEHICLE");
                ArrayList<HashMap<String, String>> listVehicleFuel = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_VEHICLE_FUEL");
                ArrayList<HashMap<String, String>> listBatter = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_BATTERY");
                ArrayList<HashMap<String, String>> listEvent = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_EVENT");
                ArrayList<HashMap<String, String>> listIP1 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_IP1");
                ArrayList<HashMap<String, String>> listIP2 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_IP2");
                // The Singleton is updated only as one complete set. If any of the eight lists is
                // null or empty, for example LIST_IP2 alone, none are stored and the earlier set
                // stays in place, including the earlier LIST_GROUP.
                if (list != null && !list.isEmpty()) {
                    if (listpieChart != null && !listpieChart.isEmpty()) {
                        if (listVehicle != null && !listVehicle.isEmpty()) {
                            if (listVehicleFuel != null && !listVehicleFuel.isEmpty()) {
                                if (listBatter != null && !listBatter.isEmpty()) {
                                    if (listEvent != null && !listEvent.isEmpty()) {
                                        if (listIP1 != null && !listIP1.isEmpty()) {
                                            if (listIP2 != null && !listIP2.isEmpty()) {
                                                Singleton.getInstance().setListOfStatus(listpieChart);
                                                Singleton.getInstance().setListOfHashMapGroup(list);
                                                Singleton.getInstance().setListOfHashMapVehicle(listVehicle);
                                                Singleton.getInstance().setListOfHashMapFuel(listVehicleFuel);
                                                Singleton.getInstance().setListBattery(listBatter);
                                                Singleton.getInstance().setListEvent(listEvent);
                                                Singleton.getInstance().setListIP1(listIP1);
                                                Singleton.getInstance().setListIP2(listIP2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private String today;
    /**
     * Handles local TAB_CHANGE broadcasts. It acts only when the tooltip is visible: it hides the
     * tooltip and re-checks connectivity, so the icon matches the new tab's state.
     */
    BroadcastReceiver brodcastTabChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (mTooltip != null) {
                    if (mTooltip.isShowing()) {
                        mTooltip.dismiss();
                        // The connectivity check is mapped onto the same 100 and 101 codes that
                        // the NoNet callbacks deliver.
                        if (connectionDetector.isConnectingToInternet()) {
                            getConnectionStatus(100);
                        } else {
                            getConnectionStatus(101);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private FragmentDrawer drawerFragment;
    private Toolbar mToolbar;
    private SimpleDateFormat sdf;
    private String strGruopJsonRequest = "";
    /**
     * Created in onCreate on the main thread's looper. getFragmentData posts the fragment
     * transaction through it.
     */
    private Handler mHandler;
    /**
     * Time of the last back press on the Performance screen. It starts at 0, so the first press
     * always fails the 2000 ms window and shows the toast.
     */
    private long mBackPressed;
    /**
     * Null until onCreateOptionsMenu runs. Status events that arrive earlier update only
     * netWorkStatus and leave the icon alone.
     */
    private Menu mMenu;
    private Typeface typefaceRegular;
    /**
     * The single tooltip under the wifi menu item. Drawer, toolbar, layout, tab and status
     * handlers all dismiss this one instance.
     */
    private Tooltip mTooltip;
    /**
     * Also used as the default for the "firbaseid" preference read in onCreate, where it is still
     * false, so a missing key counts as not uploaded.
     */
    private boolean firebase_id_got = false;
    /**
     * Set to this only in onCreate's logged-in branch. displayView, refreshData and callLogout
     * read resources and stored login data through it.
     */
    private Context globalContext = null;

    /**
     * getSupportActionBar is non-null only after setSupportActionBar has run in onCreate's
     * logged-in branch.
     */
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Starts another NoNet monitor whose events feed getConnectionStatus, then hides any visible
     * tooltip right away.
     */
    public void setNetIcon() {
        NoNet.check(this).callback(new Monitor.Callback() {
            @Override
            public void onConnectionEvent(int status) {
                getConnectionStatus(status);


            }

        }).start();
        if (mTooltip != null) {
            if (mTooltip.isShowing()) {
                mTooltip.dismiss();
            }
        }

    }

    /**
     * Walks every running service the ActivityManager reports and returns true on the first whose
     * class name matches the literal below. Moving or renaming that service class therefore
     * requires changing the literal too.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("in.co.dalrorex.traceroman.service.UtilsRefreshService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the screen and starts its background work in a fixed order. The fragment is chosen
     * before refreshData and the services start, and the receivers are only created here; onResume
     * registers them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        mHandler = new Handler();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Published before the login check, so it is set even when this activity immediately hands
        // over to LoginActivity.
        instancedashBoard = this;
        sessionManagerTooltips = new UtilsSessionManagerDaily(this);
        sessionManagerMonthly = new UtilsSessionManagerMonthly(this);
        utilsTabs = new UtilsTabs(this);
        sessionManager = new UtilsSessionManager(this);
        // Needed before the login check, because the count of stored login rows decides whether
        // the dashboard is built.
        tracerDatabase = new TracerDatabase(this);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The dashboard is built only when the session is logged in and at least one login row
        // exists. Otherwise LoginActivity is started in its place and this activity finishes.
        if (sessionManager.isLoggedIn()) {
            if (tracerDatabase.getCountLoginEntry() > 0) {
                mToolbar = (Toolbar) findViewById(R.id.toolbar);
                mToolbar.getChildAt(1);
                utilsSessionManagerGroup = new UtilsSessionManagerGroup(DashBoard.this);
                setSupportActionBar(mToolbar);
                // createFromAsset throws if roboto_regular.ttf is missing from the app assets.
                typefaceRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "roboto_regular.ttf");
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                mToolbar.setSubtitle(getResources().getString(R.string.txt_tap_here));
                // A tap on the toolbar hides the tooltip and sends a global SHARE_DATA broadcast
                // for whichever component listens for it.
                mToolbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTooltip != null) {
                            if (mTooltip.isShowing()) {
                                mTooltip.dismiss();
                            }
                        }
                        sendBroadcast(new Intent("SHARE_DATA"));

                    }
                });

                // The drawer fragment comes from the layout. setUp binds it to the DrawerLayout
                // and toolbar, and setDrawerListener routes item taps to onDrawerItemSelected.
                drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

                drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
                drawerFragment.setDrawerListener(this);
                globalContext = this;
                connectionDetector = new ConnectionDetector(DashBoard.this);

                relativeLayout = (RelativeLayout) findViewById(R.id.rootdashboard);
                Date calendar = new Date();
                // The date is formatted as two-digit day, two-digit month and four-digit year
                // joined by hyphens. Locale.US keeps the digits Western regardless of the device
                // locale.
                sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                today = sdf.format(calendar);
                jsonForRequest = new TracerRequestCreator();
                jsonResponse = new TracerRequestManager();
                parseJson = new TracerResponseParser();
                tracerRequestListener = new TracerRequestListener();
                tracerDatabaseOperations = new TracerDatabaseOperations();
                sharehomescreen = new SharePreferenceHomeScreen(this);
                // A stored home-screen index above 0 replaces the default Performance screen; for
                // example 3 opens FavActivity.
                int homescreen = sharehomescreen.getKEY_HomeScreen();
                Log.e("TAG", "homescreen===" + homescreen);
                if (homescreen > 0) {
                    Log.e("TAg", "homescreen===" + homescreen);
                    // Any intent extras at all, not only "note", open the notifications screen (6)
                    // and override the stored home screen.
                    if (getIntent().getExtras() != null) {
                        Log.e("TAG", "getextras===" + getIntent().getExtras().getString("note"));
                        displayView(6);
                    } else {
                        displayView(homescreen);
                    }
                } else {
                    if (getIntent().getExtras() != null) {
                        displayView(6);
                    } else {
                        displayView(0);
                    }
                }
                // Requests group data once on launch. It needs connectionDetector, jsonForRequest
                // and the other helpers created above, so it must stay after them.
                refreshData();
                Intent intent = new Intent(this, UtilsRefreshService.class);
                // On API 26 and above, startForegroundService requires each started service to
                // call startForeground soon after it starts, or the platform stops the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
                Intent intentvolley = new Intent(this, UtilsRefreshServiceMap.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentvolley);
                } else {
                    startService(intentvolley);
                }
                checkfirebaseStatus = this.getApplicationContext().getSharedPreferences("firebase", 0);
                // The token service starts only while the stored flag is false. A successful
                // upload in GotoUpdateDevideId sets the flag and stops that service.
                if (checkfirebaseStatus.getBoolean("firbaseid", firebase_id_got) == false) {
                    startService(new Intent(DashBoard.this, UtilsFirebaseServiceTokenService.class));
                }
                // Sliding or opening the drawer hides the tooltip so it does not float above the
                // drawer.
                drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                        if (mTooltip != null) {
                            mTooltip.dismiss();

                        }

                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        if (mTooltip != null) {
                            mTooltip.dismiss();

                        }
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }
                });
                // A tap on empty dashboard space hides the tooltip.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTooltip != null) {
                            mTooltip.dismiss();

                        }
                    }
                });
                // Connection events from this NoNet monitor go through getConnectionStatus, which
                // updates both netWorkStatus and the icon.
                NoNet.check(this).callback(new Monitor.Callback() {

                    @Override
                    public void onConnectionEvent(int status) {

                        getConnectionStatus(status);


                    }

                }).start();


                // Created only in the logged-in branch, so in the logged-out case receiver stays
                // null and the null checks in onResume and onPause skip it.
                intentFilter = new IntentFilter();
                intentFilter.addAction(CONNECTIVITY_ACTION);
                receiver = new MyNetworkStatusReceiver();


            } else {
                // The session is marked logged in but no login row is stored, so the user is sent
                // back to log in.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }

        } else {
            // No logged-in session, so LoginActivity replaces this screen.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Hides keyboard on touching outside the editext
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only while an EditText has focus and the touch is a lift or a move. WebView input
        // classes under android.webkit are left out.
        View v = getCurrentFocus();
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen position into the view's parent coordinates. Example: left
            // 20, screen x 50 and raw x 40 give 40 + 20 - 50 = 10, which is under left 20, so the
            // touch counts as outside and the keyboard hides.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);

            // Ask listeners to clear the edit text's focus
            sendBroadcast(new Intent("CLEAR"));
        }
        // The touch is always passed on, so hiding the keyboard never swallows the event.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back presses are handled in order: an open drawer is closed first. On the Performance screen
     * two presses within 2000 ms exit the whole task. On any other screen back returns to
     * Performance.
     */
    @Override
    public void onBackPressed() {

        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (getSupportFragmentManager().findFragmentById(R.id.container_body).getClass().getName().equals(Performance.class.getName())) {
            // Example: with the first press at t, a second press at t+1500 exits, while one at
            // t+2500 shows the toast again and restarts the window.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                finishAffinity();
                return;
            } else {
                ToastMessages.showMessage(this, "Please click BACK again to exit.");
                mBackPressed = System.currentTimeMillis();
            }
        } else {
            displayView(0);
        }
    }

    /**
     * Only 100 (online) and 101 (offline) are acted on. Any other value leaves netWorkStatus and
     * the icon unchanged.
     */
    public void getConnectionStatus(int connoStatus) {
        if (connoStatus == 100) {
            netWorkStatus = 100;
            setActionIcon(true);
        } else if (connoStatus == 101) {
            netWorkStatus = 101;
            setActionIcon(false);
        }
    }

    /**
     * Sends the device token update with the stored login token under the tag "Firebase" and
     * returns whatever getWebServiceRequest returns at once, or "" if building the request throws.
     * The outcome is handled later in the callback.
     */
    public String GotoUpdateDevideId(String firebaseDeviceId) {
        Log.e("TAG", "firesbase token received");
        String url = "";
        try {
            jsonForRequest = new TracerRequestCreator();
            jsonResponse = new TracerRequestManager();
            tracerDatabaseOperations = new TracerDatabaseOperations();
            HashMap<String, String> hashMapResponse = tracerDatabaseOperations.getResponse(this);
            String strJsonRequest = jsonForRequest.makeFirebaseUpdateRequest(firebaseDeviceId);
            url = jsonResponse.getWebServiceRequest(this, strJsonRequest, hashMapResponse.get("token"), "Firebase", new VolleyCallback() {
                @Override
                public void onSuccessResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int s = jsonObject.getInt("s");
                        // Success needs both s equal to 0 and r equal to 1. A missing key makes
                        // getInt throw JSONException, which is caught and leaves the preference
                        // untouched.
                        if (s == 0 && jsonObject.getInt("r") == 1) {
                            firebase_id_got = true;
                            prefupatefirebase = getApplicationContext().getSharedPreferences("firebase", 0);
                            SharedPreferences.Editor editor = prefupatefirebase.edit();
                            editor.putBoolean("firbaseid", firebase_id_got);
                            editor.commit();
                            stopService(new Intent(DashBoard.this, UtilsFirebaseServiceTokenService.class));
                        } else {
                            // Any other reply stores false, so the next onCreate starts the token
                            // service again.
                            firebase_id_got = false;
                            prefupatefirebase = getApplicationContext().getSharedPreferences("firebase", 0);
                            SharedPreferences.Editor editor = prefupatefirebase.edit();
                            editor.putBoolean("firbaseid", firebase_id_got);
                            editor.commit();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Online, it reloads the login details and starts the first group request with their "token".
     * Offline, it only shows a snack message.
     */
    public void refreshData() {
        if (connectionDetector.isConnectingToInternet()) {
            strGruopJsonRequest = jsonForRequest.makeGroupJson();
            hashMapLoginDetails = tracerDatabaseOperations.getResponse(globalContext);
            tracerRequestListener.groupFirstTime(globalContext, hashMapLoginDetails.get("token"));
        } else {
            SnackPopUpView.showToast(this, relativeLayout, "Network not available");
        }
    }

    /**
     * Keeps the menu so that setActionIcon can find the wifi item later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        this.mMenu = menu;
        menuInflater.inflate(R.menu.wifi_menu, menu);
        return true;
    }

    /**
     * Swaps the wifi icon to match the status. Going online also hides the tooltip, while going
     * offline leaves a visible one in place.
     */
    private void setActionIcon(boolean isOnline) {
        try {
            if (mMenu != null) {

                MenuItem itemWifi = mMenu.findItem(R.id.wifi);
                if (mMenu != null) {
                    if (isOnline) {
                        itemWifi.setIcon(R.drawable.ic_wifi_available);
                        if (mTooltip != null) {
                            mTooltip.dismiss();
                        }
                    } else {
                        itemWifi.setIcon(R.drawable.ic_wifi_not_available);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For the wifi item, the tooltip toggles on the tab code: "1" daily, "2" monthly, "3" group.
     * Each tap dismisses a visible tooltip or builds a new one showing "Last Updated - " plus the
     * stored value, or "Not updated yet".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        sessionManagerTooltips = new UtilsSessionManagerDaily(this);
        sessionManagerMonthly = new UtilsSessionManagerMonthly(this);
        if (item.getItemId() == R.id.wifi) {
            // HIDE_SHARE is broadcast globally on every wifi tap, before any tab check.
            sendBroadcast(new Intent("HIDE_SHARE"));
            try {
                if (utilsTabs.getStatusOfTab() != null) {
                    if (utilsTabs.getStatusOfTab().equals("1")) {
                        if (netWorkStatus == 100 || netWorkStatus == 101) {
                            if (sessionManagerTooltips != null) {
                                if (mTooltip == null) {
                                    // On the first tap this builds a tooltip without showing it.
                                    // isShowing is then false, so the else branch below builds and
                                    // shows the real one, and the second tap dismisses it.
                                    mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip).setDismissOnClick(true).setGravity(Gravity.BOTTOM).setCancelable(true).setDismissOnClick(true).build();
                                }
                                if (sessionManagerTooltips.lastDailyPerformanceStatus() != null) {
                                    if (mTooltip.isShowing()) {
                                        mTooltip.dismiss();
                                    } else {
                                        // case where tooltip was not showing yet
                                        mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                                .setDismissOnClick(true)
                                                .setGravity(Gravity.BOTTOM)
                                                .setText("Last Updated - " + sessionManagerTooltips.lastDailyPerformanceStatus())
                                                .show();

                                    }
                                } else {
                                    if (mTooltip.isShowing()) {
                                        mTooltip.dismiss();
                                    } else {
                                        // case where tooltip was not showing yet
                                        mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                                .setDismissOnClick(true)
                                                .setGravity(Gravity.BOTTOM)
                                                .setText("Not updated yet")
                                                .show();

                                    }
                                }
                            }
                        }
                    } else if (utilsTabs.getStatusOfTab().equals("2")) {
                        if (netWorkStatus == 100 || netWorkStatus == 101) {
                            if (sessionManagerMonthly != null) {
                                if (mTooltip == null) {
                                    mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip).setDismissOnClick(true).setGravity(Gravity.BOTTOM).setCancelable(true).setDismissOnClick(true).build();
                                }
                                if (sessionManagerMonthly.lastMonthlyPerformanceStatus() != null) {
                                    if (mTooltip.isShowing()) {
                                        mTooltip.dismiss();
                                    } else {
                                        // case where tooltip was not showing yet
                                        mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                                .setDismissOnClick(true)
                                                .setGravity(Gravity.BOTTOM)
                                                .setText("Last Updated - " + sessionManagerMonthly.lastMonthlyPerformanceStatus())
                                                .show();

                                    }
                                } else {
                                    if (mTooltip.isShowing()) {
                                        mTooltip.dismiss();
                                    } else {
                                        // case where tooltip was not showing yet
                                        mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                                .setDismissOnClick(true)
                                                .setGravity(Gravity.BOTTOM)
                                                .setText("Not updated yet")
                                                .show();

                                    }
                                }
                            }
                        }
                    } else if (utilsTabs.getStatusOfTab().equals("3")) {
                        if (netWorkStatus == 101 || netWorkStatus == 100) {
                            if (utilsSessionManagerGroup != null) {
                                if (mTooltip == null) {
                                    mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip).setDismissOnClick(true).setGravity(Gravity.BOTTOM).setCancelable(true).setDismissOnClick(true).build();
                                }
                                if (utilsSessionManagerGroup.lastGroupStatus() != null) {
                                    if (mTooltip.isShowing()) {
                                        mTooltip.dismiss();
                                    } else {
                                        // case where tooltip was not showing yet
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
                                        // case where tooltip was not showing yet
                                        mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                                .setDismissOnClick(true)
                                                .setGravity(Gravity.BOTTOM)
                                                .setText("Not updated yet")
                                                .show();

                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The base result is returned for every item, including the wifi item handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The screen switch runs 300 ms after the tap, through a new Handler on the calling thread's
     * looper.
     */
    @Override
    public void onDrawerItemSelected(View view, final int position) {
        final int darwerPosition = position;
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                displayView(darwerPosition);
            }
        }, 300);

    }

    /**
     * Positions 0 to 7 map to the dashboard, group, map, favourites, event report, fuel,
     * notifications and settings fragments. An unlisted position leaves the fragment null, so only
     * the drawer closes.
     */
    private void displayView(int position) {
        android.util.Log.e("TAG", "position==" + position);
        String title = globalContext.getResources().getString(R.string.app_name);
        Fragment fragment = null;
        switch (position) {
            case 0:
                // Repeating the current position skips creating a fragment, but case 0 still hides
                // the tooltip below.
                if (currentFragmentLoad != 0) {
                    currentFragmentLoad = 0;
                    fragment = new Performance();
                    title = "Dashboard - Today";
                }
                if (mTooltip != null) {
                    mTooltip.dismiss();
                }

                break;
            case 1:
                if (currentFragmentLoad != 1) {
                    currentFragmentLoad = 1;
                    fragment = new GroupActivity();

                    title = globalContext.getResources().getString(R.string.title_group);
                    // Only when resetTabStatus returns true is tab code "3" stored. The same step
                    // is repeated in cases 1 to 7.
                    if (utilsTabs.resetTabStatus()) {
                        utilsTabs.createSelectedTabs("3");
                    }
                }
                break;
            case 2:
                if (currentFragmentLoad != 2) {
                    currentFragmentLoad = 2;
                    fragment = new ClusterMap();
                    title = globalContext.getResources().getString(R.string.title_map);
                    if (utilsTabs.resetTabStatus()) {
                        utilsTabs.createSelectedTabs("3");
                    }

                }
                break;
            case 3:
                if (currentFragmentLoad != 3) {
                    currentFragmentLoad = 3;
                    fragment = new FavActivity();

                    title = globalContext.getResources().getString(R.string.title_fav);
                    if (utilsTabs.resetTabStatus()) {
                        utilsTabs.createSelectedTabs("3");
                    }
                }
                break;
            case 4:
                if (currentFragmentLoad != 4) {
                    currentFragmentLoad = 4;
                    fragment = new EventReportFragmenmt();

                    title = globalContext.getResources().getString(R.string.title_eventreport);
                    if (utilsTabs.resetTabStatus()) {
                        utilsTabs.createSelectedTabs("3");
                    }
                }
                break;
            case 5:
                if (currentFragmentLoad != 5) {
                    currentFragmentLoad = 5;
                    fragment = new FragmentFuel();
                    title = globalContext.getResources().getString(R.string.title_fuelreport);
                    if (utilsTabs.resetTabStatus()) {
                        utilsTabs.createSelectedTabs("3");
                    }
                }

                break;
            case 6:
                if (currentFragmentLoad != 6) {
                    currentFragmentLoad = 6;
                    fragment = new TracerNotification();
                    title = globalContext.getResources().getString(R.string.title_notifications);
                    if (utilsTabs.resetTabStatus()) {
                        utilsTabs.createSelectedTabs("3");
                    }
                }

                break;
            case 7:
                if (currentFragmentLoad != 7) {
                    currentFragmentLoad = 7;
                    fragment = new Setting();
                    title = globalContext.getResources().getString(R.string.title_settings);
                    if (utilsTabs.resetTabStatus()) {
                        utilsTabs.createSelectedTabs("3");
                    }
                }
                break;
            case 8:
                // Setting 8 means that after the dialog any position from 0 to 7, including the
                // one that was showing, builds its fragment again.
                currentFragmentLoad = 8;
                if (connectionDetector.isConnectingToInternet()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard.this);
                    builder.setMessage(getResources().getString(R.string.txt_logout));
                    builder.setCancelable(false);
                    // Yes closes the dialog and sends the logout request. The local cleanup is
                    // done by logoutReceiver when a LOGOUT broadcast arrives.
                    builder.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            callLogout();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();

                } else {
                    ToastMessages.showMessage(DashBoard.this, "Network not available");

                }
                break;
        }

        getFragmentData(fragment, title);

    }

    /**
     * Posts two tasks to the main looper: first closing the drawers, then the fragment replace and
     * title change, so they run in that order. A null fragment only closes the drawer and keeps
     * the current title.
     */
    public void getFragmentData(Fragment fragment, String title) {
        final Fragment frag = fragment;
        final String finalTitle = title;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                drawer.closeDrawers();

            }
        });
        Runnable mPendingLauncherRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (frag != null) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container_body, frag);
                        fragmentTransaction.commit();
                        getSupportActionBar().setTitle(finalTitle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        mHandler.post(mPendingLauncherRunnable);


    }

    /**
     * Receivers are registered here and removed in onPause, so NOTE, LOGOUT, ACTION_GROUPDATA and
     * TAB_CHANGE broadcasts sent while another screen is in front are not handled.
     */
    @Override
    protected void onResume() {

        try {
            registerReceiver(broadcastReceiverNotification, new IntentFilter("NOTE"));
            LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver,
                    new IntentFilter("LOGOUT"));

            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                    new IntentFilter("ACTION_GROUPDATA"));
            LocalBroadcastManager.getInstance(this).registerReceiver(brodcastTabChanged,
                    new IntentFilter("TAB_CHANGE"));
            // receiver exists only when onCreate took the logged-in branch.
            if (receiver != null) {

                registerReceiver(receiver, intentFilter);

            }
            // Registers this activity for App connectivity callbacks, which arrive in
            // onNetworkConnectionChanged.
            App.getInstance().setConnectivityListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // All the unregister calls share one try block, so an exception from one skips the calls
        // after it.
        try {
            if (logoutReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
            }
            if (broadcastReceiverNotification != null) {
                unregisterReceiver(broadcastReceiverNotification);
            }
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            }
            if (brodcastTabChanged != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(brodcastTabChanged);
            }
            if (receiver != null) {

                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Needs the helpers from onCreate. Offline it only shows a snack message, and the local state
     * is kept until a LOGOUT broadcast arrives.
     */
    public void callLogout() {
        if (connectionDetector.isConnectingToInternet()) {

            hashMapLoginDetails = tracerDatabaseOperations.getResponse(globalContext);
            tracerRequestListener.logout(globalContext, hashMapLoginDetails.get("token"));

        } else {
            SnackPopUpView.showToast(this, relativeLayout, "Network not available");
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // On reconnect, the fragment in frame_layout is assumed to match the tab code. Tab "1"
        // re-feeds the overall daily data and tab "2" the average data and graph list from the
        // Singleton.
        if (isConnected) {
            Log.e("TAG", "nettt available rrrr dash");
            if (utilsTabs.getStatusOfTab() != null) {
                if (utilsTabs.getStatusOfTab().equals("1")) {

                    ((FragmentDailyPerformance) getSupportFragmentManager().findFragmentById(R.id.frame_layout)).addAppDataInsideDatabase(Singleton.getInstance().getHashMapDataOverAllPerformance());
                    Log.e("TAG", "nettt available rrrr dash 1");
                } else if (utilsTabs.getStatusOfTab().equals("2")) {

                    ((FragmentAveragePerformance) getSupportFragmentManager().findFragmentById(R.id.frame_layout)).addAverage(Singleton.getInstance().getHashMapDataAverage(), (ArrayList) Singleton.getInstance().getListGraphData());
                    Log.e("TAG", "nettt available rrrr dash 2");
                }
            }

            SnackPopUpView.showToast(this, relativeLayout, "Network is available");
            // The snack message is shown before the icon update, and both branches end by passing
            // 100 or 101 on.
            getConnectionStatus(100);
        } else {
            SnackPopUpView.showToast(this, relativeLayout, "Network not available");
            getConnectionStatus(101);
        }


    }

    /**
     * Both refresh services are stopped on every destroy, not only on logout.
     */
    @Override
    protected void onDestroy() {

        stopService(new Intent(this, UtilsRefreshService.class));
        stopService(new Intent(this, UtilsRefreshServiceMap.class));
        if (instancedashBoard == this) {
            instancedashBoard = null;
        }
        super.onDestroy();
    }

    /**
     * Uses connectionDetector rather than the intent extras to decide the state, then maps it to
     * 100 or 101. Other actions are ignored.
     */
    private class MyNetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            boolean isConnected = connectionDetector.isConnectingToInternet();
            if (action.equals(CONNECTIVITY_ACTION)) {
                if (isConnected) {
                    getConnectionStatus(100);
                } else {
                    getConnectionStatus(101);
                }

            }
        }
    }

}
