/*
 * Stores one assessment question for one student as a Sugar ORM row, so its fields become table
 * columns. The second constructor copies the question fields from an AssessmentQuestionBean. It
 * takes the modification stamp, a raw data string and the student id from the caller. Getters and
 * setters then read or change single columns. ReceivedDate is left unset by both constructors and
 * is filled only through its setter.
 */
package com.norlalio.parent.db.domain;

import com.norlalio.parent.dto.AssessmentQuestionBean;
import com.orm.SugarRecord;

public class AssessmentQuestionBeanDB extends SugarRecord {


    /**
     * Holds the bean's own id from get_id(); it is kept apart from the numeric id that Sugar ORM
     * assigns to the row itself.
     */
    private String AssessmentQuestionBeanId;
    private String ClassID;
    private String OnlineAssesmentID;
    private String Question;
    private String Answer;
    /**
     * Kept as the int the bean returns, unlike the other copied values, which are all strings.
     */
    private int IsMcqFlag;
    private String Subject;
    private String Marks;
    private String ActualAnswer;
    private String ObtainedMarks;
    private String ReceivedDate;
    private String ModifiedOn;
    /**
     * Raw string given by the caller alongside the copied fields; it does not come from the bean
     * and is not printed by toString.
     */
    private String data;
    private String StudentID;

    /**
     * Sugar ORM creates instances through a no-argument constructor when it loads rows, so this
     * one must stay even though it sets nothing.
     */
    public AssessmentQuestionBeanDB() {

    }

    /**
     * Every copied value is read from a bean getter at construction time, so aqb must not be null;
     * later changes to the bean are not reflected in this record.
     */
    public AssessmentQuestionBeanDB(AssessmentQuestionBean aqb, String modifiedon, String data, String stude) {
        this.AssessmentQuestionBeanId = aqb.get_id();
        this.ClassID = aqb.getClassID();
        this.OnlineAssesmentID = aqb.getOnlineAssesmentID();
        this.Question = aqb.getQuestion();
        this.Answer = aqb.getAnswer();
        this.IsMcqFlag = aqb.getIsMcqFlag();
        this.Subject = aqb.getSubject();
        this.Marks = aqb.getMarks();
        this.ActualAnswer = aqb.getActualAnswer();
        this.ObtainedMarks = aqb.getObtainedMarks();
        this.ModifiedOn = modifiedon;
        this.data = data;
        this.StudentID = stude;
    }

    @Override
    public String toString() {
        // Prints every column except data and StudentID; Marks and IsMcqFlag appear without
        // quotes, for example Marks=5 rather than Marks='5'.
        return "AssessmentQuestionBeanDB{" +
                "AssessmentQuestionBeanId='" + AssessmentQuestionBeanId + '\'' +
                ", ClassID='" + ClassID + '\'' +
                ", OnlineAssesmentID='" + OnlineAssesmentID + '\'' +
                ", Question='" + Question + '\'' +
                ", Answer='" + Answer + '\'' +
                ", IsMcqFlag=" + IsMcqFlag +
                ", Subject='" + Subject + '\'' +
                ", Marks=" + Marks +
                ", ActualAnswer='" + ActualAnswer + '\'' +
                ", ObtainedMarks='" + ObtainedMarks + '\'' +
                ", ReceivedDate='" + ReceivedDate + '\'' +
                ", ModifiedOn='" + ModifiedOn + '\'' +
                '}';
    }

    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    public String getAssessmentQuestionBeanId() {
        return AssessmentQuestionBeanId;
    }

    public void setAssessmentQuestionBeanId(String assessmentQuestionBeanId) {
        AssessmentQuestionBeanId = assessmentQuestionBeanId;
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

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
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

    public String getObtainedMarks() {
        return ObtainedMarks;
    }

    public void setObtainedMarks(String obtainedMarks) {
        ObtainedMarks = obtainedMarks;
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
