/*
 * Shows fleet-wide average performance for a date range: four totals, each with a per-vehicle
 * average, and a grouped bar chart of active, stopped and offline vehicle counts per day. Data is
 * read first from the in-memory Singleton cache and then from the local database. A network
 * request through tracerRequestListener is sent when that data is stale or missing. Results
 * delivered as an AVERAGE_PERFORM broadcast pass through getRecycleViewData and getGraphData,
 * which also write them back to the cache. The five receivers are registered in onResume and
 * removed in onPause, so broadcasts are handled only while the fragment is resumed.
 */
package in.co.dalrorex.traceroman.controller;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityAveragePerformance;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.common.SnackPopUpView;
import in.co.dalrorex.traceroman.common.UtilsDateRangeSelector;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestListener;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Implements OnClickListener for btnDate and btnGoToAvg, which onClick tells apart by identity. It
 * also implements OnChartValueSelectedListener so the bar chart can register this fragment; both
 * selection callbacks are empty.
 */
public class FragmentAveragePerformance extends Fragment implements View.OnClickListener, OnChartValueSelectedListener {

    public ConnectionDetector cd;
    public TracerRequestManager jsonResponse;
    public List<ModelOverAllPerformance> listmodelJsonPerformance;
    public TracerDatabase tracerDatabase;
    public TracerRequestCreator jsonForRequest = null;
    public TracerResponseParser parseJson = null;
    public TracerRequestListener tracerRequestListener;
    ImageView imageViewShare, imageTour;
    Calendar calendar;
    SimpleDateFormat format1, sdf1, sdfTimeCompare, formatTimecompare;
    /**
     * MY_READ_PERMISSION_REQUEST_CODE tags the storage permission request so that
     * onRequestPermissionsResult can recognise its own answer.
     */
    int n = 0, MY_READ_PERMISSION_REQUEST_CODE = 1;
    Bitmap bitmap;
    String today;
    TextView textMonthTotalText, textMonthTotalValue;
    private List<HashMap<String, String>> hashMapsGraphList;
    /**
     * strGlobalFromDate and strGlobalToDate hold the current range as dd-MM-yyyy text. They start
     * as the first of the month and today in onCreateView, are replaced by the picker result in
     * onActivityResult, and are the values every refresh request sends.
     */
    private String strGlobalFromDate, strGlobalToDate, fromDate, toDate;
    private TextView textXaxis;
    private LinearLayout layoutShare;
    private SimpleDateFormat format, sdf;
    private BarChart barChart;
    private View view;
    /**
     * Parsed forms of the same range, set alongside the strings in onCreateView and
     * onActivityResult.
     */
    private Date globalFromDate, globalToDate;
    /**
     * Request code for the date-range picker. onActivityResult acts only on results that carry
     * this code, so the 101 used when opening app settings is ignored there.
     */
    private int mRequestCode = 100;
    private Button btnDate, btnGoToAvg;

    private HashMap<String, String> hashMapLoginDetails = null;

    private TextView
            textDistanceTravelled, textDuration, textViolationCount, textFuelConsumed,
            textViewDistanceTravelled, textViewDuration, textViewViolation, textFuelConsume,
            textDistanceTravelledPer, textDurationPer, textViolationCountPer, textFuelConsumedPer;
    private Typeface fontLight, fontBold, fontItalic, fontMedium;

    private List<ModelOverAllPerformance> listmodelGroupPerformance;
    private List<ModelOverAllPerformance> listAverage;
    private TracerDatabaseOperations tracerDatabaseOperations;
    private ProgressBar progressAverage;
    private RelativeLayout relativeLayout;

    public static FragmentAveragePerformance newInstance() {
        return new FragmentAveragePerformance();
    }

    /**
     * Hides the spinner when an ERROR_DATA broadcast arrives. It does not clear the screen, so the
     * figures already shown stay visible.
     */
    BroadcastReceiver broadCasteError = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressAverage.setVisibility(View.GONE);
        }
    };

    /**
     * Handles AVERAGE_PERFORM, which expects a list of per-day maps under list and the summary map
     * under hashAverage. The list is cached in the Singleton here, and the map is cached inside
     * getRecycleViewData, so a later addAverage call finds both and can apply its freshness check
     * instead of going to the database.
     */
    BroadcastReceiver broadcastReceiverHash = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // INVISIBLE, rather than GONE, keeps the spinner's space in the layout.
                progressAverage.setVisibility(View.INVISIBLE);
                // getSerializableExtra returns the objects as they were put, so the sender must
                // use ArrayList and HashMap instances under these keys. Any other type throws
                // ClassCastException, which the catch below only prints, leaving the screen
                // unchanged.
                ArrayList<HashMap<String, String>> hashmap = (ArrayList<HashMap<String, String>>)
                        intent.getSerializableExtra("list");
                HashMap<String, String> hashMap = (HashMap<String, String>)
                        intent.getSerializableExtra("hashAverage");
                Singleton.getInstance().setListGraphData(hashmap);
                getRecycleViewData(hashMap);
                getGraphData(hashmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * A SHARE_DATA broadcast toggles the share bar through getVisibleData.
     */
    BroadcastReceiver brodcasteShareLayout = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            getVisibleData();

        }
    };


    /**
     * EMPTY_SUMMERY ends the wait for a request: the spinner is removed and a short Vehicle Not
     * Available toast is shown.
     */
    BroadcastReceiver broadcastEmptyData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            progressAverage.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Vehicle Not Available", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * HIDE_SHARE only closes the share bar and restores the two buttons. Unlike getVisibleData, it
     * never opens the bar.
     */
    BroadcastReceiver broadcastReceiverHideShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (layoutShare.isShown()) {
                layoutShare.setVisibility(View.GONE);
                btnDate.setVisibility(View.VISIBLE);
                btnGoToAvg.setVisibility(View.VISIBLE);

            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every lookup below searches this inflated layout. The same field is what the screenshot
        // captures and where getGraphData finds the chart.
        view = inflater.inflate(R.layout.layout_average, container, false);

        cd = new ConnectionDetector(getActivity());
        // Fonts come from asset files. fontItalic and fontMedium both load roboto_medium.ttf, so
        // those two styles render the same face.
        fontBold = Typeface.createFromAsset(getContext().getAssets(), "roboto_black.ttf");
        fontItalic = Typeface.createFromAsset(getContext().getAssets(), "roboto_medium.ttf");
        fontLight = Typeface.createFromAsset(getContext().getAssets(), "roboto_light.ttf");

        textXaxis = (TextView) view.findViewById(R.id.textXaxis);
        textXaxis.setText("Date");

        imageViewShare = (ImageView) view.findViewById(R.id.btnShare);
        imageTour = (ImageView) view.findViewById(R.id.btnTour);
        fontMedium = Typeface.createFromAsset(getContext().getAssets(), "roboto_medium.ttf");
        textMonthTotalText = (TextView) view.findViewById(R.id.textMonthTotalText);
        textMonthTotalValue = (TextView) view.findViewById(R.id.textMonthTotalValue);
        progressAverage = (ProgressBar) view.findViewById(R.id.progressAverage);
        progressAverage.setVisibility(View.GONE);
        textMonthTotalText.setTypeface(fontBold);
        textMonthTotalValue.setTypeface(fontItalic);
        Date todayDate = new Date();
        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        today = sdf.format(todayDate);
        strGlobalToDate = today;

        textViewDistanceTravelled = (TextView) view.findViewById(R.id.textViewTravelled);
        textViewDuration = (TextView) view.findViewById(R.id.textViewDuration);
        textViewViolation = (TextView) view.findViewById(R.id.textViewViolation);
        textFuelConsume = (TextView) view.findViewById(R.id.textViewFuelConsumed);

        textViewDistanceTravelled.setTypeface(fontMedium);
        textViewDuration.setTypeface(fontMedium);
        textViewViolation.setTypeface(fontMedium);
        textFuelConsume.setTypeface(fontMedium);

        // relativeLayout is the anchor view passed to SnackPopUpView for the network messages.
        relativeLayout = (RelativeLayout) view.findViewById(R.id.idRelative);
        btnDate = (Button) view.findViewById(R.id.btnDate);
        btnDate.setTypeface(fontMedium);

        textDistanceTravelled = (TextView) view.findViewById(R.id.textDistanceTravelled);
        textDistanceTravelled.setTypeface(fontBold);
        textDuration = (TextView) view.findViewById(R.id.textDuration);
        textDuration.setTypeface(fontBold);
        textViolationCount = (TextView) view.findViewById(R.id.textViolation);
        textViolationCount.setTypeface(fontBold);
        textFuelConsumed = (TextView) view.findViewById(R.id.textFuelConsumed);
        textFuelConsumed.setTypeface(fontBold);

        textDistanceTravelledPer = (TextView) view.findViewById(R.id.distance_travel_per);
        textDistanceTravelledPer.setTypeface(fontItalic);
        textDurationPer = (TextView) view.findViewById(R.id.duration_per);
        textDurationPer.setTypeface(fontItalic);
        textViolationCountPer = (TextView) view.findViewById(R.id.violation_per);
        textViolationCountPer.setTypeface(fontItalic);
        textFuelConsumedPer = (TextView) view.findViewById(R.id.fuel_consumed_per);
        textFuelConsumedPer.setTypeface(fontItalic);

        btnGoToAvg = (Button) view.findViewById(R.id.btnGoToAvg);
        btnGoToAvg.setTypeface(fontMedium);


        //  create a Calendar instance
        calendar = Calendar.getInstance(Locale.US);

        format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Setting DATE to 1 moves the calendar to the first day of the current month. The same set
        // is repeated below before the value is read.
        calendar.set(Calendar.DATE, 1);
        sdfTimeCompare = new SimpleDateFormat("hh:mm", Locale.US);
        formatTimecompare = new SimpleDateFormat("hh:mm", Locale.US);


        format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        calendar.set(Calendar.DATE, 1);
        // Default range runs from the first of this month to today, both as dd-MM-yyyy. For
        // example, on the 18th of a month the range covers days 1 to 18.
        strGlobalFromDate = format1.format(calendar.getTime());
        strGlobalToDate = format1.format(new Date());
        globalFromDate = calendar.getTime();
        globalToDate = new Date();
        Log.e("TAG", "date=" + globalFromDate);


        // Database handle used for the cached averages, the graph rows and the status colours.
        tracerDatabase = new TracerDatabase(getActivity());
        tracerRequestListener = new TracerRequestListener();


        btnDate.setOnClickListener(this);


        // The stopped-status row supplies the accent colour: its tplRed, tplGreen and tplBlue
        // strings are parsed as integers and combined with Color.rgb. Without that row, a fixed
        // hex colour is used. setGraphData re-applies the same colours when it builds a new chart.
        HashMap<String, String> hashMapStoppedPoint = tracerDatabase.getStoppedStatus();

        if (hashMapStoppedPoint != null && !hashMapStoppedPoint.isEmpty()) {
            btnDate.setTextColor(Color.rgb(Integer.parseInt(hashMapStoppedPoint.get("tplRed")), Integer.parseInt(hashMapStoppedPoint.get("tplGreen")), Integer.parseInt(hashMapStoppedPoint.get("tplBlue"))));
            btnGoToAvg.setTextColor(Color.rgb(Integer.parseInt(hashMapStoppedPoint.get("tplRed")), Integer.parseInt(hashMapStoppedPoint.get("tplGreen")), Integer.parseInt(hashMapStoppedPoint.get("tplBlue"))));
        } else {
            btnDate.setTextColor(Color.parseColor("#078dfc"));
            btnGoToAvg.setTextColor(Color.parseColor("#078dfc"));
        }


        // Fills the screen from whatever is cached before the user sees it; addAverage decides
        // whether a network refresh is also needed. The Singleton graph list is cast to ArrayList,
        // so it must have been stored as one.
        addAverage(Singleton.getInstance().getHashMapDataAverage(), (ArrayList<HashMap<String, String>>) Singleton.getInstance().getListGraphData());


        // Closes the share bar and brings the buttons back. It then sets the PrefManager
        // first-time-launch flag to true and starts WelcomeActivityAveragePerformance.
        imageTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutShare.setVisibility(View.GONE);
                btnDate.setVisibility(View.VISIBLE);
                btnGoToAvg.setVisibility(View.VISIBLE);
                PrefManager prefManager = new PrefManager(getActivity());
                prefManager.setFirstTimeLaunch(true);
                startActivity(new Intent(getActivity(), WelcomeActivityAveragePerformance.class));
            }
        });


        // Share flow. The share bar is hidden and the buttons restored first. With write
        // permission, the root view is drawn to a bitmap, a new MediaStore image row is inserted,
        // the PNG is written through that row's output stream, and the content URI is handed to a
        // chooser.
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutShare.setVisibility(View.GONE);
                btnDate.setVisibility(View.VISIBLE);
                btnGoToAvg.setVisibility(View.VISIBLE);

                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    // FragmentAveragePerformance.this.view is needed because the click parameter,
                    // also named view, shadows the field.
                    bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(FragmentAveragePerformance.this.view);
                    Intent share = new Intent(Intent.ACTION_SEND);
                // If you want to share a png image only, you can do:
                // setType("image/png"); OR for jpeg: setType("image/jpeg");
                    share.setType("image/png");
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

                    // insert returns the URI of a new, empty image entry, which the stream write
                    // below fills with the PNG bytes.
                    Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    OutputStream outstream;
                    // If opening or writing the stream throws, the error is printed and the method
                    // returns, so no chooser is shown.
                    try {
                        outstream = getActivity().getContentResolver().openOutputStream(uri);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                        outstream.close();
                    } catch (Exception e) {
                        System.err.println(e.toString());
                        return;
                    }

                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share, "Share Image"));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_READ_PERMISSION_REQUEST_CODE);
                }
            }
        });


        btnGoToAvg.setOnClickListener(this);
        // layoutShare is looked up last. Nothing that uses it runs before onCreateView returns,
        // because the click handlers and the receivers registered in onResume act only later.
        layoutShare = (LinearLayout) view.findViewById(R.id.layoutShare);
        layoutShare.setVisibility(View.GONE);
        return view;
    }


    /**
     * Toggles between two states: share bar shown with the date and drill-down buttons gone, or
     * the reverse. isShown also requires every ancestor to be visible, so a bar inside a hidden
     * parent counts as hidden and gets opened.
     */
    public void getVisibleData() {
        if (layoutShare.isShown()) {
            layoutShare.setVisibility(View.GONE);
            btnDate.setVisibility(View.VISIBLE);
            btnGoToAvg.setVisibility(View.VISIBLE);

        } else {
            layoutShare.setVisibility(View.VISIBLE);
            btnDate.setVisibility(View.GONE);
            btnGoToAvg.setVisibility(View.GONE);
        }


    }


    /**
     * Repeats the share steps once storage access is granted. Only the first result is checked,
     * and it belongs to READ_EXTERNAL_STORAGE because that permission is listed first in the
     * request. An empty result array from a cancelled request, another request code, or a denial
     * all lead to the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(view);
            Intent share = new Intent(Intent.ACTION_SEND);
            // If you want to share a png image only, you can do:
            // setType("image/png"); OR for jpeg: setType("image/jpeg");
            share.setType("image/png");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

            Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            OutputStream outstream;
            try {
                outstream = getActivity().getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                outstream.close();
            } catch (Exception e) {
                System.err.println(e.toString());
                return;
            }

            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Image"));
        } else {
            showSettingsDialog();
        }
    }


    // navigating user to app settings
    private void openSettings() {
        // Builds a package: URI from this app's own package name so the system details page opens
        // for this app. Request code 101 is not handled in onActivityResult.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    /**
     * Explains why the feature needs the permission. The positive button cancels the dialog and
     * opens the settings page; the negative button only cancels.
     */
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
     * Decides what to show and whether to refresh. With both a cached summary map and a cached
     * graph list, it renders them at once. It then refreshes from the network if the cache was
     * saved on another day, or earlier the same day more than 15 minutes ago. Without both, it
     * falls back to the database: an empty table triggers a request with the spinner shown,
     * otherwise the stored rows are rebuilt into maps and rendered. Any exception is printed and
     * ends the method.
     */
    public void addAverage(HashMap<String, String> hashMapAverage, ArrayList<HashMap<String, String>> arrayList) {
        try {
            if (hashMapAverage != null && !hashMapAverage.isEmpty() && (arrayList != null && !arrayList.isEmpty())) {

                try {
                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                    // fdate and tdate are dd-MM-yyyy text. The label is rewritten as two MMM
                    // dd,yyyy dates joined by to, the form that onClick later splits. A parse
                    // failure skips only the label.
                    Date dateSave = displayFormat.parse(hashMapAverage.get("fdate"));
                    Date datecurrent = displayFormat.parse(hashMapAverage.get("tdate"));

                    SimpleDateFormat parseFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.US);

                    btnDate.setText(parseFormat.format(dateSave) + " to " + parseFormat.format(datecurrent));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date currentTime = new Date();
                // The current time and the saved timestamp go through the same minute-precision
                // pattern, so the difference below is in whole minutes with seconds dropped.
                SimpleDateFormat convertDateTime = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
                // Formatting and then parsing the current time truncates it to the minute.
                Date currentdate = convertDateTime.parse(convertDateTime.format(currentTime));
                Date datesave = null;
                  /* Give original timestamp */
                try {
                    // A timestamp with an AM or PM marker in either spelling is parsed with the
                    // pattern above. Any other text is treated as saved 16 minutes ago, so the
                    // same-day check sees a stale cache. A null timestamp, or a marked one that
                    // fails to parse, leaves datesave null.
                    String timeStamp = hashMapAverage.get("hashmapTimeStamp");
                    if (timeStamp.contains("a.m.") || timeStamp.contains("AM") || timeStamp.contains("p.m.") || timeStamp.contains("PM")) {

                        datesave = convertDateTime.parse(hashMapAverage.get("hashmapTimeStamp"));
                    } else {
                        // 16 minutes is one past the limit: 16 * 60 * 1000 = 960000 ms, and 960000
                        // / 60000 = 16, which is greater than 15.
                        long diffMillis = 16 * 60 * 1000;
                        long diffMillisecond = currentdate.getTime() - diffMillis;
                        Log.e("Today", "today save time else==" + "current time==" + currentdate.getTime() + "diffminutes==" + diffMillisecond);

                        datesave = convertDateTime.parse(convertDateTime.format(new Date(diffMillisecond)));
                        Log.e("Today", "today save time else==" + convertDateTime.format(new Date(diffMillisecond)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When datesave stays null, nothing is rendered or requested on this path, even
                // though cached data exists.
                if (datesave != null) {


                    long diff1 = currentdate.getTime() - datesave.getTime();
                    // For example, a cache saved at 10:05 with the clock at 10:27 gives 1320000
                    // ms, which is 22 minutes, so a refresh runs. A cache saved at 10:20 gives 7
                    // minutes, and the cached data is kept.
                    long diffMinutes1 = diff1 / (60 * 1000);

                    int diff = currentdate.compareTo(datesave);

                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

                    // Only the calendar day is compared, using the dd/MM/yyyy text of both
                    // instants.
                    String datecurrent1 = df.format((new Date(currentdate.getTime())));
                    String datesave1 = df.format((new Date(datesave.getTime())));

                    Log.e("TAG", "datecurrent==" + datecurrent1);
                    Log.e("TAG", "datesave==" + datesave1);

                    // Cached data is drawn before any refresh so the screen is filled while the
                    // request runs. A later AVERAGE_PERFORM broadcast redraws it.
                    updateUI(arrayList, hashMapAverage);

                    // Same day: refresh only when the cache is older than 15 minutes and the
                    // device is online. Different day: a refresh is always attempted, with the end
                    // of the range moved to today.
                    if (datecurrent1.equalsIgnoreCase(datesave1)) {
                        if (diffMinutes1 > 15) {

                            if (cd.isConnectingToInternet()) {

                                Date currentDate = new Date();



                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                // The end of the range moves to today while the start keeps
                                // strGlobalFromDate, so a start date chosen earlier in the picker
                                // survives the refresh.
                                strGlobalToDate = sdf.format(currentDate);

                                SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                Date dt1 = null, dt2 = null;
                                dt1 = format1.parse(strGlobalFromDate);
                                dt2 = format1.parse(strGlobalToDate);


                                format1.applyPattern("MMM dd,yyyy");
                                Log.e("strGlobalToDate", format1.format(dt1));
                                Log.e("strGlobalFromDate", format1.format(dt2));

                                btnDate.setText(format1.format(dt1) + " to " + format1.format(dt2));

                                // This refresh shows no spinner, unlike the empty-database path
                                // and the picker path.
                                sendAverageRequest(strGlobalFromDate, strGlobalToDate);

                            } else {
                                SnackPopUpView.showToast(getActivity(), relativeLayout, "Network not available");
                            }
                        }
                    } else {
                        Date currentDate = new Date();
                        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        today = sdf.format(currentDate);
                        strGlobalToDate = today;
                        SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        Date dt1 = null, dt2 = null;
                        dt1 = format1.parse(strGlobalFromDate);
                        dt2 = format1.parse(strGlobalToDate);


                        format1.applyPattern("MMM dd,yyyy");
                        Log.e("strGlobalToDate", format1.format(dt1));
                        Log.e("strGlobalFromDate", format1.format(dt2));

                        btnDate.setText(format1.format(dt1) + " to " + format1.format(dt2));


                        if (cd.isConnectingToInternet()) {
                            sendAverageRequest(strGlobalFromDate, strGlobalToDate);
                        } else {
                            SnackPopUpView.showToast(getActivity(), relativeLayout, "Network not available");
                        }
                    }
                }

            } else {
                // Database fallback. getAverage returns the stored summary rows; zero rows means
                // nothing has been saved yet.
                List<ModelOverAllPerformance> listDefaultDataForAverage = tracerDatabase.getAverage();
                if (listDefaultDataForAverage.size() <= 0) {

                    try {
                        SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        Date dt1 = null, dt2 = null;
                        dt1 = format1.parse(strGlobalFromDate);
                        dt2 = format1.parse(strGlobalToDate);


                        format1.applyPattern("MMM dd,yyyy");

                        btnDate.setText(format1.format(dt1) + " to " + format1.format(dt2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // With an empty database and no connection, only the date label is updated and
                    // no message is shown.
                    if (cd.isConnectingToInternet()) {
                        progressAverage.setVisibility(View.VISIBLE);
                        sendAverageRequest(strGlobalFromDate, strGlobalToDate);
                    }
                } else {
                    // Every row writes the same keys into one map, so with several rows the last
                    // one wins. The button label is also rewritten for each row and ends on the
                    // last row's range.
                    HashMap<String, String> hashMapOfDefault = new HashMap<String, String>();

                    for (int i = 0; i < listDefaultDataForAverage.size(); i++) {
                        ModelOverAllPerformance modelDefaultTracer = listDefaultDataForAverage.get(i);
                        hashMapOfDefault.put("tplTotalVehicleNo", modelDefaultTracer.getTotalVehicle());
                        hashMapOfDefault.put("tplactiveVehicleNo", modelDefaultTracer.getActiveVehicleNo());
                        hashMapOfDefault.put("tplTotalDistanceTravelled", modelDefaultTracer.getTotalDistanceTravelled());
                        hashMapOfDefault.put("tplavgDistPerVehicle", modelDefaultTracer.getAvgDistPerVehicle());
                        hashMapOfDefault.put("tplavgDistPerVehicleDay", modelDefaultTracer.getAvgDistPerVehicleDay());
                        hashMapOfDefault.put("tplFuelConsumption", modelDefaultTracer.getFuelConsumption());
                        hashMapOfDefault.put("tplFuelConsumptionPerVehicle", modelDefaultTracer.getTotalFuelConsumptionPerVehicle());
                        hashMapOfDefault.put("tplFuelConsumptionPerVehiclePerDay", modelDefaultTracer.getTotalFuelConsumptionPerVehiclePerDay());
                        hashMapOfDefault.put("tplWorkingTime", modelDefaultTracer.getWorkingTime());
                        hashMapOfDefault.put("tplWorkingTimePerVehicle", modelDefaultTracer.getWorkingTimePerVehicle());
                        hashMapOfDefault.put("tplWorkingTimePerVehicleDay", modelDefaultTracer.getWorkingTimePerVehiclePerDay());
                        hashMapOfDefault.put("tplfrmDate", modelDefaultTracer.getFromDate());
                        hashMapOfDefault.put("tpltoDate", modelDefaultTracer.getToDate());
                        hashMapOfDefault.put("tplGroupName", modelDefaultTracer.getGroupName());
                        hashMapOfDefault.put("tplStopVehicleCount", modelDefaultTracer.getTotalStopVehicle());
                        hashMapOfDefault.put("tplOfflineVehicleCount", modelDefaultTracer.getTotalOfflineVehicle());
                        hashMapOfDefault.put("tplTotalViolationCount", modelDefaultTracer.getTotalViolation());
                        hashMapOfDefault.put("tplAvgViolationCount", modelDefaultTracer.getAvgViolation());


                        // tdate, fdate and hashmapTimeStamp are the keys addAverage reads when
                        // this map returns from the Singleton on a later call.
                        hashMapOfDefault.put("tdate", modelDefaultTracer.gettDate());
                        hashMapOfDefault.put("fdate", modelDefaultTracer.getfDate());

                        hashMapOfDefault.put("hashmapTimeStamp", modelDefaultTracer.getTimestamp());


                        try {
                            SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                            Date dateSave = displayFormat.parse(modelDefaultTracer.getfDate());
                            Date datecurrent = displayFormat.parse(modelDefaultTracer.gettDate());

                            SimpleDateFormat parseFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.US);

                            btnDate.setText(parseFormat.format(dateSave) + " to " + parseFormat.format(datecurrent));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }
                    ArrayList<HashMap<String, String>> hashMapList;
                    hashMapList = new ArrayList<HashMap<String, String>>();

                    // Graph rows are copied key by key into new maps that hold only the four
                    // fields getGraphData reads.
                    List<HashMap<String, String>> listGraphData = tracerDatabase.listGraph();
                    HashMap<String, String> hash;
                    for (int i = 0; i < listGraphData.size(); i++) {
                        hash = new HashMap<>();
                        HashMap<String, String> hashList = listGraphData.get(i);
                        hash.put("tplDate", hashList.get("tplDate"));
                        hash.put("tplActiveCount", hashList.get("tplActiveCount"));
                        hash.put("tplStopCount", hashList.get("tplStopCount"));
                        hash.put("tplOfflineCount", hashList.get("tplOfflineCount"));
                        hashMapList.add(hash);
                    }


                    // updateUI caches both structures in the Singleton, so the next addAverage
                    // call takes the cached branch and applies the freshness check. If the graph
                    // table is empty, updateUI renders and caches nothing.
                    updateUI(hashMapList, hashMapOfDefault);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thin wrapper; the connectivity check happens inside getAverageFromClass.
     */
    public void sendAverageRequest(String strGlobalFromDate, String strGlobalToDate) {
        getAverageFromClass(strGlobalFromDate, strGlobalToDate);
    }


    /**
     * Renders only when both inputs are non-null and non-empty. The graph list is cached first.
     * getRecycleViewData then caches the summary map and fills the text views, and finally the
     * chart is drawn. An exception part-way is printed and may leave a partial update.
     */
    public void updateUI(ArrayList<HashMap<String, String>> arrayList, HashMap<String, String> hashMapAverage) {

        if (arrayList != null && hashMapAverage != null && !arrayList.isEmpty() && !hashMapAverage.isEmpty()) {
            try {
                Singleton.getInstance().setListGraphData(arrayList);
                getRecycleViewData(hashMapAverage);
                getGraphData(arrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Pulls four columns out of the per-day maps in list order, derives short day labels, clears
     * and styles the chart, then hands the columns to setGraphData. The chart is looked up again
     * on every call, so the inflated view must already be set. Styling is applied even for an
     * empty list, in which case no data is set.
     */
    public void getGraphData(List<HashMap<String, String>> arrayList) {

        barChart = (BarChart) view.findViewById(R.id.chart1);

        barChart.refreshDrawableState();
        barChart.fitScreen();
        Paint p = barChart.getPaint(Chart.PAINT_INFO);
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(Color.BLACK);


        ArrayList<String> arrayListXaxisDate = new ArrayList<String>();
        ArrayList<String> arrayListXaxisDays = new ArrayList<String>();
        ArrayList<String> listActivedData = new ArrayList<>();
        ArrayList<String> listStoppedData = new ArrayList<>();
        ArrayList<String> listOfflineData = new ArrayList<>();


        try {
            if (arrayList != null && !arrayList.isEmpty()) {


                for (int i = 0; i < arrayList.size(); i++) {


                    HashMap<String, String> hashMap = arrayList.get(i);
                    arrayListXaxisDate.add(hashMap.get("tplDate"));

                    listActivedData.add(hashMap.get("tplActiveCount"));
                    listStoppedData.add(hashMap.get("tplStopCount"));
                    listOfflineData.add(hashMap.get("tplOfflineCount"));
                }

            }
            for (int i = 0; i < arrayListXaxisDate.size(); i++) {
                // Each label is the third dash-separated part of tplDate. A value with fewer than
                // three parts, or a non-numeric third part, throws and is caught below, ending the
                // draw. The original text is appended, so a third part of 07 keeps its leading
                // zero.
                String[] DateSeprate = arrayListXaxisDate.get(i).toString().split(Pattern.quote("-"));//split date
                String getDayDate = DateSeprate[2];
                StringBuilder sb = new StringBuilder();
                int getInteger = Integer.parseInt(getDayDate);
                if (getInteger < 10) {
                    sb.append(DateSeprate[2]).toString();
                    arrayListXaxisDays.add(sb.toString());
                } else {
                    sb.append(DateSeprate[2]).toString();
                    arrayListXaxisDays.add(sb.toString());
                }
            }

            // clear drops the chart's data, so setGraphData afterwards takes its branch that
            // builds fresh, coloured data sets.
            barChart.clear();
            barChart.invalidate();

            barChart.setOnChartValueSelectedListener(this);
            barChart.setDescription("");
            barChart.setNoDataText("Please Wait...");
            barChart.setPinchZoom(false);
            barChart.setDrawBarShadow(false);
            barChart.setDrawGridBackground(false);

            // MyMarkerViewForBarChart, inflated from custom_marker_view, is the view drawn for a
            // highlighted bar.
            MyMarkerViewForBarChart myMarkerView = new MyMarkerViewForBarChart(getActivity(), R.layout.custom_marker_view);
            barChart.setMarkerView(myMarkerView);

            /************************legends*************************/

            Legend l = barChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setTextColor(Color.parseColor("#4d4d4d"));
            l.setYOffset(0f);
            l.setXOffset(10f);
            l.setYEntrySpace(0f);

            // Tablets get legend text size 14 and phones 15. Only tablets change the x-axis and
            // left-axis text sizes.
            if (isTablet(getActivity())) {
                l.setTextSize(14f);
            } else {
                l.setTextSize(15f);
            }

            XAxis xAxis = barChart.getXAxis();

            if (isTablet(getActivity())) {
                xAxis.setTextSize(12f);
            }

            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTypeface(fontLight);

            YAxis leftAxis = barChart.getAxisLeft();
            // Granularity 1 keeps left-axis steps at whole counts, matching the integer value
            // labels. LargeValueFormatter abbreviates large numbers, and setSpaceTop leaves 35
            // percent headroom above the tallest bar.
            leftAxis.setGranularity(1f);
            leftAxis.setGranularityEnabled(true);

            leftAxis.setDrawGridLines(true);


            if (isTablet(getActivity())) {
                leftAxis.setTextSize(9f);
            }
            leftAxis.setValueFormatter(new LargeValueFormatter());
            leftAxis.setSpaceTop(35f);
            leftAxis.setTypeface(fontLight);


            // The count axis starts at zero, and the right axis is hidden so only the left scale
            // shows.
            leftAxis.setAxisMinValue(0f);

            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);
            barChart.setDrawGridBackground(false);

            // The four columns are filled together and have equal lengths. This check only keeps
            // setGraphData from running with nothing to plot.
            if (arrayListXaxisDate.size() != 0 &&
                    listActivedData.size() != 0 &&
                    listStoppedData.size() != 0 &&
                    listOfflineData.size() != 0) {
                setGraphData(arrayListXaxisDate, listActivedData, listStoppedData, listOfflineData, arrayListXaxisDays);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * A screen counts as a tablet when its size class is large or extra-large. screenLayout is
     * masked to its size bits and compared with 4, the value Android defines as
     * SCREENLAYOUT_SIZE_XLARGE, and with SCREENLAYOUT_SIZE_LARGE. Small and normal screens return
     * false.
     */
    public boolean isTablet(Context context) {

        boolean xlarge = ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == 4);

        boolean large = ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

        return (xlarge || large);
    }


    /**
     * Builds three bar entries per day index, one per status, so the chart groups them at the same
     * x position. If the chart already holds data sets, their values and x labels are replaced in
     * place; otherwise new sets are created and coloured. Each count must parse as a float, or the
     * exception reaches getGraphData's catch.
     */
    public void setGraphData(ArrayList<String> arrayListXaxisDate, ArrayList<String> listActivedData, ArrayList<String> listStoppedData, ArrayList<String> listOfflineData, ArrayList<String> arrayListXaxisDays) {


        BarDataSet set1, set2, set3;


        ArrayList<BarEntry> listactivedata = new ArrayList<BarEntry>();
        ArrayList<BarEntry> liststopeddata = new ArrayList<BarEntry>();
        ArrayList<BarEntry> listofflinedata = new ArrayList<BarEntry>();

        for (int i = 0; i < arrayListXaxisDate.size(); i++) {
            // BarEntry takes the value first and the x index second, so index i ties all three
            // entries to the label arrayListXaxisDays.get(i).
            BarEntry active = new BarEntry(Float.parseFloat(listActivedData.get(i)), i);
            listactivedata.add(active);
            BarEntry stopped = new BarEntry(Float.parseFloat(listStoppedData.get(i)), i);
            liststopeddata.add(stopped);
            BarEntry offline = new BarEntry(Float.parseFloat(listOfflineData.get(i)), i);
            listofflinedata.add(offline);
        }

        // Reuses the existing sets by position, matching the order the else branch adds them: 0 is
        // active, 1 is stopped and 2 is offline.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set2 = (BarDataSet) barChart.getData().getDataSetByIndex(1);
            set3 = (BarDataSet) barChart.getData().getDataSetByIndex(2);

            set1.setYVals(listactivedata);
            set2.setYVals(liststopeddata);
            set3.setYVals(listofflinedata);


            barChart.getData().setXVals(arrayListXaxisDays);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {

            // Each status colour comes from its own database row, and all three rows must be
            // present; otherwise fixed hex colours are used for all three sets. In the database
            // case the stopped colour tints both buttons, while in the fixed case only btnDate is
            // re-tinted.
            HashMap<String, String> hashActiveStatus = tracerDatabase.getMovingStatus();
            HashMap<String, String> hashStoppedStatus = tracerDatabase.getStoppedStatus();
            HashMap<String, String> hashOfflineStatus = tracerDatabase.getOfflineStatus();

            if (hashActiveStatus != null && !hashActiveStatus.isEmpty()
                    && hashStoppedStatus != null && !hashStoppedStatus.isEmpty() && hashOfflineStatus != null && !hashOfflineStatus.isEmpty()) {
                set1 = new BarDataSet(listactivedata, getResources().getString(R.string.txt_Active));
                set1.setColor(Color.rgb(Integer.parseInt(hashActiveStatus.get("tplRed")), Integer.parseInt(hashActiveStatus.get("tplGreen")), Integer.parseInt(hashActiveStatus.get("tplBlue"))));

                set2 = new BarDataSet(liststopeddata, getResources().getString(R.string.txt_stopped));
                set2.setColor(Color.rgb(Integer.parseInt(hashStoppedStatus.get("tplRed")), Integer.parseInt(hashStoppedStatus.get("tplGreen")), Integer.parseInt(hashStoppedStatus.get("tplBlue"))));
                btnDate.setTextColor(Color.rgb(Integer.parseInt(hashStoppedStatus.get("tplRed")), Integer.parseInt(hashStoppedStatus.get("tplGreen")), Integer.parseInt(hashStoppedStatus.get("tplBlue"))));
                btnGoToAvg.setTextColor(Color.rgb(Integer.parseInt(hashStoppedStatus.get("tplRed")), Integer.parseInt(hashStoppedStatus.get("tplGreen")), Integer.parseInt(hashStoppedStatus.get("tplBlue"))));

                set3 = new BarDataSet(listofflinedata, getResources().getString(R.string.txt_offline));
                set3.setColor(Color.rgb(Integer.parseInt(hashOfflineStatus.get("tplRed")), Integer.parseInt(hashOfflineStatus.get("tplGreen")), Integer.parseInt(hashOfflineStatus.get("tplBlue"))));
            } else {
                set1 = new BarDataSet(listactivedata, getResources().getString(R.string.txt_Active));
                set1.setColor(Color.parseColor("#68c521"));

                set2 = new BarDataSet(liststopeddata, getResources().getString(R.string.txt_stopped));
                set2.setColor(Color.parseColor("#078dfc"));
                btnDate.setTextColor(Color.parseColor("#078dfc"));

                set3 = new BarDataSet(listofflinedata, getResources().getString(R.string.txt_offline));
                set3.setColor(Color.parseColor("#a9a9a9"));
            }
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);
            dataSets.add(set3);
            BarData data = new BarData(arrayListXaxisDays, dataSets);
            data.setDrawValues(true);
            // Bar value labels are truncated to integers by the cast, so 3.0 shows as 3 and 2.7
            // shows as 2.
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    int val = (int) value;
                    return "" + val;
                }
            });
            data.setGroupSpace(33f);
            // With more than seven days, the axis caption adds a scroll hint; seven or fewer keeps
            // the plain caption.
            if (arrayListXaxisDays.size() > 7) {
                textXaxis.setText("Date (scroll to see more data)");
            } else {
                textXaxis.setText("Date");
            }
            barChart.setData(data);
        }
        // Sets the visible x range to at least 10 and at most 23.5 units. Data wider than the
        // maximum must be scrolled horizontally.
        barChart.setVisibleXRange(10f, 23.5f);

        barChart.isFullyZoomedOut();
        barChart.setGridBackgroundColor(Color.GRAY);
        // Both axes animate over 1000 ms on every redraw.
        barChart.animateY(1000);
        barChart.animateX(1000);
        barChart.invalidate();

    }

    /**
     * Fills the four totals and the averages shown beside them. Each total gets a trailing dash
     * and each average is wrapped in brackets; a total of 120 with an average of 12 reads 120- and
     * (12). With several models each one overwrites the previous, so the last one is shown. The
     * button label is also rewritten from each model's fdate and tdate. An empty list changes
     * nothing.
     */
    public void setDataToList(List<ModelOverAllPerformance> modelOverAllPerformances) {


        if (!modelOverAllPerformances.isEmpty()) {

            for (int i = 0; i < modelOverAllPerformances.size(); i++) {

                try {
                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                    Date dateSave = displayFormat.parse(modelOverAllPerformances.get(i).getfDate());
                    Date datecurrent = displayFormat.parse(modelOverAllPerformances.get(i).gettDate());

                    SimpleDateFormat parseFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.US);

                    btnDate.setText(parseFormat.format(dateSave) + " to " + parseFormat.format(datecurrent));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                textViolationCount.setText(modelOverAllPerformances.get(i).getTotalViolation() + "-");
                textViolationCountPer.setText("(" + modelOverAllPerformances.get(i).getAvgViolation() + ")");
                textDistanceTravelled.setText(modelOverAllPerformances.get(i).getTotalDistanceTravelled() + "-");
                textDuration.setText(modelOverAllPerformances.get(i).getWorkingTime() + "-");
                textFuelConsumed.setText(modelOverAllPerformances.get(i).getFuelConsumption() + "-");
                textDistanceTravelledPer.setText("(" + modelOverAllPerformances.get(i).getAvgDistPerVehicle() + ")");
                textDurationPer.setText("(" + modelOverAllPerformances.get(i).getWorkingTimePerVehicle() + ")");
                textFuelConsumedPer.setText("(" + modelOverAllPerformances.get(i).getTotalFuelConsumptionPerVehicle() + ")");
            }
        }
    }

    /**
     * Selection is ignored here; this callback and onNothingSelected exist only to satisfy the
     * listener interface.
     */
    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {
    }

    // Click function

    @Override
    public void onClick(View view) {
        // btnDate opens the range picker. It pre-fills the picker with the cached summary's fdate
        // and tdate when a summary is cached, otherwise with the current strGlobal range. The
        // result returns to onActivityResult under mRequestCode.
        if (btnDate == view) {
            Intent intent = new Intent(getActivity(), UtilsDateRangeSelector.class);

            if (Singleton.getInstance().getHashMapDataAverage() != null &&
                    !Singleton.getInstance().getHashMapDataAverage().isEmpty()) {
                if (Singleton.getInstance().getHashMapDataAverage() != null &&
                        !Singleton.getInstance().getHashMapDataAverage().isEmpty()) {

                    String fromDate, toDate;
                    fromDate = Singleton.getInstance().getHashMapDataAverage().get("fdate");
                    toDate = Singleton.getInstance().getHashMapDataAverage().get("tdate");
                    intent.putExtra("FROM", fromDate);
                    intent.putExtra("TO", toDate);
                }
            } else {
                intent.putExtra("FROM", strGlobalFromDate);
                intent.putExtra("TO", strGlobalToDate);

            }

            startActivityForResult(intent, mRequestCode);


            // The picker slides up over a static background. This call must follow
            // startActivityForResult to apply to that transition.
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
        } else if (btnGoToAvg == view) {
            // The range is read back from the button label, which must have the MMM dd,yyyy to MMM
            // dd,yyyy form that the other methods write. Both dates are converted to dd-MM-yyyy
            // before AvgGroupPerformance is started with them.
            String selecteddate = btnDate.getText().toString().trim();
            String[] dateselected = selecteddate.split("to");
            String take_date_fromDate = dateselected[0].trim();
            String take_date_toDate = dateselected[1].trim();

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
                Date fr = sdf.parse(take_date_fromDate);
                Date tr = sdf.parse(take_date_toDate);

                sdf.applyPattern("dd-MM-yyyy");

                Log.i("TAG", "resh from date avg==" + sdf.format(fr));
                Log.i("TAG", "resh to date avg==" + sdf.format(tr));

                Intent intent = new Intent(getActivity(), AvgGroupPerformance.class);
                intent.putExtra("FROM", sdf.format(fr));
                intent.putExtra("TO", sdf.format(tr));
                getActivity().startActivity(intent);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Caches the summary map in the Singleton, converts it into models through
     * tracerRequestListener.getAveragePerormanceJson, and shows them. A null or empty map is
     * ignored, leaving both the cache and the screen unchanged.
     */
    public void getRecycleViewData(HashMap<String, String> misHashMap) {


        if (misHashMap != null && misHashMap.size() > 0) {


            Singleton.getInstance().setHashMapDataAverage(misHashMap);
            listmodelJsonPerformance = tracerRequestListener.getAveragePerormanceJson(misHashMap);
            setDataToList(listmodelJsonPerformance);
        }

    }

    /**
     * Warns when offline, registers the five receivers, then reloads through addAverage, which may
     * also send a request. RECEIVER_NOT_EXPORTED limits the receivers to broadcasts from this app.
     * Every registration here must be matched in onPause, because unregistering a receiver that
     * was never registered throws.
     */
    @Override
    public void onResume() {
        if (!cd.isConnectingToInternet()) {
            SnackPopUpView.showToast(getActivity(), relativeLayout, "Network not available");
        }

        ContextCompat.registerReceiver(getActivity(), broadcastReceiverHideShare, new IntentFilter("HIDE_SHARE"), ContextCompat.RECEIVER_NOT_EXPORTED);

        ContextCompat.registerReceiver(getActivity(), broadcastReceiverHash, new IntentFilter("AVERAGE_PERFORM"), ContextCompat.RECEIVER_NOT_EXPORTED);

        ContextCompat.registerReceiver(getActivity(), broadCasteError, new IntentFilter("ERROR_DATA"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), brodcasteShareLayout, new IntentFilter("SHARE_DATA"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastEmptyData, new IntentFilter("EMPTY_SUMMERY"), ContextCompat.RECEIVER_NOT_EXPORTED);

        if (cd.isConnectingToInternet()) {
            addAverage(Singleton.getInstance().getHashMapDataAverage(), (ArrayList<HashMap<String, String>>) Singleton.getInstance().getListGraphData());
        } else {
            addAverage(Singleton.getInstance().getHashMapDataAverage(), (ArrayList<HashMap<String, String>>) Singleton.getInstance().getListGraphData());
        }

        super.onResume();
    }

    /**
     * Removes the five receivers registered in onResume, so broadcasts that arrive while the
     * fragment is paused are not handled.
     */
    @Override
    public void onPause() {
        getActivity().unregisterReceiver(broadcastReceiverHideShare);

        getActivity().unregisterReceiver(broadcastReceiverHash);
        getActivity().unregisterReceiver(broadCasteError);
        getActivity().unregisterReceiver(brodcasteShareLayout);
        getActivity().unregisterReceiver(broadcastEmptyData);
        super.onPause();
    }

    /**
     * Starts the average request through tracerRequestListener, passing the hosting activity as
     * context. When offline, it shows the Network not available message instead.
     */
    public void getAverageFromClass(String strGlobalFromDate, String strGlobalToDate) {
        if (cd.isConnectingToInternet()) {
            tracerRequestListener.average(getActivity(), strGlobalFromDate, strGlobalToDate);
        } else {
            SnackPopUpView.showToast(getActivity(), relativeLayout, "Network not available");
        }

    }


    /**
     * Acts only on the picker's request code together with RESULT_OK, so a cancelled picker leaves
     * the range unchanged. FROM and TO are stored, then parsed and re-formatted as dd-MM-yyyy,
     * which normalises them; for example, a day given as 3 becomes 03. If parsing fails, the raw
     * strings are kept and still sent. When online, the spinner is shown and a request is started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == mRequestCode) {
                if (getActivity().RESULT_OK == resultCode) {
                    Log.e("FROM DATE :", data.getStringExtra("FROM"));
                    Log.e("TO DATE :", data.getStringExtra("TO"));
                    strGlobalFromDate = data.getStringExtra("FROM");
                    strGlobalToDate = data.getStringExtra("TO");

                    Date dt1 = null, dt2 = null;

                    try {
                        SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        dt1 = format1.parse(data.getStringExtra("FROM"));
                        dt2 = format1.parse(data.getStringExtra("TO"));
                        globalFromDate = dt1;
                        globalToDate = dt2;

                        strGlobalFromDate = format1.format(dt1);
                        strGlobalToDate = format1.format(dt2);
                        format1.applyPattern("MMM dd,yyyy");
                        Log.e("F:", "" + dt1);
                        Log.e("T:", "" + dt2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    if (cd.isConnectingToInternet()) {
                        progressAverage.setVisibility(View.VISIBLE);
                        getAverageFromClass(strGlobalFromDate, strGlobalToDate);
                    } else {
                        SnackPopUpView.showToast(getActivity(), relativeLayout, "Network not available");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
