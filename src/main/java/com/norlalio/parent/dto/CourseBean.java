/*
 * Describes a course by ids, name, description, active flag, creation date and thumbnail, plus a
 * Data list of CourseDetailResponse entries with their own price and subject details. Each field
 * is text or a list with plain accessors. The class implements Serializable, so Java serialization
 * also covers the CourseDetailResponse elements.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.List;

public class CourseBean implements Serializable
{
    private String _id;

    private String BranchID;

    private String CourseName;

    private String CourseDescription;

    /**
     * Active is a string, so callers test its text rather than a boolean; it is null when unset.
     */
    private String Active;

    private String CreatedOn;

    private String Thumbnail;

    /**
     * Package-private and null until set; each entry carries its own CourseID field alongside this
     * class's _id.
     */
    List<CourseDetailResponse> Data;

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public List<CourseDetailResponse> getData() {
        return Data;
    }

    public void setData(List<CourseDetailResponse> data) {
        Data = data;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseDescription() {
        return CourseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        CourseDescription = courseDescription;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }
}
