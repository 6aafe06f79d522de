/*
 * Gathers the fixed text values the networking code shares. These are the server base URL, request
 * key names, literal key values, status colours, message texts, a date pattern and pieces for
 * building query strings. Every member is a public static final String, so callers read them
 * directly and the class holds no per-instance state.
 */
package in.co.dalrorex.traceroman.volley;

public class Constants {

    /**
     * The base ends with "?", so the first parameter goes on without "&": appending CONTROLLER_CAP
     * + CONTROLLER_MOB_API gives "getinfo.php?controller=mob_api_v3". The system property
     * tracer.server.url, when set, points the app at another server.
     */
    public static final String URL = System.getProperty("tracer.server.url", "https://www.fleet-api.example/tbe01_dev/getinfo.php?");

    /**
     * The two names differ ("ah_firebase" and "firebase"), so anything keyed by them stays
     * separate.
     */
    public static final String SHARED_PREF = "ah_firebase";
    public static final String SHARED_PREF_FIRBASE = "firebase";


    /**
     * Key names for the user and for the phone's platform, name, model, software version and UUID.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_MOB_PLATFORM = "mob_platform";
    public static final String KEY_MOB_NAME = "mob_name";
    public static final String KEY_MOB_MODEL = "mob_model";
    public static final String KEY_MOB_SOFTWARE_VERSION = "mob_sw_ver";
    public static final String KEY_MOB_UUID = "mob_uuid";

    public static final String KEY_VEH_ID = "veh_id";
    public static final String KEY_REQ_PERIOD = "req_period";
    public final static String KEY_REC_ID =  "lst_rec_id";
    /**
     * KEY_FROM_DATE, F_DATE and KEY_S_DATE all hold "fdate", and KEY_TO_DATE and TDATE both hold
     * "tdate", so each group yields the same key. KEY_E_DATE is "edate", a different key.
     */
    public final static String KEY_FROM_DATE = "fdate";
    public static final String KEY_TO_DATE = "tdate";
    public final static String ED_REC_ID =  "ed_rec_id";
    public static final String KEY_DEVICE_ID = "device_id";




    public static final String KEY_RPT_TYPE = "rpt_type";


    public static final String KEY_isGrping = "isGrping" ;

    public static final String KEY_GROUP_TYPE = "grp_type";

    public static final String KEY_DAY_AVG = "day_avg" ;

   public static final String KEY_IS_SUMMERY = "is_smry";

    public static final String KEY_ACTION = "action";

    public static final String KEY_APP_TYPE = "app_type";

    public static final String KEY_GROUP_IN = "grping";

    public static final String KEY_PERIOD_TYPE = "period_type";

    public static final String TDATE = "tdate";

    public static final String F_DATE = "fdate";

    /**
     * The suffixes do not track the values: KEY_DAY_AVG_VAL1 holds "0" and KEY_DAY_AVG_VAL holds
     * "1".
     */
    public static final String KEY_DAY_AVG_VAL1 ="0";
    public static final String KEY_DAY_AVG_VAL ="1";

    public static final String KEY_C_SUMMERY = "5" ;
    public static final String KEY_C_TRIP = "4" ;

    public static final String KEY_VEH_ARR = "veh_arr";
    public static final String EVENT_ARR = "evnt_arr";
    public static final String GRP_ARR = "grp_arr";

    public static final String KEY_S_DATE = "fdate";
    public static final String KEY_E_DATE = "edate";

    public static final String ST_REC_ID = "st_rec_id";
    public static final String REC_LIMIT = "rec_lmt";
    public static final String LAST_REC_NO = "last_rec_no";

    public static final String KEY_PERIOD_TYPE_VELUE = "1";
    public static final String KEY_GROUP_TYPE_VAL = "1";
    public static final String KEY_GROUP_VAL = "2";

    public static final String KEY_C = "c";
    public static final String KEY_P = "p";
    public static final String KEY_T = "t";

    /**
     * Six-digit #RRGGBB hex strings, the form android.graphics.Color.parseColor accepts.
     */
    public static final String KEY_IDLE_COLOR = "#fe6911";
    public static final String KEY_ACTIVE_COLOR = "#68c521";
    public static final String KEY_STOPPED_COLOR = "#078dfc";
    public static final String KEY_OFFLINE_COLOR = "#a9a9a9";

    public static final String KEY_CORDOVA = "cordova";

    /**
     * The name says toggle, but the key text it yields is just "status".
     */
    public static final String KEY_TOGGLE_STATUS = "status";
    /**
     * This is the name of an HTTP request header, not a body key.
     */
    public static final String KEY_HEADER = "Authorization";
    public static final String KEY_PASSWORD = "password";

    public static final String KEY_EVENT_ID = "event_id";
    /**
     * User-facing texts: a placeholder for a value that is not yet set, and two network-state
     * messages.
     */
    public static final String KEY_NOT_UPDATED_YET = "Not updated yet";
    public static final String NET_MESSAGE = "Network is available";
    public static final String NET_MESSAGE_NOT = "Network not available";

    /**
     * Read as a java.text date pattern, this gives a two-digit day, month and four-digit year,
     * then a 12-hour hour and minutes followed by an AM/PM marker.
     */
    public static final String TOOL_TIPS_DATE_FORMAT = "dd/MM/yyyy hh:mm aa";
    /**
     * The trailing space lets a formatted time be appended directly after the dash.
     */
    public static final String LAST_UPATE = "Last Updated - ";

    public static final String KEY_ELEMENT_ID = "element_id";

    /**
     * CONTROL_LOGIN and CONTROLLER_LOGIN hold the same text "login".
     */
    public static final String CONTROL_LOGIN = "login" ;
    public static final String CONTROLLER_LOGIN = "login";


    public static final String CONTROLLER_MOB_API = "mob_api_v3";

    /**
     * This is only the prefix. Appending CONTROLLER_LOGIN to it gives "controller=login".
     */
    public static final String CONTROLLER_CAP = "controller=";

    /**
     * Ends with "=" so the time value follows directly. Unlike DATA, it has no leading "&".
     */
    public static final String CURRENT_TIME_IN_MILLI_SEC = "uts=";

    /**
     * Carries its own leading "&": CONTROLLER_CAP + CONTROLLER_LOGIN + DATA gives
     * "controller=login&data=".
     */
    public static final String DATA = "&data=" ;

    //----------- All Path array key

    public static final String KEY_ALL_PATH = "allPath";

}
