package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file attached to a notice, homework, message or answer: its S3 key.
 */
public class AttachmentBean implements Serializable {
    @SerializedName("Image")
    private String image;

    public String getImage() {
        return image;
    }
}
