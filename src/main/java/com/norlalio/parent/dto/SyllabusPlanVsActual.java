/*
 * Top-level record for one branch. It holds the branch id and name, a run date, branch-wide
 * complete and incomplete percentages, and a list of SyllabusPlanClassData, each of which holds a
 * list of SyllabusPlanSubjectData. This forms a three-level tree (branch, then class, then
 * subject) with percentages kept as Strings at every level. Unlike the two nested types, this
 * class does not implement Serializable.
 */
package com.norlalio.parent.dto;

import java.util.ArrayList;

public class SyllabusPlanVsActual  {

    private String BranchID;
    private String BranchName;
    private String RunDate;
    private String BranchCompletePercentage;
    private String BranchInCompletePercentage;
    /**
     * Null until set. Callers walking from branch to class to subject need a null check at each
     * list level.
     */
    private ArrayList<SyllabusPlanClassData> ClassDATA;

    public String getBranchCompletePercentage() {
        return BranchCompletePercentage;
    }

    public void setBranchCompletePercentage(String branchCompletePercentage) {
        BranchCompletePercentage = branchCompletePercentage;
    }

    public String getBranchInCompletePercentage() {
        return BranchInCompletePercentage;
    }

    public void setBranchInCompletePercentage(String branchInCompletePercentage) {
        BranchInCompletePercentage = branchInCompletePercentage;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getRunDate() {
        return RunDate;
    }

    public void setRunDate(String runDate) {
        RunDate = runDate;
    }

    public ArrayList<SyllabusPlanClassData> getClassDATA() {
        return ClassDATA;
    }

    public void setClassDATA(ArrayList<SyllabusPlanClassData> classDATA) {
        ClassDATA = classDATA;
    }

}
