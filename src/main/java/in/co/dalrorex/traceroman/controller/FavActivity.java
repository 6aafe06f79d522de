/*
 * Shows the user's favourite vehicles in a RecyclerView. It joins the favourite records from
 * TracerDatabase with the live vehicle, battery, event, input and fuel lists held in the
 * Singleton, or with the database's own copies when any live list is empty. A SearchView narrows
 * the list to vehicles whose number contains the typed text; isSearchEnable, filteredList and the
 * global* snapshots carry that search state between the query listener, getFavData,
 * setVehicleAndFuelList and the broadcast receivers. Receivers registered in onResume and removed
 * in onPause refresh the list when new group data arrives or a favourite is removed, toggle the
 * share panel, show notices and track connectivity. The share button writes a screenshot as a JPEG
 * to MediaStore and opens a share chooser, asking for storage permission first when it is missing.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.keiferstone.nonet.Monitor;
import com.keiferstone.nonet.NoNet;
import com.tooltip.Tooltip;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.traceroman.Adapter.AdapterFavourite;
import in.co.dalrorex.traceroman.Interface.Onclick;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityFavorite;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.model.ModelVehicle;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerGroup;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click handler for the tour and share buttons, and its own Onclick
 * callback: every AdapterFavourite it builds receives this fragment, so the adapter can report
 * back through onclick, which records the current query text.
 */
public class FavActivity extends Fragment implements View.OnClickListener, Onclick {
    /**
     * The literal matches the platform's connectivity-change broadcast action;
     * MyNetworkStatusReceiver compares each incoming action against it before reporting a status.
     */
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * True while a non-empty query is in effect. setVehicleAndFuelList and the group-data receiver
     * read it to choose between re-filtering by the query and showing every favourite. onResume
     * sets it again whenever the search box still holds text.
     */
    public boolean isSearchEnable = false;
    TextView favtex;
    public ConnectionDetector cd;
    ArrayList<HashMap<String, String>> listSearchList;
    private TextView textHint;
    IntentFilter intentFilter;
    MyNetworkStatusReceiver receiver;
    private Monitor netMonitor;
    /**
     * Stays 0 until the first connectivity report, then holds 100 for connected or 101 for not
     * connected, as set by getConnectionStatus. The options menu shows its tooltip only after one
     * of these two values has been set.
     */
    int netWorkStatus = 0;
    private View view;
    private RecyclerView rvFav;
    private SearchView searchViewGroup;
    LinearLayout layout_sarchview;
    private Tooltip mTooltip;
    private AdapterFavourite adapterFavourite;
    /**
     * Filled once in onCreateView, from the Singleton's live vehicle maps when present or else
     * from the whole database; the delete-row receiver passes it to the database when no live list
     * exists.
     */
    List<ModelVehicle> listVehicle;
    /**
     * Holds the vehicles that matched the last search pass. Each pass replaces it with a new list,
     * and it stays null until the first search runs.
     */
    List<ModelVehicle> filteredList;
    private TracerDatabase tracerDatabase;
    private Button btnDataNotAvailable;
    /**
     * Scroll state of the list's layout manager, captured in setVehicleAndFuelList and applied
     * again in onResume after the favourites are reloaded.
     */
    private Parcelable recyclerViewState;
    // /////////////////// 2 comp search///////////
    private List<ModelVehicle> globalModelVehicle;
    /**
     * globalModelVehicle and these five lists are the data last handed to the adapter by
     * getFavData or onResume. The query listener filters only against them, so a search typed
     * before any of them is filled leaves the list unchanged.
     */
    private List<HashMap<String, String>> globalListBattery;
    private List<HashMap<String, String>> globalEvent;
    private List<HashMap<String, String>> globalIP1;
    private List<HashMap<String, String>> globalIP2;
    private List<HashMap<String, String>> globalFuel;
    /**
     * Database copies loaded by the fallback branch of getFavData; they feed the adapter only when
     * every one of them is non-empty.
     */
    private List<HashMap<String, String>> listBattery;
    private List<HashMap<String, String>> listEvent;
    private List<HashMap<String, String>> listInput1;
    private List<HashMap<String, String>> listInput2;
    private List<HashMap<String, String>> listFuel;
    public UtilsSessionManagerGroup utilsSessionManagerGroup;
    private List<HashMap<String, String>> hashMapGlobalSearchResult;
    /**
     * Handles SHARE_DATA by flipping the date panel between shown and hidden. linearLayout is
     * assigned in onCreateView, which runs before onResume registers this receiver.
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
     * Handles HIDE_SHARE; it only hides the date panel and leaves it alone when it is already
     * hidden.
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
     * Handles NOTE broadcasts by showing the MSG extra in a dialog with a single OK button.
     * Intents without that extra are ignored.
     */
    BroadcastReceiver broadcastReceiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("MSG") != null) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                //Setting Dialog Title
                alertDialog.setTitle("Tracer Notification");
                //Setting Dialog Message
                alertDialog.setMessage(intent.getStringExtra("MSG"));
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                });
                alertDialog.create().show();
            }
        }
    };
    BroadcastReceiver broadcastReceiverClear = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    /**
     * The date_layout panel. The share receivers toggle it, and clicks on the tour or share button
     * hide it.
     */
    LinearLayout linearLayout;
    /**
     * The listener is attached lazily, on a click or a focus change of the search view, rather
     * than in onCreateView. Submitting returns false, so the SearchView keeps its default submit
     * handling.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The hint is hidden on every change and shown again only in the empty-query branch
            // below.
            textHint.setVisibility(View.INVISIBLE);
            Log.e("TAG", "resh query==" + newText);
            // A non-empty query filters the snapshots; an empty query, such as after deleting the
            // last character, drops search mode and reloads all favourites.
            if (newText != null && !newText.isEmpty() && newText.length() > 0) {
                try {
                    // Both the query and each vehicle number are lower-cased, so matching ignores
                    // case: typing "mh12" matches "MH12AB1234".
                    String userInput = newText.toLowerCase();
                    filteredList = new ArrayList<ModelVehicle>();

                    // Filtering runs only when all six snapshots hold data. Otherwise the list and
                    // the no-data button stay as they were, although the hint has already been
                    // hidden.
                    if (globalModelVehicle != null && !globalModelVehicle.isEmpty()
                            && globalListBattery != null && !globalListBattery.isEmpty()
                            && globalEvent != null && !globalEvent.isEmpty()
                            && globalIP1 != null && !globalIP1.isEmpty()
                            && globalIP2 != null && !globalIP2.isEmpty()
                            && globalFuel != null && !globalFuel.isEmpty()) {
                        if (globalModelVehicle.size() != 0) {
                            for (int i = 0; i < globalModelVehicle.size(); i++) {
                                String name = globalModelVehicle.get(i).getVehicleNo().toLowerCase();
                                // This is a substring test, so a query of "12" matches both
                                // "MH12AB" and "KA0112".
                                if (name.contains(userInput)) {

                                    if (name.length() > 0) {
                                        isSearchEnable = true;
                                        filteredList.add(globalModelVehicle.get(i));
                                        btnDataNotAvailable.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Trace for the no-data button: a miss before any match shows
                                    // it, and the next match hides it again; once something has
                                    // matched, later misses leave it hidden. With numbers [AB1,
                                    // CD2] and query "cd", AB1 shows the button and CD2 hides it.
                                    // The button ends visible only when nothing matched.
                                    if (filteredList.size() == 0) {
                                        btnDataNotAvailable.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            btnDataNotAvailable.setVisibility(View.VISIBLE);
                        }
                        // A new layout manager is installed on every keystroke, so the filtered
                        // list starts scrolled to the top.
                        rvFav.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rvFav.setHasFixedSize(true);

                        // A fresh adapter is built for each query. It gets the matches together
                        // with the full side lists, plus this fragment as its Onclick callback.
                        adapterFavourite = new AdapterFavourite(getActivity(), filteredList, globalListBattery, globalEvent, globalIP1,
                                globalIP2, globalFuel, FavActivity.this);

                        rvFav.setAdapter(adapterFavourite);
                    }
                } catch (Exception e) {
                    // Any exception in the pass, for example from a vehicle with no number, is
                    // printed, and the previous adapter remains on screen.
                    e.printStackTrace();
                }
            } else {
                // The empty-query branch leaves search mode before reloading, so getFavData
                // reaches setVehicleAndFuelList's show-all branch.
                isSearchEnable = false;
                if (filteredList != null) {
                    filteredList.clear();
                }
                // The search field stays expanded and the listener is attached again before the
                // favourites are reloaded from the database.
                searchViewGroup.setIconified(false);
                textHint.setVisibility(View.VISIBLE);
                searchViewGroup.setOnQueryTextListener(listener);
                btnDataNotAvailable.setVisibility(View.GONE);
                getFavData(tracerDatabase.getVehicleDataFav());
            }
            // Returning false leaves the SearchView free to apply its own handling of the change.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without being attached, and the fragment framework adds it to the
        // container itself.
        view = inflater.inflate(R.layout.activity_fav, container, false);

        rvFav = (RecyclerView) view.findViewById(R.id.rvFav);

        // A layout manager is set before any adapter so that setVehicleAndFuelList can call
        // getLayoutManager() the first time it runs.
        rvFav.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFav.setHasFixedSize(true);

        layout_sarchview = (LinearLayout) view.findViewById(R.id.layout_sarchview);
        // The search bar starts hidden and is shown below only when at least one favourite exists.
        layout_sarchview.setVisibility(View.GONE);

        tracerDatabase = new TracerDatabase(getActivity());
        cd = new ConnectionDetector(getActivity());

        searchViewGroup = (SearchView) view.findViewById(R.id.searchcoldroom);
        // The keyboard action is set to Done instead of Search.
        searchViewGroup.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textHint = view.findViewById(R.id.textHint);
        textHint.setText(getResources().getString(R.string.txt_search_vehicle));

        textHint.setVisibility(View.VISIBLE);
        // StoreSessionGroupname is filled only by the onclick callback, so on a fresh fragment it
        // is null and nothing is restored. When the view is rebuilt in the same instance, the
        // earlier query is written back and submitted. No query listener is attached yet, so this
        // call filters nothing; onResume later turns on search mode from the box's text.
        if (StoreSessionGroupname != null && !StoreSessionGroupname.isEmpty() && StoreSessionGroupname.length() > 0) {
            searchViewGroup.setQuery(StoreSessionGroupname, true);
        }

        // update ui
        favtex = (TextView) view.findViewById(R.id.favtext);
        btnDataNotAvailable = view.findViewById(R.id.btnDataNotAvailable);
        btnDataNotAvailable.setVisibility(View.GONE);

        // Tapping the search view expands it, hides the hint and attaches the query listener.
        searchViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchViewGroup.setIconified(false);
                textHint.setVisibility(View.INVISIBLE);
                searchViewGroup.setOnQueryTextListener(listener);
            }
        });

        // Gaining or losing focus both attach the same listener again, which also covers focus
        // that arrives without a click.
        searchViewGroup.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                searchViewGroup.setOnQueryTextListener(listener);
            }
        });

        // The clear ("x") button is an internal child of the platform SearchView, so it is found
        // through the framework's resource id rather than an id in this app's layout.
        int searchCloseButtonId = searchViewGroup.getContext()
                .getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = (ImageView) searchViewGroup.findViewById(searchCloseButtonId);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing empties the matches and resets the text without submitting it (false),
                // then shows the full favourites list.
                if (filteredList != null) {
                    filteredList.clear();
                }

                searchViewGroup.clearFocus();
                searchViewGroup.setQuery("", false);
                searchViewGroup.clearFocus();
                textHint.setVisibility(View.VISIBLE);
                btnDataNotAvailable.setVisibility(View.GONE);
                rvFav.setVisibility(View.VISIBLE);
                layout_sarchview.setVisibility(View.VISIBLE);
                btnDataNotAvailable.setVisibility(View.GONE);
                // The reload happens while isSearchEnable is still true, so setVehicleAndFuelList
                // takes its filtering branch with an empty query. contains("") is true for every
                // number, so every favourite with a non-empty vehicle number is listed. The flag
                // is cleared only afterwards.
                getFavData(tracerDatabase.getVehicleDataFav());
                isSearchEnable = false;
            }
        });

        // The fragment's base vehicle list comes from the Singleton's live maps when they exist;
        // otherwise it is the full vehicle table from the database.
        if (Singleton.getInstance().getListOfHashMapVehicle() != null
                && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty()) {
            listVehicle = tracerDatabase.getVehicleDataFromHashMap(Singleton.getInstance().getListOfHashMapVehicle());
        } else {
            listVehicle = tracerDatabase.getOverAllVehicleDatabase();
        }


        // When favourites exist they are loaded and the search bar is shown. With none, only the
        // favtext message is visible.
        if (tracerDatabase.getVehicleDataFav() != null && !tracerDatabase.getVehicleDataFav().isEmpty()) {
            Log.e("TAg", "2 comp issue");
            getFavData(tracerDatabase.getVehicleDataFav());
            favtex.setVisibility(View.GONE);
            layout_sarchview.setVisibility(View.VISIBLE);
        } else {
            favtex.setVisibility(View.VISIBLE);
            layout_sarchview.setVisibility(View.GONE);
        }
        // NoNet reports connection events to getConnectionStatus for as long as the view exists;
        // onDestroyView stops the monitor.
        netMonitor = NoNet.check(getActivity()).callback(new Monitor.Callback() {
            @Override
            public void onConnectionEvent(int status) {
                getConnectionStatus(status);
            }
        }).start();
        // The filter and receiver are only built here; onResume registers them and onPause removes
        // them.
        intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        receiver = new MyNetworkStatusReceiver();
        // The date panel starts hidden. Giving it a click listener makes it clickable, so taps on
        // the panel are consumed instead of reaching the views behind it.
        linearLayout = (LinearLayout) view.findViewById(R.id.date_layout);
        linearLayout.setVisibility(View.GONE);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnTour = (ImageView) view.findViewById(R.id.btnTour);
        btnShare = (ImageView) view.findViewById(R.id.btnShare);

        // Both buttons are routed to this fragment's onClick(View), which tells them apart by
        // identity.
        btnTour.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        /////////////////Group Filter Session Manager/////////////////////////
        utilsSessionManagerGroup = new UtilsSessionManagerGroup(getActivity());

        return view;
    }

    ImageView btnTour;
    ImageView btnShare;
    /**
     * Query text captured by onclick, used by onCreateView to restore the search after the view is
     * recreated.
     */
    String StoreSessionGroupname;

    /**
     * Maps a status code to netWorkStatus: 100 means connected and 101 means not connected. Any
     * other code leaves the field unchanged. Both the NoNet callback and MyNetworkStatusReceiver
     * feed it.
     */
    public void getConnectionStatus(int status) {
        if (status == 100) {
            netWorkStatus = 100;
            setActionIcon(true);
        } else if (status == 101) {
            netWorkStatus = 101;
            setActionIcon(false);
        }
    }

    /**
     * Turns a list of favourite records into display rows by joining each one, by vehicle id, with
     * current vehicle data, then sends the rows on to setVehicleAndFuelList. The global* snapshots
     * used by search are updated in both branches.
     */
    public void getFavData(List<ModelVehicle> listVehicle) {
        // The live branch needs the input and all six Singleton lists to be non-empty. If any one
        // of them is missing, the database branch runs.
        if (listVehicle != null && !listVehicle.isEmpty() && Singleton.getInstance().getListOfHashMapVehicle() != null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty()
                && Singleton.getInstance().getListBattery() != null && !Singleton.getInstance().getListBattery().isEmpty() && Singleton.getInstance().getListEvent() != null && !Singleton.getInstance().getListEvent().isEmpty()
                && Singleton.getInstance().getListIP1() != null && !Singleton.getInstance().getListIP1().isEmpty() && Singleton.getInstance().getListIP2() != null && !Singleton.getInstance().getListIP2().isEmpty()
                && Singleton.getInstance().getListOfHashMapFuel() != null && !Singleton.getInstance().getListOfHashMapFuel().isEmpty()) {
            Log.e("TAG", "2 comp if");
            // Nested loops compare every favourite with every live map, so for n favourites and m
            // live vehicles this costs n times m comparisons.
            List<HashMap<String, String>> listVehicle1 = Singleton.getInstance().getListOfHashMapVehicle();
            List<ModelVehicle> vehicleList = new ArrayList<>();
            for (int i = 0; i < listVehicle.size(); i++) {
                ModelVehicle vehicle = listVehicle.get(i);
                for (int j = 0; j < listVehicle1.size(); j++) {
                    HashMap hashMap = listVehicle1.get(j);
                    // A favourite appears only if its id equals some map's "tplVehicleId". With
                    // favourite ids [7, 9] and live ids [7, 8], one row is produced, for 7. An id
                    // that appears twice in the live list produces two rows.
                    if(vehicle.getVehicleId().equals(hashMap.get("tplVehicleId"))) {
                        // Each row is a new ModelVehicle flagged as a favourite. The map keys,
                        // including their unusual spellings, must match the keys written by the
                        // code that fills the Singleton, or the field ends up null. Group name and
                        // group id are not copied here.
                        ModelVehicle vehicle1 = new ModelVehicle();
                        vehicle1.setCurrentDate((String) hashMap.get("tplCurrentDateTime"));
                        vehicle1.setDriverAllocationTime((String) hashMap.get("tplDriverAllocationTime"));
                        vehicle1.setVehicleDriverName((String) hashMap.get("tplDriverName"));
                        vehicle1.setGpsStatus((String) hashMap.get("tplGpsStatus"));
                        vehicle1.setVehicleLocationString((String) hashMap.get("tplLocationStering"));
                        vehicle1.setVehicleColor((String) hashMap.get("tplStatusColor"));
                        vehicle1.setVehicleStatusString((String) hashMap.get("tplStatusString"));
                        vehicle1.setUpdateTime((String) hashMap.get("tpUpdateTime"));
                        vehicle1.setFav(true);
                        vehicle1.setVehicleId((String) hashMap.get("tplVehicleId"));
                        vehicle1.setVehicleIDD((String) hashMap.get("tplVehicleIdD"));
                        vehicle1.setVehicleLatitude((String) hashMap.get("tplVehicleLatitude"));
                        vehicle1.setLocationDirection((String) hashMap.get("tplLocationDirection"));
                        vehicle1.setVehicleLongitude((String) hashMap.get("tplVehicleLongitude"));
                        vehicle1.setVehicleNo((String) hashMap.get("tplVehicleNumber"));
                        vehicle1.setVehicleStatus((String) hashMap.get("tplVehicleStatus"));
                        vehicle1.setDrvMobNo((String) hashMap.get("tlpDriverMobNo"));

                        vehicleList.add(vehicle1);
                    }
                }
            }

            // The snapshots point at the same list objects the adapter gets, so later searches
            // filter exactly what is currently shown.
            globalModelVehicle = vehicleList;
            globalListBattery = Singleton.getInstance().getListBattery();
            globalEvent = Singleton.getInstance().getListEvent();
            globalIP1 = Singleton.getInstance().getListIP1();
            globalIP2 = Singleton.getInstance().getListIP2();
            globalFuel = Singleton.getInstance().getListOfHashMapFuel();


            setVehicleAndFuelList(vehicleList, Singleton.getInstance().getListBattery(), Singleton.getInstance().getListEvent(), Singleton.getInstance().getListIP1(),
                    Singleton.getInstance().getListIP2(), Singleton.getInstance().getListOfHashMapFuel());

        } else {
            Log.e("TAG", "2 comp else");
            // In the fallback branch the favourites are joined, by vehicle id, with the full
            // vehicle table from the database instead of the live maps.
            List<ModelVehicle> listWhole = tracerDatabase.getVehicleDataFromDatabase();
            List<ModelVehicle> vehicleList = new ArrayList<>();
            for (int i = 0; i < listVehicle.size(); i++) {
                ModelVehicle vehicle = listVehicle.get(i);
                for (int j = 0; j < listWhole.size(); j++) {
                    ModelVehicle dbVehicle = listWhole.get(j);
                    if (vehicle.getVehicleId().equals(dbVehicle.getVehicleId())) {
                        ModelVehicle vehicle1 = new ModelVehicle();
                        vehicle1.setCurrentDate(dbVehicle.getCurrentDate());
                        vehicle1.setDriverAllocationTime(dbVehicle.getDriverAllocationTime());
                        vehicle1.setVehicleDriverName(dbVehicle.getVehicleDriverName());
                        vehicle1.setGpsStatus(dbVehicle.getGpsStatus());
                        vehicle1.setVehicleLocationString(dbVehicle.getVehicleLocationString());
                        vehicle1.setVehicleColor(dbVehicle.getVehicleColor());
                        vehicle1.setVehicleStatusString(dbVehicle.getVehicleStatusString());
                        vehicle1.setFav(true);
                        vehicle1.setUpdateTime(dbVehicle.getUpdateTime());
                        vehicle1.setVehicleId(dbVehicle.getVehicleId());
                        vehicle1.setVehicleIDD(dbVehicle.getVehicleIDD());
                        vehicle1.setVehicleLatitude(dbVehicle.getVehicleLatitude());
                        vehicle1.setLocationDirection(dbVehicle.getLocationDirection());
                        vehicle1.setVehicleLongitude(dbVehicle.getVehicleLongitude());
                        vehicle1.setVehicleNo(dbVehicle.getVehicleNo());
                        vehicle1.setVehicleStatus(dbVehicle.getVehicleStatus());
                        vehicle1.setDrvMobNo(dbVehicle.getDrvMobNo());

                        vehicleList.add(vehicle1);
                    }
                }
            }


            // The adapter lists and the global snapshots are loaded by separate calls to the same
            // database getters.
            listBattery = tracerDatabase.getBatteryInformation();
            listEvent = tracerDatabase.getEvent();
            listInput1 = tracerDatabase.getIp1();
            listInput2 = tracerDatabase.getIp2();
            listFuel = tracerDatabase.getFuelData();

            globalModelVehicle = vehicleList;
            globalListBattery = tracerDatabase.getBatteryInformation();
            globalEvent = tracerDatabase.getEvent();
            globalIP1 = tracerDatabase.getIp1();
            globalIP2 = tracerDatabase.getIp2();
            globalFuel = tracerDatabase.getFuelData();
            // The adapter is replaced only when the joined rows and all five side lists hold data.
            // Otherwise the screen keeps whatever it showed before, and no empty-state message is
            // set here.
            if (vehicleList != null && !vehicleList.isEmpty()) {
                if (listBattery != null && !listBattery.isEmpty()) {
                    if (listEvent != null && !listEvent.isEmpty()) {
                        if (listInput1 != null && !listInput1.isEmpty()) {
                            if (listInput2 != null && !listInput2.isEmpty()) {
                                if (listFuel != null && !listFuel.isEmpty()) {
                                    setVehicleAndFuelList(vehicleList, listBattery, listEvent, listInput1,
                                            listInput2, listFuel);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Places rows on screen. An empty or null vehicle list switches to the "no favourites" view.
     * In search mode the rows are filtered again by the text currently in the search box;
     * otherwise every row is shown.
     */
    public void setVehicleAndFuelList(List<ModelVehicle> listVehicle, List<HashMap<String, String>> listBattery,
                                      List<HashMap<String, String>> listEvent,
                                      List<HashMap<String, String>> listInput1,
                                      List<HashMap<String, String>> listInput2,
                                      List<HashMap<String, String>> listFuel) {
        if (listVehicle != null && !listVehicle.isEmpty()) {

            // The scroll state is captured here and applied again right away. The same saved value
            // is what onResume restores after a reload.
            recyclerViewState = rvFav.getLayoutManager().onSaveInstanceState(); //save list state
            rvFav.getLayoutManager().onRestoreInstanceState(recyclerViewState);  // restore recycler view at same position

            if (isSearchEnable) {
                try {
                    // The earlier match list is emptied and then replaced. An adapter built from
                    // the old list loses its rows at the same moment.
                    if (filteredList.size() > 0) {
                        filteredList.clear();
                    }
                    filteredList = new ArrayList<ModelVehicle>();
                    if (listVehicle != null && !listVehicle.isEmpty() && listBattery != null && !listBattery.isEmpty() && listEvent != null
                            && !listEvent.isEmpty() && listInput1 != null && !listInput1.isEmpty() && listInput2 != null && !listInput2.isEmpty()
                            && listFuel != null && !listFuel.isEmpty()) {
                        if (listVehicle.size() != 0) {
                            for (int i = 0; i < listVehicle.size(); i++) {
                                String name = listVehicle.get(i).getVehicleNo().toLowerCase();
                                // The query is read from the search box at call time, so a refresh
                                // triggered by a broadcast keeps the user's current filter. With
                                // the box holding "ab", only numbers containing "ab" survive.
                                if (name.contains(searchViewGroup.getQuery().toString().toLowerCase())) {
                                    if (name.length() > 0) {
                                        isSearchEnable = true;
                                        filteredList.add(listVehicle.get(i));
                                        btnDataNotAvailable.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (filteredList.size() == 0) {
                                        btnDataNotAvailable.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            btnDataNotAvailable.setVisibility(View.VISIBLE);
                        }
                        // This block mirrors the query listener: new layout manager, new adapter
                        // with the matches, and the same rules for the no-data button.
                        rvFav.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rvFav.setHasFixedSize(true);

                        adapterFavourite = new AdapterFavourite(getActivity(), filteredList, listBattery, listEvent, listInput1,
                                listInput2, listFuel, this);

                        rvFav.setAdapter(adapterFavourite);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a search, the full list is shown and the existing layout manager is
                // kept, so the scroll position carries over.
                AdapterFavourite favourite = new AdapterFavourite(getActivity(), listVehicle, listBattery, listEvent, listInput1,
                        listInput2, listFuel, this);

                rvFav.setAdapter(favourite);
            }
        } else {
            // An empty list hides both the list and the search bar and shows the favtext message
            // instead.
            rvFav.setVisibility(View.GONE);
            layout_sarchview.setVisibility(View.GONE);
            favtex.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives ACTION_GROUPDATA through LocalBroadcastManager with nine serialized lists. Nothing
     * happens unless all nine are present and non-empty.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<HashMap<String, String>> listVehicle = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_VEHICLE");
            ArrayList<HashMap<String, String>> listFuel = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_VEHICLE_FUEL");
            ArrayList<HashMap<String, String>> listGroup = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_GROUP");
            ArrayList<String> listStatusTitle = (ArrayList<String>) intent.getSerializableExtra("LIST_PIE_LABEL");
            ArrayList<String> listStatusValue = (ArrayList<String>) intent.getSerializableExtra("LIST_PIE_COUNT");
            ArrayList<HashMap<String, String>> listBattery = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_BATTERY");
            ArrayList<HashMap<String, String>> listEvent = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_EVENT");
            ArrayList<HashMap<String, String>> listInput1 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_IP1");
            ArrayList<HashMap<String, String>> listInput2 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("LIST_IP2");


            if (listVehicle != null && !listVehicle.isEmpty() && listFuel != null && !listFuel.isEmpty() &&
                    listGroup != null && !listGroup.isEmpty() && listStatusTitle != null && !listStatusTitle.isEmpty()
                    && listStatusValue != null && !listStatusValue.isEmpty() && listBattery != null && !listBattery.isEmpty() && listEvent != null && !listEvent.isEmpty()
                    && listInput1 != null && !listInput1.isEmpty() && listInput2 != null && !listInput2.isEmpty()) {
                // Storing the lists in the Singleton means the next getFavData call takes its live
                // branch. The pie counts are checked above but not stored.
                Singleton.getInstance().setListOfHashMapVehicle(listVehicle);
                Singleton.getInstance().setListOfHashMapFuel(listFuel);
                Singleton.getInstance().setListOfHashMapGroup(listGroup);
                Singleton.getInstance().setListOfStatus(listStatusTitle);
                Singleton.getInstance().setListBattery(listBattery);
                Singleton.getInstance().setListEvent(listEvent);
                Singleton.getInstance().setListIP1(listInput1);
                Singleton.getInstance().setListIP2(listInput2);
                // In search mode, each current match is turned back into a key map and compared,
                // by vehicle number, with every value of every incoming vehicle map; matching
                // incoming maps are copied into Stolist.
                if (isSearchEnable) {
                    List<HashMap<String, String>> list = new ArrayList<>();
                    List<HashMap<String, String>> Stolist = new ArrayList<HashMap<String, String>>();
                    if (filteredList != null && !filteredList.isEmpty()) {
                        for (int i = 0; i < filteredList.size(); i++) {
                            ModelVehicle mapHashMap1 = filteredList.get(i);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("tplCurrentDateTime", mapHashMap1.getCurrentDate());
                            map.put("tplDriverAllocationTime", mapHashMap1.getDriverAllocationTime());
                            map.put("tplDriverName", mapHashMap1.getVehicleDriverName());
                            map.put("tplGroupName", mapHashMap1.getGroupName());
                            map.put("tplGpsStatus", mapHashMap1.getGpsStatus());
                            map.put("tplGroupID", mapHashMap1.getGroupId());
                            map.put("tplLocationStering", mapHashMap1.getVehicleLocationString());
                            map.put("tplStatusColor", mapHashMap1.getVehicleColor());
                            map.put("tplStatusString", mapHashMap1.getVehicleStatusString());
                            map.put("tpUpdateTime", mapHashMap1.getUpdateTime());
                            map.put("tplVehicleId", mapHashMap1.getVehicleId());
                            map.put("tplVehicleLatitude", mapHashMap1.getVehicleLatitude());
                            map.put("tplLocationDirection", mapHashMap1.getLocationDirection());
                            map.put("tplVehicleLongitude", mapHashMap1.getVehicleLongitude());
                            map.put("tplVehicleNumber", mapHashMap1.getVehicleNo());
                            map.put("tplVehicleStatus", mapHashMap1.getVehicleStatus());
                            map.put("tlpDriverMobNo", mapHashMap1.getDrvMobNo());

                            list.add(map);
                        }
                        for (int i = 0; i < list.size(); i++) {
                            for (Map.Entry<String, String> entry : list.get(i).entrySet()) {
                                if (entry.getKey().equals("tplVehicleNumber")) {
                                    String check1 = entry.getKey();
                                    String check = entry.getValue();
                                    for (int j = 0; j < listVehicle.size(); j++) {
                                        HashMap hashMap = listVehicle.get(j);
                                        for (Map.Entry<String, String> entryLocal : ((HashMap<String, String>) hashMap).entrySet()) {
                                            // Every value in an incoming map is compared, after
                                            // trimming, with the matched vehicle's number. A map
                                            // therefore matches through its "tplVehicleNumber"
                                            // entry, and through any other field that holds the
                                            // same text.
                                            if (check.trim().equals(entryLocal.getValue().trim())) {
                                                HashMap<String, String> map = new HashMap<String, String>();
                                                map.put("tplCurrentDateTime", (String) hashMap.get("tplCurrentDateTime"));
                                                map.put("tplDriverAllocationTime", (String) hashMap.get("tplDriverAllocationTime"));
                                                map.put("tplDriverName", (String) hashMap.get("tplDriverName"));
                                                map.put("tplGroupName", (String) hashMap.get("tplGroupName"));
                                                map.put("tplGpsStatus", (String) hashMap.get("tplGpsStatus"));
                                                map.put("tplGroupID", (String) hashMap.get("tplGroupID"));
                                                map.put("tplLocationStering", (String) hashMap.get("tplLocationStering"));
                                                map.put("tplStatusColor", (String) hashMap.get("tplStatusColor"));
                                                map.put("tplStatusString", (String) hashMap.get("tplStatusString"));
                                                map.put("tpUpdateTime", (String) hashMap.get("tpUpdateTime"));
                                                map.put("tplVehicleId", (String) hashMap.get("tplVehicleId"));
                                                map.put("tplVehicleLatitude", (String) hashMap.get("tplVehicleLatitude"));
                                                map.put("tplLocationDirection", (String) hashMap.get("tplLocationDirection"));
                                                map.put("tplVehicleLongitude", (String) hashMap.get("tplVehicleLongitude"));
                                                map.put("tplVehicleNumber", (String) hashMap.get("tplVehicleNumber"));
                                                map.put("tplVehicleStatus", (String) hashMap.get("tplVehicleStatus"));
                                                map.put("tlpDriverMobNo", (String) hashMap.get("tlpDriverMobNo"));
                                                Stolist.add(map);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The refresh re-applies the current query through getFavData. In search
                        // mode it runs only when at least one vehicle currently matches; with no
                        // matches the list is not refreshed.
                        getFavData(tracerDatabase.getVehicleDataFav());
                    }
                } else {
                    //previous show all list
                    btnDataNotAvailable.setVisibility(View.GONE);
                    // Outside search mode, the no-data button is hidden and every favourite is
                    // reloaded.
                    getFavData(tracerDatabase.getVehicleDataFav());
                }
            }
        }
    };
    /**
     * Receives FAV_UPDATE through LocalBroadcastManager after a favourite changes. If no
     * favourites remain, it switches to the empty view. Otherwise it works out which current
     * search matches still exist and redraws from that.
     */
    BroadcastReceiver broadcastReceiverDeleteRow = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (tracerDatabase.getVehicleDataFav().size() == 0) {
                rvFav.setVisibility(View.GONE);
                layout_sarchview.setVisibility(View.GONE);
                favtex.setVisibility(View.VISIBLE);
            } else {
                // The Singleton list is cast to ArrayList, the type the group-data receiver
                // stores.
                ArrayList<HashMap<String, String>> listOfHashMapVehicle = (ArrayList<HashMap<String, String>>) Singleton.getInstance().getListOfHashMapVehicle();
                List<HashMap<String, String>> listFilter = new ArrayList<>();


                HashMap<String, String> map;
                List<HashMap<String, String>> list = new ArrayList<>();
                // listFilter can receive entries only when a search has produced matches. With no
                // matches it stays empty and the full reload at the end runs.
                if (filteredList != null && !filteredList.isEmpty()) {
                    for (int i = 0; i < filteredList.size(); i++) {
                        ModelVehicle mapHashMap = filteredList.get(i);

                        map = new HashMap<>();
                        map.put("tplCurrentDateTime", mapHashMap.getCurrentDate());
                        map.put("tplDriverAllocationTime", mapHashMap.getDriverAllocationTime());
                        map.put("tplDriverName", mapHashMap.getVehicleDriverName());
                        map.put("tplGroupName", mapHashMap.getGroupName());
                        map.put("tplGpsStatus", mapHashMap.getGpsStatus());
                        map.put("tplGroupID", mapHashMap.getGroupId());
                        map.put("tplLocationStering", mapHashMap.getVehicleLocationString());
                        map.put("tplStatusColor", mapHashMap.getVehicleColor());
                        map.put("tplStatusString", mapHashMap.getVehicleStatusString());
                        map.put("tpUpdateTime", mapHashMap.getUpdateTime());
                        map.put("tplVehicleId", mapHashMap.getVehicleId());
                        map.put("tplVehicleLatitude", mapHashMap.getVehicleLatitude());
                        map.put("tplLocationDirection", mapHashMap.getLocationDirection());
                        map.put("tplVehicleLongitude", mapHashMap.getVehicleLongitude());
                        map.put("tplVehicleNumber", mapHashMap.getVehicleNo());
                        map.put("tplVehicleStatus", mapHashMap.getVehicleStatus());
                        map.put("tlpDriverMobNo", mapHashMap.getDrvMobNo());

                        list.add(map);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        for (Map.Entry<String, String> entry : list.get(i).entrySet()) {
                            if (entry.getKey().equals("tplVehicleNumber")) {
                                String check1 = entry.getKey();
                                String check = entry.getValue();
                                // The live vehicle list is matched when it holds entries;
                                // otherwise the fragment's vehicle list set in onCreateView.
                                if (listOfHashMapVehicle != null && !listOfHashMapVehicle.isEmpty()) {
                                    for (int j = 0; j < listOfHashMapVehicle.size(); j++) {
                                        HashMap hashMap = listOfHashMapVehicle.get(j);
                                        for (Map.Entry<String, String> entryLocal : ((HashMap<String, String>) hashMap).entrySet()) {
                                            // As in the group-data receiver, a live map is copied
                                            // once for every value equal to the vehicle number, so
                                            // the same vehicle can be added more than once.
                                            if (check.trim().equals(entryLocal.getValue().trim())) {
                                                map = new HashMap<String, String>();
                                                map.put("tplCurrentDateTime", (String) hashMap.get("tplCurrentDateTime"));
                                                map.put("tplDriverAllocationTime", (String) hashMap.get("tplDriverAllocationTime"));
                                                map.put("tplDriverName", (String) hashMap.get("tplDriverName"));
                                                map.put("tplGroupName", (String) hashMap.get("tplGroupName"));
                                                map.put("tplGpsStatus", (String) hashMap.get("tplGpsStatus"));
                                                map.put("tplGroupID", (String) hashMap.get("tplGroupID"));
                                                map.put("tplLocationStering", (String) hashMap.get("tplLocationStering"));
                                                map.put("tplStatusColor", (String) hashMap.get("tplStatusColor"));
                                                map.put("tplStatusString", (String) hashMap.get("tplStatusString"));
                                                map.put("tpUpdateTime", (String) hashMap.get("tpUpdateTime"));
                                                map.put("tplVehicleId", (String) hashMap.get("tplVehicleId"));
                                                map.put("tplVehicleLatitude", (String) hashMap.get("tplVehicleLatitude"));
                                                map.put("tplLocationDirection", (String) hashMap.get("tplLocationDirection"));
                                                map.put("tplVehicleLongitude", (String) hashMap.get("tplVehicleLongitude"));
                                                map.put("tplVehicleNumber", (String) hashMap.get("tplVehicleNumber"));
                                                map.put("tplVehicleStatus", (String) hashMap.get("tplVehicleStatus"));
                                                map.put("tlpDriverMobNo", (String) hashMap.get("tlpDriverMobNo"));
                                                listFilter.add(map);
                                            }
                                        }
                                    }
                                } else {
                                    // The fallback passes the fragment's listVehicle field from
                                    // onCreateView to the database and matches against the maps it
                                    // returns.
                                    List<HashMap<String, String>> localList = tracerDatabase.getVehicleDataFromDatabaseHashMap(listVehicle);
                                    for (int j = 0; j < localList.size(); j++) {
                                        HashMap hashMap = localList.get(j);
                                        for (Map.Entry<String, String> entryLocal : ((HashMap<String, String>) hashMap).entrySet()) {
                                            if (check.trim().equals(entryLocal.getValue().trim())) {
                                                map = new HashMap<String, String>();
                                                map.put("tplCurrentDateTime", (String) hashMap.get("tplCurrentDateTime"));
                                                map.put("tplDriverAllocationTime", (String) hashMap.get("tplDriverAllocationTime"));
                                                map.put("tplDriverName", (String) hashMap.get("tplDriverName"));
                                                map.put("tplGroupName", (String) hashMap.get("tplGroupName"));
                                                map.put("tplGpsStatus", (String) hashMap.get("tplGpsStatus"));
                                                map.put("tplGroupID", (String) hashMap.get("tplGroupID"));
                                                map.put("tplLocationStering", (String) hashMap.get("tplLocationStering"));
                                                map.put("tplStatusColor", (String) hashMap.get("tplStatusColor"));
                                                map.put("tplStatusString", (String) hashMap.get("tplStatusString"));
                                                map.put("tpUpdateTime", (String) hashMap.get("tpUpdateTime"));
                                                map.put("tplVehicleId", (String) hashMap.get("tplVehicleId"));
                                                map.put("tplVehicleLatitude", (String) hashMap.get("tplVehicleLatitude"));
                                                map.put("tplLocationDirection", (String) hashMap.get("tplLocationDirection"));
                                                map.put("tplVehicleLongitude", (String) hashMap.get("tplVehicleLongitude"));
                                                map.put("tplVehicleNumber", (String) hashMap.get("tplVehicleNumber"));
                                                map.put("tplVehicleStatus", (String) hashMap.get("tplVehicleStatus"));
                                                map.put("tlpDriverMobNo", (String) hashMap.get("tlpDriverMobNo"));
                                                listFilter.add(map);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

                // When some matches were found, the list is redrawn only in search mode; outside
                // search mode such a broadcast changes nothing on screen.
                if (!listFilter.isEmpty()) {
                    if (isSearchEnable) {
                        // The database is asked with the current favourites and the matched maps.
                        // If it returns entries, they are turned back into vehicles and shown
                        // through getFavData.
                        if (tracerDatabase.getApartDeletedVehicle(tracerDatabase.getVehicleDataFav(), listFilter).size() > 0) {
                            getFavData(tracerDatabase.getVehicleDataFromHashMap(
                                    tracerDatabase.getApartDeletedVehicle(tracerDatabase.getVehicleDataFav(), listFilter)));
                        } else {
                            // When that call returns nothing: with no favourites left the empty
                            // view is shown; otherwise the search bar stays, the list is hidden
                            // and the no-data button is shown.
                            if (tracerDatabase.getVehicleDataFav().size() == 0) {
                                rvFav.setVisibility(View.GONE);
                                layout_sarchview.setVisibility(View.GONE);
                                btnDataNotAvailable.setVisibility(View.GONE);
                                favtex.setVisibility(View.VISIBLE);
                            } else {
                                rvFav.setVisibility(View.GONE);
                                layout_sarchview.setVisibility(View.VISIBLE);
                                btnDataNotAvailable.setVisibility(View.VISIBLE);
                                favtex.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // With no matches to honour, all favourites are reloaded and the list and
                    // search bar are made visible.
                    getFavData(tracerDatabase.getVehicleDataFav());
                    rvFav.setVisibility(View.VISIBLE);
                    layout_sarchview.setVisibility(View.VISIBLE);
                    favtex.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onResume() {
        // Text still in the box after coming back to the fragment puts it back into search mode,
        // so the reload below filters by that text.
        if (searchViewGroup.getQuery().toString().trim().length() > 0) {
            isSearchEnable = true;
        }
        Log.e("TAG", "onResume");
        // Every registration here has a matching unregister in onPause. Adding or removing one on
        // only one side leaves a receiver registered or makes the unregister call fail.
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverHideShare, new IntentFilter("HIDE_SHARE"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverClear, new IntentFilter("CLEAR"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // Group-data and favourite-update events come through the in-process
        // LocalBroadcastManager; the other receivers use context registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("ACTION_GROUPDATA"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiverDeleteRow, new IntentFilter("FAV_UPDATE"));
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverShare, new IntentFilter("SHARE_DATA"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverNotification, new IntentFilter("NOTE"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // The connectivity receiver is registered through the platform call, without an export
        // flag.
        getActivity().registerReceiver(receiver, intentFilter);
        // After the tour or share button starts another screen, the reload is skipped once; the
        // flag is cleared at the end of this method.
        if (!isShareEnable) {
            try {
                // All eight Singleton lists must be present for this path. The favourites reload
                // then uses live data, and the scroll position saved by the last
                // setVehicleAndFuelList call is applied again.
                if (Singleton.getInstance().getListBattery() != null && !Singleton.getInstance().getListBattery().isEmpty()
                        && Singleton.getInstance().getListEvent() != null && !Singleton.getInstance().getListEvent().isEmpty()
                        && Singleton.getInstance().getListIP1() != null && !Singleton.getInstance().getListIP1().isEmpty()
                        && Singleton.getInstance().getListIP2() != null && !Singleton.getInstance().getListIP2().isEmpty()
                        && Singleton.getInstance().getListOfHashMapVehicle() != null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty()
                        && Singleton.getInstance().getListOfHashMapFuel() != null && !Singleton.getInstance().getListOfHashMapFuel().isEmpty()
                        && Singleton.getInstance().getListOfHashMapGroup() != null && !Singleton.getInstance().getListOfHashMapGroup().isEmpty()
                        && Singleton.getInstance().getListOfStatus() != null && !Singleton.getInstance().getListOfStatus().isEmpty()) {
                    // The raw favourite records are stored as the vehicle snapshot first.
                    // getFavData, called just below, replaces it with the joined rows.
                    globalModelVehicle = tracerDatabase.getVehicleDataFav();
                    globalListBattery = Singleton.getInstance().getListBattery();
                    globalEvent = Singleton.getInstance().getListEvent();
                    globalIP1 = Singleton.getInstance().getListIP1();
                    globalIP2 = Singleton.getInstance().getListIP2();
                    globalFuel = Singleton.getInstance().getListOfHashMapFuel();
                    if (tracerDatabase.getVehicleDataFav() != null && !tracerDatabase.getVehicleDataFav().isEmpty()) {
                        Log.e("TAG", "resh clear focus");

                        getFavData(tracerDatabase.getVehicleDataFav());

                        rvFav.getLayoutManager().onRestoreInstanceState(recyclerViewState);

                    } else {
                        rvFav.setVisibility(View.GONE);
                        layout_sarchview.setVisibility(View.GONE);
                        favtex.setVisibility(View.VISIBLE);
                    }
                } else {
                    // If any live list is missing, getFavData chooses its own data source.
                    Log.e("TAG", "onResume db data 2 comp");
                    getFavData(tracerDatabase.getVehicleDataFav());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isShareEnable = false;
        // The superclass is called only after the receivers are registered and the list is
        // reloaded.
        super.onResume();
    }

    // Stop receiving broadcast intent if activity is in background
    @Override
    public void onPause() {
        // Unregisters the seven receivers added in onResume. Each one must be removed through the
        // same mechanism it was registered with, local or context.
        getActivity().unregisterReceiver(broadcastReceiverHideShare);
        getActivity().unregisterReceiver(broadcastReceiverNotification);
        getActivity().unregisterReceiver(broadcastReceiverClear);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiverDeleteRow);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiverShare);
        getActivity().unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The NoNet monitor was started in onCreateView, so it is stopped together with the view.
        netMonitor.stop();
        super.onDestroyView();
    }

    private void setActionIcon(boolean status) {

    }

    /**
     * The wifi menu item toggles a tooltip showing the last group update. It does nothing until a
     * connectivity status (100 or 101) has been recorded and the session manager exists.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.wifi) {
            if (netWorkStatus == 101 || netWorkStatus == 100) {
                if (utilsSessionManagerGroup != null) {
                    if (mTooltip == null) {
                        // This first tooltip is built but not shown. It only makes the isShowing
                        // check below safe on the first tap.
                        mTooltip = new Tooltip.Builder((ActionMenuItemView) getActivity().findViewById(R.id.wifi), R.style.Tooltip).
                                setDismissOnClick(true).setGravity(Gravity.BOTTOM).setCancelable(true).
                                setDismissOnClick(true).
                                build();
                    }
                    // A tap dismisses a showing tooltip; otherwise it builds and shows a new one.
                    // The text is "Last Updated - " followed by the stored value, or "Not updated
                    // yet" when the session manager has none.
                    if (utilsSessionManagerGroup.lastGroupStatus() != null) {
                        if (mTooltip.isShowing()) {
                            mTooltip.dismiss();
                        } else {
                            mTooltip = new Tooltip.Builder((ActionMenuItemView) getActivity().findViewById(R.id.wifi), R.style.Tooltip).setDismissOnClick(true)
                                    .setGravity(Gravity.BOTTOM).
                                            setText("Last Updated - " + utilsSessionManagerGroup.lastGroupStatus()).
                                            show();
                        }
                    } else {
                        if (mTooltip.isShowing()) {
                            mTooltip.dismiss();
                        } else {
                            mTooltip = new Tooltip.Builder((ActionMenuItemView) getActivity().findViewById(R.id.wifi), R.style.Tooltip).setDismissOnClick(true)
                                    .setGravity(Gravity.BOTTOM).
                                            setText("Not updated yet").
                                            show();
                        }
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Set by the tour and share buttons so that the next onResume skips its reload when the user
     * comes back from the started screen.
     */
    boolean isShareEnable = false;

    @Override
    public void onClick(View view) {

        // The tour button sets the first-time-launch flag to true before opening the favourites
        // welcome tour.
        if (view == btnTour) {
            isShareEnable = true;
            linearLayout.setVisibility(View.GONE);
            PrefManager prefManager = new PrefManager(getActivity());
            prefManager.setFirstTimeLaunch(true);
            startActivity(new Intent(getActivity(), WelcomeActivityFavorite.class));
        } else if (view == btnShare) {
            isShareEnable = true;
            linearLayout.setVisibility(View.GONE);
            // Only write permission is checked here. When it is granted, the share runs at once;
            // otherwise permission is requested and the share continues in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // The clicked view is passed in, and the screenshot is taken of its root view, so
                // the whole visible screen is captured.
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(view);
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/jpeg");

                // Each share inserts a new image entry into external MediaStore, and the JPEG is
                // then written into it at quality 100.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                Uri uri = getActivity().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);

                OutputStream outstream;
                try {
                    outstream = getActivity().getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    // A write failure is logged, and no share intent is sent.
                    System.err.println(e.toString());
                    return;
                }

                // The chooser receives the MediaStore URI, not a file path, so the receiving app
                // reads the image through the content resolver.
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image"));

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Read and write permissions are requested together under code 1. On versions
                    // below M nothing is requested and the tap has no further effect.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_READ_PERMISSION_REQUEST_CODE);
                }
            }

        }

    }

    ////// 2 comp shareing////////
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    /**
     * Holds the most recent screenshot, replaced on every share.
     */
    Bitmap bitmap;

    /**
     * Resumes the share after the permission prompt, taking the screenshot from btnShare's root
     * view. Any other request code, a denial, or an empty result array leads to the settings
     * dialog instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // grantResults[0] belongs to READ_EXTERNAL_STORAGE, the first permission in the request
        // array, so only the read grant decides the outcome here.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(btnShare);
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/jpeg");

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            Uri uri = getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);

            OutputStream outstream;
            try {
                outstream = getActivity().getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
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

    /**
     * Offers to open the app's system settings page. Cancel simply closes the dialog.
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
        // The package URI points the settings screen at this app's details page, where the user
        // can grant the permission.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onclick(String message) {
        // Called back by the adapter. It stores the trimmed search text so that a rebuilt view can
        // restore the query.
        StoreSessionGroupname = searchViewGroup.getQuery().toString().trim();
        Log.e("resh", "activity2==");
    }

    /**
     * Reports system connectivity changes to getConnectionStatus. ConnectionDetector's answer is
     * mapped to 100 when connected and 101 when not.
     */
    private class MyNetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The connection state is read before the action is checked, so it is looked up for
            // every intent this receiver gets.
            boolean conn = cd.isConnectingToInternet();
            if (action.equals(CONNECTIVITY_ACTION)) {
                if (conn) {
                    getConnectionStatus(100);
                } else {
                    getConnectionStatus(101);
                }
            }
        }
    }


}
