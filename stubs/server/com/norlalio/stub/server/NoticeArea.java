// Stand-in school server (tests only): notices area: the notice list (paged by the tab's dates), notice details, seen and
// calendar-added status, and /SearchStudentApp, which asks every area's search hook (Area.search) for its category.
package com.norlalio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NoticeArea implements Area {
    /** Notices per list page. */
    static final int PAGE = 10;
    private static final String CREATED = "yyyy-MM-dd hh:mm a", DAY = "yyyy-MM-dd";

    private StubServer server;
    private final List<JsonObject> notices = new ArrayList<>();
    private final Map<String, String> seenDates = new HashMap<>(); // StudentID|NotificationID -> SeenDate
    private final Set<String> calendarAdded = new HashSet<>();     // StudentID|NotificationID

    @Override
    public void register(StubServer s) {
        server = s;
        for (JsonElement e : s.seed("notices").getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            for (JsonElement id : n.getAsJsonArray("SeenBy")) seenDates.put(id.getAsString() + "|" + Json.str(n, "NotificationID"), "");
            for (JsonElement id : n.getAsJsonArray("CalendarAddedBy")) calendarAdded.add(id.getAsString() + "|" + Json.str(n, "NotificationID"));
            n.addProperty("CreatedOn", format(CREATED, Calendar.DATE, -n.get("CreatedDaysAgo").getAsInt(), Json.str(n, "CreatedTime")));
            if (n.has("EventInDays")) {
                n.addProperty("EventFromDate", format(DAY, Calendar.DATE, n.get("EventInDays").getAsInt(), null));
                n.addProperty("EventToDate", Json.str(n, "EventFromDate"));
            }
            notices.add(n);
        }
        notices.sort((a, b) -> Long.compare(millis(Json.str(b, "CreatedOn")), millis(Json.str(a, "CreatedOn"))));

        s.post("/notification/GetAllNotificationList", req -> {
            String studentId = Json.str(target(req, "UserId"), "StudentID");
            long max = num(req, "MaxDate"), min = num(req, "MinDate");
            boolean newer = min <= 0 && max > 0; // MaxDate: all notices newer than the app's newest; MinDate: the page before its oldest
            JsonArray page = new JsonArray();
            for (JsonObject n : notices) {
                long created = millis(Json.str(n, "CreatedOn"));
                if (!sentTo(n, studentId) || (min > 0 ? created >= min : newer && created <= max)) continue;
                if (newer || page.size() < PAGE) page.add(dto(n, studentId));
            }
            return Json.obj("status", "0", "Notification", page);
        });

        s.post("/notification/GetNotificationsDetails", req -> {
            String studentId = Json.str(target(req, "StudentID"), "StudentID");
            JsonObject n = notice(req.str("NotificationID"));
            if (n == null || !sentTo(n, studentId)) return Json.status("1", "This notice is no longer available.");
            return Json.obj("status", "0", "Notification", Json.arr(dto(n, studentId)));
        });

        // The seen and calendar bodies carry no token: the student is the body's StudentID.
        s.post("/notification/UpdateNotificationSeenStatus", req -> {
            String key = key(req);
            if (key == null) return Json.status("1", "No such notice for this student.");
            seenDates.put(key, req.str("SeenDate") == null ? "" : req.str("SeenDate"));
            return Json.status("0", "Seen status updated.");
        });

        s.post("/notification/UpdateCalenderAddedStatus", req -> {
            String key = key(req);
            if (key == null) return Json.status("1", "No such notice for this student.");
            if ("YES".equalsIgnoreCase(req.str("CalendarEventAdded"))) calendarAdded.add(key);
            else calendarAdded.remove(key);
            return Json.status("0", "Calendar status updated.");
        });

        s.post("/SearchStudentApp", req -> {
            JsonObject st = target(req, "StudentID");
            for (Area a : s.areas()) {
                JsonObject r = a.search(st, req.str("NotificationCategory"), req.str("SearchText"), req.str("StartDate"), req.str("EndDate"));
                if (r != null) return r;
            }
            return Json.status("0", "No result found");
        });
    }

    @Override
    public JsonObject search(JsonObject student, String category, String words, String from, String to) {
        if (!"Notification".equals(category)) return null;
        String studentId = Json.str(student, "StudentID");
        JsonArray found = new JsonArray();
        for (JsonObject n : notices) {
            if (sentTo(n, studentId) && Area.found(words, from, to, Json.str(n, "CreatedOn"),
                    Json.str(n, "NotificationTitle"), Json.str(n, "NotificationText"), Json.str(n, "TopicName"))) {
                found.add(dto(n, studentId));
            }
        }
        return Json.obj("status", "0", "Notification", found);
    }

    @Override
    public int unread(String studentId, String tile) {
        int n = 0;
        if ("Notification".equals(tile)) {
            for (JsonObject notice : notices) if (sentTo(notice, studentId) && !seenDates.containsKey(studentId + "|" + Json.str(notice, "NotificationID"))) n++;
        }
        return n;
    }

    /** A notice as the app gets it for this student (IsSeen, CalendarEventAdded of that student), or null. */
    public JsonObject notice(String studentId, String notificationId) {
        JsonObject n = notice(notificationId);
        return n == null || !sentTo(n, studentId) ? null : dto(n, studentId);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject dto(JsonObject n, String studentId) {
        JsonObject d = n.deepCopy();
        for (String k : new String[]{"To", "SeenBy", "CalendarAddedBy", "CreatedDaysAgo", "CreatedTime", "EventInDays"}) d.remove(k);
        String key = studentId + "|" + Json.str(n, "NotificationID");
        d.addProperty("IsSeen", seenDates.containsKey(key) ? "YES" : "NO");
        d.addProperty("CalendarEventAdded", calendarAdded.contains(key) ? "YES" : "NO");
        List<String> keys = new ArrayList<>();
        for (JsonElement a : n.getAsJsonArray("AttachmentList")) keys.add(Json.str(a.getAsJsonObject(), "Image"));
        d.addProperty("Attachments", String.join(",", keys));
        return d;
    }

    private JsonObject notice(String id) {
        for (JsonObject n : notices) if (Json.str(n, "NotificationID").equals(id)) return n;
        return null;
    }

    private static boolean sentTo(JsonObject n, String studentId) {
        for (JsonElement id : n.getAsJsonArray("To")) if (id.getAsString().equals(studentId)) return true;
        return false;
    }

    /** "StudentID|NotificationID" of the body, when that notice was sent to that student; else null. */
    private String key(Req req) {
        String studentId = req.str("StudentID");
        JsonObject n = notice(req.str("NotificationID"));
        return n == null || studentId == null || !sentTo(n, studentId) ? null : studentId + "|" + Json.str(n, "NotificationID");
    }

    /** The token's student, or the body's student when that is a child of the same parent. */
    private JsonObject target(Req req, String idKey) {
        JsonObject st = server.requireStudent(req);
        JsonObject asked = server.core().student(req.str(idKey));
        return asked != null && Json.str(asked, "ParentID").equals(Json.str(st, "ParentID")) ? asked : st;
    }

    private static long num(Req req, String key) {
        String v = req.str(key);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }

    private static String format(String pattern, int field, int amount, String time) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        String day = new SimpleDateFormat(DAY, Locale.ENGLISH).format(c.getTime());
        return time == null ? day : day + " " + time;
    }

    private static long millis(String created) {
        try {
            return new SimpleDateFormat(CREATED, Locale.ENGLISH).parse(created).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
