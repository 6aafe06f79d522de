/*
 * Lets the user pick a place through the Places autocomplete screen and lists vehicles with their
 * straight-line distance from it, filtered by vehicle status. onCreate opens the picker at once,
 * and onActivityResult turns its result into a Place. onPlaceSelected passes that place to
 * sendLatlong with the Moving code, which loads group filter settings and vehicle rows and hands
 * them to setUpClusterer to build the list. The chosen place is kept in globbalPlace, so the four
 * status radio buttons can rerun the same path with another status code. The
 * DirectionFinderListener callbacks show and dismiss a progress dialog and collect route
 * distances.
 */
package in.co.dalrorex.traceroman.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import in.co.dalrorex.traceroman.Adapter.AdapterDistanceCalculator;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.common.DirectionFinderListener;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.model.ModelSetting;
import in.co.dalrorex.traceroman.model.ModelVehicle;
import in.co.dalrorex.traceroman.model.Route;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ClosestVehicle extends AppCompatActivity implements DirectionFinderListener, View.OnClickListener, PlaceSelectionListener {
    /**
     * Request code passed to startActivityForResult for the place picker and checked in
     * onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_SELECT_PLACE = 1000;
    /**
     * Set in onCreate and used by onClick to resolve the accent colour.
     */
    Context globalContext;
    ProgressDialog progressDialog;
    private TracerDatabase tracerDatabase;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView textStatus, textPlaceNotSelected;
    private RadioGroup radioGroupSort;
    private RadioButton radioMoving, radioStopped, radioIdle, radioAll;
    /**
     * Coordinates of the place most recently given to sendLatlong.
     */
    private LatLng globalLatLng;


    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    /**
     * Place most recently given to sendLatlong; every radio click reuses it, so a click expects a
     * place to have been chosen first.
     */
    Place globbalPlace;
    /**
     * Holds the status tab row, which is shown once a place has been chosen and hidden on picker
     * cancel or error.
     */
    LinearLayout linearLayout;
    /**
     * Grows by one entry per route in onDirectionFinderSuccess; entries are appended and never
     * cleared in this class.
     */
    ArrayList<String> arrayListGlobalDistance = new ArrayList<>();
    TextView textViewSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closest_vehicle);

        // Places must be initialised before the autocomplete intent is built below, and the check
        // keeps a second onCreate from initialising it again.
        if (!Places.isInitialized()) {
            Places.initialize(ClosestVehicle.this, "YOUR_PLACES_API_KEY");
        }
        linearLayout = findViewById(R.id.tab_layout);
        textPlaceNotSelected = findViewById(R.id.textPlaceNotSelected);
        textPlaceNotSelected.setVisibility(View.GONE);
        textViewSource = findViewById(R.id.textSource);

        toolbar =  findViewById(R.id.toolbar_closest_vehicle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_nearest_vehicle));

        textStatus = findViewById(R.id.textStatus);
        tracerDatabase = new TracerDatabase(this);
        recyclerView = findViewById(R.id.rv);
        // This local layout manager is distinct from the linearLayout field, which it shadows only
        // inside onCreate.
        LinearLayoutManager linearLayout = new LinearLayoutManager(ClosestVehicle.this);
        recyclerView.setLayoutManager(linearLayout);


        try {
            // LAT_LNG must be requested because sendLatlong and setUpClusterer read getLatLng as
            // the distance origin, and ADDRESS feeds the header text.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                    Place.Field.LAT_LNG);
            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields)
                    .build(this);
            // The picker opens straight away, so the list stays empty until onActivityResult
            // delivers a place.
            startActivityForResult(intent, REQUEST_SELECT_PLACE);
        } catch (Exception e) {
            e.printStackTrace();

        }

        globalContext = this;
        radioGroupSort = findViewById(R.id.radiogroup_sort);
        radioMoving = findViewById(R.id.radioToday);
        radioStopped = findViewById(R.id.radioYesterDay);
        radioIdle = findViewById(R.id.radioWeek);
        radioAll = findViewById(R.id.radioMonth);
        // All four buttons route to onClick, which reruns the search with that button's status
        // code.
        radioMoving.setOnClickListener(this);
        radioStopped.setOnClickListener(this);
        radioIdle.setOnClickListener(this);
        radioAll.setOnClickListener(this);
        // Moving starts highlighted because onPlaceSelected loads the Moving list, code "1",
        // first.
        radioMoving.setTextColor(Color.WHITE);
        radioMoving.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
        radioGroupSort.setBackgroundResource(R.drawable.round_border);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_PLACE) {

            // A cancelled picker closes this screen through onBackPressed; the view updates after
            // it set a No location message.
            if (resultCode == RESULT_CANCELED) {
                onBackPressed();
                linearLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                textStatus.setVisibility(View.VISIBLE);
                textStatus.setText("No location selected");
                textStatus.setTextSize(20);
            } else if (resultCode == RESULT_OK) {
                linearLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                textPlaceNotSelected.setVisibility(View.GONE);
                textStatus.setVisibility(View.GONE);
                Place place = Autocomplete.getPlaceFromIntent(data);
                onPlaceSelected(place);

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                textStatus.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                textPlaceNotSelected.setVisibility(View.VISIBLE);
                textPlaceNotSelected.setText("No location selected");
                Status status = PlaceAutocomplete.getStatus(this, data);
                onError(status);

            }
        }

    }

    @Override
    public void onPlaceSelected(@NonNull Place place) {
        linearLayout.setVisibility(View.VISIBLE);

        // Code "1" selects Moving, matching the button highlighted in onCreate.
        sendLatlong(place, "1");
    }

    @Override
    public void onError(@NonNull Status status) {
        // Any autocomplete error leaves the screen; the status itself is not inspected.
        onBackPressed();
    }

    /**
     * Stores the place as the current origin, writes the header, then gathers group filter
     * settings and vehicle rows and passes them to setUpClusterer; sendStatus is "1", "2", "3", or
     * "" for all, as mapped by setTextData.
     */
    public void sendLatlong(Place place, String sendStatus) {
        Place place1 = place;
        globbalPlace = place1;
        String address = String.valueOf(place1.getAddress());
        SpannableString spannableString = new SpannableString("Distance from :" +address);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The bold span covers the first 15 characters, exactly the length of "Distance from :",
        // so only the label is bold and the address stays plain.
        spannableString.setSpan(boldSpan, 0,15, 0);
        textViewSource.setText(spannableString,TextView.BufferType.SPANNABLE);
        globalLatLng = place1.getLatLng();

        // With no groups at all nothing is recomputed; only a toast is shown and the previous list
        // stays on screen.
        List<ModelGroup> list = tracerDatabase.getGroupNameWithId();
        if ((list != null && !list.isEmpty())) {
            // The filter table is seeded once, when it is empty, with one row per group; later
            // calls keep whatever statuses are already stored.
            if (tracerDatabase.getCountGroupAndFilterStatus() == 0) {
                for (int i = 0; i < list.size(); i++) {
                    ModelGroup modelGroup = list.get(i);
                    tracerDatabase.addGroupAndFilterStatus(modelGroup.getStrGroupID(), modelGroup.getStrGroupName());
                }
            }
            // Ids and statuses go into two parallel lists, so index i in one matches index i in
            // the other.
            List<ModelSetting> modelGet = tracerDatabase.getFilterGroup();
            ArrayList<String> arrayListId = new ArrayList<>();
            ArrayList<String> arrayListStatus = new ArrayList<>();
            for (int i = 0; i < modelGet.size(); i++) {
                ModelSetting modelSetting = modelGet.get(i);
                arrayListId.add(modelSetting.getGroupId());
                arrayListStatus.add(modelSetting.getGroupStatus());
            }
            // Vehicle and group lists held in the Singleton are used when both are non-empty;
            // otherwise rows come from the database alone, filtered by the same group settings.
            if (Singleton.getInstance().getListOfHashMapVehicle() != null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty() && Singleton.getInstance().getListOfHashMapGroup() != null && !Singleton.getInstance().getListOfHashMapGroup().isEmpty()) {
                ArrayList<HashMap<String, String>> arrayListVehicle = tracerDatabase.getLatitudeLongitudeDirectionColor((ArrayList) Singleton.getInstance().getListOfHashMapVehicle(), arrayListId, arrayListStatus, (ArrayList) Singleton.getInstance().getListOfHashMapGroup());
                setUpClusterer(arrayListVehicle, place1, sendStatus);
            } else {
                ArrayList<HashMap<String, String>> arrayListVehicle = tracerDatabase.getLatitudeLongitudeDirectionFromDbWithStatus(arrayListId, arrayListStatus);
                setUpClusterer(arrayListVehicle, place1, sendStatus);
            }
        } else {
            ToastMessages.showMessage(ClosestVehicle.this, "List is Empty");
        }

    }


    /**
     * Turns each row into a ModelVehicle and keeps every row when sendStatus is empty, or only
     * rows whose tplVehicleStatus equals sendStatus. It computes each kept vehicle's distance from
     * the place, then shows the result in the RecyclerView or a not-found message.
     */
    public void setUpClusterer(ArrayList<HashMap<String, String>> map, Place place, String sendStatus) {

        ArrayList<String> arrayListVehicleNumber = new ArrayList<String>();
        ArrayList<String> arrayListLatitude = new ArrayList<String>();
        ArrayList<String> arrayListLongitude = new ArrayList<String>();
        ArrayList<ModelVehicle> modelVehicles = new ArrayList<ModelVehicle>();
        if (map != null && !map.isEmpty()) {
            for (int i = 0; i < map.size(); i++) {
                HashMap<String, String> stringHashMap = map.get(i);
                ModelVehicle modelVehicle = new ModelVehicle();
                modelVehicle.setVehicleStatus(stringHashMap.get("tplStatusString"));
                modelVehicle.setVehicleStatusString(stringHashMap.get("tplVehicleStatus"));

                // An empty status code means All, so no row is skipped.
                if (sendStatus.equals("")) {
                    modelVehicle.setVehicleNo(stringHashMap.get("tplVehicleNumber"));
                    modelVehicle.setVehicleLatitude(stringHashMap.get("tplVehicleLatitude"));
                    modelVehicle.setVehicleLongitude(stringHashMap.get("tplVehicleLongitude"));
                    modelVehicle.setVehicleLocationString(stringHashMap.get("tplLocationStering"));
                    modelVehicle.setVehicleColor(stringHashMap.get("tplStatusColor"));
                    modelVehicle.setGpsStatus(stringHashMap.get("tplGpsStatus"));
                    modelVehicle.setVehicleDriverName(stringHashMap.get("tplDriverName"));
                    modelVehicle.setDrvMobNo(stringHashMap.get("tlpDriverMobNo"));
                    // Latitude and longitude must be numeric strings; Double.parseDouble throws on
                    // anything else.
                    double distance = lm_FindDistance(place.getLatLng().latitude, place.getLatLng().longitude, Double.parseDouble(modelVehicle.getVehicleLatitude()), Double.parseDouble(modelVehicle.getVehicleLongitude()));
                    DecimalFormat df = new DecimalFormat("#.##");
                    // Metres are truncated to whole kilometres: 1110 m gives 1110 / 1000 = 1.11,
                    // cast to "1", and anything under 1000 m shows "0".
                    modelVehicle.setCloseDistance(""+(int) (distance / 1000));
                    modelVehicles.add(modelVehicle);

                } else {
                    // Only rows whose tplVehicleStatus matches the requested code are kept; the
                    // rest are dropped before any distance is computed.
                    if (stringHashMap.get("tplVehicleStatus").equals(sendStatus)) {
                        modelVehicle.setVehicleNo(stringHashMap.get("tplVehicleNumber"));
                        modelVehicle.setVehicleLatitude(stringHashMap.get("tplVehicleLatitude"));
                        modelVehicle.setVehicleLongitude(stringHashMap.get("tplVehicleLongitude"));
                        modelVehicle.setVehicleLocationString(stringHashMap.get("tplLocationStering"));
                        modelVehicle.setVehicleColor(stringHashMap.get("tplStatusColor"));
                        modelVehicle.setGpsStatus(stringHashMap.get("tplGpsStatus"));
                        modelVehicle.setVehicleDriverName(stringHashMap.get("tplDriverName"));
                        modelVehicle.setDrvMobNo(stringHashMap.get("tlpDriverMobNo"));
                        double distance = lm_FindDistance(place.getLatLng().latitude, place.getLatLng().longitude, Double.parseDouble(modelVehicle.getVehicleLatitude()), Double.parseDouble(modelVehicle.getVehicleLongitude()));
                        DecimalFormat df = new DecimalFormat("#.##");
                        modelVehicle.setCloseDistance(""+ (int) (distance / 1000));
                        modelVehicles.add(modelVehicle);
                    }
                }


            }
            // A non-empty filtered list gets a new adapter; an empty one hides the list and names
            // the status, for example "No Idle vehicle found" for code "2".
            if (!modelVehicles.isEmpty()) {

                recyclerView.setVisibility(View.VISIBLE);
                AdapterDistanceCalculator adapter = new AdapterDistanceCalculator(modelVehicles, ClosestVehicle.this, ClosestVehicle.this,place.getLatLng(),place);
                recyclerView.setAdapter(adapter);
                textStatus.setVisibility(View.GONE);
                textPlaceNotSelected.setVisibility(View.GONE);
            } else {
                textPlaceNotSelected.setVisibility(View.GONE);
                textStatus.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                setTextData(sendStatus);
                textStatus.setText("No " + setTextData(sendStatus) + " vehicle found");
            }
        } else {
            // With no rows at all, the same not-found message is shown.
            textPlaceNotSelected.setVisibility(View.GONE);
            textStatus.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            textStatus.setText("No " + setTextData(sendStatus) + " vehicle found");
        }


    }

    /**
     * Maps a status code to its label: "1" is Moving, "2" is Idle, "3" is Stopped, and any other
     * value, including "", is All.
     */
    public String setTextData(String txt) {
        String stringTxt = "";
        if (txt.equals("1")) {
            return stringTxt = "Moving";
        } else if (txt.equals("3")) {
            return stringTxt = "Stopped";
        } else if (txt.equals("2")) {
            return stringTxt = "Idle";
        } else {
            return stringTxt = "All";
        }

    }
    @Override
    public void onDirectionFinderStart() {
        // The dialog is created here and dismissed in onDirectionFinderSuccess, so that callback
        // relies on this one having run first.
        progressDialog = ProgressDialog.show(this, "Please wait.",
                "Finding direction...", true);
        progressDialog.setCancelable(true);
    }


    // Flat approximation: degree difference times ~111 km per degree, in metres
    public double lm_FindDistance(double lat_a, double lng_a, double lat_b, double lng_b) {
        // For two points 0.01 degrees apart in latitude with equal longitude, the result is 0.01 ×
        // 111 × 1000 = 1110 metres; a longitude degree counts the same as a latitude degree
        // whatever the latitude.
        double latDiff = lat_a - lat_b;
        double lngDiff = lng_a - lng_b;
        return Math.sqrt(latDiff * latDiff + lngDiff * lngDiff) * 111.0 * 1000.0;
    }

    @Override
    public void onDirectionFinderSuccess(List<Route> routes) {
        progressDialog.dismiss();

        // Each route's distance is appended as text, so repeated successes accumulate in the list.
        for (Route route : routes) {
            arrayListGlobalDistance.add(String.valueOf(route.distance));
        }

    }


    @Override
    public void onDirectionFinderFail() {
        // A failure is only logged.
        Log.e("TAG", "fail");

    }

    @Override
    public void onClick(View view) {
        // Accent colour used for the text of the three buttons that are not selected.
        int color = ContextCompat.getColor(globalContext, R.color.colorAccent);
        // Each branch reloads the list for its status, styles the tapped button white on accent,
        // and gives the other three accent text on a transparent background.
        if (view == radioMoving) {
            sendLatlong(globbalPlace, "1");
            radioMoving.setTextColor(Color.WHITE);
            radioMoving.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);

            radioStopped.setTextColor(color);
            radioStopped.setBackgroundColor(Color.TRANSPARENT);
            radioStopped.setButtonDrawable(R.drawable.round_border);

            radioIdle.setTextColor(color);
            radioIdle.setBackgroundColor(Color.TRANSPARENT);
            radioIdle.setButtonDrawable(R.drawable.round_border);

            radioAll.setTextColor(color);
            radioAll.setBackgroundColor(Color.TRANSPARENT);
            radioAll.setButtonDrawable(R.drawable.round_border);


        } else if (view == radioStopped) {
            sendLatlong(globbalPlace, "3");
            radioStopped.setTextColor(Color.WHITE);
            radioStopped.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);


            radioMoving.setTextColor(color);
            radioMoving.setBackgroundColor(Color.TRANSPARENT);
            radioMoving.setButtonDrawable(R.drawable.round_border);

            radioIdle.setTextColor(color);
            radioIdle.setBackgroundColor(Color.TRANSPARENT);
            radioIdle.setButtonDrawable(R.drawable.round_border);

            radioAll.setTextColor(color);
            radioAll.setBackgroundColor(Color.TRANSPARENT);
            radioAll.setButtonDrawable(R.drawable.round_border);

        } else if (view == radioIdle) {
            sendLatlong(globbalPlace, "2");
            radioIdle.setTextColor(Color.WHITE);
            radioIdle.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);

            radioMoving.setTextColor(color);
            radioMoving.setBackgroundColor(Color.TRANSPARENT);
            radioMoving.setButtonDrawable(R.drawable.round_border);

            radioStopped.setTextColor(color);
            radioStopped.setBackgroundColor(Color.TRANSPARENT);
            radioStopped.setButtonDrawable(R.drawable.round_border);

            radioAll.setTextColor(color);
            radioAll.setBackgroundColor(Color.TRANSPARENT);
            radioAll.setButtonDrawable(R.drawable.round_border);
        } else if (view == radioAll) {
            // An empty code makes setUpClusterer keep all vehicles.
            sendLatlong(globbalPlace, "");
            radioAll.setTextColor(Color.WHITE);
            radioAll.setBackgroundColor(ContextCompat.getColor(globalContext, R.color.colorAccent));
            radioGroupSort.setBackgroundResource(R.drawable.round_border);

            radioMoving.setTextColor(color);
            radioMoving.setBackgroundColor(Color.TRANSPARENT);
            radioMoving.setButtonDrawable(R.drawable.round_border);

            radioStopped.setTextColor(color);
            radioStopped.setBackgroundColor(Color.TRANSPARENT);
            radioStopped.setButtonDrawable(R.drawable.round_border);

            radioIdle.setTextColor(color);
            radioIdle.setBackgroundColor(Color.TRANSPARENT);
            radioIdle.setButtonDrawable(R.drawable.round_border);
        }
    }

}
