/*
 * Request body of two write-only strings, which Gson sends as StudentID and Year.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of /attendance/GetAttendanceByStudentByDate (the tab adds StartDate and EndDate).
 */
public class AttendanceRequestDto {
    @SerializedName("StudentID")
    private String studentId;
    /**
     * The year travels as text, not as a number.
     */
    @SerializedName("Year")
    private String year;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
