/*
 * Shows one notification passed in as a JSON intent extra, marks it seen, lists its attachments
 * and can add its event to the device calendar. onCreate calls setView, which binds every view and
 * then calls setValues. setValues parses the extra with Gson, fills the screen through showDetail
 * and handleEvent, sends the seen status, and splits the attachments into image thumbnails and
 * document rows. The seen and calendar flags follow the same route: a POST through
 * NetworkRequestUtil when the network is up, or a direct local update otherwise. The server's
 * status, or any failure, decides whether the local row keeps needSync true, and each saved row
 * sets RESULT_OK for the caller.
 */
package com.norlalio.parent.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.AttachmentSlidingAdapter;
import com.norlalio.parent.adapter.ThumbnailAttachmentAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.Notification;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.parent.dto.NotificationCalDto;
import com.norlalio.parent.dto.NotificationDTO;
import com.norlalio.parent.dto.NotificationSeenDto;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.ResponseDto;
import com.norlalio.parent.services.DownloadService;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.Base64Utils;
import com.norlalio.parent.util.CenterZoomLayoutManager;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.EventUtil;
import com.norlalio.parent.util.FileHandler;
import com.norlalio.parent.util.GlobalFunctions;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

// using for detailed view of particular notification
public class NotificationDetailActivity extends AppBaseActivity {
    private final static String TAG = NotificationDetailActivity.class.getSimpleName();
    private TextView textViewTitle;
    private TextView textViewText, textView_Attachment;
    private TextView tvCreatedOn;
    private LinearLayout llEventDetails;
    private TextView textViewEventTime_start, textViewEventTime_end, textViewEventLocation;
    private RelativeLayout rootLayout;
    private Button buttonAddEvent;
    NotificationUtil notificationUtil;
    TextView tvAttachmentCount, tvNotifyByNotice;
    private NetworkRequestUtil requestUtil;
    private ProgressBar progressBar;
    private ViewPager pager;
    /**
     * Request code sent with the storage permission request in requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Read from the "NOTIFICATION__CLICK_TPE" extra. The value 1 shows the "Notice By" line, and
     * it makes back or home open HomeActivityNew instead of only closing this screen.
     */
    int NOTIFICATION_FLAG;
    String NOTIFICATION_ID;
    RecyclerView recycler_view;
    LinearLayout parentLayout;
    /**
     * Holds one inflated row per non-image attachment, filled by setCustomDocument.
     */
    LinearLayout layoutDocument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_noti_detail);
        // requestUtil and notificationUtil are created before setView because setView runs the
        // whole load chain at once. That chain includes the seen request that uses requestUtil
        // and, for "Type2", addEvent, which uses notificationUtil.
        requestUtil = new NetworkRequestUtil(this);
        notificationUtil = new NotificationUtil(this);
        setUpToolbar();
        setView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setUpToolbar() {
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.notification_detail));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow mirrors onBackPressed. With flag 1 it starts HomeActivityNew with
        // the flag as "NOTIF_FLAG" and finishes; otherwise it only finishes.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (NOTIFICATION_FLAG==1) {
                    Intent i = new Intent(NotificationDetailActivity.this, HomeActivityNew.class);
                    i.putExtra("NOTIF_FLAG", NOTIFICATION_FLAG);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setValues() {
        // The flag must be set before showDetail below, which reads it to show or hide the "Notice
        // By" line.
        NOTIFICATION_FLAG = getIntent().getExtras().getInt("NOTIFICATION__CLICK_TPE");
        NOTIFICATION_ID = getIntent().getExtras().getString("NOTIFICATION__CLICK_ID");
        String notificationTmp = "";
        if (getIntent().getExtras() != null) {
            notificationTmp = getIntent().getExtras().getString("extra_notification");
        }
        Gson gson = new Gson();
        // "extra_notification" holds the whole notification as JSON. Everything below, including
        // the seen check, the attachments and the event handling, reads from this one parsed
        // object.
        NotificationDTO notificationDTO = gson.fromJson(notificationTmp, NotificationDTO.class);
        showDetail(notificationDTO);
        parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
        // Check whether Notification Seen or Not. If Not then Add for Set Seen.
        if (notificationDTO.getIsSeen().equalsIgnoreCase("NO")) {
            // Only "NO" in any letter case starts the seen update. Any other value, for example
            // "YES", skips both the network call and the database.
            setSeenServiceCall(notificationDTO.getId());
        }

        notificationDTO.getAttachments().toLowerCase();
        // Only attachments whose path FileHandler.checkIsImageOrNot accepts go into this list.
        // setCustomDocument takes the rest of the same list, so each attachment appears in exactly
        // one of the two places.
        ArrayList<AttachmentBean> attachmentListTmp = new ArrayList<>();
        for (int i = 0; i < notificationDTO.getAttachmentList().size(); i++) {
            if (FileHandler.checkIsImageOrNot(notificationDTO.getAttachmentList().get(i).getImage())) {
                attachmentListTmp.add(notificationDTO.getAttachmentList().get(i));
            }
        }

        // With no image attachments, the count label is hidden too, even if showDetail filled it.
        // For example, two document attachments give "Attachment count:- 2" in showDetail, and
        // this branch then hides that label.
        if (attachmentListTmp.size() == 0) {
            pager.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            tvAttachmentCount.setVisibility(View.GONE);
        } else {
            // The pager stays GONE in both branches. Images are shown in the horizontal thumbnail
            // list, while the pager still gets an adapter over the same image list.
            pager.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            recycler_view.setHasFixedSize(true);
            // CenterZoomLayoutManager lays the thumbnails out horizontally and not reversed, with
            // the same list given to both adapters below.
            recycler_view.setLayoutManager(new CenterZoomLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ThumbnailAttachmentAdapter thumbnailAttachmentAdapter = new ThumbnailAttachmentAdapter(this, attachmentListTmp);
            recycler_view.setAdapter(thumbnailAttachmentAdapter);

            AttachmentSlidingAdapter adapter = new AttachmentSlidingAdapter(this, attachmentListTmp);
            pager.setAdapter(adapter);
        }

        setCustomDocument(notificationDTO);
    }

    private void setCustomDocument(NotificationDTO notificationDTO) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Existing rows are removed first, so calling this again does not stack duplicate rows.
        layoutDocument.removeAllViews();
        for (final AttachmentBean data : notificationDTO.getAttachmentList()) {
            // This is the inverse of the image filter in setValues: images go to the thumbnails,
            // and everything else gets a row here.
            if (!FileHandler.checkIsImageOrNot(data.getImage())) {
                View addView = inflater.inflate(R.layout.child_attachment_layout, null);

                final ImageView imageViewClearAttachment = (ImageView) addView.findViewById(R.id.imageViewClearAttachment);
                final ImageView ivDownload = (ImageView) addView.findViewById(R.id.ivDownload);
                ivDownload.setVisibility(View.VISIBLE);

                // The row layout's clear icon is hidden because these rows can only be opened or
                // downloaded, not removed.
                imageViewClearAttachment.setVisibility(View.GONE);
                final TextView textViewAttachments = (TextView) addView.findViewById(R.id.textViewAttachments);
                textViewAttachments.setTextColor(getResources().getColor(R.color.blue));
                final String fileFullPath = data.getImage();
                // Only the last path segment is shown, so "a/b/report.pdf" shows as "report.pdf".
                // A path with no slash gives lastIndexOf -1, so substring(0) shows the whole
                // string.
                String path = fileFullPath.substring(fileFullPath.lastIndexOf("/") + 1);
                textViewAttachments.setText(path);

                ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The icon is tinted green to show that a download was asked for. Type "1"
                        // is then passed, which is what lets downloadFile show the video toast.
                        ivDownload.setColorFilter(ContextCompat.getColor(NotificationDetailActivity.this, R.color.green_shade_dark), PorterDuff.Mode.MULTIPLY);
                        downloadFile("1", fileFullPath);
                    }
                });

                textViewAttachments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the name passes an empty type, so the same download runs without
                        // the toast.
                        downloadFile("", fileFullPath);
                    }
                });

                layoutDocument.addView(addView);
            }
        }
    }

    public void downloadFile(String type, String path) {
        // The handler is chosen by extension using contains, which matches anywhere in the path,
        // not only at the end. "clip.mp4" goes to downloadAndOpenAttachmentFile and "report.pdf"
        // to downloadAndOpenDocFile. Both calls hand the type and the "attachment" label to
        // AwsHandler unchanged.
        if (checkPermission()) {
            if (path.contains(".3gp") || path.contains(".mpg")
                    || path.contains(".mpeg") || path.contains(".mpe")
                    || path.contains(".mp4") || path.contains(".avi")) {
                if (type.equalsIgnoreCase("1")) {
                    Toast.makeText(NotificationDetailActivity.this, "Video Downloading", Toast.LENGTH_LONG).show();
                }
                AwsHandler awsHandler = new AwsHandler(NotificationDetailActivity.this);
                awsHandler.downloadAndOpenAttachmentFile(type, path, "attachment");
            } else {
                AwsHandler awsHandler = new AwsHandler(NotificationDetailActivity.this);
                awsHandler.downloadAndOpenDocFile(type, path, "attachment");
            }
        } else {
            // Without storage permission nothing is downloaded in this call; only the system
            // permission dialog is raised, using PERMISSION_REQUEST_CODE.
            requestPermission();
        }
    }

    private boolean checkPermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked, and any result other than PERMISSION_GRANTED
        // counts as denied.
        int result = ContextCompat.checkSelfPermission(NotificationDetailActivity.this, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(NotificationDetailActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    //start download file functionality
    private void startDownload(NotificationDTO notificationDTO) {
        File file = Base64Utils.getFile(FileHandler.getFileName(notificationDTO.getAttachments()));
        if (file != null) {
            try {
                startActivity(FileHandler.getIntentForOpeningFile(NotificationDetailActivity.this, file));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            printLog("Started Download:" + notificationDTO);
            Intent serviceIntent = new Intent(NotificationDetailActivity.this, DownloadService.class);
            serviceIntent.putExtra("AttachmentType", "Notification");
            serviceIntent.putExtra("AttachmentID", notificationDTO.getId());
            startService(serviceIntent);
        }
    }

    private void printLog(String msg) {
    }

    // this is used bck navigation click
    @Override
    public void onBackPressed() {
        // With flag 1, super is not called: HomeActivityNew is started with "NOTIF_FLAG" and this
        // screen finishes. Otherwise super handles the back press and finish is called after it.
        if (NOTIFICATION_FLAG==1) {
            Intent i = new Intent(NotificationDetailActivity.this, HomeActivityNew.class);
            i.putExtra("NOTIF_FLAG", NOTIFICATION_FLAG);
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void setView() {

        // Every view field must be bound before setValues at the end, because setValues and
        // showDetail write to these fields directly. Calling setValues earlier would reach unbound
        // views.
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        layoutDocument  = (LinearLayout) findViewById(R.id.layoutDocument);
        // The spinner is hidden as soon as the layout's progress bar is found.
        showProgressBar(false);
        textViewText = (TextView) findViewById(R.id.tv_noti_text);
        pager = (ViewPager) findViewById(R.id.pager);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        textViewTitle = (TextView) findViewById(R.id.tv_noti_title);
        tvAttachmentCount = (TextView) findViewById(R.id.tvAttachmentCount);
        tvCreatedOn = (TextView) findViewById(R.id.tvCreatedOn);
        llEventDetails = (LinearLayout) findViewById(R.id.llEventDetails);
        textViewEventTime_start = (TextView) findViewById(R.id.tv_noti_eventTime_start);
        textViewEventTime_end = (TextView) findViewById(R.id.tv_noti_eventTime_end);
        textViewEventLocation = (TextView) findViewById(R.id.tv_noti_eventLocation);
        tvNotifyByNotice = (TextView) findViewById(R.id.tvNotifyByNotice);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        buttonAddEvent = (Button) findViewById(R.id.addEventbtn);
        setValues();
    }

    //for setting data to view
    private void showDetail(final NotificationDTO detailResponce) {
        // set notification to its view
        textViewText.setText(detailResponce.getNotificationtext());
        textViewTitle.setText(detailResponce.getNotificationTitle());
        // Flag 1 shows the sender as first name, a space and last name after "Notice By: ".
        if (NOTIFICATION_FLAG==1) {
            tvNotifyByNotice.setVisibility(View.VISIBLE);
            tvNotifyByNotice.setText("Notice By: "+detailResponce.getFirstName()+" "+detailResponce.getLastName());
        } else {
            tvNotifyByNotice.setVisibility(View.GONE);
        }
        // Set Start Time of event
        if (isValid(detailResponce.getEventStartTime()) && isValid(detailResponce.getEventFromDate())) {
            // The start line is written only when both time and date pass isValid. For example,
            // "09:30 AM" with a date gives "09:30 AM  On " followed by whatever
            // GlobalFunctions.formatDate returns. If either is blank, the view keeps its layout
            // text; the end line below follows the same rule.
            textViewEventTime_start.setText(detailResponce.getEventStartTime() + "  On " + GlobalFunctions.formatDate(detailResponce.getEventFromDate()));
        }
        // Set End Time of event
        if (isValid(detailResponce.getEventEndTime()) && isValid(detailResponce.getEventToDate())) {
            textViewEventTime_end.setText(detailResponce.getEventEndTime() + "  On " + GlobalFunctions.formatDate(detailResponce.getEventToDate()));
        }
        //set location
        if (isValid(detailResponce.getEventlocation())) {
            // A null or blank location hides both the tv_event_text label and the value view.
            textViewEventLocation.setText(detailResponce.getEventlocation());
        } else {
            TextView textView = (TextView) findViewById(R.id.tv_event_text);
            textView.setVisibility(View.GONE);
            textViewEventLocation.setVisibility(View.GONE);
        }
        // copy text to clipboard on long click and make it selectable
        textViewText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The full text is copied to the clipboard, and the view then becomes selectable,
                // so later long presses can select text. Returning false leaves the event
                // unconsumed, so the view's own long-click handling still runs.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", textViewText.getText().toString());
                clipboard.setPrimaryClip(clip);
                textViewText.setTextIsSelectable(true);
                return false;
            }
        });
        // Show Attachment count if more than 1
        if (detailResponce.getAttachmentList().size() > 1) {
            // Shown only for two or more attachments, counting images and documents together. For
            // example, three attachments give "Attachment count:- 3".
            tvAttachmentCount.setText("Attachment count:- " + detailResponce.getAttachmentList().size());
        } else {
            tvAttachmentCount.setVisibility(View.GONE);
        }
        // The created-on value is shown exactly as received, with no date formatting.
        tvCreatedOn.setText(detailResponce.getCreatedOn());
        // Button Add event to calender
        buttonAddEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled after adding, so a second tap on this screen cannot add
                // the same event twice.
                addEvent(detailResponce);
                buttonAddEvent.setEnabled(false);
            }
        });
        // Called last because it may hide llEventDetails and the button set up above, and for
        // "Type2" it may add the event straight away.
        handleEvent(detailResponce);
    }

    private void handleEvent(NotificationDTO detailResponce) {
        printLog("Notofication:" + detailResponce);
        String notification_type = detailResponce.getNotificationType();
        // Turns the type string into a code: "Type2" gives 0, "Type3" gives 1, and any other
        // string keeps -1 and reaches the default branch.
        int notification_typeCode = -1;
        switch (notification_type) {
            case "Type2":
                notification_typeCode = 0;
                break;
            case "Type3":
                notification_typeCode = 1;
                break;
        }

        switch (notification_typeCode) {
            case 0:
                // "Type2" hides the button and details, and adds the event to the calendar
                // automatically, but only while isEventAddedInCal is "NO". Any other value adds
                // nothing.
                buttonAddEvent.setVisibility(View.GONE);
                llEventDetails.setVisibility(View.GONE);
                if (detailResponce.getIsEventAddedInCal().equalsIgnoreCase("NO")) {
                    addEvent(detailResponce);
                }
                break;
            case 1:
                // "Type3" always shows the event details, and shows the add button only while the
                // event is not yet marked as added.
                if (detailResponce.getIsEventAddedInCal().equalsIgnoreCase("NO")) {
                    buttonAddEvent.setVisibility(View.VISIBLE);
                }
                llEventDetails.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other type shows neither the button nor the event details.
                buttonAddEvent.setVisibility(View.GONE);
                llEventDetails.setVisibility(View.GONE);
                break;
        }
    }

    //add event into Calender
    private void addEvent(NotificationDTO detailResponce) {
        EventUtil eventUtil = new EventUtil(this);
        // build start date and time of the event
        String startDate = detailResponce.getEventFromDate();
        // Date and time are joined with one space to match the pattern below. A yyyy-MM-dd date
        // with "09:30 PM" parses to 21:30 on that day, because hh covers 1 to 12 and aaa supplies
        // AM or PM.
        startDate += " " + detailResponce.getEventStartTime();
        // If parsing fails, the exception is only printed and date keeps this system date, so the
        // event is still added, at that time.
        Date date = DateUtils.getSystemDate();
        // Locale.ENGLISH keeps "AM" and "PM" parseable whatever the device language is.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa", Locale.ENGLISH);
        try {
            date = inputFormat.parse(startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar beginTime = DateUtils.getCalendarInstance();
        beginTime.setTime(date);
        //add event with start time and title to calender
        long val = eventUtil.addEventNoReminder(beginTime, detailResponce.getNotificationTitle());
        //set reminders of the notification on the event
        ContentResolver cr = getContentResolver();
        List<Integer> reminderList = detailResponce.getReminderList();
        // One reminder is added per list entry, in list order; an empty list adds none.
        for (int i = 0, len = reminderList.size(); i < len; i++) {
            eventUtil.setReminder(cr, val, reminderList.get(i));
        }

        // The added state is recorded only after the calendar writes: it goes to the server when
        // online and straight to the local row when offline.
        setCalStatusServiceCall(detailResponce.getId());
        notificationUtil.showSnackBar(rootLayout, getString(R.string.event_added));
    }

    private void setCalStatusServiceCall(String notificationId) {
        boolean isConnected = MyApplication.getInstance().isNetworkAvailable();
        if (isConnected) {
            updateCalendarStatus(notificationId);
        } else {
            // When offline, the local row is updated with needSync true.
            updateCalendarStatusInDb(notificationId, true);
        }
    }

    private void updateCalendarStatus(final String notificationId) {
        StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
        NotificationCalDto notificationCalDto = new NotificationCalDto();
        // The request body is the Gson form of NotificationCalDto: the active student's id, the
        // notification id and "YES" for the calendar flag.
        notificationCalDto.setStudentId(studentProfileDto.getStudentId());
        notificationCalDto.setCalEventAdded("YES");
        notificationCalDto.setNotificationId(notificationId);
        try {
            JSONObject requestJson = new JSONObject(new Gson().toJson(notificationCalDto));
            requestUtil.postData("http://203.0.113.10:81/v4/notification/UpdateCalenderAddedStatus", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();
                    // A null reply, or one that parses to null, does nothing. A logout field equal
                    // to "true" calls AwsHandler.getLogout. Any other non-null logout value
                    // returns without touching the database.
                    if (response != null) {
                        ResponseDto data = gson.fromJson(response.toString(), ResponseDto.class);
                        if (data == null) {
                            return;
                        } else if (data.getLogout() != null) {
                            if (data.getLogout().equals("true")) {
                                System.out.println("Data.............................");
                                AwsHandler awsHandler = new AwsHandler(NotificationDetailActivity.this);
                                awsHandler.getLogout();
                            }
                            return;
                        } else {
                            // Status "0" saves the row with needSync false, and any other status
                            // keeps needSync true. Both branches set RESULT_OK.
                            if (data.getStatus().equalsIgnoreCase("0")) {
                                updateCalendarStatusInDb(notificationId, false);
                                NotificationDetailActivity.this.setResult(RESULT_OK);
                            } else {
                                updateCalendarStatusInDb(notificationId, true);
                                NotificationDetailActivity.this.setResult(RESULT_OK);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // On a network error the spinner is hidden and the row is saved with needSync
                    // true.
                    showProgressBar(false);
                    printLog("error: " + error.getMessage());
                    updateCalendarStatusInDb(notificationId, true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateCalendarStatusInDb(String notificationID, boolean needSync) {
        // Updates the first local row that matches both this notification id and the active
        // student's id; no match changes nothing. Besides the calendar column, it rewrites the
        // stored JSON copy with isEventAddedInCal "YES" so the two agree. Any exception is printed
        // and swallowed, and nothing is saved if the failure comes before save.
        try {
            StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
            List<Notification> notificationList = Notification.find(Notification.class, "notification_id = ? and student_id = ?", notificationID, studentProfileDto.getStudentId());
            if (notificationList != null && notificationList.size() > 0) {
                Notification notification = notificationList.get(0);
                notification.setCalendarEventAdded(true);
                notification.setNeedSync(needSync);
                NotificationDTO data = new Gson().fromJson(notification.getData(), NotificationDTO.class);
                data.setIsEventAddedInCal("YES");
                notification.setData(new Gson().toJson(data));
                notification.save();
                // RESULT_OK is set only when a row was actually saved.
                NotificationDetailActivity.this.setResult(RESULT_OK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSeenServiceCall(String notificationId) {
        // Same online and offline split as setCalStatusServiceCall, applied to the seen flag.
        boolean isConnected = MyApplication.getInstance().isNetworkAvailable();
        if (isConnected) {
            updateSeenStatus(notificationId);
        } else {
            updateSeenStatusInDb(notificationId, true);
        }
    }

    // Update Notification seen status
    private void updateSeenStatus(final String notificationId) {
        StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
        NotificationSeenDto notificationSeenDto = new NotificationSeenDto();
        notificationSeenDto.setStudentId(studentProfileDto.getStudentId());
        // The seen date comes from AppConstants.getSeenDate, the same source the local update
        // uses.
        notificationSeenDto.setSeenDate(AppConstants.getSeenDate());
        notificationSeenDto.setNotificationId(notificationId);
        try {
            JSONObject jsonObject = new JSONObject(new Gson().toJson(notificationSeenDto));
            requestUtil.postData("http://203.0.113.10:81/v4/notification/UpdateNotificationSeenStatus", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();
                    if (response != null) {
                        ResponseDto data = gson.fromJson(response.toString(), ResponseDto.class);
                        if (data == null) {
                            return;
                        } else if (data.getLogout() != null) {
                            if (data.getLogout().equals("true")) {
                                System.out.println("Data.............................");
                                AwsHandler awsHandler = new AwsHandler(NotificationDetailActivity.this);
                                awsHandler.getLogout();
                            }
                            return;
                        } else {
                            printLog("Response Seen Notification:" + data);
                            // Status "0" saves the row with needSync false, and any other status
                            // keeps needSync true. Whenever a row is saved, updateSeenStatusInDb
                            // sets RESULT_OK in either case.
                            if (data.getStatus().equalsIgnoreCase("0")) {
                                updateSeenStatusInDb(notificationId, false);
                                NotificationDetailActivity.this.setResult(RESULT_OK);
                            } else {
                                updateSeenStatusInDb(notificationId, true);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    printLog("error: " + error.getMessage());
                    // On a network error the row is saved with needSync true.
                    updateSeenStatusInDb(notificationId, true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // update Seen status
    private void updateSeenStatusInDb(String notificationID, boolean needSync) {
        try {
            // Uses the same lookup as updateCalendarStatusInDb. It sets the seen date, the read
            // flag, needSync, and isSeen "YES" inside the stored JSON copy, then saves; exceptions
            // are printed and swallowed.
            StudentProfileDto studentProfileDto = MyApplication.getInstance().getActiveProfile();
            List<Notification> notificationList = Notification.find(Notification.class, "notification_id = ? and student_id = ?", notificationID, studentProfileDto.getStudentId());
            if (notificationList != null && notificationList.size() > 0) {
                Notification notification = notificationList.get(0);
                notification.setSeenDate(AppConstants.getSeenDate());
                notification.setNeedSync(needSync);
                NotificationDTO data = new Gson().fromJson(notification.getData(), NotificationDTO.class);
                data.setIsSeen("YES");
                notification.setRead(true);
                notification.setData(new Gson().toJson(data));
                notification.save();
                NotificationDetailActivity.this.setResult(RESULT_OK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // show progress bar
    private void showProgressBar(boolean state) {
        // The null checks let this be called before setView has found the progress bar.
        if (state) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    // check for null or empty
    protected boolean isValid(String string) {
        // Whitespace-only strings count as empty: null, "" and "   " give false, while " x " gives
        // true.
        return string != null && !string.trim().isEmpty();
    }
}
