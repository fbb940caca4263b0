/*
 * Holds one subject-level test entry as flat fields: its own id, the unit test it belongs to, the
 * branch, class and teacher identifiers, the test names, the mark total and the schedule. There is
 * no nesting and no logic; each accessor reads or replaces one field, and every field is a String
 * or an int, so the bean is Java-serializable on its own.
 */
package com.norlalio.parent.class_exam.model;

import java.io.Serializable;

public class SubjectUnitTest implements Serializable {

    private String _id;
    /**
     * Links this entry to a unit test by id only; no UnitTest object is held, so resolving the id
     * is up to the caller.
     */
    private String UnitTestID;
    private String SubjectName;
    private String BranchID;
    private String TeacherID;
    private String ClassID;
    private String Standard;
    private String Section;
    /**
     * TestName and ClassTestName are two independent fields; neither accessor falls back to the
     * other when one is null.
     */
    private String TestName;
    private String ClassTestName;
    /**
     * The only numeric field; it reads 0 when never set, with no -2 start value as in the result
     * beans.
     */
    private int TotalTestMark;
    /**
     * Duration, date and start and end times are stored as raw Strings; nothing here parses them
     * or checks that the end follows the start, so callers comparing times must parse them
     * themselves.
     */
    private String TestDuration;
    private String TestConductionDate;
    private String TestConductionStartTime;
    private String TestConductionEndTime;
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUnitTestID() {
        return UnitTestID;
    }

    public void setUnitTestID(String UnitTestID) {
        this.UnitTestID = UnitTestID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String BranchID) {
        this.BranchID = BranchID;
    }

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String TeacherID) {
        this.TeacherID = TeacherID;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getStandard() {
        return Standard;
    }

    public void setStandard(String Standard) {
        this.Standard = Standard;
    }

    public String getSection() {
        return Section;
    }

    public void setSection(String Section) {
        this.Section = Section;
    }

    public String getTestName() {
        return TestName;
    }

    public void setTestName(String TestName) {
        this.TestName = TestName;
    }

    public String getClassTestName() {
        return ClassTestName;
    }

    public void setClassTestName(String ClassTestName) {
        this.ClassTestName = ClassTestName;
    }

    public int getTotalTestMark() {
        return TotalTestMark;
    }

    public void setTotalTestMark(int TotalTestMark) {
        this.TotalTestMark = TotalTestMark;
    }

    public String getTestDuration() {
        return TestDuration;
    }

    public void setTestDuration(String TestDuration) {
        this.TestDuration = TestDuration;
    }

    public String getTestConductionDate() {
        return TestConductionDate;
    }

    public void setTestConductionDate(String TestConductionDate) {
        this.TestConductionDate = TestConductionDate;
    }

    public String getTestConductionStartTime() {
        return TestConductionStartTime;
    }

    public void setTestConductionStartTime(String testConductionStartTime) {
        TestConductionStartTime = testConductionStartTime;
    }

    public String getTestConductionEndTime() {
        return TestConductionEndTime;
    }

    public void setTestConductionEndTime(String testConductionEndTime) {
        TestConductionEndTime = testConductionEndTime;
    }
}
