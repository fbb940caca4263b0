// Stand-in school server (tests only): actions area: each child's actions (surveys), their replies, seen and calendar marks.
package com.norlalio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActionArea implements Area {
    static final String CREATED = "yyyy-MM-dd hh:mm a";
    private StubServer server;
    private final Map<String, List<JsonObject>> actions = new LinkedHashMap<>(); // StudentID -> actions as the app reads them

    @Override
    public void register(StubServer s) {
        server = s;
        for (JsonElement e : s.seed("actions").getAsJsonArray("actions")) {
            JsonObject a = e.getAsJsonObject();
            Date createdAt = daysFromToday(-a.remove("CreatedDaysAgo").getAsInt(), a.remove("CreatedTime").getAsString()), now = new Date();
            String created = format(CREATED, createdAt.after(now) ? now : createdAt);   // not later than now (early in the day)
            a.addProperty("CreatedOn", created);
            a.addProperty("ModifiedOn", created);
            a.addProperty("DueDate", format("yyyy-MM-dd", daysFromToday(a.remove("DueInDays").getAsInt(), "12:00 PM")));
            if ("today".equals(Json.str(a, "SeenDate"))) a.addProperty("SeenDate", format("dd-MMM-yyyy", new Date()));
            a.addProperty("IsNew", "NO");
            actions.computeIfAbsent(a.remove("StudentID").getAsString(), k -> new ArrayList<>()).add(a);
        }

        // {UserId, userToken, MaxDate} first load (created or changed since MaxDate; 0 = all),
        // {UserId, userToken, MinDate, UnSeenMinDate, SeenMinDate} paging (created before MinDate; 0 = all).
        s.post("/action/getActionList", req -> {
            JsonObject st = s.requireStudent(req);
            String studentId = req.str("UserId") != null ? req.str("UserId") : Json.str(st, "StudentID");
            JsonArray out = new JsonArray();
            for (JsonObject a : of(studentId)) {
                long created = millis(Json.str(a, "CreatedOn")), modified = millis(Json.str(a, "ModifiedOn"));
                boolean page = req.body().has("MinDate");
                long bound = page ? req.body().get("MinDate").getAsLong() : req.body().has("MaxDate") ? req.body().get("MaxDate").getAsLong() : 0;
                if (bound == 0 || (page ? created < bound : Math.max(created, modified) >= bound)) out.add(a.deepCopy());
            }
            return Json.obj("status", "0", "Actions", out);
        });

        s.post("/action/getActionDetails", req -> {
            JsonObject st = s.requireStudent(req);
            JsonObject a = find(req.str("StudentID") != null ? req.str("StudentID") : Json.str(st, "StudentID"), req.str("ActionID"));
            return a == null ? Json.obj("status", "1", "message", "This action is no longer available.", "Actions", new JsonArray())
                    : Json.obj("status", "0", "Actions", Json.arr(a.deepCopy()));
        });

        // Survey: {ActionID, StudentID, userToken, Language, SurveyResponse:[{_id, Reply, ReplyForCheckBox...}]};
        // single-question action: {ActionID, StudentID, Reply} (no token).
        s.post("/action/SaveReplyForAction", req -> {
            if (req.token() != null) s.requireStudent(req);
            JsonObject a = find(req.str("StudentID"), req.str("ActionID"));
            if (a == null) return Json.status("1", "This action is no longer available.");
            if ("YES".equals(Json.str(a, "IsReplied"))) return Json.status("1", "You have already replied to this action.");
            if (Json.str(a, "DueDate").compareTo(format("yyyy-MM-dd", new Date())) < 0) return Json.status("1", "The last date to reply has passed.");
            JsonArray questions = a.getAsJsonArray("Surveys");
            if (req.body().has("SurveyResponse")) {
                Map<String, JsonObject> answers = new LinkedHashMap<>();
                for (JsonElement r : req.body().getAsJsonArray("SurveyResponse")) answers.put(Json.str(r.getAsJsonObject(), "_id"), r.getAsJsonObject());
                for (JsonElement q : questions) {
                    if (!answered(q.getAsJsonObject(), answers.get(Json.str(q.getAsJsonObject(), "_id")))) return Json.status("1", "Please answer all the questions.");
                }
                for (JsonElement q : questions) {
                    JsonObject answer = answers.get(Json.str(q.getAsJsonObject(), "_id"));
                    q.getAsJsonObject().addProperty("Reply", Json.str(answer, "Reply"));
                    if (answer.has("ReplyForCheckBox")) q.getAsJsonObject().add("ReplyForCheckBox", answer.get("ReplyForCheckBox"));
                }
            } else {
                String reply = req.str("Reply");
                if (reply == null || reply.trim().isEmpty()) return Json.status("1", "Please write your reply.");
                a.addProperty("Reply", reply);
                if (questions.size() > 0) questions.get(0).getAsJsonObject().addProperty("Reply", reply);
            }
            a.addProperty("IsReplied", "YES");
            changed(a);
            return Json.status("0", "Thank you. Your reply has been saved.");
        });

        s.post("/action/UpdateActionSeenStatus", req -> {
            JsonObject a = find(req.str("StudentID"), req.str("ActionID"));
            if (a == null || req.str("SeenDate") == null) return Json.status("1", "This action is no longer available.");
            a.addProperty("IsSeen", "YES");
            a.addProperty("SeenDate", req.str("SeenDate"));
            return Json.status("0", "Seen status updated.");
        });

        s.post("/action/UpdateCalenderAddedStatus", req -> {
            JsonObject a = find(req.str("StudentID"), req.str("ActionID"));
            if (a == null || req.str("CalendarEventAdded") == null) return Json.status("1", "This action is no longer available.");
            a.addProperty("CalendarEventAdded", req.str("CalendarEventAdded"));
            return Json.status("0", "Calendar status updated.");
        });
    }

    /** Unseen actions of the student, for the "Action" tile. */
    @Override
    public int unread(String studentId, String tile) {
        if (!"Action".equals(tile)) return 0;
        int n = 0;
        for (JsonObject a : of(studentId)) if ("NO".equals(Json.str(a, "IsSeen"))) n++;
        return n;
    }

    /** /SearchStudentApp for "Action": the student's actions with the words in the title or detail, created between the dates. */
    @Override
    public JsonObject search(JsonObject student, String category, String words, String from, String to) {
        if (!"Action".equals(category)) return null;
        JsonArray found = new JsonArray();
        for (JsonObject a : of(Json.str(student, "StudentID"))) {
            if (Area.found(words, from, to, Json.str(a, "CreatedOn"), Json.str(a, "Title"), Json.str(a, "Detail"))) found.add(a.deepCopy());
        }
        return Json.obj("status", "0", "Actions", found);
    }

    // ---------------------------------------------------------------- state for tests

    /** The live action (as the app reads it), or null. */
    public JsonObject action(String studentId, String actionId) {
        return find(studentId, actionId);
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> of(String studentId) {
        List<JsonObject> l = actions.get(studentId);
        return l == null ? new ArrayList<>() : l;
    }

    private JsonObject find(String studentId, String actionId) {
        for (JsonObject a : of(studentId)) if (Json.str(a, "ActionID").equals(actionId)) return a;
        return null;
    }

    /** Marks a changed action: a later list load returns it again with IsNew "YES", so the app replaces its copy. */
    private static void changed(JsonObject a) {
        a.addProperty("ModifiedOn", format(CREATED, new Date()));
        a.addProperty("IsNew", "YES");
    }

    private static boolean answered(JsonObject q, JsonObject answer) {
        if (answer == null) return false;
        String reply = Json.str(answer, "Reply");
        switch (Json.str(q, "OptionsType")) {
            case "RadioButton":
                return reply != null && q.getAsJsonArray("Options").contains(Json.tree(reply));
            case "MultipleChoice":
                JsonArray ticked = answer.has("ReplyForCheckBox") && answer.get("ReplyForCheckBox").isJsonArray() ? answer.getAsJsonArray("ReplyForCheckBox") : new JsonArray();
                for (JsonElement t : ticked) if (!q.getAsJsonArray("Options").contains(t)) return false;
                return ticked.size() > 0;
            default:
                return reply != null && !reply.trim().isEmpty();
        }
    }

    private static Date daysFromToday(int days, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        try {
            return new SimpleDateFormat(CREATED, Locale.ENGLISH).parse(format("yyyy-MM-dd", c.getTime()) + " " + time);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(d);
    }

    private static long millis(String created) {
        try {
            return new SimpleDateFormat(CREATED, Locale.ENGLISH).parse(created).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
