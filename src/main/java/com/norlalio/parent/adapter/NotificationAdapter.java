/*
 * Shows a list of notices, colouring each row by whether it has been seen and whether it was
 * broadcast at group level. Tapping the row or its "read more" label checks the notice's modified
 * flag: flag 3 only shows a "deleted" toast. Any other value serialises the NotificationDTO to
 * JSON with Gson, starts NotificationDetailActivity for a result and saves the tapped position in
 * shared preferences. The context must be an AppCompatActivity for that start to work, and
 * updateNotificationList swaps the backing list.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.norlalio.parent.R;
import com.norlalio.parent.activity.NotificationDetailActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.NotificationDTO;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.GlobalFunctions;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotifiViewHolder> {

    /**
     * getItemCount and onBindViewHolder both read this list, so replacing it changes what is drawn
     * on the next refresh.
     */
    private ArrayList<NotificationDTO> notifiList;
    String ToID;
    private static final String TAG = NotificationAdapter.class.getSimpleName();
    private Context context;
    private NotificationDTO dto;
    private RelativeLayout parentLayout;
    /**
     * Notif_flag and Notification_ID are sent as intent extras only by
     * startDetailActivity_via_Notification.
     */
    int Notif_flag = 0;
    String Notification_ID = "";


    public NotificationAdapter(String TOID, int Notif_flag, String Notification_ID, ArrayList<NotificationDTO> notifiList, Context context,RelativeLayout parentLayout) {
        this.notifiList = notifiList;
        this.context = context;
        this.parentLayout = parentLayout;
        this.Notif_flag = Notif_flag;
        this.Notification_ID = Notification_ID;
        this.ToID=TOID ;
    }

    /**
     * Swaps only the backing list, so the caller has to notify the adapter afterwards for the rows
     * to be redrawn.
     */
    public void updateNotificationList(ArrayList<NotificationDTO> notifiList) {
        this.notifiList = notifiList;
    }



    @Override
    public NotifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false);

        return new NotifiViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(NotifiViewHolder holder, int position) {
        NotificationDTO dto = notifiList.get(position);
        holder.bindData(dto, position);
    }

    @Override
    public int getItemCount() {
        return notifiList.size();
    }

    public void listOfUnread() {
    }

    private void printLog(String logMsg) {
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private void updateClickPosition(int position) {

        // Stores the tapped row's position under "notification_posi", the same preference key that
        // DailyReportAdapter writes.
        MyApplication.getInstance().addIntToSharedPreference("notification_posi",position);
    }

    public class NotifiViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private LinearLayout layoutRoot;
        private TextView textViewTitle;
        private TextView textViewText;
        private TextView textViewReadMore, textViewReciveDate, textViewEventScheduleDate,textViewAttachment;


        public NotifiViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.card_view);
            layoutRoot = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            textViewTitle = (TextView) itemView.findViewById(R.id.note_title_tv);
            textViewReadMore = (TextView) itemView.findViewById(R.id.read_more_tv);
            textViewText = (TextView) itemView.findViewById(R.id.note_contain_tv);
            textViewEventScheduleDate = (TextView) itemView.findViewById(R.id.note_event_date_tv);
            textViewReciveDate = (TextView) itemView.findViewById(R.id.note_time_tv);
            textViewAttachment= (TextView) itemView.findViewById(R.id.attachment_tv);
            // The receive-date label is hidden once here, and bindData never shows it again.
            textViewReciveDate.setVisibility(View.GONE);
        }

        public void bindData(final NotificationDTO dto,final int posi) {



            // Unseen rows ("NO", any case) get blue_lighter_c, or green_shade for "GroupLevel".
            // All other rows, including those with a null isSeen, get white, or green for
            // "GroupLevel". Because the colour is set on every bind, recycled rows are always
            // reset.
            if (dto.getIsSeen() != null && dto.getIsSeen().equalsIgnoreCase("NO")) {
                layoutRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_lighter_c));

                if (dto.getBroadcastLevel() != null) {

                    if (dto.getBroadcastLevel().equalsIgnoreCase("GroupLevel")) {
                        layoutRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.green_shade));

                    }
                }
            } else {
                layoutRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

                if (dto.getBroadcastLevel() != null) {
                    if (dto.getBroadcastLevel().equalsIgnoreCase("GroupLevel")) {
                        layoutRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                    }

                }
            }
            textViewTitle.setText(dto.getNotificationTitle());
            textViewText.setText(dto.getNotificationtext());

            // The event date passes through DateUtils.getEventDate and then
            // GlobalFunctions.formatDate before it is displayed.
            textViewEventScheduleDate.setText(GlobalFunctions.formatDate(DateUtils.getEventDate(dto.getEventFromDate())));

            // The attachment label appears only when the attachments value is non-null and
            // non-empty, and is hidden otherwise so recycled rows are reset.
            if(dto.getAttachments()!=null&&dto.getAttachments().length()!=0) {
                textViewAttachment.setVisibility(View.VISIBLE);
            }else {
                textViewAttachment.setVisibility(View.GONE);
            }
             // The "read more" label and the whole row run the same click logic.
             textViewReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A modified flag of 3 marks a deleted notice, which opens nothing and only
                    // shows a toast.
                    if (dto.getModifiedFlag()==3){//flag=3 notice deleted
                        Toast.makeText(context,"Notice has been deleted!",Toast.LENGTH_SHORT).show();

                    }else {
                        startDetailActivity(dto);
                        // The position is saved after the detail screen is started, keyed by the
                        // adapter position captured when the row was bound.
                        updateClickPosition(posi);
                    }

                }
            });

            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dto.getModifiedFlag()==3){//flag=3 notice deleted
                        Toast.makeText(context,"Notice has been deleted!",Toast.LENGTH_SHORT).show();
                    }else {
                        startDetailActivity(dto);
                        updateClickPosition(posi);
                    }
                }
            });

            MyApplication.getInstance().getFromSharedPreference("user_ID");
        }


        private void startDetailActivity(NotificationDTO dto) {

            Gson gson=new Gson();
            // The whole DTO travels to the detail screen as a single JSON string under
            // "extra_notification".
            String data =gson.toJson(dto);
            Intent intent = new Intent(context, NotificationDetailActivity.class);
            // The cast below requires the adapter's context to be an AppCompatActivity. Starting
            // for a result with REQUEST_RELOAD_FOR_NOTIFICATION lets that activity receive a
            // result when the detail screen closes.
            intent.putExtra("extra_notification", data);
            ((AppCompatActivity)context).startActivityForResult(intent,AppConstants.REQUEST_RELOAD_FOR_NOTIFICATION);
        }
        /**
         * Does the same as startDetailActivity, but also sends Notif_flag and Notification_ID
         * under NOTIFICATION__CLICK_TPE and NOTIFICATION__CLICK_ID.
         */
        private void startDetailActivity_via_Notification(NotificationDTO dto) {

            Gson gson=new Gson();
            String data =gson.toJson(dto);
            Intent intent = new Intent(context, NotificationDetailActivity.class);
            intent.putExtra("extra_notification", data);
            intent.putExtra("NOTIFICATION__CLICK_TPE", Notif_flag);
            intent.putExtra("NOTIFICATION__CLICK_ID", Notification_ID);
            ((AppCompatActivity)context).startActivityForResult(intent,AppConstants.REQUEST_RELOAD_FOR_NOTIFICATION);
        }
    }

}
