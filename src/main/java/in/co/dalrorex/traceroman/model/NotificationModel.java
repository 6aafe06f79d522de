/*
 * Holds one notification's id, message text and date-time, all as strings, plus a selection flag
 * that is false until setSelected is called.
 */
package in.co.dalrorex.traceroman.model;

public class NotificationModel {
    public String notificationId;
    public String notificatioMsg;
    public String notificationDateTime;
/**
 * The only private field, so it can be reached only through isSelected() and setSelected.
 */
private boolean isSelected;
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificatioMsg() {
        return notificatioMsg;
    }

    public void setNotificatioMsg(String notificatioMsg) {
        this.notificatioMsg = notificatioMsg;
    }

    public String getNotificationDateTime() {
        return notificationDateTime;
    }

    public void setNotificationDateTime(String notificationDateTime) {
        this.notificationDateTime = notificationDateTime;
    }
}
