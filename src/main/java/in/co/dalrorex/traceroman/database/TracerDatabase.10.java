package in.co.dalrorex.traceroman.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import in.co.dalrorex.traceroman.model.ModelSetting;
import in.co.dalrorex.traceroman.model.ModelVehicle;
import in.co.dalrorex.traceroman.model.NotificationModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Local store for the app's cached tables, plus helpers that keep Gson-encoded maps in
 * SharedPreferences. mContext is used for the delete broadcast and for clearing the launcher
 * badge.
 */
public class TracerDatabase extends SQLiteOpenHelper {

    private Context mContext;

    public List<NotificationModel> getNotificationFromDatabase(String order) {
        List<NotificationModel> arrayList = null;

        // order is joined to the SQL as the sort direction, so it is expected to be ASC or DESC.
        // An empty string gives SQLite's default ascending order.
        String selectQuery = "SELECT * FROM tbNotification ORDER BY tplNotificationDate " + order;

        SQLiteDatabase db = null;
        try {
            arrayList = new ArrayList<>();
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    NotificationModel notificationModel = new NotificationModel();
                    // SELECT * returns columns in table order, so indices 0 to 2 rely on the id,
                    // message and date columns staying first in that order in tbNotification.
                    notificationModel.setNotificationId(cursor.getString(0));
                    notificationModel.setNotificatioMsg(cursor.getString(1));
                    notificationModel.setNotificationDateTime(cursor.getString(2));
                    arrayList.add(notificationModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

        // An empty list means either no rows or a failure after the list was created. Callers
        // cannot tell the two apart.
        return arrayList;

    }

    public void resetNotification() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // A null where clause deletes every row but keeps the table.
            db.delete("tbNotification", null, null);

        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    public void resetFavList() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("tbVehicleFav", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteNotification(String rowid) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Rows are matched on the vehicleId column, so rowid is compared against that value.
            long result = db.delete("tbNotification", "vehicleId=?", new String[]{rowid});
            // The broadcast goes out only when at least one row was removed, so listeners are not
            // told about a delete that did nothing.
            if (result > 0) {
                Intent intent = new Intent("DELETE_NOTE");
                mContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when tbVehicleFav holds at least one row with this id. It returns false when
     * there is no match and also when the query throws.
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
            // The list is built only so its size can be checked. Any row makes the id count as
            // present.
            return arrayList.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return false;
    }

    public boolean deleteFavItem(String rowid) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Returns true only if one or more rows matched the id.
            boolean isDeleted = db.delete("tbVehicleFav", "tplVehicleId=?", new String[]{rowid}) > 0;
            if (isDeleted)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean addBatteryInformation(String tplVehicleId, String tplBatteryStaus) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("tplVehicleId", tplVehicleId);
            cv.put("tplBatteryStaus", tplBatteryStaus);
            // insert returns the new row id, or -1 on error. A positive value is treated as
            // success.
            long result = db.insert("tbBattery", null, cv);
            if (result > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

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
     * This counts rows by running a full SELECT and reading the cursor size. A count of 0 means no
     * status colours are stored yet.
     */
    public int getCountVehicleStatusColor() {
        String countQuery = "SELECT  * FROM tbSetting";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<ModelSetting> getSettingFromDatabase() {
        List<ModelSetting> arrayList = null;

        // The column order in this SELECT fixes the getString indices below. Keep the two in step.
        String selectQuery = " SELECT tplBlue , tplGreen , tplHexColorCode , tplRed , tplStatusID , tplStatusString FROM tbSetting";

        SQLiteDatabase db = null;
        try {
            arrayList = new ArrayList<ModelSetting>();
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    ModelSetting modelSetting = new ModelSetting();
                    // Colour parts are read as strings whatever type the column holds.
                    modelSetting.setBlue(cursor.getString(0));
                    modelSetting.setGreen(cursor.getString(1));
                    modelSetting.setHex_color_code(cursor.getString(2));
                    modelSetting.setRed(cursor.getString(3));
                    modelSetting.setStatusId(cursor.getString(4));
                    modelSetting.setStatusString(cursor.getString(5));
                    arrayList.add(modelSetting);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return arrayList;
    }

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

    public void resetAllTables() {
        // Clears the launcher icon badge first, so it no longer shows a count once the
        // notification table below is emptied.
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
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("tplGroupID", group_id);
            values.put("tplGroupName", group_name);
            // Every group is inserted with status "1", so a freshly added group starts in that
            // state until updateGroupStatus changes it.
            values.put("tplGroupStatus", "1");
            // Inserting Row
            db.insert("tbFilterTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCountGroupAndFilterStatus() {
        String countQuery = "SELECT  * FROM tbFilterTable";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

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

    public ArrayList<ModelSetting> getFilterGroup() {

        ArrayList<ModelSetting> arrayList = null;

        // The three columns map to indices 0 to 2 below.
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
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return arrayList;
    }

    public boolean updateGroupStatus(String group_id, String group_status) {
        boolean cb = false;

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("tplGroupStatus", group_status);
            // Returns true only if a row with this group id existed. An unknown id leaves the
            // table unchanged and returns false.
            if (db.update("tbFilterTable", cv, "tplGroupID=?", new String[]{group_id}) > 0) {
                cb = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The handle is closed only if it is still open.
            if (db.isOpen()) {
                db.close();
            }
        }
        return cb;
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all cached data. Every table is dropped and then rebuilt by
        // onCreate, whatever oldVersion and newVersion are. A table that is not listed here is not
        // dropped before onCreate runs.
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
     * Each key gets its own SharedPreferences file named after the key, and the JSON is stored
     * under that same key inside it. Reads must therefore pass the same key for both.
     */
    public void saveHashMap(Context context, String key, Object hashMap) {
        Log.e("key", key);
        SharedPreferences shared = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        Gson gson = new Gson();
        String strObject = gson.toJson(hashMap);
        editor.putString(key, strObject);

        // commit writes synchronously before returning, so a read straight after this sees the new
        // value.
        editor.commit();
    }

    public List<HashMap<String, String>> getHashMap(Context context, String key) {
        SharedPreferences shared;
        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        try {
            Log.e("getHashMap", key);
            shared = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            // A missing key yields "". Gson returns null for empty input, so data can be null
            // rather than an empty list.
            String response = shared.getString(key, "");
            Gson gson = new Gson();
            data = gson.fromJson(response, new TypeToken<List<HashMap<String, String>>>() {
            }.getType());
        } catch (Exception e) {
            // On malformed JSON the exception is swallowed and the empty list created above is
            // returned.
            e.printStackTrace();
        }
        return data;
    }

    public ArrayList<HashMap<String, String>> getHashMapArrylist(Context context, String key) {

        SharedPreferences shared = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String response = shared.getString(key, "");
        Gson gson = new Gson();
        // There is no try here. Malformed JSON throws to the caller, and a missing key returns
        // null.
        ArrayList<HashMap<String, String>> data = gson.fromJson(response, new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType());
        return data;
    }

    public HashMap<String, String> getSingleHashMap(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String response = shared.getString(key, "");
        Gson gson = new Gson();
        // A missing key returns null. JSON that is not a single object throws to the caller.
        HashMap<String, String> data = gson.fromJson(response, new TypeToken<HashMap<String, String>>() {
        }.getType());
        return data;
    }

    public boolean resetHashMapHashMap(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // clear() empties the whole preferences file for this key, not just the one entry. Since
        // saveHashMap keeps one entry per file, the effect is the same.
        shared.edit().clear().commit();
        // Returns true when the key is absent after clearing.
        return shared.getString(key, null) == null;
    }


}
