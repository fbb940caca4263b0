/*
 * Holds one notification record as plain fields and lets Android pass it between components
 * through a Parcel. writeToParcel and the private Parcel constructor, reached through CREATOR,
 * must handle the fields in the same sequence and with matching read/write types, because a Parcel
 * carries values by position with no field names. The fifteen-argument constructor fills every
 * field at once. The no-argument constructor plus setters leaves unset strings null and the int
 * and long fields at zero. toString prints every field for logging.
 */
package com.norlalio.parent.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationModel implements Parcelable {
    private String id;
    private String status;
    private String sentTime;
    private String from;
    private String massageId;
    private String collapsKeyValue;
    private String massage;
    private String massageTitle;
    private int type;
    private String Key_date;
    private String Key_alarm_befor;
    private String Key_has_alert;
    private String frequency;
    /**
     * Kept as an int rather than a boolean, so it travels through the Parcel with writeInt/readInt
     * like type.
     */
    private int isRead;
    private long eventId;

    /**
     * Takes id last although it is the first field declared, so callers must follow this parameter
     * order. Most parameters are Strings, so a swapped pair of arguments still compiles and
     * silently lands in the wrong fields.
     */
    public NotificationModel(String status, String sentTime, String from, String massageId, String collapsKeyValue, String massage, String massageTitle, int type, String key_date, String key_alarm_befor, String key_has_alert, String frequency, int isRead, long eventId, String id) {
        this.status = status;
        this.sentTime = sentTime;
        this.from = from;
        this.massageId = massageId;
        this.collapsKeyValue = collapsKeyValue;
        this.massage = massage;
        this.massageTitle = massageTitle;
        this.type = type;
        Key_date = key_date;
        Key_alarm_befor = key_alarm_befor;
        Key_has_alert = key_has_alert;
        this.frequency = frequency;
        this.isRead = isRead;
        this.eventId = eventId;
        this.id = id;
    }

    /**
     * Leaves every String null and type, isRead and eventId at zero until the setters run.
     */
    public NotificationModel() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMassageId() {
        return massageId;
    }

    public void setMassageId(String massageId) {
        this.massageId = massageId;
    }

    public String getCollapsKeyValue() {
        return collapsKeyValue;
    }

    public void setCollapsKeyValue(String collapsKeyValue) {
        this.collapsKeyValue = collapsKeyValue;
    }

    public String getMassage() {
        return massage;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }

    public String getMassageTitle() {
        return massageTitle;
    }

    public void setMassageTitle(String massageTitle) {
        this.massageTitle = massageTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey_date() {
        return Key_date;
    }

    public void setKey_date(String key_date) {
        Key_date = key_date;
    }

    public String getKey_alarm_befor() {
        return Key_alarm_befor;
    }

    public void setKey_alarm_befor(String key_alarm_befor) {
        Key_alarm_befor = key_alarm_befor;
    }

    public String getKey_has_alert() {
        return Key_has_alert;
    }

    public void setKey_has_alert(String key_has_alert) {
        Key_has_alert = key_has_alert;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Wraps String fields in single quotes and prints numeric fields bare, so an unset String
        // shows as 'null' while an unset number shows as 0.
        return "NotificationModel{" +
                "id='" + id + '\'' +
                ", status='" + status + '\'' +
                ", sentTime='" + sentTime + '\'' +
                ", from='" + from + '\'' +
                ", massageId='" + massageId + '\'' +
                ", collapsKeyValue='" + collapsKeyValue + '\'' +
                ", massage='" + massage + '\'' +
                ", massageTitle='" + massageTitle + '\'' +
                ", type=" + type +
                ", Key_date='" + Key_date + '\'' +
                ", Key_alarm_befor='" + Key_alarm_befor + '\'' +
                ", Key_has_alert='" + Key_has_alert + '\'' +
                ", frequency='" + frequency + '\'' +
                ", isRead=" + isRead +
                ", eventId=" + eventId +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only flag this bitmask
        // reports.
        return 0;
    }

    /**
     * Ignores flags. writeString accepts null and readString gives null back, so null fields
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads the fields back
        dest.writeString(this.status);
        dest.writeString(this.sentTime);
        dest.writeString(this.from);
        dest.writeString(this.massageId);
        dest.writeString(this.collapsKeyValue);
        dest.writeString(this.massage);
        dest.writeString(this.massageTitle);
        // type is the eighth value and is an int. Reading it with readString instead of readInt on
        // the other side would shift every later field.
        dest.writeInt(this.type);
        dest.writeString(this.Key_date);
        dest.writeString(this.Key_alarm_befor);
        dest.writeString(this.Key_has_alert);
        dest.writeString(this.frequency);
        dest.writeInt(this.isRead);
        // Written as a long, so the reader must use readLong at this exact position before reading
        // id.
        dest.writeLong(this.eventId);
        dest.writeString(this.id);
    }

    /**
     * Private, so a Parcel is turned into an instance only through CREATOR. It reads in the exact
     * order writeToParcel wrote: for example, the eighth value is the int type and the fifteenth
     * is id.
     */
    private NotificationModel(Parcel parcel) {
        this.status = parcel.readString();
        this.sentTime = parcel.readString();
        this.from = parcel.readString();
        this.massageId = parcel.readString();
        this.collapsKeyValue = parcel.readString();
        this.massage = parcel.readString();
        this.massageTitle = parcel.readString();
        this.type = parcel.readInt();
        this.Key_date = parcel.readString();
        this.Key_alarm_befor = parcel.readString();
        this.Key_has_alert = parcel.readString();
        this.frequency = parcel.readString();
        this.isRead = parcel.readInt();
        this.eventId = parcel.readLong();
        this.id = parcel.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so renaming it
     * or making it non-static stops instances from being read back.
     */
    public static final Parcelable.Creator<NotificationModel> CREATOR = new Parcelable.Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel source) {
            return new NotificationModel(source);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            // Returns an array of the requested length filled with nulls, which the Parcel
            // machinery uses for typed arrays.
            return new NotificationModel[size];
        }
    };
}
