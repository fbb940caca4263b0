/*
 * Shows the active student's notifications in a RecyclerView, backed by a local Notification table
 * that is read and written through the ORM's Select and findWithQuery calls. Notification_Flag
 * picks one of two modes. With flag 1 the fragment handles one notification: it checks that the
 * recipient id matches the active student, fetches that notice's details and opens
 * NotificationDetailActivity. In any other case it shows the cached rows at once, asks the server
 * for newer items and merges them into the table through loadNotifications. That method then
 * re-reads the table to refresh the adapter, and scrolling to the end asks for older pages. The
 * shared flags isLoading and isEmptyResponse decide whether another page request may start.
 */
package com.norlalio.parent.fragment;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.NotificationDetailActivity;
import com.norlalio.parent.activity.SearchActivityNew;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.adapter.NotificationAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.Notification;
import com.norlalio.parent.dto.GetNotificationList;
import com.norlalio.parent.dto.NotificationDTO;
import com.norlalio.parent.dto.NotificationModel;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.NotificationResponce;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.EventUtil;
import com.norlalio.parent.util.GlobalFunctions;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.VolleyCallback;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each server call posts a JSON body containing the stored user token, and each success handler
 * parses it with Gson into NotificationResponce.
 */
public class TabNotification extends Fragment {

    private static final String TAG = TabNotification.class.getSimpleName();

    /**
     * Set in onAttach only when Notification_Flag is not 1; in single-notification mode
     * send_context is the context used instead.
     */
    private TabMenuActivity appCompatActivity;

    private RecyclerView recyclerView;
    /**
     * Both progress bars are looked up only on the list-mode path of onViewCreated, so they stay
     * null when Notification_Flag is 1.
     */
    private ProgressBar progressBar;
    /**
     * Bottom spinner shown while a pagination page is being fetched; updateAdapter and the fetch
     * handlers hide it again.
     */
    ProgressBar loadingprogressBar;

    private EventUtil eventUtil;
    private NotificationUtil notificationUtil;
    private NetworkRequestUtil requestUtil;

    private RelativeLayout rootLayout;

    NotificationAdapter notificationAdapter;


    private int page_number = 1;
    private int item_count = 10;
    /**
     * Starts true so the scroll listener cannot begin pagination until the first server response,
     * or an error, sets it false.
     */
    private boolean isLoading = true;
    private int praviouTotal = 0;
    private int view_threshold = 10;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private int pastVisibleItem;



    /**
     * Becomes true once a page response carries an empty Notification array. From then on
     * performPaganation and the six-argument fetch send no request and only show "No more data
     * available".
     */
    boolean isEmptyResponse=false;
    /**
     * Created at most once by iDCheck; the null check stops repeat calls from stacking dialogs,
     * and onDestroy dismisses it.
     */
    Dialog dialog=null;
    /**
     * The constructor sets this, and onAttach replaces it with the attach context when
     * Notification_Flag is 1.
     */
    Context send_context;
    /**
     * A value of 1 selects single-notification mode; every other value, including the default 0,
     * selects list mode.
     */
    int Notification_Flag;
    String Notification_ID;
    String ToID;
    /**
     * Progress dialog for getDetailsById; onDestroy dismisses it if it is still showing.
     */
    MaterialDialog detailsDialog;

    public TabNotification() {
        //Required Empty Constructor
    }

    /**
     * These values are stored only in fields, not in an arguments Bundle. If the framework
     * re-creates the fragment through the empty constructor, they fall back to their defaults and
     * list mode is used.
     */
    public TabNotification(Context con, int notification_flag, String notification_id, String toid) {
        this.send_context=con;
        Notification_Flag=notification_flag;
        Notification_ID=notification_id;
        this.ToID=toid;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is never invoked, and the search item does not
        // appear.
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.tab_notification, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs in both modes, so deleteNoticeCall also runs every time the view is created.
        setUpRecycleView(view);
        if(Notification_Flag==1){
            iDCheck(ToID);
        }
        else {
            progressBar = (ProgressBar) (view.findViewById(R.id.progressbar));
            loadingprogressBar = (ProgressBar) (view.findViewById(R.id.loadingprogressBar));
            //Show Progress
            showProgressBar(true);
            MyApplication.getInstance().addIntToSharedPreference("notification_posi", 0);
            getNotificationFromweb();
            StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
            String studentId = activeStudentProfile.getStudentId();
            ArrayList<NotificationDTO> notificationsList = new ArrayList<>(loadNotificationsFromDB(studentId).values());
            updateAdapter(notificationsList);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before the view is created and reads Notification_Flag set by the
        // constructor, so each mode has its helpers built before use.
        if(Notification_Flag!=1) {
            appCompatActivity = (TabMenuActivity) context;
            eventUtil = new EventUtil(appCompatActivity);
            notificationUtil = new NotificationUtil(appCompatActivity);
            requestUtil = new NetworkRequestUtil(appCompatActivity);
        }
        else {
            send_context=context;
            eventUtil = new EventUtil(send_context);
            notificationUtil = new NotificationUtil(send_context);
            requestUtil = new NetworkRequestUtil(send_context);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dummy_serach_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the search item is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.serch_me:
                startSearch();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Compares the active student id with the recipient id, ignoring case. On a match the details
     * are fetched; otherwise a blocking dialog names the current user and asks them to switch
     * login.
     */
    private void iDCheck(String toid) {
        StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
        String studentId = activeStudentProfile.getStudentId();
        String UserName = activeStudentProfile.getUserName();
        if (studentId.equalsIgnoreCase(toid)){
            getDetailsById(toid);
        }
        else {
            if (dialog == null) {
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so the OK button, which opens HomeActivityNew, is the only way
                // to close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_notification_dialog);
                TextView note_title=(TextView)dialog.findViewById(R.id.note_title);
                TextView note_details=(TextView)dialog.findViewById(R.id.note_details);
                note_title.setText("Current Login: \n "+UserName);
                note_details.setText("Switch login to check your \n notification !");
                Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), HomeActivityNew.class);
                        ((AppCompatActivity)getActivity()).startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then posts userToken, StudentID and
     * NotificationID. A logout value of "true" triggers AwsHandler's logout. Otherwise the list is
     * stored, and the entry whose id matches Notification_ID is opened. On error or a
     * JSONException the dialog is only dismissed.
     */
    private void getDetailsById(final String TO_ID) {
        try{
            System.out.println("Calling Details Method");
            detailsDialog= MyApplication.getInstance().getProgressDialog("Loading, please wait...", getActivity());
            detailsDialog.setCanceledOnTouchOutside(false);
            detailsDialog.setCancelable(false);
            if (!detailsDialog.isShowing()) {
                detailsDialog.show();
            }
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("StudentID", TO_ID);
            requestJson.put("NotificationID", Notification_ID);
            requestUtil.postData("http://203.0.113.10:81/v4"+"/notification/GetNotificationsDetails", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        if (detailsDialog.isShowing()) {
                            detailsDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        //Parse Data
                        NotificationResponce responceNoti = gson.fromJson(response.toString(), NotificationResponce.class);
                        if (responceNoti != null) {
                            if (responceNoti.getLogout() != null) {
                                if (responceNoti.getLogout().equals("true")) {
                                    System.out.println("Data.............................");
                                    new AwsHandler(getActivity()).getLogout();
                                }
                            }
                            else {
                                if (responceNoti.getNotificationList() != null) {
                                    // Flag 1 makes loadNotifications write to the table but skip
                                    // updateAdapter.
                                    loadNotifications(responceNoti.getNotificationList(),1);

                                    // The ids are compared ignoring case, and each matching entry
                                    // starts its own detail activity.
                                    for (NotificationDTO dto : responceNoti.getNotificationList()) {
                                        if (dto.getId().equalsIgnoreCase(Notification_ID)){
                                            Gson ngson = new Gson();
                                            String data = ngson.toJson(dto);
                                            Intent intent = new Intent(getActivity(), NotificationDetailActivity.class);
                                            intent.putExtra("extra_notification", data);
                                            intent.putExtra("NOTIFICATION__CLICK_TPE",Notification_Flag);
                                            // The click type and id travel with the serialized
                                            // DTO, so the detail screen receives the same mode
                                            // values this fragment was built with.
                                            intent.putExtra("NOTIFICATION__CLICK_ID",Notification_ID);
                                            ((AppCompatActivity)send_context).startActivityForResult(intent, AppConstants.REQUEST_RELOAD_FOR_NOTIFICATION);
                                        }
                                    }
                                } else {
                                    // Reached when the response has no notification list; the raw
                                    // response is passed to showMessage.
                                    NotificationUtil notificationUtil = new NotificationUtil(getContext());
                                    notificationUtil.showMessage(response);
                                }
                            }
                        }
                    }
                }
                @Override
                public void onError(VolleyError error) {
                    // On a network error only the dialog is closed, and nothing is written to the
                    // table.
                    if (detailsDialog.isShowing()) {
                        detailsDialog.dismiss();
                    }
                }
            });
        }catch (JSONException e){
            if (detailsDialog.isShowing()) {
                detailsDialog.dismiss();
            }
        }
    }

    /**
     * Dismisses any dialog still on screen so it does not outlive the fragment's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailsDialog!=null && detailsDialog.isShowing()){
            detailsDialog.dismiss();
        }
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Requests notifications newer than the cache. With no cached rows MaxDate is 0. Otherwise the
     * entry that LastDate ranks highest supplies its CreatedOn, converted to epoch milliseconds.
     * Offline, it hides the progress bar, shows the offline snackbar and displays cached rows. Any
     * exception is only printed.
     */
    private void getNotificationFromweb() {
        try {
            // Get All Notification
            StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
            String studentId = activeStudentProfile.getStudentId();

            if (MyApplication.getInstance().isNetworkAvailable()) {
                long maxDate=0;
                if(isDbTableEmpty(studentId)){
                    maxDate=0;
                }else {
                    ArrayList<NotificationDTO> notificationsList = new ArrayList<>(loadNotificationsFromDB(studentId).values());
                    NotificationDTO maxvalue = Collections.max(notificationsList,new LastDate());
                    System.out.println("CreatedOn() === Notification max " + maxvalue.getCreatedOn());
                    // CreatedOn strings are parsed with a 12-hour pattern and an AM/PM marker, so
                    // the stored text must follow that form.
                    Date date = GlobalFunctions.formatToDate(maxvalue.getCreatedOn() , "yyyy-MM-dd hh:mm a");
                    maxDate = date.getTime();
                }
                // min_max 0 makes the four-argument fetch send this value as MaxDate.
                getNotificationListFromServer("/notification/GetAllNotificationList",studentId, maxDate,0);
            }else{
                showProgressBar(false);
                notificationUtil.showSnackBar(rootLayout, getString(R.string.off_line_text));
                ArrayList<NotificationDTO> notificationsList = new ArrayList<>(loadNotificationsFromDB(studentId).values());
                updateAdapter(notificationsList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void startSearch() {
        Intent intent = new Intent(getActivity(), SearchActivityNew.class);
        intent.putExtra("search_extra", "Notification");
        startActivity(intent);
    }

    /**
     * Lists the keys of the host intent's extras through printLog. It reads appCompatActivity,
     * which is set only in list mode.
     */
    private void checkIntent(String from) {

        if (appCompatActivity.getIntent().getExtras() != null) {

            for (String key : appCompatActivity.getIntent().getExtras().keySet()) {
                printLog(from + " :Available Key" + key);
            }
        } else {
            printLog("Intent is null: " + from);
        }

    }

    /**
     * Finds the list and the root layout used for snackbars, then installs the scroll listener
     * that drives pagination.
     */
    private void setUpRecycleView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.RecycleView);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(appCompatActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that its own size does not change with adapter contents, so content
        // updates skip a re-measure of the view.
        recyclerView.setHasFixedSize(true);

        rootLayout = (RelativeLayout) view.findViewById(R.id.notification_container);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked, so scrolling back up never requests a page.
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                    if (!isLoading) {
                        // Fires when the last item is on screen. With 10 items, first visible
                        // position 4 and 6 children laid out, 6 + 4 = 10 >= 10, so a page is
                        // requested.
                        if ((visibleItemCount + pastVisibleItem) >= totalItemCount) {
                            // Set before the call so later scroll events do not start duplicate
                            // requests; the response and error handlers clear it.
                            isLoading = true;
                            //Pagination uses this
                            performPaganation();
                        }
                    }
                }
            }
        });
        deleteNoticeCall();
    }
    /**
     * Deletes the active student's cached rows that the student created and whose modified flag is
     * 3. The null check on getCreatedBy skips rows without a creator.
     */
    private void deleteNoticeCall() {
        StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
        String studentId = activeStudentProfile.getStudentId();
        List<Notification> notificationId = Select.from(Notification.class).where(Condition.prop("STUDENT_ID").eq(studentId)).list();
        for (int i = 0; notificationId != null && i < notificationId.size(); i++) {
            final Notification notificationDTO = notificationId.get(i);
            if (notificationDTO.getCreatedBy()!=null && notificationDTO.getCreatedBy().equalsIgnoreCase(studentId) && notificationDTO.getModifiedFlag() == 3) {
                notificationDTO.delete();
            }
        }
    }

    /**
     * Requests the page of items older than the cache. If a previous page came back empty, it only
     * shows a snackbar. With an empty table all three dates are 0.
     */
    private void performPaganation(){

        if(!isEmptyResponse) {
            loadingprogressBar.setVisibility(View.VISIBLE);
            //call here API to fetch data on pagination

            try {
                long maxDate=0;
                long UnseenDate=0 ;
                long SeenDate=0;
                StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
                String studentId = activeStudentProfile.getStudentId();
                if (MyApplication.getInstance().isNetworkAvailable()) {
                    if(isDbTableEmpty(studentId)){
                        maxDate=0;
                        UnseenDate=0 ;
                        SeenDate=0;
                    }else {
                        ArrayList<NotificationDTO> notificationsList = new ArrayList<>(loadNotificationsFromDB(studentId).values());
                        // The entry that LastDate ranks lowest gives the oldest CreatedOn, which
                        // is sent as MinDate.
                        NotificationDTO minvalue = Collections.min(notificationsList,new LastDate());

                        ArrayList<Date> dates = new ArrayList<Date>();

                        Date date = GlobalFunctions.formatToDate(minvalue.getCreatedOn() , "yyyy-MM-dd hh:mm a");
                        maxDate = date.getTime();
                        // Unseen
                        List<Notification> unseen = Notification.findWithQuery(Notification.class,"select * from Notification where IS_READ = 0 AND STUDENT_ID = ? ", studentId);
                        for (int i=0 ; i<unseen.size();i++){
                            Date dateun = GlobalFunctions.formatToDate(unseen.get(i).getCreatedOn() , "yyyy-MM-dd hh:mm a");
                            dates.add(dateun);
                            // The minimum is recomputed on every pass, but only the final value
                            // counts. Unread times t3, t1, t2 leave UnseenDate = t1, and with no
                            // unread rows it stays 0.
                            Date maxcreUnseen = Collections.min(dates);
                            UnseenDate = maxcreUnseen.getTime();
                        }

                        // seen
                        dates.clear();
                        List<Notification> seen = Notification.findWithQuery(Notification.class,"select * from Notification where IS_READ = 1 AND STUDENT_ID = ? ", studentId);
                        for (int i=0 ; i<seen.size();i++){
                            Date dateun = GlobalFunctions.formatToDate(seen.get(i).getCreatedOn() , "yyyy-MM-dd hh:mm a");
                            dates.add(dateun);
                            Date maxcreSeen = Collections.min(dates);
                            // Same pass for read rows (IS_READ = 1), giving SeenDate.
                            SeenDate = maxcreSeen.getTime();
                        }
                    }
                        // min_max 1 makes the six-argument fetch send UnSeenMinDate, SeenMinDate
                        // and MinDate.
                        getNotificationListFromServer("/notification/GetAllNotificationList",studentId, UnseenDate , SeenDate, maxDate,1); // min
                } else{
                    // Offline, the cached rows are redisplayed, and updateAdapter hides the bottom
                    // spinner.
                    notificationUtil.showSnackBar(rootLayout, getString(R.string.off_line_text));
                    ArrayList<NotificationDTO> notificationsList = new ArrayList<>(loadNotificationsFromDB(studentId).values());
                    updateAdapter(notificationsList);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else{
            Snackbar.make(getActivity().findViewById(android.R.id.content), "No more data available", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts MinDate and appends the server list to the cached list for display. This concatenates
     * rather than merges by id, and nothing is written to the table.
     */
    private void getNotificationListFromServerDirect(String url,final String studentId,long maxDate) {

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("MinDate", maxDate);
            requestJson.put("UserId", studentId);
            requestJson.put("UserRole", "Student");

            requestUtil.postData("http://203.0.113.10:81/v4"+ url, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();

                    if (response != null) {

                        printLog("ResNotification:" + response);
                        NotificationResponce responceNoti = gson.fromJson(response.toString(), NotificationResponce.class);
                        if (responceNoti != null) {
                            if (responceNoti.getNotificationList() != null) {

                                    ArrayList<NotificationDTO> notificationsList = new ArrayList<>(loadNotificationsFromDB(studentId).values());
                                    notificationsList.addAll(responceNoti.getNotificationList());
                                    updateAdapter(notificationsList);

                            }

                        }

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    printLog("error: " + error.getMessage());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The null checks are needed because progressBar is assigned only in list mode.
     */
    private void showProgressBar(boolean flag) {
        if (flag) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        } else {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }

    }
    /**
     * The first call creates the adapter, passing ToID and send_context in flag-1 mode, or an
     * empty id and the host activity otherwise. It then restores the saved "notification_posi"
     * scroll position when that is above 0. Later calls swap the list into the existing adapter
     * and redraw it.
     */
    private void updateAdapter(ArrayList<NotificationDTO> list) {
        if (notificationAdapter == null) {
            if (Notification_Flag==1){
                notificationAdapter = new NotificationAdapter(ToID,Notification_Flag,Notification_ID, list, send_context, rootLayout);
            }else {
                notificationAdapter = new NotificationAdapter("",Notification_Flag,Notification_ID, list, appCompatActivity, rootLayout);
            }

            recyclerView.setAdapter(notificationAdapter);

            int scrollPosition = MyApplication.getInstance().getIntFromSharedPreference("notification_posi");
            if (scrollPosition > 0) {
                recyclerView.getLayoutManager().scrollToPosition(scrollPosition);
            }
        } else {
            notificationAdapter.updateNotificationList(list);
            notificationAdapter.notifyDataSetChanged();
        }
        // loadingprogressBar exists only in list mode, so it is hidden only there.
        if (Notification_Flag!=1){
            loadingprogressBar.setVisibility(View.GONE);
        }

    }
    /**
     * Reads the "notification_intent" extra from the host intent and passes it only to printLog.
     */
    private void getIntentData() {
        NotificationModel notificationModel = (NotificationModel) appCompatActivity.getIntent().getExtras().get("notification_intent");
        printLog(" Model: " + notificationModel);

    }
    /**
     * The body is empty, so every printLog call in this class produces no output.
     */
    private void printLog(String message) {
    }


    /**
     * Pagination fetch, guarded by isEmptyResponse. min_max 0 sends MaxUnseenDate and
     * MaxseemnDate, and 1 sends UnSeenMinDate, SeenMinDate and MinDate; any other value sends none
     * of them. Success and error both clear isLoading.
     */
    private void getNotificationListFromServer(String url, final String studentId,long UnseenDate,long SeenDate,long minDate,int min_max) {

        try {
            if(!isEmptyResponse) {
                JSONObject requestJson = new JSONObject();
                requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
                if (min_max == 0) {
                    requestJson.put("MaxUnseenDate", UnseenDate);
                    requestJson.put("MaxseemnDate", SeenDate);
                }
                if (min_max == 1) {
                    requestJson.put("UnSeenMinDate", UnseenDate);
                    requestJson.put("SeenMinDate", SeenDate);
                    requestJson.put("MinDate", minDate);
                }
                requestJson.put("UserId", studentId);
                requestJson.put("UserRole", "Student");

                requestUtil.postData("http://203.0.113.10:81/v4" + url, requestJson, new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Gson gson = new Gson();

                        if (response != null) {
                            isLoading = false;
                            JSONArray notificationList = null;
                            try {
                                notificationList = response.getJSONArray("Notification");
                                // An empty JSONArray serializes to "[]", so this is the
                                // end-of-data test that sets isEmptyResponse below.
                                if (!notificationList.toString().equalsIgnoreCase("[]")) {
                                    isEmptyResponse = false;
                                    NotificationResponce responceNoti = gson.fromJson(response.toString(), NotificationResponce.class);
                                    if (responceNoti != null) {

                                        if (responceNoti.getLogout() != null) {
                                            if (responceNoti.getLogout().equals("true")) {
                                                // After logout the activity is finished, but
                                                // execution still falls through to the list handling
                                                // below.
                                                new AwsHandler(getActivity()).getLogout();
                                                getActivity().finish();
                                            }
                                        }


                                        if (responceNoti.getNotificationList() != null) {


                                            // Flag 0 lets loadNotifications refresh the adapter,
                                            // which also hides the bottom spinner.
                                            loadNotifications(responceNoti.getNotificationList(), 0);

                                        } else {
                                            NotificationUtil notificationUtil = new NotificationUtil(getContext());
                                            notificationUtil.showMessage(response);
                                        }

                                    }
                                } else {
                                    // Stops all further page requests until a later non-empty
                                    // response resets the flag.
                                    isEmptyResponse = true;
                                    loadingprogressBar.setVisibility(View.GONE);
                                    Toast.makeText(getContext(),"No more data available", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        printLog("error: " + error.getMessage());
                        isLoading = false;
                        loadingprogressBar.setVisibility(View.GONE);
                    }
                });

            }
            else {
                // Clears isLoading so the listener stays idle; isEmptyResponse already blocks new
                // requests.
                isLoading=false;
                loadingprogressBar.setVisibility(View.GONE);
                Snackbar.make(getActivity().findViewById(android.R.id.content), "No more data available", Snackbar.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-date fetch: min_max 0 sends MaxDate and 1 sends MinDate. On success it hides the main
     * progress bar. Unlike the six-argument fetch, an empty array here only hides the bottom
     * spinner and leaves isEmptyResponse unchanged.
     */
    private void getNotificationListFromServer(String url, final String studentId,long maxDate,int min_max) {

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));

            if(min_max==0) {
                requestJson.put("MaxDate", maxDate);
            }
            if(min_max==1){
                requestJson.put("MinDate", maxDate);
            }
            requestJson.put("UserId", studentId);
            requestJson.put("UserRole", "Student");
            requestUtil.postData("http://203.0.113.10:81/v4"+ url, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();
                    if(response!=null){
                        isLoading=false;
                        JSONArray notificationList=null;
                        try {
                            notificationList=response.getJSONArray("Notification");
                            // Hidden once the array has been read, before the empty check, so both
                            // outcomes clear the main spinner.
                            showProgressBar (false);
                            if(!notificationList.toString().equalsIgnoreCase("[]")){
                                isEmptyResponse=false;
                                NotificationResponce responceNoti = gson.fromJson(response.toString(), NotificationResponce.class);
                                if (responceNoti!=null){

                                    if (responceNoti.getLogout()!=null){
                                        if(responceNoti.getLogout().equals("true")){
                                            new AwsHandler(getActivity()).getLogout();
                                            getActivity().finish();
                                        }
                                    }


                                    if(responceNoti.getNotificationList()!=null){
                                        loadNotifications(responceNoti.getNotificationList(),0);
                                    }else{
                                        NotificationUtil notificationUtil=new NotificationUtil(getContext());
                                        notificationUtil.showMessage(response);
                                    }

                                }
                            }else{
                                loadingprogressBar.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    printLog("error: "+error.getMessage());
                    isLoading=false;
                    showProgressBar (false);
                    // The reply can arrive after the fragment has been detached, and getString
                    // needs an attached context, so the snackbar is skipped then.
                    if (isAdded()) notificationUtil.showSnackBar(rootLayout, getString(R.string.error_something_went_wrong));
                }
            });
        } catch (JSONException e) {
            // A failure while building the request hides the progress bar so it does not spin with
            // no request pending.
            e.printStackTrace();
            //Hide Progress
            showProgressBar (false);
        }
    }


    /**
     * Builds the request by serializing a GetNotificationList that holds only the student id. The
     * response is passed only to printLog.
     */
    private void getNotificationDetail() {
        GetNotificationList notificationList = new GetNotificationList();
        StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
        notificationList.setStudentId(profileDto.getStudentId());
        try {
            JSONObject requestJson = new JSONObject(new Gson().toJson(notificationList));
            requestUtil.postData("http://203.0.113.10:81/v4"+"/notification/GetNotificationsList", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();
                    if(response!=null){
                        printLog("Detail: "+response);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    printLog("error: "+error.getMessage());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as getNotificationDetail, but it stops the swipe-refresh indicator in both the
     * success and the error callback.
     */
    private void getNotificationListFromServer(final SwipeRefreshLayout swipeRefreshLayout) {

        GetNotificationList notificationList = new GetNotificationList();

        StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
        notificationList.setStudentId(profileDto.getStudentId());

        try {
            JSONObject requestJson = new JSONObject(new Gson().toJson(notificationList));
            requestUtil.postData("http://203.0.113.10:81/v4"+"/notification/GetNotificationsList", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    swipeRefreshLayout.setRefreshing(false);
                    Gson gson = new Gson();
                    if(response!=null){
                        NotificationResponce responce=gson.fromJson(response.toString(),NotificationResponce.class);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    swipeRefreshLayout.setRefreshing(false);
                    printLog("error: "+error.getMessage());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges a server list into the table. An item created by the active student with modified
     * flag 3 has its rows deleted and is not added back. An unseen id is inserted. A cached id is
     * replaced when the local flag is not 3 but the incoming one is, or when isNew is "YES". The
     * adapter is then refreshed from a fresh read unless NOTI_FLAG is 1.
     */
    private void loadNotifications(ArrayList<NotificationDTO> notificationsListFromService, int NOTI_FLAG) {
        StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
        String studentId = activeStudentProfile.getStudentId();
        Gson gson = new Gson();
        ArrayList<NotificationDTO> notificationsListForUI = new ArrayList<>();

        LinkedHashMap<String, NotificationDTO> notificationsMap = loadNotificationsFromDB(studentId);
        // loadNotificationsFromDB returns null on any query or parse error, so an empty map stands
        // in and every incoming id counts as new.
        if (notificationsMap == null) {
            //Map is null so create new
            notificationsMap = new LinkedHashMap<>();
        }
        // keySet is a live view of the map, so the remove calls below also take ids out of this
        // set.
        Set<String> notificationIds = notificationsMap.keySet();
        for (NotificationDTO notification : notificationsListFromService) {
            if(notification.getCreatedBy().equalsIgnoreCase(studentId) && notification.getModifiedFlag()==3){
                List<Notification> notificationId = Select.from(Notification.class).where(Condition.prop("notification_id").eq(notification.getId())).list();
                for (Notification assignmentDB : notificationId) {
                    assignmentDB.delete();
                }
            }else {
                String notificationId = notification.getId();
                if (!notificationIds.contains(notificationId)) {
                    addRecordInDB(notification, notificationId, studentId, notificationsListForUI, gson);
                } else {
                    List<Notification> listForUpdate = Select.from(Notification.class).where(Condition.prop("notification_id").eq(notificationId)).list();
                    // The id came from this same table, so at least one row is expected here.
                    Notification notificationUpdate = listForUpdate.get(0);
                    if (notificationUpdate != null && notificationUpdate.getModifiedFlag() != 3 && notification.getModifiedFlag() == 3) {
                        System.out.println("Updateing Notification : " + notification.getNotificationTitle());
                        System.out.println("Updateing Notification : " + notificationId);
                        System.out.println("Updateing ModifiedFlag before : " + notificationUpdate.getModifiedFlag());
                        notificationUpdate.delete();
                        notificationsMap.remove(notificationId);
                        addRecordInDB(notification, notificationId, studentId, notificationsListForUI, gson);
                        System.out.println("Updateing Done : " + notificationId);
                        System.out.println("Updateing ModifiedFlag After : " + notification.getModifiedFlag());
                    }
                    // Both replace branches can run for one item. When they do, this second pass
                    // deletes and re-adds the row the first pass just inserted.
                    if (notification.getIsNew().equals("YES")) {
                        //Need to Remove Recent Added Notifications and add new one . :)
                        List<Notification> conversations = Select.from(Notification.class).where(Condition.prop("notification_id").eq(notificationId)).list();
                        Notification notificationDB = conversations.get(0);
                        notificationDB.delete();
                        notificationsMap.remove(notificationId);
                        addRecordInDB(notification, notificationId, studentId, notificationsListForUI, gson);
                    }
                }
            }

        }

        //Add section to service response arraylist
        notificationsListForUI.addAll(notificationsMap.values());
        // The adapter is fed from a fresh table read, not from notificationsListForUI, so it
        // follows the query's ordering. For example, with cached A and B plus incoming new C, it
        // gets A, B and C in table order.
        ArrayList<NotificationDTO> notificationsList = new ArrayList<>(loadNotificationsFromDB(studentId).values());
        if (NOTI_FLAG!=1){
            updateAdapter(notificationsList);
        }
    }

    /**
     * Stamps receivedDate with the current system date text and stores the whole DTO as JSON. It
     * also stores the DTO's modified flag, creator and CreatedOn string, and marks the row read
     * when isSeen equals "YES" in any case.
     */
    private void addRecordInDB(NotificationDTO notification, String notificationId, String studentId, ArrayList<NotificationDTO> notificationsListForUI, Gson gson) {
        //Update Notification Add Time
        Date date = DateUtils.getSystemDate();
        notification.setReceivedDate(date.toString());
        boolean isRead = notification.getIsSeen().equalsIgnoreCase("YES");
        String createdOndate = notification.getCreatedOn();
        String createdBy = notification.getCreatedBy();

        int ModifiedFlag = notification.getModifiedFlag();
        Notification notificationDB = new Notification(notificationId, studentId, gson.toJson(notification), ModifiedFlag, false, isRead, false, false, null, date,createdBy,createdOndate);
        // Saved before being added to the caller's list, so a later table read already contains
        // it.
        notificationDB.save();
        notificationsListForUI.add(notification);
    }

    /**
     * Reads this student's rows with unread first, then by created_on descending. It rebuilds each
     * DTO from its stored JSON and keys the map by id. A repeated id keeps its first position but
     * takes the later row's value. Any exception gives null.
     */
    private LinkedHashMap<String, NotificationDTO> loadNotificationsFromDB(String studentId) {
        try {
            List<Notification> notifications = Notification.findWithQuery(Notification.class, "Select * from Notification where student_id = ? ORDER BY is_read asc, created_on desc ", studentId);
            System.out.println("Notifications Size :" + notifications.size());
            Gson gson = new Gson();
            LinkedHashMap<String, NotificationDTO> notificationsMap = new LinkedHashMap<>();

            for (Notification notification : notifications) {
                NotificationDTO dto = gson.fromJson(notification.getData(), NotificationDTO.class);
                notificationsMap.put(dto.getId(), dto);

            }
            return notificationsMap;
        } catch (Exception e) {
            return null;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen's reload request code with RESULT_OK triggers a refresh.
        if (requestCode == AppConstants.REQUEST_RELOAD_FOR_NOTIFICATION) {
            if (resultCode == Activity.RESULT_OK) {
                // the notice's seen and calendar status are saved: its row shows them (the server may send nothing newer)
                updateAdapter(new ArrayList<>(loadNotificationsFromDB(MyApplication.getInstance().getActiveProfile().getStudentId()).values()));
                // Afterwards asks the server for anything newer than the cache, which merges
                // through loadNotifications.
                getNotificationFromweb();
                printLog("Tab Notification Recall");
            }
        }
    }

    /**
     * Returns true when the query returns null or no rows for this student; performPaganation and
     * getNotificationFromweb then send 0 dates.
     */
    private boolean isDbTableEmpty(String studentId) {
        List dataList = Select.from(Notification.class).where(Condition.prop("student_id").eq(studentId)).list();
        if(dataList == null || dataList.isEmpty()){
            return true;
        }
        return false;
    }
}
