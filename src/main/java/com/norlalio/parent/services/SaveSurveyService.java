/*
 * Keeps retrying a survey reply upload from the background until the server accepts it.
 * onStartCommand copies the survey data from the intent extras and starts a Timer. Each tick posts
 * getAssessmentResult onto the Handler's thread, which sends ActionID, StudentID, language and the
 * SurveyResponse array. A reply with status "0" stops the service, and onDestroy then cancels the
 * timer, ending the loop; any other reply or an error leaves the timer running, so the upload is
 * sent again on the next tick. saveQuestionAPICall posts an assessment result built from the
 * stored assessment objects and shared preferences.
 */
package com.norlalio.parent.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.AssesmentQuestionListDto;
import com.norlalio.parent.dto.AssessmentBean;
import com.norlalio.parent.dto.AssessmentQuestionBean;
import com.norlalio.parent.dto.NewActionResponse;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.StatusResponse;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveSurveyService extends Service {
    /**
     * Filled from intent extras in onStartCommand; when the intent or its extras are null these
     * keep their earlier values, which are null on a fresh instance.
     */
    String userToken;
    String Language;
    String StudentID;
    ArrayList<AssessmentQuestionBean> assesmentQuestionListDto;
    AssesmentQuestionListDto assesmentListDto;
    AssessmentBean assessmentBean;
    String ActionID;
    String SurveyResponse;
    public static final String MY_ACTION = "MY_ACTION";
    public static final int notify = 50000;  //interval between two runs, in milliseconds
    ArrayList<AssessmentQuestionBean> finalAnswerList = new ArrayList<>();
    /**
     * Created on the thread that constructs the service, so posted work runs there rather than on
     * the Timer thread, and the toasts in the callbacks run on that looper.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer = null;    //timer handling

    /**
     * Static, so other classes can read it without a reference to the service; onStartCommand sets
     * it to true.
     */
    public static boolean serviceRunning = false;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimer.cancel();    //For Cancel Timer

    }

    private NetworkRequestUtil requestUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        requestUtil = new NetworkRequestUtil(SaveSurveyService.this);

    }
    private TimerTask timerTask ;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceRunning=true;
        if(intent != null && intent.getExtras()!=null) {
            assesmentQuestionListDto = (ArrayList<AssessmentQuestionBean>) intent.getSerializableExtra("assesmentQuestionListDto");
            finalAnswerList = (ArrayList<AssessmentQuestionBean>) intent.getSerializableExtra("finalArrayList");
            assesmentListDto = (AssesmentQuestionListDto) intent.getSerializableExtra("assesmentListDto");
            assessmentBean = (AssessmentBean) intent.getSerializableExtra("Assessment");
            ActionID=intent.getStringExtra("ActionID");
            StudentID=intent.getStringExtra("StudentID");
            userToken=intent.getStringExtra("userToken");
            Language=intent.getStringExtra("Language");
            SurveyResponse=intent.getStringExtra("SurveyResponse");

        }
        // Each new start replaces the schedule, so repeated starts leave only one timer running.
        if (mTimer != null) // Cancel if already existed
            mTimer.cancel();
        mTimer = new Timer();   //recreate new
        // With notify = 50000, the first run comes 50 s after the start and then every 50 s, e.g.
        // at 50 s, 100 s and 150 s.
        mTimer.scheduleAtFixedRate(new TimeDisplay(), notify, notify);   //Schedule task
        // Sticky: after the process is killed the system may recreate the service with a null
        // intent; the fields are then null, and the first tick stops the service because
        // SurveyResponse is null.
        return START_STICKY;
    }
    class TimeDisplay extends TimerTask {
        @Override
        public void run() {
            // post to the handler's thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getAssessmentResult();

                }
            });

        }
    }
    public void getAssessmentResult() {

        // Nothing to send, so the service ends; stopSelf leads to onDestroy, which cancels the
        // timer.
        if (SurveyResponse == null) {
            stopSelf();
            return;
        }
        StudentProfileDto activeProfile = MyApplication.getInstance().getActiveProfile();
        String student_id = activeProfile.getStudentId();

        JSONObject requestJson = new JSONObject();
        Gson gson = new Gson();
        try {
            requestJson.put("ActionID", ActionID);
            requestJson.put("StudentID", StudentID);
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            // The token comes from shared preferences, not from the userToken extra; a missing
            // Language extra defaults to en.
            requestJson.put("Language", Language != null ? Language : "en");
            // SurveyResponse must be a JSON array string; if it is not, the exception is only
            // printed and the request is still sent without the SurveyResponse key.
            JSONArray listSurveList = new JSONArray(SurveyResponse);
            requestJson.put("SurveyResponse",listSurveList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestUtil.postData("http://203.0.113.1:81/v4/action/SaveReplyForAction", requestJson, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                NewActionResponse newActionResponse = new Gson().fromJson(response.toString(), NewActionResponse.class);
                // Status "0" counts as saved, and stopSelf ends the retry loop; status "1" only
                // warns, and the timer sends the same reply again on the next tick.
                if (newActionResponse.getStatus().equalsIgnoreCase("0")) {
                    Toast.makeText(SaveSurveyService.this, response.toString(), Toast.LENGTH_LONG).show();
                    stopSelf();

                } else if (newActionResponse.getStatus().equalsIgnoreCase("1")) {
                    // a service has no window for a dialog: the failure is told in a toast
                    Toast.makeText(SaveSurveyService.this, "Please select all answer", Toast.LENGTH_LONG).show();
                }
                Toast.makeText(SaveSurveyService.this, response.toString(), Toast.LENGTH_LONG).show();
                Log.d("TAG", "onSuccesshhhhhhhhhhhhhhh: " + response);
            }

            @Override
            public void onError(VolleyError error) {
                // Errors are only shown, and the timer keeps running, so the request is repeated
                // on the next tick.
                Log.d("TAG", "onError: " + error);
                Toast.makeText(SaveSurveyService.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void saveQuestionAPICall() {

        try {

            JSONObject requestJson = new JSONObject();
            Gson gson = new Gson();

            // Class, branch and student ids come from shared preferences, not from the intent
            // extras.
            requestJson.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));

            requestJson.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));

            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));

            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));


            requestJson.put("OnlineAssesmentID", assessmentBean.get_id());


            requestJson.put("EnterDate", assesmentListDto.getEnterDate());

            // The question list becomes a JSON array by serialising it with Gson and parsing the
            // text back.
            JSONArray questionJArray = new JSONArray(gson.toJson(assesmentQuestionListDto));

            requestJson.put("AssesmentResult", questionJArray);


            // The total mark is held as text and sent as an int, e.g. "20" becomes 20.
            requestJson.put("TotalMarks", Integer.parseInt(assessmentBean.getTotalTestMark()));

            requestJson.put("Class", assessmentBean.getStandard());

            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("Section", assessmentBean.getSection());
            requestJson.put("Language", LocalChanger.getLanguage(this));

            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(this);
            networkRequestUtil.postData("http://203.0.113.1:81/v4/teacher/SaveStudentResult", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        StatusResponse statusResponse = (StatusResponse) new Gson().fromJson(response.toString(), StatusResponse.class);
                        if (statusResponse.getStatus().equals("0")) {
                            MaterialDialog.SingleButtonCallback singleButtonCallback = new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                }
                            };
                        }
                    }

                }

                @Override
                public void onError(VolleyError error) {
                }

            });
        } catch (JSONException e) {
        }

    }
}
