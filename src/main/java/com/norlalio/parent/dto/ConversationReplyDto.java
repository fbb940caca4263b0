/*
 * Write-only body whose three fields Gson sends under the keys ConversationID, StudentID and
 * Reply; the Java name replY has no effect on the JSON.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The parent's reply to a teacher's message, as sent to SaveParentReplyForConversation.
 */
public class ConversationReplyDto {
    @SerializedName("ConversationID")
    private String conversationId;
    @SerializedName("StudentID")
    private String studentId;
    /**
     * The key is Reply, whatever the field is called.
     */
    @SerializedName("Reply")
    private String replY;

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setReplY(String replY) {
        this.replY = replY;
    }
}
