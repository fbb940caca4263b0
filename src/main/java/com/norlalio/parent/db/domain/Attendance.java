package com.norlalio.parent.db.domain;

import com.orm.SugarRecord;

import java.util.Date;

/**
 * Sugar ORM record of a student's attendance for the school year (the JSON of an AttendanceDto), for offline use.
 */
public class Attendance extends SugarRecord {
    private String studentId;
    private String data;
    private Date entryDate;

    public Attendance() {
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }
}
