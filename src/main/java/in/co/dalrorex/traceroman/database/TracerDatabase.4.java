package in.co.dalrorex.traceroman.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Local SQLite store for vehicle positions and group performance figures. Every method opens the
 * database, closes it in its finally block, and catches and prints its own exceptions, so a failed
 * call returns false or an empty or partial list instead of throwing.
 */
public class TracerDatabase extends SQLiteOpenHelper {

    /**
     * Inserts one row into tbAverageGroupPerformance and returns whether it was stored. The
     * parameter order differs from the column order, so callers must pass arguments by position
     * exactly as declared. Both the tplfrmDate/tpltoDate pair and the fdate/tdate pair are
     * written, each from its own argument.
     */
    public boolean addAverageGroupPerformance(String totalVehicleNo, String activeVehicleNo, String totalDistanceTravelled, String avgDistPerVehicle, String avgDistPerVehicleDay, String fuelConsumption, String fuelConsumptionPerVehicle, String fuelConsumptionPerVehiclePerDay, String workingTime, String workingTimePerVehicle, String workingTimePerVehicleDay, String fromDate, String toDate, String groupName, String stopVehicleCount, String offlineVehicleCount, String totalViolationCount, String avgViolationCount, String fDate, String tDate, String hashmapTimeStamp) {
        try {
            boolean inserted = false;
            SQLiteDatabase writableDatabase = null;
            try {
                writableDatabase = getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("tplactiveVehicleNo", activeVehicleNo);
                contentValues.put("tplavgDistPerVehicle", avgDistPerVehicle);
                contentValues.put("tplavgDistPerVehicleDay", avgDistPerVehicleDay);
                contentValues.put("tplFuelConsumption", fuelConsumption);
                contentValues.put("tplFuelConsumptionPerVehicle", fuelConsumptionPerVehicle);
                contentValues.put("tplFuelConsumptionPerVehiclePerDay", fuelConsumptionPerVehiclePerDay);
                contentValues.put("tplTotalDistanceTravelled", totalDistanceTravelled);
                contentValues.put("tplTotalVehicleNo", totalVehicleNo);
                contentValues.put("tplWorkingTime", workingTime);
                contentValues.put("tplWorkingTimePerVehicle", workingTimePerVehicle);
                contentValues.put("tplWorkingTimePerVehicleDay", workingTimePerVehicleDay);
                contentValues.put("tplfrmDate", fromDate);
                contentValues.put("tpltoDate", toDate);
                contentValues.put("tplGroupName", groupName);
                contentValues.put("tplStopVehicleCount", stopVehicleCount);
                contentValues.put("tplOfflineVehicleCount", offlineVehicleCount);
                contentValues.put("tplTotalViolationCount", totalViolationCount);
                contentValues.put("tplAvgViolationCount", avgViolationCount);
                contentValues.put("fdate", fDate);
                contentValues.put("tdate", tDate);
                contentValues.put("hashmapTimeStamp", hashmapTimeStamp);
                // insert returns -1 when the row cannot be written and the new row id otherwise,
                // so only a positive id counts as success.
                if (writableDatabase.insert("tbAverageGroupPerformance", null, contentValues) > 0) {
                    inserted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (writableDatabase != null) {
                    writableDatabase.close();
                }
            }
            // False here means the insert failed or the database could not be opened; the
            // exception has already been printed.
            return inserted;
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Inserts one row into tbGroupPerformance. Unlike the average and daily variants, it carries
     * no stop, offline or violation counts.
     */
    public boolean addGroupPerformance(String totalVehicleNo, String activeVehicleNo, String totalDistanceTravelled, String avgDistPerVehicle, String avgDistPerVehicleDay, String fuelConsumption, String fuelConsumptionPerVehicle, String fuelConsumptionPerVehiclePerDay, String workingTime, String workingTimePerVehicle, String workingTimePerVehicleDay, String fromDate, String toDate, String groupName) {
        try {
            boolean inserted = false;
            SQLiteDatabase writableDatabase = null;
            try {
                writableDatabase = getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("tplactiveVehicleNo", activeVehicleNo);
                contentValues.put("tplavgDistPerVehicle", avgDistPerVehicle);
                contentValues.put("tplavgDistPerVehicleDay", avgDistPerVehicleDay);
                contentValues.put("tplFuelConsumption", fuelConsumption);
                contentValues.put("tplFuelConsumptionPerVehicle", fuelConsumptionPerVehicle);
                contentValues.put("tplFuelConsumptionPerVehiclePerDay", fuelConsumptionPerVehiclePerDay);
                contentValues.put("tplGroupName", groupName);
                contentValues.put("tplTotalDistanceTravelled", totalDistanceTravelled);
                contentValues.put("tplTotalVehicleNo", totalVehicleNo);
                // tplvehicleNo receives the same value as tplTotalVehicleNo, since the method has
                // no separate vehicle number argument.
                contentValues.put("tplvehicleNo", totalVehicleNo);
                contentValues.put("tplWorkingTime", workingTime);
                contentValues.put("tplWorkingTimePerVehicle", workingTimePerVehicle);
                contentValues.put("tplWorkingTimePerVehicleDay", workingTimePerVehicleDay);
                contentValues.put("tplfrmDate", fromDate);
                contentValues.put("tpltoDate", toDate);
                if (writableDatabase.insert("tbGroupPerformance", null, contentValues) > 0) {
                    inserted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (writableDatabase != null) {
                    writableDatabase.close();
                }
            }
            return inserted;
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Inserts one row into tbDailyGroupPerformance. tpldDate holds the day the row describes,
     * alongside the tplfrmDate/tpltoDate range.
     */
    public boolean addDailyGroupPerformance(String totalVehicleNo, String activeVehicleNo, String totalDistanceTravelled, String avgDistPerVehicle, String avgDistPerVehicleDay, String fuelConsumption, String fuelConsumptionPerVehicle, String fuelConsumptionPerVehiclePerDay, String workingTime, String workingTimePerVehicle, String workingTimePerVehicleDay, String fromDate, String toDate, String groupName, String activeVehicleCount, String stopVehicleCount, String offlineVehicleCount, String totalViolationCount, String avgViolationCount, String dDate) {
        try {
            boolean inserted = false;
            SQLiteDatabase writableDatabase = null;
            try {
                writableDatabase = getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("tplactiveVehicleNo", activeVehicleNo);
                contentValues.put("tplavgDistPerVehicle", avgDistPerVehicle);
                contentValues.put("tplavgDistPerVehicleDay", avgDistPerVehicleDay);
                contentValues.put("tplFuelConsumption", fuelConsumption);
                contentValues.put("tplFuelConsumptionPerVehicle", fuelConsumptionPerVehicle);
                contentValues.put("tplFuelConsumptionPerVehiclePerDay", fuelConsumptionPerVehiclePerDay);
                contentValues.put("tplGroupName", groupName);
                contentValues.put("tplTotalDistanceTravelled", totalDistanceTravelled);
                contentValues.put("tplTotalVehicleNo", totalVehicleNo);
                // As in addGroupPerformance, tplvehicleNo repeats the total vehicle number.
                contentValues.put("tplvehicleNo", totalVehicleNo);
                contentValues.put("tplWorkingTime", workingTime);
                contentValues.put("tplWorkingTimePerVehicle", workingTimePerVehicle);
                contentValues.put("tplWorkingTimePerVehicleDay", workingTimePerVehicleDay);
                contentValues.put("tplfrmDate", fromDate);
                contentValues.put("tpltoDate", toDate);
                // The active vehicle count column is filled from the active vehicle number
                contentValues.put("tplActiveVehicleCount", activeVehicleNo);
                contentValues.put("tplStopVehicleCount", stopVehicleCount);
                contentValues.put("tplOfflineVehicleCount", offlineVehicleCount);
                contentValues.put("tplTotalViolationCount", totalViolationCount);
                contentValues.put("tplAvgViolationCount", avgViolationCount);
                contentValues.put("tpldDate", dDate);
                if (writableDatabase.insert("tbDailyGroupPerformance", null, contentValues) > 0) {
                    inserted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (writableDatabase != null) {
                    writableDatabase.close();
                }
            }
            return inserted;
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Returns every row of tbVehicle regardless of group, one map per vehicle keyed by column
     * name. An empty table gives an empty list.
     */
    public ArrayList<HashMap<String, String>> getLatitudeLongitudeDirectionFromDb() {
        try {
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
            SQLiteDatabase readableDatabase = null;
            try {
                readableDatabase = getReadableDatabase();
                // The getString indices below follow this SELECT list, so adding, removing or
                // reordering a column here means renumbering them. The tlpDriverMobNo spelling
                // must match the table column and the map key that readers look up.
                Cursor rawQuery = readableDatabase.rawQuery(" SELECT tplVehicleLatitude , tplVehicleLongitude , tplLocationDirection , tplVehicleNumber , tplStatusColor , tlpDriverMobNo FROM tbVehicle", null);
                // getCount() > 0 is checked before moveToFirst(), so an empty result skips the
                // loop and leaves the list empty.
                if (rawQuery != null && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                    do {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("tplVehicleLatitude", rawQuery.getString(0));
                        hashMap.put("tplVehicleLongitude", rawQuery.getString(1));
                        hashMap.put("tplLocationDirection", rawQuery.getString(2));
                        hashMap.put("tplVehicleNumber", rawQuery.getString(3));
                        hashMap.put("tplStatusColor", rawQuery.getString(4));
                        hashMap.put("tlpDriverMobNo", rawQuery.getString(5));
                        arrayList.add(hashMap);
                    } while (rawQuery.moveToNext());
                }
                rawQuery.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (readableDatabase != null) {
                    readableDatabase.close();
                }
            }
            return arrayList;
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * groupIds and groupSelectedFlags are parallel lists: flag i belongs to group i. If the flags
     * list is shorter, or a flag is null, the exception is caught and the vehicles gathered so far
     * are returned.
     */
    public ArrayList<HashMap<String, String>> getLatitudeLongitudeDirectionFromDb(ArrayList<String> groupIds, ArrayList<String> groupSelectedFlags) {
        ArrayList<HashMap<String, String>> vehicles = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        try {
            // Only groups flagged with "1" are queried
            for (int i = 0; i < groupIds.size(); i++) {
                if (groupSelectedFlags.get(i).equals("1")) {
                    String str = " SELECT tplVehicleLatitude , tplVehicleLongitude , tplLocationDirection , tplVehicleNumber , tplStatusColor , tplVehicleStatus , tlpDriverMobNo FROM tbVehicle WHERE tplGroupID = ?";
                    // Opened once per selected group. SQLiteOpenHelper hands back its cached
                    // instance while it is open, so the single close in finally covers every pass.
                    readableDatabase = getReadableDatabase();
                    // The group id is passed as a bound argument rather than spliced into the SQL
                    // text.
                    Cursor rawQuery = readableDatabase.rawQuery(str, new String[]{String.valueOf(groupIds.get(i))});
                    if (rawQuery != null && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                        do {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("tplVehicleLatitude", rawQuery.getString(0));
                            hashMap.put("tplVehicleLongitude", rawQuery.getString(1));
                            hashMap.put("tplLocationDirection", rawQuery.getString(2));
                            hashMap.put("tplVehicleNumber", rawQuery.getString(3));
                            hashMap.put("tplStatusColor", rawQuery.getString(4));
                            hashMap.put("tplVehicleStatus", rawQuery.getString(5));
                            hashMap.put("tlpDriverMobNo", rawQuery.getString(6));
                            vehicles.add(hashMap);
                        } while (rawQuery.moveToNext());
                    }
                    rawQuery.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
        // Vehicles appear in the order of the selected groups, then in cursor order within each
        // group. A vehicle belongs to one tplGroupID, so it is not repeated across groups.
        return vehicles;
    }

    /**
     * Same group filter as the method above, but each map also holds the status string, steering,
     * GPS status, driver name and vehicle id.
     */
    public ArrayList<HashMap<String, String>> getLatitudeLongitudeDirectionFromDbWithStatus(ArrayList<String> groupIds, ArrayList<String> groupSelectedFlags) {
        ArrayList<HashMap<String, String>> vehicles = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        try {
            // Only groups flagged with "1" are queried
            for (int i = 0; i < groupIds.size(); i++) {
                if (groupSelectedFlags.get(i).equals("1")) {
                    // Indices 0 to 12 below follow this SELECT list, so the two must change
                    // together.
                    String str = " SELECT tplVehicleLatitude , tplVehicleLongitude , tplLocationDirection , tplVehicleNumber , tplStatusColor , tplStatusString , tlpDriverMobNo , tplVehicleStatus , tplLocationStering , tplStatusColor , tplGpsStatus , tplDriverName , tplVehicleId FROM tbVehicle WHERE tplGroupID = ?";
                    readableDatabase = getReadableDatabase();
                    Cursor cursor = readableDatabase.rawQuery(str, new String[]{String.valueOf(groupIds.get(i))});
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("tplVehicleLatitude", cursor.getString(0));
                            hashMap.put("tplVehicleLongitude", cursor.getString(1));
                            hashMap.put("tplLocationDirection", cursor.getString(2));
                            hashMap.put("tplVehicleNumber", cursor.getString(3));
                            hashMap.put("tplStatusColor", cursor.getString(4));
                            hashMap.put("tplStatusString", cursor.getString(5));
                            hashMap.put("tlpDriverMobNo", cursor.getString(6));
                            hashMap.put("tplVehicleStatus", cursor.getString(7));
                            hashMap.put("tplLocationStering", cursor.getString(8));
                            hashMap.put("tplStatusColor", cursor.getString(9));
                            hashMap.put("tplGpsStatus", cursor.getString(10));
                            hashMap.put("tplDriverName", cursor.getString(11));
                            hashMap.put("tplVehicleId", cursor.getString(12));
                            vehicles.add(hashMap);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
        return vehicles;
    }

    /**
     * Filters vehicles already loaded in memory and touches no database. groups and
     * groupSelectedFlags must be parallel by index, and each vehicle map needs a non-null
     * tplGroupID. A null id throws NullPointerException, which is not caught here.
     */
    public ArrayList<HashMap<String, String>> getLatitudeLongitudeDirectionColor(ArrayList<HashMap<String, String>> vehicles, ArrayList<String> groupIds, ArrayList<String> groupSelectedFlags, ArrayList<HashMap<String, String>> groups) {
        ArrayList<HashMap<String, String>> selectedVehicles = new ArrayList<>();
        // Keeps the vehicles whose group is flagged with "1"
        for (int i = 0; i < groups.size(); i++) {
            HashMap<String, String> group = groups.get(i);
            for (int j = 0; j < vehicles.size(); j++) {
                HashMap<String, String> vehicle = vehicles.get(j);
                if (vehicle.get("tplGroupID").equals(group.get("tplGroupID")) && groupSelectedFlags.get(i).equals("1")) {
                    // A new map is built for each match, so later changes to it do not reach the
                    // input vehicle maps. A key absent from the source vehicle is copied as null.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("tplVehicleLatitude", vehicle.get("tplVehicleLatitude"));
                    hashMap.put("tplVehicleLongitude", vehicle.get("tplVehicleLongitude"));
                    hashMap.put("tplLocationDirection", vehicle.get("tplLocationDirection"));
                    hashMap.put("tplVehicleNumber", vehicle.get("tplVehicleNumber"));
                    hashMap.put("tplStatusColor", vehicle.get("tplStatusColor"));
                    hashMap.put("tplStatusString", vehicle.get("tplStatusString"));
                    hashMap.put("tplVehicleStatus", vehicle.get("tplVehicleStatus"));
                    hashMap.put("tlpDriverMobNo", vehicle.get("tlpDriverMobNo"));
                    hashMap.put("tplVehicleStatus", vehicle.get("tplVehicleStatus"));
                    hashMap.put("tplLocationStering", vehicle.get("tplLocationStering"));
                    hashMap.put("tplStatusColor", vehicle.get("tplStatusColor"));
                    hashMap.put("tplGpsStatus", vehicle.get("tplGpsStatus"));
                    hashMap.put("tplDriverName", vehicle.get("tplDriverName"));
                    hashMap.put("tplVehicleId", vehicle.get("tplVehicleId"));
                    selectedVehicles.add(hashMap);
                }
            }
        }
        return selectedVehicles;
    }

    /**
     * Reads every row of tbOverallPerformance into model objects. None of the insert methods above
     * write this table. An empty table or a failed query gives an empty list.
     */
    public List<ModelOverAllPerformance> getOverAllPerformance() {
        try {
            List<ModelOverAllPerformance> arrayList = new ArrayList<>();
            SQLiteDatabase readableDatabase = null;
            try {
                readableDatabase = getReadableDatabase();
                // Column positions 0 to 19 map one-to-one onto the setters below. tpldDate becomes
                // the model's date and hashmapTimeStamp its timestamp.
                Cursor rawQuery = readableDatabase.rawQuery(" SELECT tplactiveVehicleNo , tplavgDistPerVehicle , tplavgDistPerVehicleDay , tplFuelConsumption , tplFuelConsumptionPerVehicle , tplFuelConsumptionPerVehiclePerDay , tplTotalDistanceTravelled , tplTotalVehicleNo , tplWorkingTime , tplWorkingTimePerVehicle , tplWorkingTimePerVehicleDay , tplfrmDate , tpltoDate , tplGroupName , tplStopVehicleCount , tplOfflineVehicleCount , tplTotalViolationCount , tplAvgViolationCount , tpldDate , hashmapTimeStamp FROM tbOverallPerformance", null);
                if (rawQuery != null && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                    // This loop acts as a do-while: the first row is already current, and the loop
                    // ends when moveToNext() finds no further row.
                    while (true) {
                        ModelOverAllPerformance modelOverAllPerformance = new ModelOverAllPerformance();

                        modelOverAllPerformance.setActiveVehicleNo(rawQuery.getString(0));

                        modelOverAllPerformance.setAvgDistPerVehicle(rawQuery.getString(1));

                        modelOverAllPerformance.setAvgDistPerVehicleDay(rawQuery.getString(2));

                        modelOverAllPerformance.setFuelConsumption(rawQuery.getString(3));

                        modelOverAllPerformance.setTotalFuelConsumptionPerVehicle(rawQuery.getString(4));

                        modelOverAllPerformance.setTotalFuelConsumptionPerVehiclePerDay(rawQuery.getString(5));

                        modelOverAllPerformance.setTotalDistanceTravelled(rawQuery.getString(6));

                        modelOverAllPerformance.setTotalVehicle(rawQuery.getString(7));

                        modelOverAllPerformance.setWorkingTime(rawQuery.getString(8));

                        modelOverAllPerformance.setWorkingTimePerVehicle(rawQuery.getString(9));

                        modelOverAllPerformance.setWorkingTimePerVehiclePerDay(rawQuery.getString(10));

                        modelOverAllPerformance.setFromDate(rawQuery.getString(11));

                        modelOverAllPerformance.setToDate(rawQuery.getString(12));

                        modelOverAllPerformance.setGroupName(rawQuery.getString(13));
                        modelOverAllPerformance.setTotalStopVehicle(rawQuery.getString(14));

                        modelOverAllPerformance.setTotalOfflineVehicle(rawQuery.getString(15));

                        modelOverAllPerformance.setTotalViolation(rawQuery.getString(16));
                        modelOverAllPerformance.setAvgViolation(rawQuery.getString(17));

                        modelOverAllPerformance.setDate(rawQuery.getString(18));

                        modelOverAllPerformance.setTimestamp(rawQuery.getString(19));
                        arrayList.add(modelOverAllPerformance);
                        if (!rawQuery.moveToNext()) {
                            break;
                        }
                    }
                }
                rawQuery.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (readableDatabase != null) {
                    readableDatabase.close();
                }
            }
            return arrayList;
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }
}
