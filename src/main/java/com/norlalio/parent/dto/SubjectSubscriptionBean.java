/*
 * Read-only pair that Gson fills from the SubjectID and SubjectName keys; it is Serializable, so
 * Java serialization can carry it whole.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;

/**
 * A subject of a course package.
 */
public class SubjectSubscriptionBean implements Serializable {

    private String SubjectID;
    private String SubjectName;

    public String getSubjectID() {
        return SubjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }
}
