package in.co.dalrorex.traceroman.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import in.co.dalrorex.traceroman.model.ModelEventNotification;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TracerDatabase extends SQLiteOpenHelper {

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One try covers every CREATE, so a failing statement skips all the tables after it. The
        // exception is only printed and onCreate returns normally, so SQLiteOpenHelper still
        // records the schema version and does not call onCreate again for that database file.
        try {
            db.execSQL("CREATE TABLE tbEvents (Eid VARCHAR PRIMARY KEY,Ename VARCHAR(255),Estatus VARCHAR(255));");
            db.execSQL("CREATE TABLE eventGroup (tplGroupId VARCHAR PRIMARY KEY,tplGroupName VARCHAR(255),tplGroupStatus VARCHAR(255));");
            db.execSQL("CREATE TABLE fuelGroup (tplGroupId VARCHAR PRIMARY KEY,tplGroupName VARCHAR(255),tplGroupStatus VARCHAR(255));");
            // In the tables keyed by vehicleId INTEGER PRIMARY KEY, the key is the rowid, so
            // SQLite assigns it when an insert leaves it out.
            db.execSQL("CREATE TABLE tbVehicleED (vehicleId INTEGER PRIMARY KEY,tplVehicleStatusED VARCHAR(255),tplStatusString VARCHAR(255),tplVehicleStatus VARCHAR(255));");
            db.execSQL("CREATE TABLE tbLogin (vehicleId INTEGER PRIMARY KEY,username VARCHAR(255),token VARCHAR(255),latitude VARCHAR(255),longitude VARCHAR(255),sortKey VARCHAR(255),timeZone VARCHAR(255),zoomLevel VARCHAR(255));");
            db.execSQL("CREATE TABLE tbDashBoard (vehicleId INTEGER PRIMARY KEY,tplDistance VARCHAR(255),tplFuelConsumption VARCHAR(255),tplMovDuration VARCHAR(255),tplNoDataDuration VARCHAR(255),tplOfflineDuration VARCHAR(255),tplStopDuration VARCHAR(255));");
            db.execSQL("CREATE TABLE tbDistance (vehicleId INTEGER PRIMARY KEY,tpldDate VARCHAR(255),tplDistance VARCHAR(255));");
            db.execSQL("CREATE TABLE tbMoving (vehicleId INTEGER PRIMARY KEY,tpldDate VARCHAR(255),tplMovingDuration VARCHAR(255));");
            db.execSQL("CREATE TABLE tbGroupList (vehicleId INTEGER PRIMARY KEY,tplGroupID VARCHAR(255),tplGroupName VARCHAR(255));");
            db.execSQL("CREATE TABLE tbVehicleType (vehicleId INTEGER PRIMARY KEY,tplVehicleDesc VARCHAR(255),tplVehicleId VARCHAR(255),tplVehicleType VARCHAR(255));");
            db.execSQL("CREATE TABLE tbFuelConsumption (vehicleId INTEGER PRIMARY KEY,tpldDate VARCHAR(255),tplFuelConsumption VARCHAR(255));");
            db.execSQL("CREATE TABLE tbGroup (vehicleId INTEGER PRIMARY KEY,tplGroupID VARCHAR(255),tplGroupName VARCHAR(255),tplTotalCount VARCHAR(255));");
            db.execSQL("CREATE TABLE tbGroupStatus (vehicleId INTEGER PRIMARY KEY,tplGroupID VARCHAR(255),tplStatusCount VARCHAR(255),tplStatusID VARCHAR(255),tplStatusLabel VARCHAR(255));");
            db.execSQL("CREATE TABLE tbVehicle (vehicleId INTEGER PRIMARY KEY,tplCurrentDateTime VARCHAR(255),tplDriverAllocationTime VARCHAR(255),tplDriverName VARCHAR(255),tplGroupName VARCHAR(255),tplGpsStatus VARCHAR(255),tplGroupID VARCHAR(255),tplLocationStering VARCHAR(255),tplStatusColor VARCHAR(255),tplStatusString VARCHAR(255),tpUpdateTime VARCHAR(255),tplVehicleId VARCHAR(255),tplVehicleIdD VARCHAR(255),tplVehicleLatitude VARCHAR(255),tplLocationDirection VARCHAR(255),tplVehicleLongitude VARCHAR(255),tplVehicleNumber VARCHAR(255),tplVehicleStatus VARCHAR(255),tlpDriverMobNo VARCHAR(255));");
            db.execSQL("CREATE TABLE tbOverallPerformance (vehicleId INTEGER PRIMARY KEY,tplactiveVehicleNo VARCHAR(255),tplavgDistPerVehicle VARCHAR(255),tplavgDistPerVehicleDay VARCHAR(255),tplFuelConsumption VARCHAR(255),tplFuelConsumptionPerVehicle VARCHAR(255),tplFuelConsumptionPerVehiclePerDay VARCHAR(255),tplTotalDistanceTravelled VARCHAR(255),tplTotalVehicleNo VARCHAR(255),tplvehicleNo VARCHAR(255),tplWorkingTime VARCHAR(255),tplWorkingTimePerVehicle VARCHAR(255),tplWorkingTimePerVehicleDay VARCHAR(255),tplfrmDate VARCHAR(255),tpltoDate VARCHAR(255),tplGroupName VARCHAR(255),tplActiveVehicleCount VARCHAR(255),tplStopVehicleCount VARCHAR(255),tplOfflineVehicleCount VARCHAR(255),tplTotalViolationCount VARCHAR(255),tplAvgViolationCount VARCHAR(255),tpldDate VARCHAR(255),hashmapTimeStamp VARCHAR(255));");
            db.execSQL("CREATE TABLE tbGroupPerformance (vehicleId INTEGER PRIMARY KEY,tplactiveVehicleNo VARCHAR(255),tplavgDistPerVehicle VARCHAR(255),tplavgDistPerVehicleDay VARCHAR(255),tplFuelConsumption VARCHAR(255),tplFuelConsumptionPerVehicle VARCHAR(255),tplFuelConsumptionPerVehiclePerDay VARCHAR(255),tplGroupName VARCHAR(255),tplTotalDistanceTravelled VARCHAR(255),tplTotalVehicleNo VARCHAR(255),tplvehicleNo VARCHAR(255),tplWorkingTime VARCHAR(255),tplWorkingTimePerVehicle VARCHAR(255),tplWorkingTimePerVehicleDay VARCHAR(255),tplfrmDate VARCHAR(255),tpltoDate VARCHAR(255));");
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
            // Unlike the vehicleId tables, tbVehicleFav is keyed by the text column tplVehicleId,
            // so inserting the same vehicle id twice is rejected.
            db.execSQL("CREATE TABLE tbVehicleFav (tplCurrentDateTime VARCHAR(255),tplDriverAllocationTime VARCHAR(255),tplDriverName VARCHAR(255),tplGroupName VARCHAR(255),tplGpsStatus VARCHAR(255),tplGroupID VARCHAR(255),tplLocationStering VARCHAR(255),tplStatusColor VARCHAR(255),tplStatusString VARCHAR(255),tpUpdateTime VARCHAR(255),tplVehicleId VARCHAR(255) PRIMARY KEY,tplVehicleIdD VARCHAR(255),tplVehicleLatitude VARCHAR(255),tplLocationDirection VARCHAR(255),tplVehicleLongitude VARCHAR(255),tplVehicleNumber VARCHAR(255),tplVehicleStatus VARCHAR(255));");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The returned map is never null. It is empty when tbLogin has no rows or the query throws
     * before the first row is read. The map keys match the column names.
     */
    public HashMap<String, String> getLoginDetails(){
        SQLiteDatabase database = null;
        HashMap<String, String> loginDetails = null;
        try {
            loginDetails = new HashMap<String, String>();
            database = this.getReadableDatabase();
            String query = " SELECT username , token , latitude , longitude , sortKey , timeZone , zoomLevel FROM tbLogin";
            Cursor cursor = database.rawQuery(query,null);
            if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                // Each row overwrites the same seven keys, so when tbLogin has several rows the
                // map holds only the last row's values.
                do{
                    loginDetails.put("username", cursor.getString(0));
                    loginDetails.put("token",cursor.getString(1));
                    loginDetails.put("latitude",cursor.getString(2));
                    loginDetails.put("longitude",cursor.getString(3));
                    loginDetails.put("sortKey",cursor.getString(4));
                    loginDetails.put("timeZone",cursor.getString(5));
                    loginDetails.put("zoomLevel",cursor.getString(6));
                }while(cursor.moveToNext());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // This closes the helper's shared connection, and the next getReadableDatabase or
            // getWritableDatabase call opens it again.
            if(database != null)
                database.close();
        }

        return loginDetails;
    }

    /**
     * No vehicleId is supplied, so each call adds a new row with a rowid chosen by SQLite rather
     * than replacing an earlier row.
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
            // insert returns the new rowid, or -1 when SQLite rejects the row. Rowids assigned
            // here are 1 or more, so a result above 0 means the row was stored.
            if (database.insert("tbVehicleED", null, values) > 0) {
                createSuccessful = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return createSuccessful;
    }

    /**
     * Eid is the primary key, so a second call with an existing Eid is rejected. insert reports
     * this by returning -1 rather than throwing, and the stored name and status stay as they were.
     */
    public void  addEventData(String eventID,String eventName,String eventStatus){
        SQLiteDatabase database = null;
        try{
            database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Eid",eventID);
            values.put("Ename",eventName);
            values.put("Estatus",eventStatus);
            long rowID = database.insert("tbEvents",null,values);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Counts rows by loading the whole result set. There is no try block here, so a failure to
     * open or query the database reaches the caller.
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
     * tplGroupId is the primary key of eventGroup, so a repeated groupId is rejected (insert
     * returns -1) and the earlier name and status are kept.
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
     * Works like addEditGroup but writes to fuelGroup, with the same rule for a repeated groupId.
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
     * The returned list is never null. It is empty when tbEvents has no rows or the query throws
     * before the first row is read.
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
                    // Eid is stored as text but read with getInt, so SQLite converts it to a
                    // number first. "007" comes back as "7", and text with no leading digits comes
                    // back as "0".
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
     * The returned list is never null. It is empty when eventGroup has no rows or the query throws
     * before the first row is read.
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
                    // tplGroupId is read the same way as Eid in getAllEvents: the text is
                    // converted to an integer, so "007" gives "7".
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

}
