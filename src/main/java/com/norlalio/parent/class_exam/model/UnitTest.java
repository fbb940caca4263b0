/*
 * Models one group of unit tests from a response: a group id plus a DATA list, where each UnitData
 * entry wraps a single UnitTestDetailsBean describing one test. Gson fills the three levels by
 * field name, except that a test's own id is read from its nested "_id" key into UnitTestID, which
 * is a separate field from this group's _id. Every level is a static, Serializable class, so a
 * UnitResponse holding these objects can go through Java serialization as a whole.
 */
package com.norlalio.parent.class_exam.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitTest implements Serializable {

    /**
     * Group-level id read from this object's own "_id" key; it is a separate field from the
     * UnitTestID inside each test's details, which reads the nested "_id".
     */
    private String _id;
    /**
     * Package-private with no initializer, so it is null when the key is absent; under Gson's
     * default naming the key must be spelled "DATA" in capitals to bind here.
     */
    ArrayList<UnitData> DATA;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public ArrayList<UnitData> getDATA() {
        return DATA;
    }

    public void setDATA(ArrayList<UnitData> DATA) {
        this.DATA = DATA;
    }

    public static class UnitData implements Serializable {

        /**
         * The single payload of each DATA entry; it is null when the entry has no UnitTestDetails
         * key, so readers need a null check at this level as well as on DATA.
         */
        private UnitTestDetailsBean UnitTestDetails;

        public UnitTestDetailsBean getUnitTestDetails() {
            return UnitTestDetails;
        }

        public void setUnitTestDetails(UnitTestDetailsBean unitTestDetails) {
            UnitTestDetails = unitTestDetails;
        }

        public static class UnitTestDetailsBean implements Serializable {

            private String BranchID;
            private String ClassID;
            private String ClassTestName;
            private String TeacherID;
            private String Standard;
            private String Section;
            private String TestName;
            private String TestType;
            /**
             * Reads 0 when absent, the same default as TotalTestMark in SubjectUnitTest.
             */
            private int TotalTestMark;
            private String TestDuration;
            /**
             * Start and end dates are raw Strings, with no parsing or ordering check here.
             */
            private String TestConductionStartDate;
            private String TestConductionEndDate;
            /**
             * ShowResult and FreezeResult are ints that read 0 when absent; this class gives their
             * values no meaning and enforces no range.
             */
            private int ShowResult;
            private int FreezeResult;
            // The unit test id arrives under the "_id" key.
            @SerializedName("_id")
            private String UnitTestID;
            /**
             * Unlike the Grade fields in the result beans, this one has no "-2" start value and is
             * null when unset.
             */
            private String Grade;
            /**
             * Kept as the String that was sent, not converted to a date.
             */
            private String CreatedOn;

            public int getFreezeResult() {
                return FreezeResult;
            }

            public void setFreezeResult(int freezeResult) {
                FreezeResult = freezeResult;
            }

            public String getGrade() {
                return Grade;
            }

            public void setGrade(String grade) {
                Grade = grade;
            }

            public int getShowResult() {
                return ShowResult;
            }

            public void setShowResult(int showResult) {
                ShowResult = showResult;
            }

            public String getCreatedOn() {
                return CreatedOn;
            }

            public void setCreatedOn(String createdOn) {
                CreatedOn = createdOn;
            }

            public String getBranchID() {
                return BranchID;
            }

            public void setBranchID(String BranchID) {
                this.BranchID = BranchID;
            }

            public String getClassID() {
                return ClassID;
            }

            public void setClassID(String ClassID) {
                this.ClassID = ClassID;
            }

            public String getClassTestName() {
                return ClassTestName;
            }

            public void setClassTestName(String ClassTestName) {
                this.ClassTestName = ClassTestName;
            }

            public String getTeacherID() {
                return TeacherID;
            }

            public void setTeacherID(String TeacherID) {
                this.TeacherID = TeacherID;
            }

            public String getStandard() {
                return Standard;
            }

            public void setStandard(String Standard) {
                this.Standard = Standard;
            }

            public String getSection() {
                return Section;
            }

            public void setSection(String Section) {
                this.Section = Section;
            }

            public String getTestName() {
                return TestName;
            }

            public void setTestName(String TestName) {
                this.TestName = TestName;
            }

            public int getTotalTestMark() {
                return TotalTestMark;
            }

            public void setTotalTestMark(int TotalTestMark) {
                this.TotalTestMark = TotalTestMark;
            }

            public String getTestDuration() {
                return TestDuration;
            }

            public void setTestDuration(String TestDuration) {
                this.TestDuration = TestDuration;
            }

            public String getTestConductionStartDate() {
                return TestConductionStartDate;
            }

            public void setTestConductionStartDate(String TestConductionStartDate) {
                this.TestConductionStartDate = TestConductionStartDate;
            }

            public String getTestConductionEndDate() {
                return TestConductionEndDate;
            }

            public void setTestConductionEndDate(String TestConductionEndDate) {
                this.TestConductionEndDate = TestConductionEndDate;
            }

            public String getUnitTestID() {
                return UnitTestID;
            }

            public void setUnitTestID(String unitTestID) {
                UnitTestID = unitTestID;
            }

            public String getTestType() {
                return TestType;
            }

            public void setTestType(String testType) {
                TestType = testType;
            }
        }
    }
}
