/*
 * Wraps a list of PaymentStudentList records, storing and returning it as given, so it is null
 * until setStudentList runs.
 */
package com.norlalio.parent.dto;

import java.util.List;

public class PaymentTest {

    List<PaymentStudentList> StudentList;

    public List<PaymentStudentList> getStudentList() {
        return StudentList;
    }

    public void setStudentList(List<PaymentStudentList> studentList) {
        StudentList = studentList;
    }
}
