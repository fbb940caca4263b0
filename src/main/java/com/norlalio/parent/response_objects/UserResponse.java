/*
 * Holds a user reply as Gson reads it: status and message, the student profile under
 * studentDetails, the visible dashboard tiles, unread counts, the token under userToken and a list
 * of topic strings. Each tile is a nested Tiles object carrying a name, text and unread count,
 * plus two int icon values that have no JSON name of their own. Fields are reached only through
 * getters and setters.
 */
package com.norlalio.parent.response_objects;

import com.google.gson.annotations.SerializedName;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.dto.UnreadCount;

import java.util.ArrayList;

/**
 * This Class is use for user respose
 */
public class UserResponse {
    private String status;
    private String message;
    /**
     * The JSON key differs from the field name, so the field can be renamed freely, but changing
     * the annotation breaks parsing of that key.
     */
    @SerializedName("studentDetails")
    private StudentProfileDto profileDto;
    @SerializedName("tilesVisible")
    private ArrayList<Tiles> tilesVisible;
    /**
     * Has no annotation, so it is matched by the JSON key unreadCount, the field name itself.
     */
    private UnreadCount unreadCount;
    @SerializedName("userToken")
    private String token;
    @SerializedName("topics")
    private ArrayList<String> topics;

    public UnreadCount getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(UnreadCount unreadCount) {
        this.unreadCount = unreadCount;
    }

    public StudentProfileDto getProfileDto() {
        return profileDto;
    }

    public void setProfileDto(StudentProfileDto profileDto) {
        this.profileDto = profileDto;
    }

    public ArrayList<Tiles> getTilesVisible() {
        return tilesVisible;
    }

    public void setTilesVisible(ArrayList<Tiles> tilesVisible) {
        this.tilesVisible = tilesVisible;
    }

    public ArrayList<String> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<String> topics) {
        this.topics = topics;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "UserResponse{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", token='" + token + '\'' +
                ", profileDto=" + profileDto +
                ", tilesVisible=" + tilesVisible +
                ", topics=" + topics +
                '}';
    }

    /**
     * This class is use for student tiles depends on its Name and view it
     */
    public class Tiles {
        /**
         * Not annotated, so these are filled from JSON only if keys named tabIcon and
         * dashboardIcon are present; otherwise they stay 0 until the setters assign them.
         */
        int tabIcon;
        int dashboardIcon;
        @SerializedName("Name")
        private String name;
        @SerializedName("Text")
        private String text;
        /**
         * Matched by the capitalised JSON key UnreadCount; a missing key leaves it at 0.
         */
        private int UnreadCount;

        public int getTabIcon() {
            return tabIcon;
        }

        public void setTabIcon(int tabIcon) {
            this.tabIcon = tabIcon;
        }

        public int getDashboardIcon() {
            return dashboardIcon;
        }

        public void setDashboardIcon(int dashboardIcon) {
            this.dashboardIcon = dashboardIcon;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the tile itself so that calls can be chained, e.g. tile.setName(n).setText(t).
         */
        public Tiles setName(String name) {
            this.name = name;
            return Tiles.this;
        }

        public String getText() {
            return text;
        }

        public Tiles setText(String text) {
            this.text = text;
            return Tiles.this;
        }

        public int getUnreadCount() {
            return UnreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.UnreadCount = unreadCount;
        }

        @Override
        public String toString() {
            return "Tiles{" +
                    "name='" + name + '\'' +
                    ", text='" + text + '\'' +
                    ", UnreadCount=" + UnreadCount +
                    ", tabIcon=" + tabIcon +
                    ", dashboardIcon=" + dashboardIcon +
                    '}';
        }
    }
}
