/*
 * Models one student's result as Gson reads it: a student-details object taken from the "_id" key,
 * a grade summary, and a list of per-test result rows, each of which may carry its own list of
 * CompositeSubjectBean records. Under Gson's default naming the other fields bind by their exact,
 * case-sensitive names, so mixed spellings such as UnitTestRemark beside totalMarks must match the
 * keys the source sends. The three nested classes are static and Serializable, like
 * CompositeSubjectBean, so a whole StudentResult can pass through Java serialization. Accessors
 * only read or replace fields and perform no checks.
 */
package com.norlalio.parent.class_exam.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Silences unused-member warnings across this class and all of its nested beans.
 */
@SuppressWarnings("unused")
public class StudentResult implements Serializable {

    // The student details arrive under the "_id" key.
    @SerializedName("_id")
    private StudentDetailsBean studentDetails;
    /**
     * Bound from the "gradeDetails" key; it stays null when the response omits that key, so
     * callers must check it before reading totals.
     */
    private GradeDetailsBean gradeDetails;
    /**
     * One entry per result row; null rather than empty when the key is absent, since no
     * initializer is given here.
     */
    private ArrayList<ResultDetailsBean> resultDetails;

    public StudentDetailsBean getStudentDetails() {
        return studentDetails;
    }

    public void setStudentDetails(StudentDetailsBean studentDetails) {
        this.studentDetails = studentDetails;
    }

    public GradeDetailsBean getGradeDetails() {
        return gradeDetails;
    }

    public void setGradeDetails(GradeDetailsBean gradeDetails) {
        this.gradeDetails = gradeDetails;
    }

    /**
     * Returns the stored list itself, not a copy, and may return null.
     */
    public ArrayList<ResultDetailsBean> getResultDetails() {
        return resultDetails;
    }

    public void setResultDetails(ArrayList<ResultDetailsBean> resultDetails) {
        this.resultDetails = resultDetails;
    }

    /**
     * Identity and class placement of the student, filled from the object under "_id"; its
     * UnitTestRemark is a separate field from GradeDetailsBean's UnitTestRemark, and nothing
     * copies one into the other.
     */
    public static class StudentDetailsBean implements Serializable {

        /**
         * StudentID is the only identifier in this bean; row-level identifiers such as UnitTestID
         * live in ResultDetailsBean.
         */
        private String StudentID;
        private String StudentFirstName;
        private String StudentLastName;
        /**
         * Stored as an int while Standard is a String; an absent key leaves 0 here and null there.
         */
        private int StandardNumber;
        private String UnitTestRemark;
        private String ClassID;
        private String Standard;
        private String Section;

        public int getStandardNumber() {
            return StandardNumber;
        }

        public void setStandardNumber(int studentNumber) {
            StandardNumber = studentNumber;
        }

        public String getUnitTestRemark() {
            return UnitTestRemark;
        }

        public void setUnitTestRemark(String unitTestRemark) {
            UnitTestRemark = unitTestRemark;
        }

        public String getStudentFirstName() {
            return StudentFirstName;
        }

        public void setStudentFirstName(String StudentFirstName) {
            this.StudentFirstName = StudentFirstName;
        }

        public String getStudentLastName() {
            return StudentLastName;
        }

        public void setStudentLastName(String StudentLastName) {
            this.StudentLastName = StudentLastName;
        }

        public String getStudentID() {
            return StudentID;
        }

        public void setStudentID(String StudentID) {
            this.StudentID = StudentID;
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
    }

    /**
     * Totals for the student across the result. The int fields default to 0 rather than the -2
     * used in ResultDetailsBean, so an absent total cannot be told apart from a real total of
     * zero.
     */
    public static class GradeDetailsBean implements Serializable {
        private String UnitTestRemark;
        private int totalMarks;
        private int totalObtainedMarks;
        /**
         * A String that nothing here computes from the two mark totals; it holds only what the
         * source sent.
         */
        private String gradesObtained;

        public String getUnitTestRemark() {
            return UnitTestRemark;
        }

        public void setUnitTestRemark(String unitTestRemark) {
            UnitTestRemark = unitTestRemark;
        }

        public int getTotalObtainedMarks() {
            return totalObtainedMarks;
        }

        public void setTotalObtainedMarks(int totalObtainedMarks) {
            this.totalObtainedMarks = totalObtainedMarks;
        }

        public int getTotalMarks() {
            return totalMarks;
        }

        public void setTotalMarks(int totalMarks) {
            this.totalMarks = totalMarks;
        }

        public String getGradesObtained() {
            return gradesObtained;
        }

        public void setGradesObtained(String gradesObtained) {
            this.gradesObtained = gradesObtained;
        }
    }

    /**
     * One result row, with the same per-subject fields as CompositeSubjectBean plus PaymentMessage
     * and a nested Subject list of CompositeSubjectBean records; this class neither ties the row's
     * own subject fields to that list nor requires either to be filled.
     */
    public static class ResultDetailsBean implements Serializable {

        /**
         * Grade and ObtainedMarks start at "-2" and -2, as in CompositeSubjectBean; when Gson
         * builds the row through the implicit no-argument constructor these start values remain if
         * the keys are absent.
         */
        private String Grade = "-2";
        private int ObtainedMarks = -2;
        private String _id;
        private String BranchID;
        private String StudentFirstName;
        private String StudentLastName;
        private String Standard;
        private String Section;
        private String UnitTestID;
        private String SubjectUnitTestID;
        private String ClassID;
        private String ClassTestName;
        /**
         * Null when the key is absent, unlike CompositeSubjectBean's SubjectTeacherID, which
         * starts as an empty list; loops over it need a null check first.
         */
        private ArrayList<CompositeSubjectBean> Subject;
        private String TestType;
        private String PaymentFlag;
        /**
         * Starts at -2 while FATestMarks starts at 0, the same pairing as in CompositeSubjectBean.
         */
        private int FAObtainedMarks = -2;
        private int FATestMarks;
        private String TestConductionStartTime;
        private String TestConductionEndTime;
        private String CompositeSubject;
        /**
         * Along with Subject, the only field here that CompositeSubjectBean does not also have; it
         * is only read and written through its accessors, and nothing here relates it to
         * PaymentFlag.
         */
        private String PaymentMessage;
        private String SubjectName;
        private String TeacherID;
        /**
         * Duration, date and start and end times are raw Strings, unparsed and unchecked here.
         */
        private String TestDuration;
        private String TestConductionDate;
        private int TotalTestMark;
        /**
         * IsGradedSubject is text, not a boolean, and switches nothing in this class; Grade and
         * ObtainedMarks are both stored whatever its value.
         */
        private String IsGradedSubject;
        private String SubjectUnitTestRemark;
        /**
         * SubjectGrade and Grade are two separate String fields; Grade has the "-2" start value,
         * while SubjectGrade starts null.
         */
        private String SubjectGrade;

        public String getPaymentMessage() {
            return PaymentMessage;
        }

        public void setPaymentMessage(String paymentMessage) {
            PaymentMessage = paymentMessage;
        }

        /**
         * Returns the list itself, not a copy, so adding or removing through it changes this row.
         */
        public ArrayList<CompositeSubjectBean> getSubject() {
            return Subject;
        }

        public void setSubject(ArrayList<CompositeSubjectBean> subject) {
            Subject = subject;
        }

        public String getCompositeSubject() {
            return CompositeSubject;
        }

        public void setCompositeSubject(String compositeSubject) {
            CompositeSubject = compositeSubject;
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

        public int getFATestMarks() {
            return FATestMarks;
        }

        public void setFATestMarks(int FATestMarks) {
            this.FATestMarks = FATestMarks;
        }

        public String getGrade() {
            return Grade;
        }

        public void setGrade(String grade) {
            Grade = grade;
        }

        public String getIsGradedSubject() {
            return IsGradedSubject;
        }

        public void setIsGradedSubject(String isGradedSubject) {
            IsGradedSubject = isGradedSubject;
        }

        public String getSubjectUnitTestRemark() {
            return SubjectUnitTestRemark;
        }

        public void setSubjectUnitTestRemark(String subjectUnitTestRemark) {
            SubjectUnitTestRemark = subjectUnitTestRemark;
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

        public void setBranchID(String BranchID) {
            this.BranchID = BranchID;
        }

        public String getStudentFirstName() {
            return StudentFirstName;
        }

        public void setStudentFirstName(String StudentFirstName) {
            this.StudentFirstName = StudentFirstName;
        }

        public String getStudentLastName() {
            return StudentLastName;
        }

        public void setStudentLastName(String StudentLastName) {
            this.StudentLastName = StudentLastName;
        }

        public String getUnitTestID() {
            return UnitTestID;
        }

        public void setUnitTestID(String UnitTestID) {
            this.UnitTestID = UnitTestID;
        }

        public String getSubjectUnitTestID() {
            return SubjectUnitTestID;
        }

        public void setSubjectUnitTestID(String SubjectUnitTestID) {
            this.SubjectUnitTestID = SubjectUnitTestID;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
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

        public int getObtainedMarks() {
            return ObtainedMarks;
        }

        public void setObtainedMarks(int ObtainedMarks) {
            this.ObtainedMarks = ObtainedMarks;
        }

        public String getSubjectGrade() {
            return SubjectGrade;
        }

        public void setSubjectGrade(String subjectGrade) {
            SubjectGrade = subjectGrade;
        }
    }
}
