/*
 * Stores one question of a student's online assessment as a Sugar ORM row, together with values
 * for the whole test. The constructor takes the test-level values from its own arguments: class,
 * assessment, subject, student, total and obtained marks, the three flags, the remark text, raw
 * data and modification stamp. It takes the question-level values from an AssessmentQuestionBean.
 * Each row therefore holds a copy of the test-level values beside one question. Getters and
 * setters expose single columns, and ReceivedDate is set only through its setter.
 */
package com.norlalio.parent.db.domain;

import com.norlalio.parent.dto.AssessmentQuestionBean;
import com.orm.SugarRecord;

public class AssessmentQuestionResultBeanDB extends SugarRecord {

    /*fields related to result*/
    private String AssessmentQuestionResultBeanId;
    /**
     * The test-level columns from here down to ModifiedOn are filled from the constructor's
     * separate arguments, not from the question bean.
     */
    private String ClassID;
    private String OnlineAssesmentID;
    private String StudentID;
    private String TotalTestMarks;
    private String ObtainedMarks;
    /**
     * These flags are kept as strings exactly as passed in; nothing in this class parses or checks
     * their values.
     */
    private String SubmitFlag;
    private String SaveFlag;
    private String RemarkFlag;
    private String OnlineAssesmentRemark;
    private String Subject;
    private String ReceivedDate;
    private String ModifiedOn;

    /**
     * Raw string passed in by the caller; unlike the data column of AssessmentQuestionBeanDB, it
     * is included in toString.
     */
    private String data;


    /*fields related to each question*/

    private String QuestionID;
    /**
     * The question-level columns from here on are copied from the bean in the constructor.
     */
    private String Question;
    private String Answer;
    /**
     * Taken directly as the int returned by getIsMcqFlag().
     */
    private int IsMcqFlag;
    private String Marks;
    private String ActualAnswer;


    /**
     * No-argument constructor that Sugar ORM uses to create instances when it reads rows back.
     */
    public AssessmentQuestionResultBeanDB() {

    }

    public AssessmentQuestionResultBeanDB(AssessmentQuestionBean aqb,
                                          String classId, String oId, String subject, String studId,
                                          String totalMarks, String ObtainedMarks,
                                          String submitFlag, String saveFlag, String remarkFlag, String onlineAMRemark, String data,
                                          String modifiedon) {
        // This id and QuestionID are both set from aqb.get_id(), so they hold equal values after
        // construction; changing one through its setter leaves the other as it was.
        this.AssessmentQuestionResultBeanId = aqb.get_id();
        this.ClassID = classId;
        this.OnlineAssesmentID = oId;
        this.StudentID = studId;
        this.TotalTestMarks = totalMarks;
        // The parameter has the same name as the field, so the this. prefix is what makes the
        // value reach the column; without it the parameter would be assigned to itself and the
        // field would stay null.
        this.ObtainedMarks = ObtainedMarks;
        this.SubmitFlag = submitFlag;
        this.SaveFlag = saveFlag;
        this.RemarkFlag = remarkFlag;
        this.OnlineAssesmentRemark = onlineAMRemark;
        // Subject comes from the subject argument, not from the bean's own getSubject().
        this.Subject = subject;
        this.data = data;
        this.ModifiedOn = modifiedon;

        this.QuestionID = aqb.get_id();
        this.Question = aqb.getQuestion();
        this.Answer = aqb.getAnswer();
        this.IsMcqFlag = aqb.getIsMcqFlag();
        this.Marks = aqb.getMarks();
        this.ActualAnswer = aqb.getActualAnswer();

    }

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public int getIsMcqFlag() {
        return IsMcqFlag;
    }

    public void setIsMcqFlag(int isMcqFlag) {
        IsMcqFlag = isMcqFlag;
    }

    public String getMarks() {
        return Marks;
    }

    public void setMarks(String marks) {
        Marks = marks;
    }

    public String getActualAnswer() {
        return ActualAnswer;
    }

    public void setActualAnswer(String actualAnswer) {
        ActualAnswer = actualAnswer;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints all twenty columns, including data and both id fields; Marks and IsMcqFlag appear
        // without quotes.
        return "AssessmentQuestionResultBeanDB{" +
                "AssessmentQuestionResultBeanId='" + AssessmentQuestionResultBeanId + '\'' +
                ", ClassID='" + ClassID + '\'' +
                ", OnlineAssesmentID='" + OnlineAssesmentID + '\'' +
                ", StudentID='" + StudentID + '\'' +
                ", TotalTestMarks='" + TotalTestMarks + '\'' +
                ", ObtainedMarks='" + ObtainedMarks + '\'' +
                ", SubmitFlag='" + SubmitFlag + '\'' +
                ", SaveFlag='" + SaveFlag + '\'' +
                ", RemarkFlag='" + RemarkFlag + '\'' +
                ", OnlineAssesmentRemark='" + OnlineAssesmentRemark + '\'' +
                ", Subject='" + Subject + '\'' +
                ", ReceivedDate='" + ReceivedDate + '\'' +
                ", ModifiedOn='" + ModifiedOn + '\'' +
                ", data='" + data + '\'' +

                ", QuestionID='" + QuestionID + '\'' +
                ", Question='" + Question + '\'' +
                ", Answer='" + Answer + '\'' +
                ", IsMcqFlag=" + IsMcqFlag +
                ", Marks=" + Marks +
                ", ActualAnswer='" + ActualAnswer + '\'' +
                '}';
    }

    public String getAssessmentQuestionResultBeanId() {
        return AssessmentQuestionResultBeanId;
    }

    public void setAssessmentQuestionResultBeanId(String assessmentQuestionResultBeanId) {
        AssessmentQuestionResultBeanId = assessmentQuestionResultBeanId;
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
        return ObtainedMarks;
    }

    public void setObtainedMarks(String obtainedMarks) {
        ObtainedMarks = obtainedMarks;
    }

    public String getSubmitFlag() {
        return SubmitFlag;
    }

    public void setSubmitFlag(String submitFlag) {
        SubmitFlag = submitFlag;
    }

    public String getSaveFlag() {
        return SaveFlag;
    }

    public void setSaveFlag(String saveFlag) {
        SaveFlag = saveFlag;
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

    public String getReceivedDate() {
        return ReceivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        ReceivedDate = receivedDate;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }
}
