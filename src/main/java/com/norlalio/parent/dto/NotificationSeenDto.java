/*
 * Write-only body whose three strings Gson sends as StudentID, SeenDate and NotificationID, each
 * filled by its setter.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of UpdateNotificationSeenStatus.
 */
public class NotificationSeenDto {
    @SerializedName("StudentID")
    private String studentId;
    /**
     * The date text is passed through unchanged, because this class applies no format.
     */
    @SerializedName("SeenDate")
    private String seenDate;
    @SerializedName("NotificationID")
    private String notificationId;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setSeenDate(String seenDate) {
        this.seenDate = seenDate;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
