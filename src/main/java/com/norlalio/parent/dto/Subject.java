/*
 * Describes one timetable period: subject, weekday, day number, slot number, teacher id, and the
 * period's start and end times, all held as Strings. The only constructor sets just the name and
 * the two times. The id, teacher, slot and day fields stay null until their setters run.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;

public class Subject implements Serializable {
    private String _id;
    private String SubjectName;
    private String Subject;
    private String DayOfWeek;
    private String SubjectTeacherID;
    /**
     * SlotNo is a String here while PeriodID holds it as an int, so matching the two needs a
     * conversion, for example Integer.parseInt("3") == 3.
     */
    private String SlotNo;
    /**
     * Times are plain strings. Comparing them as text orders them correctly only if every value
     * uses the same zero-padded format.
     */
    private String PeriodFromTime;
    private String PeriodToTime;


    private String DayNumber;

    /**
     * Fills SubjectName, PeriodFromTime and PeriodToTime in that order. All three parameters are
     * Strings, so swapped times compile silently. Declaring this constructor means the class has
     * no no-argument constructor.
     */
    public Subject(String subjectName, String fromTime, String ToTime) {
        SubjectName = subjectName;
        PeriodFromTime = fromTime;
        PeriodToTime = ToTime;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String Subject) {
        this.Subject = Subject;
    }

    public String getDayOfWeek() {
        return DayOfWeek;
    }

    public void setDayOfWeek(String DayOfWeek) {
        this.DayOfWeek = DayOfWeek;
    }

    public String getSubjectTeacherID() {
        return SubjectTeacherID;
    }

    public void setSubjectTeacherID(String SubjectTeacherID) {
        this.SubjectTeacherID = SubjectTeacherID;
    }

    public String getSlotNo() {
        return SlotNo;
    }

    public void setSlotNo(String SlotNo) {
        this.SlotNo = SlotNo;
    }

    public String getDayNumber() {
        return DayNumber;
    }

    public void setDayNumber(String DayNumber) {
        this.DayNumber = DayNumber;
    }

    public String getPeriodFromTime() {
        return PeriodFromTime;
    }

    public void setPeriodFromTime(String PeriodFromTime) {
        this.PeriodFromTime = PeriodFromTime;
    }

    public String getPeriodToTime() {
        return PeriodToTime;
    }

    public void setPeriodToTime(String PeriodToTime) {
        this.PeriodToTime = PeriodToTime;
    }

    @Override
    public String toString() {
        // Prints every field, showing unset ones as 'null', and lists Subject and SubjectName
        // separately.
        return "Subject{" +
                "_id='" + _id + '\'' +
                ", SubjectName='" + SubjectName + '\'' +
                ", Subject='" + Subject + '\'' +
                ", DayOfWeek='" + DayOfWeek + '\'' +
                ", SubjectTeacherID='" + SubjectTeacherID + '\'' +
                ", SlotNo='" + SlotNo + '\'' +
                ", PeriodFromTime='" + PeriodFromTime + '\'' +
                ", PeriodToTime='" + PeriodToTime + '\'' +
                ", DayNumber='" + DayNumber + '\'' +
                '}';
    }
}
