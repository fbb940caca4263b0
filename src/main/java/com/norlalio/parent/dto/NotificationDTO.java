/*
 * Represents one notification: its event dates and times, location, text, title, topic, category,
 * type, broadcast level, reminder values, message ID, creator details, seen, archive and calendar
 * flags, and attachments. Gson maps the annotated fields from capitalized keys to camelCase Java
 * names. The unannotated fields keep their own names as keys under Gson's default naming. Flags
 * such as isSeen are Strings rather than booleans, and the one int field, ModifiedFlag, starts at
 * 0 when unset.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationDTO {

    /**
     * The key NotificationID is stored in id, so getId returns the notification ID.
     */
    @SerializedName("NotificationID")
    private String id;
    @SerializedName("EventFromDate")
    private String eventFromDate;
    @SerializedName("EventToDate")
    private String eventToDate;
    @SerializedName("EventStartTime")
    private String eventStartTime;
    @SerializedName("EventEndTime")
    private String eventEndTime;
    @SerializedName("EventLocation")
    private String eventlocation;
    @SerializedName("NotificationText")
    private String notificationtext;
    @SerializedName("NotificationTitle")
    private String notificationTitle;
    @SerializedName("TopicName")
    private String topicName;
    /**
     * The Java name notifiCategory differs from its key NotificationCategory. Renaming the field
     * leaves serialization unchanged, because the annotation fixes the key.
     */
    @SerializedName("NotificationCategory")
    private String notifiCategory;
    @SerializedName("NotificationType")
    private String notificationType;
    @SerializedName("BroadcastLevel")
    private String BroadcastLevel;
    /**
     * Reminder values arrive as a list of integers whose unit is not defined here. If the key is
     * absent, Gson leaves the list null rather than empty.
     */
    @SerializedName("NotificationReminders")
    private ArrayList<Integer> reminderList;
    @SerializedName("FCMMessageID")
    private String fcmMessageId;
    @SerializedName("CreatedBy")
    private String createdBy;
    @SerializedName("CreatedOn")
    private String createdOn;
    /**
     * isSeen, isArchive and isEventAddedInCal are held as strings, so checks against them are
     * string comparisons, and this class does not define which values they accept.
     */
    @SerializedName("IsSeen")
    private String isSeen;
    @SerializedName("IsArchive")
    private String isArchive;
    @SerializedName("CalendarEventAdded")
    private String isEventAddedInCal;

    /**
     * Attachments is a single string, and AttachmentList is a separate list of AttachmentBean. The
     * two are independent, and setting one does not fill the other.
     */
    private String Attachments;


    public ArrayList<AttachmentBean> getAttachmentList() {
        return AttachmentList;
    }

    public void setAttachmentList(ArrayList<AttachmentBean> attachmentList) {
        AttachmentList = attachmentList;
    }

    ArrayList<AttachmentBean> AttachmentList;

    /**
     * ModifiedFlag is a primitive int, so an unset value reads as 0, not null, and cannot be told
     * apart from an explicit 0.
     */
    int ModifiedFlag;

    public String getIsNew() {
        return IsNew;
    }

    public void setIsNew(String isNew) {
        IsNew = isNew;
    }

    private String IsNew;

    public String getHouseName() {
        return HouseName;
    }

    public void setHouseName(String houseName) {
        HouseName = houseName;
    }

    private String FirstName;
    private String LastName;
    private String CreatedRole;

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

    public String getCreatedRole() {
        return CreatedRole;
    }

    public void setCreatedRole(String createdRole) {
        CreatedRole = createdRole;
    }

    private String HouseName;


    public String getBroadcastLevel() {
        return BroadcastLevel;
    }

    public void setBroadcastLevel(String broadcastLevel) {
        BroadcastLevel = broadcastLevel;
    }

    private String ReceivedDate;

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

    public String getEventFromDate() {
        return eventFromDate;
    }

    public void setEventFromDate(String eventFromDate) {
        this.eventFromDate = eventFromDate;
    }

    public String getEventToDate() {
        return eventToDate;
    }

    public void setEventToDate(String eventToDate) {
        this.eventToDate = eventToDate;
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public String getEventlocation() {
        return eventlocation;
    }

    public void setEventlocation(String eventlocation) {
        this.eventlocation = eventlocation;
    }

    public String getNotificationtext() {
        return notificationtext;
    }

    public void setNotificationtext(String notificationtext) {
        this.notificationtext = notificationtext;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getNotifiCategory() {
        return notifiCategory;
    }

    public void setNotifiCategory(String notifiCategory) {
        this.notifiCategory = notifiCategory;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * Returns the stored list, not a copy, so a caller that edits it changes this DTO.
     */
    public ArrayList<Integer> getReminderList() {
        return reminderList;
    }

    public void setReminderList(ArrayList<Integer> reminderList) {
        this.reminderList = reminderList;
    }

    public String getFcmMessageId() {
        return fcmMessageId;
    }

    public void setFcmMessageId(String fcmMessageId) {
        this.fcmMessageId = fcmMessageId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getIsSeen() {
        return isSeen;
    }

    public void setIsSeen(String isSeen) {
        this.isSeen = isSeen;
    }

    public String getIsArchive() {
        return isArchive;
    }

    public void setIsArchive(String isArchive) {
        this.isArchive = isArchive;
    }

    public String getIsEventAddedInCal() {
        return isEventAddedInCal;
    }

    public void setIsEventAddedInCal(String isEventAddedInCal) {
        this.isEventAddedInCal = isEventAddedInCal;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getAttachments() {
        return Attachments;
    }

    public void setAttachments(String attachments) {
        this.Attachments = attachments;
    }

    public int getModifiedFlag() {
        return ModifiedFlag;
    }

    public void setModifiedFlag(int modifiedFlag) {
        ModifiedFlag = modifiedFlag;
    }

    /**
     * Prints most fields but leaves out BroadcastLevel, Attachments, IsNew, HouseName and
     * ReceivedDate. FirstName, LastName and CreatedRole are printed without quotes, unlike the
     * string fields before them. For example, a notification with only id set to 7 prints id='7',
     * the other quoted strings as 'null', ModifiedFlag=0 and FirstName=null.
     */
    @Override
    public String toString() {
        return "NotificationDTO{" +
                "id='" + id + '\'' +
                ", eventFromDate='" + eventFromDate + '\'' +
                ", eventToDate='" + eventToDate + '\'' +
                ", eventStartTime='" + eventStartTime + '\'' +
                ", eventEndTime='" + eventEndTime + '\'' +
                ", eventlocation='" + eventlocation + '\'' +
                ", notificationtext='" + notificationtext + '\'' +
                ", notificationTitle='" + notificationTitle + '\'' +
                ", topicName='" + topicName + '\'' +
                ", notifiCategory='" + notifiCategory + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", reminderList=" + reminderList +
                ", fcmMessageId='" + fcmMessageId + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", isSeen='" + isSeen + '\'' +
                ", isArchive='" + isArchive + '\'' +
                ", isEventAddedInCal='" + isEventAddedInCal + '\'' +
                ", AttachmentList=" + AttachmentList +
                ", ModifiedFlag=" + ModifiedFlag +
                ", FirstName=" + FirstName +
                ", LastName=" + LastName +
                ", CreatedRole=" + CreatedRole +
                '}';
    }
}
