/*
 * Sets up process-wide services when the application process starts: NoNet connectivity checks,
 * default font overrides, screen-off and connectivity receivers, a TracerDatabase and a lazily
 * built Volley request queue. Activity lifecycle callbacks keep two static fields,
 * stateOfLifeCycle and wasInBackground. The screen-off receiver and onTrimMemory also set
 * wasInBackground. On each memory trim the data held by Singleton is copied into TracerDatabase. A
 * few values are stored through saveHashMap. Each list goes through a private writer that reads
 * fixed string keys from every map, so a missing key becomes a null column. Most writers reset
 * their table and insert only when its count is zero, while the IP, event and battery writers
 * append rows.
 */
package in.co.dalrorex.traceroman.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.keiferstone.nonet.NoNet;

import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.common.UtilsFontsOverride;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.internet_connection.UtilsConnectivityReceiver;
import in.co.dalrorex.traceroman.volley.TracerRequestListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself for activity callbacks in onCreate, so the lifecycle methods below run for
 * every activity in the process, not just one screen.
 */
public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Assigned in onCreate to the instance the system creates; getInstance hands it out to code
     * that has no Context.
     */
    private static App mInstance;
    private Context context;
    public HashMap<String, String> hashMapData;
    private TracerDatabase tracerDatabase;
    /**
     * Both formatters use the same "hh:mm" pattern in the US locale: a 12-hour clock with no AM/PM
     * marker, so 14:05 formats as "02:05".
     */
    SimpleDateFormat format, sdf;
    /**
     * Default Volley tag; requests added without a tag, or with an empty one, carry this value, so
     * cancelPendingRequests(TAG) cancels all of them together.
     */
    public static final String TAG = App.class.getSimpleName();
    /**
     * Stays null until the first getRequestQueue call creates it.
     */
    private RequestQueue mRequestQueue;
    TracerRequestListener tracerRequestListener;
    /**
     * Kept as a field so the same instance is the one registered for ACTION_SCREEN_OFF in
     * onCreate.
     */
    ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver();
    /**
     * Name of the most recent activity callback: "Create", "Start", " Resume" (with a leading
     * space), "Pause", "Stop" or "Destroy". Of these, only "Stop" is compared, in onTrimMemory.
     */
    public static String stateOfLifeCycle = "";
    /**
     * Set to true by a screen-off broadcast, or by a trim at UI_HIDDEN level or higher after a
     * stop. Cleared whenever an activity is created or destroyed.
     */
    public static boolean wasInBackground = false;

    /**
     * Returns the instance stored by onCreate. Call it only after Application.onCreate has run;
     * otherwise it constructs a plain App whose context, database and queue fields are still null.
     */
    public static synchronized App getInstance() {
        if (mInstance == null)
            mInstance = new App();
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // From here on getInstance returns this system-created application rather than building a
        // new one.
        mInstance = this;
        context = this;
        // Application.onCreate runs before any activity is created, so this global NoNet setup
        // (probe endpoint, timeout and poll frequencies) is in place before any screen uses NoNet.
        NoNet.configure()
                .endpoint("https://www.google.co.in")
                .timeout(20)
                .connectedPollFrequency(100)
                .disconnectedPollFrequency(50);
        sdf = new SimpleDateFormat("hh:mm", Locale.US);
        format = new SimpleDateFormat("hh:mm", Locale.US);
        // Maps each of the four named default typeface families to the same font asset through
        // UtilsFontsOverride, so text in any of these families uses one font.
        UtilsFontsOverride.setDefaultFont(this, "DEFAULT", "roboto_regular.ttf");
        UtilsFontsOverride.setDefaultFont(this, "MONOSPACE", "roboto_regular.ttf");
        UtilsFontsOverride.setDefaultFont(this, "SERIF", "roboto_regular.ttf");
        UtilsFontsOverride.setDefaultFont(this, "SANS_SERIF", "roboto_regular.ttf");

        // Without this registration none of the lifecycle methods below would run, and
        // stateOfLifeCycle would stay empty.
        registerActivityLifecycleCallbacks(this);
        // ACTION_SCREEN_OFF is delivered only to receivers registered at runtime, which is why it
        // is registered here instead of in the manifest.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // The screen that reacts to connectivity changes is chosen through
        // setConnectivityListener, which writes a static field on UtilsConnectivityReceiver.
        registerReceiver(new UtilsConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Built after context is set because it is constructed from it; onTrimMemory and every add
        // method below depend on this field being non-null.
        tracerDatabase = new TracerDatabase(context);
        tracerRequestListener = new TracerRequestListener();
    }

    /**
     * Creates one queue on the first call and reuses it afterwards. It is built from the
     * application context, so the queue does not hold on to any activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * TextUtils.isEmpty returns true for null as well, so a null tag also falls back to TAG. The
     * queue is created here if no request has been added yet.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Always tags with TAG, so these requests are cancelled together with any added under an empty
     * tag.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request was ever queued, so no queue is created just to cancel. Volley
     * matches tags by reference, so pass the same tag object that was used when adding.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // A newly created activity means the app is in the foreground again, so the background
        // flag is cleared.
        App.wasInBackground = false;
        App.stateOfLifeCycle="Create";
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        App.stateOfLifeCycle="Start";
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The leading space is part of the stored value, so any comparison against this state must
        // include it.
        App.stateOfLifeCycle=" Resume";
        // Logs under the literal tag "TAG", not App.TAG, and does so for every activity that
        // resumes.
        Log.e("TAG", "Main activity resume");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        App.stateOfLifeCycle="Pause";

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        App.stateOfLifeCycle="Stop";
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Also clears the flag. After the last activity is destroyed, wasInBackground is false
        // even if the screen had been turned off earlier.
        App.wasInBackground = false;
        App.stateOfLifeCycle="Destroy";
    }

    /**
     * Persists everything that Singleton holds on every trim level. The sequence is: the
     * background check, the saveHashMap values, then the table writers, and super.onTrimMemory
     * last.
     */
    @Override
    public void onTrimMemory(int level) {
        Log.i("TAG", "onTrimMemory");
        // The app is marked as backgrounded only when the latest activity callback was a stop and
        // the trim level shows the UI is hidden. Any other trim leaves the flag as it was.
        if (stateOfLifeCycle.equals("Stop") && level >= TRIM_MEMORY_UI_HIDDEN)
            wasInBackground = true;
        // Passes each value back into Singleton using its own getter, so the object handed to the
        // setter is the same one that was read.
        Singleton.getInstance().setListOfHashMapDailyGroupPerformance(Singleton.getInstance().getListOfHashMapDailyGroupPerformance());
        Singleton.getInstance().setDailyTimeStamp(Singleton.getInstance().getDailyTimeStamp());
        // These key strings, including the spelling "MonthGroupPerfromance", are the names the
        // data is saved under, so any code that reads it back must use them exactly.
        tracerDatabase.saveHashMap(context, "DailyGroupPerformance", Singleton.getInstance().getListOfHashMapDailyGroupPerformance());
        tracerDatabase.saveHashMap(context, "DailyGroupTimeStamp", Singleton.getInstance().getDailyTimeStamp());
        tracerDatabase.saveHashMap(context, "MonthGroupPerfromance", Singleton.getInstance().getListAverageGroupPerfromance());
        tracerDatabase.saveHashMap(context, "MonthGraphGroupPerformance", Singleton.getInstance().getListAverageGraphGroupPerformance());
        tracerDatabase.saveHashMap(context, "MonthTimeStamp", Singleton.getInstance().getAvgTimeStamp());
        // Each writer first checks its input for null and empty, so a Singleton list that was
        // never loaded leaves its table unchanged.
        addDailyDataToDatabase(Singleton.getInstance().getHashMapDataOverAllPerformance());
        addAppGroupPerformance(Singleton.getInstance().getListOfHashMapGroupPerformance());
        addAppBattery(Singleton.getInstance().getListBattery());
        addAppEvent(Singleton.getInstance().getListEvent());
        addAppIP1(Singleton.getInstance().getListIP1());
        addAppIP2(Singleton.getInstance().getListIP2());
        addAppGroup(Singleton.getInstance().getListOfHashMapGroup());
        addAppVehicle(Singleton.getInstance().getListOfHashMapVehicle());
        addAppStatus(Singleton.getInstance().getListOfStatus());
        addAppFuel(Singleton.getInstance().getListOfHashMapFuel());
        addAppDailyGroupPerformance(Singleton.getInstance().getListOfHashMapDailyGroupPerformance());
        // The casts require Singleton to hold ArrayList instances. A different List type throws
        // ClassCastException here, outside addAverage's try, and the exception leaves
        // onTrimMemory.
        addAverage(Singleton.getInstance().getHashMapDataAverage(), (ArrayList<HashMap<String, String>>) Singleton.getInstance().getListGraphData());
        addAverageGroupPerformance((ArrayList<HashMap<String, String>>) Singleton.getInstance().getListAverageGroupPerfromance());
        addAverageGroupPerformanceGraph((ArrayList<HashMap<String, String>>) Singleton.getInstance().getListAverageGraphGroupPerformance());
        // Runs only after all of the persistence above has finished. An uncaught exception earlier
        // in the method skips this call.
        super.onTrimMemory(level);
    }


    /**
     * Calls no reset and checks no count, so each call inserts one row for every map in the list.
     */
    private void addAppIP2(List<HashMap<String, String>> hashMapArrayList) {
        if (hashMapArrayList != null && !hashMapArrayList.isEmpty()) {
            for (int i = 0; i < hashMapArrayList.size(); i++) {
                HashMap<String, String> hashMapValue = hashMapArrayList.get(i);
                tracerDatabase.addIP2Information(hashMapValue.get("tplVehicleId"), hashMapValue.get("tplIpTypeId"), hashMapValue.get("tplIpName"), hashMapValue.get("tplIpStatus"));
            }
        }
    }

    /**
     * Same row shape as addAppIP2 (vehicle id, IP type id, name, status), but written through
     * addIP1Information. It also appends with no reset.
     */
    private void addAppIP1(List<HashMap<String, String>> hashMapArrayList) {
        if (hashMapArrayList != null && !hashMapArrayList.isEmpty()) {
            for (int i = 0; i < hashMapArrayList.size(); i++) {
                HashMap<String, String> hashMapValue = hashMapArrayList.get(i);
                tracerDatabase.addIP1Information(hashMapValue.get("tplVehicleId"), hashMapValue.get("tplIpTypeId"), hashMapValue.get("tplIpName"), hashMapValue.get("tplIpStatus"));
            }
        }
    }

    /**
     * Appends one event row per map, using only the vehicle id and the event status.
     */
    private void addAppEvent(List<HashMap<String, String>> hashMapArrayList) {
        if (hashMapArrayList != null && !hashMapArrayList.isEmpty()) {
            for (int i = 0; i < hashMapArrayList.size(); i++) {
                HashMap<String, String> hashMapValue = hashMapArrayList.get(i);
                tracerDatabase.addEventInformation(hashMapValue.get("tplVehicleId"), hashMapValue.get("tplEventStatus"));
            }
        }
    }

    /**
     * Appends one battery row per map. The key "tplBatteryStaus" must match the spelling the
     * producer of these maps uses, or the column receives null.
     */
    private void addAppBattery(List<HashMap<String, String>> hashMapArrayList) {
        if (hashMapArrayList != null && !hashMapArrayList.isEmpty()) {
            for (int i = 0; i < hashMapArrayList.size(); i++) {
                HashMap<String, String> hashMapValue = hashMapArrayList.get(i);
                tracerDatabase.addBatteryInformation(hashMapValue.get("tplVehicleId"), hashMapValue.get("tplBatteryStaus"));
            }
        }
    }

    /**
     * Writes only when both the summary map and the graph list are non-empty. For example, a
     * filled map with an empty graph list leaves both the average and graph tables untouched.
     */
    public void addAverage(HashMap<String, String> hashMapUserActionInformation, ArrayList<HashMap<String, String>> hashMapGraphData) {
        try {
            if (hashMapUserActionInformation != null && !hashMapUserActionInformation.isEmpty() && hashMapGraphData != null && !hashMapGraphData.isEmpty()) {
                // The summary row is inserted only if getCountAverage() reports zero after
                // resetAverage(), so at most one row is added per call.
                tracerDatabase.resetAverage();
                if (tracerDatabase.getCountAverage() == 0) {
                    tracerDatabase.addAverage(hashMapUserActionInformation.get("tplTotalVehicleNo"),
                            hashMapUserActionInformation.get("tplactiveVehicleNo"),
                            hashMapUserActionInformation.get("tplTotalDistanceTravelled"),
                            hashMapUserActionInformation.get("tplavgDistPerVehicle"),
                            hashMapUserActionInformation.get("tplavgDistPerVehicleDay"),
                            hashMapUserActionInformation.get("tplFuelConsumption"),
                            hashMapUserActionInformation.get("tplFuelConsumptionPerVehicle"),
                            hashMapUserActionInformation.get("tplFuelConsumptionPerVehiclePerDay"),
                            hashMapUserActionInformation.get("tplWorkingTime"),
                            hashMapUserActionInformation.get("tplWorkingTimePerVehicle"),
                            hashMapUserActionInformation.get("tplWorkingTimePerVehicleDay"),
                            hashMapUserActionInformation.get("tplfrmDate"),
                            hashMapUserActionInformation.get("tpltoDate"),
                            hashMapUserActionInformation.get("tplGroupName"),
                            hashMapUserActionInformation.get("tplStopVehicleCount"),
                            hashMapUserActionInformation.get("tplOfflineVehicleCount"),
                            hashMapUserActionInformation.get("tplTotalViolationCount"),
                            hashMapUserActionInformation.get("tplAvgViolationCount"),
                            hashMapUserActionInformation.get("fdate"),
                            hashMapUserActionInformation.get("tdate"),
                            hashMapUserActionInformation.get("hashmapTimeStamp"));
                }
                if (hashMapGraphData != null) {
                    try {
                        // The graph write has its own try, so a failure here cannot stop a summary
                        // row that has already been inserted. If the count is not zero after the
                        // reset, a toast is shown instead of inserting.
                        tracerDatabase.resetGraph();
                        if (tracerDatabase.getCountGraphData() == 0) {
                            for (int i = 0; i < hashMapGraphData.size(); i++) {
                                HashMap<String, String> mapVal = hashMapGraphData.get(i);
                                tracerDatabase.addGraphArray(mapVal.get("tplDate"), mapVal.get("tplActiveCount"), mapVal.get("tplStopCount"), mapVal.get("tplOfflineCount"));
                            }
                        } else
                            ToastMessages.showMessage(context, "Not Insite Average Graph Data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Prints the stack trace and carries on. Any rows already written are not rolled back.
            e.printStackTrace();
        }

    }

    /**
     * Unlike its neighbours, it has no try/catch, so a database exception propagates out of
     * onTrimMemory before super.onTrimMemory runs.
     */
    public void addAverageGroupPerformanceGraph(ArrayList<HashMap<String, String>> hashMapArrayList) {
        if (hashMapArrayList != null && !hashMapArrayList.isEmpty()) {
            tracerDatabase.resetGraphAveragePerformance();
            if (tracerDatabase.getCountGraphDataAverageGraphPerformance() == 0) {
                for (int i = 0; i < hashMapArrayList.size(); i++) {
                    HashMap<String, String> hashMapPerformance = hashMapArrayList.get(i);
                    tracerDatabase.addGraphArrayAvgGroupPerformance(hashMapPerformance.get("tplDate"),
                            hashMapPerformance.get("tplActiveCount"),
                            hashMapPerformance.get("tplStopCount"),
                            hashMapPerformance.get("tplOfflineCount"),
                            hashMapPerformance.get("tplGroupName"));
                }
            }

        }

    }

    /**
     * Inserts one row per group map, with the same 21 keys as addAverage, in the same order, after
     * a reset and a zero-count check.
     */
    public void addAverageGroupPerformance(ArrayList<HashMap<String, String>> hashMapArrayList) {
        try {
            if (hashMapArrayList != null && !hashMapArrayList.isEmpty()) {
                tracerDatabase.resetAverageGroupPerformance();
                if (tracerDatabase.getCountAverageGroupPerformance() == 0) {
                    for (int i = 0; i < hashMapArrayList.size(); i++) {
                        HashMap<String, String> hashMapPerformance = hashMapArrayList.get(i);
                        tracerDatabase.addAverageGroupPerformance(hashMapPerformance.get("tplTotalVehicleNo"),
                                hashMapPerformance.get("tplactiveVehicleNo"),
                                hashMapPerformance.get("tplTotalDistanceTravelled"),
                                hashMapPerformance.get("tplavgDistPerVehicle"),
                                hashMapPerformance.get("tplavgDistPerVehicleDay"),
                                hashMapPerformance.get("tplFuelConsumption"),
                                hashMapPerformance.get("tplFuelConsumptionPerVehicle"),
                                hashMapPerformance.get("tplFuelConsumptionPerVehiclePerDay"),
                                hashMapPerformance.get("tplWorkingTime"),
                                hashMapPerformance.get("tplWorkingTimePerVehicle"),
                                hashMapPerformance.get("tplWorkingTimePerVehicleDay"),
                                hashMapPerformance.get("tplfrmDate"),
                                hashMapPerformance.get("tpltoDate"),
                                hashMapPerformance.get("tplGroupName"),
                                hashMapPerformance.get("tplStopVehicleCount"),
                                hashMapPerformance.get("tplOfflineVehicleCount"),
                                hashMapPerformance.get("tplTotalViolationCount"),
                                hashMapPerformance.get("tplAvgViolationCount"),
                                hashMapPerformance.get("fdate"),
                                hashMapPerformance.get("tdate"),
                                hashMapPerformance.get("hashmapTimeStamp"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each map supplies nine fuel columns. Rows are inserted only if the fuel table count is zero
     * after resetFuelTable().
     */
    private void addAppFuel(List<HashMap<String, String>> listOfHashMapFuel) {
        if (listOfHashMapFuel != null && !listOfHashMapFuel.isEmpty()) {
            tracerDatabase.resetFuelTable();
            if (tracerDatabase.getCountFuel() == 0) {
                for (int i = 0; i < listOfHashMapFuel.size(); i++) {
                    HashMap<String, String> hashMapFuelData = listOfHashMapFuel.get(i);
                    tracerDatabase.addFuelData(hashMapFuelData.get("tplVehicleId"), hashMapFuelData.get("tplVehicleFuelEnableDisable"), hashMapFuelData.get("tplFuelLevel"), hashMapFuelData.get("tplFuelPercent"), hashMapFuelData.get("tplFuelUnit"), hashMapFuelData.get("tplFuelVal"), hashMapFuelData.get("tplTankVol"), hashMapFuelData.get("tplFLDPLevel"), hashMapFuelData.get("tplFLDPStatus"));
                }
            }
        }
    }


    /**
     * The try wraps the loop, so an exception partway through leaves the rows already inserted and
     * skips the rest.
     */
    private void addAppStatus(List<HashMap<String, String>> listOfHashMapGroupStatus) {
        if (listOfHashMapGroupStatus != null && !listOfHashMapGroupStatus.isEmpty()) {
            tracerDatabase.resetGroupsStatusTable();
            if (tracerDatabase.getCountStatus() == 0) {
                try {
                    for (int i = 0; i < listOfHashMapGroupStatus.size(); i++) {
                        HashMap<String, String> hashMapDataStatus = listOfHashMapGroupStatus.get(i);
                        tracerDatabase.addGroupStatus(hashMapDataStatus.get("tplGroupID"), hashMapDataStatus.get("tplStatusCount"), hashMapDataStatus.get("tplStatusID"), hashMapDataStatus.get("tplStatusLabel"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Some keys, such as "tpUpdateTime", "tplVehicleIdD" and "tlpDriverMobNo", break the tpl
     * prefix pattern. They are read exactly as spelled, and any key that is absent yields a null
     * column.
     */
    private void addAppVehicle(List<HashMap<String, String>> listOfHashMapVehicle) {
        if (listOfHashMapVehicle != null && !listOfHashMapVehicle.isEmpty()) {
            tracerDatabase.resetVehicleTable();
            if (tracerDatabase.getCountVehicle() == 0) {
                try {
                    for (int i = 0; i < listOfHashMapVehicle.size(); i++) {
                        HashMap<String, String> hashMapVehicleData = listOfHashMapVehicle.get(i);
                        tracerDatabase.addVehicleData(hashMapVehicleData.get("tplCurrentDateTime"), hashMapVehicleData.get("tplDriverAllocationTime"), hashMapVehicleData.get("tplDriverName"), hashMapVehicleData.get("tplGroupName"), hashMapVehicleData.get("tplGpsStatus"), hashMapVehicleData.get("tplGroupID"), hashMapVehicleData.get("tplLocationStering"), hashMapVehicleData.get("tplStatusColor"), hashMapVehicleData.get("tplStatusString"), hashMapVehicleData.get("tpUpdateTime"), hashMapVehicleData.get("tplVehicleId"), hashMapVehicleData.get("tplVehicleIdD"), hashMapVehicleData.get("tplVehicleLatitude"), hashMapVehicleData.get("tplLocationDirection"), hashMapVehicleData.get("tplVehicleLongitude"), hashMapVehicleData.get("tplVehicleNumber"), hashMapVehicleData.get("tplVehicleStatus"), hashMapVehicleData.get("tlpDriverMobNo"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the id, name and total count of each group after resetting the table, and stops at
     * the first exception.
     */
    private void addAppGroup(List<HashMap<String, String>> listOfHashMapGroup) {
        if (listOfHashMapGroup != null && !listOfHashMapGroup.isEmpty()) {
            tracerDatabase.resetGroupTable();
            if (tracerDatabase.getCountGroup() == 0) {
                try {
                    for (int i = 0; i < listOfHashMapGroup.size(); i++) {
                        HashMap<String, String> hashMapDataGroup = listOfHashMapGroup.get(i);
                        tracerDatabase.addGroup(hashMapDataGroup.get("tplGroupID"), hashMapDataGroup.get("tplGroupName"), hashMapDataGroup.get("tplTotalCount"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Writes a single overall-performance row with 20 values. It reads the date from "tpldDate",
     * where addAverage reads "fdate" and "tdate".
     */
    public void addDailyDataToDatabase(HashMap<String, String> hashMapUserActionInformation) {
        if (hashMapUserActionInformation != null && !hashMapUserActionInformation.isEmpty() && hashMapUserActionInformation.size() > 0) {
            tracerDatabase.resetOverAllPerformance();
            if (tracerDatabase.getCountOverAllPerformance() == 0) {
                tracerDatabase.addOverAllPerformance(hashMapUserActionInformation.get("tplTotalVehicleNo"),
                        hashMapUserActionInformation.get("tplactiveVehicleNo"),
                        hashMapUserActionInformation.get("tplTotalDistanceTravelled"),
                        hashMapUserActionInformation.get("tplavgDistPerVehicle"),
                        hashMapUserActionInformation.get("tplavgDistPerVehicleDay"),
                        hashMapUserActionInformation.get("tplFuelConsumption"),
                        hashMapUserActionInformation.get("tplFuelConsumptionPerVehicle"),
                        hashMapUserActionInformation.get("tplFuelConsumptionPerVehiclePerDay"),
                        hashMapUserActionInformation.get("tplWorkingTime"),
                        hashMapUserActionInformation.get("tplWorkingTimePerVehicle"),
                        hashMapUserActionInformation.get("tplWorkingTimePerVehicleDay"),
                        hashMapUserActionInformation.get("tplfrmDate"),
                        hashMapUserActionInformation.get("tpltoDate"),
                        hashMapUserActionInformation.get("tplGroupName"),
                        hashMapUserActionInformation.get("tplStopVehicleCount"),
                        hashMapUserActionInformation.get("tplOfflineVehicleCount"),
                        hashMapUserActionInformation.get("tplTotalViolationCount"),
                        hashMapUserActionInformation.get("tplAvgViolationCount"),
                        hashMapUserActionInformation.get("tpldDate"),
                        hashMapUserActionInformation.get("hashmapTimeStamp"));
            }


        }

    }

    /**
     * Writes 14 values per group, with no violation or status counts, after a reset and a
     * zero-count check. It has no try/catch.
     */
    public void addAppGroupPerformance(List<HashMap<String, String>> listOfHashMapPerformance) {
        if (listOfHashMapPerformance != null && !listOfHashMapPerformance.isEmpty()) {
            tracerDatabase.resetGroupPerformance();
            if (tracerDatabase.getCountGroupPerformance() == 0) {
                for (int i = 0; i < listOfHashMapPerformance.size(); i++) {
                    HashMap<String, String> hashMapPerformance = listOfHashMapPerformance.get(i);
                    tracerDatabase.addGroupPerformance(hashMapPerformance.get("tplTotalVehicleNo"),
                            hashMapPerformance.get("tplactiveVehicleNo"),
                            hashMapPerformance.get("tplTotalDistanceTravelled"),
                            hashMapPerformance.get("tplavgDistPerVehicle"),
                            hashMapPerformance.get("tplavgDistPerVehicleDay"),
                            hashMapPerformance.get("tplFuelConsumption"),
                            hashMapPerformance.get("tplFuelConsumptionPerVehicle"),
                            hashMapPerformance.get("tplFuelConsumptionPerVehiclePerDay"),
                            hashMapPerformance.get("tplWorkingTime"),
                            hashMapPerformance.get("tplWorkingTimePerVehicle"),
                            hashMapPerformance.get("tplWorkingTimePerVehicleDay"),
                            hashMapPerformance.get("tplfrmDate"),
                            hashMapPerformance.get("tpltoDate"),
                            hashMapPerformance.get("tplGroupName"));
                }
            }
        }
    }

    /**
     * Writes 20 values per group, including "tplActiveVehicleCount" and "tpldDate", after a reset
     * and a zero-count check.
     */
    public void addAppDailyGroupPerformance(List<HashMap<String, String>> listOfHashMapPerformance) {
        if (listOfHashMapPerformance != null && !listOfHashMapPerformance.isEmpty()) {
            tracerDatabase.resetDailyGroupPerformance();
            if (tracerDatabase.getCountDailyGroupPerformance() == 0) {
                for (int i = 0; i < listOfHashMapPerformance.size(); i++) {
                    HashMap<String, String> hashMapPerformance = listOfHashMapPerformance.get(i);
                    tracerDatabase.addDailyGroupPerformance(hashMapPerformance.get("tplTotalVehicleNo"),
                            hashMapPerformance.get("tplactiveVehicleNo"),
                            hashMapPerformance.get("tplTotalDistanceTravelled"),
                            hashMapPerformance.get("tplavgDistPerVehicle"),
                            hashMapPerformance.get("tplavgDistPerVehicleDay"),
                            hashMapPerformance.get("tplFuelConsumption"),
                            hashMapPerformance.get("tplFuelConsumptionPerVehicle"),
                            hashMapPerformance.get("tplFuelConsumptionPerVehiclePerDay"),
                            hashMapPerformance.get("tplWorkingTime"),
                            hashMapPerformance.get("tplWorkingTimePerVehicle"),
                            hashMapPerformance.get("tplWorkingTimePerVehicleDay"),
                            hashMapPerformance.get("tplfrmDate"),
                            hashMapPerformance.get("tpltoDate"),
                            hashMapPerformance.get("tplGroupName"),
                            hashMapPerformance.get("tplActiveVehicleCount"),
                            hashMapPerformance.get("tplStopVehicleCount"),
                            hashMapPerformance.get("tplOfflineVehicleCount"),
                            hashMapPerformance.get("tplTotalViolationCount"),
                            hashMapPerformance.get("tplAvgViolationCount"),
                            hashMapPerformance.get("tpldDate"));
                }
            }
        }
    }

    /**
     * The field is static, so only one listener exists for the whole process. Each call replaces
     * the previous listener.
     */
    public void setConnectivityListener(
            UtilsConnectivityReceiver.ConnectivityReceiverListener listener) {
        UtilsConnectivityReceiver.connectivityReceiverListener = listener;
    }

    /**
     * Non-static inner class. Every screen-off broadcast marks the app as backgrounded, whatever
     * the lifecycle state, until the next activity is created or destroyed.
     */
    class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            App.wasInBackground = true;
        }
    }


}
