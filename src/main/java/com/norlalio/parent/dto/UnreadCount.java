/*
 * Carries a status, the list of visible tiles, a logout value and a branch name, each kept as
 * given by plain accessors. The list uses the same nested Tiles type as TilesForBranch, so a tile
 * list can be moved between the two objects without conversion.
 */
package com.norlalio.parent.dto;

import java.util.ArrayList;

public class UnreadCount {
    private String status;

    private ArrayList<com.norlalio.parent.response_objects.UserResponse.Tiles> tilesVisible;

    private String logout;

    private String BranchName;

    public String getLogout() {
        return logout;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<com.norlalio.parent.response_objects.UserResponse.Tiles> getTilesVisible() {
        return tilesVisible;
    }

    public void setTilesVisible(ArrayList<com.norlalio.parent.response_objects.UserResponse.Tiles> tilesVisible) {
        this.tilesVisible = tilesVisible;
    }

    /**
     * Only status and tilesVisible appear in the text; logout and BranchName are left out, so two
     * objects that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "UnreadCount{" +
                "status=" + status +
                ", tilesVisible=" + tilesVisible +
                '}';
    }
}
