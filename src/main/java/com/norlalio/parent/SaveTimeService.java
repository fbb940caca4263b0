/*
 * Polls the server for an assessment's remaining time and broadcasts it, using the result-style
 * header type. onStartCommand keeps the assessment and the header from the extras, then schedules
 * GetTimeDisplay at one second and every 50 seconds after. Each tick posts getTimer to the
 * main-thread handler. getTimer skips the request until both values are present and otherwise
 * broadcasts the returned time left under MY_ACTION with the extra "DATAPASSED". serviceRunning
 * goes true on each start and false in onDestroy.
 */
package com.norlalio.parent;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.AssesmentListDto;
import com.norlalio.parent.dto.AssesmentQuestionListResultDto;
import com.norlalio.parent.dto.AssessmentBean;
import com.norlalio.parent.dto.AssessmentQuestionBean;
import com.norlalio.parent.dto.AssessmentQuestionResultBean;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveTimeService extends Service {
    private Handler mHandler = new Handler();
    private Timer mTimer = null;


    AssessmentBean assessmentBean;
    AssesmentQuestionListResultDto assesmentListDto;
    ArrayList<AssessmentQuestionBean> finalAnswerList = new ArrayList<>();
    ArrayList<AssessmentQuestionResultBean> assesmentQuestionListDto;
    public static final String MY_ACTION = "MY_ACTION";
    /**
     * True from a start command until onDestroy; static, so every instance shares it.
     */
    public static boolean serviceRunning = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    /**
     * Clears mTimer after cancelling, so calling it again does nothing.
     */
    public void stopTimerTask() {
        //stop the timer, if it's not already null
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    public SaveTimeService() {

    }

    /**
     * Clears the flag after stopping the timer; a poll already posted to mHandler can still run
     * and send one more request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // here we will stop our timer
        mTimer.cancel();
        serviceRunning = false;
    }
    /**
     * Replaces mTimer without cancelling the timer it held, so stop any running timer first; the
     * fixed-delay schedule starts each poll 10 s after the previous one ends.
     */
    public void startTimer() {
        //set a new Timer
        mTimer = new Timer();
        timerTask = new GetTimeDisplay();

        //schedule the timer, after the first 10000ms the TimerTask will run every 10000ms
        mTimer.schedule(timerTask, 10000, 10000);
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


        // Only the assessment and the header are read; without extras they keep their earlier
        // values or stay null.
        if (intent != null && intent.getExtras() != null) {

            assessmentBean = (AssessmentBean) intent.getSerializableExtra("Assessment");
            assesmentListDto = (AssesmentQuestionListResultDto) intent.getSerializableExtra("assesmentListDto");

        }



        // fetch the remaining time after one second, then every 50 seconds
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // One second before the first poll, then 50000 ms at a fixed rate; cancelling above keeps
        // repeated starts from running two poll loops.
        mTimer.scheduleAtFixedRate(new GetTimeDisplay(), 1000, notify);

        return START_REDELIVER_INTENT;
    }



    private void getTimer() {
        // Covers a start whose intent had no extras: the tick sends nothing, and ticks keep
        // firing, so requests begin once a later start supplies both values.
        if (assesmentListDto == null || assessmentBean == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonObject.put("EnterDate", assesmentListDto.getEnterDate());
            jsonObject.put("Hours", assessmentBean.getHours());
            jsonObject.put("Minutes", assessmentBean.getMinutes());
            jsonObject.put("Language", LocalChanger.getLanguage(SaveTimeService.this));

            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(SaveTimeService.this);
            networkRequestUtil.postData("http://203.0.113.10:81/v4/teacher/getTimer", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {

                        Gson gson = new Gson();
                        AssesmentListDto response = gson.fromJson(result.toString(), AssesmentListDto.class);

                        Intent intent = new Intent();
                        // The action "MY_ACTION" is shared with the other services, and no target
                        // package is set, so every receiver registered for that action gets this
                        // value.
                        intent.setAction(MY_ACTION);
                        intent.putExtra("DATAPASSED", response.getTimeLeft());
                        sendBroadcast(intent);
                    }
                }

                // A failed poll is dropped, and listeners wait for the next successful tick.
                @Override
                public void onError(VolleyError result) {

                }
            });

        } catch (JSONException e) {
        }
    }


    /**
     * Only posts getTimer to mHandler, so the fields are read on the main thread.
     */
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
