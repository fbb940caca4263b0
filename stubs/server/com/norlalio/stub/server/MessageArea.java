// Stand-in school server (tests only): messages area: each child's conversations with teachers (list, detail, read
// status, the parent's reply, new conversations from the parent, also those forwarded from homework), the teachers of
// a class, the recipient types, categories and templates of the new-message screen, and the Conversation search.
package com.norlalio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class MessageArea implements Area {
    private JsonObject seed;
    private final List<JsonObject> conversations = new ArrayList<>();

    @Override
    public void register(StubServer s) {
        seed = s.seed("messages");
        for (JsonElement e : seed.getAsJsonArray("conversations")) conversations.add(e.getAsJsonObject());

        // first load: MaxDate 0 = all, else those created or changed since; paging: MinDate = those created before
        s.post("/conversation/GetAllConversationMessageList", req -> {
            String studentId = Json.str(s.requireStudent(req), "StudentID");
            long maxDate = num(req, "MaxDate"), minDate = num(req, "MinDate");
            JsonArray list = new JsonArray();
            for (JsonObject c : conversations) {
                long created = millis(Json.str(c, "CreatedOn")), modified = millis(Json.str(c, "ModifiedOn"));
                if (!studentId.equals(studentOf(c)) || (minDate > 0 ? created >= minDate : maxDate > 0 && created < maxDate && modified <= maxDate)) continue;
                JsonObject out = c.deepCopy();
                out.addProperty("IsNew", maxDate > 0 && modified > maxDate ? "YES" : "NO");
                list.add(out);
            }
            return Json.obj("status", "0", "message", list.size() == 0 ? "No more messages." : "", "ConversationList", list);
        });

        s.post("/conversation/GetConversationDetails", req -> {
            s.requireStudent(req);
            JsonObject c = conversation(req.str("ConversationID"));
            if (c == null || !studentOf(c).equals(req.str("StudentID"))) return Json.obj("status", "1", "message", "Message not found.", "ConversationList", new JsonArray());
            JsonObject out = c.deepCopy();
            out.addProperty("IsNew", "NO");
            return Json.obj("status", "0", "ConversationList", Json.arr(out));
        });

        // sent without a token: the child is UserID; who read what depends on who started the thread
        s.post("/conversation/UpdateConversationReadStatus", req -> {
            JsonObject c = conversation(req.str("ConversationMessageId"));
            String userId = req.str("UserID");
            if (c == null || userId == null || !studentOf(c).equals(userId)) return Json.status("1", "Message not found.");
            boolean started = userId.equals(Json.str(c.getAsJsonObject("From"), "ID"));
            c.addProperty(started ? "ReadReply" : "ReadByReceiver", "YES");
            c.addProperty(started ? "SeenReplyDate" : "SeenReceiverDate", now());
            return Json.status("0", "Marked as read.");
        });

        s.post("/conversation/SaveParentReplyForConversation", req -> {
            JsonObject c = conversation(req.str("ConversationID"));
            String studentId = req.str("StudentID"), reply = req.str("Reply");
            if (c == null || studentId == null || !studentId.equals(Json.str(c.getAsJsonObject("To"), "ID"))) return Json.status("1", "Message not found.");
            if ("YES".equals(Json.str(c, "RepliedByReceiver"))) return Json.status("1", "This message has already been answered.");
            if (reply == null || reply.trim().isEmpty()) return Json.status("1", "Please write a reply.");
            c.addProperty("RepliedByReceiver", "YES");
            c.addProperty("ReceiverReply", reply.trim());
            c.addProperty("ReplyDate", now());
            c.addProperty("ModifiedOn", now());
            return Json.status("0", "Your reply has been sent.");
        });

        s.post("/conversation/GetToListForParentConversation", req -> {
            s.requireStudent(req);
            return Json.obj("status", "0", "toList", seed.getAsJsonArray("toList"));
        });

        // read by BaseActivity (TeachersResponse) and DailyHealthCheckActivity / TeacherRes: class teachers first
        s.post("/user/GetTeachersWithRole", req -> {
            s.requireStudent(req);
            String classId = req.str("ClassID");
            JsonArray list = new JsonArray();
            for (String role : new String[]{"ClassTeacher", "SubjectTeacher", "Principal"}) {
                for (JsonElement e : seed.getAsJsonArray("teachers")) {
                    JsonObject t = e.getAsJsonObject();
                    if (classId != null && role.equals(Json.str(t.getAsJsonObject("Classes"), classId))) {
                        list.add(Json.obj("TeacherID", t.get("TeacherID"), "TeacherName", t.get("TeacherName"), "Role", role));
                    }
                }
            }
            if (list.size() == 0) return Json.obj("status", "1", "message", "No teachers found for this class.", "size", 0, "teacherList", list);
            return Json.obj("status", "0", "size", list.size(), "teacherList", list);
        });

        s.post("/GetCommunicationCategories", req -> {
            s.requireStudent(req);
            JsonArray categories = seed.getAsJsonObject("categories").getAsJsonArray(String.valueOf(req.str("ForRole")));
            if (categories == null) return Json.status("1", "No categories for this recipient.");
            return Json.obj("status", "0", "categories", categories);
        });

        s.post("/conversation/GetConversationTemplatesForStudent", req -> {
            s.requireStudent(req);
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("templates")) {
                JsonObject t = e.getAsJsonObject();
                if (Json.str(t, "ForRole").equals(req.str("ForRole")) && Json.str(t, "Category").equals(req.str("Category"))) {
                    list.add(Json.obj("TemplateName", t.get("TemplateName"), "Template", t.get("Template")));
                }
            }
            return Json.obj("status", "0", "templates", list);
        });

        // from NewConversationActivity, and from NewHomeworkActivity with Forwarded "Homework"
        s.post("/conversation/CreateConversationByParent", req -> {
            JsonObject st = s.requireStudent(req);
            JsonObject teacher = teacher(req.str("ToUserID"));
            String text = req.str("ConversationText");
            if (teacher == null) return Json.status("1", "Please select a teacher.");
            if (text == null || text.trim().isEmpty()) return Json.status("1", "Please write a message.");
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24), now = now();
            JsonElement attachments = req.body().get("AttachmentList");
            conversations.add(Json.obj("ConversationID", id, "BranchID", st.get("BranchID"), "Category", req.str("Category"),
                    "TemplateName", req.str("TemplateName"), "ConversationText", text.trim(), "Forwarded", req.str("Forwarded"),
                    "ReadByReceiver", "NO", "RepliedByReceiver", "NO", "ReceiverReply", "", "ReplyDate", "", "ReadReply", "NO",
                    "SeenReceiverDate", "", "SeenReplyDate", "", "CreatedOn", now, "ModifiedOn", now, "ModifiedFlag", 0,
                    "AttachmentList", attachments != null && attachments.isJsonArray() ? attachments : new JsonArray(), "AttachmentListReply", new JsonArray(),
                    "From", Json.obj("ID", st.get("StudentID"), "Name", st.get("StudentName"), "Role", "Student"),
                    "To", Json.obj("ID", teacher.get("TeacherID"), "Name", teacher.get("TeacherName"), "Role", req.str("ToUserRole"))));
            return Json.obj("status", "0", "message", "Your message has been sent.", "ConversationID", id);
        });
    }

    /** Unread threads of the Conversation tile: a teacher's message not read yet, or a teacher's reply not read yet. */
    @Override
    public int unread(String studentId, String tile) {
        if (!"Conversation".equals(tile)) return 0;
        int n = 0;
        for (JsonObject c : conversations) {
            if (!studentId.equals(studentOf(c))) continue;
            boolean started = "Student".equals(Json.str(c.getAsJsonObject("From"), "Role"));
            if (started ? "YES".equals(Json.str(c, "RepliedByReceiver")) && "NO".equals(Json.str(c, "ReadReply")) : "NO".equals(Json.str(c, "ReadByReceiver"))) n++;
        }
        return n;
    }

    /** /SearchStudentApp for "Conversation": the child's threads with the words in the message, the reply or a name, created between the dates. */
    @Override
    public JsonObject search(JsonObject student, String category, String words, String from, String to) {
        if (!"Conversation".equals(category)) return null;
        JsonArray found = new JsonArray();
        for (JsonObject c : conversations) {
            if (Json.str(student, "StudentID").equals(studentOf(c)) && Area.found(words, from, to, Json.str(c, "CreatedOn"), Json.str(c, "ConversationText"),
                    Json.str(c, "ReceiverReply"), Json.str(c.getAsJsonObject("From"), "Name"), Json.str(c.getAsJsonObject("To"), "Name"))) {
                JsonObject out = c.deepCopy();
                out.addProperty("IsNew", "NO");
                found.add(out);
            }
        }
        return Json.obj("status", "0", "ConversationList", found);
    }

    /** The live conversation (From/To, the read and reply flags...), or null. */
    public JsonObject conversation(String id) {
        for (JsonObject c : conversations) if (Json.str(c, "ConversationID").equals(id)) return c;
        return null;
    }

    public List<JsonObject> conversations() {
        return conversations;
    }

    public JsonObject teacher(String teacherId) {
        for (JsonElement e : seed.getAsJsonArray("teachers")) if (Json.str(e.getAsJsonObject(), "TeacherID").equals(teacherId)) return e.getAsJsonObject();
        return null;
    }

    /** The child a thread belongs to: its sender when the child started it, else its receiver. */
    static String studentOf(JsonObject c) {
        JsonObject from = c.getAsJsonObject("From");
        return Json.str("Student".equals(Json.str(from, "Role")) ? from : c.getAsJsonObject("To"), "ID");
    }

    /** The app's conversation date form. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).format(new Date());
    }

    static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static long num(Req req, String key) {
        String v = req.str(key);
        return v == null ? 0 : (long) Double.parseDouble(v);
    }
}
