/*
 * Shows one student's online assessment answers and lets the student submit them before the time
 * runs out. On create it starts a one-second task that copies the latest typed answer into the
 * local database, then fetches the student's result from the server. That reply fills the header,
 * the question list adapter and the local database, and while the test is unsubmitted it starts a
 * second one-second task that asks the server for the time left. Answer edits come back from the
 * adapter through OnItemGetEditTextData, which also starts SaveService. Submission, by the button
 * or when the time reaches zero, merges the collected answers into the result list and posts it.
 */
package com.norlalio.parent.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.SaveService;
import com.norlalio.parent.adapter.AssessmentQuestionResultAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.AssessmentQuestionResultBeanDB;
import com.norlalio.parent.dto.AssesmentListDto;
import com.norlalio.parent.dto.AssesmentQuestionListResultDto;
import com.norlalio.parent.dto.AssessmentBean;
import com.norlalio.parent.dto.AssessmentQuestionBean;
import com.norlalio.parent.dto.AssessmentQuestionResultBean;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.StatusResponse;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the adapter's OnIntentReceived listener in updateResultAdapter, so each answer
 * edit in the list calls OnItemGetEditTextData here.
 */
public class AssessmentStudentResultActivity extends AppBaseActivity implements AssessmentQuestionResultAdapter.OnIntentReceived{

    private ImageView ivImage;
    private RecyclerView recyclerView;
    LinearLayout marksLayout;
    TextView tvRemark,tvMarks,tvStartDate,tvEndDate,tvHours;
    TextView tvLeftTime;
    Button btnSubmit;
    CardView root_card;
    private NetworkRequestUtil requestUtil;
    /**
     * Server reply from the result load; it is null until a load succeeds. Its EnterDate is sent
     * by getTimer and by the submit call, and validationToCheck submits only once it is set.
     */
    AssesmentQuestionListResultDto assesmentListDto;
    /**
     * Assessment passed in under the "Assessment" extra. It supplies the id, duration, marks
     * total, class, section and ShowResult flag for the requests and the view decisions.
     */
    AssessmentBean assessmentBean;
    /**
     * Latest answer list handed over by the adapter; validationToCheck copies its answers into
     * assesmentQuestionListDto by question id. It starts empty, so a submit with no edits sends
     * the answers as they were loaded.
     */
    ArrayList<AssessmentQuestionBean> finalAnswerList=new ArrayList<>();
    /**
     * Text and question id of the most recent edit; SaveAnswer writes NewAnswer to the stored row
     * for QueNo.
     */
    String NewAnswer,QueNo;
    /**
     * Key "question:answer" of the last write done by SaveAnswer. Every key contains a colon and
     * so never equals this empty start value, which means the first edit is always written.
     */
    String PastAnswer="";
    /**
     * Assessment id from the adapter; SaveAnswer does nothing until both this and QueNo are
     * non-empty.
     */
    String assessId;
    boolean db_running=false;
    /**
     * Created with the activity on the main thread, so the Timer tasks post through it to run
     * their work on the main thread, where views and dialogs may be touched.
     */
    private Handler mHandler = new Handler();
    /**
     * Drives SaveAnswer every second from onCreate until onDestroy or signOut cancels it.
     */
    private Timer ThreadNewTimer  = null;
    /**
     * Drives saveTime while the test is unsubmitted; getTimer sets it to null when the time runs
     * out, which also keeps the time-over dialog from showing twice.
     */
    private Timer ThreadLeftTimer  = null;
    /**
     * Result beans from the last load, each holding its questions in getAssesmentResult.
     * validationToCheck fills in the answers, and the whole list is sent as AssesmentResult on
     * submit.
     */
    ArrayList<AssessmentQuestionResultBean> assesmentQuestionListDto = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assessment_student_result);

        requestUtil=new NetworkRequestUtil(this);
    // The "Assessment" extra must be present, since later requests and the adapter callback read
    // this bean without a null check.
    assessmentBean = (AssessmentBean) getIntent().getSerializableExtra("Assessment");
        setUpToolbar();
        setUpView();
        // On a new activity the field is still null, so a fresh Timer is made; the task runs at
        // once and then every 1000 ms.
        if (ThreadNewTimer != null) {
            ThreadNewTimer.cancel();
        } else {
            ThreadNewTimer = new Timer();

        }
        ThreadNewTimer.scheduleAtFixedRate(new SaveAnswer(), 0, 1000);


        // Loads the student's result; the list, the local rows and the time-left polling are all
        // set up in its callback.
        getAssessmentListResultAPICall();

    }

    /**
     * Asks the server for the time left on this attempt, sending the loaded EnterDate with the
     * assessment's start time, hours and minutes; it runs once per saveTime tick. It shows the
     * reply in tvLeftTime and, at zero, stops polling and forces submission through
     * validationToCheck.
     */
    private void getTimer(  ) {

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken",MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("EnterDate",assesmentListDto.getEnterDate());
            requestJson.put("Hours",assessmentBean.getHours());
            requestJson.put("StartTime",assessmentBean.getStartTime());
            requestJson.put("Minutes",assessmentBean.getMinutes());
            requestJson.put("Language", LocalChanger.getLanguage(this));
            // A local NetworkRequestUtil is used here, shadowing the field of the same name.
            NetworkRequestUtil requestUtil = new NetworkRequestUtil(this);
            requestUtil.postData("http://203.0.113.10:81/v4/teacher/getTimer", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {

                    if(response != null) {
                        // A "logout" value of the text "true" means the session has ended; signOut
                        // then stops both timers before leaving.
                        if ("true".equals(response.optString("logout"))) {
                            signOut();
                            return;
                        }
                        AssesmentListDto assesmentListDto = new Gson().fromJson(response.toString(), AssesmentListDto.class);
                        tvLeftTime.setText("Time Left:"+assesmentListDto.getTimeLeft());

                        // Only the exact text 0:0:0, with case ignored, ends the countdown. The
                        // null check lets this branch run once: polls already in flight may also
                        // return zero, but by then the field is null and they only update the
                        // label.
                        if (assesmentListDto.getTimeLeft().equalsIgnoreCase("0:0:0") && ThreadLeftTimer != null) {
                            ThreadLeftTimer.cancel();
                            ThreadLeftTimer = null;
                            final AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentStudentResultActivity.this, R.style.AlertDialog);

                            builder.setMessage("Your Exam time is over now.")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.dismiss();
                                            // Submission waits for OK, so the student sees the
                                            // message before validationToCheck merges and posts
                                            // the answers.
                                            validationToCheck();
                                        }
                                    });
                            final AlertDialog alert = builder.create();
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

    private void setUpToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.nav_option_10));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                getAssessmentListResultAPICall();
            }
        }
    }
    /**
     * Binds the views and wires the submit button; the list gets a vertical LinearLayoutManager
     * here and its adapter later, in updateResultAdapter.
     */
    private void setUpView(){

        ivImage= (ImageView) findViewById(R.id.ivImage);
        tvLeftTime = (TextView) findViewById(R.id.tvLeftTime);
        tvHours = (TextView) findViewById(R.id.tvHours);
        tvStartDate = (TextView) findViewById(R.id.tvStartDate);
        tvEndDate = (TextView) findViewById(R.id.tvEndDate);
        marksLayout = (LinearLayout) findViewById(R.id.marksLayout);
        root_card = (CardView) findViewById(R.id.root_card);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        tvMarks = (TextView) findViewById(R.id.tvMarks);
        btnSubmit= (Button) findViewById(R.id.btnSubmit);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Submitting asks for confirmation first. Yes runs the same validationToCheck path used
        // when the time runs out, and No only closes the dialog.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentStudentResultActivity.this, R.style.AlertDialog);

                builder.setMessage("Are you sure you want to submit test ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                               validationToCheck();

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();

            }
        });
    }

    @Override
    public void OnItemGetEditTextData(ArrayList<AssessmentQuestionBean> answerList,String Datas,String QueNum,String assId) {
        this.finalAnswerList=answerList;
        NewAnswer=Datas;
        QueNo=QueNum;
        assessId=assId;
        if(assessmentBean.getData().size()>0 && assessmentBean.getData().get(0).getSubmitFlag().equalsIgnoreCase("0")){
        Intent i = new Intent(AssessmentStudentResultActivity.this, SaveService.class);
        i.putExtra("assesmentQuestionListDto",assesmentQuestionListDto);
            System.out.println("FinalArray Size before ::::: "+ finalAnswerList.size());
        i.putExtra("finalArrayList",finalAnswerList);
        i.putExtra("Assessment",assessmentBean);
        i.putExtra("assesmentListDto",assesmentListDto);

            // Calling startService on a running service delivers the new intent to it rather than
            // creating a second instance, so each edit passes on the newest lists.
            startService(i);}


    }

    /**
     * Prepares and sends the submission. For every question of every result bean it looks up
     * finalAnswerList by question id, with case ignored, and copies that answer across; when an id
     * appears twice the later entry wins. For example, a question with id "q7" and an entry ("q7",
     * "B") ends with answer "B", while questions with no entry keep the answer they were loaded
     * with.
     */
    private void validationToCheck() {

        // Prints each collected id and answer to standard output before the merge.
        for (int j=0;j< finalAnswerList.size();j++){
            System.out.println(finalAnswerList.get(j).get_id()+" :::: Que &  Ans ::::::: "+ finalAnswerList.get(j).getAnswer());
        }
        for (int i = 0; i < assesmentQuestionListDto.size(); i++){
            for (int k = 0; k < assesmentQuestionListDto.get(i).getAssesmentResult().size(); k++) {
            assesmentQuestionListDto.get(i).getAssesmentResult().get(k).getOptions();
            assesmentQuestionListDto.get(i).getAssesmentResult().get(k).setFile(assesmentQuestionListDto.get(i).getAssesmentResult().get(k).getFile());
            assesmentQuestionListDto.get(i).getAssesmentResult().get(k).setMarks(assesmentQuestionListDto.get(i).getAssesmentResult().get(k).getMarks());
            assesmentQuestionListDto.get(i).getAssesmentResult().get(k).setIsMcqFlag(assesmentQuestionListDto.get(i).getAssesmentResult().get(k).getIsMcqFlag());
            assesmentQuestionListDto.get(i).getAssesmentResult().get(k).setRemarks(assesmentQuestionListDto.get(i).getAssesmentResult().get(k).getRemarks());
            if(finalAnswerList!=null) {
                for (int j = 0; j < finalAnswerList.size(); j++) {
                    if (assesmentQuestionListDto.get(i).getAssesmentResult().get(k).get_id().equalsIgnoreCase(finalAnswerList.get(j).get_id())) {
                        assesmentQuestionListDto.get(i).getAssesmentResult().get(k).setAnswer(finalAnswerList.get(j).getAnswer());
                    }
                }
            }
        }
        }

        // Without a loaded result with an EnterDate, nothing is sent and no message is shown.
        if (assesmentListDto!= null &&assesmentListDto.getEnterDate() != null) {
            submitAssessmentAPICall();
        }
    }

    /**
     * Posts the merged results with the student's class, branch and id from shared preferences,
     * the token, EnterDate and the assessment id. Gson serialises the whole
     * assesmentQuestionListDto into the AssesmentResult array. A progress dialog covers the call
     * and is dismissed in both callbacks and on a JSONException.
     */
    private void submitAssessmentAPICall(){

        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading),this);
        try {

            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();
            Gson gson =new Gson();
            requestJson.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            requestJson.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            requestJson.put("userToken",MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("EnterDate",assesmentListDto.getEnterDate());
            requestJson.put("OnlineAssesmentID",assessmentBean.get_id());
            requestJson.put("AssesmentResult",new JSONArray(gson.toJson(assesmentQuestionListDto)));
            // getTotalTestMark must be decimal integer text: "50" is sent as the number 50, while
            // any other text makes Integer.parseInt throw NumberFormatException.
            requestJson.put("TotalMarks",Integer.parseInt( assessmentBean.getTotalTestMark()));
            requestJson.put("Class",assessmentBean.getStandard() );
            requestJson.put("Section",assessmentBean.getSection() );
            requestJson.put("Language", LocalChanger.getLanguage(this));
            requestUtil.postData("http://203.0.113.10:81/v4/teacher/addAndUpdateOnlineAssesmentStudentResult", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    loadingMessageDialog.dismiss();
                    if(response != null) {
                        if ("true".equals(response.optString("logout"))) {
                            signOut();
                            return;
                        }
                        StatusResponse statusResponse = new Gson().fromJson(response.toString(), StatusResponse.class);
                        // Status "0" counts as success: once the message is acknowledged, the
                        // screen returns RESULT_OK to its caller and closes. Any other status only
                        // shows the server's message and leaves the test open for another try.
                        if(statusResponse.getStatus().equals("0")) {
                            MaterialDialog.SingleButtonCallback callback = new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            };
                            MyApplication.getInstance().showMessageDialogWithListener(statusResponse.getMessage(), AssessmentStudentResultActivity.this, callback);
                        }else{
                            MyApplication.getInstance().showMessageDialog(statusResponse.getMessage(),AssessmentStudentResultActivity.this);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    loadingMessageDialog.dismiss();
                    // A network or server failure leaves the screen and the answers as they are,
                    // so the student can press submit again.
                    MyApplication.getInstance().showMessageDialog("Test could not be submitted. Please try again.", AssessmentStudentResultActivity.this);
                }
            });
        } catch (JSONException e) {
            loadingMessageDialog.dismiss();
        }
    }

    /**
     * Loads this student's result for the assessment and drives the rest of the screen from it:
     * the start and end dates, the empty-state image, the list adapter, the local database copy
     * and, for an unsubmitted test, the time-left polling. It is called from onCreate and again
     * after a RESULT_OK for request 200.
     */
    private void getAssessmentListResultAPICall(){

        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading), this);
        try {

            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();
            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("OnlineAssesmentID", assessmentBean.get_id());
            requestJson.put("Language", LocalChanger.getLanguage(this));
            requestUtil.postData("http://203.0.113.10:81/v4/teacher/GetOnlineAssesmentStudentResult", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    loadingMessageDialog.dismiss();
                    if(response != null ) {
                        if ("true".equals(response.optString("logout"))) {
                            signOut();
                            return;
                        }
                        // Replaces the field, so the later getTimer and submit calls use this
                        // reply's EnterDate.
                        assesmentListDto = new Gson().fromJson(response.toString(), AssesmentQuestionListResultDto.class);
                        if(assesmentListDto.getEnterDate()!= null) {

                            // An empty EnterDate hides the start label, while a null one leaves
                            // the label as the layout set it.
                            if (assesmentListDto.getEnterDate() != null && !assesmentListDto.getEnterDate().equalsIgnoreCase("")) {
                                tvStartDate.setVisibility(View.VISIBLE);
                                tvStartDate.setText("Test start:-" + assesmentListDto.getEnterDate());
                            } else {
                                tvStartDate.setVisibility(View.GONE);
                            }
                        }
                        if(assesmentListDto.getSubmitDate()!= null) {
                            // For SubmitDate only a single space, not an empty text, counts as
                            // blank and hides the end label.
                            if (assesmentListDto.getSubmitDate() != null && !assesmentListDto.getSubmitDate().equalsIgnoreCase(" ")) {
                                tvEndDate.setVisibility(View.VISIBLE);
                                tvEndDate.setText("Test end:-" + assesmentListDto.getSubmitDate());
                            } else {
                                tvEndDate.setVisibility(View.GONE);
                            }
                        }
                        // This same list object is the one validationToCheck edits and submits,
                        // and it is also passed to the adapter and the local save.
                        assesmentQuestionListDto = assesmentListDto.getMessage();
                        ArrayList<AssessmentQuestionResultBean>studentResponse =assesmentListDto.getMessage();
                        if (recyclerView.getVisibility() == View.GONE) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                            // An empty or missing list shows the placeholder image and hides the
                            // timer, the submit button, the marks and the card.
                            if (studentResponse != null && studentResponse.size() != 0) {
                                ivImage.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.VISIBLE);
                            } else {
                                ivImage.setVisibility(View.VISIBLE);
                                tvHours.setVisibility(View.GONE);
                                tvLeftTime.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.GONE);
                                marksLayout.setVisibility(View.GONE);
                                root_card.setVisibility(View.GONE);
                            }
                        updateResultAdapter(studentResponse);
                        SaveDataLocally(studentResponse);
                        // not submitted yet: the time left from its EnterDate, asked each second until it is over
                        if (studentResponse != null && studentResponse.size() != 0 && "0".equals(studentResponse.get(0).getSubmitFlag())) {
                            // Any earlier polling timer is cancelled first, so a reload after
                            // onActivityResult does not leave two timers each asking every second.
                            if (ThreadLeftTimer != null)
                                ThreadLeftTimer.cancel();
                            ThreadLeftTimer = new Timer();
                            ThreadLeftTimer.scheduleAtFixedRate(new saveTime(), 0, 1000);
                        }
                        }

                    }


                @Override
                public void onError(VolleyError error) {
                    loadingMessageDialog.dismiss();
                    // On failure only the placeholder image is shown; assesmentListDto keeps its
                    // earlier value, and if no load has succeeded it stays null, which stops
                    // submission.
                    ivImage.setVisibility(View.VISIBLE);
                }
            });
        } catch (JSONException e) {
            loadingMessageDialog.dismiss();
        }
    }

    /**
     * Keeps one local row per question of the first result bean for this student. Reloading the
     * result therefore adds no duplicate rows and leaves existing rows, including answers written
     * by SaveAnswer, untouched. The parameter shadows the field of the same name.
     */
    public void SaveDataLocally(List<AssessmentQuestionResultBean> assesmentListDto) {
        if(assesmentListDto != null && assesmentListDto.size() > 0 ) {

            List<AssessmentQuestionBean> OLList = assesmentListDto.get(0).getAssesmentResult();
            String studentId = MyApplication.getInstance().getFromSharedPreference("user_ID");
            Gson gson = new Gson();
            LinkedHashMap<String,AssessmentQuestionBean> assignmentMap = loadAssessmentDataFromDB(studentId);
            // A failed read returns null; starting from an empty map then inserts every question.
            if(assignmentMap == null) {
                assignmentMap = new LinkedHashMap<>();
            }
            // Only questions not yet stored for this student are inserted
            Set<String> assessmentId = assignmentMap.keySet();
            for(AssessmentQuestionBean data :OLList) {
                String NewAssessmentId =  data.get_id();
                if (!assessmentId.contains(NewAssessmentId)) {
                    addRecordInDB(data,gson,assesmentListDto);
                }
            }
        }
    }


    /**
     * Builds one local row for a question from the question itself, its JSON in the data column,
     * and the assessment-wide values (class, assessment id, subject, marks, flags, remark) of the
     * first result bean, with the student id taken from the active profile. The received date is
     * stored as the system date's Date.toString() text.
     */
    public void addRecordInDB(AssessmentQuestionBean assesmentBeanData, Gson gson, List<AssessmentQuestionResultBean> assesmentListDto) {
            StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
            Date date = DateUtils.getSystemDate();
            com.norlalio.parent.db.domain.AssessmentQuestionResultBeanDB onlineAssessmentDB = new com.norlalio.parent.db.domain.AssessmentQuestionResultBeanDB(assesmentBeanData,
                    assesmentListDto.get(0).getClassID(),
                    assesmentListDto.get(0).getOnlineAssesmentID(),
                    assesmentListDto.get(0).getSubject(),
                    profileDto.getStudentId(),
                    assesmentListDto.get(0).getTotalTestMarks(),
                    assesmentListDto.get(0).getObtainedMarks(),
                    assesmentListDto.get(0).getSubmitFlag(),
                    assesmentListDto.get(0).getSaveFlag(),
                    assesmentListDto.get(0).getRemarkFlag(),
                    assesmentListDto.get(0).getOnlineAssesmentRemark(),
                    gson.toJson(assesmentBeanData),
                    "");

            onlineAssessmentDB.setReceivedDate(date.toString());
            onlineAssessmentDB.save();
    }
    /**
     * Reads every stored row whose student_id matches and rebuilds each question from its JSON
     * data, keyed by question id; when rows share an id, the last one read stays in the map. Any
     * exception, from the query or from parsing, yields null instead of a partial map.
     */
    private LinkedHashMap<String,AssessmentQuestionBean> loadAssessmentDataFromDB(String studentId) {
        try {
            List<com.norlalio.parent.db.domain.AssessmentQuestionResultBeanDB> OnlineAssessmentDBss = com.norlalio.parent.db.domain.AssessmentQuestionResultBeanDB
                    .findWithQuery(AssessmentQuestionResultBeanDB.class, "Select * from ASSESSMENT_QUESTION_RESULT_BEAN_DB where student_id = ? ", studentId);
            Gson gson = new Gson();
            LinkedHashMap<String,AssessmentQuestionBean> assignmentMap = new LinkedHashMap<>();
            for(com.norlalio.parent.db.domain.AssessmentQuestionResultBeanDB assignmentDB : OnlineAssessmentDBss) {
                AssessmentQuestionBean dto = gson.fromJson(assignmentDB.getData(), AssessmentQuestionBean.class);
                assignmentMap.put(dto.get_id(),dto);
            }
            return assignmentMap;
        }catch (Exception e) {

        }
        return null;
    }
    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent myService = new Intent(this,SaveService.class);
        stopService(myService);
        ThreadNewTimer.cancel();
        if (ThreadLeftTimer != null)
            ThreadLeftTimer.cancel();
    }

    /** The server has ended the session: the 1 s timers stop (the answer timer reads the signed-out child's id) and the app signs out. */
    private void signOut() {
        ThreadNewTimer.cancel();
        if (ThreadLeftTimer != null)
            ThreadLeftTimer.cancel();
        // Drops runnables that the timer tasks have already posted but that have not yet run, so
        // no queued save or time request runs after sign-out.
        mHandler.removeCallbacksAndMessages(null);
        new AwsHandler(this).getLogout();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // SaveService is stopped whenever the screen leaves view; the next answer edit starts it
        // again through OnItemGetEditTextData.
        Intent myService = new Intent(this,SaveService.class);
        stopService(myService);
        // while the screen is away the typed answer is still saved and the time left still asked (until it is over); onDestroy cancels both
    }

    /**
     * Fills the list and header only when the reply holds exactly one result bean; any other count
     * leaves them as they are. Marks show as "obtained/total", for example 18/25, when ShowResult
     * is "1" and the obtained marks are non-empty. The remark shows unless ShowResult is "0". A
     * submit flag of "1" hides the submit button and the time label.
     */
    private void updateResultAdapter( ArrayList<AssessmentQuestionResultBean>studentResponse) {
        if (studentResponse != null && studentResponse.size() ==1) {
            ArrayList<AssessmentQuestionBean> assessmentQuestionBeans = (ArrayList<AssessmentQuestionBean>) studentResponse.get(0).getAssesmentResult();
            if (assessmentQuestionBeans != null) {
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
                if (assessmentQuestionBeans == null || assessmentQuestionBeans.size() == 0) {
                    ivImage.setVisibility(View.VISIBLE);
                    btnSubmit.setVisibility(View.GONE);
                } else {
                    ivImage.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);
                    if(studentResponse.get(0).getObtainedMarks() != null) {
                        if (!studentResponse.get(0).getObtainedMarks().equalsIgnoreCase("") && studentResponse.get(0).getObtainedMarks() != null) {
                            if(assessmentBean.getShowResult().equalsIgnoreCase("1")){
                                marksLayout.setVisibility(View.VISIBLE);
                                tvMarks.setText(studentResponse.get(0).getObtainedMarks()+"/"+studentResponse.get(0).getTotalTestMarks());
                            }
                        } else {
                            marksLayout.setVisibility(View.GONE);
                        }
                    }

                    if(studentResponse.get(0).getSubmitFlag()!= null && studentResponse.get(0).getSubmitFlag().equalsIgnoreCase("1") ){
                        btnSubmit.setVisibility(View.GONE);
                        tvLeftTime.setVisibility(View.GONE);
                    }
                    if(studentResponse.get(0).getOnlineAssesmentRemark() != null) {
                        if (studentResponse.get(0).getOnlineAssesmentRemark().length() != 0 && studentResponse.get(0).getOnlineAssesmentRemark() != null) {
                            if(!assessmentBean.getShowResult().equalsIgnoreCase("0")){
                                tvRemark.setVisibility(View.VISIBLE);
                                tvRemark.setText("Remark: " + studentResponse.get(0).getOnlineAssesmentRemark());
                            }else {
                                tvRemark.setVisibility(View.GONE);
                            }
                        } else {
                            tvRemark.setVisibility(View.GONE);
                        }
                    }

                    // The adapter receives the result's submit flag and assessment id, with this
                    // activity as its listener, so answer edits come back through
                    // OnItemGetEditTextData.
                    AssessmentQuestionResultAdapter adapter = new AssessmentQuestionResultAdapter(this, assessmentBean,assessmentQuestionBeans, studentResponse.get(0).getSubmitFlag(),studentResponse.get(0).getOnlineAssesmentID());
                    adapter.setOnItemCheckBoxClickedListener(this);
                    recyclerView.setAdapter(adapter);

                }
            }
        }


    // Writes the latest typed answer to the local DB when it has changed
    class SaveAnswer extends TimerTask {
        /**
         * Runs on the Timer thread and posts its work to mHandler, so the database access and the
         * field reads happen on the main thread, the same thread as the adapter callback that
         * writes those fields.
         */
        public void run() {
            mHandler.post(new Runnable() {
                public void run() {
                            if(assessId != null && !assessId.equalsIgnoreCase("") && QueNo != null && !QueNo.equalsIgnoreCase("") ) {
                                List<com.norlalio.parent.db.domain.AssessmentQuestionResultBeanDB> OAList = com.norlalio.parent.db.domain.AssessmentQuestionResultBeanDB
                                        .findWithQuery(AssessmentQuestionResultBeanDB.class, "Select * from ASSESSMENT_QUESTION_RESULT_BEAN_DB where ONLINE_ASSESMENT_ID = ? and QUESTION_ID = ? and student_id = ?",assessId,QueNo,MyApplication.getInstance().getFromSharedPreference("user_ID"));

                                // For example, question "5" answered "Paris" gives the key
                                // "5:Paris", and later ticks skip the write while neither part
                                // changes. If no row matches, PastAnswer is not updated and the
                                // same write is tried again on the next tick.
                                String answerKey = QueNo + ":" + NewAnswer;
                                if (OAList != null && !OAList.isEmpty() && !PastAnswer.equals(answerKey)) {
                                        PastAnswer = answerKey;
                                        // Every stored row for this assessment, question and
                                        // student gets the new answer.
                                        for(com.norlalio.parent.db.domain.AssessmentQuestionResultBeanDB data:OAList) {
                                                data.setAnswer(NewAnswer);

                                                data.save();
                                        }
                                }
                            }


                }
            });
        }
    }
    /**
     * Posts getTimer to the main thread once a second, so its views and dialog are touched there;
     * each tick sends a new request without waiting for the previous reply.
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
