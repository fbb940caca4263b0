/*
 * Carries the result view of an assessment: a list of AssessmentQuestionResultBean in message,
 * plus entry, submit and time-left strings. It is Serializable so it can be passed as one value.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class AssesmentQuestionListResultDto implements Serializable {

    public String getEnterTime() {
        return EnterTime;
    }

    public void setEnterTime(String enterTime) {
        EnterTime = enterTime;
    }

    public String getTimeLeft() {
        return TimeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        TimeLeft = timeLeft;
    }

    private String EnterTime;
    private String TimeLeft;

    public String getSubmitDate() {
        return SubmitDate;
    }

    public void setSubmitDate(String submitDate) {
        SubmitDate = submitDate;
    }

    private String SubmitDate;
    private String EnterDate;

    public String getEnterDate() {
        return EnterDate;
    }

    public void setEnterDate(String enterDate) {
        EnterDate = enterDate;
    }

    /**
     * Package-private and null until set; callers should check for null before iterating.
     */
    ArrayList<AssessmentQuestionResultBean> message;

    public ArrayList<AssessmentQuestionResultBean> getMessage() {
        return message;
    }

    public void setMessage(ArrayList<AssessmentQuestionResultBean> message) {
        this.message = message;
    }
}
