package in.co.dalrorex.traceroman.model;

/**
 * A group with its on/off state for the event and fuel report filters. The id is a numeric
 * string; status "1" means enabled and "0" disabled.
 */
public class ModelGroupEventEdit {
    private String gId;
    private String gName;
    private String gStatus;

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public String getgStatus() {
        return gStatus;
    }

    public void setgStatus(String gStatus) {
        this.gStatus = gStatus;
    }
}
