package com.norlalio.parent.dto;

import com.norlalio.parent.response_objects.ResponseDto;

import java.util.ArrayList;

/**
 * The reply of /school/GetSchoolcalendar: the branch's calendar days with their events.
 */
public class SchoolCalendarDto extends ResponseDto {
    private ArrayList<SchoolCalendar> SchoolCalendar;

    public ArrayList<SchoolCalendar> getSchoolCalendar() {
        return SchoolCalendar;
    }
}
