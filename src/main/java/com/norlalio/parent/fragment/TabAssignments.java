/*
 * Shows the active student's assignments in three swipeable tabs (academic, group, remedial) and
 * keeps a local Assignment table in step with the server. In normal mode, onViewCreated calls
 * setServiceCall, which posts the newest locally stored creation time as MaxDate.
 * loadConversations merges the reply into the table, reloads the rows, and updateAdapter splits
 * them by syllabus type and rebuilds the ViewPager. In notification mode (NOTIFICATION_FLAG 1, set
 * through the four-argument constructor) it checks the target student against the active profile,
 * fetches one assignment's details, merges them without rebuilding the tabs, and opens
 * AssignmentDetailActivity. The fields assignmentResponse, assignmentLevelBeans and the group and
 * remedial lists are shared state that PagerAdapter reads when it creates pages, so they must be
 * filled before the adapter is set.
 */
package com.norlalio.parent.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.AssignmentDetailActivity;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.SearchActivityNew;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.Assignment;
import com.norlalio.parent.dto.AssignmentDto;
import com.norlalio.parent.dto.AssignmentLevelBean;
import com.norlalio.parent.dto.GetNotificationList;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.AssignmentResponse;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.EventUtil;
import com.norlalio.parent.util.GlobalFunctions;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.VolleyCallback;
import com.orm.query.Condition;
import com.orm.query.Select;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TabAssignments extends Fragment {

    private static final String TAG = TabAssignments.class.getSimpleName();
    /**
     * Host activity, set in onAttach only in normal mode; the cast there requires the host to be a
     * TabMenuActivity.
     */
    private TabMenuActivity activity;
    /**
     * Created in onAttach, which runs before onViewCreated, so it is ready when setServiceCall or
     * iDCheck send their requests.
     */
    private NetworkRequestUtil requestUtil;
    AssignmentResponse assignmentResponse;
    private ProgressBar progressBar;
    String NOTE_TAG = "Notification Call No :::::::::::: ";
    private EventUtil eventUtil;
    boolean isEventInCal = false;
    private NotificationUtil notificationUtil;
    /**
     * Device-calendar events from getEventsFromDeviceCalendar; each key is split at its first
     * dash, and the part after it is read as the event title, while the value is a date string
     * parsed in isSameDate.
     */
    private HashMap<String, String> hashMapEvent;
    /**
     * Created at most once by iDCheck; the null check there stops a second mismatched-login dialog
     * from stacking on the first.
     */
    Dialog dialog = null;
    ArrayList<AssignmentLevelBean> assignmentLevelBeans;
    /**
     * Titles taken from hashMapEvent keys, used by isEventPresent as a quick membership test
     * before the full date comparison; addDataInEventList only appends, so repeats can build up,
     * which does not change contains results.
     */
    private ArrayList<String> eventTitleList = new ArrayList<>();
    /**
     * A value of 1 switches onAttach, onViewCreated and the pager pages into notification mode;
     * the no-arg constructor leaves it at 0.
     */
    int NOTIFICATION_FLAG;
    String NOTIFICATION_ID, TO_ID, selectedSubject;
    Context cont;
    /**
     * Set in onActivityCreated; updateAdapter builds the pager only when this is non-null, and
     * PagerAdapter uses it to read tab title strings.
     */
    Activity thisActivity;
    MaterialDialog assignmentDialog;
    /**
     * Filled by updateAdapter from syllabus types; PagerAdapter passes the group and remedial
     * lists to their pages.
     */
    ArrayList<AssignmentDto> acadamicAssignmentList, remedialAssignmentList, groupAssignmentList;

    CardView root_card;
    MaterialSpinner spSubject;
    /**
     * Subjects gathered from stored assignments by getClassFromServer and then deduplicated in
     * setSubjectSpinner.
     */
    List<String> classList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    PagerAdapter adapter;

    public TabAssignments() {
    }

    /**
     * Notification-mode constructor. The values live only in fields, not in fragment arguments, so
     * an instance that the framework recreates through the no-arg constructor starts with flag 0
     * and no IDs.
     */
    public TabAssignments(Context newcon, int NOTIFICATION_FLAG, String NOTIFICATION_ID, String Toid) {
        this.cont = newcon;
        this.NOTIFICATION_FLAG = NOTIFICATION_FLAG;
        this.NOTIFICATION_ID = NOTIFICATION_ID;
        this.TO_ID = Toid;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Enables the search menu inflated in onCreateOptionsMenu.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.tab_assignment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // eventUtil must exist before any calendar lookup in getAssignmentDetailsById; it is
        // created here, ahead of the network call.
        eventUtil = new EventUtil(getActivity());
        // Builds the tabs first, because updateAdapter later reads tabLayout's tab count and
        // selected position.
        setRecyclerView(view);
        if (NOTIFICATION_FLAG == 1) {
            iDCheck(TO_ID);
        } else {
            // Normal mode resets the stored "notification_posi" preference to 0 before loading the
            // list.
            MyApplication.getInstance().addIntToSharedPreference("notification_posi", 0);
            setServiceCall();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored for updateAdapter and PagerAdapter, which need a non-null activity to build
        // pages.
        thisActivity = (Activity) getActivity();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both branches create the same two helpers; only the normal branch casts the context to
        // TabMenuActivity, and only the notification branch keeps it in cont for launching the
        // detail screen later.
        if (NOTIFICATION_FLAG != 1) {
            activity = (TabMenuActivity) context;
            requestUtil = new NetworkRequestUtil(getActivity());
            notificationUtil = new NotificationUtil(getActivity());
        } else {
            cont = (Context) context;
            requestUtil = new NetworkRequestUtil(getActivity());
            notificationUtil = new NotificationUtil(getActivity());
        }

    }

    /**
     * Reads the active profile and requests the full list; getAssignmentListFromServer itself
     * decides whether to send MaxDate 0 or the newest stored creation time. Any exception, such as
     * a missing profile, is only printed.
     */
    private void setServiceCall() {
        try {
            StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
            String studentId = studentProfileDto.getStudentId();
            System.out.println("Student Id = " + studentId);

            if (isDbTableEmpty(studentId)) {
                getAssignmentListFromServer("/assignment/GetAllAssignmentList", studentId);

            } else {
                getAssignmentListFromServer("/assignment/GetAllAssignmentList", studentId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views and adds the three tabs in the order academic, group, remedial;
     * PagerAdapter.getItem maps positions 0, 1 and 2 to the same order.
     */
    private void setRecyclerView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        spSubject = (MaterialSpinner) view.findViewById(R.id.spSubject);
        root_card = (CardView) view.findViewById(R.id.root_card);
        showProgressBar(false);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.academic)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.group)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.remedial)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) view.findViewById(R.id.pager);
    }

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
     * Posts studentId, classID and the stored user token, and on success only stores the parsed
     * response in the shared fields, without touching the database or the pager.
     */
    private void getAssignmentListFromServerOld(String url, String studentId) {
        printLog("Requesting assignment list: " + url);
        showProgressBar(true);
        GetNotificationList requestObjectList = new GetNotificationList();
        requestObjectList.setStudentId(studentId);
        StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
        requestObjectList.setClassID(studentProfileDto.getClassID());
        requestObjectList.setUserToken(MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
        JSONObject requestObject;
        try {
            requestObject = new JSONObject(new Gson().toJson(requestObjectList));
            requestUtil.postData("http://203.0.113.10:81/v4" + url, requestObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();
                    if (response != null) {
                        showProgressBar(false);
                        AssignmentResponse responseNoti = gson.fromJson(response.toString(), AssignmentResponse.class);
                        assignmentLevelBeans = responseNoti.getAssignmentLevel();
                        assignmentResponse = responseNoti;

                        System.out.println("AssignmentLevel ===== " + responseNoti.getAssignmentLevel());
                        System.out.println("Response ===== " + responseNoti);
                        printLog("Response:Assigment" + responseNoti);


                    }


                }

                @Override
                public void onError(VolleyError error) {
                    showProgressBar(false);
                    printLog("error: " + error.getMessage());
                }
            });
        } catch (JSONException e) {
            showProgressBar(false);
            e.printStackTrace();
        }
    }

    /**
     * Notification entry point. If the notification's target ID matches the active student,
     * ignoring case, the details are fetched. Otherwise a non-cancelable dialog names the current
     * login, and its button opens HomeActivityNew and closes the dialog.
     */
    private void iDCheck(String toID) {
        StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
        String studentId = studentProfileDto.getStudentId();
        String UserName = studentProfileDto.getUserName();
        if (studentId.equalsIgnoreCase(toID)) {
            getAssignmentDetailsById(toID);
        } else {
            // Guards against creating and showing the dialog again if iDCheck runs a second time.
            if (dialog == null) {

                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_notification_dialog);
                TextView note_title = (TextView) dialog.findViewById(R.id.note_title);
                TextView note_details = (TextView) dialog.findViewById(R.id.note_details);
                note_title.setText("" + "Current Login: \n " + UserName);
                note_details.setText("Switch login to see your \n Homework !");
                Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
                // if button is clicked, close the custom dialog
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), HomeActivityNew.class);
                        ((AppCompatActivity) getActivity()).startActivity(intent);
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Posts the token together with the TO_ID and NOTIFICATION_ID fields; the ToId parameter is
     * not read in the body. A progress dialog blocks input until a success, error or JSON failure
     * path dismisses it.
     */
    private void getAssignmentDetailsById(String ToId) {
        try {
            assignmentDialog = MyApplication.getInstance().getProgressDialog("Loading please wait .. ", getActivity());
            assignmentDialog.setCancelable(false);
            assignmentDialog.setCanceledOnTouchOutside(false);

            JSONObject requestObject = new JSONObject();
            requestObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestObject.put("StudentID", TO_ID);
            requestObject.put("AssignmentID", NOTIFICATION_ID);

            MyApplication.getInstance().getActiveProfile();
            requestUtil.postData("http://203.0.113.10:81/v4/assignment/GetAssignmentsDetails", requestObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (assignmentDialog.isShowing()) {
                        assignmentDialog.dismiss();
                    }
                    Gson gson = new Gson();
                    if (response != null) {
                        AssignmentResponse responseNoti = gson.fromJson(response.toString(), AssignmentResponse.class);
                        // A non-null logout field ends handling: "true" logs out through
                        // AwsHandler, and any other value does nothing further.
                        if (responseNoti.getLogout() != null) {
                            if (responseNoti.getLogout().equals("true")) {
                                System.out.println("Data.............................");
                                AwsHandler awsHandler = new AwsHandler(getActivity());
                                awsHandler.getLogout();
                            }
                        } else {
                            assignmentLevelBeans = responseNoti.getAssignmentLevel();
                            assignmentResponse = responseNoti;

                            System.out.println("responseNoti.getAssignmentLevel() ===" + responseNoti.getAssignmentLevel());
                            System.out.println("assignmentLevelBeans ===" + assignmentLevelBeans);
                            System.out.println("assignmentResponse ===" + assignmentResponse);

                            if (responseNoti != null) {
                                if (responseNoti.getAssignment() != null) {
                                    // Flag 1 merges the returned rows into the table but skips the
                                    // pager rebuild at the end of loadConversations.
                                    loadConversations(assignmentResponse.getAssignment(), 1);
                                    for (AssignmentDto notificationDto : assignmentResponse.getAssignment()) {
                                        // Only the assignment whose ID equals NOTIFICATION_ID,
                                        // ignoring case, opens the detail screen. If several
                                        // entries share that ID, each one starts an activity.
                                        if (notificationDto.getId().equalsIgnoreCase(NOTIFICATION_ID)) {
                                            // Title list and event map are refreshed here, so
                                            // isEventPresent compares against the current device
                                            // calendar.
                                            addDataInEventList();
                                            if (isEventPresent(notificationDto.getAssignmentTitle(), notificationDto.getLastdate())) {
                                                isEventInCal = true;
                                            } else {
                                                isEventInCal = false;
                                            }
                                            Gson ngson = new Gson();
                                            String data = ngson.toJson(notificationDto);
                                            // getEventsFromDeviceCalendar is queried a second time
                                            // so that the whole event map can be passed to the
                                            // detail screen as JSON.
                                            String entryofmap = ngson.toJson(getEventsFromDeviceCalendar());
                                            Intent intent = new Intent(cont, AssignmentDetailActivity.class);
                                            intent.putExtra("extra_intent_assignment", data);
                                            intent.putExtra("BUNDLE_ASSIGNMENT_RESPONSE", assignmentResponse);
                                            intent.putExtra("BUNDLE_ASSIGNMENT_LEVEL", assignmentLevelBeans);
                                            intent.putExtra("extra_intent_assign_flag", isEventInCal);
                                            intent.putExtra("extra_assign_event_id", entryofmap);
                                            intent.putExtra("ASSIGNMENT_NOTE_FLAG", NOTIFICATION_FLAG);
                                            ((AppCompatActivity) cont).startActivityForResult(intent, AppConstants.REQUEST_RELOAD_FOR_ASSIGNMENT);

                                        }
                                    }
                                } else {
                                    new NotificationUtil(getActivity()).showMessage(response);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (assignmentDialog.isShowing()) {
                        assignmentDialog.dismiss();
                    }
                    printLog("error: " + error.getMessage());
                }
            });
        } catch (JSONException e) {
            if (assignmentDialog.isShowing()) {
                assignmentDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (assignmentDialog != null && assignmentDialog.isShowing()) {
            assignmentDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Fills eventTitleList from the event-map keys. A key such as "7-Unit-3 quiz" splits with
     * limit 2 into "7" and "Unit-3 quiz", so dashes inside the title are kept, and keys with no
     * dash are skipped.
     */
    private void addDataInEventList() {
        hashMapEvent = getEventsFromDeviceCalendar();
        if (hashMapEvent != null) {
            for (Map.Entry<String, String> entry : hashMapEvent.entrySet()) {
                String keyTemp = entry.getKey().toString();
                String[] slpitString = keyTemp.split("-", 2);
                if (slpitString.length >= 2) {
                    eventTitleList.add(slpitString[1]);
                }
            }
        }
    }

    /**
     * The exact, case-sensitive title check runs first; a title that passes must then match an
     * event whose date falls on the same day as dBEntry.
     */
    private boolean isEventPresent(String calendarEntry, String dBEntry) {
        //Check for Event Tiltle
        if (eventTitleList.contains(calendarEntry)) {
            return isEntryInHashmap(calendarEntry, dBEntry);
        } else {
            return false;
        }
    }

    /**
     * Scans every event. The key's part after the first dash must equal the title, ignoring case,
     * and the value's date must share era, year and day-of-year with dBEntry; the first such event
     * returns true.
     */
    private boolean isEntryInHashmap(String key, String dBEntry) {
        if (hashMapEvent != null && !hashMapEvent.isEmpty()) {
            for (Map.Entry<String, String> entry : hashMapEvent.entrySet()) {
                String keyTemp = entry.getKey().toString();
                String valueTemp = entry.getValue().toString();
                String[] slpitString = keyTemp.split("-", 2);
                if (slpitString.length >= 2) {
                    if (key.equalsIgnoreCase(slpitString[1])) {
                        if (isSameDate(dBEntry, valueTemp)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * dto is split on dashes into year, month and a day field of which only the first two
     * characters are used, so a day part of "15 10:00" gives day 15. The month is reduced by 1
     * because Calendar months start at 0, so "03" becomes index 2. With fewer than three parts,
     * calendarDTO keeps whatever getCalendarInstance returned.
     */
    private boolean isSameDate(String dto, String calendar) {
        String[] dateDto = dto.split("-");
        Calendar calendarDTO = DateUtils.getCalendarInstance();
        if (dateDto != null && dateDto.length >= 3) {
            calendarDTO.set(Integer.parseInt(dateDto[0]), Integer.parseInt(dateDto[1]) - 1, Integer.parseInt(dateDto[2].toString().substring(0, 2)), 0, 0, 0);
        }
        // The device value is parsed by the Date(String) constructor and then truncated to
        // midnight; only the day is compared, so the time of day never affects the result.
        Date dateCal = new Date(calendar);
        Calendar calendarDevice = DateUtils.getCalendarInstance();
        calendarDevice.setTime(dateCal);
        calendarDevice.set(Calendar.HOUR_OF_DAY, 0);
        calendarDevice.set(Calendar.MINUTE, 0);
        calendarDevice.set(Calendar.SECOND, 0);
        if (calendarDevice.get(Calendar.ERA) == calendarDTO.get(Calendar.ERA)) {
            if (calendarDevice.get(Calendar.YEAR) == calendarDTO.get(Calendar.YEAR)) {
                return calendarDevice.get(Calendar.DAY_OF_YEAR) == calendarDTO.get(Calendar.DAY_OF_YEAR);
            }
        }
        return false;
    }

    /**
     * Returns an empty map unless getMinMaxCalendarForYear yields at least two calendars, so
     * callers in this class receive a map from this method rather than null.
     */
    private HashMap<String, String> getEventsFromDeviceCalendar() {
        ArrayList<Calendar> rangecalendar = eventUtil.getMinMaxCalendarForYear();
        HashMap<String, String> eventsInTheCalendar = new HashMap<>();
        if (rangecalendar != null && rangecalendar.size() >= 2) {
            eventsInTheCalendar = eventUtil.getEventForYear();
        }
        return eventsInTheCalendar;
    }

    /**
     * Incremental fetch. MaxDate is 0 when the student has no stored rows; otherwise it is the
     * epoch milliseconds of the newest createdOn, parsed as "yyyy-MM-dd hh:mm a", and it falls
     * back to 0 if parsing fails.
     */
    private void getAssignmentListFromServer(String url, String studentId) {
        try {

            showProgressBar(true);
            long maxDate;
            if (isDbTableEmpty(studentId)) {
                maxDate = 0;
            } else {
                LinkedHashMap<String, AssignmentDto> loadData = loadConversationsFromDB(studentId);
                ArrayList<AssignmentDto> notificationsListForUI = new ArrayList<>(loadData.values());
                System.out.println("Calllllllllllllllllllllllllllll");
                if (notificationsListForUI.isEmpty()) {
                    maxDate = 0;
                } else {
                    // LastDateAssignment orders rows by parsed createdOn, so max picks the most
                    // recently created assignment, not the latest due date.
                    AssignmentDto maxvalue = Collections.max(notificationsListForUI, new LastDateAssignment());
                    Date d = GlobalFunctions.formatToDate(maxvalue.getCreatedOn(), "yyyy-MM-dd hh:mm a");
                    maxDate = d != null ? d.getTime() : 0;
                }
            }

            JSONObject requestObject = new JSONObject();
            requestObject.put("UserRole", "Student");
            requestObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestObject.put("MaxDate", maxDate);
            printLog("MaxDate ====== " + maxDate);
            StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
            System.out.println("ClassId" + studentProfileDto.getClassID());
            System.out.println("studid" + studentProfileDto.getStudentId());

            requestUtil.postData("http://203.0.113.10:81/v4" + url, requestObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();
                    if (response != null) {
                        showProgressBar(false);
                        AssignmentResponse responseNoti = gson.fromJson(response.toString(), AssignmentResponse.class);
                        assignmentLevelBeans = responseNoti.getAssignmentLevel();
                        assignmentResponse = responseNoti;

                        System.out.println("responseNoti.getAssignmentLevel() ===" + responseNoti.getAssignmentLevel());
                        System.out.println("assignmentLevelBeans ===" + assignmentLevelBeans);
                        System.out.println("assignmentResponse ===" + assignmentResponse);

                        printLog("Response:Assigment" + responseNoti);
                        if (responseNoti != null) {
                            if (responseNoti.getLogout() != null) {
                                if (responseNoti.getLogout().equals("true")) {
                                    System.out.println("Data.............................");
                                    AwsHandler awsHandler = new AwsHandler(getActivity());
                                    awsHandler.getLogout();
                                }
                                // The logout branch returns early, so the list merge and the
                                // empty-card check below are skipped.
                                return;
                            } else {
                                if (responseNoti.getAssignment() != null) {
                                    loadConversations(responseNoti.getAssignment(), 0);
                                } else {
                                    new NotificationUtil(getActivity()).showMessage(response);
                                }
                            }
                        }
                        // An empty but non-null assignment list hides root_card; a null list
                        // leaves it as it is, after the message shown above.
                        if (responseNoti.getAssignment() != null && responseNoti.getAssignment().size() == 0) {
                            root_card.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    showProgressBar(false);
                    printLog("error: " + error.getMessage());
                }
            });

        } catch (JSONException e) {
            showProgressBar(false);
            e.printStackTrace();
        }
    }

    /**
     * Merges server rows into the local table, keyed by assignment_id. A row created by this
     * student with modifiedFlag 3 deletes the local copy. An unknown ID is inserted. A known ID is
     * replaced when the local studentStatus goes from "false" to "true", when modifiedFlag newly
     * becomes 3, or when isNew is "YES". The table is then reloaded, and unless NOTI_FLAG is 1 the
     * pager is rebuilt.
     */
    private void loadConversations(ArrayList<AssignmentDto> notificationList, int NOTI_FLAG) {
        StudentProfileDto studentProfile = MyApplication.getInstance().getActiveProfile();
        String studentId = studentProfile.getStudentId();

        Gson gson = new Gson();
        ArrayList<AssignmentDto> conversationListForUI = new ArrayList<>();
        //Get the existing conversations from Database
        LinkedHashMap<String, AssignmentDto> conversationMapFromDB = loadConversationsFromDB(studentId);
        if (conversationMapFromDB == null) {
            conversationMapFromDB = new LinkedHashMap<>();
        }
        // This is a live view of the map's keys, so the remove calls below also drop IDs from it;
        // a second entry with the same ID later in the same reply is then treated as new and
        // inserted again.
        Set<String> assignmentIds = conversationMapFromDB.keySet();

        for (AssignmentDto notificationData : notificationList) {
            String assID = notificationData.getId();


            // A row with modifiedFlag 3 that this student created is removed locally and never
            // inserted, so it disappears from every tab after the reload.
            if (notificationData.getCreatedBy().equalsIgnoreCase(studentId) && notificationData.getModifiedFlag() == 3) {
                List<Assignment> dataList = Select.from(Assignment.class)
                        .where(Condition.prop("assignment_id").eq(notificationData.getId())).list();
                if (!dataList.isEmpty()) {
                    Assignment dataResult = dataList.get(0);
                    dataResult.delete();
                }
            } else if (!assignmentIds.contains(assID)) {
                addRecordInDB(notificationData, assID, studentId, conversationListForUI, gson);
            } else {
                List<Assignment> dataList = Select.from(Assignment.class)
                        .where(Condition.prop("assignment_id").eq(assID)).list();
                Assignment notificationUpdate = dataList.get(0);
                if (notificationUpdate.getStudentStatus().equalsIgnoreCase("false") && notificationData.getStudentStatus().equalsIgnoreCase("true")) {
                    //Deleting this existing entry but keeping updated record
                    notificationUpdate.delete();
                    conversationMapFromDB.remove(assID);
                    addRecordInDB(notificationData, assID, studentId, conversationListForUI, gson);
                } else if (notificationUpdate != null) {
                    if (notificationUpdate.getModifiedFlag() != 3 && notificationData.getModifiedFlag() == 3) {
                        System.out.println("Updateing Notification : " + notificationData.getAssignmentTitle());
                        System.out.println("Updateing Notification : " + assID);
                        System.out.println("Updateing ModifiedFlag before : " + notificationUpdate.getModifiedFlag());
                        //Deleting this existing entry but keeping updated record
                        notificationUpdate.delete();
                        conversationMapFromDB.remove(assID);
                        addRecordInDB(notificationData, assID, studentId, conversationListForUI, gson);
                        System.out.println("Updateing Done : " + assID);
                        System.out.println("Updateing ModifiedFlag After : " + notificationData.getModifiedFlag());
                    }
                }
                // This check runs after the two replacement checks above, so an entry that was
                // already replaced and also has isNew "YES" is looked up and replaced a second
                // time.
                if (notificationData.getIsNew().equals("YES")) {
                    List<Assignment> dataList1 = Select.from(Assignment.class)
                            .where(Condition.prop("assignment_id").eq(assID)).list();
                    Assignment conversationDB = dataList1.get(0);

                    //Deleting this existing entry but keeping updated record
                    conversationDB.delete();
                    conversationMapFromDB.remove(assID);
                    addRecordInDB(notificationData, assID, studentId, conversationListForUI, gson);
                }
            }
        }

        //Combine all conversations for UI Binding
        conversationListForUI.addAll(conversationMapFromDB.values());

        // The UI is rebuilt from a fresh database read rather than from conversationListForUI, so
        // what appears follows the table's is_read and sort_date order.
        LinkedHashMap<String, AssignmentDto> loadData = loadConversationsFromDB(studentId);
        ArrayList<AssignmentDto> notificationsListForUI = new ArrayList<>(loadData.values());
        if (NOTI_FLAG != 1) {
            updateAdapter(notificationsListForUI);
        }

    }

    /**
     * Stores the current system date as receivedDate, marks the row read only when isSeen is "YES"
     * (ignoring case), saves the reminder list as JSON, and keeps the whole DTO as JSON in the
     * data column that loadConversationsFromDB parses back.
     */
    private void addRecordInDB(AssignmentDto assigmentsdata, String assid, String studentId, ArrayList<AssignmentDto> notificationsListForUI, Gson gson) {
        Date dateNow = DateUtils.getSystemDate();
        assigmentsdata.setReceivedDate(dateNow.toString());
        String assignmentStatus = "";
        if (assigmentsdata.getIsSeen().equalsIgnoreCase("YES")) {
            assignmentStatus = "YES";
        }
        boolean assignmentReadFlag = assigmentsdata.getIsSeen().equalsIgnoreCase("YES");


        String remData = gson.toJson(assigmentsdata.getRiminderList());

        Assignment notificationDb = new Assignment(assigmentsdata, assignmentReadFlag, remData, studentId, assignmentStatus, gson.toJson(assigmentsdata));
        notificationDb.save();

        notificationsListForUI.add(assigmentsdata);
    }

    /**
     * Rows come back unread first and then newest sort_date first; the LinkedHashMap keeps that
     * order by assignment ID. A duplicate ID keeps its first position but takes the later row's
     * value. Any failure is logged and returns an empty map, never null.
     */
    public LinkedHashMap<String, AssignmentDto> loadConversationsFromDB(String student_id) {
        try {
            List<Assignment> notificationList = Assignment.findWithQuery(Assignment.class,
                    "Select * from Assignment where student_id = ? ORDER BY " + "is_read asc, sort_date desc ", student_id);

            System.out.println("assignments list Size ====1== " + notificationList.size());
            Gson gson = new Gson();
            LinkedHashMap<String, AssignmentDto> assignmentDtoLinkedHashMap = new LinkedHashMap<>();

            for (Assignment tempnotification : notificationList) {
                String data = tempnotification.getData();
                AssignmentDto assignmentDto = gson.fromJson(data, AssignmentDto.class);
                assignmentDtoLinkedHashMap.put(assignmentDto.getId(), assignmentDto);
            }
            return assignmentDtoLinkedHashMap;
        } catch (Exception e) {
            Log.e(TAG, "Failed to load assignments from DB", e);
            return new LinkedHashMap<>();
        }
    }

    /**
     * Collects the non-null subjects of all stored assignments into classList and hands them to
     * the spinner setup.
     */
    public void getClassFromServer() {

        StudentProfileDto studentProfile = MyApplication.getInstance().getActiveProfile();
        String studentId = studentProfile.getStudentId();
        LinkedHashMap<String, AssignmentDto> loadData = loadConversationsFromDB(studentId);
        ArrayList<AssignmentDto> notificationsListForUI = new ArrayList<>(loadData.values());
        System.out.println("conversationArrayList Size : " + notificationsListForUI.size());

        for (AssignmentDto assignmentLevelBean : notificationsListForUI) {
            if(assignmentLevelBean.getSubject() != null) {
                classList.add(assignmentLevelBean.getSubject());
            }
        }
        setSubjectSpinner();
    }

    /**
     * A HashSet removes duplicate subjects, so the order after it is not fixed, and "All" is then
     * placed at index 0.
     */
    private void setSubjectSpinner() {
        StudentProfileDto studentProfile = MyApplication.getInstance().getActiveProfile();
        String studentId = studentProfile.getStudentId();
        HashSet<String> hashSet = new HashSet<String>();
        hashSet.addAll(classList);
        classList.clear();
        classList.addAll(hashSet);
        classList.add(0, "All");

        ArrayAdapter classAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, classList);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSubject.setAdapter(classAdapter);

        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen subject is stored, and the pager is rebuilt from a fresh database
                // read.
                selectedSubject = (String) parent.getSelectedItem();

                LinkedHashMap<String, AssignmentDto> loadData = loadConversationsFromDB(studentId);
                ArrayList<AssignmentDto> notificationsListForUI = new ArrayList<>(loadData.values());
                updateAdapter(notificationsListForUI);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void printLog(String message) {
        Log.e(TAG, message);
    }

    /**
     * Sorts rows by syllabusType, ignoring case: "Remedial" goes to the remedial list, "GroupName"
     * to the group list, and anything else, including null, to the academic list. The lists are
     * replaced on every call, so a rebuilt pager sees only the latest data.
     */
    private void updateAdapter(ArrayList<AssignmentDto> Data) {


        acadamicAssignmentList = new ArrayList<>();
        remedialAssignmentList = new ArrayList<>();
        groupAssignmentList = new ArrayList<>();
        if (Data != null) {
            for (int i = 0; i < Data.size(); i++) {
                String type = Data.get(i).getSyllabusType();

                if (type != null && type.equalsIgnoreCase("Remedial")) {
                    remedialAssignmentList.add(Data.get(i));
                } else if (type != null && type.equalsIgnoreCase("GroupName")) {
                    groupAssignmentList.add(Data.get(i));
                } else {
                    acadamicAssignmentList.add(Data.get(i));
                }
            }
        }

        if (thisActivity != null) {
            // A new adapter is created on each call so that pages are made again from the freshly
            // filled shared fields.
            adapter = new PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), NOTIFICATION_FLAG, TO_ID, NOTIFICATION_ID);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());   // a new adapter starts on the first page
            // Old listeners are cleared before new ones are added, so repeated rebuilds do not
            // stack duplicate tab and page callbacks.
            viewPager.clearOnPageChangeListeners();
            tabLayout.clearOnTabSelectedListeners();
            viewPager.addOnPageChangeListener(
                    new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // A limit equal to the tab count, three here, keeps every page alive instead of
            // destroying off-screen ones.
            viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            System.out.println("Fragment not attched !!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        printLog("Req Cde:" + requestCode + "Result Code" + resultCode);
        // Reloads the list only when the detail screen returns RESULT_OK for the assignment reload
        // request code.
        if (requestCode == AppConstants.REQUEST_RELOAD_FOR_ASSIGNMENT) {
            if (resultCode == Activity.RESULT_OK) {
                setServiceCall();
            }
        }
    }

    /**
     * True when no stored row has this student_id; it is used to pick a MaxDate of 0 for a first
     * full download.
     */
    private boolean isDbTableEmpty(String studentId) {

        List<Assignment> dataList = Select.from(Assignment.class).where(Condition.prop("student_id").eq(studentId)).list();
        System.out.println("dataList 1st  ========== " + dataList.size());
        if (dataList == null || dataList.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dummy_serach_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The search action opens SearchActivityNew with "Assignment" as its search extra.
            case R.id.serch_me:
                startSearch();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void startSearch() {
        Intent searchIntent = new Intent(getActivity(), SearchActivityNew.class);
        searchIntent.putExtra("search_extra", "Assignment");
        startActivity(searchIntent);
    }

    /**
     * Orders by createdOn parsed as "yyyy-MM-dd hh:mm a". If either value fails to parse, it falls
     * back to plain string comparison of the raw createdOn texts.
     */
    class LastDateAssignment implements Comparator<AssignmentDto> {

        @Override
        public int compare(AssignmentDto o1, AssignmentDto o2) {
            Date d1 = GlobalFunctions.formatToDate(o1.getCreatedOn(), "yyyy-MM-dd hh:mm a");
            Date d2 = GlobalFunctions.formatToDate(o2.getCreatedOn(), "yyyy-MM-dd hh:mm a");
            if (d1 == null || d2 == null) {
                return o1.getCreatedOn().compareTo(o2.getCreatedOn());
            }
            return d1.compareTo(d2);
        }
    }

    /**
     * Builds the three tab pages through the child fragment manager. getItem reads the outer
     * fields at the moment a page is created, so updateAdapter fills them before setting the
     * adapter.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;
        int N_FLAG;
        String T_ID, N_ID;

        public PagerAdapter(FragmentManager fm, int NumOfTabs, int Flag, String id, String Nid) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
            this.N_FLAG = Flag;
            this.T_ID = id;
            this.N_ID = Nid;
        }


        @Override
        public Fragment getItem(int position) {

            // Position 0 is academic, 1 is group, and any other position is remedial, matching the
            // tab order in setRecyclerView. The academic page receives the level beans and
            // response but no list from updateAdapter.
            switch (position) {
                case 0:
                    AssignmentListFragment tab1 = AssignmentListFragment.newInstance(N_FLAG, N_ID, T_ID, assignmentLevelBeans, assignmentResponse, thisActivity.getString(R.string.academic));
                    return tab1;
                case 1:
                    AssignmentGroupFragment tab2 = AssignmentGroupFragment.newInstance(T_ID, N_FLAG, N_ID, groupAssignmentList, assignmentLevelBeans, assignmentResponse, thisActivity.getString(R.string.group));
                    return tab2;
                default:
                    AssignmentRemedialFragment tab3 = AssignmentRemedialFragment.newInstance(T_ID, N_FLAG, N_ID, remedialAssignmentList, assignmentLevelBeans, assignmentResponse, thisActivity.getString(R.string.remedial));
                    return tab3;
            }
        }

        @Override
        public int getCount() {
            // Equals the tab count passed in, which is three after setRecyclerView.
            return mNumOfTabs;
        }
    }
}
