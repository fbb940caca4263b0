/*
 * Gson maps the sign-in reply keys StudentID through UserName onto these fields. Name, photo and
 * user name also have setters, so code can change them after parsing, while the ids and branch
 * fields can only come from JSON.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A signed-in child: the "studentDetails" of the sign-in reply.
 */
public class StudentProfileDto {
    @SerializedName("StudentID")
    private String studentId;
    @SerializedName("StudentName")
    private String studentName;
    @SerializedName("BranchID")
    private String branchID;
    @SerializedName("BranchName")
    private String branchName;
    @SerializedName("ClassID")
    private String classID;
    /**
     * Kept as the string the server sends, and setPhoto replaces it without any check.
     */
    @SerializedName("Photo")
    private String photo;
    @SerializedName("UserName")
    private String userName;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getBranchID() {
        return branchID;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getClassID() {
        return classID;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
