package com.norlalio.parent.dto;

import java.util.List;

/**
 * The packages a student has bought (/syllabus/getAllPackages by StudentID).
 */
public class CoursePaymentResponse {

    private String logout;
    private List<CoursePaymentBean> CoursesList;

    public String getLogout() {
        return logout;
    }

    public List<CoursePaymentBean> getCoursesList() {
        return CoursesList;
    }
}
