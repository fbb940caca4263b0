/*
 * Holds a list of SyllabusPlanSubjectData under Result. The ArrayList is stored and returned as
 * given and is null until setResult runs.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class SyllabusPlanClassData implements Serializable {
    private ArrayList<SyllabusPlanSubjectData> Result;

    public ArrayList<SyllabusPlanSubjectData> getResult() {
        return Result;
    }

    public void setResult(ArrayList<SyllabusPlanSubjectData> result) {
        Result = result;
    }


}
