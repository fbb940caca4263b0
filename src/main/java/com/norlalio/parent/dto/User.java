/*
 * Gson sends these fields under the keys UserName, Password, Role, FcmToken, Otp and MobileNo, and
 * only the fields a caller sets appear, because Gson drops null fields by default.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The sign-in request: user name and password, or mobile number and OTP.
 */
public class User {
    @SerializedName("UserName")
    private String userName;
    @SerializedName("Password")
    private String password;
    @SerializedName("Role")
    private String role;
    @SerializedName("FcmToken")
    private String fcmToken;
    /**
     * Boxed Integer, so an unset OTP stays null and is left out of the body; setOtp takes an int,
     * so an OTP that has been set is never null.
     */
    @SerializedName("Otp")
    private Integer otp;
    @SerializedName("MobileNo")
    private String mobileNo;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setOtp(int otp) {
        this.otp = otp;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    @Override
    public String toString() {
        // Leaves out the password, OTP, token and mobile number, so printing or logging a User
        // shows only the name and role.
        return "User{userName='" + userName + "', role='" + role + "'}";
    }
}
