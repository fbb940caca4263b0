/*
 * Shows one conversation message and its single reply, built from a JSON string passed in the
 * launching intent. onCreate creates the helpers, then setUpView finds the views and calls
 * getIntentData, which parses the JSON and passes it to bindData. bindData fills the texts, image
 * strips and document rows, and decides whether the reply box is shown. It also marks the message
 * or reply as read, either on the server or only in the local Conversation table with a sync flag
 * when offline or on failure. A tap on send validates the text and posts the reply; a success
 * status shows the reply and writes it into the stored conversation JSON.
 */
package com.norlalio.parent.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.AttachmentSlidingAdapter;
import com.norlalio.parent.adapter.ThumbnailAttachmentAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.Conversation;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.parent.dto.ConversationListDto;
import com.norlalio.parent.dto.ConversationReplyDto;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.ResponseDto;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.Base64Utils;
import com.norlalio.parent.util.CenterZoomLayoutManager;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.FileHandler;
import com.norlalio.parent.util.GlobalFunctions;
import com.norlalio.parent.util.KeyBoardHandler;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below are assigned in onCreate and setUpView, so every method that reads them relies on
 * those having run first.
 */
public class ConversationDetailActivity extends AppBaseActivity {

    private static final String TAG = ConversationDetailActivity.class.getSimpleName();
    private ProgressBar progressBar;
    private TextView textViewInitiatorReply;
    private TextView textViewInitiatorMsgTime;
    private TextView textViewReplyerReply;
    private TextView textViewReplyerMsgTime;
    private CircularImageView imageViewInitiator;
    private CircularImageView imageViewReplyer;
    private RelativeLayout relativeLayoutBtm;
    private EditText editTextReply;
    private ViewPager pager;
    /**
     * tvMessageStatus shows the seen state of the original message and tvReadReplyStatus that of
     * the reply; ReplyTeacherTitle heads the reply attachments.
     */
    private TextView tvAttachmentCount, tvMessageStatus, tvReadReplyStatus,ReplyTeacherTitle;
    Button buttonSend;
    /**
     * layoutDocument receives one row per non-image attachment of the message, DocLayout one row
     * per non-image attachment of the reply.
     */
    LinearLayout layoutDocument,DocLayout;
    NetworkRequestUtil requestUtil;
    Base64Utils base64Utils;
    KeyBoardHandler keyBoardHandler;
    NotificationUtil notificationUtil;
    TextView tvNotifyConversationBy;
    /**
     * Read from the "NOTIFICATION__CLICK_TPE" extra; Bundle.getInt yields 0 when the extra is
     * absent, and only the value 1 changes the back and home navigation and shows the sender line.
     */
    int NOTIFICATION_FLAG;
    String NOTIFICATION_ID;
    /**
     * recycler_view holds thumbnails of the message's image attachments, replyRecycler_view those
     * of the reply's image attachments.
     */
    RecyclerView recycler_view,replyRecycler_view;

    String NOTE_TAG = "Notification Call No :::::::::::: ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_conversation_detail);
        Log.d(NOTE_TAG, "14");
        requestUtil = new NetworkRequestUtil(this);
        base64Utils = new Base64Utils();
        notificationUtil = new NotificationUtil(this);
        setUpToolbar();
        setUpView();

    }

    @Override
    public void onBackPressed() {

        if (NOTIFICATION_FLAG == 1) {

            Intent intent = new Intent(ConversationDetailActivity.this, HomeActivityNew.class);
            intent.putExtra("NOTIF_FLAG", NOTIFICATION_FLAG);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
            finish();
        }

    }

    /**
     * Request code passed along with the storage permission request in requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void printLog(String message) {
    }

    /**
     * All views must be found before getIntentData runs, because bindData writes straight into
     * them; keyBoardHandler created here is also needed later by sendLogic and onPause.
     */
    private void setUpView() {


        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        layoutDocument = (LinearLayout) findViewById(R.id.layoutDocument);
        ReplyTeacherTitle = (TextView) findViewById(R.id.ReplyTeacherTitle);
        replyRecycler_view = (RecyclerView) findViewById(R.id.replyRecycler_view);
        DocLayout = (LinearLayout) findViewById(R.id.DocLayout);
        // The progress bar starts hidden; it is assigned just above, so the null guard in
        // showProgressBar does not skip it.
        showProgressBar(false);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        keyBoardHandler = new KeyBoardHandler(this, rootLayout);
        buttonSend = (Button) findViewById(R.id.send);
        imageViewInitiator = (CircularImageView) findViewById(R.id.initiator_pick);
        pager = (ViewPager) findViewById(R.id.pager);
        tvAttachmentCount = (TextView) findViewById(R.id.tvAttachmentCount);

        imageViewReplyer = (CircularImageView) findViewById(R.id.replyer_pick);
        textViewInitiatorReply = (TextView) findViewById(R.id.initiator_reply);
        textViewReplyerReply = (TextView) findViewById(R.id.replyer_reply);
        textViewInitiatorMsgTime = (TextView) findViewById(R.id.time_textView_initiator);
        tvMessageStatus = (TextView) findViewById(R.id.tvMessageStatus);
        tvReadReplyStatus = (TextView) findViewById(R.id.tvReadReplyStatus);
        textViewReplyerMsgTime = (TextView) findViewById(R.id.time_textView_replyer);
        tvNotifyConversationBy = (TextView) findViewById(R.id.tvNotifyConversationBy);
        editTextReply = (EditText) findViewById(R.id.edittext_reply);
        relativeLayoutBtm = (RelativeLayout) findViewById(R.id.btm_layout);
        getIntentData();


    }

    /**
     * Builds a clickable row for each non-image reply attachment, using the same row layout as
     * setCustomDocument.
     */
    private void setCustomDocumentForTeacher(final ConversationListDto conversationDto) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Clearing first keeps rows from piling up if the conversation is bound more than once.
        DocLayout.removeAllViews();
        for (final AttachmentBean attachmentBean : conversationDto.getAttachmentListReply()) {
            // Image attachments already appear in replyRecycler_view, so only other files get a
            // document row.
            if (!FileHandler.checkIsImageOrNot(attachmentBean.getImage())) {
                View view = layoutInflater.inflate(R.layout.child_attachment_layout, null);
                ImageView imageViewClearAttachment = view.findViewById(R.id.imageViewClearAttachment);
                final ImageView ivDownload = view.findViewById(R.id.ivDownload);
                ivDownload.setVisibility(View.VISIBLE);
                imageViewClearAttachment.setVisibility(View.GONE);
                TextView textViewAttachments = view.findViewById(R.id.textViewAttachments);
                textViewAttachments.setTextColor(getResources().getColor(R.color.blue));
                final String fileFullPath = attachmentBean.getImage();
                // Shows just the file name: for "docs/a/report.pdf" lastIndexOf("/") is 6 and
                // substring(7) is "report.pdf"; a path with no slash gives index -1, so the whole
                // string is kept.
                String path = fileFullPath.substring(fileFullPath.lastIndexOf("/") + 1);
                textViewAttachments.setText(path);
                // The download icon tints itself green and calls downloadFile with id "1", which
                // for video files also shows a "Video Downloading" toast.
                ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ivDownload.setColorFilter(ContextCompat.getColor(ConversationDetailActivity.this,
                                R.color.green_shade_dark), PorterDuff.Mode.MULTIPLY);
                        downloadFile("1",fileFullPath);


                    }
                });
                // Tapping the file name calls downloadFile with an empty id, so no toast is shown
                // before the download.
                textViewAttachments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadFile("",fileFullPath);

                    }
                });
                DocLayout.addView(view);
            }
        }
    }

    /**
     * With no extras nothing is bound, and the screen keeps its layout defaults with
     * NOTIFICATION_FLAG at 0.
     */
    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            String converDetail = getIntent().getExtras().getString("conversation_extra_flag");
            NOTIFICATION_FLAG = getIntent().getExtras().getInt("NOTIFICATION__CLICK_TPE");
            NOTIFICATION_ID = getIntent().getExtras().getString("NOTIFICATION__CLICK_ID");
            // The notification fields are read before bindData because bindData branches on
            // NOTIFICATION_FLAG.
            final ConversationListDto conversationDto = getActualData(converDetail);
            bindData(conversationDto);
            printLog("Dto:" + converDetail);
        }
    }

    /**
     * Plain Gson parse of the JSON extra into a ConversationListDto; Gson returns null for a null
     * string.
     */
    private ConversationListDto getActualData(String encriptedData) {
        Gson gson = new Gson();
        return gson.fromJson(encriptedData, ConversationListDto.class);


    }

    /**
     * Fills the whole screen from one conversation and starts the read-status update; the send
     * listener set at the end captures this conversation's id.
     */
    private void bindData(final ConversationListDto conversationDto) {

        if (NOTIFICATION_FLAG == 1) {
            tvNotifyConversationBy.setVisibility(View.VISIBLE);
            tvNotifyConversationBy.setText("Message By: " + conversationDto.getFrom().getName());

        } else {
            tvNotifyConversationBy.setVisibility(View.GONE);

        }


        // Update Read by receiver.. Mark it as read by receiver. if user has already done then do nothing
        String initiatedBy = getIntent().getStringExtra("con_initiated_con");


        // First case: the message is unread and was not started by "Student", so the message
        // itself is marked read. The server is tried when online; offline, only the local row
        // changes and needSync is true.
        if (conversationDto.getReadByReceiver().equalsIgnoreCase("NO") && !initiatedBy.equalsIgnoreCase("Student")) {
            // Chekc here if network is available or not..
            if (MyApplication.getInstance().isNetworkAvailable()) {
                updateReadStatus(conversationDto, conversationDto.getId(), false);
            } else {
                updateReadStatusInDB(conversationDto, conversationDto.getId(), true, false);
            }

        }else if (conversationDto.getReplyByReceiver().equalsIgnoreCase("YES") && conversationDto.getReadReply().equalsIgnoreCase("NO"))
        {
            printLog("This is i want ");
            if (MyApplication.getInstance().isNetworkAvailable()) {

                updateReadStatus(conversationDto, conversationDto.getId(), true);
            } else {
                updateReadStatusInDB(conversationDto, conversationDto.getId(), true, true);
            }
        }

        // Collects only the image attachments of the message for the thumbnail strip; the others
        // become document rows in setCustomDocument.
        ArrayList<AttachmentBean> attachmentListTmp = new ArrayList<>();
        for (int i = 0; i < conversationDto.getAttachmentList().size(); i++) {
            if (FileHandler.checkIsImageOrNot(conversationDto.getAttachmentList().get(i).getImage())) {
                attachmentListTmp.add(conversationDto.getAttachmentList().get(i));
            }
        }
        // The count counts all attachments, images or not, and shows only for more than one; with
        // 3 attachments and no images it is set here and then hidden by the next check.
        if (conversationDto.getAttachmentList().size() > 1) {
            tvAttachmentCount.setText("Attachment count:- " + conversationDto.getAttachmentList().size());
        } else {
            tvAttachmentCount.setVisibility(View.GONE);
        }
        // The pager is hidden in both branches; it still gets an adapter over the same image list
        // when images exist.
        if (attachmentListTmp.size() == 0) {
            pager.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            tvAttachmentCount.setVisibility(View.GONE);

        } else {
            pager.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            recycler_view.setHasFixedSize(true);
            recycler_view.setLayoutManager(new CenterZoomLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            ThumbnailAttachmentAdapter thumbnailAttachmentAdapter = new ThumbnailAttachmentAdapter(ConversationDetailActivity.this, attachmentListTmp);
            recycler_view.setAdapter(thumbnailAttachmentAdapter);

            AttachmentSlidingAdapter adapter = new AttachmentSlidingAdapter(ConversationDetailActivity.this, attachmentListTmp);
            pager.setAdapter(adapter);
        }
        // Same image filter applied to the reply's attachments, feeding replyRecycler_view.
        ArrayList<AttachmentBean> attachmentBeans = new ArrayList<>();
        for (int i = 0; i < conversationDto.getAttachmentListReply().size(); i++) {
            if (FileHandler.checkIsImageOrNot(conversationDto.getAttachmentListReply().get(i).getImage())) {
                attachmentBeans.add(conversationDto.getAttachmentListReply().get(i));
            }
        }
        if (attachmentBeans.size() == 0) {
            replyRecycler_view.setVisibility(View.GONE);
            ReplyTeacherTitle.setVisibility(View.GONE);

        } else {
            replyRecycler_view.setVisibility(View.VISIBLE);
            ReplyTeacherTitle.setVisibility(View.VISIBLE);

            replyRecycler_view.setHasFixedSize(true);
            replyRecycler_view.setLayoutManager(new CenterZoomLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ThumbnailAttachmentAdapter thumbnailAttachmentAdapter = new ThumbnailAttachmentAdapter(ConversationDetailActivity.this, attachmentBeans);
            replyRecycler_view.setAdapter(thumbnailAttachmentAdapter);
        }

        // The title is decided again from all reply attachments, overriding the choice above: a
        // reply with one PDF and no images hides the strip but shows the title.
        if (conversationDto.getAttachmentListReply().size() == 0)
        {
            ReplyTeacherTitle.setVisibility(View.GONE);
        }
        else
        {
            ReplyTeacherTitle.setVisibility(View.VISIBLE);

        }

        setCustomDocument(conversationDto);
        setCustomDocumentForTeacher(conversationDto);
        MyApplication.getInstance().getFromSharedPreference("PHOTO_ID_FOR_USER");

        // A conversation started by "Student" shows only the replyer avatar; any other value shows
        // only the initiator avatar.
        if (initiatedBy.equalsIgnoreCase("Student")) {
            imageViewInitiator.setVisibility(View.GONE);
            imageViewReplyer.setVisibility(View.VISIBLE);

        } else {
            imageViewInitiator.setVisibility(View.VISIBLE);
            imageViewReplyer.setVisibility(View.GONE);

        }


        // Three cases: a reply exists, so the reply card shows and the input row hides; no reply
        // and initiated by "Student", so both hide; otherwise the input row shows so the parent
        // can reply.
        if (conversationDto.getReplyByReceiver().equalsIgnoreCase("YES")) {
            relativeLayoutBtm.setVisibility(View.GONE);
            findViewById(R.id.repley_card).setVisibility(View.VISIBLE);

        } else {
            //hide here the send button
            if(initiatedBy.equalsIgnoreCase("Student")){
                relativeLayoutBtm.setVisibility(View.GONE);
                findViewById(R.id.repley_card).setVisibility(View.GONE);

            }else {
                relativeLayoutBtm.setVisibility(View.VISIBLE);
                findViewById(R.id.repley_card).setVisibility(View.GONE);

            }
        }
        // A seen message gets the seen colour and its seen date, reformatted with the patterns
        // "yyyy-MM-dd hh:mm" and "dd MMM, yyyy hh:mm"; with an empty or null date the label
        // becomes INVISIBLE, which keeps its space in the layout.
        if (conversationDto.getReadByReceiver().equalsIgnoreCase("YES")) {
            tvMessageStatus.setTextColor(Color.parseColor("#00B0FF"));
            if (conversationDto.getSeenReceiverDate()!=null && !conversationDto.getSeenReceiverDate().equalsIgnoreCase("")) {
                tvMessageStatus.setText("( seen @" + GlobalFunctions.formatDate1(conversationDto.getSeenReceiverDate().toString(), "yyyy-MM-dd hh:mm", "dd MMM, yyyy hh:mm") + ")");

            }
            else {
                tvMessageStatus.setVisibility(View.INVISIBLE);

            }
        } else {
            tvMessageStatus.setText("( not seen yet )");
            tvMessageStatus.setTextColor(Color.parseColor("#A9A9A9"));
        }
        // Same seen logic applied to the reply using readReply and seenReplyDate.
        if (conversationDto.getReadReply().equalsIgnoreCase("YES")) {
            tvReadReplyStatus.setTextColor(Color.parseColor("#00B0FF"));
            if (conversationDto.getSeenReplyDate()!=null && !conversationDto.getSeenReplyDate().equalsIgnoreCase("")) {

                tvReadReplyStatus.setText("( seen @ " + GlobalFunctions.formatDate1(conversationDto.getSeenReplyDate().toString(), "yyyy-MM-dd hh:mm", "dd MMM, yyyy hh:mm") + ")");
            }
            else {
                tvReadReplyStatus.setVisibility(View.INVISIBLE);

            }
        } else {
            tvReadReplyStatus.setText("( not seen yet )");
            tvReadReplyStatus.setTextColor(Color.parseColor("#A9A9A9"));
        }

        printLog("Created On " + conversationDto.getCreatedOn());
        // Both times pass through AppConstants.getSeenDate and are then reformatted with the
        // patterns "dd-MMM-yyyy hh:mm" and "dd MMM, yyyy hh:mm".
        textViewReplyerMsgTime.setText(GlobalFunctions.formatDate1(AppConstants.getSeenDate(conversationDto.getReplyDate()).toString(), "dd-MMM-yyyy hh:mm", "dd MMM, yyyy hh:mm"));
        textViewInitiatorMsgTime.setText(GlobalFunctions.formatDate1(AppConstants.getSeenDate(conversationDto.getCreatedOn()).toString(), "dd-MMM-yyyy hh:mm", "dd MMM, yyyy hh:mm"));
        printLog("Reply  On " + conversationDto.getReplyDate());
        textViewReplyerReply.setText(conversationDto.getReceiverReply());
        textViewInitiatorReply.setText(conversationDto.getConversationText());


        // Homework-forwarded text is split onto three lines at the markers "Subject",
        // "AssignmentTitle" and "Reply". The text must contain all three in that order, because
        // substring needs a begin index no greater than its end.
        if (conversationDto.getForwarded() != null && conversationDto.getForwarded().equalsIgnoreCase("Homework")) {
            //FORWARDED BY HOME WORK
            String currentString = conversationDto.getConversationText();
            int subjectIndex = currentString.indexOf("Subject");
            int assignmentIndex = currentString.indexOf("AssignmentTitle");
            int ReplyIndex = currentString.indexOf("Reply");
            String subject = currentString.substring(subjectIndex, assignmentIndex);
            String assignment = currentString.substring(assignmentIndex, ReplyIndex);
            String Reply = currentString.substring(ReplyIndex);
            // For "Subject: Math AssignmentTitle: Ch 2 Reply: done" this shows "Subject: Math ",
            // "AssignmentTitle: Ch 2 " and "Reply: done" on separate lines.
            textViewInitiatorReply.setText(subject + "\n" + assignment + "\n" + Reply);

        }

        // The id is captured here, so sendLogic always replies to the conversation that was bound.
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendLogic(conversationDto.getId());

            }
        });

    }

    /**
     * Downloads only when storage write permission is granted; otherwise it only requests the
     * permission, and the user must tap again after granting.
     */
    public void downloadFile(String id,String path)
    {
        if (checkPermission())
        {
            AwsHandler awsHandler = new AwsHandler(ConversationDetailActivity.this);
            //check this is video file or not
            if (path.contains(".3gp") || path.contains(".mpg") ||
                    path.contains(".mpeg") || path.contains(".mpe") || path.contains(".mp4") || path.contains(".avi")) {
                //open in the player
                if(id.equalsIgnoreCase("1"))
                {
                    Toast.makeText(ConversationDetailActivity.this, "Video Downloading", Toast.LENGTH_LONG).show();

                }
                // Video files go to downloadAndOpenAttachmentFile and every other file to
                // downloadAndOpenDocFile; both receive the same id and the "attachment" label.
                awsHandler.downloadAndOpenAttachmentFile(id, path, "attachment");

            } else {
                //open in the device
                awsHandler.downloadAndOpenDocFile(id,path, "attachment");

            }
        }
        else
        {
            requestPermission();
        }

    }


    /**
     * Asks the system for WRITE_EXTERNAL_STORAGE under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }


    /**
     * True only when WRITE_EXTERNAL_STORAGE is currently granted to this app.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }
    /**
     * Builds document rows for the message's own non-image attachments, with the same tap handling
     * as the reply rows.
     */
    private void setCustomDocument(final ConversationListDto conversationDto) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        layoutDocument.removeAllViews();
        for (final AttachmentBean attachmentBean : conversationDto.getAttachmentList()) {
            // A row is inflated and set up for every attachment, but only non-image ones get a
            // name, listeners and a place in layoutDocument.
            View view = layoutInflater.inflate(R.layout.child_attachment_layout, null);
            ImageView imageViewClearAttachment = view.findViewById(R.id.imageViewClearAttachment);
            final ImageView ivDownload = view.findViewById(R.id.ivDownload);
            ivDownload.setVisibility(View.VISIBLE);
            imageViewClearAttachment.setVisibility(View.GONE);
            TextView textViewAttachments = view.findViewById(R.id.textViewAttachments);
            textViewAttachments.setTextColor(getResources().getColor(R.color.blue));
            if (!FileHandler.checkIsImageOrNot(attachmentBean.getImage())) {
                final String fileFullPath = attachmentBean.getImage();
                String path = fileFullPath.substring(fileFullPath.lastIndexOf("/") + 1);
                textViewAttachments.setText(path);
                ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ivDownload.setColorFilter(ContextCompat.getColor(ConversationDetailActivity.this,
                                R.color.green_shade_dark), PorterDuff.Mode.MULTIPLY);
                        downloadFile("1",fileFullPath);



                    }
                });
                textViewAttachments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadFile("",fileFullPath);

                    }
                });
                layoutDocument.addView(view);
            }
        }
    }

    /**
     * Sends the typed reply for conversation id. Empty or whitespace-only text shakes the input,
     * and the keyboard is shown again when the shake ends. When offline, a valid tap does nothing.
     */
    private void sendLogic(final String id) {

        final Animation shake = AnimationUtils.loadAnimation(ConversationDetailActivity.this, R.anim.shake_animation);
        // The keyboard is hidden before the shake starts and shown again in onAnimationEnd, so the
        // shake plays with the keyboard out of the way.
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                keyBoardHandler.showKeyboard();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!validateFields()) {
            keyBoardHandler.hideKeyboard();
            editTextReply.startAnimation(shake);
            System.out.println("Not Validated"+editTextReply.getText().toString());

        } else {
            if(MyApplication.getInstance().isNetworkAvailable()) {
                sendReplyToServer(editTextReply.getText().toString(), id);
                keyBoardHandler.hideKeyboard();
                // The input row is hidden while the request runs, which removes the send button;
                // onError makes it visible again.
                relativeLayoutBtm.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the reply with the active student's id as JSON built from ConversationReplyDto. The
     * response decides between a forced logout, showing the reply with a local save, or a message
     * dialog.
     */
    private void sendReplyToServer(final String reply, final String id) {
        StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
        ConversationReplyDto replyDto = new ConversationReplyDto();
        replyDto.setConversationId(id);
        System.out.println("Replied Send in Db"+id);

        // The active profile must be non-null here, since its student id is read without a check.
        replyDto.setStudentId(profileDto.getStudentId());
        replyDto.setReplY(reply);
        try {
            JSONObject requestJson = new JSONObject(new Gson().toJson(replyDto));
            requestUtil.postData("http://203.0.113.1:81/v4/conversation/SaveParentReplyForConversation", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();

                    if (response != null) {
                        showProgressBar(false);
                        ResponseDto responseDto = gson.fromJson(response.toString(), ResponseDto.class);
                        if (responseDto != null) {
                            // When the response carries a logout field, the status branch is
                            // skipped entirely; only the value "true" triggers the logout.
                            if (responseDto.getLogout() != null) {
                                if (responseDto.getLogout().equals("true")) {
                                    System.out.println("Data.............................");
                                    AwsHandler awsHandler = new AwsHandler(ConversationDetailActivity.this);
                                    awsHandler.getLogout();
                                }
                            } else {
                                // Status "0" counts as success: the reply is shown, saved locally
                                // with needSync false, and RESULT_OK is set for the caller.
                                if (responseDto.getStatus().equalsIgnoreCase("0")) {
                                    showReplyinUi(reply);
                                    // The saved text is read again from the input field at
                                    // response time, not taken from the reply argument.
                                    updateReplyInDB(editTextReply.getText().toString(),id,false);
                                    setResult(Activity.RESULT_OK);
                                } else {
                                    MyApplication.getInstance().showMessageDialog(responseDto.getMessage(), ConversationDetailActivity.this);
                                }
                            }


                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    showProgressBar(false);
                    printLog("error: " + error.getMessage());
                    relativeLayoutBtm.setVisibility(View.VISIBLE);
                    Toast.makeText(ConversationDetailActivity.this, "Reply could not be sent, please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            // Reached only if the DTO's JSON cannot be turned into a JSONObject; the request is
            // then never sent.
            showProgressBar(false);
        }


    }

    /**
     * Switches the screen to the replied state: the input row hides and the reply card shows the
     * new text.
     */
    private void showReplyinUi(final String reply) {
        relativeLayoutBtm.setVisibility(View.GONE);
        findViewById(R.id.repley_card).setVisibility(View.VISIBLE);
        textViewReplyerReply.setText(reply);
        String text = MyApplication.getInstance().getFromSharedPreference("PHOTO_ID_FOR_USER");
        System.out.println("studentImage === "+text);
        // Both time labels are set to the current time in this format, so the initiator's time is
        // replaced too.
        textViewReplyerMsgTime.setText(getSeenDateConversation());
        textViewInitiatorMsgTime.setText(getSeenDateConversation());
    }

    /**
     * Formats the time from DateUtils' calendar as day, month abbreviation, year, 12-hour time and
     * an AM/PM marker.
     */
    private static String getSeenDateConversation() {
        Calendar calendar = DateUtils.getCalendarInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm aaa");
        String formattedDate = formatter.format(calendar.getTimeInMillis());
        return formattedDate;
    }

    /**
     * Accepts the reply only when the text has at least one non-whitespace character.
     */
    private boolean validateFields() {
        boolean isUserOk = false;
        if (editTextReply.getText() == null || editTextReply.getText().toString().trim().isEmpty()) {

        } else {
            isUserOk = true;
        }

        return isUserOk;
    }

    private String getTeacherReplyTime() {
        DateFormat dateFormat = new SimpleDateFormat("h:mm a");
        Date date = DateUtils.getSystemDate();
        return dateFormat.format(date);
    }

    /**
     * Turns on the up arrow that onOptionsItemSelected handles, and sets the screen title when an
     * action bar exists.
     */
    private void setUpToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.conversation_details));


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow follows the same rule as onBackPressed: from a notification it opens
        // HomeActivityNew, otherwise it just finishes.
        if (itemId == android.R.id.home) {
            if (NOTIFICATION_FLAG == 1) {

                Intent intent = new Intent(ConversationDetailActivity.this, HomeActivityNew.class);
                intent.putExtra("NOTIF_FLAG", NOTIFICATION_FLAG);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks a message read on the server, then mirrors the result locally. Status "0" stores it
     * with needSync false; any other status or a network error stores it with needSync true so the
     * row stays flagged for sync.
     */
    private void updateReadStatus(final ConversationListDto conversationDto, final String id, final boolean isReplyRead) {
        StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
        RequestConverUpdate detail = new RequestConverUpdate();
        detail.setMessageId(id);
        detail.setStudentId(profileDto.getStudentId());
        try {

            // Gson writes the request with the names set by @SerializedName in
            // RequestConverUpdate.
            JSONObject requestJson = new JSONObject(new Gson().toJson(detail));
            NetworkRequestUtil requestUtil = new NetworkRequestUtil(ConversationDetailActivity.this);
            requestUtil.postData("http://203.0.113.1:81/v4/conversation/UpdateConversationReadStatus", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        Gson gson = new Gson();
                        ResponseDto responseDto = gson.fromJson(response.toString(), ResponseDto.class);
                        // A logout response logs the user out and closes this screen without
                        // touching the local row.
                        if (responseDto != null && responseDto.getLogout() != null) {
                            if (responseDto.getLogout().equals("true")) {
                                AwsHandler awsHandler = new AwsHandler(ConversationDetailActivity.this);
                                awsHandler.getLogout();
                                finish();
                                return;
                            }
                        }

                        if (responseDto != null) {
                            if (responseDto.getStatus().equalsIgnoreCase("0")) {
                                setResult(Activity.RESULT_OK);

                                updateReadStatusInDB(conversationDto, id, false, isReplyRead);
                            } else {
                                // A non-zero status still marks the row read locally and sets
                                // RESULT_OK, differing from success only in the needSync flag.
                                setResult(Activity.RESULT_OK);
                                updateReadStatusInDB(conversationDto, id, true, isReplyRead);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // On network failure the read state is still stored, with needSync true.
                    updateReadStatusInDB(conversationDto, id, true, isReplyRead);
                }
            });
        } catch (Exception e) {

        }
    }



    /**
     * Updates the first stored Conversation matching both the conversation id and the active
     * student's id. It sets read and needSync, patches the stored JSON and refreshes the seen
     * date. Nothing happens when no row matches.
     */
    private void updateReadStatusInDB(ConversationListDto conversationDto,
                                      String conversationId, boolean needSync, boolean isReplyRead) {
        StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
        List<Conversation> newConversationList = Conversation.find(Conversation.class, "conversation_id = ? and student_id = ?", conversationId, activeStudentProfile.getStudentId());
        if (newConversationList != null && newConversationList.size() > 0) {
            Conversation conversation = newConversationList.get(0);
            conversation.setRead(true);
            conversation.setNeedSync(needSync);

            Gson gson = new Gson();
            // The row keeps the conversation as JSON in its data column, so the flags are changed
            // on the parsed DTO and written back as a string.
            ConversationListDto conversationListDto = gson.fromJson(conversation.getData(), ConversationListDto.class);
            if (conversationListDto != null) {

                // readByReceiver always becomes "YES", and readReply does so only when a reply is
                // being marked read.
                if(isReplyRead) {
                    conversationListDto.setReadReply("YES");
                }
                conversationListDto.setReadByReceiver("YES");
                String updatedData = gson.toJson(conversationListDto);
                conversation.setData(updatedData);

            }

            conversation.setSeenDate(AppConstants.getSeenDate());
            conversation.save();
            // RESULT_OK tells the calling screen that local data changed.
            setResult(Activity.RESULT_OK);
        }
    }


    /**
     * Stores a sent reply in the first Conversation row with this conversation id. Unlike
     * updateReadStatusInDB, the lookup does not filter by student id. The reply, its "YES" flag
     * and its date go into the stored JSON.
     */
    private void updateReplyInDB(final String reply, final String id ,boolean needSync) {
        List<Conversation> newConversationList = Conversation.find(Conversation.class, "conversation_id = ?", id);
        if (newConversationList != null && newConversationList.size() > 0) {
            Conversation conversation = newConversationList.get(0);
            conversation.setReplied(true);
            conversation.setNeedSync(needSync);

            Gson gson = new Gson();
            ConversationListDto conversationListDto = gson.fromJson(conversation.getData(), ConversationListDto.class);
            if (conversationListDto != null) {
                conversationListDto.setReceiverReply(reply);
                conversationListDto.setReplyByReceiver("YES");
                conversationListDto.setReplyDate(AppConstants.getSeenDate());
                String updatedData = gson.toJson(conversationListDto);
                conversation.setData(updatedData);

                System.out.println("Replied stored in Db"+conversation.getConversationId());


            }

            // The seen date is refreshed along with the reply, so the row also records when it was
            // last touched.
            conversation.setSeenDate(AppConstants.getSeenDate());
            conversation.save();
            setResult(Activity.RESULT_OK);
        }
    }


    /**
     * The null check lets this run even when progressBar has not been found yet.
     */
    private void showProgressBar(boolean show) {
        if (show) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        keyBoardHandler.hideKeyboard(true);
    }

    /**
     * Request body for the read-status call. Gson sends studentId as "UserID" and messageId as
     * "ConversationMessageId". userToken is never set here, so with Gson's default settings it is
     * left out of the JSON.
     */
    public class RequestConverUpdate {
        @SerializedName("UserID")
        private String studentId;
        private String userToken;

        @SerializedName("ConversationMessageId")
        private String messageId;

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        @Override
        public String toString() {
            // Used only for logging; it prints the field names, not the serialized JSON names.
            return "RequestConverUpdate{" +
                    "userToken='" + userToken + '\'' +
                    ", studentId='" + studentId + '\'' +
                    ", messageId='" + messageId + '\'' +
                    '}';
        }
    }
}
