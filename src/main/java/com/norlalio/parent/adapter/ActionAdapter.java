/*
 * Shows a list of action items in a RecyclerView, one row_action_list row each, and opens
 * SurveyList when a row is tapped. onBindViewHolder hands each item to its holder's bindData,
 * which tints the row by due date and reply state and fills in the title, detail and creation
 * time. The row's click listener packs the item's fields and the adapter's notification values
 * into an Intent. UpdateList replaces the list that getItemCount and onBindViewHolder read.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.SearchActivityNew;
import com.norlalio.parent.activity.SurveyList;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.ActionDto;
import com.norlalio.parent.util.GlobalFunctions;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder> {
    private static final String TAG = ActionAdapter.class.getSimpleName();

    /**
     * Notif_flag and Notification_ID are set only by the first constructor and are sent unchanged
     * with every row click as the NOTIFICATION__CLICK_TPE and NOTIFICATION__CLICK_ID extras.
     */
    int Notif_flag;
    String Notification_ID,ToID;
    public ActionAdapter(Context context, RelativeLayout rootLayout, List<ActionDto.ActionList> items, String ToID,int Notif,String Notif_id) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.list = items;
        Notif_flag = Notif;
        Notification_ID = Notif_id;
        this.ToID = ToID;
    }

    /**
     * Leaves Notif_flag at 0 and Notification_ID and ToID at null, so clicks from an adapter built
     * this way pass those defaults to SurveyList.
     */
    public ActionAdapter(SearchActivityNew context, RelativeLayout rootLayout, ArrayList<ActionDto.ActionList> items) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.list = items;
    }

    /**
     * Only swaps the backing list reference and does not tell RecyclerView, so the caller must
     * call a notify method before the rows change.
     */
    public void UpdateList(List<ActionDto.ActionList> items)
    {
        this.list = items;
    }

    private Context context;
    private RelativeLayout rootLayout;
    private List<ActionDto.ActionList> list;

    @Override
    public ActionAdapter.ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_action_list, parent, false);
        return new ActionAdapter.ActionViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ActionAdapter.ActionViewHolder holder, final int position) {
        ActionDto.ActionList listItem = list.get(position);
        holder.bindData(listItem, position);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private TextView title, contan, notificationTime,action_class_tv;

        public ActionViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            title = (TextView) itemView.findViewById(R.id.action_title_tv);
            contan = (TextView) itemView.findViewById(R.id.action_contain_tv);
            notificationTime = (TextView) itemView.findViewById(R.id.action_time_tv);
        }

        public void bindData(final ActionDto.ActionList listItem, final int position) {
            if (listItem == null) return;
            // The row is highlighted with blue_lighter_c only when the due date is today or later
            // and the reply flag is exactly "NO". A past or unparseable due date, or any other
            // reply value, gives white. Every branch sets a colour, so a recycled row never keeps
            // an earlier tint.
            if (isValidToReply(listItem.getDueDate()))
            {
                if(listItem.getIsReplied().equals("NO"))
                {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_lighter_c));
                }
                else {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            } else {
                linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            title.setText(listItem.getTitle());
            contan.setText(listItem.getDetail());
            // Converts the creation time from the 12-hour "yyyy-MM-dd hh:mm a" form to "MMM, dd
            // yyyy, hh:mm a" through GlobalFunctions.formatDate.
            notificationTime.setText(GlobalFunctions.formatDate(listItem.getCreatedOn(), "yyyy-MM-dd hh:mm a", "MMM, dd yyyy, hh:mm a"));

            // Set on every bind, so the listener always refers to the item now shown in this
            // recycled row.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(listItem);
                }
            });
        }

        private void startActivity(ActionDto.ActionList listItem) {
            // The TypeToken keeps the generic List element type, so Gson serialises the surveys as
            // a JSON array, which the next screen receives as the "Survey" string extra.
            Gson gson = new Gson();
            Type type = new TypeToken<List<ActionDto.ActionList.SurveysList>>() {
            }.getType();
            String json = gson.toJson(listItem.getSurveys(), type);
            Intent intent = new Intent(ActionAdapter.this.context, SurveyList.class);
            intent.putExtra("Survey", json);
            intent.putExtra("getActionId", listItem.getActionId());
            // The reply flag is sent under both "Replay" and "isReplied", and the due date under
            // both "dueDate" and "getDueDate".
            intent.putExtra("Replay", listItem.getIsReplied());
            intent.putExtra("dueDate", listItem.getDueDate());
            intent.putExtra("isReplied", listItem.getIsReplied());
            intent.putExtra("getReply", listItem.getReply());
            intent.putExtra("getDetail", listItem.getDetail());
            intent.putExtra("getDueDate", listItem.getDueDate());
            intent.putExtra("getDueTime", listItem.getDueTime());
            intent.putExtra("NOTIFICATION__CLICK_TPE", Notif_flag);
            intent.putExtra("NOTIFICATION__CLICK_ID", Notification_ID);
            context.startActivity(intent);
        }
    }

    private void printLog(String message) {
    }

    private void updateClickPosition(int position) {
        MyApplication.getInstance().addIntToSharedPreference("notification_posi", position);
    }

    /**
     * Returns true when the due date's calendar day is today or later. Today is formatted to
     * yyyy-MM-dd and parsed back, so both Dates fall at midnight and the time of day drops out. A
     * due date equal to today is therefore not before Current, and the item counts as valid. A
     * string that fails to parse returns false.
     */
    private static boolean isValidToReply(String duedate) {
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date todayDate = new Date();
        String currentDate = date.format(todayDate);
        Date finalDueDate = null, Current = null;
        String dueDateTime=duedate;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        try {
            // SimpleDateFormat.parse(String) reads from the start of the text and may stop before
            // the end, so a date followed by a time still parses to its date part.
            finalDueDate = format.parse(dueDateTime);
            Current = format.parse(String.valueOf(currentDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        if(finalDueDate.before(Current)){
            return false;
        }
        else
        {
            return true;
        }

    }

}
