/*
 * Caches a vehicle-tracking app's server data in a local SQLite database and converts between
 * table rows, string maps and model objects. Insert helpers each write one row through
 * ContentValues, reset helpers empty a whole table with a delete that has no where clause, and
 * read helpers walk a query's rows into HashMaps or models such as ModelVehicle and
 * ModelOverAllPerformance. A second group of methods touches no table: they filter or reshape
 * lists of maps or models that the caller already holds, keyed by the same column names the tables
 * use. Most methods catch their own exceptions, so callers see false, an empty or partial list, or
 * nothing. A few writes broadcast through mContext, resetAllTables clears the launcher badge and
 * empties the cached tables, and the last methods keep Gson-encoded maps in SharedPreferences, one
 * preferences file per key.
 */
package in.co.dalrorex.traceroman.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.model.ModelEventNotification;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;
import in.co.dalrorex.traceroman.model.ModelSetting;
import in.co.dalrorex.traceroman.model.ModelVehicle;
import in.co.dalrorex.traceroman.model.NotificationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * SQLite helper for the app's local database: table and column name constants,
 * the database name and version.
 *
 * SQLite helper holding the app's cached tables: groups, events, vehicle status, login data, chart
 * rows and performance summaries.
 *
 * Local SQLite store for vehicle positions and group performance figures. Every method opens the
 * database, closes it in its finally block, and catches and prints its own exceptions, so a failed
 * call returns false or an empty or partial list instead of throwing.
 *
 * Reads the cached performance and chart tables and maps them into ModelOverAllPerformance objects
 * or string maps. Every read method opens its own readable database and closes it in its finally
 * block, so callers never hold a connection between calls.
 *
 * Read helpers over the tbVehicle and tbDailyGroupPerformance tables, plus in-memory converters
 * between ModelVehicle lists and string maps. Each query method opens the database, copies every
 * row into new model objects and closes the database before returning. Callers therefore get plain
 * lists that do not depend on an open cursor or connection.
 *
 * Reads cached tracking data from local tables and maps it onto ModelVehicle objects or string
 * maps. Every read opens the database and closes it in its finally block, so no connection is kept
 * between calls.
 *
 * Helper for the app's local SQLite tables. Failures are mostly caught inside each method, so
 * callers see only a false result, an empty or partial list, or nothing at all.
 *
 * Local store for the app's cached tables, plus helpers that keep Gson-encoded maps in
 * SharedPreferences. mContext is used for the delete broadcast and for clearing the launcher
 * badge.
 */
public class TracerDatabase extends SQLiteOpenHelper {
	/**
	 * File name the helper opens or creates in the app's private database directory. A different
	 * name means a different file, so the app would start from an empty database and onCreate
	 * would run again.
	 */
	public static final String DATABASE_NAME = "traceroman.db";
	// If the database schema changes, increase the database version
	public static final int DATABASE_VERSION = 1;

    /**
     * Table names, spelled exactly as in the SQL strings of onCreate and onUpgrade. SQL text here
     * is matched letter for letter, so a name such as tbBarChartAverageGroupPerfromance must keep
     * that spelling wherever it is used.
     */
    public static final String TB_AVERAGE = "tbAverage";
    public static final String TB_AVERAGE_GROUP_PERFORMANCE = "tbAverageGroupPerformance";
    public static final String TB_BAR_CHART_AVG_GROUP_PERFROMANCE = "tbBarChartAverageGroupPerfromance";
    public static final String TB_BAR_CHART_GRAPH = "tbBarChart";
    public static final String TB_BATTERY = "tbBattery";
    public static final String TB_DASHBOARD = "tbDashBoard";
    public static final String TB_DAILY_GROUP_PERFORMANCE = "tbDailyGroupPerformance";
    public static final String TB_DISTANCE = "tbDistance";
    /**
     * tbEvent and tbEvents are separate tables. tbEvent holds a vehicle id with an event status
     * under an automatic integer row id; tbEvents holds event id, name and status keyed by the
     * text column Eid.
     */
    public static final String TB_EVENT = "tbEvent";
    public static final String TB_EVENTS = "tbEvents";
    public static final String TB_FUEL = "tbFuel";
    public static final String TB_FUEL_COMSUMPTION = "tbFuelConsumption";
    /**
     * tbGroup holds group id, name and total count and feeds getGroupData and getGroupNameWithId;
     * tbGroupList is a different table with group id and name only.
     */
    public static final String TB_GROUP = "tbGroup";
    public static final String TB_GROUPLIST = "tbGroupList";
    public static final String TB_GROUP_PERFORMANCE = "tbGroupPerformance";
    public static final String TB_GROUP_STATUS = "tbGroupStatus";
    public static final String TB_INPUT1 = "tbInput1";
    public static final String TB_INPUT2 = "tbInput2";
    public static final String TB_LOGIN = "tbLogin";
    public static final String TB_MOVING = "tbMoving";
    public static final String TB_NOTIFICATION = "tbNotification";
    public static final String TB_OVERALL_PERFORMANCE = "tbOverallPerformance";
    public static final String TB_SETTING = "tbSetting";
    public static final String TB_TEMPRETURE = "tbTempreture";
    public static final String TB_VEHICLE = "tbVehicle";

    public static final String TB_VEHICLETYPE = "tbVehicleType";

    /**
     * Value of the table created as eventGroup: group id, name and status keyed by the text column
     * tplGroupId, so a second insert with the same id fails instead of adding a row.
     */
    public static final String TB_EDIT_EVENT_GROUP = "eventGroup";

    /**
     * fuelGroup has the same three-column layout and the same text primary key as eventGroup; the
     * fuel variants of the add, read, update and count helpers work on it.
     */
    public static final String TB_EDIT_FUEL_GROUP = "fuelGroup";

    /**
     * tbVehicleFav mirrors most tbVehicle columns but is keyed by tplVehicleId and has no
     * tlpDriverMobNo column, so each vehicle id can appear at most once.
     */
    public static final String TB_VEHICLE_FAV = "tbVehicleFav";
    public static final String DailyGroupPerformance = "DailyGroupPerformance";
    public static final String DailyGroupTimeStamp = "DailyGroupTimeStamp";
    public static final String MonthGroupPerfromance = "MonthGroupPerfromance";

    /**
     * tbVehicleED rows carry an automatic integer vehicleId plus a status, an enable flag and a
     * status string; updateVehicleStatusED finds a row by that automatic id.
     */
    public static final String TB_VEHICLE_STATUS_ED = "tbVehicleED";


    /**
     * tbFilterTable is keyed by the text column tplGroupID; addGroupAndFilterStatus writes each
     * group with status "1" and updateGroupStatus changes that flag.
     */
    public static final String TB_GROUP_FILTER = "tbFilterTable";

    //Column name from each table
    public static final String COLUMN_VEHICLE_IDD = "tplVehicleIdD";

    /**
     * Stored as VARCHAR in every table. In tbVehicleFav it is the primary key; elsewhere it is
     * ordinary data beside the automatic vehicleId.
     */
    public static final String COLUMN_VEHICLE_ID = "tplVehicleId";
    public static final String COLUMN_VEHICLE_NUMBER = "tplVehicleNumber";
    public static final String COLUMN_VEHICLE_DRIVER_NAME = "tplDriverName";
    public static final String COLUMN_VEHICLE_DESC = "tplVehicleDesc";
    public static final String COLUMN_VEHICLE_LOCATION_DIRECTIONS = "tplLocationDirection";
    public static final String COLUMN_VEHICLE_TYPE = "tplVehicleType";
    public static final String COLUMN_VEHICLE_LATITUDE = "tplVehicleLatitude";
    public static final String COLUMN_VEHICLE_LONGITUDE = "tplVehicleLongitude";
    /**
     * Plain latitude and longitude columns exist only in tbLogin; vehicle positions live in
     * tplVehicleLatitude and tplVehicleLongitude instead.
     */
    public static final String COLUMN_LAT = "latitude";
    public static final String COLUMN_LNG = "longitude";
    /**
     * SQLite column names are not case sensitive, so "tplGroupID" here and "tplGroupId" in
     * COLUMN_GROUPID name the same column in any table that has it.
     */
    public static final String COLUMN_GROUP_ID = "tplGroupID";
    public static final String COLUMN_GROUP_NAME = "tplGroupName";
    public static final String COLUMN_GRAPH_DATE = "tplDate";
    public static final String COLUMN_MOVING_DURATION = "tplMovingDuration";
    public static final String COLUMN_STOP_DURATION = "tplStopDuration";
    public static final String COLUMN_NO_DATA_DURATION = "tplNoDataDuration";
    public static final String COLUMN_OFLINE_DUARION = "tplOfflineDuration";
    public static final String COLUMN_DISTANCE = "tplDistance";
    public static final String COLUMN_FUEL_CONSUME = "tplFuelConsumption";
    public static final String COLUMN_WORKING_TIME = "tplWorkingTime";

    public static final String COLUMN_MOV_DURATUION = "tplMovDuration";
    /**
     * "tpldDate" and COLUMN_GRAPH_DATE's "tplDate" are different columns: the performance and
     * daily tables use tpldDate, the bar chart tables use tplDate.
     */
    public static final String COLUMN_DATE = "tpldDate";
    /**
     * Every insert, query and map key in this class uses this exact spelling, "tplBatteryStaus",
     * so a lookup with another spelling finds nothing.
     */
    public static final String  COLUMN_BATTERY_STATUS = "tplBatteryStaus";
    public static final String  COLUMN_IP_TYPE_ID = "tplIpTypeId";
    public static final String  COLUMN_NOTIFICATION_MSG = "tplNotificationMessage";
    public static final String  COLUMN_NOTIFICATION_DATE = "tplNotificationDate";

    public static final String COLUMN_MESSAGE = "msg";
    /**
     * Prefix is "tp", not "tpl"; the vehicle tables and every vehicle map in this class use
     * "tpUpdateTime" as both column and key.
     */
    public static final String COLUMN_UPDATE_TIME = "tpUpdateTime";

    /**
     * tbEvents stores its id and name under Eid and Ename (COLUMN_EVENTS_ID and
     * COLUMN_EVENTS_NAME), not under these two values.
     */
    public static final String COLUMN_EVENT_ID = "eventId";
    public static final String COLUMN_EVENT_STATUS = "tplEventStatus";
    public static final String COLUMN_EVENT_NAME = "eventName";

    public static final String COLUMN_TOTAL_VEHICLE_NO = "tplTotalVehicleNo";
    public static final String COLUMN_GPS_STATUS = "tplGpsStatus";
    public static final String COLUMN_ACTIVE_VEHICLE_NO = "tplactiveVehicleNo";
    public static final String COLUMN_STATUS = "tplStatus";
    public static final String COLUMN_AVG_DISTANCE_PER_VEHICLE = "tplavgDistPerVehicle";
    public static final String COLUMN_AVG_DISTANCE_PER_VEHICLE_DAY = "tplavgDistPerVehicleDay";
    public static final String COLUMN_FUEL_CONSUME_PER_VEHICLE = "tplFuelConsumptionPerVehicle";
    public static final String COLUMN_FUEL_CONSUME_PER_VEHICLE_PER_DAY = "tplFuelConsumptionPerVehiclePerDay";


    public static final String COLUMN_STOPPED_COUNT = "tplStopCount";
    public static final String COLUMN_OFFLINE_COUNT = "tplOfflineCount";
    public static final String COLUMN_ACTIVE_COUNT = "tplActiveCount";
    public static final String COLUMN_TOTAL_DISTANCE_TRAVELLED = "tplTotalDistanceTravelled";
    /**
     * Same string as COLUMN_FUEL_CONSUME, so both constants name one column.
     */
    public static final String COLUMN_FUEL_CONSUMPTION = "tplFuelConsumption";

    public static final String COLUMN_WORKING_TIME_PER_VEHICLE = "tplWorkingTimePerVehicle";
    public static final String COLUMN_WORKING_TIME_PER_VEHICLE_DAY = "tplWorkingTimePerVehicleDay";
    public static final String COLUMN_TOTAL_VIOLATION_COUNT = "tplTotalViolationCount";

    /**
     * tplStatusID appears in both tbGroupStatus and tbSetting; COLUMN_SETTING_STATUS_ID holds the
     * same string.
     */
    public static final String COLUMN_STATUS_ID = "tplStatusID";
    public static final String COLUMN_GROUP_TOTAL_COUNT = "tplTotalCount";
    public static final String COLUMN_GROUP_STATUS = "tplGroupStatus";
    public static final String COLUMN_STATUS_COUNT = "tplStatusCount";

    public static final String COLUMN_REC_ID = "recId";
    /**
     * Spelled "tplLocationStering" in every CREATE TABLE, query and map key here, so all of them
     * have to change together.
     */
    public static final String COLUMN_LOCATION_STRING = "tplLocationStering";
    public static final String COLUMN_AVG_VIOLATION_COUNT = "tplAvgViolationCount" ;

    /**
     * Automatic key of most tables. It is declared INTEGER PRIMARY KEY and no insert helper sets
     * it, so SQLite assigns one more than the largest existing id, or 1 in an empty table.
     * deleteNotification and updateVehicleStatusED match rows on it.
     */
    public static final String COLUMN_ID="vehicleId";

    public static final String COLUMN_FLDP_STATUS ="tplFLDPStatus";
    public static final String COLUMN_FLDP_LEBEL ="tplFLDPLevel";
    public static final String COLUMN_ACTIVE_VEHICLE_COUNT = "tplActiveVehicleCount";
    public static final String COLUMN_STOP_VEHICLE_COUNT = "tplStopVehicleCount";
    public static final String COLUMN_OFFLINE_VEHICLE_COUNT = "tplOfflineVehicleCount";
    /**
     * username, token, sortKey, timeZone and zoomLevel are tbLogin columns; addLoginData writes
     * them and getLoginDetails reads them back under the same names.
     */
    public static final String COLUMN_USERNAME ="username";
    /**
     * fdate and tdate exist only in tbAverage and tbAverageGroupPerformance, next to the separate
     * tplfrmDate and tpltoDate columns.
     */
    public static final String COLUMN_F_DATE = "fdate";
    public static final String COLUMN_T_DATE = "tdate";

    public static final String COLUMN_STATUS_STRING = "tplStatusString";
    public static final String COLUMN_DRIVER_ALLOCATION_DATE = "tplDriverAllocationTime";
    /**
     * Prefix is "tlp", not "tpl"; tbVehicle and the vehicle maps use "tlpDriverMobNo" throughout.
     */
    public static final String COLUMN_DRV_MOB_NO = "tlpDriverMobNo";
    public static final String COLUMN_VEHICLE_STATUS = "tplVehicleStatus";
    public static final String COLUMN_TOKEN = "token";

    /**
     * Differs from COLUMN_GROUP_ID only by letter case, which SQLite ignores in column names; the
     * three edit-group tables use this spelling.
     */
    public static final String COLUMN_GROUPID= "tplGroupId";
    public static final String COLUMN_GROUPNAME= "tplGroupName";
    /**
     * Same string as COLUMN_GROUP_STATUS; the edit-group tables and tbFilterTable store their
     * status flag under it.
     */
    public static final String COLUMN_GROUPSTATUS= "tplGroupStatus";

    public static final String COLUMN_EVENT_STS = "eventStatus";
    /**
     * timeZone is a tbLogin column.
     */
    public static final String COLUMN_TIME_ZONES = "timeZone";

    public static final String COLUMN_STATUS_COLOR = "tplStatusColor";
    public static final String COLUMN_IP_NAME = "tplIpName";
    public static final String COLUMN_IP_STATUS = "tplIpStatus";

    /**
     * tbSetting stores each status colour as separate tplRed, tplGreen and tplBlue strings plus a
     * tplHexColorCode, keyed in queries by tplStatusID.
     */
    public static final String COLUMN_SETTING_STATUS_ID = "tplStatusID";
    public static final String COLUMN_STATUS_LABEL="tplStatusLabel";
    public static final String COLUMN_SETTING_STATUS_STRING = "tplStatusString";
    public static final String COLUMN_SETTING_HEX_COLOR_CODE = "tplHexColorCode";
    public static final String COLUMN_SETTING_GREEN = "tplGreen";
    public static final String COLUMN_SETTING_RED = "tplRed";
    public static final String COLUMN_SETTING_BLUE = "tplBlue";

    public static final String COLUMN_TEMPRETURE_MIN = "tplTempretureMin";
    public static final String COLUMN_TEMPRETURE_MAX  = "tplTempretureMax";
    public static final String COLUMN_TEMPRETURE = "tplTempreture";
    public static final String COLUMN_TEMPRETURE_UNIT = "tplTempretureUnit";
    public static final String COLUMN_TEMPRETURE_ED = "tplTempretureED";
    public static final String COLUMN_TEMPRETURE_sts = "tplTempreturetemp_sts";

    public static final String COLUMN_FUEL_PERCENT = "tplFuelPercent";
    public static final String COLUMN_FUEL_UNIT = "tplFuelUnit";
    /**
     * All fuel columns live in tbFuel; addFuelData writes them and getFuelData and getFuelCell
     * read them back by these names.
     */
    public static final String COLUMN_FUEL_ED = "tplVehicleFuelEnableDisable";
    public static final String COLUMN_TANK_VOl = "tplTankVol";
    public static final String COLUMN_FUEL_LEVEL = "tplFuelLevel";
    /**
     * Column of tbVehicleED that updateVehicleStatusED rewrites.
     */
    public static final String COLUMN_VEHICLE_STATUS_ED = "tplVehicleStatusED";
    public static final String COLUMN_VEHICLE_NO= "tplvehicleNo";

    /**
     * Stored in tbOverallPerformance, tbAverage and tbAverageGroupPerformance, and read back into
     * setTimestamp by the matching getters.
     */
    public static final String COLUMN_HASHMAPTIME_STAMP ="hashmapTimeStamp";
    public static final String COLUMN_ZOOM_LEVEL = "zoomLevel";
    public static final String COLUMN_FUEL_VAL = "tplFuelVal";
    /**
     * sortKey and zoomLevel are tbLogin columns.
     */
    public static final String COLUMN_SORT_KEY ="sortKey";

    public static final String COLUMN_COUNT_ID ="count_id";
    /**
     * The three columns of tbEvents; Eid is its text primary key.
     */
    public static final String COLUMN_EVENTS_ID="Eid";
    public static final String COLUMN_EVENTS_NAME="Ename";
    public static final String COLUMN_EVENTS_STATUS="Estatus";

    public static final String MonthGraphGroupPerformance ="MonthGraphGroupPerformance";
    public static final String MonthTimeStamp ="MonthTimeStamp";

    /**
     * Date range columns shared by every performance table.
     */
    public static final String COLUMN_FROM_DATE = "tplfrmDate";
    public static final String COLUMN_TO_DATE = "tpltoDate";


    /**
     * First column of tbVehicle and tbVehicleFav and the first value read by every full vehicle
     * query.
     */
    public static final String COLUMN_CURRENT_DATE_TIME = "tplCurrentDateTime";

    /**
	 * Used only to send the refresh broadcasts after successful updates.
     * Context used for the toasts and for the LocalBroadcastManager in addGroupStatus, so it must
     * be set before those paths run.
     */
    private Context mContext;

	/**
	 * Only keeps the context; SQLiteOpenHelper opens or creates the file lazily, on the first
	 * getReadableDatabase or getWritableDatabase call, so constructing this object does no disk
	 * work.
	 */
	public TracerDatabase(Context context) {

		// No cursor factory is passed, so queries return the platform's default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;

	}

    /**
     * Runs once, when the database file is first created, and again from onUpgrade after every
     * table is dropped. Tables with an INTEGER PRIMARY KEY get automatic row ids; tbEvents,
     * eventGroup, fuelGroup, tbFilterTable and tbVehicleFav are keyed by a text column, so
     * inserting an existing key into them fails.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // All statements share one try block: if one CREATE fails, the tables after it are not
        // created and the error is only printed, leaving a partly built database.
        try {
            // Columns are declared VARCHAR, so SQLite stores and returns the values as text; the
            // getters read them back with getString.
            db.execSQL("CREATE TABLE tbEvents (Eid VARCHAR PRIMARY KEY,Ename VARCHAR(255),Estatus VARCHAR(255));");
            db.execSQL("CREATE TABLE eventGroup (tplGroupId VARCHAR PRIMARY KEY,tplGroupName VARCHAR(255),tplGroupStatus VARCHAR(255));");
            db.execSQL("CREATE TABLE fuelGroup (tplGroupId VARCHAR PRIMARY KEY,tplGroupName VARCHAR(255),tplGroupStatus VARCHAR(255));");
            db.execSQL("CREATE TABLE tbVehicleED (vehicleId INTEGER PRIMARY KEY,tplVehicleStatusED VARCHAR(255),tplStatusString VARCHAR(255),tplVehicleStatus VARCHAR(255));");
            // One row per login; getLoginDetails reads whatever rows exist and keeps the last
            // one's values.
            db.execSQL("CREATE TABLE tbLogin (vehicleId INTEGER PRIMARY KEY,username VARCHAR(255),token VARCHAR(255),latitude VARCHAR(255),longitude VARCHAR(255),sortKey VARCHAR(255),timeZone VARCHAR(255),zoomLevel VARCHAR(255));");
            db.execSQL("CREATE TABLE tbDashBoard (vehicleId INTEGER PRIMARY KEY,tplDistance VARCHAR(255),tplFuelConsumption VARCHAR(255),tplMovDuration VARCHAR(255),tplNoDataDuration VARCHAR(255),tplOfflineDuration VARCHAR(255),tplStopDuration VARCHAR(255));");
            db.execSQL("CREATE TABLE tbDistance (vehicleId INTEGER PRIMARY KEY,tpldDate VARCHAR(255),tplDistance VARCHAR(255));");
            db.execSQL("CREATE TABLE tbMoving (vehicleId INTEGER PRIMARY KEY,tpldDate VARCHAR(255),tplMovingDuration VARCHAR(255));");
            db.execSQL("CREATE TABLE tbGroupList (vehicleId INTEGER PRIMARY KEY,tplGroupID VARCHAR(255),tplGroupName VARCHAR(255));");
            db.execSQL("CREATE TABLE tbVehicleType (vehicleId INTEGER PRIMARY KEY,tplVehicleDesc VARCHAR(255),tplVehicleId VARCHAR(255),tplVehicleType VARCHAR(255));");
            db.execSQL("CREATE TABLE tbFuelConsumption (vehicleId INTEGER PRIMARY KEY,tpldDate VARCHAR(255),tplFuelConsumption VARCHAR(255));");
            db.execSQL("CREATE TABLE tbGroup (vehicleId INTEGER PRIMARY KEY,tplGroupID VARCHAR(255),tplGroupName VARCHAR(255),tplTotalCount VARCHAR(255));");
            db.execSQL("CREATE TABLE tbGroupStatus (vehicleId INTEGER PRIMARY KEY,tplGroupID VARCHAR(255),tplStatusCount VARCHAR(255),tplStatusID VARCHAR(255),tplStatusLabel VARCHAR(255));");
            // Main vehicle table. Group filtering matches on tplGroupID and the full vehicle
            // queries select these columns in a fixed order that their getString indexes depend
            // on.
            db.execSQL("CREATE TABLE tbVehicle (vehicleId INTEGER PRIMARY KEY,tplCurrentDateTime VARCHAR(255),tplDriverAllocationTime VARCHAR(255),tplDriverName VARCHAR(255),tplGroupName VARCHAR(255),tplGpsStatus VARCHAR(255),tplGroupID VARCHAR(255),tplLocationStering VARCHAR(255),tplStatusColor VARCHAR(255),tplStatusString VARCHAR(255),tpUpdateTime VARCHAR(255),tplVehicleId VARCHAR(255),tplVehicleIdD VARCHAR(255),tplVehicleLatitude VARCHAR(255),tplLocationDirection VARCHAR(255),tplVehicleLongitude VARCHAR(255),tplVehicleNumber VARCHAR(255),tplVehicleStatus VARCHAR(255),tlpDriverMobNo VARCHAR(255));");
            db.execSQL("CREATE TABLE tbOverallPerformance (vehicleId INTEGER PRIMARY KEY,tplactiveVehicleNo VARCHAR(255),tplavgDistPerVehicle VARCHAR(255),tplavgDistPerVehicleDay VARCHAR(255),tplFuelConsumption VARCHAR(255),tplFuelConsumptionPerVehicle VARCHAR(255),tplFuelConsumptionPerVehiclePerDay VARCHAR(255),tplTotalDistanceTravelled VARCHAR(255),tplTotalVehicleNo VARCHAR(255),tplvehicleNo VARCHAR(255),tplWorkingTime VARCHAR(255),tplWorkingTimePerVehicle VARCHAR(255),tplWorkingTimePerVehicleDay VARCHAR(255),tplfrmDate VARCHAR(255),tpltoDate VARCHAR(255),tplGroupName VARCHAR(255),tplActiveVehicleCount VARCHAR(255),tplStopVehicleCount VARCHAR(255),tplOfflineVehicleCount VARCHAR(255),tplTotalViolationCount VARCHAR(255),tplAvgViolationCount VARCHAR(255),tpldDate VARCHAR(255),hashmapTimeStamp VARCHAR(255));");
            db.execSQL("CREATE TABLE tbGroupPerformance (vehicleId INTEGER PRIMARY KEY,tplactiveVehicleNo VARCHAR(255),tplavgDistPerVehicle VARCHAR(255),tplavgDistPerVehicleDay VARCHAR(255),tplFuelConsumption VARCHAR(255),tplFuelConsumptionPerVehicle VARCHAR(255),tplFuelConsumptionPerVehiclePerDay VARCHAR(255),tplGroupName VARCHAR(255),tplTotalDistanceTravelled VARCHAR(255),tplTotalVehicleNo VARCHAR(255),tplvehicleNo VARCHAR(255),tplWorkingTime VARCHAR(255),tplWorkingTimePerVehicle VARCHAR(255),tplWorkingTimePerVehicleDay VARCHAR(255),tplfrmDate VARCHAR(255),tpltoDate VARCHAR(255));");
            // Primary key is the group id text, so there can be only one filter row per group.
            db.execSQL("CREATE TABLE tbFilterTable (tplGroupID  VARCHAR(255) PRIMARY KEY,tplGroupName VARCHAR(255),tplGroupStatus VARCHAR(255));");
            db.execSQL("CREATE TABLE tbNotification (vehicleId INTEGER PRIMARY KEY,tplNotificationMessage VARCHAR(255),tplNotificationDate VARCHAR(255));");
            db.execSQL("CREATE TABLE tbAverage (vehicleId INTEGER PRIMARY KEY,tplactiveVehicleNo VARCHAR(255),tplavgDistPerVehicle VARCHAR(255),tplavgDistPerVehicleDay VARCHAR(255),tplFuelConsumption VARCHAR(255),tplFuelConsumptionPerVehicle VARCHAR(255),tplFuelConsumptionPerVehiclePerDay VARCHAR(255),tplTotalDistanceTravelled VARCHAR(255),tplTotalVehicleNo VARCHAR(255),tplvehicleNo VARCHAR(255),tplWorkingTime VARCHAR(255),tplWorkingTimePerVehicle VARCHAR(255),tplWorkingTimePerVehicleDay VARCHAR(255),tplfrmDate VARCHAR(255),tpltoDate VARCHAR(255),tplGroupName VARCHAR(255),tplActiveVehicleCount VARCHAR(255),tplStopVehicleCount VARCHAR(255),tplOfflineVehicleCount VARCHAR(255),tplTotalViolationCount VARCHAR(255),tplAvgViolationCount VARCHAR(255),fdate VARCHAR(255),tdate VARCHAR(255),hashmapTimeStamp VARCHAR(255));");
            db.execSQL("CREATE TABLE tbFuel (vehicleId INTEGER PRIMARY KEY,tplVehicleId VARCHAR(255),tplVehicleFuelEnableDisable VARCHAR(255),tplFuelLevel VARCHAR(255),tplFuelPercent VARCHAR(255),tplFuelUnit VARCHAR(255),tplFuelVal VARCHAR(255),tplTankVol VARCHAR(255),tplFLDPLevel VARCHAR(255),tplFLDPStatus VARCHAR(255));");
            db.execSQL("CREATE TABLE tbBarChart (vehicleId INTEGER PRIMARY KEY,tplDate VARCHAR(255),tplActiveCount VARCHAR(255),tplStopCount VARCHAR(255),tplOfflineCount VARCHAR(255));");
            db.execSQL("CREATE TABLE tbDailyGroupPerformance (vehicleId INTEGER PRIMARY KEY,tplactiveVehicleNo VARCHAR(255),tplavgDistPerVehicle VARCHAR(255),tplavgDistPerVehicleDay VARCHAR(255),tplFuelConsumption VARCHAR(255),tplFuelConsumptionPerVehicle VARCHAR(255),tplFuelConsumptionPerVehiclePerDay VARCHAR(255),tplGroupName VARCHAR(255),tplTotalDistanceTravelled VARCHAR(255),tplTotalVehicleNo VARCHAR(255),tplvehicleNo VARCHAR(255),tplWorkingTime VARCHAR(255),tplWorkingTimePerVehicle VARCHAR(255),tplWorkingTimePerVehicleDay VARCHAR(255),tplfrmDate VARCHAR(255),tpltoDate VARCHAR(255),tplActiveVehicleCount VARCHAR(255),tplStopVehicleCount VARCHAR(255),tplOfflineVehicleCount VARCHAR(255),tplTotalViolationCount VARCHAR(255),tplAvgViolationCount VARCHAR(255),tpldDate VARCHAR(255));");
            db.execSQL("CREATE TABLE tbAverageGroupPerformance (vehicleId INTEGER PRIMARY KEY,tplactiveVehicleNo VARCHAR(255),tplavgDistPerVehicle VARCHAR(255),tplavgDistPerVehicleDay VARCHAR(255),tplFuelConsumption VARCHAR(255),tplFuelConsumptionPerVehicle VARCHAR(255),tplFuelConsumptionPerVehiclePerDay VARCHAR(255),tplTotalDistanceTravelled VARCHAR(255),tplTotalVehicleNo VARCHAR(255),tplvehicleNo VARCHAR(255),tplWorkingTime VARCHAR(255),tplWorkingTimePerVehicle VARCHAR(255),tplWorkingTimePerVehicleDay VARCHAR(255),tplfrmDate VARCHAR(255),tpltoDate VARCHAR(255),tplGroupName VARCHAR(255),tplActiveVehicleCount VARCHAR(255),tplStopVehicleCount VARCHAR(255),tplOfflineVehicleCount VARCHAR(255),tplTotalViolationCount VARCHAR(255),tplAvgViolationCount VARCHAR(255),fdate VARCHAR(255),tdate VARCHAR(255),hashmapTimeStamp VARCHAR(255));");
            db.execSQL("CREATE TABLE tbBarChartAverageGroupPerfromance (vehicleId INTEGER PRIMARY KEY,tplDate VARCHAR(255),tplActiveCount VARCHAR(255),tplStopCount VARCHAR(255),tplOfflineCount VARCHAR(255),tplGroupName VARCHAR(255));");
            db.execSQL("CREATE TABLE tbBattery (vehicleId INTEGER PRIMARY KEY,tplVehicleId VARCHAR(255),tplBatteryStaus VARCHAR(255));");
            db.execSQL("CREATE TABLE tbEvent (vehicleId INTEGER PRIMARY KEY,tplVehicleId VARCHAR(255),tplEventStatus VARCHAR(255));");
            db.execSQL("CREATE TABLE tbInput1 (vehicleId INTEGER PRIMARY KEY,tplVehicleId VARCHAR(255),tplIpTypeId VARCHAR(255),tplIpName VARCHAR(255),tplIpStatus VARCHAR(255));");
            db.execSQL("CREATE TABLE tbInput2 (vehicleId INTEGER PRIMARY KEY,tplVehicleId VARCHAR(255),tplIpTypeId VARCHAR(255),tplIpName VARCHAR(255),tplIpStatus VARCHAR(255));");
            db.execSQL("CREATE TABLE tbSetting (vehicleId INTEGER PRIMARY KEY,tplBlue VARCHAR(255),tplGreen VARCHAR(255),tplHexColorCode VARCHAR(255),tplRed VARCHAR(255),tplStatusID VARCHAR(255),tplStatusString VARCHAR(255));");
            // tplVehicleId is the primary key here, which is what lets checkVehicleId and
            // deleteFavItem treat it as unique.
            db.execSQL("CREATE TABLE tbVehicleFav (tplCurrentDateTime VARCHAR(255),tplDriverAllocationTime VARCHAR(255),tplDriverName VARCHAR(255),tplGroupName VARCHAR(255),tplGpsStatus VARCHAR(255),tplGroupID VARCHAR(255),tplLocationStering VARCHAR(255),tplStatusColor VARCHAR(255),tplStatusString VARCHAR(255),tpUpdateTime VARCHAR(255),tplVehicleId VARCHAR(255) PRIMARY KEY,tplVehicleIdD VARCHAR(255),tplVehicleLatitude VARCHAR(255),tplLocationDirection VARCHAR(255),tplVehicleLongitude VARCHAR(255),tplVehicleNumber VARCHAR(255),tplVehicleStatus VARCHAR(255));");
        } catch (Exception e) {
            // Failure is only printed; the helper still finishes, and later queries against the
            // missing tables fail inside their own try blocks.
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored login settings as a map keyed by column name. The map is created before
     * the query, so an empty table or a failed query still yields an empty map rather than null.
     */
    public HashMap<String, String> getLoginDetails(){
        SQLiteDatabase database = null;
        HashMap<String, String> loginDetails = null;
        try {
            loginDetails = new HashMap<String, String>();
            database = this.getReadableDatabase();
            String query = " SELECT username , token , latitude , longitude , sortKey , timeZone , zoomLevel FROM tbLogin";
            Cursor cursor = database.rawQuery(query,null);
            // getCount is checked before moveToFirst, so an empty result leaves the map untouched.
            if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                do{
                    // Every row writes the same seven keys, so with more than one tbLogin row the
                    // map ends up with the last row's values.
                    loginDetails.put("username", cursor.getString(0));
                    loginDetails.put("token",cursor.getString(1));
                    loginDetails.put("latitude",cursor.getString(2));
                    loginDetails.put("longitude",cursor.getString(3));
                    loginDetails.put("sortKey",cursor.getString(4));
                    loginDetails.put("timeZone",cursor.getString(5));
                    loginDetails.put("zoomLevel",cursor.getString(6));
                }while(cursor.moveToNext());
            }
            // Closed inside the try; if the loop throws, this line is skipped and only the
            // database is closed by the finally block.
            cursor.close();

        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // Closing here ends the helper's shared connection; the next get*Database call opens
            // it again.
            if(database != null)
                database.close();
        }

        return loginDetails;
    }

    /**
     * Inserts one tbVehicleED row; the automatic vehicleId it receives is the id
     * updateVehicleStatusED later matches.
     */
    public boolean addVehicleStatusED(String statusED,String stringStatusED,String statusVehicle){
        boolean createSuccessful = false;
        SQLiteDatabase database = null;

        try{
            database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("tplVehicleStatusED",statusED);
            values.put("tplStatusString",stringStatusED);
            values.put("tplVehicleStatus",statusVehicle);
            // insert reports failure as -1 rather than throwing, and new automatic ids start at 1,
            // so the > 0 test separates success from failure.
            if (database.insert("tbVehicleED", null, values) > 0) {
                createSuccessful = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return createSuccessful;
    }

    /**
     * Adds one tbEvents row. Eid is the primary key, so a repeated event id makes the insert fail;
     * that failure returns -1 without an exception, and this method gives the caller no result
     * either way.
     */
    public void  addEventData(String eventID,String eventName,String eventStatus){
        SQLiteDatabase database = null;
        try{
            database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Eid",eventID);
            values.put("Ename",eventName);
            values.put("Estatus",eventStatus);
            // rowID is not read; success or failure of the insert is not reported.
            long rowID = database.insert("tbEvents",null,values);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Counts tbEvents rows through the cursor size; 0 for an empty table. No try block, so an
     * error opening the database reaches the caller.
     */
    public int getCountEventsEdit(){
        SQLiteDatabase database = null;
        database = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM tbEvents";
        Cursor cursor = database.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount;
    }

    /**
     * Inserts one row into eventGroup. tplGroupId is its primary key, so a second call with the
     * same id fails quietly, and the method returns nothing either way.
     */
    public void addEditGroup(String groupId,String groupName,String groupStatus){
        SQLiteDatabase database = null;
        try{
            database = this.getWritableDatabase();
            ContentValues insertData = new ContentValues();
            insertData.put("tplGroupId",groupId);
            insertData.put("tplGroupName",groupName);
            insertData.put("tplGroupStatus",groupStatus);
            long rowId = database.insert("eventGroup",null,insertData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as addEditGroup but for fuelGroup, with the same text key and the same silent failure
     * on a repeated id.
     */
    public void addEditFuelGroup(String groupId,String groupName,String groupStatus){
        SQLiteDatabase database = null;
        try{
            database = this.getWritableDatabase();
            ContentValues insertData = new ContentValues();
            insertData.put("tplGroupId",groupId);
            insertData.put("tplGroupName",groupName);
            insertData.put("tplGroupStatus",groupStatus);
            long rowId = database.insert("fuelGroup",null,insertData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads every tbEvents row into ModelEventNotification objects. The list is created first, so
     * an empty table or an error gives an empty or partial list, never null.
     */
    public List<ModelEventNotification> getAllEvents(){
        List<ModelEventNotification> eventList = new ArrayList<>();
        SQLiteDatabase database = null;
        try{
            database = this.getReadableDatabase();
            String query = " SELECT Eid , Ename , Estatus FROM tbEvents";
            Cursor cursor = database.rawQuery(query,null);
            if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                do {
                    ModelEventNotification obj = new ModelEventNotification();
                    // getInt converts the stored text to an integer, then it is turned back into a
                    // string: an Eid of "12" comes back as "12", "007" as "7", and text with no
                    // leading digits as "0".
                    obj.setEventId("" + cursor.getInt(0));
                    obj.setEventName(cursor.getString(1));
                    obj.setEventStatus(cursor.getString(2));
                    eventList.add(obj);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(database != null)
                database.close();
        }
        return eventList;
    }

    /**
     * Reads eventGroup rows into ModelGroupEventEdit objects for editing event groups; empty table
     * gives an empty list.
     */
    public List<ModelGroupEventEdit> getAllEditedGroup(){
        List<ModelGroupEventEdit> groupList = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();
            String query = " SELECT tplGroupId , tplGroupName , tplGroupStatus FROM eventGroup";
            Cursor cursor = database.rawQuery(query,null);
            if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                do {
                    ModelGroupEventEdit obj = new ModelGroupEventEdit();
                    // Same integer round-trip as getAllEvents: the group id text is read as a
                    // number, so "05" returns as "5" and a non-numeric id as "0".
                    obj.setgId("" + cursor.getInt(0));
                    obj.setgName(cursor.getString(1));
                    obj.setgStatus(cursor.getString(2));
                    groupList.add(obj);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(database != null)
                database.close();
        }
        return groupList;
    }

	/**
	 * Reads fuelGroup rows into ModelGroupEventEdit objects, in the same way as getAllEditedGroup.
	 */
	public List<ModelGroupEventEdit> getAllEditedFuelGroup(){
		List<ModelGroupEventEdit> modelGeoFenceSetting = new ArrayList<ModelGroupEventEdit>();
		String selectQuery = " SELECT tplGroupId , tplGroupName , tplGroupStatus FROM fuelGroup";
		SQLiteDatabase database = null; 
		try {
			database = this.getReadableDatabase();
			Cursor cursor = database.rawQuery(selectQuery, null);
			
			// getCount and moveToFirst are checked separately here, with the same effect as the
			// combined test in the other readers.
			if(cursor != null && cursor.getCount() > 0){
				if(cursor.moveToFirst()){
					do {
						ModelGroupEventEdit ModelSettings = new ModelGroupEventEdit();
						// String.valueOf(getInt) gives the same numeric round-trip as the "" +
						// getInt form above.
						ModelSettings.setgId(String.valueOf(cursor.getInt(0)));
						ModelSettings.setgName(cursor.getString(1));
						ModelSettings.setgStatus(cursor.getString(2));
						modelGeoFenceSetting.add(ModelSettings);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(database != null) { database.close(); }
		}
		return modelGeoFenceSetting;
	}
	

	/**
	 * Converts the maps built by getVehicleStatusED into ModelSetting objects without touching the
	 * database. Key mapping: tplVehicleStatus becomes the status id, tplVehicleStatusED the
	 * vehicle status and tplStatusString the status string. A missing key yields null for that
	 * field; a null list throws, since nothing is caught here.
	 */
	public List<ModelSetting> getVehicleStatusForAdapter(final ArrayList<HashMap<String, String>> arrayList){
		List<ModelSetting> modelSettingsList = new ArrayList<ModelSetting>();
		ModelSetting modelSettings = null;
		for ( int i = 0 ; i < arrayList.size() ; i++ ){
			HashMap<String, String> mMap = arrayList.get(i);
			modelSettings = new ModelSetting();
			modelSettings.setStatusId(mMap.get("tplVehicleStatus"));
			modelSettings.setVehicleStatus(mMap.get("tplVehicleStatusED"));
			modelSettings.setStatusString(mMap.get("tplStatusString"));
			modelSettingsList.add(modelSettings);
		}
		return modelSettingsList;
	}

	/**
	 * Reads tbVehicleED into maps keyed by column name, one map per row;
	 * getVehicleStatusForAdapter consumes this shape.
	 */
	public ArrayList<HashMap<String, String>> getVehicleStatusED() {
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		String selectQuery = " SELECT tplVehicleStatusED , tplStatusString , tplVehicleStatus FROM tbVehicleED";
		SQLiteDatabase database = null; 
		try {
			database = this.getReadableDatabase();
			Cursor cursor = database.rawQuery(selectQuery, null);
			
			// An empty table skips the loop, so the returned list is empty rather than null.
			if(cursor != null && cursor.getCount() > 0){
				if(cursor.moveToFirst()){
					do {
						HashMap<String, String> mMapStatus = new HashMap<String, String>();
						mMapStatus.put("tplVehicleStatusED",cursor.getString(0));
						mMapStatus.put("tplStatusString",cursor.getString(1));
						mMapStatus.put("tplVehicleStatus",cursor.getString(2));
						arrayList.add(mMapStatus);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(database != null) { database.close(); }
		}
		return arrayList;
	}

	/**
	 * Empties tbVehicleED; a failed delete is ignored and the caller is not told.
	 */
	public void resetVehicleStatusED() {
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			// Deleting every row does not rewind ids below rows that still exist, but with the
			// table empty the next insert gets vehicleId 1 again.
			database.delete("tbVehicleED", null, null);
		}catch (Exception e) {
			return;
		}finally{
			database.close();
		}
	}
	
	/**
	 * Empties tbEvents, after which getCountEventsEdit returns 0 and addEventData can insert the
	 * same Eid values again.
	 */
	public void resetNotificationEventTable(){
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			database.delete("tbEvents", null, null);
		}catch (Exception e) {
			return;
		}finally{
			database.close();
		}
	}

	/**
	 * Runs the same where-less delete on tbEvents as resetNotificationEventTable; resetAllTables
	 * calls both.
	 */
	public void resetEventGroup() {
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			database.delete("tbEvents", null, null);
		}catch (Exception e) {
			return;
		}finally{
			database.close();
		}
	}
	
	
	/**
	 * Sets Estatus for the event whose Eid equals tplEventId and sends a global "EVENT_REPRESH"
	 * broadcast through mContext when a row changed. Eid is the primary key, so at most one row
	 * matches; an unknown id returns false and sends nothing.
	 */
	public boolean updateEventId(String tplEventId,String tplEventACStatus){
		boolean isUpdated = false;
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("Estatus", tplEventACStatus);
			// update returns the number of rows changed; the id is bound as an argument, so its
			// text is never parsed as SQL.
			int rows = database.update("tbEvents", values , "Eid=?", new String[]{tplEventId});
			boolean updated = rows > 0;
			if(updated)
				mContext.sendBroadcast(new Intent("EVENT_REPRESH"));
			// only reported as updated once the broadcast went out
			isUpdated = updated;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// isOpen is checked so a connection already closed elsewhere is not closed twice.
			if(database.isOpen())
				database.close();
		}
		return isUpdated;
	}


	/**
	 * Sets tplGroupStatus in eventGroup for one group id and broadcasts "GROUP_UPDATE" on success.
	 * tplGroupId is the primary key, so at most one row changes.
	 */
	public boolean updateEventGroup(String tplGrouId, String tplGroupACStatus) {
		boolean isUpdated = false;
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("tplGroupStatus", tplGroupACStatus);
			int rows = database.update("eventGroup", values , "tplGroupId=?", new String[]{tplGrouId});
			boolean updated = rows > 0;
			// Context.sendBroadcast goes out system-wide, unlike the LocalBroadcastManager
			// broadcast in addGroupStatus, so receivers must be registered through the Context.
			if(updated)
				mContext.sendBroadcast(new Intent("GROUP_UPDATE"));
			isUpdated = updated;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database.isOpen())
				database.close();
		}
		return isUpdated;
	}

	/**
	 * Fuel-group counterpart of updateEventGroup. It broadcasts the same "GROUP_UPDATE" action, so
	 * a receiver cannot tell from the action which of the two tables changed.
	 */
	public boolean updateFuelGroup(String tplGrouId, String tplGroupACStatus) {
		boolean isUpdated = false;
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("tplGroupStatus", tplGroupACStatus);
			int rows = database.update("fuelGroup", values , "tplGroupId=?", new String[]{tplGrouId});
			boolean updated = rows > 0;
			if(updated)
				mContext.sendBroadcast(new Intent("GROUP_UPDATE"));
			isUpdated = updated;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database.isOpen())
				database.close();
		}
		return isUpdated;
	}

	/**
	 * Sets tplVehicleStatusED on the tbVehicleED row whose automatic vehicleId equals the first
	 * argument, despite its name. Example: after resetVehicleStatusED and three addVehicleStatusED
	 * calls the rows have ids 1, 2 and 3, so passing "2" updates the second row inserted.
	 */
	public boolean updateVehicleStatusED(String tplVehicleStatus,String tplVehicleStatusED){
		boolean isUpdated = false;
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("tplVehicleStatusED", tplVehicleStatusED);
			// The id is bound as text; SQLite compares it with the integer column by numeric
			// value, so "2" matches row 2.
			int rows = database.update("tbVehicleED", values , "vehicleId=?", new String[]{tplVehicleStatus});
			// No broadcast is sent here; the result only tells whether a row matched.
			isUpdated = rows > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database.isOpen())
				database.close();
		}
		return isUpdated;
	}

	
	/**
	 * Row count of tbVehicleED through the cursor size; 0 when empty. No try block, so open or
	 * query errors reach the caller.
	 */
	public int getCountVehicleStatusED() {
		String countQuery = "SELECT  * FROM tbVehicleED";
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Row count of eventGroup; same method and the same lack of a try block as
	 * getCountVehicleStatusED.
	 */
	public int getCountEventEditGroupCount() {
		String countQuery = "SELECT  * FROM eventGroup";
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Row count of fuelGroup, counted in the same way.
	 */
	public int getCountFuelEditGroupCount() {
		String countQuery = "SELECT  * FROM fuelGroup";
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Inserts one tbLogin row. Earlier rows are kept, so without resetLoginTable first the table
	 * grows and getLoginDetails returns the last row.
	 */
	public boolean addLoginData(String username, 
			String token, 
			String latitude, 
			String longitude,
			String sortKey, 
			String timeZone, 
			String mapZoom) {
		boolean isAdded = false;
		try{
			SQLiteDatabase database = this.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("username", username);
			values.put("token", token);
			values.put("latitude", latitude);
			values.put("longitude", longitude);
			values.put("sortKey", sortKey);
			values.put("timeZone", timeZone);
			values.put("zoomLevel", mapZoom);
			
			// True only when insert returns a row id; insert reports failure as -1.
			isAdded = database.insert("tbLogin", null, values) > 0; 
		}catch (Exception e) {
			e.printStackTrace();
		}
		return isAdded;
	}

	/**
	 * Inserts one bar-chart row for the group average chart, tagged with its group name so
	 * getAverageGroupPerfommanceGraph can pick one group's rows later.
	 */
	public boolean addGraphArrayAvgGroupPerformance(String tplDate, 
			String tplActiveCount, 
			String tplStopCount,
			String tplOfflineCount, 
			String tplGroupName) {
		boolean isAdded = false;
		try{
			SQLiteDatabase database = this.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("tplDate", tplDate);
			values.put("tplActiveCount", tplActiveCount);
			values.put("tplStopCount", tplStopCount);
			values.put("tplOfflineCount", tplOfflineCount);
			values.put("tplGroupName", tplGroupName);
			
			// The table name is spelled "Perfromance", matching onCreate; a different spelling
			// would make every insert fail.
			isAdded = database.insert("tbBarChartAverageGroupPerfromance", null, values) > 0; 
		}catch (Exception e) {
			e.printStackTrace();
		}
		return isAdded;
	}
	
	/**
	 * Inserts one row into the overall bar chart table; listGraph reads the rows back in the same
	 * four fields.
	 */
	public boolean addGraphArray(String tplDate, 
			String tplActiveCount, 
			String tplStopCount,
			String tplOfflineCount) {
		boolean isAdded = false;
		try{
			SQLiteDatabase database = this.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("tplDate", tplDate);
			values.put("tplActiveCount", tplActiveCount);
			values.put("tplStopCount", tplStopCount);
			values.put("tplOfflineCount", tplOfflineCount);
			
			isAdded = database.insert("tbBarChart", null, values) > 0; 
		}catch (Exception e) {
			e.printStackTrace();
		}
		return isAdded;
	}
	
	/**
	 * Looks up one vehicle in an in-memory list of maps and copies eleven display fields. The loop
	 * does not stop at the first hit, so if several maps share the id the last one's values win;
	 * no match returns an empty map, and a null list returns an empty map too.
	 */
	public HashMap<String, String> getVehicleLatLngDataFromJson(final String vehicleId,final List<HashMap<String, String>> vehicleList) {
		HashMap<String,String> mMap = new HashMap<String, String>();
		if (vehicleList != null) {
			try{
				for (int i = 0; i < vehicleList.size(); i++) {
					HashMap<String, String> HashReturn = vehicleList.get(i);
					// A map without tplVehicleId yields null here, and the equals call below
					// throws; the catch prints it and returns whatever was copied before.
					String tplVehicleId = HashReturn.get("tplVehicleId");
					if(tplVehicleId.equals(vehicleId)){
						mMap.put("tpUpdateTime", HashReturn.get("tpUpdateTime"));
						mMap.put("tplLocationStering", HashReturn.get("tplLocationStering"));
						// Copies whatever the source map holds under "tplStatus"; the vehicle
						// table has no column of that name.
						mMap.put("tplStatus", HashReturn.get("tplStatus"));
						mMap.put("tplStatusColor", HashReturn.get("tplStatusColor"));
						mMap.put("tplStatusString", HashReturn.get("tplStatusString"));
						mMap.put("tplVehicleNumber", HashReturn.get("tplVehicleNumber"));
						mMap.put("tplVehicleLatitude", HashReturn.get("tplVehicleLatitude"));
						mMap.put("tplVehicleLongitude", HashReturn.get("tplVehicleLongitude"));
						mMap.put("tplLocationDirection", HashReturn.get("tplLocationDirection"));
						mMap.put("tplDriverName", HashReturn.get("tplDriverName"));
						mMap.put("tlpDriverMobNo",HashReturn.get("tlpDriverMobNo"));
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mMap;
	}
	
	/**
	 * Inserts one tbOverallPerformance row. Arguments come in a different order from the columns,
	 * so each put below pairs column and argument by name; getOverAllPerformance reads the same
	 * columns back.
	 */
	public boolean addOverAllPerformance(String tplTotalVehicleNo,
			String tplactiveVehicleNo, 
			String tplTotalDistanceTravelled,
			String tplavgDistPerVehicle, 
			String tplavgDistPerVehicleDay, 
			String tplFuelConsumption, 
			String tplFuelPerVehicle, 
			String tplFuelPerVehicleDay, 
			String tplWorkingTime,
			String tplWorkingTimePerVehicle, 
			String tplWorkingTimePerVehicleDay,
			String tplfrmDate, 
			String tpltoDate, 
			String tplGroupName,
			String tplStopVehicleCount,
			String tplOfflineVehicleCount,
			String tplTotalViolationCount,
			String tplAvgViolationCount,
			String tpldDate,
			String hashTimeStamp) {
		boolean isAdded = false;
		SQLiteDatabase database = null;
		try{
			database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Every value is stored as given, text or null; no number is parsed or checked.
			values.put("tplactiveVehicleNo", tplactiveVehicleNo);
			values.put("tplavgDistPerVehicle", tplavgDistPerVehicle);
			values.put("tplavgDistPerVehicleDay", tplavgDistPerVehicleDay);
			values.put("tplFuelConsumption", tplFuelConsumption);
			values.put("tplFuelConsumptionPerVehicle", tplFuelPerVehicle);
			values.put("tplFuelConsumptionPerVehiclePerDay", tplFuelPerVehicleDay);
			values.put("tplTotalDistanceTravelled", tplTotalDistanceTravelled);
			values.put("tplTotalVehicleNo", tplTotalVehicleNo);
			values.put("tplWorkingTime", tplWorkingTime);
			values.put("tplWorkingTimePerVehicle", tplWorkingTimePerVehicle);
			values.put("tplWorkingTimePerVehicleDay", tplWorkingTimePerVehicleDay);
			values.put("tplfrmDate", tplfrmDate);
			values.put("tpltoDate", tpltoDate);
			values.put("tplGroupName", tplGroupName);
			values.put("tplStopVehicleCount",tplStopVehicleCount);
			values.put("tplOfflineVehicleCount",tplOfflineVehicleCount);
			values.put("tplTotalViolationCount",tplTotalViolationCount);
			values.put("tplAvgViolationCount",tplAvgViolationCount);
			// tpldDate and hashmapTimeStamp are the last two columns read by getOverAllPerformance
			// (indexes 18 and 19), which feed setDate and setTimestamp.
			values.put("tpldDate",tpldDate);
			values.put("hashmapTimeStamp",hashTimeStamp);
			
			// True only when SQLite returns a row id; a failed insert returns -1 and leaves
			// isAdded false.
			isAdded = database.insert("tbOverallPerformance", null, values) > 0; 
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null) { database.close(); }
		}
		return isAdded;
	}

	/**
	 * Inserts one tbAverage row. Compared with addOverAllPerformance, the trailing dates go to
	 * fdate and tdate instead of tpldDate; getAverage reads them back into setfDate and settDate.
	 */
	public boolean addAverage(String tplTotalVehicleNo,
			String tplactiveVehicleNo, 
			String tplTotalDistanceTravelled,
			String tplavgDistPerVehicle, 
			String tplavgDistPerVehicleDay, 
			String tplFuelConsumption, 
			String tplFuelPerVehicle, 
			String tplFuelPerVehicleDay, 
			String tplWorkingTime,
			String tplWorkingTimePerVehicle, 
			String tplWorkingTimePerVehicleDay,
			String tplfrmDate, 
			String tpltoDate, 
			String tplGroupName,
			String tplStopVehicleCount,
			String tplOfflineVehicleCount,
			String tplTotalViolationCount,
			String tplAvgViolationCount, 
			String fdate, 
			String tdate, 
			String hashMapTimeStamp) {
		boolean isAdded = false;
		SQLiteDatabase database = null;
		try{
			database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("tplactiveVehicleNo", tplactiveVehicleNo);
			values.put("tplavgDistPerVehicle", tplavgDistPerVehicle);
			values.put("tplavgDistPerVehicleDay", tplavgDistPerVehicleDay);
			values.put("tplFuelConsumption", tplFuelConsumption);
			values.put("tplFuelConsumptionPerVehicle", tplFuelPerVehicle);
			values.put("tplFuelConsumptionPerVehiclePerDay", tplFuelPerVehicleDay);
			values.put("tplTotalDistanceTravelled", tplTotalDistanceTravelled);
			values.put("tplTotalVehicleNo", tplTotalVehicleNo);
			values.put("tplWorkingTime", tplWorkingTime);
			values.put("tplWorkingTimePerVehicle", tplWorkingTimePerVehicle);
			values.put("tplWorkingTimePerVehicleDay", tplWorkingTimePerVehicleDay);
			values.put("tplfrmDate", tplfrmDate);
			values.put("tpltoDate", tpltoDate);
			values.put("tplGroupName", tplGroupName);
			values.put("tplStopVehicleCount",tplStopVehicleCount);
			values.put("tplOfflineVehicleCount",tplOfflineVehicleCount);
			values.put("tplTotalViolationCount",tplTotalViolationCount);
			values.put("tplAvgViolationCount", tplAvgViolationCount);
			// fdate and tdate are stored next to tplfrmDate and tpltoDate, not in place of them.
			values.put("fdate", fdate);
			values.put("tdate", tdate);
			values.put("hashmapTimeStamp", hashMapTimeStamp);
			
			// The finally block closes the connection whether the insert worked or not.
			isAdded = database.insert("tbAverage", null, values) > 0; 
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null) { database.close(); }
		}
		return isAdded;
	}

    /**
     * Inserts one tbAverageGroupPerformance row with the same columns as addAverage;
     * getAverageGroupPerformance reads them back in the same order.
     */
    public boolean addAverageGroupPerformance(String totalVehicleNo, String activeVehicleNo, String totalDistanceTravelled, String avgDistPerVehicle, String avgDistPerVehicleDay, String fuelConsumption, String fuelConsumptionPerVehicle, String fuelConsumptionPerVehiclePerDay, String workingTime, String workingTimePerVehicle, String workingTimePerVehicleDay, String fromDate, String toDate, String groupName, String stopVehicleCount, String offlineVehicleCount, String totalViolationCount, String avgViolationCount, String fDate, String tDate, String hashmapTimeStamp) {
        boolean inserted = false;
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("tplactiveVehicleNo", activeVehicleNo);
            contentValues.put("tplavgDistPerVehicle", avgDistPerVehicle);
            contentValues.put("tplavgDistPerVehicleDay", avgDistPerVehicleDay);
            contentValues.put("tplFuelConsumption", fuelConsumption);
            contentValues.put("tplFuelConsumptionPerVehicle", fuelConsumptionPerVehicle);
            contentValues.put("tplFuelConsumptionPerVehiclePerDay", fuelConsumptionPerVehiclePerDay);
            contentValues.put("tplTotalDistanceTravelled", totalDistanceTravelled);
            contentValues.put("tplTotalVehicleNo", totalVehicleNo);
            contentValues.put("tplWorkingTime", workingTime);
            contentValues.put("tplWorkingTimePerVehicle", workingTimePerVehicle);
            contentValues.put("tplWorkingTimePerVehicleDay", workingTimePerVehicleDay);
            contentValues.put("tplfrmDate", fromDate);
            contentValues.put("tpltoDate", toDate);
            contentValues.put("tplGroupName", groupName);
            contentValues.put("tplStopVehicleCount", stopVehicleCount);
            contentValues.put("tplOfflineVehicleCount", offlineVehicleCount);
            contentValues.put("tplTotalViolationCount", totalViolationCount);
            contentValues.put("tplAvgViolationCount", avgViolationCount);
            contentValues.put("fdate", fDate);
            contentValues.put("tdate", tDate);
            contentValues.put("hashmapTimeStamp", hashmapTimeStamp);
            // insert returns -1 on failure, so only a real row id sets inserted.
            if (writableDatabase.insert("tbAverageGroupPerformance", null, contentValues) > 0) {
                inserted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // null when getWritableDatabase itself threw, so the close is skipped.
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
        return inserted;
    }

    /**
     * Inserts one tbGroupPerformance row; getGroupPerformance and getCountGroupPerformance read
     * this table.
     */
    public boolean addGroupPerformance(String totalVehicleNo, String activeVehicleNo, String totalDistanceTravelled, String avgDistPerVehicle, String avgDistPerVehicleDay, String fuelConsumption, String fuelConsumptionPerVehicle, String fuelConsumptionPerVehiclePerDay, String workingTime, String workingTimePerVehicle, String workingTimePerVehicleDay, String fromDate, String toDate, String groupName) {
        boolean inserted = false;
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("tplactiveVehicleNo", activeVehicleNo);
            contentValues.put("tplavgDistPerVehicle", avgDistPerVehicle);
            contentValues.put("tplavgDistPerVehicleDay", avgDistPerVehicleDay);
            contentValues.put("tplFuelConsumption", fuelConsumption);
            contentValues.put("tplFuelConsumptionPerVehicle", fuelConsumptionPerVehicle);
            contentValues.put("tplFuelConsumptionPerVehiclePerDay", fuelConsumptionPerVehiclePerDay);
            contentValues.put("tplGroupName", groupName);
            contentValues.put("tplTotalDistanceTravelled", totalDistanceTravelled);
            contentValues.put("tplTotalVehicleNo", totalVehicleNo);
            // Both tplTotalVehicleNo and tplvehicleNo receive totalVehicleNo.
            contentValues.put("tplvehicleNo", totalVehicleNo);
            contentValues.put("tplWorkingTime", workingTime);
            contentValues.put("tplWorkingTimePerVehicle", workingTimePerVehicle);
            contentValues.put("tplWorkingTimePerVehicleDay", workingTimePerVehicleDay);
            contentValues.put("tplfrmDate", fromDate);
            contentValues.put("tpltoDate", toDate);
            if (writableDatabase.insert("tbGroupPerformance", null, contentValues) > 0) {
                inserted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
        return inserted;
    }

    /**
     * Inserts one tbDailyGroupPerformance row, including per-status vehicle counts, violation
     * counts and a tpldDate day value that getDailyGroupPerformance reads back.
     */
    public boolean addDailyGroupPerformance(String totalVehicleNo, String activeVehicleNo, String totalDistanceTravelled, String avgDistPerVehicle, String avgDistPerVehicleDay, String fuelConsumption, String fuelConsumptionPerVehicle, String fuelConsumptionPerVehiclePerDay, String workingTime, String workingTimePerVehicle, String workingTimePerVehicleDay, String fromDate, String toDate, String groupName, String activeVehicleCount, String stopVehicleCount, String offlineVehicleCount, String totalViolationCount, String avgViolationCount, String dDate) {
        boolean inserted = false;
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("tplactiveVehicleNo", activeVehicleNo);
            contentValues.put("tplavgDistPerVehicle", avgDistPerVehicle);
            contentValues.put("tplavgDistPerVehicleDay", avgDistPerVehicleDay);
            contentValues.put("tplFuelConsumption", fuelConsumption);
            contentValues.put("tplFuelConsumptionPerVehicle", fuelConsumptionPerVehicle);
            contentValues.put("tplFuelConsumptionPerVehiclePerDay", fuelConsumptionPerVehiclePerDay);
            contentValues.put("tplGroupName", groupName);
            contentValues.put("tplTotalDistanceTravelled", totalDistanceTravelled);
            contentValues.put("tplTotalVehicleNo", totalVehicleNo);
            // As in addGroupPerformance, tplvehicleNo repeats the total vehicle number.
            contentValues.put("tplvehicleNo", totalVehicleNo);
            contentValues.put("tplWorkingTime", workingTime);
            contentValues.put("tplWorkingTimePerVehicle", workingTimePerVehicle);
            contentValues.put("tplWorkingTimePerVehicleDay", workingTimePerVehicleDay);
            contentValues.put("tplfrmDate", fromDate);
            contentValues.put("tpltoDate", toDate);
            // The active vehicle count column is filled from the active vehicle count argument.
            contentValues.put("tplActiveVehicleCount", activeVehicleCount);
            contentValues.put("tplStopVehicleCount", stopVehicleCount);
            contentValues.put("tplOfflineVehicleCount", offlineVehicleCount);
            contentValues.put("tplTotalViolationCount", totalViolationCount);
            contentValues.put("tplAvgViolationCount", avgViolationCount);
            contentValues.put("tpldDate", dDate);
            // A failed insert returns -1 and leaves inserted false.
            if (writableDatabase.insert("tbDailyGroupPerformance", null, contentValues) > 0) {
                inserted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
        return inserted;
    }

    /**
     * Reads position, heading, number, status colour and driver phone for every tbVehicle row into
     * maps keyed by column name. No group filter is applied, and an empty table gives an empty
     * list.
     */
    public ArrayList<HashMap<String, String>> getLatitudeLongitudeDirectionFromDb() {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDatabase();
            Cursor rawQuery = readableDatabase.rawQuery(" SELECT tplVehicleLatitude , tplVehicleLongitude , tplLocationDirection , tplVehicleNumber , tplStatusColor , tlpDriverMobNo FROM tbVehicle", null);
            // The combined test reads rows only when there is at least one and the cursor moved to
            // it.
            if (rawQuery != null && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                do {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("tplVehicleLatitude", rawQuery.getString(0));
                    hashMap.put("tplVehicleLongitude", rawQuery.getString(1));
                    hashMap.put("tplLocationDirection", rawQuery.getString(2));
                    hashMap.put("tplVehicleNumber", rawQuery.getString(3));
                    hashMap.put("tplStatusColor", rawQuery.getString(4));
                    hashMap.put("tlpDriverMobNo", rawQuery.getString(5));
                    arrayList.add(hashMap);
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
        return arrayList;
    }

    /**
     * Same kind of read as the no-argument version, but only for groups whose flag in the parallel
     * list is "1", and with vehicle status and driver name added. Example: groupIds ["5","9"] with
     * flags ["1","0"] queries group 5 only; results are appended group by group in list order.
     */
    public ArrayList<HashMap<String, String>> getLatitudeLongitudeDirectionFromDb(ArrayList<String> groupIds, ArrayList<String> groupSelectedFlags) {
        ArrayList<HashMap<String, String>> vehicles = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        try {
            // Only groups flagged with "1" are queried
            for (int i = 0; i < groupIds.size(); i++) {
                // Flags are matched to ids by position, so a flag list shorter than the id list
                // ends the loop with an exception that the catch prints, and the vehicles found so
                // far are returned.
                if (groupSelectedFlags.get(i).equals("1")) {
                    String str = " SELECT tplVehicleLatitude , tplVehicleLongitude , tplLocationDirection , tplVehicleNumber , tplStatusColor , tplVehicleStatus , tlpDriverMobNo , tplDriverName FROM tbVehicle WHERE tplGroupID = ?";
                    // Called once per selected group; the helper hands back its open connection,
                    // and the single finally block closes it.
                    readableDatabase = getReadableDatabase();
                    // Each group id is bound as an argument, so its text never becomes part of the
                    // SQL.
                    Cursor rawQuery = readableDatabase.rawQuery(str, new String[]{String.valueOf(groupIds.get(i))});
                    if (rawQuery != null && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                        do {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("tplVehicleLatitude", rawQuery.getString(0));
                            hashMap.put("tplVehicleLongitude", rawQuery.getString(1));
                            hashMap.put("tplLocationDirection", rawQuery.getString(2));
                            hashMap.put("tplVehicleNumber", rawQuery.getString(3));
                            hashMap.put("tplStatusColor", rawQuery.getString(4));
                            hashMap.put("tplVehicleStatus", rawQuery.getString(5));
                            hashMap.put("tlpDriverMobNo", rawQuery.getString(6));
                            hashMap.put("tplDriverName", rawQuery.getString(7));
                            vehicles.add(hashMap);
                        } while (rawQuery.moveToNext());
                    }
                    rawQuery.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
        return vehicles;
    }

    /**
     * Like the flagged overload above but with more columns, including status string, location
     * string, GPS status and vehicle id, for views that show status details. Only groups flagged
     * "1" are queried.
     */
    public ArrayList<HashMap<String, String>> getLatitudeLongitudeDirectionFromDbWithStatus(ArrayList<String> groupIds, ArrayList<String> groupSelectedFlags) {
        ArrayList<HashMap<String, String>> vehicles = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        try {
            // Only groups flagged with "1" are queried
            for (int i = 0; i < groupIds.size(); i++) {
                if (groupSelectedFlags.get(i).equals("1")) {
                    // tplStatusColor appears twice in this SELECT, at indexes 4 and 9.
                    String str = " SELECT tplVehicleLatitude , tplVehicleLongitude , tplLocationDirection , tplVehicleNumber , tplStatusColor , tplStatusString , tlpDriverMobNo , tplVehicleStatus , tplLocationStering , tplStatusColor , tplGpsStatus , tplDriverName , tplVehicleId FROM tbVehicle WHERE tplGroupID = ?";
                    readableDatabase = getReadableDatabase();
                    Cursor cursor = readableDatabase.rawQuery(str, new String[]{String.valueOf(groupIds.get(i))});
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("tplVehicleLatitude", cursor.getString(0));
                            hashMap.put("tplVehicleLongitude", cursor.getString(1));
                            hashMap.put("tplLocationDirection", cursor.getString(2));
                            hashMap.put("tplVehicleNumber", cursor.getString(3));
                            hashMap.put("tplStatusColor", cursor.getString(4));
                            hashMap.put("tplStatusString", cursor.getString(5));
                            hashMap.put("tlpDriverMobNo", cursor.getString(6));
                            hashMap.put("tplVehicleStatus", cursor.getString(7));
                            hashMap.put("tplLocationStering", cursor.getString(8));
                            // Writes the same key as index 4 with the same column's value, so the
                            // map keeps a single status colour.
                            hashMap.put("tplStatusColor", cursor.getString(9));
                            hashMap.put("tplGpsStatus", cursor.getString(10));
                            hashMap.put("tplDriverName", cursor.getString(11));
                            hashMap.put("tplVehicleId", cursor.getString(12));
                            vehicles.add(hashMap);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
        return vehicles;
    }

    /**
     * Filters an in-memory vehicle list by group instead of querying the table. Groups and flags
     * are matched by position, vehicles by tplGroupID; output follows group order, then vehicle
     * order. Example: groups [A,B] with flags ["0","1"] keep only B's vehicles. Nothing is caught,
     * so a vehicle with no tplGroupID throws to the caller.
     */
    public ArrayList<HashMap<String, String>> getLatitudeLongitudeDirectionColor(ArrayList<HashMap<String, String>> vehicles, ArrayList<String> groupIds, ArrayList<String> groupSelectedFlags, ArrayList<HashMap<String, String>> groups) {
        ArrayList<HashMap<String, String>> selectedVehicles = new ArrayList<>();
        // Keeps the vehicles whose group is flagged with "1"
        for (int i = 0; i < groups.size(); i++) {
            HashMap<String, String> group = groups.get(i);
            for (int j = 0; j < vehicles.size(); j++) {
                HashMap<String, String> vehicle = vehicles.get(j);
                // Flag is tested after the id comparison, so the flag list must be at least as
                // long as the group list for every group that has a vehicle.
                if (vehicle.get("tplGroupID").equals(group.get("tplGroupID")) && groupSelectedFlags.get(i).equals("1")) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("tplVehicleLatitude", vehicle.get("tplVehicleLatitude"));
                    hashMap.put("tplVehicleLongitude", vehicle.get("tplVehicleLongitude"));
                    hashMap.put("tplLocationDirection", vehicle.get("tplLocationDirection"));
                    hashMap.put("tplVehicleNumber", vehicle.get("tplVehicleNumber"));
                    hashMap.put("tplStatusColor", vehicle.get("tplStatusColor"));
                    hashMap.put("tplStatusString", vehicle.get("tplStatusString"));
                    hashMap.put("tplVehicleStatus", vehicle.get("tplVehicleStatus"));
                    hashMap.put("tlpDriverMobNo", vehicle.get("tlpDriverMobNo"));
                    // Repeats the tplVehicleStatus key from above with the same value, so each key
                    // still holds one value.
                    hashMap.put("tplVehicleStatus", vehicle.get("tplVehicleStatus"));
                    hashMap.put("tplLocationStering", vehicle.get("tplLocationStering"));
                    hashMap.put("tplStatusColor", vehicle.get("tplStatusColor"));
                    hashMap.put("tplGpsStatus", vehicle.get("tplGpsStatus"));
                    hashMap.put("tplDriverName", vehicle.get("tplDriverName"));
                    hashMap.put("tplVehicleId", vehicle.get("tplVehicleId"));
                    selectedVehicles.add(hashMap);
                }
            }
        }
        return selectedVehicles;
    }

    /**
     * Reads every tbOverallPerformance row into ModelOverAllPerformance objects; the getString
     * indexes follow the SELECT list, so adding or reordering columns means moving every index
     * after the change.
     */
    public List<ModelOverAllPerformance> getOverAllPerformance() {
        List<ModelOverAllPerformance> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDatabase();
            Cursor rawQuery = readableDatabase.rawQuery(" SELECT tplactiveVehicleNo , tplavgDistPerVehicle , tplavgDistPerVehicleDay , tplFuelConsumption , tplFuelConsumptionPerVehicle , tplFuelConsumptionPerVehiclePerDay , tplTotalDistanceTravelled , tplTotalVehicleNo , tplWorkingTime , tplWorkingTimePerVehicle , tplWorkingTimePerVehicleDay , tplfrmDate , tpltoDate , tplGroupName , tplStopVehicleCount , tplOfflineVehicleCount , tplTotalViolationCount , tplAvgViolationCount , tpldDate , hashmapTimeStamp FROM tbOverallPerformance", null);
            if (rawQuery != null && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                // Runs the same as a do-while loop: one model per row, leaving when moveToNext
                // finds no further row.
                while (true) {
                    ModelOverAllPerformance modelOverAllPerformance = new ModelOverAllPerformance();

                    modelOverAllPerformance.setActiveVehicleNo(rawQuery.getString(0));

                    modelOverAllPerformance.setAvgDistPerVehicle(rawQuery.getString(1));

                    modelOverAllPerformance.setAvgDistPerVehicleDay(rawQuery.getString(2));

                    modelOverAllPerformance.setFuelConsumption(rawQuery.getString(3));

                    modelOverAllPerformance.setTotalFuelConsumptionPerVehicle(rawQuery.getString(4));

                    modelOverAllPerformance.setTotalFuelConsumptionPerVehiclePerDay(rawQuery.getString(5));

                    modelOverAllPerformance.setTotalDistanceTravelled(rawQuery.getString(6));

                    modelOverAllPerformance.setTotalVehicle(rawQuery.getString(7));

                    modelOverAllPerformance.setWorkingTime(rawQuery.getString(8));

                    modelOverAllPerformance.setWorkingTimePerVehicle(rawQuery.getString(9));

                    modelOverAllPerformance.setWorkingTimePerVehiclePerDay(rawQuery.getString(10));

                    modelOverAllPerformance.setFromDate(rawQuery.getString(11));

                    modelOverAllPerformance.setToDate(rawQuery.getString(12));

                    modelOverAllPerformance.setGroupName(rawQuery.getString(13));
                    // Stop and offline counts go to setTotalStopVehicle and setTotalOfflineVehicle
                    // here; the daily readers use setStopVehicleNo and setOfflineVehicleNo
                    // instead.
                    modelOverAllPerformance.setTotalStopVehicle(rawQuery.getString(14));

                    modelOverAllPerformance.setTotalOfflineVehicle(rawQuery.getString(15));

                    modelOverAllPerformance.setTotalViolation(rawQuery.getString(16));
                    modelOverAllPerformance.setAvgViolation(rawQuery.getString(17));

                    modelOverAllPerformance.setDate(rawQuery.getString(18));

                    modelOverAllPerformance.setTimestamp(rawQuery.getString(19));
                    arrayList.add(modelOverAllPerformance);
                    if (!rawQuery.moveToNext()) {
                        break;
                    }
                }
            }
            // An exception inside the loop skips this close; the finally block still closes the
            // database.
            rawQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
        return arrayList;
    }

    /**
     * Reads every tbAverage row into ModelOverAllPerformance objects. The list is created inside
     * the try before the query, so a failure returns an empty or partial list.
     */
    public List<ModelOverAllPerformance> getAverage() {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<ModelOverAllPerformance> list = null;
        try {
            list = new ArrayList<>();
            db = this.getReadableDatabase();
            c = db.rawQuery(
                    " SELECT " +
                            "tplactiveVehicleNo , " +
                            "tplavgDistPerVehicle , " +
                            "tplavgDistPerVehicleDay , " +
                            "tplFuelConsumption , " +
                            "tplFuelConsumptionPerVehicle , " +
                            "tplFuelConsumptionPerVehiclePerDay , " +
                            "tplTotalDistanceTravelled , " +
                            "tplTotalVehicleNo , " +
                            "tplWorkingTime , " +
                            "tplWorkingTimePerVehicle , " +
                            "tplWorkingTimePerVehicleDay , " +
                            "tplfrmDate , " +
                            "tpltoDate , " +
                            "tplGroupName , " +
                            "tplStopVehicleCount , " +
                            "tplOfflineVehicleCount , " +
                            "tplTotalViolationCount , " +
                            "tplAvgViolationCount , " +
                            "fdate , " +
                            "tdate , " +
                            "hashmapTimeStamp" +
                            " FROM tbAverage", null);

            // Null and empty cursors fall through to an empty list.
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        ModelOverAllPerformance performance = new ModelOverAllPerformance();
                        performance.setActiveVehicleNo(c.getString(0));
                        performance.setAvgDistPerVehicle(c.getString(1));
                        performance.setAvgDistPerVehicleDay(c.getString(2));
                        performance.setFuelConsumption(c.getString(3));
                        performance.setTotalFuelConsumptionPerVehicle(c.getString(4));
                        performance.setTotalFuelConsumptionPerVehiclePerDay(c.getString(5));
                        performance.setTotalDistanceTravelled(c.getString(6));
                        performance.setTotalVehicle(c.getString(7));
                        performance.setWorkingTime(c.getString(8));
                        performance.setWorkingTimePerVehicle(c.getString(9));
                        performance.setWorkingTimePerVehiclePerDay(c.getString(10));
                        performance.setFromDate(c.getString(11));
                        performance.setToDate(c.getString(12));
                        performance.setGroupName(c.getString(13));
                        performance.setTotalStopVehicle(c.getString(14));
                        performance.setTotalOfflineVehicle(c.getString(15));
                        performance.setTotalViolation(c.getString(16));
                        performance.setAvgViolation(c.getString(17));
                        // Indexes 18 to 20 are fdate, tdate and hashmapTimeStamp in this SELECT;
                        // they go to setfDate, settDate and setTimestamp, not setDate.
                        performance.setfDate(c.getString(18));
                        performance.settDate(c.getString(19));
                        performance.setTimestamp(c.getString(20));
                        list.add(performance);
                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * Keeps the bar-chart maps whose tplGroupName equals groupName and copies their date and three
     * counts into new maps that leave out the group name. Example: rows for groups "North" and
     * "South" with groupName "South" return only the South rows, in list order. A map with no
     * group name throws inside the try, which returns the rows matched so far.
     */
    public List<HashMap<String, String>> getAverageGroupPerfommanceGraph(List<HashMap<String, String>> list, String groupName) {
        List<HashMap<String, String>> graphInfoList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> graphList = list.get(i);
                String date = graphList.get("tplDate");
                String activeCount = graphList.get("tplActiveCount");
                String stopCount = graphList.get("tplStopCount");
                String offlineCount = graphList.get("tplOfflineCount");
                String localGroupName = graphList.get("tplGroupName");
                if(localGroupName.equals(groupName)) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("tplDate", date);
                    hashMap.put("tplActiveCount", activeCount);
                    hashMap.put("tplStopCount", stopCount);
                    hashMap.put("tplOfflineCount", offlineCount);
                    graphInfoList.add(hashMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return graphInfoList;
    }

    /**
     * Converts performance maps, such as those read from tbAverageGroupPerformance, into model
     * objects without a database call. Only the eighteen keys below are copied; dates, fdate,
     * tdate and the timestamp stay unset, and a missing key sets null.
     */
    public List<ModelOverAllPerformance> getAverageGroupPerformanceFromJson(List<HashMap<String, String>> overALlPerformanceList) {
        List<ModelOverAllPerformance> list = new ArrayList<>();
        // Nothing is caught, so a null list or a null map element throws to the caller.
        for(int i=0;i<overALlPerformanceList.size();i++) {
            HashMap<String, String> hashMap = overALlPerformanceList.get(i);
            ModelOverAllPerformance performance = new ModelOverAllPerformance();
            performance.setActiveVehicleNo(hashMap.get("tplactiveVehicleNo"));
            performance.setAvgDistPerVehicle(hashMap.get("tplavgDistPerVehicle"));
            performance.setAvgDistPerVehicleDay(hashMap.get("tplavgDistPerVehicleDay"));
            performance.setFuelConsumption(hashMap.get("tplFuelConsumption"));
            performance.setTotalFuelConsumptionPerVehicle(hashMap.get("tplFuelConsumptionPerVehicle"));
            performance.setTotalFuelConsumptionPerVehiclePerDay(hashMap.get("tplFuelConsumptionPerVehiclePerDay"));
            performance.setTotalDistanceTravelled(hashMap.get("tplTotalDistanceTravelled"));
            performance.setTotalVehicle(hashMap.get("tplTotalVehicleNo"));
            performance.setWorkingTime(hashMap.get("tplWorkingTime"));
            performance.setWorkingTimePerVehicle(hashMap.get("tplWorkingTimePerVehicle"));
            performance.setWorkingTimePerVehiclePerDay(hashMap.get("tplWorkingTimePerVehicleDay"));
            performance.setFromDate(hashMap.get("tplfrmDate"));
            performance.setToDate(hashMap.get("tpltoDate"));
            performance.setGroupName(hashMap.get("tplGroupName"));
            performance.setTotalStopVehicle(hashMap.get("tplStopVehicleCount"));
            performance.setTotalOfflineVehicle(hashMap.get("tplOfflineVehicleCount"));
            performance.setTotalViolation(hashMap.get("tplTotalViolationCount"));
            performance.setAvgViolation(hashMap.get("tplAvgViolationCount"));
            list.add(performance);
        }
        return list;
    }

    /**
     * Reads tbAverageGroupPerformance in the same column order and with the same mapping as
     * getAverage, which reads tbAverage.
     */
    public List<ModelOverAllPerformance> getAverageGroupPerformance() {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<ModelOverAllPerformance> list = null;
        try {
            list = new ArrayList<>();
            db = this.getReadableDatabase();
            c = db.rawQuery(
                    " SELECT " +
                            "tplactiveVehicleNo , " +
                            "tplavgDistPerVehicle , " +
                            "tplavgDistPerVehicleDay , " +
                            "tplFuelConsumption , " +
                            "tplFuelConsumptionPerVehicle , " +
                            "tplFuelConsumptionPerVehiclePerDay , " +
                            "tplTotalDistanceTravelled , " +
                            "tplTotalVehicleNo , " +
                            "tplWorkingTime , " +
                            "tplWorkingTimePerVehicle , " +
                            "tplWorkingTimePerVehicleDay , " +
                            "tplfrmDate , " +
                            "tpltoDate , " +
                            "tplGroupName , " +
                            "tplStopVehicleCount , " +
                            "tplOfflineVehicleCount , " +
                            "tplTotalViolationCount , " +
                            "tplAvgViolationCount , " +
                            "fdate , " +
                            "tdate , " +
                            "hashmapTimeStamp" +
                            " FROM tbAverageGroupPerformance", null);

            // An empty table skips the loop and returns an empty list.
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        ModelOverAllPerformance performance = new ModelOverAllPerformance();
                        performance.setActiveVehicleNo(c.getString(0));
                        performance.setAvgDistPerVehicle(c.getString(1));
                        performance.setAvgDistPerVehicleDay(c.getString(2));
                        performance.setFuelConsumption(c.getString(3));
                        performance.setTotalFuelConsumptionPerVehicle(c.getString(4));
                        performance.setTotalFuelConsumptionPerVehiclePerDay(c.getString(5));
                        performance.setTotalDistanceTravelled(c.getString(6));
                        performance.setTotalVehicle(c.getString(7));
                        performance.setWorkingTime(c.getString(8));
                        performance.setWorkingTimePerVehicle(c.getString(9));
                        performance.setWorkingTimePerVehiclePerDay(c.getString(10));
                        performance.setFromDate(c.getString(11));
                        performance.setToDate(c.getString(12));
                        performance.setGroupName(c.getString(13));
                        performance.setTotalStopVehicle(c.getString(14));
                        performance.setTotalOfflineVehicle(c.getString(15));
                        performance.setTotalViolation(c.getString(16));
                        performance.setAvgViolation(c.getString(17));
                        performance.setfDate(c.getString(18));
                        performance.settDate(c.getString(19));
                        performance.setTimestamp(c.getString(20));
                        list.add(performance);
                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * Reads every tbBarChart row into maps with keys tplDate, tplActiveCount, tplStopCount and
     * tplOfflineCount, in the order SQLite returns them; no ORDER BY is given.
     */
    public List<HashMap<String, String>> listGraph() {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<HashMap<String, String>> graphInfoList = null;
        try {
            graphInfoList = new ArrayList<>();

            db = this.getReadableDatabase();
            c = db.rawQuery(
                    " SELECT " +
                            "tplDate , " +
                            "tplActiveCount , " +
                            "tplStopCount , " +
                            "tplOfflineCount" +
                            " FROM tbBarChart", null);

            // A null or empty cursor leaves the list empty; the list itself is not null once the
            // try has started.
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        String date = c.getString(0);
                        String activeCount = c.getString(1);
                        String stopCount = c.getString(2);
                        String offlineCount = c.getString(3);

                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("tplDate", date);
                        hashMap.put("tplActiveCount", activeCount);
                        hashMap.put("tplStopCount", stopCount);
                        hashMap.put("tplOfflineCount", offlineCount);
                        graphInfoList.add(hashMap);
                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.close();
            }
        }
        return graphInfoList;
    }

    /**
     * Reads every average-group bar-chart row, group name included, so
     * getAverageGroupPerfommanceGraph can later filter the list by group.
     */
    public List<HashMap<String, String>> listAveragePerformBarGraph() {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<HashMap<String, String>> graphInfoList = null;
        try {
            graphInfoList = new ArrayList<>();

            db = this.getReadableDatabase();
            c = db.rawQuery(
                    " SELECT " +
                            "tplDate , " +
                            "tplActiveCount , " +
                            "tplStopCount , " +
                            "tplOfflineCount , " +
                            "tplGroupName" +
                            " FROM tbBarChartAverageGroupPerfromance", null);

            // Same empty-result handling as listGraph.
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        String date = c.getString(0);
                        String activeCount = c.getString(1);
                        String stopCount = c.getString(2);
                        String offlineCount = c.getString(3);
                        String groupName = c.getString(4);

                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("tplDate", date);
                        hashMap.put("tplActiveCount", activeCount);
                        hashMap.put("tplStopCount", stopCount);
                        hashMap.put("tplOfflineCount", offlineCount);
                        hashMap.put("tplGroupName", groupName);
                        graphInfoList.add(hashMap);
                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.close();
            }
        }
        return graphInfoList;
    }

    /**
     * Converts daily performance maps into models in memory. Stop and offline counts go to
     * setStopVehicleNo and setOfflineVehicleNo, the same setters getDailyGroupPerformance uses,
     * and tpldDate becomes the model's date. Missing keys set null; a null list throws, since
     * nothing is caught.
     */
    public List<ModelOverAllPerformance> getDailyGroupPerfromance(ArrayList<HashMap<String, String>> overALlPerformanceList) {
        List<ModelOverAllPerformance> list = new ArrayList<>();
        for(int i=0;i<overALlPerformanceList.size();i++) {
            HashMap<String, String> hashMap = overALlPerformanceList.get(i);
            ModelOverAllPerformance performance = new ModelOverAllPerformance();
            performance.setAvgDistPerVehicle(hashMap.get("tplavgDistPerVehicle"));
            performance.setAvgDistPerVehicleDay(hashMap.get("tplavgDistPerVehicleDay"));
            performance.setFuelConsumption(hashMap.get("tplFuelConsumption"));
            performance.setTotalFuelConsumptionPerVehicle(hashMap.get("tplFuelConsumptionPerVehicle"));
            performance.setTotalFuelConsumptionPerVehiclePerDay(hashMap.get("tplFuelConsumptionPerVehiclePerDay"));
            performance.setTotalDistanceTravelled(hashMap.get("tplTotalDistanceTravelled"));
            performance.setTotalVehicle(hashMap.get("tplTotalVehicleNo"));
            performance.setWorkingTime(hashMap.get("tplWorkingTime"));
            performance.setWorkingTimePerVehicle(hashMap.get("tplWorkingTimePerVehicle"));
            performance.setWorkingTimePerVehiclePerDay(hashMap.get("tplWorkingTimePerVehicleDay"));
            performance.setFromDate(hashMap.get("tplfrmDate"));
            performance.setToDate(hashMap.get("tpltoDate"));
            performance.setGroupName(hashMap.get("tplGroupName"));
            performance.setActiveVehicleNo(hashMap.get("tplactiveVehicleNo"));
            performance.setOfflineVehicleNo(hashMap.get("tplOfflineVehicleCount"));
            performance.setStopVehicleNo(hashMap.get("tplStopVehicleCount"));
            performance.setTotalViolation(hashMap.get("tplTotalViolationCount"));
            performance.setAvgViolation(hashMap.get("tplAvgViolationCount"));
            performance.setDate(hashMap.get("tpldDate"));
            list.add(performance);
        }
        return list;
    }

    /**
     * Converts group performance maps into models using only the fourteen basic fields that
     * tbGroupPerformance also stores; counts, violations and dates beyond from and to are not
     * copied.
     */
    public List<ModelOverAllPerformance> getGroupPerformanceFromJson(ArrayList<HashMap<String, String>> overALlPerformanceList) {
        List<ModelOverAllPerformance> list = new ArrayList<>();
        for(int i=0;i<overALlPerformanceList.size();i++) {
            HashMap<String, String> hashMap = overALlPerformanceList.get(i);
            ModelOverAllPerformance performance = new ModelOverAllPerformance();
            performance.setActiveVehicleNo(hashMap.get("tplactiveVehicleNo"));
            performance.setAvgDistPerVehicle(hashMap.get("tplavgDistPerVehicle"));
            performance.setAvgDistPerVehicleDay(hashMap.get("tplavgDistPerVehicleDay"));
            performance.setFuelConsumption(hashMap.get("tplFuelConsumption"));
            performance.setTotalFuelConsumptionPerVehicle(hashMap.get("tplFuelConsumptionPerVehicle"));
            performance.setTotalFuelConsumptionPerVehiclePerDay(hashMap.get("tplFuelConsumptionPerVehiclePerDay"));
            performance.setTotalDistanceTravelled(hashMap.get("tplTotalDistanceTravelled"));
            performance.setTotalVehicle(hashMap.get("tplTotalVehicleNo"));
            performance.setWorkingTime(hashMap.get("tplWorkingTime"));
            performance.setWorkingTimePerVehicle(hashMap.get("tplWorkingTimePerVehicle"));
            performance.setWorkingTimePerVehiclePerDay(hashMap.get("tplWorkingTimePerVehicleDay"));
            performance.setFromDate(hashMap.get("tplfrmDate"));
            performance.setToDate(hashMap.get("tpltoDate"));
            performance.setGroupName(hashMap.get("tplGroupName"));
            list.add(performance);
        }
        return list;
    }

    /**
     * Reads every tbGroupPerformance row into models with the same fourteen fields as
     * getGroupPerformanceFromJson.
     */
    public List<ModelOverAllPerformance> getGroupPerformance(){
        SQLiteDatabase db = null;
        Cursor c = null;
        List<ModelOverAllPerformance> list = null;
        try {
            list = new ArrayList<>();
            db = this.getReadableDatabase();
            c = db.rawQuery(
                    " SELECT " +
                            "tplactiveVehicleNo , " +
                            "tplavgDistPerVehicle , " +
                            "tplavgDistPerVehicleDay , " +
                            "tplFuelConsumption , " +
                            "tplFuelConsumptionPerVehicle , " +
                            "tplFuelConsumptionPerVehiclePerDay , " +
                            "tplTotalDistanceTravelled , " +
                            "tplTotalVehicleNo , " +
                            "tplWorkingTime , " +
                            "tplWorkingTimePerVehicle , " +
                            "tplWorkingTimePerVehicleDay , " +
                            "tplfrmDate , " +
                            "tpltoDate , " +
                            "tplGroupName" +
                            " FROM tbGroupPerformance", null);

            // Null or empty cursor gives an empty list; an exception mid-loop returns the rows
            // read so far.
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        ModelOverAllPerformance performance = new ModelOverAllPerformance();
                        performance.setActiveVehicleNo(c.getString(0));
                        performance.setAvgDistPerVehicle(c.getString(1));
                        performance.setAvgDistPerVehicleDay(c.getString(2));
                        performance.setFuelConsumption(c.getString(3));
                        performance.setTotalFuelConsumptionPerVehicle(c.getString(4));
                        performance.setTotalFuelConsumptionPerVehiclePerDay(c.getString(5));
                        performance.setTotalDistanceTravelled(c.getString(6));
                        performance.setTotalVehicle(c.getString(7));
                        performance.setWorkingTime(c.getString(8));
                        performance.setWorkingTimePerVehicle(c.getString(9));
                        performance.setWorkingTimePerVehiclePerDay(c.getString(10));
                        performance.setFromDate(c.getString(11));
                        performance.setToDate(c.getString(12));
                        performance.setGroupName(c.getString(13));
                        list.add(performance);
                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * Reads every tbDailyGroupPerformance row. The SELECT places tplActiveVehicleCount,
     * tplStopVehicleCount and tplOfflineVehicleCount at 13 to 15 and tplGroupName at 16, before
     * the violation counts and tpldDate, and the getString indexes below follow that order.
     */
    public List<ModelOverAllPerformance> getDailyGroupPerformance() {
        SQLiteDatabase db = null;
        List<ModelOverAllPerformance> modelOverAllPerformanceList = null;
        try {
            modelOverAllPerformanceList = new ArrayList<>();
            db = getReadableDatabase();
            String selectQuery = " SELECT tplactiveVehicleNo , tplavgDistPerVehicle , tplavgDistPerVehicleDay , tplFuelConsumption , tplFuelConsumptionPerVehicle , tplFuelConsumptionPerVehiclePerDay , " +
                    "tplTotalDistanceTravelled , tplTotalVehicleNo , tplWorkingTime , tplWorkingTimePerVehicle , tplWorkingTimePerVehicleDay , tplfrmDate , tpltoDate , " +
                    "tplActiveVehicleCount , tplStopVehicleCount , tplOfflineVehicleCount , tplGroupName , tplTotalViolationCount , tplAvgViolationCount , tpldDate" +
                    " FROM tbDailyGroupPerformance";
            // The query has no arguments and no ORDER BY, so rows come back in the order SQLite
            // returns them.
            Cursor c = db.rawQuery(selectQuery, null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        ModelOverAllPerformance modelOverAllPerformance = new ModelOverAllPerformance();
                        modelOverAllPerformance.setActiveVehicleNo(c.getString(0));
                        modelOverAllPerformance.setAvgDistPerVehicle(c.getString(1));
                        modelOverAllPerformance.setAvgDistPerVehicleDay(c.getString(2));
                        modelOverAllPerformance.setFuelConsumption(c.getString(3));
                        modelOverAllPerformance.setTotalFuelConsumptionPerVehicle(c.getString(4));
                        modelOverAllPerformance.setTotalFuelConsumptionPerVehiclePerDay(c.getString(5));
                        modelOverAllPerformance.setTotalDistanceTravelled(c.getString(6));
                        modelOverAllPerformance.setTotalVehicle(c.getString(7));
                        modelOverAllPerformance.setWorkingTime(c.getString(8));
                        modelOverAllPerformance.setWorkingTimePerVehicle(c.getString(9));
                        modelOverAllPerformance.setWorkingTimePerVehiclePerDay(c.getString(10));
                        modelOverAllPerformance.setFromDate(c.getString(11));
                        modelOverAllPerformance.setToDate(c.getString(12));
                        modelOverAllPerformance.setActiveVehicleNo(c.getString(13));
                        modelOverAllPerformance.setStopVehicleNo(c.getString(14));
                        modelOverAllPerformance.setOfflineVehicleNo(c.getString(15));
                        modelOverAllPerformance.setGroupName(c.getString(16));
                        modelOverAllPerformance.setTotalViolation(c.getString(17));
                        modelOverAllPerformance.setAvgViolation(c.getString(18));
                        modelOverAllPerformance.setDate(c.getString(19));
                        modelOverAllPerformanceList.add(modelOverAllPerformance);
                    } while (c.moveToNext());
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return modelOverAllPerformanceList;
    }


    /**
     * Reads every tbVehicle row into a full ModelVehicle; the getString index mapping is shared
     * with both getVehicleDataFromDatabase overloads.
     */
    public List<ModelVehicle> getOverAllVehicleDatabase() {
        SQLiteDatabase db = null;
        List<ModelVehicle> vehicleFromDatabase = null;
        try {
            vehicleFromDatabase = new ArrayList<>();
            String selectQuery = " SELECT tplCurrentDateTime , tplDriverAllocationTime , tplDriverName , tplGroupName , tplGpsStatus , tplGroupID , tplLocationStering , " +
                    "tplStatusColor , tplStatusString , tpUpdateTime , tplVehicleId , tplVehicleIdD , tplVehicleLatitude , tplLocationDirection , tplVehicleLongitude , " +
                    "tplVehicleNumber , tplVehicleStatus , tlpDriverMobNo FROM tbVehicle";

            db = this.getReadableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            // An empty table gives an empty list; the list exists before the query, so even a
            // failure never returns null.
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        ModelVehicle modelVehicle = new ModelVehicle();
                        modelVehicle.setCurrentDate(c.getString(0));
                        modelVehicle.setDriverAllocationTime(c.getString(1));
                        modelVehicle.setVehicleDriverName(c.getString(2));
                        modelVehicle.setGroupName(c.getString(3));
                        modelVehicle.setGpsStatus(c.getString(4));
                        modelVehicle.setGroupId(c.getString(5));
                        modelVehicle.setVehicleLocationString(c.getString(6));
                        modelVehicle.setVehicleColor(c.getString(7));
                        modelVehicle.setVehicleStatusString(c.getString(8));
                        modelVehicle.setUpdateTime(c.getString(9));
                        modelVehicle.setVehicleId(c.getString(10));
                        modelVehicle.setVehicleIDD(c.getString(11));
                        modelVehicle.setVehicleLatitude(c.getString(12));
                        modelVehicle.setLocationDirection(c.getString(13));
                        modelVehicle.setVehicleLongitude(c.getString(14));
                        modelVehicle.setVehicleNo(c.getString(15));
                        modelVehicle.setVehicleStatus(c.getString(16));
                        // Index 17 is tlpDriverMobNo, the last column of the SELECT.
                        modelVehicle.setDrvMobNo(c.getString(17));
                        vehicleFromDatabase.add(modelVehicle);

                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return vehicleFromDatabase;
    }

    /**
     * Returns tbVehicle rows for one group, or every row when groupID is "all". A null groupID
     * throws on equals inside the try, so the result is an empty list and nothing is opened.
     */
    public List<ModelVehicle> getVehicleDataFromDatabase(String groupID) {
        List<ModelVehicle> vehicleFromDatabase = null;
        SQLiteDatabase db = null;
        try {
            vehicleFromDatabase = new ArrayList<>();
            String selectQuery;
            String[] selectionArgs;
            // "all" compared exactly, letters and case, so "All" is treated as a group id and most
            // likely matches no rows.
            if (groupID.equals("all")) {
                selectQuery = " SELECT tplCurrentDateTime , tplDriverAllocationTime , tplDriverName , tplGroupName , tplGpsStatus , tplGroupID , tplLocationStering , " +
                        "tplStatusColor , tplStatusString , tpUpdateTime , tplVehicleId , tplVehicleIdD , tplVehicleLatitude , tplLocationDirection , tplVehicleLongitude , " +
                        "tplVehicleNumber , tplVehicleStatus , tlpDriverMobNo FROM tbVehicle";
                selectionArgs = null;
            } else {
                // group id is bound as an argument, not pasted into the SQL
                selectQuery = " SELECT tplCurrentDateTime , tplDriverAllocationTime , tplDriverName , tplGroupName , tplGpsStatus , tplGroupID , tplLocationStering , " +
                        "tplStatusColor , tplStatusString , tpUpdateTime , tplVehicleId , tplVehicleIdD , tplVehicleLatitude , tplLocationDirection , tplVehicleLongitude , " +
                        "tplVehicleNumber , tplVehicleStatus , tlpDriverMobNo FROM tbVehicle WHERE tplGroupID = ?";
                selectionArgs = new String[]{groupID};
            }
            // Opened after the query is chosen, so a null groupID fails before any connection is
            // made.
            db = this.getReadableDatabase();
            Cursor c = db.rawQuery(selectQuery, selectionArgs);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        ModelVehicle modelVehicle = new ModelVehicle();
                        modelVehicle.setCurrentDate(c.getString(0));
                        modelVehicle.setDriverAllocationTime(c.getString(1));
                        modelVehicle.setVehicleDriverName(c.getString(2));
                        modelVehicle.setGroupName(c.getString(3));
                        modelVehicle.setGpsStatus(c.getString(4));
                        modelVehicle.setGroupId(c.getString(5));
                        modelVehicle.setVehicleLocationString(c.getString(6));
                        modelVehicle.setVehicleColor(c.getString(7));
                        modelVehicle.setVehicleStatusString(c.getString(8));
                        modelVehicle.setUpdateTime(c.getString(9));
                        modelVehicle.setVehicleId(c.getString(10));
                        modelVehicle.setVehicleIDD(c.getString(11));
                        modelVehicle.setVehicleLatitude(c.getString(12));
                        modelVehicle.setLocationDirection(c.getString(13));
                        modelVehicle.setVehicleLongitude(c.getString(14));
                        modelVehicle.setVehicleNo(c.getString(15));
                        modelVehicle.setVehicleStatus(c.getString(16));
                        modelVehicle.setDrvMobNo(c.getString(17));
                        vehicleFromDatabase.add(modelVehicle);

                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return vehicleFromDatabase;
    }

    /**
     * Same read as getOverAllVehicleDatabase, with each row's GPS status printed to standard
     * output.
     */
    public List<ModelVehicle> getVehicleDataFromDatabase() {
        SQLiteDatabase db = null;
        List<ModelVehicle> vehicleFromDatabase = null;
        try {
            vehicleFromDatabase = new ArrayList<>();
            String selectQuery = " SELECT tplCurrentDateTime , tplDriverAllocationTime , tplDriverName , tplGroupName , tplGpsStatus , tplGroupID , tplLocationStering , " +
                    "tplStatusColor , tplStatusString , tpUpdateTime , tplVehicleId , tplVehicleIdD , tplVehicleLatitude , tplLocationDirection , tplVehicleLongitude , " +
                    "tplVehicleNumber , tplVehicleStatus , tlpDriverMobNo FROM tbVehicle";
            db = this.getReadableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            if (c != null && c.getCount() > 0) {
                // i counts rows only for the printed line.
                int i=0;
                if (c.moveToFirst()) {
                    do {
                        ModelVehicle modelVehicle = new ModelVehicle();
                        modelVehicle.setCurrentDate(c.getString(0));
                        modelVehicle.setDriverAllocationTime(c.getString(1));
                        modelVehicle.setVehicleDriverName(c.getString(2));
                        modelVehicle.setGroupName(c.getString(3));
                        modelVehicle.setGpsStatus(c.getString(4));
                        System.out.println("GPs sta:" + c.getString(4) + " i =" + i);
                        modelVehicle.setGroupId(c.getString(5));
                        modelVehicle.setVehicleLocationString(c.getString(6));
                        modelVehicle.setVehicleColor(c.getString(7));
                        modelVehicle.setVehicleStatusString(c.getString(8));
                        modelVehicle.setUpdateTime(c.getString(9));
                        modelVehicle.setVehicleId(c.getString(10));
                        modelVehicle.setVehicleIDD(c.getString(11));
                        modelVehicle.setVehicleLatitude(c.getString(12));
                        modelVehicle.setLocationDirection(c.getString(13));
                        modelVehicle.setVehicleLongitude(c.getString(14));
                        modelVehicle.setVehicleNo(c.getString(15));
                        modelVehicle.setVehicleStatus(c.getString(16));
                        modelVehicle.setDrvMobNo(c.getString(17));
                        vehicleFromDatabase.add(modelVehicle);
                        i++;
                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return vehicleFromDatabase;
    }

    /**
     * Turns ModelVehicle objects back into maps keyed by column name, the shape the map-based
     * helpers expect. tplVehicleIdD is not among the keys written, so a later get of that key
     * returns null. A null list throws, since nothing is caught.
     */
    public List<HashMap<String, String>> getVehicleDataFromDatabaseHashMap( List<ModelVehicle> allUserDetailsFromDatabase) {
        List<HashMap<String, String>> tmpFromDatabase = new ArrayList<>();
        for (int i = 0; i < allUserDetailsFromDatabase.size(); i++) {
            ModelVehicle modelVehicle = allUserDetailsFromDatabase.get(i);
            HashMap<String, String> vehicleFromDatabase = new HashMap<>();
            vehicleFromDatabase.put("tplCurrentDateTime", modelVehicle.getCurrentDate());
            vehicleFromDatabase.put("tplDriverAllocationTime", modelVehicle.getDriverAllocationTime());
            vehicleFromDatabase.put("tplDriverName", modelVehicle.getVehicleDriverName());
            vehicleFromDatabase.put("tplGroupName", modelVehicle.getGroupName());
            vehicleFromDatabase.put("tplGpsStatus", modelVehicle.getGpsStatus());
            vehicleFromDatabase.put("tplGroupID", modelVehicle.getGroupId());
            vehicleFromDatabase.put("tplLocationStering", modelVehicle.getVehicleLocationString());
            vehicleFromDatabase.put("tplStatusColor", modelVehicle.getVehicleColor());
            vehicleFromDatabase.put("tplStatusString", modelVehicle.getVehicleStatusString());
            vehicleFromDatabase.put("tpUpdateTime", modelVehicle.getUpdateTime());
            vehicleFromDatabase.put("tplVehicleId", modelVehicle.getVehicleId());
            vehicleFromDatabase.put("tplVehicleLatitude", modelVehicle.getVehicleLatitude());
            vehicleFromDatabase.put("tplLocationDirection", modelVehicle.getLocationDirection());
            vehicleFromDatabase.put("tplVehicleLongitude", modelVehicle.getVehicleLongitude());
            vehicleFromDatabase.put("tplVehicleNumber", modelVehicle.getVehicleNo());
            vehicleFromDatabase.put("tplVehicleStatus", modelVehicle.getVehicleStatus());
            vehicleFromDatabase.put("tlpDriverMobNo", modelVehicle.getDrvMobNo());
            tmpFromDatabase.add(vehicleFromDatabase);

        }
        return tmpFromDatabase;
    }

    /**
     * Keeps the vehicles whose getVehicleStatus equals filterColor and copies seven display fields
     * into new objects; group, ids and times are left unset. Example: statuses ["1","3","1"] with
     * filterColor "1" return two new objects. A vehicle with a null status throws to the caller.
     */
    public ArrayList<ModelVehicle> getAllVehicleListStatusDb(ArrayList<ModelVehicle> arrModelVehicle, String filterColor) {
        ArrayList<ModelVehicle> arrModelVehicleTmp = new ArrayList<>();
        for (int i = 0; i < arrModelVehicle.size(); i++) {
            ModelVehicle modelVehicle = arrModelVehicle.get(i);
            if (modelVehicle.getVehicleStatus().equals(filterColor)) {
                ModelVehicle modelVehicleTmp = new ModelVehicle();
                modelVehicleTmp.setVehicleColor(modelVehicle.getVehicleColor());
                modelVehicleTmp.setVehicleNo(modelVehicle.getVehicleNo());
                modelVehicleTmp.setVehicleLatitude(modelVehicle.getVehicleLatitude());
                modelVehicleTmp.setVehicleLongitude(modelVehicle.getVehicleLongitude());
                modelVehicleTmp.setVehicleLocationString(modelVehicle.getVehicleLocationString());
                modelVehicleTmp.setGpsStatus(modelVehicle.getGpsStatus());
                modelVehicleTmp.setVehicleStatusString(modelVehicle.getVehicleStatusString());
                arrModelVehicleTmp.add(modelVehicleTmp);
            }
        }
        return arrModelVehicleTmp;
    }

    /**
     * Same seven-field copy as the filtering overload, applied to every vehicle with no filter.
     */
    public ArrayList<ModelVehicle> getAllVehicleListStatusDb(ArrayList<ModelVehicle> arrModelVehicle) {
        ArrayList<ModelVehicle> arrModelVehicleTmp = new ArrayList<>();
        for (int i = 0; i < arrModelVehicle.size(); i++) {
            ModelVehicle modelVehicle = arrModelVehicle.get(i);
            ModelVehicle modelVehicleTmp = new ModelVehicle();
            modelVehicleTmp.setVehicleColor(modelVehicle.getVehicleColor());
            modelVehicleTmp.setVehicleNo(modelVehicle.getVehicleNo());
            modelVehicleTmp.setVehicleLatitude(modelVehicle.getVehicleLatitude());
            modelVehicleTmp.setVehicleLongitude(modelVehicle.getVehicleLongitude());
            modelVehicleTmp.setVehicleLocationString(modelVehicle.getVehicleLocationString());
            modelVehicleTmp.setGpsStatus(modelVehicle.getGpsStatus());
            modelVehicleTmp.setVehicleStatusString(modelVehicle.getVehicleStatusString());
            arrModelVehicleTmp.add(modelVehicleTmp);
        }
        return arrModelVehicleTmp;
    }

    /**
     * Copies only group id, vehicle id, colour and number into new objects, for lists that need
     * just those four.
     */
    public ArrayList<ModelVehicle> getAllVehicleListStatusDbStatus(ArrayList<ModelVehicle> arrModelVehicle) {
        ArrayList<ModelVehicle> arrModelVehicleTmp = new ArrayList<>();
        for (int i = 0; i < arrModelVehicle.size(); i++) {
            ModelVehicle modelVehicle = arrModelVehicle.get(i);
            ModelVehicle modelVehicleTmp = new ModelVehicle();
            modelVehicleTmp.setGroupId(modelVehicle.getGroupId());
            modelVehicleTmp.setVehicleId(modelVehicle.getVehicleId());
            modelVehicleTmp.setVehicleColor(modelVehicle.getVehicleColor());
            modelVehicleTmp.setVehicleNo(modelVehicle.getVehicleNo());
            arrModelVehicleTmp.add(modelVehicleTmp);
        }
        return arrModelVehicleTmp;
    }

    /**
     * Same four fields as getAllVehicleListStatusDbStatus plus the vehicle IDD.
     */
    public ArrayList<ModelVehicle> getAllVehicleListStatusDbStatusForShowpath(ArrayList<ModelVehicle> arrModelVehicle) {
        ArrayList<ModelVehicle> arrModelVehicleTmp = new ArrayList<>();
        for (int i = 0; i < arrModelVehicle.size(); i++) {
            ModelVehicle modelVehicle = arrModelVehicle.get(i);
            ModelVehicle modelVehicleTmp = new ModelVehicle();
            modelVehicleTmp.setGroupId(modelVehicle.getGroupId());
            modelVehicleTmp.setVehicleId(modelVehicle.getVehicleId());
            modelVehicleTmp.setVehicleColor(modelVehicle.getVehicleColor());
            modelVehicleTmp.setVehicleNo(modelVehicle.getVehicleNo());
            modelVehicleTmp.setVehicleIDD(modelVehicle.getVehicleIDD());
            arrModelVehicleTmp.add(modelVehicleTmp);
        }
        return arrModelVehicleTmp;
    }

    /**
     * Map-based version of the filtering getAllVehicleListStatusDb: keeps maps whose
     * tplVehicleStatus equals filterColor and builds new models from seven keys. A map without
     * that key throws on equals, and nothing is caught.
     */
    public ArrayList<ModelVehicle> getAllVehicleListStatusHashMap(ArrayList<HashMap<String, String>> arrModelVehicle, String filterColor){
        ArrayList<ModelVehicle> arrModelVehicleTmp = new ArrayList<>();
        for (int i = 0; i < arrModelVehicle.size(); i++) {
            HashMap<String, String> modelVehicle = arrModelVehicle.get(i);
            if( modelVehicle.get("tplVehicleStatus").equals(filterColor)) {
                ModelVehicle modelVehicleTmp = new ModelVehicle();
                modelVehicleTmp.setVehicleColor(modelVehicle.get("tplStatusColor"));
                modelVehicleTmp.setVehicleNo(modelVehicle.get("tplVehicleNumber"));
                modelVehicleTmp.setVehicleLatitude(modelVehicle.get("tplVehicleLatitude"));
                modelVehicleTmp.setVehicleLongitude(modelVehicle.get("tplVehicleLongitude"));
                modelVehicleTmp.setVehicleLocationString(modelVehicle.get("tplLocationStering"));
                modelVehicleTmp.setGpsStatus(modelVehicle.get("tplGpsStatus"));
                modelVehicleTmp.setVehicleStatusString(modelVehicle.get("tplStatusString"));
                arrModelVehicleTmp.add(modelVehicleTmp);
            }
        }
        return arrModelVehicleTmp;
    }

    /**
     * Builds a model from the same seven keys for every map, with no filter.
     */
    public ArrayList<ModelVehicle> getAllVehicleListStatusHashMap(ArrayList<HashMap<String, String>> arrModelVehicle){
        ArrayList<ModelVehicle> arrModelVehicleTmp = new ArrayList<>();
        for (int i = 0; i < arrModelVehicle.size(); i++) {
            HashMap<String, String> modelVehicle = arrModelVehicle.get(i);
            ModelVehicle modelVehicleTmp = new ModelVehicle();
            modelVehicleTmp.setVehicleColor(modelVehicle.get("tplStatusColor"));
            modelVehicleTmp.setVehicleNo(modelVehicle.get("tplVehicleNumber"));
            modelVehicleTmp.setVehicleLatitude(modelVehicle.get("tplVehicleLatitude"));
            modelVehicleTmp.setVehicleLongitude(modelVehicle.get("tplVehicleLongitude"));
            modelVehicleTmp.setVehicleLocationString(modelVehicle.get("tplLocationStering"));
            modelVehicleTmp.setGpsStatus(modelVehicle.get("tplGpsStatus"));
            modelVehicleTmp.setVehicleStatusString(modelVehicle.get("tplStatusString"));
            arrModelVehicleTmp.add(modelVehicleTmp);
        }
        return arrModelVehicleTmp;
    }

    /**
     * Builds models holding only group id, vehicle id, status colour and vehicle number from each
     * map; missing keys set null.
     */
    public ArrayList<ModelVehicle> getAllVehicleListStatus(ArrayList<HashMap<String, String>> vehicleListArray) {

        ArrayList<ModelVehicle> vehicleListStatus = new ArrayList<>();
        for (int i = 0; i < vehicleListArray.size(); i++) {
            HashMap<String, String> map = vehicleListArray.get(i);
            ModelVehicle modelVehicle = new ModelVehicle();

            modelVehicle.setGroupId(map.get("tplGroupID"));
            modelVehicle.setVehicleId(map.get("tplVehicleId"));
            modelVehicle.setVehicleColor(map.get("tplStatusColor"));
            modelVehicle.setVehicleNo(map.get("tplVehicleNumber"));
            vehicleListStatus.add(modelVehicle);

        }
        return vehicleListStatus;
    }

    /**
     * Same as getAllVehicleListStatus plus tplVehicleIdD, for path display.
     */
    public ArrayList<ModelVehicle> getAllVehicleListStatusForShowPath(ArrayList<HashMap<String, String>> vehicleListArray) {

        ArrayList<ModelVehicle> vehicleListStatus = new ArrayList<>();
        for (int i = 0; i < vehicleListArray.size(); i++) {
            HashMap<String, String> map = vehicleListArray.get(i);
            ModelVehicle modelVehicle = new ModelVehicle();

            modelVehicle.setGroupId(map.get("tplGroupID"));
            modelVehicle.setVehicleId(map.get("tplVehicleId"));
            modelVehicle.setVehicleColor(map.get("tplStatusColor"));
            modelVehicle.setVehicleNo(map.get("tplVehicleNumber"));
            modelVehicle.setVehicleIDD(map.get("tplVehicleIdD"));

            vehicleListStatus.add(modelVehicle);

        }
        return vehicleListStatus;
    }

    /**
     * Reads every favourite vehicle. The SELECT has seventeen columns because tbVehicleFav has no
     * driver phone, so setDrvMobNo is never called here; an empty table gives an empty list.
     */
    public List<ModelVehicle> getVehicleDataFav() {
        List<ModelVehicle> vehicleDataList = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            vehicleDataList = new ArrayList<>();
            sqLiteDatabase = this.getReadableDatabase();
            String query = " SELECT tplCurrentDateTime , tplDriverAllocationTime , tplDriverName , tplGroupName , tplGpsStatus , tplGroupID , tplLocationStering , tplStatusColor , tplStatusString , tpUpdateTime , tplVehicleId , tplVehicleIdD , tplVehicleLatitude , tplLocationDirection , tplVehicleLongitude , tplVehicleNumber , tplVehicleStatus FROM tbVehicleFav";

            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            // Same empty-cursor guard as the other readers.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    ModelVehicle vehicleData = new ModelVehicle();
                    vehicleData.setCurrentDate(cursor.getString(0));
                    vehicleData.setDriverAllocationTime(cursor.getString(1));
                    vehicleData.setVehicleDriverName(cursor.getString(2));
                    vehicleData.setGroupName(cursor.getString(3));
                    vehicleData.setGpsStatus(cursor.getString(4));
                    vehicleData.setGroupId(cursor.getString(5));
                    vehicleData.setVehicleLocationString(cursor.getString(6));
                    vehicleData.setVehicleColor(cursor.getString(7));
                    vehicleData.setVehicleStatusString(cursor.getString(8));
                    vehicleData.setUpdateTime(cursor.getString(9));
                    vehicleData.setVehicleId(cursor.getString(10));
                    vehicleData.setVehicleIDD(cursor.getString(11));
                    vehicleData.setVehicleLatitude(cursor.getString(12));
                    vehicleData.setLocationDirection(cursor.getString(13));
                    vehicleData.setVehicleLongitude(cursor.getString(14));
                    vehicleData.setVehicleNo(cursor.getString(15));
                    vehicleData.setVehicleStatus(cursor.getString(16));
                    vehicleDataList.add(vehicleData);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return vehicleDataList;
    }

    // Battery Information

    public List<HashMap<String, String>> getBatteryInformation() {
        // Reads every tbBattery row into maps of vehicle id and battery status; getBatteryCell
        // later picks one vehicle's entries out of this list.
        List<HashMap<String, String>> batteryInfoArray = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            batteryInfoArray = new ArrayList<>();
            sqLiteDatabase = this.getReadableDatabase();
            String query = " SELECT tplVehicleId , tplBatteryStaus FROM tbBattery";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            // No rows leaves the list empty; it is created before the query, so it is only null if
            // the constructor call itself fails.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> batteryInfoMap = new HashMap<>();
                    batteryInfoMap.put("tplVehicleId", cursor.getString(0));
                    batteryInfoMap.put("tplBatteryStaus", cursor.getString(1));
                    batteryInfoArray.add(batteryInfoMap);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return batteryInfoArray;
    }

    // Show Event List....

    public List<HashMap<String, String>> getEvent() {
        // Reads every tbEvent row into maps of vehicle id and event status; getEventCell filters
        // this list per vehicle.
        List<HashMap<String, String>> eventListArray = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            eventListArray = new ArrayList<>();
            sqLiteDatabase = this.getReadableDatabase();
            String query = " SELECT tplVehicleId , tplEventStatus FROM tbEvent";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("tplVehicleId", cursor.getString(0));
                    eventMap.put("tplEventStatus", cursor.getString(1));
                    eventListArray.add(eventMap);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return eventListArray;
    }

    // Show Input1 List....

    public List<HashMap<String, String>> getIp1() {
        // Reads every tbInput1 row into maps of vehicle id, input type, name and status;
        // getInput1Cell filters it per vehicle.
        List<HashMap<String, String>> ip1ListArray = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            ip1ListArray = new ArrayList<>();
            sqLiteDatabase = this.getReadableDatabase();
            String query = " SELECT tplVehicleId , tplIpTypeId , tplIpName , tplIpStatus FROM tbInput1";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("tplVehicleId", cursor.getString(0));
                    eventMap.put("tplIpTypeId", cursor.getString(1));
                    eventMap.put("tplIpName", cursor.getString(2));
                    eventMap.put("tplIpStatus", cursor.getString(3));
                    ip1ListArray.add(eventMap);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return ip1ListArray;
    }

    // Show Input2 List....

    public List<HashMap<String, String>> getIp2() {
        // Same read as getIp1 against tbInput2, feeding getInput2Cell.
        List<HashMap<String, String>> ip2ListArray = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            ip2ListArray = new ArrayList<>();
            sqLiteDatabase = this.getReadableDatabase();
            String query = " SELECT tplVehicleId , tplIpTypeId , tplIpName , tplIpStatus FROM tbInput2";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("tplVehicleId", cursor.getString(0));
                    eventMap.put("tplIpTypeId", cursor.getString(1));
                    eventMap.put("tplIpName", cursor.getString(2));
                    eventMap.put("tplIpStatus", cursor.getString(3));
                    ip2ListArray.add(eventMap);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return ip2ListArray;
    }

    // Status Colors....

    public HashMap<String, String> getMovingStatus() {
        // Returns the colour of the tbSetting row whose tplStatusID is 1. Each row writes the same
        // keys, so with several such rows the last one wins; with none the map is empty.
        HashMap<String, String> colorMap = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            colorMap = new HashMap<>();
            sqLiteDatabase = this.getReadableDatabase();
            // The 1 is compared with the text column; SQLite applies the column's text affinity,
            // so a stored "1" matches.
            String query = " SELECT tplBlue , tplGreen , tplRed , tplHexColorCode FROM tbSetting WHERE tplStatusID = 1";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    colorMap.put("tplBlue", cursor.getString(0));
                    colorMap.put("tplGreen", cursor.getString(1));
                    colorMap.put("tplRed", cursor.getString(2));
                    colorMap.put("tplHexColorCode", cursor.getString(3));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return colorMap;
    }

    /**
     * Same kind of lookup for tplStatusID 2, but without tplHexColorCode, so a caller reading that
     * key gets null.
     */
    public HashMap<String, String> getIdleStatus() {
        HashMap<String, String> colorMap = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            colorMap = new HashMap<>();
            sqLiteDatabase = this.getReadableDatabase();
            String query = " SELECT tplBlue , tplGreen , tplRed FROM tbSetting WHERE tplStatusID = 2";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    colorMap.put("tplBlue", cursor.getString(0));
                    colorMap.put("tplGreen", cursor.getString(1));
                    colorMap.put("tplRed", cursor.getString(2));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return colorMap;
    }

    /**
     * Colour lookup for tplStatusID 3, including the hex code; the last matching row wins.
     */
    public HashMap<String, String> getStoppedStatus() {
        HashMap<String, String> colorMap = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            colorMap = new HashMap<>();
            sqLiteDatabase = this.getReadableDatabase();
            String query = " SELECT tplBlue , tplGreen , tplRed , tplHexColorCode FROM tbSetting WHERE tplStatusID = 3";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    colorMap.put("tplBlue", cursor.getString(0));
                    colorMap.put("tplGreen", cursor.getString(1));
                    colorMap.put("tplRed", cursor.getString(2));
                    colorMap.put("tplHexColorCode", cursor.getString(3));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return colorMap;
    }

    /**
     * Colour lookup for tplStatusID 7, including the hex code; the last matching row wins.
     */
    public HashMap<String, String> getOfflineStatus() {
        HashMap<String, String> colorMap = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            colorMap = new HashMap<>();
            sqLiteDatabase = this.getReadableDatabase();
            String query = " SELECT tplBlue , tplGreen , tplRed , tplHexColorCode FROM tbSetting WHERE tplStatusID = 7";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    colorMap.put("tplBlue", cursor.getString(0));
                    colorMap.put("tplGreen", cursor.getString(1));
                    colorMap.put("tplRed", cursor.getString(2));
                    colorMap.put("tplHexColorCode", cursor.getString(3));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return colorMap;
    }

    /**
     * Empties tbSetting so addSetting can reload the colours; errors are ignored.
     */
    public void resetSetting() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbSetting", null, null);
        } catch (Exception ignored) {
        } finally {
            sqLiteDatabase.close();
        }
    }

    //Add Vehicle Table data
    public boolean addVehicleData(String tplCurrentDateTime, String tplDriverAllocationTime, String tplDriverName, String tplGroupName, String tplGpsStatus, String tplGroupID, String
            tplLocationStering, String tplStatusColor, String tplStatusString, String tpUpdateTime,
                                  String tplVehicleId, String tplVehicleIdD, String tplVehicleLatitude, String tplLocationDirection, String tplVehicleLongitude, String tplVehicleNumber, String tplVehicleStatus, String tlpDriverMobNo) {
        // Inserts one tbVehicle row with every column the vehicle queries read. Nothing checks for
        // an existing row with the same vehicle, so repeated calls add duplicates;
        // resetVehicleTable is what clears the old rows.
        boolean createSuccessful = false;
        try {

            // The connection is left open here, so a run of inserts reuses it.
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("tplCurrentDateTime", tplCurrentDateTime);
            values.put("tplDriverAllocationTime", tplDriverAllocationTime);
            values.put("tplDriverName", tplDriverName);
            values.put("tplGroupName", tplGroupName);
            values.put("tplGpsStatus", tplGpsStatus);
            values.put("tplGroupID", tplGroupID);
            values.put("tplLocationStering", tplLocationStering);
            values.put("tplStatusColor", tplStatusColor);
            values.put("tplStatusString", tplStatusString);
            values.put("tpUpdateTime", tpUpdateTime);
            values.put("tplVehicleId", tplVehicleId);
            values.put("tplVehicleIdD", tplVehicleIdD);
            values.put("tplVehicleLatitude", tplVehicleLatitude);
            values.put("tplLocationDirection", tplLocationDirection);
            values.put("tplVehicleLongitude", tplVehicleLongitude);
            values.put("tplVehicleNumber", tplVehicleNumber);
            values.put("tplVehicleStatus", tplVehicleStatus);
            values.put("tlpDriverMobNo", tlpDriverMobNo);


            // -1 on failure, otherwise the new automatic vehicleId.
            long insert = db.insert("tbVehicle", null, values);
            if (insert > 0) {
                createSuccessful = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return createSuccessful;
    }

    //Add Favourite Vehicle Table data (group name and group id are stored empty)
    public boolean addVehicleDataFav(String tplCurrentDateTime, String tplDriverAllocationTime, String tplDriverName, String tplGroupName, String tplGpsStatus, String tplGroupID, String
            tplLocationStering, String tplStatusColor, String tplStatusString, String tpUpdateTime,
                                     String tplVehicleId, String tplVehicleIdD, String tplVehicleLatitude, String tplLocationDirection, String tplVehicleLongitude, String tplVehicleNumber, String tplVehicleStatus) {
        // Inserts one favourite. tplVehicleId is the primary key of tbVehicleFav, so adding a
        // vehicle already saved fails and returns false; checkVehicleId can tell beforehand.
        boolean createSuccessful = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("tplCurrentDateTime", tplCurrentDateTime);
            values.put("tplDriverAllocationTime", tplDriverAllocationTime);
            values.put("tplDriverName", tplDriverName);
            // The tplGroupName and tplGroupID arguments are accepted but not stored.
            values.put("tplGroupName", "");
            values.put("tplGpsStatus", tplGpsStatus);
            values.put("tplGroupID", "");
            values.put("tplLocationStering", tplLocationStering);
            values.put("tplStatusColor", tplStatusColor);
            values.put("tplStatusString", tplStatusString);
            values.put("tpUpdateTime", tpUpdateTime);
            values.put("tplVehicleId", tplVehicleId);
            values.put("tplVehicleIdD", tplVehicleIdD);
            values.put("tplVehicleLatitude", tplVehicleLatitude);
            values.put("tplLocationDirection", tplLocationDirection);
            values.put("tplVehicleLongitude", tplVehicleLongitude);
            values.put("tplVehicleNumber", tplVehicleNumber);
            values.put("tplVehicleStatus", tplVehicleStatus);

            // A repeated vehicle id makes insert return -1, so createSuccessful stays false.
            long insert = db.insert("tbVehicleFav", null, values);
            if (insert > 0) {
                createSuccessful = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return createSuccessful;
    }

    //delete LOGIN Table data
    public void resetLoginTable() {
        // Empties tbLogin, so getCountLoginEntry returns 0 and getLoginDetails an empty map until
        // addLoginData runs again.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbLogin", null, null);
        } catch (Exception e) {
            return;
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete Battery Table data
    public void resetBattery() {
        // Empties tbBattery ahead of a reload through addBatteryInformation.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbBattery", null, null);
        } catch (Exception e) {
            return;
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete Event Table data
    public void resetEvent() {
        // Empties tbEvent, the per-vehicle event table, not the tbEvents name table.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbEvent", null, null);
        } catch (Exception e) {
            return;
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete Input1 Table data
    public void resetInput1() {
        // Empties tbInput1.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbInput1", null, null);
        } catch (Exception e) {
            return;
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete Input2 Table data
    public void resetInput2() {
        // Empties tbInput2.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbInput2", null, null);
        } catch (Exception e) {
            return;
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete OverAll Performance Table data
    public void resetOverAllPerformance() {
        // Empties tbOverallPerformance, so getCountOverAllPerformance then returns 0.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbOverallPerformance", null, null);
        } catch (Exception e) {
            return;
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete GroupNotification Table data
    public void resetNotifications() {
        // Empties tbNotification, the same table resetNotification clears.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbNotification", null, null);
        } catch (Exception e) {
            return;
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete GroupPerformanceTable Table data
    public void resetGroupPerformance() {
        // Empties tbGroupPerformance.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbGroupPerformance", null, null);
        } catch (Exception e) {
            return;
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete GroupList Table data
    public void resetGroupList() {
        // Empties tbGroupList.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbGroupList", null, null);
        } catch (Exception e) {
            return;
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete  Daily Group Performance Table data
    public void resetDailyGroupPerformance() {
        // Empties tbDailyGroupPerformance; unlike most resets, a failure shows a long toast
        // through mContext instead of passing in silence.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbDailyGroupPerformance", null, null);
        } catch (Exception e) {
            Toast.makeText(mContext, "Problem for data reset TABLE JSON", Toast.LENGTH_LONG).show();
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete Edit Group Table data
    public void resetEditGroup() {
        // Empties eventGroup; failure shows the same toast text as the other edit-group resets.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("eventGroup", null, null);
        } catch (Exception e) {
            Toast.makeText(mContext, "Problem for data reset TABLE JSON", Toast.LENGTH_LONG).show();
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete Edit Fuel Group Table data
    public void resetEditFuelGroup() {
        // Empties fuelGroup, with the same toast on failure.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("fuelGroup", null, null);
        } catch (Exception e) {
            Toast.makeText(mContext, "Problem for data reset TABLE JSON", Toast.LENGTH_LONG).show();
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete GroupTable Table data, returns true when no row was deleted
    public boolean resetGroupTable() {
        // delete with a null where clause returns the number of rows removed; the flag is set only
        // when that number is 0.
        boolean b = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            int i = sqLiteDatabase.delete("tbGroup", null, null);
            if (i == 0) b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    //delete VehicleTable data
    public boolean resetVehicleTable() {
        // Same return rule as resetGroupTable, applied to tbVehicle: a table that held rows gives
        // false.
        boolean b = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            int i = sqLiteDatabase.delete("tbVehicle", null, null);
            if (i == 0) b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    //delete Group Status Table data
    public boolean resetGroupsStatusTable() {
        // Same return rule, for tbGroupStatus.
        boolean b = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            int i = sqLiteDatabase.delete("tbGroupStatus", null, null);
            if (i == 0) b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    //delete Fuel Info Table data
    public boolean resetFuelTable() {
        // Same return rule, for tbFuel.
        boolean b = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            int i = sqLiteDatabase.delete("tbFuel", null, null);
            if (i == 0) b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    //delete Average info Table data
    public boolean resetAverage() {
        // Same return rule, for tbAverage.
        boolean b = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            int i = sqLiteDatabase.delete("tbAverage", null, null);
            if (i == 0) b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    //delete Average Group Performance Table data
    public boolean resetAverageGroupPerformance() {
        // Same return rule, for tbAverageGroupPerformance.
        boolean b = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            int i = sqLiteDatabase.delete("tbAverageGroupPerformance", null, null);
            if (i == 0) b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    //delete Graph Table data
    public boolean resetGraph() {
        // Same return rule, for tbBarChart.
        boolean b = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            int i = sqLiteDatabase.delete("tbBarChart", null, null);
            if (i == 0) b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    //delete Average Group Performance Graph Table data
    public boolean resetGraphAveragePerformance() {
        // Same return rule, for tbBarChartAverageGroupPerfromance; a failure also shows a message
        // through ToastMessages and mContext.
        boolean b = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            int i = sqLiteDatabase.delete("tbBarChartAverageGroupPerfromance", null, null);
            if (i == 0) b = true;
        } catch (Exception e) {
            ToastMessages.showMessage(mContext, "Problem For reset Avg Group Perform");
            e.printStackTrace();
        }
        return b;
    }

    //get Pie Chart labels json
    public ArrayList<String> getPieChartLabelsJson(String grpId, List<HashMap<String, String>> list) {
        // Collects the tplStatusLabel values of the in-memory rows whose tplGroupID equals grpId,
        // in list order. Example: rows (3,"Moving"), (4,"Idle"), (3,"Stopped") with grpId "3"
        // return ["Moving","Stopped"]. A row with no group id throws inside the try, so the labels
        // found before it are returned.
        ArrayList<String> count = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> map = list.get(i);
                String grpID = map.get("tplGroupID");
                if (grpID.equals(grpId)) {
                    count.add(map.get("tplStatusLabel"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    //get All Pie Chart labels
    public List<HashMap<String, String>> getPieChartLabels() {
        // Reads every tbGroupStatus row into maps of group id, count, status id and label;
        // getPieChartLabelsJson and getPieChartCountJson then filter this list per group.
        SQLiteDatabase db = null;
        List<HashMap<String, String>> pieChartLabels = null;
        try {
            pieChartLabels = new ArrayList<>();
            String selectQuery = "SELECT  tplGroupID , tplStatusCount , tplStatusID , tplStatusLabel FROM tbGroupStatus";

            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // moveToFirst returns false on an empty result, so the loop is skipped and the list
            // stays empty.
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("tplGroupID", cursor.getString(0));
                    map.put("tplStatusCount", cursor.getString(1));
                    map.put("tplStatusID", cursor.getString(2));
                    map.put("tplStatusLabel", cursor.getString(3));
                    pieChartLabels.add(map);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return pieChartLabels;
    }

    //get Pie Chart Count from Json
    public ArrayList<Float> getPieChartCountJson(String grpId, List<HashMap<String, String>> list) {
        // Parses the tplStatusCount values of the rows for grpId into floats, in list order.
        // Example: counts "4" and "2.5" give [4.0, 2.5]. A count that is not a number throws
        // NumberFormatException, caught here, so only the values parsed before it are returned.
        ArrayList<Float> count = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {

                HashMap<String, String> map = list.get(i);
                String grpID = map.get("tplGroupID");
                if (grpID.equals(grpId))
                    count.add(Float.parseFloat(map.get("tplStatusCount")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    //get Pie chart Count
    public ArrayList<Float> getPieChartCount(String grpId) {
        // Database version of getPieChartCountJson: reads tplStatusCount for one group, with the
        // id bound as an argument, and parses each value to a float. A non-numeric count stops the
        // loop at that row, keeping the earlier values.
        SQLiteDatabase db = null;
        ArrayList<Float> count = null;
        try {
            count = new ArrayList<>();
            String selectQuery = "SELECT  tplStatusCount FROM tbGroupStatus WHERE tplGroupID = ?";

            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{grpId});

            if (cursor.moveToFirst()) {
                do {
                    count.add(Float.parseFloat(cursor.getString(0)));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return count;
    }

    //get all group status rows for the pie charts
    public List<HashMap<String, String>> getPieChartCount() {
        // Returns the same four-column maps as getPieChartLabels, for every tbGroupStatus row.
        SQLiteDatabase db = null;
        List<HashMap<String, String>> listPieChart = null;
        try {
            listPieChart = new ArrayList<>();
            String selectQuery = "SELECT  tplGroupID , tplStatusCount , tplStatusID , tplStatusLabel FROM tbGroupStatus";

            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("tplGroupID", cursor.getString(0));
                    map.put("tplStatusCount", cursor.getString(1));
                    map.put("tplStatusID", cursor.getString(2));
                    map.put("tplStatusLabel", cursor.getString(3));
                    listPieChart.add(map);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return listPieChart;
    }

    //add Group Data in database
    public boolean addGroup(String groupId, String groupName, String totalCount) {
        // Inserts one tbGroup row. There is no uniqueness check on the group id, so calling it
        // twice for a group gives two rows and getCountGroup counts both.
        boolean createSuccessful = false;
        SQLiteDatabase db = null;
        try {

            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("tplGroupID", groupId);
            values.put("tplGroupName", groupName);
            values.put("tplTotalCount", totalCount);

            long insert = db.insert("tbGroup", null, values);
            if (insert > 0) {
                createSuccessful = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return createSuccessful;
    }

    //add Group Status in database
    public boolean addGroupStatus(String groupId, String statusCount, String statusId, String statusLabel) {
        // Inserts one tbGroupStatus row and, only when the insert worked, sends the in-process
        // "ACTION_GROUPDATA" broadcast so group views can refresh. With many statuses inserted in
        // a loop, one broadcast goes out per row.
        boolean createSuccessful = false;
        SQLiteDatabase db = null;
        try {

            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("tplGroupID", groupId);
            values.put("tplStatusCount", statusCount);
            values.put("tplStatusID", statusId);
            values.put("tplStatusLabel", statusLabel);

            long insert = db.insert("tbGroupStatus", null, values);
            if (insert > 0) {
                createSuccessful = true;
            }

            if (createSuccessful) {
                // LocalBroadcastManager delivers only inside this app's process and only to
                // receivers registered with it; its getInstance needs mContext to be set.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_GROUPDATA").putExtra("1", "1"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return createSuccessful;
    }

    //get Group Data from Json
    public List<ModelGroup> getGroupDataFromJson(List<HashMap<String, String>> groupList) {
        // Builds ModelGroup objects from group maps keyed tplGroupID, tplTotalCount and
        // tplGroupName, the shape getGroupData returns; missing keys set null.
        List<ModelGroup> mList = new ArrayList<>();
        for (int i = 0; i < groupList.size(); i++) {
            HashMap<String, String> map = groupList.get(i);
            ModelGroup modelGroup = new ModelGroup();
            modelGroup.setStrGroupID(map.get("tplGroupID"));
            modelGroup.setStrGroupTotalCount(map.get("tplTotalCount"));
            modelGroup.setStrGroupName(map.get("tplGroupName"));
            mList.add(modelGroup);
        }
        return mList;
    }

    /**
     * Builds full ModelVehicle objects from maps: a map is used when its tplGroupID equals ID, or
     * for every map when ID is "all". A null or empty list returns an empty list; a null ID
     * throws, since nothing is caught.
     */
    public List<ModelVehicle> getVehicleDataFromJson(String ID, List<HashMap<String, String>> parseDataGroup) {

        List<ModelVehicle> list = new ArrayList<ModelVehicle>();
        if (parseDataGroup != null) {
            if (parseDataGroup.size() > 0) {
                if (!parseDataGroup.isEmpty()) {
                    for (int i = 0; i < parseDataGroup.size(); i++) {
                        HashMap<String, String> mapData = parseDataGroup.get(i);
                        ModelVehicle modelVehicle = new ModelVehicle();
                        // The group match is tried first, so with ID "all" the second branch only
                        // runs for maps whose group id is not "all" itself; both branches copy the
                        // same eighteen keys.
                        if (ID.equals(mapData.get("tplGroupID"))) {
                            modelVehicle.setCurrentDate(mapData.get("tplCurrentDateTime"));
                            modelVehicle.setDriverAllocationTime(mapData.get("tplDriverAllocationTime"));
                            modelVehicle.setVehicleDriverName(mapData.get("tplDriverName"));
                            modelVehicle.setGroupName(mapData.get("tplGroupName"));
                            modelVehicle.setGpsStatus(mapData.get("tplGpsStatus"));
                            modelVehicle.setGroupId(mapData.get("tplGroupID"));
                            modelVehicle.setVehicleLocationString(mapData.get("tplLocationStering"));
                            modelVehicle.setVehicleColor(mapData.get("tplStatusColor"));
                            modelVehicle.setVehicleStatusString(mapData.get("tplStatusString"));
                            modelVehicle.setUpdateTime(mapData.get("tpUpdateTime"));
                            modelVehicle.setVehicleId(mapData.get("tplVehicleId"));
                            modelVehicle.setVehicleIDD(mapData.get("tplVehicleIdD"));
                            modelVehicle.setVehicleLatitude(mapData.get("tplVehicleLatitude"));
                            modelVehicle.setLocationDirection(mapData.get("tplLocationDirection"));
                            modelVehicle.setVehicleLongitude(mapData.get("tplVehicleLongitude"));
                            modelVehicle.setVehicleNo(mapData.get("tplVehicleNumber"));
                            modelVehicle.setVehicleStatus(mapData.get("tplVehicleStatus"));
                            modelVehicle.setDrvMobNo(mapData.get("tlpDriverMobNo"));
                            list.add(modelVehicle);
                        } else if (ID.equals("all")) {
                            modelVehicle.setCurrentDate(mapData.get("tplCurrentDateTime"));
                            modelVehicle.setDriverAllocationTime(mapData.get("tplDriverAllocationTime"));
                            modelVehicle.setVehicleDriverName(mapData.get("tplDriverName"));
                            modelVehicle.setGroupName(mapData.get("tplGroupName"));
                            modelVehicle.setGpsStatus(mapData.get("tplGpsStatus"));
                            modelVehicle.setGroupId(mapData.get("tplGroupID"));
                            modelVehicle.setVehicleLocationString(mapData.get("tplLocationStering"));
                            modelVehicle.setVehicleColor(mapData.get("tplStatusColor"));
                            modelVehicle.setVehicleStatusString(mapData.get("tplStatusString"));
                            modelVehicle.setUpdateTime(mapData.get("tpUpdateTime"));
                            modelVehicle.setVehicleId(mapData.get("tplVehicleId"));
                            modelVehicle.setVehicleIDD(mapData.get("tplVehicleIdD"));
                            modelVehicle.setVehicleLatitude(mapData.get("tplVehicleLatitude"));
                            modelVehicle.setLocationDirection(mapData.get("tplLocationDirection"));
                            modelVehicle.setVehicleLongitude(mapData.get("tplVehicleLongitude"));
                            modelVehicle.setVehicleNo(mapData.get("tplVehicleNumber"));
                            modelVehicle.setVehicleStatus(mapData.get("tplVehicleStatus"));
                            modelVehicle.setDrvMobNo(mapData.get("tlpDriverMobNo"));
                            list.add(modelVehicle);
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Returns the maps from parseDataGroup whose tplVehicleNumber equals the number of some
     * vehicle in modelVehicleList, keeping parseDataGroup's order. The maps themselves are
     * returned, not copies. A map is added once per matching model, so two models with the same
     * number add it twice; a model with a null number throws.
     */
    public List<HashMap<String, String>> getApartDeletedVehicle(List<ModelVehicle> modelVehicleList, List<HashMap<String, String>> parseDataGroup) {

        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < parseDataGroup.size(); i++) {
            HashMap<String, String> mapData = parseDataGroup.get(i);

            for (int j = 0; j < modelVehicleList.size(); j++) {
                ModelVehicle model = modelVehicleList.get(j);
                if (model.getVehicleNo().equals(mapData.get("tplVehicleNumber"))) {
                    HashMap<String, String> mapOfJson = new HashMap<String, String>();
                    mapOfJson.put("tplCurrentDateTime", mapData.get("tplCurrentDateTime"));
                    mapOfJson.put("tplDriverAllocationTime", mapData.get("tplDriverAllocationTime"));
                    mapOfJson.put("tplDriverName", mapData.get("tplDriverName"));
                    mapOfJson.put("tplGroupName", mapData.get("tplGroupName"));
                    mapOfJson.put("tplGpsStatus", mapData.get("tplGpsStatus"));
                    mapOfJson.put("tplGroupID", mapData.get("tplGroupID"));
                    mapOfJson.put("tplLocationStering", mapData.get("tplLocationStering"));
                    mapOfJson.put("tplStatusColor", mapData.get("tplStatusColor"));
                    mapOfJson.put("tplStatusString", mapData.get("tplStatusString"));
                    mapOfJson.put("tpUpdateTime", mapData.get("tpUpdateTime"));
                    mapOfJson.put("tplVehicleId", mapData.get("tplVehicleId"));
                    mapOfJson.put("tplVehicleLatitude", mapData.get("tplVehicleLatitude"));
                    mapOfJson.put("tplLocationDirection", mapData.get("tplLocationDirection"));
                    mapOfJson.put("tplVehicleLongitude", mapData.get("tplVehicleLongitude"));
                    mapOfJson.put("tplVehicleNumber", mapData.get("tplVehicleNumber"));
                    mapOfJson.put("tplVehicleStatus", mapData.get("tplVehicleStatus"));
                    mapOfJson.put("tlpDriverMobNo", mapData.get("tlpDriverMobNo"));

                    // Adds the original mapData object, so changes to the returned maps also show
                    // in parseDataGroup.
                    arrayList.add(mapData);
                }
            }
        }

        return arrayList;
    }

    /**
     * Builds a full ModelVehicle from every map with no filtering; the key-to-setter pairing
     * matches getVehicleDataFromJson.
     */
    public List<ModelVehicle> getVehicleDataFromHashMap(List<HashMap<String, String>> parseDataGroup) {

        List<ModelVehicle> list = new ArrayList<ModelVehicle>();

        for (int i = 0; i < parseDataGroup.size(); i++) {
            HashMap<String, String> mapData = parseDataGroup.get(i);
            ModelVehicle modelVehicle = new ModelVehicle();

            modelVehicle.setCurrentDate(mapData.get("tplCurrentDateTime"));
            modelVehicle.setDriverAllocationTime(mapData.get("tplDriverAllocationTime"));
            modelVehicle.setVehicleDriverName(mapData.get("tplDriverName"));
            modelVehicle.setGroupName(mapData.get("tplGroupName"));
            modelVehicle.setGpsStatus(mapData.get("tplGpsStatus"));
            modelVehicle.setGroupId(mapData.get("tplGroupID"));
            modelVehicle.setVehicleLocationString(mapData.get("tplLocationStering"));
            modelVehicle.setVehicleColor(mapData.get("tplStatusColor"));
            modelVehicle.setVehicleStatusString(mapData.get("tplStatusString"));
            modelVehicle.setUpdateTime(mapData.get("tpUpdateTime"));
            modelVehicle.setVehicleId(mapData.get("tplVehicleId"));
            modelVehicle.setVehicleIDD(mapData.get("tplVehicleIdD"));
            modelVehicle.setVehicleLatitude(mapData.get("tplVehicleLatitude"));
            modelVehicle.setLocationDirection(mapData.get("tplLocationDirection"));
            modelVehicle.setVehicleLongitude(mapData.get("tplVehicleLongitude"));
            modelVehicle.setVehicleNo(mapData.get("tplVehicleNumber"));
            modelVehicle.setVehicleStatus(mapData.get("tplVehicleStatus"));
            modelVehicle.setDrvMobNo(mapData.get("tlpDriverMobNo"));
            list.add(modelVehicle);
        }

        return list;
    }

    /**
     * Turns ModelGroup objects back into maps with the three group keys; it inverts
     * getGroupDataFromJson.
     */
    public ArrayList<HashMap<String, String>> getGroupData(List<ModelGroup> list) {

        ArrayList<HashMap<String, String>> listCommmonGroup = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < list.size(); i++) {
            ModelGroup groupModel = list.get(i);
            HashMap<String, String> mapCommonGroup = new HashMap<String, String>();
            mapCommonGroup.put("tplGroupID", groupModel.getStrGroupID());
            mapCommonGroup.put("tplTotalCount", groupModel.getStrGroupTotalCount());
            mapCommonGroup.put("tplGroupName", groupModel.getStrGroupName());
            listCommmonGroup.add(mapCommonGroup);
        }
        return listCommmonGroup;
    }

    /**
     * Reads tbGroup into maps of id, total count and name. The database is opened with
     * getWritableDatabase and is not closed here; errors return whatever was collected before
     * them.
     */
    public List<HashMap<String, String>> getGroupData() {
        List<HashMap<String, String>> listCommmonGroup = null;
        try {
            listCommmonGroup = new ArrayList<HashMap<String, String>>();
            String selectQuery = "SELECT tplGroupID ,tplTotalCount,tplGroupName FROM tbGroup";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            HashMap<String, String> mapCommonGroup = new HashMap<String, String>();
                            mapCommonGroup.put("tplGroupID", cursor.getString(0));
                            mapCommonGroup.put("tplTotalCount", cursor.getString(1));
                            mapCommonGroup.put("tplGroupName", cursor.getString(2));
                            listCommmonGroup.add(mapCommonGroup);
                        } while (cursor.moveToNext());
                    }
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listCommmonGroup;
    }

    /**
     * Reads only id and name from tbGroup into ModelGroup objects; the total count stays unset.
     */
    public List<ModelGroup> getGroupNameWithId() {
        List<ModelGroup> listCommmonGroup = null;
        try {
            listCommmonGroup = new ArrayList<ModelGroup>();
            String selectQuery = "SELECT tplGroupID ,tplGroupName FROM tbGroup";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            ModelGroup mapCommonGroup = new ModelGroup();
                            mapCommonGroup.setStrGroupID(cursor.getString(0));
                            mapCommonGroup.setStrGroupName(cursor.getString(1));
                            listCommmonGroup.add(mapCommonGroup);
                        } while (cursor.moveToNext());
                    }
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listCommmonGroup;
    }

    /**
     * Row count of tbAverage through the cursor size. No try block, so open or query errors reach
     * the caller.
     */
    public int getCountAverage() {

        String countQuery = "SELECT  * FROM tbAverage";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Row count of tbAverageGroupPerformance; no try block.
     */
    public int getCountAverageGroupPerformance() {

        String countQuery = "SELECT  * FROM tbAverageGroupPerformance";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Row count of tbBarChart; no try block.
     */
    public int getCountGraphData() {

        String countQuery = "SELECT  * FROM tbBarChart";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Row count of tbBarChartAverageGroupPerfromance; no try block.
     */
    public int getCountGraphDataAverageGraphPerformance() {

        String countQuery = "SELECT  * FROM tbBarChartAverageGroupPerfromance";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }


    /**
     * Row count of tbGroupStatus; no try block.
     */
    public int getCountStatus() {

        String countQuery = "SELECT  * FROM tbGroupStatus";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Row count of tbSetting; getCountVehicleStatusColor runs the same query.
     */
    public int getCountSetting() {

        String countQuery = "SELECT  * FROM tbSetting";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Row count of tbOverallPerformance; no try block.
     */
    public int getCountOverAllPerformance() {

        String countQuery = "SELECT  * FROM tbOverallPerformance";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Row count of tbGroupPerformance; no try block.
     */
    public int getCountGroupPerformance() {

        String countQuery = "SELECT  * FROM tbGroupPerformance";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Row count of tbDailyGroupPerformance; no try block.
     */
    public int getCountDailyGroupPerformance() {

        String countQuery = "SELECT  * FROM tbDailyGroupPerformance";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Row count of tbGroup, duplicates of the same group id included.
     */
    public int getCountGroup() {

        String countQuery = "SELECT  * FROM tbGroup";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Row count of tbFuel; no try block.
     */
    public int getCountFuel() {

        String countQuery = "SELECT  * FROM tbFuel";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Row count of tbVehicle; no try block.
     */
    public int getCountVehicle() {

        String countQuery = "SELECT  * FROM tbVehicle";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Returns one ModelVehicle, holding only the battery status, for each battery map whose
     * tplVehicleId equals vehicleID. A vehicle listed twice gives two entries; a map without a
     * vehicle id throws, since nothing is caught.
     */
    public List<ModelVehicle> getBatteryCell(String vehicleID, List<HashMap<String, String>> parseData) {

        List<ModelVehicle> arrayList = new ArrayList<ModelVehicle>();
        for (int i = 0; i < parseData.size(); i++) {
            HashMap<String, String> mapBatteryCell = parseData.get(i);
            if (mapBatteryCell.get("tplVehicleId").equals(vehicleID)) {
                ModelVehicle modelVehicle = new ModelVehicle();
                modelVehicle.setBatteryStatus(mapBatteryCell.get("tplBatteryStaus"));
                arrayList.add(modelVehicle);
            }
        }
        return arrayList;
    }

    /**
     * Returns one model per event map for vehicleID, holding only the event status; same matching
     * and failure rules as getBatteryCell.
     */
    public List<ModelVehicle> getEventCell(String vehicleID, List<HashMap<String, String>> parseData) {

        List<ModelVehicle> arrayList = new ArrayList<ModelVehicle>();
        for (int i = 0; i < parseData.size(); i++) {
            HashMap<String, String> mapEventCell = parseData.get(i);
            if (mapEventCell.get("tplVehicleId").equals(vehicleID)) {
                ModelVehicle modelVehicle = new ModelVehicle();
                modelVehicle.setEventStatus(mapEventCell.get("tplEventStatus"));
                arrayList.add(modelVehicle);
            }
        }
        return arrayList;
    }

    /**
     * Returns one model per input-1 map for vehicleID with input type id, name and status set.
     */
    public List<ModelVehicle> getInput1Cell(String vehicleID, List<HashMap<String, String>> parseData) {

        List<ModelVehicle> arrayList = new ArrayList<ModelVehicle>();
        for (int i = 0; i < parseData.size(); i++) {
            HashMap<String, String> mapInput1Cell = parseData.get(i);
            if (mapInput1Cell.get("tplVehicleId").equals(vehicleID)) {
                ModelVehicle modelVehicle = new ModelVehicle();
                modelVehicle.setIpTypeId(mapInput1Cell.get("tplIpTypeId"));
                modelVehicle.setIpName(mapInput1Cell.get("tplIpName"));
                modelVehicle.setIpStatus(mapInput1Cell.get("tplIpStatus"));
                arrayList.add(modelVehicle);
            }
        }
        return arrayList;
    }

    /**
     * Same as getInput1Cell, applied to the tbInput2 maps.
     */
    public List<ModelVehicle> getInput2Cell(String vehicleID, List<HashMap<String, String>> parseData) {

        List<ModelVehicle> arrayList = new ArrayList<ModelVehicle>();
        for (int i = 0; i < parseData.size(); i++) {
            HashMap<String, String> mapInput2Cell = parseData.get(i);
            if (mapInput2Cell.get("tplVehicleId").equals(vehicleID)) {
                ModelVehicle modelVehicle = new ModelVehicle();
                modelVehicle.setIpTypeId(mapInput2Cell.get("tplIpTypeId"));
                modelVehicle.setIpName(mapInput2Cell.get("tplIpName"));
                modelVehicle.setIpStatus(mapInput2Cell.get("tplIpStatus"));
                arrayList.add(modelVehicle);
            }
        }
        return arrayList;
    }

    /**
     * Returns one model per fuel map for vehicleID with the eight fuel fields set; the FLDP level
     * column goes to setFldpLabel.
     */
    public List<ModelVehicle> getFuelCell(String vehicleID, List<HashMap<String, String>> parseData) {

        List<ModelVehicle> arrayList = new ArrayList<ModelVehicle>();
        for (int i = 0; i < parseData.size(); i++) {
            HashMap<String, String> mapFuelCell = parseData.get(i);
            if (mapFuelCell.get("tplVehicleId").equals(vehicleID)) {
                ModelVehicle modelVehicle = new ModelVehicle();
                modelVehicle.setFuelEd(mapFuelCell.get("tplVehicleFuelEnableDisable"));
                modelVehicle.setFuelVal(mapFuelCell.get("tplFuelVal"));
                modelVehicle.setTankVol(mapFuelCell.get("tplTankVol"));
                modelVehicle.setFuelLevel(mapFuelCell.get("tplFuelLevel"));
                modelVehicle.setFldpStatus(mapFuelCell.get("tplFLDPStatus"));
                modelVehicle.setFldpLabel(mapFuelCell.get("tplFLDPLevel"));
                modelVehicle.setFuelUnit(mapFuelCell.get("tplFuelUnit"));
                modelVehicle.setFuelPercent(mapFuelCell.get("tplFuelPercent"));
                arrayList.add(modelVehicle);
            }
        }
        return arrayList;
    }

    /**
     * Reads every tbFuel row into maps keyed by column name; getFuelCell filters this list per
     * vehicle.
     */
    public List<HashMap<String, String>> getFuelData() {
        List<HashMap<String, String>> fuelList = null;
        SQLiteDatabase db = null;
        try {
            fuelList = new ArrayList<HashMap<String, String>>();
            String selectQuery = " SELECT tplVehicleId , tplVehicleFuelEnableDisable , tplFuelLevel ," +
                    " tplFuelPercent , tplFuelUnit , tplFuelVal , tplTankVol , tplFLDPLevel , tplFLDPStatus FROM tbFuel";

            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // Each guard only skips the loop, so a null or empty cursor returns an empty list.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            HashMap<String, String> accountData = new HashMap<String, String>();
                            accountData.put("tplVehicleId", cursor.getString(0));
                            accountData.put("tplVehicleFuelEnableDisable", cursor.getString(1));
                            accountData.put("tplFuelLevel", cursor.getString(2));
                            accountData.put("tplFuelPercent", cursor.getString(3));
                            accountData.put("tplFuelUnit", cursor.getString(4));
                            accountData.put("tplFuelVal", cursor.getString(5));
                            accountData.put("tplTankVol", cursor.getString(6));
                            accountData.put("tplFLDPLevel", cursor.getString(7));
                            accountData.put("tplFLDPStatus", cursor.getString(8));
                            fuelList.add(accountData);
                        }
                        while (cursor.moveToNext());
                    }
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return fuelList;
    }

    /**
     * Inserts one tbFuel row; repeated calls for the same vehicle add more rows, since the key is
     * the automatic vehicleId.
     */
    public boolean addFuelData(String strVehicleId, String strVehicleFuelEnableDisable,
                               String strFuelLevel, String strFuelPercent, String strFuelUnit, String strFuelVal,
                               String strTanvol, String strFldpLevel, String strFldpStetas) {
        boolean isInserted = false;

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("tplVehicleId", strVehicleId);
            cv.put("tplVehicleFuelEnableDisable", strVehicleFuelEnableDisable);
            cv.put("tplFuelLevel", strFuelLevel);
            cv.put("tplFuelPercent", strFuelPercent);
            cv.put("tplFuelUnit", strFuelUnit);
            cv.put("tplFuelVal", strFuelVal);
            cv.put("tplTankVol", strTanvol);
            cv.put("tplFLDPLevel", strFldpLevel);
            cv.put("tplFLDPStatus", strFldpStetas);

            // insert returns -1 on failure, so only a real row id counts as inserted.
            if (db.insert("tbFuel", null, cv) > 0) {
                isInserted = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isInserted;
    }

    /**
     * Row count of tbLogin; unlike the other counters, an error is caught and leaves the result at
     * 0.
     */
    public int getCountLoginEntry() {
        int count = 0;
        try {
            String countQuery = "SELECT  * FROM tbLogin";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * Inserts one notification. There is no try block here, so an exception from opening the
     * database or from insert reaches the caller instead of becoming false.
     */
    public boolean addNotification(String tplNotificationMessage, String notificationDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("tplNotificationMessage", tplNotificationMessage);
        cv.put("tplNotificationDate", notificationDate);

        // The new automatic vehicleId of this row is the id deleteNotification later deletes by.
        if (db.insert("tbNotification", null, cv) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Row count of tbNotification; no try block.
     */
    public int getCountNotification() {

        String countQuery = "SELECT  * FROM tbNotification";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Reads every notification sorted by tplNotificationDate in the direction given by order,
     * which is appended to the SQL as-is, for example "ASC" or "DESC". The dates are VARCHAR, so
     * sorting compares text character by character rather than by time.
     */
    public List<NotificationModel> getNotificationFromDatabase(String order) {
        List<NotificationModel> arrayList = null;

        String selectQuery = "SELECT * FROM tbNotification ORDER BY tplNotificationDate " + order;

        SQLiteDatabase db = null;
        try {
            arrayList = new ArrayList<>();
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // moveToFirst false means no notifications and an empty list.
            if (cursor.moveToFirst()) {
                do {
                    NotificationModel notificationModel = new NotificationModel();
                    // SELECT * returns columns in table order: vehicleId, message, date, so index
                    // 0 is the automatic row id used as the notification id.
                    notificationModel.setNotificationId(cursor.getString(0));
                    notificationModel.setNotificatioMsg(cursor.getString(1));
                    notificationModel.setNotificationDateTime(cursor.getString(2));
                    arrayList.add(notificationModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

        return arrayList;

    }

    /**
     * Empties tbNotification; failures are ignored.
     */
    public void resetNotification() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.delete("tbNotification", null, null);

        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    /**
     * Empties tbVehicleFav, so checkVehicleId returns false for every vehicle and
     * addVehicleDataFav can store them again.
     */
    public void resetFavList() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("tbVehicleFav", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the notification whose automatic vehicleId equals rowid and sends a global
     * "DELETE_NOTE" broadcast only when a row was removed. An unknown id removes nothing and sends
     * nothing.
     */
    public void deleteNotification(String rowid) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long result = db.delete("tbNotification", "vehicleId=?", new String[]{rowid});
            if (result > 0) {
                Intent intent = new Intent("DELETE_NOTE");
                mContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers whether tbVehicleFav already holds tplVehicleId, which is also its primary key, so
     * at most one row can match. Any error is printed and gives false.
     */
    public boolean checkVehicleId(String vehicleId) {

        String selectQuery = " SELECT tplVehicleId FROM tbVehicleFav WHERE tplVehicleId = ?";

        SQLiteDatabase db = null;
        try {
            List<ModelVehicle> arrayList = new ArrayList<ModelVehicle>();
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleId});
            if (cursor.moveToFirst()) {
                do {
                    ModelVehicle modelVehicle = new ModelVehicle();
                    modelVehicle.setVehicleId(cursor.getString(0));
                    arrayList.add(modelVehicle);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Returned from inside the try, yet the finally block still closes the database first.
            return arrayList.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return false;
    }

    /**
     * Removes one favourite by tplVehicleId; true only if a row existed and was deleted, false for
     * an unknown id or an error.
     */
    public boolean deleteFavItem(String rowid) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            boolean isDeleted = db.delete("tbVehicleFav", "tplVehicleId=?", new String[]{rowid}) > 0;
            if (isDeleted)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts one tbBattery row of vehicle id and status; returns false on a failed insert or an
     * exception.
     */
    public boolean addBatteryInformation(String tplVehicleId, String tplBatteryStaus) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("tplVehicleId", tplVehicleId);
            cv.put("tplBatteryStaus", tplBatteryStaus);
            long result = db.insert("tbBattery", null, cv);
            if (result > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts one tbSetting colour row. Nothing replaces an existing row with the same
     * tplStatusID, so the colour lookups such as getMovingStatus see the last matching row;
     * resetSetting clears the old rows first.
     */
    public boolean addSetting(String tplBlue, String tplGreen, String tplHexColorCode, String tplRed, String tplStatusID, String tplStatusString) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("tplBlue", tplBlue);
            cv.put("tplGreen", tplGreen);
            cv.put("tplHexColorCode", tplHexColorCode);
            cv.put("tplRed", tplRed);
            cv.put("tplStatusID", tplStatusID);
            cv.put("tplStatusString", tplStatusString);
            long result = db.insert("tbSetting", null, cv);
            if (result > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Row count of tbSetting, through the same query as getCountSetting.
     */
    public int getCountVehicleStatusColor() {
        String countQuery = "SELECT  * FROM tbSetting";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Reads every tbSetting row into ModelSetting objects with colour parts, hex code, status id
     * and status string; empty table gives an empty list.
     */
    public List<ModelSetting> getSettingFromDatabase() {
        List<ModelSetting> arrayList = null;

        String selectQuery = " SELECT tplBlue , tplGreen , tplHexColorCode , tplRed , tplStatusID , tplStatusString FROM tbSetting";

        SQLiteDatabase db = null;
        try {
            arrayList = new ArrayList<ModelSetting>();
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    ModelSetting modelSetting = new ModelSetting();
                    modelSetting.setBlue(cursor.getString(0));
                    modelSetting.setGreen(cursor.getString(1));
                    // Column index 2 is tplHexColorCode because the SELECT lists it between green
                    // and red.
                    modelSetting.setHex_color_code(cursor.getString(2));
                    modelSetting.setRed(cursor.getString(3));
                    modelSetting.setStatusId(cursor.getString(4));
                    modelSetting.setStatusString(cursor.getString(5));
                    arrayList.add(modelSetting);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return arrayList;
    }

    /**
     * Inserts one tbEvent row of vehicle id and event status; false on failure.
     */
    public boolean addEventInformation(String tplVehicleId, String tplEventStatus) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("tplVehicleId", tplVehicleId);
            cv.put("tplEventStatus", tplEventStatus);
            long result = db.insert("tbEvent", null, cv);
            if (result > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts one tbInput1 row; false on failure.
     */
    public boolean addIP1Information(String tplVehicleId, String tplIpTypeId, String tplIpName, String tplIpStatus) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("tplVehicleId", tplVehicleId);
            cv.put("tplIpTypeId", tplIpTypeId);
            cv.put("tplIpName", tplIpName);
            cv.put("tplIpStatus", tplIpStatus);
            long result = db.insert("tbInput1", null, cv);
            if (result > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts one tbInput2 row; same rules as addIP1Information.
     */
    public boolean addIP2Information(String tplVehicleId, String tplIpTypeId, String tplIpName, String tplIpStatus) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("tplVehicleId", tplVehicleId);
            cv.put("tplIpTypeId", tplIpTypeId);
            cv.put("tplIpName", tplIpName);
            cv.put("tplIpStatus", tplIpStatus);
            long result = db.insert("tbInput2", null, cv);
            if (result > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empties tbVehicleType; errors are ignored.
     */
    public void resetVehicleType() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.delete("tbVehicleType", null, null);

        } catch (Exception e) {

        } finally {
            db.close();
        }
    }

    /**
     * Empties tbFuelConsumption; errors are ignored.
     */
    public void resetFuelConsumption() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.delete("tbFuelConsumption", null, null);

        } catch (Exception e) {

        } finally {
            db.close();
        }
    }

    /**
     * Clears the launcher badge, then empties the cached tables one by one through the reset
     * helpers. Each reset catches its own errors, so one failing table does not stop the rest.
     * Several resets close the shared connection, which the next one simply reopens.
     */
    public void resetAllTables() {
        // Runs first and needs mContext; it removes the count shown on the app's launcher icon.
        ShortcutBadger.removeCount(mContext);
        resetGroupList();
        resetVehicleType();
        resetFuelConsumption();
        resetGroupTable();
        resetGroupsStatusTable();
        resetVehicleTable();
        resetFuelTable();
        resetOverAllPerformance();
        resetGroupPerformance();
        resetNotification();

        resetAverage();
        resetGraph();

        resetDailyGroupPerformance();
        resetAverageGroupPerformance();
        resetGraphAveragePerformance();

        resetBattery();
        resetEvent();
        resetInput1();
        resetInput2();
        resetSetting();

        // Emptying tbFilterTable drops every group's filter flag along with the other cached data.
        resetFilterGroup();
        resetLoginTable();
        resetSetting();
        resetVehicleStatusED();
        resetFavList();
        resetEditGroup();
        resetNotificationEventTable();
        resetEditFuelGroup();
        resetEventGroup();
    }

    // Adding data on group and filter status
    public void addGroupAndFilterStatus(String group_id, String group_name) {
        // Adds one filter row with status "1", which the flag-based readers treat as selected.
        // tplGroupID is the primary key, so adding a group already present fails quietly and keeps
        // its current status.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("tplGroupID", group_id);
            values.put("tplGroupName", group_name);
            values.put("tplGroupStatus", "1");
            // Inserting Row
            db.insert("tbFilterTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row count of tbFilterTable; no try block.
     */
    public int getCountGroupAndFilterStatus() {
        String countQuery = "SELECT  * FROM tbFilterTable";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Empties tbFilterTable; errors are ignored.
     */
    public void resetFilterGroup() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.delete("tbFilterTable", null, null);

        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    /**
     * Reads every filter row into ModelSetting objects of group id, name and status; empty table
     * gives an empty list.
     */
    public ArrayList<ModelSetting> getFilterGroup() {

        ArrayList<ModelSetting> arrayList = null;

        String selectQuery = " SELECT tplGroupID , tplGroupName , tplGroupStatus FROM tbFilterTable";

        SQLiteDatabase db = null;
        try {
            arrayList = new ArrayList<ModelSetting>();
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    ModelSetting modelSetting = new ModelSetting();
                    modelSetting.setGroupId(cursor.getString(0));
                    modelSetting.setGroupName(cursor.getString(1));
                    modelSetting.setGroupStatus(cursor.getString(2));
                    arrayList.add(modelSetting);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return arrayList;
    }

    /**
     * Sets the filter flag of one group; true only when a row with that tplGroupID exists.
     * Example: after addGroupAndFilterStatus("7", name), updateGroupStatus("7","0") returns true
     * and the group is no longer flagged "1".
     */
    public boolean updateGroupStatus(String group_id, String group_status) {
        boolean cb = false;

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("tplGroupStatus", group_status);
            // The group id is bound as an argument; tplGroupID is the key, so at most one row
            // changes.
            if (db.update("tbFilterTable", cv, "tplGroupID=?", new String[]{group_id}) > 0) {
                cb = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
        return cb;
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All drops share one try: if one fails, onCreate is skipped and the error is only
        // printed. IF EXISTS lets the drops pass when a table was never created.
        try {
            // Drop older table if existed
            db.execSQL("DROP TABLE IF EXISTS tbEvents");
            db.execSQL("DROP TABLE IF EXISTS tbVehicleED");
            db.execSQL("DROP TABLE IF EXISTS tbLogin");
            db.execSQL("DROP TABLE IF EXISTS tbDashBoard");
            db.execSQL("DROP TABLE IF EXISTS tbDistance");
            db.execSQL("DROP TABLE IF EXISTS tbMoving");
            db.execSQL("DROP TABLE IF EXISTS tbGroupList");
            db.execSQL("DROP TABLE IF EXISTS tbVehicleType");
            db.execSQL("DROP TABLE IF EXISTS tbFuelConsumption");
            db.execSQL("DROP TABLE IF EXISTS tbGroup");
            db.execSQL("DROP TABLE IF EXISTS tbGroupStatus");
            db.execSQL("DROP TABLE IF EXISTS tbVehicle");
            db.execSQL("DROP TABLE IF EXISTS tbFuel");
            db.execSQL("DROP TABLE IF EXISTS tbOverallPerformance");
            db.execSQL("DROP TABLE IF EXISTS tbGroupPerformance");
            db.execSQL("DROP TABLE IF EXISTS tbNotification");
            db.execSQL("DROP TABLE IF EXISTS tbAverage");
            db.execSQL("DROP TABLE IF EXISTS tbBarChart");
            db.execSQL("DROP TABLE IF EXISTS tbDailyGroupPerformance");
            db.execSQL("DROP TABLE IF EXISTS tbAverageGroupPerformance");
            db.execSQL("DROP TABLE IF EXISTS tbBarChartAverageGroupPerfromance");
            db.execSQL("DROP TABLE IF EXISTS tbBattery");
            db.execSQL("DROP TABLE IF EXISTS tbEvent");
            db.execSQL("DROP TABLE IF EXISTS tbInput1");
            db.execSQL("DROP TABLE IF EXISTS tbInput2");
            db.execSQL("DROP TABLE IF EXISTS tbSetting");
            db.execSQL("DROP TABLE IF EXISTS tbFilterTable");
            db.execSQL("DROP TABLE IF EXISTS tbVehicleFav");
            db.execSQL("DROP TABLE IF EXISTS eventGroup");
            db.execSQL("DROP TABLE IF EXISTS fuelGroup");
            // Create tables again
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes any object with Gson and stores the JSON under key in a preferences file that is
     * also named key, so each key gets its own file. commit writes synchronously; its result is
     * not checked. The getters below read it back in three shapes.
     */
    public void saveHashMap(Context context, String key, Object hashMap) {
        Log.e("key", key);
        SharedPreferences shared = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        Gson gson = new Gson();
        // Gson serializes by reflection, so any object can be stored, but the getters below only
        // read it back as maps or lists of maps.
        String strObject = gson.toJson(hashMap);
        editor.putString(key, strObject);

        editor.commit();
    }

    /**
     * Reads the JSON saved under key back as a list of string maps. A parse failure is caught and
     * leaves data as the empty list created above.
     */
    public List<HashMap<String, String>> getHashMap(Context context, String key) {
        SharedPreferences shared;
        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        try {
            Log.e("getHashMap", key);
            shared = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            String response = shared.getString(key, "");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
            // HashMaps of strings rather than untyped maps.
            data = gson.fromJson(response, new TypeToken<List<HashMap<String, String>>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same as getHashMap but typed as an ArrayList and without a try block, so malformed JSON
     * throws to the caller.
     */
    public ArrayList<HashMap<String, String>> getHashMapArrylist(Context context, String key) {

        SharedPreferences shared = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String response = shared.getString(key, "");
        Gson gson = new Gson();
        ArrayList<HashMap<String, String>> data = gson.fromJson(response, new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType());
        return data;
    }

    /**
     * Reads the saved JSON as one map of strings; stored JSON holding a list instead of an object
     * makes Gson throw, and nothing catches it here.
     */
    public HashMap<String, String> getSingleHashMap(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String response = shared.getString(key, "");
        Gson gson = new Gson();
        HashMap<String, String> data = gson.fromJson(response, new TypeToken<HashMap<String, String>>() {
        }.getType());
        return data;
    }

    /**
     * clear() empties the whole preferences file named by key, not only that entry. commit applies
     * the change before the check, so the result is true once the key is gone.
     */
    public boolean resetHashMapHashMap(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        shared.edit().clear().commit();
        return shared.getString(key, null) == null;
    }
}
