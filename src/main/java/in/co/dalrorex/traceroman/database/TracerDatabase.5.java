package in.co.dalrorex.traceroman.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the cached performance and chart tables and maps them into ModelOverAllPerformance objects
 * or string maps. Every read method opens its own readable database and closes it in its finally
 * block, so callers never hold a connection between calls.
 */
public class TracerDatabase extends SQLiteOpenHelper {

    public List<ModelOverAllPerformance> getAverage() {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<ModelOverAllPerformance> list = null;
        try {
            list = new ArrayList<>();
            db = this.getReadableDatabase();
            // The column order in this SELECT is the contract for the getString indices below.
            // Index 0 is tplactiveVehicleNo and index 20 is hashmapTimeStamp, so inserting,
            // removing or reordering a column shifts every later setter onto the wrong field.
            c = db.rawQuery(
                    " SELECT " +
                            "tplactiveVehicleNo , " +
                            "tplavgDistPerVehicle , " +
                            "tplavgDistPerVehicleDay , " +
                            "tplFuelConsumption , " +
                            "tplFuelConsumptionPerVehicle , " +
                            "tplFuelConsumptionPerVehiclePerDay , " +
                            "tplTotalDistanceTravelled , " +
                            "tplTotalVehicleNo , " +
                            "tplWorkingTime , " +
                            "tplWorkingTimePerVehicle , " +
                            "tplWorkingTimePerVehicleDay , " +
                            "tplfrmDate , " +
                            "tpltoDate , " +
                            "tplGroupName , " +
                            "tplStopVehicleCount , " +
                            "tplOfflineVehicleCount , " +
                            "tplTotalViolationCount , " +
                            "tplAvgViolationCount , " +
                            "fdate , " +
                            "tdate , " +
                            "hashmapTimeStamp" +
                            " FROM tbAverage", null);

            // On an empty table neither guard passes, and the method returns the empty list
            // created above rather than null. The do/while reads the current row before advancing,
            // so it may only start after moveToFirst has succeeded.
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        ModelOverAllPerformance performance = new ModelOverAllPerformance();
                        performance.setActiveVehicleNo(c.getString(0));
                        performance.setAvgDistPerVehicle(c.getString(1));
                        performance.setAvgDistPerVehicleDay(c.getString(2));
                        performance.setFuelConsumption(c.getString(3));
                        performance.setTotalFuelConsumptionPerVehicle(c.getString(4));
                        performance.setTotalFuelConsumptionPerVehiclePerDay(c.getString(5));
                        performance.setTotalDistanceTravelled(c.getString(6));
                        performance.setTotalVehicle(c.getString(7));
                        performance.setWorkingTime(c.getString(8));
                        performance.setWorkingTimePerVehicle(c.getString(9));
                        performance.setWorkingTimePerVehiclePerDay(c.getString(10));
                        performance.setFromDate(c.getString(11));
                        performance.setToDate(c.getString(12));
                        performance.setGroupName(c.getString(13));
                        performance.setTotalStopVehicle(c.getString(14));
                        performance.setTotalOfflineVehicle(c.getString(15));
                        performance.setTotalViolation(c.getString(16));
                        performance.setAvgViolation(c.getString(17));
                        performance.setfDate(c.getString(18));
                        performance.settDate(c.getString(19));
                        performance.setTimestamp(c.getString(20));
                        list.add(performance);
                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.close();
            }
        }
        // The list is created before anything in the try can fail, so the result is never null. If
        // a row fails mid-loop, the rows added before it are still returned and the error is only
        // printed.
        return list;
    }

    /**
     * Keeps the chart rows whose tplGroupName equals groupName exactly, with a case-sensitive
     * match, in their input order. It expects rows shaped like those from
     * listAveragePerformBarGraph, because the listGraph rows carry no tplGroupName. A null
     * groupName matches nothing.
     */
    public List<HashMap<String, String>> getAverageGroupPerfommanceGraph(List<HashMap<String, String>> list, String groupName) {
        List<HashMap<String, String>> graphInfoList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> graphList = list.get(i);
                String date = graphList.get("tplDate");
                String activeCount = graphList.get("tplActiveCount");
                String stopCount = graphList.get("tplStopCount");
                String offlineCount = graphList.get("tplOfflineCount");
                String localGroupName = graphList.get("tplGroupName");
                // The comparison is called on the row's value, so each row must carry
                // tplGroupName. An exception here ends the loop, and only the matches collected so
                // far are returned.
                if(localGroupName.equals(groupName)) {
                    // The copied map drops tplGroupName, because every entry in the result already
                    // belongs to the requested group.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("tplDate", date);
                    hashMap.put("tplActiveCount", activeCount);
                    hashMap.put("tplStopCount", stopCount);
                    hashMap.put("tplOfflineCount", offlineCount);
                    graphInfoList.add(hashMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return graphInfoList;
    }

    /**
     * Builds models from maps keyed by the tbAverageGroupPerformance column names. A key absent
     * from a map leaves that field null. fDate, tDate and the timestamp are never set here, unlike
     * in the table read. A null list throws, because nothing here catches it.
     */
    public List<ModelOverAllPerformance> getAverageGroupPerformanceFromJson(List<HashMap<String, String>> overALlPerformanceList) {
        List<ModelOverAllPerformance> list = new ArrayList<>();
        for(int i=0;i<overALlPerformanceList.size();i++) {
            HashMap<String, String> hashMap = overALlPerformanceList.get(i);
            ModelOverAllPerformance performance = new ModelOverAllPerformance();
            performance.setActiveVehicleNo(hashMap.get("tplactiveVehicleNo"));
            performance.setAvgDistPerVehicle(hashMap.get("tplavgDistPerVehicle"));
            performance.setAvgDistPerVehicleDay(hashMap.get("tplavgDistPerVehicleDay"));
            performance.setFuelConsumption(hashMap.get("tplFuelConsumption"));
            performance.setTotalFuelConsumptionPerVehicle(hashMap.get("tplFuelConsumptionPerVehicle"));
            performance.setTotalFuelConsumptionPerVehiclePerDay(hashMap.get("tplFuelConsumptionPerVehiclePerDay"));
            performance.setTotalDistanceTravelled(hashMap.get("tplTotalDistanceTravelled"));
            performance.setTotalVehicle(hashMap.get("tplTotalVehicleNo"));
            performance.setWorkingTime(hashMap.get("tplWorkingTime"));
            performance.setWorkingTimePerVehicle(hashMap.get("tplWorkingTimePerVehicle"));
            performance.setWorkingTimePerVehiclePerDay(hashMap.get("tplWorkingTimePerVehicleDay"));
            performance.setFromDate(hashMap.get("tplfrmDate"));
            performance.setToDate(hashMap.get("tpltoDate"));
            performance.setGroupName(hashMap.get("tplGroupName"));
            performance.setTotalStopVehicle(hashMap.get("tplStopVehicleCount"));
            performance.setTotalOfflineVehicle(hashMap.get("tplOfflineVehicleCount"));
            performance.setTotalViolation(hashMap.get("tplTotalViolationCount"));
            performance.setAvgViolation(hashMap.get("tplAvgViolationCount"));
            list.add(performance);
        }
        return list;
    }

    public List<ModelOverAllPerformance> getAverageGroupPerformance() {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<ModelOverAllPerformance> list = null;
        try {
            list = new ArrayList<>();
            db = this.getReadableDatabase();
            // Uses the same 21-column order as getAverage, so the getString indices below follow
            // the same mapping and must change together with this column list.
            c = db.rawQuery(
                    " SELECT " +
                            "tplactiveVehicleNo , " +
                            "tplavgDistPerVehicle , " +
                            "tplavgDistPerVehicleDay , " +
                            "tplFuelConsumption , " +
                            "tplFuelConsumptionPerVehicle , " +
                            "tplFuelConsumptionPerVehiclePerDay , " +
                            "tplTotalDistanceTravelled , " +
                            "tplTotalVehicleNo , " +
                            "tplWorkingTime , " +
                            "tplWorkingTimePerVehicle , " +
                            "tplWorkingTimePerVehicleDay , " +
                            "tplfrmDate , " +
                            "tpltoDate , " +
                            "tplGroupName , " +
                            "tplStopVehicleCount , " +
                            "tplOfflineVehicleCount , " +
                            "tplTotalViolationCount , " +
                            "tplAvgViolationCount , " +
                            "fdate , " +
                            "tdate , " +
                            "hashmapTimeStamp" +
                            " FROM tbAverageGroupPerformance", null);

            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        ModelOverAllPerformance performance = new ModelOverAllPerformance();
                        performance.setActiveVehicleNo(c.getString(0));
                        performance.setAvgDistPerVehicle(c.getString(1));
                        performance.setAvgDistPerVehicleDay(c.getString(2));
                        performance.setFuelConsumption(c.getString(3));
                        performance.setTotalFuelConsumptionPerVehicle(c.getString(4));
                        performance.setTotalFuelConsumptionPerVehiclePerDay(c.getString(5));
                        performance.setTotalDistanceTravelled(c.getString(6));
                        performance.setTotalVehicle(c.getString(7));
                        performance.setWorkingTime(c.getString(8));
                        performance.setWorkingTimePerVehicle(c.getString(9));
                        performance.setWorkingTimePerVehiclePerDay(c.getString(10));
                        performance.setFromDate(c.getString(11));
                        performance.setToDate(c.getString(12));
                        performance.setGroupName(c.getString(13));
                        performance.setTotalStopVehicle(c.getString(14));
                        performance.setTotalOfflineVehicle(c.getString(15));
                        performance.setTotalViolation(c.getString(16));
                        performance.setAvgViolation(c.getString(17));
                        performance.setfDate(c.getString(18));
                        performance.settDate(c.getString(19));
                        performance.setTimestamp(c.getString(20));
                        list.add(performance);
                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * Returns one map per tbBarChart row, keyed by the column names. An empty table gives an empty
     * list, and a failure returns the rows read so far.
     */
    public List<HashMap<String, String>> listGraph() {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<HashMap<String, String>> graphInfoList = null;
        try {
            graphInfoList = new ArrayList<>();

            db = this.getReadableDatabase();
            c = db.rawQuery(
                    " SELECT " +
                            "tplDate , " +
                            "tplActiveCount , " +
                            "tplStopCount , " +
                            "tplOfflineCount" +
                            " FROM tbBarChart", null);

            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        String date = c.getString(0);
                        String activeCount = c.getString(1);
                        String stopCount = c.getString(2);
                        String offlineCount = c.getString(3);

                        // The map keys repeat the column names, so consumers can read the values
                        // with the same names the tables use.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("tplDate", date);
                        hashMap.put("tplActiveCount", activeCount);
                        hashMap.put("tplStopCount", stopCount);
                        hashMap.put("tplOfflineCount", offlineCount);
                        graphInfoList.add(hashMap);
                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.close();
            }
        }
        return graphInfoList;
    }

    /**
     * This is the only chart read that includes tplGroupName. getAverageGroupPerfommanceGraph
     * relies on that key to filter these rows by group.
     */
    public List<HashMap<String, String>> listAveragePerformBarGraph() {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<HashMap<String, String>> graphInfoList = null;
        try {
            graphInfoList = new ArrayList<>();

            db = this.getReadableDatabase();
            // Five columns are read, and index 4 is tplGroupName. Adding a column before it shifts
            // the group name to the wrong index.
            c = db.rawQuery(
                    " SELECT " +
                            "tplDate , " +
                            "tplActiveCount , " +
                            "tplStopCount , " +
                            "tplOfflineCount , " +
                            "tplGroupName" +
                            " FROM tbBarChartAverageGroupPerfromance", null);

            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        String date = c.getString(0);
                        String activeCount = c.getString(1);
                        String stopCount = c.getString(2);
                        String offlineCount = c.getString(3);
                        String groupName = c.getString(4);

                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("tplDate", date);
                        hashMap.put("tplActiveCount", activeCount);
                        hashMap.put("tplStopCount", stopCount);
                        hashMap.put("tplOfflineCount", offlineCount);
                        hashMap.put("tplGroupName", groupName);
                        graphInfoList.add(hashMap);
                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.close();
            }
        }
        return graphInfoList;
    }

    /**
     * The stop and offline counts go to setStopVehicleNo and setOfflineVehicleNo here, not to
     * setTotalStopVehicle and setTotalOfflineVehicle as in the other mappers. Code that reads
     * these models has to use the matching getters. The date comes from the "tpldDate" key exactly
     * as written.
     */
    public List<ModelOverAllPerformance> getDailyGroupPerfromance(ArrayList<HashMap<String, String>> overALlPerformanceList) {
        List<ModelOverAllPerformance> list = new ArrayList<>();
        for(int i=0;i<overALlPerformanceList.size();i++) {
            HashMap<String, String> hashMap = overALlPerformanceList.get(i);
            ModelOverAllPerformance performance = new ModelOverAllPerformance();
            performance.setAvgDistPerVehicle(hashMap.get("tplavgDistPerVehicle"));
            performance.setAvgDistPerVehicleDay(hashMap.get("tplavgDistPerVehicleDay"));
            performance.setFuelConsumption(hashMap.get("tplFuelConsumption"));
            performance.setTotalFuelConsumptionPerVehicle(hashMap.get("tplFuelConsumptionPerVehicle"));
            performance.setTotalFuelConsumptionPerVehiclePerDay(hashMap.get("tplFuelConsumptionPerVehiclePerDay"));
            performance.setTotalDistanceTravelled(hashMap.get("tplTotalDistanceTravelled"));
            performance.setTotalVehicle(hashMap.get("tplTotalVehicleNo"));
            performance.setWorkingTime(hashMap.get("tplWorkingTime"));
            performance.setWorkingTimePerVehicle(hashMap.get("tplWorkingTimePerVehicle"));
            performance.setWorkingTimePerVehiclePerDay(hashMap.get("tplWorkingTimePerVehicleDay"));
            performance.setFromDate(hashMap.get("tplfrmDate"));
            performance.setToDate(hashMap.get("tpltoDate"));
            performance.setGroupName(hashMap.get("tplGroupName"));
            performance.setActiveVehicleNo(hashMap.get("tplactiveVehicleNo"));
            performance.setOfflineVehicleNo(hashMap.get("tplOfflineVehicleCount"));
            performance.setStopVehicleNo(hashMap.get("tplStopVehicleCount"));
            performance.setTotalViolation(hashMap.get("tplTotalViolationCount"));
            performance.setAvgViolation(hashMap.get("tplAvgViolationCount"));
            performance.setDate(hashMap.get("tpldDate"));
            list.add(performance);
        }
        return list;
    }

    /**
     * Maps only the 14 fields that tbGroupPerformance holds. The violation, stop, offline and date
     * fields stay unset. A missing key gives a null field.
     */
    public List<ModelOverAllPerformance> getGroupPerformanceFromJson(ArrayList<HashMap<String, String>> overALlPerformanceList) {
        List<ModelOverAllPerformance> list = new ArrayList<>();
        for(int i=0;i<overALlPerformanceList.size();i++) {
            HashMap<String, String> hashMap = overALlPerformanceList.get(i);
            ModelOverAllPerformance performance = new ModelOverAllPerformance();
            performance.setActiveVehicleNo(hashMap.get("tplactiveVehicleNo"));
            performance.setAvgDistPerVehicle(hashMap.get("tplavgDistPerVehicle"));
            performance.setAvgDistPerVehicleDay(hashMap.get("tplavgDistPerVehicleDay"));
            performance.setFuelConsumption(hashMap.get("tplFuelConsumption"));
            performance.setTotalFuelConsumptionPerVehicle(hashMap.get("tplFuelConsumptionPerVehicle"));
            performance.setTotalFuelConsumptionPerVehiclePerDay(hashMap.get("tplFuelConsumptionPerVehiclePerDay"));
            performance.setTotalDistanceTravelled(hashMap.get("tplTotalDistanceTravelled"));
            performance.setTotalVehicle(hashMap.get("tplTotalVehicleNo"));
            performance.setWorkingTime(hashMap.get("tplWorkingTime"));
            performance.setWorkingTimePerVehicle(hashMap.get("tplWorkingTimePerVehicle"));
            performance.setWorkingTimePerVehiclePerDay(hashMap.get("tplWorkingTimePerVehicleDay"));
            performance.setFromDate(hashMap.get("tplfrmDate"));
            performance.setToDate(hashMap.get("tpltoDate"));
            performance.setGroupName(hashMap.get("tplGroupName"));
            list.add(performance);
        }
        return list;
    }

    public List<ModelOverAllPerformance> getGroupPerformance(){
        SQLiteDatabase db = null;
        Cursor c = null;
        List<ModelOverAllPerformance> list = null;
        try {
            list = new ArrayList<>();
            db = this.getReadableDatabase();
            // The 14 columns here line up with getString indices 0 to 13 below. Index 13 is
            // tplGroupName.
            c = db.rawQuery(
                    " SELECT " +
                            "tplactiveVehicleNo , " +
                            "tplavgDistPerVehicle , " +
                            "tplavgDistPerVehicleDay , " +
                            "tplFuelConsumption , " +
                            "tplFuelConsumptionPerVehicle , " +
                            "tplFuelConsumptionPerVehiclePerDay , " +
                            "tplTotalDistanceTravelled , " +
                            "tplTotalVehicleNo , " +
                            "tplWorkingTime , " +
                            "tplWorkingTimePerVehicle , " +
                            "tplWorkingTimePerVehicleDay , " +
                            "tplfrmDate , " +
                            "tpltoDate , " +
                            "tplGroupName" +
                            " FROM tbGroupPerformance", null);

            // An empty tbGroupPerformance yields an empty, non-null list, the same as the other
            // table reads.
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        ModelOverAllPerformance performance = new ModelOverAllPerformance();
                        performance.setActiveVehicleNo(c.getString(0));
                        performance.setAvgDistPerVehicle(c.getString(1));
                        performance.setAvgDistPerVehicleDay(c.getString(2));
                        performance.setFuelConsumption(c.getString(3));
                        performance.setTotalFuelConsumptionPerVehicle(c.getString(4));
                        performance.setTotalFuelConsumptionPerVehiclePerDay(c.getString(5));
                        performance.setTotalDistanceTravelled(c.getString(6));
                        performance.setTotalVehicle(c.getString(7));
                        performance.setWorkingTime(c.getString(8));
                        performance.setWorkingTimePerVehicle(c.getString(9));
                        performance.setWorkingTimePerVehiclePerDay(c.getString(10));
                        performance.setFromDate(c.getString(11));
                        performance.setToDate(c.getString(12));
                        performance.setGroupName(c.getString(13));
                        list.add(performance);
                    } while (c.moveToNext());
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db!=null) {
                db.close();
            }
        }
        return list;
    }

}
