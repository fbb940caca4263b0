/*
 * Holds one offering listed under a course: creator, branch and course ids, a name, description,
 * validity, price and course year, and a list of SubjectSubscriptionBean entries. It appears as an
 * element of CourseBean's Data list. Like that class it implements Serializable, so its subject
 * entries must also be Serializable for Java serialization of a course to succeed.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.List;

public class CourseDetailResponse implements Serializable
{
    private String _id;

    private String CreatedBy;

    private String BranchID;

    private String CourseID;

    private String PackageName;

    private String PackageDescription;

    /**
     * Validity and price are strings, so any arithmetic needs parsing: "12" works with
     * Integer.parseInt, but "12.50" needs Double.parseDouble or BigDecimal.
     */
    private String PackageValidity;

    private String Price;

    private String CourseYear;

    /**
     * Package-private and null until set or decoded, so callers iterating subjects must check for
     * null first.
     */
    List<SubjectSubscriptionBean> PackageSubjects;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getPackageDescription() {
        return PackageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        PackageDescription = packageDescription;
    }

    public String getPackageValidity() {
        return PackageValidity;
    }

    public void setPackageValidity(String packageValidity) {
        PackageValidity = packageValidity;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getCourseYear() {
        return CourseYear;
    }

    public void setCourseYear(String courseYear) {
        CourseYear = courseYear;
    }

    public List<SubjectSubscriptionBean> getPackageSubjects() {
        return PackageSubjects;
    }

    public void setPackageSubjects(List<SubjectSubscriptionBean> packageSubjects) {
        PackageSubjects = packageSubjects;
    }
}
