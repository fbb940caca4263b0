/*
 * Pairs a period identifier with its list of subjects, using plain accessors that store and return
 * the given objects as they are.
 */
package com.norlalio.parent.dto;

import java.util.ArrayList;

public class Timetable
{
    /**
     * String concatenation prints a null field as "null", so this does not fail on an object that
     * has not been filled in yet.
     */
    @Override
    public String toString() {
        return "Timetable{" +
                "_id=" + _id +
                ", Subjects=" + Subjects +
                '}';
    }

    private ArrayList<Subject> Subjects;

    private PeriodID _id;

    public ArrayList<Subject> getSubjects() {
        return Subjects;
    }

    public void setSubjects(ArrayList<Subject> subjects) {
        Subjects = subjects;
    }

    public PeriodID get_id() {
        return _id;
    }

    public void set_id(PeriodID _id) {
        this._id = _id;
    }
}
