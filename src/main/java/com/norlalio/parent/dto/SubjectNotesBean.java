/*
 * Read-only, Serializable note that Gson fills from keys named exactly like its fields; Notes
 * holds the body text and CreatedOn its date as a string.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;

/**
 * One note of a subject in the study section.
 */
public class SubjectNotesBean implements Serializable {

    private String _id;
    private String SubjectID;
    private String Title;
    private String Notes;
    private String CreatedOn;

    public String getTitle() {
        return Title;
    }

    public String getNotes() {
        return Notes;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }
}
