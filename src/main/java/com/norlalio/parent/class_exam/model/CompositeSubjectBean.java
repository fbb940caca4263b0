/*
 * Holds one subject's test record for a student as plain fields: branch, class, unit test and
 * teacher identifiers, the test's schedule and mark totals, and the student's grade, marks and
 * remarks. Every accessor only reads or replaces one field, with no checks and no derived values,
 * so whatever a deserializer or caller stores is exactly what later readers see. Instances appear
 * in the Subject list of StudentResult.ResultDetailsBean. Every field is a String, an int or an
 * ArrayList of String, so the bean can go through Java serialization along with that parent.
 */
package com.norlalio.parent.class_exam.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CompositeSubjectBean implements Serializable {

    private String _id;
    private String BranchID;
    private String StudentFirstName;
    private String StudentLastName;
    /**
     * StandardNumber is an int while Standard below is a String; they are separate fields and
     * nothing here keeps them consistent.
     */
    private int StandardNumber;
    private String UnitTestID;
    private String SubjectUnitTestID;
    private String SubjectName;
    private String CompositeSubject;
    private String TeacherID;
    /**
     * Starts as an empty list rather than null, so a freshly built bean can be iterated at once;
     * the setter can still replace it with null, and the getter hands back this same list, so
     * changes made through it change the bean.
     */
    private ArrayList<String> SubjectTeacherID = new ArrayList<>();
    private String ClassID;
    private String Standard;
    private String Section;
    private String ClassTestName;
    private int TotalTestMark;
    /**
     * Duration, date and start and end times are kept as raw Strings; nothing here parses them or
     * checks their format, so a caller that needs a real date or duration must parse them itself.
     */
    private String TestDuration;
    private String TestConductionDate;
    private String SubjectUnitTestRemark;
    /**
     * Held as a String, not a boolean, so any text the source sends is kept as it is, and tests
     * against it must be string comparisons.
     */
    private String IsGradedSubject;
    /**
     * Starts at "-2" instead of null; Gson builds this class through its implicit no-argument
     * constructor when it fills the Subject list of StudentResult.ResultDetailsBean, so this
     * initializer runs and a record with no Grade key still reads "-2".
     */
    private String Grade = "-2";
    /**
     * Same -2 start value as Grade but as an int, so an unset mark reads -2 while the other int
     * fields here, such as TotalTestMark and FATestMarks, read 0 when unset.
     */
    private int ObtainedMarks = -2;
    private String TestType;
    private int FATestMarks;
    private String PaymentFlag;
    /**
     * Also starts at -2, unlike its partner FATestMarks, which starts at 0; code comparing the two
     * has to allow for a record where only one of them was sent.
     */
    private int FAObtainedMarks = -2;
    private String TestConductionStartTime;
    private String TestConductionEndTime;
    private String SubjectGrade;

    public String getSubjectGrade() {
        return SubjectGrade;
    }

    public void setSubjectGrade(String subjectGrade) {
        SubjectGrade = subjectGrade;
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

    public String getStudentFirstName() {
        return StudentFirstName;
    }

    public void setStudentFirstName(String studentFirstName) {
        StudentFirstName = studentFirstName;
    }

    public String getStudentLastName() {
        return StudentLastName;
    }

    public void setStudentLastName(String studentLastName) {
        StudentLastName = studentLastName;
    }

    public int getStandardNumber() {
        return StandardNumber;
    }

    public void setStandardNumber(int standardNumber) {
        StandardNumber = standardNumber;
    }

    public String getUnitTestID() {
        return UnitTestID;
    }

    public void setUnitTestID(String unitTestID) {
        UnitTestID = unitTestID;
    }

    public String getSubjectUnitTestID() {
        return SubjectUnitTestID;
    }

    public void setSubjectUnitTestID(String subjectUnitTestID) {
        SubjectUnitTestID = subjectUnitTestID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getCompositeSubject() {
        return CompositeSubject;
    }

    public void setCompositeSubject(String compositeSubject) {
        CompositeSubject = compositeSubject;
    }

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String teacherID) {
        TeacherID = teacherID;
    }

    public ArrayList<String> getSubjectTeacherID() {
        return SubjectTeacherID;
    }

    public void setSubjectTeacherID(ArrayList<String> subjectTeacherID) {
        SubjectTeacherID = subjectTeacherID;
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

    public String getSection() {
        return Section;
    }

    public void setSection(String section) {
        Section = section;
    }

    public String getClassTestName() {
        return ClassTestName;
    }

    public void setClassTestName(String classTestName) {
        ClassTestName = classTestName;
    }

    public int getTotalTestMark() {
        return TotalTestMark;
    }

    public void setTotalTestMark(int totalTestMark) {
        TotalTestMark = totalTestMark;
    }

    public String getTestDuration() {
        return TestDuration;
    }

    public void setTestDuration(String testDuration) {
        TestDuration = testDuration;
    }

    public String getTestConductionDate() {
        return TestConductionDate;
    }

    public void setTestConductionDate(String testConductionDate) {
        TestConductionDate = testConductionDate;
    }

    public String getSubjectUnitTestRemark() {
        return SubjectUnitTestRemark;
    }

    public void setSubjectUnitTestRemark(String subjectUnitTestRemark) {
        SubjectUnitTestRemark = subjectUnitTestRemark;
    }

    public String getIsGradedSubject() {
        return IsGradedSubject;
    }

    public void setIsGradedSubject(String isGradedSubject) {
        IsGradedSubject = isGradedSubject;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public int getObtainedMarks() {
        return ObtainedMarks;
    }

    public void setObtainedMarks(int obtainedMarks) {
        ObtainedMarks = obtainedMarks;
    }

    public int getFATestMarks() {
        return FATestMarks;
    }

    public void setFATestMarks(int FATestMarks) {
        this.FATestMarks = FATestMarks;
    }

    public String getTestType() {
        return TestType;
    }

    public void setTestType(String testType) {
        TestType = testType;
    }

    public String getPaymentFlag() {
        return PaymentFlag;
    }

    public void setPaymentFlag(String paymentFlag) {
        PaymentFlag = paymentFlag;
    }

    public int getFAObtainedMarks() {
        return FAObtainedMarks;
    }

    public void setFAObtainedMarks(int FAObtainedMarks) {
        this.FAObtainedMarks = FAObtainedMarks;
    }
}
