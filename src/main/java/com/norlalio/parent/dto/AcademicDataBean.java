/*
 * Wraps a list of AcademicData entries in message, with only a getter and setter around it.
 */
package com.norlalio.parent.dto;

import java.util.ArrayList;

public class AcademicDataBean {
    ArrayList<AcademicData>message;

    public ArrayList<AcademicData> getMessage() {
        return message;
    }

    public void setMessage(ArrayList<AcademicData> message) {
        this.message = message;
    }
}
