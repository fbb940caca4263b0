/*
 * Wraps one student's quality observation result. A StudentTestResultBean holds ids for the
 * record, branch and student, a statements string, and a list of QualitiesBean entries, each
 * pairing a quality name with an int mark. None of the three classes implements Serializable, so
 * they cannot be handed to APIs that require it. Every reference stays null until set.
 */
package com.norlalio.parent.dto;

import java.util.ArrayList;

public class StudentQualityObservation {

    private StudentTestResultBean StudentTestResult;

    public StudentTestResultBean getStudentTestResult() {
        return StudentTestResult;
    }

    public void setStudentTestResult(StudentTestResultBean StudentTestResult) {
        this.StudentTestResult = StudentTestResult;
    }

    /**
     * Static nested, so it can be built without an outer StudentQualityObservation instance.
     */
    public static class StudentTestResultBean {

        private String _id;
        private String BranchID;
        private String StudentID;
        private String statements;
        /**
         * Null until setQualities runs, so callers must check for null before iterating.
         */
        private ArrayList<QualitiesBean> qualities;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getBranchID() {
            return BranchID;
        }

        public void setBranchID(String BranchID) {
            this.BranchID = BranchID;
        }

        public String getStudentID() {
            return StudentID;
        }

        public void setStudentID(String StudentID) {
            this.StudentID = StudentID;
        }

        public String getStatements() {
            return statements;
        }

        public void setStatements(String statements) {
            this.statements = statements;
        }

        public ArrayList<QualitiesBean> getQualities() {
            return qualities;
        }

        public void setQualities(ArrayList<QualitiesBean> qualities) {
            this.qualities = qualities;
        }

        public static class QualitiesBean {

            private String quality_name;
            /**
             * An int that is 0 when unset, with no range enforced here.
             */
            private int marks;

            public String getQuality_name() {
                return quality_name;
            }

            public void setQuality_name(String quality_name) {
                this.quality_name = quality_name;
            }

            public int getMarks() {
                return marks;
            }

            public void setMarks(int marks) {
                this.marks = marks;
            }
        }
    }
}
