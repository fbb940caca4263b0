/*
 * Keeps one signed-in child as a Sugar ORM row: its student id, the sign-in reply as JSON text,
 * whether it is the active child, a profile id and an update marker. Status, profile id and entry
 * date have only setters, so they are written but never read through this class.
 */
package com.norlalio.parent.db.domain;

import com.norlalio.parent.util.DateUtils;
import com.orm.SugarRecord;

import java.util.Date;

/**
 * A signed-in child: the whole sign-in reply as JSON, whether it is the active child, and its data-update flags.
 */
public class AddChildProfile extends SugarRecord {
    private String studentId;
    private String userResponse;
    private Boolean profileStatus;
    private long profileId;
    private String updateData;
    /**
     * Starts as the system date when the object is built; setEntryDate replaces it.
     */
    private Date entryDate = DateUtils.getSystemDate();

    public AddChildProfile() {
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getUserResponse() {
        return userResponse;
    }

    public void setUserResponse(String userResponse) {
        this.userResponse = userResponse;
    }

    public void setProfileStatus(Boolean profileStatus) {
        this.profileStatus = profileStatus;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public String getUpdateData() {
        return updateData;
    }

    public void setUpdateData(String updateData) {
        this.updateData = updateData;
    }

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }
}
