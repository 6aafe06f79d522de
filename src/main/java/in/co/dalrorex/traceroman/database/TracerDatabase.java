package in.co.dalrorex.traceroman.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the app's local database: table and column name constants,
 * the database name and version.
 */
public class TracerDatabase extends SQLiteOpenHelper {
	/**
	 * File name under the app's database directory; a different name opens a new empty database
	 * and leaves the old file in place.
	 */
	public static final String DATABASE_NAME = "traceroman.db";
	// If the database schema changes, increase the database version
	public static final int DATABASE_VERSION = 1;

    /**
     * Table and column values are the names stored in the database file. Keep each value exactly
     * as written, spelling included: an existing database keeps its old names, so a changed value
     * no longer matches them unless the version is raised and the tables are moved over.
     */
    public static final String TB_AVERAGE = "tbAverage";
    public static final String TB_AVERAGE_GROUP_PERFORMANCE = "tbAverageGroupPerformance";
    public static final String TB_BAR_CHART_AVG_GROUP_PERFROMANCE = "tbBarChartAverageGroupPerfromance";
    public static final String TB_BAR_CHART_GRAPH = "tbBarChart";
    public static final String TB_BATTERY = "tbBattery";
    public static final String TB_DASHBOARD = "tbDashBoard";
    public static final String TB_DAILY_GROUP_PERFORMANCE = "tbDailyGroupPerformance";
    public static final String TB_DISTANCE = "tbDistance";
    public static final String TB_EVENT = "tbEvent";
    /**
     * Differs from TB_EVENT only by the trailing "s"; the two constants name separate tables.
     */
    public static final String TB_EVENTS = "tbEvents";
    public static final String TB_FUEL = "tbFuel";
    public static final String TB_FUEL_COMSUMPTION = "tbFuelConsumption";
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

    public static final String TB_EDIT_EVENT_GROUP = "eventGroup";

    public static final String TB_EDIT_FUEL_GROUP = "fuelGroup";

    public static final String TB_VEHICLE_FAV = "tbVehicleFav";
    public static final String DailyGroupPerformance = "DailyGroupPerformance";
    public static final String DailyGroupTimeStamp = "DailyGroupTimeStamp";
    public static final String MonthGroupPerfromance = "MonthGroupPerfromance";

    public static final String TB_VEHICLE_STATUS_ED = "tbVehicleED";


    public static final String TB_GROUP_FILTER = "tbFilterTable";

    //Column name from each table
    public static final String COLUMN_VEHICLE_IDD = "tplVehicleIdD";

    public static final String COLUMN_VEHICLE_ID = "tplVehicleId";
    public static final String COLUMN_VEHICLE_NUMBER = "tplVehicleNumber";
    public static final String COLUMN_VEHICLE_DRIVER_NAME = "tplDriverName";
    public static final String COLUMN_VEHICLE_DESC = "tplVehicleDesc";
    public static final String COLUMN_VEHICLE_LOCATION_DIRECTIONS = "tplLocationDirection";
    public static final String COLUMN_VEHICLE_TYPE = "tplVehicleType";
    public static final String COLUMN_VEHICLE_LATITUDE = "tplVehicleLatitude";
    public static final String COLUMN_VEHICLE_LONGITUDE = "tplVehicleLongitude";
    public static final String COLUMN_LAT = "latitude";
    public static final String COLUMN_LNG = "longitude";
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
     * "tpldDate" differs from COLUMN_GRAPH_DATE ("tplDate") by one letter; they are separate
     * columns, so swapping the constants reads or writes the wrong one.
     */
    public static final String COLUMN_DATE = "tpldDate";
    public static final String  COLUMN_BATTERY_STATUS = "tplBatteryStaus";
    public static final String  COLUMN_IP_TYPE_ID = "tplIpTypeId";
    public static final String  COLUMN_NOTIFICATION_MSG = "tplNotificationMessage";
    public static final String  COLUMN_NOTIFICATION_DATE = "tplNotificationDate";

    public static final String COLUMN_MESSAGE = "msg";
    public static final String COLUMN_UPDATE_TIME = "tpUpdateTime";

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
     * Same string as COLUMN_FUEL_CONSUME, so both constants name one column; a table cannot hold
     * both as separate columns.
     */
    public static final String COLUMN_FUEL_CONSUMPTION = "tplFuelConsumption";

    public static final String COLUMN_WORKING_TIME_PER_VEHICLE = "tplWorkingTimePerVehicle";
    public static final String COLUMN_WORKING_TIME_PER_VEHICLE_DAY = "tplWorkingTimePerVehicleDay";
    public static final String COLUMN_TOTAL_VIOLATION_COUNT = "tplTotalViolationCount";

    public static final String COLUMN_STATUS_ID = "tplStatusID";
    public static final String COLUMN_GROUP_TOTAL_COUNT = "tplTotalCount";
    public static final String COLUMN_GROUP_STATUS = "tplGroupStatus";
    public static final String COLUMN_STATUS_COUNT = "tplStatusCount";

    public static final String COLUMN_REC_ID = "recId";
    public static final String COLUMN_LOCATION_STRING = "tplLocationStering";
    public static final String COLUMN_AVG_VIOLATION_COUNT = "tplAvgViolationCount" ;

    public static final String COLUMN_ID="vehicleId";

    public static final String COLUMN_FLDP_STATUS ="tplFLDPStatus";
    public static final String COLUMN_FLDP_LEBEL ="tplFLDPLevel";
    public static final String COLUMN_ACTIVE_VEHICLE_COUNT = "tplActiveVehicleCount";
    public static final String COLUMN_STOP_VEHICLE_COUNT = "tplStopVehicleCount";
    public static final String COLUMN_OFFLINE_VEHICLE_COUNT = "tplOfflineVehicleCount";
    public static final String COLUMN_USERNAME ="username";
    public static final String COLUMN_F_DATE = "fdate";
    public static final String COLUMN_T_DATE = "tdate";

    public static final String COLUMN_STATUS_STRING = "tplStatusString";
    public static final String COLUMN_DRIVER_ALLOCATION_DATE = "tplDriverAllocationTime";
    public static final String COLUMN_DRV_MOB_NO = "tlpDriverMobNo";
    public static final String COLUMN_VEHICLE_STATUS = "tplVehicleStatus";
    public static final String COLUMN_TOKEN = "token";

    /**
     * COLUMN_GROUP_ID is "tplGroupID" and this is "tplGroupId"; SQLite matches column names
     * without regard to case, so inside one table the two name the same column.
     */
    public static final String COLUMN_GROUPID= "tplGroupId";
    /**
     * Same value as COLUMN_GROUP_NAME, so either constant reaches the same column.
     */
    public static final String COLUMN_GROUPNAME= "tplGroupName";
    /**
     * Same value as COLUMN_GROUP_STATUS, so either constant reaches the same column.
     */
    public static final String COLUMN_GROUPSTATUS= "tplGroupStatus";

    public static final String COLUMN_EVENT_STS = "eventStatus";
    public static final String COLUMN_TIME_ZONES = "timeZone";

    public static final String COLUMN_STATUS_COLOR = "tplStatusColor";
    public static final String COLUMN_IP_NAME = "tplIpName";
    public static final String COLUMN_IP_STATUS = "tplIpStatus";

    /**
     * Same value as COLUMN_STATUS_ID; setting code and status code use one column name.
     */
    public static final String COLUMN_SETTING_STATUS_ID = "tplStatusID";
    public static final String COLUMN_STATUS_LABEL="tplStatusLabel";
    /**
     * Same value as COLUMN_STATUS_STRING, so either constant reaches the same column.
     */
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
    public static final String COLUMN_FUEL_ED = "tplVehicleFuelEnableDisable";
    public static final String COLUMN_TANK_VOl = "tplTankVol";
    public static final String COLUMN_FUEL_LEVEL = "tplFuelLevel";
    public static final String COLUMN_VEHICLE_STATUS_ED = "tplVehicleStatusED";
    public static final String COLUMN_VEHICLE_NO= "tplvehicleNo";

    public static final String COLUMN_HASHMAPTIME_STAMP ="hashmapTimeStamp";
    public static final String COLUMN_ZOOM_LEVEL = "zoomLevel";
    public static final String COLUMN_FUEL_VAL = "tplFuelVal";
    public static final String COLUMN_SORT_KEY ="sortKey";

    public static final String COLUMN_COUNT_ID ="count_id";
    public static final String COLUMN_EVENTS_ID="Eid";
    public static final String COLUMN_EVENTS_NAME="Ename";
    public static final String COLUMN_EVENTS_STATUS="Estatus";

    public static final String MonthGraphGroupPerformance ="MonthGraphGroupPerformance";
    public static final String MonthTimeStamp ="MonthTimeStamp";

    public static final String COLUMN_FROM_DATE = "tplfrmDate";
    public static final String COLUMN_TO_DATE = "tpltoDate";


    public static final String COLUMN_CURRENT_DATE_TIME = "tplCurrentDateTime";

    private Context mContext;

	/**
	 * Creating the helper does not open or create the file; that happens on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public TracerDatabase(Context context) {

		// Null selects the default cursor factory. On open, the version passed here is compared
		// with the one stored in the file: a higher value runs onUpgrade, a lower one runs
		// onDowngrade, which by default throws.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;

	}

}
