/*
 * Holds one student's result for an online assessment: class, assessment and student ids, mark
 * totals, several flag strings, a remark and the per-question entries in AssesmentResult. Each
 * field is a String or a List with a plain getter and setter, and nothing is validated or computed
 * here. Because it implements Serializable, Java serialization of an instance also writes the
 * AssessmentQuestionBean list, so those elements must be Serializable too.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.List;

public class AssessmentQuestionResultBean implements Serializable
{
    private String _id;

    private String ClassID;

    private String OnlineAssesmentID;

    private String StudentID;

    /**
     * Marks are kept as text, so any sum or comparison must parse them first, and Integer.parseInt
     * throws on "" or null.
     */
    private String TotalTestMarks;

    /**
     * The accessors for this field are getObtainedMarks and setObtainedMarks, so a bean-property
     * tool sees the property "obtainedMarks", while a field-based mapper uses the name
     * TotalObtainedMarks.
     */
    private String TotalObtainedMarks;

    private String SubmitFlag;

    private String RemarkFlag;

    private String Subject;

    private String OnlineAssesmentRemark;

    private String SaveFlag;


    /**
     * Package-private, so other classes in com.norlalio.parent.dto can read it directly as well as
     * through the accessors; it is null until set.
     */
    List<AssessmentQuestionBean> AssesmentResult;

    public String getSaveFlag() {
        return SaveFlag;
    }

    public void setSaveFlag(String saveFlag) {
        SaveFlag = saveFlag;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getOnlineAssesmentID() {
        return OnlineAssesmentID;
    }

    public void setOnlineAssesmentID(String onlineAssesmentID) {
        OnlineAssesmentID = onlineAssesmentID;
    }

    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }

    public String getTotalTestMarks() {
        return TotalTestMarks;
    }

    public void setTotalTestMarks(String totalTestMarks) {
        TotalTestMarks = totalTestMarks;
    }

    public String getObtainedMarks() {
        return TotalObtainedMarks;
    }

    public void setObtainedMarks(String obtainedMarks) {
        TotalObtainedMarks = obtainedMarks;
    }

    public String getSubmitFlag() {
        return SubmitFlag;
    }

    public void setSubmitFlag(String submitFlag) {
        SubmitFlag = submitFlag;
    }

    public String getRemarkFlag() {
        return RemarkFlag;
    }

    public void setRemarkFlag(String remarkFlag) {
        RemarkFlag = remarkFlag;
    }

    public String getOnlineAssesmentRemark() {
        return OnlineAssesmentRemark;
    }

    public void setOnlineAssesmentRemark(String onlineAssesmentRemark) {
        OnlineAssesmentRemark = onlineAssesmentRemark;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public List<AssessmentQuestionBean> getAssesmentResult() {
        return AssesmentResult;
    }

    public void setAssesmentResult(List<AssessmentQuestionBean> assesmentResult) {
        AssesmentResult = assesmentResult;
    }
}
