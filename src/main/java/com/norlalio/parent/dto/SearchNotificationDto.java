/*
 * Write-only body; Gson sends its four strings as StudentID, NotificationCategory, SearchText and
 * ClassID.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of /notification/SearchNotifications (the old search screen).
 */
public class SearchNotificationDto {
    @SerializedName("StudentID")
    private String studentId;
    @SerializedName("NotificationCategory")
    private String notificationCategory;
    /**
     * The Java name searchString differs from the wire key SearchText; only the annotation decides
     * the JSON.
     */
    @SerializedName("SearchText")
    private String searchString;
    /**
     * Left null when unset, so Gson drops ClassID from the body.
     */
    @SerializedName("ClassID")
    private String classID;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setNotificationCategory(String notificationCategory) {
        this.notificationCategory = notificationCategory;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }
}
