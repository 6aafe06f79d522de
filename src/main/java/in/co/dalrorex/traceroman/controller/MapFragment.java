/*
 * Shows one vehicle's live position on a Google Map, with a status card, a green trail of its
 * reported positions, directions to a searched place or another vehicle, a call button for the
 * driver and screenshot sharing. newInstance fills static fields, onCreateView builds the views
 * and asks for the map, and onMapReady applies the map layer and draws the first position. Later
 * "DATA_REFRESH" broadcasts pass fresh rows through setVehicleData, moveMap and drawThePolyline,
 * which extends the trail. Direction searches go through DirectionFinder, whose callbacks replace
 * the route markers and polylines kept in three lists. The static vehicle fields are shared by
 * every instance of this fragment.
 */
package in.co.dalrorex.traceroman.controller;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.ScreenCaptureListener;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityTabVehicleMap;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.common.DirectionFinder;
import in.co.dalrorex.traceroman.common.DirectionFinderListener;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.Route;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceVehicleMap;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as click handler, place-selection listener, DirectionFinder callback target and map-ready
 * callback, so every map event and button press routes back into this one fragment.
 */
public class MapFragment extends Fragment implements View.OnClickListener, PlaceSelectionListener, DirectionFinderListener, OnMapReadyCallback {

    private static final int REQUEST_SELECT_PLACE = 1000;
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.39816, -122.180831), new LatLng(37.43061, -121.97209));
    /**
     * Set by newInstance; moveMap reads its package name to resolve the vehicle icon drawable.
     */
    public static VehicleDetailsSecond vehicleDetailsSecond;
    /**
     * The static fields below are written by newInstance and read by onCreateView and onMapReady;
     * latitude and longitude are also overwritten by setVehicleData, so the latest values are
     * visible to any instance.
     */
    static String vehicleId;
    static Double latitude;
    static Double longitude;
    static String vehicleLocationDirection;
    static String statusColor;
    static String driverName;
    static String vehicleNo;
    static String driverMobNo;
    static String updatetime;
    int id;
    static String location;
    static String statusString;
    /**
     * Last vehicle position set by moveMap; both direction searches use it as the origin, so it
     * stays null until moveMap has run with non-null coordinates.
     */
    public LatLng globalLatLng = null;
    public Marker globalLandMarkDestination;
    public Marker globalLandMarkSource;
    public String sourceString;
    public String destinationString;
    private GoogleMap gMap;
    FloatingActionMenu menuAll;
    FloatingActionButton fab_map_layers, fab_search_landmark, fab_search_vehicle;
    public TextView textVehicleStatus;
    public TextView textViewLocation;
    public TextView textViewCurrentDateTime;
    private LinearLayout layout;
    private TextView infoDriverStatus;
    private TextView infoTextVehicleNo;
    private ViewGroup infoWindow;
    private RelativeLayout mainRelativeLayout;
    ImageView imageViewPhone;
    private Typeface typefaceBold, typefaceItalic, typefaceRegular, typefaceMedium, typefaceLight;
    /**
     * Trail of vehicle positions in arrival order; while it is empty the next drawThePolyline call
     * is treated as the first fix and draws only a marker.
     */
    public ArrayList<LatLng> listLatitudeLongitude;
    MapWrapperLayout mapWrapperLayout;
    RelativeLayout layout_cardinfo;
    /**
     * Holds "MAP_STATE", which onCreateView resets and onMapReady reads.
     */
    private SharedPreferences sharedPreferencesMapLayer;
    private SharedPreferences.Editor mapEditor;
    Context globalContext;
    /**
     * Number dialled by the call button; updated on every drawThePolyline call, so it follows the
     * newest data row.
     */
    private String globalDriverNo;
    ArrayList<LatLng> tripPath = null;
    Marker globalSource;
    Marker markerSource;
    /**
     * Vehicle marker for the second and later fixes; removed and re-added on each update.
     */
    Marker markerDestination = null;
    private ImageView imgViewLoadImage;
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    private Uri filePath;
    private LinearLayout linearLayout;
    private TextView textDistanceTime, textClearPath;
    /**
     * Name of the place chosen in autocomplete, used as the route label when the search was for a
     * place.
     */
    String globalDestinationName = "";
    /**
     * isVehicleSearch picks whether the route label is the searched vehicle number or the place
     * name; isShareData is true only after the share button is pressed.
     */
    boolean isVehicleSearch = false, isShareData = false;
    String globalVehicleNo = "";
    private View view;
    Marker markerD;
    /**
     * Created in onCreateView; getVehicleCurrentInformation asks it to pick this vehicle's row out
     * of the shared list.
     */
    TracerDatabase tracerDatabase;
    private Marker markDestiland, markSourceLand;
    LinearLayout linearLayoutShare;
    ImageView btnTour, btnShare;
    FrameLayout relativeLayoutMap;
    int MY_READ_PERMISSION_REQUEST_CODE_SHARE = 2;
    int PICK_IMAGE_REQUEST = 2;
    private Bitmap bitmap;

    /**
     * Handles "SHARE_DATA": each broadcast flips the share panel between shown and hidden.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (linearLayoutShare.isShown()) {
                linearLayoutShare.setVisibility(View.GONE);
            } else {
                linearLayoutShare.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Handles "HIDE_SHARE": hides the share panel only when it is shown, so repeated broadcasts
     * are harmless.
     */
    BroadcastReceiver broadcastReceiverHideShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (linearLayoutShare.isShown()) {
                linearLayoutShare.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Handles "DATA_REFRESH": redraws from the singleton's vehicle list only when that list is
     * non-null and non-empty.
     */
    BroadcastReceiver broadcastReceiverRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Singleton.getInstance().getListOfHashMapVehicle()!=null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty()){
                getVehicleCurrentInformation(Singleton.getInstance().getListOfHashMapVehicle());
            }
        }
    };

    /**
     * Copies every argument into static fields rather than into the fragment, so the most recent
     * call sets the data for all instances; parseDouble throws on a null or non-numeric latitude
     * or longitude before the fragment is returned.
     */
    public static MapFragment newInstance(String vehicleLatitude, String vehicleLongitude, String vehicleLocation_direction, String statusColor1, String driverName1, String vehicleNo1, String driverMobNo1, String updatetime1, String vehicleId1, String location1, String statusString1, VehicleDetailsSecond vehicleDetailsSecond1) {
        MapFragment mapFragment = new MapFragment();
        vehicleDetailsSecond = vehicleDetailsSecond1;
        latitude = Double.parseDouble(vehicleLatitude);
        longitude = Double.parseDouble(vehicleLongitude);
        vehicleLocationDirection = vehicleLocation_direction;
        statusColor = statusColor1;
        driverName = driverName1;
        vehicleNo = vehicleNo1;
        driverMobNo = driverMobNo1;
        updatetime = updatetime1;
        vehicleId = vehicleId1;
        location = location1;
        statusString = statusString1;
        return mapFragment;
    }

    /**
     * Converts dp to pixels, rounding to nearest: 10 dp at density 2.0 gives 20.5, cast to 20;
     * onMapReady passes 0, which gives 0.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The loop body runs once, with i = 0, so only the vehicle named by the static vehicleId is
     * looked up in listHash and drawn.
     */
    public void getVehicleCurrentInformation(List<HashMap<String, String>> listHash) {
        for (int i = 0; i < 1; i++) {
            Log.e("I =", i + "");
            Log.e("I vehicle id= =", "" + vehicleId);
            HashMap<String, String> hashMap = tracerDatabase.getVehicleLatLngDataFromJson(vehicleId, listHash);

            setVehicleData(hashMap);
        }
    }

    /**
     * Refreshes the status card and then moves the map; a null row leaves everything unchanged.
     */
    public void setVehicleData(HashMap<String, String> hashMap) {
        Log.e("Hash", String.valueOf(hashMap));
        if (hashMap != null) {
            textVehicleStatus.setText(hashMap.get("tplStatusString"));
            // parseColor needs a colour string such as "#RRGGBB"; an invalid value throws here,
            // outside the try below.
            textVehicleStatus.setTextColor(Color.parseColor(hashMap.get("tplStatusColor")));
            textViewLocation.setText(hashMap.get("tplLocationStering"));

            try {
                String time = hashMap.get("tpUpdateTime");
                System.out.println(time);
                // Reads the server time as "yyyy-MM-dd HH:mm:ss" and shows it as "dd/MM/yyyy hh:mm
                // a", so a time of 14:05:00 is shown as 02:05 PM.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
                Date date = null;
                String formattedDate = null;

                // If parsing fails, formattedDate stays null, the replace chain below throws, and
                // the outer catch absorbs it, so the time text keeps its previous value.
                try {
                    date = formatter.parse(time);
                    Date convertDate = formatter.parse(time);
                    System.out.println("Conversion before :" + formatter.format(convertDate));
                    formattedDate = dateFormat.format(date);
                    System.out.println("Conversion After :" + formattedDate);
                    System.out.println(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Rewrites "a.m."/"p.m." before "am"/"pm" so a dotted marker such as "02:05 p.m."
                // ends as "02:05 PM" rather than keeping its dots.
                textViewCurrentDateTime.setText(formattedDate.replace("a.m.", "AM").replace("p.m.", "PM").replace("pm", "PM").replace("am", "AM"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stores the new position in the static fields before moving the map, so later readers
            // of latitude and longitude see the newest fix.
            latitude = Double.parseDouble(hashMap.get("tplVehicleLatitude"));
            longitude = Double.parseDouble(hashMap.get("tplVehicleLongitude"));
            moveMap(latitude, longitude, hashMap.get("tplLocationDirection"), hashMap.get("tplStatusColor"), hashMap.get("tplDriverName"), hashMap.get("tplVehicleNumber"), hashMap.get("tlpDriverMobNo"));
        }
    }

    /**
     * Builds the card, menu, share bar and info window view, resets the map-layer state and starts
     * the asynchronous map load; the map itself is drawn only once onMapReady runs.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_map2, container, false);
        relativeLayoutMap = view.findViewById(R.id.root_km);
        mapWrapperLayout = view.findViewById(R.id.map_relative_layout);
        layout_cardinfo = view.findViewById(R.id.cardVehInfo);
        // A 10 px top padding on the vehicle card is the normal state; the share button sets it to
        // 0 before capture and the tour button restores 10.
        layout_cardinfo.setPadding(0, 10, 0, 0);
        linearLayout = view.findViewById(R.id.layout_tooltips);
        textDistanceTime = view.findViewById(R.id.textDistanceTime);
        textClearPath = view.findViewById(R.id.textClearPath);
        // The distance/time tooltip stays hidden until a route arrives in
        // onDirectionFinderSuccess.
        linearLayout.setVisibility(View.GONE);
        tracerDatabase = new TracerDatabase(getActivity());
        // Places may be initialised only once per process, so the check skips re-initialisation
        // when the view is recreated.
        if (!Places.isInitialized()) {
            Places.initialize(getActivity(), "YOUR_PLACES_API_KEY");
        }
        // getMapAsync calls onMapReady later on the main thread; until then gMap is null and
        // drawThePolyline returns early.
        if (gMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }

        // Starts with the number given to newInstance; drawThePolyline replaces it with each new
        // row's number.
        globalDriverNo = driverMobNo;
        globalContext = getActivity();

        // Map layer preferences
        sharedPreferencesMapLayer = getActivity().getSharedPreferences("MAP_LAYER", Context.MODE_PRIVATE);
        mapEditor = sharedPreferencesMapLayer.edit();

        // MAP_STATE is reset to "0" every time the view is created. commit() writes synchronously,
        // so onMapReady, which runs later, always reads "0" and starts on the normal map type. It
        // then applies the layer the user chose from SharePreferenceVehicleMap, as onResume does.
        mapEditor.putString("MAP_STATE", "0");
        mapEditor.commit();

        menuAll = view.findViewById(R.id.menu_red);
        menuAll.setAnimationDelayPerItem(0);
        menuAll.setOnClickListener(this);
        menuAll.setClosedOnTouchOutside(true);
        // The 120 px bottom padding lifts the floating menu; route search and route clearing reset
        // it to the same value.
        menuAll.setPadding(0, 0, 0, 120);
        fab_map_layers = view.findViewById(R.id.fab_map_layers);
        fab_search_landmark = view.findViewById(R.id.fab_searchlandmark);
        fab_search_vehicle = view.findViewById(R.id.fab_seach_vehicle);
        fab_map_layers.setOnClickListener(this);
        fab_search_landmark.setOnClickListener(this);
        fab_search_vehicle.setOnClickListener(this);

        typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "roboto_black.ttf");
        typefaceItalic = Typeface.createFromAsset(getActivity().getAssets(), "roboto_medium.ttf");
        typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "roboto_regular.ttf");
        typefaceMedium = Typeface.createFromAsset(getActivity().getAssets(), "roboto_medium.ttf");
        typefaceLight = Typeface.createFromAsset(getActivity().getAssets(), "roboto_light.ttf");

        textVehicleStatus = (TextView) view.findViewById(R.id.textVehicleStatus);
        textViewLocation = (TextView) view.findViewById(R.id.textVehicleLocation);
        textViewCurrentDateTime = (TextView) view.findViewById(R.id.txtCurrentDateTime);
        // Both lists start empty on each view creation, so the first fix drawn after it places a
        // fresh source marker.
        tripPath = new ArrayList<>();
        listLatitudeLongitude = new ArrayList<>();

        // Vehicle information
        textVehicleStatus.setText(statusString);
        // Shows the values passed to newInstance until a refresh replaces them.
        textVehicleStatus.setTextColor(Color.parseColor(statusColor));
        textViewLocation.setText(location);

        // Same conversion as in setVehicleData; on a null or unparseable updatetime the exception
        // is printed and the time text stays as inflated.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date = formatter.parse(updatetime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);

            textViewCurrentDateTime.setText(dateFormat.format(date).replace("a.m.", "AM").replace("p.m.", "PM").replace("pm", "PM").replace("am", "AM"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Marker info window
        infoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.map_info_window, null);
        mainRelativeLayout = infoWindow.findViewById(R.id.mainrel);
        infoTextVehicleNo = (TextView) infoWindow.findViewById(R.id.text_vehicle_no);
        infoDriverStatus = (TextView) infoWindow.findViewById(R.id.text_driver_status);
        imageViewPhone = (ImageView) infoWindow.findViewById(R.id.button);
        // Reacts on ACTION_DOWN and returns false so the touch still reaches the default handling
        // after the call flow starts.
        infoWindow.findViewById(R.id.button).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.requestFocus();
                    onInfoWindowButtonClicked();
                }
                return false;
            }
        });

        // The share panel starts hidden and is shown or hidden by the broadcast receivers.
        linearLayoutShare = view.findViewById(R.id.share_layout);
        linearLayoutShare.setVisibility(View.GONE);
        btnTour = view.findViewById(R.id.btnTour);
        btnShare = view.findViewById(R.id.btnShare);
        btnTour.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        return view;
    }

    /**
     * Dispatches by comparing the clicked view with the stored buttons; every branch except share
     * sets isShareData to false.
     */
    @Override
    public void onClick(View view) {
        if (view == fab_map_layers) {
            isShareData = false;
            menuAll.close(true);
            // The chosen layer is read back in onResume through setStoredMapType when this
            // fragment returns to the front.
            startActivity(new Intent(getActivity(), VehicleMapLayers.class));
        } else if (view == fab_search_landmark) {
            isShareData = false;
            menuAll.close(true);
            linearLayout.setVisibility(View.GONE);

            // Removes the previous route's destination marker and polyline before a new search;
            // origin markers are left in place.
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
            try {
                // Asks autocomplete for id, name, address and position; onActivityResult needs the
                // position to build the destination string.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(getActivity());
                // The result comes back through onActivityResult with REQUEST_SELECT_PLACE.
                startActivityForResult(intent, REQUEST_SELECT_PLACE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view == fab_search_vehicle) {
            isShareData = false;
            ((VehicleDetailsSecond) getActivity()).isShareEnable = true;
            menuAll.close(true);
            linearLayout.setVisibility(View.GONE);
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
            menuAll.setPadding(0, 0, 0, 120);
            Intent intent = new Intent(getActivity(), SearchVehicleInfo.class);
            // Request code 1 is matched in onActivityResult, which reads "VEH_NO", "LAT" and
            // "LONG" from the returned intent.
            startActivityForResult(intent, 1);
        } else if (view == btnTour) {
            ((VehicleDetailsSecond) getActivity()).isShareEnable = true;
            isShareData = false;
            layout_cardinfo.setPadding(0, 10, 0, 0);
            linearLayoutShare.setVisibility(View.GONE);
            // Marks the tour as not yet seen so the welcome activity shows its screens again.
            PrefManager prefManager = new PrefManager(getActivity().getApplicationContext());
            prefManager.setFirstTimeLaunch(true);
            Intent intent = new Intent(getActivity(), WelcomeActivityTabVehicleMap.class);
            startActivity(intent);
        } else if (view == btnShare) {
            // Removes the card's top padding and hides the share bar before capture, so neither
            // appears in the screenshot.
            isShareData = true;
            layout_cardinfo.setPadding(0, 0, 0, 0);
            linearLayoutShare.setVisibility(View.GONE);
            takeScreenShotMap(view);
        }
    }

    /**
     * Captures the activity's screen; once the bitmap is ready, storage permissions are requested
     * and the image is written to MediaStore and offered through a share chooser.
     */
    public void takeScreenShotMap(View view) {
        Instacapture.capture(getActivity(), new ScreenCaptureListener() {
            @Override
            public void onCaptureComplete(Bitmap bitmap) {

                // onSameThread delivers the Dexter callbacks on the calling thread, so the share
                // intent below starts on the same thread as the capture callback.
                Dexter.withActivity(getActivity())
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The report is not inspected; the insert and write below run after the
                        // check finishes either way.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/png");
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "title");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                        Uri uri;
                        try {
                            // Creates an empty image row in shared external storage; the URI it
                            // returns is both written to and passed to the share target.
                            uri = getActivity().getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                            // The resource block closes the stream even when compress fails; PNG
                            // is lossless, so the quality value 100 has no effect.
                            try (OutputStream outstream = getActivity().getContentResolver().openOutputStream(uri)) {
                                // A false return from compress becomes an IOException so the catch
                                // shows the toast and returns before the chooser opens.
                                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream)) {
                                    throw new IOException("Image could not be written");
                                }
                            }
                        } catch (Exception e) {
                            System.err.println(e.toString());
                            Toast.makeText(getActivity(), "Unable to share image", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // EXTRA_STREAM carries the MediaStore URI, so the receiving app reads the
                        // image from the content resolver.
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues without showing an explanation, letting the system permission
                        // dialog appear directly.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {

                    }
                }).onSameThread().check();


            }

            @Override
            public void onCaptureFailed(Throwable chained) {

            }

            @Override
            public void onCaptureStarted() {

            }
        });
    }

    /**
     * Does nothing when either coordinate is null; otherwise records the position, resolves the
     * status icon and hands off to drawThePolyline.
     */
    private void moveMap(Double latitude, Double longitude, String vehicleLocation_direction, String statusColor, String driverName, String vehicleNo, String driverMobNo) {
        if (latitude != null && longitude != null) {
            try {
                globalLatLng = new LatLng(latitude, longitude);
                final LatLng sxy = new LatLng(latitude, longitude);
                // Turns a colour such as "#ff0000" into "ff0000", so the drawable looked up is
                // "ic_ff0000"; each status colour needs a matching drawable.
                statusColor = statusColor.replace("#", "");
                statusColor = statusColor.trim();
                // getIdentifier returns 0 when no drawable of that name exists.
                int location_icon = view.getResources().getIdentifier("ic_" + statusColor, "drawable", vehicleDetailsSecond.getPackageName());
                id = location_icon;
                // The direction string is parsed as a float bearing; a non-numeric value throws
                // and the catch skips drawing for this update.
                drawThePolyline(latitude, longitude, location_icon, Float.parseFloat(vehicleLocation_direction), driverName, MapFragment.vehicleNo, driverMobNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each request code is checked in its own if, so the handlers below are independent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
                imgViewLoadImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // On success isVehicleSearch is cleared so the new route is labelled with the place name.
        if (requestCode == REQUEST_SELECT_PLACE) {
            if (resultCode == Activity.RESULT_OK) {
                isVehicleSearch = false;
                Place place = Autocomplete.getPlaceFromIntent(data);
                onPlaceSelected(place);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("TAG", status.getStatusMessage());
                onError(status);
            }
        }

        // The vehicle search result routes from this vehicle's last position to the searched one;
        // with globalLatLng 12.9,77.6 and LAT 13.0, LONG 77.7 the request is "12.9,77.6" to
        // "13.0,77.7".
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                isVehicleSearch = true;
                globalVehicleNo = data.getStringExtra("VEH_NO");
                sendRequest(String.valueOf(globalLatLng.latitude) + "," + String.valueOf(globalLatLng.longitude), data.getStringExtra("LAT") + "," + data.getStringExtra("LONG"));
            }
        }
    }

    /**
     * The first call after the trail is emptied places a marker titled "11" at zoom 13; each later
     * call appends the point, replaces the marker with one titled "1", draws a polyline through
     * the whole trail and pans there.
     */
    public void drawThePolyline(Double latitude, Double longitude, int iconImage, float bearing, String driverName, String vehicleNo, String driverNo) {
        // Updated before the null-map check, so the call button uses the newest number even when
        // the map is not ready yet.
        globalDriverNo = driverNo;
        if (gMap == null) {
            return;
        }
        // An empty trail marks the first fix of this view, handled by this branch.
        if (listLatitudeLongitude.size() == 0) {
            driverMobNo = driverNo;
            listLatitudeLongitude.add(new LatLng(latitude, longitude));
            LatLng sxy = new LatLng(latitude, longitude);
            // Old markers are removed here only when both exist.
            if (markerDestination != null && markerSource != null) {
                markerSource.remove();
                markerDestination.remove();

            }
            // Flat, rotated by the bearing and centred on the point with anchor 0.5, so the icon
            // turns on the map surface to show heading.
            markerSource = gMap.addMarker(new MarkerOptions().position(sxy).draggable(false).rotation(bearing).flat(true).anchor(0.5f, 0.5f).alpha(0.91f)
                    .icon(BitmapDescriptorFactory.fromResource(iconImage)));
            // The title is a tag the info window adapters switch on, not text shown to the user:
            // "11" for the first marker, "1" for later ones, "13" for a route destination.
            markerSource.setTitle("11");
            UiSettings uiSettings = gMap.getUiSettings();
            boolean enabled = uiSettings.isCompassEnabled();
            uiSettings.isRotateGesturesEnabled();
            // Jumps without animation to a fixed zoom of 13 on the first fix.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(sxy)
                    .zoom(13)
                    .build();
            gMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            // Returning null from getInfoWindow keeps the default frame and uses getInfoContents
            // for the body.
            gMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker arg0) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // Fills the shared view for the vehicle marker; the call icon shows the
                    // disabled image when the driver number is null or empty.
                    if (marker.getTitle().equals("11")) {
                        infoDriverStatus.setVisibility(View.VISIBLE);
                        infoTextVehicleNo.setText(vehicleNo + " , ");
                        infoDriverStatus.setText(driverName.equals("") ? "( Driver not available )" : driverName);
                        imageViewPhone.setVisibility(View.VISIBLE);
                        if (globalDriverNo != null) {
                            if (globalDriverNo.equals("")) {
                                imageViewPhone.setImageDrawable(getResources().getDrawable(R.drawable.btn_call_disable));
                            } else {
                                imageViewPhone.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_call));
                            }
                        } else {
                            imageViewPhone.setImageDrawable(getResources().getDrawable(R.drawable.btn_call_disable));
                        }
                        // Passes the marker and the view to the wrapper layout, which
                        // getInfoContents calls before returning the view to the map.
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                    } else if (marker.getTitle().equals("13")) {
                        infoTextVehicleNo.setText(destinationString);
                        infoDriverStatus.setVisibility(View.GONE);
                        imageViewPhone.setVisibility(View.GONE);
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                    }
                    return infoWindow;
                }
            });
        } else {
            // The destination marker is removed only together with an existing source marker.
            if (markerSource != null) {
                markerSource.remove();
                if (markerDestination != null) {
                    markerDestination.remove();
                }
            }
            // Appended before the marker is placed, so the marker and camera target below are the
            // new position.
            listLatitudeLongitude.add(new LatLng(latitude, longitude));
            PolylineOptions options = new PolylineOptions();
            // Each update adds one more green 10 px polyline through every stored point, not just
            // the new segment.
            options.color(Color.parseColor("#00FF00"));
            options.width(10f);

            // Placed at the newest point and then rotated to the bearing, so it faces the current
            // heading.
            markerDestination = gMap.addMarker(new MarkerOptions().position(listLatitudeLongitude.get(listLatitudeLongitude.size() - 1)).draggable(false).rotation(0).flat(true)
                    .anchor(0.5f, 0.5f).alpha(0.91f)
                    .icon(BitmapDescriptorFactory.fromResource(iconImage)));
            markerDestination.setRotation(bearing);
            markerDestination.setTitle("1");
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : listLatitudeLongitude) {
                builder.include(latLng);
            }
            // Keeps the user's current zoom and only pans to the newest point.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(listLatitudeLongitude.get(listLatitudeLongitude.size() - 1))
                    .zoom(gMap.getCameraPosition().zoom)
                    .build();
            gMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            options.addAll(listLatitudeLongitude);
            gMap.addPolyline(options);
            // Replaces the first adapter; it handles the "1" vehicle marker and the "13" route
            // marker and leaves any other title untouched.
            gMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker arg0) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // Makes the vehicle number visible again, since no other path in this code
                    // hides it.
                    if (marker.getTitle().equals("1")) {
                        infoTextVehicleNo.setVisibility(View.VISIBLE);
                        infoDriverStatus.setVisibility(View.VISIBLE);
                        imageViewPhone.setVisibility(View.VISIBLE);
                        infoTextVehicleNo.setText(vehicleNo + " , ");
                        infoDriverStatus.setText(driverName.equals("") ? "( Driver not available )" : driverName);
                        if (globalDriverNo != null) {
                            if (globalDriverNo.equals("")) {
                                imageViewPhone.setImageDrawable(getResources().getDrawable(R.drawable.btn_call_disable));
                            } else {
                                imageViewPhone.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_call));
                            }
                        } else {
                            imageViewPhone.setImageDrawable(getResources().getDrawable(R.drawable.btn_call_disable));
                        }
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                    } else if (marker.getTitle().equals("13")) {
                        infoTextVehicleNo.setText(destinationString);
                        infoDriverStatus.setVisibility(View.GONE);
                        imageViewPhone.setVisibility(View.GONE);
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                    } else {
                        String titleString = marker.getTitle();
                    }
                    return infoWindow;
                }
            });

        }

    }

    /**
     * DirectionFinder reports back through onDirectionFinderStart, onDirectionFinderSuccess or
     * onDirectionFinderFail; an encoding failure while building the request is only printed.
     */
    private void sendRequest(String origin, String destination) {
        try {
            new DirectionFinder(this, origin, destination, getActivity()).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Markers and polylines of the current route; onDirectionFinderSuccess replaces each list with
     * a new one, so later removals only touch the newest route.
     */
    private List<Marker> originMarkers = new ArrayList<>();
    private List<Marker> destinationMarkers = new ArrayList<>();
    private List<Polyline> polylinePaths = new ArrayList<>();

    @Override
    public void onPlaceSelected(Place place) {
        // The empty-string prefix turns a null name into "null" instead of throwing.
        globalDestinationName = "" + place.getName();
        // Origin is the last vehicle position and destination the chosen place, both as "lat,lng".
        sendRequest(String.valueOf(globalLatLng.latitude) + "," + String.valueOf(globalLatLng.longitude), String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude));
    }

    @Override
    public void onError(Status status) {
        Toast.makeText(getActivity(), "Place selection failed: " + status.getStatusMessage(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Removes the previous route's markers and polylines before the new result is drawn.
     */
    @Override
    public void onDirectionFinderStart() {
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
     * Unregisters the three receivers registered in onResume; the two methods must stay paired, as
     * unregistering a receiver that is not registered throws.
     */
    @Override
    public void onPause() {
        getActivity().unregisterReceiver(broadcastReceiverHideShare);
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiverRefresh);
        super.onPause();
    }

    /**
     * Receivers are registered before the map type is applied. The map type is applied only if
     * onMapReady has already supplied gMap; on the first resume onMapReady applies it.
     */
    @Override
    public void onResume() {
        // Registered while the fragment is resumed, so broadcasts sent while it is paused are not
        // received.
        getActivity().registerReceiver(broadcastReceiverHideShare, new IntentFilter("HIDE_SHARE"));
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("SHARE_DATA"));
        // The share panel is hidden again each time the fragment resumes.
        linearLayoutShare.setVisibility(View.GONE);
        getActivity().registerReceiver(broadcastReceiverRefresh, new IntentFilter("DATA_REFRESH"));

        if (gMap != null) {
            setStoredMapType();
        }
        super.onResume();
    }

    /**
     * Reads the layer chosen in the layers screen as an integer map type; with nothing stored it
     * uses 1, GoogleMap's normal type.
     */
    private void setStoredMapType() {
        String mapType = new SharePreferenceVehicleMap(getActivity()).getMapLayers();
        if (mapType != null) {
            // A stored value that is not a number throws NumberFormatException here.
            gMap.setMapType(Integer.parseInt(mapType));
        } else {
            gMap.setMapType(1);
        }
    }


    /**
     * Draws each returned route: tooltip with duration and distance, a red destination marker, a
     * blue polyline, and a camera fitted to the route's points.
     */
    @Override
    public void onDirectionFinderSuccess(List<Route> routes) {
        polylinePaths = new ArrayList<>();
        originMarkers = new ArrayList<>();
        destinationMarkers = new ArrayList<>();
        menuAll.setPadding(0, 0, 0, 120);

        for (Route route : routes) {
            // Jumps to the route start at zoom 16 first; the bounds move below replaces this view.
            gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(route.startLocation, 16));

            linearLayout.setVisibility(View.VISIBLE);
            // Shown as duration then distance in brackets, for example "12 mins(5.3 km)".
            textDistanceTime.setText(route.duration.text + "(" + route.distance.text + ")");
            // Clearing hides the tooltip and removes this route's destination marker and polyline,
            // leaving the vehicle marker and trail.
            textClearPath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linearLayout.setVisibility(View.GONE);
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
                    menuAll.setPadding(0, 0, 0, 120);
                }
            });

            markerD = gMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_red))
                    .title(globalDestinationName)
                    .position(route.endLocation));
            // The title set above is replaced with the tag "13" so the info window adapters
            // recognise the marker; the readable label is kept in destinationString instead.
            markerD.setTitle("13");
            globalLandMarkDestination = markerD;
            destinationMarkers.add(globalLandMarkDestination);
            markDestiland = markerD;
            // A vehicle search labels the destination with the vehicle number, a place search with
            // the place name.
            if (isVehicleSearch) {
                destinationString = globalVehicleNo;
            } else {
                destinationString = globalDestinationName;
            }

            PolylineOptions polylineOptions = new PolylineOptions().
                    geodesic(true).
                    color(Color.parseColor("#74A1FC")).
                    width(10);

            for (int i = 0; i < route.points.size(); i++)
                polylineOptions.add(route.points.get(i));

            // Bounds cover every point of the route so the whole path fits on screen.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : route.points) {
                builder.include(latLng);
            }

            // 100 px padding keeps the route off the screen edges; the instant move is followed by
            // a 2000 ms animation to the same bounds.
            CameraUpdate camUpd2 = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
            gMap.moveCamera(camUpd2);
            gMap.animateCamera(camUpd2, 2000, null);

            // Stored so the next search or the clear link can remove it.
            polylinePaths.add(gMap.addPolyline(polylineOptions));
        }
    }

    @Override
    public void onDirectionFinderFail() {
        // clear removes every marker and polyline on the map, including the vehicle marker and its
        // trail.
        gMap.clear();
    }

    /**
     * Handles the answers to the call permission request (code 1) and the share permission request
     * (code 2); any denial, and any other code, opens the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (infoDriverStatus.equals("")) {
                Toast.makeText(getActivity(), "Driver mobile number is not available", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Do you want to call?");
                builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials directly without the dialer, which is why CALL_PHONE
                        // must be granted first.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + globalDriverNo));
                        getActivity().startActivity(intent);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (requestCode == MY_READ_PERMISSION_REQUEST_CODE_SHARE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Takes a screenshot of the root view containing the share button, then writes and
            // shares it the same way as takeScreenShotMap.
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(btnShare);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            try {
                OutputStream outstream;
                outstream = getActivity().getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                outstream.close();
            } catch (Exception e) {
                System.err.println(e.toString());
                Toast.makeText(getActivity(), "Unable to share image", Toast.LENGTH_SHORT).show();
                return;
            }

            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Image"));
        } else {
            // Offers to open the app settings, where the permission can be granted by hand.
            showSettingsDialog();
        }
    }

    /**
     * Opens this app's details page in system settings, identified by a "package:" URI.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    public void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
     * A null or empty driver number does nothing; otherwise it confirms and calls, or requests
     * CALL_PHONE and continues in onRequestPermissionsResult.
     */
    public void onInfoWindowButtonClicked() {
        if (globalDriverNo == null || globalDriverNo.equals("")) {

        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Do you want to call?");
                builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + globalDriverNo));
                        getActivity().startActivity(intent);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // Runtime permission requests exist only from API 23; below that nothing is
                // requested here.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_READ_PERMISSION_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Stores the map, sets its type, prepares the info window wrapper and draws the first
     * position, from the shared list when it has rows, otherwise from the values passed to
     * newInstance.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        // Map layers
        if (sharedPreferencesMapLayer.getString("MAP_STATE", "") != null) {
            if (sharedPreferencesMapLayer.getString("MAP_STATE", "").equals("0")) {
                gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else if (sharedPreferencesMapLayer.getString("MAP_STATE", "").equals("1")) {
                gMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else if (sharedPreferencesMapLayer.getString("MAP_STATE", "").equals("2")) {
                gMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            } else if (sharedPreferencesMapLayer.getString("MAP_STATE", "").equals("3")) {
                gMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        }
        // The first resume came before the map was ready, so the stored layer is applied here.
        setStoredMapType();
        // A 0 px offset is passed to the wrapper layout together with the map.
        mapWrapperLayout.init(gMap, getPixelsFromDp(getActivity(), 0));
        // Fresh rows from the singleton take priority over the possibly older values stored by
        // newInstance.
        if (Singleton.getInstance().getListOfHashMapVehicle() != null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty()) {
            getVehicleCurrentInformation(Singleton.getInstance().getListOfHashMapVehicle());
        } else {
            moveMap(latitude, longitude, vehicleLocationDirection, statusColor, driverName, vehicleNo, driverMobNo);
        }
    }
}
