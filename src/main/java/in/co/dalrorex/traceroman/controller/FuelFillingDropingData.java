/*
 * Loads the fuel filling and dropping events of one vehicle for a date range, shows them in a
 * list, and lets the user narrow the list by event type with three radio buttons. The vehicle id
 * and the two dates come from the launching intent. The dates are reformatted and sent through the
 * request helpers, and the callback parses the reply into ModelFillingDropping objects. The full
 * parsed list is kept in fillingDropping, and every filter copies matching entries from it into a
 * new list and builds a new adapter. Tapping the toolbar toggles a share panel that can start a
 * tour screen or share a JPEG screenshot, asking for storage permission when needed.
 */
package in.co.dalrorex.traceroman.controller;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.traceroman.Adapter.AdapterFuelFillingDroppingData;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityFuelDropping;
import in.co.dalrorex.traceroman.app.VolleyCallback;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelFillingDropping;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves the three radio buttons, the toolbar, and the tour and share buttons,
 * telling them apart by comparing view references.
 */
public class FuelFillingDropingData extends AppCompatActivity implements View.OnClickListener {
    TextView textViewNoData;
    ProgressBar progressBar;
    private RadioButton radioToday, radioYesterday, radioWeek;
    /**
     * Marks the selected button for radioWeek and radioToday clicks and colours the text of
     * unselected buttons; radioYesterday and the first selection use colorAccent instead.
     */
    int colorRed = Color.parseColor("#D01526");

    // Recycler view settings
    RecyclerView rv_summery;

    /**
     * Filled from the local database on each request; only its "token" entry is read here, and it
     * is passed to the server call.
     */
    HashMap<String, String> hashMapLoginDetails;

    /**
     * Holds the complete list from the last parse that produced at least one row, and is null
     * until then. The filters only read it and never modify it.
     */
    ArrayList<ModelFillingDropping> fillingDropping;

    // Database Object
    TracerDatabaseOperations tracerDatabaseOperations;
    TracerDatabase tracerDatabase;
    ConnectionDetector cd;

    // Radio Group
    RadioGroup radioGroupSort;

    // Classes Object
    TracerRequestCreator jsonForRequest;
    TracerRequestManager jsonResponse;
    TracerResponseParser parseJson;


    // Vehicle Id
    String vehId;
    // From Date
    String fromDate;
    // To Date
    String toDate;
    // String Create information Json
    String strCreateInformationJson, strFromDate, strToDate;

    Toolbar toolbar;
    ImageView btnTour, btnShare;
    LinearLayout linearLayout;

    Bitmap bitmap;
    /**
     * Sent with the storage permission request and checked again in onRequestPermissionsResult.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;

    /**
     * The home-as-up arrow enabled in onCreate arrives here as android.R.id.home and is treated
     * like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_filling_droping_data);

        toolbar = findViewById(R.id.toolbar_map_layers);
        toolbar.setSubtitle(getResources().getString(R.string.txt_tap_here));
        setSupportActionBar(toolbar);
        // The action bar can only be fetched after setSupportActionBar has installed the toolbar,
        // so this order matters.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_fuel_filling_dropping));

        tracerDatabase = new TracerDatabase(FuelFillingDropingData.this);

        textViewNoData = findViewById(R.id.textNoData);
        textViewNoData.setVisibility(View.GONE);

        cd = new ConnectionDetector(this);
        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        tracerDatabaseOperations = new TracerDatabaseOperations();
        radioToday = (RadioButton) findViewById(R.id.radioToday);
        radioYesterday = (RadioButton) findViewById(R.id.radioYesterDay);
        radioWeek = (RadioButton) findViewById(R.id.radioWeek);

        // Recycler view
        rv_summery = (RecyclerView) findViewById(R.id.recyclerview);

        // Radio Group
        radioGroupSort = (RadioGroup) findViewById(R.id.radiogroup_sort);
        // Today Radio Button
        radioToday.setTextColor(Color.WHITE);
        // radioToday starts highlighted because the first list shown after loading is the
        // unfiltered one, which is what a radioToday click also shows.
        radioToday.setBackgroundColor(ContextCompat.getColor(FuelFillingDropingData.this, R.color.colorAccent));
        // Top Radio Group
        radioGroupSort.setBackgroundResource(R.drawable.round_border);

        radioToday.setOnClickListener(this);
        radioYesterday.setOnClickListener(this);
        radioWeek.setOnClickListener(this);

        // Get Vehicle Id
        vehId = getIntent().getStringExtra("VEH_ID");

        // Get from date
        fromDate = getIntent().getStringExtra("FROM_DATE");

        // Get to date
        toDate = getIntent().getStringExtra("TO_DATE");

        // The extras are expected in "MMM dd,yyyy" with US month names. For example, "Mar 07,"
        // plus a four-digit year becomes "07-03-" plus the same year, which is the form used in
        // the request and passed to the adapter.
        try {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
            Date startDate = sourceFormat.parse(fromDate);
            Date endDate = sourceFormat.parse(toDate);
            // The same formatter is reused with a new pattern, so the Locale.US setting also
            // applies to the output.
            sourceFormat.applyPattern("dd-MM-yyyy");
            strFromDate = sourceFormat.format(startDate);
            strToDate = sourceFormat.format(endDate);


            Log.e("F:", "" + startDate);
            Log.e("T:", "" + endDate);
        } catch (ParseException e) {
            // If parsing fails, the string that was not set stays null, and the request below is
            // still sent with that value.
            e.printStackTrace();
        }


        // A request is only made when the connection check passes. The progress bar stays visible
        // until the success callback hides it.
        if (cd.isConnectingToInternet()) {
            progressBar.setVisibility(View.VISIBLE);
            // Request To Server
            sendRequestToServer(vehId, strFromDate, strToDate);

        } else {
            progressBar.setVisibility(View.GONE);
            ToastMessages.showMessage(FuelFillingDropingData.this, "Network not available");
        }

        // Share config

        linearLayout = (LinearLayout) findViewById(R.id.share_layout_veh_trip);
        // The share panel starts hidden and is toggled by the toolbar. Because it has its own
        // click listener it is clickable, so taps on its empty area are consumed by the panel and
        // do not reach the views under it.
        linearLayout.setVisibility(View.GONE);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });

        btnTour = (ImageView) findViewById(R.id.btnTourTrip);
        btnShare = (ImageView) findViewById(R.id.btnShareTrip);

        // The toolbar subtitle set above invites this tap, which shows or hides the share panel.
        toolbar.setOnClickListener(this);

        btnTour.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    /* Method For Network Connection */
    public void sendRequestToServer(String vehId, String fromDate, String toDate) {
        // New helper objects are created on every call, so each request starts with fresh
        // instances.
        jsonForRequest = new TracerRequestCreator(); // initialising for json request;
        jsonResponse = new TracerRequestManager(); // initialising for json response;
        parseJson = new TracerResponseParser(); // initialising for json parse;
        try {
            progressBar.setVisibility(View.VISIBLE);
            textViewNoData.setVisibility(View.GONE);

            // Get Login details
            hashMapLoginDetails = tracerDatabaseOperations.getResponse(FuelFillingDropingData.this);

            // Create Json For Summery To Server
            strCreateInformationJson = jsonForRequest.makeFuelDroppingData(vehId, fromDate, toDate);
            // Call Fuel Drop Json
            jsonResponse.getEventReport(FuelFillingDropingData.this, strCreateInformationJson, hashMapLoginDetails.get("token"), "F_REC", new VolleyCallback() {
                // Runs with the raw reply string. It hides the progress bar first and then hands
                // the text to the parser, which fills the list.
                @Override
                public void onSuccessResponse(String result) {
                    // Stop Progress Bar
                    progressBar.setVisibility(View.GONE);
                    // Parse the response
                    FuelFillingDropingJsonParse(result);

                }
            });
        } catch (Exception e) {
            // Any failure while building or sending the request is only printed; the progress bar
            // shown above stays as it is.
            e.printStackTrace();
        }
    }

    /**
     * Expects an object whose "p" member holds "fuel_unit" and an "arr_data" array. Each array
     * entry supplies loc, event_type, veh_id, sfl, efl, fl_drp_val, sdt, edt and dur, and the one
     * fuel_unit value is copied into every model.
     */
    public void FuelFillingDropingJsonParse(String jsonString) {
        ArrayList<ModelFillingDropping> arrayList = new ArrayList<>();
        JSONObject jsonObject, jSONObject;
        ModelFillingDropping model;
        JSONArray jsonArray;
        try {
            jSONObject = new JSONObject(jsonString);
            jsonObject = jSONObject.getJSONObject("p");
            String strfuel_unit = jsonObject.getString("fuel_unit");
            jsonArray = jsonObject.getJSONArray("arr_data");
            // Any missing key or wrong type throws out of the loop. Entries already added are
            // kept, so a reply that fails at its third entry still shows the first two.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObect = (JSONObject) jsonArray.get(i);
                model = new ModelFillingDropping();
                model.setLocation(jsonObect.getString("loc"));
                model.setEventType(jsonObect.getString("event_type"));
                model.setVehId(jsonObect.getString("veh_id"));
                model.setFuelStart(jsonObect.getString("sfl"));
                model.setFuelEnd(jsonObect.getString("efl"));
                model.setFuleDiff(jsonObect.getString("fl_drp_val"));
                model.setStartDate(jsonObect.getString("sdt"));
                model.setEndDate(jsonObect.getString("edt"));
                model.setDateDiff(jsonObect.getString("dur"));
                model.setFuelUnit(strfuel_unit);

                arrayList.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When nothing was parsed, neither the list nor fillingDropping changes, and the no-data
        // text is not shown, so any earlier rows stay on screen.
        if (!arrayList.isEmpty()) {

            setDataToUi(arrayList);
            // The list is stored only after a non-empty parse. This stored list is the source
            // every later filter works from.
            fillingDropping = arrayList;
        }
    }

    /*Method for  fill data to summery list*/
    public void setDataToUi(ArrayList<ModelFillingDropping> arrayList1) {

        // A new adapter and layout manager are built on every call. The adapter also receives the
        // reformatted dates, which are null if date parsing failed.
        AdapterFuelFillingDroppingData adapterFuelFillingDroppingData = new AdapterFuelFillingDroppingData(FuelFillingDropingData.this, arrayList1, strFromDate, strToDate);
        //  create liner manager for recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // set layout manager to recycler view
        rv_summery.setLayoutManager(linearLayoutManager);
        // set has fixed size
        rv_summery.setHasFixedSize(true);
        // set the adapter
        rv_summery.setAdapter(adapterFuelFillingDroppingData);
    }

    /**
     * Restores the unfiltered view by copying every stored entry, field by field, into new model
     * objects. If nothing has been loaded yet, the method returns without touching the screen.
     */
    public void filterDataAll() {

        ArrayList<ModelFillingDropping> fuelDroppingModels = new ArrayList<>();
        if (fillingDropping != null && !fillingDropping.isEmpty()) {
            for (int i = 0; i < fillingDropping.size(); i++) {
                ModelFillingDropping dropping = fillingDropping.get(i);
                ModelFillingDropping model = new ModelFillingDropping();

                model.setEventType(dropping.getEventType());
                model.setVehId(dropping.getVehId());
                model.setFuelStart(dropping.getFuelStart());
                model.setFuelEnd(dropping.getFuelEnd());
                model.setFuleDiff(dropping.getFuleDiff());
                model.setLocation(dropping.getLocation());
                model.setStartDate(dropping.getStartDate());
                model.setEndDate(dropping.getEndDate());
                model.setDateDiff(dropping.getDateDiff());
                model.setFuelUnit(dropping.getFuelUnit());
                fuelDroppingModels.add(model);
            }
            if (!fuelDroppingModels.isEmpty()) {
                rv_summery.setVisibility(View.VISIBLE);
                textViewNoData.setVisibility(View.GONE);
                setDataToUi(fuelDroppingModels);
            } else {
                rv_summery.setVisibility(View.GONE);
                textViewNoData.setVisibility(View.VISIBLE);
                textViewNoData.setText("Both filling and dropping not found");
            }
        }
    }

    /**
     * Keeps only the entries whose event type string equals eventType exactly and shows them. If
     * none match, the list is hidden and text is shown instead. For example, with stored types
     * "1", "2", "1" and eventType "2", one row is shown; with "3", the message is shown. Nothing
     * happens before the first successful load.
     */
    public void filterData(String eventType, String text) {
        ArrayList<ModelFillingDropping> fuelDroppingModels = new ArrayList<>();
        if (fillingDropping != null && !fillingDropping.isEmpty()) {
            for (int i = 0; i < fillingDropping.size(); i++) {
                ModelFillingDropping dropping = fillingDropping.get(i);
                // The event type came from getString during parsing, so it is non-null for stored
                // entries.
                if (dropping.getEventType().equals(eventType)) {
                    ModelFillingDropping model = new ModelFillingDropping();
                    model.setEventType(dropping.getEventType());
                    model.setVehId(dropping.getVehId());
                    model.setLocation(dropping.getLocation());
                    model.setFuelStart(dropping.getFuelStart());
                    model.setFuelEnd(dropping.getFuelEnd());
                    model.setFuleDiff(dropping.getFuleDiff());
                    model.setStartDate(dropping.getStartDate());
                    model.setEndDate(dropping.getEndDate());
                    model.setDateDiff(dropping.getDateDiff());
                    model.setFuelUnit(dropping.getFuelUnit());
                    fuelDroppingModels.add(model);
                }
            }
            if (!fuelDroppingModels.isEmpty()) {
                rv_summery.setVisibility(View.VISIBLE);
                textViewNoData.setVisibility(View.GONE);
                setDataToUi(fuelDroppingModels);
            } else {
                rv_summery.setVisibility(View.GONE);
                textViewNoData.setVisibility(View.VISIBLE);
                textViewNoData.setText(text);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // radioWeek is checked in its own if, while radioToday and radioYesterday share an else-if
        // chain. Since v is only one view, at most one branch runs.
        if (v == radioWeek) {
            radioWeek.setTextColor(Color.WHITE);
            radioWeek.setBackgroundColor(colorRed);

            radioGroupSort.setBackgroundResource(R.drawable.round_border);

            radioToday.setTextColor(colorRed);
            radioToday.setBackgroundColor(Color.TRANSPARENT);
            radioToday.setButtonDrawable(R.drawable.round_border);

            radioYesterday.setTextColor(colorRed);
            radioYesterday.setBackgroundColor(Color.TRANSPARENT);
            radioYesterday.setButtonDrawable(R.drawable.round_border);

            // Event type "2" is paired here with the dropping message.
            filterData("2", "No fuel dropping found");
        }

        if (v == radioToday) {
            radioToday.setTextColor(Color.WHITE);
            radioToday.setBackgroundColor(colorRed);
            radioGroupSort.setBackgroundResource(R.drawable.round_border);
            radioYesterday.setTextColor(colorRed);
            radioYesterday.setBackgroundColor(Color.TRANSPARENT);
            radioYesterday.setButtonDrawable(R.drawable.round_border);
            radioWeek.setTextColor(colorRed);
            radioWeek.setBackgroundColor(Color.TRANSPARENT);
            radioWeek.setButtonDrawable(R.drawable.round_border);
            // Shows every event type with no filtering.
            filterDataAll();
        } else if (v == radioYesterday) {
            radioYesterday.setTextColor(Color.WHITE);
            radioYesterday.setBackgroundColor(ContextCompat.getColor(FuelFillingDropingData.this, R.color.colorAccent));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);
            radioToday.setTextColor(colorRed);
            radioToday.setBackgroundColor(Color.TRANSPARENT);
            radioToday.setButtonDrawable(R.drawable.round_border);
            radioWeek.setTextColor(colorRed);
            radioWeek.setBackgroundColor(Color.TRANSPARENT);
            radioWeek.setButtonDrawable(R.drawable.round_border);
            // Event type "1" is paired here with the filling message.
            filterData("1", "No fuel filling found");
        }

        // isShown decides the toggle. It is false while the panel is GONE, so a tap shows it, and
        // the next tap hides it again.
        if (v == toolbar) {
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == btnTour) {
            // The panel is hidden before leaving, so it is closed when the user returns.
            linearLayout.setVisibility(View.GONE);
            // tour
            PrefManager prefManager = new PrefManager(getApplicationContext());
            // Sets the first-launch flag in the shared preferences to true before opening the tour
            // activity.
            prefManager.setFirstTimeLaunch(true);
            Intent intent1 = new Intent(FuelFillingDropingData.this, WelcomeActivityFuelDropping.class);
            startActivity(intent1);
        } else if (v == btnShare) {
            linearLayout.setVisibility(View.GONE);

            // The screenshot is taken from the root view of the tapped button. The panel's
            // visibility was just set to GONE before the capture.
            if (ContextCompat.checkSelfPermission(FuelFillingDropingData.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // write_external_granted
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // Creates a new image entry in shared media storage. The JPEG is written to the
                // returned URI at quality 100, and that URI is shared.
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                OutputStream outstream;
                try {
                    outstream = getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    // If opening or writing the stream fails, the error is printed and no chooser
                    // is shown.
                    return;
                }
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sendIntent, "Share Image"));
            } else {
                // Runtime permission requests exist only from Marshmallow on. On older versions
                // this branch does nothing, and the share tap has no visible effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow+
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_READ_PERMISSION_REQUEST_CODE);

                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. It belongs to READ_EXTERNAL_STORAGE because that
        // permission is listed first in the request. If it is granted, the screenshot and share
        // steps from onClick are repeated, using btnShare to reach the root view.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(btnShare);
            // write_external_granted
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            OutputStream outstream;
            try {
                outstream = getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.close();
            } catch (Exception e) {
                System.err.println(e.toString());
                return;
            }
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sendIntent, "Share Image"));
        } else {
            // A denial, an empty result or any other request code leads to the dialog that points
            // the user to app settings.
            showSettingsDialog();
        }

    }

    // navigating user to app settings
    private void openSettings() {
        // Opens the system details page for this app's own package, where permissions can be
        // granted by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Gives two choices. The positive button closes the dialog and opens settings, and the
     * negative button only closes it.
     */
    public void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FuelFillingDropingData.this);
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
}
