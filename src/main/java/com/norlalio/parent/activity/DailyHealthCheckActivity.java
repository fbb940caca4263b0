/*
 * Collects a daily symptom check for the active student profile and sends it to the server as
 * feedback addressed to a teacher. onCreate builds a numbered row and a rating view for each
 * symptom, starts loading the teacher list, and starts a location lookup; both results arrive
 * later into fields that submission reads. Submit first packs the ratings into FeedbackList
 * through getScore, then asks for confirmation, and only the Yes button posts the ratings, the
 * relatives entered, the coordinates and the geocoded address. A menu item loads past checks and
 * shows the most recent seven in a dialog. populateUI must run before any getScore call, because
 * getScore finds each rating view by the id populateUI gave it.
 */
package com.norlalio.parent.activity;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.norlalio.parent.BuildConfig;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.DailyReportAdapter;
import com.norlalio.parent.adapter.FeedbackMemberAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.FeedbackBean;
import com.norlalio.parent.dto.FeedbackHistoryData;
import com.norlalio.parent.dto.RelativesNameBean;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.dto.Teacher;
import com.norlalio.parent.response_objects.StatusResponse;
import com.norlalio.parent.response_objects.TeachersResponse;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyHealthCheckActivity extends AppBaseActivity {

    /**
     * Filled by populateUI with two rows per symptom: a numbered title row, then a row holding the
     * rating view.
     */
    private TableLayout mParamsTable;
    /**
     * Symptom names in display order. Index i gives row number i+1, rating view id i+1, and the
     * key sent to the server and matched against history entries.
     */
    ArrayList<String> mEvaluationParams;
    TextView btnSubmit;
    /**
     * JSON array of key/value pairs, one per symptom, written by getScore and sent by
     * saveConversation.
     */
    String FeedbackList;
    /**
     * edtRelativesName and edtMobile always point at the fields of the relative row inflated last,
     * and stay null until Add is first tapped.
     */
    EditText edtRelativesName, edtContactName1, edtMobile, edtMobileNo1;
    Button btnAdd;
    /**
     * Null until the teacher request succeeds. Principals are removed from it, so element 0 is the
     * first non-principal teacher the server listed.
     */
    ArrayList<Teacher> teachers;
    String str = "";
    LinearLayout parentLayout, layout1, layout2;
    /**
     * Relatives committed by earlier Add taps. The row currently being typed is not in here;
     * saveConversation adds it only to its own copy.
     */
    List<RelativesNameBean> relativesNameBeans = new ArrayList<>();
    RadioButton rbYes, rbNo;
    View newView;
    /**
     * Stays null if no relative row was ever added.
     */
    String  relativesNameBeanList;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Both stay 0.0 until a last known location arrives, so a submit before that sends "0.0" for
     * each.
     */
    double lat, lng;
    /**
     * Empty until the geocoder thread reports back through GeocoderHandler.
     */
    private String userLocation = "";
    /**
     * Set in locationInit and passed to the geocoder thread as its Context.
     */
    Context ctx = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_health_check);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Daily Feedback");


        mParamsTable = findViewById(R.id.tl_param_table);
        edtContactName1 = findViewById(R.id.edtContactName1);
        layout1 = findViewById(R.id.layout1);
        parentLayout = findViewById(R.id.parentLayout);
        layout2 = findViewById(R.id.layout2);
        rbNo = findViewById(R.id.rbNo);
        btnAdd = findViewById(R.id.btnAdd);
        rbYes = findViewById(R.id.rbYes);
        btnSubmit = findViewById(R.id.btnSubmit);
        edtMobileNo1 =findViewById(R.id.edtMobileNo1);


        // Must come before populateUI, which builds one row per entry, and before any getScore
        // call.
        mEvaluationParams = getEvaluationParams();
        populateUI();
        // Asynchronous. If Yes is pressed before this returns, showDialog finds no teachers and
        // nothing is sent.
        getTeachersFromServer();

        locationInit();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned score is not used. The call is there so FeedbackList is filled
                // before the confirmation dialog can send it.
                getScore();
                showDialog();

            }//onClick method end
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap finds both fields null and only inflates the first row. Each later
                // tap commits the row typed before it, if its name is non-empty. For example, tap
                // 1 adds row A; the user types a name in A; tap 2 stores A's name and number and
                // adds row B.
                if (edtRelativesName != null && edtMobile != null) {
                    RelativesNameBean relativesNameBean = new RelativesNameBean();
                    relativesNameBean.setContactName(edtRelativesName.getText().toString().trim());
                    relativesNameBean.setMobileNo(edtMobile.getText().toString().trim());
                    if (relativesNameBean.getContactName() != null && relativesNameBean.getContactName().length() > 0) {
                        relativesNameBeans.add(relativesNameBean);
                    }
                    // Re-serialized on every tap, so it always reflects the whole committed list.
                    relativesNameBeanList = new Gson().toJson(relativesNameBeans);

                }

                // Repoints the two field references to the new row, which is why each tap commits
                // the previous row.
                addCustomLayout();


            }
        });

        rbYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // layout1 and layout2 are hidden by both Yes and No. Yes reveals the relatives
                // container and its Add button.
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                parentLayout.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.VISIBLE);
            }
        });

        rbNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the container and Add, but rows already committed stay in
                // relativesNameBeans and are still sent on submit, together with the text of the
                // last row.
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                parentLayout.setVisibility(View.GONE);
                btnAdd.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.daily_health_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation acts as Back, the history item loads past checks, and any other item goes
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            case R.id.feedback_history:
                getFeedbackHistory();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDialog() {

        // The dialog cannot be cancelled by touching outside or pressing Back, so it closes only
        // through Yes or No.
        AlertDialog.Builder builder = new AlertDialog.Builder(DailyHealthCheckActivity.this, R.style.AlertDialog);
        builder.setMessage("Do you confirm ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dialog.dismiss();
                        // the teacher list may not have been loaded yet
                        if (teachers != null && teachers.size() > 0) {
                            // Sends to the first non-principal teacher. If the list has not
                            // loaded, failed to load, or is empty, Yes just closes the dialog and
                            // sends nothing.
                            saveConversation(teachers.get(0));
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private float getScore(){
        int ratingscore = 0;
        List<FeedbackBean> feedbackBeans = new ArrayList<>();
        for (int i = 0; i < mEvaluationParams.size(); i++) {
            // Relies on populateUI having set the rating view for symptom i to id i+1.
            ReviewLayout reviewLayout = findViewById(i+1);
            // The score sums the raw values. Each FeedbackBean pairs the symptom name with that
            // same value.
            ratingscore += reviewLayout.getReviewValue();
            FeedbackBean feedbackBean = new FeedbackBean();
            feedbackBean.setKey(String.valueOf(mEvaluationParams.get(i)));
            feedbackBean.setValue(reviewLayout.getReviewValue());
            feedbackBeans.add(feedbackBean);
            // Rewritten on every pass, so after the loop it holds the array for all symptoms.
            FeedbackList = new Gson().toJson(feedbackBeans);

        }

        // Both operands are int, so the quotient is truncated before it becomes a float. For
        // example, a sum of 13 over 8 symptoms returns 1.0.
        return ratingscore / mEvaluationParams.size();
    }

    private void addCustomLayout() {
        // Inflated with no parent and then appended to parentLayout, so each tap adds one more
        // relative row below the earlier ones.
        View newView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.patient_relative_layout, null);
        // Earlier rows lose their references here, so text edited in an older row after Add is not
        // picked up.
        edtRelativesName = (EditText) newView.findViewById(R.id.edtName);
        edtMobile = (EditText) newView.findViewById(R.id.edtMobile);
        parentLayout.addView(newView);
    }

    protected void getTeachersFromServer() {
        NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(this);
        JSONObject object = null;
        try {
            // The request carries the active profile's ClassID and the token kept in shared
            // preferences.
            StudentProfileDto student = MyApplication.getInstance().getActiveProfile();
            object = new JSONObject();
            object.put("ClassID", student.getClassID());
            object.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            networkRequestUtil.postData("http://203.0.113.10:81/v4/user/GetTeachersWithRole", object, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        TeachersResponse communicationCategoriesResponse = new Gson().fromJson(response.toString(), TeachersResponse.class);
                        if (communicationCategoriesResponse != null) {

                            // Any non-null logout field stops processing. Only the value "true"
                            // also triggers the logout.
                            if (communicationCategoriesResponse.getLogout() != null) {
                                if (communicationCategoriesResponse.getLogout().equals("true")) {
                                    System.out.println("Data.............................");
                                    AwsHandler aws = new AwsHandler(DailyHealthCheckActivity.this);
                                    aws.getLogout();
                                }
                                return;
                            }
                            // Status "0" means success. Any other status leaves teachers as it
                            // was.
                            if (communicationCategoriesResponse.getStatus().equalsIgnoreCase("0")) {//0--success
                                teachers = communicationCategoriesResponse.getTeachersList();


                                // Removes principals in place. The i-- makes the loop re-check the
                                // element that shifted into the freed slot. For [Principal,
                                // Principal, T], i=0 removes the first, i returns to 0, and the
                                // second principal is removed as well.
                                for (int i = 0; i < teachers.size(); i++) {
                                    if (teachers.get(i).getRole().equalsIgnoreCase("Principal")) {
                                        teachers.remove(i);
                                        i--;
                                    }
                                }

                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError err) {
                    // On a network error teachers stays null, so a later Yes sends nothing.
                    Toast.makeText(DailyHealthCheckActivity.this, "Server error", Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveConversation(Teacher receiver) {
        // Shown before the request and dismissed on a non-null success response or on an error.
        MaterialDialog confirmationMessageDialog = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading), DailyHealthCheckActivity.this);
        confirmationMessageDialog.show();
        JSONObject jsonObject = new JSONObject();


        // Builds the member list from the committed relatives plus the row still being typed. It
        // works on a copy, so pressing submit several times does not duplicate that row in
        // relativesNameBeans.
        if (edtRelativesName != null && edtMobile != null) {
            RelativesNameBean relativesNameBean = new RelativesNameBean();
            relativesNameBean.setContactName(edtRelativesName.getText().toString().trim());
            relativesNameBean.setMobileNo(edtMobile.getText().toString().trim());
            List<RelativesNameBean> members = new ArrayList<>(relativesNameBeans);
            if (relativesNameBean.getContactName() != null && relativesNameBean.getContactName().length() > 0) {
                members.add(relativesNameBean);
            }
            relativesNameBeanList = new Gson().toJson(members);

        }
        try {
            StudentProfileDto student = MyApplication.getInstance().getActiveProfile();
            jsonObject.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonObject.put("StudentID", student.getStudentId());
            jsonObject.put("ClassID", student.getClassID());
            // An empty ToUserID is sent when there is no receiver.
            jsonObject.put("ToUserID", receiver == null ? "" : receiver.getTeacherID());
            jsonObject.put("ToUserRole", receiver.getRole());

            // Every submission uses this fixed conversation text; the ratings travel in
            // FeedbackList.
            jsonObject.put("ConversationText", "People feedback");
            // FeedbackList and memberList are JSON strings placed as string values, not as nested
            // arrays.
            jsonObject.put("FeedbackList", FeedbackList);
            // Coordinates are sent as text, such as "0.0" when no location has arrived yet.
            jsonObject.put("lat", String.valueOf(lat));
            jsonObject.put("lng", String.valueOf(lng));
            // Holds the geocoded address, the geocoder's fallback text, or "" if no reply has come
            // yet.
            jsonObject.put("currentLocation",userLocation);
            jsonObject.put("memberList",relativesNameBeanList); //member list


            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(this);
            networkRequestUtil.postData("http://203.0.113.10:81/v4/student/saveDailyFeedbackSchema", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        confirmationMessageDialog.dismiss();
                        StatusResponse communicationResponse = new Gson().fromJson(response.toString(), StatusResponse.class);
                        if (communicationResponse != null) {

                            if (communicationResponse.getLogout() != null) {
                                if (communicationResponse.getLogout().equals("true")) {
                                    System.out.println("Data.............................");
                                    AwsHandler aws = new AwsHandler(DailyHealthCheckActivity.this);
                                    aws.getLogout();
                                }
                                return;
                            }


                            // Status "0" shows the server's message; its button returns RESULT_OK
                            // to the caller and closes the screen.
                            if (communicationResponse.getStatus().equals("0")) {//success
                                MaterialDialog.SingleButtonCallback buttonCallback = new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                };
                                MyApplication.getInstance().showMessageDialogWithListener(communicationResponse.getMessage(), DailyHealthCheckActivity.this, buttonCallback);
                            } else {//failed
                                // On any other status the screen stays open with the entered data,
                                // so the user can submit again.
                                MyApplication.getInstance().showMessageDialog(communicationResponse.getMessage(), DailyHealthCheckActivity.this);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError err) {
                    confirmationMessageDialog.dismiss();
                    Toast.makeText(DailyHealthCheckActivity.this, "Server error", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFeedbackHistory() {
        try {
            JSONObject object = new JSONObject();
            // History is requested per student, with the same stored token used for the other
            // calls.
            object.put("StudentID", MyApplication.getInstance().getActiveProfile().getStudentId());
            object.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            new NetworkRequestUtil(this).postData(BuildConfig.BASE_URL + AppConstants.URL_GET_ALL_FEEDBACK_HISTORY_DATA, object, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response == null) {
                        return;
                    }
                    FeedbackHistoryData historyData = new Gson().fromJson(response.toString(), FeedbackHistoryData.class);
                    // Same logout handling as the other responses: a non-null field stops here,
                    // and "true" logs out.
                    if (historyData.getLogout() != null) {
                        if (historyData.getLogout().equals("true")) {
                            new AwsHandler(DailyHealthCheckActivity.this).getLogout();
                        }
                        return;
                    }
                    if (historyData.getStatus().equals("0")) {
                        // Only status "0" shows the dialog. Any other status shows the server's
                        // message instead.
                        showFeedbackHistory(historyData.getResult().getFeedbackHistory());
                    } else {
                        MyApplication.getInstance().showMessageDialog(historyData.getMessage(), DailyHealthCheckActivity.this);
                    }
                }

                @Override
                public void onError(VolleyError err) {
                    Toast.makeText(DailyHealthCheckActivity.this, "Server error", Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One row per symptom with its ratings in the last seven checks (newest first), and the relatives named in them.
     */
    private void showFeedbackHistory(List<FeedbackHistoryData.ResultBean.FeedbackHistoryBean> history) {
        // Takes at most the first seven entries in the order the server returned them. Fewer
        // entries give a shorter window.
        List<FeedbackHistoryData.ResultBean.FeedbackHistoryBean> lastChecks = history.subList(0, Math.min(7, history.size()));
        ArrayList<ArrayList<Integer>> ratings = new ArrayList<>();
        // Builds one row per symptom, in table order. A check with no entry for that symptom adds
        // nothing, so rows can be shorter than lastChecks and positions need not line up across
        // rows. A check with the same key twice adds two values.
        for (String symptom : mEvaluationParams) {
            ArrayList<Integer> row = new ArrayList<>();
            for (FeedbackHistoryData.ResultBean.FeedbackHistoryBean check : lastChecks) {
                for (FeedbackBean feedback : check.getFeedbackList()) {
                    if (symptom.equals(feedback.getKey())) {
                        row.add(feedback.getValue());
                    }
                }
            }
            ratings.add(row);
        }
        // Relatives from all checks in the window are concatenated without merging duplicates.
        // Checks with no member list are skipped.
        List<FeedbackHistoryData.ResultBean.FeedbackHistoryBean.MemberBean> members = new ArrayList<>();
        for (FeedbackHistoryData.ResultBean.FeedbackHistoryBean check : lastChecks) {
            if (check.getMemberList() != null) {
                members.addAll(check.getMemberList());
            }
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_feedback_history, null);
        RecyclerView rvDailyReport = view.findViewById(R.id.rvDailyReport);
        rvDailyReport.setLayoutManager(new LinearLayoutManager(this));
        rvDailyReport.setAdapter(new DailyReportAdapter(this, ratings, mEvaluationParams));
        RecyclerView rvMembers = view.findViewById(R.id.rvMembers);
        rvMembers.setLayoutManager(new LinearLayoutManager(this));
        rvMembers.setAdapter(new FeedbackMemberAdapter(this, members));
        // The OK button has no listener and only closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.title_feedback_history).setView(view)
                .setPositiveButton(R.string.action_ok, null).show();
    }

    private ArrayList<String> getEvaluationParams() {
        // The order sets the row numbers and view ids. The exact strings are the keys sent to the
        // server and compared with stored history, so renaming one stops it matching older checks.
        ArrayList<String> parametersMap = new ArrayList<String>();
        parametersMap.add("Cough");
        parametersMap.add("Fever");
        parametersMap.add("Tiredness");
        parametersMap.add("Difficulty breathing (severe cases)");
        parametersMap.add("Fatigue");
        parametersMap.add("Diarrhoea");
        parametersMap.add("Abdominal pain and loss of appetite");
        parametersMap.add("Sore throat");

        return parametersMap;
    }

    private void locationInit(){
        ctx = this;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // With coarse location granted, only background access is requested (code 0), and only if
        // it is missing. Otherwise both are requested together (code 1).
        boolean permissionAccessCoarseLocationApproved =
                ActivityCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;

        if (permissionAccessCoarseLocationApproved) {
            boolean backgroundLocationPermissionApproved =
                    ActivityCompat.checkSelfPermission(this, permission.ACCESS_BACKGROUND_LOCATION)
                            == PackageManager.PERMISSION_GRANTED;
            if (!backgroundLocationPermissionApproved) {
                // App can only access location in the foreground, so request background
                // location.
                ActivityCompat.requestPermissions(this, new String[] {
                        permission.ACCESS_BACKGROUND_LOCATION }, 0);
            }
        } else {
            // App doesn't have access to the device's location at all. Make full request
            // for permission.
            ActivityCompat.requestPermissions(this, new String[] {
                    permission.ACCESS_COARSE_LOCATION,
                    permission.ACCESS_BACKGROUND_LOCATION }, 1);
        }

        // Reads the location at once only when coarse access already exists; otherwise the read
        // waits for the permission result.
        if (permissionAccessCoarseLocationApproved) {
            showLocation();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores the request code and grant array and checks coarse access again. After a
        // background-only request this reads the location a second time.
        if (ActivityCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            showLocation();
        }
    }
    @SuppressLint("MissingPermission")
    public void showLocation() {
        Log.i("BEFORE_LOCATION",userLocation);
        // Uses the last known fix only, with no fresh location request. A null result leaves lat,
        // lng and userLocation unchanged.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> {
                    // Got last known location. In some rare situations this can be null.
                    if (location != null) {
                        lat = location.getLatitude();
                        lng = location.getLongitude();

                        // Geocoding blocks, so it runs on its own thread. The handler is created
                        // here on the main thread, which receives its reply.
                        getAddressFromLocation(location.getLatitude(), location.getLongitude(), ctx ,new GeocoderHandler());

                    }
                });
    }

    public static void getAddressFromLocation(final double latitude, final double longitude, final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Asks for one address in the device's default locale.
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                try {
                    List<Address> addressList = geocoder.getFromLocation(
                            latitude, longitude, 1);
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        StringBuilder sb = new StringBuilder();
                        // Address lines are joined with no separator, followed by locality, postal
                        // code and country on separate lines. A null part is appended as the text
                        // "null".
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            sb.append(address.getAddressLine(i));
                        }
                        sb.append(address.getLocality());
                        sb.append("\n");
                        sb.append(address.getPostalCode());
                        sb.append("\n");
                        sb.append(address.getCountryName());
                        result = sb.toString();
                    }
                } catch (IOException e) {
                    Log.e("Location Address Loader", "Unable connect to Geocoder", e);
                } finally {
                    // The finally block always sends exactly one message with what = 1. When no
                    // address was built, a fixed text replaces it, so the handler always receives
                    // a string.
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    if (result != null) {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("address", result);
                        message.setData(bundle);
                        message.sendToTarget();
                    } else {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        result = " Unable to get address for this location.";
                        bundle.putString("address", result);
                        message.setData(bundle);
                        message.sendToTarget();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Runs on the main thread and stores the address in userLocation, which saveConversation reads
     * at submit time.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                // Any code other than 1 would give null, but the geocoder thread only sends 1.
                default:
                    locationAddress = null;
            }
            Log.i("location Address=", locationAddress);
            userLocation = locationAddress;

            Bundle extras = new Bundle();
            Log.i("AFTER_LOCATION",userLocation);

        }
    }

    private void populateUI() {
        // Each symptom adds two table rows. The ids given to the rating views here are the lookup
        // keys that getScore depends on.
        for (int i = 0; i < mEvaluationParams.size(); i++) {

            /**------------------TABLE ROW(TITLE + COUNT)--------------------**/

            TableRow tittleRow = new TableRow(this);
            tittleRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            //---------Count----------//

            TextView tvCount = new TextView(this);
            // Zero width with weights 0.20 and 2.20 splits the row by weight: the number takes
            // 0.20/2.40, about 8%, and the title about 92%.
            TableRow.LayoutParams countLayoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.20f);
            countLayoutParams.gravity = Gravity.CENTER;
            countLayoutParams.setMargins(0, 10, 0, 10);
            tvCount.setLayoutParams(countLayoutParams);
            tvCount.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvCount.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            // Numbers start at 1, matching the id of the rating view below it.
            tvCount.setText(String.valueOf(i + 1));
            tvCount.setTextSize(15f);
            tvCount.setMaxLines(2);
            tvCount.setLines(2);
            tvCount.setTypeface(tvCount.getTypeface(), Typeface.BOLD);
            tvCount.setTextColor(getResources().getColor(R.color.white));
            tittleRow.addView(tvCount);

            //---------Title----------//

            TextView tvTitle = new TextView(this);
            TableRow.LayoutParams titleLayoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.20f);
            titleLayoutParams.setMargins(8, 0, 0, 0);
            titleLayoutParams.gravity = Gravity.CENTER;
            tvTitle.setLayoutParams(titleLayoutParams);
            tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_HORIZONTAL);
            tvTitle.setText(mEvaluationParams.get(i));
            tvTitle.setTextColor(getResources().getColor(R.color.black));
            tvTitle.setTextSize(15f);
            tvTitle.setMaxLines(2);
            // Fixed at two lines, so long symptom names wrap or are cut rather than changing the
            // row height.
            tvTitle.setLines(2);
            tittleRow.addView(tvTitle);
            mParamsTable.addView(tittleRow);

            /**-----------------TABLE ROW(REVIEW LAYOUT)-----------------**/

            TableRow sliderRow = new TableRow(this);
            sliderRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ReviewLayout reviewLayout = new ReviewLayout(this, null);
            // Ids run from 1 to n. A change here must match the findViewById(i+1) lookup in
            // getScore.
            reviewLayout.setId(i + 1);
            reviewLayout.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.20f));
            sliderRow.addView(reviewLayout);

            // Added right after its title row, so the table alternates title and rating for each
            // symptom.
            mParamsTable.addView(sliderRow);
        }
    }


}
