/*
 * Shows one day's fleet summary: active, stopped and offline vehicle counts in a donut pie chart
 * with their total in the centre, plus distance, working time, violations and fuel, each with a
 * per-vehicle figure. The figures arrive as a string map, either from the Singleton cache, from
 * rows in the local TracerDatabase, or from a server reply broadcast as "DAILY_PERFORM". Each of
 * these paths ends in updateUi, then getRecycleViewData, setDataToList and setData.
 * addAppDataInsideDatabase decides whether cached data is stale and, when online, requests fresh
 * data and status colours. Receivers registered in onResume are unregistered in onPause, so
 * broadcasts only reach the fragment while it is resumed.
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
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sa90.materialarcmenu.ArcMenu;
import com.tooltip.Tooltip;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityFragmentDailyPerformance;
import in.co.dalrorex.traceroman.app.App;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.common.UtilsDateSelector;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerDaily;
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

/**
 * The click listener interface serves only btnDate, because onClick checks for that button and
 * nothing else. The two chart selection callbacks have empty bodies.
 */
public class FragmentDailyPerformance extends Fragment implements View.OnClickListener,OnChartValueSelectedListener{
    Menu mMenu;
    /**
     * Holds 100 or 101 as last passed to getConnectionStatus. It starts at 0, so the wifi tooltip
     * in onOptionsItemSelected can appear only after a 101 status has been reported.
     */
    int netWorkStatus;
    Bitmap bitmap;
    GradientDrawable gradientDrawableActive, gradientDrawableStopped,gradientDrawableOffline;
    /**
     * Both static fields are set to this in onCreateView. onDestroyView clears each one only if it
     * still points at this instance, so destroying an older fragment never wipes the reference
     * held by a newer one.
     */
    public static FragmentDailyPerformance instanceOfOverAllPerformance;
    public static FragmentDailyPerformance instanceOfOverallPerfromance;
    public PieChart pieChart;
    public ConstraintLayout relativeLayout;
    int PICK_IMAGE_REQUEST = 2;
    /**
     * The selected day in dd-MM-yyyy form, used as both start and end of each data request. It
     * starts as today and is replaced by onActivityResult or by the refresh logic in
     * addAppDataInsideDatabase.
     */
    private String strGlobalDate;
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    private View view;
    Button btnGroup;
    public  HashMap<String, String> globalOverAllPerformance;
    private Date globalDate;

    private List<ModelOverAllPerformance> listmodelOverAllPerformance;
    private UtilsSessionManagerDaily sessionManagerTooltips;
    Tooltip mTooltip;
    private AlphaAnimation alphaUp, alphaDown;

    ArcMenu arcMenuAndroid;
    private TracerDatabaseOperations tracerDatabaseOperations;
    FloatingActionButton fab_screenshot,floatShare,floatTour;
    public ConnectionDetector cd;
    /**
     * Rebuilt on every setDataToList call. countPieChart receives values in the fixed order
     * active, stopped, offline, which matches the colour order built in setData.
     */
    ArrayList<String> labelPieChart=null;
    ArrayList<Float> countPieChart=null;
    private SimpleDateFormat sdf;
    private SimpleDateFormat format;
    Typeface fontMedium, fontBold, fontItalic;
    private String today ;

    ImageView imageViewShare,imageTour;

    public TracerDatabase tracerDatabase;

    private SimpleDateFormat sdfTimeCompare;

    private ProgressBar progressDaily;

    private SimpleDateFormat formatTimecompare;

    private LinearLayout layoutShare;

    private Button btnDate;

    /**
     * The views whose ids end in _per show the bracketed per-vehicle figure beside each total. The
     * cap views are captions whose colours follow the vehicle status colours.
     */
    private TextView textFleetTotalValue, textViewDistanceTravelled, textViewDuration, textViewViolation, textFuelConsume,
            textDistanceTravelled, textDuration, textViolationCount, capActive, capStopped, capOffline, textFuelConsumed, textFleetTotalText,
            textActiveVehicleCount, textStoppedVehicleCount, textOfflineVehicleCount, textTotalVehicleCount, textDistanceTravelledPer, textDurationPer, textViolationCountPer, textFuelConsumedPer;

    /**
     * Created in onCreateView and replaced by a fresh instance on each requestVehicleStatusColor
     * call. It sends the requests and turns a response map into a list of ModelOverAllPerformance.
     */
    public TracerRequestListener tracerRequestListener;
    public TracerRequestManager jsonResponse;
    public TracerRequestCreator jsonForRequest=null;
    public TracerResponseParser parseJson=null;

    public App app;
    private List<ModelOverAllPerformance> listmodelJsonPerformance;
    LinearLayout layoutActive, layoutStopped,layoutOffline;

    /**
     * Plain construction with no argument bundle, because all state is built in onCreateView.
     */
    public static FragmentDailyPerformance newInstance() {
        FragmentDailyPerformance fragmentDailyPerformance = new FragmentDailyPerformance();
        return fragmentDailyPerformance;
    }

    private HashMap<String, String> hashMapOverAllPerformance = null;
    private HashMap<String, String> hashMapLoginDetails = null;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call the host does not pass the wifi menu item taps to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    /**
     * Shows a fixed toast and touches no other state.
     */
    public void sendData() {
        ToastMessages.showMessage(getActivity(), "Show a data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_over_all_performance, container, false);
        // Views are found and styled, status colours are read from the database, and the chart is
        // configured. Only then does addAppDataInsideDatabase fill the screen, because it writes
        // into btnDate, the counters and pieChart.
        tracerDatabaseOperations = new TracerDatabaseOperations();
        layoutShare = (LinearLayout)view.findViewById(R.id.layoutShare);
        // The share bar stays hidden until a "SHARE_DATA" broadcast toggles it through
        // getVisibleData.
        layoutShare.setVisibility(View.GONE);
        tracerDatabase = new TracerDatabase(getActivity());
        tracerRequestListener=new TracerRequestListener();
        imageViewShare = (ImageView) view.findViewById(R.id.btnShare);
        imageTour = (ImageView) view.findViewById(R.id.btnTour);
        // alphaDown fades from full opacity to 30% and alphaUp fades back, each over 1000 ms.
        // setFillAfter keeps the final alpha once an animation ends.
        alphaDown = new AlphaAnimation(1.0f, 0.3f);
        alphaUp = new AlphaAnimation(0.3f, 1.0f);

        alphaDown.setDuration(1000);
        alphaUp.setDuration(1000);

        alphaDown.setFillAfter(true);
        alphaUp.setFillAfter(true);

        // fontItalic and fontMedium load the same asset file. fontBold uses a different one.
        fontBold = Typeface.createFromAsset(getContext().getAssets(), "roboto_black.ttf");
        fontItalic = Typeface.createFromAsset(getContext().getAssets(), "roboto_medium.ttf");
        fontMedium = Typeface.createFromAsset(getContext().getAssets(), "roboto_medium.ttf");

        arcMenuAndroid = (ArcMenu)view.findViewById(R.id.arcMenu);
        floatShare = (FloatingActionButton)view.findViewById(R.id.fab_screenshot);
        floatTour = (FloatingActionButton)view.findViewById(R.id.fab_tour);
        btnDate = (Button) view.findViewById(R.id.btnDate);
        textViewDistanceTravelled = (TextView) view.findViewById(R.id.textViewTravelled);
        textViewDuration = (TextView) view.findViewById(R.id.textViewDuration);
        textViewViolation = (TextView) view.findViewById(R.id.textViewViolation);
        textFuelConsume = (TextView) view.findViewById(R.id.textViewFuelConsumed);

        textViewDistanceTravelled.setTypeface(fontMedium);
        textViewDuration.setTypeface(fontMedium);
        textViewViolation.setTypeface(fontMedium);
        textFuelConsume.setTypeface(fontMedium);
        btnDate.setTypeface(fontMedium);

        layoutActive=(LinearLayout)view.findViewById(R.id.layoutActive);
        layoutStopped=(LinearLayout)view.findViewById(R.id.layoutStoped);
        layoutOffline=(LinearLayout)view.findViewById(R.id.layoutOffline);

        // Each map is expected to hold tplRed, tplGreen and tplBlue as strings. If any of the
        // three maps is null or empty, this method and setData both fall back to fixed default
        // colours.
        HashMap<String,String> movingStatus=tracerDatabase.getMovingStatus();
        HashMap<String,String> stoppedStatus=tracerDatabase.getStoppedStatus();
        HashMap<String,String> offlineStatus=tracerDatabase.getOfflineStatus();

        capActive=(TextView)view.findViewById(R.id.capActive);
        capOffline=(TextView)view.findViewById(R.id.capOffline);
        capStopped=(TextView)view.findViewById(R.id.capStopped);
        capActive.setTypeface(fontMedium);
        capOffline.setTypeface(fontMedium);
        capStopped.setTypeface(fontMedium);

        textFleetTotalText = (TextView) view.findViewById(R.id.fleetTotalText);
        textFleetTotalValue = (TextView) view.findViewById(R.id.fleetTotalValue);

        textFleetTotalText.setTypeface(fontBold);
        textFleetTotalValue.setTypeface(fontItalic);

        progressDaily = (ProgressBar) view.findViewById(R.id.progressDaily);
        progressDaily.setVisibility(View.GONE);

        // Static reference to the fragment whose view was created last. It is cleared when that
        // view is destroyed.
        instanceOfOverAllPerformance = this;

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


        textActiveVehicleCount = (TextView) view.findViewById(R.id.textActiveVehicle);
        textStoppedVehicleCount = (TextView) view.findViewById(R.id.textStopped);
        textOfflineVehicleCount = (TextView) view.findViewById(R.id.textOffline);
        textTotalVehicleCount = (TextView) view.findViewById(R.id.textActiveVehicle);

        textActiveVehicleCount.setTypeface(fontMedium);
        textStoppedVehicleCount.setTypeface(fontMedium);
        textOfflineVehicleCount.setTypeface(fontMedium);

        btnGroup=(Button)view.findViewById(R.id.btnGroup);

        btnGroup.setTypeface(fontMedium);

        //----------------------active---------------------------------//

        gradientDrawableActive = new GradientDrawable();
        gradientDrawableActive.setShape(GradientDrawable.RECTANGLE);
        gradientDrawableActive.setCornerRadius(100);
        gradientDrawableActive.setColor(Color.WHITE);
        // All three maps must be present before any one of them is used, so database colours are
        // applied only as a complete set. Each channel goes through Integer.parseInt, which throws
        // NumberFormatException on a missing or non-numeric value. For example, tplRed "0",
        // tplGreen "128" and tplBlue "255" give Color.rgb(0, 128, 255).
        if(movingStatus!=null&&!movingStatus.isEmpty()&&stoppedStatus!=null&&!stoppedStatus.isEmpty()&&offlineStatus!=null&&!offlineStatus.isEmpty())
        {
            Log.e("TAG","setbackground if");
            gradientDrawableActive.setStroke(2, Color.rgb(Integer.parseInt(movingStatus.get("tplRed")),Integer.parseInt(movingStatus.get("tplGreen")),Integer.parseInt(movingStatus.get("tplBlue"))));
            layoutActive.setBackground(gradientDrawableActive);
            capActive.setTextColor(Color.rgb(Integer.parseInt(movingStatus.get("tplRed")),Integer.parseInt(movingStatus.get("tplGreen")),Integer.parseInt(movingStatus.get("tplBlue"))));
            textActiveVehicleCount.setTextColor(Color.rgb(Integer.parseInt(movingStatus.get("tplRed")),Integer.parseInt(movingStatus.get("tplGreen")),Integer.parseInt(movingStatus.get("tplBlue"))));

            //----------------------stopped---------------------------------//

            gradientDrawableStopped = new GradientDrawable();
            gradientDrawableStopped.setShape(GradientDrawable.RECTANGLE);
            gradientDrawableStopped.setCornerRadius(100);
            gradientDrawableStopped.setColor(Color.WHITE);
            gradientDrawableStopped.setStroke(2, Color.rgb(Integer.parseInt(stoppedStatus.get("tplRed")),Integer.parseInt(stoppedStatus.get("tplGreen")),Integer.parseInt(stoppedStatus.get("tplBlue"))));
            layoutStopped.setBackground(gradientDrawableStopped);
            capStopped.setTextColor(Color.rgb(Integer.parseInt(stoppedStatus.get("tplRed")),Integer.parseInt(stoppedStatus.get("tplGreen")),Integer.parseInt(stoppedStatus.get("tplBlue"))));
            textStoppedVehicleCount.setTextColor(Color.rgb(Integer.parseInt(stoppedStatus.get("tplRed")),Integer.parseInt(stoppedStatus.get("tplGreen")),Integer.parseInt(stoppedStatus.get("tplBlue"))));

            // In this branch the date and group buttons take the stopped-status colour. In the
            // default branch setData sets them later.
            btnDate.setTextColor(Color.rgb(Integer.parseInt(stoppedStatus.get("tplRed")),Integer.parseInt(stoppedStatus.get("tplGreen")),Integer.parseInt(stoppedStatus.get("tplBlue"))));
            btnGroup.setTextColor(Color.rgb(Integer.parseInt(stoppedStatus.get("tplRed")),Integer.parseInt(stoppedStatus.get("tplGreen")),Integer.parseInt(stoppedStatus.get("tplBlue"))));

            //----------------------Offline---------------------------------//

            gradientDrawableOffline = new GradientDrawable();
            gradientDrawableOffline.setShape(GradientDrawable.RECTANGLE);
            gradientDrawableOffline.setCornerRadius(100);
            gradientDrawableOffline.setColor(Color.WHITE);
            gradientDrawableOffline.setStroke(2, Color.rgb(Integer.parseInt(offlineStatus.get("tplRed")),Integer.parseInt(offlineStatus.get("tplGreen")),Integer.parseInt(offlineStatus.get("tplBlue"))));
            layoutOffline.setBackground(gradientDrawableOffline);
            capOffline.setTextColor(Color.rgb(Integer.parseInt(offlineStatus.get("tplRed")),Integer.parseInt(offlineStatus.get("tplGreen")),Integer.parseInt(offlineStatus.get("tplBlue"))));
            textOfflineVehicleCount.setTextColor(Color.rgb(Integer.parseInt(offlineStatus.get("tplRed")),Integer.parseInt(offlineStatus.get("tplGreen")),Integer.parseInt(offlineStatus.get("tplBlue"))));
        }else{
            Log.e("TAG","setbackground else");
            //----------------------active---------------------------------//
            gradientDrawableActive.setStroke(2, Color.parseColor("#68c521"));
            layoutActive.setBackground(gradientDrawableActive);
            capActive.setTextColor(Color.parseColor("#68c521"));
            textActiveVehicleCount.setTextColor(Color.parseColor("#68c521"));

            //----------------------stopped---------------------------------//
            gradientDrawableStopped = new GradientDrawable();
            gradientDrawableStopped.setShape(GradientDrawable.RECTANGLE);
            gradientDrawableStopped.setCornerRadius(100);
            gradientDrawableStopped.setColor(Color.WHITE);
            gradientDrawableStopped.setStroke(2,Color.parseColor("#078dfc"));
            layoutStopped.setBackground(gradientDrawableStopped);
            capStopped.setTextColor(Color.parseColor("#078dfc"));
            textStoppedVehicleCount.setTextColor(Color.parseColor("#078dfc"));

            //----------------------Offline---------------------------------//

            gradientDrawableOffline = new GradientDrawable();
            gradientDrawableOffline.setShape(GradientDrawable.RECTANGLE);
            gradientDrawableOffline.setCornerRadius(100);
            gradientDrawableOffline.setColor(Color.WHITE);
            gradientDrawableOffline.setStroke(2,Color.parseColor("#a9a9a9"));
            layoutOffline.setBackground(gradientDrawableOffline);
            capOffline.setTextColor(Color.parseColor("#a9a9a9"));
            textOfflineVehicleCount.setTextColor(Color.parseColor("#a9a9a9"));

        }

        //--------------------------Piechart--------------------------//

        pieChart = (PieChart) view.findViewById(R.id.pie_chart_details);

        globalOverAllPerformance = new HashMap<>();

        instanceOfOverallPerfromance = this;
        cd = new ConnectionDetector(getActivity());
        globalDate = new Date();

        Date myDate = new Date();
        // US locale keeps the digits and day order stable on any device. strGlobalDate and today
        // both start as the current day.
        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        strGlobalDate = today = sdf.format(myDate);
        format = new SimpleDateFormat();

        btnDate.setOnClickListener(this);

        //-------------PIECHART ----------------//

        pieChart.setDescription("");

        pieChart.setTextDirection(View.TEXT_DIRECTION_LTR);

        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);

        pieChart.setNoDataText("No chart data available.");

        // PAINT_INFO is the paint for the "No chart data available." text. It is right-aligned,
        // black and uses the US locale.
        Paint p = pieChart.getPaint(Chart.PAINT_INFO);
        p.setTextAlign(Paint.Align.RIGHT);

        p.setTextLocale(Locale.US);
        p.setColor(Color.BLACK);

        // Large and extra-large screens get a wide right offset and bigger centre text. Phones get
        // small negative offsets that pull the chart towards the view edges.
        if (isTablet(getActivity())) {
            pieChart.setExtraOffsets(10.0f, 1.0f, 40.0f, 1.0f);
            pieChart.setCenterTextSize(20.0f);
        } else {
            pieChart.setExtraOffsets(0.1f, -2.0f, -2.0f, -2.0f);
            pieChart.setCenterTextSize(16.0f);
        }

        pieChart.setCenterTextTypeface(fontBold);

        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setFitsSystemWindows(true);
        pieChart.setDrawHoleEnabled(true);

        pieChart.setTransparentCircleAlpha(110);

        // In this chart library both radii are percentages of the pie radius, so the hole takes
        // 68% and the translucent ring is drawn at 61%.
        pieChart.setHoleRadius(68f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        // Slices do not highlight on tap, so the selection shift set in setData has no visible
        // effect from touches.
        pieChart.setHighlightPerTapEnabled(false);

        // The Y animation runs once when the view is built. Later data loads call invalidate in
        // setData rather than animating again.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // The form size of 0 hides the legend colour boxes. The x labels built in setData are
        // empty strings, so legend entries carry no text.
        Legend l = pieChart.getLegend();
        l.setTextColor(Color.WHITE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setDrawInside(false);
        l.setFormSize(0f);
        l.setXEntrySpace(10f);
        l.setYEntrySpace(2f);
        l.setYOffset(10f);

        // The first render uses the map last stored in the Singleton. When that map is empty, the
        // method falls back to database rows or a server request.
        addAppDataInsideDatabase(Singleton.getInstance().getHashMapDataOverAllPerformance());

        // Reads the date shown on btnDate in "MMM dd,yyyy" form and converts it back to dd-MM-yyyy
        // for the "DATE" extra of the group screen. btnDate is always written with that same
        // pattern by addAppDataInsideDatabase and setDataToList.
        btnGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat format = null;
                Date date = null;
                try {
                    format = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
                    date = format.parse(btnDate.getText().toString());
                    format.applyPattern("dd-MM-yyyy");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Log.i("TAG", "resh==" + format.format(date));
                Intent intent = new Intent(getActivity(), DailyGroupPerformance.class);
                intent.putExtra("DATE", format.format(date));
                getActivity().startActivity(intent);
            }
        });
        floatTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The share bar is closed and the date and group buttons restored before the screenshot is
        // taken.
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutShare.setVisibility(View.GONE);
                btnDate.setVisibility(View.VISIBLE);
                btnGroup.setVisibility(View.VISIBLE);

                // On Android 10 and later, or with write permission, the screenshot is shared at
                // once. Otherwise permission is requested and the same steps run from
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Captures the root view of the tapped image, so the whole window content ends
                    // up in the image rather than only the fragment.
                    bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(view);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // A MediaStore entry is created first and the bitmap is written into it. On a
                    // write error the entry is removed and nothing is shared.
                    Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    OutputStream outstream = null;
                    try {
                        outstream = getActivity().getContentResolver().openOutputStream(uri);
                        // JPEG at quality 100 is written straight into the MediaStore entry. The
                        // stream is closed on both the success path and the error path.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                        outstream.close();
                    } catch (Exception e) {
                        System.err.println(e.toString());
                        try {
                            if (outstream != null) outstream.close();
                        } catch (Exception ignored) {
                        }
                        // Deleting the entry keeps a failed write from leaving an empty image
                        // behind in shared storage.
                        if (uri != null) getActivity().getContentResolver().delete(uri, null, null);
                        return;
                    }
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // The receiving app gets the content URI of the new entry through EXTRA_STREAM
                    // in a chooser titled "Share Image".
                    startActivity(Intent.createChooser(share, "Share Image"));
                } else {
                    // Below Android 6 permissions are granted at install time, so no runtime
                    // request exists and the tap ends here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Read and write are requested together under one code.
                        // onRequestPermissionsResult looks only at the first result, which is the
                        // read permission.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_READ_PERMISSION_REQUEST_CODE);
                    }
                }
            }
        });

        // Setting the first-launch flag to true makes the welcome screens run again before they
        // are opened.
        imageTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutShare.setVisibility(View.GONE);
                btnDate.setVisibility(View.VISIBLE);
                btnGroup.setVisibility(View.VISIBLE);

                PrefManager prefManager = new PrefManager(getActivity());
                prefManager.setFirstTimeLaunch(true);

                Intent intent = new Intent(getActivity(), WelcomeActivityFragmentDailyPerformance.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Toggles the share bar so that it and the date and group buttons are always in opposite
     * visibility. isShown is false when the bar or any ancestor is hidden.
     */
    public void getVisibleData() {
        if (layoutShare.isShown()) {
            layoutShare.setVisibility(View.GONE);
            btnDate.setVisibility(View.VISIBLE);
            btnGroup.setVisibility(View.VISIBLE);

        } else {
            layoutShare.setVisibility(View.VISIBLE);
            btnDate.setVisibility(View.GONE);
            btnGroup.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Any other request code, a denied first result or an empty result (for example, a
        // cancelled request) leads to the settings dialog.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the share steps from the click handler. Here view is the fragment's root
                // view field, not a tapped view.
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(view);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                OutputStream outstream = null;
                try {
                    outstream = getActivity().getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    try {
                        if (outstream != null) outstream.close();
                    } catch (Exception ignored) {
                    }
                    if (uri != null) getActivity().getContentResolver().delete(uri, null, null);
                    return;
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image"));
            } else {
                showSettingsDialog();
            }
        } else {
            showSettingsDialog();
        }
    }

    /**
     * The positive button closes the dialog and opens this app's details page in system settings.
     * Cancel only closes the dialog.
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

    // Navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // Request code 101 differs from mRequestCode, so onActivityResult ignores the return from
        // settings.
        startActivityForResult(intent, 101);
    }

    /**
     * Any status other than 100 or 101 leaves netWorkStatus and the menu icon unchanged.
     */
    public void getConnectionStatus(int status) {
        // 100: network available, 101: network not available
        if (status == 100) {
            netWorkStatus = 100;
            Log.e("TAG","network avaible rrr");
            setActionIcon(true);
        } else if (status == 101) {
            netWorkStatus = 101;
            setActionIcon(false);
        }
    }


    /**
     * Does nothing until mMenu holds a menu. Going online also dismisses any open "Last Updated"
     * tooltip, since it only applies while offline. Exceptions are logged and swallowed.
     */
    private void setActionIcon(boolean status) {
        try {
            if (mMenu != null) {
                MenuItem mn = mMenu.findItem(R.id.wifi);
                if (mMenu != null) {
                    if (status != false) {
                        mn.setIcon(R.drawable.ic_wifi_available);
                        if (mTooltip != null) {
                            mTooltip.dismiss();
                        }
                    } else {
                        mn.setIcon(R.drawable.ic_wifi_not_available);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the wifi item while offline (101). The first tap builds a tooltip with the last
     * daily update time, provided sessionManagerTooltips is set. Later taps dismiss a showing
     * tooltip or build a new one. The super result is returned, so the host's handling still runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.wifi) {
            if (netWorkStatus == 101) {
                if (mTooltip == null) {
                    if (sessionManagerTooltips != null) {
                        ActionMenuItemView wifi = (ActionMenuItemView) getActivity().findViewById(R.id.wifi);
                        mTooltip = new Tooltip.Builder(wifi, R.style.Tooltip).setDismissOnClick(true).setGravity(Gravity.BOTTOM)
                                .setText("Last Updated - " + sessionManagerTooltips.lastDailyPerformanceStatus())
                                .show();

                    }
                } else {

                    if (mTooltip.isShowing()) {
                        mTooltip.dismiss();
                    } else {
                        ActionMenuItemView wifi = (ActionMenuItemView) getActivity().findViewById(R.id.wifi);
                        mTooltip = new Tooltip.Builder(wifi, R.style.Tooltip).setDismissOnClick(true).setGravity(Gravity.BOTTOM)
                                .setText("Last Updated - " + sessionManagerTooltips.lastDailyPerformanceStatus())
                                .show();
                    }

                }
            }

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Enlarges the whole string 1.7 times, so the vehicle total stands out in the chart centre. A
     * null input returns null.
     */
    private SpannableString generateCenterSpannableText(String pieChartActiveColor) {
        SpannableString s = null;
        if (pieChartActiveColor != null) {
            try {
                s = new SpannableString(pieChartActiveColor);
                s.setSpan(new RelativeSizeSpan(1.7f), 0, pieChartActiveColor.length(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Makes one entry per value for the first count values, with x index i. setDataToList always
     * passes 3, so the slices are active, stopped and offline in that order, each matched to its
     * colour. A fourth colour is appended but has no slice.
     */
    private void setData(int count, ArrayList<Float> countPieChart) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {
            yVals1.add(new Entry(countPieChart.get(i), i));
        }
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<Integer>();

        HashMap<String, String> movingStatus = tracerDatabase.getMovingStatus();
        HashMap<String, String> stoppedStatus = tracerDatabase.getStoppedStatus();
        HashMap<String, String> offlineStatus = tracerDatabase.getOfflineStatus();

        int[] MY_COLORS = null, MY_COLORS_STOPPED = null, MY_COLOURS_OFFLINE = null;
        // Uses the same all-three-maps rule as onCreateView. The default branch also recolours the
        // date and group buttons, because onCreateView only does that in the database branch.
        if (movingStatus != null && !movingStatus.isEmpty() && stoppedStatus != null && !stoppedStatus.isEmpty() && offlineStatus != null && !offlineStatus.isEmpty()) {

            MY_COLORS = new int[]{Color.rgb(Integer.parseInt(movingStatus.get("tplRed")), Integer.parseInt(movingStatus.get("tplGreen")), Integer.parseInt(movingStatus.get("tplBlue")))};
            MY_COLORS_STOPPED = new int[]{Color.rgb(Integer.parseInt(stoppedStatus.get("tplRed")), Integer.parseInt(stoppedStatus.get("tplGreen")), Integer.parseInt(stoppedStatus.get("tplBlue")))};
            MY_COLOURS_OFFLINE = new int[]{Color.rgb(Integer.parseInt(offlineStatus.get("tplRed")), Integer.parseInt(offlineStatus.get("tplGreen")), Integer.parseInt(offlineStatus.get("tplBlue")))};
        }else{
            MY_COLORS = new int[]{Color.parseColor("#68c521")};
            MY_COLORS_STOPPED = new int[]{Color.parseColor("#078dfc")};
            btnDate.setTextColor(Color.parseColor("#078dfc"));
            btnGroup.setTextColor(Color.parseColor("#078dfc"));
            MY_COLOURS_OFFLINE = new int[]{Color.parseColor("#a9a9a9")};
        }
        for (int c : MY_COLORS)
            colors.add(c);
        for (int c : MY_COLORS_STOPPED)
            colors.add(c);

        for (int c : MY_COLOURS_OFFLINE)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        ArrayList<String> xVals = new ArrayList<String>();
        // Four empty x labels are made for three entries, so no slice shows a label.
        for (int z = 0; z < 4; z++) {
            xVals.add("");
        }

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(25f);
        // Slice values are not drawn, so the percent formatter, text size and colour only matter
        // if drawing is turned on.
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);

        pieChart.setData(data);
        // Clears any leftover highlight so the new data is drawn without a shifted slice.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }


    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onResume() {
        cd.isConnectingToInternet();
        // Each receiver registered here is unregistered in onPause. Keeping the two lists paired
        // matters, because unregistering a receiver that is not registered throws
        // IllegalArgumentException. RECEIVER_NOT_EXPORTED keeps other apps from delivering these
        // actions.
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverHideShare, new IntentFilter("HIDE_SHARE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadCasteError, new IntentFilter("ERROR_DATA"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastOverlAllPerformance, new IntentFilter("DAILY_PERFORM"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), brodcasteShareLayout, new IntentFilter("SHARE_DATA"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), brodcastEmptyData, new IntentFilter("EMPTY_SUMMERY"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Both branches run the same call, because addAppDataInsideDatabase checks connectivity
        // itself before any request.
        if (cd.isConnectingToInternet())
        {
            Log.e("TAG","onresume net available");
            addAppDataInsideDatabase(Singleton.getInstance().getHashMapDataOverAllPerformance());

        }
        else
        {

            addAppDataInsideDatabase(Singleton.getInstance().getHashMapDataOverAllPerformance());
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(broadcastReceiverHideShare);
        getActivity().unregisterReceiver(broadcastOverlAllPerformance);
        getActivity().unregisterReceiver(broadCasteError);
        getActivity().unregisterReceiver(brodcasteShareLayout);
        getActivity().unregisterReceiver(brodcastEmptyData);

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (instanceOfOverAllPerformance == this) {
            instanceOfOverAllPerformance = null;
        }
        if (instanceOfOverallPerfromance == this) {
            instanceOfOverallPerfromance = null;
        }
    }

    /**
     * An "ERROR_DATA" broadcast only hides the progress bar and leaves the shown figures as they
     * were.
     */
    BroadcastReceiver broadCasteError = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressDaily.setVisibility(View.GONE);
        }
    };

    /**
     * The "hashOverAllPerformance" extra is stored in the Singleton first, so onResume and the
     * date picker later see the same map, and then it is rendered. The progress bar becomes
     * INVISIBLE here, which keeps its layout space, unlike GONE elsewhere. A failed cast is caught
     * and logged.
     */
    BroadcastReceiver broadcastOverlAllPerformance = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                progressDaily.setVisibility(View.INVISIBLE);
                HashMap<String, String> hashOverAllPerformance = new HashMap<>();
                hashOverAllPerformance = (HashMap<String, String>) intent.getSerializableExtra("hashOverAllPerformance");
                if (hashOverAllPerformance != null) {
                    Singleton.getInstance().setHashMapDataOverAllPerformance(hashOverAllPerformance);
                    getRecycleViewData(hashOverAllPerformance);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Asks for one range with the given start and end. Unlike getOverAllPerformance, it does not
     * show the progress bar.
     */
    public void getOverAllFromJson(String strtDate,String endDate)
    {
        tracerRequestListener.overAllPerformance(getActivity(),strtDate,endDate);
    }
    /**
     * A null or empty map is ignored and leaves the screen unchanged. Otherwise
     * tracerRequestListener converts the map to models and setDataToList renders them.
     */
    public void getRecycleViewData(HashMap<String, String> listOverAllPerformance)
    {
        if (listOverAllPerformance != null && listOverAllPerformance.size() > 0) {
            listmodelJsonPerformance=new ArrayList<>();
            listmodelJsonPerformance = tracerRequestListener.getOverAllPerormanceJson(listOverAllPerformance);
            setDataToList(listmodelJsonPerformance);
        }
    }

    /**
     * With a non-empty map, the map is shown at once and then judged for staleness, and a refresh
     * is requested when online. With no map, the stored database rows are rendered, or, if there
     * are none, a request for strGlobalDate is sent together with a status-colour request.
     */
    public void addAppDataInsideDatabase(HashMap<String,String> hashmapTracer)
    {
        if (hashmapTracer != null && !hashmapTracer.isEmpty()) {
            Date date=null;
            try {
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                // The stored day is read as dd-MM-yyyy and shown on btnDate as "MMM dd,yyyy". date
                // is reused at the end for the status-colour check.
                date = format.parse(hashmapTracer.get("tpldDate"));
                format.applyPattern("MMM dd,yyyy");
                btnDate.setText(format.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                SimpleDateFormat formatTimecompare;
                Date tempTime = new Date();
                Date currentTime = null, fixed = null;
                // Formatting and re-parsing now with this minute-precision pattern drops seconds
                // and milliseconds, so the age below is counted between two whole-minute times.
                formatTimecompare = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
                long diffMinutes ;
                try {
                    currentTime = formatTimecompare.parse(formatTimecompare.format(tempTime));
                            String getTimeStampAdd = hashmapTracer.get("hashmapTimeStamp");

                    // Only a timestamp carrying an AM/PM marker is parsed. Any other value is
                    // replaced by a time already past the refresh limit.
                    if(getTimeStampAdd.contains("a.m.") || getTimeStampAdd.contains("AM") || getTimeStampAdd.contains("p.m.") || getTimeStampAdd.contains("PM"))
                    {

                        fixed = formatTimecompare.parse(hashmapTracer.get("hashmapTimeStamp"));
                    }else
                    {
                        // no usable stored time: treat the data as 16 minutes old
                        diffMinutes = currentTime.getTime() - 16 * 60000 ;
                        Log.e("Today","today save time else==current time=="+currentTime.getTime()+"diffminutes=="+diffMinutes);
                        fixed = formatTimecompare.parse(formatTimecompare.format(new Date(diffMinutes)));
                        Log.e("Today","today save time else=="+formatTimecompare.format(new Date(diffMinutes)));
                    }
                    Log.e("Hashmaptimestamp today",hashmapTracer.get("hashmapTimeStamp"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (fixed != null) {

                    Log.e("resh save Time :", String.valueOf(fixed.getTime()));
                    Log.e("resh Current Time :", String.valueOf(currentTime.getTime()));

                    // Age in whole minutes. For example, a save at 10:00 AM read at 10:20 AM gives
                    // 1,200,000 ms / 60000 = 20, which is over 15, so today's data is requested
                    // when online. A read at 10:10 AM gives 10, and no request is made.
                    long diffvalue = (currentTime.getTime() - fixed.getTime()) / 60000;

                    Log.e("diffMinutes", String.valueOf(diffvalue));

                    String datecurrent,datesave;
                    SimpleDateFormat compareDate;
                    compareDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    // Only the calendar day of the two times is compared, so the 15-minute rule
                    // applies within the same day and any day change forces a refresh.
                    datecurrent = compareDate.format(new Date(currentTime.getTime()));
                    datesave = compareDate.format(new Date(fixed.getTime()));
                    Log.e("TAG","datecurrent=="+datecurrent);
                    Log.e("TAG","datesave=="+datesave);
                    Log.e("TAG","strglobalDAte==="+strGlobalDate);
                    // The cached figures are rendered before any refresh, so they stay on screen
                    // while a request runs. The reply then replaces them through the
                    // "DAILY_PERFORM" receiver.
                    updateUi(hashmapTracer);
                    if (datecurrent.equalsIgnoreCase(datesave)) {

                        SimpleDateFormat sdfTime = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        Log.e("TAG","resh datecurrent same as save date");
                        if (diffvalue > 15) {
                            if (cd.isConnectingToInternet())
                            {
                                Log.i("TAG","resh flagcompare==0");
                                // The refresh is always for today, so any day chosen earlier in
                                // the picker is replaced on screen and in strGlobalDate.
                                strGlobalDate = sdfTime.format(new Date());
                                sdfTime.applyPattern("MMM dd,yyyy");
                                btnDate.setText(sdfTime.format(new Date()));
                                sendRequestToServer(strGlobalDate);
                            }

                        }

                    } else {
                        // On a day change, the screen and strGlobalDate move to today even when
                        // offline. The request itself is only sent when online.
                        Date myDate = new Date();
                        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        strGlobalDate = today = sdf.format(myDate);

                        SimpleDateFormat sdfTime = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        sdfTime.applyPattern("MMM dd,yyyy");
                        btnDate.setText(sdfTime.format(myDate));
                        if (cd.isConnectingToInternet())
                        {
                            Log.i("TAG","resh flagcompare==1  else part");
                            sendRequestToServer(strGlobalDate);
                        }
                    }

                    // d1 is the stored tpldDate and d2 is today at midnight, obtained by
                    // re-parsing the day-only format. Data from an earlier day triggers a fresh
                    // status-colour request.
                    SimpleDateFormat sdformat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Date d1 = date;
                    Date d2 = sdformat.parse(sdformat.format(tempTime));
                    if(d1.compareTo(d2)<0){
                        requestVehicleStatusColor();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else
        {
            // With no cached map, the database rows are used.
            List<ModelOverAllPerformance> listOverAllPerformance=null;
            listOverAllPerformance=tracerDatabase.getOverAllPerformance();
            if (listOverAllPerformance.size()<=0 ) {
                Date date=null;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    date = format.parse(strGlobalDate);
                    format.applyPattern("MMM dd,yyyy");
                    btnDate.setText(format.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                    // The progress bar is shown only when a request will actually go out.
                    // sendRequestToServer is still called when offline and then shows its "Network
                    // not available" toast.
                    if (cd.isConnectingToInternet()){
                        progressDaily.setVisibility(View.VISIBLE);
                    }else{
                        progressDaily.setVisibility(View.GONE);
                    }


                Log.i("TAG","resh listOverAllPerformance.size() <= 0");
                sendRequestToServer(strGlobalDate);
                // The first data of a session brings the vehicle status colours too.
                requestVehicleStatusColor();

            }else{
                Log.e("TAG","check data of today");
                // Every row writes into the same keys of one map, and updateUi runs inside the
                // loop. With several rows, each is rendered in turn, and the last row ends up on
                // screen and in the Singleton.
                hashmapTracer = new HashMap<>();
                for (int i=0;i<listOverAllPerformance.size();i++)
                {
                    ModelOverAllPerformance model=listOverAllPerformance.get(i);
                    hashmapTracer.put("tplactiveVehicleNo",model.getActiveVehicleNo());
                    hashmapTracer.put("tplavgDistPerVehicle",model.getAvgDistPerVehicle());
                    hashmapTracer.put("tplavgDistPerVehicleDay",model.getAvgDistPerVehicleDay());
                    hashmapTracer.put("tplFuelConsumption",model.getFuelConsumption());
                    hashmapTracer.put("tplFuelConsumptionPerVehicle",model.getTotalFuelConsumptionPerVehicle());
                    hashmapTracer.put("tplFuelConsumptionPerVehiclePerDay",model.getTotalFuelConsumptionPerVehiclePerDay());
                    hashmapTracer.put("tplTotalDistanceTravelled",model.getTotalDistanceTravelled());
                    hashmapTracer.put("tplTotalVehicleNo",model.getTotalVehicle());
                    hashmapTracer.put("tplWorkingTime",model.getWorkingTime());
                    hashmapTracer.put("tplWorkingTimePerVehicle",model.getWorkingTimePerVehicle());
                    hashmapTracer.put("tplWorkingTimePerVehicleDay",model.getWorkingTimePerVehiclePerDay());
                    hashmapTracer.put("tplfrmDate",model.getFromDate());
                    hashmapTracer.put("tpltoDate",model.getToDate());
                    hashmapTracer.put("tplGroupName",model.getGroupName());
                    hashmapTracer.put("tplStopVehicleCount",model.getTotalStopVehicle());
                    hashmapTracer.put("tplOfflineVehicleCount",model.getTotalOfflineVehicle());
                    hashmapTracer.put("tplTotalViolationCount",model.getTotalViolation());
                    hashmapTracer.put("tplAvgViolationCount",model.getAvgViolation());
                    hashmapTracer.put("tpldDate",model.getDate());
                    hashmapTracer.put("hashmapTimeStamp",model.getTimestamp());
                    try{
                        SimpleDateFormat sdf =
                                new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        Date strDate = sdf.parse(sdf.format(new Date()));
                        // A row whose fromDate is before today triggers a status-colour request,
                        // so several old rows can send several requests.
                        if (sdf.parse(model.getFromDate()).compareTo(strDate) < 0)
                        {
                            requestVehicleStatusColor();
                        }

                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    updateUi(hashmapTracer);
                }

            }

        }

    }


    /**
     * An "EMPTY_SUMMERY" broadcast stops the progress bar and tells the user that no vehicle data
     * came back.
     */
    BroadcastReceiver brodcastEmptyData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressDaily.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Vehicle Not Available", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * A "SHARE_DATA" broadcast flips the share bar through getVisibleData.
     */
    BroadcastReceiver brodcasteShareLayout = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getVisibleData();
        }
    };

    /**
     * A "HIDE_SHARE" broadcast only closes the share bar, so a repeated broadcast has no further
     * effect.
     */
    BroadcastReceiver broadcastReceiverHideShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (layoutShare.isShown()) {
                layoutShare.setVisibility(View.GONE);
                btnDate.setVisibility(View.VISIBLE);
                btnGroup.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Replaces all helper fields with new instances on each call, builds the status-colour request
     * body, and reads the saved login response for its "token". The request is sent only when
     * online. Handling of the reply lives in TracerRequestListener.
     */
    public void requestVehicleStatusColor()
    {

        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        tracerRequestListener = new TracerRequestListener();
        tracerDatabaseOperations = new TracerDatabaseOperations();

        /* Create json object from request creator class. */
        jsonForRequest.makeStatusColorJson();

        //Connect to server

        HashMap<String,String> hashMapLoginDetails = tracerDatabaseOperations.getResponse(getActivity());
        if (cd.isConnectingToInternet())
        {
            tracerRequestListener.vehicleStatusColor(getActivity(),hashMapLoginDetails.get("token"));


        }

    }

    /**
     * The map goes into the Singleton before rendering, so the cache always matches what was last
     * shown. A null map is ignored.
     */
    public void updateUi(HashMap<String,String> hashmapTracer)
    {
        if (hashmapTracer != null) {
            try {
                Singleton.getInstance().setHashMapDataOverAllPerformance(hashmapTracer);
                getRecycleViewData(hashmapTracer);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * The same day is sent as start and end. When offline, a toast replaces the request and the
     * screen is left unchanged.
     */
    public void sendRequestToServer(String strDate)
    {
        try {

            /* Connect to server. */

            if (cd.isConnectingToInternet()) {
                getOverAllFromJson(strDate,strDate);

            } else {
                ToastMessages.showMessage(getActivity(), "Network not available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each model, the date button, the three counters and the text metrics are set, and three
     * pie values are appended. An empty list leaves the screen unchanged.
     */
    public void setDataToList(List<ModelOverAllPerformance> listmodel) {
        try {
            if (!listmodel.isEmpty()) {
                labelPieChart = new ArrayList<>();
                countPieChart = new ArrayList<>();

                for (int i = 0; i < listmodel.size(); i++) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        Date date = format.parse(listmodel.get(i).getDate());
                        format.applyPattern("MMM dd,yyyy");
                        btnDate.setText(format.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A null or empty count is shown as "0", and the same default feeds the pie
                    // value below.
                    if (listmodel.get(i).getActiveVehicleNo() != null) {
                        if (listmodel.get(i).getActiveVehicleNo().length() > 0) {
                            textActiveVehicleCount.setText(listmodel.get(i).getActiveVehicleNo());
                        } else {
                            textActiveVehicleCount.setText("0");
                        }
                    } else {
                        textActiveVehicleCount.setText("0");
                    }
                    if (listmodel.get(i).getTotalStopVehicle() != null) {
                        if (listmodel.get(i).getTotalStopVehicle().length() > 0) {
                            textStoppedVehicleCount.setText(listmodel.get(i).getTotalStopVehicle());
                        } else {
                            textStoppedVehicleCount.setText("0");
                        }
                    } else {
                        textStoppedVehicleCount.setText("0");
                    }
                    if (listmodel.get(i).getTotalOfflineVehicle() != null) {
                        if (listmodel.get(i).getTotalOfflineVehicle().length() > 0) {
                            textOfflineVehicleCount.setText(listmodel.get(i).getTotalOfflineVehicle());
                        } else {
                            textOfflineVehicleCount.setText("0");
                        }
                    } else {
                        textOfflineVehicleCount.setText("0");
                    }

                    // Each total gets a trailing "-", and its per-vehicle figure sits in brackets
                    // in a separate view. For example, distance "120" with average "40" shows as
                    // "120-" and "(40)".
                    textViolationCount.setText(listmodel.get(i).getTotalViolation() + "-");
                    textViolationCountPer.setText("(" + listmodel.get(i).getAvgViolation() + ")");
                    textDistanceTravelled.setText(listmodel.get(i).getTotalDistanceTravelled() + "-");

                    textDuration.setText(listmodel.get(i).getWorkingTime() + "-");

                    textFuelConsumed.setText(listmodel.get(i).getFuelConsumption() + "-");
                    textDistanceTravelledPer.setText("(" + listmodel.get(i).getAvgDistPerVehicle() + ")");
                    textDurationPer.setText("(" + listmodel.get(i).getWorkingTimePerVehicle() + ")");
                    textFuelConsumedPer.setText("(" + listmodel.get(i).getTotalFuelConsumptionPerVehicle() + ")");

                    // The centre total is active plus stopped plus offline. For example, "12", "5"
                    // and "3" give 20. A count that is not a whole number makes Integer.parseInt
                    // throw, and the outer catch then ends the whole update.
                    int activeVehicle = 0, stoppedVehicle = 0, offlineVehicle = 0;
                    if (listmodel.get(i).getActiveVehicleNo() != null) {
                        if (listmodel.get(i).getActiveVehicleNo().length() > 0) {
                            countPieChart.add(Float.parseFloat(listmodel.get(i).getActiveVehicleNo().trim()));
                            activeVehicle = Integer.parseInt(listmodel.get(i).getActiveVehicleNo().trim());
                        } else
                            countPieChart.add(Float.parseFloat("0"));
                    } else
                        countPieChart.add(Float.parseFloat("0"));

                    if (listmodel.get(i).getTotalStopVehicle() != null) {
                        if (listmodel.get(i).getTotalStopVehicle().length() > 0) {
                            countPieChart.add(Float.parseFloat(listmodel.get(i).getTotalStopVehicle().trim()));
                            stoppedVehicle = Integer.parseInt(listmodel.get(i).getTotalStopVehicle().trim());
                        } else
                            countPieChart.add(Float.parseFloat("0"));
                    } else
                        countPieChart.add(Float.parseFloat("0"));

                    if (listmodel.get(i).getTotalOfflineVehicle() != null) {
                        if (listmodel.get(i).getTotalOfflineVehicle().length() > 0) {
                            countPieChart.add(Float.parseFloat(listmodel.get(i).getTotalOfflineVehicle().trim()));
                            offlineVehicle = Integer.parseInt(listmodel.get(i).getTotalOfflineVehicle().trim());
                        } else
                            countPieChart.add(Float.parseFloat("0"));
                    } else
                        countPieChart.add(Float.parseFloat("0"));
                    int totalVehicle = activeVehicle + stoppedVehicle + offlineVehicle;
                    pieChart.setCenterText(generateCenterSpannableText(String.valueOf(totalVehicle)));
                    pieChart.setCenterTextTypeface(fontMedium);
                    pieChart.setCenterTextColor(Color.parseColor("#4d4d4d"));
                    try {
                        // setData reads only the first three values of countPieChart.
                        setData(3, countPieChart);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Reads the size bits of screenLayout. The value 4 equals SCREENLAYOUT_SIZE_XLARGE, so both
     * large and extra-large screens count as tablets.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    /**
     * Request code for the date picker. It differs from the 101 used for the settings screen, so
     * the two results cannot be confused.
     */
    private int mRequestCode = 100;

    @Override
    public void onClick(View view) {
        // The picker starts from the cached map's tpldDate when one exists, otherwise from
        // strGlobalDate, passed as "FROM" in dd-MM-yyyy form. The slide-up transition plays as it
        // opens.
        if (view == btnDate) {
            Intent in = new Intent(getActivity(), UtilsDateSelector.class);
            if (Singleton.getInstance().getHashMapDataOverAllPerformance() != null && !Singleton.getInstance().getHashMapDataOverAllPerformance().isEmpty()) {
                in.putExtra("FROM", (String) Singleton.getInstance().getHashMapDataOverAllPerformance().get("tpldDate"));
            } else {
                in.putExtra("FROM", strGlobalDate);
            }
            startActivityForResult(in, mRequestCode);
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
        }
    }

    /**
     * The picked "FROM" day is normalised by parsing and reformatting. If parsing fails,
     * strGlobalDate keeps its old value and that day is fetched again. When offline, strGlobalDate
     * changes but nothing is fetched and btnDate keeps its old text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == mRequestCode) {
                if (resultCode == getActivity().RESULT_OK) {


                    try {
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                        Date date = format.parse(data.getStringExtra("FROM"));
                        strGlobalDate = format.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    if (cd.isConnectingToInternet()) {
                        getOverAllPerformance(strGlobalDate,strGlobalDate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The progress bar shown here is hidden again by the "DAILY_PERFORM", "ERROR_DATA" or
     * "EMPTY_SUMMERY" receivers.
     */
    public void getOverAllPerformance(String strtDate,String endDate)
    {
        progressDaily.setVisibility(View.VISIBLE);
        tracerRequestListener.overAllPerformance(getActivity(),strtDate,endDate);
    }

}
