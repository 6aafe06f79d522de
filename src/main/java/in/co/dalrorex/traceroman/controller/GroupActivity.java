/*
 * Shows the user's vehicle groups as a list with per-status vehicle counts, and lets the user
 * filter that list by group name, share a screenshot of it or open a guided tour. On startup it
 * shows group and label data cached in TracerDatabase and then, when online, asks for fresh data.
 * The data comes back through the ACTION_GROUPDATA local broadcast, whose receiver stores the
 * lists in Singleton and calls getGroupDataFromJsonInGroup. That method sums the counts into an
 * "All Group" row and into "all" status rows, sorts the groups and binds a new
 * AdapterGroupsFromJson. The search listener, the broadcast receiver and the rebuild share
 * isSearchEnable, filteredList and the global* lists, so a refresh during a search keeps the
 * filter, and every receiver that onResume registers is unregistered again in onPause.
 */
package in.co.dalrorex.traceroman.controller;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.keiferstone.nonet.Monitor;
import com.keiferstone.nonet.NoNet;
import com.tooltip.Tooltip;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.traceroman.Adapter.AdapterGroupsFromJson;
import in.co.dalrorex.traceroman.Interface.Onclick;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityGroup;
import in.co.dalrorex.traceroman.app.App;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.common.SnackPopUpView;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.internet_connection.UtilsConnectivityReceiver;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestListener;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Each adapter this fragment builds gets the fragment itself as its last argument; the Onclick
 * callback only saves the current search text, and View.OnClickListener serves the tour and share
 * buttons.
 */
@SuppressWarnings("ConstantConditions")
public class GroupActivity extends Fragment implements UtilsConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener, Onclick {
    /**
     * Assigned in onCreateView, so it points at the fragment instance whose view was created most
     * recently.
     */
    public static GroupActivity instanceOfGroup;
    boolean mKeyboardStatus = false;
    public TracerResponseParser parseJson = null;
    public ProgressBar progressBarGroup;
    public TracerRequestCreator jsonForRequest = null;
    public Context globalContext = null;
    /**
     * Set to true only inside the query listener, after filteredList has been assigned and at
     * least one group name has matched. The empty-query branch and the close button set it back to
     * false. While it is true, incoming broadcasts and rebuilds apply the query filter again
     * instead of showing every group.
     */
    public boolean isSearchEnable = false;
    public TracerRequestListener tracerRequestListener = null;
    public ConnectionDetector cd;
    /**
     * Holds the groups whose lowercased name contains the lowercased query. Each query change
     * replaces it with a new list, so it stays null until the user first types.
     */
    public List<ModelGroup> filteredList;
    public LinearLayout layoutSarchview;
    public TracerDatabase tracerDatabase;
    public TracerDatabaseOperations tracerDatabaseOperations;
    /**
     * globalGroupList, globalLabels and globalCount are assigned together by
     * getGroupDataFromJsonInGroup and loadDataToView. The search listener filters only when all
     * three are non-null and non-empty; otherwise a query leaves the list as it is.
     */
    public List<HashMap<String, String>> globalCount;
    public TracerRequestManager jsonResponse;
    public List<HashMap<String, String>> globalGroupList;
    public AdapterGroupsFromJson adapterGroupsJson;
    public List<HashMap<String, String>> globalLabels;
    public RelativeLayout relativelayout;
    ConnectionDetector connectionDetector;
    Bitmap bitmap;
    /**
     * Holds the last connection event passed to getConnectionStatus: 0 before the first event,
     * then 100 for connected or 101 for disconnected.
     */
    int netWorkStatus = 0;
    IntentFilter intentFilter;
    /**
     * Registered for "ERROR" in onResume; it only hides the spinner that onCreateView shows while
     * the first load is pending.
     */
    BroadcastReceiver broadcastReceiverTimeout = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressBarGroup.setVisibility(View.INVISIBLE);
        }
    };
    int i = 0;
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult, so a permission
     * result for another request code falls through to the settings dialog.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    /**
     * Filled by onclick with the trimmed query. It belongs to this fragment instance, so
     * onCreateView can restore it only when the view is recreated for the same instance.
     */
    String StoreSessionGroupname;
    /**
     * On "SHARE_DATA" this flips date_layout between hidden and shown; isShown also returns false
     * when a parent of the layout is hidden, in which case the layout is made visible.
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
     * On "HIDE_SHARE" this only hides date_layout and never shows it.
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
     * The tour and share clicks set this before they leave the screen, so the next onResume skips
     * rebuilding the list. onResume then sets it back to false whatever the outcome.
     */
    boolean isShareData = false;

    /**
     * Shows a one-button dialog with the "MSG" extra as its text; a broadcast without that extra
     * is ignored.
     */
    BroadcastReceiver broadcastReceiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("MSG") != null) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle("Tracer Notification");
                builder1.setMessage(intent.getStringExtra("MSG"));
                builder1.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        }
    };

    BroadcastReceiver broadcastReceiverClear = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * On "EMPTY_SUMMERY" this ends the loading state and tells the user that no vehicle data is
     * available.
     */
    BroadcastReceiver broadcastEmptyData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressBarGroup.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Vehicle Not Available", Toast.LENGTH_SHORT).show();
        }

    };
    private View view;
    private Button btnError;
    ImageView btnTour;
    ImageView btnShare;
    private Menu mMenu;
    private Toolbar toolbarGroup;
    private SearchView searchViewGroup;
    ImageView closeButton;
    /**
     * Filled in getGroupDataFromJsonInGroup from the current layout manager; loadDataToView
     * restores the same state after binding its own adapter.
     */
    private Parcelable recyclerViewState;
    private List<ModelGroup> allList;
    private String strGruopJsonRequest = "";
    private HashMap<String, String> hashMapLoginDetails = null;
    LinearLayout linearLayout;
    private RecyclerView recyclerView = null;
    private List<ModelGroup> listGroupData;
    List<HashMap<String, String>> tempStatus, listLabelsCount;
    private Button btnDataNotAvailable;
    private TextView textHint;
    private SimpleDateFormat sdf;
    private Tooltip mTooltip;
    private List<ModelGroup> listGroupSort;
    Typeface typeface;


    /**
     * Receives the result of a refresh as lists of string maps in intent extras. It stores them in
     * Singleton and rebuilds the list. If a search is active, it first checks that some filtered
     * group is still in the current data, and shows the data-not-available button and stops if
     * none is.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                // Each extra is cast to ArrayList without a type check. A wrong extra type or any
                // later failure in this method is caught at the end and only printed, so the
                // screen keeps its earlier content.
                final ArrayList<HashMap<String, String>> mapGroupListForDB = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_GROUP");

                final ArrayList<HashMap<String, String>> mapLabelLisForDB = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_PIE_LABEL");

                ArrayList<HashMap<String, String>> mapLabelLisForDBCount = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_PIE_COUNT");

                ArrayList<HashMap<String, String>> mapObjectlForDB = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_VEHICLE");
                ArrayList<HashMap<String, String>> mapfuellForDB = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_VEHICLE_FUEL");

                ArrayList<HashMap<String, String>> mapBatteryList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_BATTERY");
                ArrayList<HashMap<String, String>> mapEventlist = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_EVENT");

                ArrayList<HashMap<String, String>> mapIP1lList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_IP1");
                ArrayList<HashMap<String, String>> mapIP2List = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_IP2");

                // All eight lists checked here must be present and non-empty; if even one is
                // missing, the whole broadcast is ignored. LIST_VEHICLE_FUEL is read but is not
                // part of this check.
                if (mapGroupListForDB != null && !mapGroupListForDB.isEmpty() && mapLabelLisForDB != null && !mapLabelLisForDB.isEmpty() && mapLabelLisForDBCount != null && !mapLabelLisForDBCount.isEmpty() && mapObjectlForDB != null && !mapObjectlForDB.isEmpty() && mapBatteryList != null && !mapBatteryList.isEmpty() && mapEventlist != null && !mapEventlist.isEmpty()
                        && mapIP1lList != null && !mapIP1lList.isEmpty() && mapIP2List != null && !mapIP2List.isEmpty()) {
                    // Keeping the lists in Singleton lets the close button, an emptied query and
                    // onResume rebuild the list without waking another request.
                    Singleton.getInstance().setListOfStatus(mapLabelLisForDB);
                    Singleton.getInstance().setListOfHashMapGroup(mapGroupListForDB);
                    Singleton.getInstance().setListOfHashMapVehicle(mapObjectlForDB);
                    Singleton.getInstance().setListBattery(mapBatteryList);
                    Singleton.getInstance().setListEvent(mapEventlist);

                    Singleton.getInstance().setListIP1(mapIP1lList);
                    Singleton.getInstance().setListIP2(mapIP2List);
                    btnDataNotAvailable.setVisibility(View.GONE);
                    // A search is active: turn the filtered models back into maps with the same
                    // three keys as the rows of globalGroupList, so their group IDs can be
                    // compared.
                    if (isSearchEnable) {
                        List<HashMap<String, String>> tempSearchGro = new ArrayList<HashMap<String, String>>();
                        List<HashMap<String, String>> finalARS = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < filteredList.size(); i++) {
                            ModelGroup modelGroup = filteredList.get(i);
                            HashMap<String, String> temp = new HashMap<String, String>();
                            temp.put("tplGroupID", modelGroup.getStrGroupID());
                            temp.put("tplTotalCount", modelGroup.getStrGroupTotalCount());
                            temp.put("tplGroupName", modelGroup.getStrGroupName());
                            tempSearchGro.add(temp);
                        }
                        Log.e("TempSA", tempSearchGro.toString());

                        // For each filtered group ID, every row of globalGroupList with the same
                        // ID (leading and trailing spaces ignored) is copied into finalARS. A
                        // group ID that occurs in two rows therefore gives two entries.
                        for (int j = 0; j < tempSearchGro.size(); j++) {
                            HashMap<String, String> mapTemp = tempSearchGro.get(j);
                            for (Map.Entry<String, String> entryTemp : mapTemp.entrySet()) {
                                if (entryTemp.getKey().equals("tplGroupID")) {
                                    String keytemp = entryTemp.getKey();
                                    String valTemp = entryTemp.getValue();
                                    for (int k = 0; k < globalGroupList.size(); k++) {
                                        HashMap<String, String> mapGlobal = globalGroupList.get(k);
                                        for (Map.Entry<String, String> entryGlobal : mapGlobal.entrySet()) {

                                            if (entryGlobal.getKey().equals("tplGroupID")) {
                                                String valGlobal = entryGlobal.getValue();
                                                if (valTemp.trim().equals(valGlobal.trim())) {

                                                    HashMap<String, String> temp = new HashMap<String, String>();
                                                    temp.put("tplGroupID", mapGlobal.get("tplGroupID"));
                                                    temp.put("tplTotalCount", mapGlobal.get("tplTotalCount"));
                                                    temp.put("tplGroupName", mapGlobal.get("tplGroupName"));
                                                    finalARS.add(temp);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        Log.e("finalAR Result:", finalARS.toString());
                        // Totals per status across all label rows: the second space-separated word
                        // of tplStatusLabel is parsed as a number. For example "Moving 12" and
                        // "Moving 3" give active = 15. Status IDs 1, 3, 2 and 7 go to active,
                        // stopped, idle and offline; other IDs are not counted. A label with no
                        // second word throws, and the outer catch ends the method.
                        int active = 0, stopped = 0, offline = 0, idle = 0;
                        for (int k = 0; k < mapLabelLisForDB.size(); k++) {
                            HashMap<String, String> mapTempss = mapLabelLisForDB.get(k);
                            String[] labels = mapTempss.get("tplStatusLabel").split(Pattern.quote(" "));
                            if (mapTempss.get("tplStatusID").equals("1"))
                                active = active + Integer.parseInt(labels[1]);
                            else if (mapTempss.get("tplStatusID").equals("3"))
                                stopped = stopped + Integer.parseInt(labels[1]);
                            else if (mapTempss.get("tplStatusID").equals("2"))
                                idle = idle + Integer.parseInt(labels[1]);
                            else if (mapTempss.get("tplStatusID").equals("7"))
                                offline = offline + Integer.parseInt(labels[1]);
                        }


                        // The loop bound is the number of keys in the first label map, not the
                        // number of rows. For example, a first row with the four keys tplGroupID,
                        // tplStatusID, tplStatusLabel and tplStatusCount visits rows 0 to 3. For
                        // each row visited, a known status appends an "all" row that carries the
                        // total; an unknown status appends an empty map. Because the bound is
                        // fixed before the loop starts, the appended rows do not extend it.
                        if (!finalARS.isEmpty()) {
                            for (int i = 0; i < mapLabelLisForDB.get(0).size(); i++) {
                                HashMap<String, String> tmpStatus = new HashMap<String, String>();
                                HashMap<String, String> mapStatus = mapLabelLisForDB.get(i);
                                if (mapStatus.get("tplStatusID").equals("1")) {
                                    tmpStatus.put("tplGroupID", "all");
                                    tmpStatus.put("tplStatusID", "1");
                                    tmpStatus.put("tplStatusLabel", "Moving " + active);
                                    tmpStatus.put("tplStatusCount", String.valueOf(active));
                                } else if (mapStatus.get("tplStatusID").equals("3")) {
                                    tmpStatus.put("tplGroupID", "all");
                                    tmpStatus.put("tplStatusID", "3");
                                    tmpStatus.put("tplStatusLabel", "Stopped " + stopped);
                                    tmpStatus.put("tplStatusCount", String.valueOf(stopped));
                                } else if (mapStatus.get("tplStatusID").equals("7")) {
                                    tmpStatus.put("tplGroupID", "all");
                                    tmpStatus.put("tplStatusID", "7");
                                    tmpStatus.put("tplStatusLabel", "Offline " + offline);
                                    tmpStatus.put("tplStatusCount", String.valueOf(offline));
                                } else if (mapStatus.get("tplStatusID").equals("2")) {
                                    tmpStatus.put("tplGroupID", "all");
                                    tmpStatus.put("tplStatusID", "2");
                                    tmpStatus.put("tplStatusLabel", "Idle " + idle);
                                    tmpStatus.put("tplStatusCount", String.valueOf(idle));
                                }
                                mapLabelLisForDB.add(tmpStatus);
                                tmpStatus = null;
                                mapStatus = null;
                            }
                            Log.e("SEARC", mapLabelLisForDB.toString());
                            // Keeps the label rows whose group ID matches a search hit; this list
                            // is written to the log, and the rebuild below gets the full label
                            // list.
                            List<HashMap<String, String>> labelCountSearch = new ArrayList<HashMap<String, String>>();
                            for (int l = 0; l < finalARS.size(); l++) {
                                HashMap<String, String> mapfinalResultSearch = finalARS.get(l);

                                for (int m = 0; m < mapLabelLisForDB.size(); m++) {
                                    HashMap<String, String> mapLabelCount = mapLabelLisForDB.get(m);

                                    if (mapfinalResultSearch.get("tplGroupID").equals(mapLabelCount.get("tplGroupID"))) {
                                        HashMap<String, String> hashLabel = new HashMap<String, String>();
                                        hashLabel.put("tplGroupID", mapLabelCount.get("tplGroupID"));

                                        hashLabel.put("tplStatusID", mapLabelCount.get("tplStatusID"));

                                        hashLabel.put("tplStatusLabel", mapLabelCount.get("tplStatusLabel"));
                                        hashLabel.put("tplStatusCount", mapLabelCount.get("tplStatusCount"));
                                        labelCountSearch.add(hashLabel);
                                    }
                                }

                            }
                            Log.e("SEARCH R", labelCountSearch.toString());

                            // Rebuilds with the full lists. isSearchEnable is still true, so the
                            // rebuild ends by applying the search view's current query again.
                            getGroupDataFromJsonInGroup(mapGroupListForDB, mapLabelLisForDB);
                            btnDataNotAvailable.setVisibility(View.GONE);
                        } else {
                            // None of the filtered groups is in the new data: show the
                            // data-not-available button and leave the list as it is.
                            Log.i("TAG", "cursor here");
                            btnDataNotAvailable.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else {
                        // Not searching: rebuild straight from the broadcast lists.
                        getGroupDataFromJsonInGroup(mapGroupListForDB, mapLabelLisForDB);

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };
    MyNetworkStatusReceiver receiver;
    private Monitor netMonitor;

    /**
     * Several places attach this listener again (a tap on the search view, a focus change and the
     * empty-query branch); attaching it again replaces the same instance and has no other effect.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String text) {
            textHint.setTextColor(getResources().getColor(R.color.black));
            textHint.setVisibility(View.INVISIBLE);
            // The query and each group name are both lowercased, so matching is a case-insensitive
            // substring test. For example, "nor" matches "North Fleet".
            final String query = text.toLowerCase();
            filteredList = new ArrayList<>();
            Log.i("tag", "querylength ==" + query.length());
            // A non-empty query filters the list; an empty one, such as after deleting the last
            // character, goes to the else branch and shows the full list.
            if (query != null && !query.isEmpty() && query.length() > 0) {

                try {
                    if (globalGroupList != null && !globalGroupList.isEmpty() && globalLabels != null && !globalLabels.isEmpty() && globalCount != null && !globalCount.isEmpty()) {
                        listGroupData = tracerDatabase.getGroupDataFromJson(globalGroupList);
                        if (listGroupData != null && !listGroupData.isEmpty()) {
                            // A matching name adds the group and shows the list. A name that does
                            // not match, while nothing has matched yet, shows the
                            // data-not-available button and hides the list. A later match shows
                            // the list again, so after the loop the list is visible exactly when
                            // at least one name matched.
                            for (int i = 0; i < listGroupData.size(); i++) {

                                final String text1 = listGroupData.get(i).getStrGroupName().toLowerCase();
                                if (text1.contains(query)) {
                                    if (text1.length() > 0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        isSearchEnable = true;
                                        btnDataNotAvailable.setVisibility(View.GONE);
                                        filteredList.add(listGroupData.get(i));
                                    }
                                } else {
                                    if (filteredList.size() == 0) {
                                        btnDataNotAvailable.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);

                                    }
                                }


                            }
                            // Binds a new adapter to filteredList on each key stroke, with a new
                            // layout manager, so the earlier scroll position is not kept.
                            recyclerView.setLayoutManager(new LinearLayoutManager(globalContext));
                            adapterGroupsJson = new AdapterGroupsFromJson(globalContext, filteredList, globalLabels, GroupActivity.this);
                            recyclerView.setAdapter(adapterGroupsJson);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Leaving search mode: clear the filter, keep the search view open with its hint,
                // and rebuild the full list from Singleton. If Singleton holds nothing, it
                // rebuilds from the database, but only when all three cached tables are non-empty.
                isSearchEnable = false;
                if (filteredList != null) {
                    filteredList.clear();
                }
                recyclerView.setVisibility(View.VISIBLE);
                searchViewGroup.setIconified(false);
                textHint.setVisibility(View.VISIBLE);
                searchViewGroup.setOnQueryTextListener(listener);
                btnDataNotAvailable.setVisibility(View.GONE);

                List<HashMap<String, String>> mapLabelLisForDB = Singleton.getInstance().getListOfStatus();
                if (Singleton.getInstance().getListOfHashMapGroup() != null && !Singleton.getInstance().getListOfHashMapGroup().isEmpty() && Singleton.getInstance().getListOfStatus() != null && !Singleton.getInstance().getListOfStatus().isEmpty()) {
                    getGroupDataFromJsonInGroup(Singleton.getInstance().getListOfHashMapGroup(), Singleton.getInstance().getListOfStatus());
                } else {
                    if (tracerDatabase.getGroupData() != null && !tracerDatabase.getGroupData().isEmpty() && tracerDatabase.getPieChartLabels() != null && !tracerDatabase.getPieChartLabels().isEmpty() && tracerDatabase.getPieChartCount() != null && !tracerDatabase.getPieChartCount().isEmpty())
                        getGroupDataFromJsonInGroup(tracerDatabase.getGroupData(), tracerDatabase.getPieChartLabels());

                }
            }

            // Returning true reports the text change as handled by this listener.
            return true;
        }
    };

    /**
     * Views are bound and helpers created first, because the cached data is shown straight away.
     * The recycler view must have its layout manager before getGroupDataFromJsonInGroup runs,
     * since that method reads the manager's state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_group, container, false);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "roboto_medium.ttf");
        connectionDetector = new ConnectionDetector(getActivity());
        Date d = new Date();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        btnError = (Button) view.findViewById(R.id.btnError);
        btnError.setVisibility(View.GONE);
        progressBarGroup = (ProgressBar) view.findViewById(R.id.progressGroup);
        // The host activity is kept as the context for every adapter, layout manager and database
        // call in this fragment, so none of them may run before this line.
        globalContext = getActivity();
        instanceOfGroup = this;
        layoutSarchview = (LinearLayout) view.findViewById(R.id.layout_sarchview);
        layoutSarchview.setVisibility(View.INVISIBLE);
        btnDataNotAvailable = (Button) view.findViewById(R.id.btnDataNotAvailable);
        btnDataNotAvailable.setVisibility(View.GONE);
        cd = new ConnectionDetector(globalContext);
        relativelayout = (RelativeLayout) view.findViewById(R.id.groupLayout);
        tracerDatabase = new TracerDatabase(globalContext);
        tracerDatabaseOperations = new TracerDatabaseOperations();
        tracerRequestListener = new TracerRequestListener();
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        searchViewGroup = (SearchView) view.findViewById(R.id.searchcoldroom);
        searchViewGroup.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textHint = (TextView) view.findViewById(R.id.textHint);
        textHint.setTextColor(getResources().getColor(R.color.black));
        textHint.setVisibility(View.VISIBLE);
        // Restores the query saved by onclick; passing true also submits it, and text set here
        // while the query listener is attached reaches onQueryTextChange.
        if (StoreSessionGroupname != null && !StoreSessionGroupname.isEmpty() && StoreSessionGroupname.length() > 0) {
            searchViewGroup.setQuery(StoreSessionGroupname, true);
        }
        tracerRequestListener = new TracerRequestListener();

        // A tap on the collapsed search view opens it, gives it focus, hides the hint text and
        // makes sure the filtering listener is attached.
        searchViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchViewGroup.setActivated(true);
                searchViewGroup.requestFocus();
                searchViewGroup.setIconified(false);
                textHint.setVisibility(View.INVISIBLE);
                searchViewGroup.setOnQueryTextListener(listener);
            }
        });

        // The SearchView's own close button is found through the platform resource name
        // "android:id/search_close_btn", so its click can be replaced.
        int id = searchViewGroup.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        closeButton = (ImageView) searchViewGroup.findViewById(id);
        // Close resets the search: it empties the query without submitting it, shows the list and
        // rebuilds the full data from Singleton, or else from the database cache.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filteredList != null) {
                    filteredList.clear();
                }
                searchViewGroup.clearFocus();
                searchViewGroup.setQuery("", false);
                searchViewGroup.clearFocus();
                textHint.setVisibility(View.VISIBLE);
                btnDataNotAvailable.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                List<HashMap<String, String>> mapLabelLisForDB = Singleton.getInstance().getListOfStatus();
                if (Singleton.getInstance().getListOfHashMapGroup() != null && !Singleton.getInstance().getListOfHashMapGroup().isEmpty() && Singleton.getInstance().getListOfStatus() != null && !Singleton.getInstance().getListOfStatus().isEmpty()) {
                    getGroupDataFromJsonInGroup(Singleton.getInstance().getListOfHashMapGroup(), Singleton.getInstance().getListOfStatus());
                } else {
                    if (tracerDatabase.getGroupData() != null && !tracerDatabase.getGroupData().isEmpty() && tracerDatabase.getPieChartLabels() != null && !tracerDatabase.getPieChartLabels().isEmpty() && tracerDatabase.getPieChartCount() != null && !tracerDatabase.getPieChartCount().isEmpty())
                        getGroupDataFromJsonInGroup(tracerDatabase.getGroupData(), tracerDatabase.getPieChartLabels());

                }
                // The flag is cleared only after the rebuild. A rebuild that runs while it is
                // still true filters with the now-empty query, which every name contains, so it
                // lists every group.
                isSearchEnable = false;
            }

        });
        // Fixed size tells RecyclerView that adapter changes do not change its own size; the
        // layout manager set here is the one whose state the rebuild saves.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_groups);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(globalContext));

        // With cached groups and labels, the list is shown at once and a refresh is requested only
        // when online; the spinner is not shown in that case.
        if (tracerDatabase.getGroupData() != null && !tracerDatabase.getGroupData().isEmpty() && tracerDatabase.getPieChartLabels() != null && !tracerDatabase.getPieChartLabels().isEmpty()) {
            Log.e("Pie labels", tracerDatabase.getPieChartLabels().toString());
            getGroupDataFromJsonInGroup(tracerDatabase.getGroupData(), tracerDatabase.getPieChartLabels());
            if (cd.isConnectingToInternet()) {
                getRefreshCallbackGroups();
            } else {
                SnackPopUpView.showToast(getActivity(), relativelayout, "Network not available");
            }

        } else {
            // With no cache, the spinner stays up until a group-data broadcast rebuilds the list,
            // or until "ERROR" or "EMPTY_SUMMERY" hides it.
            if (cd.isConnectingToInternet()) {
                progressBarGroup.setVisibility(View.VISIBLE);
                getRefreshCallbackGroups();
            } else {
                progressBarGroup.setVisibility(View.INVISIBLE);
                SnackPopUpView.showToast(getActivity(), relativelayout, "Network not available");
            }
        }

        // The NoNet monitor reports connection events as ints to getConnectionStatus for as long
        // as the view lives; onDestroyView stops it.
        netMonitor = NoNet.check(globalContext).callback(new Monitor.Callback() {
            @Override
            public void onConnectionEvent(int connectionEvent) {
                getConnectionStatus(connectionEvent);
            }
        }).start();
        // This filter only pairs the network receiver with the connectivity action; the
        // registration itself happens in onResume.
        intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        receiver = new MyNetworkStatusReceiver();
        // When the query field gains or loses focus, the filtering listener is attached again, so
        // typing filters even when no tap on the search view came first.
        searchViewGroup.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                searchViewGroup.setOnQueryTextListener(listener);
            }
        });

        // date_layout starts hidden; SHARE_DATA toggles it, HIDE_SHARE hides it, and the tour and
        // share clicks hide it.
        linearLayout = (LinearLayout) view.findViewById(R.id.date_layout);
        linearLayout.setVisibility(View.GONE);


        // Setting any click listener makes the layout clickable, so taps on it are used up here
        // and do not reach the views beneath it.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Both image buttons send their clicks to this fragment's onClick, which tells them apart
        // by reference.
        btnTour = (ImageView) view.findViewById(R.id.btnTour);
        btnShare = (ImageView) view.findViewById(R.id.btnShare);
        btnTour.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        return view;
    }

    /**
     * The string value of the platform connectivity-change broadcast action, used both in the
     * intent filter and in MyNetworkStatusReceiver.
     */
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    // 100 means connected, 101 means disconnected
    public void getConnectionStatus(int connectionEvent) {
        // Any code other than 100 or 101 leaves netWorkStatus unchanged and does not call
        // setActionIcon.
        if (connectionEvent == 100) {
            netWorkStatus = 100;
            setActionIcon(true);
        } else if (connectionEvent == 101) {
            netWorkStatus = 101;
            setActionIcon(false);
        }


    }

    private void setActionIcon(boolean status) {


    }

    /**
     * Sends a request only when online, using the token from the stored login response. The result
     * reaches this fragment only through the ACTION_GROUPDATA receiver, which is registered only
     * while the fragment is resumed.
     */
    public void getRefreshCallbackGroups() {
        if (cd.isConnectingToInternet()) {
            strGruopJsonRequest = jsonForRequest.makeGroupJson();
            hashMapLoginDetails = tracerDatabaseOperations.getResponse(globalContext);
            tracerRequestListener.group(globalContext, hashMapLoginDetails.get("token"));
        }
    }

    /**
     * Turns group maps and status-label maps into the bound list. With two or more groups, it adds
     * an "All Group" row and "all" status rows with summed counts, sorts by name, moves "All
     * Group" last and, if a search is active, filters again. With fewer groups, it binds the
     * inputs as they are.
     */
    public void getGroupDataFromJsonInGroup(List<HashMap<String, String>> mapListInput, List<HashMap<String, String>> mapLabelLisForDB) {
        if (Singleton.getInstance().getListOfStatus() != null)
            System.out.println(" Before Singleton class size is: " + Singleton.getInstance().getListOfStatus().size());

        // The models come from the database helper, which converts the given maps; mapListInput
        // itself is not changed here.
        listGroupData = tracerDatabase.getGroupDataFromJson(mapListInput);
        // Zero or one group skips every total, so a single group is shown without an "All Group"
        // row.
        if (listGroupData.size() > 1) {
            List<HashMap<String, String>> tempObj = new ArrayList<HashMap<String, String>>();
            Log.e("List Lable", mapLabelLisForDB.toString());
            // The loop bound reads the list size again each time, so maps appended inside the loop
            // are visited as well. Once emptied, they fail the isEmpty check and are not appended
            // a second time.
            for (int i = 0; i < mapLabelLisForDB.size(); i++) {
                HashMap<String, String> hashMapLabel = mapLabelLisForDB.get(i);
                if (hashMapLabel != null) {
                    try {
                        if (hashMapLabel != null && !hashMapLabel.isEmpty()) {
                            if (hashMapLabel.get("tplGroupID") != null && !hashMapLabel.get("tplGroupID").isEmpty() && hashMapLabel.get("tplGroupID").length() > 0) {

                                // "all" rows left from an earlier rebuild are emptied, so their
                                // totals are not counted again. The copy loop below then drops
                                // them.
                                if (hashMapLabel.get("tplGroupID").equals("all")) {

                                    if (hashMapLabel.get("tplStatusID").equals("1")) {
                                        hashMapLabel.remove("tplGroupID");
                                        hashMapLabel.remove("tplStatusID");
                                        hashMapLabel.remove("tplStatusLabel");
                                        hashMapLabel.remove("tplStatusCount");
                                    } else if (hashMapLabel.get("tplStatusID").equals("3")) {
                                        hashMapLabel.remove("tplGroupID");
                                        hashMapLabel.remove("tplStatusID");
                                        hashMapLabel.remove("tplStatusLabel");
                                        hashMapLabel.remove("tplStatusCount");
                                    } else if (hashMapLabel.get("tplStatusID").equals("7")) {
                                        hashMapLabel.remove("tplGroupID");
                                        hashMapLabel.remove("tplStatusID");
                                        hashMapLabel.remove("tplStatusLabel");
                                        hashMapLabel.remove("tplStatusCount");
                                    } else if (hashMapLabel.get("tplStatusID").equals("2")) {
                                        hashMapLabel.remove("tplGroupID");
                                        hashMapLabel.remove("tplStatusID");
                                        hashMapLabel.remove("tplStatusLabel");
                                        hashMapLabel.remove("tplStatusCount");
                                    }
                                    mapLabelLisForDB.add(hashMapLabel);
                                }
                            }

                        }
                    } catch (Exception ex) {
                        Log.i("TAG", "ERROR=" + ex.toString());
                    }


                }


            }

            // Copies each non-empty row into a new map with exactly the four keys. This drops the
            // emptied "all" rows, and the totals appended later go to this copy and not to the
            // input list.
            List<HashMap<String, String>> tempObjResult = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < mapLabelLisForDB.size(); i++) {
                HashMap<String, String> mapLabel = mapLabelLisForDB.get(i);
                if (!mapLabel.isEmpty()) {
                    HashMap<String, String> hashLabel = new HashMap<String, String>();
                    hashLabel.put("tplGroupID", mapLabel.get("tplGroupID"));
                    hashLabel.put("tplStatusID", mapLabel.get("tplStatusID"));
                    hashLabel.put("tplStatusLabel", mapLabel.get("tplStatusLabel"));
                    hashLabel.put("tplStatusCount", mapLabel.get("tplStatusCount"));
                    tempObjResult.add(hashLabel);
                    hashLabel = null;
                    mapLabel = null;
                }
            }

            listLabelsCount = tempObjResult;
            tempObjResult = null;
            // Sums the total count of every group. For example, groups with 5 and 7 vehicles give
            // "All Group" a count of 12. A count that is not a number throws NumberFormatException
            // out of this method.
            int allResult = 0;
            for (int k = 0; k < listGroupData.size(); k++) {

                allResult = allResult + Integer.parseInt(listGroupData.get(k).getStrGroupTotalCount());


            }


            // The ID "all" matches the tplGroupID of the total rows built below, so the adapter
            // can pair the "All Group" row with those totals.
            ModelGroup al1 = new ModelGroup();
            al1.setStrGroupID("all");
            al1.setStrGroupTotalCount(String.valueOf(allResult));
            al1.setStrGroupName("All Group");
            listGroupData.add(al1);
            if (Singleton.getInstance().getListOfStatus() != null)
                System.out.println(" Middle1 Singleton class size is: " + Singleton.getInstance().getListOfStatus().size());

            // Status totals come again from the second word of each label. For example, "Idle 3"
            // and "Idle 4" give idle = 7. Rows without a label are skipped.
            int active = 0, stopped = 0, idle = 0, offline = 0;
            for (int k = 0; k < listLabelsCount.size(); k++) {
                HashMap<String, String> mapTempss = listLabelsCount.get(k);
                if (mapTempss != null && !mapTempss.isEmpty()) {
                    if (mapTempss.get("tplStatusLabel") != null) {
                        String[] labels = mapTempss.get("tplStatusLabel").split(Pattern.quote(" "));

                        if (mapTempss.get("tplStatusID").equals("1"))
                            active = active + Integer.parseInt(labels[1]);
                        else if (mapTempss.get("tplStatusID").equals("3"))
                            stopped = stopped + Integer.parseInt(labels[1]);
                        else if (mapTempss.get("tplStatusID").equals("2"))
                            idle = idle + Integer.parseInt(labels[1]);
                        else if (mapTempss.get("tplStatusID").equals("7"))
                            offline = offline + Integer.parseInt(labels[1]);
                    }
                }

            }
            if (Singleton.getInstance().getListOfStatus() != null)
                System.out.println(" Middle2 Singleton class size is: " + Singleton.getInstance().getListOfStatus().size());

            System.out.println("Active :" + active);
            System.out.println("Stopped :" + stopped);
            System.out.println("Offline :" + offline);
            System.out.println("Idle :" + idle);

            if (Singleton.getInstance().getListOfStatus() != null)
                System.out.println(" Middle3 Singleton class size is: " + Singleton.getInstance().getListOfStatus().size());

            // Every copied row has four keys, so this visits the first four rows. For example, if
            // those are one group's moving, stopped, offline and idle rows, four "all" total rows
            // are appended. A row with any other status adds an empty map. An empty label list
            // makes get(0) throw.
            for (int i = 0; i < listLabelsCount.get(0).size(); i++) {
                HashMap<String, String> tmpStatus = new HashMap<String, String>();
                HashMap<String, String> mapStatus = listLabelsCount.get(i);
                if (mapStatus.get("tplStatusID").equals("1")) {
                    tmpStatus.put("tplGroupID", "all");
                    tmpStatus.put("tplStatusID", "1");
                    tmpStatus.put("tplStatusLabel", "Moving " + active);
                    tmpStatus.put("tplStatusCount", String.valueOf(active));
                } else if (mapStatus.get("tplStatusID").equals("3")) {
                    tmpStatus.put("tplGroupID", "all");
                    tmpStatus.put("tplStatusID", "3");
                    tmpStatus.put("tplStatusLabel", "Stopped " + stopped);
                    tmpStatus.put("tplStatusCount", String.valueOf(stopped));
                } else if (mapStatus.get("tplStatusID").equals("7")) {
                    tmpStatus.put("tplGroupID", "all");
                    tmpStatus.put("tplStatusID", "7");
                    tmpStatus.put("tplStatusLabel", "Offline " + offline);
                    tmpStatus.put("tplStatusCount", String.valueOf(offline));
                } else if (mapStatus.get("tplStatusID").equals("2")) {
                    tmpStatus.put("tplGroupID", "all");
                    tmpStatus.put("tplStatusID", "2");
                    tmpStatus.put("tplStatusLabel", "Idle " + idle);
                    tmpStatus.put("tplStatusCount", String.valueOf(idle));
                }
                listLabelsCount.add(tmpStatus);
                tmpStatus = null;
                mapStatus = null;
            }

            if (Singleton.getInstance().getListOfStatus() != null)
                System.out.println(" Middle4 Singleton class size is: " + Singleton.getInstance().getListOfStatus().size());

            // globalLabels and globalCount refer to the same list, which also contains the "all"
            // total rows, so the search filter shows the same totals as the full list.
            globalGroupList = tracerDatabase.getGroupData(listGroupData);
            globalLabels = listLabelsCount;
            globalCount = listLabelsCount;

            if (Singleton.getInstance().getListOfStatus() != null)
                System.out.println(" Middle5 Singleton class size is: " + Singleton.getInstance().getListOfStatus().size());

            layoutSarchview.setVisibility(View.VISIBLE);
            if (mTooltip != null && mTooltip.isShowing()) {
                mTooltip.dismiss();
            }

            btnError.setVisibility(View.GONE);
            progressBarGroup.setVisibility(View.GONE);
            // The state is read and put back on the same manager before the new adapter is set;
            // loadDataToView later uses the same saved state.
            recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            listGroupSort = new ArrayList<ModelGroup>();
            // Sorts by ModelGroup.GroupNameComparator and copies the result, so the steps that
            // follow can move "All Group" without touching listGroupData.
            Collections.sort(listGroupData, ModelGroup.GroupNameComparator);

            for (ModelGroup modelGroup : listGroupData) {
                listGroupSort.add(modelGroup);

            }
            allList = new ArrayList<>();

            // Move the "All Group" entry to the end of the sorted list
            ModelGroup al = new ModelGroup();
            for (int l = 0; l < listGroupSort.size(); l++) {
                ModelGroup modelGroup = listGroupSort.get(l);

                if (modelGroup.getStrGroupName().equals("All Group")) {
                    al = modelGroup;

                }

            }
            allList.add(al);
            for (int l = 0; l < listGroupSort.size(); l++) {
                ModelGroup modelGroup = listGroupSort.get(l);

                if (modelGroup.getStrGroupName().equals("All Group")) {
                    listGroupSort.remove(l);

                }

            }
            listGroupSort.add(al);
            // The adapter gets the sorted list with "All Group" last, together with the copied
            // labels that include the "all" totals.
            adapterGroupsJson = new AdapterGroupsFromJson(globalContext, listGroupSort, listLabelsCount, this);
            recyclerView.setAdapter(adapterGroupsJson);

            if (Singleton.getInstance().getListOfStatus() != null)
                System.out.println(" After Singleton class size is: " + Singleton.getInstance().getListOfStatus().size());
            // isSearchEnable becomes true only after filteredList is assigned, so filteredList is
            // not null here. The filter uses the text the search view currently shows.
            if (isSearchEnable) {
                try {

                    if (filteredList.size() > 0) {
                        filteredList.clear();
                    }
                    if (globalGroupList != null && !globalGroupList.isEmpty() && globalLabels != null && !globalLabels.isEmpty() && globalCount != null && !globalCount.isEmpty()) {
                        if (listGroupData.size() > 0) {
                            listGroupData.clear();
                        }
                        listGroupData = tracerDatabase.getGroupDataFromJson(globalGroupList);
                        if (listGroupData != null && !listGroupData.isEmpty()) {
                            for (int i = 0; i < listGroupData.size(); i++) {

                                final String text = listGroupData.get(i).getStrGroupName().toLowerCase();
                                if (text.contains(searchViewGroup.getQuery().toString().toLowerCase())) {
                                    if (text.length() > 0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        btnDataNotAvailable.setVisibility(View.GONE);

                                        filteredList.add(listGroupData.get(i));
                                    }
                                } else {
                                    if (filteredList.size() == 0) {
                                        btnDataNotAvailable.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);

                                    }
                                }


                            }
                            recyclerView.setLayoutManager(new LinearLayoutManager(globalContext));
                            adapterGroupsJson = new AdapterGroupsFromJson(globalContext, filteredList, globalLabels, GroupActivity.this);
                            recyclerView.setAdapter(adapterGroupsJson);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // Zero or one group: no "All Group" row, no sorting and no search filter; the input
            // labels are bound and stored as they are.
            globalGroupList = tracerDatabase.getGroupData(listGroupData);

            globalLabels = mapLabelLisForDB;
            globalCount = mapLabelLisForDB;

            layoutSarchview.setVisibility(View.VISIBLE);
            if (mTooltip != null && mTooltip.isShowing()) {
                mTooltip.dismiss();
            }
            btnError.setVisibility(View.GONE);
            progressBarGroup.setVisibility(View.GONE);
            recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            adapterGroupsJson = new AdapterGroupsFromJson(globalContext, listGroupData, mapLabelLisForDB, this);
            recyclerView.setAdapter(adapterGroupsJson);
        }

    }

    public void setDataToAdapter(List<HashMap<String, String>> mapValue, List<HashMap<String, String>> mapLabel) {
    }


    /**
     * Binds the given models and labels directly, then restores the saved scroll state; unlike the
     * main rebuild, it adds no totals and does no sorting.
     */
    public void loadDataToView(Context context, List<ModelGroup> modelGroups, List<HashMap<String, String>> mapLabelLisForDB) {

        globalGroupList = tracerDatabase.getGroupData(modelGroups);
        globalLabels = mapLabelLisForDB;
        globalCount = mapLabelLisForDB;

        adapterGroupsJson = new AdapterGroupsFromJson(globalContext, modelGroups, mapLabelLisForDB, this);
        recyclerView.setAdapter(adapterGroupsJson);
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);

    }

    /**
     * Every receiver registered here must be unregistered in onPause, since unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    public void onResume() {
        // Because these receivers are registered as not exported, broadcasts from other apps do
        // not reach them.
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverHideShare,
                new IntentFilter("HIDE_SHARE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverNotification,
                new IntentFilter("NOTE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverClear,
                new IntentFilter("CLEAR"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastEmptyData, new IntentFilter("EMPTY_SUMMERY"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // Connectivity events that arrived while paused went to no receiver here, so netWorkStatus
        // is set from the current state on each resume.
        if (cd.isConnectingToInternet()) {
            getConnectionStatus(100);
        } else {
            getConnectionStatus(101);
        }
        try {
            // Group data arrives through LocalBroadcastManager, so only a broadcast sent through
            // that manager in this process reaches this receiver.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("ACTION_GROUPDATA"));
            ContextCompat.registerReceiver(getActivity(), broadcastReceiverShare,
                    new IntentFilter("SHARE_DATA"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(getActivity(), broadcastReceiverTimeout,
                    new IntentFilter("ERROR"), ContextCompat.RECEIVER_NOT_EXPORTED);


            // The App instance passes connectivity changes on to onNetworkConnectionChanged.
            App.getInstance().setConnectivityListener(this);

            getActivity().registerReceiver(receiver, intentFilter);
            // After returning from the tour or the share chooser, the list is left as it was.
            // Otherwise it is rebuilt from Singleton, which the receiver keeps up to date.
            if (isShareData == false) {
                List<HashMap<String, String>> mapLabelLisForDB = Singleton.getInstance().getListOfStatus();
                if (Singleton.getInstance().getListOfHashMapGroup() != null && !Singleton.getInstance().getListOfHashMapGroup().isEmpty() && mapLabelLisForDB != null && !mapLabelLisForDB.isEmpty()) {
                    Log.e("TAG", "onResume() call");
                    getGroupDataFromJsonInGroup(Singleton.getInstance().getListOfHashMapGroup(), mapLabelLisForDB);

                }
                searchViewGroup.clearFocus();
            }
        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
        // The flag applies to one resume only, so the next resume rebuilds the list again.
        isShareData = false;
        super.onResume();
    }


    /**
     * Does nothing if called before onCreateView has bound the search view.
     */
    public void clearAllFocus() {
        if (searchViewGroup != null)
            searchViewGroup.clearFocus();
    }

    /**
     * The order of unregistering does not matter, but the set must match onResume: eight
     * receivers, one of them through LocalBroadcastManager.
     */
    @Override
    public void onPause() {
        getActivity().unregisterReceiver(broadcastReceiverHideShare);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiverTimeout);
        getActivity().unregisterReceiver(broadcastReceiverNotification);

        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(broadcastReceiverShare);
        getActivity().unregisterReceiver(broadcastReceiverClear);
        getActivity().unregisterReceiver(broadcastEmptyData);

        super.onPause();

    }

    @Override
    public void onDestroyView() {
        // Stops the monitor started in onCreateView, so connection events do not reach a fragment
        // whose view is gone.
        netMonitor.stop();
        super.onDestroyView();
    }

    /**
     * Shows a message on the layout and records the new state through the same 100/101 codes the
     * monitors use.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            SnackPopUpView.showToast(getActivity(), relativelayout, "Network is available");
            getConnectionStatus(100);
        } else {
            SnackPopUpView.showToast(getActivity(), relativelayout, "Network not available");
            getConnectionStatus(101);
        }
    }

    @Override
    public void onClick(View v) {
        // Setting the first-launch preference to true before opening WelcomeActivityGroup; the
        // flag set on the line above stops onResume from rebuilding the list when the user
        // returns.
        if (v == btnTour) {
            isShareData = true;
            linearLayout.setVisibility(View.GONE);
            PrefManager prefManager = new PrefManager(getActivity());
            prefManager.setFirstTimeLaunch(true);
            startActivity(new Intent(getActivity(), WelcomeActivityGroup.class));
        } else if (v == btnShare) {

            // Sharing needs WRITE_EXTERNAL_STORAGE. Without it, API 23 and above asks for read and
            // write access; below API 23, the click does nothing more than hide date_layout.
            isShareData = true;
            linearLayout.setVisibility(View.GONE);
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // The screenshot is taken of the root view that holds the tapped button, so it
                // shows the whole screen and not only the button.
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v);

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setType("image/png");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // A new MediaStore image row is created and the PNG is written to it; PNG is
                // lossless, so the quality value of 100 has no effect. Any failure is printed and
                // ends the method before the share intent is sent.
                Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    OutputStream outstream;
                    outstream = getActivity().getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    return;
                }

                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share Image"));

            } else if (Build.VERSION.SDK_INT >= 23) {
                // The result arrives in onRequestPermissionsResult with
                // MY_READ_PERMISSION_REQUEST_CODE.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_READ_PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, which belongs to READ_EXTERNAL_STORAGE, is checked. An empty
        // result array, a denial or any other request code opens the settings dialog.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The fragment has no view from this callback, so btnShare serves as the anchor whose
            // root view is captured, as in the click path.
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(btnShare);


            Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setType("image/png");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                OutputStream outstream;
                outstream = getActivity().getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                outstream.close();
            } catch (Exception e) {
                System.err.println(e.toString());
                return;
            }

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share Image"));
        } else {
            // Some Permission denied, show dialog
            showSettingsDialog();
        }
    }

    /**
     * Lets the user either open this app's system settings page to grant the permissions or just
     * close the dialog.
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

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI carrying this app's package name opens the details page of this app.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * The argument is not used; the method saves the current query so that onCreateView can
     * restore it.
     */
    @Override
    public void onclick(String click) {

        StoreSessionGroupname = searchViewGroup.getQuery().toString().trim();
        Log.e("resh", "activity2==" + StoreSessionGroupname);
    }

    /**
     * Registered in onResume for the connectivity action. It ignores any details in the intent and
     * asks ConnectionDetector for the current state instead.
     */
    private class MyNetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity action changes the status; any other action is ignored.
            String status = intent.getAction();
            boolean isNetworkAvailable = connectionDetector
                    .isConnectingToInternet();

            if (status.equals(CONNECTIVITY_ACTION)) {
                if (isNetworkAvailable) {
                    getConnectionStatus(100);
                } else {
                    getConnectionStatus(101);
                }
            }

        }
    }

}
