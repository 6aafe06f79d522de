/*
 * Plain holder for one fuel event's values. Every field is a string, set and read through its own
 * pair of accessors, with no parsing or checks.
 */
package in.co.dalrorex.traceroman.model;

/**
 * One fuel filling or dropping event; eventType "1" is a filling. The start and end dates hold
 * the day in characters 0-10 and the time in characters 11-19.
 */
public class ModelFillingDropping {
    /**
     * All fields start null and stay null until their setters run.
     */
    private String location;
    private String eventType;
    private String vehId;
    private String fuelStart;
    private String fuelEnd;
    /**
     * The accessors keep this spelling, getFuleDiff and setFuleDiff, so callers must use it too.
     */
    private String fuleDiff;
    private String startDate;
    private String endDate;
    private String dateDiff;
    private String fuelUnit;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returned as stored text; nothing here checks that it is "1" or anything else.
     */
    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getVehId() {
        return vehId;
    }

    public void setVehId(String vehId) {
        this.vehId = vehId;
    }

    public String getFuelStart() {
        return fuelStart;
    }

    public void setFuelStart(String fuelStart) {
        this.fuelStart = fuelStart;
    }

    public String getFuelEnd() {
        return fuelEnd;
    }

    public void setFuelEnd(String fuelEnd) {
        this.fuelEnd = fuelEnd;
    }

    public String getFuleDiff() {
        return fuleDiff;
    }

    public void setFuleDiff(String fuleDiff) {
        this.fuleDiff = fuleDiff;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        // Stored as given; the character positions the class comment describes are not checked
        // here.
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDateDiff() {
        return dateDiff;
    }

    public void setDateDiff(String dateDiff) {
        this.dateDiff = dateDiff;
    }

    public String getFuelUnit() {
        return fuelUnit;
    }

    public void setFuelUnit(String fuelUnit) {
        this.fuelUnit = fuelUnit;
    }
}
