package com.norlalio.parent.activity.student.qualityobservation;

import java.io.Serializable;

/**
 * One achievement of a child: title, details, level and date (yyyy-MM-dd hh:mm a).
 */
public class AchievementBean implements Serializable {
    private String _id;
    private String Title;
    private String Description;
    private String Level;
    private String AchievementDate;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getLevel() {
        return Level;
    }

    public String getAchievementDate() {
        return AchievementDate;
    }
}
