package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file attached to a notice, homework, message or answer: its S3 key (a fee receipt comes as ReceiptPath).
 */
public class AttachmentBean implements Serializable {
    @SerializedName("_id")
    private String _id;
    @SerializedName("Image")
    private String image;
    @SerializedName("ReceiptPath")
    private String receiptPath;

    public String get_id() {
        return _id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getReceiptPath() {
        return receiptPath;
    }
}
