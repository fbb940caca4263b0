/*
 * Pushes locally flagged read-state changes to the server and clears the flags once the server
 * accepts them. When started with network available, it collects every Conversation, Action,
 * Assignment and Notification row whose need_sync is 1. It serializes them into one JSON object
 * keyed by type and posts that as a string, together with the user token and the active student
 * id. The request goes through the application's Volley queue. On a success status the same JSON
 * is walked again, each row is reloaded and compared with what was sent, and only rows unchanged
 * since sending lose their flag. Without network, or on any failure, the flags stay set and the
 * rows go out on a later start.
 */
package com.norlalio.parent.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.db.domain.Action;
import com.norlalio.parent.db.domain.Assignment;
import com.norlalio.parent.db.domain.Conversation;
import com.norlalio.parent.db.domain.Notification;
import com.norlalio.parent.dto.ConversationListDto;
import com.norlalio.parent.response_objects.ResponseDto;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.LocalChanger;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onBind returns null, so clients can only start this service, and each start runs at most one
 * sync pass.
 */
public class SyncService extends Service {

    /**
     * Attached to the queued request so that cancelAll(TAG) can find every request this service
     * queued.
     */
    private static final String TAG = SyncService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without network nothing is read or sent; the service stops at once and all flags remain
        // for a later start.
        if (MyApplication.getInstance().isNetworkAvailable()) {
            syncWithServer();
        } else {
            stopSelf();
        }
        // If the process is killed the system does not recreate the service, so syncing resumes
        // only on the next explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void syncWithServer() {
        try {
            // Rows with need_sync = 1 are the pending ones; updateStatusInLocalDB removes a row
            // from these queries by calling setNeedSync(false) after the server accepts it.
            List<Conversation> conversations = Select.from(Conversation.class).
                    where(Condition.prop("need_sync").eq(1)).list();
            List<Action> actions = Select.from(Action.class).
                    where(Condition.prop("need_sync").eq(1)).list();
            List<Assignment> assignments = Select.from(Assignment.class).
                    where(Condition.prop("need_sync").eq(1)).list();
            List<Notification> notifications = Select.from(Notification.class).
                    where(Condition.prop("need_sync").eq(1)).list();

            // Each type gets its own array key only when it has pending rows; when nothing is
            // pending this object stays empty and "{}" is still posted.
            JSONObject parentObject = new JSONObject();

            if (actions != null && !actions.isEmpty()) {
                JSONArray actionsArray = new JSONArray();
                for (Action action : actions) {
                    JSONObject actionJson = new JSONObject();
                    actionJson.put("ActionID", action.getActionId());
                    actionJson.put("StudentID", action.getStudentId());
                    // Booleans go out as the localized yes/no strings, so the payload follows the
                    // app language. updateStatusInLocalDB rebuilds the same strings to compare, so
                    // a language switch between sending and confirming makes them differ and
                    // leaves the row flagged.
                    actionJson.put("IsSeen", action.getRead() ? getString(R.string.title_yes) : getString(R.string.title_no));
                    actionJson.put("SeenDate", action.getSeenDate());
                    actionJson.put("CalendarEventAdded", action.getCalendarEventAdded() ? getString(R.string.title_yes) : getString(R.string.title_no));
                    // The local row id, not the server ActionID; updateStatusInLocalDB uses it to
                    // reload this exact row.
                    actionJson.put("id", action.getId());
                    actionsArray.put(actionJson);

                }
                parentObject.put("actions", actionsArray);
            }

            if (notifications != null && !notifications.isEmpty()) {
                JSONArray notificationsArray = new JSONArray();
                for (Notification notification : notifications) {
                    JSONObject notificationJson = new JSONObject();
                    // Same shape as the action entries, with NotificationID as the server key.
                    notificationJson.put("NotificationID", notification.getNotificationId());
                    notificationJson.put("StudentID", notification.getStudentId());
                    notificationJson.put("IsSeen", notification.getRead() ? getString(R.string.title_yes) : getString(R.string.title_no));
                    notificationJson.put("SeenDate", notification.getSeenDate());
                    notificationJson.put("CalendarEventAdded", notification.getCalendarEventAdded() ? getString(R.string.title_yes) : getString(R.string.title_no));
                    notificationJson.put("id", notification.getId());
                    notificationsArray.put(notificationJson);

                }
                parentObject.put("notifications", notificationsArray);
            }

            if (assignments != null && !assignments.isEmpty()) {
                JSONArray assignmentsArray = new JSONArray();
                for (Assignment assignment : assignments) {
                    JSONObject assignmentJson = new JSONObject();
                    // Same shape again, with AssignmentID as the server key.
                    assignmentJson.put("AssignmentID", assignment.getAssignmentId());
                    assignmentJson.put("StudentID", assignment.getStudentId());
                    assignmentJson.put("IsSeen", assignment.getRead() ? getString(R.string.title_yes) : getString(R.string.title_no));
                    assignmentJson.put("SeenDate", assignment.getSeenDate());
                    assignmentJson.put("CalendarEventAdded", assignment.getCalendarEventAdded() ? getString(R.string.title_yes) : getString(R.string.title_no));
                    assignmentJson.put("id", assignment.getId());
                    assignmentsArray.put(assignmentJson);

                }
                parentObject.put("assignments", assignmentsArray);
            }
            if (conversations != null && !conversations.isEmpty()) {
                JSONArray conversationsArray = new JSONArray();
                for (Conversation conversation : conversations) {
                    // Conversation read state lives inside the stored JSON text; Gson returns null
                    // for null or empty text, in which case the two read fields are left out.
                    ConversationListDto listDto = new Gson().fromJson(conversation.getData(), ConversationListDto.class);
                    JSONObject conversationJson = new JSONObject();
                    conversationJson.put("ConversationID", conversation.getConversationId());
                    conversationJson.put("StudentID", conversation.getStudentId());
                    if (listDto != null) {
                        conversationJson.put("ReadByReceiver", listDto.getReadByReceiver());
                        conversationJson.put("ReadReply", listDto.getReadReply());
                    }
                    conversationJson.put("id", conversation.getId());
                    conversationsArray.put(conversationJson);
                }
                parentObject.put("conversations", conversationsArray);
            }

            // The request is only enqueued here, so stopSelf follows right away; flags are cleared
            // later from the Volley response callback, not before this method returns.
            syncDataWithServer(parentObject);
            stopSelf();
        } catch (JSONException e) {
            // A JSONException while building the payload means nothing is sent; the service stops
            // and every flag remains.
            stopSelf();
        }
    }

    /**
     * Wraps the payload with the stored user token and the active profile's student id, then
     * queues one POST whose success triggers the flag clearing.
     */
    private void syncDataWithServer(final JSONObject parentObject) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestObject.put("StudentID", MyApplication.getInstance().getActiveProfile().getStudentId());
            // The payload is nested as a JSON string, not as a JSON object, so the server receives
            // it as text.
            requestObject.put("OfflineData", parentObject.toString());

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "http://203.0.113.10:81/v4/student/SyncOfflineDateForStudent", requestObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Gson gson = new Gson();
                            ResponseDto responseDto = gson.fromJson(response.toString(), ResponseDto.class);
                            // Only a status of "0" counts as acceptance; any other status leaves
                            // every sent row flagged for the next run.
                            if (responseDto != null && "0".equals(responseDto.getStatus())) {
                                // Passes the exact object that was sent, so the comparison sees
                                // the values the server received.
                                updateStatusInLocalDB(parentObject);
                            }
                        }
                    }, new Response.ErrorListener() {

                // Errors are ignored, so the flags stay set and the same rows are sent again on
                // the next start.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    // The current app language goes in Accept-Language, matching the language of
                    // the yes/no strings in the payload.
                    headers.put("Accept-Language", LocalChanger.getLanguage(SyncService.this));
                    return headers;
                }

            };
            // A timeout of AppConstants.REQUEST_TIMEOUT, zero retries and a backoff multiplier of
            // 1 mean a single attempt; a timeout reaches the empty error listener.
            RetryPolicy policy = new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 0, 1f);
            jsonObjReq.setRetryPolicy(policy);
            MyApplication.getInstance().addToRequestQueue(jsonObjReq, TAG);
        } catch (Exception e) {
            // Any exception while building or queuing the request, such as a JSONException from
            // put, cancels every pending request tagged with TAG.
            MyApplication.getInstance().getRequestQueue().cancelAll(TAG);
        }

    }

    /**
     * Each sent row is reloaded by its local id, and need_sync is cleared only when its current
     * values still equal what was sent. For example, an assignment sent with IsSeen "No" but
     * opened before the response now gives "Yes"; unchanged returns false, the loop continues, and
     * the row stays flagged so the next sync sends "Yes".
     */
    private void updateStatusInLocalDB(JSONObject parentObject) {
        try {
            // A JSONException anywhere ends the whole pass silently; rows not yet reached keep
            // their flag and are sent again later.
            JSONArray conversationsArray = parentObject.optJSONArray("conversations");
            if (conversationsArray != null) {
                for (int i = 0; i < conversationsArray.length(); i++) {
                    // The id is read back through its string form and parsed as an int before the
                    // lookup.
                    Conversation conversation = Conversation.findById(Conversation.class, Integer.parseInt(((JSONObject) (conversationsArray.get(i))).get("id").toString()));
                    JSONObject sent = (JSONObject) conversationsArray.get(i);
                    ConversationListDto listDto = new Gson().fromJson(conversation.getData(), ConversationListDto.class);
                    // Conversations compare only the two read fields; when the stored data gives
                    // no DTO, both sides become the string "null" and count as unchanged.
                    if (!unchanged(sent, "ReadByReceiver", listDto == null ? null : listDto.getReadByReceiver())
                            || !unchanged(sent, "ReadReply", listDto == null ? null : listDto.getReadReply())) {
                        continue;
                    }
                    // Clearing and saving is what drops the row out of the need_sync = 1 queries
                    // in syncWithServer.
                    conversation.setNeedSync(false);
                    conversation.save();
                }
            }

            JSONArray assignmentsArray = parentObject.optJSONArray("assignments");
            if (assignmentsArray != null) {
                for (int i = 0; i < assignmentsArray.length(); i++) {
                    Assignment assignment = Assignment.findById(Assignment.class, Integer.parseInt(((JSONObject) (assignmentsArray.get(i))).get("id").toString()));
                    JSONObject sent = (JSONObject) assignmentsArray.get(i);
                    // All three sent fields must still match; a SeenDate that was null was never
                    // put, so opt returns null and "null" equals String.valueOf of the still-null
                    // date.
                    if (!unchanged(sent, "IsSeen", assignment.getRead() ? getString(R.string.title_yes) : getString(R.string.title_no))
                            || !unchanged(sent, "SeenDate", assignment.getSeenDate())
                            || !unchanged(sent, "CalendarEventAdded", assignment.getCalendarEventAdded() ? getString(R.string.title_yes) : getString(R.string.title_no))) {
                        continue;
                    }
                    assignment.setNeedSync(false);
                    assignment.save();
                }
            }

            JSONArray notificationsArray = parentObject.optJSONArray("notifications");
            if (notificationsArray != null) {
                for (int i = 0; i < notificationsArray.length(); i++) {
                    Notification notification = Notification.findById(Notification.class, Integer.parseInt(((JSONObject) (notificationsArray.get(i))).get("id").toString()));
                    JSONObject sent = (JSONObject) notificationsArray.get(i);
                    // Notifications use the same three-field check as assignments.
                    if (!unchanged(sent, "IsSeen", notification.getRead() ? getString(R.string.title_yes) : getString(R.string.title_no))
                            || !unchanged(sent, "SeenDate", notification.getSeenDate())
                            || !unchanged(sent, "CalendarEventAdded", notification.getCalendarEventAdded() ? getString(R.string.title_yes) : getString(R.string.title_no))) {
                        continue;
                    }
                    notification.setNeedSync(false);
                    notification.save();
                }
            }

            JSONArray actionsArray = parentObject.optJSONArray("actions");
            if (actionsArray != null) {
                for (int i = 0; i < actionsArray.length(); i++) {
                    // Despite its name, this variable holds an Action; the checks are the same
                    // three fields.
                    Action notification = Action.findById(Action.class, Integer.parseInt(((JSONObject) (actionsArray.get(i))).get("id").toString()));
                    JSONObject sent = (JSONObject) actionsArray.get(i);
                    if (!unchanged(sent, "IsSeen", notification.getRead() ? getString(R.string.title_yes) : getString(R.string.title_no))
                            || !unchanged(sent, "SeenDate", notification.getSeenDate())
                            || !unchanged(sent, "CalendarEventAdded", notification.getCalendarEventAdded() ? getString(R.string.title_yes) : getString(R.string.title_no))) {
                        continue;
                    }
                    notification.setNeedSync(false);
                    notification.save();
                }
            }

        } catch (JSONException e) {

        }

    }

    /**
     * Compares string forms, so values of different types built from the same getters still match.
     * A missing key and a null current value both become "null" and count as equal, while any
     * difference in content makes the row stay flagged.
     */
    private boolean unchanged(JSONObject sent, String key, Object current) {
        return String.valueOf(sent.opt(key)).equals(String.valueOf(current));
    }
}
