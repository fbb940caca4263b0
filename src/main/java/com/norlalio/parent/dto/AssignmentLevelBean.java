package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One homework rating the child can give (its Key is the button label: easy, difficult, motivate).
 */
public class AssignmentLevelBean implements Serializable {
    @SerializedName("Key")
    private String key;
    @SerializedName("Value")
    private int value;

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
