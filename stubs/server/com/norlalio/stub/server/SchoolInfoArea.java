// Stand-in school server (tests only): school-info area: branch contact details, class timetables, school calendars,
// the student information form (with the photo upload) and the daily health checks.
package com.norlalio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Date;
import java.util.Locale;

public class SchoolInfoArea implements Area {
    /** updateStudent keys kept in the form as they come; the other accepted keys are mapped in FORM_NESTED. */
    private static final String[] FORM_KEYS = {"StudentEmailID", "BloodGroup", "Address1", "RegisteredMobile", "PhoneNo", "Area",
            "City", "State", "PostalCode", "Guardian", "EmergencyDetails", "Category", "Religion", "RTE"};
    private static final String[][] FORM_NESTED = {{"FathersName", "Parents"}, {"FatherMobile", "Parents"}, {"FatherEmailId", "Parents"},
            {"MothersName", "Parents"}, {"MotherMobile", "Parents"}, {"MotherEmailId", "Parents"}, {"BusNo", "BusDetails"},
            {"SchoolBusRouteID", "BusDetails"}, {"PickupRequired", "BusDetails"}, {"DropOffRequired", "BusDetails"},
            {"PickupLocation", "BusDetails"}, {"DropLocation", "BusDetails"}, {"SchoolSession", "BusDetails"}};

    private JsonObject timetables, calendars, studentInfo, feedbackHistory;

    @Override
    public void register(StubServer s) {
        JsonObject seed = s.seed("schoolinfo");
        timetables = seed.getAsJsonObject("timetables");
        calendars = seed.getAsJsonObject("calendars");
        studentInfo = seed.getAsJsonObject("studentInfo");
        feedbackHistory = seed.getAsJsonObject("feedbackHistory");

        // No token is sent here: the branch is named by "BranchId".
        s.post("/School/GetBranchDetails", req -> {
            JsonObject branch = s.core().branch(req.str("BranchId"));
            if (branch == null) return Json.obj("status", "1", "message", "No such branch.", "BranchDetail", new JsonArray());
            return Json.obj("status", "0", "BranchDetail", Json.arr(branch.deepCopy()));
        });

        s.post("/School/GetClassTimeTableForStudent", req -> {
            JsonObject st = s.requireStudent(req);
            JsonArray slots = new JsonArray();
            JsonArray periods = timetables.getAsJsonArray(Json.str(st, "ClassID"));
            for (JsonElement e : periods == null ? new JsonArray() : periods) {
                JsonObject p = e.getAsJsonObject();
                JsonArray subjects = new JsonArray();
                int day = 0;
                for (String name : p.getAsJsonObject("Days").keySet()) {
                    String subject = Json.str(p.getAsJsonObject("Days"), name);
                    subjects.add(Json.obj("_id", Json.str(st, "ClassID") + "-" + p.get("SlotNo") + "-" + (++day), "SubjectName", subject,
                            "Subject", subject, "DayOfWeek", name, "SubjectTeacherID", "", "SlotNo", Json.str(p, "SlotNo"),
                            "PeriodFromTime", Json.str(p, "From"), "PeriodToTime", Json.str(p, "To"), "DayNumber", String.valueOf(dayNumber(name))));
                }
                slots.add(Json.obj("_id", Json.obj("SlotNo", p.get("SlotNo")), "Subjects", subjects));
            }
            return Json.obj("status", "0", "ClassTimeTable", slots);
        });

        s.post("/school/GetSchoolcalendar", req -> {
            s.requireStudent(req);
            String branchId = req.str("BranchID");
            JsonArray days = new JsonArray();
            JsonArray events = branchId == null ? null : calendars.getAsJsonArray(branchId);
            for (int i = 0; events != null && i < events.size(); i++) {
                JsonObject ev = events.get(i).getAsJsonObject();
                LocalDate date = LocalDate.parse(Json.str(ev, "EventDate"));
                days.add(Json.obj("SchoolCalenderID", branchId.substring(branchId.length() - 6) + "-" + (i + 1), "BranchID", branchId,
                        "EventDate", date.toString(), "Year", String.valueOf(date.getYear()),
                        "Month", date.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                        "DayOfWeek", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                        "IsWorkingDay", Json.str(ev, "IsWorkingDay"), "EventName", Json.str(ev, "EventName")));
            }
            return Json.obj("status", "0", "SchoolCalendar", days);
        });

        s.post("/student/GetStudentInfo", req -> {
            JsonObject st = s.requireStudent(req);
            return Json.obj("status", "0", "StudentDetails", studentDetails(st));
        });

        s.post("/student/updateStudent", req -> {
            JsonObject st = s.requireStudent(req);
            if (!Json.str(st, "StudentID").equals(req.str("_id"))) return Json.status("1", "You can only edit your own child's information.");
            JsonObject form = form(st);
            for (String k : FORM_KEYS) if (req.body().has(k)) form.add(k, req.body().get(k));
            for (String[] k : FORM_NESTED) if (req.body().has(k[0])) form.getAsJsonObject(k[1]).add(k[0], req.body().get(k[0]));
            if (req.body().has("AadhaarNo")) form.add("AadharNo", req.body().get("AadhaarNo"));
            String dob = req.str("DateOfBirth");
            if (dob != null && dob.matches("\\d{4}-\\d{2}-\\d{2}")) form.addProperty("DateOfBirth", dob + "T00:00:00.000Z");
            return Json.status("0", "Student information updated.");
        });

        s.post("/user/uploadImage", req -> {
            JsonObject st = s.requireStudent(req);
            Req.Part file = req.part("file");
            if (file == null || file.bytes.length == 0) return Json.status("1", "No photo was received.");
            String branch = Json.str(st, "BranchID");
            String key = branch.substring(branch.length() - 6) + "/Student/Photo/" + Json.str(st, "StudentID") + "_" + file.filename;
            s.putObject(key, file.bytes);
            st.addProperty("Photo", key);
            return Json.obj("status", "0", "message", "Photo uploaded.", "Photo", key);
        });

        s.post("/student/saveDailyFeedbackSchema", req -> {
            JsonObject st = s.requireStudent(req);
            String feedback = req.str("FeedbackList");
            if (feedback == null || !feedback.trim().startsWith("[")) return Json.status("1", "Please rate the symptoms.");
            String members = req.str("memberList");
            JsonObject check = Json.obj("CreatedOn", new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).format(new Date()),
                    "FeedbackList", Json.GSON.fromJson(feedback, JsonArray.class),
                    "memberList", members == null ? new JsonArray() : Json.GSON.fromJson(members, JsonArray.class),
                    "ToUserID", req.str("ToUserID"), "ToUserRole", req.str("ToUserRole"), "ConversationText", req.str("ConversationText"),
                    "lat", req.str("lat"), "lng", req.str("lng"), "currentLocation", req.str("currentLocation"));
            history(Json.str(st, "StudentID")).add(check);
            return Json.status("0", "Thank you. The school has received today's health check.");
        });

        s.post("/student/getAllFeedbackHistoryData", req -> {
            JsonObject st = s.requireStudent(req);
            JsonArray all = history(Json.str(st, "StudentID")), newestFirst = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) newestFirst.add(all.get(i));
            return Json.obj("status", "0", "Result", Json.obj("FeedbackHistory", newestFirst));
        });
    }

    private static int dayNumber(String day) {
        return java.time.DayOfWeek.valueOf(day.toUpperCase(Locale.ENGLISH)).getValue();
    }

    /** The stored form of a student (the editable part of the StudentDetails). */
    private JsonObject form(JsonObject st) {
        String id = Json.str(st, "StudentID");
        if (!studentInfo.has(id)) studentInfo.add(id, Json.obj("Parents", new JsonObject(), "BusDetails", new JsonObject()));
        return studentInfo.getAsJsonObject(id);
    }

    /** StudentDetails as /student/GetStudentInfo sends it: the form plus the core record's name, class and photo. */
    private JsonObject studentDetails(JsonObject st) {
        JsonObject d = form(st).deepCopy();
        for (String k : new String[]{"StudentID", "UserName", "Photo"}) d.addProperty(k, Json.str(st, k));
        d.add("StudentClass", Json.obj("Standard", Json.str(st, "ClassName"), "Section", Json.str(st, "Section"), "ClassID", Json.str(st, "ClassID")));
        return d;
    }

    /** A student's daily health checks, oldest first (the live list). */
    public JsonArray history(String studentId) {
        if (!feedbackHistory.has(studentId)) feedbackHistory.add(studentId, new JsonArray());
        return feedbackHistory.getAsJsonArray(studentId);
    }

    /** A class's timetable slots, each with its Days (the live list). */
    public JsonArray timetable(String classId) {
        return timetables.getAsJsonArray(classId);
    }

    /** A student's stored information form (the live object; change it to change what the server answers). */
    public JsonObject studentInfo(String studentId) {
        return studentInfo.getAsJsonObject(studentId);
    }
}
