/*
 * A row of a fuel list: a group header (type 0) holding only groupName, or a data row (type 1).
 * The two data-row constructors fill different field sets. The eleven-argument form carries the
 * fuel, distance and efficiency units plus distance, efficiency and consumption. The nine-argument
 * form carries vehicle type, both vehicle id fields and dropping. All values are strings; nothing
 * parses or validates them.
 */
package in.co.dalrorex.traceroman.model;

public class ModelFuel {
    /**
     * Type tags: 0 for a group header, 1 for a data row.
     */
    public static final int GROUPTYPE_TYPE=0;
    public static final int DATA_TYPE=1;

    /**
     * With the no-argument constructor this stays 0, the group-header value, until setType is
     * called.
     */
    int type;
    public String groupName;
    public String fuelUnit ;
    public String vehicleNo ;
    /**
     * vehicleID and vehicleid are separate fields that differ only in case. The eleven-argument
     * constructor fills only vehicleid, and the nine-argument one fills both.
     */
    public String vehicleID ;
    public String driverName ;
    public String vehicleid ;
    public String vehicleType ;
    public String fuel ;
    /**
     * Set only by the nine-argument constructor or by setDropping.
     */
    public String dropping ;

    /**
     * These units and the distance, efficiency and consume values are set only by the
     * eleven-argument constructor or by their setters.
     */
    public String distUnit ;
    public String effiUnit ;
    public String efficiency ;
    public String consume ;
    public String distance ;

    /**
     * Group-header form; every data field stays null.
     */
    public ModelFuel(int type, String groupName) {
        this.type = type;
        this.groupName = groupName;
    }

    public ModelFuel() {
    }

    public String getDistUnit() {
        return distUnit;
    }

    public void setDistUnit(String distUnit) {
        this.distUnit = distUnit;
    }

    public String getEffiUnit() {
        return effiUnit;
    }

    public void setEffiUnit(String effiUnit) {
        this.effiUnit = effiUnit;
    }

    /**
     * Here vehicleid comes before vehicleNo, while the nine-argument form puts vehicleNo first.
     * Since every parameter is a String, a mixed-up order compiles silently.
     */
    public ModelFuel(int type, String fuelUnit, String distUnit, String effiUnit, String vehicleid, String vehicleNo, String driverName, String fuel, String distance, String efficiency, String consume) {
        this.type=type;

        this.fuelUnit = fuelUnit;
        this.vehicleid = vehicleid;
        this.vehicleNo = vehicleNo;
        this.driverName = driverName;
        this.fuel = fuel;
        this.distance = distance;
        this.efficiency = efficiency;
        this.consume = consume;

        this.distUnit=distUnit;
        this.effiUnit=effiUnit;
    }

    /**
     * groupName, distance, efficiency, consume and the distance and efficiency units stay null in
     * this form.
     */
    public ModelFuel(int type, String fuelUnit, String vehicleNo,String vehicleID,String driverName,String vehicleid,String vehicleType, String fuel, String dropping) {
        this.type=type;
        this.fuelUnit = fuelUnit;
        this.vehicleNo = vehicleNo;
        this.vehicleID = vehicleID;
        this.driverName = driverName;
        this.vehicleid = vehicleid;
        this.vehicleType = vehicleType;
        this.fuel = fuel;
        this.dropping = dropping;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFuelUnit() {
        return fuelUnit;
    }

    public void setFuelUnit(String fuelUnit) {
        this.fuelUnit = fuelUnit;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    public String getVehicleid() {
        return vehicleid;
    }

    public void setVehicleid(String vehicleid) {
        this.vehicleid = vehicleid;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getDropping() {
        return dropping;
    }

    public void setDropping(String dropping) {
        this.dropping = dropping;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(String efficiency) {
        this.efficiency = efficiency;
    }

    public static int getDataType() {
        return DATA_TYPE;
    }

    public static int getGrouptypeType() {
        return GROUPTYPE_TYPE;
    }
}
