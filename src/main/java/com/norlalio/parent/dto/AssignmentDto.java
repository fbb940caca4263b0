/*
 * Carries one assignment or notification record read from JSON. Gson's @SerializedName binds each
 * annotated field to a key with a different name, such as MessageContent into asignmetContain.
 * Fields without the annotation, like StudentStatus or SortDate, match by their own names under
 * Gson's default naming. Apart from the accessors, compareTo orders records by their IsSeen text,
 * and AssignmentComparator gives the same order for Collections.sort or List.sort, so every IsSeen
 * must be non-null before sorting.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The natural order looks only at IsSeen, so two records with the same seen text compare as 0 even
 * when every other field differs, and a stable sort keeps their input order.
 */
public class AssignmentDto implements Serializable, Comparable<AssignmentDto> {

    @SerializedName("AssignmentID")
    private String id;

    @SerializedName("AssignmentTitle")
    private String assignmentTitle;

    /**
     * The JSON key MessageContent fills this field, so renaming the Java field keeps parsing
     * intact, but changing the annotation value stops that key from being read.
     */
    @SerializedName("MessageContent")
    private String asignmetContain;
    @SerializedName("AssignmentType")
    private String assignmentType;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("LastDate")
    private String lastdate;

    @SerializedName("AssignmentGivenDate")
    private String assignmentGivenDate;

    @SerializedName("NotificationType")
    private String notificationType;

    @SerializedName("NotificationCategory")
    private String notificationCategory;

    @SerializedName("FCMMessageID")
    private String fcmMessageId;

    /**
     * Integers read from the NotificationReminders array; the list is null, not empty, when the
     * key is absent.
     */
    @SerializedName("NotificationReminders")
    private List<Integer> riminderList;

    @SerializedName("IsSeen")
    private String isSeen;

    @SerializedName("SeenDate")
    private String seenDate;

    @SerializedName("CalendarEventAdded")
    private String isCalenderEventAdded;

    @SerializedName("CreatedBy")
    private String createdBy;

    @SerializedName("CreatedRole")
    private String createdRole;

    @SerializedName("ClassID")
    private String classId;

    @SerializedName("BranchID")
    private String branchId;

    /**
     * These fields have no annotation, so the JSON key must match the field name exactly,
     * including its capital first letter.
     */
    private String StudentStatus;

    private String FirstName;

    private String LastName;

    private String GroupID;
    /**
     * Attachment holds a single string, while AttachmentList holds parsed AttachmentBean entries;
     * the two are read and set independently.
     */
    @SerializedName("Attachment")
    private String Attachments;

    /**
     * Package-private; its elements must be Serializable for Java serialization of the whole
     * AssignmentDto to succeed.
     */
    @SerializedName("AttachmentList")
    ArrayList<AttachmentBean> AttachmentList;


    private String SyllabusType;

    private String IsNew;

    private String ReceivedDate;

    @SerializedName("Purpose")
    private String purpose;

    /**
     * A primitive int, so it reads 0 rather than null when the key is missing.
     */
    private int ModifiedFlag;

    /**
     * Kept as a String; nothing in this class sorts by it, because compareTo uses only IsSeen.
     */
    private  String SortDate;

    public String getCreatedRole() {
        return createdRole;
    }

    public void setCreatedRole(String createdRole) {
        this.createdRole = createdRole;
    }

    private String ModifiedOn;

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

    public int getModifiedFlag() {
        return ModifiedFlag;
    }

    public void setModifiedFlag(int modifiedFlag) {
        ModifiedFlag = modifiedFlag;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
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

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getSyllabusType() {
        return SyllabusType;
    }

    public void setSyllabusType(String syllabusType) {
        SyllabusType = syllabusType;
    }

    public String getIsNew() {
        return IsNew;
    }

    public void setIsNew(String isNew) {
        IsNew = isNew;
    }

    public String getReceivedDate() {
        return ReceivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        ReceivedDate = receivedDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public List<Integer> getRiminderList() {
        return riminderList;
    }

    public void setRiminderList(List<Integer> riminderList) {
        this.riminderList = riminderList;
    }

    public String getIsSeen() {
        return isSeen;
    }

    public void setIsSeen(String isSeen) {
        this.isSeen = isSeen;
    }

    public String getSeenDate() {
        return seenDate;
    }

    public void setSeenDate(String seenDate) {
        this.seenDate = seenDate;
    }

    public String getIsCalenderEventAdded() {
        return isCalenderEventAdded;
    }

    public void setIsCalenderEventAdded(String isCalenderEventAdded) {
        this.isCalenderEventAdded = isCalenderEventAdded;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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

    public String getAttachments() {
        return Attachments;
    }

    public void setAttachments(String attachments) {
        Attachments = attachments;
    }

    public ArrayList<AttachmentBean> getAttachmentList() {
        return AttachmentList;
    }

    public void setAttachmentList(ArrayList<AttachmentBean> attachmentList) {
        AttachmentList = attachmentList;
    }

    /**
     * Lists the annotated fields plus ModifiedFlag, SortDate and ModifiedOn, and prints null
     * fields as "null". It leaves out StudentStatus, the first and last names, GroupID,
     * Attachments, SyllabusType, IsNew, ReceivedDate, purpose and createdOn, so log output never
     * shows those values.
     */
    @Override
    public String toString() {
        return "AssignmentDto{" +
                "id='" + id + '\'' +
                ", assignmentTitle='" + assignmentTitle + '\'' +
                ", asignmetContain='" + asignmetContain + '\'' +
                ", assignmentType='" + assignmentType + '\'' +
                ", subject='" + subject + '\'' +
                ", lastdate='" + lastdate + '\'' +
                ", assignmentGivenDate='" + assignmentGivenDate + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", notificationCategory='" + notificationCategory + '\'' +
                ", fcmMessageId='" + fcmMessageId + '\'' +
                ", riminderList=" + riminderList +
                ", isSeen='" + isSeen + '\'' +
                ", seenDate='" + seenDate + '\'' +
                ", isCalenderEventAdded='" + isCalenderEventAdded + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdRole='" + createdRole + '\'' +
                ", classId='" + classId + '\'' +
                ", branchId='" + branchId + '\'' +
                ", AttachmentList=" + AttachmentList +
                ", ModifiedFlag=" + ModifiedFlag +
                ", SortDate=" + SortDate +
                ", ModifiedOn=" + ModifiedOn+
                '}';
    }

    /**
     * Declared after toString, but it is bound like the other fields, because Gson reads the key
     * CreatedOn whatever the declaration order.
     */
    @SerializedName("CreatedOn")
    private String createdOn ;



    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * A shared Comparator that only calls compareTo, for APIs that take a Comparator instead of
     * natural ordering.
     */
    public static Comparator<AssignmentDto> AssignmentComparator = new Comparator<AssignmentDto>() {
        @Override
        public int compare(AssignmentDto tch1, AssignmentDto tch2) {
            return tch1.compareTo(tch2);
        }
    };




    @Override
    public int compareTo(AssignmentDto assignmentDto) {

        // Upper-cases both IsSeen strings and compares them lexicographically, so the order
        // ignores case. For example, "no" against "Yes" compares "NO" with "YES", and 'N' (78)
        // minus 'Y' (89) gives -11, so "no" sorts first. A null IsSeen on either side throws
        // NullPointerException.
        return getIsSeen().toUpperCase().compareTo(assignmentDto.getIsSeen().toUpperCase());


    }
}
