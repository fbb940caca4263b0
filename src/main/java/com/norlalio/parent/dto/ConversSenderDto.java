package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One side of a conversation: who wrote it, or whom it was written to.
 */
public class ConversSenderDto implements Serializable {
    @SerializedName("ID")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Role")
    private String role;

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }
}
