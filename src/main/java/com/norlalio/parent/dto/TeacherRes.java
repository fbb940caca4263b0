/*
 * Maps a response holding a status code, a size and a list of TeacherList entries, using Gson
 * annotations that bind each field to its JSON key.
 */
package com.norlalio.parent.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherRes implements Serializable {

    /**
     * Fixed, so Java serialization keeps accepting stored forms across builds as long as the
     * fields stay compatible.
     */
    private final static long serialVersionUID = -5345397523981198924L;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("size")
    @Expose
    private Integer size;
    /**
     * Separate from size, and nothing here keeps size equal to this list's length.
     */
    @SerializedName("teacherList")
    @Expose
    private ArrayList<TeacherList> teacherList = null;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public ArrayList<TeacherList> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(ArrayList<TeacherList> teacherList) {
        this.teacherList = teacherList;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

}
