/*
 * Carries a simple action (title, text, read flag and four options) between Android components as
 * a Parcelable. writeToParcel and the private Parcel constructor must handle the same fields in
 * the same order and with the same types, because a Parcel is read back in the order it was
 * written.
 */
package com.norlalio.parent.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionDtoOld implements Parcelable {
    private String title;
    private String contain;
    /**
     * An int rather than a boolean, so it travels through writeInt and readInt.
     */
    private int isRead;
    private String option1;
    private String option2;
    private String option3;
    private String option4;

    public ActionDtoOld(String title, String contain, int isRead, String option1, String option2, String option3, String option4) {
        this.title = title;
        this.contain = contain;
        this.isRead = isRead;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getTitle() {
        return title;
    }

    public String getContain() {
        return contain;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.contain);
        dest.writeInt(this.isRead);
        dest.writeString(this.option1);
        dest.writeString(this.option2);
        dest.writeString(this.option3);
        dest.writeString(this.option4);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild objects, so it must stay public
     * static final.
     */
    public static final Parcelable.Creator<ActionDtoOld> CREATOR = new Parcelable.Creator<ActionDtoOld>() {
        @Override
        public ActionDtoOld createFromParcel(Parcel source) {
            return new ActionDtoOld(source);
        }

        @Override
        public ActionDtoOld[] newArray(int size) {
            return new ActionDtoOld[size];
        }
    };

    /**
     * Reads title, contain, isRead, then option1 to option4, matching writeToParcel; moving one
     * read shifts every later field.
     */
    private ActionDtoOld(Parcel in) {
        this.title = in.readString();
        this.contain = in.readString();
        this.isRead = in.readInt();
        this.option1 = in.readString();
        this.option2 = in.readString();
        this.option3 = in.readString();
        this.option4 = in.readString();
    }
}
