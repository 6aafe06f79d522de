package in.co.dalrorex.traceroman.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.model.ModelVehicle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TracerDatabase extends SQLiteOpenHelper {

    /**
     * Builds vehicle models from parsed rows, keeping only rows whose tplGroupID equals ID, or
     * every row when ID is "all". A null or empty list gives an empty list. ID must not be null,
     * because ID.equals is called on every row.
     */
    public List<ModelVehicle> getVehicleDataFromJson(String ID, List<HashMap<String, String>> parseDataGroup) {

        List<ModelVehicle> list = new ArrayList<ModelVehicle>();
        if (parseDataGroup != null) {
            if (parseDataGroup.size() > 0) {
                if (!parseDataGroup.isEmpty()) {
                    for (int i = 0; i < parseDataGroup.size(); i++) {
                        HashMap<String, String> mapData = parseDataGroup.get(i);
                        ModelVehicle modelVehicle = new ModelVehicle();
                        // The group ID match is tried before the "all" case. A row with no
                        // tplGroupID key never matches here, since get returns null. A row that
                        // matches neither branch is skipped, and the model made for it is dropped.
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
     * Returns the rows of parseDataGroup whose tplVehicleNumber equals the vehicle number of some
     * model, in the order of parseDataGroup. A row matching two models is added twice. A model
     * with a null vehicle number throws on equals.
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

                    // The row map itself is added, so the returned list shares its maps with
                    // parseDataGroup. A change made through one shows in the other.
                    arrayList.add(mapData);
                }
            }
        }

        return arrayList;
    }

    /**
     * Converts every row with no filtering. Keys missing from a row leave the matching model field
     * null. A null list throws.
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
     * Uses the same three keys as the tbGroup read below, so a list built from models can be used
     * wherever the database result is expected.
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
     * Reads every tbGroup row into maps keyed by column name. No rows gives an empty list. If an
     * exception is thrown part way, the rows read so far are returned.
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
                    // The do/while reads the current row before moving, so it may only start after
                    // moveToFirst has placed the cursor on a row.
                    if (cursor.moveToFirst()) {
                        do {
                            HashMap<String, String> mapCommonGroup = new HashMap<String, String>();
                            // The indexes 0 to 2 follow the column order in selectQuery.
                            // Reordering the SELECT means changing these indexes too.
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
     * Like getGroupData, but only ID and name are read. Total count is never set on these models.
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
     * This loads every row of the table just to take the count. Unlike getCountLoginEntry, there
     * is no catch here, so a missing table throws to the caller.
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

    public int getCountAverageGroupPerformance() {

        String countQuery = "SELECT  * FROM tbAverageGroupPerformance";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    public int getCountGraphData() {

        String countQuery = "SELECT  * FROM tbBarChart";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    public int getCountGraphDataAverageGraphPerformance() {

        String countQuery = "SELECT  * FROM tbBarChartAverageGroupPerfromance";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }


    public int getCountStatus() {

        String countQuery = "SELECT  * FROM tbGroupStatus";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    public int getCountSetting() {

        String countQuery = "SELECT  * FROM tbSetting";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    public int getCountOverAllPerformance() {

        String countQuery = "SELECT  * FROM tbOverallPerformance";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    public int getCountGroupPerformance() {

        String countQuery = "SELECT  * FROM tbGroupPerformance";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    public int getCountDailyGroupPerformance() {

        String countQuery = "SELECT  * FROM tbDailyGroupPerformance";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    public int getCountGroup() {

        String countQuery = "SELECT  * FROM tbGroup";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    public int getCountFuel() {

        String countQuery = "SELECT  * FROM tbFuel";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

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
     * Collects one model per row whose tplVehicleId equals vehicleID, with only the battery status
     * set. A row without tplVehicleId throws, because equals is called on the map value. A null
     * vehicleID matches nothing.
     */
    public List<ModelVehicle> getBatteryCell(String vehicleID, List<HashMap<String, String>> parseData) {

        List<ModelVehicle> arrayList = new ArrayList<ModelVehicle>();
        for (int i = 0; i < parseData.size(); i++) {
            HashMap<String, String> mapBatteryCell = parseData.get(i);
            if (mapBatteryCell.get("tplVehicleId").equals(vehicleID)) {
                ModelVehicle modelVehicle = new ModelVehicle();
                // The key is spelled "tplBatteryStaus" and has to match the key in the parsed data
                // exactly.
                modelVehicle.setBatteryStatus(mapBatteryCell.get("tplBatteryStaus"));
                arrayList.add(modelVehicle);
            }
        }
        return arrayList;
    }

    /**
     * Same matching as getBatteryCell, but only the event status is set.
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
     * Sets type ID, name and status of an input. The matching is the same as in getInput2Cell;
     * only the list the caller passes differs.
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
     * Each matching row gives a model holding only the fuel fields. The same
     * row-without-tplVehicleId rule as getBatteryCell applies.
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
                // The tplFLDPLevel value is stored through setFldpLabel.
                modelVehicle.setFldpLabel(mapFuelCell.get("tplFLDPLevel"));
                modelVehicle.setFuelUnit(mapFuelCell.get("tplFuelUnit"));
                modelVehicle.setFuelPercent(mapFuelCell.get("tplFuelPercent"));
                arrayList.add(modelVehicle);
            }
        }
        return arrayList;
    }

    /**
     * Reads every tbFuel row into maps keyed by column name. The database is closed in finally.
     * SQLiteOpenHelper opens it again on the next get*Database call.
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

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            HashMap<String, String> accountData = new HashMap<String, String>();
                            // The indexes 0 to 8 follow the column order in selectQuery, which is
                            // not the order the columns are written in addFuelData.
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
     * Inserts one tbFuel row and returns true only if the insert gave a row ID. Exceptions are
     * caught and reported as false. The database is closed in every case.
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

            // SQLiteDatabase.insert returns -1 on failure. Row IDs given by SQLite start at 1, so
            // a result above 0 means a row was written.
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
     * Unlike the other count methods, failures are caught here. A missing tbLogin table or any
     * other error gives 0.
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
     * Exceptions from opening or inserting reach the caller. The database is left open, unlike
     * addFuelData.
     */
    public boolean addNotification(String tplNotificationMessage, String notificationDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("tplNotificationMessage", tplNotificationMessage);
        cv.put("tplNotificationDate", notificationDate);

        // insert gives -1 when the row was not written, and that is returned as false.
        if (db.insert("tbNotification", null, cv) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public int getCountNotification() {

        String countQuery = "SELECT  * FROM tbNotification";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }
}
