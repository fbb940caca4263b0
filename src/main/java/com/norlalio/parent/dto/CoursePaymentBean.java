/*
 * Holds one course payment record as plain mutable properties: IDs for the course, package,
 * payment, student and branch, the creator, the subscription window and the creation time, plus a
 * nested CourseDetailResponse. Every value except Data is a String, so dates and IDs are kept
 * exactly as given, and any parsing or comparison is left to the caller. The accessors only read
 * and assign fields, with no validation.
 */
package com.norlalio.parent.dto;

public class CoursePaymentBean {

    private String _id;
    private String CourseID;
    private String PackageID;
    private String AggrepaymentID;
    private String CreatedBy;
    private String StudentID;
    private String BranchID;
    /**
     * SubscriptionFrom and SubscriptionTo are kept as text, so nothing here checks that From comes
     * before To or that either is a valid date. A null stays null.
     */
    private String SubscriptionFrom;
    private String SubscriptionTo;
    private String CreatedOn;
    /**
     * Data is a single nested object, not a list. The setter stores the given reference, so later
     * changes to that object show through getData.
     */
    private CourseDetailResponse Data;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getPackageID() {
        return PackageID;
    }

    public void setPackageID(String packageID) {
        PackageID = packageID;
    }

    public String getAggrepaymentID() {
        return AggrepaymentID;
    }

    public void setAggrepaymentID(String aggrepaymentID) {
        AggrepaymentID = aggrepaymentID;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getSubscriptionFrom() {
        return SubscriptionFrom;
    }

    public void setSubscriptionFrom(String subscriptionFrom) {
        SubscriptionFrom = subscriptionFrom;
    }

    public String getSubscriptionTo() {
        return SubscriptionTo;
    }

    public void setSubscriptionTo(String subscriptionTo) {
        SubscriptionTo = subscriptionTo;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public CourseDetailResponse getData() {
        return Data;
    }

    public void setData(CourseDetailResponse data) {
        Data = data;
    }
}
