// Stand-in school server (tests only): homework area: homework lists (three syllabus types, paging, subject filter), detail,
// seen and calendar flags, the child's status and rating, search results; questions about a homework are new conversations of the
// messages area.
package com.norlalio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class HomeworkArea implements Area {
    private static final DateTimeFormatter APP = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter SORT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    private static final String[] TYPES = {"Academic", "GroupName", "Remedial"};

    private StubServer server;
    private JsonObject seed;
    private int pageSize;
    private final List<JsonObject> assignments = new ArrayList<>();              // newest first
    private final Map<String, LocalDateTime> given = new HashMap<>();            // AssignmentID -> given (created) time
    private final Map<String, JsonObject> sent = new LinkedHashMap<>();          // AssignmentID/StudentID -> per-child state

    @Override
    public void register(StubServer s) {
        server = s;
        seed = s.seed("homework");
        pageSize = seed.get("pageSize").getAsInt();
        LocalDateTime now = LocalDateTime.now().withHour(9).withMinute(30).withSecond(0).withNano(0);
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("assignments")) {
            JsonObject a = e.getAsJsonObject();
            String id = Json.str(a, "AssignmentID");
            given.put(id, now.minusDays(a.get("GivenDaysAgo").getAsInt()));
            a.addProperty("LastDate", LocalDate.now().plusDays(a.get("DueInDays").getAsInt()).toString());
            for (JsonElement st : a.getAsJsonArray("StudentIDs")) {
                String sid = st.getAsString();
                sent.put(id + "/" + sid, Json.obj("_id", String.format("64c0a1b2c3d4e5f6a7b8c%03d", ++n), "NotificationSentID",
                        String.format("64c0a1b2c3d4e5f6a7b8d%03d", n), "IsSeen", in(a, "SeenBy", sid) ? "YES" : "NO",
                        "SeenDate", in(a, "SeenBy", sid) ? APP.format(given.get(id).plusHours(8)) : "", "CalendarEventAdded", "NO",
                        "StudentStatus", String.valueOf(in(a, "CompletedBy", sid)),
                        "TeacherStatus", String.valueOf(in(a, "TeacherCheckedFor", sid)), "AssignmentLevel", "-1", "Changed", 0L));
            }
            assignments.add(a);
        }
        assignments.sort(Comparator.comparing((JsonObject a) -> given.get(Json.str(a, "AssignmentID"))).reversed());

        s.post("/assignment/GetAllAssignmentList", req -> {
            String sid = Json.str(s.requireStudent(req), "StudentID");
            JsonObject b = req.body();
            if (b.has("MaxDate") && b.get("MaxDate").getAsLong() > 0) { // what came or changed since the newest one the app holds
                long max = b.get("MaxDate").getAsLong();
                return list(sid, a -> millis(given.get(Json.str(a, "AssignmentID"))) > max
                        || sent.get(Json.str(a, "AssignmentID") + "/" + sid).get("Changed").getAsLong() > max, Integer.MAX_VALUE);
            }
            long min = b.has("MinDate") ? b.get("MinDate").getAsLong() : 0; // 0: the first page; else the page older than MinDate
            return list(sid, a -> min == 0 || millis(given.get(Json.str(a, "AssignmentID"))) < min, pageSize);
        });

        s.post("/assignment/getFilterAssignmentlist", req -> {
            String sid = Json.str(s.requireStudent(req), "StudentID"), subject = req.str("Subject");
            return list(sid, a -> Json.str(a, "Subject").equalsIgnoreCase(subject), Integer.MAX_VALUE);
        });

        s.post("/assignment/GetAssignmentsDetails", req -> {
            String sid = Json.str(s.requireStudent(req), "StudentID"), id = req.str("AssignmentID");
            if (!sent.containsKey(id + "/" + sid)) return Json.status("1", "This homework is no longer available.");
            return list(sid, a -> Json.str(a, "AssignmentID").equals(id), 1);
        });

        // the seen and calendar bodies carry no token: the child is the body's StudentID
        s.post("/assignment/UpdateAssignmentSeenStatus", req -> {
            JsonObject st = sent.get(req.str("AssignmentID") + "/" + req.str("StudentID"));
            if (st == null) return Json.status("1", "Homework not found.");
            st.addProperty("IsSeen", "YES");
            st.addProperty("SeenDate", req.str("SeenDate"));
            return Json.status("0", "Seen status updated.");
        });

        s.post("/assignment/UpdateCalenderAddedStatus", req -> {
            JsonObject st = sent.get(req.str("AssignmentID") + "/" + req.str("StudentID"));
            if (st == null) return Json.status("1", "Homework not found.");
            st.addProperty("CalendarEventAdded", "YES".equalsIgnoreCase(req.str("CalendarEventAdded")) ? "YES" : "NO");
            return Json.status("0", "Calendar status updated.");
        });

        s.post("/user/getStudentsStatusByNotificationID", req -> {
            JsonObject child = s.requireStudent(req);
            String id = req.str("NotificationID"), sid = Json.str(child, "StudentID");
            JsonObject st = sent.get(id + "/" + sid);
            if (st == null) return Json.obj("status", 1, "Result", new JsonArray());
            String[] name = Json.str(child, "StudentName").split(" ");
            return Json.obj("status", 0, "Result", Json.arr(Json.obj("_id", Json.str(st, "_id"),
                    "NotificationSentID", Json.str(st, "NotificationSentID"), "StudentID", sid, "StudentFirstName", name[0],
                    "StudentMiddleName", "", "StudentLastName", name[name.length - 1], "TeacherID", Json.str(assignment(id), "CreatedBy"),
                    "SeenDate", Json.str(st, "SeenDate"), "Status", Json.obj("AssignmentLevel", Json.str(st, "AssignmentLevel"),
                            "StudentStatus", Json.str(st, "StudentStatus"), "TeacherStatus", Json.str(st, "TeacherStatus")))));
        });

        s.post("/user/updateStatusByNotificationID", req -> {
            String sid = Json.str(s.requireStudent(req), "StudentID");
            JsonObject st = sent.get(req.str("NotificationID") + "/" + sid);
            if (st == null || !Json.str(st, "NotificationSentID").equals(req.str("NotificationSentID"))) {
                return Json.status("1", "Homework not found.");
            }
            if (req.str("AssignmentLevel") != null) {
                String level = req.str("AssignmentLevel");
                boolean known = false;
                for (JsonElement l : seed.getAsJsonArray("AssignmentLevel")) known |= Json.str(l.getAsJsonObject(), "Value").equals(level);
                if (!known) return Json.status("1", "Unknown rating.");
                st.addProperty("AssignmentLevel", level);
            }
            if (req.str("StudentStatus") != null) st.addProperty("StudentStatus", String.valueOf("true".equalsIgnoreCase(req.str("StudentStatus"))));
            st.addProperty("Changed", System.currentTimeMillis());
            return Json.status("0", "Status updated."); // the teacher's status is the teacher's: a parent's TeacherStatus is not taken
        });
    }

    /** The list reply: the child's homework matching the test, newest first, at most max of each syllabus type. */
    private JsonObject list(String sid, Predicate<JsonObject> test, int max) {
        JsonArray out = new JsonArray();
        Map<String, Integer> taken = new HashMap<>();
        for (JsonObject a : assignments) {
            String type = Json.str(a, "SyllabusType");
            if (!sent.containsKey(Json.str(a, "AssignmentID") + "/" + sid) || !test.test(a) || taken.getOrDefault(type, 0) >= max) continue;
            taken.merge(type, 1, Integer::sum);
            out.add(dto(a, sid));
        }
        return Json.obj("status", "0", "message", out.size() == 0 ? "No homework found." : "Homework list.",
                "HomeworkReplyButton", Json.str(seed, "HomeworkReplyButton"), "AssignmentLevel", seed.get("AssignmentLevel"), "Assignment", out);
    }

    /** One homework as this child's app sees it (AssignmentDto). */
    private JsonObject dto(JsonObject a, String sid) {
        JsonObject d = new JsonObject(), st = sent.get(Json.str(a, "AssignmentID") + "/" + sid), child = server.core().student(sid);
        for (String k : new String[]{"AssignmentID", "AssignmentTitle", "MessageContent", "AssignmentType", "Subject", "LastDate",
                "NotificationType", "NotificationReminders", "CreatedBy", "CreatedRole", "FirstName", "LastName", "GroupID",
                "AttachmentList", "SyllabusType", "Purpose"}) {
            if (a.has(k)) d.add(k, a.get(k));
        }
        LocalDateTime on = given.get(Json.str(a, "AssignmentID"));
        List<String> keys = new ArrayList<>();
        for (JsonElement f : a.getAsJsonArray("AttachmentList")) keys.add(Json.str(f.getAsJsonObject(), "Image"));
        for (String k : new String[]{"AssignmentGivenDate", "CreatedOn", "ModifiedOn"}) d.addProperty(k, APP.format(on));
        d.addProperty("SortDate", SORT.format(on));
        d.addProperty("Attachment", String.join(",", keys));
        d.addProperty("ClassID", Json.str(child, "ClassID"));
        d.addProperty("BranchID", Json.str(child, "BranchID"));
        d.addProperty("NotificationCategory", "Homework");
        d.addProperty("IsNew", "NO");
        d.addProperty("ModifiedFlag", 0);
        for (String k : new String[]{"IsSeen", "SeenDate", "CalendarEventAdded", "StudentStatus"}) d.addProperty(k, Json.str(st, k));
        return d;
    }

    private JsonObject assignment(String id) {
        for (JsonObject a : assignments) if (Json.str(a, "AssignmentID").equals(id)) return a;
        return null;
    }

    private static boolean in(JsonObject a, String key, String sid) {
        return a.has(key) && a.getAsJsonArray(key).contains(new JsonPrimitive(sid));
    }

    private static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Override
    public JsonObject search(JsonObject student, String category, String words, String from, String to) {
        if (!"Assignment".equals(category)) return null;
        return list(Json.str(student, "StudentID"), a -> Area.found(words, from, to, SORT.format(given.get(Json.str(a, "AssignmentID"))),
                Json.str(a, "AssignmentTitle"), Json.str(a, "MessageContent"), Json.str(a, "Subject"), Json.str(a, "AssignmentType")),
                Integer.MAX_VALUE);
    }

    @Override
    public int unread(String studentId, String tile) {
        if (!"Assignment".equals(tile)) return 0;
        int n = 0;
        for (Map.Entry<String, JsonObject> e : sent.entrySet()) {
            if (e.getKey().endsWith("/" + studentId) && "NO".equals(Json.str(e.getValue(), "IsSeen"))) n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- state for tests

    /** The per-child state of a homework: IsSeen, SeenDate, CalendarEventAdded, StudentStatus, TeacherStatus, AssignmentLevel. */
    public JsonObject state(String assignmentId, String studentId) {
        return sent.get(assignmentId + "/" + studentId);
    }

    /** A homework as the list replies give it to this child (AssignmentDto JSON). */
    public JsonObject homework(String assignmentId, String studentId) {
        return dto(assignment(assignmentId), studentId);
    }

    /** The details reply for one homework of this child (AssignmentResponse JSON). */
    public JsonObject details(String assignmentId, String studentId) {
        return list(studentId, a -> Json.str(a, "AssignmentID").equals(assignmentId), 1);
    }

    /** Conversations started by a parent from a homework (ConversationListDto shape), oldest first: MessageArea keeps them. */
    public List<JsonObject> questions() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : server.area(MessageArea.class).conversations()) if ("Homework".equals(Json.str(c, "Forwarded"))) out.add(c);
        return out;
    }
}
