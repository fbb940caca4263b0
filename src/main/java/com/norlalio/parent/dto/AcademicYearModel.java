/*
 * Carries the current academic year, a status string and the list of available academic years.
 * Because it implements Serializable, the whole object can be passed to components that accept
 * Serializable values.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class AcademicYearModel implements Serializable {
    String CurrentAcademicYear;
    String status;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Stays null until setAcademicYearList is called; the getter returns the same list object, so
     * changes made by a caller show up here.
     */
    ArrayList<String> AcademicYearList;

    public String getCurrentAcademicYear() {
        return CurrentAcademicYear;
    }

    public void setCurrentAcademicYear(String currentAcademicYear) {
        CurrentAcademicYear = currentAcademicYear;
    }

    public ArrayList<String> getAcademicYearList() {
        return AcademicYearList;
    }

    public void setAcademicYearList(ArrayList<String> academicYearList) {
        AcademicYearList = academicYearList;
    }
}
