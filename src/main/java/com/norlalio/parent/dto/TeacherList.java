/*
 * Read-only, Serializable record of one teacher, filled by Gson from the TeacherID, TeacherName
 * and Role keys; any missing key leaves its field null.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;

/**
 * One teacher of a TeacherRes list.
 */
public class TeacherList implements Serializable {
    private String TeacherID;
    private String TeacherName;
    private String Role;

    public String getTeacherID() {
        return TeacherID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public String getRole() {
        return Role;
    }
}
