/*
 * Runs one online test for a student: it loads the questions, keeps typed answers saved both
 * locally and on the server, polls the time left, and submits the final result. onCreate reads the
 * AssessmentBean from the intent, builds the views, starts a one-second answer-saving timer and
 * requests the questions. A successful load does four things: it starts a one-second time-left
 * poll, stores unseen questions in the local table, sends a draft save and binds the adapter.
 * Adapter callbacks put the latest answer into fields that the answer timer writes to the local
 * table, and they also start SaveQuestionService. Submission comes from the Submit button or from
 * the time-over dialog. It merges the adapter's answers into the shared question list, and that
 * list is serialized whole into every save and submit request.
 */
package com.norlalio.parent.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.SaveQuestionService;
import com.norlalio.parent.adapter.AssessmentQuestionAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.contracts.ConnectivityReceiverListener;
import com.norlalio.parent.db.domain.AssessmentQuestionBeanDB;
import com.norlalio.parent.dto.AssesmentListDto;
import com.norlalio.parent.dto.AssesmentQuestionListDto;
import com.norlalio.parent.dto.AssessmentBean;
import com.norlalio.parent.dto.AssessmentQuestionBean;
import com.norlalio.parent.dto.AssessmentQuestionResultBean;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.parent.preprimary.ProgressTypeBean;
import com.norlalio.parent.response_objects.StatusResponse;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.ProgressRequestBody;
import com.norlalio.parent.util.VolleyCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives typed answers from AssessmentQuestionAdapter, network changes from the connectivity
 * listener and upload progress from ProgressRequestBody; the checkbox and connectivity callbacks
 * do nothing here.
 */
public class AssessmentQuestionActivity extends AppBaseActivity implements AssessmentQuestionAdapter.OnIntentReceived, ConnectivityReceiverListener, ProgressRequestBody.UploadCallbacks {

    Button btnSave, btnSubmit;
    LinearLayout ParentLayout;
    AssessmentBean assessmentBean;
    /**
     * Parsed response of the question load; it stays null until that load succeeds. Its EnterDate
     * is sent by the timer, save and submit requests, so those calls need the load to have
     * succeeded first.
     */
    AssesmentQuestionListDto assesmentListDto;
    TextView tvRemark, tvMarks;
    private ImageView ivImage;
    CardView root_card;
    TextView tvStartDate, tvHours, tvLeftTime;
    private RecyclerView recyclerView;
    /**
     * Attachment list and question index returned by the attachment screen in onActivityResult;
     * saveCheck assigns the list to the question at that index whenever it is non-null.
     */
    ArrayList<AttachmentBean> file;
    LinearLayout marksLayout;
    ProgressRequestBody fileBody;
    ProgressBar pbUploading;
    int position;
    private NetworkRequestUtil requestUtil;
    /**
     * Starts at 0 and becomes 1 once an attachment result arrives; it is passed to saveCheck,
     * where 1 makes a successful save open the result screen.
     */
    int flag = 0;
    /**
     * progressMap maps an upload URI to a child index of ParentLayout; progressData keeps the last
     * percentage per child index.
     */
    private Map<String, Integer> progressMap = new HashMap<>();
    private Map<Integer, Integer> progressData = new HashMap<>();
    /**
     * Replaced wholesale by each adapter callback; save and submit copy its answers into the
     * question list by matching _id.
     */
    ArrayList<AssessmentQuestionBean> finalAnswerList = new ArrayList<AssessmentQuestionBean>();
    /**
     * The latest edited answer text, its question id and the assessment id, set by
     * OnItemGetEditTextData and read by SaveAnswer on every tick; SaveAnswer writes nothing while
     * the ids are null or empty.
     */
    String NewAnswer;
    String QueNo;
    String assessId;
    /**
     * Created while the activity is constructed on the main thread, so the timer tasks post their
     * work back to the UI thread through it, and signOut can clear anything still queued.
     */
    private Handler mHandler = new Handler();
    /**
     * ThreadTimer drives SaveAnswer; ThreadLeftTimer drives saveTime and is set to null once the
     * time is over, so no second time-over dialog appears.
     */
    private Timer ThreadTimer = null;
    private Timer ThreadLeftTimer = null;
    /**
     * The server's question list, which the adapter displays and which is sent in full as
     * AssesmentResult by both save and submit.
     */
    ArrayList<AssessmentQuestionBean> assesmentQuestionListDto = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_question);
        requestUtil = new NetworkRequestUtil(this);
        assessmentBean = (AssessmentBean) getIntent().getSerializableExtra("Assessment");
        setUpToolbar();
        setUpView();

        // On a new activity instance the field is still null, so this branch creates the Timer
        // that the next line schedules.
        if (ThreadTimer != null)
            ThreadTimer.cancel();
        else
            ThreadTimer = new Timer();
        // SaveAnswer runs at once and then every 1000 ms until onDestroy or signOut cancels the
        // timer.
        ThreadTimer.scheduleAtFixedRate(new SaveAnswer(), 0, 1000);

        // The answers, the time-left poll and the adapter all depend on this asynchronous load;
        // nothing below it waits for the load to finish.
        getAssessmentListAPICall();
    }

    /*call from second Api for Timer*/
    private void getTimer() {
        // Called each second by saveTime on the main thread. It sends a fresh POST every time and
        // reads the field assesmentListDto, which is always set because saveTime is scheduled only
        // after a successful load.
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("EnterDate", assesmentListDto.getEnterDate());
            requestJson.put("StartTime", assessmentBean.getStartTime());
            requestJson.put("Hours", assessmentBean.getHours());
            requestJson.put("Minutes", assessmentBean.getMinutes());
            requestJson.put("Language", LocalChanger.getLanguage(this));
            String mainUrl = "http://203.0.113.10:81/v4/teacher/getTimer";
            new NetworkRequestUtil(this).postData(mainUrl, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        if ("true".equals(response.optString("logout"))) {
                            signOut();
                            return;
                        }
                        // This local variable shadows the field of the same name, so the time-left
                        // response never replaces the loaded question data.
                        AssesmentListDto assesmentListDto = new Gson().fromJson(response.toString(), AssesmentListDto.class);
                        tvLeftTime.setText("Time Left:" + assesmentListDto.getTimeLeft());
                        // A time left of exactly "0:0:0" ends the test. Requiring ThreadLeftTimer
                        // to be non-null means that a response arriving after the timer has been
                        // cleared does not open a second dialog.
                        if (assesmentListDto.getTimeLeft().equalsIgnoreCase("0:0:0") && ThreadLeftTimer != null) {
                            // The poll stops before the dialog is shown, so no further time-left
                            // requests are sent once the time is over.
                            ThreadLeftTimer.cancel();
                            ThreadLeftTimer = null;
                            AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentQuestionActivity.this, R.style.AlertDialog);
                            builder.setMessage("Your Exam time is over now.")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // The dialog cannot be cancelled, so OK is the only
                                            // way out; it submits whatever answers exist through
                                            // the same path as the Submit button.
                                            validationToCheck();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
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

    /**
     * Parses date with a SimpleDateFormat in the device locale and returns the matching Date, or
     * null when the text does not fit the pattern.
     */
    public Date convertToDate(String format, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Calendar calendar = getCalenderInstance();
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return calendar.getTime();
    }

    /**
     * Returns today with hour, minute and second set to zero, taken from the device's default
     * calendar.
     */
    public Date getCurrentDate() {
        Calendar c = getCalenderInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTime();
    }

    public Calendar getCalenderInstance() {
        return Calendar.getInstance();
    }


    private void setUpToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.nav_option_10));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish(String filePath, String arr) {
        Log.e("RESPONSE ", filePath + " upload - " + arr);
    }

    @Override
    public void onProgressUpdate(String uri, int percentage) {
        updateProgress(uri, percentage);
    }

    /**
     * Finds the ParentLayout child whose index was registered for url, records val for that index
     * and moves its progress bar. The URL must be present in progressMap, because a missing key
     * leaves a null index that throws when unboxed.
     */
    public void updateProgress(String url, int val) {
        ProgressBar p = (ProgressBar) ParentLayout.getChildAt(progressMap.get(url)).findViewById(R.id.upload_progress);
        progressData.put(progressMap.get(url), val);
        p.setProgress(val);
    }

    /**
     * Copies the adapter's answers into the question list, attaches any returned files, then sends
     * the whole list with saveQuestionAPICall. flagSave 0 saves a silent draft; flagSave 1 opens
     * the result screen after a successful save.
     */
    private void saveCheck(int flagSave) {
        ProgressTypeBean pgTypeBean;
        for (int i = 0; i < assesmentQuestionListDto.size(); i++) {
            ArrayList<ProgressTypeBean> evList = assesmentQuestionListDto.get(i).getOptions();
            assesmentQuestionListDto.get(i).setFile(assesmentQuestionListDto.get(i).getFile());
            assesmentQuestionListDto.get(i).setMarks(assesmentQuestionListDto.get(i).getMarks());
            assesmentQuestionListDto.get(i).setIsMcqFlag(assesmentQuestionListDto.get(i).getIsMcqFlag());
            // Runs inside the loop, so the returned attachments always go to the question at
            // position, whichever question i is.
            if (file != null)
                assesmentQuestionListDto.get(position).setFile(file);
            // Matching ignores case; when several answers share one _id, the last of them is the
            // one that stays.
            for (int j = 0; finalAnswerList != null && j < finalAnswerList.size(); j++) {
                if (assesmentQuestionListDto.get(i).get_id().equalsIgnoreCase(finalAnswerList.get(j).get_id())) {
                    assesmentQuestionListDto.get(i).setAnswer(finalAnswerList.get(j).getAnswer());
                }
            }
            for (int k = 0; k < evList.size(); k++) {
                pgTypeBean = evList.get(k);
                if (pgTypeBean.getCheck() == 1) {
                    break;
                }
            }
        }
        // The request is built from assesmentQuestionListDto as it stands after this merge, so the
        // merge has to finish before this call.
        saveQuestionAPICall(flagSave);
    }

    /**
     * Performs the same answer merge as saveCheck, but without attaching files, and then performs
     * the final submit; it is reached from the Submit confirmation and from the time-over dialog.
     */
    private void validationToCheck() {
        for (int i = 0; assesmentQuestionListDto != null && i < assesmentQuestionListDto.size(); i++) {
            ArrayList<ProgressTypeBean> evList = assesmentQuestionListDto.get(i).getOptions();
            assesmentQuestionListDto.get(i).setFile(assesmentQuestionListDto.get(i).getFile());
            assesmentQuestionListDto.get(i).setMarks(assesmentQuestionListDto.get(i).getMarks());
            assesmentQuestionListDto.get(i).setIsMcqFlag(assesmentQuestionListDto.get(i).getIsMcqFlag());
            for (int j = 0; finalAnswerList != null && j < finalAnswerList.size(); j++) {
                if (assesmentQuestionListDto.get(i).get_id().equalsIgnoreCase(finalAnswerList.get(j).get_id())) {
                    assesmentQuestionListDto.get(i).setAnswer(finalAnswerList.get(j).getAnswer());
                }
            }
            for (int k = 0; k < evList.size(); k++) {
                ProgressTypeBean pgTypeBean = evList.get(k);
                if (pgTypeBean.getCheck() == 1) {
                    break;
                }
            }
        }
        // The question list now holds the merged answers, and submitAssessmentAPICall serializes
        // it as it stands.
        submitAssessmentAPICall();
    }

    private void setUpView() {
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvLeftTime = findViewById(R.id.tvLeftTime);
        tvHours = findViewById(R.id.tvHours);
        tvStartDate = findViewById(R.id.tvStartDate);
        marksLayout = (LinearLayout) findViewById(R.id.marksLayout);
        root_card = (CardView) findViewById(R.id.root_card);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        tvMarks = (TextView) findViewById(R.id.tvMarks);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Each load or reload binds a new adapter to this list through updateAdapter.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        /*Submit Button for Final Sumbit*/
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before the final submit; "No" only closes the dialog and
                // leaves the answers as they are.
                AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentQuestionActivity.this, R.style.AlertDialog);
                builder.setMessage("Are you sure you want to submit test ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                validationToCheck();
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
        });
    }

    /**
     * Posts the merged question list as a draft result. A JSONException while building the request
     * is swallowed and nothing is sent.
     */
    private void saveQuestionAPICall(final int flagSave) {
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject();
            Gson gson = new Gson();
            requestJson.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            requestJson.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            requestJson.put("EnterDate", assesmentListDto.getEnterDate());
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("OnlineAssesmentID", assessmentBean.get_id());
            // Gson turns the whole question list into JSON text, and that text is parsed back into
            // a JSONArray so it nests as an array rather than as a string.
            requestJson.put("AssesmentResult", new JSONArray(gson.toJson(assesmentQuestionListDto)));
            // The total test mark must be integer text; otherwise parseInt throws a
            // NumberFormatException that the JSONException catch does not handle.
            requestJson.put("TotalMarks", Integer.parseInt(assessmentBean.getTotalTestMark()));
            requestJson.put("Class", assessmentBean.getStandard());
            requestJson.put("Section", assessmentBean.getSection());
            requestJson.put("Language", LocalChanger.getLanguage(this));
            String Url = "http://203.0.113.10:81/v4/teacher/SaveStudentResult";
            requestUtil.postData(Url, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        if ("true".equals(response.optString("logout"))) {
                            signOut();
                            return;
                        }
                        StatusResponse statusResponse = new Gson().fromJson(response.toString(), StatusResponse.class);
                        // A status of "0" marks success; other statuses are ignored silently, even
                        // when flagSave is 1.
                        if (statusResponse.getStatus().equals("" + 0)) {
                            if (flagSave == 1) {
                                Intent intent = new Intent(AssessmentQuestionActivity.this, AssessmentStudentResultActivity.class);
                                intent.putExtra("Assessment", assessmentBean);
                                startActivity(intent);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Only an explicit save (flagSave 1) reports a failed request; draft saves
                    // with flagSave 0 fail quietly.
                    if (flagSave == 1)
                        MyApplication.getInstance().showMessageDialog("Could not save your answers. Please check your connection and try again.", AssessmentQuestionActivity.this);
                }

            });
        } catch (JSONException e) {
        }
    }

    /**
     * Sends the final result in the same form as the draft save. The loading dialog is dismissed
     * on success, on a network error and on a JSONException.
     */
    private void submitAssessmentAPICall() {
        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading), this);
        try {
            loadingMessageDialog.show();

            JSONObject requestJson = new JSONObject();
            Gson gson = new Gson();
            requestJson.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            requestJson.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("EnterDate", assesmentListDto.getEnterDate());
            requestJson.put("OnlineAssesmentID", assessmentBean.get_id());
            requestJson.put("AssesmentResult", new JSONArray(gson.toJson(assesmentQuestionListDto)));
            requestJson.put("TotalMarks", Integer.parseInt(assessmentBean.getTotalTestMark()));
            requestJson.put("Class", assessmentBean.getStandard());
            requestJson.put("Section", assessmentBean.getSection());
            requestJson.put("Language", LocalChanger.getLanguage(this));
            String mainUrl = "http://203.0.113.10:81/v4/teacher/addAndUpdateOnlineAssesmentStudentResult";
            requestUtil.postData(mainUrl, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The dialog closes before the logout check, so a signOut does not leave it on
                    // screen.
                    loadingMessageDialog.dismiss();
                    if (response != null) {
                        if ("true".equals(response.optString("logout"))) {
                            signOut();
                            return;
                        }
                        StatusResponse statusResponse = new Gson().fromJson(response.toString(), StatusResponse.class);
                        // On success the activity finishes only after the user acknowledges the
                        // server's message. On any other status the message is shown and the test
                        // stays open, so the user can submit again.
                        if (statusResponse.getStatus().equals("0")) {
                            MaterialDialog.SingleButtonCallback callback = new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            };
                            MyApplication.getInstance().showMessageDialogWithListener(statusResponse.getMessage(), AssessmentQuestionActivity.this, callback);
                        } else {
                            MyApplication.getInstance().showMessageDialog(statusResponse.getMessage(), AssessmentQuestionActivity.this);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    loadingMessageDialog.dismiss();
                    MyApplication.getInstance().showMessageDialog("Test could not be submitted. Please try again.", AssessmentQuestionActivity.this);
                }
            });
        } catch (JSONException e) {
            // Nothing was sent, so the only cleanup needed is to close the dialog.
            loadingMessageDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the answer service that OnItemGetEditTextData may have started.
        Intent myService = new Intent(this, SaveQuestionService.class);
        stopService(myService);

        // onCreate always creates ThreadTimer, so it needs no null check here, unlike
        // ThreadLeftTimer, which exists only after a successful load.
        ThreadTimer.cancel();
        if (ThreadLeftTimer != null)
            ThreadLeftTimer.cancel();
    }

    /** The server has ended the session: the 1 s timers stop (the answer timer reads the signed-out child's id) and the app signs out. */
    private void signOut() {
        ThreadTimer.cancel();
        if (ThreadLeftTimer != null)
            ThreadLeftTimer.cancel();
        // Drops any SaveAnswer or getTimer runnables already posted to the main thread, so none of
        // them runs after the logout.
        mHandler.removeCallbacksAndMessages(null);
        new AwsHandler(this).getLogout();
    }

    /** Back (and Up) sends the typed answers as the draft, as the load does: the list opens the draft on the result screen. */
    @Override
    public void onBackPressed() {
        // A draft save is sent only when the questions loaded with status "0". The request is
        // asynchronous and the activity finishes right after, which is harmless because flag 0
        // never navigates.
        if (assesmentListDto != null && "0".equals(assesmentListDto.getStatus()) && assesmentQuestionListDto != null) saveCheck(0);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopped each time the screen leaves the foreground; the next answer callback starts it
        // again.
        Intent myService = new Intent(this, SaveQuestionService.class);
        stopService(myService);

        // while the screen is away the typed answer is still saved and the time left still asked (until it is over); onDestroy cancels both
    }

    private void getAssessmentListAPICall() {
        // Requests the questions for this assessment and student. On success it sets up the timer,
        // the local cache and the adapter; on any other status it ends the screen through a server
        // message.
        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading), this);
        try {
            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();

            requestJson.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            requestJson.put("Hours", assessmentBean.getHours());
            requestJson.put("Minutes", assessmentBean.getMinutes());
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("OnlineAssesmentID", assessmentBean.get_id());
            requestJson.put("Language", LocalChanger.getLanguage(this));
            String mainUrl = "http://203.0.113.10:81/v4/teacher/GetOnlineAssesmentQuestion";
            requestUtil.postData(mainUrl, requestJson, new VolleyCallback() {

                @Override
                public void onSuccess(JSONObject response) {
                    loadingMessageDialog.dismiss();
                    if (response != null) {
                        if ("true".equals(response.optString("logout"))) {
                            signOut();
                            return;
                        }
                        // The loaded response is assigned to the field here, which is what allows
                        // getTimer, saveCheck and submit to read EnterDate from then on.
                        assesmentListDto = new Gson().fromJson(response.toString(), AssesmentQuestionListDto.class);
                        if (assesmentListDto.getStatus().equals("0")) {
                            // the time left from its EnterDate, asked each second until it is over
                            if (ThreadLeftTimer != null)
                                ThreadLeftTimer.cancel();
                            ThreadLeftTimer = new Timer();
                            ThreadLeftTimer.scheduleAtFixedRate(new saveTime(), 0, 1000);
                            // getMessage holds the question list. The same reference is passed to
                            // SaveDataLocally and updateAdapter below, so the adapter and the
                            // requests share one list.
                            assesmentQuestionListDto = assesmentListDto.getMessage();
                            if ((assesmentQuestionListDto == null) || (assesmentQuestionListDto.size() == 0)) {
                                ivImage.setVisibility(View.VISIBLE);
                                root_card.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.GONE);
                                marksLayout.setVisibility(View.GONE);
                            } else {
                                ivImage.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.VISIBLE);
                            }
                            // Right after loading, flag is normally 0, so this sends the loaded
                            // questions back as a draft without leaving the screen.
                            if (assesmentQuestionListDto != null)
                                saveCheck(flag);
                            // Only questions not yet in the local table are stored, so SaveAnswer
                            // has a row to update for each question.
                            SaveDataLocally(assesmentListDto.getMessage());
                            updateAdapter(assesmentListDto.getMessage());
                        } else {
                            // The test is not open for this student, so the timer and submit views
                            // are hidden. Acknowledging the message returns RESULT_OK and closes
                            // the screen.
                            tvHours.setVisibility(View.GONE);
                            tvLeftTime.setVisibility(View.GONE);
                            btnSubmit.setVisibility(View.GONE);
                            MaterialDialog.SingleButtonCallback callback = new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    successfulOperationReloadData();
                                }
                            };
                            MyApplication.getInstance().showMessageDialogWithListener(assesmentListDto.getMsg(), AssessmentQuestionActivity.this, callback);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    loadingMessageDialog.dismiss();
                    // A failed load only shows the empty-state image; no timer is started and no
                    // adapter is bound.
                    ivImage.setVisibility(View.VISIBLE);
                }
            });
        } catch (JSONException e) {
            loadingMessageDialog.dismiss();
        }


    }

    private void successfulOperationReloadData() {
        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * Stores each question in the local table unless a row with its _id already exists for the
     * current student. A null or empty list leaves the table untouched.
     */
    public void SaveDataLocally(List<AssessmentQuestionBean> response) {
        if (response != null && response.size() > 0) {
            String studentId = MyApplication.getInstance().getFromSharedPreference("user_ID");
            Gson gson = new Gson();
            // If the lookup fails it returns null, and the empty map used instead causes every
            // question in the response to be inserted.
            LinkedHashMap<String, AssessmentQuestionBean> assessmentMap = loadAssessmentDataFromDB(studentId);
            if (assessmentMap == null) {
                assessmentMap = new LinkedHashMap<>();
            }
            Set<String> assessmentId = assessmentMap.keySet();

            // Only questions not yet stored for this student are added
            for (AssessmentQuestionBean bean : response) {
                String NewAssessmentId = bean.get_id();
                // The key set is not updated while looping, so two questions with the same _id in
                // one response are both inserted.
                if (!assessmentId.contains(NewAssessmentId)) {
                    addRecordInDB(bean, gson, studentId, response);
                }


            }
        }
    }

    /**
     * Saves one question as a row tied to the student, holding the question's Gson JSON and the
     * device's current date as text.
     */
    public void addRecordInDB(AssessmentQuestionBean assesmentBeanData, Gson gson, String studeID, List<AssessmentQuestionBean> response) {
        Date date = DateUtils.getSystemDate();
        AssessmentQuestionBeanDB onlineAssessmentDB = new AssessmentQuestionBeanDB(assesmentBeanData, "", gson.toJson(assesmentBeanData), studeID);
        onlineAssessmentDB.setReceivedDate(date.toString());
        onlineAssessmentDB.save();

    }

    /**
     * Reads the student's stored questions and decodes each row's JSON, keyed by question _id,
     * where a later row with the same _id replaces an earlier one. Any exception returns null
     * instead of a partial map.
     */
    private LinkedHashMap<String, AssessmentQuestionBean> loadAssessmentDataFromDB(String studentId) {

        try {
            List<AssessmentQuestionBeanDB> OnlineAssessmentDBss =  AssessmentQuestionBeanDB.findWithQuery(AssessmentQuestionBeanDB.class, "Select * from ASSESSMENT_QUESTION_BEAN_DB where student_id = ? ", studentId);
            Gson gson = new Gson();
            AssessmentQuestionBean dto;
            LinkedHashMap<String, AssessmentQuestionBean> assignmentMap = new LinkedHashMap<String, AssessmentQuestionBean>();
            for (AssessmentQuestionBeanDB assignmentDB : OnlineAssessmentDBss) {
                dto = gson.fromJson(assignmentDB.getData(), AssessmentQuestionBean.class);
                assignmentMap.put(dto.get_id(), dto);
            }
            return assignmentMap;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Makes the list visible, shows the empty image when there are no questions, and binds a new
     * adapter.
     */
    private void updateAdapter(ArrayList<AssessmentQuestionBean> assesmentQuestionListDto) {
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (assesmentQuestionListDto == null || assesmentQuestionListDto.size() == 0) {
            ivImage.setVisibility(View.VISIBLE);
        }
        AssessmentQuestionAdapter adapter = new AssessmentQuestionAdapter(this, assesmentQuestionListDto, assessmentBean);
        // Registers this activity for the adapter's callbacks, so typed answers reach
        // OnItemGetEditTextData.
        adapter.setOnItemCheckBoxClickedListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is the attachment screen, and a RESULT_OK reply must carry its data intent;
        // a missing position defaults to question 0.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            file = (ArrayList<AttachmentBean>) data.getSerializableExtra("AttachmentList");
            position = data.getIntExtra("position", 0);
            flag = 1;
            // Passing flag 1 means a successful save moves straight to the result screen and
            // finishes this one.
            saveCheck(flag);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onItemCheckBoxClicked(int flag, int position, LinearLayout layout, EditText et,String QueCode) {

    }

    /**
     * Keeps the adapter's latest answer state for the SaveAnswer timer and for later merges. While
     * the assessment is still unsubmitted, it also starts SaveQuestionService with the current
     * lists.
     */
    @Override
    public void OnItemGetEditTextData(ArrayList<AssessmentQuestionBean> ans, String Datas, String QueNum, String assId) {
        finalAnswerList = ans;
        NewAnswer = Datas;
        QueNo = QueNum;
        assessId = assId;

        // The first result entry's SubmitFlag decides this: "0" starts the service, and an empty
        // data list starts nothing.
        if (assessmentBean.getData().size() > 0) {
            if (((AssessmentQuestionResultBean) assessmentBean.getData().get(0)).getSubmitFlag().equalsIgnoreCase("0")) {
                Intent i = new Intent(this, SaveQuestionService.class);
                i.putExtra("assesmentQuestionListDto", assesmentQuestionListDto);
                System.out.println("FinalArray Size before ::::: " + finalAnswerList.size());
                i.putExtra("finalArrayList", finalAnswerList);
                i.putExtra("Assessment", assessmentBean);
                i.putExtra("assesmentListDto", assesmentListDto);
                // Called on every answer callback; a service that is already running receives each
                // new intent instead of a second copy starting.
                startService(i);
            }
        }
    }

    /**
     * The "question:answer" pair last written to the local table. For example, "q1:abc" blocks a
     * repeat write until the text becomes "abcd" and the pair reads "q1:abcd".
     */
    String PastAnswer = "";

    /**
     * Runs on the Timer thread and only posts to mHandler, so the local-table query and the writes
     * happen on the main thread.
     */
    class SaveAnswer extends TimerTask {

        public void run() {

            // When no matching row exists, PastAnswer stays as it was, so the same answer is tried
            // again on the next tick.
            mHandler.post(new Runnable() {
                public void run() {

                    if (assessId != null && !assessId.equalsIgnoreCase("") && QueNo != null && !QueNo.equalsIgnoreCase("")) {
                        List<AssessmentQuestionBeanDB> OAList =  AssessmentQuestionBeanDB.findWithQuery(AssessmentQuestionBeanDB.class, "Select * from ASSESSMENT_QUESTION_BEAN_DB where ONLINE_ASSESMENT_ID = ? and ASSESSMENT_QUESTION_BEAN_ID = ?  and student_id = ? ",
                                assessId, QueNo, MyApplication.getInstance().getFromSharedPreference("user_ID"));
                        // A write happens only when rows exist for this assessment, question and
                        // student, and when the question:answer pair differs from the last one
                        // written.
                        if (OAList != null && !OAList.isEmpty() && !PastAnswer.equals(QueNo + ":" + NewAnswer)) {
                            PastAnswer = QueNo + ":" + NewAnswer;
                            for (AssessmentQuestionBeanDB db : OAList) {
                                db.setAnswer(NewAnswer);
                                db.save();
                            }
                        }
                    }

                }

            });
        }

    }

    /**
     * Each second it posts getTimer to the main thread, which makes the network call and updates
     * the view there.
     */
    class saveTime extends TimerTask {

        public void run() {

            mHandler.post(new Runnable() {
                public void run() {
                       getTimer();
                }

            });
        }

    }


}
