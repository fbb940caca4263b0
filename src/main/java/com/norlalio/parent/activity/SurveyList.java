/*
 * Shows the questions of a survey action and submits the parent's answers. onCreate reads the
 * survey JSON and reply flags from the intent extras, parses the questions into list, and attaches
 * SurveyAnswerAdapter when isReplied is "NO" or SurveyCompleteAnswerAdapter when it is "YES". Both
 * adapters report answers back through OnItemGetEditTextData, which stores finalAnswerList and its
 * JSON text. The submit button works only while the due date has not passed and Replay is "NO".
 * Pressing it calls sendSurvay, which posts finalAnswerList and, when the status is "0", shows the
 * message and then leaves the screen. The getAssignmentDetailsById overloads post to the
 * action-details endpoint; the one-argument form stores the action whose id matches
 * NOTIFICATION_ID in assessmentBean.
 */
package com.norlalio.parent.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.SurveyAnswerAdapter;
import com.norlalio.parent.adapter.SurveyCompleteAnswerAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.Assignment;
import com.norlalio.parent.dto.ActionDto;
import com.norlalio.parent.dto.NewActionResponse;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapters' OnIntentReceived callback, so edited answers flow back into this
 * activity.
 */
public class SurveyList extends BaseActivity implements SurveyAnswerAdapter.OnIntentReceived {
    private ImageView ivNoData;
    Assignment assignment;
    private RecyclerView recyclerView;
    LinearLayout topicLayout;
    TextView tvTopic;
    /**
     * Filled in onCreate from the "Survey" extra; Gson replaces the initial empty list with a new
     * one.
     */
    ArrayList<ActionDto.ActionList.SurveysList> list = new ArrayList<>();
    ArrayList<JSONObject> replayArray = new ArrayList<>();
    /**
     * JSON text of the latest answer list, written in OnItemGetEditTextData and parsed again in
     * sendSurvay.
     */
    String json;
    Button submit_survay;
    String dueDate;
    String QueNo;
    String assessId;
    /**
     * Set by the one-argument getAssignmentDetailsById to the action whose id matches
     * NOTIFICATION_ID.
     */
    ActionDto.ActionList assessmentBean;
    String objectLocations, replayId;
    private NetworkRequestUtil requestUtil;
    String Replay;
    String studentId;
    String NewAnswer;
    String getActionId;
    String isReplied, getReply, getDetail, getDueDate, getDueTime;
    String getReplygetReply;
    /**
     * Latest answers reported by the adapter; sendSurvay serializes this list as SurveyResponse,
     * so it stays empty until an adapter calls back.
     */
    ArrayList<ActionDto.ActionList.SurveysList> finalAnswerList = new ArrayList<>();
    String Survey;
    public static String success;
    /**
     * Read from the "NOTIFICATION__CLICK_TPE" extra; after a successful send, 1 finishes this
     * screen and any other value opens HomeActivityNew.
     */
    int NOTIFICATION_FLAG;
    /**
     * Read from the "NOTIFICATION__CLICK_ID" extra; the one-argument getAssignmentDetailsById
     * sends it as ActionID and uses it to pick the matching action.
     */
    String NOTIFICATION_ID;
    String PastAnswer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_list);
        setUpToolbar();
        // Created before the getAssignmentDetailsById call below, which posts through it.
        requestUtil = new NetworkRequestUtil(this);
        submit_survay = findViewById(R.id.submit_survay);

        getActionId = getIntent().getStringExtra("getActionId");
        Replay = (getIntent().getStringExtra("Replay"));
        Survey = (getIntent().getStringExtra("Survey"));
        dueDate = (getIntent().getStringExtra("dueDate"));
        isReplied = (getIntent().getStringExtra("isReplied"));
        getReply = (getIntent().getStringExtra("getReply"));
        getDetail = (getIntent().getStringExtra("getDetail"));
        getDueDate = (getIntent().getStringExtra("getDueDate"));
        getDueTime = (getIntent().getStringExtra("getDueTime"));
        StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
        // studentId comes from the active profile and is sent as StudentID in every request this
        // screen makes.
        studentId = studentProfileDto.getStudentId();
        getAssignmentDetailsById(studentId, getActionId);
        // Bundle.getInt returns 0 when the key is absent, so a launch without this extra takes the
        // HomeActivityNew path after a successful send.
        NOTIFICATION_FLAG =
                getIntent().getExtras().getInt("NOTIFICATION__CLICK_TPE");
        NOTIFICATION_ID =
                getIntent().getExtras().getString("NOTIFICATION__CLICK_ID");
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds SurveysList objects rather
        // than plain maps.
        list = gson.fromJson(Survey, new TypeToken<ArrayList<ActionDto.ActionList.SurveysList>>() {}.getType());
        // isReplied is compared case-insensitively; a value other than "NO" or "YES" leaves the
        // list without an adapter.
        if (isReplied.equalsIgnoreCase("NO")) {
            RecyclerView rev_servy_list = findViewById(R.id.rev_servy_list);
            // The adapter receives the raw intent flags, and this activity is registered as its
            // listener so typed answers reach OnItemGetEditTextData.
            SurveyAnswerAdapter answerAdapter = new SurveyAnswerAdapter(this, list, Replay, dueDate, isReplied, getReply, getDetail, getActionId);
            answerAdapter.setOnItemCheckBoxClickedListener(this);
            rev_servy_list.setHasFixedSize(true);
            rev_servy_list.setLayoutManager(new LinearLayoutManager(this));
            rev_servy_list.setAdapter(answerAdapter);
            answerAdapter.notifyDataSetChanged();
        }
        if (isReplied.equalsIgnoreCase("YES")) {
            RecyclerView rev_servy_list = findViewById(R.id.rev_servy_list);
            // An already answered survey uses SurveyCompleteAnswerAdapter with the same arguments
            // and the same listener.
            SurveyCompleteAnswerAdapter completeAnswerAdapter = new SurveyCompleteAnswerAdapter(this, list, Replay, dueDate, isReplied, getReply, getDetail, getActionId);
            completeAnswerAdapter.setOnItemCheckBoxClickedListener(this);
            rev_servy_list.setHasFixedSize(true);
            rev_servy_list.setLayoutManager(new LinearLayoutManager(this));
            rev_servy_list.setAdapter(completeAnswerAdapter);
            completeAnswerAdapter.notifyDataSetChanged();

        }
        // The button is made visible only if the due date is today or later and Replay equals "NO"
        // exactly, which is case-sensitive unlike the isReplied checks. Otherwise it is disabled
        // and greyed out.
        boolean isValid = isValidToReply(dueDate);
        if (isValid && Replay.equals("NO")) {
            submit_survay.setVisibility(View.VISIBLE);
        } else {
            submit_survay.setEnabled(false);
            submit_survay.setTextColor(getResources().getColor(R.color.black));
            submit_survay.setBackgroundColor(getResources().getColor(R.color.darker_gray));
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            // Parses getDueDate as dd-MM-yyyy; on a ParseException the stack trace is printed and
            // date stays null.
            date = dateFormat.parse(getDueDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String formattedDate = df.format(c);
        // Today's date in yyyy/MM/dd form is compared as text with the raw getDueDate, and a match
        // only writes a debug log.
        if (formattedDate.equals(getDueDate)) {
            Log.d("TAG", "onCreateonCreateonCreateonCreateonCreateonCreateonCreateonCreateonCreateonCreate: " + list);
        }

        // A click sends the answers and also requests the action details again with the original
        // student and action ids.
        submit_survay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSurvay();
                getAssignmentDetailsById(studentId, getActionId);
            }
        });


    }

    /**
     * The toolbar image works as a back button and sets RESULT_CANCELED before finishing, so the
     * caller sees a cancelled result.
     */
    private void setUpToolbar() {
        ImageView mToolBar = findViewById(R.id.imageView);
        mToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setResult(RESULT_CANCELED);
                finish();
                onBackPressed();
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Today is formatted as yyyy-MM-dd and parsed back, which drops the time of day, so both dates
     * compare at midnight. A due date that does not match yyyy-MM-dd makes parse throw, and the
     * method returns false.
     */
    private static boolean isValidToReply(String dob) {

        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date todayDate = new Date();
        String todayDate1 = date.format(todayDate);
        Date convertedCurrentDate = null;
        Date convertedDate = null;
        String given_date = dob;
        String curr_date = todayDate1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            convertedDate = sdf.parse(given_date);
            convertedCurrentDate = sdf.parse(curr_date);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // Returns true when the due date is not before today. A due date of today gives before()
        // == false and returns true, while yesterday gives before() == true and returns false.
        return convertedDate.before(convertedCurrentDate) == false;
    }


    /**
     * Builds a request from ActionID, StudentID, the stored token, Language "en" and
     * SurveyResponse, then posts it to the save-reply endpoint.
     */
    public void sendSurvay() {
        StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
        String studentId = studentProfileDto.getStudentId();
        JSONObject requestObject = new JSONObject();
        Gson gson = new Gson();


        try {
            requestObject.put("ActionID", getActionId);
            requestObject.put("StudentID", studentId);
            requestObject.put("userToken", (MyApplication.getInstance().getFromSharedPreference("user_token_of_app")));
            requestObject.put("Language", "en");
            // If json cannot be parsed, the JSONException skips the next line, so the request goes
            // out without SurveyResponse.
            JSONArray SurveyResponse = new JSONArray(json);
            // SurveyResponse is a fresh Gson serialization of finalAnswerList converted to a
            // JSONArray, not the array parsed on the line above.
            requestObject.put("SurveyResponse", new JSONArray(gson.toJson(finalAnswerList)));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent even if building the body failed, carrying whichever keys were put
        // before the exception.
        requestUtil.postData("http://203.0.113.10:81/v4/action/SaveReplyForAction", requestObject, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The logout flag is checked on the raw response before Gson parsing, and a "true"
                // value ends the callback after AwsHandler logs out.
                if ("true".equals(response.optString("logout"))) {
                    new AwsHandler(SurveyList.this).getLogout();
                    return;
                }
                NewActionResponse actionResponse = new Gson().fromJson(response.toString(), NewActionResponse.class);
                // Status "0" means the reply was saved. It refreshes the details through the
                // one-argument overload, shows the message as a dialog and a toast, then leaves
                // the screen.
                if (actionResponse.getStatus().equalsIgnoreCase("0")) {
                    getAssignmentDetailsById(studentId);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SurveyList.this);
                    builder.setTitle("");
                    builder.setMessage(actionResponse.getMessage());
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    Toast.makeText(SurveyList.this,
                            actionResponse.getMessage(), Toast.LENGTH_LONG).show();
                    // A flag of 1 just finishes this screen. Any other value, including 0 when the
                    // extra was absent, opens HomeActivityNew and passes the flag as "NOTIF_FLAG".
                    if (NOTIFICATION_FLAG != 1) {
                        Intent intent = new Intent(SurveyList.this, HomeActivityNew.class);
                        intent.putExtra("NOTIF_FLAG", NOTIFICATION_FLAG);
                        startActivity(intent);

                    } else {
                        finish();
                    }
                } else if (actionResponse.getStatus().equalsIgnoreCase("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SurveyList.this);
                    builder.setTitle("");
                    builder.setMessage(actionResponse.getMessage());
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    Toast.makeText(SurveyList.this,
                            actionResponse.getMessage(), Toast.LENGTH_LONG).show();
                }
                Log.d("TAG", "onSuccesshhhhhhhhhhhhhhh: " + response);
            }

            @Override
            public void onError(VolleyError error) {
                Log.d("TAG", "onError: " + error);
                Toast.makeText(SurveyList.this,
                        "Unable to send your reply. Please try again.", Toast.LENGTH_LONG).show();
            }

        });

    }

    @Override
    public void OnItemGetEditTextData(ArrayList<ActionDto.ActionList.SurveysList> answerList, String Datas) {
        finalAnswerList = answerList;
        Gson gson = new Gson();
        Type typeList = new TypeToken<List<ActionDto.ActionList.SurveysList>>() {
        }.getType();
        json = gson.toJson(answerList, typeList);

        Log.d("TAG", "OnItemGetEditTextDataOnItemGetEditTextDataOnItemGetEditTEditTextData: " + finalAnswerList);
    }


    /**
     * Posts the given student and action ids to the action-details endpoint. When "Actions" is
     * non-empty, the response is parsed into an ActionList held in a local variable.
     */
    private void getAssignmentDetailsById(String studentd, String actionId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken", (MyApplication.getInstance().getFromSharedPreference("user_token_of_app")));
            jsonObject.put("StudentID", studentd);
            jsonObject.put("ActionID", actionId);
            StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();

            requestUtil.postData("http://203.0.113.10:81/v4/action/getActionDetails", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Log.d("TAG", "onSuccesshhhhhhhhhhhhhhhrrrrrrrrrrrrrrrrrr: " + response);
                    Gson gson = new Gson();
                    if (response != null) {
                        if (response != null) {
                            try {
                                // Emptiness is tested by comparing the array's text with "[]"; a
                                // response without "Actions" throws JSONException, which is caught
                                // below.
                                if (!response.getJSONArray("Actions").toString().equalsIgnoreCase("[]")) {
                                    ActionDto.ActionList response1 = new Gson().fromJson(response.toString(), ActionDto.ActionList.class);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {


                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same endpoint, but the ActionID comes from NOTIFICATION_ID rather than a parameter.
     */
    private void getAssignmentDetailsById(String ToId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken", (MyApplication.getInstance().getFromSharedPreference("user_token_of_app")));
            jsonObject.put("StudentID", ToId);
            jsonObject.put("ActionID", NOTIFICATION_ID);
            StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();

            requestUtil.postData("http://203.0.113.10:81/v4/action/getActionDetails", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {

                    Gson gson = new Gson();
                    if (response != null) {
                        if (response != null) {
                            try {
                                if (!response.getJSONArray("Actions").toString().equalsIgnoreCase("[]")) {
                                    ActionDto response1 = new Gson().fromJson(response.toString(), ActionDto.class);
                                    if (response1 != null) {
                                        if (response1.getLogout() != null) {
                                            response1.getLogout().equals("true");
                                        }
                                        // Only status "0" is searched. The loop keeps the first
                                        // action whose id matches NOTIFICATION_ID ignoring case,
                                        // and break stops at that first match.
                                        if (response1.getStatus().equalsIgnoreCase("0")) {
                                            for (ActionDto.ActionList assessmentData : response1.getActions()) {
                                                if (assessmentData.getActionId().equalsIgnoreCase(NOTIFICATION_ID)) {
                                                    assessmentBean = assessmentData;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {


                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
