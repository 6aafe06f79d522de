/*
 * Shows one vehicle's trip summaries for a chosen period in a list, loads them from a web service,
 * and offers a screenshot share and a guided tour. newInstance stores the vehicle ids and the path
 * screen in static fields, onCreateView asks for today's summary, and each period radio button
 * clears the old data, restyles the buttons and asks again with its own type code. The request
 * callback parses the reply into ModelSummery items, and getSummeryReport builds a fresh adapter
 * from them. Four broadcast receivers, registered in onResume and unregistered in onPause, let
 * other code toggle the share panel, report an empty result or signal an error.
 */
package in.co.dalrorex.traceroman.controller;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.ScreenCaptureListener;

import in.co.dalrorex.traceroman.Adapter.pathtrip_FR_Adapter;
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

public class showpath_trip_Fragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the list last given to getSummeryReport, which is the same object the adapter was
     * built with. Clearing it in the radio handlers therefore also empties the rows the adapter
     * shows.
     */
    ArrayList<ModelSummery> listSummeryData;
    ConnectionDetector cd;
    private RadioButton radioToday, radioYesterday, radioWeek, radioMonth;
    private View view;

    TextView textView;
    pathtrip_FR_Adapter adapterSummery;
    HashMap<String, String> hashMapLoginDetails;
    TracerDatabaseOperations tracerDatabaseOperations;
    private Toolbar toolbar;
    ImageView btnCloseMapWindow, btnTourVehTrip, btnShareVehTrip;
    LinearLayout share_layout_veh_trip;
    /**
     * Public flag set to true when the tour or share button is pressed, for other code to read.
     */
    public boolean isShareEnable = false;
    private Toast mToastToShow;

    /**
     * On "SHARE_DATA", flips the share panel between hidden and visible. isShown also needs every
     * ancestor visible and the view attached, so a panel under a hidden parent counts as not shown
     * and is set VISIBLE.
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

    /**
     * An "ERROR" broadcast takes the same path as having no network: the spinner is hidden and the
     * short network toast is shown.
     */
    BroadcastReceiver broadcastReceiverError = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getAlertDialog();
        }
    };

    ProgressBar progressBarSummery;
    private RadioGroup radioGroupSort;
    /**
     * Red used for unselected radio text and for the selected background of Today, Week and Month;
     * Yesterday uses colorAccent when selected instead.
     */
    int colorRed = Color.parseColor("#D01526");

    TracerRequestCreator jsonForRequest;
    TracerRequestManager jsonResponse;
    TracerResponseParser parseJson;
    /**
     * These three static fields are written only by newInstance and not kept in the fragment's
     * arguments. Every instance therefore sees the values of the most recent newInstance call.
     */
    static String vehicleId;
    public static ShowPath_search_Veh pathactivity;
    public static String veh_actual_id;


    /**
     * On "EMPTY_SUMMERY", stops the spinner and shows the no-data text without touching the list
     * or the adapter.
     */
    BroadcastReceiver broadCastEmptyTrip = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressBarSummery.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);

        }
    };
    private RecyclerView rv_summery;

    ArrayList<LatLng> tripPath = null;

    @Override
    public void onResume() {
        // Registering here and unregistering the same four receivers in onPause keeps them
        // balanced, so broadcasts are handled only while the fragment is resumed.
        getActivity().registerReceiver(broadcastReceiverHideShare, new IntentFilter("HIDE_SHARE"));
        getActivity().registerReceiver(broadCastEmptyTrip, new IntentFilter("EMPTY_SUMMERY"));
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("SHARE_DATA"));
        getActivity().registerReceiver(broadcastReceiverError, new IntentFilter("ERROR"));
        super.onResume();
    }


    @Override
    public void onPause() {
        // Each receiver registered in onResume is removed here, so the activity holds no receiver
        // from this fragment while it is paused.
        getActivity().unregisterReceiver(broadcastReceiverHideShare);
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadCastEmptyTrip);
        getActivity().unregisterReceiver(broadcastReceiverError);
        super.onPause();
    }

    /**
     * Unlike the "SHARE_DATA" receiver, "HIDE_SHARE" only hides the share panel and never shows
     * it.
     */
    BroadcastReceiver broadcastReceiverHideShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (share_layout_veh_trip.isShown()) {
                share_layout_veh_trip.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Values go into static fields rather than a Bundle, so calling this again for another vehicle
     * changes what every existing instance sends and passes to its adapter.
     */
    public static showpath_trip_Fragment newInstance(String veh_actual_id, String vehicleId, ShowPath_search_Veh pathactivity) {
        showpath_trip_Fragment fragment = new showpath_trip_Fragment();
        showpath_trip_Fragment.vehicleId = vehicleId;
        showpath_trip_Fragment.pathactivity = pathactivity;
        showpath_trip_Fragment.veh_actual_id = veh_actual_id;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_showpath_trip_, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initialize must run before the spinner is used below, because it is what assigns
        // progressBarSummery.
        initialize(view);
        textView = (TextView) view.findViewById(R.id.noDataAvaialable);
        textView.setVisibility(View.GONE);

        // create list
        tripPath = new ArrayList<>();
        progressBarSummery.setVisibility(View.VISIBLE);
        // The first load uses the same arguments as the Today button, so the list opens on today's
        // trips with Today styled as selected.
        getVehicleSummery("1", vehicleId, "0", "1"); // last argument 1: today
        return view;
    }


    private void initialize(View view) {
        btnCloseMapWindow = (ImageView) view.findViewById(R.id.btnCloseMapWindow);

        // The toolbar is looked up in the host activity, not in this fragment's layout, so the
        // activity must contain toolbarEventVehicle for setTitle to work.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbarEventVehicle);

        toolbar.setTitle(getResources().getString(R.string.vehicle_trip_summry_heading));
        progressBarSummery = (ProgressBar) view.findViewById(R.id.process_summery);
        radioToday = (RadioButton) view.findViewById(R.id.radioToday);
        radioYesterday = (RadioButton) view.findViewById(R.id.radioYesterDay);
        radioWeek = (RadioButton) view.findViewById(R.id.radioWeek);
        radioMonth = (RadioButton) view.findViewById(R.id.radioMonth);
        cd = new ConnectionDetector(getActivity());
        rv_summery = (RecyclerView) view.findViewById(R.id.rv_summery);
        radioGroupSort = (RadioGroup) view.findViewById(R.id.radiogroup_sort);

        // Preselects Today visually to match the initial request made in onCreateView.
        radioToday.setTextColor(Color.WHITE);

        radioToday.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        radioGroupSort.setBackgroundResource(R.drawable.round_border);

        share_layout_veh_trip = (LinearLayout) view.findViewById(R.id.share_layout_veh_trip);
        share_layout_veh_trip.setVisibility(View.GONE);
        share_layout_veh_trip.setOnClickListener(this);
        // The hint toast starts while the view is being built, so it appears as soon as the
        // fragment opens.
        showToast();
        btnTourVehTrip = (ImageView) view.findViewById(R.id.btnTourTrip);
        btnShareVehTrip = (ImageView) view.findViewById(R.id.btnShareTrip);

        btnTourVehTrip.setOnClickListener(this);
        btnShareVehTrip.setOnClickListener(this);

        radioToday.setOnClickListener(this);
        radioYesterday.setOnClickListener(this);
        radioWeek.setOnClickListener(this);
        radioMonth.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Views are compared by identity, so each branch matches exactly the widget stored in
        // initialize.
        if (btnTourVehTrip == v) {
            isShareEnable = true;
            share_layout_veh_trip.setVisibility(View.GONE);
            // The first-launch flag is set to true in preferences before the tour screen opens.
            PrefManager prefManager = new PrefManager(getActivity());
            prefManager.setFirstTimeLaunch(true);
            startActivity(new Intent(getActivity(), WelcomeActivityVehicleTripFragment.class));
        } else if (btnShareVehTrip == v) {
            isShareEnable = true;
            share_layout_veh_trip.setVisibility(View.GONE);
            // The share panel is hidden first, then the screen capture and share flow starts.
            takeScreenShotMapTrip1(v);
        } else if (v == radioToday) {

            // Every period branch follows the same order: check connectivity, clear old data, show
            // the spinner, hide the no-data text, restyle all four buttons, send the request and
            // hide the list until the reply arrives. With no connection only getAlertDialog runs
            // and nothing is restyled.
            if (cd.isConnectingToInternet()) {
                if (listSummeryData != null) {
                    if (!listSummeryData.isEmpty()) {
                        // Clearing before the new request means stale rows are gone even if the
                        // reply never arrives.
                        listSummeryData.clear();
                    }
                }
                progressBarSummery.setVisibility(View.VISIBLE);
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

                getVehicleSummery("1", vehicleId, "0", "1"); // last argument 1: today
                // INVISIBLE keeps the list's layout space while loading; getSummeryReport later
                // sets it VISIBLE or GONE depending on the result.
                rv_summery.setVisibility(View.INVISIBLE);
            } else {
                getAlertDialog();
            }
        } else if (v == radioYesterday) {

            if (cd.isConnectingToInternet()) {
                if (listSummeryData != null) {
                    if (!listSummeryData.isEmpty()) {
                        listSummeryData.clear();
                    }
                }
                textView.setVisibility(View.GONE);
                progressBarSummery.setVisibility(View.VISIBLE);
                radioYesterday.setTextColor(Color.WHITE);
                // Yesterday is the one button whose selected background is colorAccent rather than
                // colorRed.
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


                getVehicleSummery("1", vehicleId, "0", "2"); // last argument 2: yesterday
                rv_summery.setVisibility(View.INVISIBLE);

            } else {
                getAlertDialog();
            }
        } else if (v == radioWeek) {

            if (cd.isConnectingToInternet()) {
                if (listSummeryData != null) {
                    if (!listSummeryData.isEmpty()) {
                        listSummeryData.clear();
                    }
                }
                textView.setVisibility(View.GONE);
                progressBarSummery.setVisibility(View.VISIBLE);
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


                // Type codes run from 1 to 4 for today, yesterday, week and month; summryRepoType
                // stays "0" and path stays "1" in every call here.
                getVehicleSummery("1", vehicleId, "0", "3"); // last argument 3: week
                rv_summery.setVisibility(View.INVISIBLE);
            } else {
                getAlertDialog();
            }
        } else if (v == radioMonth) {
            if (cd.isConnectingToInternet()) {

                if (listSummeryData != null) {
                    if (!listSummeryData.isEmpty()) {
                        listSummeryData.clear();
                    }
                }
                textView.setVisibility(View.GONE);
                progressBarSummery.setVisibility(View.VISIBLE);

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
                getVehicleSummery("1", vehicleId, "0", "4"); // last argument 4: month
                rv_summery.setVisibility(View.INVISIBLE);
            } else {
                getAlertDialog();
            }
        }
    }

    /**
     * Creates new request, manager and parser objects on every call. It reads the stored login
     * details and sends the value under "token" with the request built from the four strings. The
     * reply arrives asynchronously in the callback, which hands the parsed list to
     * getSummeryReport.
     */
    public void getVehicleSummery(String path, String vehicleId, String summryRepoType, String type) {
        tracerDatabaseOperations = new TracerDatabaseOperations();
        hashMapLoginDetails = tracerDatabaseOperations.getResponse(getActivity());
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();

        String jsonRequest = jsonForRequest.makeSummeryRequest(path, vehicleId, summryRepoType, type);

        // "SMRY REQ:" is a label passed to the request manager along with the activity, JSON body
        // and token.
        jsonResponse.getWebServiceRequest(getActivity(), jsonRequest, hashMapLoginDetails.get("token"), "SMRY REQ:", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String body) {
                Log.e("Trip ", body.toString());
                // Parsing and display run inside the callback, so the list updates only after the
                // web service replies.
                getSummeryReport(parseJson.parseSummeryResponse(body, getActivity()));
            }
        });
    }

    /**
     * Replaces the stored list with the parsed one after clearing the old one, then installs a new
     * adapter either way. Empty list: spinner hidden, list GONE, an empty adapter set, and "No
     * Data Available" shown. Non-empty list: list VISIBLE and the text INVISIBLE. Any exception is
     * printed and swallowed; a null list, for example, throws at isEmpty and leaves the spinner as
     * it was.
     */
    public void getSummeryReport(ArrayList<ModelSummery> listSummeryData) {
        if (this.listSummeryData != null) {
            if (!this.listSummeryData.isEmpty()) {
                this.listSummeryData.clear();
            }
        }
        this.listSummeryData = listSummeryData;
        try {
            if (listSummeryData.isEmpty()) {
                progressBarSummery.setVisibility(View.GONE);
                rv_summery.invalidate();
                rv_summery.setVisibility(View.GONE);
                // An adapter is still installed for the empty case, so the RecyclerView never
                // keeps rows from the previous period.
                adapterSummery = new pathtrip_FR_Adapter(getContext(), veh_actual_id, listSummeryData, vehicleId, pathactivity);
                rv_summery.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_summery.setAdapter(adapterSummery);
                textView.setVisibility(View.VISIBLE);
                textView.setText("No Data Available");
            } else {
                progressBarSummery.setVisibility(View.GONE);
                rv_summery.setVisibility(View.VISIBLE);
                rv_summery.invalidate();
                adapterSummery = new pathtrip_FR_Adapter(getActivity(), veh_actual_id, listSummeryData, vehicleId, pathactivity);
                rv_summery.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_summery.setAdapter(adapterSummery);
                textView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Hides the spinner and shows a short "Network not available" toast. The radio handlers call
     * it when offline, and the "ERROR" receiver calls it too.
     */
    public void getAlertDialog() {
        progressBarSummery.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "Network not available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Captures the activity screen, then asks for storage permissions, writes the bitmap as a PNG
     * into MediaStore and opens a share chooser for it. A failed capture does nothing.
     */
    public void takeScreenShotMapTrip1(final View view) {
        Instacapture.capture(getActivity(), new ScreenCaptureListener() {
            @Override
            public void onCaptureStarted() {

            }

            @Override
            public void onCaptureComplete(Bitmap bitmap) {

                // onSameThread makes Dexter deliver the listener callbacks on the calling thread.
                Dexter.withActivity(getActivity())
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/png");

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "title");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                        Uri uri;


                        OutputStream outstream;
                        try {
                            // insert creates a new image row and returns its content Uri, and the
                            // PNG is written through that Uri. The quality value of 100 is ignored
                            // for lossless PNG.
                            uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            outstream = getActivity().getContentResolver().openOutputStream(uri);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                            outstream.close();
                        } catch (Exception e) {
                            System.err.println(e.toString());
                            return;
                        }

                        // The chooser receives the MediaStore Uri, so the receiving app reads the
                        // image through the content resolver.
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system permission dialog without showing a
                        // custom rationale first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {

                    }
                })
                        .onSameThread()
                        .check();

            }

            @Override
            public void onCaptureFailed(Throwable throwable) {
            }
        });
    }

    /**
     * Keeps the hint visible for about five seconds, longer than LENGTH_LONG alone. A
     * CountDownTimer of 5000 ms ticking every 1000 ms calls show again on each tick, at roughly 0,
     * 1, 2, 3 and 4 seconds, which renews the same toast, and cancels it in onFinish.
     */
    public void showToast() {

        mToastToShow = Toast.makeText(getActivity(), "Tap on desired trip to see the path.", Toast.LENGTH_LONG);

        // Set the toast and duration
        int toastDurationInMilliSeconds = 5000;
        CountDownTimer toastCountDown;

        // Set the countdown to display the toast
        toastCountDown = new CountDownTimer(toastDurationInMilliSeconds, 1000) {
            public void onTick(long millisUntilFinished) {
                mToastToShow.show();
            }

            public void onFinish() {
                mToastToShow.cancel();
            }
        };

        // Show the toast and starts the countdown
        mToastToShow.show();
        // The timer starts right after the first show, so onFinish cancels the toast about five
        // seconds after it first appears.
        toastCountDown.start();
    }
}
