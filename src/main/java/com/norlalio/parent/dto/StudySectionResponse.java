/*
 * Wraps the list of studySectionStudentBean entries under syllabusSubject. The list is stored and
 * returned as given and is null until set.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.List;

/**
 * This suppression key names an IDE inspection and has no effect on compiled behaviour.
 */
@SuppressWarnings("JSAnnotator")
public class StudySectionResponse implements Serializable {

    List<studySectionStudentBean> syllabusSubject;

    public List<studySectionStudentBean> getSyllabusSubject() {
        return syllabusSubject;
    }

    public void setSyllabusSubject(List<studySectionStudentBean> syllabusSubject) {
        this.syllabusSubject = syllabusSubject;
    }

}
