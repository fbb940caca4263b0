/*
 * Gson reply model that declares its own status, message and logout fields rather than extending
 * ResponseDto. The Notification array is read into notificationList.
 */
package com.norlalio.parent.response_objects;

import com.google.gson.annotations.SerializedName;
import com.norlalio.parent.dto.NotificationDTO;

import java.util.ArrayList;

/**
 * The notices reply of the list, detail and search calls: {Notification:[NotificationDTO]}.
 */
public class NotificationResponce {
    private String status;
    private String message;
    private String logout;
    @SerializedName("Notification")
    private ArrayList<NotificationDTO> notificationList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getLogout() {
        return logout;
    }

    public ArrayList<NotificationDTO> getNotificationList() {
        // Null when the reply has no Notification key, so callers must check it before iterating.
        return notificationList;
    }
}
