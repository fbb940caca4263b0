/*
 * Re-sends answers for a result-style assessment, where each entry of the outer list holds its own
 * list of questions. onStartCommand loads the outer list, the assessment, the header and the
 * answers from the extras, then schedules TimeDisplay every 50 seconds. Each tick posts
 * validationToCheck to the main-thread handler. That method copies matching answers into every
 * inner question and calls saveQuestionAPICall to post the whole structure. startTimer sets up a
 * second loop that runs validationToCheck every 10 seconds directly on the Timer thread, and
 * stopTimerTask cancels whichever timer mTimer holds.
 */
package com.norlalio.parent;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.AssesmentListDto;
import com.norlalio.parent.dto.AssesmentQuestionListResultDto;
import com.norlalio.parent.dto.AssessmentBean;
import com.norlalio.parent.dto.AssessmentQuestionBean;
import com.norlalio.parent.dto.AssessmentQuestionResultBean;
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

public class SaveService extends Service {
    private Handler mHandler = new Handler();
    private Timer mTimer = null;


    AssessmentBean assessmentBean;
    AssesmentQuestionListResultDto assesmentListDto;
    ArrayList<AssessmentQuestionBean> finalAnswerList = new ArrayList<>();
    /**
     * Outer entries; the items in each getAssesmentResult() list are cast to
     * AssessmentQuestionBean below, so they must be of that type.
     */
    ArrayList<AssessmentQuestionResultBean> assesmentQuestionListDto;
    public static final String MY_ACTION = "MY_ACTION";
    /**
     * Set true on every start and never cleared in this class.
     */
    public static boolean serviceRunning = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    /**
     * Clears mTimer after cancelling, so a second call does nothing.
     */
    public void stopTimerTask() {
        //stop the timer, if it's not already null
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    public SaveService() {

    }

    /**
     * Cancelling stops future ticks, but a save already posted to mHandler can still run
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // here we will stop our timer
        mTimer.cancel();
    }
    /**
     * Overwrites mTimer without cancelling the timer it held, so call stopTimerTask first if one
     * is running. schedule uses a fixed delay: each run starts 10 s after the previous one ends.
     */
    public void startTimer() {
        //set a new Timer
        mTimer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 10000ms the TimerTask will run every 10000ms
        mTimer.schedule(timerTask, 10000, 10000);
    }

    /**
     * Creates the task that saves the answers.
     */
    public void initializeTimerTask() {
        // Unlike TimeDisplay, this task calls validationToCheck on the Timer's own thread and not
        // through mHandler, so the shared lists are then read and changed from a background
        // thread.
        timerTask = new TimerTask() {
            public void run() {
                validationToCheck();
            }
        };
    }
    @Override
    public void onCreate() {
    }
    private TimerTask timerTask;

    // Timer period in milliseconds
    public static final int notify = 50000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceRunning = true;


        // Without extras the fields keep their previous values or stay null.
        if (intent != null && intent.getExtras() != null) {

            assesmentQuestionListDto = (ArrayList<AssessmentQuestionResultBean>) intent.getSerializableExtra("assesmentQuestionListDto");
            assessmentBean = (AssessmentBean) intent.getSerializableExtra("Assessment");
            assesmentListDto = (AssesmentQuestionListResultDto) intent.getSerializableExtra("assesmentListDto");
            // Becomes null when the intent lacks "finalArrayList"; the merge checks for that case.
            finalAnswerList = (ArrayList<AssessmentQuestionBean>) intent.getSerializableExtra("finalArrayList");

        }



        // save the answers every 50 seconds
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // The first save comes after 50 s, then every 50 s at a fixed rate; cancelling above keeps
        // repeated starts from running two loops.
        mTimer.scheduleAtFixedRate(new TimeDisplay(), notify, notify);

        return START_REDELIVER_INTENT;
    }


    /**
     * Only the outer list is checked for null; the header and the assessment used by the save must
     * already be set. Example: 2 outer entries of 5 questions each with 8 answers give 10 × 8 = 80
     * id comparisons per tick.
     */
    private void validationToCheck() {
        if (assesmentQuestionListDto == null) {
            return;
        }
        for (int i = 0; i < assesmentQuestionListDto.size(); i++) {
            // The set calls below write back the values just read from the same item, so the
            // answer is the only field that changes.
            for (int k = 0; k < assesmentQuestionListDto.get(i).getAssesmentResult().size(); k++) {
                ((AssessmentQuestionBean) assesmentQuestionListDto.get(i).getAssesmentResult().get(k)).getOptions();
                ((AssessmentQuestionBean) assesmentQuestionListDto.get(i).getAssesmentResult().get(k)).setFile(((AssessmentQuestionBean) assesmentQuestionListDto.get(i).getAssesmentResult().get(k)).getFile());
                ((AssessmentQuestionBean) assesmentQuestionListDto.get(i).getAssesmentResult().get(k)).setMarks(((AssessmentQuestionBean) assesmentQuestionListDto.get(i).getAssesmentResult().get(k)).getMarks());
                ((AssessmentQuestionBean) assesmentQuestionListDto.get(i).getAssesmentResult().get(k)).setIsMcqFlag(((AssessmentQuestionBean) assesmentQuestionListDto.get(i).getAssesmentResult().get(k)).getIsMcqFlag());
                if (finalAnswerList != null) {
                for (int j = 0; j < finalAnswerList.size(); j++) {

                    // Ids match ignoring case; when several answers share an id the last one wins,
                    // and an unmatched question keeps its answer.
                    if (((AssessmentQuestionBean) assesmentQuestionListDto.get(i).getAssesmentResult().get(k)).get_id().equalsIgnoreCase(finalAnswerList.get(j).get_id())) {
                        ((AssessmentQuestionBean) assesmentQuestionListDto.get(i).getAssesmentResult().get(k)).setAnswer(finalAnswerList.get(j).getAnswer());
                    }
                }
            }

        }
        }
        // Runs even when the outer list is empty, which sends an empty AssesmentResult array.
        saveQuestionAPICall();
    }


    /**
     * Same request shape as the question-list save, except that AssesmentResult carries the nested
     * outer list with the merged answers.
     */
    private void saveQuestionAPICall() {
        try {
            JSONObject jsonObject = new JSONObject();
            Gson gson = new Gson();

            jsonObject.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            jsonObject.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            jsonObject.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonObject.put("EnterDate", assesmentListDto.getEnterDate());
            jsonObject.put("OnlineAssesmentID", assessmentBean.get_id());
            // Serialised by Gson and parsed back so it nests as a JSON array and not as a string.
            jsonObject.put("AssesmentResult", new JSONArray(gson.toJson(assesmentQuestionListDto)));
            // getTotalTestMark must be a decimal integer string: "40" gives 40, while a blank or
            // fractional value throws NumberFormatException, which this catch does not cover.
            jsonObject.put("TotalMarks", Integer.parseInt(assessmentBean.getTotalTestMark()));
            jsonObject.put("Class", assessmentBean.getStandard());
            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonObject.put("Section", assessmentBean.getSection());
            jsonObject.put("Language", LocalChanger.getLanguage(SaveService.this));


            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(SaveService.this);
            // The address is fixed here and does not follow BuildConfig.BASE_URL.
            networkRequestUtil.postData("http://203.0.113.10:81/v4/teacher/SaveStudentResult", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {

                        Gson gson = new Gson();
                        StatusResponse response = gson.fromJson(result.toString(), StatusResponse.class);

                        if ("0".equals(response.getStatus())) {
                            MaterialDialog.SingleButtonCallback callback = new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                }
                            };
                        }
                    }
                }

                // Failures are dropped, and the next tick resends everything.
                @Override
                public void onError(VolleyError result) {

                }
            });

        } catch (JSONException e) {
        }
    }

    private void getTimer() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonObject.put("EnterDate", assesmentListDto.getEnterDate());
            jsonObject.put("Hours", assessmentBean.getHours());
            jsonObject.put("Minutes", assessmentBean.getMinutes());
            jsonObject.put("Language", LocalChanger.getLanguage(SaveService.this));

            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(SaveService.this);
            networkRequestUtil.postData("http://203.0.113.10:81/v4/teacher/getTimer", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {

                        Gson gson = new Gson();
                        AssesmentListDto response = gson.fromJson(result.toString(), AssesmentListDto.class);

                        Intent intent = new Intent();
                        intent.setAction(MY_ACTION);
                        intent.putExtra("DATAPASSED", response.getTimeLeft());
                        sendBroadcast(intent);
                    }
                }

                @Override
                public void onError(VolleyError result) {

                }
            });

        } catch (JSONException e) {
        }
    }

    /**
     * Posts the merge-and-save to mHandler so it runs on the main thread and not on the Timer
     * thread.
     */
    class TimeDisplay extends TimerTask {
        @Override
        public void run() {

            // run on the handler's thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    validationToCheck();
                }
            });
        }
    }

    class GetTimeDisplay extends TimerTask {
        @Override
        public void run() {

            // run on the handler's thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getTimer();
                }
            });
        }
    }
}
