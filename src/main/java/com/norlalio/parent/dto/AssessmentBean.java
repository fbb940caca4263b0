/*
 * Describes one online assessment as a Serializable bean. It holds identifiers for branch, class
 * and teacher; class details such as standard, division and section; the test name, total marks,
 * validity and timing; and a list of per-question results in data. Every scalar value, including
 * marks, hours and minutes, is kept as a String, so callers must parse these values before doing
 * arithmetic or comparisons.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.List;

public class AssessmentBean implements Serializable{

    /**
     * Identifier stored under a leading-underscore name, with get_id and set_id as its accessors.
     */
    private String _id;
    private String BranchID;
    private String ClassTeacherID;
    private String ClassID;
    private String Standard;
    private String Subject;
    private String Division;
    private String SeqNo;
    private String Section;
    private String AssessmentYear;
    private String TestName;
    /**
     * Kept as text; compute with it only after parsing, for example Integer.parseInt("50") gives
     * 50.
     */
    private String TotalTestMark;
    private String CreatedOn;
    /**
     * A date stored as a string, so checking validity means parsing it against whatever format the
     * source uses.
     */
    private String ValidityTillDate;

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    private String EndTime;

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    private String StartTime;

    public String getEnterDate() {
        return EnterDate;
    }

    public void setEnterDate(String enterDate) {
        EnterDate = enterDate;
    }

    private String EnterDate;

    /**
     * Duration parts are held as separate strings; a total such as "1" hours and "30" minutes
     * becomes 90 minutes only after both are parsed and combined.
     */
    public String getHours() {
        return Hours;
    }

    public void setHours(String hours) {
        Hours = hours;
    }

    private String Hours;

    public String getMinutes() {
        return Minutes;
    }

    public void setMinutes(String minutes) {
        Minutes = minutes;
    }

    private String Minutes;

    /**
     * These switches are strings rather than booleans, so checks on them compare text.
     */
    private String ShowPaper;
    private String ShowResult;

    public String getShowPaper() {
        return ShowPaper;
    }

    public void setShowPaper(String showPaper) {
        ShowPaper = showPaper;
    }

    public List<AssessmentQuestionResultBean> getData() {
        return data;
    }

    public void setData(List<AssessmentQuestionResultBean> data) {
        this.data = data;
    }

    /**
     * Package-private list of per-question results that is null until set; the getter returns the
     * list itself.
     */
    List<AssessmentQuestionResultBean> data;

    public String getShowResult() {
        return ShowResult;
    }

    public void setShowResult(String showResult) {
        ShowResult = showResult;
    }

    public String getValidityTillDate() {
        return ValidityTillDate;
    }

    public void setValidityTillDate(String validityTillDate) {
        ValidityTillDate = validityTillDate;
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

    public String getClassTeacherID() {
        return ClassTeacherID;
    }

    public void setClassTeacherID(String classTeacherID) {
        ClassTeacherID = classTeacherID;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getStandard() {
        return Standard;
    }

    public void setStandard(String standard) {
        Standard = standard;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getDivision() {
        return Division;
    }

    public void setDivision(String division) {
        Division = division;
    }

    public String getStandardNumber() {
        return StandardNumber;
    }

    public void setStandardNumber(String standardNumber) {
        StandardNumber = standardNumber;
    }

    public String getSeqNo() {
        return SeqNo;
    }

    public void setSeqNo(String seqNo) {
        SeqNo = seqNo;
    }

    public String getSection() {
        return Section;
    }

    public void setSection(String section) {
        Section = section;
    }

    public String getAssessmentYear() {
        return AssessmentYear;
    }

    public void setAssessmentYear(String assessmentYear) {
        AssessmentYear = assessmentYear;
    }

    public String getTestName() {
        return TestName;
    }

    public void setTestName(String testName) {
        TestName = testName;
    }

    public String getTotalTestMark() {
        return TotalTestMark;
    }

    public void setTotalTestMark(String totalTestMark) {
        TotalTestMark = totalTestMark;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    /**
     * Declared at the end but exposed through getStandardNumber and setStandardNumber, separately
     * from Standard.
     */
    private String StandardNumber;
}
