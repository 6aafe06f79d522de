/*
 * Shows one vehicle's trip summaries for a chosen period and draws a selected trip on an embedded
 * map. The vehicle id comes from the fragment arguments. onCreateView inflates the layout, asks
 * for the map asynchronously and fetches today's summary, whose parsed rows getSummeryReport hands
 * to a new DifferentRowAdapter together with this fragment. The four period buttons fetch the
 * summary again with day indexes 1 to 4, while getTrip fetches a trip path for a date range and
 * getTripPathReport draws it. Three broadcast receivers, active only between onResume and onPause,
 * show or hide the share panel and the empty message, and the share button captures the screen
 * into shared image storage and opens a share chooser.
 */
package in.co.dalrorex.traceroman.controller;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.ScreenCaptureListener;

import in.co.dalrorex.traceroman.Adapter.DifferentRowAdapter;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityVehicleTripFragment;
import in.co.dalrorex.traceroman.app.VolleyCallback;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelSummery;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TripFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {
    ImageView btnCloseMapWindow;
    /**
     * Read from the "veh_id" argument in onCreateView and passed unchanged into every request; it
     * is null when the fragment has no arguments.
     */
    String vehicleId;
    private RadioButton radioToday, radioYesterday, radioWeek, radioMonth;
    /**
     * Holds the last parsed summary rows and is null until the first response arrives; each period
     * change clears it before the new request goes out.
     */
    ArrayList<ModelSummery> listSummeryData;
    ProgressBar progressBarMap, progressBarSummery;
    DifferentRowAdapter adapterSummery;
    private RecyclerView rv_summery;
    TextView textView;
    private View view;
    private RadioGroup radioGroupSort;
    ConnectionDetector cd;
    HashMap<String, String> hashMapLoginDetails;
    /**
     * Request helpers. tracerDatabaseOperations is first created in getVehicleSummery, and getTrip
     * reuses it, so getTrip depends on a summary fetch having run first, which onCreateView always
     * starts.
     */
    TracerDatabaseOperations tracerDatabaseOperations;
    TracerRequestCreator jsonForRequest;
    TracerRequestManager jsonResponse;
    TracerResponseParser parseJson;
    /**
     * Map panel: hidden at start, after each period change and when the close button is tapped;
     * only getTrip shows it.
     */
    LinearLayout layout;
    ImageView btnTourVehTrip, btnShareVehTrip;
    LinearLayout share_layout_veh_trip;
    /**
     * Set only by onMapReady. onCreateView requests the map only while this is still null, so a
     * recreated view keeps the map the fragment already has.
     */
    GoogleMap mMapTrip;
    /**
     * Toggles the share panel on each "SHARE_DATA" broadcast: hidden if it is currently shown,
     * shown otherwise. isShown also checks the panel's ancestors, so a visible panel inside a
     * hidden parent counts as not shown and is set to VISIBLE.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (share_layout_veh_trip.isShown()) {
                share_layout_veh_trip.setVisibility(View.GONE);
            } else {
                share_layout_veh_trip.setVisibility(View.VISIBLE);
            }
        }
    };

    public static TripFragment newInstance(String veh_id) {
        TripFragment fragment = new TripFragment();
        // The id goes into the arguments, so every TripFragment keeps its own id, also when the
        // process is recreated.
        Bundle args = new Bundle();
        args.putString("veh_id", veh_id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        // Receivers are registered here and unregistered in onPause, so they only act while the
        // fragment is resumed. The two methods must stay paired, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(broadcastReceiverHideShare, new IntentFilter("HIDE_SHARE"));
        getActivity().registerReceiver(broadCastEmptyTrip, new IntentFilter("EMPTY_SUMMERY"));
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("SHARE_DATA"));
        super.onResume();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(broadcastReceiverHideShare);
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadCastEmptyTrip);

        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trip, container, false);
        btnCloseMapWindow = (ImageView) view.findViewById(R.id.btnCloseMapWindow);
        progressBarSummery = (ProgressBar) view.findViewById(R.id.process_summery);
        progressBarMap = (ProgressBar) view.findViewById(R.id.process_map);
        radioToday = (RadioButton) view.findViewById(R.id.radioToday);
        radioYesterday = (RadioButton) view.findViewById(R.id.radioYesterDay);
        radioWeek = (RadioButton) view.findViewById(R.id.radioWeek);
        radioMonth = (RadioButton) view.findViewById(R.id.radioMonth);
        cd = new ConnectionDetector(getActivity());
        rv_summery = (RecyclerView) view.findViewById(R.id.rv_summery);
        radioGroupSort = (RadioGroup) view.findViewById(R.id.radiogroup_sort);
        // Today is preselected to match the first request below, which uses day index 1; the other
        // buttons keep their layout styling until a tap restyles them.
        radioToday.setTextColor(Color.WHITE);
        radioToday.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        radioGroupSort.setBackgroundResource(R.drawable.round_border);
        share_layout_veh_trip = (LinearLayout) view.findViewById(R.id.share_layout_veh_trip);
        // The share panel starts hidden and only the SHARE_DATA receiver shows it.
        share_layout_veh_trip.setVisibility(View.GONE);
        share_layout_veh_trip.setOnClickListener(this);
        layout = (LinearLayout) view.findViewById(R.id.parentLayout);
        layout.setVisibility(View.GONE);
        btnTourVehTrip = (ImageView) view.findViewById(R.id.btnTourTrip);
        btnShareVehTrip = (ImageView) view.findViewById(R.id.btnShareTrip);
        btnTourVehTrip.setOnClickListener(this);
        btnShareVehTrip.setOnClickListener(this);
        radioToday.setOnClickListener(this);
        radioYesterday.setOnClickListener(this);
        radioWeek.setOnClickListener(this);
        radioMonth.setOnClickListener(this);
        // The map fragment is a child declared in the layout; the map object arrives later through
        // onMapReady.
        if (mMapTrip == null) {
            SupportMapFragment mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapTrip);
            mapFrag.getMapAsync(this);
        }
        textView = (TextView) view.findViewById(R.id.noDataAvaialable);
        textView.setVisibility(View.GONE);
        // Starts empty so tripPath is not null before the first trip is drawn.
        tripPath = new ArrayList<>();
        vehicleId = getArguments() != null ? getArguments().getString("veh_id") : null;
        progressBarSummery.setVisibility(View.VISIBLE);
        // First summary load. The arguments 1 and 0 are the same on every summary request, and
        // only the last one changes with the selected period.
        getVehicleSummery("1", vehicleId, "0", "1");
        // Closing only hides the panel; the drawn trip stays on the map until a period change or
        // getTrip clears it.
        btnCloseMapWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setVisibility(View.GONE);
            }
        });


        return view;
    }

    @Override
    public void onClick(View v) {
        // The casts below require the host activity to be VehicleDetailsSecond, and any other host
        // throws ClassCastException. The tour button sets the first-launch flag to true before
        // starting the tour activity.
        if (btnTourVehTrip == v) {
            ((VehicleDetailsSecond) getActivity()).isShareEnable = true;
            share_layout_veh_trip.setVisibility(View.GONE);
            PrefManager tutorialSummery = new PrefManager(getActivity().getApplicationContext());
            tutorialSummery.setFirstTimeLaunch(true);
            startActivity(new Intent(getActivity(), WelcomeActivityVehicleTripFragment.class));
        } else if (btnShareVehTrip == v) {
            ((VehicleDetailsSecond) getActivity()).isShareEnable = true;
            share_layout_veh_trip.setVisibility(View.GONE);
            // Both buttons hide the panel before acting; sharing then continues asynchronously in
            // takeScreenShotMapTrip1.
            takeScreenShotMapTrip1(v);
        } else if (v == radioToday) {
            // Each period button follows the same steps: drop the old rows, show the spinner,
            // clear the map, restyle all four buttons so only the tapped one has white text on a
            // filled background, then request the summary with its day index (today 1, yesterday
            // 2, week 3, month 4). When offline, only a dialog appears, and the old selection and
            // data stay.
            if (cd.isConnectingToInternet()) {
                if (listSummeryData != null && !listSummeryData.isEmpty()) {
                    listSummeryData.clear();
                }
                progressBarSummery.setVisibility(View.VISIBLE);
                // mMapTrip stays null until the async map callback arrives, so the clear is
                // skipped until then. getTrip and getTripPathReport rely on onMapReady having run.
                if (mMapTrip != null) {
                    mMapTrip.clear();
                }
                textView.setVisibility(View.GONE);
                radioToday.setTextColor(Color.WHITE);
                radioToday.setBackgroundColor(colorRed);
                radioGroupSort.setBackgroundResource(R.drawable.round_border);
                radioYesterday.setTextColor(colorRed);
                radioYesterday.setBackgroundColor(Color.TRANSPARENT);
                radioYesterday.setButtonDrawable(R.drawable.round_border);
                radioWeek.setTextColor(colorRed);
                radioWeek.setBackgroundColor(Color.TRANSPARENT);
                radioWeek.setButtonDrawable(R.drawable.round_border);
                radioMonth.setTextColor(colorRed);
                radioMonth.setBackgroundColor(Color.TRANSPARENT);
                radioMonth.setButtonDrawable(R.drawable.round_border);
                getVehicleSummery("1", vehicleId, "0", "1");
                // INVISIBLE keeps the list's space in the layout while waiting; getSummeryReport
                // later makes it VISIBLE or GONE.
                rv_summery.setVisibility(View.INVISIBLE);
                layout.setVisibility(View.GONE);
            } else {
                getAlertDialog();
            }

        } else if (v == radioYesterday) {
            // Same steps as for today, with day index 2.
            if (cd.isConnectingToInternet()) {
                if (listSummeryData != null && !listSummeryData.isEmpty()) {
                    listSummeryData.clear();
                }
                textView.setVisibility(View.GONE);
                progressBarSummery.setVisibility(View.VISIBLE);
                if (mMapTrip != null) {
                    mMapTrip.clear();
                }
                radioYesterday.setTextColor(Color.WHITE);
                radioYesterday.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                radioGroupSort.setBackgroundResource(R.drawable.round_border);
                radioToday.setTextColor(colorRed);
                radioToday.setBackgroundColor(Color.TRANSPARENT);
                radioToday.setButtonDrawable(R.drawable.round_border);
                radioWeek.setTextColor(colorRed);
                radioWeek.setBackgroundColor(Color.TRANSPARENT);
                radioWeek.setButtonDrawable(R.drawable.round_border);
                radioMonth.setTextColor(colorRed);
                radioMonth.setBackgroundColor(Color.TRANSPARENT);
                radioMonth.setButtonDrawable(R.drawable.round_border);
                getVehicleSummery("1", vehicleId, "0", "2");
                rv_summery.setVisibility(View.INVISIBLE);
                layout.setVisibility(View.GONE);
            } else {
                getAlertDialog();
            }

        } else if (v == radioWeek) {
            // Same steps, with day index 3.
            if (cd.isConnectingToInternet()) {
                if (listSummeryData != null && !listSummeryData.isEmpty()) {
                    listSummeryData.clear();
                }
                textView.setVisibility(View.GONE);
                progressBarSummery.setVisibility(View.VISIBLE);
                if (mMapTrip != null) {
                    mMapTrip.clear();
                }
                radioWeek.setTextColor(Color.WHITE);
                radioWeek.setBackgroundColor(colorRed);
                radioGroupSort.setBackgroundResource(R.drawable.round_border);
                radioToday.setTextColor(colorRed);
                radioToday.setBackgroundColor(Color.TRANSPARENT);
                radioToday.setButtonDrawable(R.drawable.round_border);
                radioYesterday.setTextColor(colorRed);
                radioYesterday.setBackgroundColor(Color.TRANSPARENT);
                radioYesterday.setButtonDrawable(R.drawable.round_border);
                radioMonth.setTextColor(colorRed);
                radioMonth.setBackgroundColor(Color.TRANSPARENT);
                radioMonth.setButtonDrawable(R.drawable.round_border);
                getVehicleSummery("1", vehicleId, "0", "3");
                rv_summery.setVisibility(View.INVISIBLE);
                layout.setVisibility(View.GONE);
            } else {
                getAlertDialog();
            }

        } else if (v == radioMonth) {
            // Same steps, with day index 4.
            if (cd.isConnectingToInternet()) {
                if (listSummeryData != null && !listSummeryData.isEmpty()) {
                    listSummeryData.clear();
                }
                textView.setVisibility(View.GONE);
                progressBarSummery.setVisibility(View.VISIBLE);
                if (mMapTrip != null) {
                    mMapTrip.clear();
                }
                radioMonth.setTextColor(Color.WHITE);
                radioMonth.setBackgroundColor(colorRed);
                radioGroupSort.setBackgroundResource(R.drawable.round_border);
                radioToday.setTextColor(colorRed);
                radioToday.setBackgroundColor(Color.TRANSPARENT);
                radioToday.setButtonDrawable(R.drawable.round_border);
                radioWeek.setTextColor(colorRed);
                radioWeek.setBackgroundColor(Color.TRANSPARENT);
                radioWeek.setButtonDrawable(R.drawable.round_border);
                radioYesterday.setTextColor(colorRed);
                radioYesterday.setBackgroundColor(Color.TRANSPARENT);
                radioYesterday.setButtonDrawable(R.drawable.round_border);
                getVehicleSummery("1", vehicleId, "0", "4");
                rv_summery.setVisibility(View.INVISIBLE);
                layout.setVisibility(View.GONE);
            } else {
                getAlertDialog();
            }

        }

    }

    /**
     * Parsed once per fragment instance as a field initializer, so it is ready before any click
     * handler reads it.
     */
    int colorRed = Color.parseColor("#D01526");

    /**
     * Builds a summary request and sends it with the token from the stored login details; on
     * success the parsed rows go to getSummeryReport. Only a success callback is passed here.
     */
    public void getVehicleSummery(String account_id, String vehicleID, String startIndex, String daysIndex) {
        tracerDatabaseOperations = new TracerDatabaseOperations();
        hashMapLoginDetails = tracerDatabaseOperations.getResponse(getActivity());
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        String summeryRequest = jsonForRequest.makeSummeryRequest(account_id, vehicleID, startIndex, daysIndex);
        jsonResponse.getWebServiceRequest(getActivity(), summeryRequest, hashMapLoginDetails.get("token"), "SMRY REQ:", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Log.e("Trip ", result.toString());
                getSummeryReport(parseJson.parseSummeryResponse(result, getActivity()));
            }
        });
    }

    /**
     * Replaces the shown rows with a fresh adapter each time instead of updating the old one. The
     * previous list is cleared before the reference moves on, so anything still holding that list
     * sees it empty.
     */
    public void getSummeryReport(ArrayList<ModelSummery> listDataReport) {
        if (listSummeryData != null && !listSummeryData.isEmpty()) {
            listSummeryData.clear();
        }
        listSummeryData = listDataReport;
        try {
            progressBarSummery.setVisibility(View.GONE);
            // An empty result still gets an empty adapter, so no rows from the previous period
            // remain. Example: going from today with 3 rows to a week with none leaves 0 rows, the
            // list GONE and the "No Data Available" text shown.
            if (listDataReport.isEmpty()) {
                rv_summery.invalidate();
                rv_summery.setVisibility(View.GONE);
                adapterSummery = new DifferentRowAdapter(getActivity(), this, listDataReport);
                rv_summery.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_summery.setAdapter(adapterSummery);
                textView.setVisibility(View.VISIBLE);
                textView.setText("No Data Available");
            } else {
                progressBarSummery.setVisibility(View.GONE);
                rv_summery.setVisibility(View.VISIBLE);
                rv_summery.invalidate();
                adapterSummery = new DifferentRowAdapter(getActivity(), this, listDataReport);
                rv_summery.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_summery.setAdapter(adapterSummery);
                // INVISIBLE hides the message but keeps its space in the layout.
                textView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // An exception while updating views is printed and otherwise ignored, leaving the
            // views as they were at that point.
            e.printStackTrace();
        }
    }

    /**
     * Shown when a period button is tapped offline; dismissing it has no other effect.
     */
    public void getAlertDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("ALERT");
        alert.setMessage("Network not available");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.create().show();
    }

    /**
     * On an "EMPTY_SUMMERY" broadcast, hides the summary spinner and shows the no-data view. It
     * does not set the text, so the view shows whatever text it last held.
     */
    BroadcastReceiver broadCastEmptyTrip = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressBarSummery.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Loads one trip between two dates and opens the map panel. The old drawing and path are
     * cleared before the request, so the map stays empty while the spinner shows. When offline,
     * only a dialog appears.
     */
    public void getTrip(String from_date, String to_date) {
        if (cd.isConnectingToInternet()) {
            //*******************************************Map Layout Element***********************************************//
            progressBarMap.setVisibility(View.VISIBLE);
            mMapTrip.clear();
            mMapTrip.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            tripPath.clear();
            layout.setVisibility(View.VISIBLE);
            Log.e("S_DATE", "" + from_date);
            Log.e("E_DATE", "" + to_date);
            hashMapLoginDetails = tracerDatabaseOperations.getResponse(getActivity());
            jsonForRequest = new TracerRequestCreator();
            jsonResponse = new TracerRequestManager();
            parseJson = new TracerResponseParser();
            // makeTripPath takes the end date first, then the vehicle id, then the start date.
            String tripPathRequest = jsonForRequest.makeTripPath(to_date, vehicleId, from_date);
            jsonResponse.getWebServiceRequest(getActivity(), tripPathRequest, hashMapLoginDetails.get("token"), "TRI_PATH REQ:", new VolleyCallback() {
                @Override
                public void onSuccessResponse(String result) {
                    Log.e("TRIP PATH RESULT:", result.toString());
                    getTripPathReport(parseJson.parseTripPathData(result));
                }
            });


        } else {
            getAlertDialogVehicleTrip();
        }
    }

    /**
     * Last drawn path. getTripPathReport replaces this reference with the parsed list instead of
     * copying into it.
     */
    ArrayList<LatLng> tripPath = null;

    /**
     * An empty list draws nothing. The first point gets the ic_end marker and the last gets ic_st. With
     * one point both markers sit on the same spot.
     */
    public void getTripPathReport(ArrayList<LatLng> listData) {
        // The spinner is hidden before the empty check, so an empty path ends loading with a blank
        // map and the panel still open.
        progressBarMap.setVisibility(View.INVISIBLE);
        MarkerOptions options1 = new MarkerOptions();
        tripPath = listData;
        if (tripPath.isEmpty()) {
            return;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.RED);
        polylineOptions.width(5);
        mMapTrip.addMarker(new MarkerOptions()
                .position(tripPath.get(0)).draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_end)));
        mMapTrip.addMarker(new MarkerOptions()
                .position(tripPath.get((tripPath.size()) - 1))
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_st)));
        // The camera is fitted to the bounds of all points with 100 pixels of padding: it jumps
        // there first, then animates to the same update over 2000 ms.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : tripPath) {
            builder.include(latLng);
        }
        final LatLngBounds bounds = builder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
        mMapTrip.moveCamera(cu);
        mMapTrip.animateCamera(cu, 2000, null);
        // The red line, 5 pixels wide, joins the points in list order.
        polylineOptions.addAll(tripPath);
        mMapTrip.addPolyline(polylineOptions);
    }

    /**
     * The same dialog as getAlertDialog, used when getTrip runs offline.
     */
    public void getAlertDialogVehicleTrip() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("ALERT");
        alert.setMessage("Network not available");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    /**
     * Captures the current activity screen, then asks for the storage permissions and shares the
     * bitmap as a JPEG. The view argument is not used. The capture-start and capture-failure
     * callbacks and the permission error listener are empty, so nothing is shown to the user in
     * those cases.
     */
    public void takeScreenShotMapTrip1(View view) {
        Instacapture.capture(getActivity(), new ScreenCaptureListener() {
            @Override
            public void onCaptureStarted() {

            }

            @Override
            public void onCaptureComplete(final Bitmap bitmap) {
                Dexter.withActivity(getActivity())
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            // Runs once the permission check ends. The report is not read, so the
                            // share steps run whether or not the permissions were granted.
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/jpeg");
                                ContentValues values = new ContentValues();
                                // The new media entry gets the fixed title "title"; the quality of
                                // 100 used below is the highest JPEG quality.
                                values.put(MediaStore.Images.Media.TITLE, "title");
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                // The image is added to shared media storage before it is written.
                                // A failed write is printed, and the chooser is then not opened.
                                Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                try {
                                    OutputStream outstream;
                                    outstream = getActivity().getContentResolver().openOutputStream(uri);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                                    outstream.close();
                                } catch (Exception e) {
                                    System.err.println(e.toString());
                                    return;
                                }
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(Intent.createChooser(share, "Share Image"));
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continues the request without first showing any explanation.
                                token.continuePermissionRequest();
                            }
                        }).withErrorListener(new PermissionRequestErrorListener() {
                    // Errors are ignored. onSameThread, set after this listener, asks Dexter to
                    // deliver callbacks on the thread that called check.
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
        });
    }

    /**
     * On a "HIDE_SHARE" broadcast, hides the share panel if it is shown; it never shows it.
     */
    BroadcastReceiver broadcastReceiverHideShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (share_layout_veh_trip.isShown()) {
                share_layout_veh_trip.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only stores the map. No settings are applied here; getTrip sets the normal map type on
        // each load.
        mMapTrip = googleMap;
    }
}
