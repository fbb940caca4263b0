/*
 * Holds one student conversation as a Sugar ORM entity. Extending SugarRecord lets the library
 * store these private fields as table columns, and the getters and setters give the rest of the
 * app plain access to them. The message content sits in data as a single string. The Boolean flags
 * needSync, isRead, isReplied and calendarEventAdded record local state about that content. Every
 * date except entryDate is kept as a String, so sorting or comparing those dates depends on their
 * text format.
 */
package com.norlalio.parent.db.domain;

import com.norlalio.parent.util.DateUtils;
import com.orm.SugarRecord;

import java.util.Date;

public class Conversation extends SugarRecord {

    private String conversationId;
    private String studentId;
    private String data;
    /**
     * Boxed Boolean, so the value is null until it is set; callers that unbox it in a condition
     * must check for null first or they will get a NullPointerException.
     */
    private Boolean needSync;
    private Boolean isRead;//seen
    private Boolean isReplied;
    private Boolean calendarEventAdded;
    private String seenDate;
    private String CreatedBy;
    private String CreatedOn;
    /**
     * A primitive int, so an unset flag reads as 0 rather than null, unlike the Boolean and String
     * fields.
     */
    private int ModifiedFlag;
    private String ReplyDate;
    /**
     * Stored as text like the other dates, so any ordering built on it is a string ordering unless
     * callers parse it first.
     */
    private String SORTING_DATE;
    private String ModifiedOn;

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getReplyDate() {
        return ReplyDate;
    }

    public void setReplyDate(String replyDate) {
        ReplyDate = replyDate;
    }

    public String getSORTING_DATE() {
        return SORTING_DATE;
    }

    public void setSORTING_DATE(String SORTING_DATE) {
        this.SORTING_DATE = SORTING_DATE;
    }

    public int getModifiedFlag() {
        return ModifiedFlag;
    }

    public void setModifiedFlag(int modifiedFlag) {
        ModifiedFlag = modifiedFlag;
    }

    /**
     * This initializer runs before any constructor body, so the no-arg constructor keeps the value
     * from DateUtils.getSystemDate(), while the full constructor overwrites it with its argument,
     * even when that argument is null.
     */
    private Date entryDate = DateUtils.getSystemDate();

    /**
     * Sugar ORM needs a public no-argument constructor so it can create instances when it reads
     * rows back; removing this constructor would break loading.
     */
    public Conversation() {
    }

    /**
     * The isRead and isReplied fields are filled from the lowercase isread and isreplied
     * arguments, which are the sixth and seventh parameters. The parameter order does not follow
     * the field order, so positional calls must be checked against this signature.
     */
    public Conversation(String conversationId, String modifiedOn, String SORTING_DATE,String ReplyDate, String studentId,
                        Boolean isread, Boolean isreplied, String data, Boolean needSync,
                        Boolean isRead, Boolean isReplied, Boolean calendarEventAdded, String seenDate,
                        Date entryDate,String CreatedBy,String CreatedOn,int ModifiedFlag) {
        this.conversationId = conversationId;
        this.studentId = studentId;
        this.data = data;
        this.needSync = needSync;
        this.isRead = isread;
        this.isReplied = isreplied;
        this.calendarEventAdded = calendarEventAdded;
        this.seenDate = seenDate;
        this.entryDate = entryDate;
        this.CreatedBy=CreatedBy;
        this.CreatedOn=CreatedOn;
        this.ModifiedFlag=ModifiedFlag;
        this.ReplyDate=ReplyDate;
        this.SORTING_DATE=SORTING_DATE;
        this.ModifiedOn=modifiedOn;
    }


    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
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
     * Reads and writes the isRead field; the getRead and setRead names drop the "is" prefix.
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
     * Joins the listed fields into one debug string. Strings are wrapped in single quotes,
     * Booleans and the Date use their own toString, and a null value prints as "null".
     */
    @Override
    public String toString() {
        return "Conversation{" +
                "conversationId='" + conversationId + '\'' +
                ", studentId='" + studentId + '\'' +
                ", data='" + data + '\'' +
                ", needSync=" + needSync +
                ", isRead=" + isRead +
                ", isReplied=" + isReplied +
                ", calendarEventAdded=" + calendarEventAdded +
                ", seenDate='" + seenDate + '\'' +
                ", entryDate=" + entryDate +
                ", CreatedBy=" + CreatedBy +
                ", CreatedOn=" + CreatedOn +
                ", ModifiedOn=" + ModifiedOn +
                '}';
    }
}
