/*
 * Holds the state of one vehicle, with every field but isFav stored as a String: identifiers,
 * number, driver, position, fuel, battery, input and event readings. Every field is public and
 * also has a plain getter and setter, so a value can be read or written either way. Three static
 * comparators sort lists of these objects: by vehicleIDD, by closeDistance read as a number, and
 * by vehicleNo with blank numbers last. Nothing here converts or checks the text values;
 * closeVehicleComparator is the only place one is parsed.
 */
package in.co.dalrorex.traceroman.model;

import java.util.Comparator;

public class ModelVehicle
{
    /**
     * Separate from vehicleIDD below and never linked to it here; vehicleIdComparator sorts on
     * vehicleIDD, not on this field.
     */
    public String vehicleId;
    public String currentDate;
    public String vehicleNo;
    public String vehicleStatus;
    public String vehicleColor;
    public String vehicleDriverName;
    public String vehicleLocation;
    /**
     * Tank capacity, fuel level and the other fuel and percent fields are kept as unparsed text,
     * so any arithmetic on them has to parse them first.
     */
    public String vehicleTankCapacity;
    public String vehicleFuelLevel;
    public String vehicleStatusString;
    public String locationDirection;
    public String groupId;
    public String vehicleLatitude;
    public String vehicleLongitude;
    public String groupName;
    /**
     * Date and time of driver allocation are held as two separate strings; nothing here joins or
     * checks them.
     */
    public String driverAllocationDate,driverAllocationTime;
    public String fuelPercent;
    public String updateTime;
    public String gpsStatus;
    public String fuelUnit;
    public String batteryStatus;
    /**
     * FuelLevel, with a capital F, is its own field, read and written by getFuelLevel and
     * setFuelLevel; it is unrelated to vehicleFuelLevel, which has its own accessors.
     */
    public String eventStatus,tankVol,FuelLevel,fldpStatus,ipStatus,fldpLabel;
    public String fuelEd,fuelVal,batteryED,batteryType,
            batteryLevel,eventED,eventName,ip1Ed,ip2Ed,ipName,ipTypeId;
    public String vehicleLocationString;
    /**
     * closeDistance must hold text that Double.parseDouble accepts, such as "2.75", for any list
     * sorted with closeVehicleComparator, and vehicleIDD must be non-null for vehicleIdComparator.
     */
    public String drvMobNo,vehicleIDD,closeDistance;
    /**
     * The getter for this flag is isFav() and the setter is setFav, following the boolean naming
     * style.
     */
    public boolean isFav;

    public String getCloseDistance() {
        return closeDistance;
    }

    public void setCloseDistance(String closeDistance) {
        this.closeDistance = closeDistance;
    }

    public String getDrvMobNo() {
        return drvMobNo;
    }

    public void setDrvMobNo(String drvMobNo) {
        this.drvMobNo = drvMobNo;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public String getVehicleIDD() {
        return vehicleIDD;
    }

    public void setVehicleIDD(String vehicleIDD) {
        this.vehicleIDD = vehicleIDD;
    }

    public String getLocationDirection() {
        return locationDirection;
    }

    public void setLocationDirection(String locationDirection) {
        this.locationDirection = locationDirection;
    }

    public String getVehicleLocationString() {
        return vehicleLocationString;
    }

    public void setVehicleLocationString(String vehicleLocationString) {
        this.vehicleLocationString = vehicleLocationString;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDriverAllocationDate() {
        return driverAllocationDate;
    }

    public void setDriverAllocationDate(String driverAllocationDate) {
        this.driverAllocationDate = driverAllocationDate;
    }

    public String getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(String gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDriverAllocationTime() {
        return driverAllocationTime;
    }

    public void setDriverAllocationTime(String driverAllocationTime) {
        this.driverAllocationTime = driverAllocationTime;
    }

    public String getFuelPercent() {
        return fuelPercent;
    }

    public void setFuelPercent(String fuelPercent) {
        this.fuelPercent = fuelPercent;
    }

    public String getFuelUnit() {
        return fuelUnit;
    }

    public void setFuelUnit(String fuelUnit) {
        this.fuelUnit = fuelUnit;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getFuelEd() {
        return fuelEd;
    }

    public void setFuelEd(String fuelEd) {
        this.fuelEd = fuelEd;
    }

    public String getFuelVal() {
        return fuelVal;
    }

    public void setFuelVal(String fuelVal) {
        this.fuelVal = fuelVal;
    }

    public String getTankVol() {
        return tankVol;
    }

    public void setTankVol(String tankVol) {
        this.tankVol = tankVol;
    }

    public String getFuelLevel() {
        return FuelLevel;
    }

    public void setFuelLevel(String fuelLevel) {
        FuelLevel = fuelLevel;
    }

    public String getFldpStatus() {
        return fldpStatus;
    }

    public void setFldpStatus(String fldpStatus) {
        this.fldpStatus = fldpStatus;
    }

    public String getFldpLabel() {
        return fldpLabel;
    }

    public void setFldpLabel(String fldpLabel) {
        this.fldpLabel = fldpLabel;
    }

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

    public String getVehicleLatitude() {
        return vehicleLatitude;
    }

    public void setVehicleLatitude(String vehicleLatitude) {
        this.vehicleLatitude = vehicleLatitude;
    }

    public String getVehicleLongitude() {
        return vehicleLongitude;
    }

    public void setVehicleLongitude(String vehicleLongitude) {
        this.vehicleLongitude = vehicleLongitude;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getVehicleStatusString() {
        return vehicleStatusString;
    }

    public void setVehicleStatusString(String vehicleStatusString) {
        this.vehicleStatusString = vehicleStatusString;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(String vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public String getVehicleDriverName() {
        return vehicleDriverName;
    }

    public void setVehicleDriverName(String vehicleDriverName) {
        this.vehicleDriverName = vehicleDriverName;
    }

    public String getVehicleLocation() {
        return vehicleLocation;
    }

    public void setVehicleLocation(String vehicleLocation) {
        this.vehicleLocation = vehicleLocation;
    }

    public String getVehicleTankCapacity() {
        return vehicleTankCapacity;
    }

    public void setVehicleTankCapacity(String vehicleTankCapacity) {
        this.vehicleTankCapacity = vehicleTankCapacity;
    }

    public String getVehicleFuelLevel() {
        return vehicleFuelLevel;
    }

    public void setVehicleFuelLevel(String vehicleFuelLevel) {
        this.vehicleFuelLevel = vehicleFuelLevel;
    }

    /**
     * Ascending order on vehicleIDD after upper-casing, so "ab12" and "AB12" tie. The order is by
     * characters, not by number: "AB12" comes before "AB3" because '1' is less than '3'.
     */
    public static Comparator<ModelVehicle> vehicleIdComparator = new Comparator<ModelVehicle>() {

        public int compare(ModelVehicle s1, ModelVehicle s2) {
           // toUpperCase is called directly, so a null vehicleIDD on either vehicle throws
           // NullPointerException during the sort.
           String vehicleId1 = s1.getVehicleIDD().toUpperCase();
            String vehicleId2 = s2.getVehicleIDD().toUpperCase();

            //ascending order
            return vehicleId1.compareTo(vehicleId2);
        }

    };
    /**
     * Ascending order on closeDistance read as a double, so the nearest vehicle comes first and
     * "9.5" sorts before "10", the reverse of plain string order.
     */
    public static Comparator<ModelVehicle> closeVehicleComparator = new Comparator<ModelVehicle>() {

        public int compare(ModelVehicle s1, ModelVehicle s2) {
            // Each distance is upper-cased and then parsed; a null value throws
            // NullPointerException and non-numeric text throws NumberFormatException, and either
            // one aborts the sort.
            Double vehicleDistance1 = Double.valueOf(Double.parseDouble(s1.getCloseDistance().toUpperCase()));
            Double vehicleDistance2 = Double.valueOf(Double.parseDouble(s2.getCloseDistance().toUpperCase()));

            //ascending order
            return vehicleDistance1.compareTo(vehicleDistance2);
        }

    };
    /**
     * Case-insensitive ascending order by vehicleNo, used only when both vehicles and both numbers
     * are present and non-empty. Otherwise a vehicle lacking a number is placed after one that has
     * a number, and two vehicles lacking numbers compare equal.
     */
    public static Comparator<ModelVehicle> vehicleNoComparator = new Comparator<ModelVehicle>() {

        public int compare(ModelVehicle s1, ModelVehicle s2) {
            if (s1!=null&&s2!=null&&s1.getVehicleNo() != null && !s1.getVehicleNo().isEmpty() && s1.getVehicleNo().length() > 0 &&
                    s2.getVehicleNo() != null && !s2.getVehicleNo().isEmpty() && s2.getVehicleNo().length() > 0) {
                // Both numbers are upper-cased, so "mh12ab" and "MH12AB" compare equal.
                String vehicleNo1 = s1.getVehicleNo().toUpperCase();
                String vehicleNo2 = s2.getVehicleNo().toUpperCase();

                //ascending order
                return vehicleNo1.compareTo(vehicleNo2);
            } else {
                // Reached when either vehicle or either number is null or empty. Example: s1 with
                // "MH12" and s2 with "" give has1 true and has2 false, so the result is -1 and s1
                // goes first; two blank numbers give 0.
                boolean has1 = s1 != null && s1.getVehicleNo() != null && !s1.getVehicleNo().isEmpty();
                boolean has2 = s2 != null && s2.getVehicleNo() != null && !s2.getVehicleNo().isEmpty();
                return has1 == has2 ? 0 : (has1 ? -1 : 1);
            }
        }

    };

    /**
     * Returns ipName rather than the vehicle number, so ipName is what appears wherever the object
     * is turned into text, such as in string concatenation; if ipName is null, the result is null.
     */
    public String toString()
    {
        return ipName;
    }
}
