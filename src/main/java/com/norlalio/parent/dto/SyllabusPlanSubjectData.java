/*
 * Holds one subject's name with its complete and incomplete percentages as Strings. Nothing ties
 * the two percentages together, so "60" complete with "40" incomplete is consistent only if the
 * data arrives that way. Any arithmetic on them needs parsing first.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;

public class SyllabusPlanSubjectData implements Serializable {
    private String SubjectName;
    private String SubjectCompletePercentage;
    private String SubjectInCompletePercentage;

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getSubjectCompletePercentage() {
        return SubjectCompletePercentage;
    }

    public void setSubjectCompletePercentage(String subjectCompletePercentage) {
        SubjectCompletePercentage = subjectCompletePercentage;
    }

    public String getSubjectInCompletePercentage() {
        return SubjectInCompletePercentage;
    }

    public void setSubjectInCompletePercentage(String subjectInCompletePercentage) {
        SubjectInCompletePercentage = subjectInCompletePercentage;
    }
}
