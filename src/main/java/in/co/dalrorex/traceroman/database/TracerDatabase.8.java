package in.co.dalrorex.traceroman.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.model.ModelGroup;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helper for the app's local SQLite tables. Failures are mostly caught inside each method, so
 * callers see only a false result, an empty or partial list, or nothing at all.
 */
public class TracerDatabase extends SQLiteOpenHelper {

    /**
     * Context used for the toasts and for the LocalBroadcastManager in addGroupStatus, so it must
     * be set before those paths run.
     */
    private Context mContext;

    //Add Vehicle Table data
    public boolean addVehicleData(String tplCurrentDateTime, String tplDriverAllocationTime, String tplDriverName, String tplGroupName, String tplGpsStatus, String tplGroupID, String
            tplLocationStering, String tplStatusColor, String tplStatusString, String tpUpdateTime,
                                  String tplVehicleId, String tplVehicleIdD, String tplVehicleLatitude, String tplLocationDirection, String tplVehicleLongitude, String tplVehicleNumber, String tplVehicleStatus, String tlpDriverMobNo) {
        // Stays false unless the insert returns a positive row id; any exception also leaves it
        // false.
        boolean createSuccessful = false;
        try {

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


            // SQLiteDatabase.insert returns -1 on failure, otherwise the new row id; only an id
            // above zero counts as success.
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
        // Same as addVehicleData but writes to tbVehicleFav and stores no driver mobile number.
        boolean createSuccessful = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("tplCurrentDateTime", tplCurrentDateTime);
            values.put("tplDriverAllocationTime", tplDriverAllocationTime);
            values.put("tplDriverName", tplDriverName);
            // The tplGroupName and tplGroupID arguments are ignored here; favourite rows always
            // hold empty strings in these columns.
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
        // Each reset method below deletes every row of one table, because the where clause is
        // null.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbLogin", null, null);
        } catch (Exception e) {
            // The finally block still runs after this return, so the database is closed on the
            // error path too.
            return;
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete Battery Table data
    public void resetBattery() {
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
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.delete("tbDailyGroupPerformance", null, null);
        } catch (Exception e) {
            // Toast.makeText needs mContext, and it must be called on a thread with a Looper,
            // usually the main thread.
            Toast.makeText(mContext, "Problem for data reset TABLE JSON", Toast.LENGTH_LONG).show();
        } finally {
            sqLiteDatabase.close();
        }
    }

    //delete Edit Group Table data
    public void resetEditGroup() {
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
        // True only when the delete removed zero rows, meaning the table was already empty. It is
        // false both after rows were actually deleted and when an exception was thrown.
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
        // Same return rule as resetGroupTable: true only if tbVehicle had no rows to delete.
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
        boolean b = false;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            // This table name must match the schema spelling exactly as written, or the delete
            // fails and the toast below is shown.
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
        // Collects labels in list order for rows whose tplGroupID equals grpId. A row without
        // tplGroupID throws on equals; the exception is caught and only the labels gathered before
        // that row are returned.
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
        SQLiteDatabase db = null;
        List<HashMap<String, String>> pieChartLabels = null;
        try {
            pieChartLabels = new ArrayList<>();
            // The column order in this SELECT fixes the indexes used by cursor.getString below;
            // reordering one without the other puts values under the wrong keys.
            String selectQuery = "SELECT  tplGroupID , tplStatusCount , tplStatusID , tplStatusLabel FROM tbGroupStatus";

            // A writable handle is used for a read-only query. The handle is closed in finally.
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // moveToFirst is false for an empty table, so the result is then an empty list, not
            // null.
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
        // Filters the same way as getPieChartLabelsJson, so for the same list and grpId the counts
        // line up index by index with the labels. That holds only while every count parses.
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
        SQLiteDatabase db = null;
        ArrayList<Float> count = null;
        try {
            count = new ArrayList<>();
            // grpId is bound through the ? placeholder rather than concatenated into the SQL.
            String selectQuery = "SELECT  tplStatusCount FROM tbGroupStatus WHERE tplGroupID = ?";

            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{grpId});

            if (cursor.moveToFirst()) {
                do {
                    // Counts are stored as text and parsed here. One non-numeric value ends the
                    // loop, and the rows read before it are returned.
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
        SQLiteDatabase db = null;
        List<HashMap<String, String>> listPieChart = null;
        try {
            listPieChart = new ArrayList<>();
            // Same query and mapping as getPieChartLabels; both return every tbGroupStatus row
            // unfiltered.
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
        boolean createSuccessful = false;
        SQLiteDatabase db = null;
        try {

            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("tplGroupID", groupId);
            values.put("tplGroupName", groupName);
            // The total count is stored exactly as the string passed in; no numeric check is made.
            values.put("tplTotalCount", totalCount);

            long insert = db.insert("tbGroup", null, values);
            if (insert > 0) {
                createSuccessful = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Guarded because getWritableDatabase may throw before db is assigned.
            if (db != null)
                db.close();
        }
        return createSuccessful;
    }

    //add Group Status in database
    public boolean addGroupStatus(String groupId, String statusCount, String statusId, String statusLabel) {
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

            // One broadcast is sent per inserted status row, so a batch of N inserts wakes
            // receivers N times. Nothing is sent when the insert fails.
            if (createSuccessful) {
                // Receivers must register for the "ACTION_GROUPDATA" action on the same
                // LocalBroadcastManager, so the broadcast never leaves the app process.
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
        // This method has no try/catch, so a null groupList throws to the caller. A missing key
        // only leaves that ModelGroup field null.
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
}
