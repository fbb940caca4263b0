/*
 * Holds write-only request fields, and the @SerializedName keys decide the JSON rather than the
 * Java names, so renaming a field such as assignid leaves the wire format unchanged.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Request body marking a homework seen by the child.
 */
public class AssignmentSeenDto {
    @SerializedName("StudentID")
    private String studentId;
    /**
     * No format is enforced here; the caller supplies the date text.
     */
    @SerializedName("SeenDate")
    private String seenDate;
    @SerializedName("AssignmentID")
    private String assignid;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setSeenDate(String seenDate) {
        this.seenDate = seenDate;
    }

    public void setAssignid(String assignid) {
        this.assignid = assignid;
    }
}
