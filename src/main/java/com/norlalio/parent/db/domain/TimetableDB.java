package com.norlalio.parent.db.domain;

import com.orm.SugarRecord;

import java.util.Date;

/**
 * Sugar ORM record of a student's class timetable (the JSON of the last reply), for offline use.
 */
public class TimetableDB extends SugarRecord {
    private String studentId;
    private String data;
    private Date entryDate;

    public TimetableDB() {
    }

    public TimetableDB(String studentId, String data, Date entryDate) {
        this.studentId = studentId;
        this.data = data;
        this.entryDate = entryDate;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
