/*
 * Shows the active student's assignments of syllabus type "GroupName" in a RecyclerView, with a
 * subject spinner that filters them. onCreate and onViewCreated read the lists and notification
 * values from the arguments, purge the student's own deleted records from the Sugar ORM table,
 * build the spinner from stored records and show the passed list through updateAdapter. Choosing
 * "All" reloads the stored records, while any other subject posts a filter request and shows the
 * reply. While "All" is selected, scrolling to the end asks the server for older records, merges
 * them into the table with saveNotificationToDatabase and redisplays them through
 * getNotificationFromDb. isLoading, isEmptyResponse, assignmentLevelBeans and the single adapter
 * instance are shared by all these paths.
 */
package com.norlalio.parent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.adapter.AssignmentAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.Assignment;
import com.norlalio.parent.dto.AssignmentDto;
import com.norlalio.parent.dto.AssignmentLevelBean;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.AssignmentResponse;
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
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentGroupFragment extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    /**
     * Read from the arguments in onViewCreated; a value of 1 makes updateAdapter build the adapter
     * with TO_ID, NOTIFICATION_ID and send_context instead of empty values and the activity.
     */
    int NOTIFICATION_FLAG;
    String TO_ID;
    /**
     * Set true by the scroll listener before a page request and cleared on a reply, on an error,
     * at the end of data or when updateAdapter shows a non-empty list, so that one scroll burst
     * sends only one request.
     */
    boolean isLoading = false;

    String NOTIFICATION_ID   ;
    /**
     * Becomes true the first time the server returns an empty "Assignment" array and is never
     * reset in this instance, so later scrolls only show the "No more data available" snackbar.
     */
    boolean isEmptyResponse = false;
    private ArrayList<AssignmentDto> assignmentList;
    /**
     * Replaced by every server reply and handed to the adapter together with the list, so the list
     * and its level data come from the same reply.
     */
    ArrayList<AssignmentLevelBean> assignmentLevelBeans;
    AssignmentAdapter assignmentAdapter;
    /**
     * Subjects gathered from stored records; getClassFromServer adds to it on every call and
     * setSubjectSpinner removes the duplicates.
     */
    List<String> classList = new ArrayList<>();
    ProgressBar loadingBar;
    MaterialSpinner spSubSubject;          // for subject filtering eg - Abacus,Maths
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    /**
     * From "Tab_Flag"; saveNotificationToDatabase and getNotificationFromDb do their work only
     * when it equals the R.string.group text, ignoring case.
     */
    String SelectedTab;
    private ImageView ivNoData;
    Context send_context ;

    private EventUtil eventUtil ;


    LinearLayoutManager mLayoutManager;

    private TabMenuActivity activity;
    /**
     * The syllabus_type value used by both table queries and by the filter on subject replies.
     */
    String Group = "GroupName";
    AssignmentResponse assignmentResponse ;






    private NetworkRequestUtil requestUtil;
    /**
     * Last spinner item chosen; null until the spinner's listener first fires, and paging runs
     * only while it equals "All".
     */
    String selectedSubject;

    /**
     * Packs every value into the arguments Bundle, so they survive re-creation of the fragment;
     * the keys must match the ones read in onCreate and onViewCreated, and the lists travel as
     * Serializable ArrayLists.
     */
    public static AssignmentGroupFragment newInstance(String TO_ID,int NOTIFICATION_FLAG, String Notific_Id,ArrayList<AssignmentDto> assignmentList, ArrayList<AssignmentLevelBean> assignmentLevelBeans,
                                             AssignmentResponse assignmentResponse, String Tab_flag) {
        AssignmentGroupFragment fragment = new AssignmentGroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_ASSIGNMENT_LIST", assignmentList);
        args.putSerializable("BUNDLE_ASSIGNMENT_LEVEL", assignmentLevelBeans);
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
        // Only the lists and the response are read here; the notification values are read in
        // onViewCreated.
        if (getArguments() != null) {
            assignmentList = (ArrayList<AssignmentDto>) getArguments().getSerializable("BUNDLE_ASSIGNMENT_LIST");
            assignmentLevelBeans = (ArrayList<AssignmentLevelBean>) getArguments().getSerializable("BUNDLE_ASSIGNMENT_LEVEL");
            assignmentResponse = (AssignmentResponse) getArguments().getSerializable("BUNDLE_ASSIGNMENT_RESPONSE");
        }

        SelectedTab = getArguments().getString("Tab_Flag");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (NOTIFICATION_FLAG == 1 && NOTIFICATION_ID != null) {
            activity = (TabMenuActivity) context;
            requestUtil = new NetworkRequestUtil(activity);
        } else {
            // send_context is the context handed to the adapter when NOTIFICATION_FLAG is 1.
            send_context = context;
            requestUtil = new NetworkRequestUtil(send_context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_assignment_group, container, false);

        return layout;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle b = getArguments();
        // These are read before updateAdapter runs at the end of this method, because it picks the
        // adapter constructor by them.
        NOTIFICATION_FLAG = b.getInt("NOTIFICATION_FLAG");
        NOTIFICATION_ID = b.getString("Notific_Id");
        TO_ID = b.getString("TO_ID");
        if (NOTIFICATION_FLAG == 1 && NOTIFICATION_ID != null){
            eventUtil = new EventUtil(send_context);
        }


        // The lists stay null only when onCreate found no arguments, so reading them again covers
        // that case.
        if (assignmentList == null) {

            if (getArguments() != null) {
                assignmentList = (ArrayList<AssignmentDto>) getArguments().getSerializable("BUNDLE_ASSIGNMENT_LIST");
                assignmentLevelBeans = (ArrayList<AssignmentLevelBean>) getArguments().getSerializable("BUNDLE_ASSIGNMENT_LEVEL");
            }

        }
        loadingBar = (ProgressBar) view.findViewById(R.id.loadingBar);
        mLayoutManager = new LinearLayoutManager(getActivity());
        ivNoData = (ImageView) view.findViewById(R.id.ivNoData);
        spSubSubject = (MaterialSpinner) view.findViewById(R.id.spSubSubject);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);

        // Built from the host activity before updateAdapter, which reads the device calendar
        // events through it when it creates the adapter.
        eventUtil = new EventUtil(getActivity());


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // A subject other than "All" shows a filtered server reply and not the stored
                // records, so paging is limited to "All".
                if (selectedSubject != null && selectedSubject.equalsIgnoreCase("All")) {
                    if (dy > 0) //check for scroll down
                    {
                        // End of list is reached when the visible count plus the first visible
                        // position covers the total: for example, 5 visible rows starting at
                        // position 15 of 20 gives 5 + 15 >= 20, which starts a request.
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                        if (!isLoading && (visibleItemCount + pastVisibleItem >= totalItemCount)) {
                            isLoading = true;
                            getNotificationFromServer();
                        }
                    }
                }

            }
        });

        // Builds the subject spinner from the stored records; the purge below then runs before the
        // list from the arguments is shown.
        getClassFromServer();
        deleteAssignmentsCall();


        updateAdapter(assignmentList,0);
    }

    /**
     * Deletes every stored record of the active student that this student created and that carries
     * modified flag 3; a record with a null creator is kept, and the loop guard covers a null
     * query result.
     */
    private void deleteAssignmentsCall()
    {
        StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();

        String studentId = activeStudentProfile.getStudentId();

        List<Assignment> notificationId = Select.from(Assignment.class).where(Condition.prop("STUDENT_ID").eq(studentId)).list();
        for (int i = 0; notificationId != null && i < notificationId.size(); i++)
        {
            Assignment notificationDTO = notificationId.get(i);
            if (notificationDTO.getCreatedBy() != null &&
                    notificationDTO.getCreatedBy().equalsIgnoreCase(studentId) && notificationDTO.getModifiedFlag() == 3 ) {

                notificationDTO.delete();
            }
        }

    }

    /**
     * Reads only the local table: it adds the non-null subject of each stored "GroupName" record
     * to classList, in query order, and then rebuilds the spinner.
     */
    public void getClassFromServer(){
        StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();

        String studentId = activeStudentProfile.getStudentId();
        ArrayList<AssignmentDto> conversationArrayList = new ArrayList<>(loadAssignmentsFromDB(studentId).values());

        for (AssignmentDto assignmentLevelBean : conversationArrayList
        ) {

            if (assignmentLevelBean.getSubject() != null){
                classList.add(assignmentLevelBean.getSubject());

            }


        }
        setSubjectSpinner();
    }



    private void setSubjectSpinner() {
        StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
        final String studentId = activeStudentProfile.getStudentId();

        // A HashSet removes the duplicates but drops their order, so the subjects after "All"
        // follow hash order; for example ["Maths","Abacus","Maths","All"] becomes "All" followed
        // by Maths and Abacus in some order.
        Set<String> set = new HashSet<String>();
        set.addAll(classList); // to remove duplicate contnts
        set.remove("All");     // kept from the last time; it goes back in once, first
        classList.clear();
        classList.addAll(set);            // to remove duplicate content
        classList.add(0, "All");


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, classList);


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSubSubject.setAdapter(adapter);
        spSubSubject.setSelection(1);   // "All" (row 0 is the hint), so that scrolling pages
        spSubSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {


                 // The selected item is read instead of being indexed by position, so the hint row
                 // needs no offset.
                 selectedSubject = (String) arg0.getSelectedItem();

                // Any subject other than "All" goes to the server; "All", or no selection, reloads
                // the stored records.
                if (selectedSubject != null && !selectedSubject.equalsIgnoreCase("All")) {
                    getAssignmentsbyClass_SubjeectWise(selectedSubject);
                }
                else
                {


                    ArrayList<AssignmentDto> conversationArrayList = new ArrayList<>(loadAssignmentsFromDB(studentId).values());
                    updateAdapter(conversationArrayList,0);


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    /**
     * The query keeps only this student's rows of syllabus type Group, orders unread rows first
     * and then newer sort_date first, and parses each row's stored JSON with Gson. The
     * LinkedHashMap keeps that order keyed by assignment id: a repeated id overwrites the value
     * but keeps its first position. Any exception returns null, so callers must handle null.
     */
    public LinkedHashMap<String, AssignmentDto> loadAssignmentsFromDB(String student_id) {
        try {


            List<Assignment> assignments = Assignment
                    .findWithQuery(
                            Assignment.class,
                            "Select * from Assignment where student_id = ? AND syllabus_type = ? ORDER BY is_read asc, sort_date desc ",
                            student_id,
                            Group);
            Gson gson = new Gson();
            LinkedHashMap<String, AssignmentDto> assignmentDtoLinkedHashMap = new LinkedHashMap<String, AssignmentDto>();   // to maintain order on entry
            for (Assignment conversation : assignments
            ) {
                AssignmentDto dto = gson.fromJson(conversation.getData(), AssignmentDto.class);
                assignmentDtoLinkedHashMap.put(dto.getId(), dto);

            }
            return assignmentDtoLinkedHashMap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks at all of the student's rows, whatever their syllabus type, and returns true for a
     * null or empty result.
     */
    private boolean isDbTableEmpty(String studentId) {

        List<Assignment> dataList = Select.from(Assignment.class).where(Condition
                .prop("student_id").eq(studentId)).list();
        if (dataList == null || dataList.isEmpty()) {
            return true;
        }
        return false;

    }

    /**
     * Orders assignments by modifiedOn parsed with the 12-hour "hh:mm a" pattern. An entry whose
     * date does not parse compares greater than any entry that does, so Collections.min returns it
     * only when no entry parses.
     */
    class LastDateAssignment implements Comparator<AssignmentDto> {                              // to get min date from Array for modified date

        @Override
        public int compare(AssignmentDto o1, AssignmentDto o2) {
            Date d1 = GlobalFunctions.formatToDate(o1.getModifiedOn(), "yyyy-MM-dd hh:mm a");
            Date d2 = GlobalFunctions.formatToDate(o2.getModifiedOn(), "yyyy-MM-dd hh:mm a");
            if (d1 == null) {
                return d2 == null ? 0 : 1;
            }
            if (d2 == null) {
                return -1;
            }
            return d1.compareTo(d2);

        }

    }

    /**
     * Shows a blocking progress dialog, posts the class id, subject, student id and stored user
     * token, and shows the reply's assignments of syllabus type Group. An empty array shows the
     * no-data image, and every path through the callbacks dismisses the dialog.
     */
    private void getAssignmentsbyClass_SubjeectWise(String SelSubject) {
        final MaterialDialog loadingMessageDialog = MyApplication.getInstance()
                .getProgressDialog("Loading Subject wise assignments, please wait..", getContext());

        try {
            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();
            StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
            final String studentId = activeStudentProfile.getStudentId();
            String classId = activeStudentProfile.getClassID();
            requestJson.put("ClassID", classId);
            requestJson.put("Subject", SelSubject);
            requestJson.put("StudentID", studentId);
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));


            requestUtil.postData("http://203.0.113.10:81/v4/assignment/getFilterAssignmentlist", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    loadingMessageDialog.dismiss();

                            // The dialog is dismissed before this check, so a null reply only
                            // leaves the list as it was.
                            if (response != null) {
                                try {
                                    // A reply without an "Assignment" key throws JSONException,
                                    // which is caught below.
                                    if (!(response.getJSONArray("Assignment").toString().equalsIgnoreCase("[]"))) {
                                        AssignmentResponse assignmentResponse = new Gson().fromJson(response.toString(), AssignmentResponse.class);
                                        // When the reply has a logout field, handling stops here
                                        // whatever its value, and only "true" triggers the
                                        // AwsHandler logout.
                                        if (assignmentResponse != null && assignmentResponse.getLogout() != null) {
                                            if (assignmentResponse.getLogout().equals("true")) {
                                                System.out.println("Data.............................");
                                                AwsHandler awsHandler = new AwsHandler(getActivity());
                                                awsHandler.getLogout();

                                            }
                                            return;
                                        }
                                            assignmentLevelBeans = assignmentResponse.getAssignmentLevel();

                                            System.out.println(" assignmentLevelBeans --------------------" + assignmentLevelBeans.size());

                                            if (assignmentResponse.getAssignment() == null) {
                                                new NotificationUtil(getContext()).showMessage(response);
                                            } else {
                                                System.out.println(" getAssignment() --------------------" + assignmentResponse.getAssignment().size());
                                                 // the reply holds the subject's homework of every sub-tab: this one lists its own
                                                 for (Iterator<AssignmentDto> it = assignmentResponse.getAssignment().iterator(); it.hasNext(); )
                                                     if (!Group.equalsIgnoreCase(it.next().getSyllabusType())) it.remove();
                                                 // The iterator's remove trims the reply list in
                                                 // place, so the adapter receives only the Group
                                                 // entries.
                                                 updateAdapter(assignmentResponse.getAssignment(),0);
                                            }
                                    } else {
                                        // A null list makes updateAdapter hide the list and show
                                        // the no-data image.
                                        updateAdapter(null,0);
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
        // These are applied after show and postData have returned, so the dialog cannot be
        // cancelled by the user and closes only through the dismiss calls in the callbacks.
        loadingMessageDialog.setCanceledOnTouchOutside(false);
        loadingMessageDialog.setCancelable(false);

    }



    /**
     * Builds three cursors in epoch milliseconds and posts them with the student role and user
     * token. minDate is the earliest parseable modifiedOn among the stored Group rows.
     * UnSeenMinDate and SeenMinDate come from created_on of the student's unread and read rows of
     * any syllabus type. All three stay 0 when the student has no stored rows.
     */
    private void getNotificationFromServer() {
        try {
            if (!isEmptyResponse) {
                StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
                final String studentId = activeStudentProfile.getStudentId();
                long minDate = 0;
                long seenMinCreatedOn = 0;
                long unseenMinCreatedOn = 0;

                loadingBar.setVisibility(View.VISIBLE);

                if (isDbTableEmpty(studentId)) {
                    unseenMinCreatedOn = 0;
                    seenMinCreatedOn = 0;
                    minDate = 0;
                } else {
                    // Each query uses the min aggregate without GROUP BY, so only the first
                    // returned row is read, as the unread (IS_READ = 0) or read (IS_READ = 1)
                    // minimum.
                    List<Assignment> AsmlistUnSeen = Assignment.findWithQuery(Assignment.class, "select *, min(created_on) as CREATED_ON from Assignment where IS_READ = 0 AND STUDENT_ID = ? ", studentId);
                    List<Assignment> AsmlistSeen = Assignment.findWithQuery(Assignment.class, "select *, min(created_on) as CREATED_ON from Assignment where IS_READ = 1 AND STUDENT_ID = ? ", studentId);


                    if (AsmlistUnSeen != null && AsmlistUnSeen.size() > 0) {
                        // A created_on that does not parse leaves the cursor at 0.
                        Date date = GlobalFunctions.formatToDate(AsmlistUnSeen.get(0).getCreatedOn(), "yyyy-MM-dd hh:mm a");
                        if (date != null) {
                            unseenMinCreatedOn = date.getTime();
                        } else {
                            unseenMinCreatedOn = 0;
                        }
                    }

                    if (AsmlistSeen != null && AsmlistSeen.size() > 0) {
                        Date date = GlobalFunctions.formatToDate(AsmlistSeen.get(0).getCreatedOn(), "yyyy-MM-dd hh:mm a");

                        if (date != null) {
                            seenMinCreatedOn = date.getTime();
                        } else {
                            seenMinCreatedOn = 0;
                        }
                    }

                    ArrayList<AssignmentDto> assignmentDtos = new ArrayList<AssignmentDto>(loadAssignmentsFromDB(studentId).values());
                    if (!assignmentDtos.isEmpty()) {
                        // The comparator puts unparseable dates last, so the earliest parseable
                        // modifiedOn is picked whenever one exists.
                        AssignmentDto minvalue = Collections.min(assignmentDtos, new LastDateAssignment());


                        Date date = GlobalFunctions.formatToDate(minvalue.getModifiedOn(), "yyyy-MM-dd hh:mm a");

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
                                // An empty array marks the end of data: isEmptyResponse stops
                                // further requests and the loading bar is hidden.
                                if (!(response.getJSONArray("Assignment").toString().equalsIgnoreCase("[]"))) {
                                    AssignmentResponse assignmentResponse = new Gson().fromJson(response.toString(), AssignmentResponse.class);

                                    assignmentLevelBeans = assignmentResponse.getAssignmentLevel();
                                    if (assignmentResponse.getAssignment() == null) {
                                        new NotificationUtil(getContext()).showMessage(response);
                                    } else {
                                        // Saving merges the page into the table and redisplays it
                                        // through getNotificationFromDb, and the spinner is then
                                        // rebuilt so that new subjects appear.
                                        saveNotificationToDatabase(assignmentResponse.getAssignment());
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
                    public void onError(VolleyError error) {
                        // Clearing the flag lets the next scroll to the end try again.
                        isLoading = false;
                        loadingBar.setVisibility(View.GONE);
                    }
                });
            } else {
                isLoading = false;
                loadingBar.setVisibility(View.GONE);
                Snackbar.make(getActivity().findViewById(android.R.id.content), "No more data available", Snackbar.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Merges a server page into the table, only on the group tab and only for items of syllabus
     * type "GroupName". An item the student created with modified flag 3 deletes all stored rows
     * with its assignment id. An unknown id is inserted. A known id is replaced (row deleted, then
     * inserted again) when the stored status is "false" and the incoming one is "true", when the
     * stored flag is not 3 and the incoming one is 3, or when the incoming isNew is "YES";
     * otherwise the stored row is kept. The screen is then reloaded from the table.
     */
    private void saveNotificationToDatabase(ArrayList<AssignmentDto> list) {
        if (null != list) {
            String studentId;
            StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();

            studentId = activeStudentProfile.getStudentId();
            Gson gson = new Gson();
            DateUtils.getSystemDate();

            ArrayList<AssignmentDto> notificationsListForUI = new ArrayList<>();

            LinkedHashMap<String, AssignmentDto> notificationsMap = loadAssignmentsFromDB(studentId);

            if (notificationsMap == null) {
                notificationsMap = new LinkedHashMap<>();
            }
            // keySet is a live view of the map, so the ids removed below are no longer seen by the
            // contains check for later items of the same page.
            Set<String> notificationIds = notificationsMap.keySet();


            if (SelectedTab.equalsIgnoreCase(getString(R.string.group))) {
                for (AssignmentDto notiTmp : list
                ) {

                    // Same text as the Group field; items of other syllabus types only stop the
                    // loading state.
                    if (notiTmp.getSyllabusType().equalsIgnoreCase("GroupName")){

                        if (notiTmp.getCreatedBy().equalsIgnoreCase(studentId) &&
                                notiTmp.getModifiedFlag() == 3 ) {

                            // The delete matches on assignment id alone, so every stored row with
                            // that id is removed.
                            List<Assignment> assignmentList = Select.from(Assignment.class).where(Condition.prop("assignment_id").eq(notiTmp.getId())).list();
                            for (Assignment assignmentDB : assignmentList
                            ) {

                                assignmentDB.delete();

                            }

                        }else
                        {

                            String notificationId = notiTmp.getId();
                            if (!notificationIds.contains(notificationId)) {
                                addRecordInDB(notiTmp, notificationId, studentId, notificationsListForUI, gson);
                            }
                            else
                            {
                                List<Assignment> list_for_update = Select.from(Assignment.class).where(Condition.prop("assignment_id").eq(notificationId)).list();
                                // The id was found in the map built from the table, so this query
                                // returns at least that row.
                                Assignment notificationUpdate = list_for_update.get(0);
                                // For example a stored status of "false" and an incoming "true"
                                // rebuilds the row, so the new status and data replace the old
                                // JSON.
                                if (notificationUpdate.getStudentStatus().equalsIgnoreCase("false") && notiTmp.getStudentStatus().equalsIgnoreCase("true")){
                                    notificationUpdate.delete();
                                    notificationsMap.remove(notificationId);
                                    addRecordInDB(notiTmp, notificationId, studentId, notificationsListForUI, gson);
                                } else if (notificationUpdate != null && (notificationUpdate.getModifiedFlag() != 3) && (notiTmp.getModifiedFlag() == 3 )) {
                                    notificationUpdate.delete();
                                    notificationsMap.remove(notificationId);
                                    addRecordInDB(notiTmp, notificationId, studentId, notificationsListForUI, gson);
                                } else if (notiTmp.getIsNew().equals("YES")){
                                    List<Assignment> conversations = Select.from(Assignment.class).where(Condition.prop("assignment_id").eq(notificationId)).list();
                                    Assignment notificationDB = conversations.get(0);
                                    notificationDB.delete();
                                    notificationsMap.remove(notificationId);
                                    addRecordInDB(notiTmp, notificationId, studentId, notificationsListForUI, gson);

                                }

                            }
                        }
                    }else
                    {
                        isLoading = false;
                        loadingBar.setVisibility(View.GONE);

                    }

                }

                notificationsListForUI.addAll(notificationsMap.values());
                getNotificationFromDb();

            }

        }



    }
    /**
     * Stamps the received date before serializing, so the stored JSON, which loadAssignmentsFromDB
     * parses later, includes it. The read flag and seenFlag follow isSeen equal to "YES" ignoring
     * case, and the reminder list is stored as separate JSON.
     */
    private void addRecordInDB(AssignmentDto assigmentsdata, String assid, String studentId, ArrayList<AssignmentDto> notificationsListForUI, Gson gson) {
        Date systemDate = DateUtils.getSystemDate();
        assigmentsdata.setReceivedDate(systemDate.toString());
        boolean isRead = false;
        // Stays an empty string unless isSeen is "YES".
        String seenFlag = "";
        if (assigmentsdata.getIsSeen().equalsIgnoreCase("YES")) {
            seenFlag = "YES";
        }
        isRead = assigmentsdata.getIsSeen().equalsIgnoreCase("YES") ? true : false;
        String remData = gson.toJson(assigmentsdata.getRiminderList());
        new Assignment(assigmentsdata, isRead, remData, studentId, seenFlag, gson.toJson(assigmentsdata)).
                save();

        notificationsListForUI.add(assigmentsdata);


    }
    /**
     * Runs the same query as loadAssignmentsFromDB but turns rows into assignments through
     * getAssignment. Outside the group tab, or when the query throws, the list is empty, so
     * updateAdapter shows the no-data image.
     */
    private void getNotificationFromDb() {
        List<Assignment> list = new ArrayList<Assignment>();
        MyApplication.getInstance().getFromSharedPreference("user_ID");
        String studentId = MyApplication.getInstance().getActiveProfile().getStudentId();


        if (SelectedTab.equalsIgnoreCase(getString(R.string.group))){
            try {
                list = Assignment
                        .findWithQuery(Assignment.class,
                                " Select *  from Assignment where student_id = ? AND syllabus_type = ?  ORDER BY is_read ASC, sort_date DESC",studentId,Group);

            } catch (Exception e) {
                list = new ArrayList<Assignment>();
            }

        }


        ArrayList<AssignmentDto> notiList = new ArrayList<AssignmentDto>();

        for (Assignment notiDb : list
        ) {
            notiList.add(notiDb.getAssignment());

        }
        updateAdapter(notiList,1);

    }
    /**
     * A non-empty list shows the RecyclerView; the adapter is created once, with the current level
     * beans, device calendar events and the response from the arguments, and later calls reuse it
     * through updateList. A null or empty list hides the RecyclerView and shows the no-data image.
     */
    private void updateAdapter(ArrayList<AssignmentDto> list,int pos) {
        if (list != null && list.size() > 0) {
            ivNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (assignmentAdapter == null) {
                // The constructor is chosen only when the adapter is first built, so later changes
                // to the flag do not change it.
                int CondNot = NOTIFICATION_FLAG;
                if (CondNot == 1) {
                    assignmentAdapter = new AssignmentAdapter(TO_ID,CondNot, NOTIFICATION_ID, send_context,  list, rootLayout, assignmentLevelBeans,getEventsFromDeviceCalendar(),assignmentResponse);
                } else {
                    assignmentAdapter = new AssignmentAdapter("",0,"",getActivity() ,  list, rootLayout, assignmentLevelBeans,getEventsFromDeviceCalendar(),assignmentResponse);
                }
                assignmentAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(assignmentAdapter);
            } else {
                // The existing adapter gets both the new list and the current
                // assignmentLevelBeans, which the server paths have just replaced.
                assignmentAdapter.updateList(list, assignmentLevelBeans);
                assignmentAdapter.notifyDataSetChanged();

            }
            isLoading = false;
            loadingBar.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Loads the year's device calendar events only when eventUtil returns at least two calendars
     * for the year's range; otherwise an empty map goes to the adapter.
     */
    private HashMap<String, String> getEventsFromDeviceCalendar() {
        ArrayList<Calendar> list =  eventUtil.getMinMaxCalendarForYear();
        HashMap<String, String> deviceEventList = new HashMap<>();
        if (list != null && list.size() >= 2) {
            deviceEventList = eventUtil.getEventForYear();
        }
        return deviceEventList;

    }
}
