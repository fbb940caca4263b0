/*
 * Shows one assignment passed in through intent extras, with image attachments in a horizontal
 * thumbnail strip and other files as rows that can be downloaded or opened. On creation it reports
 * the assignment as seen, to the server when online or to the local Assignment record flagged for
 * later sync. It observes the view model's student status LiveData to draw teacher and student
 * completion and the difficulty feedback buttons, and clicks on those buttons send updates back
 * through the view model. Depending on the notification type, it may add a calendar event at 07:00
 * AM on the due date and then report or store the calendar-added status. When opened from a
 * notification, back and up navigation go to HomeActivityNew.
 */
package com.norlalio.parent.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.view_model.AssignmentDetailsViewModel;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.adapter.AttachmentSlidingAdapter;
import com.norlalio.parent.adapter.ThumbnailAttachmentAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.Assignment;
import com.norlalio.parent.dto.AssignmentCalStatusDto;
import com.norlalio.parent.dto.AssignmentDto;
import com.norlalio.parent.dto.AssignmentLevelBean;
import com.norlalio.parent.dto.AssignmentSeenDto;
import com.norlalio.parent.dto.AssignmentStatus;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.AssignmentResponse;
import com.norlalio.parent.response_objects.ResponseDto;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.CenterZoomLayoutManager;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.EventUtil;
import com.norlalio.parent.util.FileHandler;
import com.norlalio.parent.util.GlobalFunctions;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentDetailActivity extends AppBaseActivity {

    /**
     * Its label comes from the assignment response, and a click opens NewHomeworkActivity with
     * this assignment.
     */
    Button btnAskQuestion;
    private ViewPager pager;
    /**
     * layoutDocument gets one inflated row per non-image attachment, and feedbackLayout gets one
     * button per level bean; both are emptied before they are refilled.
     */
    LinearLayout layoutDocument, feedbackLayout;

    private TextView textViewTitle;
    private TextView textViewContain;
    private TextView textViewAssignGivenDate;
    private TextView textViewLastdate;
    private ProgressBar progressBar;
    private RelativeLayout rootLayout;

    private Button addEventBtn;
    private NotificationUtil notificationUtil;

    private NetworkRequestUtil requestUtil;
    private static final String TAG = AssignmentDetailActivity.class.getSimpleName();
    private TextView tvAttachmentCount;
    /**
     * Request code sent with the write-storage permission request in requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    TextView tvNotifyBy;
    RecyclerView recycler_view;
    /**
     * Obtained in initActivity before setupViews, because setupViews starts observing it right
     * away. liveData is replaced each time the status is reloaded.
     */
    AssignmentDetailsViewModel viewModel;
    LiveData<DataState<AssignmentStatus.StudentBean>> liveData;
    /**
     * Read from the BUNDLE_ASSIGNMENT_RESPONSE extra. It must be present, because setupViews and
     * the reply button read the reply button text from it.
     */
    AssignmentResponse assignmentResponse;
    private TextView tvStudentStatus;
    private TextView tvTeacherStatus;
    private LinearLayout llStudentStatus;
    private LinearLayout cvAssignmentStatus;
    private Button btStudentStatus;
    /**
     * Each bean's key becomes a feedback button label, and the code matches those labels
     * case-insensitively against "easy", "difficult" and "motivate".
     */
    ArrayList<AssignmentLevelBean> assignmentLevelBeans;
    /**
     * Set to 1 when the screen is launched from a notification. It is read with Bundle.getInt, so
     * it is 0 when the extra is absent.
     */
    int NOTIFICATION_FLAG;
    private TextView tvSeenDate;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Clearing the bundle after super also drops the saved view-hierarchy state, so a
        // recreated activity rebuilds everything from the launching intent.
        super.onSaveInstanceState(outState);
        //Saved state is discarded
        outState.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the window content is excluded from
        // screenshots and non-secure displays from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_assign_detail);
        // Must follow setContentView, because setupViews looks up every view by id.
        initActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
    If opened from a notification (flag 1): back press returns to HomeActivityNew
    */

    @Override
    public void onBackPressed() {
        // With flag 1 it starts HomeActivityNew and finishes, so leaving a notification-opened
        // detail lands on the home screen; otherwise normal back handling runs.
        if(NOTIFICATION_FLAG==1)
        {
            Intent i=new Intent(this, HomeActivityNew.class);
            startActivity(i);
            finish();
        }
        else
        {
            super.onBackPressed();
            finish();
        }

    }

    private void initActivity() {
        notificationUtil = new NotificationUtil(this);
        requestUtil = new NetworkRequestUtil(this);

        // Scoped to this activity, so the same view model instance is returned for this activity's
        // lifetime.
        viewModel = ViewModelProviders.of(this).get(AssignmentDetailsViewModel.class);
        setUpToolbar();
        setupViews();
    }

    private void setUpToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.assignment_detail));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow follows the same rule as onBackPressed: home screen for flag 1,
        // otherwise just finish.
        if (id == android.R.id.home) {
            if(NOTIFICATION_FLAG==1)
            {
                Intent i=new Intent(this, HomeActivityNew.class);
                startActivity(i);
                finish();
            }
            else
            {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call parses the "extra_intent_assignment" JSON again with Gson, so every caller gets a
     * separate AssignmentDto instance. setAssignmentData holds its own copy, apart from the one in
     * setupViews. The extras bundle must exist.
     */
    private AssignmentDto getData() {
        Gson gson = new Gson();
        String assignmentStr = getIntent().getExtras().get("extra_intent_assignment").toString();
        AssignmentDto assignmentDto = gson.fromJson(assignmentStr, AssignmentDto.class);
        return assignmentDto;
    }

    /**
     * The answer comes only from the boolean extra "extra_intent_assign_flag", which is false when
     * absent. The passed assignment is not consulted.
     */
    private boolean isEventInCalendar(AssignmentDto assignmentsdata) {
        boolean isEventAdded = getIntent().getExtras().getBoolean("extra_intent_assign_flag");
        return isEventAdded;
    }


    /**
     * The null checks allow calls before setupViews has found the progress bar.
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

    private boolean isUrlValid(String url) {
        try {
            URL obj = new URL(url);
            return URLUtil.isValidUrl(obj.toString()) && Patterns.WEB_URL.matcher(obj.toString()).matches();
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Runs once per creation. It binds views, reads the intent extras, splits attachments into
     * image thumbnails and document rows, reports the seen status, starts observing student
     * status, wires the buttons and applies the calendar rule for the notification type.
     */
    private void setupViews() {
        rootLayout = findViewById(R.id.rootLayout);
        recycler_view = findViewById(R.id.recycler_view);
        btnAskQuestion = findViewById(R.id.btnAskQuestion);

        tvSeenDate=findViewById(R.id.tvSeenDate);
        pager = (ViewPager) findViewById(R.id.pager);
        layoutDocument = (LinearLayout) findViewById(R.id.layoutDocument);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedbackLayout);
        tvAttachmentCount = (TextView) findViewById(R.id.tvAttachmentCount);
        textViewTitle = (TextView) findViewById(R.id.textView_title);
        textViewContain = (TextView) findViewById(R.id.textView_contain);
        textViewAssignGivenDate = (TextView) findViewById(R.id.textView_asigGivendate);
        textViewLastdate = (TextView) findViewById(R.id.textView_lastdate);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        tvNotifyBy = (TextView) findViewById(R.id.tvNotifyBy);
        llStudentStatus = (LinearLayout) findViewById(R.id.llStudentStatus);
        btStudentStatus = (Button) findViewById(R.id.btStudentStatus);
        tvStudentStatus = (TextView) findViewById(R.id.tvStudentStatus);
        tvTeacherStatus = (TextView) findViewById(R.id.tvTeacherStatus);
        cvAssignmentStatus = (LinearLayout) findViewById(R.id.cvAssignmentStatus);
        showProgressBar(true);

        // getExtras() must be non-null here, and the same bundle is read again by getData and
        // isEventInCalendar.
        NOTIFICATION_FLAG=getIntent().getExtras().getInt("ASSIGNMENT_NOTE_FLAG");
        // The status query is keyed by the id stored under "user_ID" in shared preferences. The
        // server calls use the active profile's student id instead.
        String studentId = MyApplication.getInstance().getFromSharedPreference("user_ID");
        //GetData coming from previous screen
        final AssignmentDto assignmentDto = getData();
        assignmentLevelBeans = (ArrayList<AssignmentLevelBean>) getIntent().getSerializableExtra("BUNDLE_ASSIGNMENT_LEVEL");
        assignmentResponse = (AssignmentResponse) getIntent().getSerializableExtra("BUNDLE_ASSIGNMENT_RESPONSE");
        btnAskQuestion.setText(assignmentResponse.getHomeworkReplyButton());

        // Only image attachments go into this list. For attachments a.jpg, b.pdf and c.png it
        // holds two thumbnails, and setCustomDocument builds one row for b.pdf.
        ArrayList<AttachmentBean> attachmentListTmp = new ArrayList<>();



        for (int i = 0; i < assignmentDto.getAttachmentList().size(); i++) {
            if (FileHandler.checkIsImageOrNot(assignmentDto.getAttachmentList().get(i).getImage())) {
                attachmentListTmp.add(assignmentDto.getAttachmentList().get(i));
            }
        }

        // Copies the whole content text to the clipboard on every long press and then makes the
        // text selectable. Returning false leaves the long press unconsumed, so the view's own
        // long-press handling still runs.
        textViewContain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", textViewContain.getText().toString());
                clipboard.setPrimaryClip(clip);
                textViewContain.setTextIsSelectable(true);

                return false;
            }
        });
        // The count includes non-image attachments and is shown only when there are at least two.
        // With the three files above the label reads "Attachment count:- 3".
        if (assignmentDto.getAttachmentList().size() > 1) {
            tvAttachmentCount.setText("Attachment count:- " + assignmentDto.getAttachmentList().size());
        } else {
            tvAttachmentCount.setVisibility(View.GONE);
        }
        // The pager is hidden in both branches, so the thumbnail RecyclerView is the only visible
        // image viewer, even though the pager still receives an adapter.
        if (attachmentListTmp.size() == 0) {
            pager.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            tvAttachmentCount.setVisibility(View.GONE);
        } else {
            pager.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            recycler_view.setHasFixedSize(true);
            recycler_view.setLayoutManager(new CenterZoomLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
            ThumbnailAttachmentAdapter thumbnailAttachmentAdapter =new ThumbnailAttachmentAdapter(this,attachmentListTmp);
            recycler_view.setAdapter(thumbnailAttachmentAdapter);
            AttachmentSlidingAdapter adapter = new AttachmentSlidingAdapter(this, attachmentListTmp);
            pager.setAdapter(adapter);
        }

        // Only "NO" (any case) triggers seen reporting, so opening an already-seen assignment
        // sends nothing. The value must be non-null.
        if (assignmentDto.getIsSeen().equalsIgnoreCase("NO")) {
            setSeenServiceCall(assignmentDto.getId());
        }
        setCustomDocument(assignmentDto);


        if (assignmentDto != null) {
            // Each emission that carries data redraws the status views and the feedback buttons
            // and stores the state for the reply button and the feedback clicks. An emission
            // without data leaves the screen as it was.
            liveData = viewModel.loadStudentAttendance(this, assignmentDto.getId(), studentId);
            liveData.observe(this, new Observer<DataState<AssignmentStatus.StudentBean>>() {
                @Override
                public void onChanged(DataState<AssignmentStatus.StudentBean> students) {
                    if (students.getData() != null) {
                        //Assignment Status for Student and Teacher
                        setAssignmentData(students.getData());

                        //set feedback Layout
                        studentBeanDataState = students;
                        setFeedbackLayout(assignmentDto,students.getData());


                    } else {
                        Exception exception = students.getException();
                    }
                }
            });
        }
        // The teacher's name is shown only for notification launches, built as first name, a
        // space, then last name.
        if (NOTIFICATION_FLAG==1) {
            tvNotifyBy.setVisibility(View.VISIBLE);
            tvNotifyBy.setText("Assignment Given By: " + assignmentDto.getFirstName() + " " + assignmentDto.getLastName());
        } else {
            tvNotifyBy.setVisibility(View.GONE);
        }

        // The notificationSentID extra is added only after a status emission has arrived and only
        // when that id is non-null. Before that, the reply screen gets just the button text and
        // the assignment.
        btnAskQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AssignmentDetailActivity.this, NewHomeworkActivity.class);
                intent.putExtra("btnString",assignmentResponse.getHomeworkReplyButton());
                intent.putExtra("assignmentDto",assignmentDto);
                if(studentBeanDataState!=null) {
                    String notificationSentID=studentBeanDataState.getData().getNotificationSentID();
                    if(studentBeanDataState.getData().getNotificationSentID()!=null) {
                       intent.putExtra("studentData", notificationSentID);
                    }
                    }
                startActivity(intent);
            }
        });
        // Title and content are set only when non-blank, so null or whitespace-only values leave
        // the layout's default text.
        if (isValid(assignmentDto.getAssignmentTitle())) {
            textViewTitle.setText(assignmentDto.getAssignmentTitle());
        }

        if (isValid(assignmentDto.getAsignmetContain())) {
            textViewContain.setText(assignmentDto.getAsignmetContain());
        }
        // The due date is appended unformatted. The given date is parsed as "yyyy-MM-dd hh:mm a"
        // and redisplayed as "yyyy-MM-dd", which drops the time of day.
        textViewLastdate.setText(getString(R.string.ass_detail_assignment_due_date) + assignmentDto.getLastdate());
        textViewAssignGivenDate.setText(GlobalFunctions.formatDate(assignmentDto.getAssignmentGivenDate(),"yyyy-MM-dd hh:mm a","yyyy-MM-dd"));
        final int attachmentCount = assignmentDto.getAttachments() != null ? assignmentDto.getAttachments().length() : 0;


        addEventBtn = (Button) findViewById(R.id.addEventbtn);
        // The button is disabled after one tap, so an event can be added manually only once per
        // screen visit.
        addEventBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEvent(assignmentDto);
                addEventBtn.setEnabled(false);
            }
        });

        // Type1 never offers or adds an event. Type2 hides the button and adds the event
        // automatically when the intent says it is not yet in the calendar. Type3 shows the button
        // only when it is not yet added. Any other type leaves the button as the layout defines
        // it. A null type throws here.
        switch (assignmentDto.getNotificationType()) {
            case "Type1":
                addEventBtn.setVisibility(View.GONE);
                break;
            case "Type2":
                addEventBtn.setVisibility(View.GONE);
                if (!isEventInCalendar(assignmentDto)) {
                    addEvent(assignmentDto);
                }
                break;
            case "Type3":
                if (isEventInCalendar(assignmentDto)) {
                    addEventBtn.setVisibility(View.GONE);
                } else {
                    addEventBtn.setVisibility(View.VISIBLE);

                }
                break;
        }
        showProgressBar(false);
    }

    /**
     * Latest status state that carried data; null until the first emission. The reply button and
     * the feedback clicks read it.
     */
    DataState<AssignmentStatus.StudentBean> studentBeanDataState;

    /**
     * Rebuilds one button per level bean. Level "0", "1" or "2" selects the "easy", "difficult" or
     * "motivate" button, which turns green. Example: student status "false", level "1", beans
     * easy, difficult and motivate gives a green difficult button and colorPrimary for the others,
     * all clickable. When the student status is "true", every button is disabled and the
     * unselected ones turn light gray. Any other level keeps the layout's default colours.
     */
    private void setFeedbackLayout(AssignmentDto assignmentDto,AssignmentStatus.StudentBean data) {
        feedbackLayout.removeAllViews();
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The seen date comes from the server status, not from the local record.
        tvSeenDate.setText(data.getSeenDate());
        if (assignmentLevelBeans != null) {
            for (AssignmentLevelBean assignmentLevelBean : assignmentLevelBeans) {
                View view = vi.inflate(R.layout.assignment_level_layout, null);
                Button btnStatus = (Button) view.findViewById(R.id.btnStatus);
                btnStatus.setText(assignmentLevelBean.getKey());
                if (data.getStatus().getStudentStatus().equalsIgnoreCase("true")) {
                    if (data.getStatus().getAssignmentLevel().equalsIgnoreCase("0")) {
                        if (btnStatus.getText().toString().equalsIgnoreCase("easy")) {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.green));
                            btnStatus.setEnabled(false);
                        } else {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
                            btnStatus.setEnabled(false);
                        }
                    } else if (data.getStatus().getAssignmentLevel().equalsIgnoreCase("1")) {
                        if (btnStatus.getText().toString().equalsIgnoreCase("difficult")) {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.green));
                            btnStatus.setEnabled(false);
                        } else {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
                            btnStatus.setEnabled(false);
                        }
                    } else if (data.getStatus().getAssignmentLevel().equalsIgnoreCase("2")) {
                        if (btnStatus.getText().toString().equalsIgnoreCase("motivate")) {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.green));
                            btnStatus.setEnabled(false);
                        } else {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
                            btnStatus.setEnabled(false);
                        }
                    }
                } else {
                    if (data.getStatus().getAssignmentLevel().equalsIgnoreCase("0")) {
                        if (btnStatus.getText().toString().equalsIgnoreCase("easy")) {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.green));
                        } else {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        }
                    } else if (data.getStatus().getAssignmentLevel().equalsIgnoreCase("1")) {
                        if (btnStatus.getText().toString().equalsIgnoreCase("difficult")) {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.green));
                        } else {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        }
                    } else if (data.getStatus().getAssignmentLevel().equalsIgnoreCase("2")) {
                        if (btnStatus.getText().toString().equalsIgnoreCase("motivate")) {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.green));
                        } else {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        }
                    }
                }
                // A click writes the new level into the shared status bean and sends it with the
                // numeric level. It then rebuilds the buttons from studentBeanDataState, which
                // holds that same bean after the emission that built these buttons, so the new
                // selection shows at once. The rebuild replaces this button, so its green tint is
                // short-lived.
                btnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (btnStatus.getText().toString().equalsIgnoreCase("easy")) {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.green));
                            data.getStatus().setAssignmentLevel("0");
                            viewModel.updateAssignmentStatus(AssignmentDetailActivity.this, assignmentDto.getId(), data, 0);
                            setFeedbackLayout(assignmentDto,studentBeanDataState.getData());
                        } else if (btnStatus.getText().toString().equalsIgnoreCase("difficult")) {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.green));
                            data.getStatus().setAssignmentLevel("1");
                            viewModel.updateAssignmentStatus(AssignmentDetailActivity.this, assignmentDto.getId(), data, 1);
                            setFeedbackLayout(assignmentDto,studentBeanDataState.getData());
                        } else if (btnStatus.getText().toString().equalsIgnoreCase("motivate")) {
                            btnStatus.setBackgroundColor(getResources().getColor(R.color.green));
                            data.getStatus().setAssignmentLevel("2");
                            viewModel.updateAssignmentStatus(AssignmentDetailActivity.this, assignmentDto.getId(), data, 2);
                            setFeedbackLayout(assignmentDto,studentBeanDataState.getData());
                        }

                    }
                });


                feedbackLayout.addView(view);
            }
        }
    }

    /**
     * Builds a row only for non-image attachments. The download icon tints itself green and calls
     * downloadFile with "1"; tapping the file name calls it with "" to open the file.
     */
    private void setCustomDocument(AssignmentDto assignmentDto) {


        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutDocument.removeAllViews();
        for (AttachmentBean attachmentBean : assignmentDto.getAttachmentList()) {

            if (!FileHandler.checkIsImageOrNot(attachmentBean.getImage())) {
                View v = vi.inflate(R.layout.child_attachment_layout, null);
                //Get Views
                //get Download image view
                final ImageView imageViewClearAttachment = (ImageView) v.findViewById(R.id.imageViewClearAttachment);
                final ImageView ivDownload = (ImageView) v.findViewById(R.id.ivDownload);
                ivDownload.setVisibility(View.VISIBLE);
                imageViewClearAttachment.setVisibility(View.GONE);
                //Get TextView for attachment
                final TextView textViewAttachments = (TextView) v.findViewById(R.id.textViewAttachments);
                textViewAttachments.setTextColor(getResources().getColor(R.color.blue));
                final String fileFullPath = attachmentBean.getImage();
                // The label is the text after the last "/", so ".../files/report.pdf" shows
                // "report.pdf". A path with no slash gives lastIndexOf -1, so the whole path is
                // shown.
                String path=fileFullPath.substring(fileFullPath.lastIndexOf("/")+1);
                textViewAttachments.setText(path);

                ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ivDownload.setColorFilter(ContextCompat.getColor(AssignmentDetailActivity.this, R.color.green_shade_dark), PorterDuff.Mode.MULTIPLY);
                        downloadFile("1", fileFullPath);
                    }
                });


                textViewAttachments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadFile("", fileFullPath);
                    }
                });

                layoutDocument.addView(v);
            }
        }
    }

    /**
     * Without write-storage permission it only requests the permission and does nothing else, so
     * the user must tap again after granting. A path counts as video when it contains one of the
     * extensions anywhere, so "clip.mp4.pdf" goes to the video handler. A "1" mode only adds a
     * toast for videos and is otherwise passed through to AwsHandler.
     */
    public void downloadFile(String isForDownload, String fileFullPath) {
        boolean isStoreAllow = checkPermission();
        //Check Permission
        if (isStoreAllow) {
            if (fileFullPath.contains(".3gp") || fileFullPath.contains(".mpg") ||
                    fileFullPath.contains(".mpeg") || fileFullPath.contains(".mpe") || fileFullPath.contains(".mp4") || fileFullPath.contains(".avi")) {
                if (isForDownload.equalsIgnoreCase("1")) {
                    Toast.makeText(this, "Video Downloading", Toast.LENGTH_LONG).show();
                }
                new AwsHandler(this).downloadAndOpenAttachmentFile(isForDownload, fileFullPath, "attachment");
            } else {
                new AwsHandler(this).downloadAndOpenDocFile(isForDownload, fileFullPath, "attachment");
            }

        } else {
            requestPermission();
        }
    }


    private boolean checkPermission() {
        // Only a granted WRITE_EXTERNAL_STORAGE permission counts; any other result returns false.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;

        }
    }


    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }


    /**
     * A status of exactly "false" (any case) shows the incomplete text in red; any other value
     * shows "Completed" in green. An incomplete student status shows the mark-complete button and
     * hides llStudentStatus, and a complete one does the reverse.
     */
    private void setAssignmentData(AssignmentStatus.StudentBean data) {

        if (data.getStatus().getTeacherStatus().equalsIgnoreCase("false")) {
            tvTeacherStatus.setText(getString(R.string.status_incomplete));
            tvTeacherStatus.setTextColor(Color.RED);

        } else {
            tvTeacherStatus.setText("Completed");
            tvTeacherStatus.setTextColor(Color.GREEN);

        }

        if (data.getStatus().getStudentStatus().equalsIgnoreCase("false")) {
            tvStudentStatus.setText(getString(R.string.status_incomplete));
            tvStudentStatus.setTextColor(Color.RED);
            btStudentStatus.setVisibility(View.VISIBLE);
            llStudentStatus.setVisibility(View.GONE);

        } else {
            tvStudentStatus.setText("Completed");
            tvStudentStatus.setTextColor(Color.GREEN);
            btStudentStatus.setVisibility(View.GONE);
            llStudentStatus.setVisibility(View.VISIBLE);
        }


        // A fresh copy parsed from the intent, captured by the click listener below. Each call of
        // this method replaces the previous listener.
        final AssignmentDto assignmentDto = getData();
        // Marking complete sets the student status to "true" on the shared bean, sends it with
        // level -1 rather than a feedback level from 0 to 2, and observes a newly loaded LiveData.
        // That LiveData redraws the status and feedback views the same way setupViews does. Each
        // click adds another observer.
        btStudentStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String messageID = assignmentDto.getId();
                Gson gson = new Gson();
                final StudentProfileDto studentProfile = MyApplication.getInstance().getActiveProfile();
                data.getStatus().setStudentStatus("true");
                liveData = viewModel.loadStudentAttendance(AssignmentDetailActivity.this, assignmentDto.getId(), MyApplication.getInstance().getFromSharedPreference("user_ID"));
                viewModel.updateAssignmentStatus(AssignmentDetailActivity.this, assignmentDto.getId(), data, -1);
                liveData = viewModel.loadStudentAttendance(AssignmentDetailActivity.this, assignmentDto.getId(), MyApplication.getInstance().getFromSharedPreference("user_ID"));

                liveData.observe(AssignmentDetailActivity.this, new Observer<DataState<AssignmentStatus.StudentBean>>() {
                    @Override
                    public void onChanged(DataState<AssignmentStatus.StudentBean> students) {
                        if (students.getData() != null) {
                            setAssignmentData(students.getData());
                            studentBeanDataState = students;
                            setFeedbackLayout(assignmentDto,students.getData());
                        } else {
                            Exception exception = students.getException();
                        }
                    }
                });


            }
        });

        // The status card stays hidden until the first status data arrives, then remains visible.
        if (cvAssignmentStatus.getVisibility() == View.GONE) {
            cvAssignmentStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the student status true, stamps the received date with the system date's toString, and
     * sets the seen string and the read flag from isSeen. It then stores the reminder list and the
     * whole DTO as JSON in a new Assignment record and saves it.
     */
    private void addRecordInDB(AssignmentDto assigmentsdata, String assid, String studentId, Gson gson) {
        assigmentsdata.setStudentStatus("true");
        Date date_time = DateUtils.getSystemDate();
        assigmentsdata.setReceivedDate(date_time.toString());

        String isSeenStr = "";

        // The seen string is "YES" only when isSeen is "YES" (any case); otherwise it is empty and
        // isRead is false.
        if (assigmentsdata.getIsSeen().equalsIgnoreCase("YES")) {
            isSeenStr = "YES";
        }

        boolean isRead = false;
        if (assigmentsdata.getIsSeen().equalsIgnoreCase("YES")) {
            isRead = true;
        }

        String remData = gson.toJson(assigmentsdata.getRiminderList());
        Assignment assignment = new Assignment(assigmentsdata, isRead, remData, studentId, isSeenStr, gson.toJson(assigmentsdata));
        System.out.println("<<<<<<<<<<<<<<< Record Added ! >>>>>>>>>>>>>>>>>>");
        assignment.save();

    }


    /**
     * Null, empty and whitespace-only strings give false.
     */
    protected boolean isValid(String str) {
        return str != null && !str.trim().isEmpty() ? true : false;
    }

    private void printLog(String message) {
    }

    /**
     * Adds a calendar event at 07:00 AM on the assignment's last date, sets its reminders
     * and records that the event was added.
     */
    private void addEvent(AssignmentDto item) {
        EventUtil eventUtil = new EventUtil(this);
        final String time = " 07:00 AM";
        // The parse pattern "yyyy-MM-dd hh:mm aaa" in English means the last date must be in
        // yyyy-MM-dd form. " 07:00 AM" is appended to it, so the event falls at seven in the
        // morning on the due date.
        final String date = item.getLastdate() + time;
        printLog("DateToCheck:" + date);

        Date date1 = DateUtils.getSystemDate();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa", Locale.ENGLISH);
        try {
            date1 = simpleDateFormat.parse(date);
        } catch (Exception e) {
            printLog("Date parse error: " + e.getMessage());
            // On a parse failure no event is created, no status is reported and no snackbar
            // appears.
            return;
        }
        Calendar calendar = DateUtils.getCalendarInstance();
        calendar.setTime(date1);

        printLog("Calendar To Add" + calendar.getTime().toString());

        // The event is created without reminders. Each value in the assignment's reminder list is
        // then attached to the returned event id through the content resolver.
        long eventId = eventUtil.addEventNoReminder(calendar, item.getAssignmentTitle());

        printLog("Event Id" + eventId);

        //Add Reminders To Calendar Event
        ContentResolver cr = getContentResolver();
        List<Integer> listOfRem = item.getRiminderList();
        int index = 0;
        // An empty reminder list adds no reminders; the list must be non-null.
        int size = listOfRem.size();
        while (index < size) {
            int reminder = listOfRem.get(index);
            eventUtil.setReminder(cr, eventId, reminder);
            index++;
        }
        // The calendar-added status is reported whatever event id came back, followed by the
        // confirmation snackbar.
        setCalStatusServiceCall(item.getId());
        notificationUtil.showSnackBar(rootLayout, getString(R.string.event_added));
    }

    /**
     * Formats the current time with the same pattern addEvent parses, but in the default locale,
     * not English.
     */
    private String getDate() {
        Calendar cal = DateUtils.getCalendarInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");
        return sdf.format(cal.getTimeInMillis());
    }


    /**
     * Online, it posts to the server, whose result decides the sync flag. Offline, the local
     * record is marked seen with needSync true so a later sync can send it.
     */
    private void setSeenServiceCall(String assisId) {
        if (MyApplication.getInstance().isNetworkAvailable()) {
            updateSeenStatus(assisId);
        } else {
            updateSeenStatusInDb(assisId, true);
        }
    }


    /**
     * Same online/offline split as setSeenServiceCall. Any exception, such as a missing active
     * profile, is absorbed and the status is simply not recorded.
     */
    private void setCalStatusServiceCall(String assignId) {
        try {
            if (MyApplication.getInstance().isNetworkAvailable()) {
                updateCalendarStatus(assignId);
            } else {
                updateCalendarStatusInDb(assignId, true);
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Builds the seen payload from the active profile's student id, the current seen date and the
     * assignment id, and turns it into a JSONObject through Gson. Every server outcome also
     * updates the local record: status "0" stores needSync false; any other status, or a network
     * error, stores needSync true.
     */
    private void updateSeenStatus(final String assisId) {
        showProgressBar(true);
        StudentProfileDto studentProfile = MyApplication.getInstance().getActiveProfile();
        AssignmentSeenDto assignmentSeenDto = new AssignmentSeenDto();
        assignmentSeenDto.setStudentId(studentProfile.getStudentId());
        assignmentSeenDto.setSeenDate(AppConstants.getSeenDate());
        assignmentSeenDto.setAssignid(assisId);
        try {
            Gson gson = new Gson();
            String json = gson.toJson(assignmentSeenDto);
            JSONObject jsonObject = new JSONObject(json);
            requestUtil.postData("http://203.0.113.10:81/v4/assignment/UpdateAssignmentSeenStatus", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    Gson gson1 = new Gson();
                    if (result != null) {
                        showProgressBar(false);
                        ResponseDto responseDto = gson1.fromJson(result.toString(), ResponseDto.class);
                        if (responseDto != null) {
                            // Any non-null logout value stops processing before the local record
                            // is touched. Only "true" also triggers the AwsHandler logout.
                            if (responseDto.getLogout() != null) {
                                if (responseDto.getLogout().equals("true")) {
                                    System.out.println("Data............................." );
                                    AwsHandler awsHandler=new AwsHandler(AssignmentDetailActivity.this);
                                    awsHandler.getLogout();
                                }
                                return;
                            }
                            printLog("Response " + responseDto);
                            // Status "0" means success; otherwise keep the record marked for sync

                            if (responseDto.getStatus().equalsIgnoreCase("0")) {
                                updateSeenStatusInDb(assisId, false);
                                // RESULT_OK is set whatever the status, so the caller sees a
                                // change whenever the server answers.
                                setResult(RESULT_OK);
                            } else {
                                updateSeenStatusInDb(assisId, true);
                                setResult(RESULT_OK);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    showProgressBar(false);
                    printLog("error: " + error.getMessage());
                    updateSeenStatusInDb(assisId, true);

                }
            });
        } catch (JSONException e) {
            showProgressBar(false);
        }

    }

    /**
     * Posts calendarEventadded "YES" for this student and assignment. Status "0" stores the local
     * flag with needSync false; any other status, or an error, stores needSync true.
     */
    private void updateCalendarStatus(String assignId) {
        StudentProfileDto studentProfile = MyApplication.getInstance().getActiveProfile();

        AssignmentCalStatusDto assignmentCalStatusDto = new AssignmentCalStatusDto();
        assignmentCalStatusDto.setStudentId(studentProfile.getStudentId());
        assignmentCalStatusDto.setCalendarEventadded("YES");
        assignmentCalStatusDto.setAssingId(assignId);
        try {
            Gson gson = new Gson();
            String json = gson.toJson(assignmentCalStatusDto);
            JSONObject jsonObject = new JSONObject(json);

            requestUtil.postData("http://203.0.113.10:81/v4/assignment/UpdateCalenderAddedStatus", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    Gson gson1 = new Gson();
                    if (result != null) {
                        ResponseDto responseDto = gson1.fromJson(result.toString(), ResponseDto.class);
                        if (responseDto != null) {
                            // As in updateSeenStatus, any non-null logout value returns before the
                            // local record is updated.
                            if (responseDto.getLogout() != null) {
                                if (responseDto.getLogout().equals("true")) {
                                    System.out.println("Data............................." );
                                    AwsHandler awsHandler=new AwsHandler(AssignmentDetailActivity.this);
                                    awsHandler.getLogout();
                                }
                                return;
                            }

                            if (responseDto.getStatus().equalsIgnoreCase("0")) {
                                setResult(RESULT_OK);
                                updateCalendarStatusInDb(assignId, false);
                            } else {
                                updateCalendarStatusInDb(assignId, true);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    showProgressBar(false);
                    printLog("error: " + error.getMessage());
                    updateCalendarStatusInDb(assignId, true);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Only the first local record matching both the assignment id and the active student is
     * changed; with no match nothing is saved and no result is set. Both the calendar column and
     * the DTO JSON stored in the record's data are updated, so either one reads back as added.
     * Exceptions are absorbed.
     */
    private void updateCalendarStatusInDb(String assignmentId, boolean needToSync) {
        try {
            Class<Assignment> c = Assignment.class;
            StudentProfileDto studentProfile = MyApplication.getInstance().getActiveProfile();
            List<Assignment> assignmentList = Assignment.find(c, "assignment_id = ? and student_id = ?", assignmentId, studentProfile.getStudentId());
            if (assignmentList != null && assignmentList.size() > 0) {
                Assignment assignment = assignmentList.get(0);
                assignment.setCalendarEventAdded(true);
                assignment.setNeedSync(needToSync);
                Gson gson = new Gson();
                AssignmentDto assignmentDto = gson.fromJson(assignment.getData(), AssignmentDto.class);
                assignmentDto.setIsCalenderEventAdded("YES");
                assignment.setData(gson.toJson(assignmentDto));
                assignment.save();
                setResult(RESULT_OK);
            }
        } catch (Exception ex) {

        }

    }


    /**
     * Updates the first local record matching the assignment and the active student. The seen date
     * is written both to the record column and into its stored DTO JSON, and isSeen becomes "YES"
     * and read becomes true. With no match nothing changes, and any exception is absorbed.
     */
    private void updateSeenStatusInDb(String assignmentId, boolean needToSync) {
        try {
            Class<Assignment> c = Assignment.class;
            StudentProfileDto studentProfile = MyApplication.getInstance().getActiveProfile();

            List<Assignment> assignmentList = Assignment.find(c, "assignment_id = ? and student_id = ?", assignmentId, studentProfile.getStudentId());
            if (assignmentList != null && assignmentList.size() > 0) {
                Assignment assignment = assignmentList.get(0);
                assignment.setSeenDate(AppConstants.getSeenDate());
                assignment.setNeedSync(needToSync);
                Gson gson = new Gson();
                AssignmentDto assignmentDto = gson.fromJson(assignment.getData(), AssignmentDto.class);
                assignmentDto.setIsSeen("YES");
                assignment.setRead(true);
                assignmentDto.setSeenDate(AppConstants.getSeenDate());
                assignment.setData(gson.toJson(assignmentDto));

                assignment.save();
                setResult(RESULT_OK);
            }
            // The follow-up query matches by assignment id alone, across all students, and is used
            // only to build a log message.
            List<Assignment> assignmentListAfter = Assignment.find(Assignment.class, "assignment_id = ?", assignmentId);
            printLog("AfterList" + String.valueOf(assignmentListAfter.get(0)));
        } catch (Exception ex) {

        }

    }

}
