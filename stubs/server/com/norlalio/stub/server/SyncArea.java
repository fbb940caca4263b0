// Stand-in school server (tests only): background sync: the marks the app made offline, and which of a student's
// data changed since the app last asked.
package com.norlalio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class SyncArea implements Area {
    /** DataKeys name -> the route whose reply is that data. */
    private static final String[][] DATA = {
            {"BranchDetails", "/School/GetBranchDetails"},
            {"SchoolCalender", "/school/GetSchoolcalendar"},
            {"StudentInfo", "/student/GetStudentInfo"},
            {"TimeTable", "/School/GetClassTimeTableForStudent"}};
    /** kind of offline rows -> id key, seen route, calendar route. */
    private static final String[][] MARKS = {
            {"notifications", "/notification/UpdateNotificationSeenStatus", "/notification/UpdateCalenderAddedStatus"},
            {"actions", "/action/UpdateActionSeenStatus", "/action/UpdateCalenderAddedStatus"},
            {"assignments", "/assignment/UpdateAssignmentSeenStatus", "/assignment/UpdateCalenderAddedStatus"}};

    /** StudentID|DataKey -> the data as last reported to the app. */
    private final Map<String, String> lastSeen = new HashMap<>();

    @Override
    public void register(StubServer s) {
        s.post("/student/SyncOfflineDateForStudent", req -> {
            s.requireStudent(req);
            JsonObject offline = Json.parse(req.str("OfflineData"));
            for (String[] mark : MARKS) {
                JsonArray rows = offline.has(mark[0]) ? offline.getAsJsonArray(mark[0]) : new JsonArray();
                for (JsonElement row : rows) {
                    JsonObject body = row.getAsJsonObject().deepCopy();
                    body.addProperty("userToken", req.token());
                    if ("YES".equals(Json.str(body, "IsSeen"))) s.call(mark[1], body);
                    if ("YES".equals(Json.str(body, "CalendarEventAdded"))) s.call(mark[2], body);
                }
            }
            JsonArray conversations = offline.has("conversations") ? offline.getAsJsonArray("conversations") : new JsonArray();
            for (JsonElement row : conversations) {
                JsonObject body = row.getAsJsonObject().deepCopy();
                body.addProperty("userToken", req.token());
                s.call("/conversation/UpdateConversationReadStatus", body);
            }
            return Json.status("0", "Offline data synced.");
        });
        // a key is "YES" when that data of the student differs from what the last call saw
        s.post("/student/GetUpdatedDataList", req -> {
            JsonObject student = s.requireStudent(req);
            String id = Json.str(student, "StudentID");
            JsonObject ask = Json.obj("userToken", req.token(), "StudentID", id,
                    "BranchID", Json.str(student, "BranchID"), "BranchId", Json.str(student, "BranchID"), "ClassID", Json.str(student, "ClassID"));
            JsonObject keys = new JsonObject();
            for (String[] data : DATA) {
                String now = String.valueOf(s.call(data[1], ask));
                String before = lastSeen.put(id + "|" + data[0], now);
                keys.addProperty(data[0], before != null && !before.equals(now) ? "YES" : "NO");
            }
            return Json.obj("status", "0", "dataUpdate", Json.obj("StudentID", id, "DataKeys", keys));
        });
    }
}
