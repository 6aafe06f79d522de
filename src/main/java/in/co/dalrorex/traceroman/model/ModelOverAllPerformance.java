/*
 * Holds one row of fleet performance report data as plain text fields, with a getter and setter
 * for each and a static comparator that orders rows by group name regardless of letter case. Every
 * value is kept as a String, including counts, distances, fuel figures and dates, so any
 * arithmetic or date parsing happens in the code that fills or reads these objects. The fields are
 * public as well as wrapped by accessors, so a direct write and a setter call change the same
 * storage. No constructor sets anything, so a field stays null until it is assigned.
 */
package in.co.dalrorex.traceroman.model;

import java.util.Comparator;

public class ModelOverAllPerformance {

    /**
     * There are two separate pairs of range fields: toDate/fromDate here and tDate/fDate further
     * down. Each pair has its own accessors, and writing one pair leaves the other untouched, so
     * callers must read the pair that was filled.
     */
    public String toDate;
    public String fromDate;
    public String groupName;
    /**
     * Vehicle totals are stored as text, not numbers. totalVehicle, totalCountVehicle and the
     * per-status totals are independent fields, and nothing here checks that the status totals add
     * up to either total.
     */
    public String totalVehicle;
    public String activeVehicleNo;
    public String totalDistanceTravelled;
    public String totalActiveVehicle;
    public String totalStopVehicle;
    public String totalOfflineVehicle;
    public String totalCountVehicle;


    /**
     * Averages, fuel figures and working time arrive already computed as strings. This class
     * derives none of them from the totals above, so changing a total does not update them.
     */
    public String avgDistPerVehicle;
    public String avgDistPerVehicleDay;
    public String fuelConsumption;
    public String totalFuelConsumptionPerVehicle;
    public String totalFuelConsumptionPerVehiclePerDay;
    public String workingTimePerVehiclePerDay;
    public String workingTimePerVehicle;
    public String workingTime;

    /**
     * These counts are kept apart from totalActiveVehicle and totalStopVehicle, and setting one
     * never changes the other.
     */
    public String activeVehicleCount;
    public String stopVehicleCount;

    public String stopVehicleNo;

    public String offlineVehicleNo;

    public String totalViolation;

    public String avgViolation;

    /**
     * The input, event and battery fields below are filled independently of the fleet totals. One
     * object may carry only some of these groups, with the rest left null.
     */
    public String ipTypeId;
    public String ipName;
    public String ip1Ed;
    public String ip2Ed;

    public String eventName;
    public String eventED;
    public String timestamp;
    public String batteryLevel;
    public String batteryType;

    public String batteryED;
    /**
     * The accessors for tDate and fDate are named gettDate/settDate and getfDate/setfDate and keep
     * the field's lowercase first letter. A lookup by a capitalised name such as getTDate will not
     * find them.
     */
    public String tDate;
    public String fDate;
    public String date;
    public String ipStatus;

    public String getIpStatus() {
        return ipStatus;
    }

    public void setIpStatus(String ipStatus) {
        this.ipStatus = ipStatus;
    }

    public String getBatteryED() {
        return batteryED;
    }

    public void setBatteryED(String batteryED) {
        this.batteryED = batteryED;
    }

    public String getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(String batteryType) {
        this.batteryType = batteryType;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getEventED() {
        return eventED;
    }

    public void setEventED(String eventED) {
        this.eventED = eventED;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getIp1Ed() {
        return ip1Ed;
    }

    public void setIp1Ed(String ip1Ed) {
        this.ip1Ed = ip1Ed;
    }

    public String getIp2Ed() {
        return ip2Ed;
    }

    public void setIp2Ed(String ip2Ed) {
        this.ip2Ed = ip2Ed;
    }

    public String getIpName() {
        return ipName;
    }

    public void setIpName(String ipName) {
        this.ipName = ipName;
    }

    public String getIpTypeId() {
        return ipTypeId;
    }

    public void setIpTypeId(String ipTypeId) {
        this.ipTypeId = ipTypeId;
    }

    public String getfDate() {
        return fDate;
    }

    public void setfDate(String fDate) {
        this.fDate = fDate;
    }

    public String gettDate() {
        return tDate;
    }

    public void settDate(String tDate) {
        this.tDate = tDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }



    public String getStopVehicleNo() {
        return stopVehicleNo;
    }

    public void setStopVehicleNo(String stopVehicleNo) {
        this.stopVehicleNo = stopVehicleNo;
    }

    public String getOfflineVehicleNo() {
        return offlineVehicleNo;
    }

    public void setOfflineVehicleNo(String offlineVehicleNo) {
        this.offlineVehicleNo = offlineVehicleNo;
    }

    public String getTotalViolation() {
        return totalViolation;
    }

    public void setTotalViolation(String totalViolation) {
        this.totalViolation = totalViolation;
    }

    public String getAvgViolation() {
        return avgViolation;
    }

    public void setAvgViolation(String avgViolation) {
        this.avgViolation = avgViolation;
    }

    public String getActiveVehicleCount() {
        return activeVehicleCount;
    }

    public void setActiveVehicleCount(String activeVehicleCount) {
        this.activeVehicleCount = activeVehicleCount;
    }

    public String getStopVehicleCount() {
        return stopVehicleCount;
    }

    public void setStopVehicleCount(String stopVehicleCount) {
        this.stopVehicleCount = stopVehicleCount;
    }

    public String getTotalActiveVehicle() {
        return totalActiveVehicle;
    }

    public void setTotalActiveVehicle(String totalActiveVehicle) {
        this.totalActiveVehicle = totalActiveVehicle;
    }

    public String getTotalStopVehicle() {
        return totalStopVehicle;
    }

    public void setTotalStopVehicle(String totalStopVehicle) {
        this.totalStopVehicle = totalStopVehicle;
    }

    public String getTotalOfflineVehicle() {
        return totalOfflineVehicle;
    }

    public void setTotalOfflineVehicle(String totalOfflineVehicle) {
        this.totalOfflineVehicle = totalOfflineVehicle;
    }

    public String getTotalCountVehicle() {
        return totalCountVehicle;
    }

    public void setTotalCountVehicle(String totalCountVehicle) {
        this.totalCountVehicle = totalCountVehicle;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getTotalVehicle() {
        return totalVehicle;
    }

    public void setTotalVehicle(String totalVehicle) {
        this.totalVehicle = totalVehicle;
    }

    public String getActiveVehicleNo() {
        return activeVehicleNo;
    }

    public void setActiveVehicleNo(String activeVehicleNo) {
        this.activeVehicleNo = activeVehicleNo;
    }

    public String getTotalDistanceTravelled() {
        return totalDistanceTravelled;
    }

    public void setTotalDistanceTravelled(String totalDistanceTravelled) {
        this.totalDistanceTravelled = totalDistanceTravelled;
    }

    public String getAvgDistPerVehicle() {
        return avgDistPerVehicle;
    }

    public void setAvgDistPerVehicle(String avgDistPerVehicle) {
        this.avgDistPerVehicle = avgDistPerVehicle;
    }

    public String getAvgDistPerVehicleDay() {
        return avgDistPerVehicleDay;
    }

    public void setAvgDistPerVehicleDay(String avgDistPerVehicleDay) {
        this.avgDistPerVehicleDay = avgDistPerVehicleDay;
    }

    public String getFuelConsumption() {
        return fuelConsumption;
    }

    public void setFuelConsumption(String fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public String getTotalFuelConsumptionPerVehicle() {
        return totalFuelConsumptionPerVehicle;
    }

    public void setTotalFuelConsumptionPerVehicle(String totalFuelConsumptionPerVehicle) {
        this.totalFuelConsumptionPerVehicle = totalFuelConsumptionPerVehicle;
    }

    public String getTotalFuelConsumptionPerVehiclePerDay() {
        return totalFuelConsumptionPerVehiclePerDay;
    }

    public void setTotalFuelConsumptionPerVehiclePerDay(String totalFuelConsumptionPerVehiclePerDay) {
        this.totalFuelConsumptionPerVehiclePerDay = totalFuelConsumptionPerVehiclePerDay;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(String workingTime) {
        this.workingTime = workingTime;
    }

    public String getWorkingTimePerVehicle() {
        return workingTimePerVehicle;
    }

    public void setWorkingTimePerVehicle(String workingTimePerVehicle) {
        this.workingTimePerVehicle = workingTimePerVehicle;
    }

    public String getWorkingTimePerVehiclePerDay() {
        return workingTimePerVehiclePerDay;
    }

    public void setWorkingTimePerVehiclePerDay(String workingTimePerVehiclePerDay) {
        this.workingTimePerVehiclePerDay = workingTimePerVehiclePerDay;
    }

    /**
     * Sorts rows alphabetically by groupName, ignoring case, by uppercasing both names before a
     * String compareTo. For example, "alpha" and "Beta" become "ALPHA" and "BETA", so alpha sorts
     * first, whereas a plain compareTo would put Beta first because 'B' (66) is below 'a' (97).
     * Both rows must have a non-null groupName, because toUpperCase on null throws
     * NullPointerException and the sort stops.
     */
    public static Comparator<ModelOverAllPerformance> StuNameComparator = new Comparator<ModelOverAllPerformance>() {
        @Override
        public int compare(ModelOverAllPerformance s1, ModelOverAllPerformance s2) {
            // toUpperCase() with no argument follows the default locale, so the resulting order
            // can differ between locales for letters such as i.
            String StudentName1 = s1.getGroupName().toUpperCase();
            String StudentName2 = s2.getGroupName().toUpperCase();
            // Returns a negative, zero or positive value as the first name sorts before, equal to
            // or after the second. Names that are equal after uppercasing return 0 and keep their
            // input order under a stable sort such as Collections.sort.
            return StudentName1.compareTo(StudentName2);
        }
    };
}
