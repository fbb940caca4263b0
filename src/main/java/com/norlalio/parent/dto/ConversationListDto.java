/*
 * Represents one conversation message and its reply state: ids, template name, text, read and
 * reply flags, the receiver's reply and dates. It also holds the sender and receiver as
 * ConversSenderDto, plus two attachment lists, one for the message and one for the reply. Gson's
 * @SerializedName binds the annotated fields to JSON keys that differ from their Java names, and
 * the other fields match by field name. Fields and accessors are interleaved, but declaration
 * order affects neither binding nor toString. The class does not implement Serializable.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConversationListDto {

    @SerializedName("ConversationID")
    private String id;

    @SerializedName("BranchID")
    private String branchId;

    /**
     * The key TemplateName is read into templetName, and the accessors follow the field's
     * spelling, so callers use getTempletName and setTempletName.
     */
    @SerializedName("TemplateName")
    private String templetName;

    @SerializedName("ConversationText")
    private String conversationText;

    @SerializedName("ReadByReceiver")
    private String readByReceiver;

    /**
     * RepliedByReceiver fills replyByReceiver, which is separate from receiverReply below, filled
     * from ReceiverReply; the two getters differ by word order only.
     */
    @SerializedName("RepliedByReceiver")
    private String replyByReceiver;

    @SerializedName("ReceiverReply")
    private String receiverReply;

    @SerializedName("ReplyDate")
    private String replyDate;

    @SerializedName("ReadReply")
    private String readReply;

    @SerializedName("CreatedOn")
    private String createdOn;

    private String IsNew;

    private String ReceivedDate;

    private String Forwarded;

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public int getModifiedFlag() {
        return ModifiedFlag;
    }

    public void setModifiedFlag(int modifiedFlag) {
        ModifiedFlag = modifiedFlag;
    }

    /**
     * A primitive int, so a missing key yields 0, which toString prints in quotes.
     */
    private int ModifiedFlag;

    private String ModifiedOn;

    public ArrayList<AttachmentBean> getAttachmentListReply() {
        return AttachmentListReply;
    }

    public void setAttachmentListReply(ArrayList<AttachmentBean> attachmentListReply) {
        AttachmentListReply = attachmentListReply;
    }

    /**
     * Package-private list for reply attachments, kept apart from AttachmentList; null when
     * absent.
     */
    ArrayList<AttachmentBean> AttachmentListReply;

    /**
     * From and To are nested JSON objects decoded into ConversSenderDto, and either is null if its
     * key is missing.
     */
    @SerializedName("From")
    private ConversSenderDto from;
    @SerializedName("To")
    private ConversSenderDto to;

    public String getForwarded() {
        return Forwarded;
    }

    public void setForwarded(String forwarded) {
        Forwarded = forwarded;
    }

    public ArrayList<AttachmentBean> getAttachmentList() {
        return AttachmentList;
    }

    public void setAttachmentList(ArrayList<AttachmentBean> attachmentList) {
        AttachmentList = attachmentList;
    }

    ArrayList<AttachmentBean> AttachmentList;

    public String getSeenReceiverDate() {
        return SeenReceiverDate;
    }

    public void setSeenReceiverDate(String seenReceiverDate) {
        SeenReceiverDate = seenReceiverDate;
    }

    public String getSeenReplyDate() {
        return SeenReplyDate;
    }

    public void setSeenReplyDate(String seenReplyDate) {
        SeenReplyDate = seenReplyDate;
    }

    /**
     * The two seen dates have no annotation, so they are matched by their exact field names.
     */
    private String SeenReceiverDate;

    private String SeenReplyDate;



    public String getReceivedDate() {
        return ReceivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        ReceivedDate = receivedDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getTempletName() {
        return templetName;
    }

    public void setTempletName(String templetName) {
        this.templetName = templetName;
    }

    public String getConversationText() {
        return conversationText;
    }

    public void setConversationText(String conversationText) {
        this.conversationText = conversationText;
    }

    public String getReadByReceiver() {
        return readByReceiver;
    }

    public void setReadByReceiver(String readByReceiver) {
        this.readByReceiver = readByReceiver;
    }

    public String getReplyByReceiver() {
        return replyByReceiver;
    }

    public void setReplyByReceiver(String replyByReceiver) {
        this.replyByReceiver = replyByReceiver;
    }

    public String getReceiverReply() {
        return receiverReply;
    }

    public void setReceiverReply(String receiverReply) {
        this.receiverReply = receiverReply;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public String getReadReply() {
        return readReply;
    }

    public void setReadReply(String readReply) {
        this.readReply = readReply;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public ConversSenderDto getFrom() {
        return from;
    }

    public void setFrom(ConversSenderDto from) {
        this.from = from;
    }

    public ConversSenderDto getTo() {
        return to;
    }

    public void setTo(ConversSenderDto to) {
        this.to = to;
    }

    public String getIsNew() {
        return IsNew;
    }

    public void setIsNew(String isNew) {
        IsNew = isNew;
    }

    /**
     * Includes the annotated fields, ModifiedFlag and ModifiedOn, and prints from and to through
     * ConversSenderDto's own toString. It omits IsNew, ReceivedDate, Forwarded, both attachment
     * lists and the seen dates.
     */
    @Override
    public String toString() {
        return "ConversationListDto{" +
                "id='" + id + '\'' +
                ", branchId='" + branchId + '\'' +
                ", templetName='" + templetName + '\'' +
                ", conversationText='" + conversationText + '\'' +
                ", readByReceiver='" + readByReceiver + '\'' +
                ", replyByReceiver='" + replyByReceiver + '\'' +
                ", receiverReply='" + receiverReply + '\'' +
                ", replyDate='" + replyDate + '\'' +
                ", readReply='" + readReply + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", ModifiedFlag='" + ModifiedFlag + '\'' +
                ", from=" + from +
                ", to=" + to +
                ", ModifiedOn=" + ModifiedOn+
                '}';
    }


}
