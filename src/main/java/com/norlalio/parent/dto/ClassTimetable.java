/*
 * Holds one timetable row as separate weekday fields and flattens them into a String array for
 * display. Callers set slotNo and the six day subjects, then call setData, and only after that
 * read getData. The array is a snapshot, so setter calls made later do not reach it until setData
 * runs again.
 */
package com.norlalio.parent.dto;

/**
 * One row of the class timetable grid: the slot number and the subject of each weekday, Monday to Saturday.
 */
public class ClassTimetable {
    private int slotNo;
    private String monSchedule;
    private String tueSchedule;
    private String wedSchedule;
    private String thuSchedule;
    private String friSchedule;
    private String satSchedule;
    /**
     * Stays null until setData is first called.
     */
    private String[] data;

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public String getMonSchedule() {
        return monSchedule;
    }

    public void setMonSchedule(String monSchedule) {
        this.monSchedule = monSchedule;
    }

    public String getTueSchedule() {
        return tueSchedule;
    }

    public void setTueSchedule(String tueSchedule) {
        this.tueSchedule = tueSchedule;
    }

    public String getWedSchedule() {
        return wedSchedule;
    }

    public void setWedSchedule(String wedSchedule) {
        this.wedSchedule = wedSchedule;
    }

    public String getThuSchedule() {
        return thuSchedule;
    }

    public void setThuSchedule(String thuSchedule) {
        this.thuSchedule = thuSchedule;
    }

    public String getFriSchedule() {
        return friSchedule;
    }

    public void setFriSchedule(String friSchedule) {
        this.friSchedule = friSchedule;
    }

    public String getSatSchedule() {
        return satSchedule;
    }

    public void setSatSchedule(String satSchedule) {
        this.satSchedule = satSchedule;
    }

    /**
     * Builds the row: [0] the slot number, [1..6] Monday to Saturday.
     */
    public void setData() {
        // For slot 3 with only Monday set to Maths, the row is {"3", "Maths", null, null, null,
        // null, null}; String.valueOf turns the int into text and unset days stay null.
        data = new String[]{String.valueOf(slotNo), monSchedule, tueSchedule, wedSchedule, thuSchedule, friSchedule, satSchedule};
    }

    public String[] getData() {
        return data;
    }
}
