/*
 * Shows the vehicles of one group in a RecyclerView, with search by vehicle number, a connectivity
 * icon with a last-update tooltip, screenshot sharing and a tour screen. Six lists (vehicles,
 * battery, events, IP1, IP2, fuel) are loaded first from the tracerDatabase.getHashMap cache keys
 * and otherwise from the tracerDatabase getters. Every load, search reset and broadcast ends in
 * setVehicleAndFuelList, which copies the vehicles, stores the lists in the global* fields and
 * builds the adapter, filtered when isSearchEnable is set. The global* fields, filteredList,
 * isSearchEnable and isShareData are shared by the search listener, the receivers and the
 * lifecycle methods. The receivers are registered in onResume and unregistered in onPause, so
 * refreshes only arrive while the screen is in the foreground.
 */
package in.co.dalrorex.traceroman.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.keiferstone.nonet.Monitor;
import com.keiferstone.nonet.NoNet;
import com.tooltip.Tooltip;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.traceroman.Adapter.AdapterVehicleData;
import in.co.dalrorex.traceroman.Interface.Onclick;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityVehicleInfo;
import in.co.dalrorex.traceroman.app.App;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.common.SnackPopUpView;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.internet_connection.UtilsConnectivityReceiver;
import in.co.dalrorex.traceroman.model.ModelVehicle;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerGroup;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestListener;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each implemented interface has one entry point here: the connectivity listener drives
 * onNetworkConnectionChanged, View.OnClickListener drives onClick for the toolbar, tour and share
 * buttons, and Onclick drives onclick(String), which records the current search query.
 */
public class VehicleInfo extends AppCompatActivity implements UtilsConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener, Onclick {

    private Toolbar toolbarVehicle;
    private LinearLayout layout_sarchview;
    public Context globalContext;
    public String globalGroupId;
    public String globalGroupName;
    private RelativeLayout relativeLayout;
    private TracerDatabase tracerDatabase;
    public TracerRequestManager jsonResponse;
    public TracerResponseParser parseJson = null;
    private ProgressBar progressBarVehicle;
    public TracerDatabaseOperations tracerDatabaseOperations;
    /**
     * The list* fields hold lists read straight from the tracerDatabase getters on the database
     * fallback path. They are kept apart from the global* fields, although both are filled
     * together on that path.
     */
    private List<ModelVehicle> listVehicle;
    private List<HashMap<String, String>> listBattery;
    private List<HashMap<String, String>> listEvent;
    private List<HashMap<String, String>> listInput1;
    private List<HashMap<String, String>> listInput2;
    private List<HashMap<String, String>> listFuel;
    /**
     * The global* fields hold the six lists last accepted by setVehicleAndFuelList or reloaded
     * from the cache. The search listener filters globalModelVehicle and hands the other five to
     * the adapter unchanged.
     */
    private List<ModelVehicle> globalModelVehicle;
    private List<HashMap<String, String>> globalListBattery;
    private List<HashMap<String, String>> globalEvent;
    private List<HashMap<String, String>> globalIP1;
    private List<HashMap<String, String>> globalIP2;
    private List<HashMap<String, String>> globalFuel;

    private AdapterVehicleData adapterVehicleData;
    RecyclerView rvVehicle;
    public TracerRequestCreator jsonForRequest = null;
    public TracerRequestListener tracerRequestListener = null;

    private ConnectionDetector cd;
    private Button btnDataNotAvailable;
    private SearchView searchViewGroup;

    private List<HashMap<String, String>> listgrouptemp;
    /**
     * Stays null until the first non-empty query, when onQueryTextChange creates a new list on
     * each keystroke. setVehicleAndFuelList clears and refills it in search mode, and the close
     * button and an empty query clear it.
     */
    List<ModelVehicle> filteredList;
    /**
     * True while a non-empty query drives the list. onQueryTextChange, onResume and the group-data
     * receiver set it. setVehicleAndFuelList reads it to choose between the filtered adapter and
     * the full adapter.
     */
    public boolean isSearchEnable = false;
    private Typeface typefaceLight;
    private Typeface typefaceRegular;
    private Typeface typefaceMedium;
    private Typeface typefaceItalic;
    private Typeface typefaceBold;

    /**
     * Stays 0 until getConnectionStatus first runs. It becomes 100 when connected and 101 when
     * not, and the wifi menu item shows its tooltip only for those two values.
     */
    int netWorkStatus = 0;
    private Menu mMenu;
    private Tooltip mTooltip;

    private TextView textHint, textViewDate;
    int globalDataId = 0;
    /**
     * Saved by setVehicleAndFuelList and restored again after the onResume reload, so scrolling
     * survives a return to this screen.
     */
    private Parcelable recyclerViewState;
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;
    int isOnresume = 0;
    private String strGruopJsonRequest = "";
    private HashMap<String, String> hashMapLoginDetails = null;
    private boolean isTourEnable = false;

    // Shows incoming notification messages in a dialog
    BroadcastReceiver broadcastReceiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog opens only when the "MSG" extra exists, so a "NOTE" broadcast without it
            // is ignored.
            String message = intent.getStringExtra("MSG");

            if (message != null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(VehicleInfo.this);
                dialog.setTitle("Tracer Notification");
                dialog.setMessage(intent.getStringExtra("MSG"));
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        }
    };

    //internet connection
    IntentFilter intentFilter;
    MyNetworkStatusReceiver receiver;
    ConnectionDetector connectionDetector;

    /**
     * This is the platform connectivity-change action string. MyNetworkStatusReceiver checks
     * incoming intents against it, and onResume registers that receiver with a filter for it.
     */
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    LinearLayout linearLayout;


    /**
     * Handles the reply to the share button's request, which uses MY_READ_PERMISSION_REQUEST_CODE
     * (1). Only grantResults[0] is checked, which is READ_EXTERNAL_STORAGE because it comes first
     * in the requested array. Any other request code, an empty result (the request was cancelled)
     * or a denial falls through to showSettingsDialog.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Captures the root view that contains btnShare, which is the same screen the share
            // branch of onClick captures when permission is already held.
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(btnShare);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            // Creates an empty image row in MediaStore. Its Uri is then opened for writing, and
            // the bitmap is written into it as a JPEG at quality 100.
            Uri uri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);

            OutputStream outstream;
            try {
                outstream = getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.close();
            } catch (Exception e) {
                System.err.println(e.toString());
                return;
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));

        } else {
            showSettingsDialog();
        }
    }

    /**
     * Builds a "package:" Uri from getPackageName so the system settings screen opens directly on
     * this app's details page, where the user can grant the storage permissions.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Offers a way to the settings page after a denial. Both buttons cancel the dialog first, and
     * only the positive one goes on to openSettings.
     */
    public void showSettingsDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_info);
        init();
    }

    /**
     * Order matters here. The views, cd and tracerDatabase are assigned before the first data
     * load, because setVehicleAndFuelList uses btnDataNotAvailable, layout_sarchview,
     * progressBarVehicle, rvVehicle and cd. globalGroupId is read from the intent before the
     * vehicles are selected by it.
     */
    public void init() {
        toolbarVehicle = (Toolbar) findViewById(R.id.toolbar_vehicle);

        setSupportActionBar(toolbarVehicle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Tapping the toolbar reaches onClick, which toggles the date layout and dismisses any
        // open tooltip.
        toolbarVehicle.setOnClickListener(this);

        rvVehicle = (RecyclerView) findViewById(R.id.rv_vehiclesdata);
        rvVehicle.setLayoutManager(new LinearLayoutManager(this));
        relativeLayout = (RelativeLayout) findViewById(R.id.layout_vehicle_info);
        layout_sarchview = (LinearLayout) findViewById(R.id.layout_sarchview);
        layout_sarchview.setVisibility(View.GONE);

        connectionDetector=new ConnectionDetector(this);

        Date date = new Date();
        SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            df.parse(currentDateFormat.format(date));
            df.applyPattern("MMM dd,yyyy");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        globalContext = VehicleInfo.this;
        utilsSessionManagerGroup = new UtilsSessionManagerGroup(this);

        progressBarVehicle = (ProgressBar) findViewById(R.id.progressVehicle);
        // The progress bar stays visible until setVehicleAndFuelList hides it. If neither the
        // cache nor the database has all six lists, that call never happens and the bar keeps
        // showing.
        progressBarVehicle.setVisibility(View.VISIBLE);

        tracerDatabase = new TracerDatabase(globalContext);
        tracerRequestListener = new TracerRequestListener();
        cd = new ConnectionDetector(this);

        btnDataNotAvailable = (Button) findViewById(R.id.btnDataNotAvailable);
        btnDataNotAvailable.setVisibility(View.GONE);

        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        tracerDatabaseOperations = new TracerDatabaseOperations();
        searchViewGroup = (SearchView) findViewById(R.id.searchcoldroom);
        searchViewGroup.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textHint = (TextView) findViewById(R.id.textHint);
        textHint.setText(getApplicationContext().getResources().getString(R.string.txt_search_vehicle));
        textHint.setVisibility(View.VISIBLE);

        if (StoreSessionGroupname != null && !StoreSessionGroupname.isEmpty() && StoreSessionGroupname.length() > 0) {
            searchViewGroup.setQuery(StoreSessionGroupname, true);
        }
        int searchSrcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchEditText = (EditText) searchViewGroup.findViewById(searchSrcTextId);

        tracerRequestListener = new TracerRequestListener();

        // The query listener is attached only once the search view is tapped or gains focus. Both
        // paths set the same listener object, so repeated taps just replace it with itself.
        searchViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchViewGroup.setIconified(false);
                textHint.setVisibility(View.INVISIBLE);
                searchViewGroup.setOnQueryTextListener(listener);
            }
        });

        searchViewGroup.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                searchViewGroup.setOnQueryTextListener(listener);
            }
        });

        // Finds the SearchView's built-in close button through its platform resource name so a
        // custom handler can replace the default clearing behaviour.
        int searchCloseId = searchViewGroup.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView view = (ImageView) searchViewGroup.findViewById(searchCloseId);
        // Leaves search mode and redraws the full list: clears filteredList and the query, shows
        // the hint again, then reloads from the cache when all six keys are non-empty, otherwise
        // from the database getters. isSearchEnable is set false only after setVehicleAndFuelList
        // runs, so that call still filters, now against the empty query. Because "" is contained
        // in every string, each vehicle whose number is non-empty matches.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filteredList != null) {
                    filteredList.clear();
                }
                searchViewGroup.clearFocus();
                searchViewGroup.setQuery("", false);
                searchViewGroup.clearFocus();
                textHint.setVisibility(View.VISIBLE);
                btnDataNotAvailable.setVisibility(View.GONE);

                if (tracerDatabase.getHashMap(globalContext, "listvehicle") != null
                        && !tracerDatabase.getHashMap(globalContext, "listvehicle").isEmpty()
                        && tracerDatabase.getHashMap(globalContext, "listevent") != null
                        && !tracerDatabase.getHashMap(globalContext, "listevent").isEmpty()
                        && tracerDatabase.getHashMap(globalContext, "listbattery") != null
                        && !tracerDatabase.getHashMap(globalContext, "listbattery").isEmpty()
                        && tracerDatabase.getHashMap(globalContext, "listfuel") != null
                        && !tracerDatabase.getHashMap(globalContext, "listfuel").isEmpty()
                        && tracerDatabase.getHashMap(globalContext, "listIP1") != null
                        && !tracerDatabase.getHashMap(globalContext, "listIP1").isEmpty()
                        && tracerDatabase.getHashMap(globalContext, "listIP2") != null
                        && !tracerDatabase.getHashMap(globalContext, "listIP2").isEmpty()) {

                    globalModelVehicle = tracerDatabase.getVehicleDataFromJson(globalGroupId,
                            tracerDatabase.getHashMap(globalContext, "listvehicle"));
                    globalListBattery = tracerDatabase.getHashMap(globalContext, "listbattery");
                    globalEvent = tracerDatabase.getHashMap(globalContext, "listevent");
                    globalIP1 = tracerDatabase.getHashMap(globalContext, "listIP1");
                    globalIP2 = tracerDatabase.getHashMap(globalContext, "listIP2");
                    globalFuel = tracerDatabase.getHashMap(globalContext, "listfuel");
                    setVehicleAndFuelList(globalModelVehicle, globalListBattery, globalEvent, globalIP1, globalIP2, globalFuel);

                    Log.i("TAG", "singleton");

                } else {
                    // This fallback reads the database without checking for empty results.
                    // setVehicleAndFuelList ignores incomplete lists, so an empty database leaves
                    // the current adapter as it is.
                    listVehicle = tracerDatabase.getVehicleDataFromDatabase(globalGroupId);
                    listBattery = tracerDatabase.getBatteryInformation();
                    listEvent = tracerDatabase.getEvent();
                    listInput1 = tracerDatabase.getIp1();
                    listInput2 = tracerDatabase.getIp2();
                    listFuel = tracerDatabase.getFuelData();
                    setVehicleAndFuelList(listVehicle, listBattery, listEvent, listInput1, listInput2, listFuel);
                }
                isSearchEnable = false;
            }
        });

        // The group id and name come from the launching intent. The id selects which vehicles
        // getVehicleDataFromJson and getVehicleDataFromDatabase return, and it is passed to every
        // adapter.
        globalGroupId = getIntent().getStringExtra("GLOBAL_GROUP_ID");
        globalGroupName = getIntent().getStringExtra("GLOBAL_GROUP_NAME");
        getSupportActionBar().setTitle(globalGroupName);
        getSupportActionBar().setSubtitle(getResources().getString(R.string.txt_tap_here));

        // This is the first load. The cache is tried first, and all six cached lists must be
        // non-empty to be used. Otherwise the database is used, but only when all six getters
        // return data, and each getter runs again to fetch the rows. On that path both the list*
        // and the global* fields are filled, so search can work on the global* copies.
        globalModelVehicle = tracerDatabase.getVehicleDataFromJson(globalGroupId,
                tracerDatabase.getHashMap(globalContext, "listvehicle"));
        globalListBattery = tracerDatabase.getHashMap(globalContext, "listbattery");
        globalEvent = tracerDatabase.getHashMap(globalContext, "listevent");
        globalIP1 = tracerDatabase.getHashMap(globalContext, "listIP1");
        globalIP2 = tracerDatabase.getHashMap(globalContext, "listIP2");
        globalFuel = tracerDatabase.getHashMap(globalContext, "listfuel");

        if (globalListBattery != null && !globalListBattery.isEmpty()
                && globalEvent != null && !globalEvent.isEmpty()
                && globalIP1 != null && !globalIP1.isEmpty()
                && globalIP2 != null && !globalIP2.isEmpty()
                && globalFuel != null && !globalFuel.isEmpty()
                && globalModelVehicle != null && !globalModelVehicle.isEmpty()) {
            setVehicleAndFuelList(globalModelVehicle, globalListBattery, globalEvent, globalIP1, globalIP2, globalFuel);
        } else if (tracerDatabase.getVehicleDataFromDatabase(globalGroupId) != null
                && !tracerDatabase.getVehicleDataFromDatabase(globalGroupId).isEmpty()
                && tracerDatabase.getBatteryInformation() != null
                && !tracerDatabase.getBatteryInformation().isEmpty()
                && tracerDatabase.getEvent() != null
                && !tracerDatabase.getEvent().isEmpty()
                && tracerDatabase.getIp1() != null
                && !tracerDatabase.getIp1().isEmpty()
                && tracerDatabase.getIp2() != null
                && !tracerDatabase.getIp2().isEmpty()
                && tracerDatabase.getFuelData() != null
                && !tracerDatabase.getFuelData().isEmpty()) {

            listVehicle = tracerDatabase.getVehicleDataFromDatabase(globalGroupId);

            if (listVehicle.size() > 0) {
                listBattery = tracerDatabase.getBatteryInformation();
                listEvent = tracerDatabase.getEvent();
                listInput1 = tracerDatabase.getIp1();
                listInput2 = tracerDatabase.getIp2();
                listFuel = tracerDatabase.getFuelData();

                globalModelVehicle = tracerDatabase.getVehicleDataFromDatabase(globalGroupId);
                globalListBattery = tracerDatabase.getBatteryInformation();
                globalEvent = tracerDatabase.getEvent();
                globalIP1 = tracerDatabase.getIp1();
                globalIP2 = tracerDatabase.getIp2();
                globalFuel = tracerDatabase.getFuelData();

                setVehicleAndFuelList(listVehicle, listBattery, listEvent, listInput1, listInput2, listFuel);
                Log.i("TAG", "onResume listVehicle.size()>0");
            }
        }

        // Passes each connection event from the NoNet monitor to getConnectionStatus, which acts
        // only on 100 and 101 and only logs any other value.
        NoNet.check(this).callback(new Monitor.Callback() {
            @Override
            public void onConnectionEvent(int connectionEvent) {
                Log.e("tag", "nonetcheck");
                getConnectionStatus(connectionEvent);
            }
        }).start();


        // The filter and receiver are only created here. onResume registers them and onPause
        // unregisters them.
        intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        receiver = new MyNetworkStatusReceiver();

        // The date layout starts hidden. It is toggled by tapping the toolbar and hidden again by
        // the wifi item, the tour button and the share button. Its empty click listener makes it
        // clickable, so taps on it are consumed and do not reach the views below.
        linearLayout = (LinearLayout) findViewById(R.id.date_layout);
        linearLayout.setVisibility(View.GONE);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // btnTour and btnShare are declared with the fields near onClick. They are assigned here
        // before onClick can compare taps against them.
        btnTour = (ImageView) findViewById(R.id.btnTour);
        btnShare = (ImageView) findViewById(R.id.btnShare);

        btnTour.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }


    /**
     * The menu is inflated only when the wifi item is missing, so calling this method again does
     * not add duplicate items. mMenu is stored for setActionIcon, which does nothing until this
     * method has run.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu.findItem(R.id.wifi) == null) {
            getMenuInflater().inflate(R.menu.wifi_menu, menu);
        }
        mMenu = menu;
        return true;
    }

    /**
     * Maps a status code to state and icon. For example, when cd reports a connection, the callers
     * pass 100, so netWorkStatus becomes 100, the wifi_available icon is set and any open tooltip
     * is dismissed. 101 sets the not-available icon and leaves the tooltip open.
     */
    public void getConnectionStatus(int status) {
        Log.e("tag", "getconnectionstatus=" + status);
        if (status == 100) {
            netWorkStatus = 100;
            setActionIcon(true);
        } else if (status == 101) {
            netWorkStatus = 101;
            setActionIcon(false);
        }
    }

    /**
     * Any exception while changing the icon is printed and swallowed, so a status change cannot
     * crash the screen.
     */
    private void setActionIcon(boolean isActionBarConnected) {
        Log.e("TAg", "setactionicon" + isActionBarConnected);
        try {
            if (mMenu != null) {
                MenuItem item = mMenu.findItem(R.id.wifi);
                if (mMenu != null) {
                    if (isActionBarConnected) {
                        Log.e("TAg", "setactionicon trrrr");
                        item.setIcon(R.drawable.ic_wifi_available);

                        if (mTooltip != null) {
                            mTooltip.dismiss();
                        }
                    } else {
                        item.setIcon(R.drawable.ic_wifi_not_available);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns raw vehicle maps into ModelVehicle objects for globalGroupId through
     * tracerDatabase.getVehicleDataFromJson, then renders them. listGroup, listStatus and list are
     * accepted but not used. listFuelArray is passed in the fuel position.
     */
    public void getVehicleDataFromJson(List<HashMap<String, String>> listVehicle,
                                       List<HashMap<String, String>> listFuelArray,
                                       List<HashMap<String, String>> listGroup,
                                       List<HashMap<String, String>> listStatus,
                                       List<HashMap<String, String>> listBattery,
                                       List<HashMap<String, String>> listEvent,
                                       List<HashMap<String, String>> listInput1,
                                       List<HashMap<String, String>> listInput2,
                                       List<HashMap<String, String>> list) {

        setVehicleAndFuelList(tracerDatabase.getVehicleDataFromJson(globalGroupId, listVehicle), listBattery, listEvent, listInput1, listInput2, listFuelArray);

    }

    /**
     * This is the single rendering path for all loads. It refreshes the wifi icon from cd, then
     * shows the search bar and hides the progress bar and the empty button even when the lists
     * later turn out to be incomplete. The adapter is rebuilt only when all six lists are non-null
     * and non-empty. Otherwise the earlier adapter stays on screen.
     */
    public void setVehicleAndFuelList(List<ModelVehicle> listVehicle, List<HashMap<String, String>> listBattery,
                                      List<HashMap<String, String>> listEvent, List<HashMap<String, String>> listInput1,
                                      List<HashMap<String, String>> listInput2, List<HashMap<String, String>> listFuelArray) {
        Log.e("TAG", "tracerDatabase.checkVehicleId(modelVehicle.getVehicleId())");

        if (cd.isConnectingToInternet()) {
            getConnectionStatus(100);
        } else {
            getConnectionStatus(101);
        }
        btnDataNotAvailable.setVisibility(View.GONE);
        layout_sarchview.setVisibility(View.VISIBLE);
        progressBarVehicle.setVisibility(View.GONE);

        // The state saved here is what onResume restores after its reload.
        recyclerViewState = rvVehicle.getLayoutManager().onSaveInstanceState();

        rvVehicle.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        if (listVehicle != null && listVehicle.size() > 0 && !listVehicle.isEmpty()
                && listBattery != null && listBattery.size() > 0 && !listBattery.isEmpty()
                && listEvent != null && listEvent.size() > 0 && !listEvent.isEmpty()
                && listInput1 != null && listInput1.size() > 0 && !listInput1.isEmpty()
                && listInput2 != null && listInput2.size() > 0 && !listInput2.isEmpty()
                && listFuelArray != null && listFuelArray.size() > 0 && !listFuelArray.isEmpty()) {
            // Each vehicle is copied into a new object so its favourite flag is recomputed from
            // tracerDatabase.checkVehicleId on every refresh.
            List<ModelVehicle> refreshedFuelList = new ArrayList<>();

            for (int i = 0; i < listVehicle.size(); i++) {
                ModelVehicle ob = listVehicle.get(i);
                ModelVehicle obj = new ModelVehicle();
                obj.setCurrentDate(ob.getCurrentDate());
                obj.setDriverAllocationTime(ob.getDriverAllocationTime());
                obj.setVehicleDriverName(ob.getVehicleDriverName());

                obj.setGroupName(ob.getGroupName());
                obj.setGpsStatus(ob.getGpsStatus());
                obj.setGroupId(ob.getGroupId());
                obj.setVehicleLocationString(ob.getVehicleLocationString());
                obj.setVehicleColor(ob.getVehicleColor());
                obj.setVehicleStatusString(ob.getVehicleStatusString());
                obj.setUpdateTime(ob.getUpdateTime());
                obj.setVehicleId(ob.getVehicleId());
                obj.setFav(tracerDatabase.checkVehicleId(ob.getVehicleId()));
                obj.setVehicleIDD(ob.getVehicleIDD());

                obj.setVehicleLatitude(ob.getVehicleLatitude());
                obj.setLocationDirection(ob.getLocationDirection());
                obj.setVehicleLongitude(ob.getVehicleLongitude());
                obj.setVehicleNo(ob.getVehicleNo());
                obj.setVehicleStatus(ob.getVehicleStatus());
                obj.setDrvMobNo(ob.getDrvMobNo());

                refreshedFuelList.add(obj);
            }


            // globalModelVehicle becomes the copy of whatever list was passed in.
            globalModelVehicle = refreshedFuelList;
            globalListBattery = listBattery;
            globalEvent = listEvent;
            globalIP1 = listInput1;
            globalIP2 = listInput2;
            globalFuel = listFuelArray;

            // Search mode filters the copied vehicles again with a lowercase substring match on
            // the current query. For example, with vehicles "X1" and "AB2" and the query "ab",
            // "X1" misses while filteredList is still empty, so the empty button shows. "AB2" then
            // matches, is added and hides the button again. A vehicle whose number is empty is
            // never added. Any exception is printed, and the adapter is left unchanged.
            if (isSearchEnable) {
                try {
                    if (filteredList.size() > 0) {
                        filteredList.clear();
                    }

                    if (globalModelVehicle != null && !globalModelVehicle.isEmpty()
                            && globalListBattery != null && !globalListBattery.isEmpty()
                            && globalEvent != null && !globalEvent.isEmpty()
                            && globalIP1 != null && !globalIP1.isEmpty()
                            && globalIP2 != null && !globalIP2.isEmpty()
                            && globalFuel != null && !globalFuel.isEmpty()) {
                        // The global* fields were just set from the arguments that passed the
                        // guard above, so this second check holds here.
                        for (int i = 0; i < globalModelVehicle.size(); i++) {
                            String vehicleNo = globalModelVehicle.get(i).getVehicleNo().toLowerCase();
                            if (vehicleNo.contains(searchViewGroup.getQuery().toString().toLowerCase())) {

                                if (vehicleNo.length() > 0) {
                                    isSearchEnable = true;
                                    filteredList.add(globalModelVehicle.get(i));
                                    btnDataNotAvailable.setVisibility(View.GONE);
                                }
                            } else {
                                if (filteredList.size() == 0) {
                                    btnDataNotAvailable.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The adapter receives filteredList itself, not a copy, so a later clear()
                        // or refill elsewhere changes the data the adapter holds.
                        adapterVehicleData = new AdapterVehicleData(globalContext, globalGroupId, globalGroupName, filteredList, globalListBattery, globalEvent,
                                globalIP1, globalIP2, globalFuel,
                                VehicleInfo.this);
                        rvVehicle.setAdapter(adapterVehicleData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Outside search mode the adapter gets the copies with fresh favourite flags
                // together with the argument lists.
                adapterVehicleData = new AdapterVehicleData(globalContext, globalGroupId, globalGroupName, refreshedFuelList, listBattery, listEvent,listInput1,
                        listInput2, listFuelArray,
                        VehicleInfo.this);
                rvVehicle.setAdapter(adapterVehicleData);
            }
        }
        // The tooltip is dismissed on every call, including calls where the guard rejected the
        // lists.
        if (mTooltip != null && mTooltip.isShowing()) {
            mTooltip.dismiss();
        }
    }

    /**
     * Every touch first clears focus from the search view. When the focused view is a non-webkit
     * EditText and the touch moves or ends outside it, the keyboard is hidden. The raw screen
     * point is moved into the view's parent coordinates: with the view at screen x 100 and left
     * 20, a rawX of 50 gives x = 50 + 20 - 100 = -30, which is less than 20, so the touch is
     * outside.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        searchViewGroup.clearFocus();
        View view = getCurrentFocus();
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
            }
        }
        // The event is passed on to super in every case, so normal touch handling continues after
        // the keyboard check.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Handles "ACTION_GROUPDATA" local broadcasts. When all nine extras are non-empty, eight of
     * them are stored in the Singleton. listStatusCount is checked but not stored. The casts are
     * unchecked, so a wrong extra type ends in the catch below.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ArrayList<HashMap<String, String>> listVehicle = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_VEHICLE");
                ArrayList<HashMap<String, String>> listFuel = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_VEHICLE_FUEL");
                ArrayList<HashMap<String, String>> listGroup = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_GROUP");
                ArrayList<HashMap<String, String>> listStatus = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_PIE_LABEL");
                ArrayList<Integer> listStatusCount = (ArrayList<Integer>) intent.getSerializableExtra("LIST_PIE_COUNT");
                ArrayList<HashMap<String, String>> listBattery = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_BATTERY");
                ArrayList<HashMap<String, String>> listEvent = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_EVENT");
                ArrayList<HashMap<String, String>> listIP1 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_IP1");
                ArrayList<HashMap<String, String>> listIP2 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_IP2");

                if (listVehicle != null && !listVehicle.isEmpty() && listFuel != null && !listFuel.isEmpty()
                        && listGroup != null && !listGroup.isEmpty() && listStatus != null && !listStatus.isEmpty()
                        && listStatusCount != null && !listStatusCount.isEmpty()
                        && listBattery != null && !listBattery.isEmpty()
                        && listEvent != null && !listEvent.isEmpty()
                        && listIP1 != null && !listIP1.isEmpty()
                        && listIP2 != null && !listIP2.isEmpty()) {

                    Singleton.getInstance().setListOfHashMapVehicle(listVehicle);
                    Singleton.getInstance().setListOfHashMapFuel(listFuel);
                    Singleton.getInstance().setListOfHashMapGroup(listGroup);
                    Singleton.getInstance().setListOfStatus(listStatus);
                    Singleton.getInstance().setListBattery(listBattery);
                    Singleton.getInstance().setListEvent(listEvent);
                    Singleton.getInstance().setListIP1(listIP1);
                    Singleton.getInstance().setListIP2(listIP2);

                }

                // The redraw uses the cached lists from tracerDatabase, not the lists in the
                // intent. If any of the six cache keys is empty, nothing is redrawn.
                if (tracerDatabase.getHashMap(globalContext, "listvehicle") != null
                        && !tracerDatabase.getHashMap(globalContext, "listvehicle").isEmpty()
                        && tracerDatabase.getHashMap(globalContext, "listevent") != null
                        && !tracerDatabase.getHashMap(globalContext, "listevent").isEmpty()
                        && tracerDatabase.getHashMap(globalContext, "listbattery") != null
                        && !tracerDatabase.getHashMap(globalContext, "listbattery").isEmpty()
                        && tracerDatabase.getHashMap(globalContext, "listfuel") != null
                        && !tracerDatabase.getHashMap(globalContext, "listfuel").isEmpty()
                        && tracerDatabase.getHashMap(globalContext, "listIP1") != null
                        && !tracerDatabase.getHashMap(globalContext, "listIP1").isEmpty()
                        && tracerDatabase.getHashMap(globalContext, "listIP2") != null
                        && !tracerDatabase.getHashMap(globalContext, "listIP2").isEmpty()) {
                    globalModelVehicle = tracerDatabase.getVehicleDataFromJson(globalGroupId,
                            tracerDatabase.getHashMap(globalContext, "listvehicle"));
                    globalListBattery = tracerDatabase.getHashMap(globalContext, "listbattery");
                    globalEvent = tracerDatabase.getHashMap(globalContext, "listevent");
                    globalIP1 = tracerDatabase.getHashMap(globalContext, "listIP1");
                    globalIP2 = tracerDatabase.getHashMap(globalContext, "listIP2");
                    globalFuel = tracerDatabase.getHashMap(globalContext, "listfuel");

                    // A non-empty query switches search mode on before the branch is chosen, so a
                    // broadcast after the screen is recreated with text still in the query keeps
                    // the filter.
                    if (searchViewGroup.getQuery().toString().trim().length() > 0) {
                        isSearchEnable = true;
                    }
                    Log.e("TAG", "no match found issue here");

                    // Search mode turns each filtered vehicle into a map with the same tpl* keys
                    // as the incoming maps. Each number is then compared with every value of every
                    // incoming vehicle map, so one map can be added once for each value that
                    // equals the number. The redraw that follows happens only when filteredList is
                    // non-empty, and setVehicleAndFuelList filters the cached vehicles again
                    // against the query.
                    if (isSearchEnable) {
                        List<HashMap<String, String>> hashMapList = new ArrayList<>();
                        List<HashMap<String, String>> hashMapList2 = new ArrayList<>();
                        if (filteredList != null && !filteredList.isEmpty()) {
                            for (int i = 0; i < filteredList.size(); i++) {
                                ModelVehicle ob = filteredList.get(i);

                                HashMap<String, String> map = new HashMap<>();
                                map.put("tplCurrentDateTime", ob.getCurrentDate());
                                map.put("tplDriverAllocationTime", ob.getDriverAllocationTime());
                                map.put("tplDriverName", ob.getVehicleDriverName());
                                map.put("tplGroupName", ob.getGroupName());
                                map.put("tplGpsStatus", ob.getGpsStatus());
                                map.put("tplGroupID", ob.getGroupId());
                                map.put("tplLocationStering", ob.getVehicleLocationString());
                                map.put("tplStatusColor", ob.getVehicleColor());
                                map.put("tplStatusString", ob.getVehicleStatusString());
                                map.put("tpUpdateTime", ob.getUpdateTime());
                                map.put("tplVehicleId", ob.getVehicleId());
                                map.put("tplVehicleLatitude", ob.getVehicleLatitude());
                                map.put("tplLocationDirection", ob.getLocationDirection());
                                map.put("tplVehicleLongitude", ob.getVehicleLongitude());
                                map.put("tplVehicleNumber", ob.getVehicleNo());
                                map.put("tplVehicleStatus", ob.getVehicleStatus());
                                map.put("tlpDriverMobNo", ob.getDrvMobNo());

                                hashMapList.add(map);
                            }

                            for (int i = 0; i < hashMapList.size(); i++) {
                                HashMap<String, String> stringStringHashMap = hashMapList.get(i);

                                for (Map.Entry<String, String> mapData : stringStringHashMap.entrySet()) {
                                    if (mapData.getKey().equals("tplVehicleNumber")) {
                                        String key = mapData.getKey();
                                        String value = mapData.getValue();

                                        for (int j = 0; j < listVehicle.size(); j++) {

                                            HashMap<String, String> stringStringHashMap2 = listVehicle.get(j);

                                            for (Map.Entry<String, String> mapData2 : stringStringHashMap2.entrySet()) {
                                                if (value.trim().equals(mapData2.getValue().trim())) {
                                                    HashMap<String, String> map2 = new HashMap<>();
                                                    map2.put("tplCurrentDateTime", stringStringHashMap2.get("tplCurrentDateTime"));
                                                    map2.put("tplDriverAllocationTime", stringStringHashMap2.get("tplDriverAllocationTime"));
                                                    map2.put("tplDriverName", stringStringHashMap2.get("tplDriverName"));
                                                    map2.put("tplGroupName", stringStringHashMap2.get("tplGroupName"));
                                                    map2.put("tplGpsStatus", stringStringHashMap2.get("tplGpsStatus"));
                                                    map2.put("tplGroupID", stringStringHashMap2.get("tplGroupID"));
                                                    map2.put("tplLocationStering", stringStringHashMap2.get("tplLocationStering"));
                                                    map2.put("tplStatusColor", stringStringHashMap2.get("tplStatusColor"));
                                                    map2.put("tplStatusString", stringStringHashMap2.get("tplStatusString"));
                                                    map2.put("tpUpdateTime", stringStringHashMap2.get("tpUpdateTime"));
                                                    map2.put("tplVehicleId", stringStringHashMap2.get("tplVehicleId"));
                                                    map2.put("tplVehicleLatitude", stringStringHashMap2.get("tplVehicleLatitude"));
                                                    map2.put("tplLocationDirection", stringStringHashMap2.get("tplLocationDirection"));
                                                    map2.put("tplVehicleLongitude", stringStringHashMap2.get("tplVehicleLongitude"));
                                                    map2.put("tplVehicleNumber", stringStringHashMap2.get("tplVehicleNumber"));
                                                    map2.put("tplVehicleStatus", stringStringHashMap2.get("tplVehicleStatus"));
                                                    map2.put("tlpDriverMobNo", stringStringHashMap2.get("tlpDriverMobNo"));

                                                    hashMapList2.add(map2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            setVehicleAndFuelList(tracerDatabase.getVehicleDataFromJson(globalGroupId,
                                    tracerDatabase.getHashMap(globalContext, "listvehicle")),
                                    globalListBattery, globalEvent, globalIP1, globalIP2, globalFuel);
                            Log.i("TAG", "getVehicleDataFromJson search enable");
                        }
                    } else {
                        // Outside search mode the cached vehicles for this group are rendered in
                        // full.
                        setVehicleAndFuelList(tracerDatabase.getVehicleDataFromJson(globalGroupId,
                                tracerDatabase.getHashMap(globalContext, "listvehicle")),
                                globalListBattery, globalEvent, globalIP1, globalIP2, globalFuel);
                        Log.i("TAG", "getVehicleDataFromJson search diable");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Filters on every keystroke. Non-empty text replaces filteredList with a new list of global
     * vehicles whose lowercase number contains the lowercase text, and sets a new adapter. Unlike
     * setVehicleAndFuelList, this path does not copy the vehicles or recompute favourites. It
     * relies on globalModelVehicle already being the refreshed copy.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            textHint.setVisibility(View.INVISIBLE);
            if (newText != null && !newText.isEmpty() && newText.length() > 0) {
                try {
                    String searchString = newText.toLowerCase();
                    filteredList = new ArrayList<>();

                    if (globalModelVehicle != null && !globalModelVehicle.isEmpty()
                            && globalListBattery != null && !globalListBattery.isEmpty()
                            && globalEvent != null && !globalEvent.isEmpty()
                            && globalIP1 != null && !globalIP1.isEmpty()
                            && globalIP2 != null && !globalIP2.isEmpty()
                            && globalFuel != null && !globalFuel.isEmpty()) {

                        for (int i = 0; i < globalModelVehicle.size(); i++) {
                            String vehicleNo = globalModelVehicle.get(i).getVehicleNo().toLowerCase();
                            if (vehicleNo.contains(searchString)) {

                                if (vehicleNo.length() > 0) {
                                    isSearchEnable = true;
                                    filteredList.add(globalModelVehicle.get(i));
                                    btnDataNotAvailable.setVisibility(View.GONE);
                                }
                            } else {
                                if (filteredList.size() == 0) {
                                    btnDataNotAvailable.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        adapterVehicleData = new AdapterVehicleData(globalContext, globalGroupId, globalGroupName, filteredList, globalListBattery, globalEvent,
                                globalIP1, globalIP2, globalFuel,
                                VehicleInfo.this);
                        rvVehicle.setAdapter(adapterVehicleData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Empty text leaves search mode. The search view stays expanded, the listener is
                // reattached and the full list is redrawn from the global* fields. If those are
                // incomplete, the database is used, but only when all six getters return data.
                isSearchEnable = false;
                if (filteredList != null) {
                    filteredList.clear();
                }
                searchViewGroup.setIconified(false);
                textHint.setVisibility(View.VISIBLE);
                searchViewGroup.setOnQueryTextListener(listener);
                btnDataNotAvailable.setVisibility(View.GONE);

                if (globalListBattery != null && !globalListBattery.isEmpty() && globalEvent != null && !globalEvent.isEmpty()
                        && globalIP1 != null && !globalIP1.isEmpty() && globalIP2 != null && !globalIP2.isEmpty()
                        && globalFuel != null && !globalFuel.isEmpty() && globalModelVehicle != null && !globalModelVehicle.isEmpty()) {

                    setVehicleAndFuelList(globalModelVehicle, globalListBattery, globalEvent,
                            globalIP1, globalIP2, globalFuel);
                } else if (tracerDatabase.getVehicleDataFromDatabase(globalGroupId) != null
                        && !tracerDatabase.getVehicleDataFromDatabase(globalGroupId).isEmpty()
                        && tracerDatabase.getBatteryInformation() != null
                        && !tracerDatabase.getBatteryInformation().isEmpty()
                        && tracerDatabase.getEvent() != null
                        && !tracerDatabase.getEvent().isEmpty()
                        && tracerDatabase.getIp1() != null
                        && !tracerDatabase.getIp1().isEmpty()
                        && tracerDatabase.getIp2() != null
                        && !tracerDatabase.getIp2().isEmpty()
                        && tracerDatabase.getFuelData() != null
                        && !tracerDatabase.getFuelData().isEmpty()) {

                    listVehicle = tracerDatabase.getVehicleDataFromDatabase(globalGroupId);

                    if (listVehicle.size() > 0) {
                        listBattery = tracerDatabase.getBatteryInformation();
                        listEvent = tracerDatabase.getEvent();
                        listInput1 = tracerDatabase.getIp1();
                        listInput2 = tracerDatabase.getIp2();
                        listFuel = tracerDatabase.getFuelData();

                        globalModelVehicle = tracerDatabase.getVehicleDataFromDatabase(globalGroupId);
                        globalListBattery = tracerDatabase.getBatteryInformation();
                        globalEvent = tracerDatabase.getEvent();
                        globalIP1 = tracerDatabase.getIp1();
                        globalIP2 = tracerDatabase.getIp2();
                        globalFuel = tracerDatabase.getFuelData();

                        setVehicleAndFuelList(listVehicle, listBattery, listEvent, listInput1, listInput2, listFuel);
                        Log.i("TAG", "onResume listVehicle.size()>0");
                    }
                }

            }
            return true;
        }

        // Returning false lets the SearchView run its default submit handling, because filtering
        // already happens as the text changes.
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    /**
     * Handles "FAV" local broadcasts by redrawing. setVehicleAndFuelList copies each vehicle and
     * asks tracerDatabase.checkVehicleId again, so a changed favourite shows up without any new
     * server data.
     */
    BroadcastReceiver broadcastReceiverFavourite = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (tracerDatabase.getHashMap(globalContext, "listvehicle") != null
                    && !tracerDatabase.getHashMap(globalContext, "listvehicle").isEmpty()
                    && tracerDatabase.getHashMap(globalContext, "listevent") != null
                    && !tracerDatabase.getHashMap(globalContext, "listevent").isEmpty()
                    && tracerDatabase.getHashMap(globalContext, "listbattery") != null
                    && !tracerDatabase.getHashMap(globalContext, "listbattery").isEmpty()
                    && tracerDatabase.getHashMap(globalContext, "listfuel") != null
                    && !tracerDatabase.getHashMap(globalContext, "listfuel").isEmpty()
                    && tracerDatabase.getHashMap(globalContext, "listIP1") != null
                    && !tracerDatabase.getHashMap(globalContext, "listIP1").isEmpty()
                    && tracerDatabase.getHashMap(globalContext, "listIP2") != null
                    && !tracerDatabase.getHashMap(globalContext, "listIP2").isEmpty()) {

                globalModelVehicle = tracerDatabase.getVehicleDataFromJson(globalGroupId,
                        tracerDatabase.getHashMap(globalContext, "listvehicle"));
                globalListBattery = tracerDatabase.getHashMap(globalContext, "listbattery");
                globalEvent = tracerDatabase.getHashMap(globalContext, "listevent");
                globalIP1 = tracerDatabase.getHashMap(globalContext, "listIP1");
                globalIP2 = tracerDatabase.getHashMap(globalContext, "listIP2");
                globalFuel = tracerDatabase.getHashMap(globalContext, "listfuel");

                // In search mode the full list is redrawn only while filteredList is non-empty,
                // and setVehicleAndFuelList filters it again against the query.
                if (isSearchEnable) {
                    if (filteredList != null && !filteredList.isEmpty()) {
                        setVehicleAndFuelList(globalModelVehicle, globalListBattery, globalEvent,
                                globalIP1, globalIP2, globalFuel);
                        Log.i("TAG", "isSearchEnable");
                    }
                } else {
                    setVehicleAndFuelList(globalModelVehicle, globalListBattery, globalEvent,
                            globalIP1, globalIP2, globalFuel);
                    Log.i("TAG", "isSearchEnable false");
                }
            } else {
                // The database fallback redraws only outside search mode and does not check for
                // empty results. setVehicleAndFuelList ignores incomplete lists.
                listVehicle = tracerDatabase.getVehicleDataFromDatabase(globalGroupId);
                listBattery = tracerDatabase.getBatteryInformation();
                listEvent = tracerDatabase.getEvent();
                listInput1 = tracerDatabase.getIp1();
                listInput2 = tracerDatabase.getIp2();
                listFuel = tracerDatabase.getFuelData();

                if (!isSearchEnable) {
                    setVehicleAndFuelList(listVehicle, listBattery, listEvent, listInput1, listInput2, listFuel);
                    Log.i("TAG", "singleton isSearchEnable false");
                }
            }
        }
    };

    /**
     * Registered in onResume for CONNECTIVITY_ACTION. It asks connectionDetector for the current
     * state and passes it to getConnectionStatus as 100 or 101.
     */
    private class MyNetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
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

    /**
     * Order matters here. Search mode is restored from any remaining query text. The "NOTE"
     * receiver is registered as not exported, so other apps cannot deliver to it. An offline state
     * is announced and the icon updated. Then the connectivity receiver and the two local
     * receivers are registered, to be unregistered in onPause. The data reload is skipped once
     * after the tour or share button, so returning from those screens keeps the list as it was.
     */
    @Override
    protected void onResume() {

        if(searchViewGroup.getQuery().toString().trim().length() > 0)
        {
            isSearchEnable = true;
        }

        ContextCompat.registerReceiver(this, broadcastReceiverNotification, new IntentFilter("NOTE"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        if (!cd.isConnectingToInternet()) {
            SnackPopUpView.showToast(VehicleInfo.this, relativeLayout, "Network not available");
        }
        if (mTooltip != null) {
            mTooltip.dismiss();
        }
        if (cd.isConnectingToInternet()) {
            getConnectionStatus(100);
        } else {
            getConnectionStatus(101);
        }

        registerReceiver(receiver, intentFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiverFavourite, new IntentFilter("FAV"));

        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("ACTION_GROUPDATA"));
            App.getInstance().setConnectivityListener(VehicleInfo.this);
            if (!isShareData) {
                globalModelVehicle = tracerDatabase.getVehicleDataFromJson(globalGroupId,
                        tracerDatabase.getHashMap(globalContext, "listvehicle"));
                globalListBattery = tracerDatabase.getHashMap(globalContext, "listbattery");
                globalEvent = tracerDatabase.getHashMap(globalContext, "listevent");
                globalIP1 = tracerDatabase.getHashMap(globalContext, "listIP1");
                globalIP2 = tracerDatabase.getHashMap(globalContext, "listIP2");
                globalFuel = tracerDatabase.getHashMap(globalContext, "listfuel");

                if (globalListBattery != null && !globalListBattery.isEmpty()
                        && globalEvent != null && !globalEvent.isEmpty()
                        && globalIP1 != null && !globalIP1.isEmpty()
                        && globalIP2 != null && !globalIP2.isEmpty()
                        && globalFuel != null && !globalFuel.isEmpty()
                        && globalModelVehicle != null && !globalModelVehicle.isEmpty()) {
                    setVehicleAndFuelList(globalModelVehicle, globalListBattery, globalEvent, globalIP1, globalIP2, globalFuel);
                } else if (tracerDatabase.getVehicleDataFromDatabase(globalGroupId) != null
                        && !tracerDatabase.getVehicleDataFromDatabase(globalGroupId).isEmpty()
                        && tracerDatabase.getBatteryInformation() != null
                        && !tracerDatabase.getBatteryInformation().isEmpty()
                        && tracerDatabase.getEvent() != null
                        && !tracerDatabase.getEvent().isEmpty()
                        && tracerDatabase.getIp1() != null
                        && !tracerDatabase.getIp1().isEmpty()
                        && tracerDatabase.getIp2() != null
                        && !tracerDatabase.getIp2().isEmpty()
                        && tracerDatabase.getFuelData() != null
                        && !tracerDatabase.getFuelData().isEmpty()) {

                    listVehicle = tracerDatabase.getVehicleDataFromDatabase(globalGroupId);

                    if (listVehicle.size() > 0) {
                        listBattery = tracerDatabase.getBatteryInformation();
                        listEvent = tracerDatabase.getEvent();
                        listInput1 = tracerDatabase.getIp1();
                        listInput2 = tracerDatabase.getIp2();
                        listFuel = tracerDatabase.getFuelData();

                        globalModelVehicle = tracerDatabase.getVehicleDataFromDatabase(globalGroupId);
                        globalListBattery = tracerDatabase.getBatteryInformation();
                        globalEvent = tracerDatabase.getEvent();
                        globalIP1 = tracerDatabase.getIp1();
                        globalIP2 = tracerDatabase.getIp2();
                        globalFuel = tracerDatabase.getFuelData();

                        setVehicleAndFuelList(listVehicle, listBattery, listEvent, listInput1, listInput2, listFuel);
                        Log.i("TAG", "onResume listVehicle.size()>0");
                    }
                }
                // Puts back the scroll position that setVehicleAndFuelList saved, after the reload
                // has replaced the adapter.
                rvVehicle.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared after each resume, so only the first return after a tour or share tap skips the
        // reload.
        isShareData = false;
        super.onResume();
    }

    /**
     * Unregisters exactly the four receivers registered in onResume, so each foreground period
     * registers and releases them once.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(broadcastReceiverNotification);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverFavourite);
        this.unregisterReceiver(receiver);
        super.onPause();
    }

    /**
     * The wifi item hides the date layout and, once netWorkStatus is 100 or 101, toggles a tooltip
     * anchored to the wifi action view. On the first tap a tooltip is only built, not shown, so
     * isShowing is false and a new one appears with "Last Updated - " plus lastGroupStatus(), or
     * "Not updated yet" when that is null. The next tap dismisses it. Home goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.wifi:
                if (linearLayout.isShown()) {
                    linearLayout.setVisibility(View.GONE);
                }

                if (netWorkStatus == 101 || netWorkStatus == 100) {
                    if (utilsSessionManagerGroup != null) {
                        if (mTooltip == null) {
                            mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                    .setDismissOnClick(true)
                                    .setGravity(Gravity.BOTTOM)
                                    .setCancelable(true)
                                    .setDismissOnClick(true)
                                    .build();
                        }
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
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called through the listener that onResume registers with App. It updates the icon the same
     * way as the other connectivity paths and shows a snack message for each change.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.e("tag", "onNetworkConnectionChanged=" + isConnected);
        if (isConnected) {
            getConnectionStatus(100);
            SnackPopUpView.showToast(VehicleInfo.this, relativeLayout, "Network is available");
        } else {
            getConnectionStatus(101);
            SnackPopUpView.showToast(VehicleInfo.this, relativeLayout, "Network not available");
        }
    }


    ImageView btnTour, btnShare;
    Bitmap bitmap;
    UtilsSessionManagerGroup utilsSessionManagerGroup;
    /**
     * Set by the tour and share buttons so the following onResume skips its reload. onResume
     * clears it again.
     */
    boolean isShareData = false;
    /**
     * The same code is used for the share button's permission request and checked in
     * onRequestPermissionsResult.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    /**
     * A toolbar tap dismisses an open tooltip and toggles the date layout. The tour button calls
     * setFirstTimeLaunch(true) before starting WelcomeActivityVehicleInfo. The share button
     * captures the screen when WRITE_EXTERNAL_STORAGE is granted and otherwise asks for the
     * storage permissions.
     */
    @Override
    public void onClick(View v) {
        if (v == toolbarVehicle) {
            if (mTooltip != null && mTooltip.isShowing()) {
                mTooltip.dismiss();
            }
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == btnTour) {
            isShareData = true;
            linearLayout.setVisibility(View.GONE);
            PrefManager prefManager;
            prefManager = new PrefManager(getApplicationContext());
            prefManager.setFirstTimeLaunch(true);
            Intent tourIntent = new Intent(this, WelcomeActivityVehicleInfo.class);
            startActivity(tourIntent);
        } else if (v == btnShare) {
            isShareData = true;
            linearLayout.setVisibility(View.GONE);

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                // Captures the whole root view of the tapped button, stores it through MediaStore
                // and offers it to a share chooser. A failed write is only logged, and no
                // chooser opens.
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                Uri uri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);

                OutputStream outstream;
                try {
                    outstream = getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    return;
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));

            } else {

                // Runtime requests exist only from API 23 on. On older releases no request is made
                // and the tap has no further effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_READ_PERMISSION_REQUEST_CODE);
                }
            }

        }
    }

    /**
     * Holds the trimmed search query recorded by onclick(String). init reads it to put a query
     * back into the search view.
     */
    String StoreSessionGroupname;

    /**
     * The string argument is ignored. The current query text of searchViewGroup is stored instead.
     */
    @Override
    public void onclick(String string) {
        StoreSessionGroupname = searchViewGroup.getQuery().toString().trim();
        Log.e("resh", "activity2==" + StoreSessionGroupname);
    }


}
