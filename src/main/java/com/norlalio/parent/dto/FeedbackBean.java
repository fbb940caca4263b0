package com.norlalio.parent.dto;

/**
 * One symptom of the daily health check and its rating (0 to 5).
 */
public class FeedbackBean {
    private String Key;
    private int Value;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }
}
