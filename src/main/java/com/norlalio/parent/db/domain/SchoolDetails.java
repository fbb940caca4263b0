package com.norlalio.parent.db.domain;

import com.orm.SugarRecord;

import java.util.Date;

/**
 * Sugar ORM record of a student's school branch details (the JSON of one SchoolBranchDetailDto), for offline use.
 */
public class SchoolDetails extends SugarRecord {
    private String studentId;
    private String data;
    private Date entryDate;

    public SchoolDetails() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }
}
