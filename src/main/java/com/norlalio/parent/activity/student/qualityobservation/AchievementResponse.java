/*
 * Gson target for the student achievements reply: logout carries the session flag as a string, and
 * message carries the list of achievement entries that the fragment displays.
 */
package com.norlalio.parent.activity.student.qualityobservation;

import java.util.ArrayList;

public class AchievementResponse {

    private String logout;
    ArrayList<AchievementBean> message;

    public String getLogout() {
        return logout;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }

    public ArrayList<AchievementBean> getMessage() {
        return message;
    }

    public void setMessage(ArrayList<AchievementBean> message) {
        this.message = message;
    }
}
