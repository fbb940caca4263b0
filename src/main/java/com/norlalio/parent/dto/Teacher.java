/*
 * Holds a teacher's id, name and role, and orders teachers by name without regard to letter case.
 */
package com.norlalio.parent.dto;

import java.util.Comparator;

public class Teacher implements Comparable<Teacher> {
    private String TeacherID;
    private String TeacherName;
    private String Role;


    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String teacherID) {
        TeacherID = teacherID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    /**
     * Delegates to compareTo, so sorting with it gives the same order as the natural ordering.
     */
    public static Comparator<Teacher> TeacherNameComparator = new Comparator<Teacher>() {
        @Override
        public int compare(Teacher tch1, Teacher tch2) {

            return tch1.compareTo(tch2);
        }

    };

    @Override
    public int compareTo(Teacher o) {

        // Uppercases both names with the default locale before comparing, so "anna" and "Anna"
        // return 0. A null name on either side throws NullPointerException.
        return this.getTeacherName().toUpperCase().compareTo(o.getTeacherName().toUpperCase());
    }

}
