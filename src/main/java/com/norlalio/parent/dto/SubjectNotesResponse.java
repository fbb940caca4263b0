/*
 * Carries a list of SubjectNotesBean entries plus a logout string, both stored as given and null
 * until set.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("JSAnnotator")
public class SubjectNotesResponse implements Serializable {


    /**
     * Held as text and not interpreted by this class, so any check on its value happens in
     * callers.
     */
    private String logout;

    List<SubjectNotesBean> subjectNotes;

    public List<SubjectNotesBean> getSubjectNotes() {
        return subjectNotes;
    }

    public String getLogout() {
        return logout;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }

    public void setSubjectNotes(List<SubjectNotesBean> subjectNotes) {
        this.subjectNotes = subjectNotes;
    }
}
