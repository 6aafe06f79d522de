/*
 * Builds an event report screen where the user chooses groups, events, a vehicle and a date range,
 * then pages report rows in from a server into a multi-row-type list. Group and event choices are
 * kept as status rows ("1" means enabled) in the local database; vehicle and date range are kept
 * in session stores as "id|name" and "from|to" strings in dd-MM-yyyy form. setDataToGroupButton
 * and setEventToButton turn those stored choices into the groups and checkStatusList fields, and
 * sendRequestServer and addData read those fields, so the button refresh must run before any
 * request. Each response is flattened by EventJsonParse into group, date and content rows. Paging
 * state in lastRecNo, recLimit, startRecordId and endRecordId is shared between the first request
 * and later pages. Broadcast receivers that toggle the share panel, store the event list and react
 * to load, empty and error signals are registered in onResume and removed in onPause.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.traceroman.Adapter.DifferentRowEvent;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActvityEvent;
import in.co.dalrorex.traceroman.app.VolleyCallback;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.common.UtilsDateRangeSelector;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelEventNotification;
import in.co.dalrorex.traceroman.model.ModelEventReport;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionPeriodSelector;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedVehicle;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handler serves every button and image in the layout; each view is told apart by
 * reference comparison.
 */
public class EventReportFragmenmt extends Fragment implements View.OnClickListener {
    TextView textViewNoData;
    TracerDatabase tracerDatabase;
    ProgressBar progressBar;
    HashMap<String, String> hashMapLoginDetails;
    TracerDatabaseOperations tracerDatabaseOperations;
    TracerRequestListener tracerRequestListener;
    TracerRequestCreator jsonForRequest;
    ConnectionDetector cd;
    Button btnSubmit;
    TracerResponseParser parseJson;
    LinearLayoutManager layoutManager;
    Calendar calendar;
    Bitmap bitmap;
    String strFromDate, strToDate;
    /**
     * Ties the runtime permission request made from the share button to the check in
     * onRequestPermissionsResult.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    UtilsSessionPeriodSelector utilsSessionPeriodSelector;
    private View view;
    String stRecNo;
    private Button btnVehicle, btnDate, btnAllGroup, btnEvent;
    LinearLayout linearLayout;
    ImageView btnShare, btnTour;
    /**
     * Parses in dd-MM-yyyy during onCreate and is then switched to the MMM dd,yyyy display
     * pattern, so later uses of it format rather than parse.
     */
    SimpleDateFormat ft = null;
    Date fromdate = null, todate = null;
    int countGroup = 0;
    String stringCountCap = "";
    String strCreateInformationJson = "";
    String fromDate, toDate;
    /**
     * Page size sent with each report request; lastRecNo moves forward by this amount after each
     * page.
     */
    int recLimit = 150;
    /**
     * Record ids taken from the last response's st_rec_id and ed_rec_id and sent back unchanged
     * with the next request, so each page is tied to the previous reply.
     */
    int startRecordId = 0;
    int endRecordId = 0;
    /**
     * Offset of the next page; the submit button sets it back to 0 before a fresh report.
     */
    int lastRecNo = 0;
    SimpleDateFormat format1;
    String vehId, endRecId;
    /**
     * Built anew for each fresh report in getEventReport; addData appends later pages to this same
     * instance.
     */
    DifferentRowEvent differentRowEvent;
    UtilsSessionSelectedVehicle utilsSessionSelectedVehicle;
    JSONArray groupArray, eventArray;
    RecyclerView recyclerView;
    /**
     * Holds only the ids of enabled groups, rebuilt by setDataToGroupButton and sent as the group
     * array of each request.
     */
    ArrayList<ModelGroup> groups;
    String strGlobalFromDate, strGlobalToDate;
    List<ModelEventReport> globalList;
    private Date globalFromDate, globalToDate;
    /**
     * Runs on an "EMPTY" broadcast: hides the list and progress bar and shows the no-data text.
     */
    BroadcastReceiver receiverNotAvailable = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            textViewNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    };
    /**
     * Runs on an "ERROR" broadcast: stops the progress bar and shows a toast; the list is left as
     * it was.
     */
    BroadcastReceiver broadcastReceiverError = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressBar.setVisibility(View.GONE);
            ToastMessages.showMessage(getActivity(), "Network Problem");
        }
    };
    int checkOnResume = 0;
    TracerRequestManager jsonResponse;
    int eventCount = 0, groupCount = 0, gpCount = 0;
    /**
     * Runs on a "DATA_LOADED" broadcast and only hides the progress bar.
     */
    BroadcastReceiver broadcastReceiverAllDataLoad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressBar.setVisibility(View.GONE);
        }
    };
    int checkOnResumeVal = 0;
    /**
     * Set when the tour or share button is tapped, so the onResume that follows the tour screen or
     * share chooser skips refreshing the buttons; onResume clears it again.
     */
    boolean isShareData = false;
    /**
     * Runs on a "HIDE_SHARE" broadcast; hides the share panel only if it is currently showing.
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
     * Runs on a "SHARE_DATA" broadcast and flips the share panel between shown and hidden.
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
    List<ModelGroupEventEdit> listEnableGroup, listEditGroup;
    /**
     * Both flags must be true for the submit button to send a request; they are set by the group
     * and event button refreshes.
     */
    boolean isGroupSelected = false;
    boolean isEventSelectable = false;
    /**
     * Receives the event list under the "EVTLIST" extra as a list of maps with eventId and
     * eventName keys; a bad cast or any other failure is caught and logged, and a null or empty
     * list is ignored.
     */
    BroadcastReceiver broadcastReceiverEventNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ArrayList<HashMap<String, String>> listEventList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("EVTLIST");
                if (listEventList != null && !listEventList.isEmpty()) {
                    getEventData(listEventList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Enabled events copied from the database; their ids form the event array of each report
     * request.
     */
    List<ModelEventNotification> checkStatusList;

    /**
     * Replaces the whole stored event table with the given list, marking every event enabled
     * ("1"), then refreshes the event button from the table. A null or empty list leaves the table
     * untouched.
     */
    public void getEventData(List<HashMap<String, String>> list) {
        if (list != null && !list.isEmpty()) {
            tracerDatabase.resetNotificationEventTable();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> map = list.get(i);
                tracerDatabase.addEventData(map.get("eventId"), map.get("eventName"), "1");
            }
            setEventToButton();
        }

    }

    /**
     * Expects p.arr_data holding st_rec_id, ed_rec_id and grp_arr, where grp_arr maps group name
     * to date key to an array of event objects. The tree is flattened in visit order, so
     * {"G":{"d1":[a,b]}} yields [group G, date d1, content a, content b]. On any parse failure the
     * rows collected so far are returned, which may be an empty list.
     */
    public List<ModelEventReport> EventJsonParse(final String response) {
        List<ModelEventReport> list = new ArrayList<>();
        try {
            JSONObject jasonObjectNew = new JSONObject(response);
            JSONObject data = jasonObjectNew.getJSONObject("p");
            JSONObject array_data = data.getJSONObject("arr_data");
            JSONObject grp_arr = array_data.getJSONObject("grp_arr");
            // Record ids are stored before the groups are read, so they are updated even if a
            // later event object fails to parse.
            startRecordId = Integer.parseInt(array_data.getString("st_rec_id"));
            endRecordId = Integer.parseInt(array_data.getString("ed_rec_id"));
            Iterator<String> i = grp_arr.keys();
            while (i.hasNext()) {
                String groupName = i.next();
                list.add(new ModelEventReport(ModelEventReport.GROUPTYPE_TYPE, groupName));
                System.out.println("GROUP :" + groupName);
                JSONObject dateObj = grp_arr.getJSONObject(groupName);
                Iterator<String> iDate = dateObj.keys();
                while (iDate.hasNext()) {
                    String strDateVal = iDate.next();
                    System.out.println("DATE :" + strDateVal);
                    list.add(new ModelEventReport(ModelEventReport.DATE_TYPE, "",
                            strDateVal));
                    JSONArray jsonArrayEvtReport = dateObj.getJSONArray(strDateVal);
                    for (int e = 0; e < jsonArrayEvtReport.length(); e++) {
                        JSONObject obj = jsonArrayEvtReport.getJSONObject(e);
                        // Every listed key must be present in each event object; a missing key
                        // throws and ends parsing with a partial list.
                        ModelEventReport pt = new ModelEventReport(ModelEventReport.CONTENT_TYPE, String.valueOf(obj.getString("loc")), String.valueOf(obj.getString("e_name")),
                                String.valueOf(obj.getString("sdt")), String.valueOf(obj.getString("ests")),
                                String.valueOf(obj.getString("drv_name")), String.valueOf(obj.getString("loc_lat")),
                                String.valueOf(obj.getString("eotherdet")), String.valueOf(obj.getString("dur")),
                                String.valueOf(obj.getString("vehno")), String.valueOf(obj.getString("edt")),
                                String.valueOf(obj.getString("gpname")), String.valueOf(obj.getString("loc_long")),
                                String.valueOf(obj.getString("ests_str")), String.valueOf(obj.getString("e_sname")),
                                String.valueOf(obj.getString("e_sname_clr")));
                        list.add(pt);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is the read permission because it comes first in
        // the requested array; 0 is PERMISSION_GRANTED. A cancelled request with no results also
        // leads to the settings dialog.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == 0) {
            // Captures the root view that holds the share image, inserts a new MediaStore image
            // entry, writes the bitmap into it as JPEG at quality 100, and offers that uri through
            // a share chooser.
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(btnShare);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = this.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                OutputStream outstream;
                outstream = this.getActivity().getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.close();
            } catch (Exception e) {
                System.err.println(e.toString());
                // If the stream cannot be opened or written, the error is printed and nothing is
                // shared.
                return;
            }
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Image"));
        } else {
            // permission is denied
            showSettingsDialog();
        }
    }

    /**
     * Offers to open the app's settings page so a refused permission can be granted by hand;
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

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // Request code 101 is not handled in onActivityResult, so returning from settings changes
        // nothing here; the share has to be tapped again.
        startActivityForResult(intent, 101);
    }

    /**
     * Sets up helpers and a default range of today to today. The stored session range is seeded
     * with "dd-MM-yyyy|dd-MM-yyyy" only when none exists yet, so an earlier choice survives
     * recreation.
     */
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
        // globalFromDate keeps the current time of day, while globalToDate is a separate Date
        // taken a moment later.
        globalFromDate = calendar.getTime();
        globalToDate = new Date();
        utilsSessionPeriodSelector = new UtilsSessionPeriodSelector(getActivity());
        utilsSessionSelectedVehicle = new UtilsSessionSelectedVehicle(getActivity());
        try {
            ft = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            fromdate = ft.parse(strGlobalFromDate);
            todate = ft.parse(strGlobalToDate);
            strFromDate = ft.format(fromdate);
            strToDate = ft.format(todate);
            if (utilsSessionPeriodSelector.getLastSelectedSessionDate() == null) {
                utilsSessionPeriodSelector.createSessionSelectedDate(strFromDate + "|" + strToDate);
            }
            // From here on ft formats for display; parsing dd-MM-yyyy text with it would fail.
            ft.applyPattern("MMM dd,yyyy");
        } catch (ParseException e) {
            Toast.makeText(getActivity(), "Date Problem " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        if (!cd.isConnectingToInternet()) {
            ToastMessages.showMessage(getActivity(), "Network not available");
        }
    }

    /**
     * Wires the buttons and restores the group, event, vehicle and date choices before the list is
     * shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_event_report_fragmenmt, container, false);
        cd = new ConnectionDetector(getActivity());
        btnAllGroup = (Button) view.findViewById(R.id.btnGroup);
        btnDate = (Button) view.findViewById(R.id.btnDate);
        btnEvent = (Button) view.findViewById(R.id.btnEvent);
        btnVehicle = (Button) view.findViewById(R.id.btnVehicle);
        btnSubmit = (Button) view.findViewById(R.id.submitButton);
        textViewNoData = (TextView) view.findViewById(R.id.textNoData);
        textViewNoData.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        btnSubmit.setOnClickListener(this);
        btnAllGroup.setOnClickListener(this);
        btnDate.setOnClickListener(this);
        btnEvent.setOnClickListener(this);
        btnVehicle.setOnClickListener(this);
        final List<ModelGroup> modelGroups = tracerDatabase.getGroupNameWithId();
        SetDateTOButton();
        // On the first run the edit-group table is empty, so every known group is copied in
        // enabled, which makes all groups selected by default.
        if (tracerDatabase.getCountEventEditGroupCount() == 0) {
            for (int i = 0; i < modelGroups.size(); i++) {
                ModelGroup g = modelGroups.get(i);
                tracerDatabase.addEditGroup(g.getStrGroupID(), g.getStrGroupName(), "1");
            }
            setDataToGroupButton();
        } else {
            setDataToGroupButton();
        }
        // With no stored events the list is asked for from the server instead; until events are
        // stored the event button keeps its layout text and isEventSelectable stays false.
        if (tracerDatabase.getCountEventsEdit() == 0) {
            requestEventNotification();
        } else {
            setEventToButton();
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Picks the list direction from the screen orientation through
        // getLayoutManagerOrientation.
        int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
        layoutManager = new LinearLayoutManager(getActivity(), orientation, false);
        recyclerView.setLayoutManager(layoutManager);
        String selectedVehicle = utilsSessionSelectedVehicle.getLastSelectedVehicle();
        // The stored vehicle is "id|name"; the id goes into requests and the name onto the button.
        // With nothing stored, "all" is used as the id.
        if (selectedVehicle != null) {
            vehId = selectedVehicle.split(Pattern.quote("|"))[0];
            btnVehicle.setText(selectedVehicle.split(Pattern.quote("|"))[1]);
        } else {
            vehId = "all";
            btnVehicle.setText("All Vehicle");
        }
        linearLayout = (LinearLayout) view.findViewById(R.id.date_layout);
        linearLayout.setVisibility(View.GONE);
        // The empty listener makes the share panel clickable, so taps on it are used up and do not
        // reach the views underneath.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnTour = (ImageView) view.findViewById(R.id.btnTour);
        btnShare = (ImageView) view.findViewById(R.id.btnShare);
        btnTour.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        return view;
    }

    /**
     * Reads the stored "from|to" range in dd-MM-yyyy and shows it on the date button as "MMM
     * dd,yyyy to MMM dd,yyyy". A malformed value or a missing '|' is caught and logged, and the
     * button text stays as it was.
     */
    public void getSelectedVehicle() {
        String strSessionDate = utilsSessionPeriodSelector.getLastSelectedSessionDate();
        if (strSessionDate != null) {
            try {
                String[] selectedDate = strSessionDate.split(Pattern.quote("|"));
                SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                fromdate = f.parse(selectedDate[0]);
                todate = f.parse(selectedDate[1]);
                f.applyPattern("MMM dd,yyyy");
                btnDate.setText(f.format(fromdate) + " to " + f.format(todate));
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-empty stored range is shown at once. An empty one is reset and, if the reset leaves it
     * null, re-seeded from strFromDate and strToDate before being shown.
     */
    public void SetDateTOButton() {
        System.out.println("Selected date will be:" + utilsSessionPeriodSelector.getLastSelectedSessionDate());
        if (utilsSessionPeriodSelector.getLastSelectedSessionDate().length() > 0) {
            getSelectedVehicle();
        } else {
            utilsSessionPeriodSelector.resetLastSelectedSessionDate();
            if (utilsSessionPeriodSelector.getLastSelectedSessionDate() == null) {
                utilsSessionPeriodSelector.createSessionSelectedDate(strFromDate + "|" + strToDate);
                getSelectedVehicle();
            }
        }
    }

    /**
     * Rebuilds groups (ids) and listEnableGroup (names) from edit rows whose status is "1", then
     * sets the group label and enables or greys out the other buttons. For example, with 3 of 5
     * groups enabled and "A" first, the label becomes "A+2"; with all of them enabled it becomes
     * "All Group"; with exactly one it is that group's name.
     */
    public void setDataToGroupButton() {
        ModelGroup group;
        groups = new ArrayList<>();
        // Each call creates a fresh database helper, so the latest edits made by the group edit
        // screen are read.
        tracerDatabase = new TracerDatabase(getActivity());
        listEnableGroup = new ArrayList<>();
        ModelGroupEventEdit statusModel;
        listEditGroup = tracerDatabase.getAllEditedGroup();
        // Store Enable Group list
        // Store Selected Group List
        for (int i = 0; i < listEditGroup.size(); i++) {
            ModelGroupEventEdit edit = listEditGroup.get(i);
            if (edit.getgStatus().equals("1")) {
                group = new ModelGroup();
                statusModel = new ModelGroupEventEdit();
                statusModel.setgName(edit.getgName());
                statusModel.setgStatus(edit.getgStatus());
                group.setStrGroupID(edit.getgId());
                groups.add(group);
                listEnableGroup.add(statusModel);
            }
        }
        if (listEnableGroup != null && !listEnableGroup.isEmpty()) {
            for (int j = 0; j < listEnableGroup.size(); j++) {
                Log.e("Status :", listEnableGroup.get(j).getgName()+"\n"+listEnableGroup.get(j).getgStatus());
            }
            if (listEnableGroup.size() > 1) {
                // The "All Group" label needs more than one group and every stored group enabled;
                // a lone enabled group always shows its own name instead.
                if (listEditGroup.size() == listEnableGroup.size()) {
                    btnAllGroup.setText("All Group");
                } else {
                    btnAllGroup.setText(listEnableGroup.get(0).getgName() + "+" + (listEnableGroup.size() - 1));
                }
                gpCount = listEnableGroup.size();
                if (utilsSessionSelectedVehicle.getLastSelectedVehicle() == null) {
                    btnVehicle.setText("All Vehicle");
                    vehId = "all";
                } else {
                    btnVehicle.setText(utilsSessionSelectedVehicle.getLastSelectedVehicle().split(Pattern.quote("|"))[1]);
                    vehId = utilsSessionSelectedVehicle.getLastSelectedVehicle().split(Pattern.quote("|"))[0];
                }
                btnDate.setEnabled(true);
                btnEvent.setEnabled(true);
                btnVehicle.setEnabled(true);
                isGroupSelected = true;
                btnSubmit.setEnabled(true);
                btnVehicle.setTextColor(Color.parseColor("#078DFC"));
                btnDate.setTextColor(Color.parseColor("#078DFC"));
                btnEvent.setTextColor(Color.parseColor("#078DFC"));
            } else if (listEnableGroup.size() == 1) {
                gpCount = listEnableGroup.size();
                btnAllGroup.setText(listEnableGroup.get(0).getgName());
                if (utilsSessionSelectedVehicle.getLastSelectedVehicle() == null) {
                    btnVehicle.setText("All Vehicle");
                    vehId = "all";
                } else {
                    btnVehicle.setText(utilsSessionSelectedVehicle.getLastSelectedVehicle().split(Pattern.quote("|"))[1]);
                    vehId = utilsSessionSelectedVehicle.getLastSelectedVehicle().split(Pattern.quote("|"))[0];
                }
                isGroupSelected = true;
                btnDate.setEnabled(true);
                btnEvent.setEnabled(true);
                btnVehicle.setEnabled(true);
                btnSubmit.setEnabled(true);
                btnVehicle.setTextColor(Color.parseColor("#078DFC"));
                btnDate.setTextColor(Color.parseColor("#078DFC"));
                btnEvent.setTextColor(Color.parseColor("#078DFC"));
            }
        } else {
            isGroupSelected = false;
            btnAllGroup.setText("No group selected");
            utilsSessionSelectedVehicle.resetLastSelectedVehicle();
            btnVehicle.setText("No vehicle selected");
            btnDate.setEnabled(false);
            btnEvent.setEnabled(false);
            btnVehicle.setEnabled(false);
            btnVehicle.setTextColor(Color.GRAY);
            btnDate.setTextColor(Color.GRAY);
            btnEvent.setTextColor(Color.GRAY);
        }
    }

    /**
     * Asks the server for the event list using the saved login token; nothing is sent while
     * offline.
     */
    public void requestEventNotification() {
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        tracerRequestListener = new TracerRequestListener();
        tracerDatabaseOperations = new TracerDatabaseOperations();
        HashMap<String, String> hashMapLoginDetails = tracerDatabaseOperations.getResponse(getActivity());
        if (cd.isConnectingToInternet()) {
            tracerRequestListener.eventNotification(getActivity(), hashMapLoginDetails.get("token"));
        }
    }

    /**
     * Unless the user is coming back from the tour or share flow, the date, group and event
     * buttons are refreshed from storage, which picks up changes made on the edit screens. The
     * receivers are registered on every resume with not-exported flags, so only this app's
     * broadcasts reach them, and only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        if (!cd.isConnectingToInternet()) {
            progressBar.setVisibility(View.GONE);
        }
        if (!isShareData) {
            SetDateTOButton();
            setDataToGroupButton();
            setEventToButton();
        }
        isShareData = false;
        checkOnResumeVal++;
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverShare, new IntentFilter("SHARE_DATA"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverHideShare, new IntentFilter("HIDE_SHARE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverEventNotification, new IntentFilter("LISTEVENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverAllDataLoad, new IntentFilter("DATA_LOADED"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), receiverNotAvailable, new IntentFilter("EMPTY"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverError, new IntentFilter("ERROR"), ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException; this is
        // caught and logged.
        try {
            getActivity().unregisterReceiver(broadcastReceiverShare);
            getActivity().unregisterReceiver(broadcastReceiverHideShare);
            getActivity().unregisterReceiver(broadcastReceiverEventNotification);
            getActivity().unregisterReceiver(broadcastReceiverAllDataLoad);
            getActivity().unregisterReceiver(receiverNotAvailable);
            getActivity().unregisterReceiver(broadcastReceiverError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies enabled events into checkStatusList and sets the event label: all enabled and more
     * than one gives "All Event", some gives "First + N" (4 of 6 enabled gives "First + 3"), one
     * gives its name, none gives "No event selected" and blocks submit. If the event table is
     * empty, the label and isEventSelectable keep their previous values while checkStatusList is
     * left empty.
     */
    public void setEventToButton() {
        List<ModelEventNotification> listEventList = tracerDatabase.getAllEvents();
        checkStatusList = new ArrayList<>();
        if (listEventList != null && !listEventList.isEmpty()) {
            for (int i = 0; i < listEventList.size(); i++) {
                ModelEventNotification n = listEventList.get(i);
                if (n.getEventStatus().equals("1")) {
                    ModelEventNotification statusModel = new ModelEventNotification();
                    statusModel.setEventName(n.getEventName());
                    statusModel.setEventId(n.getEventId());
                    checkStatusList.add(statusModel);
                }
            }
            if (checkStatusList.size() > 1) {
                if (checkStatusList.size() == listEventList.size()) {
                    btnEvent.setText("All Event");
                    isEventSelectable = true;
                } else {
                    stringCountCap = checkStatusList.get(0).getEventName() + " + " + (checkStatusList.size() - 1);
                    eventCount = checkStatusList.size();
                    btnEvent.setText(stringCountCap != null ? stringCountCap : "");
                    isEventSelectable = true;
                }
            } else if (checkStatusList.size() == 1) {
                eventCount = checkStatusList.size();
                stringCountCap = checkStatusList.get(0).getEventName();
                btnEvent.setText(stringCountCap != null ? stringCountCap : "");
                isEventSelectable = true;
            } else {
                isEventSelectable = false;
                btnEvent.setText("No event selected");
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // The group and event edit screens are started without expecting a result; their changes
        // are saved to the database and read back in onResume.
        if (v == btnAllGroup) {
            startActivity(new Intent(getActivity(),
                    EventEditGroup.class));
        } else if (v == btnDate) {
            // The date screen gets the current range as FROM and TO in dd-MM-yyyy and answers
            // under request code 2.
            Intent intent = new Intent(getActivity(), UtilsDateRangeSelector.class);
            if (utilsSessionPeriodSelector.getLastSelectedSessionDate().length() != 0) {
                String[] selectedDate = utilsSessionPeriodSelector.getLastSelectedSessionDate().split(Pattern.quote("|"));
                try {
                    SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Date fd = f.parse(selectedDate[0]);
                    Date td = f.parse(selectedDate[1]);
                    Log.e("F:", fd + "");
                    Log.e("T:", td + "");
                    intent.putExtra("FROM", f.format(fd));
                    intent.putExtra("TO", f.format(td));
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
        } else if (v == btnEvent) {
            startActivity(new Intent(getActivity(),
                    EventReportEditEvent.class));
        } else if (v == btnVehicle) {
            // The vehicle screen answers under request code 1.
            startActivityForResult(new Intent(getActivity(), EventReportVehicle.class), 1);
        }
        // This second chain is separate from the first, so one tap can match at most one branch in
        // each chain.
        if (v == btnTour) {
            isShareData = true;
            linearLayout.setVisibility(View.GONE);
            PrefManager prefManager = new PrefManager(getActivity());
            prefManager.setFirstTimeLaunch(true);
            startActivity(new Intent(getActivity(),
                    WelcomeActvityEvent.class));
        } else if (v == btnShare) {
            isShareData = true;
            linearLayout.setVisibility(View.GONE);
            // The write permission is checked before the screenshot is saved to shared media.
            // Below Android M without the grant, nothing happens on tap.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri uri = this.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    OutputStream outstream;
                    outstream = this.getActivity().getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    return;
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image"));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(PERMISSIONS, MY_READ_PERMISSION_REQUEST_CODE);
                }
            }

        } else if (v == btnSubmit) {
            // A fresh report restarts the offset at 0 with a page of 150; the record ids are sent
            // as the last response left them.
            if (cd.isConnectingToInternet()) {
                if (isEventSelectable && isGroupSelected) {
                    lastRecNo = 0;
                    recLimit = 150;
                    sendRequestServer();

                } else {
                    ToastMessages.showMessage(getActivity(), "Please select an event or group");
                }
            } else {
                ToastMessages.showMessage(getActivity(), "Network not available");
            }
        }
    }

    /**
     * Sends the first page: group ids, enabled event ids, vehicle id, the stored from and to
     * dates, page size, offset and record ids go into the request, which is tagged "EV_REC". The
     * success callback parses the response and replaces the list through getEventReport. Any
     * exception thrown while building the request, such as from a missing stored range, hides the
     * progress bar and shows a toast.
     */
    public void sendRequestServer() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            textViewNoData.setVisibility(View.GONE);
            hashMapLoginDetails = tracerDatabaseOperations.getResponse(getActivity());
            JSONArray grpArray = new JSONArray();
            JSONArray evtArray = new JSONArray();
            for (int i = 0; i < groups.size(); i++) {
                grpArray.put(groups.get(i).getStrGroupID());
            }
            for (int i = 0; i < checkStatusList.size(); i++) {
                evtArray.put(checkStatusList.get(i).getEventId());
            }
            String[] datearr = utilsSessionPeriodSelector.getLastSelectedSessionDate().split(Pattern.quote("|"));
            strCreateInformationJson = jsonForRequest.makeEventReport(vehId, recLimit, datearr[0], lastRecNo, startRecordId, grpArray, datearr[1], endRecordId, evtArray);
            Log.e("REC", strCreateInformationJson);
            jsonResponse.getEventReport(getActivity(), strCreateInformationJson, hashMapLoginDetails.get("token"), "EV_REC", new VolleyCallback() {
                @Override
                public void onSuccessResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    getEventReport(EventJsonParse(response));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            ToastMessages.showMessage(getActivity(), "Unable to load report");
        }
    }

    /**
     * Requests the next page of the event report and appends it to the adapter.
     */
    public void addData() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.textViewNoData.setVisibility(View.GONE);
        // Builds the same request as sendRequestServer, but with the offset the previous page left
        // in lastRecNo.
        hashMapLoginDetails = tracerDatabaseOperations.getResponse(this.getActivity());
        JSONArray grpArray = new JSONArray();
        JSONArray evtArray = new JSONArray();
        for (int i = 0; i < groups.size(); i++) {
            grpArray.put(groups.get(i).getStrGroupID());
        }
        for (int i = 0; i < checkStatusList.size(); i++) {
            evtArray.put(checkStatusList.get(i).getEventId());
        }
        String[] datearr = utilsSessionPeriodSelector.getLastSelectedSessionDate().split(Pattern.quote("|"));
        strCreateInformationJson = jsonForRequest.makeEventReport(vehId, recLimit, datearr[0], lastRecNo, startRecordId, grpArray, datearr[1], endRecordId, evtArray);
        Log.e("REC", strCreateInformationJson);
        jsonResponse.getEventReport(this.getActivity(), strCreateInformationJson, hashMapLoginDetails.get("token"), "EV_REC", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String json) {
                Log.e("RESULT", json.toString());
                progressBar.setVisibility(View.GONE);
                List<ModelEventReport> reportList = EventJsonParse(json);
                // Appends to the adapter made by getEventReport; this runs only after that adapter
                // has called load.
                differentRowEvent.addList(reportList);
                // Example: submit sends offset 0, getEventReport moves it to 150, the first load
                // sends 150 and this moves it to 300.
                lastRecNo += recLimit;
            }
        });
    }

    /**
     * Moves the offset forward by one page even when the list is empty. A non-empty list gets a
     * new adapter whose load hook calls addData to fetch the next page; an empty list leaves the
     * recycler view and any earlier adapter as they were.
     */
    public void getEventReport(List<ModelEventReport> jsonArray) {
        lastRecNo += recLimit;
        if (jsonArray != null && !jsonArray.isEmpty()) {
            globalList = jsonArray;
            recyclerView.setVisibility(View.VISIBLE);
            textViewNoData.setVisibility(View.GONE);
            differentRowEvent = new DifferentRowEvent(getActivity(), globalList) {
                @Override
                public void load() {
                    addData();
                }
            };
            recyclerView.setAdapter(differentRowEvent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The vehicle is read back from the session store as "id|name", not from the
                // returned intent.
                String[] vehDate = utilsSessionSelectedVehicle.getLastSelectedVehicle().split(Pattern.quote("|"));
                String vehName = vehDate[1];
                vehId = vehDate[0];
                btnVehicle.setText(vehName);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // FROM and TO come back as dd-MM-yyyy text; they are parsed to check them and
                    // then stored as the new session range after the old one is reset.
                    strGlobalFromDate = data.getStringExtra("FROM");
                    strGlobalToDate = data.getStringExtra("TO");
                    try {
                        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        Date fd = f.parse(data.getStringExtra("FROM"));
                        Date td = f.parse(data.getStringExtra("TO"));
                        globalFromDate = fd;
                        globalToDate = td;
                        strFromDate = f.format(globalFromDate);
                        strToDate = f.format(globalToDate);
                        f.applyPattern("MMM dd,yyyy");
                        Log.e("F:", fd + "");
                        Log.e("T:", td + "");
                        utilsSessionPeriodSelector.resetLastSelectedSessionDate();
                        System.out.println("Selected values is : " + utilsSessionPeriodSelector.getLastSelectedSessionDate());

                        if (utilsSessionPeriodSelector.getLastSelectedSessionDate() == null) {
                            utilsSessionPeriodSelector.createSessionSelectedDate(strFromDate + "|" + strToDate);
                            String strSessionDate = utilsSessionPeriodSelector.getLastSelectedSessionDate();
                            if (strSessionDate != null) {
                                String[] selectedDate = strSessionDate.split(Pattern.quote("|"));
                                // This sets the raw dd-MM-yyyy text; the onResume that follows
                                // reformats the button to MMM dd,yyyy through SetDateTOButton.
                                btnDate.setText(selectedDate[0] + " to " + selectedDate[1]);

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
     * Portrait (1) maps to LinearLayoutManager.VERTICAL (1); any other orientation maps to
     * HORIZONTAL (0).
     */
    private int getLayoutManagerOrientation(final int layout_orientation) {
        return (layout_orientation == 1) ? 1 : 0;
    }

    private boolean isLoading = true;
    private int pastVisibleItemCount, visibleItemCount, totalItemCount, previousTotal = 0, view_threshold = 150;
}
