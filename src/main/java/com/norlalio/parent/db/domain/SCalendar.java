package com.norlalio.parent.db.domain;

import com.orm.SugarRecord;

import java.util.Date;

/**
 * Sugar ORM record of a branch's school calendar (the JSON of the month to events map), for offline use.
 */
public class SCalendar extends SugarRecord {
    private String branchId;
    private String data;
    private Date entryDate;

    public SCalendar() {
    }

    public SCalendar(String branchId, String data, Date entryDate) {
        this.branchId = branchId;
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
