/*
 * Represents one assessment question as a Serializable bean. It carries the question text, the
 * actual and the given answer, marks, remarks and the IDs that link it to a class and an
 * assessment. File, EditedFile and AttachmentPath each hold a list of AttachmentBean. For
 * multiple-choice use, IsMcqFlag and a list of ProgressTypeBean options are added.
 */
package com.norlalio.parent.dto;

import com.norlalio.parent.preprimary.ProgressTypeBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AssessmentQuestionBean implements Serializable {
    private String _id;

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    private String Remarks;

    public String getObtainedMarks() {
        return ObtainedMarks;
    }

    public void setObtainedMarks(String obtainedMarks) {
        ObtainedMarks = obtainedMarks;
    }

    /**
     * Held as text, like Marks, so any score calculation needs parsing first.
     */
    private String ObtainedMarks;
    private String ClassID;
    private String OnlineAssesmentID;
    /**
     * Package-private list named File; it is unrelated to java.io.File and holds AttachmentBean
     * entries.
     */
    ArrayList<AttachmentBean> File;

    public ArrayList<AttachmentBean> getEditedFile() {
        return EditedFile;
    }

    public void setEditedFile(ArrayList<AttachmentBean> editedFile) {
        EditedFile = editedFile;
    }

    ArrayList<AttachmentBean> EditedFile;
    private String Question;
    private String Subject;
    private String ActualAnswer;

    public String getMarks() {
        return Marks;
    }

    public void setMarks(String marks) {
        Marks = marks;
    }

    private String Marks;

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    private String Answer;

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

    public ArrayList<AttachmentBean> getFile() {
        return File;
    }

    public void setFile(ArrayList<AttachmentBean> file) {
        File = file;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getActualAnswer() {
        return ActualAnswer;
    }

    public void setActualAnswer(String actualAnswer) {
        ActualAnswer = actualAnswer;
    }

    public ArrayList<ProgressTypeBean> getOptions() {
        return Options;
    }

    public void setOptions(ArrayList<ProgressTypeBean> options) {
        Options = options;
    }

    /**
     * A primitive int, so it reads 0 when never set.
     */
    public int getIsMcqFlag() {
        return IsMcqFlag;
    }

    public void setIsMcqFlag(int isMcqFlag) {
        IsMcqFlag = isMcqFlag;
    }

    /**
     * Options reuse ProgressTypeBean from the preprimary package; the list stays null until it is
     * set.
     */
    ArrayList<ProgressTypeBean> Options;
    private int IsMcqFlag;

    /**
     * These accessors use the lowercase name Attachmentpath, but they read and write the
     * AttachmentPath field.
     */
    public ArrayList<AttachmentBean> getAttachmentpath() {
        return AttachmentPath;
    }

    public void setAttachmentpath(ArrayList<AttachmentBean> attachmentpath) {
        AttachmentPath = attachmentpath;
    }

    ArrayList<AttachmentBean> AttachmentPath;


}
