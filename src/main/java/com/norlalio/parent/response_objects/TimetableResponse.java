package com.norlalio.parent.response_objects;

import com.norlalio.parent.dto.Timetable;

import java.util.ArrayList;

/**
 * The reply of /School/GetClassTimeTableForStudent: one Timetable per period slot.
 */
public class TimetableResponse extends ResponseDto {
    private ArrayList<Timetable> ClassTimeTable;

    public ArrayList<Timetable> getClassTimeTable() {
        return ClassTimeTable;
    }
}
