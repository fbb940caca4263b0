/*
 * Carries three write-only strings that Gson sends under the keys ActionID, StudentID and
 * SeenDate; the caller fills each one through its setter before sending.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Marks an action seen on the server; SeenDate is "dd-MMM-yyyy".
 */
public class ActionSeenDto {
    /**
     * With Gson's default settings a null field is left out of the JSON, so an id that is never
     * set does not appear in the body at all.
     */
    @SerializedName("ActionID")
    private String actionId;
    @SerializedName("StudentID")
    private String studentId;
    @SerializedName("SeenDate")
    private String seenDate;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setSeenDate(String seenDate) {
        this.seenDate = seenDate;
    }
}
