/*
 * Carries a list of assessment questions in message, plus entry time, entry date, time left, a
 * status and a result string, as one Serializable value. getMsg and setMsg read and write the
 * Result field.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class AssesmentQuestionListDto implements Serializable {

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {

    }

    /**
     * Returns Result; the accessor uses the name Msg while the field is named Result.
     */
    public String getMsg() {
        return Result;
    }

    public void setMsg(String msg) {
        this.Result = msg;
    }

    private String Result;
    private String status;

    public String getEnterTime() {
        return EnterTime;
    }

    public void setEnterTime(String enterTime) {
        EnterTime = enterTime;
    }

    private String EnterTime;
    private String EnterDate;
    private String TimeLeft;

    public String getTimeLeft() {
        return TimeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        TimeLeft = timeLeft;
    }

    public String getEnterDate() {
        return EnterDate;
    }

    public void setEnterDate(String enterDate) {
        EnterDate = enterDate;
    }

    /**
     * Package-private list that stays null until it is set; the getter returns the same list
     * object, not a copy.
     */
    ArrayList<AssessmentQuestionBean> message;

    public ArrayList<AssessmentQuestionBean> getMessage() {
        return message;
    }

    public void setMessage(ArrayList<AssessmentQuestionBean> message) {
        this.message = message;
    }
}
