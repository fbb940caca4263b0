/*
 * Runs a fee-payment form screen. It fills the form from a student-info request and fills the
 * order id from a second service, both as the screen opens. On submit it checks the fields and
 * asks the server for a payment link, which it opens in an outside app. When a payment-gateway
 * result comes back through onActivityResult, a success posts the transaction and form details to
 * a save endpoint and then opens the success screen. A failure or a cancel requests a fresh order
 * id instead. Intent extras read in onCreate, the views, and studentInfo are shared state: the
 * response callbacks and the later save request all read them.
 */
package com.norlalio.parent.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.AppBaseActivity;
import com.norlalio.parent.activity.PaymentSuccessfullActivity;
import com.norlalio.parent.activity.TermsAndConditionActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.AgreePayResponse;
import com.norlalio.parent.dto.ModelPaymentResponse;
import com.norlalio.parent.dto.StudentInfoDto;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;
import com.test.pg.secure.pgsdkv4.PGConstants;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and request data live in fields because the async Volley callbacks and onActivityResult
 * read them after onCreate has returned.
 */
public class KidzeePaymentActivity extends AppBaseActivity {

    /**
     * Holds the parsed gateway result from the latest OK result for the gateway request code.
     */
    JSONObject jsonResponse;
    /**
     * Set only when the student-info response has status "0". SaveStudentDetailsAPICall reads
     * standard, section and ClassID from it, so a save depends on that earlier request having
     * succeeded.
     */
    StudentInfoDto studentInfo;
    /**
     * Filled from the upper-case intent extras. InstallmentAmount and lateFee prefill the form,
     * and the rest go only into the save request body.
     */
    private String SchoolId, BranchName, InstallmentSeries, academicYear, lateFee, InstallmentDueDate, InstallmentAmount,
            TotalInstallment, FeeInstallmentId, TotalFees;
    /**
     * Used by getStudentInfoFromServer. The other request methods each build their own local
     * NetworkRequestUtil.
     */
    private NetworkRequestUtil requestUtil;
    /**
     * Set from the amount text just before the payment-link body is built.
     */
    int amt;
    /**
     * Form inputs bound in setupView. Most are prefilled from the student-info response, while
     * phone and description are left for the user. Request bodies are built from their text at the
     * moment of sending.
     */
    EditText tvAmount, tvName, tvAddress1, tvAddress2, tvOrderId, tvEmail, tvPhone, tvDescription, tvMode, tvZipCode,
            tvState, tvCity, tvUdf1, tvUdf2, tvUdf3, tvUdf4, tvUdf5, tvLateFee, tvCountry, tvCurrency, tvReturnUrl;
    String link_purpose;
    Button btnSubmit;
    TextView tvTerm;

    /**
     * Filled from the camel-case intent extras, a separate set from the upper-case ones above.
     * These feed the payment-link request, and strPaidfee is the upper limit for the entered
     * amount.
     */
    String EnquiryId;
    String FeesInstallmentID;
    String Standard;
    String Section;
    String AcademicYear;
    String strPaidfee;

    /**
     * Extras are read before any request starts, so every callback sees the fields already set;
     * any missing extra is left null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kidzee_payment);
        requestUtil = new NetworkRequestUtil(this);

        InstallmentSeries = getIntent().getStringExtra("NEXT_INSTALLMENT_SERIES");
        academicYear = getIntent().getStringExtra("ACADEMIC_YEAR");
        lateFee = getIntent().getStringExtra("NEXT_INSTALLMENT_LATE_FEE");
        BranchName = getIntent().getStringExtra("BranchName");
        InstallmentAmount = getIntent().getStringExtra("NEXT_INSTALLMENT_AMOUNT");
        InstallmentDueDate = getIntent().getStringExtra("NEXT_INSTALLMENT_DUE_DATE");
        TotalInstallment = getIntent().getStringExtra("TOTAL_INSTALLMENT");
        FeeInstallmentId = getIntent().getStringExtra("FEE_INSTALLMENT_ID");
        TotalFees = getIntent().getStringExtra("TOTAL_FEES");
        SchoolId = getIntent().getStringExtra("SCHOOL_ID");

        // These keys are distinct from FEE_INSTALLMENT_ID and ACADEMIC_YEAR above. The link
        // request uses these values, and the save request uses the others.
        FeesInstallmentID = getIntent().getStringExtra("FeesInstallmentID");
        Standard = getIntent().getStringExtra("Standard");
        Section = getIntent().getStringExtra("Section");
        AcademicYear = getIntent().getStringExtra("AcademicYear");
        strPaidfee =  getIntent().getStringExtra("strPaidfee");

        // setupView starts the student-info request, and the order-id request follows. The two
        // responses arrive in either order, and each one writes only to its own views.
        setUpToolbar();
        setupView();
        getOrderIdAPICAll();
    }

    /**
     * Binds the views first, then wires the listeners, and only then starts the prefill request,
     * because that request's callback writes into these views.
     */
    private void setupView() {
        tvAmount = findViewById(R.id.tvAmount);
        tvLateFee = findViewById(R.id.tvLateFee);
        tvTerm = findViewById(R.id.tvTerm);
        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        tvPhone = findViewById(R.id.tvPhone);
        tvAddress1 = findViewById(R.id.tvAddress1);
        tvAddress2 = findViewById(R.id.tvAddress2);
        tvOrderId = findViewById(R.id.tvOrderId);
        tvDescription = findViewById(R.id.tvDescription);
        tvMode = findViewById(R.id.tvMode);
        tvZipCode = findViewById(R.id.tvZipCode);
        tvState = findViewById(R.id.tvState);
        tvCity = findViewById(R.id.tvCity);
        tvUdf1 = findViewById(R.id.tvUdf1);
        tvUdf2 = findViewById(R.id.tvUdf2);
        tvUdf3 = findViewById(R.id.tvUdf3);
        tvUdf4 = findViewById(R.id.tvUdf4);
        tvUdf5 = findViewById(R.id.tvUdf5);
        btnSubmit = findViewById(R.id.btnSubmit);



        // Opens the terms screen. Nothing here records whether the user accepted the terms.
        tvTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(KidzeePaymentActivity.this, TermsAndConditionActivity.class);
                startActivity(in);
            }
        });

        // Each tap runs the full validation and, if every check passes, sends a new payment-link
        // request.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentAPICall();
            }
        });
        // Passing this activity as the Context lets LocalChanger read the current language for the
        // request.
        getStudentInfoFromServer(this);
    }

    /**
     * Posts the stored user token, student id and language. On success it title-cases the name and
     * address parts and writes them, with the fee amounts, into the form.
     */
    private void getStudentInfoFromServer(Context context) {
        try {
            JSONObject studentInfoJSON = new JSONObject();
            studentInfoJSON.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            studentInfoJSON.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            studentInfoJSON.put("Language", LocalChanger.getLanguage(context));
            requestUtil.postData("http://203.0.113.10:81/v4/student/GetStudentInfo", studentInfoJSON, new VolleyCallback() {

                @Override
                public void onSuccess(JSONObject response) {
                    if (null != response) {
                        // A "logout" value of "true" ends the session through AwsHandler and
                        // returns early, so the form stays empty.
                        if ("true".equals(response.optString("logout"))) {
                            new AwsHandler(KidzeePaymentActivity.this).getLogout();
                            return;
                        }
                        // Gson maps the whole response onto StudentInfoDto; no other status value
                        // fills anything.
                        studentInfo = new Gson().fromJson(response.toString(), StudentInfoDto.class);
                        if (null != studentInfo && studentInfo.getStatus().equalsIgnoreCase("0")){
                            String studentName=studentInfo.getStudentDetails().getStudentFirstName();
                            String city = studentInfo.getStudentDetails().getCity();
                            String state = studentInfo.getStudentDetails().getState();
                            String midleName = studentInfo.getStudentDetails().getStudentMiddleName();
                            String lastName = studentInfo.getStudentDetails().getStudentLastName();

                            // Both branches give the same result: first letter upper-case, the
                            // rest lower-case, so "aNNA" and "ANNA" both become "Anna". The first
                            // name must be non-empty here, because charAt(0) and substring(0,1)
                            // need at least one character.
                            Boolean name = Character.isUpperCase(studentName.charAt(0));

                            // Capitalize first letter, lower-case the rest
                            if(name==true){
                                String transformdString = studentName.toLowerCase();
                                studentName = transformdString.substring(0,1).toUpperCase() + transformdString.substring(1).toLowerCase();
                            }else {
                                studentName = studentName.substring(0,1).toUpperCase() +
                                        studentName.substring(1).toLowerCase();
                            }

                            // Last name, middle name, city and state are recased only when
                            // non-null and non-empty; otherwise they pass through as they are.
                            if (null!=lastName && !lastName.equalsIgnoreCase("")){
                                lastName = lastName.substring(0,1).toUpperCase() +
                                        lastName.substring(1).toLowerCase();
                            }

                            if (null!=midleName && !midleName.equalsIgnoreCase("")){
                                midleName = midleName.substring(0,1).toUpperCase() +
                                        midleName.substring(1).toLowerCase();
                            }

                            if (null!=city && !city.equalsIgnoreCase("")){
                                city = city.substring(0,1).toUpperCase() +
                                        city.substring(1).toLowerCase();
                            }

                            if (null!=state && !state.equalsIgnoreCase("")){
                                state = state.substring(0,1).toUpperCase() +
                                        state.substring(1).toLowerCase();
                            }
                            tvEmail.setText(studentInfo.getStudentDetails().getStudentEmailID());
                            // Joins the name parts with single spaces and skips a blank middle or
                            // last name. For example, "Ab", null and "Cd" give "Ab Cd".
                            tvName.setText(studentName + (null!=midleName && !midleName.trim().isEmpty() ? " "+midleName : "") + (null!=lastName && !lastName.trim().isEmpty() ? " "+lastName : ""));
                            // udf1 holds standard and section joined by a dash, for example "5"
                            // and "B" give "5-B".
                            tvUdf1.setText(studentInfo.getStudentDetails().getStudentClass().getStandard()+"-"+ studentInfo.getStudentDetails().getStudentClass().getSection());
                            tvAddress1.setText(studentInfo.getStudentDetails().getAddress1());
                            tvAddress2.setText(studentInfo.getStudentDetails().getAddress2());
                            tvZipCode.setText(studentInfo.getStudentDetails().getPostalCode());
                            tvState.setText(state);
                            tvCity.setText(city);
                            // The amount comes from the extra and stays editable. A null or empty
                            // late-fee extra shows "0".
                            tvAmount.setText(InstallmentAmount);
                            if (lateFee!=null && !lateFee.equalsIgnoreCase("")){
                                tvLateFee.setText(lateFee);
                            }else{
                                tvLateFee.setText("0");
                            }
                        }

                    }
                }

                // Errors are ignored, so the form stays unfilled and the user must type every
                // field.
                @Override
                public void onError(VolleyError error) {
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Runs the checks in a fixed order, and the first one that fails shows its toast and stops.
     * Only when all pass does it build the body and post the payment-link request.
     */
    private void PaymentAPICall() {

        if (tvAmount.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Enter Amount", Toast.LENGTH_LONG).show();
            return;
        }
        if (tvName.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "First Name is missing", Toast.LENGTH_LONG).show();
            return;
        }

        if (tvEmail.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Email ID missing", Toast.LENGTH_LONG).show();
            return;
        }

        if (tvPhone.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "phone no is missing", Toast.LENGTH_LONG).show();
            return;
        }

        // Only an upper length limit is applied: ten characters or fewer pass, so "12345" is
        // accepted and an 11-digit entry is rejected.
        if (tvPhone.getText().length() > 10) {
            Toast.makeText(this, "entar valid phone number", Toast.LENGTH_LONG).show();
            return;
        }

        if(tvAddress1.getText().toString().trim().equalsIgnoreCase("")){
            Toast.makeText(this, "Address line 1 is missing", Toast.LENGTH_LONG).show();
            return;
        }

        if (tvDescription.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Description missing", Toast.LENGTH_LONG).show();
            return;
        }

        // Counts characters after trimming, so "ab c" (4) passes and " abc " (3) fails.
        if (tvDescription.getText().toString().trim().length() < 4) {
            Toast.makeText(this, "Add description minimum four character", Toast.LENGTH_LONG).show();
            return;
        }

        if (tvZipCode.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Zip code missing", Toast.LENGTH_LONG).show();
            return;
        }

        if (tvState.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "state missing", Toast.LENGTH_LONG).show();
            return;
        }

        if (tvCity.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "city missing", Toast.LENGTH_LONG).show();
            return;
        }

        // Both the raw amount text and strPaidfee must be integer text. For example, 5000 against
        // a strPaidfee of 4000 is rejected, while 4000 against 4000 passes.
        if (Integer.parseInt(tvAmount.getText().toString()) > Integer.parseInt(strPaidfee)) {
            Toast.makeText(this, "Enter valid amount", Toast.LENGTH_LONG).show();
            return;
        }


        try {
            // customer_name is the logged-in user name from shared preferences, while StudentName
            // is the edited form text. The two can differ.
            amt = Integer.parseInt(tvAmount.getText().toString());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_name", MyApplication.getInstance().getFromSharedPreference("user_Name"));

            jsonObject.put("customer_phone", tvPhone.getText().toString().trim());
            jsonObject.put("customer_email", tvEmail.getText().toString().trim());
            jsonObject.put("SchoolId", SchoolId);
            jsonObject.put("SchoolName", MyApplication.getInstance().getFromSharedPreference("SCHOOL_NAME"));
            jsonObject.put("FeesInstallmentID", FeesInstallmentID);
            jsonObject.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            jsonObject.put("BranchName", BranchName);
            jsonObject.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            jsonObject.put("Standard", Standard);
            jsonObject.put("Section", Section);
            jsonObject.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            jsonObject.put("StudentName", tvName.getText().toString().trim());
            jsonObject.put("AcademicYear", AcademicYear);
            // The {link_id} placeholder is sent as literal text inside the return URL.
            jsonObject.put("return_url", "https://payments.example/#/AdmissionPaymentSuccess?link_id={link_id}");
            // The amount is sent as the raw form text, not as amt.
            jsonObject.put("link_amount", tvAmount.getText().toString());
            jsonObject.put("link_purpose", tvDescription.getText().toString());

            // This local instance shadows the requestUtil field for the request below.
            NetworkRequestUtil requestUtil = new NetworkRequestUtil(this);
            requestUtil.postData("http://203.0.113.10:81/v4/cashfreeapi/getpaymentLink", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (null != response) {
                        // A response without link_url shows the server's "message" field if
                        // present, or a default text, and opens nothing.
                        ModelPaymentResponse data = new Gson().fromJson(response.toString(), ModelPaymentResponse.class);

                        String webUrl = data.getLink_url();
                        if (webUrl == null) {
                            Toast.makeText(KidzeePaymentActivity.this, response.optString("message", "Unable to get payment link"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        try {
                            // normalize() removes "." and ".." path segments. Text that
                            // java.net.URI cannot parse leads to the toast in the catch block
                            // instead.
                            URI url = new URI(webUrl);
                            String normalizedUrl = url.normalize().toString();

                            Log.d("TAG", "onSuccess: onSuccess: onSuccess: nSuccess: " + normalizedUrl);

                            // Open the payment link in an external browser
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(normalizedUrl));
                            startActivity(i);

                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(KidzeePaymentActivity.this, "Unable to open payment link", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(KidzeePaymentActivity.this, "Unable to get payment link", Toast.LENGTH_LONG).show();
                }
            });

        } catch (JSONException e) {
        }

    }

    /**
     * Posts the stored student name, class id and branch to the order-id service. An order id in
     * the reply is written into tvOrderId, which the save request later reads. This runs at
     * startup and again after a failed or cancelled gateway result.
     */
    private void getOrderIdAPICAll() {
        try {
            String Branchname = MyApplication.getInstance().getFromSharedPreference("SCHOOL_NAME");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("student_name", MyApplication.getInstance().getFromSharedPreference("user_Name"));
            jsonObject.put("student_class", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            jsonObject.put("branch", MyApplication.getInstance().getFromSharedPreference("USER_BRANCH_NAME"));
            // The branch starts as USER_BRANCH_NAME. It is replaced when SCHOOL_NAME matches,
            // ignoring case, one of three values; for example "primary" sends Demo_School_PRIMARY.
            // Any other name keeps the stored branch.
            if (Branchname.equalsIgnoreCase("Primary")) {
                jsonObject.put("branch", "Demo_School_PRIMARY");
            } else if (Branchname.equalsIgnoreCase("PrePrimary")) {
                jsonObject.put("branch", "Demo_School_PREPRIMARY");
            } else if (Branchname.equalsIgnoreCase("Secondary")) {
                jsonObject.put("branch", "Demo_School_SECONDARY");
            }
            NetworkRequestUtil requestUtil = new NetworkRequestUtil(this);
            requestUtil.postData("http://203.0.113.20:21012/api/aggrayPayApi/getStudDetails", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (null != response) {
                        AgreePayResponse datarequest = new Gson().fromJson(response.toString(), AgreePayResponse.class);
                        // Without an order id the field keeps its previous text.
                        if (datarequest.getData().getOrder_id() != null) {

                            tvOrderId.setText(datarequest.getData().getOrder_id());

                        }
                    }
                }
                // Errors are ignored, so tvOrderId keeps whatever it held before.
                @Override
                public void onError(VolleyError error) {
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Acts only on the gateway request code. The OK and CANCELED checks are separate if
     * statements, not else-if, so each is tested on its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PGConstants.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    // getString throws JSONException when error_desc is absent, and the catch
                    // below only prints it, so nothing else happens.
                    String paymentResponse = data.getStringExtra(PGConstants.PAYMENT_RESPONSE);
                    jsonResponse = new JSONObject(paymentResponse);
                    // A "Transaction failed" description still opens PaymentSuccessfullActivity
                    // with the raw response, then requests a fresh order id. An empty description
                    // counts as success and triggers the save. Any other text does nothing.
                    if (jsonResponse.getString("error_desc").equalsIgnoreCase("Transaction failed")) {
                        System.out.println("Transaction Error!");
                        Toast.makeText(this, "Transaction Status: " + "Transaction Error!", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(this, PaymentSuccessfullActivity.class);
                        i.putExtra("response", paymentResponse);
                        startActivity(i);

                        getOrderIdAPICAll();
                    } else if (jsonResponse.getString("error_desc").equalsIgnoreCase("")) {
                        Toast.makeText(this, "Transaction Status: " + "Transaction Success!", Toast.LENGTH_SHORT).show();
                        SaveStudentDetailsAPICall(jsonResponse);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } if (  resultCode == RESULT_CANCELED) {
                // After a cancel, a fresh order id replaces the one in the form.
                getOrderIdAPICAll();
                Toast.makeText(this, "Your transaction has been cancelled..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a progress dialog, then posts the form fields, the gateway result fields, the
     * upper-case extras and the class data from studentInfo to the save endpoint. The dialog is
     * dismissed in both callbacks.
     */
    private void SaveStudentDetailsAPICall(JSONObject jsonResponse) {

        MaterialDialog materialDialog = MyApplication.getInstance().getProgressDialog("Loading please wait..", KidzeePaymentActivity.this);
        try {
            materialDialog.show();
            MyApplication.getInstance().getFromSharedPreference("SCHOOL_NAME");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("address_line_1", tvAddress1.getText().toString().trim());
            jsonObject.put("address_line_2", tvAddress2.getText().toString().trim());
            jsonObject.put("amount", tvAmount.getText().toString().trim());
            jsonObject.put("city", tvCity.getText().toString().trim());
            // Each getString requires that key in the gateway response; a missing key throws
            // JSONException, which skips the request.
            jsonObject.put("country", jsonResponse.getString("country"));
            jsonObject.put("currency", jsonResponse.getString("currency"));
            jsonObject.put("response_message", jsonResponse.getString("response_message"));
            jsonObject.put("email", tvEmail.getText().toString().trim());
            jsonObject.put("name", tvName.getText().toString().trim());
            jsonObject.put("order_id", tvOrderId.getText().toString().trim());
            jsonObject.put("payment_channel", jsonResponse.getString("payment_channel"));
            jsonObject.put("hash", jsonResponse.getString("hash"));
            jsonObject.put("payment_datetime", jsonResponse.getString("payment_datetime"));
            jsonObject.put("payment_mode", jsonResponse.getString("payment_mode"));
            jsonObject.put("phone", jsonResponse.getString("phone"));
            jsonObject.put("error_desc", jsonResponse.getString("error_desc"));
            jsonObject.put("response_code", jsonResponse.getString("response_code"));
            jsonObject.put("response_message", jsonResponse.getString("response_message"));
            jsonObject.put("state", jsonResponse.getString("state"));
            jsonObject.put("transaction_id", jsonResponse.getString("transaction_id"));
            jsonObject.put("udf1", jsonResponse.getString("udf1"));
            jsonObject.put("zip_code", tvZipCode.getText().toString().trim());


            jsonObject.put("SchoolID", SchoolId);
            jsonObject.put("FeesInstallmentID", FeeInstallmentId);
            jsonObject.put("TotalFees", TotalFees);
            jsonObject.put("TotalInstallment", TotalInstallment);
            jsonObject.put("InstallmentSeries", InstallmentSeries);
            jsonObject.put("InstallmentAmount", InstallmentAmount);
            jsonObject.put("InstallmentDueDate", InstallmentDueDate);
            // These three lines need studentInfo set by an earlier successful student-info
            // response.
            jsonObject.put("Standard", studentInfo.getStudentDetails().getStudentClass().getStandard());
            jsonObject.put("Section", studentInfo.getStudentDetails().getStudentClass().getSection());
            jsonObject.put("AcademicYear", academicYear);
            jsonObject.put("SchoolName", MyApplication.getInstance().getFromSharedPreference("SCHOOL_NAME"));
            jsonObject.put("StudentName", tvName.getText().toString().trim());
            jsonObject.put("ClassID", studentInfo.getStudentDetails().getStudentClass().getClassID());
            jsonObject.put("description", tvDescription.getText().toString().trim());
            jsonObject.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            jsonObject.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            jsonObject.put("BranchName", BranchName);

            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            NetworkRequestUtil requestUtil = new NetworkRequestUtil(this);
            // A non-null reply opens the success screen with the gateway response, sets RESULT_OK
            // for the caller and finishes this screen.
            requestUtil.postData("http://203.0.113.10:81/v4/phicommerce/SaveAggrepayPaymentDetails", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (null != response) {
                        materialDialog.dismiss();
                        Intent i = new Intent(KidzeePaymentActivity.this, PaymentSuccessfullActivity.class);
                        i.putExtra("response", jsonResponse.toString());
                        startActivity(i);
                        setResult(RESULT_OK);
                        finish();
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    // On error only the dialog closes; the user stays on the filled form.
                    materialDialog.dismiss();
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * The toolbar gets a back arrow and a "Payment" title when an action bar exists.
     */
    private void setUpToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Payment");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The toolbar home arrow behaves like the back button; all other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
