/*
 * Wraps a list of per-subject marks under the field message. The wrapper and the nested
 * SubjectMarksBean both implement Serializable, so the list can travel through Java serialization
 * together with its elements.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentAcademicObservations implements Serializable{


    ArrayList<SubjectMarksBean> message;

    public ArrayList<SubjectMarksBean> getMessage() {
        return message;
    }

    public void setMessage(ArrayList<SubjectMarksBean> message) {
        this.message = message;
    }

    /**
     * Static nested, so it holds no reference to an outer instance. Marks are ints defaulting to
     * 0, and nothing checks that ObtainedMarks is at most TotalTestMark. A percentage such as 45
     * of 50 = 90% is left to the caller, who must guard against a zero TotalTestMark before
     * dividing.
     */
    public static class SubjectMarksBean implements Serializable {

        private String SubjectName;
        private int TotalTestMark;
        private int ObtainedMarks;

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        public int getTotalTestMark() {
            return TotalTestMark;
        }

        public void setTotalTestMark(int TotalTestMark) {
            this.TotalTestMark = TotalTestMark;
        }

        public int getObtainedMarks() {
            return ObtainedMarks;
        }

        public void setObtainedMarks(int ObtainedMarks) {
            this.ObtainedMarks = ObtainedMarks;
        }
    }
}
