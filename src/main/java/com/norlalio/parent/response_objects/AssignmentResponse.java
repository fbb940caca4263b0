/*
 * Holds an assignment reply as Gson reads it: the Assignment and AssignmentLevel lists come from
 * the JSON keys of those names, while status, HomeworkReplyButton and logout are matched by their
 * field names. It is Serializable, so it can go through Java serialization as long as the DTOs it
 * contains can too.
 */
package com.norlalio.parent.response_objects;

import com.google.gson.annotations.SerializedName;
import com.norlalio.parent.dto.AssignmentDto;
import com.norlalio.parent.dto.AssignmentLevelBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AssignmentResponse implements Serializable {

    /**
     * Both lists default to null, so a reply missing either key leaves its getter returning null
     * rather than an empty list.
     */
    @SerializedName("Assignment")
    private ArrayList<AssignmentDto> Assignment=null;

    public ArrayList<AssignmentLevelBean> getAssignmentLevel() {
        return AssignmentLevel;
    }

    public String getLogout() {
        return logout;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }

    public void setAssignmentLevel(ArrayList<AssignmentLevelBean> assignmentLevel) {
        AssignmentLevel = assignmentLevel;
    }

    @SerializedName("AssignmentLevel")
    private ArrayList<AssignmentLevelBean> AssignmentLevel=null;

    public String getStatus() {
        return status;
    }

    /**
     * These are plain strings holding whatever the server sends; nothing in this class parses or
     * checks them.
     */
    private String status;
    private String HomeworkReplyButton;

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<AssignmentDto> getAssignment() {
        return Assignment;
    }

    public void setAssignment(ArrayList<AssignmentDto> assignment) {
        Assignment = assignment;
    }

    public String getHomeworkReplyButton() {
        return HomeworkReplyButton;
    }

    public void setHomeworkReplyButton(String homeworkReplyButton) {
        HomeworkReplyButton = homeworkReplyButton;
    }


    private String logout;

    @Override
    public String toString() {
        return "AssignmentResponse{" +
                "status='" + status + '\''+
                "HomeworkReplyButton='" + HomeworkReplyButton + '\''+
                ", Assignment=" + Assignment +
                ", AssignmentLevel=" + AssignmentLevel +
                '}';
    }

}
