/*
 * Holds one student notification as a Sugar ORM entity, with the same kinds of state as the
 * conversation record. The payload is a single data string, Boolean flags track sync, read, reply
 * and calendar state, and the creation details are strings. entryDate defaults to the system date
 * unless the full constructor or the setter replaces it.
 */
package com.norlalio.parent.db.domain;

import com.norlalio.parent.util.DateUtils;
import com.orm.SugarRecord;

import java.util.Date;

public class Notification extends SugarRecord {
    private String notificationId;
    private String studentId;
    private String data;
    /**
     * A primitive int, so it reads 0 when never set; the other flags are boxed and read null.
     */
    private int ModifiedFlag;
    /**
     * Boxed Boolean, so it may be null; unboxing it without a null check throws.
     */
    private Boolean needSync;
    private Boolean isRead;//seen
    private Boolean isReplied;
    private Boolean calendarEventAdded;
    private String seenDate;
    private String createdBy;
    private String createdOn;

    /**
     * Set before any constructor body runs; the full constructor then replaces it with its
     * argument, even a null one.
     */
    private Date entryDate = DateUtils.getSystemDate();

    /**
     * Empty constructor that Sugar ORM uses to create instances when loading stored rows.
     */
    public Notification() {
    }

    /**
     * Parameters arrive mostly in field order and are copied one-to-one, so the caller supplies
     * every value, including entryDate.
     */
    public Notification(String notificationId, String studentId, String data, int ModifiedFlag,
                        Boolean needSync,
                        Boolean isRead, Boolean isReplied, Boolean calendarEventAdded, String seenDate,
                        Date entryDate,String createdBy,String createdOn) {
        this.notificationId = notificationId;
        this.studentId = studentId;
        this.data = data;
        this.ModifiedFlag =ModifiedFlag;
        this.needSync = needSync;
        this.isRead = isRead;
        this.isReplied = isReplied;
        this.calendarEventAdded = calendarEventAdded;
        this.seenDate = seenDate;
        this.entryDate = entryDate;
        this.createdBy=createdBy;
        this.createdOn=createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public int getModifiedFlag() {
        return ModifiedFlag;
    }

    public void setModifiedFlag(int modifiedFlag) {
        ModifiedFlag = modifiedFlag;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getStudentId() {
        return studentId;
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

    public Boolean getNeedSync() {
        return needSync;
    }

    public void setNeedSync(Boolean needSync) {
        this.needSync = needSync;
    }

    /**
     * Accessors for isRead under the shorter Read name.
     */
    public Boolean getRead() {
        return isRead;
    }

    public void setRead(Boolean read) {
        isRead = read;
    }

    public Boolean getReplied() {
        return isReplied;
    }

    public void setReplied(Boolean replied) {
        isReplied = replied;
    }

    public Boolean getCalendarEventAdded() {
        return calendarEventAdded;
    }

    public void setCalendarEventAdded(Boolean calendarEventAdded) {
        this.calendarEventAdded = calendarEventAdded;
    }

    public String getSeenDate() {
        return seenDate;
    }

    public void setSeenDate(String seenDate) {
        this.seenDate = seenDate;
    }

    public Date getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }

    /**
     * Builds a debug string. ModifiedFlag is wrapped in quotes even though it is an int, so a flag
     * of 2 prints as ModifiedFlag='2'.
     */
    @Override
    public String toString() {
        return "Notification{" +
                "notificationId='" + notificationId + '\'' +
                ", studentId='" + studentId + '\'' +
                ", data='" + data + '\'' +
                ", ModifiedFlag='" + ModifiedFlag + '\'' +
                ", needSync=" + needSync +
                ", isRead=" + isRead +
                ", isReplied=" + isReplied +
                ", calendarEventAdded=" + calendarEventAdded +
                ", seenDate='" + seenDate + '\'' +
                ", entryDate=" + entryDate +
                ", createdBy=" + createdBy +
                ", createdOn=" + createdOn +
                '}';
    }
}
