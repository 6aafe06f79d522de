/*
 * Shows per-group performance for the date range in the launching intent's FROM and TO extras, as
 * a searchable RecyclerView list with bar-graph rows. addAverageGroupPerformance chooses the data
 * source in this order: one-shot lists persisted under the Month keys, then lists cached in
 * Singleton, then rows in TracerDatabase. From the data's dates and age it decides whether to call
 * sendRequestToServer. Broadcasts registered in onResume and removed in onPause refresh the
 * Singleton cache and re-render through getGroupPerform, which shows either every group or only
 * those matching the search query. Connectivity events drive the toolbar wifi icon, a last-updated
 * tooltip and a reload; the toolbar also opens a panel with tour and screenshot-share buttons.
 */
package in.co.dalrorex.traceroman.controller;

import android.Manifest;
import android.app.Activity;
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
import android.graphics.Color;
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
import android.view.inputmethod.EditorInfo;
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

import in.co.dalrorex.traceroman.Adapter.AdapterAverageGroupPerformance;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityAvgGroup;
import in.co.dalrorex.traceroman.app.App;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.internet_connection.UtilsConnectivityReceiver;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerAverageGroupPerformance;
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
import java.util.Set;

/**
 * Acts as its own click listener for the toolbar, tour and share buttons. It is also the
 * connectivity listener that onResume hands to App, so onNetworkConnectionChanged receives those
 * events.
 */
public class AvgGroupPerformance extends AppCompatActivity implements UtilsConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener {
    private Toolbar toolbar;
    private Menu mMenu;
    private ProgressBar progressAvgGroupPerformance;
    private Button btnError;
    /**
     * Consulted before every request is sent, and inside the network receiver, to decide between
     * requesting new data and showing a "Network not available" toast.
     */
    ConnectionDetector cd;
    public TracerRequestManager jsonResponse;
    public TracerRequestListener tracerRequestListener;
    public TracerResponseParser parseJson = null;
    public TracerRequestCreator jsonForRequest = null;
    public TracerDatabase database;
    public UtilsSessionManagerAverageGroupPerformance utilsSessionManagerAverageGroupPerformance;
    private TextView textActiveBackGround, textStoppedBackGround, textOfflineBackGround;
    public TracerDatabaseOperations tracerDatabaseOperations;
    LinearLayout layoutLegend;
    private LinearLayout layoutInfo, layout_sarchview;
    private RecyclerView recyclerViewAverageGroupPerformance;
    /**
     * Holds the last state accepted by getConnectionStatus. It is 0 until the first event, then
     * 100 when a connection was reported or 101 when it was lost. The wifi menu item does nothing
     * while it is still 0.
     */
    int netWorkStatus = 0;
    private RelativeLayout layout;
    AdapterAverageGroupPerformance adapterAverageGroupPerformance;
    /**
     * Set to true by onQueryTextChange when a group matches, and by onResume when the search box
     * holds text. Nothing in this class sets it back to false, so after the first match every
     * getGroupPerform call takes the filtering branch.
     */
    public boolean isSearchEnable;
    private SearchView searchViewGroup;
    /**
     * Action string of the system connectivity broadcast. It goes into intentFilter for
     * MyNetworkStatusReceiver, which compares incoming actions against it.
     */
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    IntentFilter intentFilter;
    MyNetworkStatusReceiver receiver;
    private TextView textError, textHint;
    /**
     * The groups matching the current query. A non-empty list makes broadcastReceiverAvgGP narrow
     * new data to these group names. The close button clears it.
     */
    List<ModelOverAllPerformance> filteredList;
    /**
     * The tooltip under the wifi item. It may exist without being shown, so callers check
     * isShowing before dismissing.
     */
    private Tooltip mTooltip;
    private TextView textSelectedDate;
    /**
     * Share/tour panel that the toolbar click toggles. It swaps visibility with textSelectedDate,
     * so exactly one of the two is visible after each toggle.
     */
    LinearLayout linearLayout;
    private Button btnDataNotAvailable;
    ImageView btnTour, btnShare;
    Bitmap bitmap;
    /**
     * Request code checked in onRequestPermissionsResult. The share button's permission request
     * passes the same value.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    /**
     * Models the search filter runs over. Every path that renders data updates this field, so a
     * later query sees the newest rows.
     */
    List<ModelOverAllPerformance> listAverageGraphData;
    /**
     * Bar-graph rows handed to the adapter together with the filtered list. The filter needs this
     * to be non-empty, or it renders nothing.
     */
    List<HashMap<String, String>> listAverageGraph;
    /**
     * Bar-graph rows read from TracerDatabase when neither the Month keys nor Singleton supplied a
     * full data set.
     */
    private List<HashMap<String, String>> listHashMapGraph;
    TracerDatabase tracerDatabase;
    /**
     * Latest parsed group list. getGroupPerform has a parameter of the same name, so inside that
     * method this field is hidden.
     */
    List<ModelOverAllPerformance> listAverageGroupPerformance;

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant of the first requested permission, which is READ_EXTERNAL_STORAGE in the
        // share button's request, leads to a share. A denial, an empty result, or any other
        // request code opens the settings dialog instead.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Captures the window root that contains the share button. This is the same capture
            // the share button performs once permission already exists.
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(btnShare);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Adds an empty JPEG entry to external media and gets back a content Uri. The
            // compressed screenshot is written into it, and the chooser shares it.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                OutputStream outstream;
                outstream = getContentResolver().openOutputStream(uri);
                // Writes the screenshot at full JPEG quality. If opening or writing the stream
                // throws, the method returns after printing the error, and no chooser is shown.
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
     * Opens this app's system details screen, where the user can grant the storage permission by
     * hand.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Explains why the permission is needed. The positive button closes the dialog before it
     * leaves for settings, and Cancel only closes it.
     */
    public void showSettingsDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can " + "grant them in app settings.");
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
     * On a NOTE broadcast, shows the MSG extra in a dialog with a single OK button. A broadcast
     * without MSG is ignored.
     */
    BroadcastReceiver broadcastReceiverNotification = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("MSG") != null) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(AvgGroupPerformance.this);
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
    BroadcastReceiver broadcastReceiverHideShare = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * On EMPTY_SUMMERY, stops the spinner and shows a toast. Whatever list is already on screen
     * stays as it is.
     */
    BroadcastReceiver broadcastEmptyData = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            progressAvgGroupPerformance.setVisibility(View.GONE);
            Toast.makeText(AvgGroupPerformance.this, "Vehicle Not Available", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * On ERROR, shows the info layout and turns btnError into a retry button. Any exception during
     * these view updates is printed and ignored.
     */
    BroadcastReceiver broadcastReceiverTimeout = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {

                layoutInfo.setVisibility(View.VISIBLE);
                progressAvgGroupPerformance.setVisibility(View.GONE);
                btnError.setVisibility(View.VISIBLE);
                btnError.setText("No network");
                btnError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry reuses the intent's FROM and TO, the same range
                        // sendRequestToServer asks for.
                        tracerRequestListener.averageGroupPerformance(AvgGroupPerformance.this, getIntent().getStringExtra("FROM"), getIntent().getStringExtra("TO"));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Takes new data from HASHMAP_AVERAGE_GROUP_PERFORMANCE. It caches the data in Singleton so
     * later resumes and the search close button can reuse it, then renders either every group or
     * only those still matching the search.
     */
    BroadcastReceiver broadcastReceiverAvgGP = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                List<HashMap<String, String>> listAverageGP = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("hashAverageGP");
                List<HashMap<String, String>> listBP = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("hashAverageBP");
                HashMap<String, String> hashAverageTimeStamp = (HashMap<String, String>) intent.getSerializableExtra("hashAverageTimeStamp");
                // All three extras must be present and non-empty. If any is missing or empty, the
                // broadcast changes nothing. A failed cast or read is swallowed by the catch at
                // the end.
                if (listAverageGP != null && !listAverageGP.isEmpty() && listBP != null && !listBP.isEmpty() && hashAverageTimeStamp != null && !hashAverageTimeStamp.isEmpty()) {
                    listAverageGroupPerformance = tracerDatabase.getAverageGroupPerformanceFromJson(listAverageGP);
                    // The raw maps, not the parsed models, go into Singleton.
                    // addAverageGroupPerformance and the close button parse them again when
                    // needed.
                    Singleton.getInstance().setListAverageGroupPerfromance(listAverageGP);
                    Singleton.getInstance().setListAverageGraphGroupPerformance(listBP);
                    Singleton.getInstance().setAvgTimeStamp(hashAverageTimeStamp);
                    listAverageGraphData = listAverageGroupPerformance;
                    listAverageGraph = listBP;
                    // With no active search result, every received group is rendered. Otherwise
                    // the received rows are narrowed to the groups currently listed.
                    if (filteredList == null || filteredList.isEmpty()) {
                        getGroupPerform(listAverageGroupPerformance, listBP);
                    } else {
                        // keep only the freshly received groups that match the current search result
                        List<HashMap<String, String>> listHashMap = new ArrayList<>();
                        List<HashMap<String, String>> tplListHashMap = new ArrayList<>();
                        // Turns each filtered model back into a map. Of these maps, only the
                        // tplGroupName value is read by the matching loop below.
                        for (int k = 0; k < filteredList.size(); k++) {
                            ModelOverAllPerformance item = filteredList.get(k);
                            HashMap<String, String> tplMap = new HashMap<>();
                            tplMap.put("tplactiveVehicleNo", item.getActiveVehicleNo());
                            tplMap.put("tplavgDistPerVehicle", item.getAvgDistPerVehicle());
                            tplMap.put("tplavgDistPerVehicleDay", item.getAvgDistPerVehicleDay());
                            tplMap.put("tplFuelConsumption", item.getFuelConsumption());
                            tplMap.put("tplFuelConsumptionPerVehicle", item.getTotalFuelConsumptionPerVehicle());
                            tplMap.put("tplFuelConsumptionPerVehiclePerDay", item.getTotalFuelConsumptionPerVehiclePerDay());
                            tplMap.put("tplTotalDistanceTravelled", item.getActiveVehicleNo());
                            tplMap.put("tplTotalVehicleNo", item.getActiveVehicleNo());
                            tplMap.put("tplWorkingTime", item.getActiveVehicleNo());
                            tplMap.put("tplWorkingTimePerVehicle", item.getWorkingTimePerVehicle());
                            tplMap.put("tplWorkingTimePerVehicleDay", item.getWorkingTimePerVehiclePerDay());
                            tplMap.put("tplfrmDate", item.getFromDate());
                            tplMap.put("tpltoDate", item.getToDate());
                            tplMap.put("tplGroupName", item.getGroupName());
                            tplMap.put("tplStopVehicleCount", item.getTotalStopVehicle());
                            tplMap.put("tplOfflineVehicleCount", item.getTotalOfflineVehicle());
                            tplMap.put("tplTotalViolationCount", item.getTotalViolation());
                            tplMap.put("tplAvgViolationCount", item.getAvgViolation());
                            listHashMap.add(tplMap);
                        }
                        for (int i = 0; i < listHashMap.size(); i++) {
                            HashMap<String, String> objectMap = listHashMap.get(i);
                            Set<Map.Entry<String, String>> entries = objectMap.entrySet();
                            for (Map.Entry entry : entries) {
                                // Scanning the entries for this key reads the same value as
                                // objectMap.get("tplGroupName").
                                if (entry.getKey().equals("tplGroupName")) {
                                    String key = (String) entry.getKey();
                                    String value = (String) entry.getValue();
                                    for (int j = 0; j < listAverageGP.size(); j++) {
                                        HashMap<String, String> item_newList = listAverageGP.get(j);
                                        Set<Map.Entry<String, String>> itemEntries = item_newList.entrySet();
                                        for (Map.Entry<String, String> iterator : itemEntries) {
                                            String itemValve = iterator.getValue();
                                            // Compares the filtered group name, after trimming,
                                            // with every value in each received map, not only with
                                            // its group name. One received row is copied once for
                                            // each of its values that equals the name. Example:
                                            // filtered "Depot" matches a received row whose
                                            // tplGroupName is " Depot ", so that row is copied
                                            // with all of its received fields. A null value in
                                            // either map throws here, and the outer catch ends the
                                            // whole update.
                                            if (value.trim().equals(itemValve.trim())) {
                                                HashMap<String, String> tpl = new HashMap<>();
                                                tpl.put("tplactiveVehicleNo", item_newList.get("tplactiveVehicleNo"));
                                                tpl.put("tplavgDistPerVehicle", item_newList.get("tplavgDistPerVehicle"));
                                                tpl.put("tplavgDistPerVehicleDay", item_newList.get("tplavgDistPerVehicleDay"));
                                                tpl.put("tplFuelConsumption", item_newList.get("tplFuelConsumption"));
                                                tpl.put("tplFuelConsumptionPerVehicle", item_newList.get("tplFuelConsumptionPerVehicle"));
                                                tpl.put("tplFuelConsumptionPerVehiclePerDay", item_newList.get("tplFuelConsumptionPerVehiclePerDay"));
                                                tpl.put("tplTotalDistanceTravelled", item_newList.get("tplTotalDistanceTravelled"));
                                                tpl.put("tplTotalVehicleNo", item_newList.get("tplTotalVehicleNo"));
                                                tpl.put("tplWorkingTime", item_newList.get("tplWorkingTime"));
                                                tpl.put("tplWorkingTimePerVehicle", item_newList.get("tplWorkingTimePerVehicle"));
                                                tpl.put("tplWorkingTimePerVehicleDay", item_newList.get("tplWorkingTimePerVehicleDay"));
                                                tpl.put("tplfrmDate", item_newList.get("tplfrmDate"));
                                                tpl.put("tpltoDate", item_newList.get("tpltoDate"));
                                                tpl.put("tplGroupName", item_newList.get("tplGroupName"));
                                                tpl.put("tplStopVehicleCount", item_newList.get("tplStopVehicleCount"));
                                                tpl.put("tplOfflineVehicleCount", item_newList.get("tplOfflineVehicleCount"));
                                                tpl.put("tplTotalViolationCount", item_newList.get("tplTotalViolationCount"));
                                                tpl.put("tplAvgViolationCount", item_newList.get("tplAvgViolationCount"));
                                                tplListHashMap.add(tpl);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Parses the matched rows into models. When isSearchEnable is true,
                        // getGroupPerform ignores this list and refilters listAverageGraphData,
                        // which already holds the full new data set.
                        List<ModelOverAllPerformance> newGroupList = tracerDatabase.getAverageGroupPerformanceFromJson(tplListHashMap);
                        getGroupPerform(newGroupList, listBP);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Accepts a data set only if all three parts are non-empty. It parses the group rows, caches
     * all three parts in Singleton, stores the search sources, and renders. Anything else is
     * silently ignored.
     */
    public void getAveragePerformanceData(List<HashMap<String, String>> listAverage, List<HashMap<String, String>> listBarGraph,
                                          HashMap<String, String> listTimeStamp) {
        if (listAverage != null && !listAverage.isEmpty() && listBarGraph != null && !listBarGraph.isEmpty()
                && listTimeStamp != null && !listTimeStamp.isEmpty()) {
            listAverageGroupPerformance = tracerDatabase.getAverageGroupPerformanceFromJson(listAverage);
            Singleton.getInstance().setListAverageGroupPerfromance(listAverage);
            Singleton.getInstance().setListAverageGraphGroupPerformance(listBarGraph);
            Singleton.getInstance().setAvgTimeStamp(listTimeStamp);
            listAverageGraphData = listAverageGroupPerformance;
            listAverageGraph = listBarGraph;
            getGroupPerform(listAverageGroupPerformance, listBarGraph);
        }
    }

    /**
     * In search mode, the arguments are not used. The current query is reapplied to
     * listAverageGraphData and listAverageGraph, so callers must set those two fields before
     * calling. Otherwise the given list is shown as is, and the tooltip, error button and spinner
     * are cleared.
     */
    public void getGroupPerform(List<ModelOverAllPerformance> listAverageGroupPerformance, List<HashMap<String, String>> listBarGraph) {
        if (isSearchEnable) {
            textHint.setVisibility(View.INVISIBLE);
            try {
                // The query is trimmed and lower-cased here, while onQueryTextChange only
                // lower-cases. A query with surrounding spaces can therefore match differently in
                // the two places.
                String text = searchViewGroup.getQuery().toString().trim().toLowerCase();
                filteredList = new ArrayList<>();
                if (listAverageGraphData != null && !listAverageGraphData.isEmpty() && listAverageGraph != null && !listAverageGraph.isEmpty()) {
                    for (int i = 0; i < listAverageGraphData.size(); i++) {
                        // Example: groups "North", "South", "Northeast" with query "north". North
                        // is added and the no-data button hidden. South misses, but one match
                        // already exists, so nothing changes. Northeast is added. The result is
                        // two rows. With an empty query, contains("") is true for every name, so
                        // every group is listed.
                        if (listAverageGraphData.get(i).getGroupName().toLowerCase().contains(text)) {
                            isSearchEnable = true;
                            filteredList.add(listAverageGraphData.get(i));
                            btnDataNotAvailable.setVisibility(View.GONE);
                            layoutLegend.setVisibility(View.VISIBLE);
                            progressAvgGroupPerformance.setVisibility(View.GONE);
                        } else {
                            if (filteredList.size() == 0) {
                                progressAvgGroupPerformance.setVisibility(View.GONE);
                                btnDataNotAvailable.setVisibility(View.VISIBLE);
                                layoutLegend.setVisibility(View.GONE);
                            }
                        }
                    }
                    // A new layout manager and adapter are built on every filter run instead of
                    // updating the existing adapter.
                    recyclerViewAverageGroupPerformance.setLayoutManager(new LinearLayoutManager(this));
                    adapterAverageGroupPerformance = new AdapterAverageGroupPerformance(AvgGroupPerformance.this, filteredList, listAverageGraph);
                    recyclerViewAverageGroupPerformance.setAdapter(adapterAverageGroupPerformance);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-search rendering also reveals the search bar, which onCreate hides until data
            // exists.
            if (mTooltip != null && mTooltip.isShowing()) {
                mTooltip.dismiss();
            }
            layoutLegend.setVisibility(View.VISIBLE);
            btnDataNotAvailable.setVisibility(View.GONE);
            layout_sarchview.setVisibility(View.VISIBLE);
            progressAvgGroupPerformance.setVisibility(View.GONE);
            btnError.setVisibility(View.GONE);
            recyclerViewAverageGroupPerformance.setVisibility(View.VISIBLE);
            recyclerViewAverageGroupPerformance.setHasFixedSize(true);
            recyclerViewAverageGroupPerformance.setLayoutManager(new LinearLayoutManager(this));
            adapterAverageGroupPerformance = new AdapterAverageGroupPerformance(AvgGroupPerformance.this, listAverageGroupPerformance, listBarGraph);
            recyclerViewAverageGroupPerformance.setAdapter(adapterAverageGroupPerformance);
        }
    }

    @Override
    protected void onResume() {
        // Registers the receivers before the data load below, so they are in place when that load
        // may call sendRequestToServer. onPause unregisters exactly these five, and the pairing
        // must stay one-to-one.
        ContextCompat.registerReceiver(this, broadcastReceiverNotification, new IntentFilter("NOTE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, broadcastReceiverAvgGP, new IntentFilter("HASHMAP_AVERAGE_GROUP_PERFORMANCE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, broadcastReceiverTimeout, new IntentFilter("ERROR"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, broadcastEmptyData, new IntentFilter("EMPTY_SUMMERY"), ContextCompat.RECEIVER_NOT_EXPORTED);
        App.getInstance().setConnectivityListener(this);
        registerReceiver(receiver, intentFilter);
        // Keeps a search typed before the pause active, so data rendered on return is filtered by
        // it.
        String searchText = searchViewGroup.getQuery().toString().trim();
        if (searchText.length() > 0) {
            isSearchEnable = true;
        }
        // Both branches of the connectivity check run the same steps. The connection test that
        // matters happens inside addAverageGroupPerformance.
        if (cd.isConnectingToInternet()) {
            if (tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGroupPerfromance") != null && !tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGroupPerfromance").isEmpty()
                    && tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGraphGroupPerformance") != null && !tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGraphGroupPerformance").isEmpty() &&
                    (tracerDatabase.getSingleHashMap(getApplicationContext(), "MonthTimeStamp") != null && !tracerDatabase.getSingleHashMap(getApplicationContext(), "MonthTimeStamp").isEmpty())) {
                addAverageGroupPerformance(tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGroupPerfromance"), tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGraphGroupPerformance"),
                        tracerDatabase.getSingleHashMap(getApplicationContext(), "MonthTimeStamp"));
                // The Month entries are cleared after one use. Later resumes fall back to the
                // Singleton cache, which addAverageGroupPerformance fills through
                // getAveragePerformanceData.
                tracerDatabase.resetHashMapHashMap(getApplicationContext(), "MonthGroupPerfromance");
                tracerDatabase.resetHashMapHashMap(getApplicationContext(), "MonthGraphGroupPerformance");
                tracerDatabase.resetHashMapHashMap(getApplicationContext(), "MonthTimeStamp");
                Log.e("TAG", "if");
            } else {
                addAverageGroupPerformance(Singleton.getInstance().getListAverageGroupPerfromance(), Singleton.getInstance().getListAverageGraphGroupPerformance(), Singleton.getInstance().getAvgTimeStamp());

            }
        } else {
            if (tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGroupPerfromance") != null && !tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGroupPerfromance").isEmpty() &&
                    tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGraphGroupPerformance") != null && !tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGraphGroupPerformance").isEmpty() &&
                    (tracerDatabase.getSingleHashMap(getApplicationContext(), "MonthTimeStamp") != null && !tracerDatabase.getSingleHashMap(getApplicationContext(), "MonthTimeStamp").isEmpty())) {
                addAverageGroupPerformance(tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGroupPerfromance"), tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGraphGroupPerformance"),
                        tracerDatabase.getSingleHashMap(getApplicationContext(), "MonthTimeStamp"));
                tracerDatabase.resetHashMapHashMap(getApplicationContext(), "MonthGroupPerfromance");
                tracerDatabase.resetHashMapHashMap(getApplicationContext(), "MonthGraphGroupPerformance");
                tracerDatabase.resetHashMapHashMap(getApplicationContext(), "MonthTimeStamp");
                Log.e("TAG", "if");
            } else {
                addAverageGroupPerformance(Singleton.getInstance().getListAverageGroupPerfromance(), Singleton.getInstance().getListAverageGraphGroupPerformance(), Singleton.getInstance().getAvgTimeStamp());

            }
        }
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow goes back. The wifi item toggles a tooltip with the last update time.
        // Other items pass straight to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.wifi:
                linearLayout.setVisibility(View.GONE);
                textSelectedDate.setVisibility(View.VISIBLE);
                // Reacts only after a connectivity event has set netWorkStatus. While the status
                // is still 0, tapping the icon closes the share panel and nothing more.
                if (netWorkStatus == 101 || netWorkStatus == 100) {
                    if (utilsSessionManagerAverageGroupPerformance != null) {
                        if (mTooltip == null) {
                            // Built without text the first time, only so that isShowing can be
                            // called below. Each time it is shown, it is rebuilt with text.
                            mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                    .setDismissOnClick(true)
                                    .setGravity(Gravity.BOTTOM)
                                    .setCancelable(true)
                                    .setDismissOnClick(true)
                                    .build();
                        }

                        // A non-null last-status string shows "Last Updated - ..."; null shows
                        // "Not updated yet". In both cases, a second tap while the tooltip is
                        // showing dismisses it.
                        if (utilsSessionManagerAverageGroupPerformance.lastMonthlyPerformanceStatus() != null) {
                            if (mTooltip.isShowing()) {
                                mTooltip.dismiss();
                            } else {
                                mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                        .setDismissOnClick(true)
                                        .setGravity(Gravity.BOTTOM)
                                        .setText("Last Updated - " + utilsSessionManagerAverageGroupPerformance.lastMonthlyPerformanceStatus())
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
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Must mirror onResume. Unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unregisterReceiver(broadcastReceiverNotification);
        unregisterReceiver(broadcastReceiverAvgGP);
        unregisterReceiver(broadcastReceiverTimeout);
        unregisterReceiver(broadcastEmptyData);
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up and helpers are created before any data load, because
        // addAverageGroupPerformance near the end of this method uses tracerDatabase, cd and the
        // list views.
        setContentView(R.layout.activity_avg_group_performance);
        toolbar = (Toolbar) findViewById(R.id.toolbar_group);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Group-DashBoard-This Month");
        toolbar.setSubtitle(getResources().getString(R.string.txt_tap_here));
        toolbar.setOnClickListener(this);
        utilsSessionManagerAverageGroupPerformance = new UtilsSessionManagerAverageGroupPerformance(AvgGroupPerformance.this);
        layoutLegend = (LinearLayout) findViewById(R.id.legendLayout);
        layoutLegend.setVisibility(View.GONE);

        textActiveBackGround = (TextView) findViewById(R.id.backActive);
        textStoppedBackGround = (TextView) findViewById(R.id.backStop);
        textOfflineBackGround = (TextView) findViewById(R.id.backOffline);
        recyclerViewAverageGroupPerformance = (RecyclerView) findViewById(R.id.rv_avggroupPerformance);

        layoutInfo = (LinearLayout) findViewById(R.id.layoutAvgGroupPerformance);
        progressAvgGroupPerformance = (ProgressBar) findViewById(R.id.progressAvgGroupPerform);
        progressAvgGroupPerformance.setVisibility(View.GONE);
        btnError = (Button) findViewById(R.id.btnError);
        cd = new ConnectionDetector(this);
        layout_sarchview = (LinearLayout) findViewById(R.id.layout_sarchview);
        layout_sarchview.setVisibility(View.GONE);
        btnDataNotAvailable = (Button) findViewById(R.id.btnDataNotAvailable);
        textSelectedDate = findViewById(R.id.selectedDate);
        textSelectedDate.setVisibility(View.VISIBLE);
        // isTablet treats large and extra-large screen layouts as tablets. Only the date label's
        // text size changes.
        if (isTablet(this)) {
            textSelectedDate.setTextSize(16.5f);
        }
        btnError.setVisibility(View.GONE);

        try {
            // Reformats the intent's dd-MM-yyyy range into MMM dd,yyyy for the date label. A parse
            // failure leaves the label as the layout set it.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Date frmDate = simpleDateFormat.parse(getIntent().getStringExtra("FROM"));
            Date endDate = simpleDateFormat.parse(getIntent().getStringExtra("TO"));
            simpleDateFormat.applyPattern("MMM dd,yyyy");
            textSelectedDate.setText(simpleDateFormat.format(frmDate) + " to " + simpleDateFormat.format(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        layout = (RelativeLayout) findViewById(R.id.idRelative);
        // Reads the status colours and the stored group rows. It is created before the colour
        // lookups and the first data load that need it.
        tracerDatabase = new TracerDatabase(this);
        tracerDatabaseOperations = new TracerDatabaseOperations();
        tracerRequestListener = new TracerRequestListener();
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        searchViewGroup = (SearchView) findViewById(R.id.searchcoldroom);
        searchViewGroup.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textHint = (TextView) findViewById(R.id.textHint);
        textHint.setVisibility(View.VISIBLE);
        tracerRequestListener = new TracerRequestListener();
        searchViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchViewGroup.setIconified(false);
                textHint.setVisibility(View.INVISIBLE);
            }
        });
        // Looks up the SearchView's internal text field by its framework id name, to watch edits
        // that the query listener does not cover.
        int id = getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchField = (EditText) searchViewGroup.findViewById(id);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the field empties, the hint returns and the no-data button hides. Rendering
                // is left to onQueryTextChange.
                if (s.length() == 0) {
                    textHint.setVisibility(View.VISIBLE);
                    btnDataNotAvailable.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        int closeButtonId = this.searchViewGroup.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButtonImage = searchViewGroup.findViewById(closeButtonId);

        // Clears the query with submit set to true, which runs onQueryTextChange with an empty
        // string and so lists every group. It then re-renders from Singleton when its cache is
        // complete, or from TracerDatabase otherwise.
        closeButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filteredList != null) {
                    filteredList.clear();
                }
                searchViewGroup.setQuery("", true);
                textHint.setVisibility(View.VISIBLE);
                btnDataNotAvailable.setVisibility(View.GONE);
                layoutLegend.setVisibility(View.VISIBLE);
                if (Singleton.getInstance().getListAverageGroupPerfromance() == null || Singleton.getInstance().getListAverageGroupPerfromance().isEmpty() || Singleton.getInstance().getListAverageGraphGroupPerformance() == null || Singleton.getInstance().getListAverageGraphGroupPerformance().isEmpty()) {
                    getGroupPerform(tracerDatabase.getAverageGroupPerformance(), tracerDatabase.listAveragePerformBarGraph());
                } else {
                    getGroupPerform(tracerDatabase.getAverageGroupPerformanceFromJson(Singleton.getInstance().getListAverageGroupPerfromance()), Singleton.getInstance().getListAverageGraphGroupPerformance());
                }


            }
        });

        // Listens for the system connectivity broadcast through MyNetworkStatusReceiver. The
        // filter and receiver are only registered in onResume.
        intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        receiver = new MyNetworkStatusReceiver();
        // Feeds each connection event from the NoNet monitor into getConnectionStatus. States
        // other than 100 and 101 are ignored there.
        NoNet.check(AvgGroupPerformance.this)
                .callback(new Monitor.Callback() {
                    @Override
                    public void onConnectionEvent(int state) {
                        getConnectionStatus(state);
                    }
                })
                .start();


        HashMap<String, String> activeStatus = tracerDatabase.getMovingStatus();
        HashMap<String, String> stopStatus = tracerDatabase.getStoppedStatus();
        HashMap<String, String> offlineStatus = tracerDatabase.getOfflineStatus();

        // Colours the legend swatches from the stored status rows. Color.parseColor throws
        // IllegalArgumentException if tplHexColorCode is missing or malformed.
        textActiveBackGround.setBackgroundColor(Color.parseColor(activeStatus.get("tplHexColorCode")));
        textStoppedBackGround.setBackgroundColor(Color.parseColor(stopStatus.get("tplHexColorCode")));
        textOfflineBackGround.setBackgroundColor(Color.parseColor(offlineStatus.get("tplHexColorCode")));
        searchViewGroup.setOnQueryTextListener(listener);

        // Same source choice as onResume. Persisted Month data is consumed once and then cleared;
        // otherwise the Singleton cache goes to addAverageGroupPerformance, which falls back to
        // the database when the cache is incomplete.
        if (tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGroupPerfromance") != null && !tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGroupPerfromance").isEmpty()
                && tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGraphGroupPerformance") != null && !tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGraphGroupPerformance").isEmpty() &&
                (tracerDatabase.getSingleHashMap(getApplicationContext(), "MonthTimeStamp") != null && !tracerDatabase.getSingleHashMap(getApplicationContext(), "MonthTimeStamp").isEmpty())) {
            addAverageGroupPerformance(tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGroupPerfromance"), tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGraphGroupPerformance"),
                    tracerDatabase.getSingleHashMap(getApplicationContext(), "MonthTimeStamp"));
            tracerDatabase.resetHashMapHashMap(getApplicationContext(), "MonthGroupPerfromance");
            tracerDatabase.resetHashMapHashMap(getApplicationContext(), "MonthGraphGroupPerformance");
            tracerDatabase.resetHashMapHashMap(getApplicationContext(), "MonthTimeStamp");
            Log.e("TAG", "if");
        } else {
            addAverageGroupPerformance(Singleton.getInstance().getListAverageGroupPerfromance(), Singleton.getInstance().getListAverageGraphGroupPerformance(), Singleton.getInstance().getAvgTimeStamp());

        }
        // The share panel starts hidden, and the toolbar click toggles it.
        linearLayout = (LinearLayout) findViewById(R.id.layoutShare);
        linearLayout.setVisibility(View.GONE);
        btnTour = findViewById(R.id.btnTour);
        btnShare = findViewById(R.id.btnShare);
        btnTour.setOnClickListener(this);
        btnShare.setOnClickListener(this);

    }

    /**
     * Filters the list live as the user types. Submitting changes nothing and returns false, so
     * SearchView keeps its default submit handling.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            textHint.setVisibility(View.INVISIBLE);
            try {
                // Lower-cases the query without trimming. getGroupPerform trims the same query
                // when it reapplies the filter.
                newText = newText.toLowerCase();
                filteredList = new ArrayList<>();
                // With no data loaded, typing changes nothing on screen, though filteredList is
                // still replaced by an empty list.
                if (listAverageGraphData != null && !listAverageGraphData.isEmpty() && listAverageGraph != null && !listAverageGraph.isEmpty()) {
                    for (int i = 0; i < listAverageGraphData.size(); i++) {
                        if (listAverageGraphData.get(i).getGroupName().toLowerCase().contains(newText)) {
                            isSearchEnable = true;
                            filteredList.add(listAverageGraphData.get(i));
                            btnDataNotAvailable.setVisibility(View.GONE);
                            layoutLegend.setVisibility(View.VISIBLE);
                        } else {
                            if (filteredList.size() == 0) {
                                progressAvgGroupPerformance.setVisibility(View.GONE);
                                btnDataNotAvailable.setVisibility(View.VISIBLE);
                                layoutLegend.setVisibility(View.GONE);
                            }
                        }
                    }
                    recyclerViewAverageGroupPerformance.setLayoutManager(new LinearLayoutManager(AvgGroupPerformance.this));
                    adapterAverageGroupPerformance = new AdapterAverageGroupPerformance(AvgGroupPerformance.this, filteredList, listAverageGraph);
                    recyclerViewAverageGroupPerformance.setAdapter(adapterAverageGroupPerformance);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return true;
        }
    };

    /**
     * Takes focus off the search box on every touch. It hides the keyboard when a release or move
     * lands outside the focused EditText. WebView-owned text fields are left alone.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        searchViewGroup.clearFocus();

        View v = getCurrentFocus();
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the field's parent coordinates. Example: the
            // field's left edge is 20 in its parent and 100 on screen, and the touch is at rawX
            // 50. Then x = 50 + 20 - 100 = -30, which is below 20, so the touch is outside and the
            // keyboard hides.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            // hide the keyboard when the touch lands outside the focused field
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((null == this.getWindow().getDecorView().getApplicationWindowToken() ? null : this.getWindow().getDecorView().getApplicationWindowToken()), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows group data and decides whether to request more. With an incomplete argument set, it
     * reads the database, converts the rows to maps, stamps them with the current time and caches
     * them. With a complete set, it renders it, then refreshes when the date range differs from
     * the intent's or the timestamp is more than 15 minutes old.
     */
    public void addAverageGroupPerformance(List<HashMap<String, String>> listAverageGroupPerforme, List<HashMap<String, String>> listGraph, HashMap<String, String> listTimeStamp) {
        if (listAverageGroupPerforme == null || listAverageGroupPerforme.isEmpty() || listGraph == null || listGraph.isEmpty()
                || listTimeStamp == null || listTimeStamp.isEmpty()) {
            List<HashMap<String, String>> tplListHashMap = new ArrayList<>();
            // Falls back to rows already stored in TracerDatabase. If those are empty too, the
            // request below, or the toast when offline, is the only outcome.
            listAverageGroupPerformance = tracerDatabase.getAverageGroupPerformance();
            listHashMapGraph = tracerDatabase.listAveragePerformBarGraph();
            if (listAverageGroupPerformance != null && !listAverageGroupPerformance.isEmpty() && listHashMapGraph != null && !listHashMapGraph.isEmpty()) {
                listAverageGraphData = listAverageGroupPerformance;
                listAverageGraph = listHashMapGraph;
                // Rebuilds the map form of each database row, so getAveragePerformanceData can
                // store it in Singleton in the same shape that broadcasts deliver.
                for (int j = 0; j < listAverageGroupPerformance.size(); j++) {

                    HashMap<String, String> tplMap = new HashMap<>();

                    ModelOverAllPerformance item = listAverageGroupPerformance.get(j);
                    tplMap.put("tplactiveVehicleNo", item.getActiveVehicleNo());
                    tplMap.put("tplavgDistPerVehicle", item.getAvgDistPerVehicle());
                    tplMap.put("tplavgDistPerVehicleDay", item.getAvgDistPerVehicleDay());
                    tplMap.put("tplFuelConsumption", item.getFuelConsumption());
                    tplMap.put("tplFuelConsumptionPerVehicle", item.getTotalFuelConsumptionPerVehicle());
                    tplMap.put("tplFuelConsumptionPerVehiclePerDay", item.getTotalFuelConsumptionPerVehiclePerDay());
                    tplMap.put("tplTotalDistanceTravelled", item.getTotalDistanceTravelled());
                    tplMap.put("tplTotalVehicleNo", item.getTotalVehicle());
                    tplMap.put("tplWorkingTime", item.getWorkingTime());
                    tplMap.put("tplWorkingTimePerVehicle", item.getWorkingTimePerVehicle());
                    tplMap.put("tplWorkingTimePerVehicleDay", item.getWorkingTimePerVehiclePerDay());
                    tplMap.put("tplfrmDate", item.getFromDate());
                    tplMap.put("tpltoDate", item.getToDate());
                    tplMap.put("tplGroupName", item.getGroupName());
                    tplMap.put("tplStopVehicleCount", item.getTotalStopVehicle());
                    tplMap.put("tplOfflineVehicleCount", item.getTotalOfflineVehicle());
                    tplMap.put("tplTotalViolationCount", item.getTotalViolation());
                    tplMap.put("tplAvgViolationCount", item.getAvgViolation());
                    tplListHashMap.add(tplMap);
                }
                String dbMonthFrmDate = "";
                String dbMonthEndDate = "";
                // Only the first row's dates are compared with the intent. Every row is assumed to
                // share one range.
                if (listAverageGroupPerformance.size() > 0) {
                    ModelOverAllPerformance item = listAverageGroupPerformance.get(0);
                    dbMonthFrmDate = item.getFromDate();
                    dbMonthEndDate = item.getToDate();
                }
                // A request is sent when either the stored from or to date differs from the
                // intent's and a connection exists.
                if ((!getIntent().getStringExtra("FROM").equals(dbMonthFrmDate) || !getIntent().getStringExtra("TO").equals(dbMonthEndDate)) && cd.isConnectingToInternet()) {
                    progressAvgGroupPerformance.setVisibility(View.VISIBLE);
                    sendRequestToServer();
                }
                // The "dd/MM/yyyy hh:mm" stamp has no AM/PM marker. When this cached set is read
                // back later, the branch below treats it as 16 minutes old, so it is refreshed
                // once a connection exists.
                HashMap<String, String> tplMapTimeStamp = new HashMap<>();
                Date tplTime = new Date();
                SimpleDateFormat sfd2 = new SimpleDateFormat("dd/MM/yyyy hh:mm", Locale.US);
                String tplCurrentTimeStamp = sfd2.format(tplTime);
                tplMapTimeStamp.put("hashmapTimeStamp", tplCurrentTimeStamp);
                getAveragePerformanceData(tplListHashMap, listHashMapGraph, tplMapTimeStamp);
            } else {
                if (cd.isConnectingToInternet()) {
                    progressAvgGroupPerformance.setVisibility(View.VISIBLE);
                    sendRequestToServer();
                } else {
                    ToastMessages.showMessage(AvgGroupPerformance.this, "Network not available");
                }
            }
        } else {
            // Data was supplied complete. Its age is measured, it is rendered right away, and then
            // the date and age checks may send a request.
            try {
                Date currentLocalTime = new Date();
                // Includes the AM/PM marker. Both the current time and a stored stamp that carries
                // a marker are parsed with this pattern, so their difference is in whole minutes.
                DateFormat date = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
                try {
                    String currentTime = date.format(currentLocalTime);
                    Date parsedCurrentTime = null;
                    Date parsedFrmTimeStamp = null;
                    try {
                        // Formatting and reparsing drops the seconds, so the current time has the
                        // same minute precision as the stored stamp.
                        parsedCurrentTime = date.parse(currentTime);
                        String hashMapTimeStamp = listTimeStamp.get("hashmapTimeStamp");
                        boolean hasAm, hasPm, hasMeridiem;
                        // Any of a.m., AM, p.m. or PM marks a 12-hour stamp. If the key is absent,
                        // contains throws, and the catch below ends the method without rendering.
                        if (hashMapTimeStamp.contains("a.m.") || hashMapTimeStamp.contains("AM")) {
                            hasAm = true;
                        } else {
                            hasAm = false;
                        }
                        if (hashMapTimeStamp.contains("p.m.") || hashMapTimeStamp.contains("PM")) {
                            hasPm = true;
                        } else {
                            hasPm = false;
                        }
                        if (hasPm || hasAm) {
                            hasMeridiem = true;
                        } else {
                            hasMeridiem = false;
                        }
                        if (hasMeridiem) {
                            //12 Hours Format
                            parsedFrmTimeStamp = date.parse(listTimeStamp.get("hashmapTimeStamp"));
                        } else {
                            // Stored time has no AM/PM: treat it as 16 minutes old so the data is refreshed
                            long timeDiff = parsedCurrentTime.getTime() - 960000;
                            long todayTimeInMillis = parsedCurrentTime.getTime();
                            Log.e("Today", "today save time else==current time==" + todayTimeInMillis + "diffminutes==" + timeDiff);
                            // Formatting and reparsing both dates with the same pattern makes the
                            // gap exactly 16 minutes. Example: now 10:30 AM gives 10:14 AM, so
                            // diffInMin is 16.
                            parsedFrmTimeStamp = date.parse(date.format(new Date(timeDiff)));
                            Log.e("Today", "today save time else==" + date.format(new Date(timeDiff)));
                        }
                        if (parsedFrmTimeStamp != null) {
                            // Age in whole minutes: 16 or 75 minutes elapsed both pass the > 15
                            // check at the refresh step below.
                            long diffInMin = (parsedCurrentTime.getTime() - parsedFrmTimeStamp.getTime()) / 60000;
                            // Renders before the checks, so the cached list is on screen even when
                            // a refresh follows.
                            updateUi(listAverageGroupPerforme, listGraph);
                            String dbMonthFrmDate = "";
                            String dbMonthEndDate = "";
                            // Parses the raw maps again, first to get the list size and then its
                            // first row. The first row's range is compared with the intent below.
                            if (tracerDatabase.getAverageGroupPerformanceFromJson(listAverageGroupPerforme).size() > 0) {
                                ModelOverAllPerformance item = tracerDatabase.getAverageGroupPerformanceFromJson(listAverageGroupPerforme).get(0);
                                dbMonthFrmDate = item.getFromDate();
                                dbMonthEndDate = item.getToDate();
                            }
                            SimpleDateFormat dataAdapterDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            Date dataAdapterframedate = null, dataAdapterEnddate = null, frmDate = null, todate = null;
                            String frmDateFormat = getIntent().getStringExtra("FROM");
                            String toDateFormat = getIntent().getStringExtra("TO");
                            try {
                                // All four dates use dd-MM-yyyy. If one fails to parse, the
                                // exception is printed and that date stays null.
                                frmDate = dataAdapterDate.parse(dbMonthFrmDate);
                                todate = dataAdapterDate.parse(dbMonthEndDate);
                                dataAdapterframedate = sdf.parse(getIntent().getStringExtra("FROM"));
                                dataAdapterEnddate = sdf.parse(getIntent().getStringExtra("TO"));

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Matching start and end dates leave the data in place. Otherwise a
                            // request is sent when online. This check and the age check below are
                            // independent, so both can send a request in one call.
                            if (dataAdapterframedate.compareTo(frmDate) == 0 && dataAdapterEnddate.compareTo(todate) == 0) {
                                //do nothing

                            } else {
                                if (cd.isConnectingToInternet()) {
                                    progressAvgGroupPerformance.setVisibility(View.VISIBLE);
                                    sendRequestToServer();
                                }
                            }
                            // The data counts as stale at 16 minutes or more.
                            // Without a connection the stale data stays on screen with a toast.
                            if (diffInMin > 15) {
                                if (cd.isConnectingToInternet()) {
                                    progressAvgGroupPerformance.setVisibility(View.VISIBLE);
                                    sendRequestToServer();
                                } else {
                                    ToastMessages.showMessage(AvgGroupPerformance.this, "Network not available");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stores the parsed list and bar rows as the search sources, then renders. The maps are parsed
     * a second time for the list handed to getGroupPerform.
     */
    public void updateUi(List<HashMap<String, String>> list, List<HashMap<String, String>> listBarGraph) {
        listAverageGraphData = tracerDatabase.getAverageGroupPerformanceFromJson(list);
        listAverageGraph = listBarGraph;
        getGroupPerform(tracerDatabase.getAverageGroupPerformanceFromJson(list), listBarGraph);
    }

    /**
     * Every refresh asks for the intent's FROM and TO range, whatever range the on-screen data
     * holds.
     */
    public void sendRequestToServer() {
        tracerRequestListener.averageGroupPerformance(AvgGroupPerformance.this, getIntent().getStringExtra("FROM"), getIntent().getStringExtra("TO"));
    }

    /**
     * Maps 100 to connected and 101 to disconnected, recording the state and switching the toolbar
     * icon. Any other value leaves both unchanged.
     */
    public void getConnectionStatus(int state) {
        if (state == 100) {
            netWorkStatus = 100;
            setActionIcon(true);

        } else if (state == 101) {
            netWorkStatus = 101;
            setActionIcon(false);
        }
    }

    /**
     * Inflates the wifi menu only when its item is missing, so repeated prepare calls do not add
     * duplicate items. The saved menu lets setActionIcon change the icon later.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu.findItem(R.id.wifi) == null) {
            getMenuInflater().inflate(R.menu.wifi_menu, menu);
        }
        mMenu = menu;
        return true;
    }

    /**
     * Does nothing until onPrepareOptionsMenu has stored the menu. Regaining the connection also
     * dismisses the last-updated tooltip.
     */
    private void setActionIcon(boolean isNetAvailable) {
        try {
            if (mMenu != null) {
                MenuItem action_wifi = mMenu.findItem(R.id.wifi);
                if (mMenu != null) {

                    if (isNetAvailable) {
                        action_wifi.setIcon(R.drawable.ic_wifi_available);
                        if (mTooltip != null) {
                            mTooltip.dismiss();
                        }
                    } else {
                        action_wifi.setIcon(R.drawable.ic_wifi_not_available);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reacts to the system connectivity broadcast by asking ConnectionDetector for the current
     * state. It does not read the intent's extras.
     */
    private class MyNetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isNetAvlbl = cd.isConnectingToInternet();

            if (action.equals(CONNECTIVITY_ACTION)) {

                if (isNetAvlbl) {
                    getConnectionStatus(100);

                } else {
                    getConnectionStatus(101);
                    // Each loss reported by this receiver shows a toast.
                    // onNetworkConnectionChanged shows its own toast for the same kind of event.
                    ToastMessages.showMessage(AvgGroupPerformance.this, "Network not available");

                }
            }
        }

    }

    /**
     * Masks the screen-size bits of the configuration and compares them with 4 and with
     * SCREENLAYOUT_SIZE_LARGE. Either match counts as a tablet.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * On reconnect, reloads through the same source order as onCreate, which may send a request,
     * then switches the icon and shows a toast. On loss, it only updates the icon and shows a
     * toast.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            Log.e("TAG", "month group net");
            if (tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGroupPerfromance") != null && !tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGroupPerfromance").isEmpty()
                    && tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGraphGroupPerformance") != null && !tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGraphGroupPerformance").isEmpty() &&
                    (tracerDatabase.getSingleHashMap(getApplicationContext(), "MonthTimeStamp") != null && !tracerDatabase.getSingleHashMap(getApplicationContext(), "MonthTimeStamp").isEmpty())) {
                addAverageGroupPerformance(tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGroupPerfromance"), tracerDatabase.getHashMapArrylist(getApplicationContext(), "MonthGraphGroupPerformance"),
                        tracerDatabase.getSingleHashMap(getApplicationContext(), "MonthTimeStamp"));
                tracerDatabase.resetHashMapHashMap(getApplicationContext(), "MonthGroupPerfromance");
                tracerDatabase.resetHashMapHashMap(getApplicationContext(), "MonthGraphGroupPerformance");
                tracerDatabase.resetHashMapHashMap(getApplicationContext(), "MonthTimeStamp");
                Log.e("TAG", "if");
            } else {
                addAverageGroupPerformance(Singleton.getInstance().getListAverageGroupPerfromance(), Singleton.getInstance().getListAverageGraphGroupPerformance(), Singleton.getInstance().getAvgTimeStamp());

            }
            getConnectionStatus(100);
            ToastMessages.showMessage(AvgGroupPerformance.this, "Network is available");
        } else {
            getConnectionStatus(101);
            ToastMessages.showMessage(AvgGroupPerformance.this, "Network not available");
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar click toggles the share panel against the date label. Closing the panel also
        // dismisses a visible tooltip.
        if (v == toolbar) {
            if (linearLayout.isShown()) {
                if (mTooltip != null && mTooltip.isShowing()) {
                    mTooltip.dismiss();
                }
                linearLayout.setVisibility(View.GONE);
                textSelectedDate.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                textSelectedDate.setVisibility(View.GONE);
            }

        } else if (v == btnTour) {
            linearLayout.setVisibility(View.GONE);
            textSelectedDate.setVisibility(View.VISIBLE);
            // Sets the first-launch preference to true before opening the welcome activity for
            // this screen.
            PrefManager prf = new PrefManager(getApplicationContext());
            prf.setFirstTimeLaunch(true);
            startActivity(new Intent(AvgGroupPerformance.this, WelcomeActivityAvgGroup.class));
        } else if (v == btnShare) {
            linearLayout.setVisibility(View.GONE);
            textSelectedDate.setVisibility(View.VISIBLE);
            // With WRITE_EXTERNAL_STORAGE granted, shares a screenshot immediately. Otherwise it
            // asks for permission, and onRequestPermissionsResult repeats the share after a grant.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    OutputStream outstream;
                    outstream = getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    return;
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image"));

            } else {
                // Runtime requests exist only from API 23. On older versions without the
                // permission, tapping share only closes the panel.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, MY_READ_PERMISSION_REQUEST_CODE);
                }

            }
        }
    }
}
