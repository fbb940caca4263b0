/*
 * Shows one student's academic assignments in a list backed by a local ORM table. When the view is
 * created, subjects taken from stored rows fill a spinner. Picking "All" shows the stored rows and
 * fetches further pages from the server when the list is scrolled to its end; picking any other
 * subject asks the server for a filtered list instead. Pages from the server are merged into the
 * table by saveNotificationToDatabase, then read back and handed to updateAdapter, which builds
 * the adapter once and refreshes it after that. The isLoading and isEmptyResponse flags, the
 * growing classList and the assignmentLevelBeans replaced by each reply are shared across these
 * paths. Device calendar events are read so a matching title and due date can be flagged as
 * already present.
 */
package com.norlalio.parent.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.AssignmentDetailActivity;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.adapter.AssignmentAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.Assignment;
import com.norlalio.parent.dto.AssignmentDto;
import com.norlalio.parent.dto.AssignmentLevelBean;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate and onViewCreated read getArguments() without a null check on some paths, so instances
 * are expected to come from newInstance, which always sets the bundle.
 */
public class AssignmentListFragment extends Fragment {

    private RecyclerView recyclerView;
    private NetworkRequestUtil requestUtil;

    /**
     * Seeded from the argument bundle only while still null, then passed to the first
     * updateAdapter call; a null list makes that call show the no-data image.
     */
    private ArrayList<AssignmentDto> assignmentList;

    AssignmentResponse assignmentResponse;

    /**
     * isLoading is true while a page request is in flight, so repeated scroll events at the list's
     * end do not start more requests. isEmptyResponse is set once the server returns an empty
     * page; after that, reaching the end shows a snackbar and sends nothing.
     */
    boolean isLoading = false, isEmptyResponse = false;
    ProgressBar loadingBar;

    LinearLayoutManager mLayoutManager;

    private ImageView ivNoData;

    MaterialSpinner spSubSubject;

    private RelativeLayout rootLayout;

    /**
     * Last item picked in the spinner. Paging on scroll happens only while it equals "All",
     * ignoring case. It is null before the first selection, and paging is off until then.
     */
    String selectedSubject;

    private EventUtil eventUtil;

    MaterialDialog detailDialog;

    Context send_context;

    /**
     * Titles taken from device calendar keys, namely the text after each key's first dash.
     * addDataInEventList appends without clearing, so repeated calls can store the same title more
     * than once; contains() still works on such a list.
     */
    private ArrayList<String> eventTitleList;

    /**
     * Device calendar events as returned by EventUtil. The key holds a dash-separated title and
     * the value is a date string that isSameDate parses.
     */
    private HashMap<String, String> hashMapEvent;

    // Selected tab ..

    String SelectedTab;

    AssignmentAdapter assignmentAdapter;

    /**
     * A value of 1 changes which stored context getDetailsByID and updateAdapter use, and it makes
     * the adapter receive TO_ID and NOTIFICATION_ID instead of empty values.
     */
    int NOTIFICATION_FLAG;

    String NOTIFICATION_ID;

    String NOTE_TAG = "Notification Call No :::::::::::: ";

    private TabMenuActivity activity;

    boolean isEventInCal = false;

    /**
     * Replaced by the level list of every successful server reply, and passed to the adapter on
     * creation and on each updateList call.
     */
    ArrayList<AssignmentLevelBean> assignmentLevelBeans;

    String TO_ID;

    /**
     * Collects subject names across calls to getClassFromServer without being cleared there;
     * setSubjectSpinner removes duplicates and puts "All" first.
     */
    List<String> classList = new ArrayList<>();

    /**
     * Used as the syllabus_type value in the SQL queries, where the match is exact, and in the
     * subject-wise reply filter, where case is ignored.
     */
    String academic = "Academic";

    String Remedial = "Remedial";

    String Group = "GroupName";

    public AssignmentListFragment() {
        // Required empty public constructor
    }

    /**
     * Packs every value into the argument bundle. The two lists and the response go in through
     * putSerializable, so their types must be Serializable for the bundle to survive the fragment
     * being recreated.
     */
    public static AssignmentListFragment newInstance(int NOTIFICATION_FLAG, String Notific_Id, String TO_ID, ArrayList<AssignmentLevelBean> assignmentLevelBean, AssignmentResponse assignmentResponse, String Tab_flag) {
        AssignmentListFragment fragment = new AssignmentListFragment();
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_ASSIGNMENT_LEVEL", assignmentLevelBean);

        args.putSerializable("BUNDLE_ASSIGNMENT_RESPONSE", assignmentResponse);

        args.putInt("NOTIFICATION_FLAG", NOTIFICATION_FLAG);

        args.putString("Notific_Id", Notific_Id);

        args.putString("TO_ID", TO_ID);

        args.putString("Tab_Flag", Tab_flag);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // Unchecked casts: the bundle keys must hold the types put in by newInstance, or a
            // ClassCastException is thrown later when the elements are used.
            assignmentLevelBeans = (ArrayList<AssignmentLevelBean>) getArguments().getSerializable("BUNDLE_ASSIGNMENT_LEVEL");

            assignmentResponse = (AssignmentResponse) getArguments().getSerializable("BUNDLE_ASSIGNMENT_RESPONSE");

        }
        Bundle b = getArguments();

        NOTIFICATION_FLAG = b.getInt("NOTIFICATION_FLAG");

        NOTIFICATION_ID = b.getString("Notific_Id");

        TO_ID = b.getString("TO_ID");

        SelectedTab = b.getString("Tab_Flag");
    }

    /**
     * When the flag is 1 and an id is set, the context is cast to TabMenuActivity and kept in
     * activity; otherwise it is kept in send_context. In both cases it backs the
     * NetworkRequestUtil that every request in this class uses.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (NOTIFICATION_FLAG == 1 && NOTIFICATION_ID != null) {
            activity = (TabMenuActivity) context;
            requestUtil = new NetworkRequestUtil(activity);
        } else {
            send_context = context;
            requestUtil = new NetworkRequestUtil(send_context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_assignment_list, container, false);
    }

    /**
     * The steps run in this order: bind views, attach the paging listener, fill the subject
     * spinner from stored rows, delete the student's own rows marked with modified flag 3, and
     * finally show the argument list, or the no-data image when that list is null or empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();

        NOTIFICATION_FLAG = b.getInt("NOTIFICATION_FLAG");

        NOTIFICATION_ID = b.getString("Notific_Id");

        // The EventUtil built here is replaced a few lines below by one bound to getActivity(), so
        // the calendar lookups always use the activity-bound instance.
        if (NOTIFICATION_FLAG == 1 && NOTIFICATION_ID != null) {
            eventUtil = new EventUtil(send_context);
        }
        // Because the list is read only when the field is null, a view recreated on a surviving
        // fragment instance keeps the list it already had.
        if (assignmentList == null && getArguments() != null) {
            assignmentList = (ArrayList<AssignmentDto>) getArguments().getSerializable("BUNDLE_ASSIGNMENT_LIST");

            assignmentLevelBeans = (ArrayList<AssignmentLevelBean>) getArguments().getSerializable("BUNDLE_ASSIGNMENT_LEVEL");

        }
        eventTitleList = new ArrayList<>();

        loadingBar = (ProgressBar) view.findViewById(R.id.loadingBar);

        mLayoutManager = new LinearLayoutManager(getActivity());

        ivNoData = (ImageView) view.findViewById(R.id.ivNoData);

        spSubSubject = (MaterialSpinner) view.findViewById(R.id.spSubSubject);

        rootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);

        eventUtil = new EventUtil(getActivity());

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(mLayoutManager);

        // Loads the next page when the user scrolls down to the bottom of the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (selectedSubject != null && selectedSubject.equalsIgnoreCase("All")) {

                    if (dy > 0) {

                        int visibleItemCount = mLayoutManager.getChildCount();

                        int totalItemCount = mLayoutManager.getItemCount();

                        int pastVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                        if (!isLoading) {
                            // Triggers once the first visible position plus the visible count
                            // reaches the adapter size. For example, with 5 rows visible starting
                            // at position 15 out of 20 items, 15 + 5 = 20 is at least 20, so one
                            // request starts and isLoading blocks more until it ends.
                            if ((visibleItemCount + pastVisibleItem) >= totalItemCount) {

                                isLoading = true;

                                getNotificationFromServer();
                            }
                        }
                    }
                }
            }
        });
        // Despite its name, this only reads the local table. It builds the spinner, and the
        // spinner's selection listener then loads the "All" list.
        getClassFromServer();

        deleteAssignmentsCall();

        updateAdapter(assignmentList, 0);
    }

    /**
     * Closes a progress dialog left open by getDetailsByID so it does not stay attached to a
     * window that is going away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
    }

    /**
     * Fetches the assignment named by NOTIFICATION_ID, stores the reply, and opens
     * AssignmentDetailActivity for the matching entry. It marks whether the device calendar
     * already has that assignment's title on its due date.
     */
    private void getDetailsByID() {
        Log.d(NOTE_TAG, "2");
        if (NOTIFICATION_FLAG == 1) {
            // Flag 1 shows the dialog on send_context; any other value shows it on the activity
            // stored by onAttach.
            detailDialog = MyApplication.getInstance().getProgressDialog("Loading , please wait...", send_context);
        } else {
            detailDialog = MyApplication.getInstance().getProgressDialog("Loading asssignment details.. Please wait", activity);
        }

        try {
            String studentID = MyApplication.getInstance().getFromSharedPreference("user_ID");

            if (!detailDialog.isShowing()) {
                detailDialog.show();
            }

            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("StudentID", studentID);
            requestJson.put("AssignmentID", NOTIFICATION_ID);

            requestUtil.postData("http://203.0.113.10:81/v4/conversation/GetConversationDetails", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (detailDialog != null && detailDialog.isShowing()) {
                        detailDialog.dismiss();
                    }
                    if (response != null) {

                        // Fills the title list before the reply is matched, so that isEventPresent
                        // has titles to check against.
                        addDataInEventList();

                        AssignmentResponse assignmentResponse = new Gson().fromJson(response.toString(), AssignmentResponse.class);

                        // A non-null logout field skips all saving. Only the exact string "true"
                        // logs the user out; any other value ends the callback with no effect.
                        if (assignmentResponse.getLogout() != null) {

                            if (assignmentResponse.getLogout().equals("true")) {
                                System.out.println("Data.............................");
                                new AwsHandler(getActivity()).getLogout();
                            }

                        } else {

                            assignmentLevelBeans = assignmentResponse.getAssignmentLevel();

                            if (assignmentResponse.getAssignment() == null) {

                                new NotificationUtil(getContext()).showMessage(response);
                            } else {
                                // Every assignment in the reply is merged into the table first.
                                // Only then is the reply scanned for the one whose id matches
                                // NOTIFICATION_ID, ignoring case.
                                saveNotificationToDatabase(assignmentResponse.getAssignment());
                                for (AssignmentDto assignment : assignmentResponse.getAssignment()) {
                                    if (assignment.getId().equalsIgnoreCase(NOTIFICATION_ID)) {

                                        // Stored in a field and passed to the detail screen, so
                                        // the screen can tell whether the due date is already in
                                        // the calendar.
                                        if (isEventPresent(assignment.getAssignmentTitle(), assignment.getLastdate())) {
                                            isEventInCal = true;
                                        } else {
                                            isEventInCal = false;
                                        }
                                        Gson gson = new Gson();

                                        String data = gson.toJson(assignment);

                                        // The whole device event map is sent as a JSON string
                                        // alongside the assignment JSON and the serializable level
                                        // list.
                                        String hashMap = gson.toJson(getEventsFromDeviceCalendar());

                                        Intent intent = new Intent(send_context, AssignmentDetailActivity.class);
                                        intent.putExtra("extra_intent_assignment", data);
                                        intent.putExtra("BUNDLE_ASSIGNMENT_RESPONSE", assignmentResponse);
                                        intent.putExtra("BUNDLE_ASSIGNMENT_LEVEL", assignmentLevelBeans);
                                        intent.putExtra("extra_intent_assign_flag", isEventInCal);
                                        intent.putExtra("extra_assign_event_id", hashMap);

                                        ((AppCompatActivity) send_context).startActivityForResult(intent, AppConstants.REQUEST_RELOAD_FOR_ASSIGNMENT);
                                    }
                                }
                            }
                        }
                    } else {
                        Log.d(NOTE_TAG, "33");
                    }

                }

                @Override
                public void onError(VolleyError e) {
                    if (detailDialog != null && detailDialog.isShowing()) {
                        detailDialog.dismiss();
                    }
                }
            });
        } catch (
                JSONException e) {

            if (detailDialog != null && detailDialog.isShowing()) {
                detailDialog.dismiss();
            }
        }
    }

    /**
     * Refreshes hashMapEvent from the calendar and adds each key's text after its first dash. For
     * example, a key "12-Exam-Day" splits with limit 2 into "12" and "Exam-Day", so "Exam-Day" is
     * added. A key with no dash gives one part and is skipped.
     */
    private void addDataInEventList() {
        hashMapEvent = getEventsFromDeviceCalendar();
        if (eventTitleList != null && hashMapEvent != null) {

            Set<Map.Entry<String, String>> setData = hashMapEvent.entrySet();

            for (Map.Entry<String, String> entry : setData) {

                String keyTemp = entry.getKey();

                String[] slpitString = keyTemp.toString().split("-", 2);

                if (slpitString.length >= 2) {
                    eventTitleList.add(slpitString[1]);
                }
            }
        }
    }

    /**
     * Two stages: an exact-case title check against eventTitleList, then isEntryInHashmap, which
     * also requires the calendar entry's date to fall on the same day.
     */
    private boolean isEventPresent(String title, String date) {

        if (eventTitleList.contains(title)) {

            return isEntryInHashmap(title, date);
        }
        return false;
    }

    /**
     * Compares the title after each key's first dash to the given title, ignoring case, and
     * returns true on the first entry whose date is the same day. An empty or null map returns
     * false.
     */
    private boolean isEntryInHashmap(String key, String date) {
        if (hashMapEvent != null && !hashMapEvent.isEmpty()) {

            Set<Map.Entry<String, String>> setData = hashMapEvent.entrySet();

            for (Map.Entry<String, String> entry : setData) {

                String keyTemp = entry.getKey();

                String[] slpitString = keyTemp.toString().split("-", 2);
                String valueTemp = entry.getValue();

                if (slpitString.length >= 2) {
                    if (key.equalsIgnoreCase(slpitString[1])) {
                        if (isSameDate(date, valueTemp)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The assignment date is split on "-": the first part is the year, the second is the month,
     * and the first two characters of the third part are the day. The device date is parsed by the
     * legacy Date(String) constructor.
     */
    private boolean isSameDate(String date, String deviceDate) {

        // Get values from dto..

        String[] dateDto = date.split("-");

        // Get calendar..

        Calendar calendarDTO = DateUtils.getCalendarInstance();

        if (dateDto != null && dateDto.length >= 3) {
            // Calendar months are zero-based, hence the minus one. For example, parts "05" and
            // "07T10:00" give month 4 and day 7. With fewer than three parts, the calendar keeps
            // the value getCalendarInstance returned.
            calendarDTO.set(Integer.parseInt(dateDto[0]), Integer.parseInt(dateDto[1]) - 1, Integer.parseInt(dateDto[2].toString().substring(0, 2)), 0, 0, 0);
        }

        // Set values...

        Date dateCal = new Date(deviceDate);

        Calendar calendarDevice = DateUtils.getCalendarInstance();

        // The time of day is cleared on the device date, but only era, year and day of year are
        // compared below, so the clearing does not change the outcome.
        calendarDevice.setTime(dateCal);

        calendarDevice.set(Calendar.HOUR_OF_DAY, 0);
        calendarDevice.set(Calendar.MINUTE, 0);
        calendarDevice.set(Calendar.SECOND, 0);

        // Comparing day of year within the same era and year means two timestamps on the same
        // calendar day match, whatever their time.
        if (calendarDevice.get(Calendar.ERA) == calendarDTO.get(Calendar.ERA)
                && calendarDevice.get(Calendar.YEAR) == calendarDTO.get(Calendar.YEAR) &&
                calendarDevice.get(Calendar.DAY_OF_YEAR) == calendarDTO.get(Calendar.DAY_OF_YEAR)) {

            return true;
        }
        return false;
    }

    /**
     * Returns an empty map unless EventUtil reports at least two boundary calendars for the year.
     * In that case it returns that utility's event map for the year.
     */
    private HashMap<String, String> getEventsFromDeviceCalendar() {
        ArrayList<Calendar> list = eventUtil.getMinMaxCalendarForYear();
        HashMap<String, String> hashMap = new HashMap<>();

        if (list != null && list.size() >= 2) {
            hashMap = eventUtil.getEventForYear();
        }
        return hashMap;
    }

    /**
     * Removes stored rows that this student created and whose modified flag is 3. All rows of the
     * student are loaded, and each one is checked in memory.
     */
    private void deleteAssignmentsCall() {
        StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
        String studentId = activeStudentProfile.getStudentId();

        List<Assignment> notificationId = Select.from(Assignment.class).where(Condition.prop("STUDENT_ID").eq(studentId)).list();

        for (int i = 0; notificationId != null && i < notificationId.size(); i++) {

            Assignment notificationDTO = notificationId.get(i);

            if (notificationDTO.getCreatedBy() != null && notificationDTO.getCreatedBy().equalsIgnoreCase(studentId) && notificationDTO.getModifiedFlag() == 3) {
                notificationDTO.delete();
            }
        }
    }

    /**
     * Reads the stored academic rows of the active student and appends each non-null subject to
     * classList, then rebuilds the spinner. It is also called after each saved server page, so new
     * subjects appear.
     */
    public void getClassFromServer() {

        StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
        String studentId = activeStudentProfile.getStudentId();
        ArrayList<AssignmentDto> conversationArrayList = new ArrayList<>(loadAssignmentsFromDB(studentId).values());

        for (AssignmentDto assignmentLevelBean : conversationArrayList) {
            if (assignmentLevelBean.getSubject() != null)
                classList.add(assignmentLevelBean.getSubject());
        }
        setSubjectSpinner();
    }

    private void setSubjectSpinner() {

        StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
        String studentId = activeStudentProfile.getStudentId();

        // A HashSet removes duplicates but does not keep order, so apart from "All" the subjects
        // appear in no fixed order.
        HashSet<String> hashSet = new HashSet<>();
        hashSet.addAll(classList);
        hashSet.remove("All");   // kept from the last time; it goes back in once, first
        classList.clear();
        classList.addAll(hashSet);
        classList.add(0, "All");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, classList);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spSubSubject.setAdapter(adapter);
        spSubSubject.setSelection(1);   // "All" (row 0 is the hint), so that scrolling pages

        spSubSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Read from the adapter's current selection rather than from position, so the hint
                // row offset used by setSelection does not need to be handled here.
                selectedSubject = (String) parent.getSelectedItem();

                if (selectedSubject != null && !selectedSubject.equalsIgnoreCase("All")) {

                    getAssignmentsbyClass_SubjeectWise(selectedSubject);
                } else {
                    // "All", or a null selection, shows the stored academic rows in query order:
                    // unread first, then newest sort_date.
                    ArrayList<AssignmentDto> conversationArrayList = new ArrayList<>(loadAssignmentsFromDB(studentId).values());
                    updateAdapter(conversationArrayList, 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Posts the class id, subject, student id and token to the filter endpoint and shows only the
     * academic entries of the reply. An empty "Assignment" array clears the list to the no-data
     * image, and a logout flag ends the session.
     */
    private void getAssignmentsbyClass_SubjeectWise(String SelSubject) {

        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading Subject wise assignments, please wait..", getContext());

        try {
            loadingMessageDialog.show();

            JSONObject requestJson = new JSONObject();

            StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
            String studentId = activeStudentProfile.getStudentId();
            String classId = activeStudentProfile.getClassID();

            requestJson.put("ClassID", classId);
            requestJson.put("Subject", SelSubject);
            requestJson.put("StudentID", studentId);
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));

            requestUtil.postData("http://203.0.113.10:81/v4/assignment/getFilterAssignmentlist", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {

                    loadingMessageDialog.dismiss();

                    if (response != null) {
                        try {
                            // Emptiness is tested by comparing the array's JSON text with "[]". A
                            // reply without an "Assignment" key throws JSONException, which is
                            // caught below and closes the dialog.
                            if (!(response.getJSONArray("Assignment").toString().equalsIgnoreCase("[]"))) {
                                AssignmentResponse assignmentResponse = new Gson().fromJson(response.toString(), AssignmentResponse.class);

                                if (assignmentResponse != null && assignmentResponse.getLogout() != null) {

                                    if (assignmentResponse.getLogout().equals("true")) {
                                        System.out.println("Data.............................");
                                        new AwsHandler(getActivity()).getLogout();
                                    }


                                } else {

                                    assignmentLevelBeans = assignmentResponse.getAssignmentLevel();

                                    if (assignmentResponse.getAssignment() == null) {

                                        new NotificationUtil(getContext()).showMessage(response);

                                    } else {

                                        // the reply holds the subject's homework of every sub-tab: this one lists its own
                                        for (Iterator<AssignmentDto> it = assignmentResponse.getAssignment().iterator(); it.hasNext(); )
                                            if (!academic.equalsIgnoreCase(it.next().getSyllabusType())) it.remove();
                                        // Load data in adapter
                                        updateAdapter(assignmentResponse.getAssignment(), 0);
                                    }
                                }
                            } else {
                                updateAdapter(null, 0);
                                loadingMessageDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            loadingMessageDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    loadingMessageDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            loadingMessageDialog.dismiss();
        }
        // The dialog is already showing by this point, so these settings apply only to the rest of
        // its life. Touches outside it and the back button no longer close it.
        loadingMessageDialog.setCanceledOnTouchOutside(false);
        loadingMessageDialog.setCancelable(false);
    }

    /**
     * Returns the student's academic rows keyed by assignment id, decoded from each row's stored
     * JSON. A LinkedHashMap keeps the query order: unread before read, then newest sort_date
     * first.
     */
    public LinkedHashMap<String, AssignmentDto> loadAssignmentsFromDB(String student_id) {
        try {

            List<Assignment> assignments = Assignment.findWithQuery(Assignment.class,
                    "Select * from Assignment where student_id = ? AND syllabus_type = ? ORDER BY is_read asc, sort_date desc ", student_id, academic);

            Gson gson = new Gson();

            LinkedHashMap<String, AssignmentDto> assignmentDtoLinkedHashMap = new LinkedHashMap<>();

            if (assignments != null) {

                for (Assignment conversation :
                        assignments) {

                    AssignmentDto tmp = gson.fromJson(conversation.getData(), AssignmentDto.class);

                    // If two rows share an id, the later one replaces the value but the key keeps
                    // the position of the first insertion.
                    assignmentDtoLinkedHashMap.put(tmp.getId(), tmp);
                }
            }

            return assignmentDtoLinkedHashMap;

        } catch (Exception e) {
            // Any query or parse error gives null rather than an empty map.
            // saveNotificationToDatabase replaces null with an empty map; the other callers use
            // the result directly.
            return null;
        }
    }

    /**
     * Counts rows of every syllabus type for the student, unlike loadAssignmentsFromDB, which
     * reads only academic rows.
     */
    private boolean isDbTableEmpty(String studentId) {
        List assignmentDTOList = Select.from(Assignment.class).where(Condition.prop("student_id").eq(studentId)).list();

        return assignmentDTOList == null || assignmentDTOList.isEmpty();
    }

    /**
     * Asks the server for the next page, giving three epoch-millisecond bounds taken from what is
     * already stored. When nothing is stored, all three are 0. The page is then merged into the
     * table, and the spinner and list are rebuilt.
     */
    private void getNotificationFromServer() {
        try {
            long minDate = 0;
            long unseenMinCreatedOn = 0;
            long seenMinCreatedOn = 0;

            if (!isEmptyResponse) {
                Date date;

                StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
                String studentId = activeStudentProfile.getStudentId();

                loadingBar.setVisibility(View.VISIBLE);

                if (isDbTableEmpty(studentId)) {

                    minDate = 0;

                    seenMinCreatedOn = 0;

                    unseenMinCreatedOn = 0;
                } else {

                    // Each aggregate query takes the first row's created_on as the earliest
                    // creation time among unread or read rows. An empty result leaves the bound at
                    // 0.
                    List<Assignment> AsmlistUnSeen = Assignment.findWithQuery(Assignment.class, "select *, min(created_on) as CREATED_ON from Assignment where IS_READ = 0 and student_id = ? ", studentId);

                    List<Assignment> AsmlistSeen = Assignment.findWithQuery(Assignment.class, "select *, min(created_on) as CREATED_ON from Assignment where IS_READ = 1 and student_id = ? ", studentId);

                    if (AsmlistUnSeen != null && AsmlistUnSeen.size() > 0) {

                        // Parsed with a 12-hour pattern that has an AM/PM marker; if parsing
                        // returns null, the bound stays 0.
                        date = GlobalFunctions.formatToDate(AsmlistUnSeen.get(0).getCreatedOn(), "yyyy-MM-dd hh:mm a");
                        if (date != null) {
                            unseenMinCreatedOn = date.getTime();
                        }
                    }

                    if (AsmlistSeen != null && AsmlistSeen.size() > 0) {
                        date = GlobalFunctions.formatToDate(AsmlistSeen.get(0).getCreatedOn(), "yyyy-MM-dd hh:mm a");
                        if (date != null) {
                            seenMinCreatedOn = date.getTime();
                        }
                    }

                    // minDate is the earliest modifiedOn among the stored academic rows, found
                    // with the LastDateAssignment comparator.
                    ArrayList<AssignmentDto> assignmentDtos = new ArrayList<>(loadAssignmentsFromDB(studentId).values());
                    if (!assignmentDtos.isEmpty()) {
                        LastDateAssignment lastDateAssignment = new LastDateAssignment();
                        AssignmentDto minvalue = Collections.min(assignmentDtos, lastDateAssignment);
                        date = GlobalFunctions.formatToDate(minvalue.getModifiedOn(), "yyyy-MM-dd hh:mm a");
                        if (date != null) {
                            minDate = date.getTime();
                        }
                    }

                }

                JSONObject requestJson = new JSONObject();
                requestJson.put("UserRole", "Student");
                requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));


                requestJson.put("MinDate", minDate);
                requestJson.put("UnSeenMinDate", unseenMinCreatedOn);
                requestJson.put("SeenMinDate", seenMinCreatedOn);

                requestUtil.postData("http://203.0.113.10:81/v4/assignment/GetAllAssignmentList", requestJson, new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response != null) {
                            isLoading = false;
                            try {
                                // A non-empty page is saved. An empty array sets isEmptyResponse,
                                // so later scrolls stop asking the server.
                                if (!(response.getJSONArray("Assignment").toString().equalsIgnoreCase("[]"))) {
                                    AssignmentResponse assignmentResponse = new Gson().fromJson(response.toString(), AssignmentResponse.class);

                                    assignmentLevelBeans = assignmentResponse.getAssignmentLevel();

                                    if (assignmentResponse.getAssignment() == null) {

                                        new NotificationUtil(getContext()).showMessage(response);
                                    } else {

                                        saveNotificationToDatabase(assignmentResponse.getAssignment());

                                        // Rebuilding the spinner also re-reads subjects from the
                                        // table, so those that arrived with this page become
                                        // selectable.
                                        getClassFromServer();
                                    }

                                } else {
                                    isEmptyResponse = true;
                                    loadingBar.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError e) {
                        isLoading = false;
                        loadingBar.setVisibility(View.GONE);
                    }
                });
            } else {
                // Runs once the server has returned an empty page: isLoading is cleared so
                // scrolling still reaches this branch, and no request is made.
                isLoading = false;
                loadingBar.setVisibility(View.GONE);
                Snackbar.make(getActivity().findViewById(android.R.id.content), "No more data available", Snackbar.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges a server page into the table. Nothing is written, and the list is not refreshed,
     * unless the selected tab matches the academic string resource. Afterwards the table is read
     * back and shown.
     */
    private void saveNotificationToDatabase(ArrayList<AssignmentDto> list) {

        if (list != null) {
            StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
            String studentId = activeStudentProfile.getStudentId();

            Gson gson = new Gson();

            DateUtils.getSystemDate();

            ArrayList<AssignmentDto> notificationsListForUI = new ArrayList<>();

            LinkedHashMap<String, AssignmentDto> notificationsMap = loadAssignmentsFromDB(studentId);

            if (notificationsMap == null) notificationsMap = new LinkedHashMap<>();

            Set<String> notificationIds = notificationsMap.keySet();

            if (SelectedTab.equalsIgnoreCase(getString(R.string.academic))) {

                for (AssignmentDto notiTmp : list) {

                    if (notiTmp.getSyllabusType().equalsIgnoreCase("Academic")) {

                        // Entries this student created with modified flag 3 are deleted from the
                        // table by assignment id rather than saved.
                        if (notiTmp.getCreatedBy().equalsIgnoreCase(studentId) && notiTmp.getModifiedFlag() == 3) {

                            List<Assignment> assignmentList = Select.from(Assignment.class).
                                    where(Condition.prop("assignment_id").eq(notiTmp.getId())).list();

                            for (Assignment assignmentDB : assignmentList) {
                                assignmentDB.delete();
                            }

                        } else {

                            String notificationId = notiTmp.getId();

                            // New ids are inserted. A known id is replaced in three cases, checked
                            // in this order: stored status "false" becoming "true", a stored flag
                            // other than 3 becoming 3, or an isNew value of "YES". Otherwise the
                            // stored row is kept.
                            if (!notificationIds.contains(notificationId)) {

                                addRecordInDB(notiTmp, notificationId, studentId, notificationsListForUI, gson);

                            } else {
                                List<Assignment> listForUpdate = Select.from(Assignment.class).
                                        where(Condition.prop("assignment_id").eq(notificationId)).list();

                                Assignment notificationUpdate = listForUpdate.get(0);

                                if (notificationUpdate.getStudentStatus().equalsIgnoreCase("false") && notiTmp.getStudentStatus().equalsIgnoreCase("true")) {
                                    notificationUpdate.delete();
                                    notificationsMap.remove(notificationId);
                                    addRecordInDB(notiTmp, notificationId, studentId, notificationsListForUI, gson);
                                } else if (notificationUpdate != null &&
                                        notificationUpdate.getModifiedFlag() != 3 &&
                                        notiTmp.getModifiedFlag() == 3) {

                                    // Each replacement deletes the old row and drops it from the
                                    // map before inserting, so the map never holds a stale copy of
                                    // that id.
                                    notificationUpdate.delete();

                                    notificationsMap.remove(notificationId);

                                    addRecordInDB(notiTmp, notificationId, studentId, notificationsListForUI, gson);

                                } else if (notiTmp.getIsNew().equals("YES")) {

                                    List<Assignment> conversations = Select.from(Assignment.class).
                                            where(Condition.prop("assignment_id").eq(notificationId)).list();

                                    Assignment notificationDB = conversations.get(0);

                                    notificationDB.delete();

                                    notificationsMap.remove(notificationId);

                                    addRecordInDB(notiTmp, notificationId, studentId, notificationsListForUI, gson);
                                }
                            }
                        }
                    } else {
                        // A non-academic entry is not stored; it only clears the loading state so
                        // paging can continue.
                        isLoading = false;
                        loadingBar.setVisibility(View.GONE);
                    }
                }

                notificationsListForUI.addAll(notificationsMap.values());

                // The list is rebuilt from the table, not from the in-memory lists, so it shows
                // the stored order and any rows deleted above are gone.
                getNotificationFromDb();
            }
        }
    }

    /**
     * Stamps the DTO with the current system date as its received date. isSeen is "YES" or empty,
     * and isRead is true only when the DTO's seen value is "YES", ignoring case. The reminders and
     * the whole DTO are stored as JSON.
     */
    private void addRecordInDB(AssignmentDto assigmentsdata, String assid, String studentId, ArrayList<AssignmentDto> notificationsListForUI, Gson gson) {
        Date date = DateUtils.getSystemDate();
        assigmentsdata.setReceivedDate(date.toString());
        String isSeen = "";
        if (assigmentsdata.getIsSeen().equalsIgnoreCase("YES")) {
            isSeen = "YES";
        }

        boolean isRead = false;

        if (assigmentsdata.getIsSeen().equalsIgnoreCase("YES")) {
            isRead = true;
        }

        String remData = gson.toJson(assigmentsdata.getRiminderList());

        new Assignment(assigmentsdata, isRead, remData, studentId, isSeen, gson.toJson(assigmentsdata)).save();

        notificationsListForUI.add(assigmentsdata);
    }

    /**
     * For the academic tab it reads the student's academic rows, unread first and then newest
     * sort_date. For any other tab, or when the query throws, the list is empty and updateAdapter
     * shows the no-data image.
     */
    private void getNotificationFromDb() {
        List<Assignment> list = new ArrayList<>();
        MyApplication.getInstance().getFromSharedPreference("user_ID");
        String studentId = MyApplication.getInstance().getActiveProfile().getStudentId();

        if (SelectedTab.equalsIgnoreCase(getString(R.string.academic))) {

            try {

                list = Assignment.findWithQuery(Assignment.class,
                        " Select *  from Assignment where student_id = ? AND syllabus_type = ?  ORDER BY IS_READ ASC, sort_date DESC", studentId, academic);

            } catch (Exception e) {
                list = new ArrayList<>();
            }
        }

        ArrayList<AssignmentDto> notiList = new ArrayList<>();

        for (Assignment notiDb : list) {
            notiList.add(notiDb.getAssignment());
        }

        updateAdapter(notiList, 1);
    }

    /**
     * A non-empty list shows the recycler and either creates the adapter, only on the first call,
     * or hands the list and the current level beans to the existing one. A null or empty list
     * hides the recycler and shows the image.
     */
    private void updateAdapter(ArrayList<AssignmentDto> list, int pos) {

        if (list != null && list.size() > 0) {

            ivNoData.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);

            if (assignmentAdapter == null) {
                // Flag 1 builds the adapter with the notification ids and send_context; any other
                // value uses empty ids, 0 and the activity. Calendar events are read once, at
                // creation.
                if (NOTIFICATION_FLAG == 1) {
                    assignmentAdapter = new AssignmentAdapter(TO_ID, NOTIFICATION_FLAG, NOTIFICATION_ID, send_context, list, rootLayout, assignmentLevelBeans, getEventsFromDeviceCalendar(), assignmentResponse);
                } else {
                    assignmentAdapter = new AssignmentAdapter("", 0, "", getActivity(), list, rootLayout, assignmentLevelBeans, getEventsFromDeviceCalendar(), assignmentResponse);
                }
                assignmentAdapter.notifyDataSetChanged();

                recyclerView.setAdapter(assignmentAdapter);
            } else {
                assignmentAdapter.updateList(list, assignmentLevelBeans);
                assignmentAdapter.notifyDataSetChanged();
            }
            // Ends any page load, since every path that fills the list finishes here.
            isLoading = false;
            loadingBar.setVisibility(View.GONE);

        } else {

            recyclerView.setVisibility(View.GONE);

            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Orders assignments by modifiedOn, parsed with the 12-hour pattern. If either value does not
     * parse, the raw strings are compared character by character instead.
     */
    class LastDateAssignment implements Comparator<AssignmentDto> {

        @Override
        public int compare(AssignmentDto o1, AssignmentDto o2) {
            Date d1 = GlobalFunctions.formatToDate(o1.getModifiedOn(), "yyyy-MM-dd hh:mm a");
            Date d2 = GlobalFunctions.formatToDate(o2.getModifiedOn(), "yyyy-MM-dd hh:mm a");
            if (d1 != null && d2 != null) {
                return d1.compareTo(d2);
            }
            return o1.getModifiedOn().compareTo(o2.getModifiedOn());
        }
    }
}
