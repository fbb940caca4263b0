/*
 * Tests the fee screens a parent reaches from the home menu: the installment report and plan
 * picker for AARAV, and the pre-primary report and payment form for SIYA. Each test signs in
 * through signInWithFees, which also copies school flags from /GetApplicationVersion into shared
 * preferences, then arranges paid installments or receipts through the server's FeeArea before
 * opening the screen with openFees, which checks the Fees item starts the expected activity class.
 * Results are read from the views and, for payments, from the orders and links FeeArea recorded,
 * so a test sees what the app asked of the server while nothing is actually paid.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.PaymentHistoryActivity;
import com.norlalio.parent.activity.SignInActivity;
import com.norlalio.parent.activity.payment.KidzeePaymentActivity;
import com.norlalio.parent.activity.payment.KidzeePaymentHistory;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.stub.server.FeeArea;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.SchoolInfoArea;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import fr.ganfra.materialspinner.MaterialSpinner;

public class FeesTest extends AppTestSupport {

    /**
     * The four late-fee text views on the plan card; the tests assert that they show or hide
     * together.
     */
    private static final int[] LATE_FEE_LINES = {R.id.tvDays, R.id.tvStartDate, R.id.tvPerDayFee, R.id.tvTotalLateFee};

    /**
     * Set before each test; used to arrange payments and to read back the orders and payment links
     * the app requested.
     */
    private FeeArea fees;

    @Before
    public void feeArea() {
        fees = server.area(FeeArea.class);
    }

    /** Signs the child in (the seed shows fees), and keeps the flags the splash stores from /GetApplicationVersion. */
    private void signInWithFees(String studentId) throws Exception {
        signIn(studentId);
        // The token comes from the preference signIn stored, so this call must follow signIn; the
        // three flags are stored as the strings the server returned, under the keys the fee
        // screens read.
        JsonObject flags = server.call("/GetApplicationVersion",
                Json.obj("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"))).getAsJsonObject();
        MyApplication.getInstance().addToSharedPreference("SCHOOL_NAME", Json.str(flags, "SchoolName"));
        MyApplication.getInstance().addToSharedPreference("IS_PRE_PRIMARY", Json.str(flags, "isPrePrimary"));
        MyApplication.getInstance().addToSharedPreference("isPayment", Json.str(flags, "isPayment"));
    }

    /** The home screen's Fees menu item: the screen it starts, started. */
    private static <T extends Activity> T openFees(Class<T> expected) {
        HomeActivityNew home = launch(HomeActivityNew.class, new Intent());
        RoboMenu menu = new RoboMenu(home);
        // The menu is built on a RoboMenu so the Fees item's visibility can be asserted; the click
        // goes through the shadow, which records the started intent rather than starting it.
        home.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_fees).isVisible());
        shadowOf(home).clickMenuItem(R.id.menu_fees);
        // The recorded intent is taken and relaunched as it is, so the fee screen receives
        // whatever extras home put on it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return launch(expected, next);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** A receipt link tapped: the receipt is saved from the stand-in S3 and the app tells so. */
    private static void receiptOpens(Activity a, View row, JsonObject payment) throws Exception {
        // The receipt is saved under the app's files directory as the payment's _id plus .txt and
        // the toast names that file, so the test waits for the toast before reading the file and
        // checking it carries the payment's Amount.
        row.findViewById(R.id.tvReceipt).performClick();
        String name = Json.str(payment, "_id") + ".txt";
        waitFor(() -> ("Downloaded " + name).equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(a.getFilesDir(), "norlalio/attachment/" + name);
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("Amount: " + Json.str(payment, "Amount")));
    }

    /** The fee report of a chosen academic year: paid and due, next installment, paid installments; a receipt opens. */
    @Test
    public void feeReportOfAChosenYearAndAPaidInstallmentsReceipt() throws Exception {
        signInWithFees(AARAV);
        // Paying installment 1 of 2024-25 beforehand gives that year's report one paid row and a
        // receipt to open.
        JsonObject payment = fees.markInstallmentPaid(AARAV, "2024-25", "1");
        PaymentHistoryActivity screen = openFees(PaymentHistoryActivity.class);
        waitFor(() -> screen.findViewById(R.id.layoutInstallment).isShown());   // 2025-26: no plan chosen yet
        MaterialSpinner years = screen.findViewById(R.id.spinnerSelectYear);
        // The screen is settled before each spinner selection in these tests so the change lands
        // on a spinner that has finished loading.
        settle();
        // Position 1 of the year spinner is 2024-25 and position 0 is 2025-26, as the
        // tvAcademicYear checks in these tests show.
        years.setSelection(1);
        waitFor(() -> "Aarav Deshpande Payment Report".equals(text(screen, R.id.tvName)) && screen.findViewById(R.id.layout).isShown());
        assertEquals("Academic Year 2024-25", text(screen, R.id.tvAcademicYear));
        // Total 48000 with 24000 received leaves 24000 due and a bar at 24000/48000 = 50; the
        // total carries a space after the rupee sign and the other two do not, and these exact
        // strings are asserted.
        assertEquals("₹ 48000", text(screen, R.id.tvTotalAmount));
        assertEquals("₹24000", text(screen, R.id.tvReceivedAmount));
        assertEquals("₹24000", text(screen, R.id.tvDueAmount));
        assertEquals(50, ((ProgressBar) screen.findViewById(R.id.paidProgress)).getProgress());
        assertEquals("Next Due Date 10 Nov 2024", text(screen, R.id.tvDueDate));
        // A late fee of 500 shows on the half-paid year, together with Pay Now for the remaining
        // installment.
        assertEquals("Total Late Fee:500", text(screen, R.id.tvLateTotalLateFee));
        assertTrue(screen.findViewById(R.id.btnPayNow).isShown());
        RecyclerView paid = list(screen, R.id.paymentHistoryRecyclerView);
        assertEquals(1, paid.getAdapter().getItemCount());
        assertEquals("24000", text(paid.getChildAt(0), R.id.tvPaidFees));
        receiptOpens(screen, paid.getChildAt(0), payment);
    }

    /** A year's late-fee lines show again after a fully paid year, which has none, was chosen. */
    @Test
    public void lateFeeLinesOfAYearShowAgainAfterAFullyPaidYear() throws Exception {
        signInWithFees(AARAV);
        // The current year gets the two-installment plan with one installment paid, so it has a
        // late-fee line; 2024-25 with both installments paid has none.
        fees.choosePlan(AARAV, "2025-26", "66f0a1b2c3d4e5f6a7b8f202");   // two installments
        fees.markInstallmentPaid(AARAV, "2025-26", "1");
        fees.markInstallmentPaid(AARAV, "2024-25", "1");
        fees.markInstallmentPaid(AARAV, "2024-25", "2");
        PaymentHistoryActivity screen = openFees(PaymentHistoryActivity.class);
        waitFor(() -> screen.findViewById(R.id.tvLateTotalLateFee).isShown());
        // The current year's late-fee text is kept so it can be compared after switching away and
        // back.
        String lateFee = text(screen, R.id.tvLateTotalLateFee);
        MaterialSpinner years = screen.findViewById(R.id.spinnerSelectYear);
        settle();
        years.setSelection(1);
        waitFor(() -> "Academic Year 2024-25".equals(text(screen, R.id.tvAcademicYear)));
        // Outstanding server replies are awaited so the visibility check sees the state after all
        // of them.
        waitForReplies();
        assertFalse(screen.findViewById(R.id.tvLateTotalLateFee).isShown());
        years.setSelection(0);
        waitFor(() -> "Academic Year 2025-26".equals(text(screen, R.id.tvAcademicYear)));
        waitForReplies();
        assertTrue(screen.findViewById(R.id.tvLateTotalLateFee).isShown());
        assertEquals(lateFee, text(screen, R.id.tvLateTotalLateFee));
    }

    /** A year with nothing paid shows only its total (no report, no receipts); the other year then shows only its own. */
    @Test
    public void unpaidYearShowsOnlyItsTotal() throws Exception {
        signInWithFees(AARAV);
        PaymentHistoryActivity screen = openFees(PaymentHistoryActivity.class);
        MaterialSpinner years = screen.findViewById(R.id.spinnerSelectYear);
        // The year spinner must hold both years before position 1 can be selected.
        waitFor(() -> years.getAdapter() != null && years.getAdapter().getCount() == 2);
        settle();
        years.setSelection(1);
        waitFor(() -> screen.findViewById(R.id.tvTotal).isShown());
        // With nothing paid in 2024-25 the screen shows only the tvTotal line with the year's
        // 48000 and hides the report layout.
        assertEquals("Total Fees- 48000", text(screen, R.id.tvTotal));
        assertTrue(!screen.findViewById(R.id.layout).isShown());
        years.setSelection(0);   // back to 2025-26: its plans, and only its total
        // 2025-26 has no plan chosen, so returning to it shows the plan picker with its 52000
        // total, and the previous year's tvTotal must be hidden again.
        waitFor(() -> screen.findViewById(R.id.layoutInstallment).isShown() && "Total Fees- 52000".equals(text(screen, R.id.tvTotalFees)));
        assertFalse(screen.findViewById(R.id.tvTotal).isShown());
    }

    /** Choose an installment plan and pay: the form fills from the child's details, the server's link opens, nothing is paid. */
    @Test
    public void payAnInstallmentOpensTheServersPaymentLinkAndNothingIsPaid() throws Exception {
        signInWithFees(AARAV);
        PaymentHistoryActivity screen = openFees(PaymentHistoryActivity.class);
        MaterialSpinner plans = screen.findViewById(R.id.spinnerInstallment);
        // The plan spinner must list five entries before a pick; position 1 is the two-installment
        // plan.
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 5);
        assertEquals("Total Fees- 52000", text(screen, R.id.tvTotalFees));
        settle();
        plans.setSelection(1);   // two installments
        RecyclerView installments = list(screen, R.id.InstallmentRecyclerView);
        waitFor(() -> installments.getAdapter() != null && installments.getAdapter().getItemCount() == 2);
        // 52000 over two installments gives 26000 each; the second falls due on 10 Nov 2025.
        assertEquals("Amount: ₹ 26000", text(installments.getChildAt(0), R.id.tvAmount));
        assertEquals("Due Date: 10 Nov 2025", text(installments.getChildAt(1), R.id.tvDueDate));
        lateFeeLinesShow(screen, 1);
        // Opening and closing the spinner without a pick must keep plan 1, so Pay Now still pays
        // its first installment of 26000.
        plans.performClick();   // the plan list opened and closed without a new pick
        settle();
        screen.findViewById(R.id.btnInstallmentPayNow).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(KidzeePaymentActivity.class.getName(), next.getComponent().getClassName());
        // Pay Now starts the payment form and passes the branch name as the BranchName extra.
        assertEquals("Vidyanchal - Baner Campus", next.getStringExtra("BranchName"));

        KidzeePaymentActivity form = launch(KidzeePaymentActivity.class, next);
        // The form fills from server replies, so it waits for both the name and the order id; the
        // order id must be the first order FeeArea recorded.
        waitFor(() -> !text(form, R.id.tvName).isEmpty() && !text(form, R.id.tvOrderId).isEmpty());
        // The full name joins first, middle and last name; a later test shows the middle name is
        // left out when the record has none.
        assertEquals("Aarav Rahul Deshpande", text(form, R.id.tvName));
        assertEquals("26000", text(form, R.id.tvAmount));
        assertEquals("3-A", text(form, R.id.tvUdf1));
        assertEquals("21, Silver Oak Society", text(form, R.id.tvAddress1));
        assertEquals("Pune", text(form, R.id.tvCity));
        assertEquals("411045", text(form, R.id.tvZipCode));
        assertEquals(Json.str(fees.orders().get(0), "order_id"), text(form, R.id.tvOrderId));
        ((EditText) form.findViewById(R.id.tvEmail)).setText("rahul.deshpande@mail.example");
        ((EditText) form.findViewById(R.id.tvPhone)).setText("9000001001");
        ((EditText) form.findViewById(R.id.tvDescription)).setText("First installment");
        form.findViewById(R.id.btnSubmit).performClick();

        // Submitting requests a payment link and opens it with ACTION_VIEW; the URL must be
        // exactly the link_url FeeArea handed back.
        Intent browser = waitForNextActivity(form);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        JsonObject link = fees.links().get(0);
        assertEquals(Json.str(link, "link_url"), browser.getDataString());
        assertTrue(browser.getDataString().startsWith("https://"));
        // The link carries the installment amount, the student and the chosen plan id, so the plan
        // picked on the card is the one billed.
        assertEquals("26000", Json.str(link, "link_amount"));
        assertEquals(AARAV, Json.str(link, "StudentID"));
        assertEquals("66f0a1b2c3d4e5f6a7b8f202", Json.str(link, "FeesInstallmentID"));   // the two-installment plan
        // The payment history read afterwards still shows Paid as 0, because opening the link
        // records no payment.
        JsonObject history = server.call("/phicommerce/getPaymentHistory", Json.obj("userToken",
                MyApplication.getInstance().getFromSharedPreference("user_token_of_app"), "StudentID", AARAV)).getAsJsonObject();
        assertEquals("0", Json.str(history.getAsJsonArray("StudentList").get(0).getAsJsonObject(), "Paid"));
    }

    /** The plan card shows the late-fee lines of the plan in the given row, as the server has them today. */
    private void lateFeeLinesShow(Activity screen, int row) throws Exception {
        // Expected values come from the server's current InstallmentList entry at the given row,
        // so the check follows the seed data; only the start date is a fixed string.
        JsonObject plan = server.call("/phicommerce/getInstallmentList", Json.obj("userToken", MyApplication.getInstance()
                .getFromSharedPreference("user_token_of_app"), "StudentID", AARAV)).getAsJsonObject().getAsJsonArray("InstallmentList").get(row).getAsJsonObject();
        assertEquals("Late Days:" + Json.str(plan, "LateDays"), text(screen, R.id.tvDays));
        assertEquals("Late Fee Start Date:11 Jun 2025", text(screen, R.id.tvStartDate));
        assertEquals("Late Fee Per Day:" + Json.str(plan, "PerDayFee"), text(screen, R.id.tvPerDayFee));
        assertEquals("Total Late Fee:" + Json.str(plan, "NextInstallmentLateFee"), text(screen, R.id.tvTotalLateFee));
        // Each line must also be visible, not only hold the right text.
        for (int id : LATE_FEE_LINES) assertTrue(screen.findViewById(id).isShown());
    }

    /** A plan without a late fee hides the card's late-fee lines; the next plan with one shows its own lines again, read from
     *  its first installment even where its row (3) is not below its installment count (3). */
    @Test
    public void planCardShowsEachPlansOwnLateFeeLinesAgainAfterAPlanWithout() throws Exception {
        signInWithFees(AARAV);
        PaymentHistoryActivity screen = openFees(PaymentHistoryActivity.class);
        MaterialSpinner plans = screen.findViewById(R.id.spinnerInstallment);
        RecyclerView installments = list(screen, R.id.InstallmentRecyclerView);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 5);
        settle();
        plans.setSelection(1);   // two installments, 20 a day
        waitFor(() -> installments.getAdapter() != null && installments.getAdapter().getItemCount() == 2);
        lateFeeLinesShow(screen, 1);
        // Plan 4 has no late fee: all four lines hide while Pay Now stays shown.
        plans.setSelection(4);   // six installments, no late fee
        waitFor(() -> installments.getAdapter().getItemCount() == 6);
        for (int id : LATE_FEE_LINES) assertFalse(screen.findViewById(id).isShown());
        assertTrue(screen.findViewById(R.id.btnInstallmentPayNow).isShown());
        plans.setSelection(3);   // three installments, 35 a day
        waitFor(() -> installments.getAdapter().getItemCount() == 3);
        // Coming back from the plan without a late fee, the lines must show again with plan 3's
        // own values.
        lateFeeLinesShow(screen, 3);
    }

    /** The pre-primary fee report (totals, particulars) and its receipts. */
    @Test
    public void preprimaryFeeReportAndItsReceipts() throws Exception {
        signInWithFees(SIYA);
        // A 12000 receipt against the 42000 total leaves 30000 due; 12000/42000 is 28.57 and the
        // bar must read 29, not a truncated 28.
        JsonObject receipt = fees.markPreprimaryPaid(SIYA, "2025-26", 12000);
        KidzeePaymentHistory screen = openFees(KidzeePaymentHistory.class);
        RecyclerView receipts = list(screen, R.id.paymentHistoryRecyclerView);
        waitFor(() -> "12000".equals(text(screen, R.id.tvReceivedAmount)) && receipts.getAdapter() != null);
        assertEquals("42000", text(screen, R.id.tvTotalAmount));
        assertEquals("30000", text(screen, R.id.tvDueAmount));
        assertEquals("Academic Year 2025-26", text(screen, R.id.tvAcademicYear));
        assertEquals(29, ((ProgressBar) screen.findViewById(R.id.paidProgress)).getProgress());
        RecyclerView particulars = list(screen, R.id.InstallmentRecyclerViewamt);
        // Four fee particulars are listed, the first being tuition at 30000.
        assertEquals(4, particulars.getAdapter().getItemCount());
        assertEquals("Tuition fee", text(particulars.getChildAt(0), R.id.tvnamep));
        assertEquals("30000", text(particulars.getChildAt(0), R.id.tvAmountp));
        assertTrue(screen.findViewById(R.id.btnInstallmentPayNowKidz).isShown());
        assertEquals(1, receipts.getAdapter().getItemCount());
        assertEquals("2025-26", text(receipts.getChildAt(0), R.id.tvayear));
        receiptOpens(screen, receipts.getChildAt(0), receipt);
    }

    /** A pre-primary year with receipts, chosen after the current year without any, shows its receipts. */
    @Test
    public void preprimaryReceiptsOfAChosenYearShowAfterAYearWithout() throws Exception {
        signInWithFees(SIYA);
        // The 20000 receipt is for 2024-25 only, so the current year opens with the full 42000 due
        // and no receipts section; that year's 18000 due after 20000 paid means a 38000 total.
        fees.markPreprimaryPaid(SIYA, "2024-25", 20000);
        KidzeePaymentHistory screen = openFees(KidzeePaymentHistory.class);
        MaterialSpinner years = screen.findViewById(R.id.spinnerSelectYear);
        waitFor(() -> "42000".equals(text(screen, R.id.tvDueAmount)) && years.getAdapter() != null && years.getAdapter().getCount() == 2);
        assertFalse(screen.findViewById(R.id.paymentHistoryLayout).isShown());
        settle();
        years.setSelection(1);
        RecyclerView receipts = list(screen, R.id.paymentHistoryRecyclerView);
        waitFor(() -> receipts.getAdapter() != null);
        assertEquals("18000", text(screen, R.id.tvDueAmount));
        assertTrue(screen.findViewById(R.id.paymentHistoryLayout).isShown());
    }

    /** The pre-primary payment form refuses more than the pending fees and a description under four characters, asking the
     *  server for no link; then the link asked carries the school's SchoolId, and nothing is paid. */
    @Test
    public void preprimaryPaymentFormRefusesTooMuchAndAShortDescriptionThenItsLinkCarriesTheSchoolId() throws Exception {
        signInWithFees(SIYA);
        KidzeePaymentHistory screen = openFees(KidzeePaymentHistory.class);
        waitFor(() -> "42000".equals(text(screen, R.id.tvDueAmount)) && screen.findViewById(R.id.btnInstallmentPayNowKidz).isShown());
        screen.findViewById(R.id.btnInstallmentPayNowKidz).performClick();
        KidzeePaymentActivity form = launch(KidzeePaymentActivity.class, shadowOf(screen).getNextStartedActivity());
        waitFor(() -> "Siya Rahul Deshpande".equals(text(form, R.id.tvName)));
        ((EditText) form.findViewById(R.id.tvAmount)).setText("42001");
        ((EditText) form.findViewById(R.id.tvEmail)).setText("rahul.deshpande@mail.example");
        ((EditText) form.findViewById(R.id.tvPhone)).setText("9000001001");
        ((EditText) form.findViewById(R.id.tvDescription)).setText("Term fees");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Enter valid amount", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.lastRequest("/cashfreeapi/getpaymentLink"));
        assertNull(shadowOf(form).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.tvAmount)).setText("12000");
        ((EditText) form.findViewById(R.id.tvDescription)).setText("fee");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Add description minimum four character", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.lastRequest("/cashfreeapi/getpaymentLink"));
        ((EditText) form.findViewById(R.id.tvDescription)).setText("fees");
        ((EditText) form.findViewById(R.id.tvAmount)).setText("0");   // a link the server refuses to make
        form.findViewById(R.id.btnSubmit).performClick();
        // This refusal comes from the server's reply, so the test waits for the toast instead of
        // reading it at once.
        waitFor(() -> "The amount must be a whole number of rupees.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.tvAmount)).setText("12000");
        form.findViewById(R.id.btnSubmit).performClick();
        Intent browser = waitForNextActivity(form);
        assertEquals(Json.str(fees.links().get(0), "link_url"), browser.getDataString());
        // The link request must carry the school id that the cashfree history reports, sent under
        // the key SchoolId, and PaidFees stays 0.
        JsonObject result = server.call("/cashfree/getPaymentHistory", Json.obj("StudentID", SIYA)).getAsJsonObject().getAsJsonObject("CashFreeResult");
        assertEquals(Json.str(result, "SchoolID"), Json.str(fees.links().get(0), "SchoolId"));
        assertEquals("0", Json.str(result, "PaidFees"));
    }

    @Test
    public void paymentFormAfterTheServerEndedTheSessionSignsOut() throws Exception {
        signInWithFees(SIYA);
        // With SIYA's tokens dropped on the server, the form's first request fails and the form
        // must send the parent to sign-in.
        server.core().dropTokens(SIYA);
        KidzeePaymentActivity form = launch(KidzeePaymentActivity.class, new Intent());
        assertEquals(SignInActivity.class.getName(), waitForNextActivity(form).getComponent().getClassName());
    }

    /** A child without a middle name: the payment form names the child by first and last name only. */
    @Test
    public void paymentFormNamesAChildWithoutAMiddleNameByFirstAndLastName() throws Exception {
        signInWithFees(SIYA);
        // The middle name is removed from the server's record after sign-in, so only the form's
        // own fetch of the student info sees the change.
        server.area(SchoolInfoArea.class).studentInfo(SIYA).remove("StudentMiddleName");
        KidzeePaymentActivity form = launch(KidzeePaymentActivity.class, new Intent());
        waitFor(() -> !text(form, R.id.tvName).isEmpty());
        assertEquals("Siya Deshpande", text(form, R.id.tvName));
    }
}
