/*
 * Mutable notification record with an id, a title and content text.
 */
package com.dorbetec.garut.model;

public class NotificationModel {

    private int notificationId;
    private String notificationTitle;
    private String notificationContent;

    public NotificationModel(int notificationId, String notificationTitle, String notificationContent) {
        this.notificationId = notificationId;
        this.notificationTitle = notificationTitle;
        this.notificationContent = notificationContent;
    }

    /**
     * Takes content before title, the reverse of the other constructor, and leaves notificationId
     * at 0.
     */
    public NotificationModel(String notificationContent, String notificationTitle) {
        this.notificationTitle=notificationTitle;
        this.notificationContent=notificationContent;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }
}
