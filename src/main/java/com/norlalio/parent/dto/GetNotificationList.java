/*
 * Carries the parameters for asking for a notification list: a student ID, a user token, the last
 * notification date and a class ID. Gson annotations fix the keys for the first two.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

public class GetNotificationList {
    /**
     * The Java field is studentId, but Gson reads and writes it under the key StudentID.
     */
    @SerializedName("StudentID")
    private String studentId;
    @SerializedName("userToken")
    private String userToken;

    private String LastNotificationDate;

    private String ClassID;


    public String getLastNotificationDate() {
        return LastNotificationDate;
    }

    public void setLastNotificationDate(String lastNotificationDate) {
        LastNotificationDate = lastNotificationDate;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    /**
     * Prints only studentId and userToken; LastNotificationDate and ClassID are left out.
     */
    @Override
    public String toString() {
        return "GetNotificationList{" +
                "studentId='" + studentId + '\'' +
                ", userToken='" + userToken + '\'' +
                '}';
    }
}
