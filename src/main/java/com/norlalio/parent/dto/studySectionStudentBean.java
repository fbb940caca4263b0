/*
 * Holds one student's record within a branch and class: identifiers, the three name parts,
 * registered mobile, photo, user name and a list of subject subscriptions. Every field is read and
 * written through plain accessors that keep the given values without checks or copies.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so the subscription list and each
 * SubjectSubscriptionBean in it must also be serializable for an instance to be written out.
 */
public class studySectionStudentBean implements Serializable {
    private String _id;
    private String BranchID;
    private String ClassID;
    private String StudentFirstName;
    private String StudentMiddleName;
    private String StudentLastName;
    private String StudentID;
    private String RegisteredMobile;
    /**
     * With no access modifier this field is package-private, so other classes in the dto package
     * can read or replace it directly without going through the setter.
     */
    List<SubjectSubscriptionBean> SubjectSubscription ;
    private String Photo;

    private String UserName;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getStudentFirstName() {
        return StudentFirstName;
    }

    public void setStudentFirstName(String studentFirstName) {
        StudentFirstName = studentFirstName;
    }

    public List<SubjectSubscriptionBean> getSubjectSubscription() {
        return SubjectSubscription;
    }

    /**
     * The caller's list is stored itself, so later changes to that list show through
     * getSubjectSubscription.
     */
    public void setSubjectSubscription(List<SubjectSubscriptionBean> subjectSubscription) {
        SubjectSubscription = subjectSubscription;
    }

    public String getRegisteredMobile() {
        return RegisteredMobile;
    }

    public void setRegisteredMobile(String registeredMobile) {
        RegisteredMobile = registeredMobile;
    }

    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }

    public String getStudentLastName() {
        return StudentLastName;
    }
    public void setStudentLastName(String studentLastName) {
        StudentLastName = studentLastName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getStudentMiddleName() {
        return StudentMiddleName;
    }

    public void setStudentMiddleName(String studentMiddleName) {
        StudentMiddleName = studentMiddleName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }
}
