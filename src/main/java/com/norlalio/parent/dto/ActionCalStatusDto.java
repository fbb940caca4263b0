/*
 * A Gson body holding the action id, student id and calendar flag, which the annotations write
 * under the server's capitalized keys. It has only setters, because the object is only filled and
 * written out.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Tells the server an action was added to the device calendar ("YES").
 */
public class ActionCalStatusDto {
    @SerializedName("ActionID")
    private String actionId;
    @SerializedName("StudentID")
    private String studentId;
    @SerializedName("CalendarEventAdded")
    private String calEventAdded;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setCalEventAdded(String calEventAdded) {
        this.calEventAdded = calEventAdded;
    }
}
