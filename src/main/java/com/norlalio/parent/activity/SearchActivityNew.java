/*
 * Lets the user search one category of school items by keyword and date range, and shows the
 * results in a list. onCreate runs setupView before setDateFields, because setDateFields writes
 * default dates into the edit texts that setupView looks up. A search click hides the keyboard,
 * and validate checks the date order and the network. getSearchListFromServer then posts the
 * request, and proceedResult turns the category string into a type and parses the reply with Gson.
 * The matching updateAdapter method then puts a new adapter on the same RecyclerView. The category
 * comes from the "search_extra" intent extra and is read again on every search.
 */
package com.norlalio.parent.activity;

import android.app.DatePickerDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.ActionAdapter;
import com.norlalio.parent.adapter.AssignmentAdapter;
import com.norlalio.parent.adapter.ConversationAdapter;
import com.norlalio.parent.adapter.NotificationAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.ActionDto;
import com.norlalio.parent.dto.AssignmentDto;
import com.norlalio.parent.dto.AssignmentLevelBean;
import com.norlalio.parent.dto.ConversationListDto;
import com.norlalio.parent.dto.NotificationDTO;
import com.norlalio.parent.response_objects.AssignmentResponse;
import com.norlalio.parent.response_objects.ConversationResponseDto;
import com.norlalio.parent.response_objects.NotificationResponce;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.EventUtil;
import com.norlalio.parent.util.KeyBoardHandler;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivityNew extends AppBaseActivity {

    public static final String TAG = SearchActivityNew.class.getSimpleName();
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private EditText editTextKeywords;
    private EditText editTextFromDate;
    private EditText editTextToDate;
    private ImageView buttonSearch;
    private ImageButton buttonBack;
    private RelativeLayout rootLayout;
    private KeyBoardHandler keyBoardHandler;
    private RecyclerView recyclerView;
    private ImageView ivNoData;
    private NetworkRequestUtil requestUtil;
    private NotificationUtil notificationUtil;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Cached once in onCreate. When true, both date listeners check the picked day against the
     * same limit given to setMaxDate, and they reject later days with an error dialog.
     */
    private boolean isLollipop = false;
    /**
     * Starts INVISIBLE. The updateAdapter methods make it VISIBLE when a search returns at least
     * one item and GONE when it returns none.
     */
    TextView textViewResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);

        requestUtil = new NetworkRequestUtil(this);
        notificationUtil = new NotificationUtil(this);
        // A fixed locale keeps the yyyy-MM-dd text the same whatever the device locale. validate
        // passes this text to DateUtils.isAfterDay, and the request sends it as StartDate and
        // EndDate.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        isLollipop = isLollipopVersion();
        setupView();
        setDateFields();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void printLog(String message) {}

    private void setupView() {
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);

        // Bound to rootLayout; searchClickListener uses it to hide the soft keyboard before a
        // search.
        keyBoardHandler = new KeyBoardHandler(SearchActivityNew.this, rootLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Hidden until getSearchListFromServer starts a request.
        showProgressBar(false);
        textViewResult = (TextView) findViewById(R.id.textViewResult);
        ivNoData = (ImageView) findViewById(R.id.ivNoData);
        textViewResult.setVisibility(View.INVISIBLE);
        editTextKeywords = (EditText) findViewById(R.id.editTextKeywords);
        editTextFromDate = (EditText) findViewById(R.id.editTextFromDate);
        editTextToDate = (EditText) findViewById(R.id.editTextToDate);
        buttonSearch = (ImageView) findViewById(R.id.searchBtn);
        buttonBack = (ImageButton) findViewById(R.id.back_btn);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchActivityNew.this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The picker dialogs are created in setDateFields, which onCreate calls right after
        // setupView, so they exist before any click can reach these listeners.
        editTextFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.show();
            }
        });
        editTextToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDatePickerDialog.show();
            }
        });
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // searchClickListener is a field initializer, so it is already set when onCreate calls
        // setupView.
        buttonSearch.setOnClickListener(searchClickListener);
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the keyboard and drops focus from the keyword field before validate may send a
            // request.
            keyBoardHandler.hideKeyboard();
            clearFocus();
            validate();
        }
    };

    /**
     * The null checks let this run even when the layout has no view with the progressbar id.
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

    private void setDateFields() {
        // Gives both pickers their initial day. After the dialogs are built, it also supplies the
        // default range.
        Calendar newCalendar = DateUtils.getCalendarInstance();
        //Initiate DatePicker dialog
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = DateUtils.getCalendarInstance();
                // DatePicker months are 0-based, which matches Calendar.set. The time of day is
                // kept from the current instance.
                newDate.set(year, monthOfYear, dayOfMonth);
                if (isLollipop) {
                    // A day after the DateUtils.getMinimumDate(0) limit shows error_wrong_date and
                    // sets the field to a single space. The space is not empty, so validate still
                    // passes it to DateUtils.isAfterDay.
                    if (DateUtils.isAfterDay(newDate.getTime(), new Date(DateUtils.getMinimumDate(0)))) {
                        MyApplication.getInstance().showMessageDialog(getString(R.string.error_wrong_date), SearchActivityNew.this);
                        editTextFromDate.setText(" ");
                    } else {
                        editTextFromDate.setText(dateFormatter.format(newDate.getTime()));
                    }
                } else {
                    editTextFromDate.setText(dateFormatter.format(newDate.getTime()));
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Limits the picker to the same millisecond value that the Lollipop check compares
        // against.
        fromDatePickerDialog.getDatePicker().setMaxDate(DateUtils.getMinimumDate(0));
        fromDatePickerDialog.setTitle("");
        // Built the same way as the from picker, but it writes to the to-date field.
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = DateUtils.getCalendarInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                if (isLollipop) {
                    if (DateUtils.isAfterDay(newDate.getTime(), new Date(DateUtils.getMinimumDate(0)))) {
                        MyApplication.getInstance().showMessageDialog(getString(R.string.error_wrong_date), SearchActivityNew.this);
                        editTextToDate.setText(" ");
                    } else {
                        editTextToDate.setText(dateFormatter.format(newDate.getTime()));
                    }
                } else {
                    editTextToDate.setText(dateFormatter.format(newDate.getTime()));
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog.getDatePicker().setMaxDate(DateUtils.getMinimumDate(0));
        toDatePickerDialog.setTitle("");

        // Default range: the to field gets the current day, and the from field gets the day 15
        // days earlier. For example, on the 20th of a month the from field shows the 5th. The
        // pickers already took their initial day, so both open on the current day.
        editTextToDate.setText(dateFormatter.format(newCalendar.getTime()).toString());
        newCalendar.add(Calendar.DATE, -15);
        editTextFromDate.setText(dateFormatter.format(newCalendar.getTime()).toString());
    }

    /**
     * The date-order check runs only when both fields are non-empty. If either is empty, the
     * search goes ahead without it.
     */
    private void validate() {
        String textQuery = editTextKeywords.getText().toString();
        String fromDate = editTextFromDate.getText().toString();
        String toDate = editTextToDate.getText().toString();

        if ((toDate != null && !toDate.isEmpty()) && (fromDate != null && !fromDate.isEmpty())) {
            try {
                // The search needs isAfterDay(toDate, fromDate) to return true; otherwise
                // error_msg_date_is_greater is shown. Any exception from parsing the two strings
                // shows error_wrong_date instead. Both cases stop before a request.
                if (!DateUtils.isAfterDay(toDate, fromDate)) {
                    MyApplication.getInstance().showMessageDialog(getString(R.string.error_msg_date_is_greater), SearchActivityNew.this);
                    return;
                }
            } catch (Exception e) {
                MyApplication.getInstance().showMessageDialog(getString(R.string.error_wrong_date), SearchActivityNew.this);
                return;
            }
        }
        // When offline, a snackbar is shown and no request is made. When the extra is missing,
        // nothing is sent and no message appears.
        if (MyApplication.getInstance().isNetworkAvailable()) {
            if (getCategory() != null) {
                getSearchListFromServer(getCategory(), textQuery, fromDate, toDate);
            }
        } else {
            notificationUtil.showSnackBar(rootLayout, getString(R.string.off_line_text));
        }

    }

    /***
     * search extra category includes Notification, Assignment, Conversation or Action
     */
    private String getCategory() {
        // proceedResult expects one of "Notification", "Action", "Assignment" or "Conversation",
        // with exact case.
        return getIntent().getStringExtra("search_extra");
    }

    /**
     * category is final because the success callback needs it to choose how to parse the reply.
     */
    private void getSearchListFromServer(final String category, String textQuery, String fromDate, String toDate) {
        showProgressBar(true);
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("StudentID", MyApplication.getInstance().getActiveProfile().getStudentId());
            // The user token is read from shared preferences under "user_token_of_app"; student
            // and class ids come from the active profile.
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("ClassID", MyApplication.getInstance().getActiveProfile().getClassID());
            requestJson.put("NotificationCategory", category);
            requestJson.put("SearchText", textQuery);
            requestJson.put("StartDate", fromDate);
            requestJson.put("EndDate", toDate);

            requestUtil.postData("http://203.0.113.10:81/v4/SearchStudentApp", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        showProgressBar(false);
                        // A "logout" value of "true" in the reply ends the session through
                        // AwsHandler, and the results are not shown.
                        if ("true".equals(response.optString("logout"))) {
                            new AwsHandler(SearchActivityNew.this).getLogout();
                            return;
                        }
                        proceedResult(category, response);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // On a network or server error the progress bar is hidden and a retry message
                    // is shown; the list keeps its previous adapter.
                    showProgressBar(false);
                    notificationUtil.showSnackBar(rootLayout, "Search failed. Please try again.");
                }
            });
        } catch (JSONException e) {
            // A JSONException from put means no request was sent, so only the progress bar is
            // reset.
            showProgressBar(false);
            e.printStackTrace();
        }
    }

    private void proceedResult(String category, JSONObject response) {

        // Switching on a String throws NullPointerException on null; validate only calls the
        // search when getCategory is non-null. An unknown category leaves type at -1, matches no
        // case, and changes nothing on screen.
        int type = -1;
        switch (category) {
            case "Notification":
                type = 0;
                break;
            case "Action":
                type = 1;
                break;
            case "Assignment":
                type = 2;
                break;
            case "Conversation":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                // Notification and Conversation replies are shown whenever their list is non-null.
                // Action and Assignment replies are shown only when the status equals "0",
                // ignoring case; otherwise the previous adapter stays.
                NotificationResponce responceNoti = new Gson().fromJson(response.toString(), NotificationResponce.class);
                if (responceNoti != null && responceNoti.getNotificationList() != null)
                    updateAdapterNotification(responceNoti.getNotificationList());
                break;
            case 1:
                ActionDto responceAction = new Gson().fromJson(response.toString(), ActionDto.class);
                if (responceAction != null && responceAction.getStatus().equalsIgnoreCase("0")) {
                    updateAdapterAction(responceAction.getActions());
                }
                break;
            case 2:
                AssignmentResponse responceAssign = new Gson().fromJson(response.toString(), AssignmentResponse.class);
                if (responceAssign != null && responceAssign.getStatus().equalsIgnoreCase("0")) {
                    // The assignment adapter gets the level list, the whole parsed reply and the
                    // assignment items.
                    updateAdapterAssign(responceAssign.getAssignmentLevel(), responceAssign, responceAssign.getAssignment());
                }
                break;
            case 3:
                ConversationResponseDto responseDto = new Gson().fromJson(response.toString(), ConversationResponseDto.class);
                if (responseDto != null && responseDto.getConversationList() != null) {
                    updateAdapterConversation(responseDto.getConversationList());
                }
                break;

        }
    }


    /**
     * A null or empty list is replaced by an empty one. The result label is then hidden and
     * no_result_found is shown, so the adapter never gets null. Among the update methods, only
     * this one toggles ivNoData, showing it for an empty result.
     */
    private void updateAdapterNotification(ArrayList<NotificationDTO> pupilNotificationItems) {
        if (pupilNotificationItems != null && !pupilNotificationItems.isEmpty()) {
            textViewResult.setVisibility(View.VISIBLE);
        } else {
            pupilNotificationItems = new ArrayList<>();
            textViewResult.setVisibility(View.GONE);
            notificationUtil.showSnackBar(rootLayout, getString(R.string.no_result_found));
        }
        NotificationAdapter recyclerViewAdapter = new NotificationAdapter("", 0, "", pupilNotificationItems, this, rootLayout);
        recyclerViewAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(recyclerViewAdapter);
        if (pupilNotificationItems.isEmpty()) {
            ivNoData.setVisibility(View.VISIBLE);
        } else {
            ivNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same empty-list rule as updateAdapterNotification, but leaves ivNoData as it
     * was.
     */
    private void updateAdapterAction(ArrayList<ActionDto.ActionList> pupilActionItems) {
        if (pupilActionItems != null && !pupilActionItems.isEmpty()) {
            textViewResult.setVisibility(View.VISIBLE);
        } else {
            pupilActionItems = new ArrayList<>();
            textViewResult.setVisibility(View.GONE);
            notificationUtil.showSnackBar(rootLayout, getString(R.string.no_result_found));
        }
        ActionAdapter recyclerViewAdapter = new ActionAdapter(this, rootLayout, pupilActionItems);
        recyclerViewAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Follows the same empty-list rule as updateAdapterNotification, but leaves ivNoData as it
     * was.
     */
    private void updateAdapterConversation(ArrayList<ConversationListDto> mNotificationList) {
        if (mNotificationList != null && !mNotificationList.isEmpty()) {
            textViewResult.setVisibility(View.VISIBLE);
        } else {
            mNotificationList = new ArrayList<>();
            textViewResult.setVisibility(View.GONE);
            notificationUtil.showSnackBar(rootLayout, getString(R.string.no_result_found));
        }
        ConversationAdapter adapter = new ConversationAdapter(SearchActivityNew.this, mNotificationList, rootLayout);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Follows the same empty-list rule for the assignment items. The level list and the reply are
     * passed through unchanged.
     */
    private void updateAdapterAssign(ArrayList<AssignmentLevelBean> assignmentLevelBeans, AssignmentResponse responceAssign, ArrayList<AssignmentDto> pupilAssignItems) {
        if (pupilAssignItems != null && !pupilAssignItems.isEmpty()) {
            textViewResult.setVisibility(View.VISIBLE);
        } else {
            pupilAssignItems = new ArrayList<>();
            textViewResult.setVisibility(View.GONE);
            notificationUtil.showSnackBar(rootLayout, getString(R.string.no_result_found));
        }
        // The adapter also gets the map of device calendar events built by
        // getEventsFromDeviceCalendar.
        AssignmentAdapter recyclerViewAdapter = new AssignmentAdapter("", 0, "", SearchActivityNew.this, pupilAssignItems, rootLayout, assignmentLevelBeans, getEventsFromDeviceCalendar(), responceAssign);
        recyclerViewAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Returns an empty map unless getMinMaxCalendarForYear yields at least two calendars. Only
     * then is the map from getEventForYear returned.
     */
    private HashMap<String, String> getEventsFromDeviceCalendar() {
        EventUtil event = new EventUtil(this);
        ArrayList<Calendar> dates = event.getMinMaxCalendarForYear();
        HashMap<String, String> eventDatesMap = new HashMap<>();
        if (dates != null && dates.size() >= 2) {
            eventDatesMap = event.getEventForYear();
        }
        return eventDatesMap;
    }

    /***
     * method to check OS Android Version
     *
     * @return true when running on Android 5.0 or 5.1
     */
    private boolean isLollipopVersion() {
        return (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Clears focus from the keyword field only; the date fields open dialogs on click.
     */
    public void clearFocus() {
        editTextKeywords.clearFocus();
    }
}
