/*
 * Holds a title, a contain text, a formData string and an int read flag, and implements Parcelable
 * so it can travel in Intents or Bundles. The parcel layout is title, contain, isRead, formData.
 * The private Parcel constructor and CREATOR rebuild the object from that exact sequence.
 */
package com.norlalio.parent.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionDtoType2 implements Parcelable {
    private String title;
    private String contain;
    private int isRead;

    /**
     * The constructor takes formData before isRead, but the parcel stores isRead before formData;
     * only the write and read methods have to agree with each other.
     */
    public ActionDtoType2(String title, String contain, String formData, int isRead) {
        this.title = title;
        this.contain = contain;
        this.formData = formData;
        this.isRead = isRead;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public ActionDtoType2() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContain() {
        return contain;
    }

    public void setContain(String contain) {
        this.contain = contain;
    }

    public String getFormData() {
        return formData;
    }

    public void setFormData(String formData) {
        this.formData = formData;
    }

    /**
     * Declared below its accessors but still part of the parcelled state, written last.
     */
    private String formData;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes formData after isRead; a new field must be added at the same position here and in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.contain);
        dest.writeInt(this.isRead);
        dest.writeString(this.formData);
    }

    /**
     * Must stay public static final and named CREATOR for Android to rebuild the object.
     */
    public static final Parcelable.Creator<ActionDtoType2> CREATOR = new Parcelable.Creator<ActionDtoType2>() {
        @Override
        public ActionDtoType2 createFromParcel(Parcel source) {
            return new ActionDtoType2(source);
        }

        @Override
        public ActionDtoType2[] newArray(int size) {
            return new ActionDtoType2[size];
        }
    };

    /**
     * Mirrors the write order: two strings, then the int, then formData.
     */
    private ActionDtoType2(Parcel in) {
        this.title = in.readString();
        this.contain = in.readString();
        this.isRead = in.readInt();
        this.formData = in.readString();
    }
}
