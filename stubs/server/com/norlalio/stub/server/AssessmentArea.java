// Stand-in school server (tests only): assessments area: online assessments of a class, the questions, draft and
// submitted answers of each student (choice questions marked from the seed's key), files added to answers, uploads, timer.
package com.norlalio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class AssessmentArea implements Area {
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private StubServer server;
    private JsonArray assessments;
    private final Map<String, JsonObject> results = new HashMap<>(); // StudentID|OnlineAssesmentID -> result row
    private final Map<String, byte[]> uploads = new HashMap<>();      // key of /user/uploadAnyAttachment -> bytes
    private int ids;
    private Duration clockAhead = Duration.ZERO;   // how far the school's clock is ahead of this machine's

    @Override
    public void register(StubServer s) {
        server = s;
        JsonObject seed = s.seed("assessments");
        assessments = seed.getAsJsonArray("assessments");
        for (JsonElement e : assessments) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("CreatedOn", LocalDateTime.now().plusDays(a.remove("CreatedOnDays").getAsInt()).format(DATE_TIME));
            a.addProperty("ValidityTillDate", LocalDate.now().plusDays(a.remove("ValidityDays").getAsInt()).toString());
        }
        for (JsonElement e : seed.getAsJsonArray("results")) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("EnterDate", LocalDateTime.now().plusDays(r.remove("EnterDays").getAsInt()).format(DATE_TIME));
            if (r.has("SubmitDays")) r.addProperty("SubmitDate", LocalDateTime.now().plusDays(r.remove("SubmitDays").getAsInt()).format(DATE_TIME));
            r.addProperty("SaveFlag", "1");
            results.put(Json.str(r, "StudentID") + "|" + Json.str(r, "OnlineAssesmentID"), r);
            if ("1".equals(Json.str(r, "SubmitFlag"))) grade(assessment(Json.str(r, "OnlineAssesmentID")), r);
        }

        s.post("/teacher/GetOnlineAssesment", req -> {
            JsonObject st = child(req);
            JsonArray list = new JsonArray();
            for (JsonElement e : assessments) {
                JsonObject a = e.getAsJsonObject();
                if (!Json.str(a, "ClassID").equals(Json.str(st, "ClassID"))) continue;
                JsonObject bean = a.deepCopy();
                bean.remove("questions");
                JsonObject row = result(st, a);
                bean.add("data", row == null ? new JsonArray() : Json.arr(rowJson(a, row)));
                list.add(bean);
            }
            return Json.obj("status", "0", "message", list);
        });

        s.post("/teacher/GetOnlineAssesmentQuestion", req -> {
            JsonObject st = child(req), a = assessment(req, st);
            if (a == null) return Json.obj("status", "1", "Result", "This assessment is not for your class.");
            JsonObject row = result(st, a);
            if (row != null && submitted(row)) return Json.obj("status", "1", "Result", "You have already submitted this assessment.");
            if (expired(a)) return Json.obj("status", "1", "Result", "This assessment closed on " + Json.str(a, "ValidityTillDate") + ".");
            String enter = row != null ? Json.str(row, "EnterDate") : LocalDateTime.now().format(DATE_TIME);
            JsonArray questions = new JsonArray();
            for (JsonElement q : a.getAsJsonArray("questions")) questions.add(question(a, q.getAsJsonObject(), row));
            return Json.obj("status", "0", "EnterDate", enter, "EnterTime", enter.substring(11), "TimeLeft", timeLeft(enter, a),
                    "message", questions);
        });

        s.post("/teacher/SaveStudentResult", req -> {
            JsonObject st = child(req), a = assessment(req, st);
            if (a == null) return Json.status("1", "This assessment is not for your class.");
            JsonObject row = row(st, a, req.str("EnterDate"));
            if (submitted(row)) return Json.status("1", "This assessment has already been submitted.");
            merge(a, row, req.body().getAsJsonArray("AssesmentResult"));
            return Json.status("0", "Your answers have been saved.");
        });

        s.post("/teacher/addAndUpdateOnlineAssesmentStudentResult", req -> {
            JsonObject st = child(req), a = assessment(req, st);
            if (a == null) return Json.status("1", "This assessment is not for your class.");
            JsonObject row = row(st, a, req.str("EnterDate"));
            if (submitted(row)) return Json.status("1", "You have already submitted this assessment.");
            if (expired(a)) return Json.status("1", "This assessment closed on " + Json.str(a, "ValidityTillDate") + ".");
            merge(a, row, req.body().getAsJsonArray("AssesmentResult"));
            row.addProperty("SubmitFlag", "1");
            row.addProperty("SubmitDate", LocalDateTime.now().format(DATE_TIME));
            grade(a, row);
            return Json.status("0", "Your answers have been submitted.");
        });

        s.post("/teacher/GetOnlineAssesmentStudentResult", req -> {
            JsonObject st = child(req), a = assessment(req, st);
            JsonObject row = a == null ? null : result(st, a);
            if (row == null) return Json.obj("message", new JsonArray());
            String enter = Json.str(row, "EnterDate");
            return Json.obj("EnterDate", enter, "EnterTime", enter.substring(11), "SubmitDate", Json.str(row, "SubmitDate"),
                    "TimeLeft", timeLeft(enter, a), "message", Json.arr(rowJson(a, row)));
        });

        s.post("/teacher/OnlineAssesmentAddFile", req -> {
            JsonObject st = child(req), a = assessment(req, st);
            JsonObject q = a == null ? null : find(a.getAsJsonArray("questions"), req.str("_id"));
            if (q == null) return Json.status("1", "This question is not in your assessment.");
            JsonObject row = row(st, a, null);
            if (submitted(row)) return Json.status("1", "This assessment has already been submitted.");
            if (req.str("EditedFile") == null) return Json.status("1", "Please add a file to send.");
            JsonArray files = answer(row, Json.str(q, "_id")).getAsJsonArray("File");
            for (JsonElement f : Json.GSON.fromJson(req.str("EditedFile"), JsonArray.class)) {
                files.add(Json.obj("_id", newId(), "Image", Json.str(f.getAsJsonObject(), "Image")));
            }
            return Json.obj("status", "0", "message", "Your files have been added to the answer.", "File", files);
        });

        s.post("/teacher/deleteAnswerAttachment", req -> {
            JsonObject st = child(req), a = assessment(req, st);
            JsonObject row = a == null ? null : result(st, a);
            if (row == null || submitted(row)) return Json.status("1", "This answer cannot be changed.");
            JsonArray files = answer(row, req.str("_id")).getAsJsonArray("File");
            JsonObject f = find(files, req.str("FileID"));
            if (f == null) return Json.status("1", "No such file.");
            files.remove(f);
            return Json.status("0", "The file has been removed from the answer.");
        });

        s.post("/user/uploadAnyAttachment", req -> {
            s.requireStudent(req);
            Req.Part file = req.part("file");
            if (file == null || file.bytes.length == 0) return Json.obj("status", 1, "message", "No file was received.");
            String key = req.str("bucketID") + "/" + req.str("NotificationCategory") + "/" + UUID.randomUUID().toString().substring(0, 8)
                    + "_" + file.filename;
            uploads.put(key, file.bytes);
            s.putObject(key, file.bytes);
            return Json.obj("status", 0, "Result", key, "_id", newId(), "message", "The file has been uploaded.");
        });

        s.post("/user/deleteAnyAttachment", req -> {
            s.requireStudent(req);
            JsonArray keys = req.body().getAsJsonArray("Key");
            if (keys == null || keys.size() == 0) return Json.obj("status", 1, "message", "No file was named.");
            for (JsonElement k : keys) {
                if (uploads.remove(k.getAsString()) == null) return Json.obj("status", 1, "message", "No such file: " + k.getAsString());
            }
            return Json.obj("status", 0, "message", "The file has been deleted.");
        });

        s.post("/teacher/getTimer", req -> {
            s.requireStudent(req);
            String enter = req.str("EnterDate");
            int hours = parse(req.str("Hours")), minutes = parse(req.str("Minutes"));
            if (enter == null) return Json.status("1", "EnterDate is missing.");
            return Json.obj("status", "0", "TimeLeft", timeLeft(enter, Json.obj("Hours", hours, "Minutes", minutes)));
        });
    }

    // ---------------------------------------------------------------- replies

    private JsonObject rowJson(JsonObject a, JsonObject row) {
        String remark = Json.str(row, "OnlineAssesmentRemark");
        JsonArray questions = new JsonArray();
        for (JsonElement q : a.getAsJsonArray("questions")) questions.add(question(a, q.getAsJsonObject(), row));
        return Json.obj("_id", Json.str(row, "_id"), "ClassID", Json.str(a, "ClassID"), "OnlineAssesmentID", Json.str(a, "_id"),
                "StudentID", Json.str(row, "StudentID"), "TotalTestMarks", Json.str(a, "TotalTestMark"),
                "TotalObtainedMarks", row.has("TotalObtainedMarks") ? Json.str(row, "TotalObtainedMarks") : "",
                "SubmitFlag", Json.str(row, "SubmitFlag"), "SaveFlag", Json.str(row, "SaveFlag"),
                "RemarkFlag", remark == null || remark.isEmpty() ? "0" : "1", "Subject", Json.str(a, "Subject"),
                "OnlineAssesmentRemark", remark == null ? "" : remark, "AssesmentResult", questions);
    }

    /** A question as the student sees it: the key only after submitting; the options checked from the answer. */
    private JsonObject question(JsonObject a, JsonObject q, JsonObject row) {
        JsonObject ans = row == null ? new JsonObject() : answer(row, Json.str(q, "_id"));
        String answer = Json.str(ans, "Answer");
        JsonArray options = new JsonArray();
        if (q.has("Options")) {
            List<String> chosen = split(answer);
            for (JsonElement o : q.getAsJsonArray("Options")) {
                options.add(Json.obj("Option", o.getAsString(), "Check", chosen.contains(o.getAsString().toLowerCase()) ? 1 : 0));
            }
        }
        JsonObject out = Json.obj("_id", Json.str(q, "_id"), "OnlineAssesmentID", Json.str(a, "_id"), "ClassID", Json.str(a, "ClassID"),
                "Question", Json.str(q, "Question"), "Subject", Json.str(a, "Subject"), "Marks", Json.str(q, "Marks"),
                "IsMcqFlag", q.get("IsMcqFlag"), "Options", options, "AttachmentPath", q.get("AttachmentPath"),
                "Answer", answer, "ObtainedMarks", Json.str(ans, "ObtainedMarks"), "Remarks", Json.str(ans, "Remarks"),
                "File", ans.has("File") ? ans.get("File") : new JsonArray(),
                "EditedFile", ans.has("EditedFile") ? ans.get("EditedFile") : new JsonArray());
        if (row != null && submitted(row) && q.has("ActualAnswer")) out.addProperty("ActualAnswer", Json.str(q, "ActualAnswer"));
        return out;
    }

    // ---------------------------------------------------------------- rules

    /**
     * Takes the answers of every question in the request (question beans, or result rows holding them under
     * AssesmentResult): a choice question's answer is its checked options (else its Answer), a text question's its Answer.
     */
    private void merge(JsonObject a, JsonObject row, JsonArray items) {
        if (items == null) return;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("AssesmentResult") && item.get("AssesmentResult").isJsonArray()) {
                merge(a, row, item.getAsJsonArray("AssesmentResult"));
                continue;
            }
            JsonObject q = find(a.getAsJsonArray("questions"), Json.str(item, "_id"));
            if (q == null) continue;
            String answer = null;
            if (q.get("IsMcqFlag").getAsInt() != 0 && item.has("Options") && item.get("Options").isJsonArray()) {
                List<String> checked = new ArrayList<>();
                for (JsonElement o : item.getAsJsonArray("Options")) {
                    if ("1".equals(Json.str(o.getAsJsonObject(), "Check"))) checked.add(Json.str(o.getAsJsonObject(), "Option"));
                }
                if (!checked.isEmpty()) answer = String.join(",", checked);
            }
            if (answer == null) answer = Json.str(item, "Answer");
            if (answer != null) answer(row, Json.str(q, "_id")).addProperty("Answer", answer);
        }
    }

    /** Marks choice questions from the key (all or nothing); the total adds the teacher's marks of text questions. */
    private void grade(JsonObject a, JsonObject row) {
        int total = 0;
        for (JsonElement e : a.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject(), ans = answer(row, Json.str(q, "_id"));
            if (q.get("IsMcqFlag").getAsInt() != 0) {
                boolean right = new TreeSet<>(split(Json.str(ans, "Answer"))).equals(new TreeSet<>(split(Json.str(q, "ActualAnswer"))));
                ans.addProperty("ObtainedMarks", right ? Json.str(q, "Marks") : "0");
            }
            total += parse(Json.str(ans, "ObtainedMarks"));
        }
        row.addProperty("TotalObtainedMarks", String.valueOf(total));
    }

    private static boolean submitted(JsonObject row) {
        return "1".equals(Json.str(row, "SubmitFlag"));
    }

    private static boolean expired(JsonObject a) {
        return LocalDate.now().isAfter(LocalDate.parse(Json.str(a, "ValidityTillDate")));
    }

    /** "H:M:S" left of Hours/Minutes from EnterDate ("0:0:0" when over). */
    private String timeLeft(String enterDate, JsonObject a) {
        LocalDateTime end = LocalDateTime.parse(enterDate, DATE_TIME).plusHours(parse(Json.str(a, "Hours"))).plusMinutes(parse(Json.str(a, "Minutes")));
        long left = Math.max(0, Duration.between(LocalDateTime.now().plus(clockAhead), end).getSeconds());
        return left / 3600 + ":" + left % 3600 / 60 + ":" + left % 60;
    }

    // ---------------------------------------------------------------- state

    /** The child the request names (a sibling of the signed-in one), else the signed-in child. */
    private JsonObject child(Req req) {
        JsonObject st = server.requireStudent(req);
        JsonObject asked = server.core().student(req.str("StudentID"));
        return asked != null && Json.str(asked, "ParentID").equals(Json.str(st, "ParentID")) ? asked : st;
    }

    /** The request's assessment when it is one of the child's class, else null. */
    private JsonObject assessment(Req req, JsonObject st) {
        JsonObject a = assessment(req.str("OnlineAssesmentID"));
        return a != null && Json.str(a, "ClassID").equals(Json.str(st, "ClassID")) ? a : null;
    }

    public JsonObject assessment(String id) {
        return find(assessments, id);
    }

    /** The child's result row of an assessment (draft or submitted), or null. */
    public JsonObject result(JsonObject st, JsonObject a) {
        return results.get(Json.str(st, "StudentID") + "|" + Json.str(a, "_id"));
    }

    public JsonObject result(String studentId, String assessmentId) {
        return results.get(studentId + "|" + assessmentId);
    }

    /** Moves the school's clock on, as time passing would (the time left of /teacher/getTimer). */
    public void moveClock(Duration by) {
        clockAhead = clockAhead.plus(by);
    }

    /** Files uploaded by /user/uploadAnyAttachment and not deleted. */
    public Map<String, byte[]> uploads() {
        return uploads;
    }

    private JsonObject row(JsonObject st, JsonObject a, String enterDate) {
        JsonObject row = result(st, a);
        if (row == null) {
            row = Json.obj("_id", newId(), "StudentID", Json.str(st, "StudentID"), "OnlineAssesmentID", Json.str(a, "_id"),
                    "EnterDate", enterDate != null ? enterDate : LocalDateTime.now().format(DATE_TIME), "SubmitFlag", "0", "SaveFlag", "1",
                    "answers", new JsonObject());
            results.put(Json.str(st, "StudentID") + "|" + Json.str(a, "_id"), row);
        }
        return row;
    }

    /** The stored answer of one question (created empty): Answer, ObtainedMarks, Remarks, File, EditedFile. */
    private static JsonObject answer(JsonObject row, String questionId) {
        JsonObject answers = row.getAsJsonObject("answers");
        if (!answers.has(questionId)) answers.add(questionId, Json.obj("File", new JsonArray()));
        JsonObject ans = answers.getAsJsonObject(questionId);
        if (!ans.has("File")) ans.add("File", new JsonArray());
        return ans;
    }

    private String newId() {
        return String.format("60a1c2d3e4f5a6b7c8d9%04x", 0xe800 + ++ids);
    }

    private static List<String> split(String answer) {
        List<String> out = new ArrayList<>();
        if (answer != null) for (String s : answer.split(",")) if (!s.trim().isEmpty()) out.add(s.trim().toLowerCase());
        return out;
    }

    private static int parse(String n) {
        try {
            return Integer.parseInt(n.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static JsonObject find(JsonArray list, String id) {
        if (id == null) return null;
        for (JsonElement e : list) if (id.equals(Json.str(e.getAsJsonObject(), "_id"))) return e.getAsJsonObject();
        return null;
    }
}
