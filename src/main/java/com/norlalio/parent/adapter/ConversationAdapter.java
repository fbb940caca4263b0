/*
 * Shows one card per ConversationListDto, laid out by who started the conversation. A sender role
 * of "Student" (any case) puts the student's message in the message section and the teacher's
 * reply in the reply section; any other role is treated as a teacher and the sections swap. Reply
 * and read flags decide which sections are visible and whether the card gets the highlighted "new"
 * look. Tapping a card with modified flag 3 shows a toast; otherwise it saves the position to
 * shared preferences and opens ConversationDetailActivity for a result, passing the DTO as Gson
 * JSON and the initiator label. The initiatedBy field is shared by all rows and rewritten on every
 * bind and tap.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.ConversationDetailActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.ConversationListDto;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.GlobalFunctions;

import java.util.ArrayList;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConverViewHolder> {
    private static final String TAG = ConversationAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<ConversationListDto> listDtos;
    private RelativeLayout parentLayout;
    /**
     * Holds "Student" or "teacher"; one value for the whole adapter, rewritten by each bind and
     * each tap.
     */
    private String initiatedBy;


    public ConversationAdapter(Context context, ArrayList<ConversationListDto> listDtos, RelativeLayout parentLayout) {
        this.context = context;
        this.listDtos = listDtos;
        this.parentLayout = parentLayout;
    }

    /**
     * Only swaps the list reference and notifies nothing, so the RecyclerView shows the new data
     * only after a notify call or rebind.
     */
    public void updateNotificationList(ArrayList<ConversationListDto> notifiList) {
        listDtos = notifiList;
    }

    @Override
    public ConverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
        return new ConverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConverViewHolder holder, final int position) {
        final ConversationListDto conversationListDto = listDtos.get(position);
        holder.bindData(conversationListDto, position);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is recomputed from the tapped item's sender role before launching, so
                // the detail screen receives that item's initiator.
                if (isInitiateByStudent(conversationListDto.getFrom().getRole())) {
                    initiatedBy = "Student";
                } else {
                    initiatedBy = "teacher";
                }
                // A modified flag of 3 marks a deleted message: the tap only shows a toast, and
                // neither records the position nor opens the detail screen.
                if (conversationListDto.getModifiedFlag() == 3) {
                    Toast.makeText(context, "Message has been deleted!", Toast.LENGTH_SHORT).show();
                } else {
                    updateClickPosition(position);
                    startActivityForResult(conversationListDto, initiatedBy);
                }

            }
        });
    }

    /*Store the clicked position in shared preferences*/
    private void updateClickPosition(int position) {
        // Each tap overwrites the same key, so only the latest tapped position is kept.
        MyApplication.getInstance().addIntToSharedPreference("notification_posi", position);
    }

    @Override
    public int getItemCount() {
        return listDtos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The superclass returns 0 for every position, so all rows share one layout and holder
        // type.
        return super.getItemViewType(position);
    }

    public class ConverViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView profilePick;
        private TextView textViewName;
        private TextView textViewMessage;
        private RelativeLayout relativeLayout;
        private CardView cardView;
        private LinearLayout replyLayout, messageLayout;
        private CircularImageView profilePickTeacher;
        private CircularImageView circularImageViewTOTeacher;
        private TextView textViewTeacherName;
        private TextView textViewStudentMessage;
        private TextView textViewTimeReply, textViewTimeMsg;
        private TextView textViewTeacherMsg, textViewTeacherNameTO;
        private LinearLayout newLayout;
        private LinearLayout rootLayout;
        private TextView textViewTitleStudent, textViewTitleTeacher;
        private TextView separatorLine;

        public ConverViewHolder(View itemView) {
            super(itemView);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.title_date_layout_reply);
            messageLayout = (LinearLayout) itemView.findViewById(R.id.layoutConversationMsg);
            profilePickTeacher = (CircularImageView) itemView.findViewById(R.id.teacher_pick);
            circularImageViewTOTeacher = (CircularImageView) itemView.findViewById(R.id.teacher_pick_to);
            textViewTeacherName = (TextView) itemView.findViewById(R.id.teacher_name_tv);
            textViewStudentMessage = (TextView) itemView.findViewById(R.id.student_msg_tv);
            textViewTimeReply = (TextView) itemView.findViewById(R.id.time_reply);
            textViewTimeMsg = (TextView) itemView.findViewById(R.id.time_msg);
            textViewTeacherMsg = (TextView) itemView.findViewById(R.id.teacher_msg_tv);
            textViewTeacherNameTO = (TextView) itemView.findViewById(R.id.teacher_name_tv_to);
            newLayout = (LinearLayout) itemView.findViewById(R.id.new_layout);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            textViewTitleStudent = (TextView) itemView.findViewById(R.id.title_msg);
            textViewTitleTeacher = (TextView) itemView.findViewById(R.id.title_reply);
            separatorLine = (TextView) itemView.findViewById(R.id.textView_line);
        }

        private void bindData(final ConversationListDto conversationDto, final int position) {
            // The sender's role decides the whole layout.
            if (isInitiateByStudent(conversationDto.getFrom().getRole())) {
                initiatedBy = "Student";

                /*
                 * Teacher Reply
                 * */
                textViewTimeReply.setText("");
                // The reply time is cleared first so a recycled card without a reply date does not
                // keep another card's time. Both null and empty reply dates leave it blank.
                if (conversationDto.getReplyDate() != null) {
                    if (!conversationDto.getReplyDate().equalsIgnoreCase("")) {
                        // The stored date is converted by DateUtils, turned into a string and
                        // reformatted from "yyyy-MM-dd hh:mm a" to "dd MMM, yyyy hh:mm a" for
                        // display.
                        String subactivityDate = DateUtils.getConversationDate(conversationDto.getReplyDate()).toString();
                        String notificationdate = GlobalFunctions.formatDate1(subactivityDate, "yyyy-MM-dd hh:mm a", "dd MMM, yyyy hh:mm a");
                        textViewTimeReply.setText(notificationdate);
                    }
                }
                /* Student Message*/
                String subactivityDate = DateUtils.getConversationDate(conversationDto.getCreatedOn()).toString();
                // Shows when the student's message was created, using the same reformatting as the
                // reply time.
                String notificationdate = GlobalFunctions.formatDate1(subactivityDate, "yyyy-MM-dd hh:mm a", "dd MMM, yyyy hh:mm a");
                textViewTimeMsg.setText(notificationdate);

                printLog("***********" + conversationDto.getReplyByReceiver());
                /*Received reply from teacher and have reply*/
                if (conversationDto.getReplyByReceiver().equalsIgnoreCase("YES")) {

                    // With a reply ("YES", any case) both sections are shown. The student's text
                    // goes under the sent title and the teacher's reply under the reply title,
                    // while the separate addressee avatar and name are hidden.
                    circularImageViewTOTeacher.setVisibility(View.GONE);
                    textViewTeacherNameTO.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.VISIBLE);
                    replyLayout.setVisibility(View.VISIBLE);
                    separatorLine.setVisibility(View.VISIBLE);
                    textViewTeacherName.setText(conversationDto.getTo().getName());
                    textViewStudentMessage.setText(conversationDto.getConversationText());
                    textViewTeacherMsg.setText(conversationDto.getReceiverReply());
                    textViewTitleTeacher.setText(context.getString(R.string.title_reply));
                    textViewTitleStudent.setText(context.getString(R.string.title_sent_msg));
                    printLog("*************" + conversationDto.getReadReply());
                    /*Reply read by student*/
                    if (conversationDto.getReadReply().equalsIgnoreCase("YES")) {
                        // A reply already read ("YES") gets a plain white card, a grey separator
                        // and no new badge.
                        newLayout.setVisibility(View.GONE);
                        separatorLine.setBackgroundColor(Color.GRAY);
                        rootLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));

                    } else {
                        // An unread reply shows the new badge and tints the card with
                        // blue_lighter_c, with a white separator.
                        newLayout.setVisibility(View.VISIBLE);
                        separatorLine.setBackgroundColor(Color.WHITE);
                        rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_lighter_c));
                    }

                } else {
                    // With no reply yet, only the student's message shows, together with the
                    // addressee's avatar and name. The reply section and separator are hidden and
                    // the card is not highlighted.
                    circularImageViewTOTeacher.setVisibility(View.VISIBLE);
                    textViewTeacherNameTO.setVisibility(View.VISIBLE);
                    textViewTeacherNameTO.setText(conversationDto.getTo().getName());
                    replyLayout.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.VISIBLE);
                    separatorLine.setVisibility(View.GONE);
                    textViewTitleStudent.setText(context.getString(R.string.title_sent_msg));
                    textViewStudentMessage.setText(conversationDto.getConversationText());
                    newLayout.setVisibility(View.GONE);
                    rootLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
                }
            }
            /*Initiate conversation by teacher*/
            else {
                // For a teacher-initiated conversation, the teacher's message fills the reply
                // section under the received title. A student reply, if any, goes in the message
                // section under the reply title.
                initiatedBy = "teacher";
                replyLayout.setVisibility(View.VISIBLE);
                circularImageViewTOTeacher.setVisibility(View.GONE);
                textViewTeacherNameTO.setVisibility(View.GONE);
                textViewTeacherName.setText(conversationDto.getFrom().getName());
                textViewTitleTeacher.setText("" + context.getString(R.string.title_received_msg));
                // The times swap too: the creation time goes to the reply-section time and the
                // reply date to the message-section time, and each is set only when present.
                if(conversationDto.getCreatedOn()!=null){
                    String subactivityDate = DateUtils.getConversationDate(conversationDto.getCreatedOn()).toString();
                    String notificationdate = GlobalFunctions.formatDate1(subactivityDate, "yyyy-MM-dd hh:mm a", "dd MMM, yyyy hh:mm a");
                    textViewTimeReply.setText(notificationdate);
                }
                if(conversationDto.getReplyDate()!=null){
                    String subactivityDateReplyDate = DateUtils.getConversationDate(conversationDto.getReplyDate()).toString();
                    String notificationdate1 = GlobalFunctions.formatDate1(subactivityDateReplyDate, "yyyy-MM-dd hh:mm a", "dd MMM, yyyy hh:mm a");
                    textViewTimeMsg.setText(notificationdate1);
                }
                textViewTeacherMsg.setText(conversationDto.getConversationText());
                printLog("*************" + conversationDto.getReadByReceiver());
                // When the recipient has not read it ("NO", any case), the card is highlighted
                // with the new badge and the message section is hidden even if a reply exists. Any
                // other value, including empty, takes the read branch.
                if (conversationDto.getReadByReceiver().equalsIgnoreCase("NO")) {
                    newLayout.setVisibility(View.VISIBLE);
                    rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_lighter_c));
                    separatorLine.setBackgroundColor(Color.WHITE);
                    messageLayout.setVisibility(View.GONE);
                    separatorLine.setVisibility(View.GONE);
                } else {
                    newLayout.setVisibility(View.GONE);
                    rootLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
                    separatorLine.setBackgroundColor(Color.GRAY);
                    printLog("******************"+conversationDto.getReplyByReceiver());
                    // Once read, the student's reply is shown only when the reply flag is "YES";
                    // otherwise only the teacher's message is visible.
                    if(conversationDto.getReplyByReceiver().equalsIgnoreCase("YES")){
                        textViewTitleStudent.setText(context.getString(R.string.title_reply));
                        messageLayout.setVisibility(View.VISIBLE);
                        separatorLine.setVisibility(View.VISIBLE);
                        textViewStudentMessage.setText(conversationDto.getReceiverReply());
                    }
                    else {
                        messageLayout.setVisibility(View.GONE);
                        separatorLine.setVisibility(View.GONE);
                    }

                }

            }
            // A view keeps one click listener, so this one replaces the listener set in
            // onBindViewHolder. It uses whatever initiatedBy value the adapter holds at the moment
            // of the tap.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (conversationDto.getModifiedFlag() == 3) {
                        Toast.makeText(context, "Message has been deleted!", Toast.LENGTH_SHORT).show();
                    } else {
                        updateClickPosition(position);
                        startActivityForResult(conversationDto, initiatedBy);
                    }

                }
            });
        }

    }

    /**
     * The context is cast to AppCompatActivity to start the screen, so a non-activity context
     * throws ClassCastException. The request code lets that activity's onActivityResult recognise
     * the return from the detail screen.
     */
    private void startActivityForResult(ConversationListDto conversationDto, String initiatedby) {
        Intent intent = new Intent(context, ConversationDetailActivity.class);
        // "conversation_extra_flag" carries the JSON form of the DTO and "con_initiated_con"
        // carries the initiator label.
        intent.putExtra("conversation_extra_flag", getStringExtra(conversationDto));
        intent.putExtra("con_initiated_con", initiatedby);
        ((AppCompatActivity) context).startActivityForResult(intent, AppConstants.REQUEST_RELOAD_FOR_CONVERSATION);
    }

    private String getStringExtra(ConversationListDto conversationDto) {
        // Serialises the whole DTO with default Gson settings, so it travels as a single string
        // extra.
        Gson gson = new Gson();
        String jsonString = gson.toJson(conversationDto);
        return jsonString;
    }

    /**
     * Every other role, including an empty one, counts as teacher-initiated, and a null role
     * throws NullPointerException.
     */
    private boolean isInitiateByStudent(String role) {
        return role.equalsIgnoreCase("Student");
    }


    private void printLog(String message) {
    }

}
