// Stand-in school server (tests only): core area: sign-in, tokens, app flags, passwords, AWS credentials, splash files, unread counts, terms.
package com.norlalio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CoreArea implements Area {
    private StubServer server;
    private JsonObject seed, school, s3;
    private final Map<String, String> tokens = new HashMap<>();            // token -> StudentID
    private final Map<String, Map<String, Integer>> unread = new HashMap<>(); // StudentID -> tile Name -> count
    private final List<JsonObject> resetRequests = new ArrayList<>();

    @Override
    public void register(StubServer s) {
        server = s;
        seed = s.seed("core");
        school = seed.getAsJsonObject("school");
        s3 = seed.getAsJsonObject("s3");
        s.bucket(Json.str(s3, "bucket"));

        s.post("/login/", req -> login(req.body()));

        s.post("/login/ResetPassword", req -> {
            String user = req.str("UserName");
            if (user == null || user.trim().isEmpty()) return Json.status("1", "Please enter your user name.");
            JsonObject st = studentByUser(user.trim());
            if (st == null) return Json.status("1", "No account was found with this user name.");
            resetRequests.add(Json.obj("UserName", user.trim(), "StudentID", Json.str(st, "StudentID")));
            return Json.status("0", "A link to reset your password has been sent to your registered e-mail address and mobile number.");
        });

        s.post("/GetApplicationVersion", req -> {
            JsonObject st = s.requireStudent(req);
            JsonObject r = Json.obj("status", "0",
                    "appVersion", Json.arr(Json.obj("AppType", "Student", "AppVersion", st.get("AppVersion")),
                            Json.obj("AppType", "Teacher", "AppVersion", school.get("TeacherAppVersion"))),
                    "SchoolName", Json.str(school, "SchoolName"));
            for (String k : new String[]{"isPrePrimary", "isAbovePrePrimary", "isEditable", "IsStudySection", "MessageFlag", "Message",
                    "isSendAttachment", "ChangePasswordFlag", "LoginFlag", "IsStudentRestricted", "IsExamEvaluation", "isActive", "isPayment"}) {
                r.addProperty(k, Json.str(st, k));
            }
            return r;
        });

        s.post("/student/ChangePassword", req -> {
            JsonObject st = s.requireStudent(req);
            String oldPw = req.str("OldPassword"), newPw = req.str("NewPassword");
            if (oldPw == null || !oldPw.equals(Json.str(st, "Password"))) return Json.status("1", "The old password is not correct.");
            if (newPw == null || newPw.length() < 5) return Json.status("1", "The new password must have at least 5 characters.");
            st.addProperty("Password", newPw);
            st.addProperty("ChangePasswordFlag", "False");
            return Json.status("0", "Your password has been changed.");
        });

        s.post("/user/", req -> {
            s.requireStudent(req);
            return Json.obj("status", "0", "iam_access_id", Json.str(s3, "iam_access_id"), "iam_secret", Json.str(s3, "iam_secret"),
                    "bucket", Json.str(s3, "bucket"), "region", Json.str(s3, "region"));
        });

        s.post("/uploadImage/getAllFileByTypeWithBody", req -> {
            s.requireStudent(req);
            String prefix = req.str("prefix"), type = req.str("type");
            String full = (prefix == null || prefix.isEmpty() ? "" : prefix + "/") + (type == null ? "" : type);
            return Json.obj("status", "0", "Name", s.bucket(), "Prefix", full, "Contents", s.listObjects(full),
                    "SplashTime", Json.str(school, "SplashTime"));
        });

        s.post("/Logout", req -> {
            String token = req.token();
            if (token != null) tokens.remove(token);
            return Json.status("0", "You have been logged out.");
        });

        s.post("/Student/UnreadDataCount", req -> {
            JsonObject st = s.requireStudent(req);
            JsonObject asked = student(req.str("StudentID"));
            if (asked != null && Json.str(asked, "ParentID").equals(Json.str(st, "ParentID"))) st = asked;
            return unreadCount(st);
        });

        s.post("/showtermsandcondition", req -> Json.obj("status", "0", "TermsAndCondition", Json.str(school, "TermsAndCondition")));
    }

    // ---------------------------------------------------------------- replies

    private JsonObject login(JsonObject body) {
        String user = Json.str(body, "UserName"), pw = Json.str(body, "Password");
        JsonObject st = user == null ? null : studentByUser(user.trim());
        if (st == null || pw == null || !pw.equals(Json.str(st, "Password"))) {
            return Json.status("1", "Invalid user name or password");
        }
        String pkg = Json.str(body, "PackageID");   // the school's app only
        if (pkg != null && !pkg.equals(Json.str(school, "PackageID"))) {
            return Json.status("1", "This app is not registered with the school.");
        }
        if ("NO".equalsIgnoreCase(Json.str(st, "isActive"))) {
            return Json.status("1", "This account is not active. Please contact the school office.");
        }
        return loginReply(Json.str(st, "StudentID"));
    }

    /** The /login/ success reply for a student, with a new token (what the app keeps as UserResponse). */
    public JsonObject loginReply(String studentId) {
        JsonObject st = student(studentId);
        if (st == null) throw new IllegalArgumentException("no seed student " + studentId);
        String token = UUID.randomUUID().toString();
        tokens.put(token, studentId);
        JsonObject details = new JsonObject();
        for (String k : new String[]{"StudentID", "StudentName", "BranchID", "BranchName", "ClassID", "Photo", "UserName"}) {
            details.addProperty(k, Json.str(st, k));
        }
        return Json.obj("status", "0", "message", "Logged in successfully.", "userToken", token, "studentDetails", details,
                "tilesVisible", tiles(st), "unreadCount", unreadCount(st),
                "topics", Json.arr("branch_" + Json.str(st, "BranchID"), "class_" + Json.str(st, "ClassID")));
    }

    private JsonArray tiles(JsonObject st) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.getAsJsonArray("tiles")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("UnreadCount", server.unread(Json.str(st, "StudentID"), Json.str(t, "Name")));
            out.add(t);
        }
        return out;
    }

    private JsonObject unreadCount(JsonObject st) {
        return Json.obj("status", "0", "tilesVisible", tiles(st), "BranchName", Json.str(st, "BranchName"));
    }

    @Override
    public int unread(String studentId, String tile) {
        Map<String, Integer> m = unread.get(studentId);
        return m == null ? 0 : m.getOrDefault(tile, 0);
    }

    // ---------------------------------------------------------------- state for areas and tests

    public JsonObject school() {
        return school;
    }

    public JsonArray branches() {
        return seed.getAsJsonArray("branches");
    }

    public JsonObject branch(String branchId) {
        return find(branches(), "BranchID", branchId);
    }

    public JsonArray students() {
        return seed.getAsJsonArray("students");
    }

    /** The live student record (change it to change what the server answers), or null. */
    public JsonObject student(String studentId) {
        return find(students(), "StudentID", studentId);
    }

    public JsonObject studentByUser(String userName) {
        for (JsonElement e : students()) {
            if (userName.equalsIgnoreCase(Json.str(e.getAsJsonObject(), "UserName"))) return e.getAsJsonObject();
        }
        return null;
    }

    public JsonObject studentForToken(String token) {
        return token == null ? null : student(tokens.get(token));
    }

    /** Signs a student in as /login/ would and returns the new token. */
    public String signIn(String studentId) {
        return Json.str(loginReply(studentId), "userToken");
    }

    /** Forgets every token of a student: the next call with one of them gets {"logout":"true"}. */
    public void dropTokens(String studentId) {
        tokens.values().removeIf(studentId::equals);
    }

    public void setUnread(String studentId, String tile, int n) {
        unread.computeIfAbsent(studentId, k -> new HashMap<>()).put(tile, n);
    }

    /** Password-reset requests seen: {UserName, StudentID}. */
    public List<JsonObject> resetRequests() {
        return resetRequests;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list) if (value.equals(Json.str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }
}
