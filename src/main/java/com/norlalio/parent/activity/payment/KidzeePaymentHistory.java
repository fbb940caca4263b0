/*
 * Shows a student's fee summary, fee particulars and past payment receipts for one academic year,
 * and hands off to the payment screen. On start and on each resume it loads the academic year list
 * into the spinner and posts the student's identifiers from shared preferences to the payment
 * history endpoint. Picking a year in the spinner stores that year and posts the same request
 * again. Both history callbacks parse the response with Gson, write the fee totals, a paid
 * percentage and the payment fields into the activity's state, and show or hide the particulars
 * and receipts sections. The pay-now button forwards that state to KidzeePaymentActivity.
 */
package com.norlalio.parent.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.BaseActivity;
import com.norlalio.parent.adapter.ParticularsAmountsAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.AcademicYearModel;
import com.norlalio.parent.dto.KidzeePaymentHistoryResponse;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import fr.ganfra.materialspinner.MaterialSpinner;

import org.json.JSONException;
import org.json.JSONObject;

public class KidzeePaymentHistory extends BaseActivity {
    NestedScrollView nsv1;

    /**
     * Lists the fee particulars of the returned installment; an adapter is attached only when the
     * response has at least one particular.
     */
    RecyclerView InstallmentRecyclerViewamt;
    ArrayAdapter<String> adapter;
    ImageView ivNoData;
    Button btnInstallmentPayNow;
    LinearLayout lil_til;
    /**
     * These strings are written by each history response and read by the pay-now button; until a
     * response has been handled they are null.
     */
    String FeesInstallmentID;
    String SchoolID;
    String PendingFees;
    String TotalFees;
    /**
     * Holds the pending amount from the response, not the paid amount, and is forwarded under the
     * key strPaidfee.
     */
    String strPaidfee;
    String Standard;
    String Section;
    String BranchName;
    /**
     * Written by a spinner pick and again by every history response, and sent as the year of the
     * next history request.
     */
    String AcademicYear;
    String year;
    /**
     * The total bar is always set full, and the paid and due bars split 100 by the computed
     * percentage.
     */
    ProgressBar progressBar1, progressBar2, progressBar3;
    TextView tvTotalAmount, tvReceivedAmount, tvDueAmount, tvAcademicYear;
    String ClassID;
    String BranchID;
    String SchoolName;
    RecyclerView paymentHistoryRecyclerView;
    /**
     * Container for the receipts list, hidden whenever the response has no receipts.
     */
    LinearLayout paymentHistoryLayout;
    private MaterialSpinner spinnerSelectYear;
    /**
     * Amount card, shown and hidden together with the pay-now button and the particulars section.
     */
    CardView cardviewamt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history_kidzee);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Payment");
        }

        // Both lists get a vertical LinearLayoutManager up front; their adapters arrive only in
        // the history callbacks.
        InstallmentRecyclerViewamt = findViewById(R.id.InstallmentRecyclerViewamt);
        InstallmentRecyclerViewamt.setHasFixedSize(true);
        InstallmentRecyclerViewamt.setLayoutManager(new LinearLayoutManager(this));

        ivNoData = findViewById(R.id.ivNoData);
        cardviewamt = findViewById(R.id.cardviewamt);
        paymentHistoryRecyclerView = findViewById(R.id.paymentHistoryRecyclerView);
        btnInstallmentPayNow = findViewById(R.id.btnInstallmentPayNowKidz);
        lil_til = findViewById(R.id.lil_til);
        tvAcademicYear = findViewById(R.id.tvAcademicYear);
        spinnerSelectYear = findViewById(R.id.spinnerSelectYear);
        nsv1 = findViewById(R.id.nsv1);
        progressBar1 = (ProgressBar) findViewById(R.id.toalProgress);
        progressBar2 = (ProgressBar) findViewById(R.id.paidProgress);
        progressBar3 = (ProgressBar) findViewById(R.id.dueProgress);
        paymentHistoryLayout = findViewById(R.id.paymentHistoryLayout);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvReceivedAmount = findViewById(R.id.tvReceivedAmount);
        tvDueAmount = findViewById(R.id.tvDueAmount);
        paymentHistoryRecyclerView.setHasFixedSize(true);
        paymentHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The year list is requested before the listener is attached, and it reaches the spinner
        // later in getYear's callback. Any exception here is swallowed so that the history request
        // below still runs.
        try {
            spinnerSelectYear.setVisibility(View.VISIBLE);
            getYear();
            spinnerSelectYear.setOnItemSelectedListener(yearSectionSelectListener);
        } catch (Exception e) {
        }

        // AcademicYear is still null on this first call, and org.json's put removes a key given a
        // null value, so this request carries no year; the year in the response is then stored and
        // shown.
        getPaymentHostoryDataAPICall();
        // Forwards whatever the latest history response stored, so before any response these
        // extras are null. The figures refresh on return because onResume reloads them.
        btnInstallmentPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KidzeePaymentHistory.this, KidzeePaymentActivity.class);
                intent.putExtra("FeesInstallmentID", FeesInstallmentID);
                intent.putExtra("Standard", Standard);
                intent.putExtra("Section", Section);
                intent.putExtra("AcademicYear", AcademicYear);
                intent.putExtra("strPaidfee", strPaidfee);
                intent.putExtra("BranchName", BranchName);
                intent.putExtra("SCHOOL_ID", SchoolID);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Stores the chosen year, shows it in the header and reloads the history for it; negative
     * positions are ignored.
     */
    private AdapterView.OnItemSelectedListener yearSectionSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (position >= 0) {
                AcademicYear = adapterView.getItemAtPosition(position).toString();
                tvAcademicYear.setText("Academic Year " + AcademicYear);
                getPaymentHostoryDataAPICallYear();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Android runs this right after onCreate, so on first start the view lookups, the year list
     * request and the history request all run a second time. On return from the payment screen it
     * reloads with the stored AcademicYear, which is the year from the previous response.
     */
    @Override
    public void onResume() {
        super.onResume();
        InstallmentRecyclerViewamt = findViewById(R.id.InstallmentRecyclerViewamt);
        InstallmentRecyclerViewamt.setHasFixedSize(true);
        InstallmentRecyclerViewamt.setLayoutManager(new LinearLayoutManager(this));

        ivNoData = findViewById(R.id.ivNoData);
        cardviewamt = findViewById(R.id.cardviewamt);
        paymentHistoryRecyclerView = findViewById(R.id.paymentHistoryRecyclerView);
        btnInstallmentPayNow = findViewById(R.id.btnInstallmentPayNowKidz);
        lil_til = findViewById(R.id.lil_til);
        tvAcademicYear = findViewById(R.id.tvAcademicYear);
        spinnerSelectYear = findViewById(R.id.spinnerSelectYear);
        nsv1 = findViewById(R.id.nsv1);
        progressBar1 = (ProgressBar) findViewById(R.id.toalProgress);
        progressBar2 = (ProgressBar) findViewById(R.id.paidProgress);
        progressBar3 = (ProgressBar) findViewById(R.id.dueProgress);
        paymentHistoryLayout = findViewById(R.id.paymentHistoryLayout);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvReceivedAmount = findViewById(R.id.tvReceivedAmount);
        tvDueAmount = findViewById(R.id.tvDueAmount);
        paymentHistoryRecyclerView.setHasFixedSize(true);
        paymentHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        try {
            spinnerSelectYear.setVisibility(View.VISIBLE);
            getYear();
            spinnerSelectYear.setOnItemSelectedListener(yearSectionSelectListener);
        } catch (Exception e) {
        }
        getPaymentHostoryDataAPICall();
    }

    /**
     * Loads the history for the stored AcademicYear and fills the whole screen. The Loading dialog
     * is dismissed in both callbacks and also when building the request JSON throws.
     */
    private void getPaymentHostoryDataAPICall() {
        MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading", this);
        try {
            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();
            requestJson.put("Language", LocalChanger.getLanguage(KidzeePaymentHistory.this));
            // Branch, class and student identifiers are read from shared preferences under the
            // keys shown.
            requestJson.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            requestJson.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            requestJson.put("AcademicYear", AcademicYear);
            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(KidzeePaymentHistory.this);
            networkRequestUtil.postData("http://203.0.113.10:81/v4/cashfree/getPaymentHistory", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    loadingMessageDialog.dismiss();
                    // A null response only closes the dialog, and the screen keeps its previous
                    // values.
                    if (response != null) {
                        try {

                            // Any exception from here on, such as a missing cashFreeResult or fee
                            // text that isn't numeric, lands in the catch below, which shows a
                            // toast and hides the whole scroll view.
                            KidzeePaymentHistoryResponse parentResp = new Gson().fromJson(response.toString(), KidzeePaymentHistoryResponse.class);
                            tvTotalAmount.setText(parentResp.getCashFreeResult().getTotalFees());
                            tvReceivedAmount.setText(parentResp.getCashFreeResult().getPaidFees());
                            tvDueAmount.setText(parentResp.getCashFreeResult().getPendingFees());
                            strPaidfee = parentResp.getCashFreeResult().getPendingFees();
                            Standard = parentResp.getCashFreeResult().getStandard();
                            Section = parentResp.getCashFreeResult().getSection();

                            // Paid share of the total fees, in percent
                            int Total = Integer.parseInt(parentResp.getCashFreeResult().getTotalFees());
                            int Paid = Integer.parseInt(parentResp.getCashFreeResult().getPaidFees());
                            // Dividing 100 by the total and then multiplying by the paid amount
                            // gives the percentage. For example, a total of 12000 and paid 3000
                            // give about 25.0, which rounds to 25, so the bars read 100, 25 and
                            // 75. A total of 3 and paid 1 give 33.3, which rounds to 33, leaving
                            // 67 due. The division is done in doubles, so a zero total does not
                            // throw here.
                            int totalPaid = (int) Math.round((double) ((100.0) / Total) * Paid);
                            progressBar1.setProgress(100);
                            progressBar2.setProgress(totalPaid);
                            progressBar3.setProgress(100 - totalPaid);

                            FeesInstallmentID = parentResp.getCashFreeResult().getFeesInstallmentID();
                            // The year from the response overwrites the one that was sent, so the
                            // header and later reloads follow the year the server returned.
                            AcademicYear = parentResp.getCashFreeResult().getAcademicYear();
                            SchoolID = parentResp.getCashFreeResult().getSchoolID();
                            tvAcademicYear.setText("Academic Year " + parentResp.getCashFreeResult().getAcademicYear());
                            BranchName = parentResp.getCashFreeResult().getBranchName();

                            // When there are particulars, the list, the pay-now button and the
                            // amount card appear; when the list is empty, all three are hidden. A
                            // null list throws and ends in the catch.
                            if (!parentResp.getCashFreeResult().getParticularsAmounts().isEmpty()) {
                                ParticularsAmountsAdapter particularsAmountsAdapter = new ParticularsAmountsAdapter(parentResp.getCashFreeResult().getParticularsAmounts(), KidzeePaymentHistory.this);
                                InstallmentRecyclerViewamt.setAdapter(particularsAmountsAdapter);
                                btnInstallmentPayNow.setVisibility(View.VISIBLE);
                                lil_til.setVisibility(View.VISIBLE);
                                cardviewamt.setVisibility(View.VISIBLE);
                            } else {
                                btnInstallmentPayNow.setVisibility(View.GONE);
                                lil_til.setVisibility(View.GONE);
                                cardviewamt.setVisibility(View.GONE);
                            }
                            // The receipt rows are shown only when the response has receipts;
                            // otherwise the whole receipts section is hidden.
                            if (!parentResp.getReceiptPaths().isEmpty()) {
                                KidzeePaymentHistoryAdapter paymentHistoryAdapter = new KidzeePaymentHistoryAdapter(parentResp.getReceiptPaths(), KidzeePaymentHistory.this);
                                paymentHistoryRecyclerView.setAdapter(paymentHistoryAdapter);
                                paymentHistoryLayout.setVisibility(View.VISIBLE);
                            } else {
                                paymentHistoryLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Toast.makeText(KidzeePaymentHistory.this, "Data not found", Toast.LENGTH_SHORT).show();
                            nsv1.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    // A network failure closes the dialog and shows a toast, leaving the screen as
                    // it was.
                    loadingMessageDialog.dismiss();
                    Toast.makeText(KidzeePaymentHistory.this, "Unable to load data", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // Reached only if putting a value into the request JSON fails; the request is not
            // sent.
            loadingMessageDialog.dismiss();
        }
    }

    /**
     * Sends the same request as getPaymentHostoryDataAPICall, but after a spinner pick with the
     * newly chosen AcademicYear. Its error handling differs: an inner catch around the field
     * writes and view updates only shows a toast, so the scroll view stays visible. The outer
     * catch, reached when Gson parsing throws, also hides the scroll view.
     */
    private void getPaymentHostoryDataAPICallYear() {

        MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading", this);
        try {
            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();
            requestJson.put("Language", LocalChanger.getLanguage(KidzeePaymentHistory.this));
            requestJson.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            requestJson.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            requestJson.put("AcademicYear", AcademicYear);
            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(KidzeePaymentHistory.this);
            networkRequestUtil.postData("http://203.0.113.10:81/v4/cashfree/getPaymentHistory", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    loadingMessageDialog.dismiss();
                    if (response != null) {
                        try {

                            KidzeePaymentHistoryResponse parentResp = new Gson().fromJson(response.toString(), KidzeePaymentHistoryResponse.class);
                            try {
                                tvTotalAmount.setText(parentResp.getCashFreeResult().getTotalFees());
                                tvReceivedAmount.setText(parentResp.getCashFreeResult().getPaidFees());
                                tvDueAmount.setText(parentResp.getCashFreeResult().getPendingFees());
                                strPaidfee = parentResp.getCashFreeResult().getPendingFees();
                                Standard = parentResp.getCashFreeResult().getStandard();
                                Section = parentResp.getCashFreeResult().getSection();
                                BranchName = parentResp.getCashFreeResult().getBranchName();

                                // Paid share of the total fees, in percent
                                int Total = Integer.parseInt(parentResp.getCashFreeResult().getTotalFees());
                                int Paid = Integer.parseInt(parentResp.getCashFreeResult().getPaidFees());
                                int totalPaid = (int) Math.round((double) ((100.0) / Total) * Paid);
                                progressBar1.setProgress(100);
                                progressBar2.setProgress(totalPaid);
                                progressBar3.setProgress(100 - totalPaid);

                                FeesInstallmentID = parentResp.getCashFreeResult().getFeesInstallmentID();
                                AcademicYear = parentResp.getCashFreeResult().getAcademicYear();
                                SchoolID = parentResp.getCashFreeResult().getSchoolID();
                                tvAcademicYear.setText("Academic Year " + parentResp.getCashFreeResult().getAcademicYear());
                                BranchName = parentResp.getCashFreeResult().getBranchName();
                                // Shows the scroll view again in case an earlier failed load hid
                                // it; this runs only after the figures above were parsed without
                                // error.
                                nsv1.setVisibility(View.VISIBLE);

                                if (!parentResp.getCashFreeResult().getParticularsAmounts().isEmpty()) {
                                    ParticularsAmountsAdapter particularsAmountsAdapter = new ParticularsAmountsAdapter(parentResp.getCashFreeResult().getParticularsAmounts(), KidzeePaymentHistory.this);
                                    InstallmentRecyclerViewamt.setAdapter(particularsAmountsAdapter);
                                    btnInstallmentPayNow.setVisibility(View.VISIBLE);
                                    lil_til.setVisibility(View.VISIBLE);
                                    cardviewamt.setVisibility(View.VISIBLE);
                                } else {
                                    btnInstallmentPayNow.setVisibility(View.GONE);
                                    lil_til.setVisibility(View.GONE);
                                    cardviewamt.setVisibility(View.GONE);
                                }
                                if (!parentResp.getReceiptPaths().isEmpty()) {
                                    KidzeePaymentHistoryAdapter paymentHistoryAdapter = new KidzeePaymentHistoryAdapter(parentResp.getReceiptPaths(), KidzeePaymentHistory.this);
                                    paymentHistoryRecyclerView.setAdapter(paymentHistoryAdapter);
                                    paymentHistoryLayout.setVisibility(View.VISIBLE);
                                } else {
                                    paymentHistoryLayout.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Toast.makeText(KidzeePaymentHistory.this, "Data not found", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(KidzeePaymentHistory.this, "Data not found", Toast.LENGTH_SHORT).show();
                            nsv1.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    loadingMessageDialog.dismiss();
                    Toast.makeText(KidzeePaymentHistory.this, "Unable to load data", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            loadingMessageDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key; any other menu item goes to the base
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the academic year list with the stored user token and puts it into the spinner. An
     * error only closes the dialog, leaving the spinner with whatever adapter it already had.
     */
    public void getYear() {
        MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading", this);
        try {
            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(this);
            networkRequestUtil.postData("http://203.0.113.10:81/v4/getAcademicYearsList", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    loadingMessageDialog.dismiss();
                    if (response != null) {
                        try {
                            AcademicYearModel academicYearModel = new Gson().fromJson(response.toString(), AcademicYearModel.class);
                            Log.d("TAG", "onSuccess: onSuccess: onSuccess: " + academicYearModel.getStatus());
                            Log.d("TAG", "onSuccess: onSuccess: onSuccess: " + academicYearModel.getCurrentAcademicYear());
                            Log.d("TAG", "onSuccess: onSuccess: onSuccess: " + academicYearModel.getAcademicYearList());

                            // The adapter is built on the application context with the platform
                            // spinner layouts and uses the returned list of year strings directly.
                            // Setting it on the spinner is what makes year picks possible.
                            adapter = new ArrayAdapter<String>(getApplicationContext(),
                                    android.R.layout.simple_spinner_item, academicYearModel.getAcademicYearList());
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerSelectYear.setAdapter(adapter);
                        } catch (Exception e) {
                            Toast.makeText(KidzeePaymentHistory.this, "Data not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    loadingMessageDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            loadingMessageDialog.dismiss();
        }
    }
}
