/*
 * Wraps the list of UnitTest groups from a response; the package-private field stays null until
 * set.
 */
package com.norlalio.parent.class_exam.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitResponse implements Serializable {

    ArrayList<UnitTest> unitTest;

    public ArrayList<UnitTest> getUnitTest() {
        return unitTest;
    }

    public void setUnitTest(ArrayList<UnitTest> unitTest) {
        this.unitTest = unitTest;
    }
}
