/*
 * Write-only body; Gson sends its three strings as StudentID, CalendarEventAdded and
 * NotificationID.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the notices' UpdateCalenderAddedStatus.
 */
public class NotificationCalDto {
    @SerializedName("StudentID")
    private String studentId;
    /**
     * The flag is a string rather than a boolean, so the server receives exactly the text the
     * caller passes in.
     */
    @SerializedName("CalendarEventAdded")
    private String calEventAdded;
    @SerializedName("NotificationID")
    private String notificationId;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setCalEventAdded(String calEventAdded) {
        this.calEventAdded = calEventAdded;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
