/*
 * Models a response made of an integer status and a list of per-student entries read from the JSON
 * key Result. Each StudentBean carries notification and student ids, three name parts, a teacher
 * id, a seen date and a nested StatusBean with three status strings. The classes are static
 * nested, so callers create or read AssignmentStatus.StudentBean and
 * AssignmentStatus.StudentBean.StatusBean without an outer instance. All three implement
 * Serializable, so an instance and its list can go whole through Java serialization.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AssignmentStatus implements Serializable{

    /**
     * A primitive int, so it is 0 when the key is missing.
     */
    private int status;
    /**
     * Bound to the key Result rather than Student; the list is null if that key is absent.
     */
    @SerializedName("Result")
    private List<StudentBean> Student;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<StudentBean> getStudent() {
        return Student;
    }

    public void setStudent(List<StudentBean> Student) {
        this.Student = Student;
    }

    /**
     * Static, so an instance holds no reference to an enclosing AssignmentStatus and can exist on
     * its own.
     */
    public static class StudentBean implements Serializable{

        private String _id;
        private String NotificationSentID;
        private String StudentID;
        private String StudentFirstName;
        private String StudentMiddleName;
        private String StudentLastName;
        private String TeacherID;
        /**
         * Null when the JSON entry has no Status object, so callers must check it before reading
         * any of its three strings.
         */
        private StatusBean Status;
        private String SeenDate;

        public String getSeenDate() {
            return SeenDate;
        }

        public void setSeenDate(String SeenDate) {
            this.SeenDate = SeenDate;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getNotificationSentID() {
            return NotificationSentID;
        }

        public void setNotificationSentID(String NotificationSentID) {
            this.NotificationSentID = NotificationSentID;
        }

        public String getStudentID() {
            return StudentID;
        }

        public void setStudentID(String StudentID) {
            this.StudentID = StudentID;
        }

        public String getStudentFirstName() {
            return StudentFirstName;
        }

        public void setStudentFirstName(String StudentFirstName) {
            this.StudentFirstName = StudentFirstName;
        }

        public String getStudentMiddleName() {
            return StudentMiddleName;
        }

        public void setStudentMiddleName(String StudentMiddleName) {
            this.StudentMiddleName = StudentMiddleName;
        }

        public String getStudentLastName() {
            return StudentLastName;
        }

        public void setStudentLastName(String StudentLastName) {
            this.StudentLastName = StudentLastName;
        }

        public String getTeacherID() {
            return TeacherID;
        }

        public void setTeacherID(String TeacherID) {
            this.TeacherID = TeacherID;
        }

        public StatusBean getStatus() {
            return Status;
        }

        public void setStatus(StatusBean Status) {
            this.Status = Status;
        }

        /**
         * Its three fields match JSON keys by exact field name, and each is kept as raw text
         * without checks.
         */
        public static class StatusBean implements Serializable{

            private String AssignmentLevel;
            private String StudentStatus;
            private String TeacherStatus;

            public String getAssignmentLevel() {
                return AssignmentLevel;
            }

            public void setAssignmentLevel(String AssignmentLevel) {
                this.AssignmentLevel = AssignmentLevel;
            }

            public String getStudentStatus() {
                return StudentStatus;
            }

            public void setStudentStatus(String StudentStatus) {
                this.StudentStatus = StudentStatus;
            }

            public String getTeacherStatus() {
                return TeacherStatus;
            }

            public void setTeacherStatus(String TeacherStatus) {
                this.TeacherStatus = TeacherStatus;
            }
        }
    }
}
