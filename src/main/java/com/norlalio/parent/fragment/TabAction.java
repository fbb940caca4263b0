/*
 * Shows the active student's actions in a scrolling list that is filled from a local Action table
 * and kept in step with the server. When NOTIFICATION_FLAG is 1, the fragment was opened from a
 * notification: it checks that the notified student is the one logged in, fetches that single
 * action and opens its detail or survey screen. In list mode it first shows cached rows, then asks
 * for items newer than the newest cached one (setServiceCall) and for older ones
 * (performPaganation). Every successful reply passes through loadActions, which merges it into the
 * table, re-reads the table and hands the result to updateAdapter. The isLoading and
 * isEmptyResponse fields, shared by the scroll listener and the request callbacks, stop paging
 * requests from overlapping or repeating after the server runs out.
 */
package com.norlalio.parent.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.ActionDetailActivity;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.SearchActivityNew;
import com.norlalio.parent.activity.SurveyList;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.adapter.ActionAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.Action;
import com.norlalio.parent.dto.ActionDto;
import com.norlalio.parent.dto.ActionDto.ActionList;
import com.norlalio.parent.dto.GetNotificationList;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.GlobalFunctions;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.VolleyCallback;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references, request helpers and paging flags that the lifecycle callbacks and the
 * network callbacks below all read and write; nothing here is synchronized, so every use stays on
 * the main thread where Volley callbacks arrive.
 */
public class TabAction extends Fragment {
    private static final String TAG = TabAction.class.getSimpleName();
    /**
     * The scroll listener sets isLoading just before it asks for a page and each callback clears
     * it; isEmptyResponse turns true when a reply has an empty Actions array and then blocks
     * further older-page requests.
     */
    boolean isLoading = false, isEmptyResponse = false;
    /**
     * This field is assigned only on the offline branch of performPaganation; the other methods
     * build local lists that share the name.
     */
    ArrayList<ActionList> notificationsList;
    ProgressBar loadingProgressBar;
    MaterialDialog actionDialog;
    Dialog dialog = null;
    /**
     * NOTIFICATION_FLAG, NOTIFICATION_ID and TO_ID are set only by the four-argument constructor;
     * with the no-argument constructor the flag stays 0, which selects list mode.
     */
    int NOTIFICATION_FLAG;
    String NOTIFICATION_ID,TO_ID;
    Context cont;
    private ActionAdapter recyclerViewAdapter;
    private RecyclerView recyclerView;
    private RelativeLayout layoutContainer;
    private NetworkRequestUtil requestUtil;
    private NotificationUtil notificationUtil;
    private TabMenuActivity appCompatActivity;
    private ProgressBar progressBar;

    public TabAction() {

    }

    /**
     * Stores the notification values for onAttach and onViewCreated to read; cont is replaced by
     * the attach context when the flag is 1.
     */
    @SuppressLint("ValidFragment")
    public TabAction(HomeActivityNew homeActivityNew, int notification_Flag, String ndID,
                     String ToID)
    {
        cont=homeActivityNew;
        NOTIFICATION_FLAG=notification_Flag;
        NOTIFICATION_ID=ndID;
        TO_ID=ToID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the search
        // item would not appear.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.tab_action, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // This has to run before either branch, because performPaganation and updateAdapter use
        // loadingProgressBar and recyclerView, which are found here.
        setupViews(view);
        if(NOTIFICATION_FLAG==1)
        {
            // In notification mode no cached list is shown up front; the list appears once the
            // details request or the page request below reaches updateAdapter.
            iDCheck(TO_ID);
        }
        else
        {
            // Storing 0 means that when updateAdapter creates the adapter just below, it does not
            // scroll to a stored position.
            MyApplication.getInstance().addIntToSharedPreference("notification_posi", 0);
            StudentProfileDto studentsProfileDto = MyApplication.getInstance().getActiveProfile();
            String STUDENT_ID = studentsProfileDto.getStudentId();
            // Cached rows are shown at once, unread first and then newest first, before any
            // network reply comes back.
            ArrayList<ActionList> list = new ArrayList<>(loadActionsFromDB(STUDENT_ID).values());
            updateAdapter(list);
            // This asks for items newer than the cache (maxMin 0); the performPaganation calls ask
            // for older ones (maxMin 1); both replies are merged through loadActions.
            setServiceCall();
                        performPaganation();
        }
        // This runs in both modes; in notification mode it is the only list request, and it is
        // sent alongside the details request made from iDCheck.
        performPaganation();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // In list mode the host must be a TabMenuActivity, because the cast throws
        // ClassCastException otherwise; both modes create requestUtil here, before onViewCreated
        // sends anything.
        if(NOTIFICATION_FLAG!=1)
        {
            appCompatActivity = (TabMenuActivity) context;
            requestUtil = new NetworkRequestUtil(getActivity());
            notificationUtil = new NotificationUtil(getActivity());
        }
        else
        {
            cont=context;
            requestUtil = new NetworkRequestUtil(getActivity());
            notificationUtil = new NotificationUtil(getActivity());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dummy_serach_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Only the search item is handled; any other item falls through to the superclass.
            case R.id.serch_me:
                startSearch();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startSearch() {
        // The extra "search_extra" with the value "Action" tells the shared search screen which
        // kind of item to search.
        Intent intent = new Intent(getActivity(), SearchActivityNew.class);
        intent.putExtra("search_extra", "Action");
        startActivity(intent);
    }



    private void setupViews(View view)
    {
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        // The full-screen spinner starts hidden; only getActionListFromServer shows it.
        showProgressBar(false);
        layoutContainer = (RelativeLayout) view.findViewById(R.id.action_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appCompatActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        loadingProgressBar = (ProgressBar) view.findViewById(R.id.loadingProgressBar);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can start a page; for example 5 visible rows from position
                // 15 with 20 items gives 5 + 15 >= 20, so the next older page is requested.
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                    if (!isLoading) {
                        if ((visibleItemCount + pastVisibleItem) >= totalItemCount) {
                            // The flag is set before the request, so further scroll events during
                            // the same request do not send duplicates.
                            isLoading = true;
                            performPaganation();
                        }
                    }
                }
            }
        });

    }

    /**
     * The notified student id is compared case-insensitively with the active profile's id; a match
     * loads the action, and a mismatch shows a prompt to switch login instead.
     */
    private void iDCheck(String toid)
    {
        final StudentProfileDto studentsProfileDto = MyApplication.getInstance().getActiveProfile();
        final String STUDENT_ID = studentsProfileDto.getStudentId();
        String UserName=studentsProfileDto.getUserName();
        if(STUDENT_ID.equalsIgnoreCase(toid))
        {
            getAssignmentDetailsById(toid);
        }
        else {
            // The null check means that at most one prompt is ever built for a fragment instance,
            // even if this method runs again.
            if (dialog == null) {
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog cannot be cancelled, so the OK button is the only way out; it opens
                // HomeActivityNew and then closes the dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_notification_dialog);
                TextView note_title = (TextView) dialog.findViewById(R.id.note_title);
                TextView note_details = (TextView) dialog.findViewById(R.id.note_details);
                note_title.setText("Current Login: \n " + UserName);
                note_details.setText("Switch login to see your \n Action / Survey !");
                Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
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
     * Posts the token, student id and NOTIFICATION_ID to the action-details endpoint; a successful
     * reply is stored through loadActions, and the matching action is opened with its fields as
     * intent extras.
     */
    private void getAssignmentDetailsById(String ToId)
    {

        try
        {
            actionDialog = MyApplication.getInstance().getProgressDialog("Loading please wait .. ", getActivity());
            // The progress dialog cannot be dismissed by the user; each of the three exits below
            // closes it if it is showing.
            actionDialog.setCancelable(false);
            actionDialog.setCanceledOnTouchOutside(false);
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("StudentID", ToId);
            requestJson.put("ActionID", NOTIFICATION_ID);
            StudentProfileDto studentsProfileDto = MyApplication.getInstance().getActiveProfile();
            requestUtil.postData("http://203.0.113.10:81/v4/action/getActionDetails", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    Gson gson = new Gson();
                    if (response != null) {
                        if (response != null)
                        {
                            try
                            {
                                // The array's JSON text is compared with "[]"; if the Actions key
                                // is missing or is not an array, getJSONArray throws, and the
                                // catch below ends the callback without changes.
                                if(!response.getJSONArray("Actions").toString().equalsIgnoreCase("[]"))
                                {
                                    isEmptyResponse=false;
                                    ActionDto resultSetDto = gson.fromJson(response.toString(), ActionDto.class);
                                    if(resultSetDto!=null)
                                    {
                                        // A logout flag of "true" signs out through AwsHandler and
                                        // finishes the activity; the status check below still runs
                                        // afterward.
                                        if (resultSetDto.getLogout() != null && resultSetDto.getLogout().equals("true"))
                                        {
                                            AwsHandler aws = new AwsHandler(getActivity());
                                            aws.getLogout();
                                            getActivity().finish();
                                        }
                                        // Status "0" means success; any other status shows the
                                        // server's message through NotificationUtil.
                                        if (resultSetDto.getStatus().equalsIgnoreCase("0"))
                                        {
                                            // Storing first means the list behind this screen
                                            // already holds the notified action when the user
                                            // returns.
                                            loadActions(resultSetDto.getActions());
                                            for(ActionList obj:resultSetDto.getActions())
                                            {
                                                // Ids are compared case-insensitively, and every
                                                // matching entry in the reply starts its own screen.
                                                if(obj.getActionId().equalsIgnoreCase(NOTIFICATION_ID))
                                                {
                                                    // a survey of several questions opens on the survey screen, as from the list
                                                    Intent intent = new Intent(getActivity(), obj.getSurveys().size() > 1 ? SurveyList.class : ActionDetailActivity.class);
                                                    Gson newgson = new Gson();
                                                    String data = newgson.toJson(obj);
                                                    // The flag and id go out under two key names each,
                                                    // and the reply state under three; every copy
                                                    // carries the same value.
                                                    intent.putExtra("ACTION_NOTE_FLAG",NOTIFICATION_FLAG);
                                                    intent.putExtra("ACTION_NOTE_ID",NOTIFICATION_ID);
                                                    intent.putExtra("data_ofACtion", data);
                                                    // The first survey supplies the option type and the
                                                    // options JSON, so this path needs a non-empty
                                                    // survey list.
                                                    ActionList.SurveysList question = obj.getSurveys().get(0);
                                                    intent.putExtra("Title", obj.getTitle());
                                                    intent.putExtra("getDetail", obj.getDetail());
                                                    intent.putExtra("dueDate", obj.getDueDate());
                                                    intent.putExtra("isReply", obj.getIsReplied());
                                                    intent.putExtra("getReply", obj.getReply());
                                                    intent.putExtra("type_of_action", question.getOptionsType());
                                                    intent.putExtra("jsonOptionList", newgson.toJson(question.getOptions()));
                                                    intent.putExtra("Survey", newgson.toJson(obj.getSurveys()));
                                                    intent.putExtra("getActionId", obj.getActionId());
                                                    intent.putExtra("Replay", obj.getIsReplied());
                                                    intent.putExtra("isReplied", obj.getIsReplied());
                                                    intent.putExtra("getDueDate", obj.getDueDate());
                                                    intent.putExtra("getDueTime", obj.getDueTime());
                                                    intent.putExtra("NOTIFICATION__CLICK_TPE", NOTIFICATION_FLAG);
                                                    intent.putExtra("NOTIFICATION__CLICK_ID", NOTIFICATION_ID);
                                                    ((AppCompatActivity) getActivity()).startActivityForResult(intent, AppConstants.REQUEST_RELOAD_FOR_ACTIONS);
                                                }
                                            }
                                        }
                                        else {
                                            NotificationUtil notificationUtil = new NotificationUtil(getContext());
                                            notificationUtil.showMessage(response);
                                        }
                                    }
                                }
                                else {
                                    NotificationUtil notificationUtil = new NotificationUtil(getActivity());
                                    notificationUtil.showMessage(response);
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Errors close the dialog and are handed to printLog; the list stays as it
                    // was.
                    if (actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    printLog("error: " + error.getMessage());
                }
            });
        }
        catch (JSONException e) {
            // A JSONException can come only from building the request body here, so no request has
            // been sent.
            if (actionDialog.isShowing()) {
                actionDialog.dismiss();
            }
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the fragment.
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
    }

    /**
     * Requests the next older page, using three cursors taken from the cache: the earliest created
     * date of all rows, of unread rows and of read rows, each in epoch milliseconds. An empty
     * cache sends all three as 0. When offline, it shows the cache instead. Any exception is
     * printed and the call ends.
     */
    private void performPaganation()
    {
        loadingProgressBar.setVisibility(View.VISIBLE);
        long seenDate = 0, unseenDate = 0;
        long Mdate = 0;

        try
        {
            String StudentId = MyApplication.getInstance().getFromSharedPreference("user_ID");

            if(MyApplication.getInstance().isNetworkAvailable())
            {
                {
                    if(isDbTableEmpty(StudentId))
                    {
                        // Zero cursors let the server start from its newest items when nothing has
                        // been cached for this student.
                        Mdate = unseenDate = seenDate = 0;
                    }
                    else
                    {
                        // SQLite returns a single row for min() without GROUP BY, and its bare
                        // columns come from the row holding the minimum, so get(0) below is that
                        // earliest row.
                        List<Action> actlistUnSeen = Action.findWithQuery(Action.class, "select *, min(created_on) as CREATED_ON from Action where IS_READ = 0 and STUDENT_ID = ? ", StudentId);
                        List<Action> actlistSeen = Action.findWithQuery(Action.class, "select *, min(created_on) as CREATED_ON from Action where IS_READ = 1 and STUDENT_ID = ? ", StudentId);

                        if(actlistUnSeen != null && actlistUnSeen.size()>0){
                            // The stored text uses a 12-hour clock with an AM/PM marker; if a date
                            // fails to parse, its cursor stays 0.
                            Date date = GlobalFunctions.formatToDate(actlistUnSeen.get(0).getCreatedOn(), "yyyy-MM-dd hh:mm a");
                            if(date != null)
                                unseenDate = date.getTime();
                        }
                        if(actlistSeen != null && actlistSeen.size()>0){
                            Date date = GlobalFunctions.formatToDate(actlistSeen.get(0).getCreatedOn(), "yyyy-MM-dd hh:mm a");
                            if(date != null)
                                seenDate = date.getTime();
                        }

                        ArrayList<ActionList> notificationsList = new ArrayList<>(loadActionsFromDatabase(StudentId).values());
                        // Collections.min throws on an empty list, which is why the isDbTableEmpty
                        // check guards this branch; LastDate orders the actions by their parsed
                        // created date.
                        ActionList minvalue = Collections.min(notificationsList, new LastDate());
                        Date date = GlobalFunctions.formatToDate(minvalue.getCreatedOn(), "yyyy-MM-dd hh:mm a");
                        Mdate = date.getTime();
                    }

                    // The argument maxMin 1 selects the older-page form of the request, carrying
                    // the three min-date cursors.
                    getAllActionListLoadMore("/action/getActionList",Mdate,StudentId,1,unseenDate,seenDate);
                }
            }
            else {
                Toast.makeText(getContext(), "you are offline", Toast.LENGTH_LONG).show();
                // Offline, the cached list is shown in newest-first order, without the
                // unread-first ordering used elsewhere.
                notificationsList = new ArrayList<>(loadActionsFromDatabase(StudentId).values());
                updateAdapter(notificationsList);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * maxMin 0 sends MaxDate to get newer items, and maxMin 1 sends MinDate, UnSeenMinDate and
     * SeenMinDate to get older ones. The newer form is always sent; the older form is skipped once
     * isEmptyResponse is true. For example, maxMin 1 with the flag set goes straight to the else
     * branch, which clears isLoading and hides the spinner without a network call.
     */
    private void getAllActionListLoadMore(String url,long Mdate,String studentId,int maxMin,long UnseenDate,long SeenDate)
    {

        try {
            if (maxMin == 0 || !isEmptyResponse)
            {
                JSONObject requestJson = new JSONObject();
                requestJson.put("UserId", studentId);
                requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
                if (maxMin == 0) {
                    requestJson.put("MaxDate", Mdate);
                }
                if (maxMin == 1) {
                    requestJson.put("UnSeenMinDate", UnseenDate);
                    requestJson.put("SeenMinDate", SeenDate);
                    requestJson.put("MinDate", Mdate);
                }
                requestUtil.postData("http://203.0.113.10:81/v4" + url, requestJson, new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // isLoading is cleared before parsing, so a reply that fails to parse
                            // still lets the next scroll request a page.
                            isLoading = false;
                            // An empty reply from either form sets isEmptyResponse, so an empty
                            // newer-items reply also stops older paging until a non-empty reply
                            // clears the flag.
                            if (!response.getJSONArray("Actions").toString().equalsIgnoreCase("[]")) {
                                isEmptyResponse = false;
                                Gson gson = new Gson();
                                ActionDto resultSetDto = gson.fromJson(response.toString(), ActionDto.class);
                                if (resultSetDto != null) {
                                    if (resultSetDto.getLogout() != null && resultSetDto.getLogout().equals("true")) {
                                        AwsHandler aws = new AwsHandler(getActivity());
                                        aws.getLogout();
                                        getActivity().finish();
                                    }
                                    if (resultSetDto.getStatus().equalsIgnoreCase("0")) {
                                        // The spinner for a non-empty page is hidden later, by
                                        // updateAdapter after the merge, and only in list mode.
                                        loadActions(resultSetDto.getActions());
                                    } else {
                                        NotificationUtil notificationUtil = new NotificationUtil(getContext());
                                        notificationUtil.showMessage(response);
                                    }
                                }
                            } else {
                                isEmptyResponse = true;
                                loadingProgressBar.setVisibility(View.GONE);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(VolleyError e) {
                        // Clearing isLoading after an error lets the next scroll try again.
                        isLoading = false;
                        loadingProgressBar.setVisibility(View.GONE);
                    }
                });
            }
            else
            {
                isLoading = false;
                loadingProgressBar.setVisibility(View.GONE);
            }
        }
        catch (JSONException e) { }

    }

    /**
     * Parses every cached row's JSON for the student into a map keyed by action id, newest
     * created_on text first. A repeated id overwrites the earlier value but keeps its first
     * position. Any exception returns null, and the callers' new ArrayList then throws into their
     * own catch blocks.
     */
    private LinkedHashMap<String, ActionList> loadActionsFromDatabase(String STUDENT_ID) {
        try {
            System.out.println("teacherId " + STUDENT_ID);
            List<Action> assignmentDBs = Select.from(Action.class).where(Condition.prop("STUDENT_ID").eq(STUDENT_ID)).orderBy("created_on desc").list();
            System.out.println("Action_Size " + assignmentDBs.size());
            Gson gson = new Gson();
            LinkedHashMap<String, ActionList> assignmentMap = new LinkedHashMap<>();

            for (Action assignmentDB : assignmentDBs) {
                ActionList dto = gson.fromJson(assignmentDB.getData(), ActionList.class);
                assignmentMap.put(dto.getActionId(), dto);
            }
            return assignmentMap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Requests items newer than the newest cached created date, or sends 0 when the cache is
     * empty; offline, it shows the cache. onViewCreated calls it, and so does onActivityResult
     * after a detail screen returns.
     */
    private void setServiceCall()
    {
        try
        {
            long maxDate = 0;
            StudentProfileDto studentsProfileDto = MyApplication.getInstance().getActiveProfile();
            String STUDENT_ID = studentsProfileDto.getStudentId();
            String CLASS_ID = studentsProfileDto.getClassID();
            if(MyApplication.getInstance().isNetworkAvailable())
            {
                {
                    if(isDbTableEmpty(STUDENT_ID))
                    {
                        maxDate = 0;
                    }
                    else {
                        ArrayList<ActionList> notificationsList = new ArrayList<>(loadActionsFromDatabase(STUDENT_ID).values());
                        // Collections.max needs the non-empty cache that the isDbTableEmpty check
                        // ensures; the result's parsed date becomes MaxDate in epoch milliseconds.
                        ActionList maxvalue = Collections.max(notificationsList, new LastDate());
                        Date date = GlobalFunctions.formatToDate(maxvalue.getCreatedOn(), "yyyy-MM-dd hh:mm a");
                        maxDate = date.getTime();
                    }
                    getAllActionListLoadMore("/action/getActionList",maxDate,STUDENT_ID,0,0,0);
                }
            }
            else {
                Toast.makeText(getContext(), "you are offline", Toast.LENGTH_LONG).show();
                ArrayList<ActionList> notificationsList = new ArrayList<>(loadActionsFromDatabase(STUDENT_ID).values());
                updateAdapter(notificationsList);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The null checks let this run before setupViews has found the bar or after its views are
     * gone.
     */
    private void showProgressBar(boolean flag)
    {
        if(flag)
        {
            if(progressBar!=null)
            {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(progressBar!=null)
            {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts a GetNotificationList body and only reports a non-zero status; the actions in the
     * reply are neither stored nor shown.
     */
    private void getActionListFromServer(String url, String studentId, String classId)
    {
        showProgressBar(true);
        GetNotificationList notificationList = new GetNotificationList();
        notificationList.setStudentId(studentId);
        notificationList.setUserToken(MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
        notificationList.setClassID(classId);

        try {
            // Gson serializes the DTO and the string is parsed back into a JSONObject, so the
            // request keys follow the DTO's serialized field names.
            JSONObject requestJson = new JSONObject(new Gson().toJson(notificationList));
            requestUtil.postData("http://203.0.113.10:81/v4" + url, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();
                    if (response != null) {
                        showProgressBar(false);
                        ActionDto responceNoti = gson.fromJson(response.toString(), ActionDto.class);
                        if (responceNoti != null)
                        {
                            if (!responceNoti.getStatus().equalsIgnoreCase("0"))
                            {
                                NotificationUtil notificationUtil = new NotificationUtil(getContext());
                                notificationUtil.showMessage(response);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    showProgressBar(false);

                    printLog("error: " + error.getMessage());
                }
            });
        }
        catch (JSONException e) {
            showProgressBar(false);
            e.printStackTrace();
        }

    }


    /**
     * The first call builds the adapter, choosing its context by mode, and may restore a stored
     * scroll position; later calls swap the list in place through UpdateList. The paging spinner
     * is hidden here only in list mode.
     */
    public void updateAdapter(ArrayList<ActionList> list)
    {
        if(recyclerViewAdapter == null)
        {
            if(NOTIFICATION_FLAG==1)
            {
                recyclerViewAdapter = new ActionAdapter(getActivity(),layoutContainer,
                        list,TO_ID,NOTIFICATION_FLAG,NOTIFICATION_ID);
            }
            else {
                recyclerViewAdapter = new ActionAdapter(appCompatActivity,layoutContainer,
                        list,TO_ID,NOTIFICATION_FLAG,NOTIFICATION_ID);
            }

            recyclerViewAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(recyclerViewAdapter);
            // List mode stores 0 just before its first call, so only notification mode can restore
            // a stored position here.
            int scrollPosition = MyApplication.getInstance().getIntFromSharedPreference("notification_posi");
            if (scrollPosition > 0) {
                recyclerView.getLayoutManager().scrollToPosition(scrollPosition);
            }

        }
        else
        {
            recyclerViewAdapter.UpdateList(list);
            recyclerViewAdapter.notifyDataSetChanged();
        }
        if(NOTIFICATION_FLAG!=1)
        {
            loadingProgressBar.setVisibility(View.GONE);
        }

    }

    private void printLog(String message) {
    }

    /**
     * Merges a server list into the table. Ids not cached are inserted; cached ids whose isNew is
     * exactly "YES" (case-sensitive) are deleted and inserted again; all others are left alone.
     * The adapter is then refreshed from a fresh read of the whole table, not from the reply. For
     * example, with A and B cached, a reply of A (isNew NO), B (isNew YES) and C leaves A,
     * replaces B and adds C.
     */
    private void loadActions(ArrayList<ActionList> actionsListFromService)
    {
        StudentProfileDto studentsProfileDto = MyApplication.getInstance().getActiveProfile();
        String STUDENT_ID = studentsProfileDto.getStudentId();
        Gson gson = new Gson();
        ArrayList<ActionList> actionsListForUI = new ArrayList<>();

        LinkedHashMap<String, ActionList> actionsMap = loadActionsFromDB(studentsProfileDto.getStudentId());
        // loadActionsFromDB returns null on any exception; an empty map then treats every incoming
        // action as new.
        if (actionsMap == null)
        {
            actionsMap = new LinkedHashMap<>();
        }
        // keySet is a live view of the map, so the remove below also drops that id from this set.
        Set<String> actionIds = actionsMap.keySet();

        for (ActionList action : actionsListFromService) {
            String actionId = action.getActionId();
            if (!actionIds.contains(actionId))
            {
                addRecordInDB(action,actionId,STUDENT_ID,actionsListForUI,gson);
            }
            else if (action.getIsNew().equals("YES"))
            {
                // Only the first row matching both the action id and the student id is deleted.
                List<Action> actions = Select.from(Action.class)
                        .where(Condition.prop("action_id").eq(actionId), Condition.prop("student_id").eq(STUDENT_ID)).list();
                Action actionDB = actions.get(0);
                actionDB.delete();
                actionsMap.remove(actionId);
                addRecordInDB(action,actionId,STUDENT_ID,actionsListForUI,gson);
            }
        }
        actionsListForUI.addAll(actionsMap.values());

        // A fresh read picks up the rows just inserted and keeps unread-first, newest-first
        // ordering.
        final ArrayList<ActionList> actionsList = new ArrayList<>(loadActionsFromDB(STUDENT_ID).values());
        updateAdapter(actionsList);
    }

    /**
     * Saves one action as a new row: its received date is set to the current system date before
     * the DTO is serialized, so the stored JSON includes it. The read flag comes from isSeen
     * matching "YES" case-insensitively. The action is also appended to the caller's list.
     */
    private void addRecordInDB(ActionList action,String actionId, String STUDENT_ID,
                               ArrayList<ActionList> actionsListForUI,Gson gson)
    {
        Date date = DateUtils.getSystemDate();
        action.setReceivedDate(date.toString());
        boolean isRead = action.getIsSeen().equalsIgnoreCase("YES");
        String isSeenDate= action.getSeenDate();
        String createdBy=action.getCreatedBy();
        String createdOnDate=action.getCreatedOn();
        new Action(actionId, action.getModifiedOn(),createdBy,
                createdOnDate,
                STUDENT_ID, gson.toJson(action),false, isRead, false, false,isSeenDate, date).save();
        actionsListForUI.add(action);
    }

    /**
     * Builds an id-keyed map of the student's cached actions, unread (IS_READ 0) first and newest
     * first within each group. Rows whose JSON has no action id are skipped. Any exception returns
     * null.
     */
    private LinkedHashMap<String, ActionList> loadActionsFromDB(String STUDENT_ID)
    {
        try
        {
            List<Action> actions = Select.from(Action.class).where(Condition.prop("student_id").eq(STUDENT_ID)).orderBy("IS_READ asc, CREATED_ON desc").list();
            LinkedHashMap<String, ActionList> actionsMap = new LinkedHashMap<>();

            Gson gson = new Gson();
            for (Action action : actions)
            {
                ActionList dto = gson.fromJson(action.getData(), ActionList.class);
                if (dto.getActionId() != null)
                {
                    actionsMap.put(dto.getActionId(), dto);
                }
            }
            return actionsMap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("Exit ......................");
        printLog("Req Cde:"+requestCode+"Result Code"+resultCode);
        // Either condition is enough: any RESULT_OK, or the reload request code with any result,
        // asks the server for newer items again.
        if (requestCode == AppConstants.REQUEST_RELOAD_FOR_ACTIONS || resultCode == Activity.RESULT_OK)
        {
            setServiceCall();
        }

    }

    /**
     * Fetches all of the student's rows just to test emptiness; the callers use the answer to pick
     * 0 cursors and to guard Collections.min and max.
     */
    private boolean isDbTableEmpty(String STUDENT_ID)
    {
        List<Action> dataList = Select.from(Action.class).where(Condition.prop("student_id").eq(STUDENT_ID)).list();
        return dataList == null || dataList.isEmpty();
    }

    /**
     * Orders actions chronologically by their parsed created dates; if either date fails to parse,
     * it falls back to a lexical comparison of the raw strings.
     */
    class LastDate implements Comparator<ActionList>
    {
        @Override
        public int compare(ActionList o1, ActionList o2)
        {
            Date d1 = GlobalFunctions.formatToDate(o1.getCreatedOn(), "yyyy-MM-dd hh:mm a");
            Date d2 = GlobalFunctions.formatToDate(o2.getCreatedOn(), "yyyy-MM-dd hh:mm a");
            if (d1 == null || d2 == null)
            {
                return o1.getCreatedOn().compareTo(o2.getCreatedOn());
            }
            return d1.compareTo(d2);

        }
    }

}
