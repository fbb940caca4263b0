// Stand-in school server (tests only): fees area: academic years, school fees by installment plan (phicommerce) with
// receipts, pre-primary fees (Cashfree) with receipts, payment links, the order-id service, courses, packages and notes.
// Nothing can be paid here: an installment, a fee or a package counts as paid or bought only when a test calls
// markInstallmentPaid, markPreprimaryPaid or subscribe itself.
package com.norlalio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeeArea implements Area {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private StubServer server;
    private JsonObject seed, years;
    private final Map<String, JsonObject> paidInstallments = new HashMap<>();   // StudentID|year|series -> payment
    private final Map<String, JsonArray> preprimaryPayments = new HashMap<>();  // StudentID|year -> receipts
    private final JsonArray subscriptions = new JsonArray();
    private final List<JsonObject> links = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> savedDetails = new ArrayList<>();
    private int counter;

    @Override
    public void register(StubServer s) {
        server = s;
        seed = s.seed("fees");
        years = seed.getAsJsonObject("academicYears");

        s.post("/getAcademicYearsList", req -> {
            s.requireStudent(req);
            return Json.obj("status", "0", "CurrentAcademicYear", Json.str(years, "CurrentAcademicYear"),
                    "AcademicYearList", years.get("AcademicYearList"));
        });

        // ---------------------------------------------------------------- school fees (phicommerce)

        s.post("/phicommerce/getPaymentHistory", req -> {
            JsonObject st = child(req);
            JsonObject entry = history(st, year(req));
            return Json.obj("StudentList", entry == null ? new JsonArray() : Json.arr(entry));
        });

        s.post("/phicommerce/getInstallmentList", req -> {
            JsonObject st = child(req);
            String year = year(req);
            JsonObject en = enrolment(Json.str(st, "StudentID"), year);
            JsonArray list = new JsonArray();
            for (JsonObject plan : en == null ? new ArrayList<JsonObject>() : plans(Json.str(en, "ClassID"), year)) {
                JsonObject p = planHeader(plan);
                JsonArray installments = new JsonArray();
                for (JsonElement e : plan.getAsJsonArray("Installments")) {
                    JsonObject i = e.getAsJsonObject().deepCopy();
                    JsonObject late = lateFee(i);
                    i.addProperty("LateFee_StartDate", Json.str(late, "NextInstallmentLateFee_StartDate"));
                    i.addProperty("LateDays", Json.str(late, "LateDays"));
                    i.addProperty("PerDayFee", Json.str(late, "PerDayFee"));
                    installments.add(i);
                }
                p.add("Installments", installments);
                addNext(p, plan, Json.str(st, "StudentID"), year);
                list.add(p);
            }
            return Json.obj("InstallmentList", list);
        });

        s.post("/phicommerce/getPaymentReceipt", req -> {
            JsonObject st = s.requireStudent(req);
            for (JsonObject payment : paidInstallments.values()) {
                if (Json.str(payment, "_id").equals(req.str("AggrepayPaymentID")) && sameFamily(st, Json.str(payment, "StudentID"))) {
                    return Json.obj("status", "0", "ReceiptPath", Json.str(payment, "ReceiptPath"));
                }
            }
            return Json.status("1", "No receipt was found for this payment.");
        });

        // The gateway's result as the app forwards it: kept, but a payment counts only when a test marks it paid.
        s.post("/phicommerce/SaveAggrepayPaymentDetails", req -> {
            savedDetails.add(req.body());
            return Json.status("0", "Payment details received; the payment shows once the gateway confirms it.");
        });

        // ---------------------------------------------------------------- pre-primary fees (Cashfree); no token is sent

        s.post("/cashfree/getPaymentHistory", req -> {
            JsonObject st = s.core().student(req.str("StudentID"));
            if (st == null) return Json.status("1", "No such student.");
            String year = year(req);
            JsonObject result = preprimaryResult(st, year);
            if (result == null) return Json.status("1", "No fee details for this academic year.");
            JsonArray receipts = new JsonArray();
            for (JsonElement e : payments(Json.str(st, "StudentID"), year)) {
                JsonObject r = e.getAsJsonObject();
                receipts.add(Json.obj("_id", Json.str(r, "_id"), "SchoolName", Json.str(result, "SchoolName"), "BranchID",
                        Json.str(result, "BranchID"), "ClassID", Json.str(result, "ClassID"), "ReceiptPath", Json.str(r, "ReceiptPath"),
                        "AcademicYear", year, "Amount", Json.str(r, "Amount")));
            }
            return Json.obj("status", "0", "CashFreeResult", result, "ReceiptPaths", receipts, "message", result);
        });

        // A payment link to open in the browser: it stays unpaid (nothing here can pay it).
        s.post("/cashfreeapi/getpaymentLink", req -> {
            JsonObject st = s.core().student(req.str("StudentID"));
            if (st == null) return Json.status("1", "No such student.");
            String amount = req.str("link_amount");
            if (amount == null || !amount.matches("\\d+") || Integer.parseInt(amount) <= 0) {
                return Json.status("1", "The amount must be a whole number of rupees.");
            }
            String id = "link_" + (++counter);
            JsonObject link = req.body().deepCopy();
            link.addProperty("link_id", id);
            link.addProperty("link_url", "https://payments.example/links/" + id);
            link.addProperty("link_status", "ACTIVE");
            links.add(link);
            return Json.obj("status", "0", "link_id", id, "link_url", Json.str(link, "link_url"), "link_status", "ACTIVE",
                    "link_amount", amount);
        });

        // The order-id service the app names on another host (its URL rewrite sends it here).
        s.post("/api/aggrayPayApi/getStudDetails", req -> {
            String name = req.str("student_name");
            if (name == null || name.trim().isEmpty()) return Json.obj("data", new JsonObject());
            String orderId = "VPS" + LocalDate.now(ZoneOffset.UTC).toString().replace("-", "") + String.format("%04d", ++counter);
            orders.add(Json.obj("order_id", orderId, "student_name", name, "student_class", req.str("student_class"),
                    "branch", req.str("branch")));
            return Json.obj("data", Json.obj("order_id", orderId));
        });

        // ---------------------------------------------------------------- courses and the study section

        s.post("/syllabus/getAllCoursesList", req -> {
            JsonObject st = s.requireStudent(req);
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (Json.str(c, "BranchID").equals(Json.str(st, "BranchID")) && "true".equals(Json.str(c, "Active"))) list.add(course(c));
            }
            return Json.obj("CoursesList", list);
        });

        // By CourseID: the course with its packages; by StudentID: the packages the child has bought.
        s.post("/syllabus/getAllPackages", req -> {
            JsonObject st = s.requireStudent(req);
            JsonArray list = new JsonArray();
            if (req.str("CourseID") != null) {
                JsonObject c = find(seed.getAsJsonArray("courses"), "_id", req.str("CourseID"));
                if (c != null && Json.str(c, "BranchID").equals(Json.str(st, "BranchID"))) list.add(course(c));
                return Json.obj("CoursesList", list);
            }
            String studentId = sameFamily(st, req.str("StudentID")) ? req.str("StudentID") : Json.str(st, "StudentID");
            for (JsonElement e : subscriptions) {
                JsonObject sub = e.getAsJsonObject();
                if (!Json.str(sub, "StudentID").equals(studentId)) continue;
                JsonObject out = sub.deepCopy();
                out.add("Data", find(seed.getAsJsonArray("packages"), "_id", Json.str(sub, "PackageID")).deepCopy());
                list.add(out);
            }
            return Json.obj("CoursesList", list);
        });

        // Notes only for a subject of a package the child has bought and that has not run out.
        s.post("/syllabus/getSubjectNotes", req -> {
            JsonObject st = s.requireStudent(req);
            String subject = req.str("SubjectID");
            JsonArray notes = new JsonArray();
            if (subject != null && subscribed(Json.str(st, "StudentID"), subject)) {
                for (JsonElement e : seed.getAsJsonArray("notes")) {
                    if (subject.equals(Json.str(e.getAsJsonObject(), "SubjectID"))) notes.add(e.deepCopy());
                }
            }
            return Json.obj("subjectNotes", notes);
        });
    }

    // ---------------------------------------------------------------- replies

    /** The child the body's StudentID names (the signed-in child or a sibling), else the signed-in child. */
    private JsonObject child(Req req) {
        JsonObject st = server.requireStudent(req);
        return sameFamily(st, req.str("StudentID")) ? server.core().student(req.str("StudentID")) : st;
    }

    private boolean sameFamily(JsonObject st, String studentId) {
        JsonObject other = server.core().student(studentId);
        return other != null && Json.str(other, "ParentID").equals(Json.str(st, "ParentID"));
    }

    /** The asked academic year, else the current one. */
    private String year(Req req) {
        String y = req.str("AcademicYear");
        return y == null || y.isEmpty() ? Json.str(years, "CurrentAcademicYear") : y;
    }

    /** One StudentList entry, or null when the child is not enrolled that year. */
    private JsonObject history(JsonObject st, String year) {
        String studentId = Json.str(st, "StudentID");
        JsonObject en = enrolment(studentId, year);
        if (en == null) return null;
        JsonObject out = Json.obj("StudentID", studentId, "StudentName", Json.str(st, "StudentName"), "AcademicYear", year);
        JsonObject plan = Json.str(en, "PlanID") == null ? null : find(seed.getAsJsonArray("plans"), "_id", Json.str(en, "PlanID"));
        if (plan == null) { // no plan chosen yet: the app asks for the plans
            out.addProperty("IsNew", "YES");
            out.addProperty("TotalFee", "0");
            out.addProperty("Paid", "0");
            out.addProperty("Due", "0");
            return out;
        }
        int total = Integer.parseInt(Json.str(plan, "TotalFees")), paid = 0;
        JsonArray installments = new JsonArray();
        for (JsonElement e : plan.getAsJsonArray("Installments")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject payment = paidInstallments.get(studentId + "|" + year + "|" + Json.str(i, "InstallmentSeries"));
            if (payment == null) continue;
            paid += Integer.parseInt(Json.str(payment, "Amount"));
            JsonObject row = i.deepCopy();
            row.add("AggrepayPaymentDetail", Json.obj("_id", Json.str(payment, "_id"), "Amount", Json.str(payment, "Amount"),
                    "LateFee_Amount", Json.str(payment, "LateFee_Amount"), "CreatedOn", Json.str(payment, "CreatedOn")));
            installments.add(row);
        }
        JsonObject data = planHeader(plan);
        data.add("Installments", installments);
        out.addProperty("IsNew", "NO");
        out.addProperty("TotalFee", String.valueOf(total));
        out.addProperty("Paid", String.valueOf(paid));
        out.addProperty("Due", String.valueOf(total - paid));
        out.addProperty("TotalFeePercentage", 100.0);
        out.addProperty("PaidPercentage", paid * 100.0 / total);
        out.addProperty("DuePercentage", (total - paid) * 100.0 / total);
        addNext(out, plan, studentId, year);
        out.add("InstallmentsData", data);
        return out;
    }

    private JsonObject planHeader(JsonObject plan) {
        JsonObject branch = server.core().branch(Json.str(plan, "BranchID"));
        return Json.obj("_id", Json.str(plan, "_id"), "SchoolID", Json.str(seed, "SchoolID"), "SchoolName",
                Json.str(server.core().school(), "SchoolName"), "BranchID", Json.str(plan, "BranchID"), "BranchName",
                Json.str(branch, "BranchName"), "AcademicYear", Json.str(plan, "AcademicYear"), "TotalFees", Json.str(plan, "TotalFees"),
                "TotalInstallment", Json.str(plan, "TotalInstallment"), "ParticularsAmounts", plan.get("ParticularsAmounts").deepCopy());
    }

    /** The Next* keys: the first unpaid installment of the plan and its late fee today (none when all are paid). */
    private void addNext(JsonObject out, JsonObject plan, String studentId, String year) {
        for (JsonElement e : plan.getAsJsonArray("Installments")) {
            JsonObject i = e.getAsJsonObject();
            if (paidInstallments.containsKey(studentId + "|" + year + "|" + Json.str(i, "InstallmentSeries"))) continue;
            out.addProperty("NextInstallmentSeries", Json.str(i, "InstallmentSeries"));
            out.addProperty("NextInstallmentAmount", Json.str(i, "InstallmentAmount"));
            out.addProperty("NextInstallmentDueDate", Json.str(i, "InstallmentDueDate"));
            for (Map.Entry<String, JsonElement> late : lateFee(i).entrySet()) out.add(late.getKey(), late.getValue());
            return;
        }
    }

    /** Late fee of an installment today: a fixed amount, or so much per day, from the day after the due date. */
    private static JsonObject lateFee(JsonObject installment) {
        LocalDate due = LocalDate.parse(Json.str(installment, "InstallmentDueDate").substring(0, 10));
        long days = Math.max(0, ChronoUnit.DAYS.between(due, LocalDate.now(ZoneOffset.UTC)));
        int amount = Integer.parseInt(Json.str(installment, "LateFee_Amount"));
        boolean perDay = "Increment_per_day".equals(Json.str(installment, "LateFee_Type"));
        long fee = days == 0 ? 0 : perDay ? days * amount : amount;
        return Json.obj("NextInstallmentLateFee", String.valueOf(fee), "NextInstallmentLateFee_StartDate",
                ISO.format(due.plusDays(1).atStartOfDay(ZoneOffset.UTC)), "LateDays", String.valueOf(days),
                "PerDayFee", perDay ? String.valueOf(amount) : "0");
    }

    private JsonObject preprimaryResult(JsonObject st, String year) {
        JsonObject en = enrolment(Json.str(st, "StudentID"), year);
        JsonObject fees = null;
        for (JsonElement e : en == null ? new JsonArray() : seed.getAsJsonArray("preprimaryFees")) {
            JsonObject f = e.getAsJsonObject();
            if (Json.str(f, "ClassID").equals(Json.str(en, "ClassID")) && year.equals(Json.str(f, "AcademicYear"))) fees = f;
        }
        if (fees == null) return null;
        int total = Integer.parseInt(Json.str(fees, "TotalFees")), paid = 0;
        for (JsonElement e : payments(Json.str(st, "StudentID"), year)) paid += Integer.parseInt(Json.str(e.getAsJsonObject(), "Amount"));
        JsonObject branch = server.core().branch(Json.str(fees, "BranchID"));
        return Json.obj("_id", Json.str(fees, "_id"), "SchoolID", Json.str(seed, "SchoolID"), "SchoolName",
                Json.str(server.core().school(), "SchoolName"), "BranchID", Json.str(fees, "BranchID"), "BranchName",
                Json.str(branch, "BranchName"), "ClassID", Json.str(fees, "ClassID"), "Standard", Json.str(en, "Standard"),
                "Section", Json.str(en, "Section"), "TotalFees", String.valueOf(total), "PaidFees", String.valueOf(paid),
                "PendingFees", String.valueOf(total - paid), "ParticularsAmounts", fees.get("ParticularsAmounts").deepCopy(),
                "FeesInstallmentID", Json.str(fees, "_id"), "AcademicYear", year);
    }

    private JsonArray payments(String studentId, String year) {
        return preprimaryPayments.computeIfAbsent(studentId + "|" + year, k -> new JsonArray());
    }

    private JsonObject enrolment(String studentId, String year) {
        for (JsonElement e : seed.getAsJsonArray("enrolments")) {
            JsonObject en = e.getAsJsonObject();
            if (Json.str(en, "StudentID").equals(studentId) && Json.str(en, "AcademicYear").equals(year)) return en;
        }
        return null;
    }

    private List<JsonObject> plans(String classId, String year) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            if (Json.str(p, "ClassID").equals(classId) && Json.str(p, "AcademicYear").equals(year)) out.add(p);
        }
        return out;
    }

    private JsonObject course(JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonArray packages = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("packages")) {
            if (Json.str(c, "_id").equals(Json.str(e.getAsJsonObject(), "CourseID"))) packages.add(e.deepCopy());
        }
        out.add("Data", packages);
        return out;
    }

    private boolean subscribed(String studentId, String subjectId) {
        String today = ISO.format(Instant.now());
        for (JsonElement e : subscriptions) {
            JsonObject sub = e.getAsJsonObject();
            if (!Json.str(sub, "StudentID").equals(studentId) || Json.str(sub, "SubscriptionTo").compareTo(today) < 0) continue;
            JsonObject pkg = find(seed.getAsJsonArray("packages"), "_id", Json.str(sub, "PackageID"));
            if (find(pkg.getAsJsonArray("PackageSubjects"), "SubjectID", subjectId) != null) return true;
        }
        return false;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list) if (value.equals(Json.str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private String receipt(JsonObject st, String id, String year, String what, String amount) {
        String branch = Json.str(st, "BranchID");
        String key = branch.substring(branch.length() - 6) + "/Fees/Receipts/" + id + ".txt";
        server.putObject(key, (Json.str(server.core().school(), "SchoolName") + " - fee receipt\nReceipt: " + id + "\nStudent: "
                + Json.str(st, "StudentName") + "\nAcademic year: " + year + "\n" + what + "\nAmount: " + amount + "\n")
                .getBytes(StandardCharsets.UTF_8));
        return key;
    }

    // ---------------------------------------------------------------- the tests' own calls

    /** Puts the child on that installment plan for the year (the app only asks for a payment link, which stays unpaid). */
    public void choosePlan(String studentId, String year, String planId) {
        enrolment(studentId, year).addProperty("PlanID", planId);
    }

    /** Marks an installment of the child's plan for that year paid (with its receipt); returns the payment. */
    public JsonObject markInstallmentPaid(String studentId, String year, String series) {
        JsonObject st = server.core().student(studentId);
        JsonObject en = enrolment(studentId, year);
        JsonObject plan = find(seed.getAsJsonArray("plans"), "_id", Json.str(en, "PlanID"));
        JsonObject installment = find(plan.getAsJsonArray("Installments"), "InstallmentSeries", series);
        String id = "66f0a1b2c3d4e5f6a7b9" + String.format("%04d", ++counter);
        JsonObject payment = Json.obj("_id", id, "StudentID", studentId, "Amount", Json.str(installment, "InstallmentAmount"),
                "LateFee_Amount", "0", "CreatedOn", ISO.format(Instant.now()));
        payment.addProperty("ReceiptPath", receipt(st, id, year, "Installment: " + series, Json.str(installment, "InstallmentAmount")));
        paidInstallments.put(studentId + "|" + year + "|" + series, payment);
        return payment;
    }

    /** Records a pre-primary fee payment of that amount (with its receipt); returns the receipt entry. */
    public JsonObject markPreprimaryPaid(String studentId, String year, int amount) {
        JsonObject st = server.core().student(studentId);
        String id = "66f0a1b2c3d4e5f6a7ba" + String.format("%04d", ++counter);
        JsonObject r = Json.obj("_id", id, "Amount", String.valueOf(amount), "CreatedOn", ISO.format(Instant.now()));
        r.addProperty("ReceiptPath", receipt(st, id, year, "Pre-primary fees", String.valueOf(amount)));
        payments(studentId, year).add(r);
        return r;
    }

    /** The child has bought the package: a subscription from today for the package's validity (in months). */
    public JsonObject subscribe(String studentId, String packageId) {
        JsonObject st = server.core().student(studentId);
        JsonObject pkg = find(seed.getAsJsonArray("packages"), "_id", packageId);
        LocalDate from = LocalDate.now(ZoneOffset.UTC);
        int months = Integer.parseInt(Json.str(pkg, "PackageValidity").replaceAll("\\D.*", ""));
        JsonObject sub = Json.obj("_id", "66f0a1b2c3d4e5f6a7bb" + String.format("%04d", ++counter), "CourseID", Json.str(pkg, "CourseID"),
                "PackageID", packageId, "AggrepaymentID", "test-" + counter, "CreatedBy", studentId, "StudentID", studentId,
                "BranchID", Json.str(st, "BranchID"), "SubscriptionFrom", ISO.format(from.atStartOfDay(ZoneOffset.UTC)),
                "SubscriptionTo", ISO.format(from.plusMonths(months).atStartOfDay(ZoneOffset.UTC)), "CreatedOn", ISO.format(Instant.now()));
        subscriptions.add(sub);
        return sub;
    }

    /** Payment links handed out (the request's keys plus link_id, link_url, link_status), oldest first. */
    public List<JsonObject> links() {
        return links;
    }

    /** Order ids handed out by the order-id service: {order_id, student_name, student_class, branch}. */
    public List<JsonObject> orders() {
        return orders;
    }

    /** Gateway results the app forwarded to SaveAggrepayPaymentDetails (they mark nothing paid). */
    public List<JsonObject> savedDetails() {
        return savedDetails;
    }
}
