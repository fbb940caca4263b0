/*
 * Pairs a branch identifier with the list of tiles visible for that branch; the setter stores the
 * given list itself and the getter returns that same list, so a change made through either shows
 * in both.
 */
package com.norlalio.parent.dto;

import java.util.ArrayList;

public class TilesForBranch {
    private String BranchID;

    private ArrayList<com.norlalio.parent.response_objects.UserResponse.Tiles> tilesVisible;

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public ArrayList<com.norlalio.parent.response_objects.UserResponse.Tiles> getTilesVisible() {
        return tilesVisible;
    }

    public void setTilesVisible(ArrayList<com.norlalio.parent.response_objects.UserResponse.Tiles> tilesVisible) {
        this.tilesVisible = tilesVisible;
    }
}
