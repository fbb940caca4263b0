/*
 * Gson maps the reply's teacherList array onto teachersList. The status fields are inherited from
 * ResponseDto.
 */
package com.norlalio.parent.response_objects;

import com.google.gson.annotations.SerializedName;
import com.norlalio.parent.dto.Teacher;

import java.util.ArrayList;

/**
 * The teachers of a class (GetTeachersWithRole): {status, teacherList:[Teacher]}.
 */
public class TeachersResponse extends ResponseDto {
    @SerializedName("teacherList")
    private ArrayList<Teacher> teachersList;

    public ArrayList<Teacher> getTeachersList() {
        return teachersList;
    }
}
