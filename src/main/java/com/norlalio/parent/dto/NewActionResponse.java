package com.norlalio.parent.dto;

/**
 * The reply to a survey submission: status "0" (saved) or "1" (refused), and the message to show.
 */
public class NewActionResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
