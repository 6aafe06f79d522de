/*
 * Sends the app's server requests for login, logout, fleet groups, status colours, event
 * notifications and several performance reports, and turns each JSON reply into database rows,
 * stored lists, session timestamps or broadcast Intents. Each request method builds a fresh
 * TracerRequestCreator for the body and hands it to a TracerRequestManager together with a
 * VolleyCallback, and the reply work happens inside that callback. The Intent action strings and
 * extra keys are therefore the contract with the receivers. The reply parsers share a few instance
 * fields: the "p" object, its "arr_data" array, the current graph key and the current vehicle id.
 * Calls that overlap on one instance overwrite them. getOverAllPerormanceJson and
 * getAveragePerormanceJson turn the report maps into model lists, and clearCachedData with the two
 * callreset methods removes what group and the report screens stored; those methods need the
 * database field set first.
 */
package in.co.dalrorex.traceroman.volley;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.app.VolleyCallback;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;
import in.co.dalrorex.traceroman.service.UtilsRefreshService;
import in.co.dalrorex.traceroman.service.UtilsRefreshServiceMap;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceHomeScreen;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceMapLayers;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceNotificationId;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceVehicleMap;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceZoomLevel;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceZoomLevelHomeLocation;
import in.co.dalrorex.traceroman.shared_preference.SharePreferencelHomeLocationLatLng;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionFuelPeriodSelector;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerAverageGroupPerformance;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerDaily;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerDailyPerformance;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerGroup;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerMonthly;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionPeriodSelector;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedFuelVehicle;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedVehicle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the shared fields below, nothing is carried from one call to the next; each method
 * rebuilds its helpers. One instance can serve many calls, but every reply handled on it writes
 * the same scratch fields. Anything reading jsonObjectP, jsonObjectArr_data, currentKey or
 * vehicleId sees the reply parsed last.
 */
public class TracerRequestListener {
    /**
     * Reply parser. Most request methods replace it before sending. The login, logout, group and
     * groupFirstTime callbacks read it when their reply arrives, so a later call on the same
     * instance can swap it before an earlier callback runs.
     */
    public TracerResponseParser parseJson = null;
    /**
     * Database helper, reassigned by most request methods and again inside the group callbacks.
     * callresetforSharedPreferrence and callresetforSharedPreferrenceDashboard use it without
     * creating one, so it has to be set before either of them runs.
     */
    public TracerDatabase database;
    /**
     * Builds the JSON request bodies; every request method creates a new one before building its
     * body.
     */
    public TracerRequestCreator jsonForRequest = null;
    /**
     * Sends each request and hands the reply text to the given VolleyCallback; every request
     * method creates a new one before sending.
     */
    public TracerRequestManager jsonResponse;
    public String fromDateOverAllPerformance;
    /**
     * Map parsed by parseLoginResponse from the last login reply. The callback reads the username,
     * token, latitude, longitude, sortKey, timeZone and zoomLevel keys from it.
     */
    private HashMap<String, String> hashMapLogin;
    /**
     * Written by the login callback with the boolean returned by addLoginData. login returns
     * whatever the field holds when getData comes back, so the value only reflects the new reply
     * if the callback has already run by then.
     */
    public boolean status = false;
    /**
     * Key of the graph entry being read in average and averageGroupPerformance; once a reply is
     * parsed, it holds the last key iterated.
     */
    String currentKey = "";
    /**
     * The "p" object of the reply most recently parsed by any callback on this instance.
     */
    private JSONObject jsonObjectP = null;
    /**
     * The "arr_data" array inside that "p" object. Each callback reassigns it before looping, so
     * overlapping replies on one instance share it.
     */
    private JSONArray jsonObjectArr_data = null;
    /**
     * Id of the vehicle being read in the group loops, copied into every per-vehicle map or row
     * for that vehicle; after a reply it holds the last vehicle's id.
     */
    private String vehicleId = "";

    //==============================================================================================

    public TracerRequestListener() {

    }

    //==============================================================================================

    public boolean login(final Context context, String username, String password, String latitude,
                         String longitude) {
        // All four helpers are made new for each login, so a login never reuses a manager or
        // parser from an earlier request.
        database = new TracerDatabase(context);
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        // The body carries the credentials and the device position passed in; its layout is
        // decided by TracerRequestCreator.
        String loginRequest = jsonForRequest.makeLoginJson(username, password, latitude, longitude);
        // Reply handling happens in this callback. The "LOGIN REQ:" string is a label handed to
        // the manager along with the body.
        jsonResponse.getData(context, loginRequest, "LOGIN REQ:", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                // A key the parser did not fill comes back from get as null, and that null is
                // passed to addLoginData as it is.
                hashMapLogin = parseJson.parseLoginResponse(result);
                // addLoginData's result decides two things: the value left in the status field,
                // and whether the completion broadcast goes out.
                status = database.addLoginData(
                        hashMapLogin.get("username"),
                        hashMapLogin.get("token"),
                        hashMapLogin.get("latitude"),
                        hashMapLogin.get("longitude"),
                        hashMapLogin.get("sortKey"),
                        hashMapLogin.get("timeZone"),
                        hashMapLogin.get("zoomLevel"));

                // A failed save sends nothing, so a screen waiting for ACTION_DONE gets no signal
                // at all in that case.
                if (status) {
                    Intent intentDone = new Intent("ACTION_DONE");
                    intentDone.putExtra("LOGIN_DONE", "1");
                    // Sent with context.sendBroadcast, not LocalBroadcastManager, so the receiver
                    // must register through a Context to get it. LOGIN_DONE carries the string
                    // "1", not a number.
                    context.sendBroadcast(intentDone);
                }
            }
        });
        // Returns the field as it stands at this point. The callback writes the same field, so a
        // value left by an earlier login on this instance can still be in it.
        return status;
    }

    //==============================================================================================

    public boolean logout(final Context context, String token) {
        // Logs out on the server and, only when parseLogoutJson returns 1, tears down local state.
        // The refresh services are stopped first, then session preferences. The steps end with a
        // local LOGOUT broadcast, whose receiver clears in-memory caches and stored lists. Any
        // other status leaves everything untouched and sends nothing.
        database = new TracerDatabase(context);
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        // The logout body is built without arguments; the token travels as a separate argument to
        // getWebServiceForLogout.
        String logOutRequest = jsonForRequest.makeLogoutJson();
        jsonResponse.getWebServiceForLogout(context, logOutRequest, token, "LOGOUT REQ:",
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        // This local status hides the field of the same name, and logout never
                        // writes the field.
                        int status = parseJson.parseLogoutJson(result);
                        if (status == 1) {
                            // Stopping the services, every reset and the broadcast all share one
                            // try. An exception in any step skips the steps after it, including
                            // the LOGOUT broadcast, and is only printed.
                            try {
                                context.stopService(new Intent(context, UtilsRefreshService.class));
                                context.stopService(new Intent(context, UtilsRefreshServiceMap.class));
                                // Each session helper is built from the context, reset at once and
                                // then dropped; none of them is kept on this object.
                                UtilsSessionManagerMonthly UtilsSessionManagerMonthly =
                                        new UtilsSessionManagerMonthly(context);
                                UtilsSessionManagerMonthly.resetMonthlyPerform();

                                // Creating object and reset Group Performance.....
                                UtilsSessionManagerGroup UtilsSessionManagerGroup =
                                        new UtilsSessionManagerGroup(context);
                                UtilsSessionManagerGroup.resetGroup();

                                //Reset Daily Performance
                                UtilsSessionManagerDailyPerformance
                                        UtilsSessionManagerDailyPerformance =
                                        new UtilsSessionManagerDailyPerformance(context);
                                UtilsSessionManagerDailyPerformance.resetDailyPerform();

                                //Reset Daily Performance
                                UtilsSessionManagerDaily UtilsSessionManagerDaily =
                                        new UtilsSessionManagerDaily(context);
                                UtilsSessionManagerDaily.resetDailyPerform();

                                //Reset Average Group Performance
                                UtilsSessionManagerAverageGroupPerformance
                                        UtilsSessionManagerAvergeGroupPerfprmance =
                                        new UtilsSessionManagerAverageGroupPerformance(context);
                                // The average group helper's reset method is also named
                                // resetMonthlyPerform, like the monthly helper reset at the top of
                                // this block, but it is a different class.
                                UtilsSessionManagerAvergeGroupPerfprmance.resetMonthlyPerform();


                                // The map layer, zoom level, home location and vehicle map
                                // preferences are all cleared through methods named
                                // resetMapLayers. The home zoom helper uses resetHomeLocation and
                                // the notification helper uses resetPreviousMsgID.
                                new SharePreferenceMapLayers(context).resetMapLayers();
                                new SharePreferenceZoomLevel(context).resetMapLayers();
                                new SharePreferencelHomeLocationLatLng(context).resetMapLayers();
                                new SharePreferenceZoomLevelHomeLocation(context).resetHomeLocation();
                                new SharePreferenceVehicleMap(context).resetMapLayers();
                                new SharePreferenceNotificationId(context).resetPreviousMsgID();

                                // Reset Last Date Session
                                new UtilsSessionPeriodSelector(context).resetLastSelectedSessionDate();

                                // Reset Last Selected Vehicle on Map
                                new UtilsSessionSelectedVehicle(context).resetLastSelectedVehicle();

                                // Reset Home Screen
                                new SharePreferenceHomeScreen(context).resethomescreen();

                                // Reset Fuel Vehicle
                                new UtilsSessionSelectedFuelVehicle(context).resetLastSelectedFuelVehicle();

                                // Reset Fuel Date Session
                                new UtilsSessionFuelPeriodSelector(context).resetLastSelectedSessionDateFuel();

                                // Sent locally through LocalBroadcastManager, so only receivers
                                // registered there see it; a receiver registered on a Context will
                                // not.
                                Intent intent = new Intent("LOGOUT");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // Returns false on every call, whatever the server answers. Callers learn that logout
        // finished only from the LOGOUT broadcast.
        return false;
    }

    //==============================================================================================

    public void group(final Context context, String token) {
        // One list for each kind of row, all filled by the same callback and sent in one
        // ACTION_GROUPDATA Intent. For each vehicle, one entry is added to each of the six
        // per-vehicle lists in the same pass, so entry n of the vehicle, fuel, battery, event, IP1
        // and IP2 lists belongs to the same vehicle.
        final ArrayList<HashMap<String, String>> arreyListGroup = new ArrayList<>();
        final ArrayList<HashMap<String, String>> arreyListVehicle = new ArrayList<>();
        // Status rows of all groups share this one list, each tagged with its tplGroupID.
        final ArrayList<HashMap<String, String>> arreyListVehicleStatus = new ArrayList<>();
        final ArrayList<HashMap<String, String>> arreyListVehicleFuel = new ArrayList<>();
        final ArrayList<HashMap<String, String>> arreyListVehicleBattery = new ArrayList<>();
        final ArrayList<HashMap<String, String>> arreyListVehicleEvent = new ArrayList<>();
        final ArrayList<HashMap<String, String>> arreyListVehicleIP1 = new ArrayList<>();
        final ArrayList<HashMap<String, String>> arreyListVehicleIP2 = new ArrayList<>();


        database = new TracerDatabase(context);
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        String groupRequest = jsonForRequest.makeGroupJson();
        // Logs the full request body at error level before it is sent.
        Log.e("GRP REC", groupRequest.toString());
        jsonResponse.getWebServiceRequest(context, groupRequest, token, "GROUP REQ:",
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {

                        parseJson.parseGroupData(result);
                        // A new database helper is made when the reply arrives, replacing the one
                        // set before the request. callresetforSharedPreferrence below relies on
                        // this field.
                        database = new TracerDatabase(context);
                        try {
                            // A missing key, or a value that cannot be read as the requested
                            // object or array, throws JSONException and jumps to the catch. In
                            // that case nothing is saved and no ACTION_GROUPDATA goes out, so a
                            // partly read reply is dropped as a whole.
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObjectP = jsonObject.getJSONObject("p");
                            jsonObjectArr_data = jsonObjectP.getJSONArray("arr_data");
                            for (int i = 0; i < jsonObjectArr_data.length(); i++) {
                                JSONObject objDatapopulate;
                                // Each arr_data entry is one group, with its status counts in
                                // sts_arr and its vehicles in veh_arr. An entry that is not an
                                // object fails this cast, and the generic catch below logs it.
                                objDatapopulate = (JSONObject) jsonObjectArr_data.get(i);
                                String groupId = objDatapopulate.getString("id");
                                HashMap<String, String> hashMapGroupList = new HashMap<>();
                                // tplGroupID is the link between lists: the status maps and
                                // vehicle maps carry the same value, so a receiver can filter them
                                // by group.
                                hashMapGroupList.put("tplGroupID", objDatapopulate.getString("id"));
                                String groupName = objDatapopulate.getString("name");
                                hashMapGroupList.put("tplGroupName", objDatapopulate.getString("name"));
                                hashMapGroupList.put("tplTotalCount", objDatapopulate.getString("total_count"));
                                arreyListGroup.add(hashMapGroupList);
                                JSONArray subJsonObject = objDatapopulate.getJSONArray("sts_arr");
                                for (int j = 0; j < subJsonObject.length(); j++) {
                                    JSONObject objDatapopulatesubJsonObject;
                                    objDatapopulatesubJsonObject = (JSONObject) subJsonObject.get(j);
                                    HashMap<String, String> hashMapDataPopulatesubJsonObject = new HashMap<>();
                                    hashMapDataPopulatesubJsonObject.put("tplGroupID", groupId);
                                    hashMapDataPopulatesubJsonObject.put("tplStatusCount", objDatapopulatesubJsonObject.getString("sts_cnt"));
                                    hashMapDataPopulatesubJsonObject.put("tplStatusID", objDatapopulatesubJsonObject.getString("sts_id"));
                                    // The label joins the status text and its count with one
                                    // space. A sts_lbl of "Running" with sts_cnt 4 becomes
                                    // "Running 4", and the count is also kept on its own under
                                    // tplStatusCount.
                                    hashMapDataPopulatesubJsonObject.put("tplStatusLabel", objDatapopulatesubJsonObject.getString("sts_lbl") + " " + objDatapopulatesubJsonObject.getString("sts_cnt"));
                                    arreyListVehicleStatus.add(hashMapDataPopulatesubJsonObject);
                                }
                                JSONArray subJsonChild = objDatapopulate.getJSONArray("veh_arr");
                                for (int k = 0; k < subJsonChild.length(); k++) {
                                    JSONObject objDatapopulateChild = (JSONObject) subJsonChild.get(k);
                                    // The lowercase veh_id becomes tplVehicleId, the key shared by
                                    // every per-vehicle map below. The separately named veh_ID
                                    // field is kept under tplVehicleIdD.
                                    vehicleId = objDatapopulateChild.getString("veh_id");
                                    HashMap<String, String> hashMapDataPopulateChild = new HashMap<>();
                                    hashMapDataPopulateChild.put("tplCurrentDateTime", objDatapopulateChild.getString("curr_datetime"));
                                    hashMapDataPopulateChild.put("tplDriverAllocationTime", objDatapopulateChild.getString("drv_alloc_dt"));
                                    hashMapDataPopulateChild.put("tplDriverName", objDatapopulateChild.getString("drv_name"));
                                    // The group name and id come from the enclosing group entry,
                                    // not from the vehicle object, so every vehicle carries the
                                    // group it was listed under.
                                    hashMapDataPopulateChild.put("tplGroupName", groupName);
                                    hashMapDataPopulateChild.put("tplGpsStatus", objDatapopulateChild.getString("gpssts"));
                                    hashMapDataPopulateChild.put("tplGroupID", groupId);
                                    hashMapDataPopulateChild.put("tplLocationStering", objDatapopulateChild.getString("loc_str"));
                                    hashMapDataPopulateChild.put("tplStatusColor", objDatapopulateChild.getString("sts_colr"));
                                    hashMapDataPopulateChild.put("tplStatusString", objDatapopulateChild.getString("sts_str"));
                                    hashMapDataPopulateChild.put("tpUpdateTime", objDatapopulateChild.getString("rec_dt"));
                                    hashMapDataPopulateChild.put("tplVehicleId", vehicleId);
                                    hashMapDataPopulateChild.put("tplVehicleIdD", objDatapopulateChild.getString("veh_ID"));
                                    hashMapDataPopulateChild.put("tplVehicleLatitude", objDatapopulateChild.getString("lat"));
                                    hashMapDataPopulateChild.put("tplLocationDirection", objDatapopulateChild.getString("loc_dir"));
                                    hashMapDataPopulateChild.put("tplVehicleLongitude", objDatapopulateChild.getString("lon"));
                                    hashMapDataPopulateChild.put("tplVehicleNumber", objDatapopulateChild.getString("veh_no"));
                                    hashMapDataPopulateChild.put("tplVehicleStatus", objDatapopulateChild.getString("status"));
                                    hashMapDataPopulateChild.put("tlpDriverMobNo", objDatapopulateChild.getString("drv_mob_no"));
                                    arreyListVehicle.add(hashMapDataPopulateChild);

                                    // A vehicle without a fuel_obj, batt_obj, event_obj, ip1_obj
                                    // or ip2_obj object throws here. That discards the whole
                                    // reply, not just that vehicle.
                                    JSONObject subfuel_obj = objDatapopulateChild.getJSONObject("fuel_obj");
                                    HashMap<String, String> hashMapFuelVehicle = new HashMap<>();
                                    hashMapFuelVehicle.put("tplVehicleId", vehicleId);
                                    // getString already returns a String, so wrapping it in
                                    // String.valueOf leaves the text unchanged. A numeric fuel
                                    // value arrives as its decimal text.
                                    hashMapFuelVehicle.put("tplVehicleFuelEnableDisable", String.valueOf(subfuel_obj.getString("veh_fuel_ed")));
                                    hashMapFuelVehicle.put("tplFuelLevel", String.valueOf(subfuel_obj.getString("fuel_lvl")));
                                    hashMapFuelVehicle.put("tplFuelPercent", String.valueOf(subfuel_obj.getString("fuel_lvl_percent")));
                                    hashMapFuelVehicle.put("tplFuelUnit", String.valueOf(subfuel_obj.getString("fuel_unit")));
                                    hashMapFuelVehicle.put("tplFuelVal", String.valueOf(subfuel_obj.getString("fuel_val")));
                                    hashMapFuelVehicle.put("tplTankVol", String.valueOf(subfuel_obj.getString("fuel_tank_vol")));
                                    hashMapFuelVehicle.put("tplFLDPLevel", String.valueOf(subfuel_obj.getString("fuel_fldp_lbl")));
                                    hashMapFuelVehicle.put("tplFLDPStatus", String.valueOf(subfuel_obj.getString("fuel_fldp_sts")));
                                    arreyListVehicleFuel.add(hashMapFuelVehicle);


                                    JSONObject subbatt_obj = objDatapopulateChild.getJSONObject("batt_obj");
                                    HashMap<String, String> hashMapBatteryVehicle = new HashMap<>();
                                    hashMapBatteryVehicle.put("tplVehicleId", vehicleId);
                                    hashMapBatteryVehicle.put("tplBatteryStaus", subbatt_obj.getString("batt_sts"));
                                    arreyListVehicleBattery.add(hashMapBatteryVehicle);


                                    JSONObject subevent_obj = objDatapopulateChild.getJSONObject("event_obj");
                                    HashMap<String, String> hashMapEventVehicle = new HashMap<>();
                                    hashMapEventVehicle.put("tplVehicleId", vehicleId);
                                    hashMapEventVehicle.put("tplEventStatus", subevent_obj.getString("event_sts"));
                                    arreyListVehicleEvent.add(hashMapEventVehicle);


                                    // IP1 and IP2 are read with the same three keys (ip_type_id,
                                    // ip_name, ip_sts) and kept in separate lists, which are saved
                                    // under listIP1 and listIP2.
                                    JSONObject subip1_obj = objDatapopulateChild.getJSONObject("ip1_obj");
                                    HashMap<String, String> hashMapIP1Vehicle = new HashMap<>();
                                    hashMapIP1Vehicle.put("tplVehicleId", vehicleId);
                                    hashMapIP1Vehicle.put("tplIpTypeId", subip1_obj.getString("ip_type_id"));
                                    hashMapIP1Vehicle.put("tplIpName", subip1_obj.getString("ip_name"));
                                    hashMapIP1Vehicle.put("tplIpStatus", subip1_obj.getString("ip_sts"));
                                    arreyListVehicleIP1.add(hashMapIP1Vehicle);


                                    JSONObject subip2_obj = objDatapopulateChild.getJSONObject("ip2_obj");
                                    HashMap<String, String> hashMapIP2Vehicle = new HashMap<>();
                                    hashMapIP2Vehicle.put("tplVehicleId", vehicleId);
                                    hashMapIP2Vehicle.put("tplIpTypeId", subip2_obj.getString("ip_type_id"));
                                    hashMapIP2Vehicle.put("tplIpName", subip2_obj.getString("ip_name"));
                                    hashMapIP2Vehicle.put("tplIpStatus", subip2_obj.getString("ip_sts"));
                                    arreyListVehicleIP2.add(hashMapIP2Vehicle);

                                }
                            }

                            // The Intent is filled before the saves, so its extras refer to the
                            // same lists that are written to storage next.
                            Intent iiii = new Intent("ACTION_GROUPDATA");
                            iiii.putExtra("LIST_GROUP", arreyListGroup);
                            iiii.putExtra("LIST_VEHICLE", arreyListVehicle);
                            iiii.putExtra("LIST_PIE_LABEL", arreyListVehicleStatus);
                            // LIST_PIE_LABEL and LIST_PIE_COUNT carry the same status list. A
                            // receiver reads labels from tplStatusLabel and counts from
                            // tplStatusCount in each map.
                            iiii.putExtra("LIST_PIE_COUNT", arreyListVehicleStatus);
                            iiii.putExtra("LIST_VEHICLE_FUEL", arreyListVehicleFuel);
                            iiii.putExtra("LIST_BATTERY", arreyListVehicleBattery);
                            iiii.putExtra("LIST_EVENT", arreyListVehicleEvent);
                            iiii.putExtra("LIST_IP1", arreyListVehicleIP1);
                            iiii.putExtra("LIST_IP2", arreyListVehicleIP2);

                            // Clears the six stored lists first, then saveHashMap writes the fresh
                            // ones under the same names.
                            callresetforSharedPreferrence(context);

                            // These names must match the ones callresetforSharedPreferrence
                            // clears. A list saved under any other name would survive both a
                            // refresh and logout.
                            database.saveHashMap(context, "listvehicle", arreyListVehicle);
                            database.saveHashMap(context, "listevent", arreyListVehicleEvent);
                            database.saveHashMap(context, "listbattery", arreyListVehicleBattery);
                            database.saveHashMap(context, "listfuel", arreyListVehicleFuel);
                            database.saveHashMap(context, "listIP1", arreyListVehicleIP1);
                            database.saveHashMap(context, "listIP2", arreyListVehicleIP2);
                            // Added after the saves but before the Intent is sent, so every
                            // ACTION_GROUPDATA carries the Vehiclerefresh marker.
                            iiii.putExtra("Vehiclerefresh", "vehiclerefresh");

                            // The time this reply was handled, stored as the group refresh stamp.
                            Date monthDate = new Date();
                            DateFormat monthduration = new SimpleDateFormat("dd/MM/yyyy hh:mm a",
                                    Locale.US);
                            UtilsSessionManagerGroup UtilsSessionManagerGroup =
                                    new UtilsSessionManagerGroup(context);
                            // resetGroup must return true before the new stamp is written. On
                            // false, the old stamp stays, only a toast appears, and the broadcast
                            // below is still sent.
                            if (UtilsSessionManagerGroup.resetGroup()) {
                                // normalise locale-dependent AM/PM markers
                                String groupTimeStamp = monthduration.format(monthDate)
                                        .replace("a.m.", "AM").replace("p.m.", "PM")
                                        .replace("pm", "PM").replace("am", "AM");
                                // Stores the stamp in dd/MM/yyyy hh:mm form followed by AM or PM;
                                // a time of 14:07 ends in "02:07 PM".
                                UtilsSessionManagerGroup.createSessionManagerGroup(groupTimeStamp);
                            } else
                                Toast.makeText(context, "SharePreference is not reset",
                                        Toast.LENGTH_SHORT).show();
                            // sending Broadcast
                            LocalBroadcastManager.getInstance(context).sendBroadcast(iiii);
                        } catch (JSONException je) {
                            // Only logged; receivers waiting for ACTION_GROUPDATA get nothing for
                            // a malformed reply.
                            Log.e("JSON exception is ", je.getMessage());
                            je.printStackTrace();
                        } catch (Exception ex) {
                            Log.e("Main Exception is", ex.getMessage());
                            ex.printStackTrace();
                        }
                    }
                });
    }

    //==============================================================================================

    public void vehicleStatusColor(final Context context, String token) {
        // Unlike the group methods, this one keeps its database helper in a final local, so the
        // database field is left unchanged and the callback uses the local.
        jsonResponse = new TracerRequestManager();
        final TracerDatabase database = new TracerDatabase(context);
        jsonForRequest = new TracerRequestCreator();
        // The body takes no arguments; the token is passed separately to the manager.
        String statusColorRequest = jsonForRequest.makeStatusColorJson();
        jsonResponse.getWebServiceRequest(context, statusColorRequest, token, "STATUS CLR", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                try {
                    Log.e("TAG", "vehicleStatusColor");
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObjectP = jsonObject.getJSONObject("p");
                    jsonObjectArr_data = jsonObjectP.getJSONArray("arr_data");
                    // Settings are wiped before the count check, so on a normal run the table is
                    // empty and the whole colour list is loaded fresh.
                    database.resetSetting();
                    // If the reset left rows behind, nothing is added and the old colours stay in
                    // place.
                    if (database.getCountSetting() == 0) {
                        for (int i = 0; i < jsonObjectArr_data.length(); i++) {
                            JSONObject objDatapopulate;
                            objDatapopulate = (JSONObject) jsonObjectArr_data.get(i);
                            // Arguments go in the order B, G, color, R, id, status. addSetting
                            // takes them by position, so reordering them would store values in the
                            // wrong columns.
                            database.addSetting(objDatapopulate.getString("B"), objDatapopulate.getString("G"),
                                    objDatapopulate.getString("color"), objDatapopulate.getString("R"),
                                    objDatapopulate.getString("id"), objDatapopulate.getString("status"));

                        }
                    }

                    // Announces the colours only when at least one is found, counted with
                    // getCountVehicleStatusColor rather than getCountSetting; a count of zero
                    // sends nothing.
                    int count = database.getCountVehicleStatusColor();
                    if (count > 0) {
                        Log.e("TAG","issue stss color");
                        Intent iiii = new Intent("VEH_STATUS_COLOR");
                        // Sent globally through the Context with no extras, so the Intent itself
                        // carries no colour data.
                        context.sendBroadcast(iiii);
                    }
                } catch (JSONException je) {
                    // A malformed reply is only logged; no VEH_STATUS_COLOR is sent, and the
                    // settings table stays as the reset left it if the failure came after
                    // resetSetting.
                    Log.e("TAG", "je=" + je.toString());
                } catch (Exception ex) {
                    Log.e("TAG", "e=" + ex.toString());
                }
            }
        });
    }

    //==============================================================================================

    public void eventNotification(final Context context, final String token) {
        jsonResponse = new TracerRequestManager();
        TracerDatabase database = new TracerDatabase(context);
        jsonForRequest = new TracerRequestCreator();

        // The request body takes no arguments; the event list comes back in p.arr_data.
        String mobileRequest = jsonForRequest.makeEventNotification();
        jsonResponse.getWebServiceRequest(context, mobileRequest, token, "E LIST",
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A new list is made for each reply, so each LISTEVENT broadcast
                            // carries only that reply's events. An empty arr_data still sends an
                            // empty list.
                            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
                            jsonObjectP = jsonObject.getJSONObject("p");
                            jsonObjectArr_data = jsonObjectP
                                    .getJSONArray("arr_data");
                            for (int i = 0; i < jsonObjectArr_data.length(); i++) {
                                JSONObject objDatapopulate;
                                objDatapopulate = (JSONObject) jsonObjectArr_data.get(i);
                                HashMap<String, String> hashMapDataPopulate = new HashMap<>();
                                // Each event becomes a map with eventId, eventName and eventStatus
                                // keys. A missing key throws, and no list is sent at all.
                                String eventId = objDatapopulate.getString("event_id");
                                hashMapDataPopulate.put("eventId", eventId != null ?
                                        objDatapopulate.getString("event_id") : "");
                                String eventName = objDatapopulate.getString("event_name");
                                hashMapDataPopulate.put("eventName", eventName != null ?
                                        objDatapopulate.getString("event_name") : "");
                                String eventStatus = objDatapopulate.getString("status");
                                hashMapDataPopulate.put("eventStatus", eventStatus != null ?
                                        objDatapopulate.getString("status") : "");
                                arrayList.add(hashMapDataPopulate);
                            }
                            Intent iiii = new Intent("LISTEVENT");
                            iiii.putExtra("EVTLIST", arrayList);
                            // Global broadcast through the Context; the events are under the
                            // EVTLIST extra.
                            context.sendBroadcast(iiii);

                        } catch (JSONException je) {
                            je.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    //==============================================================================================

    public void eventUpdate(final Context context, final String token, String eventId, final String status, final String all) {
        jsonResponse = new TracerRequestManager();
        TracerDatabase database = new TracerDatabase(context);
        jsonForRequest = new TracerRequestCreator();
        // Kept final inside the method. The body is built from the event id and the new status the
        // caller passes.
        final String updateStatusRequest = jsonForRequest.makeEventNotificationUpdate(eventId, status);
        jsonResponse.getWebServiceRequest(context, updateStatusRequest, token, "E LIST",
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        try {
                            // The reply is only checked for a "p" object and its content is not
                            // read. A reply without one throws, so no UPDATE_SUCCESS is sent.
                            JSONObject jsonObject = new JSONObject(result);
                            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
                            jsonObjectP = jsonObject.getJSONObject("p");
                            // UPDATE_SUCCESS echoes the caller's own all and status arguments back
                            // under the extras update and status, not values taken from the reply.
                            Intent iiii = new Intent("UPDATE_SUCCESS");
                            iiii.putExtra("update", all);
                            iiii.putExtra("status", status);
                            // Global broadcast through the Context, unlike the local ones sent by
                            // group and logout.
                            context.sendBroadcast(iiii);
                        } catch (JSONException je) {
                            je.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    //==============================================================================================

    public void groupFirstTime(final Context context, String token) {

        // Same request as group(), but the reply goes into the database tables instead of
        // broadcast lists. Receivers are told through a local ACTION_FIRST_REQUEST broadcast,
        // which carries no extras.
        final ArrayList<HashMap<String, String>> arreyListGroup = new ArrayList<>();
        final ArrayList<HashMap<String, String>> arreyListVehicle = new ArrayList<>();
        final ArrayList<HashMap<String, String>> arreyListVehicleStatus = new ArrayList<>();
        database = new TracerDatabase(context);
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        String groupRequest = jsonForRequest.makeGroupJson();
        jsonResponse.getWebServiceRequest(context, groupRequest, token, "GROUP REQ:",
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        parseJson.parseGroupData(result);
                        database = new TracerDatabase(context);
                        // The four tables are emptied before parsing begins. A reply that then
                        // fails to parse leaves them empty rather than holding the previous data.
                        database.resetVehicleTable();
                        database.resetFuelTable();
                        database.resetGroupsStatusTable();
                        database.resetGroupTable();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObjectP = jsonObject.getJSONObject("p");
                            jsonObjectArr_data = jsonObjectP.getJSONArray("arr_data");
                            for (int i = 0; i < jsonObjectArr_data.length(); i++) {
                                JSONObject objDatapopulate;
                                objDatapopulate = (JSONObject) jsonObjectArr_data.get(i);
                                String groupId = objDatapopulate.getString("id");
                                String groupName = objDatapopulate.getString("name");
                                // One group row per arr_data entry, holding its id, name and
                                // total_count.
                                database.addGroup(
                                        objDatapopulate.getString("id"),
                                        objDatapopulate.getString("name"),
                                        objDatapopulate.getString("total_count"));
                                JSONArray subJsonObject = objDatapopulate.getJSONArray("sts_arr");
                                for (int j = 0; j < subJsonObject.length(); j++) {
                                    JSONObject objDatapopulatesubJsonObject;
                                    objDatapopulatesubJsonObject = (JSONObject) subJsonObject.get(j);

                                    // Each status row keeps the group id and the same "label
                                    // count" text that group() builds, such as "Running 4".
                                    database.addGroupStatus(
                                            groupId,
                                            objDatapopulatesubJsonObject.getString("sts_cnt"),
                                            objDatapopulatesubJsonObject.getString("sts_id"),
                                            objDatapopulatesubJsonObject.getString("sts_lbl") +
                                                    " " + objDatapopulatesubJsonObject
                                                    .getString("sts_cnt"));
                                }
                                JSONArray subJsonChild = objDatapopulate.getJSONArray("veh_arr");
                                for (int k = 0; k < subJsonChild.length(); k++) {
                                    JSONObject objDatapopulateChild = (JSONObject) subJsonChild.get(k);
                                    vehicleId = objDatapopulateChild.getString("veh_id");

                                    // Arguments follow the key order of the vehicle map in
                                    // group(), with the group name and id taken from the enclosing
                                    // group entry. addVehicleData takes them by position.
                                    database.addVehicleData(
                                            objDatapopulateChild.getString("curr_datetime"),
                                            objDatapopulateChild.getString("drv_alloc_dt"),
                                            objDatapopulateChild.getString("drv_name"),
                                            groupName,
                                            objDatapopulateChild.getString("gpssts"),
                                            groupId,
                                            objDatapopulateChild.getString("loc_str"),
                                            objDatapopulateChild.getString("sts_colr"),
                                            objDatapopulateChild.getString("sts_str"),
                                            objDatapopulateChild.getString("rec_dt"),
                                            vehicleId,
                                            objDatapopulateChild.getString("veh_ID"),
                                            objDatapopulateChild.getString("lat"),
                                            objDatapopulateChild.getString("loc_dir"),
                                            objDatapopulateChild.getString("lon"),
                                            objDatapopulateChild.getString("veh_no"),
                                            objDatapopulateChild.getString("status"),
                                            objDatapopulateChild.getString("drv_mob_no"));

                                    // Fuel, battery, event, IP1 and IP2 rows are all written with
                                    // the vehicleId read above, the one value tying them to their
                                    // vehicle row.
                                    JSONObject subfuel_obj = objDatapopulateChild.getJSONObject("fuel_obj");
                                    database.addFuelData(
                                            vehicleId,
                                            String.valueOf(subfuel_obj.getString("veh_fuel_ed")),
                                            String.valueOf(subfuel_obj.getString("fuel_lvl")),
                                            String.valueOf(subfuel_obj.getString("fuel_lvl_percent")),
                                            String.valueOf(subfuel_obj.getString("fuel_unit")),
                                            String.valueOf(subfuel_obj.getString("fuel_val")),
                                            String.valueOf(subfuel_obj.getString("fuel_tank_vol")),
                                            String.valueOf(subfuel_obj.getString("fuel_fldp_lbl")),
                                            String.valueOf(subfuel_obj.getString("fuel_fldp_sts")));

                                    JSONObject subbatt_obj = objDatapopulateChild.getJSONObject("batt_obj");
                                    database.addBatteryInformation(
                                            vehicleId,
                                            subbatt_obj.getString("batt_sts"));

                                    JSONObject subevent_obj = objDatapopulateChild.getJSONObject("event_obj");
                                    database.addEventInformation(
                                            vehicleId,
                                            subevent_obj.getString("event_sts"));

                                    JSONObject subip1_obj = objDatapopulateChild.getJSONObject("ip1_obj");
                                    database.addIP1Information(
                                            vehicleId,
                                            subip1_obj.getString("ip_type_id"),
                                            subip1_obj.getString("ip_name"),
                                            subip1_obj.getString("ip_sts"));

                                    JSONObject subip2_obj = objDatapopulateChild.getJSONObject("ip2_obj");
                                    database.addIP2Information(
                                            vehicleId,
                                            subip2_obj.getString("ip_type_id"),
                                            subip2_obj.getString("ip_name"),
                                            subip2_obj.getString("ip_sts"));
                                }
                            }

                            // Built before the stamp step, so it is sent whether or not resetGroup
                            // succeeds.
                            Intent iiii = new Intent("ACTION_FIRST_REQUEST");
                            Date monthDate = new Date();
                            DateFormat monthduration = new SimpleDateFormat(
                                    "dd/MM/yyyy hh:mm a", Locale.US);
                            UtilsSessionManagerGroup UtilsSessionManagerGroup =
                                    new UtilsSessionManagerGroup(context);
                            // Writes the same group stamp that group() writes, so a first load and
                            // a later refresh share one stored timestamp.
                            if (UtilsSessionManagerGroup.resetGroup()) {
                                String groupTimeStamp = monthduration.format(monthDate)
                                        .replace("a.m.", "AM").replace("p.m.", "PM")
                                        .replace("pm", "PM").replace("am", "AM");
                                UtilsSessionManagerGroup.createSessionManagerGroup(groupTimeStamp);
                            } else
                                Toast.makeText(context, "SharePreference is not reset",
                                        Toast.LENGTH_SHORT).show();
                            // Local broadcast: ClusterMap registers for it on LocalBroadcastManager.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(iiii);
                        } catch (JSONException je) {
                            // Only logged; the tables stay as far as the loop got before the
                            // failure, and ACTION_FIRST_REQUEST is not sent.
                            Log.e("JSON exception is ", je.getMessage());
                            je.printStackTrace();
                        } catch (Exception ex) {
                            Log.e("Main Exception is", ex.getMessage());
                            ex.printStackTrace();
                        }
                    }
                });
    }

    //==============================================================================================

    public List<ModelOverAllPerformance> getOverAllPerormanceJson(HashMap<String, String> hashmap) {
        // Always returns a list with at most one model. The keys read here are the ones
        // overAllPerformance puts, and any key missing from the map sets null on the model.
        List<ModelOverAllPerformance> listOverAllPerformance = new ArrayList<>();
        try {
            // A null map makes the first get throw; the catch prints it and an empty list is
            // returned.
            ModelOverAllPerformance pModel = new ModelOverAllPerformance();
            pModel.setActiveVehicleNo(hashmap.get("tplactiveVehicleNo"));
            pModel.setAvgDistPerVehicle(hashmap.get("tplavgDistPerVehicle"));
            pModel.setAvgDistPerVehicleDay(hashmap.get("tplavgDistPerVehicleDay"));
            pModel.setFuelConsumption(hashmap.get("tplFuelConsumption"));
            pModel.setTotalFuelConsumptionPerVehicle(hashmap.get("tplFuelConsumptionPerVehicle"));
            pModel.setTotalFuelConsumptionPerVehiclePerDay(hashmap.get("tplFuelConsumptionPerVehiclePerDay"));
            pModel.setTotalDistanceTravelled(hashmap.get("tplTotalDistanceTravelled"));
            pModel.setTotalVehicle(hashmap.get("tplTotalVehicleNo"));
            pModel.setWorkingTime(hashmap.get("tplWorkingTime"));
            pModel.setWorkingTimePerVehicle(hashmap.get("tplWorkingTimePerVehicle"));
            pModel.setWorkingTimePerVehiclePerDay(hashmap.get("tplWorkingTimePerVehicleDay"));
            pModel.setFromDate(hashmap.get("tplfrmDate"));
            pModel.setToDate(hashmap.get("tpltoDate"));
            pModel.setGroupName(hashmap.get("tplGroupName"));
            pModel.setTotalStopVehicle(hashmap.get("tplStopVehicleCount"));
            pModel.setTotalOfflineVehicle(hashmap.get("tplOfflineVehicleCount"));
            pModel.setTotalViolation(hashmap.get("tplTotalViolationCount"));
            pModel.setAvgViolation(hashmap.get("tplAvgViolationCount"));
            // tpldDate holds the day the report was asked for; the average variant reads fdate and
            // tdate instead.
            pModel.setDate(hashmap.get("tpldDate"));
            listOverAllPerformance.add(pModel);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listOverAllPerformance;
    }

    //==============================================================================================

    public List<ModelOverAllPerformance> getAveragePerormanceJson(HashMap<String, String> hashmap) {
        // Same mapping as getOverAllPerormanceJson, but for maps built by average, whose period
        // ends are stored under fdate and tdate rather than tpldDate.
        List<ModelOverAllPerformance> listOverAllPerformance = new ArrayList<>();
        try {
            ModelOverAllPerformance pModel = new ModelOverAllPerformance();
            pModel.setActiveVehicleNo(hashmap.get("tplactiveVehicleNo"));
            pModel.setAvgDistPerVehicle(hashmap.get("tplavgDistPerVehicle"));
            pModel.setAvgDistPerVehicleDay(hashmap.get("tplavgDistPerVehicleDay"));
            pModel.setFuelConsumption(hashmap.get("tplFuelConsumption"));
            pModel.setTotalFuelConsumptionPerVehicle(hashmap.get("tplFuelConsumptionPerVehicle"));
            pModel.setTotalFuelConsumptionPerVehiclePerDay(hashmap.get("tplFuelConsumptionPerVehiclePerDay"));
            pModel.setTotalDistanceTravelled(hashmap.get("tplTotalDistanceTravelled"));
            pModel.setTotalVehicle(hashmap.get("tplTotalVehicleNo"));
            pModel.setWorkingTime(hashmap.get("tplWorkingTime"));
            pModel.setWorkingTimePerVehicle(hashmap.get("tplWorkingTimePerVehicle"));
            pModel.setWorkingTimePerVehiclePerDay(hashmap.get("tplWorkingTimePerVehicleDay"));
            pModel.setFromDate(hashmap.get("tplfrmDate"));
            pModel.setToDate(hashmap.get("tpltoDate"));
            pModel.setGroupName(hashmap.get("tplGroupName"));
            pModel.setTotalStopVehicle(hashmap.get("tplStopVehicleCount"));
            pModel.setTotalOfflineVehicle(hashmap.get("tplOfflineVehicleCount"));
            pModel.setTotalViolation(hashmap.get("tplTotalViolationCount"));
            pModel.setAvgViolation(hashmap.get("tplAvgViolationCount"));
            // average puts fdate and tdate after its loop, so they are present even when arr_data
            // was empty and every other key is missing.
            pModel.setfDate(hashmap.get("fdate"));
            pModel.settDate(hashmap.get("tdate"));
            listOverAllPerformance.add(pModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listOverAllPerformance;
    }

    //==============================================================================================

    public HashMap<String, String> overAllPerformance(final Context context, final String strFromDate, final String strToDate) {
        // This local is named like its own class and hides the class name for the rest of the
        // method. It is used only to read the saved login response.
        TracerDatabaseOperations TracerDatabaseOperations = new TracerDatabaseOperations();
        database = new TracerDatabase(context);
        // The token comes from the stored login response, not from a parameter. If that key is
        // missing, get returns null and null is passed on as the token.
        HashMap<String, String> hashmap = TracerDatabaseOperations.getResponse(context);
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        // Final so the callback can fill it. The caller gets this same map back at once, and it
        // stays empty until the callback has run.
        final HashMap<String, String> hashMapOverAllPerformance = new HashMap<>();
        String overAllPerformanceOperatier = jsonForRequest.makeOverAllPerformance(strFromDate, strFromDate);
        jsonResponse.getWebServiceRequestForDaily(context, overAllPerformanceOperatier,
                hashmap.get("token"), "OPER REQ:",
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        Log.e("FROM DATE", strFromDate);
                        Log.e("TO DATE", strFromDate);
                        Log.e("OP RESULT", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObjectP = jsonObject.getJSONObject("p");
                            jsonObjectArr_data = jsonObjectP.getJSONArray("arr_data");
                            for (int i = 0; i < jsonObjectArr_data.length(); i++) {
                                JSONObject objDatapopulate;
                                objDatapopulate = (JSONObject) jsonObjectArr_data.get(i);
                                // Cleared for every row, so the map holds only the current row.
                                // With two rows in arr_data, two DAILY_PERFORM broadcasts go out
                                // and the map ends up holding the second row.
                                hashMapOverAllPerformance.clear();
                                String totalVehicle = objDatapopulate.getString("t_v");
                                hashMapOverAllPerformance.put("tplTotalVehicleNo", totalVehicle != null ? objDatapopulate.getString("t_v") : "");
                                String activeVehicle = objDatapopulate.getString("t_av");
                                hashMapOverAllPerformance.put("tplactiveVehicleNo", activeVehicle != null ? objDatapopulate.getString("t_av") : "");
                                String totalDistance = objDatapopulate.getString("t_d");
                                hashMapOverAllPerformance.put("tplTotalDistanceTravelled", totalDistance != null ? objDatapopulate.getString("t_d") : "");
                                String avgDistance = objDatapopulate.getString("a_d_pav");
                                hashMapOverAllPerformance.put("tplavgDistPerVehicle", avgDistance != null ? objDatapopulate.getString("a_d_pav") : "");
                                String avgDistanceDay = objDatapopulate.getString("a_d_pavd");
                                hashMapOverAllPerformance.put("tplavgDistPerVehicleDay", avgDistanceDay != null ? objDatapopulate.getString("a_d_pavd") : "");
                                String fuelConsumption = objDatapopulate.getString("t_f");
                                hashMapOverAllPerformance.put("tplFuelConsumption", fuelConsumption != null ? objDatapopulate.getString("t_f") : "");
                                String fuelPerVehicle = objDatapopulate.getString("a_f_pav");
                                hashMapOverAllPerformance.put("tplFuelConsumptionPerVehicle", fuelPerVehicle != null ? objDatapopulate.getString("a_f_pav") : "");
                                String fuelPerVehicleDay = objDatapopulate.getString("a_f_pavd");
                                hashMapOverAllPerformance.put("tplFuelConsumptionPerVehiclePerDay", fuelPerVehicleDay != null ? objDatapopulate.getString("a_f_pavd") : "");
                                String workingTime = objDatapopulate.getString("t_dd");
                                hashMapOverAllPerformance.put("tplWorkingTime", workingTime != null ? objDatapopulate.getString("t_dd") : "");
                                String workingTimePerVehicle = objDatapopulate.getString("a_dd_pav");
                                hashMapOverAllPerformance.put("tplWorkingTimePerVehicle", workingTimePerVehicle != null ? objDatapopulate.getString("a_dd_pav") : "");
                                String workingTimePerVehicleDay = objDatapopulate.getString("a_dd_pavd");
                                hashMapOverAllPerformance.put("tplWorkingTimePerVehicleDay", workingTimePerVehicleDay != null ? objDatapopulate.getString("a_dd_pavd") : "");
                                // The period ends stored here are the caller's own arguments, not
                                // values from the reply.
                                hashMapOverAllPerformance.put("tplfrmDate", strFromDate);
                                Log.e("GET DATE :", hashMapOverAllPerformance.get("tplfrmDate"));
                                hashMapOverAllPerformance.put("tpltoDate", strToDate);
                                hashMapOverAllPerformance.put("tplGroupName", objDatapopulate.getString("grp_name"));
                                hashMapOverAllPerformance.put("tplStopVehicleCount", objDatapopulate.getString("t_sv"));
                                hashMapOverAllPerformance.put("tplOfflineVehicleCount", objDatapopulate.getString("t_ov"));
                                hashMapOverAllPerformance.put("tplTotalViolationCount", objDatapopulate.getString("t_vc"));
                                hashMapOverAllPerformance.put("tplAvgViolationCount", objDatapopulate.getString("a_vc_pd"));

                                SimpleDateFormat sdf3 = new SimpleDateFormat("hh:mm", Locale.US);
                                try {
                                    Date now = new Date();
                                    // With Locale.US, "aa" and "a" both print AM or PM. So
                                    // hashmapTimeStamp and the stored daily stamp come out the
                                    // same, for example ending in "02:07 PM".
                                    DateFormat duration = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
                                    hashMapOverAllPerformance.put("tpldDate", strFromDate);
                                    hashMapOverAllPerformance.put("hashmapTimeStamp", duration.format(now));
                                    UtilsSessionManagerDaily UtilsSessionManagerDaily = new UtilsSessionManagerDaily(context);
                                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a",
                                            Locale.US);
                                    // The daily stamp is replaced only after resetDailyPerform
                                    // succeeds. On failure a toast is shown and the row is still
                                    // broadcast.
                                    if (UtilsSessionManagerDaily.resetDailyPerform()) {
                                        // With Locale.US the marker is already AM or PM, so the
                                        // four replacements leave it as it is; they only change
                                        // text when a.m., p.m., am or pm appear.
                                        String lastDate = dateFormat.format(now).replace("a.m.", "AM");
                                        lastDate = lastDate.replace("p.m.", "PM");
                                        lastDate = lastDate.replace("pm", "PM");
                                        lastDate = lastDate.replace("am", "AM");
                                        UtilsSessionManagerDaily.createSessionManagerDaily(lastDate);
                                    } else
                                        Toast.makeText(context, "SharePreference is not reset", Toast.LENGTH_SHORT).show();
                                    Log.e("TAG", "today hashmaptime===" + duration.format(now));
                                    Intent iii = new Intent("DAILY_PERFORM");
                                    // The Intent was just created, so removing the extra has no
                                    // effect before it is put.
                                    iii.removeExtra("hashOverAllPerformance");
                                    iii.putExtra("hashOverAllPerformance", hashMapOverAllPerformance);
                                    try {
                                        // Reads the extra back only to log it. A failed cast is
                                        // caught here and does not stop the broadcast.
                                        HashMap<String, String> hashData = (HashMap<String, String>) iii.getSerializableExtra("hashOverAllPerformance");
                                        Log.e("Before Intent Val", "" + hashData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Global broadcast, once per row, carrying the map under
                                    // hashOverAllPerformance.
                                    context.sendBroadcast(iii);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        // Returned as soon as the request has been handed to the manager. The values arrive
        // through DAILY_PERFORM, and this map is filled by the callback later.
        return hashMapOverAllPerformance;
    }

    //==============================================================================================

    public HashMap<String, String> average(final Context context, final String strFromDate, final String strToDate) {
        Log.e("FROM DATE1", "average Date From : " + strFromDate);
        Log.e("TO DATE1", "average Date  To : " + strToDate);
        TracerDatabaseOperations TracerDatabaseOperations = new TracerDatabaseOperations();
        // Graph points from every row are collected in this one list.
        final ArrayList<HashMap<String, String>> bargraphdata = new ArrayList<>();

        database = new TracerDatabase(context);
        HashMap<String, String> hashmap = TracerDatabaseOperations.getResponse(context);

        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        // Not cleared between rows, so with several rows each key ends up holding the last row's
        // value.
        final HashMap<String, String> HashMapAverage = new HashMap<>();
        // Both the from and to dates go into this request.
        String averagerequest = jsonForRequest.averageRequest(strFromDate, strToDate);
        Log.e("REQ", averagerequest);
        jsonResponse.getWebServiceRequestForDaily(context, averagerequest,
                hashmap.get("token"), "AVG REQ:",
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            jsonObjectP = jsonObject.getJSONObject("p");
                            jsonObjectArr_data = jsonObjectP.getJSONArray("arr_data");
                            for (int i = 0; i < jsonObjectArr_data.length(); i++) {
                                JSONObject objDatapopulate;
                                objDatapopulate = (JSONObject) jsonObjectArr_data.get(i);
                                String totalVehicle = objDatapopulate.getString("t_v");
                                HashMapAverage.put("tplTotalVehicleNo", totalVehicle != null ? objDatapopulate.getString("t_v") : "");
                                String activeVehicle = objDatapopulate.getString("t_av");
                                HashMapAverage.put("tplactiveVehicleNo", activeVehicle != null ? objDatapopulate.getString("t_av") : "");
                                String totalDistance = objDatapopulate.getString("t_d");
                                HashMapAverage.put("tplTotalDistanceTravelled", totalDistance != null ? objDatapopulate.getString("t_d") : "");
                                // The per-vehicle figures come from a_d_pd, a_f_pd and a_dd_pd
                                // here, where overAllPerformance reads the _pav keys. Both store
                                // them under the same map keys, so one model mapping serves both.
                                String avgDistance = objDatapopulate.getString("a_d_pd");
                                HashMapAverage.put("tplavgDistPerVehicle", avgDistance != null ? objDatapopulate.getString("a_d_pd") : "");
                                String avgDistanceDay = objDatapopulate.getString("a_d_pavd");
                                HashMapAverage.put("tplavgDistPerVehicleDay", avgDistanceDay != null ? objDatapopulate.getString("a_d_pavd") : "");
                                String fuelConsumption = objDatapopulate.getString("t_f");
                                HashMapAverage.put("tplFuelConsumption", fuelConsumption != null ? objDatapopulate.getString("t_f") : "");
                                String fuelPerVehicle = objDatapopulate.getString("a_f_pd");
                                HashMapAverage.put("tplFuelConsumptionPerVehicle", fuelPerVehicle != null ? objDatapopulate.getString("a_f_pd") : "");
                                String fuelPerVehicleDay = objDatapopulate.getString("a_f_pavd");
                                HashMapAverage.put("tplFuelConsumptionPerVehiclePerDay", fuelPerVehicleDay != null ? objDatapopulate.getString("a_f_pavd") : "");
                                String workingTime = objDatapopulate.getString("t_dd");
                                HashMapAverage.put("tplWorkingTime", workingTime != null ? objDatapopulate.getString("t_dd") : "");
                                String workingTimePerVehicle = objDatapopulate.getString("a_dd_pd");
                                HashMapAverage.put("tplWorkingTimePerVehicle", workingTimePerVehicle != null ? objDatapopulate.getString("a_dd_pd") : "");
                                String workingTimePerVehicleDay = objDatapopulate.getString("a_dd_pavd");
                                HashMapAverage.put("tplWorkingTimePerVehicleDay", workingTimePerVehicleDay != null ? objDatapopulate.getString("a_dd_pavd") : "");
                                HashMapAverage.put("tplfrmDate", strFromDate);
                                HashMapAverage.put("tpltoDate", strToDate);
                                HashMapAverage.put("tplGroupName", objDatapopulate.getString("grp_name") != null ? objDatapopulate.getString("grp_name") : "");
                                HashMapAverage.put("tplStopVehicleCount", objDatapopulate.getString("t_sv") != null ? objDatapopulate.getString("t_sv") : "");
                                HashMapAverage.put("tplOfflineVehicleCount", objDatapopulate.getString("t_ov") != null ? objDatapopulate.getString("t_ov") : "");
                                HashMapAverage.put("tplTotalViolationCount", objDatapopulate.getString("t_vc") != null ? objDatapopulate.getString("t_vc") : "");
                                HashMapAverage.put("tplAvgViolationCount", objDatapopulate.getString("a_vc_pd") != null ? objDatapopulate.getString("a_vc_pd") : "");

                                // grph_arr is an array of objects whose keys are dates. Each key
                                // maps to an object holding act_cnt, stopped_cnt and oflne_cnt.
                                JSONArray subJsonObject = objDatapopulate.getJSONArray("grph_arr");
                                for (int j = 0; j < subJsonObject.length(); j++) {
                                    JSONObject objDatapopulatesubJsonObject = (JSONObject) subJsonObject.get(j);
                                    Iterator<String> iterator = objDatapopulatesubJsonObject.keys();
                                    while (iterator.hasNext()) {
                                        currentKey = iterator.next();
                                        JSONObject child = objDatapopulatesubJsonObject.getJSONObject(currentKey);
                                        Log.e("KEY:", currentKey);
                                        HashMap<String, String> hashMapDataPopulateChild = new HashMap<>();
                                        String ForkeysList = currentKey;
                                        // Every key has to parse as yyyy-MM-dd. A key that does
                                        // not throws ParseException, which the outer generic catch
                                        // takes, so no AVERAGE_PERFORM is sent for that reply.
                                        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                        Date valDate = date.parse(ForkeysList);
                                        // getTime is in milliseconds, so dividing by 1000 gives
                                        // seconds since the epoch. The int is printed and not
                                        // stored.
                                        int dateformat = (int) (valDate.getTime() / 1000);
                                        System.out.println("Integer : " + dateformat);

                                        System.out.println("Now date is" + ForkeysList + "\t" + j);
                                        // tplDate keeps the raw key text, so graph points carry
                                        // yyyy-MM-dd strings in the order keys() returned them.
                                        hashMapDataPopulateChild.put("tplDate", String.valueOf(currentKey));
                                        hashMapDataPopulateChild.put("tplActiveCount", child.getString("act_cnt"));
                                        hashMapDataPopulateChild.put("tplStopCount", child.getString("stopped_cnt"));
                                        hashMapDataPopulateChild.put("tplOfflineCount", child.getString("oflne_cnt"));
                                        bargraphdata.add(hashMapDataPopulateChild);
                                    }
                                }

                            }
                            // Stamping failures are caught here, so the broadcast below still goes
                            // out with whatever the map holds.
                            try {
                                Date now = new Date();
                                DateFormat getdateDuration = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
                                // fdate and tdate repeat the caller's dates under the keys
                                // getAveragePerormanceJson reads.
                                HashMapAverage.put("fdate", strFromDate);
                                HashMapAverage.put("tdate", strToDate);
                                String sCurrentDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(now);
                                String sCurrentTime = DateFormat.getTimeInstance(DateFormat.SHORT).format(now);

                                DateFormat setTime = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
                                UtilsSessionManagerMonthly UtilsSessionManagerMonthly =
                                        new UtilsSessionManagerMonthly(context);
                                // The monthly stamp is written only when the reset succeeds. Here
                                // a failed reset shows no toast and simply keeps the old stamp.
                                if (UtilsSessionManagerMonthly.resetMonthlyPerform()) {
                                    String monthTimeStamp = setTime.format(now).replace("a.m.",
                                            "AM").replace("p.m.", "PM").replace("pm", "PM")
                                            .replace("am", "AM");
                                    UtilsSessionManagerMonthly.createSessionManagerMonthly(monthTimeStamp);
                                }
                                // Uses the same hh:mm aa pattern as the other report stamps, for
                                // example a time part of "09:30 AM".
                                HashMapAverage.put("hashmapTimeStamp", getdateDuration.format(now));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            Intent iii = new Intent("AVERAGE_PERFORM");
                            iii.putExtra("hashAverage", HashMapAverage);
                            iii.putExtra("list", bargraphdata);
                            // Global broadcast carrying the summary under hashAverage and the
                            // graph points under list.
                            context.sendBroadcast(iii);
                        } catch (JSONException je) {
                            je.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        // Returned before the reply is handled; the callback fills this same map later.
        return HashMapAverage;
    }

    //==============================================================================================

    public void averageGroupPerformance(final Context context, final String strFromDate,
                                        final String strToDate) {
        TracerDatabaseOperations TracerDatabaseOperations = new TracerDatabaseOperations();
        // Graph points of all groups, each tagged with its group name so a receiver can split them
        // by group.
        final ArrayList<HashMap<String, String>> graphlist = new ArrayList<>();

        database = new TracerDatabase(context);
        // The token is read from the stored login response, as in the other report methods.
        HashMap<String, String> hashmap = TracerDatabaseOperations.getResponse(context);
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        // One map per group row, in arr_data order.
        final ArrayList<HashMap<String, String>> hashMapsAvergeGroupPerformanance = new ArrayList<>();
        String groupperformance = jsonForRequest.makeAvgGroupPerformance(strFromDate, strToDate);

        // Sent through getWebServiceRequest, while overAllPerformance and average use
        // getWebServiceRequestForDaily.
        jsonResponse.getWebServiceRequest(context, groupperformance,
                hashmap.get("token"), "AVG_GP",
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObjectP = jsonObject.getJSONObject("p");
                            jsonObjectArr_data = jsonObjectP.getJSONArray("arr_data");
                            for (int i = 0; i < jsonObjectArr_data.length(); i++) {

                                // A fresh map for each row, unlike average, so the rows do not
                                // overwrite each other.
                                HashMap<String, String> HashMapAverageGroupPerformance2 = new HashMap<>();
                                JSONObject objDatapopulate;
                                objDatapopulate = (JSONObject) jsonObjectArr_data.get(i);
                                String totalVehicle = objDatapopulate.getString("t_v");
                                HashMapAverageGroupPerformance2.put("tplTotalVehicleNo", totalVehicle != null ? objDatapopulate.getString("t_v") : "");
                                String activeVehicle = objDatapopulate.getString("t_av");
                                HashMapAverageGroupPerformance2.put("tplactiveVehicleNo", activeVehicle != null ? objDatapopulate.getString("t_av") : "");
                                String totalDistance = objDatapopulate.getString("t_d");
                                HashMapAverageGroupPerformance2.put("tplTotalDistanceTravelled", totalDistance != null ? objDatapopulate.getString("t_d") : "");
                                String avgDistance = objDatapopulate.getString("a_d_pd");
                                HashMapAverageGroupPerformance2.put("tplavgDistPerVehicle", avgDistance != null ? objDatapopulate.getString("a_d_pd") : "");
                                String avgDistanceDay = objDatapopulate.getString("a_d_pavd");
                                HashMapAverageGroupPerformance2.put("tplavgDistPerVehicleDay", avgDistanceDay != null ? objDatapopulate.getString("a_d_pavd") : "");
                                String fuelConsumption = objDatapopulate.getString("t_f");
                                HashMapAverageGroupPerformance2.put("tplFuelConsumption", fuelConsumption != null ? objDatapopulate.getString("t_f") : "");
                                String fuelPerVehicle = objDatapopulate.getString("a_f_pd");
                                HashMapAverageGroupPerformance2.put("tplFuelConsumptionPerVehicle", fuelPerVehicle != null ? objDatapopulate.getString("a_f_pd") : "");
                                String fuelPerVehicleDay = objDatapopulate.getString("a_f_pavd");
                                HashMapAverageGroupPerformance2.put("tplFuelConsumptionPerVehiclePerDay", fuelPerVehicleDay != null ? objDatapopulate.getString("a_f_pavd") : "");
                                String workingTime = objDatapopulate.getString("t_dd");
                                HashMapAverageGroupPerformance2.put("tplWorkingTime", workingTime != null ? objDatapopulate.getString("t_dd") : "");
                                String workingTimePerVehicle = objDatapopulate.getString("a_dd_pd");
                                HashMapAverageGroupPerformance2.put("tplWorkingTimePerVehicle", workingTimePerVehicle != null ? objDatapopulate.getString("a_dd_pd") : "");
                                String workingTimePerVehicleDay = objDatapopulate.getString("a_dd_pavd");
                                HashMapAverageGroupPerformance2.put("tplWorkingTimePerVehicleDay", workingTimePerVehicleDay != null ? objDatapopulate.getString("a_dd_pavd") : "");
                                HashMapAverageGroupPerformance2.put("tplfrmDate", strFromDate);
                                HashMapAverageGroupPerformance2.put("tpltoDate", strToDate);
                                HashMapAverageGroupPerformance2.put("tplGroupName", objDatapopulate.getString("grp_name") != null ? objDatapopulate.getString("grp_name") : "");
                                // Kept outside the map so the graph loop below can tag each point
                                // with it.
                                String grpName = objDatapopulate.getString("grp_name") != null ? objDatapopulate.getString("grp_name") : "";
                                HashMapAverageGroupPerformance2.put("tplStopVehicleCount", objDatapopulate.getString("t_sv") != null ? objDatapopulate.getString("t_sv") : "");
                                HashMapAverageGroupPerformance2.put("tplOfflineVehicleCount", objDatapopulate.getString("t_ov") != null ? objDatapopulate.getString("t_ov") : "");
                                HashMapAverageGroupPerformance2.put("tplTotalViolationCount", objDatapopulate.getString("t_vc") != null ? objDatapopulate.getString("t_vc") : "");
                                HashMapAverageGroupPerformance2.put("tplAvgViolationCount", objDatapopulate.getString("a_vc_pd") != null ? objDatapopulate.getString("a_vc_pd") : "");

                                hashMapsAvergeGroupPerformanance.add(HashMapAverageGroupPerformance2);

                                JSONArray subJsonObject = objDatapopulate.getJSONArray("grph_arr");
                                for (int j = 0; j < subJsonObject.length(); j++) {
                                    JSONObject objDatapopulatesubJsonObject = (JSONObject) subJsonObject.get(j);
                                    Iterator<String> iterator = objDatapopulatesubJsonObject.keys();
                                    while (iterator.hasNext()) {
                                        // Same date-keyed graph layout as in average, but the keys
                                        // are not parsed as dates, so any key text is accepted.
                                        currentKey = iterator.next();
                                        JSONObject child = objDatapopulatesubJsonObject.getJSONObject(currentKey);
                                        HashMap<String, String> hashMapDataPopulateChild = new HashMap<>();
                                        hashMapDataPopulateChild.put("tplDate", String.valueOf(currentKey));
                                        hashMapDataPopulateChild.put("tplActiveCount", child.getString("act_cnt"));
                                        hashMapDataPopulateChild.put("tplStopCount", child.getString("stopped_cnt"));
                                        hashMapDataPopulateChild.put("tplOfflineCount", child.getString("oflne_cnt"));
                                        hashMapDataPopulateChild.put("tplGroupName", grpName);
                                        // Logs each graph point's three counts and its group,
                                        // framed by separator lines.
                                        Log.e("-----", "-----------------------------------------------------------");
                                        Log.e("ACTIVE VEHICLE:", child.getString("act_cnt"));
                                        Log.e("STOP VEHICLE:", child.getString("stopped_cnt"));
                                        Log.e("OFFLINE VEHICLE:", child.getString("oflne_cnt"));
                                        Log.e("GROUP NAME:", grpName);
                                        Log.e("-----", "-----------------------------------------------------------");
                                        graphlist.add(hashMapDataPopulateChild);
                                    }

                                }
                            }

                            // Row maps go under hashAverageGP and graph points under
                            // hashAverageBP.
                            Intent iii = new Intent("HASHMAP_AVERAGE_GROUP_PERFORMANCE");
                            iii.putExtra("hashAverageGP", hashMapsAvergeGroupPerformanance);
                            iii.putExtra("hashAverageBP", graphlist);

                            Date now = new Date();
                            // The timestamp travels in its own single-entry map under
                            // hashAverageTimeStamp rather than inside the row maps.
                            HashMap<String, String> mMap = new HashMap<>();
                            DateFormat getdateDuration = new SimpleDateFormat(
                                    "dd/MM/yyyy hh:mm aa", Locale.US);
                            mMap.put("hashmapTimeStamp", getdateDuration.format(now));

                            // This stored stamp uses hh:mm aa, which with Locale.US prints the
                            // same AM or PM as the single-a pattern the other methods store.
                            DateFormat setTime = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
                            UtilsSessionManagerAverageGroupPerformance
                                    UtilsSessionManagerGroupAverage =
                                    new UtilsSessionManagerAverageGroupPerformance(context);
                            // Reset and stamp go through the average group helper, whose methods
                            // carry the monthly names; on failure a toast shows and the broadcast
                            // still goes out.
                            if (UtilsSessionManagerGroupAverage.resetMonthlyPerform()) {
                                String monthTimeStamp = setTime.format(now).replace("a.m.", "AM")
                                        .replace("p.m.", "PM").replace("pm", "PM").replace("am", "AM");
                                UtilsSessionManagerGroupAverage.createSessionManagerMonthly(monthTimeStamp);
                            } else
                                Toast.makeText(context, "SharePreference is not reset",
                                        Toast.LENGTH_SHORT).show();
                            iii.putExtra("hashAverageTimeStamp", mMap);
                            // Global broadcast through the Context.
                            context.sendBroadcast(iii);
                        } catch (JSONException je) {
                            je.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    //==============================================================================================

    public void groupPerformance(final Context context, final String strFromDate, final String strToDate) {
        final ArrayList<HashMap<String, String>> arreyListGroup = new ArrayList<>();
        TracerDatabaseOperations TracerDatabaseOperations = new TracerDatabaseOperations();

        final HashMap<String, String> hashMapData = new HashMap<>();
        database = new TracerDatabase(context);
        HashMap<String, String> hashmap = TracerDatabaseOperations.getResponse(context);

        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        // The reply uses long names beginning with tot_ and avg_ instead of the short t_ and a_
        // names of the other reports, but the values land under the same tpl map keys.
        String groupPerformance = jsonForRequest.makeGroupPerformance(strFromDate, strToDate);
        jsonResponse.getWebServiceRequest(context, groupPerformance,
                hashmap.get("token"), "GPER REQ:",
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObjectP = jsonObject.getJSONObject("p");
                            jsonObjectArr_data = jsonObjectP.getJSONArray("arr_data");
                            for (int i = 0; i < jsonObjectArr_data.length(); i++) {
                                JSONObject obj = (JSONObject) jsonObjectArr_data.get(i);
                                // A new map for each row, so every list entry is independent of
                                // the others.
                                HashMap<String, String> hashMapData = new HashMap<>();
                                String totalVehicle = obj.getString("tot_veh");
                                hashMapData.put("tplTotalVehicleNo", totalVehicle != null ? obj.getString("tot_veh") : "");
                                String activeVehicle = obj.getString("tot_act_veh");
                                hashMapData.put("tplactiveVehicleNo", activeVehicle != null ? obj.getString("tot_act_veh") : "");
                                String totalDistance = obj.getString("tot_dist");
                                hashMapData.put("tplTotalDistanceTravelled", totalDistance != null ? obj.getString("tot_dist") : "");
                                String avgDistance = obj.getString("avg_dist_act_veh");
                                hashMapData.put("tplavgDistPerVehicle", avgDistance != null ? obj.getString("avg_dist_act_veh") : "");
                                String avgDistanceDay = obj.getString("avg_dist_act_veh_day");
                                hashMapData.put("tplavgDistPerVehicleDay", avgDistanceDay != null ? obj.getString("avg_dist_act_veh_day") : "");
                                String fuelConsumption = obj.getString("tot_flcons");
                                hashMapData.put("tplFuelConsumption", fuelConsumption != null ? obj.getString("tot_flcons") : "");
                                String fuelPerVehicle = obj.getString("tot_flcons_act_veh");
                                hashMapData.put("tplFuelConsumptionPerVehicle", fuelPerVehicle != null ? obj.getString("tot_flcons_act_veh") : "");
                                String fuelPerVehicleDay = obj.getString("tot_flcons_act_veh_day");
                                hashMapData.put("tplFuelConsumptionPerVehiclePerDay", fuelPerVehicleDay != null ? obj.getString("tot_flcons_act_veh_day") : "");
                                String workingTime = obj.getString("tot_drvdur");
                                hashMapData.put("tplWorkingTime", workingTime != null ? obj.getString("tot_drvdur") : "");
                                String workingTimePerVehicle = obj.getString("tot_drvdur_act_veh");
                                hashMapData.put("tplWorkingTimePerVehicle", workingTimePerVehicle != null ? obj.getString("tot_drvdur_act_veh") : "");
                                String workingTimePerVehicleDay = obj.getString("tot_drvdur_act_veh_day");
                                hashMapData.put("tplWorkingTimePerVehicleDay", workingTimePerVehicleDay != null ? obj.getString("tot_drvdur_act_veh_day") : "");
                                hashMapData.put("tplfrmDate", strFromDate);
                                hashMapData.put("tpltoDate", strToDate);
                                // These maps carry no tplStopVehicleCount, tplOfflineVehicleCount,
                                // tplTotalViolationCount or tplAvgViolationCount keys.
                                hashMapData.put("tplGroupName", obj.getString("grp_name") != null ? obj.getString("grp_name") : "");
                                arreyListGroup.add(hashMapData);
                            }
                            Intent iii = new Intent("GROUP_PERFORMANCE");
                            iii.putExtra("GROUPLIST", arreyListGroup);
                            // Global broadcast with the rows under GROUPLIST; this report stores
                            // no timestamp.
                            context.sendBroadcast(iii);
                        } catch (JSONException je) {
                            je.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    //==============================================================================================

    public void dailyGroupPerformance(final Context context, String date) {
        final ArrayList<HashMap<String, String>> arreyListGroup = new ArrayList<>();
        TracerDatabaseOperations TracerDatabaseOperations = new TracerDatabaseOperations();

        final HashMap<String, String> hashMapData = new HashMap<>();
        database = new TracerDatabase(context);
        HashMap<String, String> hashmap = TracerDatabaseOperations.getResponse(context);

        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        // Copied to a final local so the callback can read the requested day.
        final String strFromDate = date;
        String dailyGroupPerformanace = jsonForRequest
                .makeDailyGroupPerformanace(strFromDate);
        jsonResponse.getWebServiceRequest(context, dailyGroupPerformanace,
                hashmap.get("token"), "DAILY PER",
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        // Logs the whole reply text at error level.
                        Log.e("Daily RES:", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObjectP = jsonObject.getJSONObject("p");
                            jsonObjectArr_data = jsonObjectP.getJSONArray("arr_data");
                            for (int i = 0; i < jsonObjectArr_data.length(); i++) {
                                JSONObject obj = (JSONObject) jsonObjectArr_data.get(i);
                                HashMap<String, String> hashMapData = new HashMap<>();
                                // Reads the same short keys as overAllPerformance, including the
                                // _pav per-vehicle variants.
                                String tot_veh = obj.getString("t_v");
                                hashMapData.put("tplTotalVehicleNo", tot_veh != null ? obj.getString("t_v") : "");
                                String t_av = obj.getString("t_av");
                                hashMapData.put("tplactiveVehicleNo", t_av != null ? obj.getString("t_av") : "");
                                String t_d = obj.getString("t_d");
                                hashMapData.put("tplTotalDistanceTravelled", t_d != null ? obj.getString("t_d") : "");
                                String a_d_pav = obj.getString("a_d_pav");
                                hashMapData.put("tplavgDistPerVehicle", a_d_pav != null ? obj.getString("a_d_pav") : "");
                                String a_d_pavd = obj.getString("a_d_pavd");
                                hashMapData.put("tplavgDistPerVehicleDay", a_d_pavd != null ? obj.getString("a_d_pavd") : "");
                                String t_f = obj.getString("t_f");
                                hashMapData.put("tplFuelConsumption", t_f != null ? obj.getString("t_f") : "");
                                String a_f_pav = obj.getString("a_f_pav");
                                hashMapData.put("tplFuelConsumptionPerVehicle", a_f_pav != null ? obj.getString("a_f_pav") : "");
                                String a_f_pavd = obj.getString("a_f_pavd");
                                hashMapData.put("tplFuelConsumptionPerVehiclePerDay", a_f_pavd != null ? obj.getString("a_f_pavd") : "");
                                String t_dd = obj.getString("t_dd");
                                hashMapData.put("tplWorkingTime", t_dd != null ? obj.getString("t_dd") : "");
                                String a_dd_pav = obj.getString("a_dd_pav");
                                hashMapData.put("tplWorkingTimePerVehicle", a_dd_pav != null ? obj.getString("a_dd_pav") : "");
                                String a_dd_pavd = obj.getString("a_dd_pavd");
                                hashMapData.put("tplWorkingTimePerVehicleDay", a_dd_pavd != null ? obj.getString("a_dd_pavd") : "");
                                hashMapData.put("tplfrmDate", strFromDate);
                                // tplfrmDate and tpltoDate both hold the one requested day.
                                hashMapData.put("tpltoDate", strFromDate);
                                // A missing grp_name, t_sv, t_ov, t_vc or a_vc_pd throws
                                // JSONException, which drops the whole reply.
                                hashMapData.put("tplGroupName", obj.getString("grp_name"));
                                hashMapData.put("tplStopVehicleCount", obj.getString("t_sv"));
                                hashMapData.put("tplOfflineVehicleCount", obj.getString("t_ov"));
                                hashMapData.put("tplTotalViolationCount", obj.getString("t_vc"));
                                hashMapData.put("tplAvgViolationCount", obj.getString("a_vc_pd"));
                                arreyListGroup.add(hashMapData);
                            }
                            // The day and the refresh time travel in a separate map under
                            // DAILY_DATE_TS, with tpldDate holding the requested day.
                            HashMap<String, String> hashtimestamp = new HashMap<>();
                            Date date = new Date();
                            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
                            hashtimestamp.put("tpldDate", strFromDate);
                            hashtimestamp.put("hashmapTimeStamp", dateFormat.format(date));
                            Log.e("hashtimestamp", dateFormat.format(date));

                            Intent iii = new Intent("DAILY_GP");
                            iii.putExtra("DAILY_GP_INFO", arreyListGroup);
                            iii.putExtra("DAILY_DATE_TS", hashtimestamp);
                            DateFormat setTime = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
                            UtilsSessionManagerDailyPerformance UtilsSessionManagerDailyGroup =
                                    new UtilsSessionManagerDailyPerformance(context);
                            // The daily group reset must succeed before
                            // createSessionManagerDailyStatus writes the new stamp. Otherwise a
                            // toast shows and the broadcast is still sent.
                            if (UtilsSessionManagerDailyGroup.resetDailyPerform()) {
                                String dailyTimestampGroup = setTime.format(date)
                                        .replace("a.m.", "AM").replace("p.m.", "PM")
                                        .replace("pm", "PM").replace("am", "AM");
                                UtilsSessionManagerDailyGroup
                                        .createSessionManagerDailyStatus(dailyTimestampGroup);
                            } else
                                Toast.makeText(context, "SharePreference is not reset",
                                        Toast.LENGTH_SHORT).show();
                            // Global broadcast carrying the rows under DAILY_GP_INFO.
                            context.sendBroadcast(iii);

                        } catch (JSONException je) {
                            je.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    //==============================================================================================

    /**
     * Clears what the last session left in memory and in the stored per-vehicle lists, so the next
     * login loads its own data. DashBoard's LOGOUT receiver calls it, for the user's own logout
     * and for one forced by the server. A failure while clearing is shown as a toast.
     */
    public void clearCachedData(Context context) {
        // Sets the database field that the two reset helpers called at the end rely on.
        database = new TracerDatabase(context);
        try {

            // Each Singleton collection is cleared in place, so any holder of a reference to it
            // sees it emptied too. Null collections are skipped.
            if (Singleton.getInstance().getHashMapDataOverAllPerformance() != null && !Singleton.getInstance().getHashMapDataOverAllPerformance().isEmpty()) {
                Singleton.getInstance().getHashMapDataOverAllPerformance().clear();
                Log.e("TAG","clear today vehicle count issue");
            }

            if (Singleton.getInstance().getHashMapDataAverage() != null && !Singleton.getInstance().getHashMapDataAverage().isEmpty()) {
                Singleton.getInstance().getHashMapDataAverage().clear();
            }

            if (Singleton.getInstance().getListOfHashMapDailyGroupPerformance() != null && !Singleton.getInstance().getListOfHashMapDailyGroupPerformance().isEmpty()) {
                Singleton.getInstance().getListOfHashMapDailyGroupPerformance().clear();
            }

            if (Singleton.getInstance().getListOfHashMapGroup() != null && !Singleton.getInstance().getListOfHashMapGroup().isEmpty()) {
                Singleton.getInstance().getListOfHashMapGroup().clear();
            }

            if (Singleton.getInstance().getListOfHashMapVehicle() != null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty()) {
                Singleton.getInstance().getListOfHashMapVehicle().clear();
            }

            if (Singleton.getInstance().getListOfStatus() != null && !Singleton.getInstance().getListOfStatus().isEmpty()) {
                Singleton.getInstance().getListOfStatus().clear();
            }

            if (Singleton.getInstance().getListBattery() != null && !Singleton.getInstance().getListBattery().isEmpty()) {
                Singleton.getInstance().getListBattery().clear();
            }

            if (Singleton.getInstance().getListEvent() != null && !Singleton.getInstance().getListEvent().isEmpty()) {
                Singleton.getInstance().getListEvent().clear();
            }

            if (Singleton.getInstance().getListIP1() != null && !Singleton.getInstance().getListIP1().isEmpty()) {
                Singleton.getInstance().getListIP1().clear();
            }

            if (Singleton.getInstance().getListIP2() != null && !Singleton.getInstance().getListIP2().isEmpty()) {
                Singleton.getInstance().getListIP2().clear();
            }

            // The graph points and the row list of the average group report are separate
            // collections and are cleared one after the other.
            if (Singleton.getInstance().getListAverageGraphGroupPerformance() != null && !Singleton.getInstance().getListAverageGraphGroupPerformance().isEmpty()) {
                Singleton.getInstance().getListAverageGraphGroupPerformance().clear();
            }

                if (Singleton.getInstance().getListAverageGroupPerfromance() != null && !Singleton.getInstance().getListAverageGroupPerfromance().isEmpty()) {
                    Singleton.getInstance().getListAverageGroupPerfromance().clear();
                }

            if (Singleton.getInstance().getListOfHashMapFuel() != null && !Singleton.getInstance().getListOfHashMapFuel().isEmpty()) {
                Singleton.getInstance().getListOfHashMapFuel().clear();
            }

            // This test only checks for null, so the list is cleared whether or not it is empty;
            // clearing an empty list changes nothing.
            if (Singleton.getInstance().getListOfAverage() != null && Singleton.getInstance().getListOfAverage() != null) {
                Singleton.getInstance().getListOfAverage().clear();
            }

            // Stored per-vehicle lists are cleared first, then the dashboard's stored reports.
            // Both steps use the database field set above.
            callresetforSharedPreferrence(context);
            callresetforSharedPreferrenceDashboard(context);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends the clearing at that point, so every collection after the failing
            // one stays filled.
            ToastMessages.showMessage(context,"Error is"+e.getMessage());
        }
    }

    /**
     * Removes each of the six lists group() saves, but only when the stored list exists and is
     * non-empty; an absent or empty one is left alone. Each name costs up to two getHashMap reads
     * before the reset.
     */
    public void callresetforSharedPreferrence(Context context) {

        // listvehicle and the other names below must match the names group() passes to
        // saveHashMap.
        if (database.getHashMap(context, "listvehicle") != null) {
            if (!database.getHashMap(context, "listvehicle").isEmpty()) {
                database.resetHashMapHashMap(context, "listvehicle");
            }
        }

        if (database.getHashMap(context, "listevent") != null) {
            if (!database.getHashMap(context, "listevent").isEmpty()) {
                database.resetHashMapHashMap(context, "listevent");
            }
        }

        if (database.getHashMap(context, "listbattery") != null) {
            if (!database.getHashMap(context, "listbattery").isEmpty()) {
                database.resetHashMapHashMap(context, "listbattery");
            }
        }
        if (database.getHashMap(context, "listfuel") != null) {
            if (!database.getHashMap(context, "listfuel").isEmpty()) {
                database.resetHashMapHashMap(context, "listfuel");
            }
        }
        if (database.getHashMap(context, "listIP1") != null) {
            if (!database.getHashMap(context, "listIP1").isEmpty()) {
                database.resetHashMapHashMap(context, "listIP1");
            }
        }
        if (database.getHashMap(context, "listIP2") != null) {
            if (!database.getHashMap(context, "listIP2").isEmpty()) {
                database.resetHashMapHashMap(context, "listIP2");
            }
        }
    }

    /**
     * Clears the two stored report sets kept for the dashboard. Each set is removed only as a
     * whole: if any one of its keys is absent or empty, none of that set is reset.
     */
    public void callresetforSharedPreferrenceDashboard(Context context) {
        // Usage Statistics Average Group Start For Refresg and Reload Dashboard

        if (database.getHashMapArrylist(context, "MonthGroupPerfromance") != null) {
            // All three monthly keys must be present and non-empty. If, say, the graph list is
            // missing, the group list and the timestamp stay stored.
            if (!database.getHashMapArrylist(context, "MonthGroupPerfromance").isEmpty()
                    && database.getHashMapArrylist(context, "MonthGraphGroupPerformance") != null && !database.getHashMapArrylist(context, "MonthGraphGroupPerformance").isEmpty()
                    && database.getSingleHashMap(context, "MonthTimeStamp") != null && !database.getSingleHashMap(context, "MonthTimeStamp").isEmpty()) {

                // Lists and single maps are both removed through resetHashMapHashMap.
                database.resetHashMapHashMap(context, "MonthGroupPerfromance");
                database.resetHashMapHashMap(context, "MonthGraphGroupPerformance");
                database.resetHashMapHashMap(context, "MonthTimeStamp");
            }
        }
        // Usage Statistics Average Group End For Refresg and Reload Dashboard


        // Usage Statistics Daily Group Start For Refresg and Reload Dashboard

        if (database.getHashMapArrylist(context, "DailyGroupPerformance") != null
                && !database.getHashMapArrylist(context, "DailyGroupPerformance").isEmpty()
                && database.getSingleHashMap(context, "DailyGroupTimeStamp") != null
                && !database.getSingleHashMap(context, "DailyGroupTimeStamp").isEmpty()) {
            // The daily group list and its timestamp are cleared together, under the same
            // all-or-nothing rule as the monthly set.
            database.resetHashMapHashMap(context, "DailyGroupPerformance");
            database.resetHashMapHashMap(context, "DailyGroupTimeStamp");


        }
    }

}
