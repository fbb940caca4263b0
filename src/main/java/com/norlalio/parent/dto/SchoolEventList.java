package com.norlalio.parent.dto;

/**
 * One school calendar event: its date ("yyyy-MM-dd") and name.
 */
public class SchoolEventList {
    private String eventDate;
    private String eventName;

    public SchoolEventList(String eventDate, String eventName) {
        this.eventDate = eventDate;
        this.eventName = eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventName() {
        return eventName;
    }
}
