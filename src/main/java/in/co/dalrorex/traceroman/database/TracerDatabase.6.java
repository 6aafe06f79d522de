package in.co.dalrorex.traceroman.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Read helpers over the tbVehicle and tbDailyGroupPerformance tables, plus in-memory converters
 * between ModelVehicle lists and string maps. Each query method opens the database, copies every
 * row into new model objects and closes the database before returning. Callers therefore get plain
 * lists that do not depend on an open cursor or connection.
 */
public class TracerDatabase extends SQLiteOpenHelper{

    public List<ModelOverAllPerformance> getDailyGroupPerformance() {
        SQLiteDatabase db = null;
        List<ModelOverAllPerformance> modelOverAllPerformanceList = null;
        try {
            // The list is created before anything can throw, so the method never returns null. It
            // returns an empty list when the table has no rows. If a read fails partway, the rows
            // added so far are still returned.
            modelOverAllPerformanceList = new ArrayList<>();
            db = getReadableDatabase();
            // The cursor reads below go by position, so this column order is a contract. Adding,
            // removing or reordering a column here shifts every index from that point on and
            // silently fills the wrong setters. The query has no ORDER BY, so the row order is
            // whatever SQLite returns.
            String selectQuery = " SELECT tplactiveVehicleNo , tplavgDistPerVehicle , tplavgDistPerVehicleDay , tplFuelConsumption , tplFuelConsumptionPerVehicle , tplFuelConsumptionPerVehiclePerDay , " +
                    "tplTotalDistanceTravelled , tplTotalVehicleNo , tplWorkingTime , tplWorkingTimePerVehicle , tplWorkingTimePerVehicleDay , tplfrmDate , tpltoDate , " +
                    "tplActiveVehicleCount , tplStopVehicleCount , tplOfflineVehicleCount , tplGroupName , tplTotalViolationCount , tplAvgViolationCount , tpldDate" +
                    " FROM tbDailyGroupPerformance";
            Cursor c = db.rawQuery(selectQuery, null);
            // An empty result set skips the loop entirely and leaves the list empty.
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        ModelOverAllPerformance modelOverAllPerformance = new ModelOverAllPerformance();
                        // Indexes 0 through 19 follow the SELECT list above, one to one.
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
            // Any failure, including a missing table, is swallowed here and the caller only sees a
            // shorter or empty list.
            e.printStackTrace();
        } finally {
            // db stays null if getReadableDatabase throws, so the close is guarded.
            if (db != null) {
                db.close();
            }
        }
        return modelOverAllPerformanceList;
    }


    public List<ModelVehicle> getOverAllVehicleDatabase() {
        SQLiteDatabase db = null;
        // Never null on return. The result is empty when there are no rows or when the read fails
        // before the first row.
        List<ModelVehicle> vehicleFromDatabase = null;
        try {
            vehicleFromDatabase = new ArrayList<>();
            // Same 18-column layout as the other tbVehicle queries in this class. The setters
            // below rely on this exact order, so any change must be made in all of these queries
            // together.
            String selectQuery = " SELECT tplCurrentDateTime , tplDriverAllocationTime , tplDriverName , tplGroupName , tplGpsStatus , tplGroupID , tplLocationStering , " +
                    "tplStatusColor , tplStatusString , tpUpdateTime , tplVehicleId , tplVehicleIdD , tplVehicleLatitude , tplLocationDirection , tplVehicleLongitude , " +
                    "tplVehicleNumber , tplVehicleStatus , tlpDriverMobNo FROM tbVehicle";

            db = this.getReadableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        ModelVehicle modelVehicle = new ModelVehicle();
                        // Indexes 0 through 17 map to the SELECT columns in order. Index 11 is
                        // tplVehicleIdD and index 17 is tlpDriverMobNo.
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
     * Passing "all" returns every vehicle. Any other value returns only the rows whose tplGroupID
     * equals it. The match is exact and case-sensitive, so "All" is treated as a group id. A null
     * groupID throws inside the try, so the result is an empty list rather than an exception.
     */
    public List<ModelVehicle> getVehicleDataFromDatabase(String groupID) {
        List<ModelVehicle> vehicleFromDatabase = null;
        SQLiteDatabase db = null;
        try {
            vehicleFromDatabase = new ArrayList<>();
            String selectQuery;
            String[] selectionArgs;
            if (groupID.equals("all")) {
                selectQuery = " SELECT tplCurrentDateTime , tplDriverAllocationTime , tplDriverName , tplGroupName , tplGpsStatus , tplGroupID , tplLocationStering , " +
                        "tplStatusColor , tplStatusString , tpUpdateTime , tplVehicleId , tplVehicleIdD , tplVehicleLatitude , tplLocationDirection , tplVehicleLongitude , " +
                        "tplVehicleNumber , tplVehicleStatus , tlpDriverMobNo FROM tbVehicle";
                // rawQuery accepts null arguments when the SQL has no placeholders.
                selectionArgs = null;
            } else {
                // group id is bound as an argument, not pasted into the SQL
                selectQuery = " SELECT tplCurrentDateTime , tplDriverAllocationTime , tplDriverName , tplGroupName , tplGpsStatus , tplGroupID , tplLocationStering , " +
                        "tplStatusColor , tplStatusString , tpUpdateTime , tplVehicleId , tplVehicleIdD , tplVehicleLatitude , tplLocationDirection , tplVehicleLongitude , " +
                        "tplVehicleNumber , tplVehicleStatus , tlpDriverMobNo FROM tbVehicle WHERE tplGroupID = ?";
                // This is one argument for the single "?" placeholder. The count must match the
                // placeholders if the WHERE clause changes.
                selectionArgs = new String[]{groupID};
            }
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
     * Unfiltered read of every tbVehicle row, with the same column layout as
     * getOverAllVehicleDatabase.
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
                // i counts the rows read and is only used in the printout below.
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
     * Converts each vehicle into a map keyed by its tbVehicle column name, so key spelling must
     * match the column names exactly. tplVehicleIdD has no key here, so that value is lost in the
     * map form. Values may be null wherever the model field was null. An empty input list gives an
     * empty result. A null input throws.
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
     * Keeps only the vehicles whose getVehicleStatus equals filterColor. The comparison is on the
     * status value, not on getVehicleColor. A vehicle with a null status throws out of this
     * method. Matches are copied into new objects that carry only color, number, latitude,
     * longitude, location text, GPS status and status text. Every other field is left at the
     * ModelVehicle default.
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
     * Same reduced copy as the filtered overload, but applied to every vehicle. The input objects
     * are not modified.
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
     * Reduced copy that keeps only group id, vehicle id, color and number for each vehicle.
     * Latitude, longitude and status are not carried over.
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
     * Same as getAllVehicleListStatusDbStatus, plus getVehicleIDD.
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
     * Map-based counterpart of the filtered getAllVehicleListStatusDb. Maps built by
     * getVehicleDataFromDatabaseHashMap fit this because they use the same keys. A map without a
     * tplVehicleStatus entry, or with a null value there, throws.
     */
    public ArrayList<ModelVehicle> getAllVehicleListStatusHashMap(ArrayList<HashMap<String, String>> arrModelVehicle, String filterColor){
        ArrayList<ModelVehicle> arrModelVehicleTmp = new ArrayList<>();
        for (int i = 0; i < arrModelVehicle.size(); i++) {
            HashMap<String, String> modelVehicle = arrModelVehicle.get(i);
            if( modelVehicle.get("tplVehicleStatus").equals(filterColor)) {
                ModelVehicle modelVehicleTmp = new ModelVehicle();
                // Keys are the tbVehicle column names, including the spellings tplLocationStering
                // and tplStatusColor. A misspelled key returns null instead of failing.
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
     * Unfiltered map-based copy. Missing keys simply leave the matching field null.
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

}
