/*
 * Carries a list of AssessmentBean entries in message together with a TimeLeft string. The DTO is
 * Serializable so it can be passed as one value.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.List;

public class AssesmentListDto implements Serializable{
    private String TimeLeft;

    public String getTimeLeft() {
        return TimeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        TimeLeft = timeLeft;
    }

    List<AssessmentBean>message;

    public List<AssessmentBean> getMessage() {
        return message;
    }

    public void setMessage(List<AssessmentBean> message) {
        this.message = message;
    }
}
