package in.co.dalrorex.traceroman.model;

/**
 * One event type with its notification state ("1" on, "0" off). rowNo is the row index in the
 * full event list.
 */
public class ModelEventNotification {
    private String eventId;
    private String eventName;
    private String eventStatus;
    private String rowNo;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }
}
