/*
 * Plain holder for a reply made of a status string and a list of ToList entries, set and read
 * through getters and setters.
 */
package com.norlalio.parent.response_objects;

import com.norlalio.parent.dto.ToList;

import java.util.ArrayList;

public class ToListResponse {
    private String status;
    private ArrayList<ToList> toList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ToList> getToList() {
        return toList;
    }

    public void setToList(ArrayList<ToList> toList) {
        this.toList = toList;
    }
}
