/*
 * Shows fleet vehicles on a Google map inside a fragment and runs the map tools around it. Vehicle
 * rows are maps of string keys and come from TracerDatabase, the Singleton lists or group-data
 * broadcasts. setUpClusterer splits them by a stored per-status flag into ClusterManager items and
 * plain markers. Menu buttons open other screens under request codes 1, 3, 5, 9, 11 and
 * REQUEST_SELECT_PLACE, and onActivityResult draws their results as landmark, vehicle, route or
 * trip overlays. Mode flags record which overlay is up so onResume can redraw it, and
 * clearMapOnclick resets them. Drawing needs mMap and mClusterManager, which are set only in
 * onMapReady.
 */
package in.co.dalrorex.traceroman.controller;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.keiferstone.nonet.Monitor;
import com.keiferstone.nonet.NoNet;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.ScreenCaptureListener;
import com.tooltip.Tooltip;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityClusterMap;
import in.co.dalrorex.traceroman.app.App;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.app.VolleyCallback;
import in.co.dalrorex.traceroman.common.DirectionFinder;
import in.co.dalrorex.traceroman.common.DirectionFinderListener;
import in.co.dalrorex.traceroman.common.SnackPopUpView;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.internet_connection.UtilsConnectivityReceiver;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.model.ModelSetting;
import in.co.dalrorex.traceroman.model.Route;
import in.co.dalrorex.traceroman.model.TracerLatLong;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceMapLayers;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceZoomLevel;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceZoomLevelHomeLocation;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerGroup;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestListener;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import static android.app.Activity.RESULT_OK;

/**
 * Besides being a fragment, the class is its own listener for connectivity changes, view clicks,
 * DirectionFinder callbacks, map readiness, map long clicks and Places selection. All of those
 * callbacks run on this one instance and share its fields.
 */
public class ClusterMap extends Fragment implements UtilsConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener, DirectionFinderListener, OnMapReadyCallback, GoogleMap.OnMapLongClickListener, PlaceSelectionListener {

    private UtilsSessionManagerGroup utilsSessionManagerGroup;

    /**
     * Converts density-independent pixels to whole pixels. It multiplies by the display density
     * and adds 0.5 before the int cast, which rounds half up for positive input. Example: 3 dp at
     * density 1.5 gives 4.5, plus 0.5 makes 5.0, so 5 px. onMapReady passes 0 dp, which gives 0.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Receives the results of requestPermissions calls made by this fragment. Code
     * MY_READ_PERMISSION_REQUEST_CODE (1) follows the call-permission request from the
     * closest-vehicle call dialog, and code MY_READ_PERMISSION_REQUEST_CODE_MAP (2) leads to the
     * screenshot share. A denial, an empty result or any other code falls through to the settings
     * dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only grantResults[0] is read; the call request made in onDirectionFinderSuccess asks for
        // CALL_PHONE alone.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // globalDriverMobilNo is filled just before the call permission is requested. When it
            // is still null nothing happens here, and when it is empty a toast replaces the call.
            if (globalDriverMobilNo != null) {
                if (globalDriverMobilNo.equals("")) {
                    Toast.makeText(getActivity(), "Driver mobile number is not available", Toast.LENGTH_SHORT).show();
                } else {
                    // Setting isCallEnable makes the next onResume, after the dialer returns, show
                    // the distance panel again instead of dropping the route. ACTION_CALL dials at
                    // once, which is why CALL_PHONE had to be granted first.
                    isPhoneCallEnable = true;
                    isCallEnable = true;
                    Intent myIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + globalDriverMobilNo));
                    startActivity(myIntent);
                }
            }
        } else if (requestCode == MY_READ_PERMISSION_REQUEST_CODE_MAP && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Captures the root view that btnShare belongs to as a bitmap and keeps it in the
            // bitmap field before the share intent is built.
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(btnShare);
            /*Create an ACTION_SEND Intent*/
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            /*This will be the actual content you wish you share.*/
            intent.setType("image/jpeg");
            // A new MediaStore image row is inserted first to get a content Uri. The JPEG is then
            // streamed into that Uri at quality 100, and the same Uri is attached as EXTRA_STREAM.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);

            // A failed write is only printed, and no chooser opens.
            try {
                OutputStream outstream;
                outstream = getActivity().getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.close();
            } catch (Exception e) {
                System.err.println(e.toString());
                return;
            }
            // association with the intent.
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            /*Broadcast the Intent.*/
            startActivity(Intent.createChooser(intent, "Share Image"));
        } else {
            //You did not accept the request can not use the functionality.
            showSettingsDialog();
        }
    }

    // navigating user to app settings
    private void openSettings() {
        // Opens this app's details page in system settings, where a denied permission can be
        // granted. The screen returns under request code 101, which no branch of onActivityResult
        // matches, so only the normal onResume runs on return.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Shared fallback for denied permissions, used by onRequestPermissionsResult and by the share
     * flow below Android Q. The positive button cancels the dialog and then calls openSettings;
     * the negative button only closes it.
     */
    public void showSettingsDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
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

    /**
     * Holds the row being turned into a cluster item inside addClusterItems. After that loop it
     * still points at the last clustered row.
     */
    private HashMap<String, String> hashMapLatLngWithDirection;

    /**
     * Start and end labels of the trip drawn by the show-path flow, kept so onResume can pass them
     * to getTripPathReport again.
     */
    String locationA;
    String locationB;
    /**
     * Panel with the start, end and vehicle number of the shown trip. It is visible from a
     * show-path result until clearMapOnclick leaves path mode.
     */
    LinearLayout layout_showpath_result;
    TextView txt_loc_A, txt_veh_no;
    TextView txt_loc_B;
    private View view;
    /**
     * Distance and duration panel for a closest-vehicle route. Many paths hide it, and onResume
     * decides whether it comes back.
     */
    LinearLayout layoutDistanceTime;
    private TextView textViewDistanceTime;
    ImageView imageViewBtnCall;
    TextView textViewVehicleNo;
    TextView textViewVehicleDriverStatus;

    /**
     * Request code for the Places autocomplete screen, matched in onActivityResult.
     */
    public static final int REQUEST_SELECT_PLACE = 1000;

    /**
     * Action of the system connectivity broadcast, the only action MyNetworkStatusReceiver reacts
     * to.
     */
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    MyNetworkStatusReceiver receiver;
    /**
     * Connectivity monitor started in onCreateView and stopped in onDestroyView. Its events go
     * through getConnectionStatus.
     */
    private Monitor netMonitor;

    ConnectionDetector connectionDetector;
    IntentFilter intentFilter;

    /**
     * Stays null until onMapReady assigns it, the only place it is set.
     */
    private GoogleMap mMap;
    private ProgressDialog progressDialog;

    /**
     * In onMapReady it first holds every stored vehicle row, so that an empty database can trigger
     * a server fetch. addClusterItems later replaces it with the rows drawn as cluster items.
     */
    private ArrayList<HashMap<String, String>> clusterlatlng;

    FloatingActionMenu menuAll;

    private com.google.android.material.floatingactionbutton.FloatingActionButton fab;
    FloatingActionButton fabSearchVehicle, fabSearchLandmark, fabSearchHomeLaocation, fabSetting, fabClosestVehicle, fGroupFilter;
    private ImageView fabMapLayers, fabGroupFilter;
    FloatingActionButton fabShowPath;
    // Sharedpreference Map layer >
    private SharedPreferences sharedPreferencesMapLayer;
    private SharedPreferences.Editor mapEditor;
    // SharedPrefence closest vehicle variable
    private ImageView closeDriverLayout;
    TextView closeVehicle, closestDriverName, closestVehicleLoaction;
    TextView vehicleNo11, textDriverAvailableStatus11;
    LinearLayout linearLayoutDriver;
    ImageView imagecall;
    ImageView textClearPath;
    //cluster
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    LinearLayout layout_tooltips;
    LinearLayout linearLayout;
    /**
     * Routes from the last successful closest-vehicle direction search. onResume replays them, and
     * each onClick empties them.
     */
    List<Route> RouteForClosetVehicle;
    /**
     * Group ids last returned by the group filter; it is the same list object as
     * globalSeletedGroup.
     */
    ArrayList<String> arrayListSelectedGroup;
    /**
     * Union of the clustered and plain vehicle rows last drawn, built at the end of
     * addClusterItems. getVehicleLocation searches it by vehicle number.
     */
    ArrayList<HashMap<String, String>> arrayListVehicleList;
    /**
     * Created in onMapReady. It holds the vehicles whose status flag is "1" and groups them by
     * zoom level.
     */
    ClusterManager<TracerLatLong> mClusterManager;
    /**
     * Points of the trip path last parsed from the server. They are kept while path mode is on so
     * onResume can draw the trip again, and clearMapOnclick empties them.
     */
    ArrayList<LatLng> Finalshowpath_Arraylist = new ArrayList<LatLng>();
    private Tooltip mTooltip;
    Bitmap bitmap;

    ImageView btnShare, btnTour;
    private RelativeLayout relativeLayout;
    public TracerRequestManager jsonResponse;

    public static ClusterMap instanceOfMap;

    // Volley Constructors
    public TracerResponseParser parseJson = null;
    public TracerRequestCreator jsonForRequest = null;
    public TracerRequestListener tracerRequestListener = null;

    private String strGruopJsonRequest = "";
    /**
     * Wrapper layout around the map, initialised with the map and a 0 px offset in onMapReady.
     */
    MapWrapperLayout mapWrapperLayout;
    SharePreferenceMapLayers sharePreferenceMapLayers;
    SharePreferenceZoomLevel sharePreferenceZoomLevel;
    int checkButtonClickForCall = 0;

    //Database
    private TracerDatabase tracerDatabase;
    /**
     * Both become true once a call to a driver starts. isCallEnable tells onResume to keep the
     * route panel up, and each menu click sets it back to false.
     */
    boolean isCallEnable = false;
    boolean isPhoneCallEnable = false;
    /**
     * Request code for the CALL_PHONE permission.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    /**
     * Last connectivity code seen: 100 for connected, 101 for not connected.
     */
    int netWorkStatus = 0;
    /**
     * This is the dialog index 0 to 3 (NORMAL, SATELLITE, TERRAIN, HYBRID). When the stored layer
     * 1 to 4 is applied, it is converted to that index.
     */
    int mapType = 0;//default 0 >>NORMAL
    /**
     * Extras of the last vehicle search result. onResume places the vehicle marker again from
     * these strings when all four are non-empty.
     */
    String veh_search_lat, veh_search_long, veh_search_veh_no, veh_search_drv_name;
    /**
     * Marker of the searched landmark. It is removed before any vehicle, landmark or route is
     * drawn.
     */
    Marker markerlandmark = null;
    /**
     * Driver number saved while the call permission prompt is up, so onRequestPermissionsResult
     * can dial it.
     */
    private String globalDriverMobilNo;

    /**
     * Rows that the last addClusterItems call drew as plain markers, outside the cluster manager.
     */
    ArrayList<HashMap<String, String>> arrayListRefreshSelectedGList = null;
    /**
     * Display values of the chosen closest vehicle. They are copied from the result extras and
     * shown in the driver panel when the route arrives.
     */
    String closestVehicleNo = "";
    String closestVehicleDriverName = "";
    String closestVehicleLocation = "";
    String closestVehicleDrvPhNo = "";
    String closestPlace = "";
    public TracerDatabaseOperations tracerDatabaseOperations;
    /**
     * Current group selection. It is sent to GroupFilter as GROUP_SELECT and replaced by that
     * screen's result.
     */
    ArrayList<String> globalSeletedGroup;
    private Context globalContext;
    /**
     * Counts the resumes that reach the reload branch of onResume.
     */
    int globalOnResumeVal = 0;
    /**
     * 1 while a trip path is shown, 0 otherwise. It decides whether onResume redraws the trip or
     * reloads vehicles, and whether clearMapOnclick removes the trip.
     */
    int OnResumeShowPath = 0;
    //Typeface
    Typeface typefaceMedium, typefaceRegular, typefaceBold;
    /**
     * Marker placed by getVehicleLocation. It is removed before other overlays are drawn, and a
     * failed removal is only logged.
     */
    Marker markerVehicle;
    private ProgressBar progressCluster;

    /**
     * Request code checked for the screenshot share permission.
     */
    int MY_READ_PERMISSION_REQUEST_CODE_MAP = 2;

    /**
     * Set when the app tour opens, so the next onResume takes the mode branch instead of reloading
     * vehicles. That branch then resets it.
     */
    boolean isTourEnable = false;

    /**
     * On SHARE_DATA, flips the date layout between shown and gone, so two broadcasts bring it back
     * to where it started.
     */
    BroadcastReceiver broadcastReceiverShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * True after the share or tour button is used. The next onResume then skips the vehicle
     * reload, and resets the flag at its end.
     */
    boolean isShareData = false;
    /**
     * On NOTE, shows the MSG extra in a dialog with a single OK button. An intent without MSG is
     * ignored.
     */
    BroadcastReceiver broadcastReceiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("MSG") != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Tracer Notification");
                builder.setMessage(intent.getStringExtra("MSG"));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing but close the dialog
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }

        }
    };

    /**
     * On HIDE_SHARE, hides the date layout if it is shown. Unlike the share receiver, it never
     * shows the layout.
     */
    BroadcastReceiver broadcastReceiverHideShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * On EMPTY_SUMMERY, hides the spinner and tells the user that no vehicle is available.
     */
    BroadcastReceiver broadcastEmptyData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressCluster.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Vehicle not available", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Overlay lists. destinationMarkers and polylinePaths hold the closest-vehicle route, and the
     * two ShowPath lists hold the trip's start and end markers and its line. originMarkers is
     * cleared together with them.
     */
    private List<Marker> originMarkers = new ArrayList<>();
    private List<Marker> destinationMarkers = new ArrayList<>();
    private List<Polyline> polylinePaths = new ArrayList<>();
    private List<Marker> destinationMarkersForShowPath = new ArrayList<>();
    private List<Polyline> polylinePathsForShowPath = new ArrayList<>();
    /**
     * Mode flags for the overlay now on screen. onResume restores the overlay of each set flag,
     * and clearMapOnclick resets them.
     */
    private boolean isVehicleSearch = false;
    private boolean isClosestVehicle = false;
    private boolean isLocationSearch = false;
    private boolean isLocationSearchSuccess = false;
    Place placeLocationSearch;
    /**
     * Login record read through TracerDatabaseOperations. Its "token" value is sent with the group
     * and trip requests.
     */
    private HashMap<String, String> hashMapLoginDetails = null;

    /**
     * The framework recreates fragments through this public no-argument constructor, so state
     * arrives through lifecycle calls rather than parameters.
     */
    public ClusterMap() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds the views, then starts the asynchronous map load and the
        // connectivity monitor. The static instanceOfMap is overwritten on every view creation, so
        // it refers to the latest instance.
        view = inflater.inflate(R.layout.activity_maps, container, false);
        instanceOfMap = this;
        // Initialize the SDK
        if (!Places.isInitialized()) {
            Places.initialize(getActivity(), "YOUR_PLACES_API_KEY");
        }
        closeDriverLayout = (ImageView) view.findViewById(R.id.btn_close);
        layout_showpath_result = (LinearLayout) view.findViewById(R.id.layout_showpath_result);
        // The trip panel, driver panel and distance panel start hidden. Their result handlers show
        // them.
        layout_showpath_result.setVisibility(View.GONE);
        txt_loc_A = (TextView) view.findViewById(R.id.txt_loc_A);
        txt_loc_B = (TextView) view.findViewById(R.id.txt_loc_B);
        txt_veh_no = (TextView) view.findViewById(R.id.txt_Vehi_no);
        // LinearlayoutCloseVehicle
        linearLayoutDriver = (LinearLayout) view.findViewById(R.id.layout_driver);
        linearLayoutDriver.setVisibility(View.GONE);
        //relativeLayout
        mapWrapperLayout = (MapWrapperLayout) view.findViewById(R.id.map_relative_layout);
        // Driver contents
        imagecall = (ImageView) view.findViewById(R.id.imageCall);
        closeVehicle = (TextView) view.findViewById(R.id.closeVehicleNo);
        closestDriverName = (TextView) view.findViewById(R.id.closestDriverName);
        closestVehicleLoaction = (TextView) view.findViewById(R.id.closeVehicleLocation);
        // Roboto fonts are loaded from the app assets and applied to the driver panel and the
        // distance text below.
        typefaceMedium = Typeface.createFromAsset(getActivity().getAssets(), "roboto_medium.ttf");
        typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "roboto_black.ttf");
        typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "roboto_black.ttf");
        typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "roboto_regular.ttf");
        //Tooltip
        layoutDistanceTime = (LinearLayout) view.findViewById(R.id.layout_tooltips);
        textViewDistanceTime = (TextView) view.findViewById(R.id.textDistanceTime);
        textClearPath = (ImageView) view.findViewById(R.id.textClearPath);
        //Font made as typeface
        closestDriverName.setTypeface(typefaceMedium);
        closeVehicle.setTypeface(typefaceBold);
        closestVehicleLoaction.setTypeface(typefaceRegular);
        textViewDistanceTime.setTypeface(typefaceBold);

        imageViewBtnCall = (ImageView) view.findViewById(R.id.btnCall);
        textViewVehicleNo = (TextView) view.findViewById(R.id.vehicleNo);
        textViewVehicleDriverStatus = (TextView) view.findViewById(R.id.driverAvailableStatus);

        layoutDistanceTime.setVisibility(View.GONE);
        sharePreferenceMapLayers = new SharePreferenceMapLayers(getActivity());
        sharePreferenceZoomLevel = new SharePreferenceZoomLevel(getActivity());
        //Floating Action Menu
        menuAll = (FloatingActionMenu) view.findViewById(R.id.menu_red);
        // With a zero per-item delay all menu buttons animate at once, and a tap outside closes
        // the menu.
        menuAll.setAnimationDelayPerItem(0);
        menuAll.setOnClickListener(this);
        menuAll.setClosedOnTouchOutside(true);
        // Vehicle Search
        fabSearchVehicle = (FloatingActionButton) view.findViewById(R.id.fab_seach_vehicle);
        // Landmark Search
        fabSearchLandmark = (FloatingActionButton) view.findViewById(R.id.fab_searchlandmark);
        // Search Home Location
        fabSearchHomeLaocation = (FloatingActionButton) view.findViewById(R.id.search_home_location);
        // Setting
        fabSetting = (FloatingActionButton) view.findViewById(R.id.settingExample);
        // Closest Vehicle
        fabClosestVehicle = (FloatingActionButton) view.findViewById(R.id.fab_searchClosestVehicle);
        //Group Filter
        fGroupFilter = (FloatingActionButton) view.findViewById(R.id.fab_groupFilter);
        //Show path
        fabShowPath = (FloatingActionButton) view.findViewById(R.id.fab_showpath);
        //Set ClickListner
        fabSearchVehicle.setOnClickListener(this);
        fabSearchLandmark.setOnClickListener(this);
        fabSearchHomeLaocation.setOnClickListener(this);
        fabSetting.setOnClickListener(this);
        fabClosestVehicle.setOnClickListener(this);
        fGroupFilter.setOnClickListener(this);
        fabShowPath.setOnClickListener(this);
        // SharedPreference get values for Map layers >
        sharedPreferencesMapLayer = getActivity().getSharedPreferences("MAP_LAYER_CLUSTER", 0);
        mapEditor = sharedPreferencesMapLayer.edit();
        mapEditor.putString("MAP_STATE_CLUSTER", "0");
        mapEditor.commit();
        fabMapLayers = (ImageView) view.findViewById(R.id.fabLayer);
        fabMapLayers.setOnClickListener(this);
        fabGroupFilter = (ImageView) view.findViewById(R.id.fabGroupFilter);
        fabGroupFilter.setOnClickListener(this);

        utilsSessionManagerGroup = new UtilsSessionManagerGroup(getActivity());
        progressCluster = (ProgressBar) view.findViewById(R.id.progressCluster);
        progressCluster.setVisibility(View.GONE);
        globalContext = getActivity();
        tracerDatabase = new TracerDatabase(getActivity());
        // ConnectionDetector gives the synchronous online check used at start, in onResume, by the
        // network receiver and before server requests.
        connectionDetector = new ConnectionDetector(getActivity());
        relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.idRelative);

        // mMap is null on a fresh view, so the child SupportMapFragment is asked for the map, and
        // onMapReady runs later with it.
        if (mMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.clusterMap);
            mapFragment.getMapAsync(this);
        }
        tracerDatabaseOperations = new TracerDatabaseOperations();
        // volley
        tracerRequestListener = new TracerRequestListener();
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        // Closest Cancel button implement onClick logic
        linearLayoutDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        layout_tooltips = (LinearLayout) view.findViewById(R.id.layout_tooltips);
        layout_tooltips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Filter for MyNetworkStatusReceiver, which is registered in onResume and unregistered in
        // onPause.
        intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        receiver = new MyNetworkStatusReceiver();
        // NoNet reports connection events to getConnectionStatus. That method acts only on the
        // codes 100 and 101 and leaves the status unchanged for any other value.
        netMonitor = NoNet.check(getActivity()).callback(new Monitor.Callback() {
            @Override
            public void onConnectionEvent(int connectionType) {
                getConnectionStatus(connectionType);
            }
        }).start();

        // The current state is applied at once, without waiting for the first monitor or broadcast
        // event.
        if (connectionDetector.isConnectingToInternet()) {
            getConnectionStatus(100);
        } else {
            getConnectionStatus(101);
        }
        // The date layout starts hidden. The share receivers toggle it, and the share and tour
        // buttons hide it.
        linearLayout = (LinearLayout) view.findViewById(R.id.date_layout);
        linearLayout.setVisibility(View.GONE);

        btnTour = (ImageView) view.findViewById(R.id.btnTour);
        btnShare = (ImageView) view.findViewById(R.id.btnShare);
        btnTour.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        return view;
    }

    /**
     * Maps the status code to netWorkStatus and setActionIcon. 100 means connected and passes
     * true; 101 means not connected and passes false.
     */
    public void getConnectionStatus(int connectingStatus) {
        if (connectingStatus == 100) {
            netWorkStatus = 100;
            setActionIcon(true);
        } else if (connectingStatus == 101) {
            netWorkStatus = 101;
            setActionIcon(false);
        }
    }

    /**
     * Re-registers the receivers that onPause removes, then restores the map in one of three ways.
     * If any mode flag is set, that mode's overlay is drawn again. Otherwise, unless the share or
     * tour button was just used, the trip is redrawn in path mode, or the vehicles are reloaded
     * from the database. Everything runs inside one try, so an exception is logged and skips the
     * rest.
     */
    @Override
    public void onResume() {
        try {
            Log.e("TAG", "onresume issue");
            // RECEIVER_NOT_EXPORTED limits these receivers to broadcasts from this app. Group data
            // arrives through LocalBroadcastManager instead.
            ContextCompat.registerReceiver(getActivity(), broadcastReceiverHideShare, new IntentFilter("HIDE_SHARE"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(getActivity(), broadcastEmptyData, new IntentFilter("EMPTY_SUMMERY"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(getActivity(), broadcastReceiverNotification, new IntentFilter("NOTE"), ContextCompat.RECEIVER_NOT_EXPORTED);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiverGroupUpdate, new IntentFilter("ACTION_GROUPDATA"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiverGroupUpdateFirstTime, new IntentFilter("ACTION_FIRST_REQUEST"));
            // register connection status listener
            getActivity().registerReceiver(receiver, intentFilter);
            // Network change receiver
            App.getInstance().setConnectivityListener(this);

            // Each registration here is undone in onPause, so these receivers are active only
            // while the fragment is resumed.
            ContextCompat.registerReceiver(getActivity(), broadcastReceiverShare, new IntentFilter("SHARE_DATA"), ContextCompat.RECEIVER_NOT_EXPORTED);
            menuAll.setPadding(0, 0, 0, 0);
            // SharedPreference Closest Vehicle dismiss>
            linearLayoutDriver.setVisibility(View.GONE);

            // Mode branch, entered after a landmark search, vehicle search, tour, driver call or
            // closest-vehicle route.
            if (isLocationSearch || isVehicleSearch || isTourEnable || isCallEnable || isClosestVehicle) {
                // After a driver call the route is still drawn, so the distance panel is shown
                // again.
                if (isCallEnable) {
                    if (originMarkers != null && destinationMarkers != null && polylinePaths != null) {
                        layoutDistanceTime.setVisibility(View.VISIBLE);
                    } else {
                        layoutDistanceTime.setVisibility(View.GONE);
                    }
                } else {
                    // Without a call, the panel is shown here only when there is more than one
                    // route marker and more than one polyline. For a single closest route, the
                    // closest-vehicle block below shows it.
                    isCallEnable = false;
                    if (originMarkers != null && destinationMarkers != null && polylinePaths != null) {

                        if (destinationMarkers.size() > 1 && polylinePaths.size() > 1) {
                            layoutDistanceTime.setVisibility(View.VISIBLE);
                        }
                    } else {
                        layoutDistanceTime.setVisibility(View.GONE);
                    }
                }

                // A successful landmark search is replayed through onPlaceSelected when a stored
                // place exists and the map is ready.
                if (isLocationSearch) {
                    if (isLocationSearchSuccess) {

                        if (placeLocationSearch != null) {
                            layoutDistanceTime.setVisibility(View.VISIBLE);
                            if (mMap != null) {
                                Log.e("TAG", "here is the issue");
                                onPlaceSelected(placeLocationSearch);
                            }

                        }
                    }
                }

                // The searched vehicle is marked again only when all four saved extras are
                // non-empty, so a vehicle with an empty driver name is not redrawn here.
                // onActivityResult runs before onResume, so on return from the search the marker
                // is placed, removed and placed again.
                if (isVehicleSearch) {
                    if (veh_search_lat != null && !veh_search_lat.isEmpty() && veh_search_lat.length() > 0) {
                        if (veh_search_long != null && !veh_search_long.isEmpty() && veh_search_long.length() > 0) {
                            if (veh_search_veh_no != null && !veh_search_veh_no.isEmpty() && veh_search_veh_no.length() > 0) {
                                if (veh_search_drv_name != null && !veh_search_drv_name.isEmpty() && veh_search_drv_name.length() > 0) {
                                    if (mMap != null) {
                                        getVehicleLocation(Double.parseDouble(veh_search_lat), Double.parseDouble(veh_search_long), veh_search_veh_no, veh_search_drv_name);
                                    }
                                }
                            }
                        }
                    }
                }

                if (mMap != null) {
                    if (isClosestVehicle) {
                        if (RouteForClosetVehicle != null && RouteForClosetVehicle.size() > 0) {
                            for (Polyline polyline : polylinePaths) {
                                polyline.remove();
                            }
                            polylinePaths.clear();
                            for (Route route1 : RouteForClosetVehicle) {
                                // The camera first jumps to the route start at zoom 16. It is then
                                // moved, and animated over 2 seconds, to the bounds of all points
                                // with 100 px padding, so the last route in the list sets the
                                // final view.
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(route1.startLocation, 16));
                                layoutDistanceTime.setVisibility(View.VISIBLE);
                                PolylineOptions polylineOptions = new PolylineOptions().
                                        geodesic(true).
                                        color(Color.parseColor("#74A1FC")).
                                        width(10);
                                for (int i = 0; i < route1.points.size(); i++)
                                    polylineOptions.add(route1.points.get(i));
                                //With this code the points will always be in the center of the screen
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                for (LatLng latLng : route1.points) {
                                    builder.include(latLng);
                                }
                                final LatLngBounds bounds = builder.build();
                                //cu is need to pass in moveCamera and the other parameters are the width, height and the padding.
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                                //Move the camera to tht position
                                mMap.moveCamera(cu);
                                //Move Animation
                                mMap.animateCamera(cu, 2000, null);
                                polylinePaths.add(mMap.addPolyline(polylineOptions));
                            }
                        }
                    }
                }

                // The tour flag is single use; the resume after this one follows the normal
                // branches.
                isTourEnable = false;
                Log.e("TAG", "test11");
            } else {
                Log.e("TAG", "test33");
                // Returning from the share chooser or the tour sets isShareData, which skips the
                // reload once.
                if (!isShareData) {
                    Log.e("TAG", "test22");
                    isCallEnable = false;
                    if (layoutDistanceTime.isShown()) {
                        layoutDistanceTime.setVisibility(View.GONE);
                    }
                    // On a fresh map screen this first resume comes before onMapReady, which
                    // then applies the stored settings itself.
                    if (mMap != null) {
                        setStoredMapSettings();
                    }

                    // On the first pass the counter is still 0 and nothing is reloaded, because on
                    // a fresh map onMapReady does the initial draw.
                    if (globalOnResumeVal != 0) {

                        // In path mode the stored trip points are drawn again with the saved start
                        // and end labels; otherwise the vehicles are reloaded.
                        if (OnResumeShowPath == 1) {
                            if (Finalshowpath_Arraylist.size() > 0) {
                                if (Finalshowpath_Arraylist != null) {

                                    getTripPathReport(Finalshowpath_Arraylist, locationA, locationB);
                                }
                            }

                        } else {
                            // Old cluster items and route and trip markers are removed first, so
                            // the reload starts from an empty overlay. Errors while clearing are
                            // only logged.
                            if (mClusterManager != null) {
                                mClusterManager.clearItems();
                            }
                            try {
                                clearMarker(originMarkers);
                                clearMarker(destinationMarkers);
                                clearMarker(destinationMarkersForShowPath);
                            } catch (Exception e) {
                                Log.e("TAG", "e1="+e.toString());
                            }
                            // When the group filter table is empty, every known group is added to
                            // it first, so the filter read below has one entry per group.
                            List<ModelGroup> modelGroups = tracerDatabase.getGroupNameWithId();

                            if (modelGroups != null && !modelGroups.isEmpty()) {
                                int count = tracerDatabase.getCountGroupAndFilterStatus();
                                if (count == 0) {
                                    for (int i = 0; i < modelGroups.size(); i++) {
                                        ModelGroup modelGroup = modelGroups.get(i);
                                        tracerDatabase.addGroupAndFilterStatus(modelGroup.getStrGroupID(), modelGroup.getStrGroupName());
                                    }
                                }

                                // Builds two parallel lists, a group id and its filter status at
                                // the same index, which the database queries below take together.
                                List<ModelSetting> listGroupApicall = tracerDatabase.getFilterGroup();
                                ArrayList<String> getSelectedGroup = new ArrayList<>();
                                ArrayList<String> getStatusOfGroupItem = new ArrayList<>();
                                for (int i = 0; i < listGroupApicall.size(); i++) {
                                    ModelSetting modelSetting = listGroupApicall.get(i);
                                    getSelectedGroup.add(modelSetting.getGroupId());
                                    getStatusOfGroupItem.add(modelSetting.getGroupStatus());
                                }

                                // When the Singleton holds both vehicle and group lists from a
                                // group broadcast, getLatitudeLongitudeDirectionColor merges them
                                // with the filter. Otherwise the rows come from the database
                                // alone.
                                if (Singleton.getInstance().getListOfHashMapVehicle() != null &&
                                        !Singleton.getInstance().getListOfHashMapVehicle().isEmpty() &&
                                        Singleton.getInstance().getListOfHashMapGroup() != null &&
                                        !Singleton.getInstance().getListOfHashMapGroup().isEmpty()) {

                                    List<ModelSetting> listSetToAdapter = tracerDatabase.getSettingFromDatabase();
                                    // When the vehicle status table is empty, each known status is
                                    // added with flag "1" before the rows are read. getClusterData
                                    // and getWithoutClusterData read this table to split the rows.
                                    int count1 = tracerDatabase.getCountVehicleStatusED();

                                    if (count1 == 0) {
                                        for (int i = 0; i < listSetToAdapter.size(); i++) {
                                            ModelSetting modelSetting = listSetToAdapter.get(i);
                                            tracerDatabase.addVehicleStatusED("1", modelSetting.getStatusString(), modelSetting.getStatusId());
                                        }

                                    }

                                    ArrayList<HashMap<String, String>> getAllVehicleFromGroup_Database = tracerDatabase.getLatitudeLongitudeDirectionColor((ArrayList<HashMap<String, String>>) Singleton.getInstance().getListOfHashMapVehicle(), getSelectedGroup, getStatusOfGroupItem, (ArrayList<HashMap<String, String>>) Singleton.getInstance().getListOfHashMapGroup());

                                    setUpClusterer(getAllVehicleFromGroup_Database);
                                } else {

                                    List<ModelSetting> listSetToAdapter = tracerDatabase.getSettingFromDatabase();
                                    int count1 = tracerDatabase.getCountVehicleStatusED();

                                    if (count1 == 0) {
                                        for (int i = 0; i < listSetToAdapter.size(); i++) {
                                            ModelSetting modelSetting = listSetToAdapter.get(i);
                                            tracerDatabase.addVehicleStatusED("1", modelSetting.getStatusString(), modelSetting.getStatusId());
                                        }

                                    }

                                    ArrayList<HashMap<String, String>> getAllVehicleFromGroup_Database = tracerDatabase.getLatitudeLongitudeDirectionFromDb(getSelectedGroup, getStatusOfGroupItem);
                                    setUpClusterer(getAllVehicleFromGroup_Database);
                                }
                            }
                        }
                    }

                    // Counted after the first pass, so every later resume reloads.
                    globalOnResumeVal++;

                    // Connectivity is read again on each normal resume, because broadcasts were
                    // not received while the fragment was paused.
                    if (connectionDetector.isConnectingToInternet()) {
                        getConnectionStatus(100);
                    } else {
                        getConnectionStatus(101);
                    }
                } else {
                    Log.e("TAG", "test456456");
                }
            }

            // Reset here so a share or tour affects only one resume.
            isShareData = false;


            Log.e("TAG","test344");
        } catch (Exception e) {
            Log.e("TAG", "issue=" + e.toString());
        }
        // super.onResume runs after the try, so it is called even when restoring fails.
        super.onResume();
    }

    /**
     * Undoes every registration made in onResume, so no receiver runs while the fragment is
     * paused. The NoNet monitor keeps running until onDestroyView.
     */
    @Override
    public void onPause() {
        getActivity().unregisterReceiver(broadcastReceiverHideShare);
        getActivity().unregisterReceiver(broadcastReceiverNotification);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiverGroupUpdate);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiverGroupUpdateFirstTime);
        getActivity().unregisterReceiver(broadcastReceiverShare);
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(broadcastEmptyData);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops the connectivity monitor started in onCreateView; a new one starts with the next
        // view.
        netMonitor.stop();
        super.onDestroyView();
    }

    /**
     * Handles ACTION_FIRST_REQUEST through LocalBroadcastManager. The map is redrawn at once from
     * the database with the group filter. If the intent also carries all nine lists, they are
     * stored in the Singleton and the vehicles are redrawn with the colour data merged in.
     */
    BroadcastReceiver broadcastReceiverGroupUpdateFirstTime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("TAG", "refresh called");

            try {
                progressCluster.setVisibility(View.GONE);
                // groupFirstTime sends no lists: it has just stored the groups and vehicles, so
                // the map is redrawn from those tables with the group filter.
                ArrayList<String> filterGroupIds = new ArrayList<>();
                ArrayList<String> filterGroupStatus = new ArrayList<>();
                for (ModelSetting modelSetting : tracerDatabase.getFilterGroup()) {
                    filterGroupIds.add(modelSetting.getGroupId());
                    filterGroupStatus.add(modelSetting.getGroupStatus());
                }
                setUpClusterer(tracerDatabase.getLatitudeLongitudeDirectionFromDb(filterGroupIds, filterGroupStatus));

                // The extras are read only after the database redraw, so a missing or empty list
                // still leaves the map filled from stored rows.
                ArrayList status = (ArrayList) intent.getSerializableExtra("LIST_GROUP");
                ArrayList<String> statusLabels = (ArrayList<String>) intent.getSerializableExtra("LIST_PIE_LABEL");
                ArrayList<Integer> statusCount = (ArrayList<Integer>) intent.getSerializableExtra("LIST_PIE_COUNT");
                ArrayList<HashMap<String, String>> listOfVehicle = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_VEHICLE");
                ArrayList<HashMap<String, String>> listOfVehiclefuel = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_VEHICLE_FUEL");

                ArrayList<HashMap<String, String>> listOfBattery = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_BATTERY");
                ArrayList<HashMap<String, String>> listOfEvent = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_EVENT");
                ArrayList<HashMap<String, String>> listOfIP1 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_IP1");
                ArrayList<HashMap<String, String>> listOfIP2 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_IP2");

                // All nine lists must be present and non-empty; one missing list leaves the
                // Singleton unchanged. LIST_PIE_COUNT is required but not stored.
                if (status != null && !status.isEmpty() && statusLabels != null && !statusLabels.isEmpty() && statusCount != null && !statusCount.isEmpty() && listOfVehicle != null && !listOfVehicle.isEmpty() && listOfBattery != null && !listOfBattery.isEmpty() && listOfEvent != null && !listOfEvent.isEmpty() && listOfIP1 != null && !listOfIP1.isEmpty() && listOfIP2 != null && !listOfIP2.isEmpty() && listOfVehiclefuel != null && !listOfVehiclefuel.isEmpty()) {
                    // onResume and onMapReady later check these Singleton copies to choose the
                    // colour-merge query.
                    Singleton.getInstance().setListOfStatus(statusLabels);
                    Singleton.getInstance().setListOfHashMapGroup(status);
                    Singleton.getInstance().setListOfHashMapVehicle(listOfVehicle);
                    Singleton.getInstance().setListBattery(listOfBattery);
                    Singleton.getInstance().setListEvent(listOfEvent);
                    Singleton.getInstance().setListIP1(listOfIP1);
                    Singleton.getInstance().setListIP2(listOfIP2);
                    Singleton.getInstance().setListOfHashMapFuel(listOfVehiclefuel);

                    if (status != null && !status.isEmpty() && listOfVehicle != null && !listOfVehicle.isEmpty()) {
                        // The vehicles are redrawn only when the group filter table has entries.
                        // An empty filter keeps the database drawing from above.
                        List<ModelSetting> listSetToAdapter = tracerDatabase.getFilterGroup();
                        if (listSetToAdapter != null && !listSetToAdapter.isEmpty()) {
                            ArrayList<String> getSelectedGroup = new ArrayList<>();
                            ArrayList<String> getStatusOfGroupItem = new ArrayList<>();
                            for (int i = 0; i < listSetToAdapter.size(); i++) {
                                ModelSetting modelSetting = listSetToAdapter.get(i);
                                getSelectedGroup.add(modelSetting.getGroupId());
                                getStatusOfGroupItem.add(modelSetting.getGroupStatus());
                            }

                            if (!getSelectedGroup.isEmpty() && !getStatusOfGroupItem.isEmpty()) {
                                ArrayList<HashMap<String, String>> vehiclelist = tracerDatabase.getLatitudeLongitudeDirectionColor(listOfVehicle, getSelectedGroup, getStatusOfGroupItem, status);
                                setUpClusterer(vehiclelist);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including an extra of the wrong type, is printed and leaves the map
                // as drawn so far.
                e.printStackTrace();
            }
        }
    };

    // receiver
    private class MyNetworkStatusReceiver extends BroadcastReceiver {

        /**
         * Method that is called when there is a change in connectivity
         */

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Connectivity is read before the action is checked, but only CONNECTIVITY_ACTION
            // leads to a status update.
            String action = intent.getAction();
            boolean status = connectionDetector.isConnectingToInternet();

            if (action.equals(CONNECTIVITY_ACTION)) {
                if (status) {
                    // Network is Connected
                    getConnectionStatus(100);
                } else {
                    // Network is not Connected
                    getConnectionStatus(101);
                }
            }
        }
    }

    /**
     * Handles ACTION_GROUPDATA. It works like the first-request receiver but without the database
     * redraw, so the map changes only when all nine lists arrive and the group filter table has
     * entries.
     */
    BroadcastReceiver broadcastReceiverGroupUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "refresh called");
            try {
                progressCluster.setVisibility(View.GONE);

                ArrayList status = (ArrayList) intent.getSerializableExtra("LIST_GROUP");
                ArrayList<String> statusLabels = (ArrayList<String>) intent.getSerializableExtra("LIST_PIE_LABEL");
                ArrayList<Integer> statusCount = (ArrayList<Integer>) intent.getSerializableExtra("LIST_PIE_COUNT");
                ArrayList<HashMap<String, String>> listOfVehicle = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_VEHICLE");
                ArrayList<HashMap<String, String>> listOfVehiclefuel = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_VEHICLE_FUEL");

                ArrayList<HashMap<String, String>> listOfBattery = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_BATTERY");
                ArrayList<HashMap<String, String>> listOfEvent = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_EVENT");
                ArrayList<HashMap<String, String>> listOfIP1 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_IP1");
                ArrayList<HashMap<String, String>> listOfIP2 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_IP2");
                if (status != null && !status.isEmpty() && statusLabels != null && !statusLabels.isEmpty() && statusCount != null && !statusCount.isEmpty() && listOfVehicle != null && !listOfVehicle.isEmpty() && listOfBattery != null && !listOfBattery.isEmpty() && listOfEvent != null && !listOfEvent.isEmpty() && listOfIP1 != null && !listOfIP1.isEmpty() && listOfIP2 != null && !listOfIP2.isEmpty() && listOfVehiclefuel != null && !listOfVehiclefuel.isEmpty()) {

                    Singleton.getInstance().setListOfStatus(statusLabels);
                    Singleton.getInstance().setListOfHashMapGroup(status);
                    Singleton.getInstance().setListOfHashMapVehicle(listOfVehicle);
                    Singleton.getInstance().setListBattery(listOfBattery);
                    Singleton.getInstance().setListEvent(listOfEvent);
                    Singleton.getInstance().setListIP1(listOfIP1);
                    Singleton.getInstance().setListIP2(listOfIP2);
                    Singleton.getInstance().setListOfHashMapFuel(listOfVehiclefuel);

                    if (status != null && !status.isEmpty() && listOfVehicle != null && !listOfVehicle.isEmpty()) {
                        List<ModelSetting> listSetToAdapter = tracerDatabase.getFilterGroup();
                        if (listSetToAdapter != null && !listSetToAdapter.isEmpty()) {
                            ArrayList<String> getSelectedGroup = new ArrayList<>();
                            ArrayList<String> getStatusOfGroupItem = new ArrayList<>();
                            for (int i = 0; i < listSetToAdapter.size(); i++) {
                                ModelSetting modelSetting = listSetToAdapter.get(i);
                                getSelectedGroup.add(modelSetting.getGroupId());
                                getStatusOfGroupItem.add(modelSetting.getGroupStatus());
                            }
                            if (!getSelectedGroup.isEmpty() && !getStatusOfGroupItem.isEmpty()) {
                                ArrayList<HashMap<String, String>> vehiclelist = tracerDatabase.getLatitudeLongitudeDirectionColor(listOfVehicle, getSelectedGroup, getStatusOfGroupItem, status);
                                setUpClusterer(vehiclelist);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * When online, asks the server for group data and shows the spinner; a group receiver, the
     * empty-data receiver or addClusterItems hides it again. When offline, sets the status to 101
     * and shows a toast instead.
     */
    public void getRefreshCallbackGroups() {
        if (connectionDetector.isConnectingToInternet()) {
            getConnectionStatus(100);
            progressCluster.setVisibility(View.VISIBLE);
            strGruopJsonRequest = jsonForRequest.makeGroupJson();
            // The stored login token authorises the group request.
            hashMapLoginDetails = tracerDatabaseOperations.getResponse(globalContext);
            tracerRequestListener.groupFirstTime(globalContext, hashMapLoginDetails.get("token"));
        } else {
            getConnectionStatus(101);
            Toast.makeText(globalContext, "Network not available", Toast.LENGTH_SHORT).show();
        }
    }

    // Finding data of veh hat would be rendered with cluster
    public ArrayList<HashMap<String, String>> getClusterData(ArrayList<HashMap<String, String>> listOfGroupWithCluster) {
        // Picks the rows to cluster. A vehicle is kept when its tplVehicleStatus equals the id of
        // a status whose flag is "1", and the status table is read again for each vehicle.
        // Example: with status 2 flagged "1" and status 3 flagged "0", a vehicle with status "2"
        // is kept here and one with "3" goes to getWithoutClusterData.
        ArrayList<HashMap<String, String>> clusterlatlng1 = new ArrayList<>();
        for (int i = 0; i < listOfGroupWithCluster.size(); i++) {
            HashMap<String, String> listOfVehicle = listOfGroupWithCluster.get(i);
            ArrayList<HashMap<String, String>> getStatus = tracerDatabase.getVehicleStatusED();
            List<ModelSetting> listSetToAdapter = tracerDatabase.getVehicleStatusForAdapter(getStatus);
            for (int j = 0; j < listSetToAdapter.size(); j++) {
                ModelSetting modelSetting = listSetToAdapter.get(j);
                // A row whose status id matches no status entry is dropped both here and by
                // getWithoutClusterData, so it is not drawn.
                if (modelSetting.getStatusId().equals(listOfVehicle.get("tplVehicleStatus")) && modelSetting.getVehicleStatus().equals("1")) {
                    // Only these eight keys are copied; tplVehicleStatus itself is left out of the
                    // output.
                    HashMap<String, String> getHashcluster = new HashMap<>();
                    getHashcluster.put("tplVehicleLatitude", listOfVehicle.get("tplVehicleLatitude"));
                    getHashcluster.put("tplVehicleLongitude", listOfVehicle.get("tplVehicleLongitude"));
                    getHashcluster.put("tplLocationDirection", listOfVehicle.get("tplLocationDirection"));
                    getHashcluster.put("tplVehicleNumber", listOfVehicle.get("tplVehicleNumber"));
                    getHashcluster.put("tplStatusColor", listOfVehicle.get("tplStatusColor"));
                    getHashcluster.put("tplStatusString", listOfVehicle.get("tplStatusString"));
                    getHashcluster.put("tlpDriverMobNo", listOfVehicle.get("tlpDriverMobNo"));
                    getHashcluster.put("tplDriverName", listOfVehicle.get("tplDriverName"));
                    clusterlatlng1.add(getHashcluster);
                }
            }
        }

        return clusterlatlng1;
    }

    // Finding data of veh hat would be rendered without cluster
    public ArrayList<HashMap<String, String>> getWithoutClusterData(ArrayList<HashMap<String, String>> listOfGroupWithCluster) {
        // Mirror of getClusterData for flag "0". These vehicles are drawn as single markers that
        // never merge into clusters.
        ArrayList<HashMap<String, String>> WithOutclusterlatlng1 = new ArrayList<>();
        for (int i = 0; i < listOfGroupWithCluster.size(); i++) {
            HashMap<String, String> listOfVehicle = listOfGroupWithCluster.get(i);
            ArrayList<HashMap<String, String>> getStatus = tracerDatabase.getVehicleStatusED();
            List<ModelSetting> listSetToAdapter = tracerDatabase.getVehicleStatusForAdapter(getStatus);
            for (int j = 0; j < listSetToAdapter.size(); j++) {
                ModelSetting modelSetting = listSetToAdapter.get(j);
                if (modelSetting.getStatusId().equals(listOfVehicle.get("tplVehicleStatus")) && modelSetting.getVehicleStatus().equals("0")) {
                    HashMap<String, String> getHashcluster = new HashMap<>();
                    getHashcluster.put("tplVehicleLatitude", listOfVehicle.get("tplVehicleLatitude"));
                    getHashcluster.put("tplVehicleLongitude", listOfVehicle.get("tplVehicleLongitude"));
                    getHashcluster.put("tplLocationDirection", listOfVehicle.get("tplLocationDirection"));
                    getHashcluster.put("tplVehicleNumber", listOfVehicle.get("tplVehicleNumber"));
                    getHashcluster.put("tplStatusColor", listOfVehicle.get("tplStatusColor"));
                    getHashcluster.put("tplStatusString", listOfVehicle.get("tplStatusString"));
                    getHashcluster.put("tlpDriverMobNo", listOfVehicle.get("tlpDriverMobNo"));
                    getHashcluster.put("tplDriverName", listOfVehicle.get("tplDriverName"));
                    WithOutclusterlatlng1.add(getHashcluster);
                }
            }
        }

        return WithOutclusterlatlng1;
    }

    /**
     * Redraws all vehicles from the given rows. A non-empty list replaces the cluster items and
     * plain markers. A null or empty list clears the whole map, routes and landmarks included, and
     * turns the zoom controls and compass back on. onMapReady must have run first.
     */
    private void setUpClusterer(ArrayList<HashMap<String, String>> listOfGroup) {

        if (listOfGroup != null && !listOfGroup.isEmpty()) {

            Log.e("TAG", "called");
            //clear old
            if (mClusterManager != null) {
                // clearItems removes the old items, but the new set is drawn only when
                // addClusterItems calls cluster().
                mClusterManager.clearItems();
            }

            ArrayList<HashMap<String, String>> withCluster = getClusterData(listOfGroup);
            ArrayList<HashMap<String, String>> withOutCluster = getWithoutClusterData(listOfGroup);
            //Add
            addClusterItems(withCluster, withOutCluster);

            // The click listener is set again on each call and replaces the previous one. Tapping
            // a cluster animates the camera to the bounds of its members with 100 px padding, and
            // returning true consumes the tap so the library's default handling is skipped. Taps
            // reach this listener because onMapReady made the ClusterManager the marker click
            // listener.
            mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<TracerLatLong>() {
                @Override
                public boolean onClusterClick(Cluster<TracerLatLong> cluster) {
                    try {

                        LatLngBounds.Builder builder = LatLngBounds.builder();
                        if (cluster.getItems() != null) {
                            for (ClusterItem item : cluster.getItems()) {
                                builder.include(item.getPosition());
                            }
                            LatLngBounds bounds = builder.build();
                            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });

        } else {
            Log.e("TAG", "map n daata plz remove");
            // clear removes every marker and polyline the map holds, including those the overlay
            // lists still point to.
            mMap.clear();
            mMap.getUiSettings().setZoomControlsEnabled(true);
            mMap.getUiSettings().setCompassEnabled(true);
        }


    }

    // Adding Cluster item
    public void addClusterItems(ArrayList<HashMap<String, String>> listOfGroupWithCluster, ArrayList<HashMap<String, String>> listOfGroupWithoutCluster) {

        // When the previous call drew plain markers, that list is emptied and the route and trip
        // markers are removed before the new rows take their place.
        if (arrayListRefreshSelectedGList != null) {
            if (!arrayListRefreshSelectedGList.isEmpty()) {
                arrayListRefreshSelectedGList.clear();
                try {
                    clearMarker(originMarkers);
                    clearMarker(destinationMarkers);
                    clearMarker(destinationMarkersForShowPath);
                } catch (Exception e) {
                    Log.e("TAG", "e2="+e.toString());
                }
            }
        }

        // The new plain-marker rows are kept for the next call and for getVehicleLocation.
        arrayListRefreshSelectedGList = listOfGroupWithoutCluster;

        try {
            // The searched-vehicle marker is dropped on every redraw.
            if (markerVehicle!=null) {
                markerVehicle.remove();
            }
        } catch (Exception e){
            Log.e("TAG", "eM="+e.toString());
        }

        // A spinner shown by getRefreshCallbackGroups is hidden once the rows are drawn.
        progressCluster.setVisibility(View.GONE);

        clusterlatlng = listOfGroupWithCluster;
        // Items are added to the ClusterManager and drawn by the cluster() call after the loop;
        // the camera-idle listener clusters them again after a zoom change.
        if (clusterlatlng.size() > 0) {

            for (int i = 0; i < clusterlatlng.size(); i++) {
                hashMapLatLngWithDirection = clusterlatlng.get(i);
                // Add the clusterlatlng items to the cluster manager.
                TracerLatLong offsetItem = new TracerLatLong(Double.parseDouble(hashMapLatLngWithDirection.get("tplVehicleLatitude")), Double.parseDouble(hashMapLatLngWithDirection.get("tplVehicleLongitude")), hashMapLatLngWithDirection.get("tplLocationDirection"), hashMapLatLngWithDirection.get("tplVehicleNumber"), hashMapLatLngWithDirection.get("tplStatusColor"), hashMapLatLngWithDirection.get("tlpDriverMobNo"), hashMapLatLngWithDirection.get("tplDriverName"));
                // MarkerClusterRenderer sets the icon, rotation and title of each single item when
                // the manager draws it.
                mClusterManager.setRenderer(new MarkerClusterRenderer(getActivity(), mMap, mClusterManager));
                mClusterManager.addItem(offsetItem);
            }
        }
        // cluster runs even when no items were added, so the manager redraws the now empty set.
        mClusterManager.cluster();

        // Plain markers are added straight to the map. The icon is the drawable named "ic_" plus
        // the status colour with "#" removed and trimmed; for example "#aa00ff" gives "ic_aa00ff".
        // The direction string becomes the rotation.
        if (arrayListRefreshSelectedGList != null && !arrayListRefreshSelectedGList.isEmpty()) {
            for (int i = 0; i < arrayListRefreshSelectedGList.size(); i++) {
                HashMap<String, String> tempHashmap = arrayListRefreshSelectedGList.get(i);
                MarkerOptions markerOptions = new MarkerOptions();
                Resources res = getResources();
                int resId = res.getIdentifier("ic_" + tempHashmap.get("tplStatusColor").replace("#", "").trim(), "drawable", getActivity().getPackageName());
                // A flat marker anchored at its centre turns around the vehicle position and lies
                // on the map surface. Alpha 0.91 lets the map show through slightly.
                markerOptions.icon(BitmapDescriptorFactory.fromResource(resId)).
                        rotation(Float.parseFloat(tempHashmap.get("tplLocationDirection"))).title((tempHashmap.get("tplVehicleNumber"))).
                        flat(true).anchor(0.5f, 0.5f).alpha(0.91f);
                LatLng latLng = new LatLng(Double.parseDouble(tempHashmap.get("tplVehicleLatitude")), Double.parseDouble(tempHashmap.get("tplVehicleLongitude")));
                markerOptions.position(latLng);


                // This title replaces the plain vehicle number set above and adds the driver name
                // or a placeholder.
                if (tempHashmap.get("tplDriverName") != null && !tempHashmap.get("tplDriverName").isEmpty() && tempHashmap.get("tplDriverName").length() > 0) {
                    markerOptions.title((tempHashmap.get("tplVehicleNumber")) + " , " + tempHashmap.get("tplDriverName"));
                } else {
                    markerOptions.title((tempHashmap.get("tplVehicleNumber")) + " , ( Driver not available) ");
                }

                // Each marker opens its info window, but the map shows one at a time, so the last
                // marker's window stays open. The camera likewise moves to each vehicle in turn
                // and ends on the last one at zoom 22.
                mMap.addMarker(markerOptions).showInfoWindow();
                // Move the camera
                mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(tempHashmap.get("tplVehicleLatitude")), Double.parseDouble(tempHashmap.get("tplVehicleLongitude")))));
                // Zoom in, animating the camera.
                mMap.animateCamera(CameraUpdateFactory.zoomTo(22));
            }
        }

        // arrayListVehicleList is rebuilt as the clustered rows followed by the plain rows, and
        // getVehicleLocation searches it in that order.
        if (clusterlatlng != null && arrayListRefreshSelectedGList != null) {
            arrayListVehicleList = new ArrayList<>();
            arrayListVehicleList.addAll(clusterlatlng);
            arrayListVehicleList.addAll(arrayListRefreshSelectedGList);
        }
    }

    /**
     * Called through the App connectivity listener set in onResume. It updates the status and
     * shows a short message on the activity's relative layout.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            getConnectionStatus(100);
            SnackPopUpView.showToast(getActivity(), relativeLayout, "Network is available");
        } else {
            getConnectionStatus(101);
            SnackPopUpView.showToast(getActivity(), relativeLayout, "Network not available");
        }
    }

    /**
     * Hides the distance panel and removes the route markers and polylines from the map. The lists
     * keep their entries; onDirectionFinderSuccess later replaces them with new lists.
     */
    public void clearPath() {
        layoutDistanceTime.setVisibility(View.GONE);
        if (originMarkers != null) {
            for (Marker marker : originMarkers) {
                marker.remove();
            }
        }
        if (destinationMarkers != null) {
            for (Marker marker : destinationMarkers) {
                marker.remove();
            }
        }
        if (polylinePaths != null) {
            for (Polyline polyline : polylinePaths) {
                polyline.remove();
            }
        }
    }

    /**
     * Moves the map to the home location and applies the stored layer and zoom level.
     */
    private void setStoredMapSettings() {
        // The layer preference is read through a new helper each time. getHomeLocation positions
        // the camera before the layer and zoom are applied.
        sharePreferenceMapLayers = new SharePreferenceMapLayers(getActivity());
        String mapLayer = sharePreferenceMapLayers.getMapLayers();
        SharePreferenceZoomLevelHomeLocation sharePreferenceZoomLevelHomeLocation =
                new SharePreferenceZoomLevelHomeLocation(getActivity());
        String strSharedZoomLevel = sharePreferenceZoomLevel.getZoomLevel();
        HashMap<String, String> loginDetail = tracerDatabase.getLoginDetails();
        getHomeLocation(loginDetail);

        if (mapLayer != null) {
            // The stored layer is 1 to 4, which matches GoogleMap.MAP_TYPE_NORMAL to
            // MAP_TYPE_HYBRID. Anything else falls back to NORMAL. A non-numeric value
            // throws to the caller.
            int storedLayer = Integer.parseInt(mapLayer);
            // Example: a stored "3" sets mapType to 2, so the layers dialog preselects TERRAIN; a
            // stored 7 gives index 0.
            mapType = (storedLayer >= 1 && storedLayer <= 4) ? storedLayer - 1 : 0;
            switch (storedLayer) {
                case 1:
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case 2:
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case 3:
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;
                case 4:
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                default:
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
            }
        } else {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        // A stored zoom level takes precedence. Without one, the login record's zoomLevel is used,
        // and without either the zoom stays as getHomeLocation left it.
        if (strSharedZoomLevel != null) {
            mMap.animateCamera(CameraUpdateFactory.zoomTo(Float.parseFloat(strSharedZoomLevel)));
        } else {
            if (loginDetail != null && !loginDetail.isEmpty()) {
                String strZoomLevel = loginDetail.get("zoomLevel");
                mMap.animateCamera(CameraUpdateFactory.zoomTo(Float.parseFloat(strZoomLevel)));
            }
        }
    }

    /**
     * Moves the camera, without animation, to the home position. With neither a stored home nor a
     * stored zoom, the login position and zoom are used. With a stored home, it is combined with
     * the stored zoom, or else with the login zoom. With only a stored zoom, the login position is
     * used at that zoom.
     */
    public void getHomeLocation(HashMap<String, String> loginDetail) {
        Log.e("TAG","gethomelocation called");
        SharePreferenceZoomLevelHomeLocation sharePreferenceZoomLevelHomeLocation =
                new SharePreferenceZoomLevelHomeLocation(getActivity());
        if (sharePreferenceZoomLevelHomeLocation.getLatLng() == null && sharePreferenceZoomLevel.getZoomLevel() == null) {
            if (loginDetail != null && !loginDetail.isEmpty()) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(Double.parseDouble(loginDetail.get("latitude")), Double.parseDouble(loginDetail.get("longitude"))))
                        .zoom(Float.parseFloat(loginDetail.get("zoomLevel")))                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
            // IF ZOOM LEVEL AND HOME LATLONG SHAREED PREFRERECE BLANK
        } else if (sharePreferenceZoomLevelHomeLocation.getLatLng() != null) {
            // GET SHARED VALUE AND ADD INTO MAP
            String configMsg = sharePreferenceZoomLevelHomeLocation.getLatLng();
            // The stored home is "latitude|longitude". Pattern.quote is needed because split takes
            // a regex, and a bare "|" would split between every character. Example: "18.5|73.8"
            // gives "18.5" and "73.8".
            String str_datas[] = configMsg.split(Pattern.quote("|"));
            if (sharePreferenceZoomLevel.getZoomLevel() != null) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(Double.parseDouble(str_datas[0]), Double.parseDouble(str_datas[1])))
                        .zoom(Float.parseFloat(sharePreferenceZoomLevel.getZoomLevel()))              // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(Double.parseDouble(str_datas[0]), Double.parseDouble(str_datas[1])))
                        .zoom(Float.parseFloat(loginDetail.get("zoomLevel")))                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else {
            if (loginDetail != null && !loginDetail.isEmpty()) {
                if (sharePreferenceZoomLevel.getZoomLevel() != null) {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(Double.parseDouble(loginDetail.get("latitude")), Double.parseDouble(loginDetail.get("longitude"))))
                            .zoom(Float.parseFloat(sharePreferenceZoomLevel.getZoomLevel()))              // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(Double.parseDouble(loginDetail.get("latitude")), Double.parseDouble(loginDetail.get("longitude"))))
                            .zoom(Float.parseFloat(loginDetail.get("zoomLevel")))                   // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        }

    }

    /**
     * Every click first removes the route and trip markers and empties the stored closest routes.
     * When no route has been stored yet, the exception is logged and the dispatch still runs. Each
     * feature button then resets the current mode with clearMapOnclick, clears routes, closes the
     * menu, hides the distance panel and opens its screen.
     */
    @Override
    public void onClick(View click) {
       try {
            clearMarker(originMarkers);
            clearMarker(destinationMarkers);
            clearMarker(destinationMarkersForShowPath);
            RouteForClosetVehicle.clear();
        } catch (Exception e) {
            Log.e("TAG", "e3="+e.toString());
        }

        // This check stands outside the else-if chain below. Since one view is clicked at a time,
        // at most one branch runs.
        if (click == (fGroupFilter)) {
            clearMapOnclick();
            clearPath();
            menuAll.close(true);
            isCallEnable = false;
            if (layoutDistanceTime.isShown()) {
                layoutDistanceTime.setVisibility(View.GONE);
            } else {
                layoutDistanceTime.setVisibility(View.GONE);
            }
            // GroupFilter receives the current selection and returns under request code 1, with
            // the slide-up transition applied to the activity.
            Intent intent = new Intent(getActivity(), GroupFilter.class);
            intent.putExtra("GROUP_SELECT", globalSeletedGroup);
            startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
        }

        if (click == (fabShowPath)) {
            clearMapOnclick();
            clearPath();
            menuAll.close(true);
            isCallEnable = false;
            if (layoutDistanceTime.isShown()) {
                layoutDistanceTime.setVisibility(View.GONE);
            } else {
                layoutDistanceTime.setVisibility(View.GONE);
            }
            // ShowPath_search_Veh returns the trip query under request code 9.
            Intent intent = new Intent(getActivity(), ShowPath_search_Veh.class);
            startActivityForResult(intent, 9);
        } else if (click == (fabMapLayers)) {
            clearMapOnclick();
            clearPath();
            isCallEnable = false;
            menuAll.close(true);
            if (layoutDistanceTime.isShown()) {
                layoutDistanceTime.setVisibility(View.GONE);
            } else {
                layoutDistanceTime.setVisibility(View.GONE);
            }
            // The layers dialog changes mMap directly and returns no result.
            showMap();
        } else if (click == (fabSearchVehicle)) {
            clearMapOnclick();
            clearPath();
            isCallEnable = false;
            if (layoutDistanceTime.isShown()) {
                layoutDistanceTime.setVisibility(View.GONE);
            } else {
                layoutDistanceTime.setVisibility(View.GONE);
            }
            menuAll.close(true);
            // The vehicle search result comes back under request code 5.
            Intent search = new Intent(getActivity(), SearchVehicleCluster.class);
            startActivityForResult(search, 5);
        } else if (click == (fabSearchLandmark)) {
            clearMapOnclick();
            clearPath();
            isCallEnable = false;
            if (layoutDistanceTime.isShown()) {
                layoutDistanceTime.setVisibility(View.GONE);
            } else {
                layoutDistanceTime.setVisibility(View.GONE);
            }
            menuAll.close(true);

            try {
                // LAT_LNG must be among the requested fields, since onPlaceSelected reads
                // place.getLatLng().
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields).build(getActivity());
                // The chosen place returns under REQUEST_SELECT_PLACE. A failure to build the
                // intent is only logged.
                startActivityForResult(intent, REQUEST_SELECT_PLACE);
            } catch (Exception e) {
                Log.e("TAG", "place error="+e.toString());
                e.printStackTrace();
            }

        } else if (click == (fabSearchHomeLaocation)) {
            clearMapOnclick();
            clearPath();
            isCallEnable = false;
            if (layoutDistanceTime.isShown()) {
                layoutDistanceTime.setVisibility(View.GONE);
            } else {
                layoutDistanceTime.setVisibility(View.GONE);
            }
            menuAll.close(true);
            // The home shortcut hides the driver panel, removes the landmark and searched-vehicle
            // markers and moves the camera without opening another screen.
            linearLayoutDriver.setVisibility(View.GONE);
            HashMap<String, String> loginDetail = tracerDatabase.getLoginDetails();
            if (markerlandmark != null) {
                markerlandmark.remove();
            }

            try {
                if (markerVehicle!=null) {
                    markerVehicle.remove();
                }
            } catch (Exception e){
                Log.e("TAG", "eM="+e.toString());
            }

            getHomeLocation(loginDetail);
        } else if (click == (fabSetting)) {
            clearMapOnclick();
            clearPath();
            isCallEnable = false;
            if (layoutDistanceTime.isShown()) {
                layoutDistanceTime.setVisibility(View.GONE);
            } else {
                layoutDistanceTime.setVisibility(View.GONE);
            }
            menuAll.close(true);
            // Settings return zoom and layer extras under request code 11.
            Intent i = new Intent(getActivity(), SettingClusterMap.class);
            startActivityForResult(i, 11);
        } else if (click == fabClosestVehicle) {
            clearMapOnclick();
            clearPath();
            isCallEnable = false;
            if (layoutDistanceTime.isShown()) {
                layoutDistanceTime.setVisibility(View.GONE);
            } else {
                layoutDistanceTime.setVisibility(View.GONE);
            }
            menuAll.close(true);

            try {
                if (markerVehicle!=null) {
                    markerVehicle.remove();
                }
            } catch (Exception e){
                Log.e("TAG", "eM="+e.toString());
            }

            // ClosestVehicle returns both ends of the route under request code 3.
            Intent intent = new Intent(getActivity(), ClosestVehicle.class);
            startActivityForResult(intent, 3);
        } else if (click == btnShare) {
            // Share: isShareData keeps the next onResume from reloading the vehicles after the
            // chooser closes. Instacapture grabs the activity screen, then Dexter checks the
            // storage permissions. Below Android Q both must be granted or the settings dialog
            // opens; from Q on, the image is shared whatever the report says.
            isShareData = true;
            linearLayout.setVisibility(View.GONE);

            Instacapture.capture(getActivity(), new ScreenCaptureListener() {
                @Override
                public void onCaptureComplete(final Bitmap bitmap) {
                    Dexter.withActivity(getActivity())
                            .withPermissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ).withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !report.areAllPermissionsGranted()) {
                                showSettingsDialog();
                                return;
                            }
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            /*This will be the actual content you wish you share.*/
                            intent.setType("image/jpeg");
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "title");
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);

                            // Unlike the permission-result path, a failed write here also shows a
                            // toast.
                            try {
                                OutputStream outstream;
                                outstream = getActivity().getContentResolver().openOutputStream(uri);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                                outstream.close();
                            } catch (Exception e) {
                                System.err.println(e.toString());
                                Toast.makeText(getActivity(), "Image could not be shared", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // association with the intent.
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            /*Broadcast the Intent.*/
                            startActivity(Intent.createChooser(intent, "Share Image"));
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing lets the system permission prompt appear without a custom
                            // rationale being shown first.
                            token.continuePermissionRequest();
                        }
                    }).
                            withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError error) {
                                }
                            })
                            .onSameThread()
                            .check();
                }

                @Override
                public void onCaptureFailed(Throwable e) {
                }

                @Override
                public void onCaptureStarted() {
                }
            });
        } else if (click == btnTour) {
            // Tour: PrefManager is marked as first launch before WelcomeActivityClusterMap opens.
            // isTourEnable and isShareData shape the next onResume.
            isShareData = true;
            linearLayout.setVisibility(View.GONE);
            PrefManager prefManager = new PrefManager(getActivity().getApplicationContext());
            prefManager.setFirstTimeLaunch(true);
            isTourEnable = true;
            Intent intent = new Intent(getActivity(), WelcomeActivityClusterMap.class);
            startActivity(intent);
        }
    }

    /**
     * Applies the result of each screen opened from the menu, matched by request code. Results
     * other than RESULT_OK are ignored, except the Places error result. Android delivers this
     * before onResume, so the resume that follows sees any state set here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG","onactivityresult==="+resultCode);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // GroupFilter returns the chosen group ids in listData and their filter statuses
                // in status, as parallel lists.
                final ArrayList dataResult = (ArrayList) data.getSerializableExtra("listData");
                ArrayList status = (ArrayList) data.getSerializableExtra("status");
                try {

                    if (dataResult != null && !dataResult.isEmpty() && status != null && !status.isEmpty()) {

                        // Both fields still point to the previous result list, so clearing one
                        // empties it for both before they are pointed at the new one.
                        if (globalSeletedGroup != null) {
                            if (globalSeletedGroup.size() > 0) {
                                globalSeletedGroup.clear();
                            }
                        }

                        if (arrayListSelectedGroup != null) {
                            if (arrayListSelectedGroup.size() > 0) {
                                arrayListSelectedGroup.clear();
                            }
                        }

                        globalSeletedGroup = dataResult;
                        arrayListSelectedGroup = dataResult;
                        ArrayList<HashMap<String, String>> getFilterVehlist = tracerDatabase.getLatitudeLongitudeDirectionFromDb(dataResult, status);
                        setUpClusterer(getFilterVehlist);
                    } else {
                        // An empty selection removes all cluster items, the route and trip markers
                        // and everything else on the map.
                        Log.e("TAG","check enter=");
                        if (mClusterManager != null) {
                            mClusterManager.clearItems();
                        }

                        try {
                            clearMarker(originMarkers);
                            clearMarker(destinationMarkers);
                            clearMarker(destinationMarkersForShowPath);
                            mMap.clear();
                        } catch (Exception e) {
                            Log.e("TAG", "check error="+e.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (requestCode == REQUEST_SELECT_PLACE) {
            if (resultCode == RESULT_OK) {
                // Both flags are set so onResume replays the search; a cancelled search leaves
                // them unchanged.
                isLocationSearch = true;
                isLocationSearchSuccess = true;
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("TAG", "Place: " + place.getName() + ", " + place.getId() + ", " + place.getAddress());
                place.getAddress();
                onPlaceSelected(place);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // An error still counts as a search, but with the success flag off, onResume
                // redraws nothing for it.
                isLocationSearch = true;
                isLocationSearchSuccess = false;
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("TAG", status.getStatusMessage());
                onError(status);
            }
        }
        //Search vehicle
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {

                // The four extras are saved for onResume before the marker is drawn. LAT and LONG
                // must parse as doubles.
                isVehicleSearch = true;
                veh_search_lat = data.getStringExtra("LAT");
                veh_search_long = data.getStringExtra("LONG");
                veh_search_veh_no = data.getStringExtra("VEH_NO");
                veh_search_drv_name = data.getStringExtra("DRV_NAME");

                Log.e("TAG", "vehicle serach11==");
                getVehicleLocation(Double.parseDouble(data.getStringExtra("LAT")), Double.parseDouble(data.getStringExtra("LONG")), data.getStringExtra("VEH_NO"), data.getStringExtra("DRV_NAME"));
            }
        }

        //Show path
        if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                // Shows the trip panel with bold labels. The span ends are fixed: 16 covers "Start
                // Location :" without the trailing space, 14 covers "End Location :", and for "
                // End Location : " 16 covers the whole text.
                layout_showpath_result.setVisibility(View.VISIBLE);
                String strStartLoc = "Start Location : ";
                String strEndLoc = "End Location : ";
                if (data.getStringExtra("loc_A") != null && data.getStringExtra("loc_A").length() > 0 && !data.getStringExtra("loc_A").isEmpty()) {
                    strStartLoc = strStartLoc + data.getStringExtra("loc_A");
                    SpannableStringBuilder str = new SpannableStringBuilder(strStartLoc);
                    str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    txt_loc_A.setText(str);
                    locationA = data.getStringExtra("loc_A");
                }
                if (data.getStringExtra("loc_B") != null && data.getStringExtra("loc_B").length() > 0 && !data.getStringExtra("loc_B").isEmpty()) {

                    // A loc_B of "0" shows only the label and stores "End location" as the end
                    // marker title.
                    if (data.getStringExtra("loc_B").equalsIgnoreCase("0")) {
                        txt_loc_B.setText(Html.fromHtml("<b> End Location : </b>"));
                        SpannableStringBuilder str = new SpannableStringBuilder(" End Location : ");
                        str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        txt_loc_B.setText(str);
                        locationB = "End location";
                    } else {
                        strEndLoc = strEndLoc + data.getStringExtra("loc_B");
                        SpannableStringBuilder str = new SpannableStringBuilder(strEndLoc);
                        str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        txt_loc_B.setText(str);
                        locationB = data.getStringExtra("loc_B");
                    }
                }
                if (data.getStringExtra("vehi_no") != null && data.getStringExtra("vehi_no").length() > 0 && !data.getStringExtra("vehi_no").isEmpty()) {
                    txt_veh_no.setText(data.getStringExtra("vehi_no"));
                }

                // Path mode starts here. The spinner runs until getTripPathReport or the offline
                // branch of getTrip hides it, and OnResumeShowPath makes onResume redraw the trip
                // rather than reload vehicles.
                progressCluster.setVisibility(View.VISIBLE);
                OnResumeShowPath = 1;
                Log.e("TAG","ssssss");
                getTrip(data.getStringExtra("epochdate"), data.getStringExtra("eddate"), data.getStringExtra("vehicleid"), data.getStringExtra("loc_A"), data.getStringExtra("loc_B"));
            }
        }

        //Add closest driver
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // Closest vehicle: the display values are saved for onDirectionFinderSuccess, and
                // the route is requested between two "lat,long" strings. For example, "18.5" and
                // "73.8" become "18.5,73.8".
                isClosestVehicle = true;
                closestVehicleNo = data.getStringExtra("VEH_NO");
                closestVehicleDriverName = data.getStringExtra("DRV_NAME");
                closestVehicleLocation = data.getStringExtra("LOC_STR");
                closestVehicleDrvPhNo = data.getStringExtra("DRV_MOB");
                closestPlace = closestVehicleLocation;
                sendRequest(data.getStringExtra("LAT_S") + "," + data.getStringExtra("LONG_S"), data.getStringExtra("LAT_D") + "," + data.getStringExtra("LONG_D"));
            }
        }

        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // ZOOM_LEVEL must parse as a float. The camera animates to it, but it is not
                // stored here.
                String str_zoom_level = data.getStringExtra("ZOOM_LEVEL");
                if (str_zoom_level != null) {
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(Float.parseFloat(str_zoom_level)));
                }

                if (data.getStringExtra("LAYER") != null) {
                    // LAYER goes straight to setMapType, so it is read as a GoogleMap map-type
                    // constant, from 1 for NORMAL to 4 for HYBRID.
                    mMap.setMapType(Integer.parseInt(data.getStringExtra("LAYER")));
                }
            }
        }
    }

    /**
     * DirectionFinder reports back through onDirectionFinderStart, onDirectionFinderSuccess or
     * onDirectionFinderFail on this fragment. An encoding error while building it is printed, and
     * no route is drawn.
     */
    private void sendRequest(String origin, String destination) {
        try {
            new DirectionFinder(this, origin, destination, getActivity()).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a searched vehicle. Earlier vehicle, landmark and route overlays are removed, then
     * arrayListVehicleList is scanned for the first row with the same number, which gets a marker
     * at the row's position at zoom 16. No match, or no rows yet, leaves only the removals. Any
     * exception is logged.
     */
    public void getVehicleLocation(double latitude, double longitude, String vehicleNo, String driverName) {
        Log.e("TAG", "vehicle=="+vehicleNo);
        try {

            try {
                if (markerVehicle!=null) {
                    markerVehicle.remove();
                }
            } catch (Exception e){
                Log.e("TAG", "eM="+e.toString());
            }

            if (markerlandmark != null) {
                markerlandmark.remove();
            }
            if (destinationMarkers != null) {
                for (Marker marker : destinationMarkers) {
                    marker.remove();
                }
            }

            if (polylinePaths != null) {
                for (Polyline polyline : polylinePaths) {
                    polyline.remove();
                }
            }

            if (arrayListVehicleList != null) {
                if (!arrayListVehicleList.isEmpty()) {
                    for (int i = 0; i < arrayListVehicleList.size(); i++) {
                        HashMap<String, String> veh = arrayListVehicleList.get(i);
                        if (veh.get("tplVehicleNumber").equals(vehicleNo)) {
                            Log.e("TAG", "vehicle serach=="+vehicleNo);
                            LatLng mapCenter = new LatLng(Double.parseDouble(veh.get("tplVehicleLatitude")), Double.parseDouble(veh.get("tplVehicleLongitude")));
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(mapCenter);
                            if (driverName != null && !driverName.isEmpty() && driverName.length() > 0) {
                                markerOptions.title(vehicleNo+" , "+driverName);
                            } else {
                                markerOptions.title(vehicleNo+" , ( Driver not available) ");
                            }
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.noimage));
                            markerOptions.draggable(false);
                            markerVehicle = mMap.addMarker(markerOptions);
                            markerVehicle.showInfoWindow();
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(mapCenter));
                            mMap.animateCamera(CameraUpdateFactory.zoomTo(16.0f));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "error=="+e.toString());
        }


    }

    // Alert Dialog
    public void showMap() {
        sharedPreferencesMapLayer.getString("MAP_STATE_CLUSTER", "");

        // Single-choice dialog that preselects mapType. A choice sets mapType and the map type at
        // once and closes the dialog; it is kept only in the field, not in preferences.
        androidx.appcompat.app.AlertDialog.Builder alt_bld = new androidx.appcompat.app.AlertDialog.Builder(globalContext);
        alt_bld.setTitle("MAP LAYERS");

        alt_bld.setSingleChoiceItems(new CharSequence[]
                        {
                                "NORMAL",
                                "SATELLITE", "TERRAIN", "HYBRID"}, mapType,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                mapType = 0;
                                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                dialog.dismiss();
                                break;
                            case 1:
                                mapType = 1;
                                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                dialog.dismiss();
                                break;
                            case 2:
                                mapType = 2;
                                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                dialog.dismiss();
                                break;
                            case 3:
                                mapType = 3;
                                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                dialog.dismiss();
                                break;
                            default:
                                mapType = 0;
                                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                dialog.dismiss();
                                break;
                        }
                    }
                });

        androidx.appcompat.app.AlertDialog alert = alt_bld.create();
        // The dialog's enter and exit animations come from R.style.DialogTheme.
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        alert.show();
    }

    /**
     * Draws a landmark. It sets isLocationSearch so onResume replays it, removes the vehicle,
     * landmark and route overlays, then adds a titled marker and zooms to 15.
     */
    private void moveMap(double Latitude, double longitude, String title) {
        isLocationSearch = true;
        LatLng mapCenter = new LatLng(Latitude, longitude);

        try {
            if (markerVehicle!=null) {
                markerVehicle.remove();
            }
        } catch (Exception e){
            Log.e("TAG", "eM="+e.toString());
        }

        if (markerlandmark != null) {
            markerlandmark.remove();
        }

        if (destinationMarkers != null) {
            for (Marker marker : destinationMarkers) {
                marker.remove();
            }
        }

        if (polylinePaths != null) {
            for (Polyline polyline : polylinePaths) {
                polyline.remove();
            }
        }
        markerlandmark = mMap.addMarker(new MarkerOptions().
                position(mapCenter).draggable(false).title(title));
        markerlandmark.setPosition(mapCenter);
        markerlandmark.showInfoWindow();
        mMap.moveCamera(CameraUpdateFactory.newLatLng(mapCenter));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f));

    }

    @Override
    public void onPlaceSelected(Place place) {
        // Needs a place with coordinates, which the autocomplete request asks for through LAT_LNG.
        // The place name becomes the marker title.
        moveMap(place.getLatLng().latitude, place.getLatLng().longitude, String.valueOf(place.getName()));
    }

    @Override
    public void onError(Status status) {
        // Shown for Places selection errors, including the autocomplete error result.
        Toast.makeText(getActivity(), "Place selection failed: " + status.getStatusMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDirectionFinderStart() {
        // Old route markers and polylines leave the map before a new route is fetched;
        // onDirectionFinderSuccess replaces the lists.
        if (originMarkers != null) {
            for (Marker marker : originMarkers) {
                marker.remove();
            }
        }

        if (destinationMarkers != null) {
            for (Marker marker : destinationMarkers) {
                marker.remove();
            }
        }

        if (polylinePaths != null) {
            for (Polyline polyline : polylinePaths) {
                polyline.remove();
            }
        }
    }

    @Override
    public void onDirectionFinderSuccess(List<Route> routes) {
        // The routes are kept so onResume can redraw them on return to the map in closest-vehicle
        // mode.
        RouteForClosetVehicle = routes;
        closeVehicle.setText(closestVehicleNo);
        // An empty driver name shows "Driver not available" in the panel.
        if (closestVehicleDriverName.equals("")) {
            closestDriverName.setText("Driver not available");
        } else {
            closestDriverName.setText(closestVehicleDriverName);
        }

        // Call button: an empty number shows the disabled image, and a non-empty one opens a
        // confirmation dialog. A null number leaves the button as it was.
        if (closestVehicleDrvPhNo != null) {
            if (closestVehicleDrvPhNo.equals("")) {
                imagecall.setBackgroundResource(R.drawable.btn_call_disable);
            } else {
                imagecall.setBackgroundResource(R.drawable.ic_btn_call);
                imagecall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCallEnable = true;
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        builder.setTitle("Alert");
                        builder.setMessage("Do you want to call?");
                        builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isCallEnable = true;
                                // With CALL_PHONE granted, the number is dialled at once.
                                // Otherwise, on Android M and later, the number is saved and the
                                // permission is requested with code 1, and
                                // onRequestPermissionsResult dials it.
                                if (ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.CALL_PHONE)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    isPhoneCallEnable = true;
                                    Intent myIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + closestVehicleDrvPhNo));
                                    startActivity(myIntent);
                                } else {
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        globalDriverMobilNo = closestVehicleDrvPhNo;
                                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                                MY_READ_PERMISSION_REQUEST_CODE);
                                    }
                                }
                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e("TAG", "called");
                                try {
                                    // Declining the call removes the route and trip markers; the
                                    // route line and the panel stay.
                                    clearMarker(originMarkers);
                                    clearMarker(destinationMarkers);
                                    clearMarker(destinationMarkersForShowPath);
                                } catch (Exception e) {
                                    Log.e("TAG","e4="+e.toString());
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                });
            }
        }

        closestVehicleLoaction.setText(closestVehicleLocation);
        linearLayoutDriver.setVisibility(View.VISIBLE);

        // New lists for this route; onDirectionFinderStart already removed the previous entries
        // from the map.
        polylinePaths = new ArrayList<>();
        originMarkers = new ArrayList<>();
        destinationMarkers = new ArrayList<>();

        if (markerlandmark != null) {
            markerlandmark.remove();
        }

        try {
            if (markerVehicle!=null) {
                markerVehicle.remove();
            }
        } catch (Exception e){
            Log.e("TAG", "eM="+e.toString());
        }

        // Each route shows the distance panel, and the camera jumps to the route start at zoom 16
        // before the bounds fit below takes over.
        for (Route route : routes) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(route.startLocation, 16));
            layoutDistanceTime.setVisibility(View.VISIBLE);
            //Tip
            String distanceUnit;
            // Only the digits and the decimal point are kept for the distance, which is rounded,
            // and the digit-free remainder is kept as the unit. Example: "15.4 km" gives 15 and
            // " km", so the panel reads the duration followed by "(15 km)".
            String str_distance = route.distance.text;
            str_distance = str_distance.replaceAll("[^\\d.]", "");
            distanceUnit = route.distance.text;
            distanceUnit = distanceUnit.replaceAll("[0-9]", "");
            distanceUnit = distanceUnit.replace(".", "");
            System.out.println(Math.round(Float.parseFloat(str_distance)) + distanceUnit);
            textViewDistanceTime.setText(route.duration.text + "(" + Math.round(Float.parseFloat(str_distance)) + distanceUnit + ")");
            // The clear icon hides the panel, removes the route markers and polylines and resets
            // the menu padding. Its listener is set again for each route, and each one acts on the
            // same fields.
            textClearPath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutDistanceTime.setVisibility(View.GONE);
                    if (destinationMarkers != null) {
                        for (Marker marker : destinationMarkers) {
                            marker.remove();
                        }
                    }

                    if (polylinePaths != null) {
                        for (Polyline polyline : polylinePaths) {
                            polyline.remove();
                        }
                    }
                    menuAll.setPadding(0, 0, 0, 0);
                }
            });

            // Destination marker at the route end, titled with the place text and the driver name,
            // with its info window opened.
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_red))
                    .title(closestPlace + " , " + closestVehicleDriverName)
                    .position(route.endLocation));
            destinationMarkers.add(marker);
            marker.showInfoWindow();
            PolylineOptions polylineOptions = new PolylineOptions().
                    geodesic(true).
                    color(Color.parseColor("#74A1FC")).
                    width(10);
            for (int i = 0; i < route.points.size(); i++)
                polylineOptions.add(route.points.get(i));

            //With this code the points will always be in the center of the screen
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : route.points) {
                builder.include(latLng);
            }
            final LatLngBounds bounds = builder.build();
            //cu is need to pass in moveCamera and the other parameters are the width, height and the padding.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            //Move the camera to tht position
            mMap.moveCamera(cu);
            //Move Animation
            mMap.animateCamera(cu, 2000, null);
            // Points are added in route order, so the line follows the route as returned.
            polylinePaths.add(mMap.addPolyline(polylineOptions));
        }
    }

    /**
     * On a failed route, landmark search is reset, the panel is hidden, and the landmark and route
     * markers are removed. Each exception is only logged, and a failure in an early step skips the
     * remaining steps.
     */
    @Override
    public void onDirectionFinderFail() {
        try {
            isLocationSearchSuccess = false;
            isLocationSearch = false;
            layoutDistanceTime.setVisibility(View.GONE);
            markerlandmark.remove();
            try {
                clearMarker(originMarkers);
                clearMarker(destinationMarkers);
                clearMarker(destinationMarkersForShowPath);
            } catch (Exception e) {
                Log.e("TAG", "e5="+e.toString());
            }
            Log.e("TAG","check");
        } catch (Exception e) {
            Log.e("TAG","errpr"+e.toString());
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Sets up everything that needs the map: the cluster manager, reclustering when the camera
        // stops, marker clicks, zoom and compass controls, and a map tap that hides the driver
        // panel. It then sets the first camera and draws vehicles from the database, or fetches
        // them when the database has none.
        mMap = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(true);
        mapWrapperLayout.init(mMap, getPixelsFromDp(getActivity(), 0));

        mClusterManager = new ClusterManager<TracerLatLong>(getActivity(), mMap);
        // A one-element array lets the anonymous idle listener update the previous position, which
        // it could not do with a captured local variable.
        final CameraPosition[] mPreviousCameraPosition = {null};
        //Cluster
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                CameraPosition position = googleMap.getCameraPosition();
                // Reclusters only on the first idle or when the zoom has changed since the last
                // one; panning at a constant zoom keeps the current clusters.
                if (mPreviousCameraPosition[0] == null || mPreviousCameraPosition[0].zoom != position.zoom) {
                    mPreviousCameraPosition[0] = googleMap.getCameraPosition();
                    mClusterManager.cluster();
                }
            }
        });
        // Marker taps go to the ClusterManager, which calls the cluster click listener set in
        // setUpClusterer.
        mMap.setOnMarkerClickListener(mClusterManager);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                linearLayoutDriver.setVisibility(View.GONE);

            }
        });
        HashMap<String, String> loginDetail = tracerDatabase.getLoginDetails();
        if (loginDetail != null) {
            // Without stored settings, the first camera uses the login position at one zoom
            // level less than the stored value. For example, "12" gives 11.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.parseDouble(loginDetail.get("latitude")), Double.parseDouble(loginDetail.get("longitude"))))
                    .zoom((Float.parseFloat(loginDetail.get("zoomLevel")) - 1))                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        // The first resume came before the map was ready, so a stored home location, layer or
        // zoom level is applied here.
        if (sharePreferenceMapLayers.getMapLayers() != null || sharePreferenceZoomLevel.getZoomLevel() != null
                || new SharePreferenceZoomLevelHomeLocation(getActivity()).getLatLng() != null) {
            setStoredMapSettings();
        }

        // The unfiltered stored rows decide the path: if there are none, a server fetch runs
        // through getRefreshCallbackGroups.
        clusterlatlng = tracerDatabase.getLatitudeLongitudeDirectionFromDb();
        if (clusterlatlng.size() == 0) {
            getRefreshCallbackGroups();
        } else {
            // Otherwise the same filter seeding and query choice as the reload in onResume redraw
            // the map from the database. With no known groups, nothing is drawn.
            List<ModelGroup> modelGroups = tracerDatabase.getGroupNameWithId();

            if (modelGroups != null && !modelGroups.isEmpty()) {
                int count = tracerDatabase.getCountGroupAndFilterStatus();
                if (count == 0) {
                    for (int i = 0; i < modelGroups.size(); i++) {
                        ModelGroup modelGroup = modelGroups.get(i);
                        tracerDatabase.addGroupAndFilterStatus(modelGroup.getStrGroupID(), modelGroup.getStrGroupName());
                    }
                }

                List<ModelSetting> listGroupApicall = tracerDatabase.getFilterGroup();
                ArrayList<String> getSelectedGroup = new ArrayList<>();
                ArrayList<String> getStatusOfGroupItem = new ArrayList<>();
                for (int i = 0; i < listGroupApicall.size(); i++) {
                    ModelSetting modelSetting = listGroupApicall.get(i);
                    getSelectedGroup.add(modelSetting.getGroupId());
                    getStatusOfGroupItem.add(modelSetting.getGroupStatus());
                }
                if (Singleton.getInstance().getListOfHashMapVehicle() != null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty() && Singleton.getInstance().getListOfHashMapGroup() != null && !Singleton.getInstance().getListOfHashMapGroup().isEmpty()) {

                    List<ModelSetting> listSetToAdapter = tracerDatabase.getSettingFromDatabase();
                    int count1 = tracerDatabase.getCountVehicleStatusED();

                    if (count1 == 0) {
                        for (int i = 0; i < listSetToAdapter.size(); i++) {
                            ModelSetting modelSetting = listSetToAdapter.get(i);
                            tracerDatabase.addVehicleStatusED("1", modelSetting.getStatusString(), modelSetting.getStatusId());
                        }

                    }


                    ArrayList<HashMap<String, String>> getAllVehicleFromGroup_Database = tracerDatabase.getLatitudeLongitudeDirectionColor((ArrayList<HashMap<String, String>>) Singleton.getInstance().getListOfHashMapVehicle(), getSelectedGroup, getStatusOfGroupItem, (ArrayList<HashMap<String, String>>) Singleton.getInstance().getListOfHashMapGroup());

                    setUpClusterer(getAllVehicleFromGroup_Database);
                } else {

                    List<ModelSetting> listSetToAdapter = tracerDatabase.getSettingFromDatabase();
                    int count1 = tracerDatabase.getCountVehicleStatusED();

                    if (count1 == 0) {
                        for (int i = 0; i < listSetToAdapter.size(); i++) {
                            ModelSetting modelSetting = listSetToAdapter.get(i);
                            tracerDatabase.addVehicleStatusED("1", modelSetting.getStatusString(), modelSetting.getStatusId());
                        }

                    }

                    ArrayList<HashMap<String, String>> getAllVehicleFromGroup_Database = tracerDatabase.getLatitudeLongitudeDirectionFromDb(getSelectedGroup, getStatusOfGroupItem);
                    setUpClusterer(getAllVehicleFromGroup_Database);
                }
            }
        }
    }

    /**
     * When online, requests a vehicle's trip points between two epoch times. Earlier route and
     * trip markers are removed and the map is forced to NORMAL. The response is parsed into LatLng
     * points, stored in Finalshowpath_Arraylist for onResume and drawn with the two labels. When
     * offline, the spinner is hidden and a message is shown.
     */
    public void getTrip(String StartEpochDate, String EndEpochDate, String Vehicleid, final String locA, final String locB) {
        if (connectionDetector.isConnectingToInternet()) {
            try {
                clearMarker(originMarkers);
                clearMarker(destinationMarkers);
                clearMarker(destinationMarkersForShowPath);
            } catch (Exception e) {
                Log.e("TAG","e6="+e.toString());
            }
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            Log.e("S_DATE", "" + StartEpochDate);
            Log.e("E_DATE", "" + EndEpochDate);
            hashMapLoginDetails = tracerDatabaseOperations.getResponse(getActivity());

            jsonForRequest = new TracerRequestCreator();
            jsonResponse = new TracerRequestManager();
            parseJson = new TracerResponseParser();
            // makeTripPath takes the end time, the vehicle id and the start time, in that order.
            String GetTrip = jsonForRequest.makeTripPath(EndEpochDate, Vehicleid, StartEpochDate);
            jsonResponse.getWebServiceRequest(getActivity(), GetTrip, hashMapLoginDetails.get("token"), "TRI_PATH REQ:", new VolleyCallback() {

                @Override
                public void onSuccessResponse(String tripPathResult) {
                    Log.e("TRIP PATH RESULT:", tripPathResult.toString());
                    // The parsed list replaces the stored trip before it is drawn.
                    Finalshowpath_Arraylist = parseJson.parseTripPathData(tripPathResult);
                    getTripPathReport(Finalshowpath_Arraylist, locA, locB);
                }
            });
        } else {
            progressCluster.setVisibility(View.GONE);
            SnackPopUpView.showToast(getActivity(), relativeLayout, "Network not available");
        }
    }


    /**
     * Draws a stored trip: a marker titled startLOC on the first point, one titled endLoc on the
     * last, a red 5 px line through all points, and a camera fit to them with 100 px padding. With
     * a single point, both markers share it. An empty or null list only hides the spinner.
     */
    public void getTripPathReport(ArrayList<LatLng> showpath, String startLOC, String endLoc) {
        // A trip without points has no path to draw
        if (showpath == null || showpath.isEmpty()) {
            progressCluster.setVisibility(View.GONE);
            return;
        }
        PolylineOptions rectOptions = null;
        ArrayList<LatLng> points = new ArrayList<LatLng>();

        rectOptions = new PolylineOptions();

        rectOptions.color(Color.RED);
        rectOptions.width(5);

        Marker a = mMap.addMarker(new MarkerOptions().title(startLOC).position(showpath.get(0)).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_end)));
        a.showInfoWindow();

        Marker b = mMap.addMarker(new MarkerOptions().title(endLoc).position(showpath.get(showpath.size() - 1)).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_st)));
        // Both markers, and the line below, go to the show-path lists, whose entries
        // clearMapOnclick removes from the map.
        destinationMarkersForShowPath.add(a);
        destinationMarkersForShowPath.add(b);
        b.showInfoWindow();

        //ZOOM TO PATH
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : showpath) {
            builder.include(latLng);
        }
        final LatLngBounds bounds = builder.build();

        //cu is need to pass in moveCamera and the other parameters are the width, height and the padding.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
        //Move the camera to tht position
        mMap.moveCamera(cu);
        //Move Animation
        mMap.animateCamera(cu, 2000, null);

        rectOptions.addAll(showpath);
        Polyline polyline = mMap.addPolyline(rectOptions);
        polylinePathsForShowPath.add(polyline);
        progressCluster.setVisibility(View.GONE);
    }


    // Cluster
    //Cluster Renderer Class
    public class MarkerClusterRenderer extends DefaultClusterRenderer<TracerLatLong> {

        /**
         * Renderer bound to this fragment's map and cluster manager. Its icon logic matches the
         * plain markers in addClusterItems.
         */
        public MarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<TracerLatLong> clusterManager) {
            super(context, map, clusterManager);

        }

        /**
         * Runs before a single item's marker is added. With a status colour, the item gets the
         * "ic_" icon, rotation, flat centre anchor, alpha and a title with the driver name or a
         * placeholder. Without a colour, nothing is changed; when the icon or rotation fails, the
         * error is logged and the options set before the failure remain.
         */
        @Override
        protected void onBeforeClusterItemRendered(TracerLatLong personItem, MarkerOptions markerOptions) {
            try {
                if (personItem.getStatusColor() != null) {
                    Resources res = view.getResources();
                    int resId = res.getIdentifier("ic_" + personItem.getStatusColor().replace("#", "").trim(), "drawable", getActivity().getPackageName());
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(resId)).rotation(Float.parseFloat(personItem.getDirection())).title(personItem.getVehicleNumber()).flat(true).anchor(0.5f, 0.5f).alpha(0.91f);
                    if (personItem.getDriverName() != null && !personItem.getDriverName().isEmpty() && personItem.getDriverName().length() > 0) {
                        markerOptions.title(personItem.getVehicleNumber()+" , "+personItem.getDriverName());
                    } else {
                        markerOptions.title(personItem.getVehicleNumber()+" , ( Driver not available )");
                    }
                }
            } catch (Exception e) {
                Log.e("TAG", "error=" + e.toString());
            }
        }
    }


    // Cluster end

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
    }

    /**
     * Leaves the current mode. In path mode the trip points are emptied, the trip panel is hidden
     * and the trip overlays are removed. Otherwise only the first set flag, in the order landmark
     * search, vehicle search, closest vehicle, is reset and its overlay cleaned up; any other set
     * flag remains for the next call.
     */
    public void clearMapOnclick() {
        if (OnResumeShowPath == 1) {
            if (Finalshowpath_Arraylist.size() > 0) {
                Finalshowpath_Arraylist.clear();
            }
            OnResumeShowPath = 0;
            layout_showpath_result.setVisibility(View.GONE);
            if (destinationMarkersForShowPath != null) {
                for (Marker marker : destinationMarkersForShowPath) {
                    marker.remove();
                }
            }
            if (polylinePathsForShowPath != null) {
                for (Polyline polyline : polylinePathsForShowPath) {
                    polyline.remove();
                }
            }
            menuAll.setPadding(0, 0, 0, 0);
        } else {
            if (isLocationSearch) {
                isLocationSearchSuccess = false;
                isLocationSearch = false;
                layoutDistanceTime.setVisibility(View.GONE);

            } else if (isVehicleSearch) {
                isVehicleSearch = false;
            } else if (isClosestVehicle) {
                layoutDistanceTime.setVisibility(View.GONE);
                if (destinationMarkers != null) {
                    for (Marker marker : destinationMarkers) {
                        marker.remove();
                    }
                }
                if (polylinePaths != null) {
                    for (Polyline polyline : polylinePaths) {
                        polyline.remove();
                    }
                }
                menuAll.setPadding(0, 0, 0, 0);
                isClosestVehicle = false;
            }
        }

    }

    /**
     * Removes each marker, printing and skipping any that throw IllegalArgumentException, then
     * empties the list. A null list throws, and the callers wrap their calls in try blocks that
     * log the failure.
     */
    public void clearMarker(List<Marker> markerList) {
        for (Marker marker : markerList) {
            try {
                marker.remove();
            } catch (IllegalArgumentException i) {
                i.printStackTrace();
            }
        }
        markerList.clear();
    }

    private void setActionIcon(boolean isOnline) {

    }

}
