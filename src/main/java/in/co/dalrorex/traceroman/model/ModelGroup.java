/*
 * A group entry that holds a name, an ID, a total count, per-status counts and a status label, all
 * as strings, plus a selection flag and an int toggle state. GroupNameComparator orders entries by
 * their upper-cased names in ascending order, for use when sorting a list.
 */
package in.co.dalrorex.traceroman.model;

import java.util.Comparator;

public class ModelGroup {
    /**
     * Counts are stored as strings; nothing here converts or checks them.
     */
    public String strGroupName,strGroupTotalCount,strStatusCount,strStatusID,strStatusLabel,strGroupID,strStoppedCount,strActiveCount,strOfflineCount;
    /**
     * False until setSelected is called.
     */
    private boolean isSelected;
    /**
     * Starts at 0; any int value is accepted.
     */
    public int isToggleSelected;

    public int getIsToggleSelected() {
        return isToggleSelected;
    }

    public void setIsToggleSelected(int isToggleSelected) {
        this.isToggleSelected = isToggleSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Every string field starts null.
     */
    public ModelGroup() {
    }

    public String getStrActiveCount() {
        return strActiveCount;
    }

    public void setStrActiveCount(String strActiveCount) {
        this.strActiveCount = strActiveCount;
    }

    public String getStrStoppedCount() {
        return strStoppedCount;
    }

    public void setStrStoppedCount(String strStoppedCount) {
        this.strStoppedCount = strStoppedCount;
    }

    public String getStrOfflineCount() {
        return strOfflineCount;
    }

    public void setStrOfflineCount(String strOfflineCount) {
        this.strOfflineCount = strOfflineCount;
    }

    public String getStrGroupID() {
        return strGroupID;
    }


    public String getStrGroupName() {
        return strGroupName;
    }

    public void setStrGroupName(String strGroupName) {
        this.strGroupName = strGroupName;
    }

    public String getStrGroupTotalCount() {
        return strGroupTotalCount;
    }

    public void setStrGroupTotalCount(String strGroupTotalCount) {
        this.strGroupTotalCount = strGroupTotalCount;
    }

    public String getStrStatusCount() {
        return strStatusCount;
    }

    public void setStrStatusCount(String strStatusCount) {
        this.strStatusCount = strStatusCount;
    }

    public String getStrStatusID() {
        return strStatusID;
    }

    public void setStrStatusID(String strStatusID) {
        this.strStatusID = strStatusID;
    }

    public String getStrStatusLabel() {
        return strStatusLabel;
    }

    public void setStrStatusLabel(String strStatusLabel) {
        this.strStatusLabel = strStatusLabel;
    }

    public void setStrGroupID(String strGroupID) {
        this.strGroupID = strGroupID;
    }

    /**
     * Static and stateless, so one instance serves every sort. A null group name throws
     * NullPointerException.
     */
    public static Comparator<ModelGroup> GroupNameComparator = new Comparator<ModelGroup>() {

        public int compare(ModelGroup one, ModelGroup two) {
            // Upper-casing makes case not matter: "alpha" and "Beta" compare as "ALPHA" and
            // "BETA", so alpha comes first, whereas a plain compareTo would put "Beta" first.
            // toUpperCase follows the device's default locale.
            String one_upper = one.getStrGroupName().toUpperCase();
            String two_upper = two.getStrGroupName().toUpperCase();

            //ascending order
            return one_upper.compareTo(two_upper);
        }};



}
