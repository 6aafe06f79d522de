/*
 * Shows a fuel report screen where the user picks vehicle groups, a vehicle, a date range and one
 * of two report types, then fetches and lists the report. Group choices live in a local fuel group
 * table, which is filled once with every known group enabled. The vehicle ("id|name") and the date
 * range ("from|to" in dd-MM-yyyy) are kept in session stores that the selector screens also write,
 * and onResume reads them back to refresh the buttons. Submit builds a request from the enabled
 * group IDs, the vehicle id, the stored range and the report type. The response is parsed into
 * header-plus-row ModelFuel lists and bound to one of two adapters. Broadcasts show an empty-data
 * message or show and hide a share panel, and the share button saves a screenshot to MediaStore
 * and opens a share chooser, asking for storage permission first when it is missing.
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
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.traceroman.Adapter.AdapterFuelEfficiency;
import in.co.dalrorex.traceroman.Adapter.AdapterFuelFillingDropping;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityFuel;
import in.co.dalrorex.traceroman.app.VolleyCallback;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.common.UtilsDateRangeSelector;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelFuel;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionFuelPeriodSelector;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedFuelVehicle;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFuel extends Fragment implements View.OnClickListener {
    /**
     * Loaded again before each request; only its "token" entry is read, and it is passed to
     * getEventReport with the request body.
     */
    HashMap<String, String> hashMapLoginDetails;
    TracerDatabase tracerDatabase;
    TracerDatabaseOperations tracerDatabaseOperations;
    ConnectionDetector cd;
    TextView textViewNoData;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    String strCreateInformationJson;
    TracerRequestCreator jsonForRequest;
    TracerRequestManager jsonResponse;
    TracerResponseParser parseJson;
    /**
     * Vehicle filter sent with the request: "all" when no vehicle is stored in the session,
     * otherwise the id part of the stored "id|name" value.
     */
    String vehId = "";
    Spinner spinnerReportType;
    ArrayList<String> spinnerData;

    String strGlobalFromDate;
    String strGlobalToDate;
    /**
     * Set by setDataToGroupButton when at least one group is enabled. The submit click checks this
     * flag instead of the submit button's enabled state, which the no-group branch leaves
     * unchanged.
     */
    boolean isGroupSelected = false;
    Calendar calendar;
    private Button btnGroup;
    private Button btnPeriod;
    private Button btnVehicle;
    Button btnSubmit;
    private Date globalFromDate;
    private Date globalToDate;
    SimpleDateFormat format1;
    /**
     * listEditGroup holds every row of the fuel group table; listEnableGroup holds copies of only
     * the rows with status "1", keeping the name and status that the group button label needs.
     */
    List<ModelGroupEventEdit> listEditGroup, listEnableGroup;
    /**
     * IDs of the enabled groups, rebuilt on every setDataToGroupButton call; sendRequestServer
     * copies them into the JSON array of group IDs.
     */
    ArrayList<ModelGroup> groups;
    UtilsSessionFuelPeriodSelector utilsSessionFuelPeriodSelector;
    UtilsSessionSelectedFuelVehicle utilsSessionSelectedFuelVehicle;

    /**
     * Range currently in use, parsed again from the session string before each display or adapter
     * build.
     */
    Date fromdate = null;
    Date todate = null;
    /**
     * Parses dd-MM-yyyy in onCreate and is then switched to "MMM dd,yyyy", so every later call
     * formats for display, as the two adapter builders do.
     */
    SimpleDateFormat ft = null;
    private View view;
    boolean isShareData = false;
    ImageView btnTour, btnShare;
    /**
     * Panel found as date_layout. It starts hidden, flips with each SHARE_DATA broadcast, and is
     * hidden again by HIDE_SHARE and whenever tour or share is pressed.
     */
    LinearLayout linearLayout;
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracerDatabase = new TracerDatabase(getActivity());
        cd = new ConnectionDetector(getActivity());
        tracerDatabaseOperations = new TracerDatabaseOperations();
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        calendar = Calendar.getInstance();

        format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        strGlobalFromDate = format1.format(new Date());
        strGlobalToDate = format1.format(new Date());

        globalFromDate = calendar.getTime();
        globalToDate = new Date();

        utilsSessionFuelPeriodSelector = new UtilsSessionFuelPeriodSelector(getActivity());
        utilsSessionSelectedFuelVehicle = new UtilsSessionSelectedFuelVehicle(getActivity());

        try {
            ft = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            fromdate = ft.parse(strGlobalFromDate);
            todate = ft.parse(strGlobalToDate);
            // Parsing and formatting again keeps strFromDate and strToDate in the dd-MM-yyyy form
            // that the session store and the request body use; both hold today's date.
            strFromDate = ft.format(fromdate);
            strToDate = ft.format(todate);
            // The store is only filled when it is empty, so a range chosen earlier survives when
            // the fragment is created again.
            if (utilsSessionFuelPeriodSelector.getLastSelectedSessionDateFuel() == null) {
                utilsSessionFuelPeriodSelector.createSessionSelectedDateFuel(strFromDate + "|" + strToDate);
            }
            // The pattern changes only after the strings above exist; from here on ft formats for
            // display, and setDataToFuel and setDataToUi rely on that.
            ft.applyPattern("MMM dd,yyyy");
        } catch (ParseException e) {
            Toast.makeText(getActivity(), "Date Problem " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        // This only warns; the submit click checks connectivity again before sending anything.
        if (!cd.isConnectingToInternet()) {
            ToastMessages.showMessage(getActivity(), "Network not available");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_fragment_fuel, container, false);

        spinnerReportType = view.findViewById(R.id.spinner_report_type);

        spinnerReportType.setPrompt("Select report type");

        spinnerData = new ArrayList<>();

        // Position 0 is the efficiency report and position 1 the fill/drop report. onItemSelected
        // maps them to 1 and 2 by matching this text, so renaming an entry changes the mapping.
        spinnerData.add("Efficiency Report");

        spinnerData.add("Fill Drop Report");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_row, spinnerData);

        adapter.setDropDownViewResource(R.layout.spinner_row);

        spinnerReportType.setAdapter(adapter);


        btnGroup = view.findViewById(R.id.btnGroup);
        btnPeriod = view.findViewById(R.id.btnDate);
        btnVehicle = view.findViewById(R.id.btnVehicle);
        btnSubmit = view.findViewById(R.id.submitButton);
        btnGroup.setOnClickListener(this);
        btnPeriod.setOnClickListener(this);
        btnVehicle.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Every known group, used here only to fill the fuel group table the first time.
        List<ModelGroup> listGroupName = tracerDatabase.getGroupNameWithId();

        progressBar = view.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        textViewNoData = view.findViewById(R.id.textNoData);
        textViewNoData.setVisibility(View.GONE);

        // When the fuel group table is empty, each known group is copied into it with status "1",
        // so all groups start enabled. Both branches then build the controls from that table.
        if (tracerDatabase.getCountFuelEditGroupCount() == 0) {
            for (int i = 0; i < listGroupName.size(); i++) {
                ModelGroup sdg = listGroupName.get(i);
                tracerDatabase.addEditFuelGroup(sdg.getStrGroupID(), sdg.getStrGroupName(), "1");

            }
            setDataToGroupButton();
        } else {
            setDataToGroupButton();

        }
        /* on selecting a spinner item */
        spinnerReportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any text other than "Efficiency Report" maps to 2, the fill/drop report;
                // sendRequestServer sends this number and also uses it to choose the parser.
                if (parent.getItemAtPosition(position).toString().equals("Efficiency Report")) {
                    selectedReport = 1;
                } else {
                    selectedReport = 2;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Share layout
        linearLayout = view.findViewById(R.id.date_layout);
        linearLayout.setVisibility(View.GONE);
        // Even an empty listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnTour = view.findViewById(R.id.btnTour);
        btnShare = view.findViewById(R.id.btnShare);
        btnTour.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        return view;
    }

    /**
     * Rebuilds the enabled group lists from the fuel group table and sets the group, vehicle and
     * period controls to match. It runs on creation and on each onResume, so edits made in
     * FuelEditGroup show up on return.
     */
    public void setDataToGroupButton() {
        groups = new ArrayList<>();
        listEnableGroup = new ArrayList<>();
        listEditGroup = tracerDatabase.getAllEditedFuelGroup();
        for (int j = 0; j < listEditGroup.size(); j++) {
            ModelGroupEventEdit modelGroupEvent = listEditGroup.get(j);
            // Status "1" marks an enabled group; rows with any other status are left out of both
            // lists.
            if (modelGroupEvent.getgStatus().equals("1")) {
                ModelGroup sdg = new ModelGroup();
                ModelGroupEventEdit modelGroupEventEdit = new ModelGroupEventEdit();
                modelGroupEventEdit.setgName(modelGroupEvent.getgName());
                modelGroupEventEdit.setgStatus(modelGroupEvent.getgStatus());

                sdg.setStrGroupID(modelGroupEvent.getgId());
                groups.add(sdg);
                listEnableGroup.add(modelGroupEventEdit);
            }
        }
        if (listEnableGroup != null && !listEnableGroup.isEmpty()) {
            for (int i = 0; i < listEnableGroup.size(); i++) {
                Log.e("Status :", listEnableGroup.get(i).getgName() + "\n" + listEnableGroup.get(i).getgStatus());
            }
            // With more than one group enabled, the label is "All Group" when every row in the
            // table is enabled. Otherwise it is the first enabled name plus the count of the rest:
            // 3 enabled out of 5 gives that name followed by "+2".
            if (listEnableGroup.size() > 1) {
                if (listEditGroup.size() == listEnableGroup.size()) {
                    btnGroup.setText("All Group");
                } else {
                    btnGroup.setText(listEnableGroup.get(0).getgName() + "+" + (listEnableGroup.size() - 1));
                }

                // The stored vehicle is "id|name". split takes a regex, so the bar is quoted; an
                // unquoted | would split between every character. Index 1 becomes the label and
                // index 0 the id sent with requests.
                String lastSelectedFuelVehicle = utilsSessionSelectedFuelVehicle.getLastSelectedFuelVehicle();
                if (lastSelectedFuelVehicle == null) {
                    btnVehicle.setText("All Vehicle");
                    vehId = "all";
                } else {
                    btnVehicle.setText(utilsSessionSelectedFuelVehicle.getLastSelectedFuelVehicle().split(Pattern.quote("|"))[1]);
                    vehId = utilsSessionSelectedFuelVehicle.getLastSelectedFuelVehicle().split(Pattern.quote("|"))[0];

                }
                btnPeriod.setEnabled(true);
                spinnerReportType.setEnabled(true);
                btnVehicle.setEnabled(true);
                isGroupSelected = true;
                btnSubmit.setEnabled(true);
                btnVehicle.setTextColor(Color.parseColor("#078DFC"));
                btnPeriod.setTextColor(Color.parseColor("#078DFC"));
            } else if (listEnableGroup.size() == 1) {
                btnGroup.setText(listEnableGroup.get(0).getgName());
                String lastSelectedFuelVehicle = utilsSessionSelectedFuelVehicle.getLastSelectedFuelVehicle();
                if (lastSelectedFuelVehicle == null) {
                    btnVehicle.setText("All Vehicle");
                    vehId = "all";
                } else {
                    btnVehicle.setText(utilsSessionSelectedFuelVehicle.getLastSelectedFuelVehicle().split(Pattern.quote("|"))[1]);
                    vehId = utilsSessionSelectedFuelVehicle.getLastSelectedFuelVehicle().split(Pattern.quote("|"))[0];

                }
                isGroupSelected = true;
                btnPeriod.setEnabled(true);
                spinnerReportType.setEnabled(true);
                btnVehicle.setEnabled(true);
                btnSubmit.setEnabled(true);
                btnVehicle.setTextColor(Color.parseColor("#078DFC"));
                btnPeriod.setTextColor(Color.parseColor("#078DFC"));
            }
        } else {
            // With no group enabled, the stored vehicle is cleared and the period, report type and
            // vehicle controls are disabled and greyed. Submit stays enabled, but onClick refuses
            // because isGroupSelected is false.
            isGroupSelected = false;
            btnGroup.setText("No group selected");
            utilsSessionSelectedFuelVehicle.resetLastSelectedFuelVehicle();
            btnVehicle.setText("No vehicle selected");
            btnPeriod.setEnabled(false);
            spinnerReportType.setEnabled(false);
            btnVehicle.setEnabled(false);
            btnVehicle.setTextColor(Color.GRAY);
            btnPeriod.setTextColor(Color.GRAY);
        }

        recyclerView = view.findViewById(R.id.recyclerview);

        // Portrait gives a vertical list and landscape a horizontal one (see
        // getLayoutManagerOrientation). Both adapter builders later replace this manager with a
        // default vertical one.
        int orientation = this.getResources().getConfiguration().orientation;
        int spanCountColumn = getLayoutManagerOrientation(orientation);
        layoutManager = new LinearLayoutManager(getActivity(), spanCountColumn,
                false);

        recyclerView.setLayoutManager(layoutManager);


    }

    @Override
    public void onResume() {
        // These receivers are unregistered in onPause, so the two must stay paired; unregistering
        // a receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(broadcastEmpty, new IntentFilter("EMPTY"));
        getActivity().registerReceiver(broadcastReceiverShare, new IntentFilter("SHARE_DATA"));
        getActivity().registerReceiver(broadcastReceiverHideShare, new IntentFilter("HIDE_SHARE"));
        if (!cd.isConnectingToInternet()) {
            progressBar.setVisibility(View.GONE);
        }
        // Refreshing both here picks up the range, groups and vehicle written by the selector
        // screens that onClick opens.
        SetDateTOButton();
        setDataToGroupButton();
        super.onResume();

    }

    /**
     * On an "EMPTY" broadcast, hides the progress bar and the list and shows "Data not available"
     * in their place.
     */
    BroadcastReceiver broadcastEmpty = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            textViewNoData.setVisibility(View.VISIBLE);
            textViewNoData.setText("Data not available");
        }

    };

    /**
     * If a range is stored, getSelectedVehicle shows it on the period button. Otherwise the store
     * is cleared, filled again with the onCreate default range, and then shown.
     */
    public void SetDateTOButton() {

        if (utilsSessionFuelPeriodSelector.getLastSelectedSessionDateFuel().length() > 0) {
            getSelectedVehicle();
        } else {
            utilsSessionFuelPeriodSelector.resetLastSelectedSessionDateFuel();
            if (utilsSessionFuelPeriodSelector.getLastSelectedSessionDateFuel() == null) {
                utilsSessionFuelPeriodSelector.createSessionSelectedDateFuel(strFromDate + "|" + strToDate);
                getSelectedVehicle();
            }

        }
    }

    /**
     * Splits the stored "from|to" range, parses both dd-MM-yyyy parts into fromdate and todate,
     * and labels the period button as "MMM dd,yyyy to MMM dd,yyyy". A parse error or a missing
     * part is only logged, and the label keeps its old text.
     */
    public void getSelectedVehicle() {
        String lastSelectedSessionDate = utilsSessionFuelPeriodSelector.getLastSelectedSessionDateFuel();
        if (lastSelectedSessionDate != null) {
            try {
                String str[] = lastSelectedSessionDate.split(Pattern.quote("|"));
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                fromdate = format.parse(str[0]);
                todate = format.parse(str[1]);
                format.applyPattern("MMM dd,yyyy");
                btnPeriod.setText(format.format(fromdate) + " to " + format.format(todate));
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This chain handles the filter and submit buttons; a separate chain below handles tour
        // and share, so one click runs at most one branch of each.
        if (btnGroup == v) {
            // Opened without asking for a result; the edited group table is read back in onResume.
            startActivity(new Intent(getActivity(), FuelEditGroup.class));
        } else if (btnPeriod == v) {
            Intent intent = new Intent(getActivity(), UtilsDateRangeSelector.class);
            String lastSelectedSessionDate = utilsSessionFuelPeriodSelector.getLastSelectedSessionDateFuel();
            // A stored range is parsed and formatted again before it goes out as the FROM and TO
            // extras. With nothing stored, the onCreate defaults are sent. Request code 2 routes
            // the chosen range to onActivityResult.
            if (lastSelectedSessionDate.length() != 0) {
                String str[] = lastSelectedSessionDate.split(Pattern.quote("|"));
                try {
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Date d = format.parse(str[0]);
                    Date d1 = format.parse(str[1]);
                    Log.e("F:", "" + d);
                    Log.e("T:", "" + d1);
                    intent.putExtra("FROM", format.format(d));
                    intent.putExtra("TO", format.format(d1));
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                intent.putExtra("FROM", strGlobalFromDate);
                intent.putExtra("TO", strGlobalToDate);
            }
            startActivityForResult(intent, 2);
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
        } else if (btnVehicle == v) {
            // Also started without a result; the chosen vehicle comes back through the session
            // store that setDataToGroupButton reads.
            startActivity(new Intent(getActivity(), FuelReportVehicle.class));
        } else if (btnSubmit == v) {
            // The group check comes before the connectivity check, so with no group enabled the
            // user sees "Please select group" even when offline.
            if (isGroupSelected) {
                if (cd.isConnectingToInternet()) {
                    sendRequestServer();
                } else {
                    ToastMessages.showMessage(getActivity(), "Network not available");
                }
            } else {
                ToastMessages.showMessage(getActivity(), "Please select group");
            }

        }
        if (v == btnTour) {
            isShareData = true;
            linearLayout.setVisibility(View.GONE);
            PrefManager prefManager = new PrefManager(getActivity());
            prefManager.setFirstTimeLaunch(true);
            startActivity(new Intent(getActivity(), WelcomeActivityFuel.class));
        } else if (v == btnShare) {
            isShareData = true;
            linearLayout.setVisibility(View.GONE);
            // With write permission, the root view holding the clicked button is captured and an
            // image entry is inserted into external images. The bitmap is written into that entry
            // as a JPEG at quality 100, and the entry's URI is offered through a share chooser.
            // Any error while writing is printed and ends the share before the chooser opens.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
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

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                // Runtime permission prompts exist only from API level M onward. The answer
                // arrives in onRequestPermissionsResult under MY_READ_PERMISSION_REQUEST_CODE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_READ_PERMISSION_REQUEST_CODE
                    );
                }
            }
        }

    }

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult compares against
     * it.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the order requested.
        // On a grant, the share from onClick runs again with btnShare as the view whose root is
        // captured, since no clicked view is available here. A denial or any other code opens the
        // settings dialog.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(btnShare);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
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

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));

        } else {
            showSettingsDialog();
        }
    }

    /**
     * Explains why the permission is needed; the positive button opens this app's system settings
     * page and the negative one just closes the dialog.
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

    private void openSettings() {
        // The "package:" URI addresses this app's details page. Request code 101 matches neither
        // branch in onActivityResult, so nothing happens on return.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    BroadcastReceiver broadcastReceiverHideShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Each SHARE_DATA broadcast flips the panel. isShown is also false while any ancestor is
     * hidden, so in that case the panel is set to VISIBLE.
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

    @Override
    public void onPause() {
        // Unregisters the three receivers registered in onResume.
        getActivity().unregisterReceiver(broadcastEmpty);
        getActivity().unregisterReceiver(broadcastReceiverShare);
        getActivity().unregisterReceiver(broadcastReceiverHideShare);

        super.onPause();
    }

    /**
     * Default or last chosen range in dd-MM-yyyy, used to fill the period session store again when
     * it is empty.
     */
    String strFromDate, strToDate;
    /**
     * Report type from the spinner: 1 for efficiency and 2 for fill/drop. It holds 0 until the
     * spinner reports a selection.
     */
    int selectedReport = 0;

    /**
     * Shows the progress bar and builds the request body from vehId, the stored range, the enabled
     * group IDs and the report type. It sends the body with the saved token and binds the response
     * when it arrives; any exception while building is only printed.
     */
    public void sendRequestServer() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            textViewNoData.setVisibility(View.GONE);
            hashMapLoginDetails = tracerDatabaseOperations.getResponse(getActivity());
            JSONArray jsonArrayGroupNameID = new JSONArray();

            for (int m = 0; m < groups.size(); m++) {
                jsonArrayGroupNameID.put(groups.get(m).getStrGroupID());
            }

            // The stored "from|to" string is split so that str[0] and str[1] go into the body as
            // the from and to dates in dd-MM-yyyy.
            String strSelectedDate = utilsSessionFuelPeriodSelector.getLastSelectedSessionDateFuel();
            String str[] = strSelectedDate.split(Pattern.quote("|"));

            strCreateInformationJson = jsonForRequest.makeFuelEventReport(vehId,
                    str[0], str[1], jsonArrayGroupNameID, String.valueOf(selectedReport));
            // Copying into a final local lets the callback read the value; the field itself can
            // change before the response arrives.
            final int requestedReport = selectedReport;
            Log.e("REC", strCreateInformationJson);

            // Only a success callback is passed here; it hides the progress bar, then parses the
            // result and binds it.
            jsonResponse.getEventReport(getActivity(), strCreateInformationJson, hashMapLoginDetails.get("token"), "F_REC", new VolleyCallback() {
                @Override
                public void onSuccessResponse(String result) {
                    progressBar.setVisibility(View.GONE);
                    // The report type captured when the request was built picks the parser.
                    if (requestedReport == 1) {
                        setDataToUi(FuelJsonParse(result));
                    } else {
                        setDataToFuel(FuelFillingDropingJsonParse(result));
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds fill/drop results. A null or empty list does nothing, so the list shown before stays
     * on screen.
     */
    public void setDataToFuel(ArrayList<ModelFuel> array) {
        if (array != null && !array.isEmpty()) {
            String lastSelectedSessionDate = utilsSessionFuelPeriodSelector.getLastSelectedSessionDateFuel();
            if (lastSelectedSessionDate != null) {
                try {
                    String str[] = lastSelectedSessionDate.split(Pattern.quote("|"));
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    fromdate = sdf.parse(str[0]);
                    todate = sdf.parse(str[1]);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // ft uses the "MMM dd,yyyy" pattern set in onCreate, so the adapter receives
            // display-ready from and to labels.
            AdapterFuelFillingDropping adapter = new AdapterFuelFillingDropping(getActivity(), array, ft.format(fromdate), ft.format(todate));

            recyclerView.setVisibility(View.VISIBLE);

            // A fresh default LinearLayoutManager is vertical and replaces the orientation-based
            // one set in setDataToGroupButton.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Binds efficiency results in the same way as setDataToFuel: the range is parsed again, both
     * dates are formatted with ft, and an empty list leaves the screen as it was.
     */
    public void setDataToUi(ArrayList<ModelFuel> array) {
        if (array != null && !array.isEmpty()) {
            String lastSelectedSessionDate = utilsSessionFuelPeriodSelector.getLastSelectedSessionDateFuel();
            if (lastSelectedSessionDate != null) {
                try {
                    String str[] = lastSelectedSessionDate.split(Pattern.quote("|"));

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    fromdate = sdf.parse(str[0]);
                    todate = sdf.parse(str[1]);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AdapterFuelEfficiency adapter = new AdapterFuelEfficiency(getActivity(), array, ft.format(fromdate), ft.format(todate));

            recyclerView.setVisibility(View.VISIBLE);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Expects {"p":{"fuel_unit","dist_unit","effi_unit","arr_data":{groupKey:[entries]}}}. Each
     * key adds one header row and then one data row per entry, so two keys with 3 and 1 entries
     * give 6 items. The three units are copied into every data row.
     */
    public ArrayList<ModelFuel> FuelJsonParse(String json) {
        ArrayList<ModelFuel> arrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObjectP = jsonObject.getJSONObject("p");
            String fuel_unit = jsonObjectP.getString("fuel_unit");
            String dist_unit = jsonObjectP.getString("dist_unit");
            String effi_unit = jsonObjectP.getString("effi_unit");
            JSONObject jsonArr_Data = jsonObjectP.getJSONObject("arr_data");
            Iterator x = jsonArr_Data.keys();
            while (x.hasNext()) {
                String key = (String) x.next();
                arrayList.add(new ModelFuel(ModelFuel.GROUPTYPE_TYPE, key));
                // Each value under arr_data must be an array of objects, each with all seven keys
                // read below. A missing key throws and ends parsing, and the rows added so far are
                // returned.
                JSONArray array = jsonArr_Data.getJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObjectA = (JSONObject) array.get(i);
                    ModelFuel modelFuel = new ModelFuel(ModelFuel.DATA_TYPE, fuel_unit, dist_unit, effi_unit,
                            jsonObjectA.getString("veh_id"),
                            jsonObjectA.getString("veh_no"),
                            jsonObjectA.getString("drv_name"),
                            jsonObjectA.getString("fl"),
                            jsonObjectA.getString("dist"),
                            jsonObjectA.getString("effi"),
                            jsonObjectA.getString("consm"));
                    arrayList.add(modelFuel);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Same header-then-rows layout as FuelJsonParse, but only fuel_unit is read from "p", and a
     * different ModelFuel constructor receives the entry fields.
     */
    public ArrayList<ModelFuel> FuelFillingDropingJsonParse(String json) {
        ArrayList<ModelFuel> arrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObjectP = jsonObject.getJSONObject("p");
            String fuel_unit = jsonObjectP.getString("fuel_unit");
            JSONObject jsonArr_Data = jsonObjectP.getJSONObject("arr_data");
            ModelFuel modelFuel = null;
            Iterator x = jsonArr_Data.keys();
            while (x.hasNext()) {

                String key = (String) x.next();

                arrayList.add(new ModelFuel(ModelFuel.GROUPTYPE_TYPE, key));

                JSONArray array = jsonArr_Data.getJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObjectA = (JSONObject) array.get(i);
                    // Each entry must carry both "veh_ID" and "veh_id" as well as veh_no,
                    // drv_name, veh_type, fl and drp. They are passed in this exact order, so
                    // reordering them changes which field each value fills.
                    modelFuel = new ModelFuel(ModelFuel.DATA_TYPE, fuel_unit,

                            jsonObjectA.getString("veh_no"),
                            jsonObjectA.getString("veh_ID"),
                            jsonObjectA.getString("drv_name"),
                            jsonObjectA.getString("veh_id"),
                            jsonObjectA.getString("veh_type"),
                            jsonObjectA.getString("fl"),
                            jsonObjectA.getString("drp"));
                    arrayList.add(modelFuel);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 reads the vehicle back from the session as "id|name", setting vehId from index 0
        // and the vehicle label from index 1.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String strV = utilsSessionSelectedFuelVehicle.getLastSelectedFuelVehicle();
                String[] str = strV.split(Pattern.quote("|"));
                String fuelName = str[1];
                vehId = str[0];
                btnVehicle.setText(fuelName);
            }
        } else if (requestCode == 2) {

            // Code 2 is the date range selector started from onClick. It returns FROM and TO in
            // dd-MM-yyyy, which are parsed to check them and then stored as the new session range.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    strGlobalFromDate = data.getStringExtra("FROM");
                    strGlobalToDate = data.getStringExtra("TO");
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        Date startDate = df.parse(data.getStringExtra("FROM"));
                        Date endDate = df.parse(data.getStringExtra("TO"));
                        globalFromDate = startDate;
                        globalToDate = endDate;
                        strFromDate = df.format(startDate);
                        strToDate = df.format(endDate);
                        df.applyPattern("MMM dd,yyyy");
                        Log.e("F:", "" + startDate);
                        Log.e("T:", "" + endDate);

                        // Clearing first makes the null check below pass, so the new range gets
                        // written; the println calls reset a second time.
                        utilsSessionFuelPeriodSelector.resetLastSelectedSessionDateFuel();
                        System.out.println("Selected values is : " + utilsSessionFuelPeriodSelector.resetLastSelectedSessionDateFuel());

                        if (utilsSessionFuelPeriodSelector.getLastSelectedSessionDateFuel() == null) {
                            utilsSessionFuelPeriodSelector.createSessionSelectedDateFuel(strFromDate + "|" + strToDate);
                            String lastSelectedSessionDate = utilsSessionFuelPeriodSelector.getLastSelectedSessionDateFuel();
                            if (lastSelectedSessionDate != null) {
                                String str[] = lastSelectedSessionDate.split(Pattern.quote("|"));
                                // The label shows the raw dd-MM-yyyy parts here;
                                // getSelectedVehicle replaces it with the "MMM dd,yyyy" form the
                                // next time SetDateTOButton runs.
                                btnPeriod.setText(str[0] + " to " + str[1]);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns 1 in portrait and 0 otherwise, which LinearLayoutManager reads as VERTICAL and
     * HORIZONTAL.
     */
    private int getLayoutManagerOrientation(int orientation) {
        int spanCountColumn;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCountColumn = 1;

        } else {
            spanCountColumn = 0;

        }
        return spanCountColumn;
    }

}
