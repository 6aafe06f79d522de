/*
 * Builds the full request URLs that the app sends to its server. Each method fills a parameter
 * object and wraps it in an envelope of the form {"c": command, "p": parameters, "t": "0"}. It
 * then appends that envelope as the data query parameter after Constants.URL, a uts value from
 * UtilsTimeInMill.timeInMillSec() and a controller name. Login, logout and the device-id update
 * use controller login, and all other requests use mob_api_v3, so the same command code can mean
 * different things on the two controllers. The jsonObjP and jsonObj fields are scratch objects
 * that every call replaces, so concurrent calls on one instance share them. Errors are caught and
 * logged, and the caller gets back a string instead of an exception.
 */
package in.co.dalrorex.traceroman.volley;

import android.util.Log;

import java.net.URLEncoder;

import in.co.dalrorex.traceroman.common.UtilsTimeInMill;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TracerRequestCreator {

    /**
     * Scratch objects reassigned at the start of every builder: jsonObjP holds the p parameters
     * and jsonObj holds the envelope; no builder reads a value left by an earlier call.
     */
    JSONObject jsonObjP,jsonObj,jsonEmptyObj;
    /**
     * Result holder shared by makeStatusColorJson, makeEventNotification,
     * makeEventNotificationUpdate and makeLogoutJson; it is assigned only after the JSON is built,
     * so a failed call returns the URL from the last successful call of any of the four, or "" if
     * none has succeeded yet.
     */
    String jsonRequest="";
    /**
     * Result holder for makeFirebaseUpdateRequest alone; like jsonRequest, a failed call returns
     * the previous successful URL or "".
     */
    String jsonUpdateDeviceId="";
    private String TAG=TracerRequestCreator.class.getSimpleName();

    /**
     * Sends command 1 on controller login; the token argument becomes device_id, and mob_name and
     * mob_model come from android.os.Build. Returns "" if anything throws, since jsonReq is
     * assigned only as the last step.
     */
    public String makeLoginJson(String uName, String pwd, String token, String uuid) {
        String jsonReq = "";
        try {
            Log.e("TAG","uuid =="+uuid);
            Log.e("TAG", "KEY_MOB_NAME ==" + android.os.Build.MANUFACTURER);
            Log.e("TAG", "KEY_MOB_MODEL ==" + android.os.Build.MODEL);
            jsonObjP = new JSONObject();
            jsonObjP.put("device_id", token);
            jsonObjP.put("username", uName);
            jsonObjP.put("password", pwd);
            jsonObjP.put("app_type", "2");
            jsonObjP.put("mob_name", android.os.Build.MANUFACTURER);
            jsonObjP.put("mob_model", android.os.Build.MODEL);
            jsonObjP.put("mob_platform", "Android");
            jsonObjP.put("mob_uuid", uuid);
            jsonObjP.put("mob_sw_ver", "210");
            jsonObjP.put("cordova","");
            jsonObj = new JSONObject();
            jsonObj.put("c", "1");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            // Unlike the other builders, the JSON here is URL-encoded as UTF-8; URLEncoder turns
            // spaces into "+", so replacing "+" with "%20" sends them as percent-encoded spaces. A
            // literal "+" in the input is already encoded as %2B and is not affected.
            jsonReq = Constants.URL +
                    "uts="+
                    UtilsTimeInMill.timeInMillSec()+
                    "&controller=login"+
                    "&data="+
                    URLEncoder.encode(jsonObj.toString(), "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return jsonReq;
    }

    /**
     * Command 7 on mob_api_v3 with an empty p object; the method takes no arguments, so only the
     * uts value changes between calls.
     */
    public String makeStatusColorJson() {
        try {
            jsonObjP = new JSONObject();
            jsonObj = new JSONObject();
            jsonObj.put("c", "7");
            jsonObj.put("p",new JSONObject());
            jsonObj.put("t", "0");
            // The JSON text is appended as is, without the URL encoding used by makeLoginJson;
            // this holds for every builder after the login one.
            jsonRequest = Constants.URL +
                    "uts=" +
                    UtilsTimeInMill.timeInMillSec() +
                    "&controller=mob_api_v3" +
                    "&data="+
                    jsonObj.toString();
            Log.e("STS CLR REQ",jsonRequest);
        }
        catch (JSONException e2) {
            Log.e(TAG, "JSON error inside :" + TAG + " :" + e2.getMessage());
        }
        catch (Exception e3) {
            Log.e(TAG, "Error is :" + TAG + " :" + e3.getMessage());
        }
        return jsonRequest;
    }
    /**
     * Command 8 on mob_api_v3, sent with an empty p object; makeEventNotificationUpdate uses the
     * same command with a filled p whose action is "1".
     */
    public String makeEventNotification() {
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("action","0");
            jsonObj = new JSONObject();
            jsonObj.put("c", "8");
            jsonObj.put("p",new JSONObject());
            jsonObj.put("t", "0");
            jsonRequest = Constants.URL +
                    "uts=" +
                    UtilsTimeInMill.timeInMillSec() +
                    "&controller=mob_api_v3" +
                    "&data="+
                    jsonObj.toString();
            Log.e("STS CLR REQ",jsonRequest);
        }
        catch (JSONException e2) {
            Log.e(TAG, "JSON error inside :" + TAG + " :" + e2.getMessage());
        }
        catch (Exception e3) {
            Log.e(TAG, "Error is :" + TAG + " :" + e3.getMessage());
        }
        return jsonRequest;
    }
    /**
     * Command 8 with p carrying action "1", the event id and a status; for example, id "42" and
     * action "2" give p with action "1", event_id "42" and status "2". Both arguments are stored
     * as strings exactly as passed.
     */
    public String makeEventNotificationUpdate(String id,String action) {
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("action","1");
            jsonObjP.put("event_id",id);
            jsonObjP.put("status",action);
            jsonObj = new JSONObject();
            jsonObj.put("c", "8");
            jsonObj.put("p",jsonObjP);
            jsonObj.put("t", "0");
            jsonRequest = Constants.URL +
                    "uts=" +
                    UtilsTimeInMill.timeInMillSec() +
                    "&controller=mob_api_v3" +
                    "&data="+
                    jsonObj.toString();
            Log.e("STS CLR REQ",jsonRequest);
        }
        catch (JSONException e2) {
            Log.e(TAG, "JSON error inside :" + TAG + " :" + e2.getMessage());
        }
        catch (Exception e3) {
            Log.e(TAG, "Error is :" + TAG + " :" + e3.getMessage());
        }
        return jsonRequest;
    }

    /**
     * Command 2 on controller login with an empty p; makeInformationRequest also uses command 2,
     * but on mob_api_v3, so the controller is what separates the two.
     */
    public String makeLogoutJson() {
        try {
            jsonObjP = new JSONObject();
            jsonObj = new JSONObject();
            jsonObj.put("c", "2");
            jsonObj.put("p",new JSONObject());
            jsonObj.put("t", "0");
            jsonRequest = Constants.URL +
                    "uts=" +
                    UtilsTimeInMill.timeInMillSec() +
                    "&controller=login" +
                    "&data="+
                    jsonObj.toString();
            Log.e("LOGOUT JSON REQUEST",jsonRequest);
        }
        catch (JSONException e2) {
            Log.e(TAG, "JSON error inside :" + TAG + " :" + e2.getMessage());
        }
        catch (Exception e3) {
            Log.e(TAG, "Error is :" + TAG + " :" + e3.getMessage());
        }
        return jsonRequest;
    }
    /**
     * Command 1 on mob_api_v3 with grping "2"; the same code on controller login is the login
     * request. Returns "" on failure, because url starts empty.
     */
    public  String makeGroupJson() {
        String url="";
        try {
        jsonObjP = new JSONObject();
        jsonObjP.put("grping", "2");
        jsonObj = new JSONObject();
        jsonObj.put("c", "1");
        jsonObj.put("p", jsonObjP);
        jsonObj.put("t", "0");
        url =
                Constants.URL +
                  "uts="+
                   UtilsTimeInMill.timeInMillSec()+
                    "&controller=mob_api_v3"+
                    "&data="+
                    jsonObj.toString();
        }catch (Exception e){
            Log.i(TAG,e.getMessage());
        }
        return  url;
    };

    /**
     * Command 5 on controller login carrying the given code as device_id, the same key
     * makeLoginJson fills from its token argument; makeSummeryRequest uses command 5 on
     * mob_api_v3.
     */
    public String makeFirebaseUpdateRequest(String firebaseCode) {
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("device_id", firebaseCode);
            jsonObj = new JSONObject();
            jsonObj.put("c", "5");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            jsonUpdateDeviceId = Constants.URL +
                    "uts="+
                    UtilsTimeInMill.timeInMillSec()+
                    "&controller=login"+
                    "&data="+
                    jsonObj.toString();
        }
        catch (JSONException e2) {
            Log.e(TAG, "JSON error inside report :" + TAG + " :" + e2.getMessage());
        }
        catch (Exception e3) {
            Log.e(TAG, "Error is :" + TAG + " :" + e3.getMessage());
        }
        return jsonUpdateDeviceId;
    }

    /**
     * One of five builders sharing command 12 on mob_api_v3; they differ only in p. This one sends
     * is_smry "1", req_period "5", rpt_type "1" and the fdate to tdate range, with the dates
     * passed through unchanged.
     */
    public String makeOverAllPerformance(String startDate,String endDate){
        String todayPerformanceRequestServerRequest="";
        try {
            jsonObjP=new JSONObject();
            jsonObjP.put("is_smry", "1");
            jsonObjP.put("req_period", "5");
            jsonObjP.put("fdate",startDate);
            jsonObjP.put("rpt_type", "1");
            jsonObjP.put("tdate", endDate);
            jsonObj=new JSONObject();
            jsonObj.put("c", "12");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            todayPerformanceRequestServerRequest =
                        Constants.URL +
                        "uts="+
                        UtilsTimeInMill.timeInMillSec()+
                        "&controller=mob_api_v3"+
                        "&data="+
                        jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        // Runs even after a failure, in which case it logs the empty string the method returns.
        Log.e("TAG","today json request=="+todayPerformanceRequestServerRequest);
        return todayPerformanceRequestServerRequest;
    };

    /**
     * Command 12 with is_smry "1" and req_period "5", plus period_type, day_avg and grp_type all
     * "1"; unlike the other command-12 builders, it sends no rpt_type.
     */
    public String averageRequest(String fromDate,String toDate){
        String averageRequestServerRequest="";
        try {
            jsonObjP=new JSONObject();
            jsonObjP.put("period_type", "1");
            jsonObjP.put("day_avg","1");
            jsonObjP.put("grp_type","1");
            jsonObjP.put("is_smry", "1");
            jsonObjP.put("req_period", "5");
            jsonObjP.put("fdate",fromDate);
            jsonObjP.put("tdate", toDate);
            jsonObj=new JSONObject();
            jsonObj.put("c", "12");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            averageRequestServerRequest =
                    Constants.URL +
                            "uts="+
                            UtilsTimeInMill.timeInMillSec()+
                            "&controller=mob_api_v3"+
                            "&data="+
                            jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return averageRequestServerRequest;
    }

    /**
     * Command 12 for a single day: the one date argument is used for both fdate and tdate, with
     * is_smry "0".
     */
    public String makeDailyGroupPerformanace(String date){
        String groupPerformanceServerRequest = "";
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("is_smry", "0");
            jsonObjP.put("req_period", "5");
            jsonObjP.put("fdate", date);
            jsonObjP.put("rpt_type", "1");
            jsonObjP.put("tdate", date);
            jsonObj = new JSONObject();
            jsonObj.put("c", "12");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            groupPerformanceServerRequest =
                    Constants.URL +
                            "uts=" +
                            UtilsTimeInMill.timeInMillSec() +
                            "&controller=mob_api_v3" +
                            "&data=" +
                            jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return groupPerformanceServerRequest;
    }

    /**
     * Same as makeDailyGroupPerformanace but over a date range and with day_avg "1" added; is_smry
     * stays "0".
     */
    public String makeAvgGroupPerformance(String startDate,String endDate){
        String avgPerformanceServerRequest = "";
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("is_smry", "0");
            jsonObjP.put("req_period", "5");
            jsonObjP.put("fdate",startDate);
            jsonObjP.put("day_avg", "1");
            jsonObjP.put("rpt_type", "1");
            jsonObjP.put("tdate",endDate);
            jsonObj = new JSONObject();
            jsonObj.put("c", "12");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            avgPerformanceServerRequest =
                    Constants.URL +
                            "uts=" +
                            UtilsTimeInMill.timeInMillSec() +
                            "&controller=mob_api_v3" +
                            "&data=" +
                            jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return avgPerformanceServerRequest;
    }

    /**
     * Command 12 over a date range with is_smry "2", the only command-12 builder that sends that
     * value.
     */
    public String makeGroupPerformance(String fromDate,String toDate){
        String groupPerformanceServerRequest="";
        try {
            jsonObjP=new JSONObject();
            jsonObjP.put("is_smry", "2");
            jsonObjP.put("req_period", "5");
            jsonObjP.put("fdate",fromDate);
            jsonObjP.put("rpt_type", "1");
            jsonObjP.put("tdate", toDate);
            jsonObj=new JSONObject();
            jsonObj.put("c", "12");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            groupPerformanceServerRequest =
                        Constants.URL +
                        "uts="+
                        UtilsTimeInMill.timeInMillSec()+
                        "&controller=mob_api_v3"+
                        "&data="+
                        jsonObj.toString();
            Log.e("<-OPER JSON REQUEST->",groupPerformanceServerRequest);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return groupPerformanceServerRequest;
    }

    /**
     * Command 2 on mob_api_v3 with the vehicle id passed as a string in veh_id.
     */
    public String makeInformationRequest(String vehID) {
        String jsonReq = "";
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("veh_id", vehID);
            jsonObj = new JSONObject();
            jsonObj.put("c", "2");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            jsonReq = Constants.URL +
                       "uts="+
                        UtilsTimeInMill.timeInMillSec()+
                        "&controller=mob_api_v3"+
                        "&data="+
                        jsonObj.toString();
            Log.e("<-VEH JSON REQUEST->",jsonReq);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return jsonReq;
    }

    /**
     * Command 15 with lst_rec_id set to the given id as a string; the caller supplies the id
     * value.
     */
    public String makeNotificationRequest(String lastId) {
        String jsonReq = "";
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("lst_rec_id", lastId);
            jsonObj = new JSONObject();
            jsonObj.put("c", "15");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            jsonReq = Constants.URL +
                    "uts="+
                    UtilsTimeInMill.timeInMillSec()+
                    "&controller=mob_api_v3"+
                    "&data="+
                    jsonObj.toString();
            Log.e("<-NOT JSON REQUEST->",jsonReq);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return jsonReq;
    }

    /**
     * Command 21 with veh_id, fdate, tdate and allPath "1"; makeFuelDroppingData sends the same p
     * under command 23.
     */
    public String makeFuelDroppingSummery(String vehId, String st_date, String ed_date) {
        String jsonReq = "";
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("veh_id", vehId);
            jsonObjP.put("fdate", st_date);
            jsonObjP.put("tdate", ed_date);
            jsonObjP.put("allPath","1");
            jsonObj = new JSONObject();
            jsonObj.put("c", "21");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            jsonReq = Constants.URL +
                    "uts="+
                    UtilsTimeInMill.timeInMillSec()+
                    "&controller=mob_api_v3"+
                    "&data="+
                    jsonObj.toString();
            Log.e("<-EVR JSON REQUEST->",jsonReq);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return jsonReq;
    }

    /**
     * Same parameters as makeFuelDroppingSummery; only the command code, 23, differs.
     */
    public String makeFuelDroppingData(String vehId, String st_date, String ed_date) {
        String jsonReq = "";
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("veh_id", vehId);
            jsonObjP.put("fdate", st_date);
            jsonObjP.put("tdate", ed_date);
            jsonObjP.put("allPath","1");
            jsonObj = new JSONObject();
            jsonObj.put("c", "23");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            jsonReq = Constants.URL +
                    "uts="+
                    UtilsTimeInMill.timeInMillSec()+
                    "&controller=mob_api_v3"+
                    "&data="+
                    jsonObj.toString();
            Log.e("<-EVR JSON REQUEST->",jsonReq);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return jsonReq;
    }

    /**
     * Builds either command 9 or the grouped command 22, chosen by repType. For vehId "all",
     * repType "1" and no groups, it gives veh_arr "all", grp_arr "all", no isGrping and c "9". For
     * vehId "12", repType "2" and an empty group array, it gives veh_arr ["12"], isGrping "1",
     * grp_arr "all" and c "22". repType must not be null: equals would throw, and the catch
     * returns "".
     */
    public String makeFuelEventReport(String vehId, String st_date, String ed_date, JSONArray groupArray,String repType) {
        String jsonReq = "";
        try {
            jsonObjP = new JSONObject();
            // A null id and the string "all" both become the plain string "all"; any other id is
            // wrapped in a one-element array, so veh_arr is either a string or an array.
            if(vehId==null){
                jsonObjP.put("veh_arr", "all");
            }else if(vehId.equals("all")){
                jsonObjP.put("veh_arr", "all");
            }else{
                JSONArray vehArray=new JSONArray();
                vehArray.put(vehId);
                jsonObjP.put("veh_arr",vehArray);
            }

            jsonObjP.put("fdate", st_date);
            // isGrping is added only for non-"1" report types, matching the switch to command 22
            // below.
            if(!repType.equals("1")){
                jsonObjP.put("isGrping", "1");
            }
            // A null or empty group array is sent as the string "all" instead of an empty array.
            if(groupArray!=null && groupArray.length()>0){
                jsonObjP.put("grp_arr", groupArray);
            }else{
                jsonObjP.put("grp_arr", "all");
            }
            jsonObjP.put("tdate", ed_date);
            jsonObj = new JSONObject();
            // report type "1" uses command 9, any other type the grouped command 22
            if(repType.equals("1")){
                jsonObj.put("c", "9");
            }else{
                jsonObj.put("c", "22");
            }
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            jsonReq = Constants.URL +
                    "uts="+
                    UtilsTimeInMill.timeInMillSec()+
                    "&controller=mob_api_v3"+
                    "&data="+
                    jsonObj.toString();
            Log.e("<-EVR JSON REQUEST->",jsonReq);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return jsonReq;
    }

    /**
     * Command 16 for a paged event report. The int arguments rec_lmt, last_rec_no, st_rec_id and
     * ed_rec_id go into p as JSON numbers, while most other builders send their values as strings.
     * Returns "" on failure.
     */
    public String makeEventReport(String vehId, int req_limit, String st_date, int last_rec_no, int st_rec_id,
                                  JSONArray groupArray, String ed_date, int ed_rec_id, JSONArray eventArray) {
        try {
            jsonObjP = new JSONObject();
            // Only null is mapped to "all"; any other value, including "all" itself, is passed
            // through unchanged as a plain string, not as an array as in makeFuelEventReport.
            if(vehId==null){
                jsonObjP.put("veh_id", "all");
            }else{
                jsonObjP.put("veh_id", vehId);
            }
            jsonObjP.put("rec_lmt", req_limit);
            jsonObjP.put("fdate", st_date);
            jsonObjP.put("last_rec_no", last_rec_no);
            jsonObjP.put("st_rec_id", st_rec_id);
            // As with evnt_arr below, a null or empty array becomes the string "all".
            if(groupArray!=null && groupArray.length()>0){
                jsonObjP.put("grp_arr", groupArray);
            }else{
                jsonObjP.put("grp_arr", "all");
            }
            jsonObjP.put("tdate", ed_date);
            jsonObjP.put("ed_rec_id", ed_rec_id);
            if(eventArray!=null && eventArray.length()>0){
                jsonObjP.put("evnt_arr", eventArray);
            }else{
                jsonObjP.put("evnt_arr", "all");
            }
            jsonObj = new JSONObject();
            jsonObj.put("c", "16");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            String jsonReq = Constants.URL +
                    "uts="+
                    UtilsTimeInMill.timeInMillSec()+
                    "&controller=mob_api_v3"+
                    "&data="+
                    jsonObj.toString();
            Log.e("<-EVR JSON REQUEST->",jsonReq);
            // The URL is returned from inside the try block, so the empty return at the end is
            // reached only when an exception was caught.
            return jsonReq;
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return  "";
    }

    /**
     * Command 5 on mob_api_v3; all four arguments go into p unchanged, and ele_id is stored under
     * the key element_id.
     */
    public String makeSummeryRequest(String rpt_type,String ele_id,String is_smry,String req_period) {
        String jsonReq = "";
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("rpt_type", rpt_type);
            jsonObjP.put("element_id", ele_id);
            jsonObjP.put("is_smry", is_smry);
            jsonObjP.put("req_period", req_period);
            jsonObj = new JSONObject();
            jsonObj.put("c", "5");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            jsonReq = Constants.URL +
                    "uts="+
                    UtilsTimeInMill.timeInMillSec()+
                    "&controller=mob_api_v3"+
                    "&data="+
                    jsonObj.toString();
            Log.e("<-SMRY JSON REQUEST->",jsonReq);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return jsonReq;
    }

    /**
     * Command 4 with veh_id and a date range. Here the end date goes under the key edate, where
     * the other range builders use tdate. The argument order also differs: end date first, then
     * vehicle id, then start date.
     */
    public String makeTripPath(String edDate, String vid,String stDate) {
        String jsonReq = "";
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("edate", edDate);
            jsonObjP.put("fdate", stDate);
            jsonObjP.put("veh_id", vid);
            jsonObj = new JSONObject();
            jsonObj.put("c", "4");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            jsonReq = Constants.URL +
                    "uts="+
                    UtilsTimeInMill.timeInMillSec()+
                    "&controller=mob_api_v3"+
                    "&data="+
                    jsonObj.toString();
            Log.e("<-TRIP PATH JSON REQ->",jsonReq);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return jsonReq;
    }
}
