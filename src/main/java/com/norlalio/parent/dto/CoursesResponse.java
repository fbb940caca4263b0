/*
 * Wraps a list of CourseBean entries together with two string fields, data and logout, all read
 * and replaced through plain accessors. It is Serializable, and its list field is package-private,
 * so code in this package can reach it directly.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.List;

public class CoursesResponse implements Serializable {
    private String data;
    private String logout;
    List<CourseBean> CoursesList;


    public String getData() {
        return data;
    }
    public String getLogout() {
        return logout;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<CourseBean> getCoursesList() {
        return CoursesList;
    }

    public void setCoursesList(List<CourseBean> coursesList) {
        CoursesList = coursesList;
    }


}
