/*
 * Fixed after construction: the constructor sets the id, standard and section once, and only
 * getters follow.
 */
package com.norlalio.parent.dto;

/**
 * A class of the school: its id, standard and section.
 */
public class SClass {
    /**
     * All three are plain strings, and the constructor does not check them for null or empty
     * values.
     */
    private String classId;
    private String standard;
    private String section;

    public SClass(String classId, String standard, String section) {
        this.classId = classId;
        this.standard = standard;
        this.section = section;
    }

    public String getClassId() {
        return classId;
    }

    public String getStandard() {
        return standard;
    }

    public String getSection() {
        return section;
    }
}
