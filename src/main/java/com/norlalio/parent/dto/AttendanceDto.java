/*
 * Gson builds this reply tree from JSON: the top list holds one Attendance per month, and each
 * pairs a MonthYear with a percentage string and its Days. Every value stays a string as the
 * server sends it, so callers parse the month, year, percentage and day numbers themselves. No
 * setters exist, so only deserialization fills the fields.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of /attendance/GetAttendanceByStudentByDate: one entry per month with its percentage and its days
 * (status "P" present, "A" absent, "H" holiday).
 */
public class AttendanceDto {
    /**
     * Null when the reply has no AttendanceList key, so callers must check it before iterating.
     */
    @SerializedName("AttendanceList")
    private ArrayList<Attendance> attendanceList;

    public ArrayList<Attendance> getAttendanceList() {
        return attendanceList;
    }

    public static class Attendance {
        @SerializedName("MonthYear")
        private MonthYear monthYear;
        @SerializedName("AttendancePercent")
        private String attendancePercent;
        /**
         * Each Days entry pairs a day-of-month string with its status code.
         */
        @SerializedName("DayList")
        private ArrayList<Days> dayList;

        public MonthYear getMonthYear() {
            return monthYear;
        }

        public String getAttendancePercent() {
            return attendancePercent;
        }

        public ArrayList<Days> getDayList() {
            return dayList;
        }
    }

    public static class MonthYear {
        @SerializedName("Month")
        private String month;
        @SerializedName("Year")
        private String year;

        public String getMonth() {
            return month;
        }

        public String getYear() {
            return year;
        }
    }

    public static class Days {
        @SerializedName("AttendanceStatus")
        private String attendanceStatus;
        @SerializedName("Day")
        private String day;

        public String getAttendanceStatus() {
            return attendanceStatus;
        }

        public String getDay() {
            return day;
        }
    }
}
