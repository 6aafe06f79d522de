package in.co.dalrorex.traceroman.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import in.co.dalrorex.traceroman.model.ModelVehicle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads cached tracking data from local tables and maps it onto ModelVehicle objects or string
 * maps. Every read opens the database and closes it in its finally block, so no connection is kept
 * between calls.
 */
public class TracerDatabase extends SQLiteOpenHelper {

    /**
     * Builds one ModelVehicle per map, keeping the input order and size. A key absent from a map
     * leaves the matching field null, and a null list argument throws.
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
     * Same mapping as getAllVehicleListStatus plus one extra field.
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
            // This is the only field set here that getAllVehicleListStatus leaves unset.
            modelVehicle.setVehicleIDD(map.get("tplVehicleIdD"));

            vehicleListStatus.add(modelVehicle);

        }
        return vehicleListStatus;
    }

    /**
     * Returns every row of tbVehicleFav. The list is never null. It is empty when the table has no
     * rows or the query fails, and it keeps the rows already read if an exception stops the loop
     * partway.
     */
    public List<ModelVehicle> getVehicleDataFav() {
        List<ModelVehicle> vehicleDataList = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            // Created first inside the try, so any later failure still returns a list rather than
            // null.
            vehicleDataList = new ArrayList<>();
            sqLiteDatabase = this.getReadableDatabase();
            // The cursor is read by position, so the column order here must match the getString
            // indexes below. Adding or moving a column means renumbering them.
            String query = " SELECT tplCurrentDateTime , tplDriverAllocationTime , tplDriverName , tplGroupName , tplGpsStatus , tplGroupID , tplLocationStering , tplStatusColor , tplStatusString , tpUpdateTime , tplVehicleId , tplVehicleIdD , tplVehicleLatitude , tplLocationDirection , tplVehicleLongitude , tplVehicleNumber , tplVehicleStatus FROM tbVehicleFav";

            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            // The count and moveToFirst checks keep the do-while from reading a row on an empty
            // cursor.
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
            // Errors are only logged, so the caller cannot tell a failed read from an empty table.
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
        // Each row becomes a map keyed by the selected column names, and callers look values up by
        // those exact keys. The result is empty on no rows or on error, never null.
        List<HashMap<String, String>> batteryInfoArray = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            batteryInfoArray = new ArrayList<>();
            sqLiteDatabase = this.getReadableDatabase();
            String query = " SELECT tplVehicleId , tplBatteryStaus FROM tbBattery";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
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
        // Same pattern as getBatteryInformation, with one map per tbEvent row.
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
        // Reads the same four columns as getIp2, and only the table differs. The map keys must
        // stay equal between the two so callers can treat both inputs alike.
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
        // Reads the tbSetting row with tplStatusID 1. Every matching row writes into the same map,
        // so with several matches the last row wins, and with none the map is empty.
        HashMap<String, String> colorMap = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            colorMap = new HashMap<>();
            sqLiteDatabase = this.getReadableDatabase();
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
     * Unlike the other status getters, this one selects no tplHexColorCode, so looking up that key
     * in the returned map gives null.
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
     * Same as getMovingStatus, for the row with tplStatusID 3.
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
     * Same as getMovingStatus, for the row with tplStatusID 7.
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
     * Deletes every row of tbSetting because the where clause is null. After this, the status
     * colour getters return empty maps until the table is filled again. An exception from the
     * delete is caught without any logging.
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

}
