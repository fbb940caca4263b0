/*
 * Persists assignment records through Sugar ORM and converts them to and from AssignmentDto. The
 * DTO constructor copies the DTO's scalar fields and serialises its attachment list to JSON text
 * with Gson. It takes the read state, reminder data, student id, seen value and a raw data string
 * from the caller. getAssignment builds a new DTO from the columns and parses the attachment and
 * reminder JSON back into lists. The other constructor fills only ids, flags, dates and raw data,
 * and getAssignment never copies needSync, isRead, calendarEventAdded, entryDate, data or
 * studentId into the DTO.
 */
package com.norlalio.parent.db.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.dto.AssignmentDto;
import com.norlalio.parent.dto.AttachmentBean;
import com.orm.SugarRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Assignment extends SugarRecord {
    /* Store All the Assignment DTO related records */

    private String assignmentId;
    private String assignmentTitle;
    private String asignmetContain;
    private String assignmentType;
    private String purpose;
    private String subject;
    private String lastdate;
    private String assignmentGivenDate;
    private String notificationType;
    private String notificationCategory;
    private String fcmMessageId;
    /**
     * Holds the attachment list as Gson JSON text, written by the DTO constructor and parsed in
     * getAssignment; a null list is written as the text "null" and read back as null.
     */
    private String AttachmentList;
    private String classId;
    private String branchId;
    private String ReceivedDate;
    private String IsNew;
    private String Attachments;
    private String StudentStatus;
    private String FirstName;
    private String LastName;
    private String isSeen;
    private String CreatedOn;
    private String CreatedRole;
    private String createdBy;
    private String seenDate;
    private String studentId;
    private String GroupID;
    private String SyllabusType;
    private String data; // all data.
    private int ModifiedFlag;
    private Boolean isRead;
    /**
     * Expected to hold a JSON array of integers such as "[1,3]", because getAssignment parses it
     * with Gson into a List<Integer>; text that is not valid JSON of that shape makes Gson throw
     * there.
     */
    private String reminerData;
    private String SortDate;
    private String ModifiedOn;

    /**
     * These object Booleans stay null unless the short constructor or a setter fills them; the DTO
     * constructor does not set either one.
     */
    private Boolean needSync;
    private Boolean calendarEventAdded;
    /**
     * Set only by the short constructor or by setEntryDate; getAssignment does not carry it into
     * the DTO.
     */
    private java.util.Date entryDate;

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getSortDate() {
        return SortDate;
    }

    public void setSortDate(String sortDate) {
        SortDate = sortDate;
    }

    public String getSyllabusType() {
        return SyllabusType;
    }

    public void setSyllabusType(String syllabusType) {
        SyllabusType = syllabusType;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    /**
     * Sugar ORM needs this no-argument constructor to create instances when it loads rows.
     */
    public Assignment() {
    }

    /**
     * Fills only the creation stamp, the two ids, raw data, the three flags, seen date and entry
     * date; the DTO-derived columns such as title, subject, AttachmentList and reminerData stay
     * null, so getAssignment on such a record gives a DTO with mostly null fields, null lists and
     * a ModifiedFlag of 0.
     */
    public Assignment(String CreatedOn, String assItemId, String studID, String data, Boolean needsync, Boolean isRead, Boolean calEventAdded, String seenDate, java.util.Date entryDate) {
        this.CreatedOn = CreatedOn;
        this.assignmentId = assItemId;
        this.studentId = studID;
        this.data = data;
        this.needSync = needsync;
        this.isRead = isRead;
        this.calendarEventAdded = calEventAdded;
        this.seenDate = seenDate;
        this.entryDate = entryDate;
    }

    public String getCreatedRole() {
        return CreatedRole;
    }

    public void setCreatedRole(String createdRole) {
        CreatedRole = createdRole;
    }


    public String getReminerData() {
        return reminerData;
    }

    public void setReminerData(String reminerData) {
        this.reminerData = reminerData;
    }

    public String getAttachmentList() {
        return AttachmentList;
    }

    public void setAttachmentList(String attachmentList) {
        AttachmentList = attachmentList;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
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

    public String getSeenDate() {
        return seenDate;
    }

    public void setSeenDate(String seenDate) {
        this.seenDate = seenDate;
    }

    public java.util.Date getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(java.util.Date entryDate) {
        this.entryDate = entryDate;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getAssignmentTitle() {
        return assignmentTitle;
    }

    public void setAssignmentTitle(String assignmentTitle) {
        this.assignmentTitle = assignmentTitle;
    }

    public String getAsignmetContain() {
        return asignmetContain;
    }

    public void setAsignmetContain(String asignmetContain) {
        this.asignmetContain = asignmetContain;
    }

    public String getAssignmentType() {
        return assignmentType;
    }

    public void setAssignmentType(String assignmentType) {
        this.assignmentType = assignmentType;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLastdate() {
        return lastdate;
    }

    public void setLastdate(String lastdate) {
        this.lastdate = lastdate;
    }

    public String getAssignmentGivenDate() {
        return assignmentGivenDate;
    }

    public void setAssignmentGivenDate(String assignmentGivenDate) {
        this.assignmentGivenDate = assignmentGivenDate;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationCategory() {
        return notificationCategory;
    }

    public void setNotificationCategory(String notificationCategory) {
        this.notificationCategory = notificationCategory;
    }

    public String getFcmMessageId() {
        return fcmMessageId;
    }

    public void setFcmMessageId(String fcmMessageId) {
        this.fcmMessageId = fcmMessageId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getReceivedDate() {
        return ReceivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        ReceivedDate = receivedDate;
    }

    public String getIsNew() {
        return IsNew;
    }

    public void setIsNew(String isNew) {
        IsNew = isNew;
    }

    public String getAttachments() {
        return Attachments;
    }

    public void setAttachments(String attachments) {
        Attachments = attachments;
    }

    public String getStudentStatus() {
        return StudentStatus;
    }

    public void setStudentStatus(String studentStatus) {
        StudentStatus = studentStatus;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getIsSeen() {
        return isSeen;
    }

    public void setIsSeen(String isSeen) {
        this.isSeen = isSeen;
    }

    public int getModifiedFlag() {
        return ModifiedFlag;
    }

    public void setModifiedFlag(int modifiedFlag) {
        ModifiedFlag = modifiedFlag;
    }

    /**
     * isSeen is taken from the Seen argument rather than from the DTO, while seenDate is still
     * copied from the DTO; as must not be null, since every DTO value is read through its getters.
     */
    public Assignment(AssignmentDto as, Boolean isread, String remData, String studiId, String Seen, String alldata) {
        this.assignmentId = as.getId();
        this.assignmentTitle = as.getAssignmentTitle();
        this.asignmetContain = as.getAsignmetContain();
        this.assignmentType = as.getAssignmentType();
        this.purpose = as.getPurpose();
        this.subject = as.getSubject();
        this.lastdate = as.getLastdate();
        this.assignmentGivenDate = as.getAssignmentGivenDate();
        this.notificationType = as.getNotificationType();
        this.notificationCategory = as.getNotificationCategory();
        this.fcmMessageId = as.getFcmMessageId();
        // Serialising keeps the whole list in one text column; for example, a list with one
        // attachment becomes a one-element JSON array, which getAssignment turns back into an
        // ArrayList<AttachmentBean>.
        this.AttachmentList = new Gson().toJson(as.getAttachmentList());
        this.classId = as.getClassId();
        this.branchId = as.getBranchId();
        this.ReceivedDate = as.getReceivedDate();
        this.IsNew = as.getIsNew();
        this.Attachments = as.getAttachments();
        this.StudentStatus = as.getStudentStatus();
        this.FirstName = as.getFirstName();
        this.LastName = as.getLastName();
        this.isSeen = Seen;
        this.CreatedOn = as.getCreatedOn();
        this.CreatedRole = as.getCreatedRole();
        this.createdBy = as.getCreatedBy();
        this.seenDate = as.getSeenDate();
        // studentId, data, isRead and reminerData come from the arguments rather than from the
        // DTO, so remData must already be JSON text that getAssignment can parse.
        this.studentId = studiId;
        this.GroupID = as.getGroupID();
        this.SyllabusType = as.getSyllabusType();
        this.data = alldata;
        this.ModifiedFlag = as.getModifiedFlag();
        isRead = isread;
        this.reminerData = remData;
        this.SortDate = as.getSortDate();
        this.ModifiedOn = as.getModifiedOn();
    }

    /**
     * Builds a fresh DTO on every call, so changes made to the returned object are not written
     * back to this record.
     */
    public AssignmentDto getAssignment() {
        AssignmentDto as = new AssignmentDto();
        as.setId(assignmentId);
        as.setAssignmentTitle(assignmentTitle);
        as.setAsignmetContain(asignmetContain);
        as.setAssignmentType(assignmentType);
        as.setPurpose(purpose);
        as.setSubject(subject);
        as.setLastdate(lastdate);
        as.setAssignmentGivenDate(assignmentGivenDate);
        as.setNotificationType(notificationType);
        as.setNotificationCategory(notificationCategory);
        as.setFcmMessageId(fcmMessageId);

        // The anonymous TypeToken subclass keeps the generic element type, which Java erases at
        // run time; without it Gson would not know to build AttachmentBean objects for the list
        // elements.
        Type listType = new TypeToken<ArrayList<AttachmentBean>>() {
        }.getType();
        // A null AttachmentList gives a null list here, not an empty one.
        ArrayList<AttachmentBean> list = new Gson().fromJson(AttachmentList, listType);
        as.setAttachmentList(list);

        as.setClassId(classId);
        as.setBranchId(branchId);
        as.setReceivedDate(ReceivedDate);
        as.setIsNew(IsNew);
        as.setAttachments(Attachments);
        as.setStudentStatus(StudentStatus);
        as.setFirstName(FirstName);
        as.setLastName(LastName);
        as.setCreatedOn(CreatedOn);
        as.setCreatedRole(CreatedRole);
        as.setCreatedBy(createdBy);
        as.setIsSeen(isSeen);
        as.setSeenDate(seenDate);
        as.setSyllabusType(SyllabusType);
        as.setGroupID(GroupID);
        as.setSortDate(SortDate);
        as.setModifiedOn(ModifiedOn);

        // Uses the same TypeToken technique for the reminder list; for example, reminerData
        // "[2,5]" yields a list holding 2 and 5, and a null column yields null.
        Type typeIndicatorForGson = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        Gson myGson = new Gson();
        List<Integer> page_list = myGson.fromJson(reminerData, typeIndicatorForGson);
        as.setRiminderList(page_list);

        // ModifiedFlag is a primitive int, so a record that never had it set passes 0 to the DTO.
        as.setModifiedFlag(ModifiedFlag);
        return as;
    }
}
