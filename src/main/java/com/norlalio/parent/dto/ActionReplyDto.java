package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a single-question action, sent as it is to the server.
 */
public class ActionReplyDto {
    @SerializedName("ActionID")
    private String actionId;
    @SerializedName("StudentID")
    private String studentId;
    @SerializedName("Reply")
    private String reply;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
