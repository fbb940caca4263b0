/*
 * Shows a student's fee payments for one academic year and opens the payment screen. getYear
 * fetches the year list and the current year into the year spinner. Choosing a year, or resuming
 * once a year is known, posts a payment-history request, and the first student record in the reply
 * picks one of four views: installment plans to choose from (IsNew YES, which chains
 * getInstallmentAPICall), a bare total fee (IsNew NO with Paid 0), a no-data image (empty list),
 * or the paid and due report filled by progressData. Picking a plan stores its values in fields
 * through OnItemGetEditTextData. Each Pay now button then sends either those fields or the
 * report's first record as extras, with request code 100. All requests share AcademicYear plus the
 * token and student id read from shared preferences.
 */
package com.norlalio.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.payment.KidzeePaymentActivity;
import com.norlalio.parent.adapter.InstallmentAdapter;
import com.norlalio.parent.adapter.InstallmentSpinnerAdapter;
import com.norlalio.parent.adapter.PaymentHistoryAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.AcademicYearModel;
import com.norlalio.parent.dto.InstallmentListBean;
import com.norlalio.parent.dto.InstallmetListResponse;
import com.norlalio.parent.dto.PaymentInstallmentBean;
import com.norlalio.parent.dto.PaymentStudentList;
import com.norlalio.parent.dto.PaymentTest;
import com.norlalio.parent.util.GlobalFunctions;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the installment spinner adapter's OnIntentReceived callback, so a chosen plan's
 * values land in this activity's fields, where the installment Pay now click reads them.
 */
public class PaymentHistoryActivity extends BaseActivity implements InstallmentSpinnerAdapter.OnIntentReceived {

    /**
     * Lists the paid installments of the report view; its adapter is replaced on every report load
     * by updateAdapter.
     */
    RecyclerView paymentHistoryRecyclerView;
    ImageView ivNoData;
    /**
     * Lists the installments of the plan chosen in spinnerInstallment; installmentSelectLisner
     * sets a fresh InstallmentAdapter on each selection.
     */
    RecyclerView InstallmentRecyclerView;
    /**
     * Bars for the total, paid and due percentages, filled by progressData from the first student
     * record.
     */
    ProgressBar progressBar1, progressBar2, progressBar3;
    LinearLayout paymentHistoryLayout;
    private MaterialSpinner spinnerSelectYear;
    //variable for payment
    TextView tvDueDate, tvName, tvAcademicYear, tvInstallmentAcademicYr;
    /**
     * Looked up from the layout but never read or written anywhere else in this class.
     */
    EditText totalProg, pendingProg, paisdProg;
    /**
     * Late-fee rows of the report view, filled or hidden by the two history calls depending on the
     * first installment's LateFee_Type.
     */
    TextView tvLateStartDate, tvLateDays, tvLatePerDayFee, tvLateTotalLateFee;
    /**
     * Late-fee rows of the installment view, driven by the plan chosen in spinnerInstallment.
     */
    TextView tvStartDate, tvDays, tvPerDayFee, tvTotalLateFee;
    TextView tvTotal, tvReceivedAmount, tvDueAmount, tvTotalFees;
    TextView tvTotalAmount;
    Button btnPayNow, submitprog, btnInstallmentPayNow;
    /**
     * layout holds the paid and due report; layoutInstallment holds the plan chooser; the history
     * calls show at most one of them.
     */
    LinearLayout layout, layoutInstallment;
    /**
     * jsonString holds the JSON of a plan's particular amounts for the installment Pay now button.
     * jsonStringpay holds the same kind of JSON for the report's Pay now button. TotalFees is the
     * chosen plan's total fee.
     */
    String jsonString, TotalFees, jsonStringpay;
    LinearLayout lil_til;
    MaterialSpinner spinnerInstallment;
    /**
     * Next due date and late fee of the chosen plan, written only by OnItemGetEditTextData.
     */
    String dueDate, lateFee;
    /**
     * Last parsed installment-list reply. The spinner listener and the installment Pay now click
     * index into it, so it must be set before either runs.
     */
    InstallmetListResponse installmetListResponse;
    CardView cardview, cardviewamt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout once; every findViewById below, and the repeat lookups in onResume,
        // depend on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The up arrow enabled here is handled in onOptionsItemSelected.
            getSupportActionBar().setTitle("Payment");
        }
        paymentHistoryRecyclerView = findViewById(R.id.paymentHistoryRecyclerView);

        tvStartDate = findViewById(R.id.tvStartDate);
        tvDays = findViewById(R.id.tvDays);
        tvPerDayFee = findViewById(R.id.tvPerDayFee);
        tvTotalLateFee = findViewById(R.id.tvTotalLateFee);
        tvLateStartDate = findViewById(R.id.tvLateStartDate);
        tvLateDays = findViewById(R.id.tvLateDays);
        tvLatePerDayFee = findViewById(R.id.tvLatePerDayFee);
        tvLateTotalLateFee = findViewById(R.id.tvLateTotalLateFee);
        spinnerSelectYear = findViewById(R.id.spinnerSelectYear);
        AcademicYearList.clear();

        // Fixed size lets RecyclerView skip re-measuring itself when an adapter is swapped in on
        // each report load.
        paymentHistoryRecyclerView.setHasFixedSize(true);
        paymentHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //installemnt

        InstallmentRecyclerView = findViewById(R.id.InstallmentRecyclerView);
        InstallmentRecyclerView.setHasFixedSize(true);
        InstallmentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ivNoData = findViewById(R.id.ivNoData);

        cardview = findViewById(R.id.cardview);
        cardviewamt = findViewById(R.id.cardviewamt);
        tvTotal = findViewById(R.id.tvTotal);
        btnInstallmentPayNow = findViewById(R.id.btnInstallmentPayNow);
        tvTotalFees = findViewById(R.id.tvTotalFees);
        layoutInstallment = findViewById(R.id.layoutInstallment);
        lil_til = findViewById(R.id.lil_til);
        spinnerInstallment = findViewById(R.id.spinnerInstallment);
        tvInstallmentAcademicYr = findViewById(R.id.tvInstallmentAcademicYr);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        layout = findViewById(R.id.layout);
        btnPayNow = findViewById(R.id.btnPayNow);
        tvDueDate = findViewById(R.id.tvDueDate);
        tvAcademicYear = findViewById(R.id.tvAcademicYear);
        tvReceivedAmount = findViewById(R.id.tvReceivedAmount);
        tvDueAmount = findViewById(R.id.tvDueAmount);
        progressBar1 = findViewById(R.id.toalProgress);
        paymentHistoryLayout = findViewById(R.id.paymentHistoryLayout);
        progressBar2 = findViewById(R.id.paidProgress);
        progressBar3 = findViewById(R.id.dueProgress);
        tvName = findViewById(R.id.tvName);
        totalProg = findViewById(R.id.totalProg);
        pendingProg = findViewById(R.id.pendingProg);
        paisdProg = findViewById(R.id.paisdProg);
        submitprog = findViewById(R.id.submitprog);
        // Attached before any adapter exists; the spinner only gets items once
        // getInstallmentAPICall succeeds.
        spinnerInstallment.setOnItemSelectedListener(installmentSelectLisner);
        // Starts the academic-year request. Its success path sets AcademicYear and selects the
        // current year, which drives the first history load through yearSectionSelectListener.
        getYear();
        try {
            // Attaching the year listener after getYear starts still works, because the spinner
            // has no adapter until that request's callback runs.
            spinnerSelectYear.setOnItemSelectedListener(yearSectionSelectListener);
        } catch (Exception e) {

        }
        // AcademicYear is assigned only in getYear's callback and in the year listener, so this
        // call runs only once one of those has already set it.
        if (AcademicYear != null) {
            getPaymentHostoryDataAPICall();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout is set only in onCreate, so these lookups return the same views the fields
        // already hold; listeners are attached again to the same spinners.
        paymentHistoryRecyclerView = findViewById(R.id.paymentHistoryRecyclerView);

        tvStartDate = findViewById(R.id.tvStartDate);
        tvDays = findViewById(R.id.tvDays);
        tvPerDayFee = findViewById(R.id.tvPerDayFee);
        tvTotalLateFee = findViewById(R.id.tvTotalLateFee);
        tvLateStartDate = findViewById(R.id.tvLateStartDate);
        tvLateDays = findViewById(R.id.tvLateDays);
        tvLatePerDayFee = findViewById(R.id.tvLatePerDayFee);
        tvLateTotalLateFee = findViewById(R.id.tvLateTotalLateFee);
        spinnerSelectYear = findViewById(R.id.spinnerSelectYear);

        paymentHistoryRecyclerView.setHasFixedSize(true);
        paymentHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //installemnt

        InstallmentRecyclerView = findViewById(R.id.InstallmentRecyclerView);
        InstallmentRecyclerView.setHasFixedSize(true);
        InstallmentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ivNoData = findViewById(R.id.ivNoData);

        cardview = findViewById(R.id.cardview);
        cardviewamt = findViewById(R.id.cardviewamt);
        tvTotal = findViewById(R.id.tvTotal);
        btnInstallmentPayNow = findViewById(R.id.btnInstallmentPayNow);
        tvTotalFees = findViewById(R.id.tvTotalFees);
        layoutInstallment = findViewById(R.id.layoutInstallment);
        lil_til = findViewById(R.id.lil_til);
        spinnerInstallment = findViewById(R.id.spinnerInstallment);
        tvInstallmentAcademicYr = findViewById(R.id.tvInstallmentAcademicYr);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        layout = findViewById(R.id.layout);
        btnPayNow = findViewById(R.id.btnPayNow);
        tvDueDate = findViewById(R.id.tvDueDate);
        tvAcademicYear = findViewById(R.id.tvAcademicYear);
        tvReceivedAmount = findViewById(R.id.tvReceivedAmount);
        tvDueAmount = findViewById(R.id.tvDueAmount);
        progressBar1 = findViewById(R.id.toalProgress);
        paymentHistoryLayout = findViewById(R.id.paymentHistoryLayout);
        progressBar2 = findViewById(R.id.paidProgress);
        progressBar3 = findViewById(R.id.dueProgress);
        tvName = findViewById(R.id.tvName);
        totalProg = findViewById(R.id.totalProg);
        pendingProg = findViewById(R.id.pendingProg);
        paisdProg = findViewById(R.id.paisdProg);
        submitprog = findViewById(R.id.submitprog);
        spinnerInstallment.setOnItemSelectedListener(installmentSelectLisner);
        // Runs on every return to the front, so after the payment screen started with request code
        // 100 closes, the history for the chosen year is fetched again and the figures refresh.
        if (AcademicYear != null) {
            getPaymentHostoryDataAPICall();
        }
        try {
            spinnerSelectYear.setOnItemSelectedListener(yearSectionSelectListener);
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the installment plans for AcademicYear, shows the year and total fee of the first
     * plan, fills spinnerInstallment, and wires the installment Pay now button. It is reached from
     * the IsNew YES branch of either history call.
     */
    private void getInstallmentAPICall() {
        // One progress dialog per call. It is dismissed on success, on a Volley error and on a
        // JSON build failure, so it cannot stay on screen from any of those exits.
        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading", PaymentHistoryActivity.this);

        try {
            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();
            // The same four keys go into every history and installment request; only getYear sends
            // the token alone.
            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("Language", LocalChanger.getLanguage(PaymentHistoryActivity.this));
            requestJson.put("AcademicYear", AcademicYear);

            new NetworkRequestUtil(PaymentHistoryActivity.this).postData("http://203.0.113.10:81/v4/phicommerce/getInstallmentList",
                    requestJson, new VolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            // Dismissed first, so the dialog closes even if parsing below throws.
                            loadingMessageDialog.dismiss();
                            if (result != null) {
                                installmetListResponse = new Gson().fromJson(result.toString(),
                                        InstallmetListResponse.class);
                                // A null list skips the labels and the adapter, but the Pay now
                                // listener below is still attached because it sits outside this
                                // check.
                                if (installmetListResponse.getInstallmentList() != null) {
                                    try {
                                        // Header values come from the first plan only. With an
                                        // empty list, get(0) throws IndexOutOfBoundsException and
                                        // the catch below hides the plan views.
                                        tvInstallmentAcademicYr.setText("Academic Year " +
                                                installmetListResponse.getInstallmentList().get(0).getAcademicYear());
                                        tvTotalFees.setText("Total Fees- " +
                                                installmetListResponse.getInstallmentList().get(0).getTotalFees());

                                        // Each pass overwrites jsonString, so after the loop it
                                        // holds the last plan's particulars. For three plans that
                                        // is plan 3's JSON, until a spinner selection replaces it
                                        // with the chosen plan's.
                                        for (int i = 0; i < installmetListResponse.getInstallmentList().size(); i++) {
                                            Gson gson = new Gson();
                                            jsonString = gson.toJson(installmetListResponse.getInstallmentList().get(i).getParticularsAmounts());
                                        }
                                        tvInstallmentAcademicYr.setVisibility(View.VISIBLE);
                                        InstallmentSpinnerAdapter adapter = new InstallmentSpinnerAdapter(PaymentHistoryActivity.this,
                                                R.layout.item_spinner, installmetListResponse.getInstallmentList());
                                        spinnerInstallment.setAdapter(adapter);
                                    } catch (Exception e) {
                                        // Reached on an empty plan list or any failure while
                                        // filling the views; it hides the report, plan and total
                                        // views and shows a "No data found" toast.
                                        layout.setVisibility(View.GONE);
                                        layoutInstallment.setVisibility(View.GONE);
                                        tvInstallmentAcademicYr.setVisibility(View.GONE);
                                        tvTotal.setVisibility(View.GONE);
                                        Toast.makeText(PaymentHistoryActivity.this, "No data found", Toast.LENGTH_SHORT).show();

                                    }
                                }
                                btnInstallmentPayNow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // All installment fields come from the last
                                        // OnItemGetEditTextData call, so they stay null until a
                                        // plan is selected. FeesID goes under two keys, and
                                        // TotalFees under both TOTAL_FEES and strPaidfee.
                                        // ACADEMIC_YEAR always comes from the first plan in the
                                        // reply.
                                        startActivityForResult(new Intent(PaymentHistoryActivity.this, KidzeePaymentActivity.class)
                                                .putExtra("NEXT_INSTALLMENT_AMOUNT", Amount)
                                                .putExtra("NEXT_INSTALLMENT_DUE_DATE", dueDate)
                                                .putExtra("NEXT_INSTALLMENT_LATE_FEE", lateFee)
                                                .putExtra("NEXT_INSTALLMENT_SERIES", InstallmentSeries)
                                                .putExtra("FEE_INSTALLMENT_ID", FeesID)
                                                .putExtra("FeesInstallmentID", FeesID)
                                                .putExtra("TOTAL_FEES", TotalFees)
                                                .putExtra("SCHOOL_ID", SchoolId)
                                                .putExtra("BranchName", BranchName)
                                                .putExtra("ACADEMIC_YEAR", installmetListResponse.getInstallmentList().get(0).getAcademicYear())
                                                .putExtra("TOTAL_INSTALLMENT", TotalInstallment)
                                                .putExtra("INSTALLMENT_List", jsonString)
                                                .putExtra("strPaidfee", TotalFees)
                                                .putExtra("AcademicYear", AcademicYear), 100);

                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            loadingMessageDialog.dismiss();
                        }
                    });
        } catch (JSONException e) {
            loadingMessageDialog.dismiss();
        }
    }

    /**
     * Loads the payment history for AcademicYear and picks which view to show from the first
     * student record; used at startup and from onResume once a year is known.
     */
    private void getPaymentHostoryDataAPICall() {
        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading", PaymentHistoryActivity.this);

        try {
            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();
            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("Language", LocalChanger.getLanguage(PaymentHistoryActivity.this));
            requestJson.put("AcademicYear", AcademicYear);

            new NetworkRequestUtil(PaymentHistoryActivity.this).postData("http://203.0.113.10:81/v4/phicommerce/getPaymentHistory",
                    requestJson, new VolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            // Dismissed before parsing, so the dialog closes even if any of the
                            // unchecked accesses below throw.
                            loadingMessageDialog.dismiss();
                            if (result != null) {

                                try {
                                    PaymentTest paymentTest = new Gson().fromJson(result.toString(),
                                            PaymentTest.class);

                                    // The two early branches read only the first record. getIsNew
                                    // returning null throws a NullPointerException into the catch,
                                    // which leaves the views as they were.
                                    if (paymentTest.getStudentList().size() > 0) {
                                        // A new student has no payments yet, so the plan chooser
                                        // is shown and the installment list is fetched next;
                                        // return skips the report setup.
                                        if (paymentTest.getStudentList().get(0).getIsNew().equalsIgnoreCase("YES")) {
                                            layout.setVisibility(View.GONE);
                                            layoutInstallment.setVisibility(View.VISIBLE);
                                            tvAcademicYear.setText("Academic Year " + AcademicYear);
                                            getInstallmentAPICall();
                                            return;
                                        } else if (paymentTest.getStudentList().get(0).getIsNew().equalsIgnoreCase("NO") &&
                                                paymentTest.getStudentList().get(0).getPaid().equalsIgnoreCase("0")) {
                                            layout.setVisibility(View.GONE);
                                            layoutInstallment.setVisibility(View.GONE);
                                            tvTotal.setVisibility(View.VISIBLE);
                                            tvTotal.setText("Total Fees- " +
                                                    paymentTest.getStudentList().get(0).getTotalFee());
                                            return;
                                        }
                                    }
                                    // Checked after the size > 0 block, so only an empty list
                                    // reaches here; the no-data image replaces both views.
                                    if (paymentTest.getStudentList().size() == 0) {
                                        layout.setVisibility(View.GONE);
                                        layoutInstallment.setVisibility(View.GONE);
                                        ivNoData.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    layout.setVisibility(View.VISIBLE);
                                    ivNoData.setVisibility(View.GONE);
                                    layoutInstallment.setVisibility(View.GONE);
                                    // The year label here comes from the student record rather
                                    // than from the selected AcademicYear.
                                    tvAcademicYear.setText("Academic Year " +
                                            paymentTest.getStudentList().get(0).getAcademicYear());

                                    // Fills the progress bars, amounts and Pay now button before
                                    // the late-fee rows are worked out below.
                                    progressData(paymentTest.getStudentList());

                                    String LateFee = null;
                                    tvLateDays.setVisibility(View.VISIBLE);   // a year without a late fee hid them
                                    tvLateStartDate.setVisibility(View.VISIBLE);
                                    tvLatePerDayFee.setVisibility(View.VISIBLE);
                                    tvLateTotalLateFee.setVisibility(View.VISIBLE);

                                    // The late-fee type is taken from the first installment only.
                                    // An empty installment list throws here into the catch, after
                                    // progressData has already filled the report.
                                    if (paymentTest.getStudentList().get(0).getInstallmentsData().getInstallments().get(0).getLateFee_Type() != null) {
                                        // Per-day late fee: all four rows get real values. For
                                        // example, LateDays 4 and PerDayFee 50 produce "Late
                                        // Days:4" and "Late Fee Per Day:50".
                                        if (paymentTest.getStudentList().get(0).getInstallmentsData().getInstallments().get(0).getLateFee_Type().equalsIgnoreCase("Increment_per_day")) {
                                            tvLateDays.setText("Late Days:" + paymentTest.getStudentList().get(0).getLateDays());
                                            LateFee = GlobalFunctions.formatDate(paymentTest.getStudentList().get(0).getNextInstallmentLateFee_StartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");
                                            tvLateStartDate.setText("Late Fee Start Date:" + LateFee);
                                            tvLatePerDayFee.setText("Late Fee Per Day:" + paymentTest.getStudentList().get(0).getPerDayFee());
                                            tvLateTotalLateFee.setText("Total Late Fee:" + paymentTest.getStudentList().get(0).getNextInstallmentLateFee());

                                        } else if (paymentTest.getStudentList().get(0).getNextInstallmentLateFee() != null) {
                                            tvLateTotalLateFee.setText("Total Late Fee:" + paymentTest.getStudentList().get(0).getNextInstallmentLateFee());
                                            tvLateDays.setText("Late Days:0");
                                            LateFee = GlobalFunctions.formatDate(paymentTest.getStudentList().get(0).getNextInstallmentLateFee_StartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");
                                            tvLateStartDate.setText("Late Fee Start Date:" + LateFee);
                                            tvLatePerDayFee.setText("Late Fee Per Day:0");

                                        } else {
                                            tvLateDays.setVisibility(View.GONE);
                                            tvLateStartDate.setVisibility(View.GONE);
                                            tvLatePerDayFee.setVisibility(View.GONE);
                                            tvLateTotalLateFee.setVisibility(View.GONE);
                                        }
                                    }

                                    // Covers both a null LateFee_Type, which leaves LateFee null,
                                    // and a formatted start date that comes back null or empty;
                                    // either case hides all four rows.
                                    if (LateFee == null || LateFee.equalsIgnoreCase("")) {
                                        tvLateDays.setVisibility(View.GONE);
                                        tvLateStartDate.setVisibility(View.GONE);
                                        tvLatePerDayFee.setVisibility(View.GONE);
                                        tvLateTotalLateFee.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    // Dismissing again after the earlier dismiss is harmless; the
                                    // visible views keep whatever state they had reached before
                                    // the throw.
                                    loadingMessageDialog.dismiss();

                                }

                            }

                        }

                        @Override
                        public void onError(VolleyError error) {
                            loadingMessageDialog.dismiss();

                        }
                    });
        } catch (JSONException e) {

            loadingMessageDialog.dismiss();
        }
    }

    /**
     * Same request and branches as getPaymentHostoryDataAPICall, but run from the year spinner.
     * The YES branch also hides tvTotal, the zero-paid branch also hides the plan year label, and
     * the report labels the year with the selected AcademicYear instead of the record's.
     */
    private void getPaymentHostoryDataAPICallYear() {
        Log.d("TAG", "getInstallmentAPICall: getInstallmentAPICall: " + AcademicYear);
        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading", PaymentHistoryActivity.this);

        try {
            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();
            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("Language", LocalChanger.getLanguage(PaymentHistoryActivity.this));
            requestJson.put("AcademicYear", AcademicYear);

            new NetworkRequestUtil(PaymentHistoryActivity.this).postData("http://203.0.113.10:81/v4/phicommerce/getPaymentHistory",
                    requestJson, new VolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            loadingMessageDialog.dismiss();
                            if (result != null) {
                                try {
                                    // Replies are parsed with Gson into PaymentTest; missing
                                    // fields stay null, and the chained getters below then throw
                                    // into the catch.
                                    PaymentTest paymentTest = new Gson().fromJson(result.toString(),
                                            PaymentTest.class);

                                    if (paymentTest.getStudentList().size() > 0) {
                                        if (paymentTest.getStudentList().get(0).getIsNew().equalsIgnoreCase("YES")) {
                                            layout.setVisibility(View.GONE);
                                            layoutInstallment.setVisibility(View.VISIBLE);
                                            tvTotal.setVisibility(View.GONE);
                                            // The year label is already set by
                                            // yearSectionSelectListener before this call, so this
                                            // branch does not set it again.
                                            getInstallmentAPICall();
                                            return;
                                        } else if (paymentTest.getStudentList().get(0).getIsNew().equalsIgnoreCase("NO") &&
                                                paymentTest.getStudentList().get(0).getPaid().equalsIgnoreCase("0")) {
                                            layout.setVisibility(View.GONE);
                                            layoutInstallment.setVisibility(View.GONE);
                                            tvTotal.setVisibility(View.VISIBLE);
                                            tvTotal.setText("Total Fees- " +
                                                    paymentTest.getStudentList().get(0).getTotalFee());
                                            tvInstallmentAcademicYr.setVisibility(View.GONE);
                                            return;
                                        }
                                    }
                                    if (paymentTest.getStudentList().size() == 0) {
                                        layout.setVisibility(View.GONE);
                                        layoutInstallment.setVisibility(View.GONE);
                                        ivNoData.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    layout.setVisibility(View.VISIBLE);
                                    ivNoData.setVisibility(View.GONE);
                                    layoutInstallment.setVisibility(View.GONE);
                                    // Made visible because an earlier branch or view state may
                                    // have hidden it.
                                    tvAcademicYear.setVisibility(View.VISIBLE);
                                    tvAcademicYear.setText("Academic Year " +
                                            AcademicYear);

                                    progressData(paymentTest.getStudentList());
                                    String LateFee = null;
                                    tvLateDays.setVisibility(View.VISIBLE);   // a year without a late fee hid them
                                    tvLateStartDate.setVisibility(View.VISIBLE);
                                    tvLatePerDayFee.setVisibility(View.VISIBLE);
                                    tvLateTotalLateFee.setVisibility(View.VISIBLE);

                                    // Same late-fee selection as in getPaymentHostoryDataAPICall:
                                    // the per-day type fills all rows, another type with a late
                                    // fee shows zeros for days and per-day fee, and otherwise the
                                    // rows are hidden.
                                    if (paymentTest.getStudentList().get(0).getInstallmentsData().getInstallments().get(0).getLateFee_Type() != null) {
                                        if (paymentTest.getStudentList().get(0).getInstallmentsData().getInstallments().get(0).getLateFee_Type().equalsIgnoreCase("Increment_per_day")) {
                                            tvLateDays.setText("Late Days:" + paymentTest.getStudentList().get(0).getLateDays());
                                            LateFee = GlobalFunctions.formatDate(paymentTest.getStudentList().get(0).getNextInstallmentLateFee_StartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");
                                            tvLateStartDate.setText("Late Fee Start Date:" + LateFee);
                                            tvLatePerDayFee.setText("Late Fee Per Day:" + paymentTest.getStudentList().get(0).getPerDayFee());
                                            tvLateTotalLateFee.setText("Total Late Fee:" + paymentTest.getStudentList().get(0).getNextInstallmentLateFee());

                                        } else if (paymentTest.getStudentList().get(0).getNextInstallmentLateFee() != null) {
                                            tvLateTotalLateFee.setText("Total Late Fee:" + paymentTest.getStudentList().get(0).getNextInstallmentLateFee());
                                            tvLateDays.setText("Late Days:0");
                                            LateFee = GlobalFunctions.formatDate(paymentTest.getStudentList().get(0).getNextInstallmentLateFee_StartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");
                                            tvLateStartDate.setText("Late Fee Start Date:" + LateFee);
                                            tvLatePerDayFee.setText("Late Fee Per Day:0");

                                        } else {
                                            tvLateDays.setVisibility(View.GONE);
                                            tvLateStartDate.setVisibility(View.GONE);
                                            tvLatePerDayFee.setVisibility(View.GONE);
                                            tvLateTotalLateFee.setVisibility(View.GONE);
                                        }
                                    }
                                    if (LateFee == null || LateFee.equalsIgnoreCase("")) {
                                        tvLateDays.setVisibility(View.GONE);
                                        tvLateStartDate.setVisibility(View.GONE);
                                        tvLatePerDayFee.setVisibility(View.GONE);
                                        tvLateTotalLateFee.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    // On a parse or access failure only the total line is hidden;
                                    // the other views keep their previous state.
                                    tvTotal.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            loadingMessageDialog.dismiss();
                        }
                    });
        } catch (JSONException e) {

            loadingMessageDialog.dismiss();
        }
    }

    /**
     * Values of the chosen plan, set by OnItemGetEditTextData and sent by the installment Pay now
     * button. AcademicYear is the year sent with every history and installment request.
     */
    String InstallmentSeries, Amount, FeesID, SchoolId, TotalInstallment, BranchName, AcademicYear, currentYear;
    /**
     * Backing list of the year spinner; it is cleared before each rebuild so repeated getYear
     * calls do not stack duplicate years.
     */
    ArrayList<String> AcademicYearList = new ArrayList<>();
    ArrayAdapter<String> adapter;

    /**
     * On a year pick, stores the item's text as AcademicYear and reloads that year's history.
     * getYear's setSelection also lands here when the spinner reports the selection.
     */
    private AdapterView.OnItemSelectedListener yearSectionSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            AcademicYear = parent.getItemAtPosition(position).toString();
            tvAcademicYear.setText("Academic Year " + AcademicYear);
            getPaymentHostoryDataAPICallYear();

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Fetches the academic years and the current year, fills the year spinner, and selects the
     * current year.
     */
    public void getYear() {

        AcademicYearList.clear();

        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading", PaymentHistoryActivity.this);

        try {
            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();

            // Only the token is sent; the year list does not depend on the student.
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            new NetworkRequestUtil(PaymentHistoryActivity.this).postData("http://203.0.113.10:81/v4/getAcademicYearsList",
                    requestJson, new VolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            loadingMessageDialog.dismiss();
                            if (result != null) {
                                try {
                                    AcademicYearModel academicYearModel = new Gson().fromJson(result.toString(),
                                            AcademicYearModel.class);

                                    Log.d("TAG", "onSuccess: onSuccess: onSuccess: " + academicYearModel.getStatus());
                                    Log.d("TAG", "onSuccess: onSuccess: onSuccess: " + academicYearModel.getCurrentAcademicYear());
                                    Log.d("TAG", "onSuccess: onSuccess: onSuccess: " + academicYearModel.getAcademicYearList());
                                    // Set before the spinner is filled, so AcademicYear already
                                    // holds the current year by the time any selection or onResume
                                    // reload needs it.
                                    AcademicYear = academicYearModel.getCurrentAcademicYear();

                                    AcademicYearList.clear();
                                    // Copied one by one into the list the adapter below wraps. A
                                    // null list throws into the catch, which shows "No data
                                    // found".
                                    for (int i = 0; i < academicYearModel.getAcademicYearList().size(); i++) {
                                        AcademicYearList.add(academicYearModel.getAcademicYearList().get(i));
                                    }
                                    // The adapter is built on the application context rather than
                                    // this activity.
                                    adapter = new ArrayAdapter<String>(getApplicationContext(),
                                            android.R.layout.simple_spinner_item, AcademicYearList);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                    // ArrayAdapter.getPosition gives -1 when the current year is
                                    // not among the listed years.
                                    int spinnerPosition = adapter.getPosition(AcademicYear);
                                    spinnerSelectYear.setAdapter(adapter);
                                    // Selecting the current year is what starts the history load
                                    // for it, through yearSectionSelectListener.
                                    spinnerSelectYear.setSelection(spinnerPosition);
                                } catch (Exception e) {
                                    Toast.makeText(PaymentHistoryActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            loadingMessageDialog.dismiss();
                        }
                    });
        } catch (JSONException e) {
            loadingMessageDialog.dismiss();
        }
    }

    /**
     * Fills the report view from the first student record and wires its Pay now button to that
     * record; the caller must pass a non-empty list.
     */
    private void progressData(final List<PaymentStudentList> studentList) {
        tvTotal.setVisibility(View.GONE);
        // Percentages are cast to int, so a fractional value such as 66.7 shows as 66.
        progressBar1.setProgress((int) studentList.get(0).getTotalFeePercentage());
        progressBar2.setProgress((int) studentList.get(0).getPaidPercentage());
        progressBar3.setProgress((int) studentList.get(0).getDuePercentage());

        tvDueAmount.setText("₹" + studentList.get(0).getDue());
        tvName.setText(studentList.get(0).getStudentName() + " Payment Report");
        // Converts the ISO-style timestamp pattern into a day, short month and year string for
        // display.
        String reportdate = GlobalFunctions.formatDate(studentList.get(0).getNextInstallmentDueDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");
        tvDueDate.setText("Next Due Date " + reportdate);

        Gson gson = new Gson();
        // Serialized now and captured by the click listener below through the field, so a later
        // report load changes what an older button would send.
        jsonStringpay = gson.toJson(studentList.get(0).getInstallmentsData().getParticularsAmounts());

        tvReceivedAmount.setText("₹" + studentList.get(0).getPaid());
        tvTotalAmount.setText("₹ " + studentList.get(0).getInstallmentsData().getTotalFees());
        // Paid and total are compared as text. For example "12000" against "12000" hides Pay now
        // and makes the due date INVISIBLE, keeping its space; "12000" against "12000.0" counts as
        // unpaid.
        if (studentList.get(0).getPaid().equalsIgnoreCase(studentList.get(0).getInstallmentsData().getTotalFees())) {
            btnPayNow.setVisibility(View.GONE);
            tvDueDate.setVisibility(View.INVISIBLE);
        } else {
            btnPayNow.setVisibility(View.VISIBLE);
            tvDueDate.setVisibility(View.VISIBLE);
        }

        // With no installments the history list is hidden and no adapter is set.
        if (studentList.get(0).getInstallmentsData().getInstallments().size() == 0) {
            paymentHistoryLayout.setVisibility(View.GONE);
        } else {
            paymentHistoryLayout.setVisibility(View.VISIBLE);
            updateAdapter(studentList.get(0).getInstallmentsData().getInstallments());

        }
        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the installment flow, strPaidfee carries the due amount here, and every
                // value comes from the first student record captured when the report was drawn.
                startActivityForResult(new Intent(PaymentHistoryActivity.this, KidzeePaymentActivity.class)
                        .putExtra("NEXT_INSTALLMENT_AMOUNT", studentList.get(0).getNextInstallmentAmount())
                        .putExtra("NEXT_INSTALLMENT_LATE_FEE", studentList.get(0).getNextInstallmentLateFee())
                        .putExtra("NEXT_INSTALLMENT_DUE_DATE", studentList.get(0).getNextInstallmentDueDate())
                        .putExtra("NEXT_INSTALLMENT_SERIES", studentList.get(0).getNextInstallmentSeries())
                        .putExtra("FEE_INSTALLMENT_ID", studentList.get(0).getInstallmentsData().get_id())
                        .putExtra("FeesInstallmentID", studentList.get(0).getInstallmentsData().get_id())
                        .putExtra("TOTAL_FEES", studentList.get(0).getInstallmentsData().getTotalFees())
                        .putExtra("ACADEMIC_YEAR", studentList.get(0).getAcademicYear())
                        .putExtra("SCHOOL_ID", studentList.get(0).getInstallmentsData().getSchoolID())
                        .putExtra("BranchName", studentList.get(0).getInstallmentsData().getBranchName())
                        .putExtra("TOTAL_INSTALLMENT", studentList.get(0).getInstallmentsData().getTotalInstallment())
                        .putExtra("INSTALLMENT_List", jsonStringpay)
                        .putExtra("strPaidfee", studentList.get(0).getDue())
                        .putExtra("AcademicYear", AcademicYear), 100);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the up arrow enabled in onCreate.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new adapter for each report load instead of updating the old one.
     */
    private void updateAdapter(List<PaymentInstallmentBean> droholidayListBeans) {

        PaymentHistoryAdapter phonebookAdapter = new PaymentHistoryAdapter(droholidayListBeans, PaymentHistoryActivity.this);
        paymentHistoryRecyclerView.setAdapter(phonebookAdapter);

    }

    /**
     * Reacts to a plan pick: stores the plan's values, shows its installments, and decides which
     * late-fee rows to show before revealing the installment Pay now button.
     */
    private AdapterView.OnItemSelectedListener installmentSelectLisner = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Negative positions reported by the spinner are ignored, so nothing is stored and the
            // button state is left as it was.
            if (position >= 0) {
                String PaymentDate = "";
                try {

                    // The item is the bean from the list given to InstallmentSpinnerAdapter, so
                    // the cast matches what getInstallmentAPICall put there.
                    InstallmentListBean installmentListBean = (InstallmentListBean) parent.getItemAtPosition(position);
                    cardview.setVisibility(View.VISIBLE);
                    // Pay now hands on the selected plan's values
                    OnItemGetEditTextData(installmentListBean.getNextInstallmentSeries(), installmentListBean.getNextInstallmentAmount(),
                            installmentListBean.getNextInstallmentDueDate(), installmentListBean.get_id(), installmentListBean.getSchoolID(), installmentListBean.getTotalInstallment(),
                            installmentListBean.getTotalFees(), installmentListBean.getBranchName(), installmentListBean.getNextInstallmentLateFee());
                    // Replaces whatever the load loop left in jsonString with the chosen plan's
                    // particulars.
                    jsonString = new Gson().toJson(installmentListBean.getParticularsAmounts());

                    InstallmentAdapter phonebookAdapter = new InstallmentAdapter(installmentListBean.getInstallments(),
                            PaymentHistoryActivity.this);
                    InstallmentRecyclerView.setAdapter(phonebookAdapter);
                    try {
                        if (!installmetListResponse.getInstallmentList().isEmpty()) {
                            // position indexes installmetListResponse's list directly, relying on
                            // it matching the adapter's order. A late fee of "0" hides all four
                            // rows and returns early. A null late fee throws, the exception is
                            // swallowed, and the block below runs.
                            if (installmetListResponse.getInstallmentList().get(position).getNextInstallmentLateFee().equalsIgnoreCase("0")) {
                                tvPerDayFee.setVisibility(View.GONE);
                                tvDays.setVisibility(View.GONE);
                                tvStartDate.setVisibility(View.GONE);
                                tvTotalLateFee.setVisibility(View.GONE);
                                btnInstallmentPayNow.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        // late fee details of the selected plan, when it has installments; shown again after a plan without one
                        tvPerDayFee.setVisibility(View.VISIBLE);
                        tvDays.setVisibility(View.VISIBLE);
                        tvStartDate.setVisibility(View.VISIBLE);
                        tvTotalLateFee.setVisibility(View.VISIBLE);
                        // With an empty installment list neither branch runs, and the rows stay
                        // visible with whatever text they last held.
                        if (!installmentListBean.getInstallments().isEmpty()) {
                            // A single installment shows details only for the per-day type; any
                            // other type hides the rows even if it has a late fee.
                            if (installmentListBean.getInstallments().size() == 1) {
                                if (installmentListBean.getInstallments().get(0).getLateFee_Type().equalsIgnoreCase("Increment_per_day")) {
                                    tvDays.setText("Late Days:" + installmetListResponse.getInstallmentList().get(position).getLateDays());
                                    PaymentDate = GlobalFunctions.formatDate(installmetListResponse.getInstallmentList().get(position).getNextInstallmentLateFee_StartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");
                                    tvStartDate.setText("Late Fee Start Date:" + PaymentDate);
                                    tvPerDayFee.setText("Late Fee Per Day:" + installmetListResponse.getInstallmentList().get(position).getPerDayFee());
                                    tvTotalLateFee.setText("Total Late Fee:" + installmetListResponse.getInstallmentList().get(position).getNextInstallmentLateFee());
                                } else {
                                    tvPerDayFee.setVisibility(View.GONE);
                                    tvDays.setVisibility(View.GONE);
                                    tvStartDate.setVisibility(View.GONE);
                                    tvTotalLateFee.setVisibility(View.GONE);
                                }

                            } else {
                                if (installmentListBean.getInstallments().get(0).getLateFee_Type().equalsIgnoreCase("Increment_per_day")) {
                                    tvDays.setText("Late Days:" + installmetListResponse.getInstallmentList().get(position).getLateDays());
                                    PaymentDate = GlobalFunctions.formatDate(installmetListResponse.getInstallmentList().get(position).getNextInstallmentLateFee_StartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");
                                    tvStartDate.setText("Late Fee Start Date:" + PaymentDate);
                                    tvPerDayFee.setText("Late Fee Per Day:" + installmetListResponse.getInstallmentList().get(position).getPerDayFee());
                                    tvTotalLateFee.setText("Total Late Fee:" + installmetListResponse.getInstallmentList().get(position).getNextInstallmentLateFee());
                                } else if (installmetListResponse.getInstallmentList().get(position).getNextInstallmentLateFee() != null) {
                                    tvTotalLateFee.setText("Total Late Fee:" + installmetListResponse.getInstallmentList().get(position).getNextInstallmentLateFee());
                                    tvPerDayFee.setText("Late Fee Per Day:0");
                                    tvDays.setText("Late Days:0");
                                    PaymentDate = GlobalFunctions.formatDate(installmetListResponse.getInstallmentList().get(position).getNextInstallmentLateFee_StartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");
                                    tvStartDate.setText("Late Fee Start Date:" + PaymentDate);
                                } else {
                                    tvPerDayFee.setVisibility(View.GONE);
                                    tvDays.setVisibility(View.GONE);
                                    tvStartDate.setVisibility(View.GONE);
                                    tvTotalLateFee.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    // Reached even when the late-fee block above swallowed an exception, so a
                    // selected plan always gets its Pay now button unless something earlier
                    // failed.
                    btnInstallmentPayNow.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }


            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    /**
     * Stores one plan's values for the installment Pay now click. It is called by
     * installmentSelectLisner on each pick and is the OnIntentReceived callback; the latest call
     * wins.
     */
    @Override
    public void OnItemGetEditTextData(String seriesId, String Amount, String intDueDate, String FeeId, String SchoolID, String NoInstallment, String TotalFeess, String BranchName, String lateFees) {
        this.InstallmentSeries = seriesId;
        this.Amount = Amount;
        this.dueDate = intDueDate;
        this.FeesID = FeeId;
        this.SchoolId = SchoolID;
        this.TotalInstallment = NoInstallment;
        this.TotalFees = TotalFeess;
        this.BranchName = BranchName;
        lateFee = lateFees;

    }
}
