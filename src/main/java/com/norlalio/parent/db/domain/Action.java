/*
 * Stores one action of a student as a Sugar ORM row. The row holds the server's action JSON as
 * text, plus local marks for sync, read, calendar and reply state and a seen date. Rows are built
 * with the full constructor or the no-argument one, and the marks are changed through setters.
 */
package com.norlalio.parent.db.domain;

import com.norlalio.parent.util.DateUtils;
import com.orm.SugarRecord;

import java.util.Date;

/**
 * Sugar ORM record of an action (survey) of a student: the action JSON and its read, reply, calendar and sync marks.
 * Field names become column names.
 */
public class Action extends SugarRecord {
    private String actionId;
    private String modifiedOn;
    private String createdBy;
    private String createdOn;
    private String studentId;
    /**
     * Raw JSON of the action kept as text; this class does not parse it.
     */
    private String data;
    /**
     * Has a setter but no getter here; it is still a field, so it becomes a column.
     */
    private Boolean needSync;
    private Boolean isRead;
    private Boolean calendarEventAdded;
    private Boolean replied;
    private String seenDate;
    /**
     * Set to the system date when the object is built; the full constructor overwrites it with its
     * argument, even a null one.
     */
    private Date entryDate = DateUtils.getSystemDate();

    /**
     * Sugar ORM needs a no-argument constructor to build objects from rows read back from the
     * table.
     */
    public Action() {
    }

    public Action(String actionId, String modifiedOn, String createdBy, String createdOn, String studentId, String data,
                  Boolean needSync, Boolean isRead, Boolean calendarEventAdded, Boolean replied, String seenDate,
                  Date entryDate) {
        this.actionId = actionId;
        this.modifiedOn = modifiedOn;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.studentId = studentId;
        this.data = data;
        this.needSync = needSync;
        this.isRead = isRead;
        this.calendarEventAdded = calendarEventAdded;
        this.replied = replied;
        this.seenDate = seenDate;
        this.entryDate = entryDate;
    }

    public String getActionId() {
        return actionId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setNeedSync(Boolean needSync) {
        this.needSync = needSync;
    }

    /**
     * Boxed Boolean, so it returns null for a row whose mark was never set; unboxing that result
     * directly throws.
     */
    public Boolean getRead() {
        return isRead;
    }

    public void setRead(Boolean read) {
        isRead = read;
    }

    public Boolean getCalendarEventAdded() {
        return calendarEventAdded;
    }

    public void setCalendarEventAdded(Boolean calendarEventAdded) {
        this.calendarEventAdded = calendarEventAdded;
    }

    public void setReplied(Boolean replied) {
        this.replied = replied;
    }

    public String getSeenDate() {
        return seenDate;
    }

    public void setSeenDate(String seenDate) {
        this.seenDate = seenDate;
    }
}
