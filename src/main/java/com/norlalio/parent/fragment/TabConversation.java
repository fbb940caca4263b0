/*
 * Shows the active student's conversations in a RecyclerView and keeps them in step with a server
 * and a local Conversation table. When the view is created, it either opens one conversation named
 * by a notification (NOTIFICATION_FLAG 1) or runs getServiceCall, which fetches newer items or
 * falls back to the stored rows when offline. Every server reply goes through loadConversations,
 * which deletes, inserts or replaces rows, and the adapter is then filled from the table in its
 * sorted order. Scrolling to the bottom calls performPaganation, which sends the oldest stored
 * dates to ask for older items. The isLoading and isEmptyResponse fields gate repeated page
 * requests.
 */
package com.norlalio.parent.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.ConversationDetailActivity;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.NewConversationActivity;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.adapter.ConversationAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.Conversation;
import com.norlalio.parent.dto.ConversationListDto;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.ConversationResponseDto;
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
 * A single instance serves two modes chosen at construction: a normal tab hosted by
 * TabMenuActivity, or a notification mode that uses the passed Context for dialogs, adapters and
 * starting activities.
 */
public class TabConversation extends Fragment {

    private static final String TAG = TabConversation.class.getSimpleName();

    /**
     * Set only in onAttach when NOTIFICATION_FLAG is not 1, so notification-mode paths must use
     * mainContext instead.
     */
    private TabMenuActivity tabMenuActivity;
    NetworkRequestUtil requestUtil;
    NotificationUtil notificationUtil;

    private ConversationAdapter adapter;

    private RelativeLayout rootLayout;
    private ProgressBar progressBar;
    ProgressBar loadingprogressBar;

    private RecyclerView recyclerView;
    /**
     * isLoading is true from the scroll trigger until a page request answers, which stops the
     * scroll listener from firing again. isEmptyResponse becomes true after the server returns an
     * empty ConversationList. From then on getConversationFromServer returns before sending
     * anything, so the flag stays true for this instance.
     */
    boolean isLoading = false, isEmptyResponse = false;


    /**
     * serviceDialog is created lazily once and reused by getDataFromServerForFirstTime, while
     * loadingMessageDialog is rebuilt on each getDetailsByID call; onDestroy dismisses both.
     */
    MaterialDialog serviceDialog, loadingMessageDialog;
    private String initiatedBy;
    /**
     * Account-mismatch dialog built at most once by iDCheck and dismissed in onDestroy.
     */
    Dialog dialog = null;
    /**
     * 1 means the fragment was opened from a notification for conversation NOTIFICATION_ID
     * addressed to student TO_ID; any other value, including the default 0, means normal tab mode.
     */
    int NOTIFICATION_FLAG ;
    String NOTIFICATION_ID;
    String TO_ID;

    Context mainContext;


    /**
     * Leaves NOTIFICATION_FLAG at 0, so onAttach casts the host to TabMenuActivity and the host
     * must be of that type.
     */
    public TabConversation() {
    }

    /**
     * mainContext stored here is replaced in onAttach when the flag is 1, so the attached context
     * is the one actually used.
     */
    @SuppressLint("ValidFragment")
    public TabConversation(Context context, int NOTIFICATION_FLAG, String Notific_Id, String Toid) {
        this.NOTIFICATION_FLAG = NOTIFICATION_FLAG;
        NOTIFICATION_ID = Notific_Id;
        TO_ID = Toid;
        mainContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.tab_conversation, container, false);
    }


    @Override
    public void onViewCreated( View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setView(view);
        MyApplication.getInstance().getFromSharedPreference("user_ID");

        // The notification path needs both the flag and a conversation id; without an id it falls
        // through to the normal list load.
        if (NOTIFICATION_FLAG == 1 && NOTIFICATION_ID != null) {

            iDCheck(TO_ID);
        } else {
            // Stores 0 so setUpAdapter, which scrolls only for a positive stored position, opens
            // the list at the top.
            MyApplication.getInstance().addIntToSharedPreference("notification_posi", 0);
            getServiceCall();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // In tab mode the cast throws ClassCastException if the host is not a TabMenuActivity;
        // notification mode accepts any Context.
        if (NOTIFICATION_FLAG != 1) {
            tabMenuActivity = (TabMenuActivity) context;
            requestUtil = new NetworkRequestUtil(tabMenuActivity);
            notificationUtil = new NotificationUtil(tabMenuActivity);
        } else {
            mainContext = context;
            requestUtil = new NetworkRequestUtil(mainContext);
            notificationUtil = new NotificationUtil(mainContext);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.conversation_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.start_conversation) {
            Intent intent = new Intent(getActivity(), NewConversationActivity.class);
            // The result comes back to onActivityResult, which reloads the list only when the
            // new-conversation screen returns RESULT_OK.
            startActivityForResult(intent, AppConstants.REQUEST_RELOAD_FOR_CONVERSATION);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setView(View view) {
        rootLayout = view.findViewById(R.id.rootLayout);
        progressBar = view.findViewById(R.id.progressbar);
        loadingprogressBar = view.findViewById(R.id.loadingprogressBar);
        // Hides the full-screen progress bar; loadingprogressBar is a separate indicator for page
        // loads at the bottom of the list.
        showProgressBar(false);
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls (positive dy) can request another page; upward scrolls and
                // the initial layout pass are ignored.
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                    if (!isLoading) // if not loading data
                    {
                        // Bottom test, for example 5 visible children, first visible at 15 and 20
                        // items: 5 + 15 >= 20, so a page is requested. isLoading is set first so
                        // further scroll events do nothing until a request callback clears it.
                        if ((visibleItemCount + pastVisibleItem) >= totalItemCount) // if scroll to the bottom
                        {
                            isLoading = true;
                            performPaganation();
                        }
                    }
                }
            }
        });
        // Runs on each view creation, before any list load, so rows pruned here never reach the
        // adapter.
        deleteMessageCall();
    }

    /**
     * Deletes the active student's stored conversations that the student created and that carry
     * modified flag 3; the creator match ignores case and rows with a null creator are kept.
     */
    private void deleteMessageCall() {
        StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
        String studentID = studentProfileDto.getStudentId();
        List<Conversation> convResults = Select.from(Conversation.class).where(Condition.prop("STUDENT_ID").eq(studentID)).list();
        for (int i = 0; convResults != null && i < convResults.size(); i++) {
            Conversation conversation = convResults.get(i);
            if (conversation.getCreatedBy() != null) {
                if (conversation.getCreatedBy().equalsIgnoreCase(studentID)
                        && conversation.getModifiedFlag() == 3) {
                    conversation.delete();
                    System.out.println("Conversation auto deleted! 1");
                }
            }
        }
    }

    /**
     * The first call creates the adapter with the context that fits the mode and restores a saved
     * scroll position. Later calls hand the new list to the existing adapter. Both paths hide the
     * page-loading indicator.
     */
    private void setUpAdapter(ArrayList<ConversationListDto> resultList) {
        if (adapter == null) {
            if (NOTIFICATION_FLAG != 1) {
                adapter = new ConversationAdapter(tabMenuActivity, resultList, rootLayout);
            } else {
                adapter = new ConversationAdapter(mainContext, resultList, rootLayout);
            }

            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            // Scrolls only when the stored position is positive; the normal open path has already
            // stored 0.
            int position = MyApplication.getInstance().getIntFromSharedPreference("notification_posi");
            if (position > 0) {
                recyclerView.getLayoutManager().scrollToPosition(position);
            }


        } else {
            adapter.updateNotificationList(resultList);
            adapter.notifyDataSetChanged();
        }
        loadingprogressBar.setVisibility(View.GONE);
    }


    /**
     * Null checks let this run safely before setView has found the view.
     */
    private void showProgressBar(boolean show) {
        if (show) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        } else {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * When online, fetches items newer than the stored ones. When offline, shows a snackbar and
     * lists the stored rows. Any exception, such as one from a missing active profile, is printed
     * and the list stays as it was.
     */
    private void getServiceCall() {
        try {
            StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
            String studentID = studentProfileDto.getStudentId();

            if (MyApplication.getInstance().isNetworkAvailable()) {
                getDataFromServerForFirstTime();
            } else {
                notificationUtil.showSnackBar(rootLayout, getString(R.string.off_line_text));
                // If loadConversationsFromDB returns null after a failed query, values() throws
                // and the catch below swallows it, so no adapter is set.
                ArrayList<ConversationListDto> resultList = new ArrayList<>(loadConversationsFromDB(studentID).values());
                setUpAdapter(resultList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for conversations older than those stored, using the stored user_ID
     * preference as the student filter for the local queries.
     */
    private void performPaganation() {
        loadingprogressBar.setVisibility(View.VISIBLE);
        try {
            // minDate is the oldest created time among all stored rows, minDate1 the oldest unread
            // and minDate2 the oldest read, all in epoch milliseconds; each stays 0 when nothing
            // is stored or a date cannot be parsed.
            long minDate = 0;
            long minDate1 = 0;
            long minDate2 = 0;
            String userId = MyApplication.getInstance().getFromSharedPreference("user_ID");

            if (MyApplication.getInstance().isNetworkAvailable()) {
                if (isDbTableEmpty(userId)) {
                    minDate = 0;
                    minDate1 = 0;
                    minDate2 = 0;
                } else {
                    // An aggregate min() without GROUP BY makes SQLite return exactly one row,
                    // with the alias putting the smallest stored created_on into CREATED_ON. The
                    // list therefore has one element even when no row matches, and the null-date
                    // check below then leaves the cursor at 0.
                    List<Conversation> ConlistUnSeen = Conversation.findWithQuery(Conversation.class , "select *, min(created_on) as CREATED_ON from Conversation where IS_READ = 0 AND STUDENT_ID = ? ", userId);
                    List<Conversation> conlistSeen = Conversation.findWithQuery(Conversation.class , "select *, min(created_on) as CREATED_ON from Conversation where IS_READ = 1 AND STUDENT_ID = ? ", userId);
                    if (ConlistUnSeen != null && ConlistUnSeen.size() >0) {
                        // Parses the stored text with the same pattern the rest of the class uses
                        // and keeps epoch milliseconds.
                        Date date = GlobalFunctions.formatToDate(ConlistUnSeen.get(0).getCreatedOn(), "yyyy-MM-dd hh:mm a");
                        if (date != null) {
                            minDate1 = date.getTime();
                        }
                    }

                    if (conlistSeen != null && conlistSeen.size() >0){
                        Date date1 = GlobalFunctions.formatToDate(conlistSeen.get(0).getCreatedOn(), "yyyy-MM-dd hh:mm a");
                        if (date1 != null) {
                            minDate2 = date1.getTime();
                        }
                    }

                    ArrayList<ConversationListDto> resultList = new ArrayList<>(loadConversationsFromDB(userId).values());
                    // LastDate compares parsed created dates, so this picks the oldest item; the
                    // table was just found non-empty, so Collections.min has at least one element.
                    ConversationListDto minvalue = Collections.min(resultList, new LastDate());
                    Date date = GlobalFunctions.formatToDate(minvalue.getCreatedOn(), "yyyy-MM-dd hh:mm a");
                    minDate = date.getTime();
                }
                // min_max 1 tells getConversationFromServer to add the three date cursors to the
                // request body.
                getConversationFromServer("/conversation/GetAllConversationMessageList", minDate1, minDate2 ,minDate, 1);
            } else {
                // Offline paging does not call the server and redraws the stored list instead.
                Toast.makeText(getContext(), "you are offline", Toast.LENGTH_LONG).show();
                ArrayList<ConversationListDto> resultList = new ArrayList<>(loadConversationsFromDB(userId).values());
                setUpAdapter(resultList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a request with role, token and student id, adding the three min-date cursors when
     * min_max is 1, and posts it to the conversation endpoint. A non-empty reply is stored through
     * loadConversations with flag 0, which also refreshes the adapter. An empty reply marks the
     * end of the data.
     */
    private void getConversationFromServer(String url, long minDate1,  long minDate2 , long minDate, int min_max) {

        JSONObject requestJson = null;
        try {
            // Once the server has answered with no items, later scrolls only clear the loading
            // state and show a snackbar, without sending a request.
            if (isEmptyResponse) {
                isLoading = false;
                loadingprogressBar.setVisibility(View.GONE);
                Snackbar.make(getActivity().findViewById(android.R.id.content), "No more data available", Snackbar.LENGTH_SHORT).show();
                return;
            }
            requestJson = new JSONObject();
            if (min_max == 1) {
                requestJson.put("UnSeenMinDate", minDate1);
                requestJson.put("SeenMinDate", minDate2);
                requestJson.put("MinDate", minDate);
            }

            StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
            String studentID = studentProfileDto.getStudentId();

            requestJson.put("UserRole", "Student");
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("studentId", studentID);
            requestUtil.postData("http://203.0.113.10:81/v4" + url, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    printLog(response.toString());
                    if (response != null) {
                        isLoading = false;
                        try {
                            // Treats the serialized array text "[]" as empty. If the
                            // ConversationList key is missing, getJSONArray throws and the catch
                            // below only prints the error, with isLoading already cleared.
                            if (!response.getJSONArray("ConversationList").toString().equalsIgnoreCase("[]")) {
                                isEmptyResponse = false;
                                showProgressBar(false);
                                Gson gson = new Gson();
                                ConversationResponseDto conversationResponseDto = gson.fromJson(response.toString(), ConversationResponseDto.class);
                                if (conversationResponseDto != null) {
                                    // A logout value of "true" signs the user out through
                                    // AwsHandler and finishes the host activity, and the list
                                    // below is still processed.
                                    if (conversationResponseDto.getLogout() != null && conversationResponseDto.getLogout().equals("true")) {
                                        AwsHandler handler = new AwsHandler(getActivity());
                                        handler.getLogout();
                                        getActivity().finish();
                                    }
                                    if (conversationResponseDto.getConversationList() != null) {
                                        loadConversations(conversationResponseDto.getConversationList(), 0);
                                    } else {
                                        // A reply without a list is handed to NotificationUtil to
                                        // show its message.
                                        new NotificationUtil(getContext()).showMessage(response);
                                    }
                                }
                            } else {
                                // Sets the end-of-data flag that short-circuits every later page
                                // request.
                                isEmptyResponse = true;
                                loadingprogressBar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    printLog("error: " + e.getMessage());
                    // Clearing isLoading lets the next bottom scroll retry; isEmptyResponse is
                    // left as it was.
                    isLoading = false;
                    loadingprogressBar.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            showProgressBar(false);
        }
    }

    /**
     * Fetches conversations newer than the newest stored one, sending MaxDate as epoch
     * milliseconds (0 when nothing is stored), and shows a blocking progress dialog until the
     * request answers or the JSON fails.
     */
    private void getDataFromServerForFirstTime() {
        if (serviceDialog == null)
            serviceDialog = MyApplication.getInstance().getProgressDialog("Loading, please wait...", getActivity());
        try {
            long maxDate = 0;
            String userId = MyApplication.getInstance().getFromSharedPreference("user_ID");
            if (!serviceDialog.isShowing())
                serviceDialog.show();

            if (MyApplication.getInstance().isNetworkAvailable()) {
                // With no stored rows, MaxDate 0 asks for everything from the start.
                if (isDbTableEmpty(userId)) {
                    maxDate = 0;
                } else {
                    ArrayList<ConversationListDto> resultList = new ArrayList<>(loadConversationsFromDB(userId).values());
                    // LastDate orders by parsed created date, so this is the newest stored item.
                    ConversationListDto maxvalue = Collections.max(resultList, new LastDate());
                    Date date = GlobalFunctions.formatToDate(maxvalue.getCreatedOn(), "yyyy-MM-dd hh:mm a");
                    maxDate = date.getTime();
                }
            } else {
                // getServiceCall calls this only when online, so this branch runs only if
                // connectivity drops between the two checks. No return follows, so the request
                // below is still built and posted with MaxDate 0.
                Toast.makeText(getContext(), "you are offline", Toast.LENGTH_LONG).show();
                ArrayList<ConversationListDto> resultList = new ArrayList<>(loadConversationsFromDB(userId).values());
                setUpAdapter(resultList);
            }
            JSONObject requestJson = new JSONObject();
            requestJson.put("UserRole", "Student");
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("MaxDate", maxDate);

            requestUtil.postData("http://203.0.113.10:81/v4/conversation/GetAllConversationMessageList", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The dialog is dismissed on success, on error and on a JSON failure, so it
                    // never stays on screen after the request ends.
                    if (serviceDialog.isShowing())
                        serviceDialog.dismiss();
                    Gson gson = new Gson();
                    ConversationResponseDto conversationResponseDto = gson.fromJson(response.toString(), ConversationResponseDto.class);
                    if (conversationResponseDto != null) {
                        if (conversationResponseDto.getLogout() != null && conversationResponseDto.getLogout().equals("true")) {
                            AwsHandler handler = new AwsHandler(getActivity());
                            handler.getLogout();
                            getActivity().finish();
                        }
                        if (conversationResponseDto.getConversationList() != null) {
                            // Flag 0 lets loadConversations refresh the adapter once the rows are
                            // stored.
                            loadConversations(conversationResponseDto.getConversationList(), 0);
                        } else {
                            new NotificationUtil(getContext()).showMessage(response);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (serviceDialog.isShowing())
                        serviceDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            if (serviceDialog.isShowing())
                serviceDialog.dismiss();
        }
    }

    /**
     * Case-insensitive check of the sender role, used to tag who started a conversation for the
     * detail screen.
     */
    private boolean isInitiateByStudent(String fromRole) {
        return fromRole.equalsIgnoreCase("Student");
    }

    /**
     * Opens the notified conversation only if it is addressed to the active profile. Otherwise it
     * shows a non-cancelable dialog naming the current login, whose OK button opens
     * HomeActivityNew.
     */
    private void iDCheck(String TO_ID) {
        StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
        String studentID = studentProfileDto.getStudentId();
        String UserName = studentProfileDto.getUserName();
        // String.valueOf turns a null TO_ID into the text "null", so the comparison below does not
        // throw and simply fails to match.
        String Id = String.valueOf(TO_ID);
        if (studentID.equalsIgnoreCase(Id)) {
            getDetailsByID();
        } else {
            // Built only once per fragment, so repeated calls do not stack dialogs.
            if (dialog == null) {
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_notification_dialog);
                TextView note_title = dialog.findViewById(R.id.note_title);
                TextView note_details = dialog.findViewById(R.id.note_details);
                note_title.setText("Current Login: \n " + UserName);
                note_details.setText("Switch login to see your \n Message !");
                Button buttonOk = dialog.findViewById(R.id.buttonOk);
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
     * Requests the details of conversation NOTIFICATION_ID for student TO_ID and stores the reply.
     * It then launches ConversationDetailActivity for the matching entry, passing its JSON, who
     * started it and the notification fields.
     */
    private void getDetailsByID() {
        if (NOTIFICATION_FLAG == 1) {
            loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading, please wait...", mainContext);
        } else {
            loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading, please wait...", tabMenuActivity);
        }


        try {
            MyApplication.getInstance().getFromSharedPreference("user_ID");
            if (!loadingMessageDialog.isShowing())
                loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("StudentID", TO_ID);
            requestJson.put("ConversationID", NOTIFICATION_ID);
            requestUtil.postData("http://203.0.113.10:81/v4/conversation/GetConversationDetails", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (loadingMessageDialog != null && loadingMessageDialog.isShowing())
                        loadingMessageDialog.dismiss();
                    if (response != null) {
                        Gson gson = new Gson();
                        ConversationResponseDto conversationResponseDto = gson.fromJson(response.toString(), ConversationResponseDto.class);
                        // In this path the logout check only runs when a list is present, and it
                        // signs out without finishing the activity, so the list is still stored
                        // and the detail screen may still open.
                        if (conversationResponseDto.getConversationList() != null) {
                            if (conversationResponseDto.getLogout() != null && conversationResponseDto.getLogout().equals("true")) {
                                AwsHandler handler = new AwsHandler(getActivity());
                                handler.getLogout();
                            }
                            // Flag 1 stores the rows without setting up the adapter, because this
                            // path goes straight to the detail screen.
                            loadConversations(conversationResponseDto.getConversationList(), 1);

                            for (ConversationListDto conversationListDto : conversationResponseDto.getConversationList()) {
                                // Case-insensitive id match; every matching entry starts a detail
                                // activity.
                                if (conversationListDto.getId().equalsIgnoreCase(NOTIFICATION_ID)) {
                                    if (isInitiateByStudent(conversationListDto.getFrom().getRole())) {
                                        initiatedBy = "Student";
                                    } else {
                                        initiatedBy = "teacher";
                                    }
                                    // Started from mainContext cast to AppCompatActivity, so the
                                    // result goes to that activity rather than to this fragment's
                                    // onActivityResult.
                                    Intent intent = new Intent(mainContext, ConversationDetailActivity.class);
                                    intent.putExtra("conversation_extra_flag", getStringExtra(conversationListDto));
                                    intent.putExtra("con_initiated_con", initiatedBy);
                                    intent.putExtra("NOTIFICATION__CLICK_TPE", NOTIFICATION_FLAG);
                                    intent.putExtra("NOTIFICATION__CLICK_ID", NOTIFICATION_ID);
                                    ((AppCompatActivity) mainContext).startActivityForResult(intent, AppConstants.REQUEST_RELOAD_FOR_CONVERSATION);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (loadingMessageDialog != null && loadingMessageDialog.isShowing())
                        loadingMessageDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            if (loadingMessageDialog != null && loadingMessageDialog.isShowing())
                loadingMessageDialog.dismiss();
        }
    }

    /**
     * Serializes the whole dto to JSON so the detail activity can rebuild it from a single string
     * extra.
     */
    private String getStringExtra(ConversationListDto conversationListDto) {
        Gson gson = new Gson();
        String gsonData = gson.toJson(conversationListDto);
        return gsonData;
    }

    /**
     * Discards its argument, so the log calls above produce no output.
     */
    private void printLog(String msg) {
    }

    /**
     * Merges a server list into the Conversation table for the active student, comparing it with
     * the stored rows by conversation id. When NOTI_FLAG is not 1, the adapter is then refilled
     * from the table.
     */
    private void loadConversations(ArrayList<ConversationListDto> conversationListFromService, int NOTI_FLAG) {
        StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
        String studentID = studentProfileDto.getStudentId();
        Gson gson = new Gson();
        ArrayList<ConversationListDto> conversationListForUI = new ArrayList<>();
        LinkedHashMap<String, ConversationListDto> conversationsFromDB = loadConversationsFromDB(studentID);
        // loadConversationsFromDB returns null after a failed query, and an empty map lets every
        // server item be treated as new.
        if (conversationsFromDB == null) {
            conversationsFromDB = new LinkedHashMap<>();
        }

        Set<String> conversationsIdsFromDB = conversationsFromDB.keySet();
        for (ConversationListDto conversationListDto : conversationListFromService) {
            // An item the student sent with modified flag 3 is removed locally by conversation id
            // and never re-added, matching the pruning in deleteMessageCall.
            if (conversationListDto.getFrom().getID().equalsIgnoreCase(studentID)
                    && conversationListDto.getModifiedFlag() == 3) {
                List<Conversation> convResults = Select.from(Conversation.class).where(Condition.prop("conversation_id").eq(conversationListDto.getId())).list();
                for (Conversation assignmentDB : convResults) {
                    assignmentDB.delete();
                }
            } else {
                String conversationId = conversationListDto.getId();
                // Ids not yet stored are inserted with flags derived by addRecordInDB.
                if (!conversationsIdsFromDB.contains(conversationId)) {
                    addRecordInDB(conversationListDto, conversationId, studentID, conversationListForUI, gson);
                } else {
                    List<Conversation> listForUpdate = Select.from(Conversation.class).where(Condition.prop("conversation_id").eq(conversationId)).list();
                    // get(0) is reached only for ids that came from the stored map, so at least
                    // one row is expected.
                    Conversation notificationUpdate = listForUpdate.get(0);

                    // A stored row not flagged 3 is replaced when the server now flags it 3, so
                    // the stored flag follows the server.
                    if (notificationUpdate.getModifiedFlag() != 3
                            && conversationListDto.getModifiedFlag() == 3) {
                        notificationUpdate.delete();
                        conversationsFromDB.remove(conversationId);
                        addRecordInDB(conversationListDto, conversationId, studentID, conversationListForUI, gson);
                    }
                    // A "YES" isNew value replaces the stored row with the server copy. The flag-2
                    // check below is a separate if, so an item that is new and flagged 2 is
                    // deleted and reinserted twice, and the second insert is the row that remains.
                    if (conversationListDto.getIsNew().equals("YES")) {
                        List<Conversation> search = Select.from(Conversation.class).where(Condition.prop("conversation_id").eq(conversationId)).list();
                        Conversation notificationDB = search.get(0);
                        notificationDB.delete();
                        conversationsFromDB.remove(conversationId);
                        addRecordInDB(conversationListDto, conversationId, studentID, conversationListForUI, gson);
                    } if (conversationListDto.getModifiedFlag() == 2) {
                        List<Conversation> search = Select.from(Conversation.class).where(Condition.prop("conversation_id").eq(conversationId)).list();
                        Conversation notificationDB = search.get(0);
                        notificationDB.delete();
                        conversationsFromDB.remove(conversationId);
                        addRecordInDB(conversationListDto, conversationId, studentID, conversationListForUI, gson);
                    }
                }
            }
        }

        conversationListForUI.addAll(conversationsFromDB.values());
        // The adapter list is re-read from the table so its order follows the sort in
        // loadConversationsFromDB, not the server order.
        ArrayList<ConversationListDto> resultList = new ArrayList<>(loadConversationsFromDB(studentID).values());
        if (NOTI_FLAG != 1) {
            setUpAdapter(resultList);
        }
    }

    /**
     * Stamps the item with the current system date, derives read and replied flags and converts
     * the reply date to milliseconds. It then saves a Conversation row holding the full dto as
     * JSON and appends the dto to the given list.
     */
    private void addRecordInDB(ConversationListDto conversationListDto, String conversationId, String studentId, ArrayList<ConversationListDto> conversationListForUI, Gson gson) {
        boolean isRead = false, isReplied = false;
        Date currentDate = DateUtils.getSystemDate();
        conversationListDto.setReceivedDate(currentDate.toString());

        // Read or Replied
        isReplied = conversationListDto.getReadReply().equalsIgnoreCase("YES");

        // Flag table: a receiver reply not yet read means unread. An item from this student with
        // no reply and nothing read counts as read. An item from this student both replied to and
        // read by the receiver is read and replied. Any other case copies ReadByReceiver.
        if (conversationListDto.getReplyByReceiver().equalsIgnoreCase("YES") && conversationListDto.getReadReply().equalsIgnoreCase("NO")) {
            isRead = false;
        } else if (conversationListDto.getReplyByReceiver().equalsIgnoreCase("NO") && conversationListDto.getReadReply().equalsIgnoreCase("NO") && conversationListDto.getFrom().getID().equalsIgnoreCase(studentId)) {
            isRead = true;
        } else {
            if (conversationListDto.getReplyByReceiver().equalsIgnoreCase("YES") && conversationListDto.getReadByReceiver().equalsIgnoreCase("YES") && conversationListDto.getFrom().getID().equalsIgnoreCase(studentId)) {
                isRead = true;
                isReplied = true;
            } else {
                isRead = conversationListDto.getReadByReceiver().equalsIgnoreCase("YES");
            }
        }

        String createdBy = conversationListDto.getFrom().getID();
        String ReplDate = conversationListDto.getReplyDate();
        String NewReplyDate = ReplDate ;

        // A non-empty reply date is stored as an epoch-millisecond string so the REPLY_DATE sort
        // compares numbers; a null or empty value is stored as it came.
        if (ReplDate != null && ReplDate.length() > 0) {
            Date ReplyDate = GlobalFunctions.formatToDate(ReplDate, "yyyy-MM-dd hh:mm a");
            NewReplyDate =  String.valueOf(ReplyDate.getTime());
        }
        int ModifiedFlag = conversationListDto.getModifiedFlag();

        // The dto is saved as Gson JSON, which loadConversationsFromDB later parses back into
        // ConversationListDto.
        Conversation conversationNew = new Conversation(conversationId, conversationListDto.getModifiedOn(), "", NewReplyDate, studentId, isRead, isReplied, gson.toJson(conversationListDto), false, false, false, false, null, currentDate, createdBy, conversationListDto.getCreatedOn(), ModifiedFlag);

        conversationNew.save();
        conversationListForUI.add(conversationListDto);
    }

    /**
     * Returns stored conversations for one student keyed by id, in query order: unread first, then
     * unreplied, then newest created, then newest reply. A repeated id keeps its first position
     * and takes the later value. Any exception yields null, so callers must handle that case.
     */
    private LinkedHashMap<String, ConversationListDto> loadConversationsFromDB(String studentID) {
        try {
            List<Conversation> listFromDB =
                    Conversation.findWithQuery(Conversation.class, "Select * from Conversation where student_id = ? ORDER BY  IS_READ asc, IS_REPLIED ASC,  CREATED_ON DESC, REPLY_DATE DESC", studentID);
            Gson gson = new Gson();
            LinkedHashMap<String, ConversationListDto> conversationsFromDB = new LinkedHashMap<>();

            for (Conversation conversation : listFromDB) {
                ConversationListDto conversationListDto = gson.fromJson(conversation.getData(), ConversationListDto.class);
                conversationsFromDB.put(conversationListDto.getId(), conversationListDto);
            }
            return conversationsFromDB;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the new-conversation screen triggers a reload, which goes
        // through the network or offline path again.
        if (requestCode == AppConstants.REQUEST_RELOAD_FOR_CONVERSATION && resultCode == Activity.RESULT_OK) {
            getServiceCall();
        }
    }

    // Check Database Table if it's empty or null
    private boolean isDbTableEmpty(String userId) {
        // Used to choose between 0 and a stored date as the request cursor.
        boolean isEmpty = false;
        List dataList = Select.from(Conversation.class).where(Condition.prop("student_id").eq(userId)).list();
        if (dataList == null || dataList.isEmpty()) {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Dismisses any dialog still showing so it is not left attached to a window that is being torn
     * down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceDialog != null) {
            if (serviceDialog.isShowing())
                serviceDialog.dismiss();
        }

        if (loadingMessageDialog != null) {
            if (loadingMessageDialog.isShowing())
                loadingMessageDialog.dismiss();
        }

        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }

    }

    /**
     * Orders dtos by created time parsed with "yyyy-MM-dd hh:mm a". If either string fails to
     * parse, it falls back to a plain string comparison of the raw values.
     */
    class LastDate implements Comparator<ConversationListDto> {
        @Override
        public int compare(ConversationListDto o1, ConversationListDto o2) {
            Date d1 = GlobalFunctions.formatToDate(o1.getCreatedOn(), "yyyy-MM-dd hh:mm a");
            Date d2 = GlobalFunctions.formatToDate(o2.getCreatedOn(), "yyyy-MM-dd hh:mm a");
            if (d1 == null || d2 == null) {
                return o1.getCreatedOn().compareTo(o2.getCreatedOn());
            }
            return d1.compareTo(d2);
        }
    }

}
