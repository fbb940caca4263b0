/*
 * Models a status string plus a nested DataUpdate, which pairs a student ID with a DataKeys group
 * of four string values. Both nested classes are inner (non-static), so building one directly in
 * code needs an enclosing DataUpdateModel instance, for example model.new DataUpdate().
 */
package com.norlalio.parent.dto;

public class DataUpdateModel {
    DataUpdate dataUpdate;
    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataUpdate getDataUpdate() {
        return dataUpdate;
    }

    public void setDataUpdate(DataUpdate dataUpdate) {
        this.dataUpdate = dataUpdate;
    }

    public class DataUpdate{
        String StudentID;
        DataKeys DataKeys;

        public String getStudentID() {
            return StudentID;
        }

        public void setStudentID(String studentID) {
            StudentID = studentID;
        }

        /**
         * The fully qualified name refers to the nested DataKeys class, which is the same type as
         * the field of that name.
         */
        public com.norlalio.parent.dto.DataUpdateModel.DataKeys getDataKeys() {
            return DataKeys;
        }

        public void setDataKeys(com.norlalio.parent.dto.DataUpdateModel.DataKeys dataKeys) {
            DataKeys = dataKeys;
        }

        /**
         * DataKeys defines no toString, so the DataKeys part of this string is Object's default
         * form (class name and hash code), not its four values.
         */
        @Override
        public String toString() {
            return "DataUpdate{" +
                    "StudentID='" + StudentID + '\'' +
                    ", DataKeys=" + DataKeys +
                    '}';
        }
    }

    public class DataKeys{
        String BranchDetails;
        String SchoolCalender;
        String StudentInfo;
        String TimeTable;

        public String getStudentInfo() {
            return StudentInfo;
        }

        public void setStudentInfo(String studentInfo) {
            StudentInfo = studentInfo;
        }

        public String getSchoolCalender() {
            return SchoolCalender;
        }

        public void setSchoolCalender(String schoolCalender) {
            SchoolCalender = schoolCalender;
        }

        public String getBranchDetails() {
            return BranchDetails;
        }

        public void setBranchDetails(String branchDetails) {
            BranchDetails = branchDetails;
        }

        public String getTimeTable() {
            return TimeTable;
        }

        public void setTimeTable(String timeTable) {
            TimeTable = timeTable;
        }
    }
}
