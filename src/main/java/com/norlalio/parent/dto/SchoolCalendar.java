/*
 * Describes one calendar entry for a branch: its date, year, month, weekday, whether it is a
 * working day, and an event name. Every field is a String, including the working-day flag and the
 * date parts. Callers must therefore parse or compare text and handle null for anything not set.
 */
package com.norlalio.parent.dto;

public class SchoolCalendar {

    private String SchoolCalenderID;
    private String BranchID;
    /**
     * EventDate is kept alongside separate Year, Month and DayOfWeek strings, and nothing here
     * keeps them in agreement when one of them changes.
     */
    private String EventDate;
    private String Year;
    private String Month;
    private String DayOfWeek;
    /**
     * Text rather than a boolean, so a check must compare the string, and an unset value is null
     * rather than false.
     */
    private String IsWorkingDay;
    private String EventName;

    public String getSchoolCalenderID() {
        return SchoolCalenderID;
    }

    public void setSchoolCalenderID(String SchoolCalenderID) {
        this.SchoolCalenderID = SchoolCalenderID;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String BranchID) {
        this.BranchID = BranchID;
    }

    public String getEventDate() {
        return EventDate;
    }

    public void setEventDate(String EventDate) {
        this.EventDate = EventDate;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String Month) {
        this.Month = Month;
    }

    public String getDayOfWeek() {
        return DayOfWeek;
    }

    public void setDayOfWeek(String DayOfWeek) {
        this.DayOfWeek = DayOfWeek;
    }

    public String getIsWorkingDay() {
        return IsWorkingDay;
    }

    public void setIsWorkingDay(String IsWorkingDay) {
        this.IsWorkingDay = IsWorkingDay;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String EventName) {
        this.EventName = EventName;
    }
}
