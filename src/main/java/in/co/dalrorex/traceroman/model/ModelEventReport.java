/*
 * One row of an event report list, tagged by type as a group header (0), a date header (1) or an
 * event entry (2). Each constructor fills the fields of its kind. The two-string form stores a
 * group label, the three-string form stores only the type and the date, and the long form carries
 * the event's place, coordinates, dates, status, vehicle and colour as strings. Fields the chosen
 * constructor does not set stay null.
 */
package in.co.dalrorex.traceroman.model;

/*event/Report*/

public class ModelEventReport {
    /**
     * Row-kind tags: 0 group header, 1 date header, 2 event entry.
     */
    public static final int GROUPTYPE_TYPE=0;
    public static final int DATE_TYPE=1;
    public static final int CONTENT_TYPE=2;
    /**
     * Any int is accepted; nothing checks it against the three tags.
     */
    int type;

    public String strGroup;
    /**
     * Set only by the three-argument constructor or by setStrDate.
     */
    public String strDate ;

    public String location ;
    public String eventName ;
    public String standardDate ;
    public String eventStatus ;
    public String vehicleType ;
    /**
     * Coordinates are kept as text; nothing here parses or range-checks them.
     */
    public String latitude ;
    public String otherDate ;
    public String duration ;
    public String vehicleNo ;
    public String eDate ;
    public String groupName;
    public String longitude ;
    public String eId ;
    public String esName ;
    /**
     * Stored as given, with no colour-format check.
     */
    public String sColor ;

    public int getType() {
        return type;
    }

    /**
     * Changing the type changes which row kind a holder of this object reads it as, while the
     * fields it already has stay the same.
     */
    public void setType(int type) {
        this.type = type;
    }

    public ModelEventReport(int type, String strGroup){
        this.type=type;
        this.strGroup=strGroup;
    }
    /**
     * strGroup is taken but not stored, so it stays null for date rows.
     */
    public ModelEventReport(int type, String strGroup, String strDate){
        this.type=type;
        this.strDate=strDate;
    }
    /**
     * Parameters follow field declaration order, so latitude and longitude are far apart. Because
     * all of them are Strings, swapping two arguments still compiles.
     */
    public ModelEventReport(int type, String location, String eventName, String standardDate, String eventStatus, String vehicleType, String latitude, String otherDate, String duration, String vehicleNo, String eDate, String groupName, String longitude, String eId, String esName, String sColor) {
        this.type=type;
        this.location = location;
        this.eventName = eventName;
        this.standardDate = standardDate;
        this.eventStatus = eventStatus;
        this.vehicleType = vehicleType;
        this.latitude = latitude;
        this.otherDate = otherDate;
        this.duration = duration;
        this.vehicleNo = vehicleNo;
        this.eDate = eDate;
        this.groupName = groupName;
        this.longitude = longitude;
        this.eId = eId;
        this.esName = esName;
        this.sColor=sColor;
    }

    public String getStrGroup() {
        return strGroup;
    }

    public void setStrGroup(String strGroup) {
        this.strGroup = strGroup;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getStandardDate() {
        return standardDate;
    }

    public void setStandardDate(String standardDate) {
        this.standardDate = standardDate;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOtherDate() {
        return otherDate;
    }

    public void setOtherDate(String otherDate) {
        this.otherDate = otherDate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String geteDate() {
        return eDate;
    }

    public void seteDate(String eDate) {
        this.eDate = eDate;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String geteId() {
        return eId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String getEsName() {
        return esName;
    }

    public void setEsName(String esName) {
        this.esName = esName;
    }

    public String getsColor() {
        return sColor;
    }

    public void setsColor(String sColor) {
        this.sColor = sColor;
    }

    /**
     * Static accessors that return the row-kind tags.
     */
    public static int getContentType() {
        return CONTENT_TYPE;
    }

    public static int getDateType() {
        return DATE_TYPE;
    }

    public static int getGrouptypeType() {
        return GROUPTYPE_TYPE;
    }
}
