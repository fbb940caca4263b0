// Stand-in school server (tests only): insights area: class tests (the list, a child's result with totals and grades
// computed from the seed's marks, held back with PaymentFlag "0" until a test marks the child's fee paid), the
// academic observation (years, tests of a year, marks per subject: one path, told apart by the request's keys),
// quality and teacher observations, achievements, syllabus plan vs actual, and the school's rules and regulations pages.
package com.norlalio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class InsightsArea implements Area {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.ENGLISH);

    private StubServer server;
    private JsonObject seed;
    private JsonArray unitTests;
    private final Set<String> feePaid = new HashSet<>(); // StudentIDs whose fee is paid

    @Override
    public void register(StubServer s) {
        server = s;
        seed = s.seed("insights");
        unitTests = seed.getAsJsonArray("unitTests");

        // Three requests share this path: {ClassID} -> the years with tests, {StudentID, AssessmentYear} -> the child's
        // class tests of that year, {StudentID, UnitTestID} -> the child's marks per subject in that test.
        s.post("/teacher/GetAcademicGradeInsights", req -> {
            JsonObject st = s.requireStudent(req);
            if (req.str("UnitTestID") != null) {
                JsonObject child = child(req, st);
                JsonObject test = unitTest(req.str("UnitTestID"));
                JsonArray marks = new JsonArray();
                if (test != null && Json.str(test, "ClassID").equals(Json.str(child, "ClassID"))) {
                    for (JsonElement e : test.getAsJsonArray("subjects")) {
                        JsonObject subject = e.getAsJsonObject();
                        int[] m = marks(test, Json.str(child, "StudentID"), Json.str(subject, "SubjectName"));
                        if (m == null || m[0] < 0) continue; // absent or not available: no bar
                        marks.add(Json.obj("SubjectName", Json.str(subject, "SubjectName"),
                                "TotalTestMark", maxMarks(subject), "ObtainedMarks", m[0] + Math.max(m[1], 0)));
                    }
                }
                return Json.obj("status", "0", "message", marks);
            }
            if (req.str("AssessmentYear") != null) {
                JsonObject child = child(req, st);
                JsonArray tests = new JsonArray();
                for (JsonElement e : unitTests) {
                    JsonObject t = e.getAsJsonObject();
                    if (Json.str(t, "ClassID").equals(Json.str(child, "ClassID")) && req.str("AssessmentYear").equals(Json.str(t, "AssessmentYear"))) {
                        tests.add(Json.obj("_id", Json.str(t, "_id"), "ClassTestName", Json.str(t, "ClassTestName"), "TestName", Json.str(t, "TestName")));
                    }
                }
                return Json.obj("status", "0", "message", tests);
            }
            String classId = req.str("ClassID") != null ? req.str("ClassID") : Json.str(st, "ClassID");
            TreeSet<String> years = new TreeSet<>();
            for (JsonElement e : unitTests) {
                if (classId.equals(Json.str(e.getAsJsonObject(), "ClassID"))) years.add(Json.str(e.getAsJsonObject(), "AssessmentYear"));
            }
            return Json.obj("status", "0", "message", Json.tree(new ArrayList<>(years.descendingSet())));
        });

        // The class tests of the child's class, grouped by TestType: {unitTest: [{_id: type, DATA: [{UnitTestDetails}]}]}.
        s.post("/teacher/newgetUnitTest", req -> {
            JsonObject child = child(req, s.requireStudent(req));
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonElement e : unitTests) {
                JsonObject t = e.getAsJsonObject();
                if (!Json.str(t, "ClassID").equals(Json.str(child, "ClassID"))) continue;
                groups.computeIfAbsent(Json.str(t, "TestType"), k -> new JsonArray()).add(Json.obj("UnitTestDetails", details(t, child)));
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) out.add(Json.obj("_id", g.getKey(), "DATA", g.getValue()));
            return Json.obj("status", "0", "unitTest", out);
        });

        s.post("/teacher/getStudentUnitTestResult", req -> {
            JsonObject child = child(req, s.requireStudent(req));
            JsonObject test = unitTest(req.str("UnitTestID"));
            if (test == null || !Json.str(test, "ClassID").equals(Json.str(child, "ClassID"))
                    || !test.getAsJsonObject("marks").has(Json.str(child, "StudentID"))) {
                return Json.obj("status", "0", "message", new JsonArray());
            }
            return Json.obj("status", "0", "message", Json.arr(result(test, child)));
        });

        s.post("/student/getStudentActivityDetails", req -> {
            s.requireStudent(req);
            JsonObject q = seed.getAsJsonObject("qualityObservations").getAsJsonObject(req.str("studentId"));
            if (q == null) return Json.obj("status", "0");
            JsonObject result = q.deepCopy();
            JsonObject child = s.core().student(req.str("studentId"));
            result.addProperty("StudentID", req.str("studentId"));
            result.addProperty("BranchID", Json.str(child, "BranchID"));
            return Json.obj("status", "0", "StudentTestResult", result);
        });

        s.post("/notification/getTeacherObservations", req -> {
            s.requireStudent(req);
            return Json.obj("status", "0", "message", newestFirst(forStudent("teacherObservations", req.str("StudentID")), "CreatedOn"));
        });

        s.post("/student/GetStudentAchievements", req -> {
            JsonObject child = child(req, s.requireStudent(req));
            return Json.obj("status", "0", "message", newestFirst(forStudent("achievements", Json.str(child, "StudentID")), "AchievementDate"));
        });

        // One row per subject and month of the class: the percentage of the planned topics completed and not completed.
        s.post("/assignment/getPlanvsActual", req -> {
            JsonObject st = s.requireStudent(req);
            String classId = req.str("ClassID") != null ? req.str("ClassID") : Json.str(st, "ClassID");
            JsonArray rows = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("syllabusProgress")) {
                JsonObject p = e.getAsJsonObject();
                if (!classId.equals(Json.str(p, "ClassID"))) continue;
                double done = 100.0 * p.get("Completed").getAsInt() / p.get("Planned").getAsInt();
                rows.add(Json.obj("SubjectName", Json.str(p, "SubjectName"), "Month", Json.str(p, "Month"),
                        "SubjectCompletePercentage", String.format(Locale.ENGLISH, "%.2f", done),
                        "SubjectInCompletePercentage", String.format(Locale.ENGLISH, "%.2f", 100 - done)));
            }
            return Json.obj("status", "0", "Result", rows);
        });

        // The school's rule pages (S3 keys) when PackageID names the school.
        s.post("/user/getRulesAndRegulationImagesBySchoolID", req -> {
            s.requireStudent(req);
            JsonObject rules = seed.getAsJsonObject("rules");
            boolean school = Json.str(rules, "PackageID").equals(req.str("PackageID"));
            return Json.obj("status", "0", "Result", school ? rules.getAsJsonArray("images") : new JsonArray());
        });
    }

    /** Marks a child's fee paid: from now on the child's results are shown (PaymentFlag "1"). */
    public void markFeePaid(String studentId) {
        feePaid.add(studentId);
    }

    // ---------------------------------------------------------------- replies

    /** The request's StudentID when it is a child of the signed-in parent, else the signed-in child. */
    private JsonObject child(Req req, JsonObject st) {
        JsonObject asked = server.core().student(req.str("StudentID"));
        return asked != null && Json.str(asked, "ParentID").equals(Json.str(st, "ParentID")) ? asked : st;
    }

    private JsonObject unitTest(String id) {
        for (JsonElement e : unitTests) if (Json.str(e.getAsJsonObject(), "_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject details(JsonObject t, JsonObject child) {
        int total = 0;
        for (JsonElement e : t.getAsJsonArray("subjects")) total += maxMarks(e.getAsJsonObject());
        return Json.obj("_id", Json.str(t, "_id"), "BranchID", Json.str(t, "BranchID"), "ClassID", Json.str(t, "ClassID"),
                "ClassTestName", Json.str(t, "ClassTestName"), "TeacherID", Json.str(t, "TeacherID"),
                "Standard", Json.str(child, "ClassName"), "Section", Json.str(child, "Section"), "TestName", Json.str(t, "TestName"),
                "TestType", Json.str(t, "TestType"), "TotalTestMark", total, "TestDuration", Json.str(t, "TestDuration"),
                "TestConductionStartDate", Json.str(t, "TestConductionStartDate"), "TestConductionEndDate", Json.str(t, "TestConductionEndDate"),
                "ShowResult", t.get("ShowResult"), "FreezeResult", t.get("FreezeResult"), "Grade", "", "CreatedOn", Json.str(t, "CreatedOn"));
    }

    /** One StudentResult: the child (_id), totals and grade (gradeDetails) and a row per subject (resultDetails). */
    private JsonObject result(JsonObject test, JsonObject child) {
        String studentId = Json.str(child, "StudentID");
        String[] name = Json.str(child, "StudentName").split(" ", 2);
        boolean paid = feePaid.contains(studentId);
        String remark = Json.str(test.getAsJsonObject("remarks"), studentId);
        JsonArray rows = new JsonArray();
        int total = 0, obtained = 0;
        for (JsonElement e : test.getAsJsonArray("subjects")) {
            JsonObject subject = e.getAsJsonObject();
            String subjectName = Json.str(subject, "SubjectName");
            int[] m = marks(test, studentId, subjectName);
            int sa = m == null ? -2 : m[0], fa = m == null ? -2 : m[1];
            int max = maxMarks(subject);
            int got = Math.max(sa, 0) + Math.max(fa, 0);
            total += max;
            obtained += got;
            rows.add(Json.obj("_id", Json.str(test, "_id") + "-" + subjectName, "UnitTestID", Json.str(test, "_id"),
                    "SubjectUnitTestID", Json.str(test, "_id") + "-" + subjectName, "SubjectName", subjectName,
                    "ObtainedMarks", sa, "TotalTestMark", subject.get("TotalTestMark").getAsInt(),
                    "FAObtainedMarks", fa, "FATestMarks", subject.has("FATestMarks") ? subject.get("FATestMarks").getAsInt() : 0,
                    "Grade", "-2", "SubjectGrade", sa < 0 ? "-2" : grade(got, max), "IsGradedSubject", "No", "CompositeSubject", "No",
                    "Subject", new JsonArray(), "PaymentFlag", paid ? "1" : "0",
                    "PaymentMessage", paid ? "" : "The result of " + Json.str(test, "ClassTestName")
                            + " will be shown once the school fee is paid. Please pay the pending fee at the school office.",
                    "TestType", Json.str(test, "TestType"), "TestDuration", Json.str(test, "TestDuration"),
                    "TestConductionDate", Json.str(subject, "Date"), "TestConductionStartTime", Json.str(subject, "StartTime"),
                    "TestConductionEndTime", Json.str(subject, "EndTime"), "SubjectUnitTestRemark", sa == -1 ? "Absent" : "",
                    "BranchID", Json.str(test, "BranchID"), "StudentFirstName", name[0], "StudentLastName", name.length > 1 ? name[1] : "",
                    "Standard", Json.str(child, "ClassName"), "Section", Json.str(child, "Section"), "ClassID", Json.str(test, "ClassID"),
                    "ClassTestName", Json.str(test, "ClassTestName"), "TeacherID", Json.str(test, "TeacherID")));
        }
        return Json.obj(
                "_id", Json.obj("StudentID", studentId, "StudentFirstName", name[0], "StudentLastName", name.length > 1 ? name[1] : "",
                        "StandardNumber", standardNumber(Json.str(child, "ClassName")), "UnitTestRemark", remark,
                        "ClassID", Json.str(test, "ClassID"), "Standard", Json.str(child, "ClassName"), "Section", Json.str(child, "Section")),
                "gradeDetails", Json.obj("UnitTestRemark", remark, "totalMarks", total, "totalObtainedMarks", obtained,
                        "gradesObtained", grade(obtained, total)),
                "resultDetails", rows);
    }

    /** {written, internal} marks of a child in a subject (internal -2 when the test has none), or null when not entered. */
    private static int[] marks(JsonObject test, String studentId, String subject) {
        JsonObject child = test.getAsJsonObject("marks").getAsJsonObject(studentId);
        if (child == null || !child.has(subject)) return null;
        JsonElement m = child.get(subject);
        if (m.isJsonArray()) return new int[]{m.getAsJsonArray().get(0).getAsInt(), m.getAsJsonArray().get(1).getAsInt()};
        return new int[]{m.getAsInt(), -2};
    }

    private static int maxMarks(JsonObject subject) {
        return subject.get("TotalTestMark").getAsInt() + (subject.has("FATestMarks") ? subject.get("FATestMarks").getAsInt() : 0);
    }

    /** The grade of the seed's scale for obtained out of max. */
    private String grade(int obtained, int max) {
        double percent = max == 0 ? 0 : 100.0 * obtained / max;
        for (JsonElement e : seed.getAsJsonArray("gradeScale")) {
            if (percent >= e.getAsJsonObject().get("Min").getAsDouble()) return Json.str(e.getAsJsonObject(), "Grade");
        }
        return "";
    }

    /** "10" -> 10; a class name without a number (LKG, UKG, Nursery) -> 0. */
    private static int standardNumber(String className) {
        try {
            return Integer.parseInt(className.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private JsonArray forStudent(String list, String studentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (Json.str(e.getAsJsonObject(), "StudentID").equals(studentId)) out.add(e.deepCopy());
        }
        return out;
    }

    /** The rows ordered by their "yyyy-MM-dd hh:mm a" date, newest first. */
    private static JsonArray newestFirst(JsonArray rows, String dateKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) list.add(e.getAsJsonObject());
        list.sort((a, b) -> LocalDateTime.parse(Json.str(b, dateKey), DATE_TIME).compareTo(LocalDateTime.parse(Json.str(a, dateKey), DATE_TIME)));
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return out;
    }
}
