package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Request body recording that the homework's due date was added to the device calendar.
 */
public class AssignmentCalStatusDto {
    @SerializedName("StudentID")
    private String studentId;
    @SerializedName("CalendarEventAdded")
    private String calendarEventadded;
    @SerializedName("AssignmentID")
    private String assingId;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setCalendarEventadded(String calendarEventadded) {
        this.calendarEventadded = calendarEventadded;
    }

    public void setAssingId(String assingId) {
        this.assingId = assingId;
    }
}
