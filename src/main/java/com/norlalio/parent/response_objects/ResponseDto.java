package com.norlalio.parent.response_objects;

/**
 * The status, message and logout flag every server reply carries.
 */
public class ResponseDto {
    private String status;
    private String message;
    private String logout;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getLogout() {
        return logout;
    }
}
