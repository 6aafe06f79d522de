/*
 * Shows performance figures for each group in a RecyclerView, with a group-name search, a
 * connectivity icon whose tooltip shows the last update time, and a share button that saves a
 * screenshot to MediaStore and offers it through a chooser. Rows travel as lists of string maps
 * with tpl-prefixed keys. loadDailyGroupPerformance takes them from the TracerDatabase cache keys
 * or from the Singleton, decides whether a server refresh is due, and passes them to updateUi,
 * which stores them in the Singleton and renders them through getGroupPerform. New rows arrive
 * through the DAILY_GP broadcast, and the search state in listSearch, filteredList and
 * isSearchEnable is shared by the receivers, the search listeners and getGroupPerform.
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
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.keiferstone.nonet.Monitor;
import com.keiferstone.nonet.NoNet;
import com.tooltip.Tooltip;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.traceroman.Adapter.AdapterDailyGroupPerformance;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityDailyPerformance;
import in.co.dalrorex.traceroman.app.App;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.common.SnackPopUpView;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.internet_connection.UtilsConnectivityReceiver;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerDailyPerformance;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestListener;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * DailyGroupPerformance Module
 */
public class DailyGroupPerformance extends AppCompatActivity implements View.OnClickListener, UtilsConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * variable declarations
     */

    /* For SEARCH VIEW*/
    private SearchView searchViewGroup;
    /*To check internet connection*/
    public ConnectionDetector cd;
    /*For SQLighte Database*/
    public TracerDatabase database;
    /**
     * Root layout passed to SnackPopUpView as the anchor for the network-available and
     * network-not-available messages.
     */
    private RelativeLayout layoutDailyGroupPerformance;
    /* TextView*/
    private TextView textViewDate, textHint;
    /* Button to Retry */
    private Button btnError;
    /* Button data not available */
    private Button btnDataNotAvailable;
    /* id for progressbar */
    private ProgressBar progressDaily;
    /*  RecyclerViews */
    private RecyclerView rvGroupPerformance;
    /*  RecyclerViews adapter*/
    AdapterDailyGroupPerformance adapterDailyGroupPerformance;
    /*For tracerDatabase operations*/
    public TracerDatabase tracerDatabase;
    public TracerDatabaseOperations tracerDatabaseOperations;
    /*For Tracer Request manager*/
    public TracerRequestListener tracerRequestListener;
    /*For Creating JSON Request*/
    public TracerResponseParser parseJson = null;
    public TracerRequestCreator jsonForRequest = null;
    /*For session manager*/
    public UtilsSessionManagerDailyPerformance sessionManagerDailyPerformance;
    /* For Share Toolbar*/
    private Toolbar toolbar;
    /*Tracer request manager*/
    public TracerRequestManager jsonResponse;

    public String jsonDailyRequest = "";
    /*For LinearLayout*/
    LinearLayout linearLayout;
    /*Layout holding the search view*/
    private LinearLayout linearLayoutSearchView;
    /*For Share image*/
    ImageView btnShare;
    /*For Tour image*/
    ImageView btnTour;
    /*2D bitmap*/
    Bitmap bitmap;
    /*For sharing Image*/
    public boolean isShareData = false;
    /*For checking image permission*/
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    /*Menu variable*/
    public Menu mMenu;
    /*Network variable*/
    int netWorkStatus = 0;
    //Receiver
    MyNetworkStatusReceiver receiver;
    //IntentFilter
    IntentFilter intentFilter;
    //Action
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /*For Dashboard data*/
    List<ModelOverAllPerformance> listDailyGroupPerformance;
    /*For tooltip*/
    private Tooltip mTooltip;
    /*For search view*/
    private List<ModelOverAllPerformance> listSearch;
    /**
     * Groups that matched the last search query. When it is non-empty, the DAILY_GP receiver keeps
     * only the server rows whose group name appears in it.
     */
    public List<ModelOverAllPerformance> filteredList;
    /**
     * Once true, getGroupPerform ignores the rows it is given and filters listSearch again by the
     * text currently in the search view. It is set when a query matches a group, or in onResume
     * when the search view still holds text.
     */
    public boolean isSearchEnable;


    /**
     * Shows a received notification message in a dialog
     */
    BroadcastReceiver broadcastReceiverNotification = new BroadcastReceiver() {
        // Registered for the "NOTE" action in onResume. It shows a dialog only when the intent
        // carries a "MSG" extra and ignores other intents.
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing "MSG" extra means nothing is shown, so a NOTE broadcast without text has
            // no visible effect.
            if (!(intent.getStringExtra("MSG") == null)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DailyGroupPerformance.this);
                builder.setTitle("Tracer Notification");
                builder.setMessage(intent.getStringExtra("MSG"));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                        .create()
                        .show();

            }


        }
    };

    /*For Hiding Share Options*/
    BroadcastReceiver broadcastReceiverHideShare = new BroadcastReceiver() {
        // Registered for "HIDE_SHARE", which the wifi menu item sends itself. It collapses the
        // share bar and brings the date back, and does nothing if the bar is already hidden.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);
                textViewDate.setVisibility(View.VISIBLE);
            }
        }
    };
    private HashMap<String, String> hashMapLoginDetails = null;

    /*Receiver for vehicle Not available*/
    BroadcastReceiver brodcastEmptyData = new BroadcastReceiver() {
        // Registered for "EMPTY_SUMMERY". It stops the spinner started before sendRequestToServer
        // and leaves the current list as it is.
        @Override
        public void onReceive(Context context, Intent intent) {

            progressDaily.setVisibility(View.GONE);

            Toast.makeText(DailyGroupPerformance.this, "Vehicle Not Available", Toast.LENGTH_SHORT).show();


        }
    };
    /*For Broadcast Receiver*/

    BroadcastReceiver broadCastListOfHashMap = new BroadcastReceiver() {
        // Main receiver for server results on the "DAILY_GP" action. It needs both the
        // DAILY_GP_INFO row list and the DAILY_DATE_TS timestamp map to be non-empty. If either is
        // missing the broadcast is ignored and a spinner that is already showing stays visible.
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<HashMap<String, String>> listHashMap = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("DAILY_GP_INFO");
            HashMap<String,String> hashMapTimeStamp=(HashMap<String,String>)intent.getSerializableExtra("DAILY_DATE_TS");
            if (listHashMap != null && !listHashMap.isEmpty()) {
               if(hashMapTimeStamp!=null&&!hashMapTimeStamp.isEmpty()) {
                   progressDaily.setVisibility(View.GONE);
                   btnError.setVisibility(View.GONE);
                   // Storing the rows and timestamp in the Singleton lets onResume, the close
                   // button and later loads rebuild the list without another request.
                   Singleton.getInstance().setListOfHashMapDailyGroupPerformance(listHashMap);
                   Singleton.getInstance().setDailyTimeStamp(hashMapTimeStamp);
                   listDailyGroupPerformance=tracerDatabase.getDailyGroupPerfromance(listHashMap);
                   // listSearch always holds the complete new row set, so later searches cover
                   // every group even when only some are displayed.
                   listSearch = listDailyGroupPerformance;
                   // An active search result narrows the new server data to the groups the user
                   // has already filtered to. With no search result, the whole new set is shown.
                   if (filteredList != null && !filteredList.isEmpty()) {
                       // The filtered models are turned back into maps with the same tpl keys.
                       // Only the tplGroupName entry is read in the matching loop below.
                       ArrayList<HashMap<String, String>> listHash = new ArrayList<>();
                       HashMap<String, String> hashMap = null;
                       ArrayList<HashMap<String, String>> listOfHashOverall = new ArrayList<>();
                       try {
                           for (int i = 0; i < filteredList.size(); i++) {
                               hashMap = new HashMap<>();
                               ModelOverAllPerformance modelOverAllPerformance = filteredList.get(i);
                               hashMap.put("tplavgDistPerVehicle", modelOverAllPerformance.getAvgDistPerVehicle());
                               hashMap.put("tplavgDistPerVehicleDay", modelOverAllPerformance.getAvgDistPerVehicleDay());
                               hashMap.put("tplFuelConsumption", modelOverAllPerformance.getFuelConsumption());
                               hashMap.put("tplFuelConsumptionPerVehicle", modelOverAllPerformance.getTotalFuelConsumptionPerVehicle());
                               hashMap.put("tplFuelConsumptionPerVehiclePerDay", modelOverAllPerformance.getTotalFuelConsumptionPerVehiclePerDay());
                               hashMap.put("tplTotalDistanceTravelled", modelOverAllPerformance.getTotalDistanceTravelled());
                               hashMap.put("tplTotalVehicleNo", modelOverAllPerformance.getTotalVehicle());
                               hashMap.put("tplWorkingTime", modelOverAllPerformance.getWorkingTime());
                               hashMap.put("tplWorkingTimePerVehicle", modelOverAllPerformance.getWorkingTimePerVehicle());
                               hashMap.put("tplWorkingTimePerVehicleDay", modelOverAllPerformance.getWorkingTimePerVehiclePerDay());
                               hashMap.put("tplfrmDate", modelOverAllPerformance.getFromDate());
                               hashMap.put("tpltoDate", modelOverAllPerformance.getToDate());
                               hashMap.put("tplGroupName", modelOverAllPerformance.getGroupName());
                               hashMap.put("tplactiveVehicleNo", modelOverAllPerformance.getActiveVehicleNo());
                               hashMap.put("tplOfflineVehicleCount", modelOverAllPerformance.getOfflineVehicleNo());
                               hashMap.put("tplStopVehicleCount", modelOverAllPerformance.getStopVehicleNo());
                               hashMap.put("tplTotalViolationCount", modelOverAllPerformance.getTotalViolation());
                               hashMap.put("tplAvgViolationCount", modelOverAllPerformance.getAvgViolation());
                               hashMap.put("tpldDate", modelOverAllPerformance.getDate());
                               listHash.add(hashMap);
                           }
                           Map<String, String> entry;
                           for (int i = 0; i < listHash.size(); i++) {
                               entry = listHash.get(i);
                               for (Map.Entry<String, String> entry1 : entry.entrySet()) {
                                   if (entry1.getKey().equals("tplGroupName")) {
                                       String key = entry1.getKey();
                                       String grpName = entry1.getValue();
                                       // For each filtered group name, every server row is
                                       // scanned. For example, with filtered groups A and B and
                                       // server rows A, B and C, the result holds the server rows
                                       // for A and B.
                                       for (int j = 0; j < listHashMap.size(); j++) {
                                           HashMap<String, String> mapServe = listHashMap.get(j);
                                           for (Map.Entry<String, String> entryServe : mapServe.entrySet()) {
                                               // The group name is compared only with the
                                               // tplGroupName value of the server row, so a row is
                                               // added at most once per matching filtered group.
                                               if (entryServe.getKey().equals("tplGroupName") && entryServe.getValue() != null && grpName.trim().equals(entryServe.getValue().trim())) {
                                                   HashMap<String, String> map = new HashMap<>();
                                                   map.put("tplavgDistPerVehicle", mapServe.get("tplavgDistPerVehicle"));
                                                   map.put("tplavgDistPerVehicleDay", mapServe.get("tplavgDistPerVehicleDay"));
                                                   map.put("tplFuelConsumption", mapServe.get("tplFuelConsumption"));
                                                   map.put("tplFuelConsumptionPerVehicle", mapServe.get("tplFuelConsumptionPerVehicle"));
                                                   map.put("tplFuelConsumptionPerVehiclePerDay", mapServe.get("tplFuelConsumptionPerVehiclePerDay"));
                                                   map.put("tplTotalDistanceTravelled", mapServe.get("tplTotalDistanceTravelled"));
                                                   map.put("tplTotalVehicleNo", mapServe.get("tplTotalVehicleNo"));
                                                   map.put("tplWorkingTime", mapServe.get("tplWorkingTime"));
                                                   map.put("tplWorkingTimePerVehicle", mapServe.get("tplWorkingTimePerVehicle"));
                                                   map.put("tplWorkingTimePerVehicleDay", mapServe.get("tplWorkingTimePerVehicleDay"));
                                                   map.put("tplfrmDate", mapServe.get("tplfrmDate"));
                                                   map.put("tpltoDate", mapServe.get("tpltoDate"));
                                                   map.put("tplGroupName", mapServe.get("tplGroupName"));
                                                   map.put("tplactiveVehicleNo", mapServe.get("tplactiveVehicleNo"));
                                                   map.put("tplOfflineVehicleCount", mapServe.get("tplOfflineVehicleCount"));
                                                   map.put("tplStopVehicleCount", mapServe.get("tplStopVehicleCount"));
                                                   map.put("tplTotalViolationCount", mapServe.get("tplTotalViolationCount"));
                                                   map.put("tplAvgViolationCount", mapServe.get("tplAvgViolationCount"));
                                                   map.put("tpldDate", mapServe.get("tpldDate"));

                                                   // The server row itself is added, so the displayed
                                                   // figures come from the fresh data and not from the
                                                   // older filtered models.
                                                   listOfHashOverall.add(mapServe);
                                               }
                                           }
                                       }
                                   }
                               }
                           }
                           // When isSearchEnable is true, getGroupPerform uses this narrowed list
                           // only to check that it is non-empty and then filters listSearch again
                           // by the query. If no server row matched, the list is empty and the
                           // previous adapter stays on screen.
                           listDailyGroupPerformance=tracerDatabase.getDailyGroupPerfromance(listOfHashOverall);
                           getGroupPerform(listDailyGroupPerformance);
                       } catch (Exception e) {
                           // Any failure while matching is only logged. The spinner has already
                           // been hidden, and the list keeps its previous contents.
                           Log.e("TAG", "e broadcast=" + e.toString());
                       }
                   } else {
                       // No search is active, so every server row is converted and shown.
                       listDailyGroupPerformance=tracerDatabase.getDailyGroupPerfromance(listHashMap);
                       getGroupPerform(listDailyGroupPerformance);
                   }
               }
            }
        }
    };


    /*For refreshing data*/
    public void getGroupPerform(List<ModelOverAllPerformance> listGroup) {
        // A null or empty list changes nothing, so the adapter that is already on screen stays in
        // place.
        if (listGroup != null && !listGroup.isEmpty()) {
            // With a search active, the result is rebuilt from listSearch using the trimmed,
            // lower-cased query, so the rows passed in are not displayed directly.
            if (isSearchEnable) {
                textHint.setVisibility(View.INVISIBLE);
                try {

                    //convert the entered query into lowercase


                    String newText = searchViewGroup.getQuery().toString().trim().toLowerCase();

                    //inserting data into arraylist



                    filteredList = new ArrayList<>();

                    // An empty listSearch leaves the adapter untouched, because there is nothing
                    // to filter.
                    if(listSearch!=null&&!listSearch.isEmpty()) {
                        for (int i = 0; i < listSearch.size(); i++) {

                            // The match is a case-insensitive substring test on the group name.
                            // For example, "nor" matches "North Zone", and an empty query matches
                            // every group because contains("") is true.
                            if (listSearch.get(i).getGroupName().toLowerCase().contains(newText)) {
                                isSearchEnable = true;

                                filteredList.add(listSearch.get(i));
                                btnDataNotAvailable.setVisibility(View.GONE);
                            }
                            else {
                                // The not-available button is shown only while no group has
                                // matched yet, and a later match hides it again. The button
                                // therefore ends up visible only when no group in listSearch
                                // matched the query.
                                if (filteredList.size() == 0) {
                                    btnDataNotAvailable.setVisibility(View.VISIBLE);
                                    progressDaily.setVisibility(View.GONE);
                                }
                            }
                        }



                        // A new layout manager and adapter are created on every call instead of
                        // updating the existing adapter, so scroll position is not kept between
                        // searches.
                        rvGroupPerformance.setLayoutManager(new LinearLayoutManager(DailyGroupPerformance.this));
                        adapterDailyGroupPerformance = new AdapterDailyGroupPerformance(DailyGroupPerformance.this, filteredList);
                        rvGroupPerformance.setAdapter(adapterDailyGroupPerformance);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // Showing the full list dismisses any open tooltip. It also reveals the search
                // bar, which onCreate hides until data exists.
                if (mTooltip != null && mTooltip.isShowing()) {
                    mTooltip.dismiss();
                }
                btnDataNotAvailable.setVisibility(View.GONE);
                linearLayoutSearchView.setVisibility(View.VISIBLE);
                btnError.setVisibility(View.GONE);
                rvGroupPerformance.setVisibility(View.VISIBLE);
                rvGroupPerformance.setHasFixedSize(true);
                rvGroupPerformance.setLayoutManager(new LinearLayoutManager(DailyGroupPerformance.this));
                adapterDailyGroupPerformance = new AdapterDailyGroupPerformance(DailyGroupPerformance.this, listGroup);
                rvGroupPerformance.setAdapter(adapterDailyGroupPerformance);
            }


        }
    }

    /*To get The Restuls When Reopening Applicaiton*/
    @Override
    protected void onResume() {
        // These four receivers are registered as not exported, so other apps cannot send these
        // actions to this activity. onPause has to unregister exactly this set.
        ContextCompat.registerReceiver(this, broadcastReceiverHideShare, new IntentFilter("HIDE_SHARE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, broadcastReceiverNotification, new IntentFilter("NOTE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, broadCastListOfHashMap, new IntentFilter("DAILY_GP"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, brodcastEmptyData, new IntentFilter("EMPTY_SUMMERY"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Connectivity receiver built in onCreate. It only updates the wifi icon and shows the
        // offline message.
        registerReceiver(receiver, intentFilter);
        // Makes App call onNetworkConnectionChanged on this activity while it is in the
        // foreground.
        App.getInstance().setConnectivityListener(this);
        // Text left in the search view, for example after returning from the tour screen, turns
        // filtering back on so reloaded data stays filtered.
        if (searchViewGroup.getQuery().toString().trim().length() > 0) {
            isSearchEnable = true;
        }
        // The online and offline branches load data in the same way. loadDailyGroupPerformance
        // checks connectivity again itself before sending any request.
        if(cd.isConnectingToInternet()) {
            // Rows cached in TracerDatabase under "DailyGroupPerformance" are used first, but only
            // together with a non-empty "DailyGroupTimeStamp" map. Both keys are reset after
            // loading, so later loads take the Singleton path.
            if (tracerDatabase.getHashMapArrylist(getApplicationContext(), "DailyGroupPerformance") != null && !tracerDatabase.getHashMapArrylist(getApplicationContext(), "DailyGroupPerformance").isEmpty()) {
                if (tracerDatabase.getSingleHashMap(getApplicationContext(), "DailyGroupTimeStamp") != null && !tracerDatabase.getSingleHashMap(getApplicationContext(), "DailyGroupTimeStamp").isEmpty()) {
                    loadDailyGroupPerformance(tracerDatabase.getHashMapArrylist(getApplicationContext(), "DailyGroupPerformance"), tracerDatabase.getSingleHashMap(getApplicationContext(), "DailyGroupTimeStamp"));
                    tracerDatabase.resetHashMapHashMap(getApplicationContext(), "DailyGroupPerformance");
                    tracerDatabase.resetHashMapHashMap(getApplicationContext(), "DailyGroupTimeStamp");
                    Log.e("TAG", "if onresume");
                } else {
                    // Falls back to the in-memory copy kept by updateUi and the DAILY_GP receiver.
                    // If that is empty too, loadDailyGroupPerformance reads the stored list.
                    loadDailyGroupPerformance(Singleton.getInstance().getListOfHashMapDailyGroupPerformance(), Singleton.getInstance().getDailyTimeStamp());
                    Log.e("TAG", "else");
                }
            } else {
                loadDailyGroupPerformance(Singleton.getInstance().getListOfHashMapDailyGroupPerformance(), Singleton.getInstance().getDailyTimeStamp());
                Log.e("TAG", "else");
            }
        }
        else {
            if (tracerDatabase.getHashMapArrylist(getApplicationContext(), "DailyGroupPerformance") != null && !tracerDatabase.getHashMapArrylist(getApplicationContext(), "DailyGroupPerformance").isEmpty()) {
                if (tracerDatabase.getSingleHashMap(getApplicationContext(), "DailyGroupTimeStamp") != null && !tracerDatabase.getSingleHashMap(getApplicationContext(), "DailyGroupTimeStamp").isEmpty()) {
                    loadDailyGroupPerformance(tracerDatabase.getHashMapArrylist(getApplicationContext(), "DailyGroupPerformance"), tracerDatabase.getSingleHashMap(getApplicationContext(), "DailyGroupTimeStamp"));
                    tracerDatabase.resetHashMapHashMap(getApplicationContext(), "DailyGroupPerformance");
                    tracerDatabase.resetHashMapHashMap(getApplicationContext(), "DailyGroupTimeStamp");
                    Log.e("TAG", "else onResume");
                } else {
                    loadDailyGroupPerformance(Singleton.getInstance().getListOfHashMapDailyGroupPerformance(), Singleton.getInstance().getDailyTimeStamp());
                    Log.e("TAG", "else");
                }
            } else {
                loadDailyGroupPerformance(Singleton.getInstance().getListOfHashMapDailyGroupPerformance(), Singleton.getInstance().getDailyTimeStamp());
                Log.e("TAG", "else");
            }
        }

        // super.onResume runs after the receivers are registered and the data is loaded.
        super.onResume();

    }


    /**
     * Sets the wifi icon to connected or disconnected and closes the tooltip on reconnect. It does
     * nothing until onPrepareOptionsMenu has stored mMenu.
     */
    private void setActionIcon(boolean b) {
        try {
            if (mMenu != null) {
                MenuItem menu = mMenu.findItem(R.id.wifi);
                if (mMenu != null) {
                    if (b) {
                        menu.setIcon(R.drawable.ic_wifi_available);
                        if (mTooltip != null) {
                            mTooltip.dismiss();
                        }
                    } else {
                        menu.setIcon(R.drawable.ic_wifi_not_available);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Inflate action bar menu*/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu can run many times. Inflating only when the wifi item is missing
        // keeps the menu from getting duplicate items.
        if (menu.findItem(R.id.wifi) == null) {
            getMenuInflater().inflate(R.menu.wifi_menu, menu);
        }
        // Kept so that setActionIcon can change the wifi icon later from connectivity callbacks.
        mMenu = menu;
        return true;
    }

    /* Network icon click*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.wifi:
                // Closes the share bar through the HIDE_SHARE receiver before the tooltip opens.
                sendBroadcast(new Intent("HIDE_SHARE"));
                // netWorkStatus is 100 or 101 once getConnectionStatus has run. While it is still
                // 0, tapping the icon shows nothing.
                if (netWorkStatus == 101 || netWorkStatus == 100) {
                    if (sessionManagerDailyPerformance != null) {
                        // The first tap builds a tooltip without showing it, so isShowing is false
                        // below and a new tooltip with text is shown. Later taps switch between
                        // dismissing and showing it.
                        if (mTooltip == null) {
                            mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                    .setDismissOnClick(true)
                                    .setGravity(Gravity.BOTTOM)
                                    .setCancelable(true)
                                    .setDismissOnClick(true)
                                    .build();
                        }
                        // The tooltip text comes from the session manager's last update status.
                        // "Not updated yet" is shown when that value is null.
                        if (sessionManagerDailyPerformance.lastDailyPerformanceStatus() != null) {
                            if (mTooltip.isShowing()) {
                                mTooltip.dismiss();
                            } else {
                                mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                        .setDismissOnClick(true)
                                        .setGravity(Gravity.BOTTOM)
                                        .setText("Last Updated - " + sessionManagerDailyPerformance.lastDailyPerformanceStatus())
                                        .show();

                            }
                        } else {
                            if (mTooltip.isShowing()) {
                                mTooltip.dismiss();
                            } else {
                                mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                        .setDismissOnClick(true)
                                        .setGravity(Gravity.BOTTOM)
                                        .setText("Not updated yet")
                                        .show();

                            }

                        }


                    }
                }
                break;
        }
        // Both handled items also reach the superclass handler, because the method always returns
        // the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /*For unregiterering receiver*/
    @Override
    protected void onPause() {
        // Each receiver registered in onResume is unregistered here. Unregistering a receiver that
        // was never registered throws IllegalArgumentException, so the two lists must stay in
        // step.
        unregisterReceiver(broadcastReceiverHideShare);
        unregisterReceiver(broadcastReceiverNotification);
        unregisterReceiver(broadCastListOfHashMap);
        unregisterReceiver(receiver);
        unregisterReceiver(brodcastEmptyData);
        super.onPause();
    }

    /*On Create*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_performance);
        sessionManagerDailyPerformance = new UtilsSessionManagerDailyPerformance(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_group);
        setSupportActionBar(toolbar);
        // The subtitle invites a tap, and the toolbar click in onClick switches between showing
        // the share bar and the date.
        toolbar.setSubtitle(getResources().getString(R.string.txt_tap_here));
        toolbar.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The error, search, spinner and not-available views start hidden. getGroupPerform and the
        // load paths reveal them as data arrives.
        btnError = (Button) findViewById(R.id.btnError);
        btnError.setVisibility(View.GONE);
        linearLayoutSearchView = (LinearLayout) findViewById(R.id.layout_sarchview);
        linearLayoutSearchView.setVisibility(View.GONE);
        progressDaily = (ProgressBar) findViewById(R.id.progressDaily);
        progressDaily.setVisibility(View.GONE);
        btnError.setVisibility(View.GONE);
        layoutDailyGroupPerformance = (RelativeLayout) findViewById(R.id.layoutDailyGroupPerformance);
        btnDataNotAvailable = (Button) findViewById(R.id.btnDataNotAvailable);
        btnDataNotAvailable.setVisibility(View.GONE);
        getSupportActionBar().setTitle("Group-Dashboard-Today");
        cd = new ConnectionDetector(DailyGroupPerformance.this);
        tracerDatabase = new TracerDatabase(this);
        tracerDatabaseOperations = new TracerDatabaseOperations();
        tracerRequestListener = new TracerRequestListener();
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        rvGroupPerformance = (RecyclerView) findViewById(R.id.rv_groupPerformance);
        textViewDate = (TextView) findViewById(R.id.selectedDate);
        textViewDate.setVisibility(View.VISIBLE);
        // Large and extra-large screens get a bigger date text, as decided by isTablet.
        if (isTablet(DailyGroupPerformance.this)) {
            textViewDate.setTextSize(16.5F);
        }
        SimpleDateFormat simpleDateFormatAfter; //To change date format
        Date date1;
        // The DATE extra is read with the dd-MM-yyyy pattern and shown again with the MMM dd,yyyy
        // pattern. The same unparsed extra is also the date sent to the server.
        try {
            simpleDateFormatAfter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            date1 = simpleDateFormatAfter.parse(getIntent().getStringExtra("DATE"));
            simpleDateFormatAfter.applyPattern("MMM dd,yyyy");
            textViewDate.setText(simpleDateFormatAfter.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        /* initilaze search view*/
        searchViewGroup = (SearchView) findViewById(R.id.searchcoldroom);//for vehicle status
        searchViewGroup.setImeOptions(6);//Done Button
        // Hint overlay laid over the search view. It is hidden while typing and shown again when
        // the text is empty.
        textHint = (TextView) findViewById(R.id.textHint);
        textHint.setVisibility(View.VISIBLE);// For HINT
        tracerRequestListener = new TracerRequestListener();
        // Tapping anywhere on the search view expands it, not only on its icon.
        searchViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchViewGroup.setIconified(false);
                textHint.setVisibility(View.INVISIBLE);
            }
        });
//get the id for edit text to handle the listener event
        int id = getResources().getIdentifier("android:id/search_src_text", null, null);
        // The inner EditText is found through the platform id android:id/search_src_text so a
        // TextWatcher can react when the text is cleared.
        EditText searchEditText = (EditText) searchViewGroup.findViewById(id);//creating an editText
//adding listener
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //if searchview is empty empty

                if (s.length() == 0) {
                    // Clearing the text brings back the hint and hides the not-available button.
                    // onQueryTextChange rebuilds the list itself.
                    textHint.setVisibility(View.VISIBLE);// hint textview visible
                    btnDataNotAvailable.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //listen to search view close button event
        int searchCloseButtonId = searchViewGroup.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        // The close button is found through the platform id android:id/search_close_btn so its
        // click can be replaced with a custom reset.
        ImageView closeButton = (ImageView) searchViewGroup.findViewById(searchCloseButtonId);
        closeButton.setOnClickListener(new View.OnClickListener() {


            @Override


            public void onClick(View v) {
                // Emptying filteredList stops the DAILY_GP receiver from narrowing new data to old
                // search results.
                if (filteredList != null) {
                    filteredList.clear();
                }
                //reset the search query
                searchViewGroup.setQuery("", true);
                textHint.setVisibility(View.VISIBLE);
                btnDataNotAvailable.setVisibility(View.GONE);
                // After closing, the list is rebuilt from the Singleton rows if there are any.
                // Otherwise it comes from the list stored in TracerDatabase.
                if(Singleton.getInstance().getListOfHashMapDailyGroupPerformance()!=null&&!Singleton.getInstance().getListOfHashMapDailyGroupPerformance().isEmpty()){
                    listDailyGroupPerformance=tracerDatabase.getDailyGroupPerfromance(Singleton.getInstance().getListOfHashMapDailyGroupPerformance());
                    getGroupPerform(listDailyGroupPerformance);
                }
                else {
                    listDailyGroupPerformance=tracerDatabase.getDailyGroupPerformance();
                    getGroupPerform(listDailyGroupPerformance);
                }
            }
        });

        /* Function for checking internet*/
        NoNet.check(this).callback(new Monitor.Callback() {
            // getConnectionStatus reacts only to status values 100 and 101 and ignores any other
            // value.
            @Override
            public void onConnectionEvent(int status) {
                getConnectionStatus(status);

            }
        }).start();
        // Filter used by the connectivity receiver registered in onResume.
        intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        receiver = new MyNetworkStatusReceiver();
        // Sets the first connectivity state. If the menu has not been prepared yet, setActionIcon
        // leaves the icon alone, and only netWorkStatus is recorded.
        if(cd.isConnectingToInternet()){
            getConnectionStatus(100);
        }
        else {
            getConnectionStatus(101);
        }


        // Live filtering runs on every change to the query text.
        searchViewGroup.setOnQueryTextListener(listener);

        // This is the same load sequence as onResume, which runs right after onCreate. The first
        // pass uses up the TracerDatabase cache keys, so onResume then loads from the Singleton.
        if (tracerDatabase.getHashMapArrylist(getApplicationContext(), "DailyGroupPerformance") != null && !tracerDatabase.getHashMapArrylist(getApplicationContext(), "DailyGroupPerformance").isEmpty()) {
            if (tracerDatabase.getSingleHashMap(getApplicationContext(), "DailyGroupTimeStamp") != null && !tracerDatabase.getSingleHashMap(getApplicationContext(), "DailyGroupTimeStamp").isEmpty()) {
                loadDailyGroupPerformance(tracerDatabase.getHashMapArrylist(getApplicationContext(), "DailyGroupPerformance"), tracerDatabase.getSingleHashMap(getApplicationContext(), "DailyGroupTimeStamp"));
                tracerDatabase.resetHashMapHashMap(getApplicationContext(), "DailyGroupPerformance");
                tracerDatabase.resetHashMapHashMap(getApplicationContext(), "DailyGroupTimeStamp");
                Log.e("TAG", "if");
            } else {
                loadDailyGroupPerformance(Singleton.getInstance().getListOfHashMapDailyGroupPerformance(), Singleton.getInstance().getDailyTimeStamp());
                Log.e("TAG", "else");
            }
        } else {
            loadDailyGroupPerformance(Singleton.getInstance().getListOfHashMapDailyGroupPerformance(), Singleton.getInstance().getDailyTimeStamp());
            Log.e("TAG", "else");
        }

        // The share bar is looked up here, before onResume registers HIDE_SHARE, so that receiver
        // never sees a null layout.
        linearLayout = (LinearLayout) findViewById(R.id.layoutShare);
        linearLayout.setVisibility(View.GONE);
        btnTour = (ImageView) findViewById(R.id.btnTour);
        btnShare = (ImageView) findViewById(R.id.btnShare);
        btnTour.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {

            // The hint is hidden even for empty text. The TextWatcher on the inner EditText shows
            // it again when the text length is zero.
            textHint.setVisibility(View.INVISIBLE);

            // Unlike getGroupPerform, the text is lower-cased but not trimmed here, so a trailing
            // space can stop a group name from matching.
            try {

                //convert the entered query into lowercase
                newText = newText.toLowerCase();

                //inserting data into arraylist
                filteredList = new ArrayList<>();// list for filter

                // Before any data has loaded, listSearch is null and typing leaves the list
                // unchanged.
                if (listSearch != null && !listSearch.isEmpty()) {

                    for (int i = 0; i < listSearch.size(); i++) {


                        // Each matching group also turns isSearchEnable on, so data that arrives
                        // later is filtered by this query.
                        if (listSearch.get(i).getGroupName().toLowerCase().contains(newText)) {
                            isSearchEnable = true;
                            filteredList.add(listSearch.get(i));
                            btnDataNotAvailable.setVisibility(View.GONE);

                        }
                        else {
                            // The not-available button appears only while no group has matched so
                            // far, so it stays visible only when the query matches nothing.
                            if (filteredList.size() == 0) {

                                btnDataNotAvailable.setVisibility(View.VISIBLE);
                                progressDaily.setVisibility(View.GONE);

                            }
                        }

                    }



                    // A new adapter built over filteredList replaces the current one on every
                    // keystroke.
                    rvGroupPerformance.setLayoutManager(new LinearLayoutManager(DailyGroupPerformance.this));

                    adapterDailyGroupPerformance = new AdapterDailyGroupPerformance(DailyGroupPerformance.this, filteredList);
                    rvGroupPerformance.setAdapter(adapterDailyGroupPerformance);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            // Returning true marks the text change as handled.
            return true;
        }


        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView.
            return false;
        }
    };

//To Dismiss the keypad

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //to disable search icon
        searchViewGroup.clearFocus();
        // The search view loses focus on every touch, before the keyboard check below.
        View v = getCurrentFocus();
        // The keyboard is hidden only for a focused EditText, on up or move events, and not for
        // views from the android.webkit package.
        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the view's parent coordinates. For example, a
            // view drawn at screen x 100 with left 20, touched at raw x 50, gives 50 + 20 - 100 =
            // -30, which is left of 20, so the keyboard is hidden.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())

                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
        }
        // The event is always passed on, so hiding the keyboard never uses up the touch.
        return super.dispatchTouchEvent(event);
    }


    /**
     * Loads rows with a timestamp map and decides whether to fetch again. It fetches when the
     * rows' from date differs from the DATE extra, or when the rows are more than 15 minutes old.
     * Without rows or a timestamp it falls back to the stored list.
     */
    public void loadDailyGroupPerformance(ArrayList<HashMap<String, String>> dailyPerformance, HashMap<String, String> hashMapTimeStamp) {
        if (dailyPerformance != null && !dailyPerformance.isEmpty() && dailyPerformance.size() > 0 && hashMapTimeStamp != null && !hashMapTimeStamp.isEmpty()) {
            try {
                // Formatting and parsing with the same pattern rounds the current time down to the
                // minute, so both times compared below have minute precision.
                Date currentTime = new Date();
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
                currentTime = df.parse(df.format(currentTime));
                Date saveTime = null;
                Log.e("timestamptogroup", hashMapTimeStamp.get("hashmapTimeStamp"));
                // The saved time is read under the "hashmapTimeStamp" key. A map without that key
                // throws here, which the catch below handles.
                String hashTime = hashMapTimeStamp.get("hashmapTimeStamp");
                // Only a timestamp that carries an AM or PM marker is parsed with the pattern.
                // Other text takes the fixed-age branch.
                if (hashTime.contains("a.m.") || hashTime.contains("AM") || hashTime.contains("p.m.") || hashTime.contains("PM")) {
                    saveTime = df.parse(hashMapTimeStamp.get("hashmapTimeStamp"));
                } else {

                    // without an AM/PM marker, treat the saved time as 16 minutes old
                    long dayDif = currentTime.getTime();
                    // Sixteen minutes is one more than the 15-minute limit below. A timestamp
                    // without a marker therefore always leads to a refresh when online, or to the
                    // network toast when offline.
                    long diffMinutes = dayDif - (16 * 60 * 1000);
                    Log.e("Today", "today save time else==current time==" + currentTime.getTime() + "diffminutes==" + diffMinutes);
                    saveTime = df.parse(df.format(new Date(diffMinutes)));
                    Log.e("Today", "today save time else==" + df.format(new Date(diffMinutes)));

                }
                Log.e("TAG", "hsh==" + hashTime);
                Log.e("TAG", "savetime==" + saveTime);

                if (saveTime != null) {
                    long difftime = currentTime.getTime() - saveTime.getTime();
                    // Age in whole minutes: 16, 75 or 120 minutes all exceed the 15-minute limit
                    // below and trigger the refresh.
                    long diffMinutes = difftime / 60000;
                    // The from date of the first converted row tells which day the cached rows
                    // describe. It stays empty when conversion gives no rows.
                    String gropDate = "";
                    if (tracerDatabase.getDailyGroupPerfromance(dailyPerformance).size() > 0) {
                        gropDate = tracerDatabase.getDailyGroupPerfromance(dailyPerformance).get(0).getFromDate();
                    }
                    // Rows for a different day than the DATE extra start a request with the
                    // spinner shown. Stale rows can then start a second request below in the same
                    // call.
                    if (!getIntent().getStringExtra("DATE").equals((gropDate)) && cd.isConnectingToInternet()) {
                        progressDaily.setVisibility(View.VISIBLE);
                        sendRequestToServer();
                    }

                    // The cached rows are shown at once, even while a request is pending, and are
                    // replaced when DAILY_GP brings new data.
                    updateUi(dailyPerformance, hashMapTimeStamp);

                    // The limit is strict, so rows exactly 15 minutes old are not fetched again.
                    if (diffMinutes > 15L) {
                        if (cd.isConnectingToInternet()) {
                            sendRequestToServer();
                        } else {
                            ToastMessages.showMessage(this, "Network not available");
                        }

                    }


                }
            } catch (Exception e) {
                // Any failure, such as a parse error or a missing DATE extra, skips both showing
                // and fetching for this call.
                e.printStackTrace();
            }
        }
        else {
            // Fallback when no rows or timestamp were passed in. It uses the group list stored in
            // TracerDatabase.
            List<ModelOverAllPerformance> list = tracerDatabase.getDailyGroupPerformance();
            if (list != null && !list.isEmpty()&&list.size()>0){

                listSearch=list;
                Date c1 = new Date();
                // This pattern has no AM/PM marker, so a timestamp made here takes the
                // 16-minutes-old branch on the next load and leads to a refresh.
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm", Locale.US);
                HashMap<String, String> hashMapTimeStamp1 = new HashMap<>();
                ArrayList<HashMap<String, String>> list1 = new ArrayList<>();
                HashMap<String, String> map;
                // Each stored model is turned back into a tpl-keyed map so that updateUi can put
                // it in the Singleton like server data.
                for (int j = 0; j < list.size(); j++) {
                    map = new HashMap<>();
                    ModelOverAllPerformance model = list.get(j);
                    map.put("tplactiveVehicleNo", model.getActiveVehicleNo());
                    map.put("tplavgDistPerVehicle", model.getAvgDistPerVehicle());
                    map.put("tplavgDistPerVehicleDay", model.getAvgDistPerVehicleDay());
                    map.put("tplFuelConsumption", model.getFuelConsumption());
                    map.put("tplFuelConsumptionPerVehicle", model.getTotalFuelConsumptionPerVehicle());
                    map.put("tplFuelConsumptionPerVehiclePerDay", model.getTotalFuelConsumptionPerVehiclePerDay());
                    map.put("tplTotalDistanceTravelled", model.getTotalDistanceTravelled());
                    map.put("tplTotalVehicleNo", model.getTotalVehicle());
                    map.put("tplWorkingTime", model.getWorkingTime());
                    map.put("tplWorkingTimePerVehicle", model.getWorkingTimePerVehicle());
                    map.put("tplWorkingTimePerVehicleDay", model.getWorkingTimePerVehiclePerDay());
                    map.put("tplfrmDate", model.getFromDate());
                    map.put("tpltoDate", model.getToDate());
                    map.put("tplActiveVehicleCount", model.getActiveVehicleNo());
                    map.put("tplStopVehicleCount", model.getStopVehicleNo());
                    map.put("tplOfflineVehicleCount", model.getOfflineVehicleNo());
                    map.put("tplGroupName", model.getGroupName());
                    map.put("tplTotalViolationCount",model.getTotalViolation());
                    map.put("tplAvgViolationCount",model.getAvgViolation());
                    map.put("tpldDate",model.getDate());
                    list1.add(map);


                }

               String gropDate = "";
                if (list.size() > 0) {
                 gropDate = list.get(0).getFromDate();
                }
                // The date is checked as on the cached path. Rows from another day start a fresh
                // request but are still shown meanwhile.
                if (!getIntent().getStringExtra("DATE").equals((gropDate))&& cd.isConnectingToInternet()) {
                    progressDaily.setVisibility(View.VISIBLE);
                    sendRequestToServer();
                }

                if (list != null && !list.isEmpty() && list.size() > 0) {
                    hashMapTimeStamp1.put("tpldDate", list.get(0).getDate());
                    hashMapTimeStamp1.put("hashmapTimeStamp", df.format(c1));
                }

                // The timestamp made here is the current time, so it reaches the Singleton as well
                // as the rows.
                updateUi(list1,hashMapTimeStamp1);


            } else {
                // With no stored rows, a request is sent only when online. Offline, the screen
                // stays empty with no message.
                if (list.size() == 0 && cd.isConnectingToInternet()) {
                    progressDaily.setVisibility(View.VISIBLE);
                    btnError.setVisibility(View.GONE);
                    sendRequestToServer();
                }

            }
        }
    }


    public void sendRequestToServer() {
        // Sends the DATE extra to TracerRequestListener and returns nothing. The spinner shown by
        // callers is hidden by the DAILY_GP and EMPTY_SUMMERY receivers.
        tracerRequestListener.dailyGroupPerformance(DailyGroupPerformance.this, getIntent().getStringExtra("DATE"));
    }

    /*Update UI After getting Data*/
    public void updateUi(ArrayList<HashMap<String, String>> list, HashMap<String, String> hashMapTimeStamp) {
        // The rows and timestamp go to the Singleton before rendering, so later loads and the
        // close button see the same data. The conversion runs twice: once for listSearch and once
        // for the display list.
        try {
            Singleton.getInstance().setListOfHashMapDailyGroupPerformance(list);
            Singleton.getInstance().setDailyTimeStamp(hashMapTimeStamp);
            listSearch = tracerDatabase.getDailyGroupPerfromance(list);
            getGroupPerform(tracerDatabase.getDailyGroupPerfromance(list));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void getConnectionStatus(int Status) {
        // 100 means connected and 101 means disconnected. Any other value leaves netWorkStatus and
        // the icon unchanged.
        if (Status == 100) {
            netWorkStatus = 100;
            setActionIcon(true);
        } else if (Status == 101) {
            netWorkStatus = 101;
            setActionIcon(false);
        }
    }

    /*Handling click events*/
    @Override
    public void onClick(View v) {
        // A toolbar tap switches between the share bar and the date line, and closes any open
        // tooltip first.
        if (v == toolbar) {
            if (mTooltip != null && mTooltip.isShowing()) {
                mTooltip.dismiss();
            }
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);
                textViewDate.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                textViewDate.setVisibility(View.GONE);
            }
        } else if (v == btnTour) {
            // Before opening the tour, the share bar is hidden and the first-launch flag is set so
            // WelcomeActivityDailyPerformance shows its tour screens.
            isShareData = true;

            linearLayout.setVisibility(View.GONE);
            textViewDate.setVisibility(View.VISIBLE);

            PrefManager prefManager = new PrefManager(getApplicationContext());
            prefManager.setFirstTimeLaunch(true); // for tour screen show
            Intent tourIntent = new Intent(DailyGroupPerformance.this, WelcomeActivityDailyPerformance.class);
            startActivity(tourIntent);


        } else if (v == btnShare) {
            // Hiding the share bar before the screenshot keeps it out of the captured image.
            isShareData = true;

            linearLayout.setVisibility(View.GONE);
            textViewDate.setVisibility(View.VISIBLE);
            // Below API 29 only the write permission is checked here. If it is missing, both
            // storage permissions are requested, which only happens on API 23 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(DailyGroupPerformance.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Captures the root view that holds the clicked button, which means the whole
                // visible screen.
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v);

                Intent share = new Intent(Intent.ACTION_SEND);

                share.setType("image/png");

                ContentValues values1 = new ContentValues();

                values1.put(MediaStore.Images.Media.TITLE, "title");

                values1.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

                // A new MediaStore image entry is created, and the PNG is written into it through
                // the content resolver. The quality value 100 has no effect on PNG, which is
                // lossless.
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values1);

                OutputStream outstream;

                try {

                    outstream = getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                    outstream.close();

                } catch (Exception e) {

                    System.err.println(e.toString());
                    // If writing fails, the error is printed and no share chooser is opened.
                    return;

                }

                share.putExtra(Intent.EXTRA_STREAM, uri);

                // The chooser lets the user pick the app that receives the image URI.
                startActivity(Intent.createChooser(share, "Share Image"));
            } else {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                    // Request code 1 sends the answer to onRequestPermissionsResult, which shares
                    // the screenshot after approval.
                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, MY_READ_PERMISSION_REQUEST_CODE);
                }
            }
        }
    }

    /*Asking Permissions*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the request code and the first result are checked. That is the
        // READ_EXTERNAL_STORAGE entry, the first in the array requested in onClick. Any other
        // outcome opens the settings dialog.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The screenshot is taken from the root view of btnShare because no clicked view is
            // available here. The steps after it are the same as in onClick.
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(btnShare);

            Intent share = new Intent(Intent.ACTION_SEND);

            share.setType("image/png");

            ContentValues values1 = new ContentValues();

            values1.put(MediaStore.Images.Media.TITLE, "title");

            values1.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values1);

            OutputStream outstream;

            try {

                outstream = getContentResolver().openOutputStream(uri);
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

    /*Alert Dialog if no permission granted*/
    public void showSettingsDialog() {
        // Explains that a permission is missing and offers to open this app's settings page.
        androidx.appcompat.app.AlertDialog.Builder builder;
        builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The dialog is closed before moving to the settings screen.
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
        // Opens the system details page for this package so the user can grant storage access by
        // hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    /*For checking Mobile screen*/
    public boolean isTablet(Context context) {
        // The size bits of screenLayout are masked out. Large or extra-large counts as a tablet,
        // and normal or small screens do not.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);

    }

    /**
     * Called through the App listener set in onResume. On reconnect it runs the same load
     * sequence, which may fetch again if the data is stale, and then updates the message and the
     * icon.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            Log.e("TAG","today group net");
            if (tracerDatabase.getHashMapArrylist(getApplicationContext(), "DailyGroupPerformance") != null && !tracerDatabase.getHashMapArrylist(getApplicationContext(), "DailyGroupPerformance").isEmpty()) {
                if (tracerDatabase.getSingleHashMap(getApplicationContext(), "DailyGroupTimeStamp") != null && !tracerDatabase.getSingleHashMap(getApplicationContext(), "DailyGroupTimeStamp").isEmpty()) {
                    loadDailyGroupPerformance(tracerDatabase.getHashMapArrylist(getApplicationContext(), "DailyGroupPerformance"), tracerDatabase.getSingleHashMap(getApplicationContext(), "DailyGroupTimeStamp"));
                    tracerDatabase.resetHashMapHashMap(getApplicationContext(), "DailyGroupPerformance");
                    tracerDatabase.resetHashMapHashMap(getApplicationContext(), "DailyGroupTimeStamp");
                    Log.e("TAG", "if onnetworkchanged");
                } else {
                    loadDailyGroupPerformance(Singleton.getInstance().getListOfHashMapDailyGroupPerformance(), Singleton.getInstance().getDailyTimeStamp());
                    Log.e("TAG", "else");
                }
            } else {
                loadDailyGroupPerformance(Singleton.getInstance().getListOfHashMapDailyGroupPerformance(), Singleton.getInstance().getDailyTimeStamp());
                Log.e("TAG", "else");
            }
            SnackPopUpView.showToast(DailyGroupPerformance.this, layoutDailyGroupPerformance, "Network is available");
            getConnectionStatus(100);
        } else {
            SnackPopUpView.showToast(DailyGroupPerformance.this, layoutDailyGroupPerformance, "Network not available");
            getConnectionStatus(101);
        }
    }

    /**
     * Handles the CONNECTIVITY_ACTION broadcast. It reads the state from ConnectionDetector
     * instead of the intent extras and only updates the icon. On disconnect it also shows a
     * message.
     */
    private class MyNetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            boolean isConnected = cd.isConnectingToInternet();
            // Only the connectivity action changes anything, and other actions reaching this
            // receiver are ignored.
            if (intentAction.equals(CONNECTIVITY_ACTION)) {
                if (isConnected) {

                    getConnectionStatus(100);
                } else {
                    getConnectionStatus(101);
                    SnackPopUpView.showToast(DailyGroupPerformance.this, layoutDailyGroupPerformance, "Network not available");
                }

            }
        }
    }

}
