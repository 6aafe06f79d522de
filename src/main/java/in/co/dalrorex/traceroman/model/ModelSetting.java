/*
 * Carries one settings entry as text fields (strMenu, row id, group id, name and status, vehicle
 * status, status id and string, and colour values) with accessors, plus a comparator that orders
 * entries by group name regardless of case. The fields have package access, so classes in this
 * package can read and write them without the accessors.
 */
package in.co.dalrorex.traceroman.model;

import java.util.Comparator;

public class ModelSetting {
    String strMenu;
    String groupName;

    public String getStrRowId() {
        return strRowId;
    }

    public void setStrRowId(String strRowId) {
        this.strRowId = strRowId;
    }

    String strRowId;
    String vehicleStatus;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(String vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    String groupId;
    String groupStatus;
    /**
     * red, green, blue and hex_color_code are stored separately, and nothing here keeps them
     * consistent. Updating one leaves the others as they were.
     */
    String blue;
    String green;
    String hex_color_code;
    String red;
    String statusId;
    String StatusString;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getBlue() {
        return blue;
    }

    public void setBlue(String blue) {
        this.blue = blue;
    }

    public String getGreen() {
        return green;
    }

    public void setGreen(String green) {
        this.green = green;
    }

    public String getHex_color_code() {
        return hex_color_code;
    }

    public void setHex_color_code(String hex_color_code) {
        this.hex_color_code = hex_color_code;
    }

    public String getRed() {
        return red;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusString() {
        return StatusString;
    }

    /**
     * The field StatusString begins with a capital letter while the parameter statusString does
     * not, so the assignment needs no this prefix to reach the field.
     */
    public void setStatusString(String statusString) {
        StatusString = statusString;
    }

    public String getStrMenu() {
        return strMenu;
    }

    public void setStrMenu(String strMenu) {
        this.strMenu = strMenu;
    }

    /**
     * Both group names are uppercased and then compared, so "alpha" sorts before "Beta". A null
     * groupName on either entry throws NullPointerException.
     */
    public static Comparator<ModelSetting> GroupNameComparator = new Comparator<ModelSetting>() {
        @Override
        public int compare(ModelSetting s1, ModelSetting s2) {
            String StudentName1 = s1.getGroupName().toUpperCase();
            String StudentName2 = s2.getGroupName().toUpperCase();
            return StudentName1.compareTo(StudentName2);
        }
    };
}
