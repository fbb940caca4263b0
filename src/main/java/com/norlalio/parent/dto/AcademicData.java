package com.norlalio.parent.dto;

import java.io.Serializable;

/**
 * One unit test of a year in the academic observation: its id (sent back as UnitTestID) and its name for the spinner.
 */
public class AcademicData implements Serializable {
    private String _id;
    private String ClassTestName;
    private String TestName;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getClassTestName() {
        return ClassTestName;
    }

    public void setClassTestName(String classTestName) {
        ClassTestName = classTestName;
    }

    public String getTestName() {
        return TestName;
    }

    public void setTestName(String testName) {
        TestName = testName;
    }

    @Override
    public String toString() {
        return ClassTestName;
    }
}
