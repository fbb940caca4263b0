/*
 * Shows one action or survey item passed in through intent extras as one of three answer cards
 * (multiple choice, agree-style options or free text) and posts the parent's reply to the server.
 * When the item opens, it reports the item as seen and adds a calendar event with a reminder if
 * the serialized action says these have not happened yet. Each report goes over the network when
 * it is available and otherwise only to the local database. Local Action rows, matched by action
 * id and student id, are rewritten so the caller sees the new seen, calendar or reply state, and
 * setResult(RESULT_OK) marks that something changed. A NOTIFICATION_FLAG of 1 means the screen was
 * opened from a notification, so leaving it goes to HomeActivityNew instead of back to the
 * previous screen.
 */
package com.norlalio.parent.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.Action;
import com.norlalio.parent.dto.ActionCalStatusDto;
import com.norlalio.parent.dto.ActionDto;
import com.norlalio.parent.dto.ActionReplyDto;
import com.norlalio.parent.dto.ActionSeenDto;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.ResponseDto;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.EventUtil;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionDetailActivity extends AppBaseActivity {
    private static final String TAG = ActionDetailActivity.class.getSimpleName();
    //User to notificationUtil
    private NotificationUtil notificationUtil;
    //Layout to show action details
    private RelativeLayout rootLayout;
    //User to send the request to server
    private NetworkRequestUtil requestUtil;
    //CardView to show radio button
    private CardView cardView_Radio;
    //CardView to show Agree and Disagree
    private CardView cardView_Agree;
    //CardView to enter text.
    private CardView cardView_TEXT;

    /**
     * Holds the "type_of_action" extra; switchVisibility maps "MultipleChoice" to the radio card,
     * "RadioButton" to the agree card and "Text" to the text card, and hides all three for null or
     * any other value.
     */
    private String TYPE_OF_VIEW;


    /**
     * Raw intent extras set once in getIntentData. dueDate must parse as yyyy-MM-dd, or
     * isValidToReply locks answering. isReply is compared with "YES" ignoring case, and getReply
     * is the earlier answer used to pre-check an option.
     */
    String dueDate;
    String getReply;
    String getDetail;
    String isReply;
    String Title;
    String jsonOptionList;
    private  String Replay;
    /**
     * Holds the "ACTION_NOTE_FLAG" extra. A value of 1 makes back, toolbar home and a successful
     * reply start HomeActivityNew and finish; any other value just finishes and returns to the
     * caller.
     */
    int NOTIFICATION_FLAG;
    TextView tvNotifyBy;
    /**
     * Answer options decoded from the jsonOptionList extra; getIntentData replaces this initial
     * empty list before any card is built.
     */
    ArrayList<String > opList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_action_detail);
        // Both helpers must exist before setView, because setView runs getIntentData, which can
        // already send requests and show snackbars through them.
        notificationUtil = new NotificationUtil(this);
        requestUtil = new NetworkRequestUtil(this);
        setView();
        setUpToolbar();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification there may be no screen behind this one, so the home
        // screen is started explicitly before finishing.
        if (NOTIFICATION_FLAG == 1){
            Intent i = new Intent(ActionDetailActivity.this, HomeActivityNew.class);
            startActivity(i);
            finish();
        }
        else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Discards its argument, so the error texts passed in by the request callbacks are neither
     * printed nor stored.
     */
    private void printLog(String log) {
    }

    private void setUpToolbar(){
        //Showing back button on toolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.action_detail));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Calling super if home button is not clicked.
        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);
        // Mirrors onBackPressed: a notification launch goes to HomeActivityNew, otherwise the
        // activity just finishes. Both paths return true to consume the home click.
        if (NOTIFICATION_FLAG == 1){
            Intent i = new Intent(ActionDetailActivity.this, HomeActivityNew.class);
            startActivity(i);
            finish();
        }
        else {
            finish();
        }
        return true;
    }

    /**
     * Initialize all views on this activity
     */
    private ProgressBar progressBar;
    /**
     * View lookups come first, because getIntentData fills and shows these views and may call
     * showProgressBar, which needs progressBar already set.
     */
    private void setView() {
        rootLayout = findViewById(R.id.rootLayout);
        progressBar = findViewById(R.id.progressbar);
        showProgressBar(false);
        cardView_Radio = (CardView)findViewById(R.id.type_radio_layout);
        cardView_Agree = (CardView)findViewById(R.id.type_agree_layout);
        cardView_TEXT = (CardView)findViewById(R.id.type_text_layout);
        tvNotifyBy = (TextView)findViewById(R.id.tvNotifyBy) ;
        getIntentData();
    }

    private void getIntentData() {

        // getExtras() is used without a null check, so this screen expects to be started with
        // extras set.
        NOTIFICATION_FLAG =  getIntent().getExtras().getInt("ACTION_NOTE_FLAG");
        System.out.println("Note Flag  --- "+NOTIFICATION_FLAG);
        Replay = getIntent().getExtras().getString("Replay");
        Title   = getIntent().getExtras().getString("Title");
        dueDate   = getIntent().getExtras().getString("dueDate");
        isReply   = getIntent().getExtras().getString("isReply");
        getReply   = getIntent().getExtras().getString("getReply");
        jsonOptionList   = getIntent().getExtras().getString("jsonOptionList");
        getDetail   = getIntent().getExtras().getString("getDetail");
        // Gson decodes a JSON array of strings into the option list; for example
        // ["Agree","Disagree"] gives two options, which become radio buttons with ids 1 and 2.
        opList = new Gson().fromJson(jsonOptionList, new TypeToken<ArrayList<String>>(){}.getType());

        TYPE_OF_VIEW = getIntent().getExtras().getString("type_of_action");

        String data = getIntent().getExtras().getString("data_ofACtion");
        Gson gson = new Gson();
        // The full action arrives as JSON in "data_ofACtion". It is stored in the field
        // actionList, which switchVisibility and the card builders read.
        actionList = gson.fromJson(data, ActionDto.ActionList.class);
        // Without a decoded action, no card is chosen and no seen, calendar or notifier updates
        // run.
        if(actionList == null){
            return;
        }
        switchVisibility(TYPE_OF_VIEW);
        /**
         * Check if seen status is no the mark seen
         */
        if (actionList.getIsSeen() != null && actionList.getIsSeen().equalsIgnoreCase("NO")) {
            setSeenServiceCall(actionList.getActionId());
        }
        // Runs on every open until the stored flag reads YES, which the calendar update paths
        // write into the local row's JSON.
        if (actionList.getCalendarEventAdded().equalsIgnoreCase("NO")) {
            addEvent(actionList);
        }

        System.out.println(NOTIFICATION_FLAG+"Action / Survey Given By: "+actionList.getCreatedBy());
        // The sender line is shown only for notification launches and uses the action's first and
        // last names.
        if (NOTIFICATION_FLAG == 1){
            tvNotifyBy.setVisibility(View.VISIBLE);
            tvNotifyBy.setText("Action / Survey Given By: "+actionList.getFirstName()+" "+actionList.getLastName());
        }else{
            tvNotifyBy.setVisibility(View.GONE);
        }
    }

    /**
     * Branches on the TYPE_OF_VIEW field, not on its parameter. Exactly one card is made visible
     * before its builder fills it from the intent fields and actionList.
     */
    private void switchVisibility(String theOperation) {
        if (TYPE_OF_VIEW != null && TYPE_OF_VIEW.equals("MultipleChoice")){
            cardView_Radio.setVisibility(View.VISIBLE);
            cardView_Agree.setVisibility(View.GONE);
            cardView_TEXT.setVisibility(View.GONE);
            algoType_Radio(actionList);
        }else if(TYPE_OF_VIEW != null && TYPE_OF_VIEW.equals("RadioButton")){
            cardView_Radio.setVisibility(View.GONE);
            cardView_Agree.setVisibility(View.VISIBLE);
            cardView_TEXT.setVisibility(View.GONE);
            algoType_Agree(actionList);
        }
        else if(TYPE_OF_VIEW != null && TYPE_OF_VIEW.equals("Text")) {
            cardView_Radio.setVisibility(View.GONE);
            cardView_Agree.setVisibility(View.GONE);
            cardView_TEXT.setVisibility(View.VISIBLE);
            algoType_Text(actionList);
        }else {
            cardView_Radio.setVisibility(View.GONE);
            cardView_Agree.setVisibility(View.GONE);
            cardView_TEXT.setVisibility(View.GONE);
        }
    }

    /**
     * Add the event to calendar.
     *
     * @param actionList
     */
    private void addEvent(ActionDto.ActionList actionList) {
        // Builds a timestamp from the due date plus the due time, read with the pattern
        // "yyyy-MM-dd hh:mm aaa", so the time must be 12-hour with an AM/PM marker, such as "09:30
        // AM".
        EventUtil eventUtil = new EventUtil(ActionDetailActivity.this);
        String date = actionList.getDueDate();
        date = date + " " + actionList.getDueTime();
        Date dateConverted = DateUtils.getSystemDate();
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa", Locale.ENGLISH);
        // If parsing fails, the exception is swallowed and the event uses the value from
        // DateUtils.getSystemDate() set above.
        try {
            dateConverted = originalFormat.parse(date);
        } catch (Exception e) {

        }
        Calendar calendar = DateUtils.getCalendarInstance();
        calendar.setTime(dateConverted);
        long eventId = eventUtil.addEventNoReminder(calendar, actionList.getTitle());
        ContentResolver cr = this.getContentResolver();
        // 24 * 60 = 1440, the number of minutes in a day, is passed as the reminder value for the
        // new event id.
        eventUtil.setReminder(cr, eventId, 24 * 60);
        // The calendar-added status is reported only after the event and reminder calls have run.
        setCalStatusServiceCall(actionList.getActionId());
    }

    //Functions These all are for loading and handling only Type_Radio Button

    private ActionDto.ActionList actionList;
    /**
     * Set only by clicking an option button; the empty string means nothing was clicked, which the
     * agree card's submit check rejects. A pre-checked earlier answer does not fill it.
     */
    private String selectedAns = "";
    /**
     * The multiple-choice card sets title and detail text and builds the options, but wires no
     * submit button of its own; it only locks the options once replying is over.
     */
    private void algoType_Radio(ActionDto.ActionList actionList) {
        TextView title = (TextView) findViewById(R.id.titleTv_type_radio);
        title.setText(Title);

        TextView contan = (TextView) findViewById(R.id.containTv_type_radio);
        contan.setText(getDetail);

        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        addRadioButtons(opList,getReply,radioGroup);

        // Options are disabled when the due date has passed, fails to parse, or the action is
        // already answered.
        if (!isValidToReply(dueDate) || isReply.equalsIgnoreCase("YES")){
            disableRadioButton(radioGroup,true);
        }

    }

    /**
     * The outer loop runs once with row 0, so button ids come out as row * 2 + i = 1..n; with
     * three options the ids are 1, 2 and 3. Buttons are added straight into the given group, which
     * is a RadioGroup in both callers.
     */
    private void addRadioButtons(ArrayList<String> options,String selectedOption,ViewGroup group) {
        int number = options.size();


        for (int row = 0; row < 1; row++) {
            RadioGroup ll = new RadioGroup(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            // set values of radio button
            System.out.println("Reply by User ==  1 "+ selectedOption);
            for (int i = 1; i <= number; i++) {
                String optionsToadd = options.get(i - 1);

                RadioButton rdbtn = new RadioButton(this);
                rdbtn.setId((row * 2) + i);
                rdbtn.setText(optionsToadd);

                // A null option stops the loop with a toast; buttons added before it stay in the
                // group.
                if (optionsToadd == null){
                    Toast.makeText(getApplicationContext(), "Data is invalid for this action", Toast.LENGTH_LONG).show();
                    return;
                }

                // The earlier reply pre-checks its matching option, ignoring case; a null reply
                // matches no option.
                if (optionsToadd.equalsIgnoreCase(selectedOption)) {
                    rdbtn.setChecked(true);

                }

                rdbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each click replaces selectedAns with the clicked button's label.
                        selectedAns = getSelectedOption(view);
                    }
                });
                group.addView(rdbtn);
            }
        }
    }

    AlertDialog alertDialog;
    /**
     * Walks every child of the group and sets enabled to the inverse of needDisable; the card
     * builders pass only true.
     */
    private void disableRadioButton(RadioGroup radioGroup,boolean needDisable) {
        if (needDisable){
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                (radioGroup.getChildAt(i)).setEnabled(false);
            }
        }else {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                (radioGroup.getChildAt(i)).setEnabled(true);
            }
        }
    }

    /**
     * Returns the button's label, or an empty string if the view cannot be cast to RadioButton,
     * which submit then treats as no answer.
     */
    private String getSelectedOption(View view) {
        String yourSelection = "";
        try {
            yourSelection = ((RadioButton) view).getText().toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return yourSelection;
    }

    /**
     * Shares opList and getReply with the radio card, but adds a submit button that is shown only
     * while replying is still allowed.
     */
    private void algoType_Agree(final ActionDto.ActionList actionList) {
        TextView title = (TextView) findViewById(R.id.titleTv_type_agree);
        title.setText(Title);

        TextView contan = (TextView) findViewById(R.id.containTv_type_agree);
        contan.setText(getDetail);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup_agree);
        addRadioButtons(opList, getReply, radioGroup);

        Button submitBtn = (Button) findViewById(R.id.submitBtn_type_agree);
        if (isValidToReply(dueDate) && !isReply.equalsIgnoreCase("YES")) {
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The thanks snackbar appears before the request finishes; a failed save later
                    // shows a different snackbar in its place.
                    if (!selectedAns.isEmpty()) {
                        notificationUtil.showSnackBar(rootLayout, getString(R.string.action_text_thanks));
                        // Goes through setServiceCall, which checks the network first; the reply
                        // is sent as the chosen option's label.
                        setServiceCall(actionList.getActionId(), selectedAns);
                    } else {
                        notificationUtil.showSnackBar(rootLayout, getString(R.string.action_text_error));
                    }
                }
            });
        } else {
            submitBtn.setVisibility(View.GONE);
            disableRadioButton(radioGroup, true);
        }
    }

    //Functions These all are for loading and handling only Type_TEXT Button
    private void algoType_Text(final ActionDto.ActionList actionList) {
        TextView title = (TextView)findViewById(R.id.titleTv_type_text);
        title.setText(Title);

        TextView contan = (TextView)findViewById(R.id.containTv__type_text);
        contan.setText(getDetail);

        final Button submitBtn = (Button)findViewById(R.id.submitBtn__type_text);
        Button waitBtn = (Button)findViewById(R.id.waitBtn_type_text);
        final EditText editText = (EditText)findViewById(R.id.editText_feedback);

        // Replying is open only while isValidToReply passes and isReply is not YES; otherwise the
        // buttons are hidden and the text field is disabled.
        if (isValidToReply(dueDate) && !isReply.equalsIgnoreCase("YES")) {

            submitBtn.setVisibility(View.VISIBLE);
            waitBtn.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any non-empty text is accepted, including text made only of spaces.
                    if (editText.getText() != null && !editText.getText().toString().isEmpty()) {
                        notificationUtil.showSnackBar(rootLayout, getString(R.string.action_text_thanks));
                        setServiceCall(actionList.getActionId(), editText.getText().toString());
                    } else {
                        notificationUtil.showSnackBar(rootLayout, getString(R.string.action_text_error));
                    }


                }
            });

            waitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notificationUtil.showSnackBar(rootLayout, getString(R.string.msg_reminder_set_for_later));
                    EventUtil eventUtil = new EventUtil(ActionDetailActivity.this);
                    // Schedules a calendar event for the same time tomorrow, taken from
                    // getCalender, titled with the action's title; nothing is sent to the server.
                    eventUtil.addEvent(getCalender(), true, 1441, actionList.getTitle());
                }
            });
        } else {
            submitBtn.setVisibility(View.GONE);
            waitBtn.setVisibility(View.GONE);
            editText.setEnabled(false);
        }
    }


    /**
     * Starts from DateUtils.getCalendarInstance() and adds one day; Calendar rolls the month and
     * year over as needed.
     */
    private Calendar getCalender() {
        Calendar calendar = DateUtils.getCalendarInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    //Common Functions to call service and return date

    private boolean isValidToReply(String duedate)
    {
        // Compares at day precision: today is formatted to yyyy-MM-dd and parsed back, which drops
        // the time of day. An action due today therefore stays open all day, and one due yesterday
        // returns false.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date todayDate = new Date();
        String currentDate = date.format(todayDate);


        Date finalDueDate = null;
        Date Current = null;
        String dueDateTime = duedate;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            finalDueDate = format.parse(dueDateTime);
            Current = format.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable due date counts as expired, so replying is locked rather than left
            // open.
            return false;
        }
        if(finalDueDate.before(Current))
        {
            return false;
        }
        else
        {
            return true;
        }

    }

    /**
     * Calendar months are zero-based here, so month 0 means January.
     */
    private Date getDate(int yr, int month, int day) {
        Calendar calendar = DateUtils.getCalendarInstance();
        calendar.set(yr, month, day);
        return calendar.getTime();
    }

    /**
     * When offline, the reply is neither sent nor stored; the user only gets the no-network dialog
     * and must submit again.
     */
    private void setServiceCall(String actionId, String ansReply) {
        if (MyApplication.getInstance().isNetworkAvailable()) {
            sendReplyToServer(actionId, ansReply);
            return;
        } else {
            noNetworkError();
        }
    }

    private void noNetworkError() {
        String[] dialogContain = {"2", getString(R.string.no_network_), getString(R.string.no_network_message), getString(R.string.action_ok), ""};
        // The dialog is kept in a field so noNetworkListener can dismiss it later; a null return
        // simply shows nothing.
        alertDialog = notificationUtil.showDialog(this, dialogContain, noNetworkListener);
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * Both dialog buttons just dismiss the dialog, with a null check on the stored reference.
     */
    View.OnClickListener noNetworkListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.positive_btn_dia:
                    if(alertDialog!=null){
                        alertDialog.dismiss();
                    }
                    break;
                case R.id.negative_btn_dia:
                    if(alertDialog!=null){
                        alertDialog.dismiss();
                    }
                    break;
            }
        }
    };


    /**
     * Send the reply to server.
     *
     * @param actionId
     * @param ansReply
     */
    private void sendReplyToServer(final String actionId, final String ansReply) {
        // The progress bar stays visible until a callback or the JSONException branch hides it.
        showProgressBar(true);
        StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
        ActionReplyDto actionReplyDto = new ActionReplyDto();
        actionReplyDto.setActionId(actionId);
        actionReplyDto.setReply(ansReply);
        // The active profile's student id ties the reply to the current child; the same id later
        // selects the local row to update.
        actionReplyDto.setStudentId(profileDto.getStudentId());


        try {
            // The DTO goes through Gson to a JSON string and then into a JSONObject, because
            // postData takes a JSONObject.
            JSONObject requestJson = new JSONObject(new Gson().toJson(actionReplyDto));
            requestUtil.postData("http://203.0.113.10:81/v4/action/SaveReplyForAction", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();
                    if (response != null) {
                        showProgressBar(false);
                        ResponseDto responseDto = gson.fromJson(response.toString(), ResponseDto.class);
                        if (responseDto != null) {
                            // Any non-null logout field ends handling here. "true" also logs out
                            // through AwsHandler and closes the screen; any other value returns
                            // without saving the reply locally.
                            if(responseDto.getLogout()!=null){
                                if(responseDto.getLogout().equals("true")){
                                    System.out.println("Data.............................");
                                    AwsHandler awsHandler = new AwsHandler(ActionDetailActivity.this);
                                    awsHandler.getLogout();
                                    finish();
                                }
                                return;
                            }
                            // Status "0" means the server saved the reply. The local row is
                            // updated before the screen closes, so the caller already sees the
                            // answer when it gets RESULT_OK.
                            if (responseDto.getStatus().equalsIgnoreCase("0")) {
                                updateActionReplyStatusInDb(actionId, ansReply, profileDto.getStudentId());
                                if (NOTIFICATION_FLAG == 1){
                                    Intent i = new Intent(ActionDetailActivity.this, HomeActivityNew.class);
                                    startActivity(i);
                                    finish();
                                }
                                else {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } else {
                                notificationUtil.showSnackBar(rootLayout, response.optString("message"));   // not saved: in the thanks' place
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {

                    showProgressBar(false);
                    printLog("error: " + error.getMessage());
                    notificationUtil.showSnackBar(rootLayout, getString(R.string.error_something_went_wrong));   // not saved: in the thanks' place
                }
            });
        } catch (JSONException e) {

            showProgressBar(false);
        }
    }

    private String getDate() {
        Calendar calendar = DateUtils.getCalendarInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");
        String date = dateFormat.format(calendar.getTimeInMillis());
        return date;
    }
    /**
     * This service is to set the seen status to server
     * Once action is view we update the server says seen
     *
     * @param actionId
     */
    private void setSeenServiceCall(String actionId) {
        // Exceptions are swallowed, so a failure here never stops the screen from loading.
        try {
            if (MyApplication.getInstance().isNetworkAvailable()) {
                updateSeenStatus(actionId);
            } else {
                // When offline, the row is marked read with needSync true so the seen state can be
                // sent later.
                updateActionStatusInDB(actionId, true);
            }
        } catch (Exception e) {

        }
    }
    /**
     * Send the seen status to the server.
     *
     * @param actionId
     */

    private void  updateSeenStatus(final String actionId) {
        // Sends the student id, action id and AppConstants.getSeenDate() as the seen time.
        showProgressBar(true);
        StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
        ActionSeenDto seenDto = new ActionSeenDto();
        seenDto.setStudentId(profileDto.getStudentId());
        seenDto.setSeenDate(AppConstants.getSeenDate());
        seenDto.setActionId(actionId);

        try {
            JSONObject requestJson = new JSONObject(new Gson().toJson(seenDto));
            requestUtil.postData("http://203.0.113.10:81/v4/action/UpdateActionSeenStatus", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();
                    if (response != null) {
                        showProgressBar(false);
                        ResponseDto responseDto = gson.fromJson(response.toString(), ResponseDto.class);
                        if (responseDto != null) {
                            // Any non-null logout field skips the local update; only "true" also
                            // logs out.
                            if(responseDto.getLogout()!=null){
                                if(responseDto.getLogout().equals("true")){
                                    System.out.println("Data.............................");
                                    AwsHandler awsHandler = new AwsHandler(ActionDetailActivity.this);
                                    awsHandler.getLogout();
                                }
                                return  ;
                            }
                            // Status "0" means the server recorded it, so needSync is false. Any
                            // other status keeps needSync true for a later retry.
                            if (responseDto.getStatus().equalsIgnoreCase("0")) {
                                setResult(RESULT_OK);
                                updateActionStatusInDB(actionId, false);
                            } else {
                                updateActionStatusInDB(actionId, true);
                                setResult(RESULT_OK);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    showProgressBar(false);
                    printLog("error: " + error.getMessage());
                    // A failed request still marks the row read locally and leaves it flagged for
                    // sync.
                    updateActionStatusInDB(actionId, true);
                }
            });
        } catch (JSONException e) {
            showProgressBar(false);
        }
    }

    /**
     * Only visibility changes; the null checks cover a layout without the progressbar view.
     */
    private void showProgressBar(boolean flag) {
        if (flag) {

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the calendar event status to the server,
     * or stores it locally when no network is available.
     *
     * @param actionId
     */
    private void setCalStatusServiceCall(String actionId) {
        // Exceptions are swallowed so calendar bookkeeping cannot interrupt getIntentData.
        try {
            if (MyApplication.getInstance().isNetworkAvailable()) {
                updateCalendarStatus(actionId);
            } else {
                updateCalendarStatusInDb(actionId);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Send the calendar event status id to the server.
     *
     * @param actionId
     */
    private void updateCalendarStatus(final String actionId) {
        // Unlike the seen and reply calls, this request shows no progress bar.
        StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
        ActionCalStatusDto calStatusDto = new ActionCalStatusDto();
        calStatusDto.setStudentId(profileDto.getStudentId());
        calStatusDto.setCalEventAdded("YES");
        calStatusDto.setActionId(actionId);

        try {
            JSONObject requestJson = new JSONObject(new Gson().toJson(calStatusDto));
            requestUtil.postData("http://203.0.113.10:81/v4/action/UpdateCalenderAddedStatus", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();
                    if (response != null) {
                        ResponseDto responseDto = gson.fromJson(response.toString(), ResponseDto.class);
                        if (responseDto != null) {
                            // A non-null logout field returns early without touching the local row
                            // or the result; only "true" logs out.
                            if(responseDto.getLogout()!=null){
                                if(responseDto.getLogout().equals("true")){
                                    System.out.println("Data.............................");
                                    AwsHandler awsHandler = new AwsHandler(ActionDetailActivity.this);
                                    awsHandler.getLogout();
                                }
                                return;

                            }else {
                                // Even after the server accepts the request, the local row is
                                // saved with needSync true by updateCalendarStatusInDb.
                                updateCalendarStatusInDb(actionId);
                            }
                            setResult(RESULT_OK);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    printLog("error: " + error.getMessage());
                    // On a request error the local row is still marked as having its calendar
                    // event, so the event is not added again on the next open.
                    updateCalendarStatusInDb(actionId);
                }
            });
        } catch (JSONException e) {

        }
    }

    /**
     * Update we action seen status from action list.
     *
     * @param actionId
     */
    private void updateActionStatusInDB(String actionId, Boolean needSync) {
        try {
            StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
            Gson gson = new Gson();
            List<Action> actionList = Action.find(Action.class, "action_id = ? and STUDENT_ID = ? ", actionId, profileDto.getStudentId());
            Action action = actionList.get(0);
            action.setRead(true);
            action.setNeedSync(needSync);
            // The row keeps the full action as JSON in its data field, so the seen flag is set
            // both on the row and inside that JSON, which is what getIntentData reads on the next
            // open.
            ActionDto.ActionList actionData = gson.fromJson(action.getData(), ActionDto.ActionList.class);
            actionData.setIsSeen(getString(R.string.title_yes));
            action.setRead(true);
            action.setData(gson.toJson(actionData));
            action.setSeenDate(AppConstants.getCurrentTimeStamp());
            action.save();
            setResult(RESULT_OK);
        } catch (Exception e) {

        }

    }

    /**
     * Update the status of calendar event  id to the db for the particular action.
     *
     * @param actionId
     */
    private void updateCalendarStatusInDb(String actionId) {
        try {
            StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
            List<Action> actionList = Action.find(Action.class, "action_id = ? and STUDENT_ID = ? ", actionId, profileDto.getStudentId());
            Action action;
            if (actionList != null && actionList.size() > 0) {
                action = actionList.get(0);
                action.setCalendarEventAdded(true);
                action.setNeedSync(true);
                Gson gson = new Gson();
                ActionDto.ActionList actionListDto = gson.fromJson(action.getData(), ActionDto.ActionList.class);
                actionListDto.setCalendarEventAdded("YES");
                action.setData(gson.toJson(actionListDto));
                // Every row matching the action and student pair is deleted before the edited
                // first row is saved.
                List<Action> actions = Action.find(Action.class, "action_id = ? and STUDENT_ID = ? ", actionId, profileDto.getStudentId());
                for (Action actionDB : actions) {
                    actionDB.delete();
                }
                action.save();
                setResult(RESULT_OK);
            }
        } catch (Exception e) {

        }
    }

    //Update status in db when click on ReplyButton

    private void updateActionReplyStatusInDb(String actionId, String ansReply, String stud) {
        try {
            StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
            List<Action> actionList = Action.find(Action.class, "action_id = ? and STUDENT_ID = ? ", actionId, stud);
            Action action;
            if (actionList != null && actionList.size() > 0) {
                action = actionList.get(0);
                System.out.println("ActionId 1 == " +  action.getActionId() + " == StudId "+ action.getStudentId());
                action.setReplied(true);
                action.setNeedSync(true);
                Gson gson = new Gson();
                ActionDto.ActionList actionListDto = gson.fromJson(action.getData(), ActionDto.ActionList.class);
                actionListDto.setIsReplied("YES");
                actionListDto.setReply(ansReply);
                System.out.println("ActionId == " +  actionId + " == StudId" + stud + " == Reply == "+ ansReply);
                action.setData(gson.toJson(actionListDto));
                // As in updateCalendarStatusInDb, all rows for the action and student pair are
                // deleted before the edited row is saved, and RESULT_OK is set only when a row was
                // found.
                List<Action> actions = Action.find(Action.class, "action_id = ? and STUDENT_ID = ? ", actionId, stud);
                for (Action actionDB : actions) {
                    actionDB.delete();
                }
                action.save();
                setResult(RESULT_OK);
            }
        } catch (Exception e) {

        }
    }

}
