/*
 * Holds a title, a contain text and an int read flag, and implements Parcelable so instances can
 * be placed in Android Intents or Bundles. writeToParcel flattens the three fields in a fixed
 * order, and CREATOR rebuilds the object through the private Parcel constructor by reading them
 * back in that same order.
 */
package com.norlalio.parent.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionDto3 implements Parcelable {
    private String title;
    private String contain;
    /**
     * An int rather than a boolean, so it goes through writeInt and readInt.
     */
    private int isRead;

    public ActionDto3(String title, String contain, int isRead) {
        this.title = title;
        this.contain = contain;
        this.isRead = isRead;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
    public ActionDto3(){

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

    /**
     * Returning 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title, contain, then isRead. The private constructor must read in exactly this order;
     * swapping either side would put text into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.contain);
        dest.writeInt(this.isRead);
    }

    /**
     * Android finds this factory by reflection, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Parcelable.Creator<ActionDto3> CREATOR = new Parcelable.Creator<ActionDto3>() {
        @Override
        public ActionDto3 createFromParcel(Parcel source) {
            return new ActionDto3(source);
        }

        @Override
        public ActionDto3[] newArray(int size) {
            return new ActionDto3[size];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel wrote them; readString returns null for a
     * null string that was written.
     */
    private ActionDto3(Parcel in) {
        this.title = in.readString();
        this.contain = in.readString();
        this.isRead = in.readInt();
    }
}
