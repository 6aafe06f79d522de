/*
 * Turns JSON response strings from the tracking server into values the app can use: a logout flag,
 * a group payload string, a summary map, daily distance labels and levels, map points for a trip
 * path, summary list rows and login session fields. Every response is an envelope whose "r" and
 * "s" integers mark success only when s is 0 and r is 1, with the payload under "p". Each parser
 * catches its own exceptions and returns an empty, partly filled, null or earlier result instead
 * of throwing. The only shared state is the logout flag field, kept between calls.
 */
package in.co.dalrorex.traceroman.volley;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import in.co.dalrorex.traceroman.model.ModelSummery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TracerResponseParser {
    /**
     * Kept across calls: if a response cannot be parsed, parseLogoutJson leaves it unchanged and
     * returns the value set by an earlier call, or 0 if none.
     */
    int logoutStatus=0;
    String TAG=TracerResponseParser.class.getSimpleName();

    /**
     * Returns 1 only when the envelope shows success (s 0, r 1), otherwise 0; for example
     * {"r":1,"s":0} gives 1 and {"r":0,"s":0} gives 0.
     */
    public int parseLogoutJson(String response) {
        try{
            JSONObject reader=new JSONObject(response);
            int result=reader.getInt("r");
            int status=reader.getInt("s");

            if(status==0&&result==1){
                logoutStatus=1;
            }
            else {
                logoutStatus=0;
            }

        }catch (JSONException e){
        }catch (Exception e){
            Log.e("Error Logout :",e.getMessage());
        }
        return logoutStatus;
    }



    /**
     * Returns the whole "p" object as a JSON string on success, and an empty string on failure or
     * if "r", "s" or "p" is missing.
     */
    public String parseGroupData(String response) {
        String groups = "";
        try{
            JSONObject reader=new JSONObject(response);
             int result=reader.getInt("r");
             int status=reader.getInt("s");
            // "p" is read before the status check, so a response without "p" returns "" even when
            // it reports success.
            JSONObject list=reader.getJSONObject("p");

            if(status==0&&result==1){
               groups=list.toString();
            }
        }catch (JSONException e){
        }catch (Exception e){
            Log.e("Error Logout :",e.getMessage());
        }
        return groups;
    }

    /**
     * Copies the eight distance, drive duration, violation count and fuel figures from p.arr_data
     * into a map under the server's own key names. It shows a short toast through the given
     * context when parsing fails.
     */
    public HashMap<String,String> parseInformationData(String response, Context context ) {
        ArrayList<ModelSummery> modelSummeryArrayList = new ArrayList<>();
        ArrayList<String> devicesArray = new ArrayList<>();
        ArrayList<HashMap<String,String>> tripArrayList = new ArrayList<>();
        HashMap<String, String> homeScreenData=null;
        try{
            // Created as the first step in the try, so the method never returns null; on failure
            // or a non-success status the map is empty.
            homeScreenData=new HashMap<String, String>();
            JSONObject reader=new JSONObject(response);
             int result=reader.getInt("r");
             int status=reader.getInt("s");
            JSONObject list=reader.getJSONObject("p");

            if(status==0&&result==1){
                JSONObject smry=list.getJSONObject("arr_data");
                // Puts run in order, so if a later key is missing the map keeps the earlier
                // entries and a toast is shown.
                homeScreenData.put("tot_dist",smry.getString("tot_dist"));
                homeScreenData.put("tday_dist",smry.getString("tday_dist"));
                homeScreenData.put("tot_drv_dur",smry.getString("tot_drv_dur"));
                homeScreenData.put("tday_drv_dur",smry.getString("tday_drv_dur"));
                homeScreenData.put("tot_vio_cnt",smry.getString("tot_vio_cnt"));
                homeScreenData.put("tday_vio_cnt",smry.getString("tday_vio_cnt"));
                homeScreenData.put("tot_flcons",smry.getString("tot_flcons"));
                homeScreenData.put("tday_flcons",smry.getString("tday_flcons"));
            }
        }catch (JSONException e){
             e.printStackTrace();
            Toast.makeText(context,"Json Exception :"+e.getMessage(),Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context,"Main Exception :"+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return homeScreenData;
    }

    /**
     * Reads p.arr_data.dly_dist_arr, a JSON array of objects whose values are objects carrying
     * "dist". It returns one string per inner value, in array order and then in the order each
     * object's key iterator yields them.
     */
    public ArrayList<String>  parseDailyGraphData(String response ) {
        ArrayList<String> distArray=new ArrayList<String >();
        HashMap<String,String> dailyGraphData=null;
        try{
            dailyGraphData=new HashMap<String, String>();
            JSONObject reader=new JSONObject(response);
             int result=reader.getInt("r");
             int status=reader.getInt("s");
            JSONObject list=reader.getJSONObject("p");

            if(status==0&&result==1){
                // A failure in this block keeps the distances gathered before it and drops the
                // rest.
                try {
                    JSONObject jsonObjectSecond = list.getJSONObject("arr_data");
                    JSONArray jsonArraySec=jsonObjectSecond.getJSONArray("dly_dist_arr");;

                    for(int i=0;i<jsonArraySec.length();i++) {
                        JSONObject jobj = (JSONObject) jsonArraySec.get(i);
                        Iterator<String> iterator = jobj.keys();
                        String key;
                        while ( iterator.hasNext() ) {
                             key = iterator.next();
                              JSONObject jobjvalues=jobj.getJSONObject(key);

                              String key1 ;

                              key1="dist";
                              // An empty "dist" is added as an empty string, so each entry keeps
                              // its place in the list.
                              if(jobjvalues.getString(key1).equals("")){
                                  distArray.add("");
                              }else {
                                  distArray.add(jobjvalues.getString(key1));
                              }
                        }
                   }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (JSONException e){
            Log.e("Logout json",e.getMessage());
        }catch (Exception e){
            Log.e("Error Logout :",e.getMessage());
        }

        return distArray;
    }

    /**
     * Walks the same dly_dist_arr structure as parseDailyGraphData but reads "lvl". When both
     * parse without error, index i of each list describes the same entry.
     */
    public ArrayList<Integer>  parseDailyGraphDataLevels(String response ) {
        ArrayList<Integer> dailyDistLevelArray=new ArrayList<Integer >();
        HashMap<String,String> dailyGraphData=null;
        try{
            dailyGraphData=new HashMap<String, String>();
            JSONObject reader=new JSONObject(response);
            int result=reader.getInt("r");
            int status=reader.getInt("s");
            JSONObject list=reader.getJSONObject("p");

            if(status==0&&result==1){
                try {
                    JSONObject jsonObjectSecond = list.getJSONObject("arr_data");
                    JSONArray jsonArraySec=jsonObjectSecond.getJSONArray("dly_dist_arr");;

                    for(int i=0;i<jsonArraySec.length();i++) {
                        JSONObject jobj = (JSONObject) jsonArraySec.get(i);
                        Iterator<String> iterator = jobj.keys();
                        String key;
                        while ( iterator.hasNext() ) {
                            key = iterator.next();
                            JSONObject jobjvalues=jobj.getJSONObject(key);

                            String key1 ;

                            key1="lvl";

                            // "lvl" is read as a string and converted, so "3" gives 3; a
                            // non-numeric value throws NumberFormatException, which the inner
                            // catch handles, keeping the levels gathered so far.
                            dailyDistLevelArray.add(Integer.parseInt(jobjvalues.getString(key1)));

                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (JSONException e){
            Log.e("Logout json",e.getMessage());
        }catch (Exception e){
            Log.e("Error Logout :",e.getMessage());
        }

        return dailyDistLevelArray;
    }

    /**
     * Builds the trip path as LatLng points from p.arr_data, an array of objects with "lat" and
     * "lon". It returns null if the response cannot be parsed or lacks "r" or "s". It returns an
     * empty list if "p" is missing or the status is not success.
     */
    public ArrayList<LatLng> parseTripPathData(String response){
        ArrayList<LatLng> tripArray=null;
        try
        {
             JSONObject reader=new JSONObject(response);


             int result=reader.getInt("r");
             int status=reader.getInt("s");
            // Created only after "r" and "s" are read, which is why those two failures give null
            // rather than an empty list.
            tripArray=new ArrayList<LatLng>();
             JSONObject arr_data=reader.getJSONObject("p");


            if(status==0&&result==1)
            {
            JSONArray arr_data1= arr_data.getJSONArray("arr_data");

            for(int i=0;i<arr_data1.length();i++){
                JSONObject eventDatainReader = (JSONObject) arr_data1.get(i);
                // Coordinates are taken as strings and parsed to double; a bad value stops the
                // loop, and points added before it stay in the list.
                tripArray.add(new LatLng(Double.parseDouble(eventDatainReader.getString("lat")),Double.parseDouble(eventDatainReader.getString("lon"))));
            }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return tripArray;
    }

    /**
     * Flattens p.arr_data into rows for a sectioned list. For each object in arr_trip, each key is
     * a device name that adds a header row and then one content row per trip, and one footer row
     * built from smry closes the list. For example, [{"D1":[t1,t2]}] gives header D1, t1, t2,
     * footer. It returns null when the envelope cannot be read, and an empty list on a non-success
     * status.
     */
    public ArrayList<ModelSummery> parseSummeryResponse(String response, Context context) {
        ArrayList<ModelSummery> modelSummeryArrayList = null ;
        ArrayList<String> devicesArray ;
        ModelSummery mst ;
        String devName;
        HashMap<String, String> homeScreenData=null;
        try{
             JSONObject reader=new JSONObject(response);
             int result=reader.getInt("r");
             int status=reader.getInt("s");
            modelSummeryArrayList=new ArrayList<ModelSummery>();

            JSONObject arr_data=reader.getJSONObject("p");
            homeScreenData=new HashMap<String, String>();
            if(status==0&&result==1){
                devicesArray = new ArrayList<String>();

                JSONObject arr=arr_data.getJSONObject("arr_data");

                JSONArray arr_trip=arr.getJSONArray("arr_trip");
                // Read before the loop, so a response without smry produces no rows at all.
                JSONObject smry=arr.getJSONObject("smry");

                for(int i=0;i<arr_trip.length();i++){
                    JSONObject jobj=(JSONObject) arr_trip.get(i);

                    Iterator<String> iterator=jobj.keys();
                    String key;

                    while(iterator.hasNext()){

                   devName= key=iterator.next();



                        // device header row, followed by its trips
                        modelSummeryArrayList.add(new ModelSummery(ModelSummery.HEADER_TYPE, devName,null,null,null,null,null,null,null));

                        JSONArray jsonArray=jobj.getJSONArray(key);
                        for(int j=0;j<jsonArray.length();j++){
                            JSONObject jobj1=(JSONObject) jsonArray.get(j);
                            try {
                                // Arguments go in this order: start date, start location,
                                // distance, total duration, end date, st_date_1, end location. A
                                // missing key throws JSONException, which this
                                // NullPointerException catch does not handle. The outer catch then
                                // returns the rows built so far, without a footer.
                                mst=new ModelSummery(ModelSummery.CONTENT_TYPE,null,jobj1.getString("st_date"),jobj1.getString("st_loc"),jobj1.getString("distance"),jobj1.getString("tot_duration"),jobj1.getString("ed_date"),jobj1.getString("st_date_1"),jobj1.getString("ed_loc"));
                                modelSummeryArrayList.add(mst);
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                modelSummeryArrayList.add(new ModelSummery(ModelSummery.FOOTER_TYPE,smry.getString("trip_count"),smry.getString("smry_dist"),smry.getString("smry_dur")));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return modelSummeryArrayList;
    }

    /**
     * Returns a map of session fields on success and null otherwise. Server keys are renamed:
     * h_lat to latitude, h_lon to longitude, sort_key to sortKey, tz_idfier to timeZone, zoom_lvl
     * to zoomLevel.
     */
    public  HashMap<String,String> parseLoginResponse(String loginResponse)
    {

        JSONObject reader=null;
        HashMap<String, String> loginResponseMap=null;
        try {
            reader = new JSONObject(loginResponse);
            JSONObject logInResponseJsonObject = reader.getJSONObject("p");
            int r = reader.getInt("r");
            int s = reader.getInt("s");

            if (s == 0&&r==1) {
                // The map is assigned before the puts, so if a later key is missing the caller
                // gets a partly filled map rather than null.
                loginResponseMap = new HashMap<String, String>();
                loginResponseMap.put("username",logInResponseJsonObject.getString("username"));
                loginResponseMap.put("token",logInResponseJsonObject.getString("token"));
                loginResponseMap.put("latitude",logInResponseJsonObject.getString("h_lat"));
                loginResponseMap.put("longitude",logInResponseJsonObject.getString("h_lon"));
                loginResponseMap.put("sortKey",logInResponseJsonObject.getString("sort_key"));
                loginResponseMap.put("timeZone",logInResponseJsonObject.getString("tz_idfier"));
                loginResponseMap.put("zoomLevel",logInResponseJsonObject.getString("zoom_lvl"));
            }

        }catch (JSONException jsonException)
        {
            // Only JSONException is caught here, so any other exception reaches the caller.
            Log.e(TracerResponseParser.class.getSimpleName(), "JSON ERROR in:" + TAG + jsonException.getMessage());
        }

        return loginResponseMap;
    }

}
