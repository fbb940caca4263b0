// Stand-in school server (tests only): attendance area: a child's P/A/H days by month over the requested dates
// (computed from the seed rules), and the branch's resource files. Gallery folders are listed by CoreArea's
// /uploadImage/getAllFileByTypeWithBody; their images are S3 objects of this area's seed.
package com.norlalio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

public class AttendanceArea implements Area {
    private JsonObject seed;

    @Override
    public void register(StubServer s) {
        seed = s.seed("attendance");

        s.post("/attendance/GetAttendanceByStudentByDate", req -> {
            JsonObject st = s.core().student(req.str("StudentID"));
            if (st == null) return Json.status("1", "No student with this ID.");
            LocalDate from, to;
            try {
                from = LocalDate.parse(req.str("StartDate"));
                to = LocalDate.parse(req.str("EndDate"));
            } catch (Exception e) {
                return Json.status("1", "StartDate and EndDate must be given as yyyy-MM-dd.");
            }
            return Json.obj("status", "0", "AttendanceList", months(Json.str(st, "StudentID"), from, to));
        });

        s.post("/uploadImage/getAllFile", req -> {
            String branch = Json.str(s.requireStudent(req), "BranchID");
            String prefix = branch.substring(branch.length() - 6) + "/Resources/";
            return Json.obj("status", "0", "Prefix", prefix, "Contents", s.listObjects(prefix));
        });
    }

    /** One entry per month of from..to: {MonthYear:{Month, Year}, AttendancePercent (present of P+A days), DayList}. */
    private JsonArray months(String studentId, LocalDate from, LocalDate to) {
        JsonArray out = new JsonArray();
        JsonObject month = null;
        int present = 0, absent = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            if (month == null || d.getDayOfMonth() == 1) {
                month = Json.obj("MonthYear", Json.obj("Month", d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                        "Year", String.valueOf(d.getYear())), "DayList", new JsonArray());
                out.add(month);
                present = absent = 0;
            }
            String status = status(studentId, d);
            if (status.equals("P")) present++;
            if (status.equals("A")) absent++;
            month.getAsJsonArray("DayList").add(Json.obj("AttendanceStatus", status, "Day", String.valueOf(d.getDayOfMonth())));
            month.addProperty("AttendancePercent", String.format(Locale.ENGLISH, "%.2f", present + absent == 0 ? 0 : 100.0 * present / (present + absent)));
        }
        return out;
    }

    /** The child's absent days of the month (day numbers): what a test changes to change the attendance. */
    public JsonArray absentDaysOfMonth(String studentId) {
        return seed.getAsJsonObject("absentDaysOfMonth").getAsJsonArray(studentId);
    }

    /** H on a weekly off or holiday, A on one of the child's absent days of the month, else P. */
    public String status(String studentId, LocalDate d) {
        if (seed.getAsJsonArray("weeklyOff").contains(Json.tree(d.getDayOfWeek().name()))
                || seed.getAsJsonArray("holidays").contains(Json.tree(d.format(DateTimeFormatter.ofPattern("MM-dd"))))) {
            return "H";
        }
        JsonArray absentDays = seed.getAsJsonObject("absentDaysOfMonth").getAsJsonArray(studentId);
        return absentDays != null && absentDays.contains(Json.tree(d.getDayOfMonth())) ? "A" : "P";
    }
}
