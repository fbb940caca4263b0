/*
 * Shows a list of assignments in a RecyclerView, tinting each row by its seen status and building
 * its title, status, subject, dates and teacher name from the assignment data. A row counts as
 * having a device calendar event when its title and due date match an entry in the event map
 * passed in, whose keys read "<eventId>-<title>" and whose values are date strings. Matched rows
 * show a reminder switch that adds one reminder per value in the assignment's reminder list, or
 * deletes every reminder the calendar holds for that event. Tapping a row opens the detail screen
 * for a result, passing the assignment as JSON together with the event map, level list and
 * response. Tapping the due date opens the matched event in the calendar app. The title cache is
 * filled once in the constructor, so the event map must be complete before the adapter is built.
 */
package com.norlalio.parent.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.AssignmentDetailActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.AssignmentDto;
import com.norlalio.parent.dto.AssignmentLevelBean;
import com.norlalio.parent.response_objects.AssignmentResponse;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.EventUtil;
import com.norlalio.parent.util.GlobalFunctions;
import com.norlalio.parent.util.NotificationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.everything.providers.android.calendar.CalendarProvider;
import me.everything.providers.android.calendar.Reminder;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.AssignViewHolder> {

    private static final String TAG = AssignmentAdapter.class.getSimpleName();

    private Context context;
    private List<AssignmentDto> list;
    RelativeLayout parentLayout;
    /**
     * Event map keyed "<eventId>-<title>", with values parsed by new Date(String) in isSameDate;
     * the whole map is also sent to the detail screen as JSON.
     */
    private HashMap<String, String> hashMapEvent;
    ArrayList<AssignmentLevelBean> assignmentLevelBeans;
    NotificationUtil notificationUtil;
    EventUtil eventUtil;
    /**
     * Title-only cache used as a quick filter before the full map scan; a title passes it only on
     * an exact, case-sensitive match, while the later scan ignores case.
     */
    private ArrayList<String> eventTitleList;
    AssignmentResponse assignmentResponse;
    /**
     * N_FLAG and ASS_NOT_ID are read only by startDetailActivity_via_Notification, which sends
     * them as the notification type and id extras.
     */
    int N_FLAG;
    String TO_ID,ASS_NOT_ID;

    /**
     * The ASS_ID argument is stored as ASS_NOT_ID.
     */
    public AssignmentAdapter(String TO_ID,int N_FLAG,String ASS_ID,Context context, List<AssignmentDto> list, RelativeLayout parentLayout,
                             ArrayList<AssignmentLevelBean> assignmentLevelBeans, HashMap<String, String> eventHashMap, AssignmentResponse assignmentResponse) {
        this.N_FLAG = N_FLAG;
        this.ASS_NOT_ID = ASS_ID;
        this.TO_ID = TO_ID;
        this.context = context;
        this.list = list;
        this.parentLayout = parentLayout;
        this.hashMapEvent = eventHashMap;
        this.assignmentLevelBeans = assignmentLevelBeans;
        this.notificationUtil = new NotificationUtil(context);
        this.eventUtil = new EventUtil(this.context);
        this.eventTitleList = new ArrayList<>();
        this.assignmentResponse = assignmentResponse;
        // Must run after hashMapEvent and eventTitleList are assigned, since it reads both.
        addDataInEventList();
    }
    /**
     * Only the row list is replaced, and the RecyclerView is not notified here.
     */
    public void updateList(ArrayList<AssignmentDto> notificationsList, ArrayList<AssignmentLevelBean> assignmentLevelBeans) {
        this.list = notificationsList;
    }
    @Override
    public AssignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_assignment, parent, false);
        return new AssignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AssignViewHolder holder, final int position) {
        AssignmentDto assignmentDto = list.get(position);
        holder.bindData(assignmentDto, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private String getTime() {
        // The pattern yields text such as "Wed, 5 Jun 2024 03:07 PM" style output: short weekday,
        // day, short month, year, 12-hour time and AM/PM marker, always in English.
        SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy hh:mm aaa", Locale.ENGLISH);
        Date date = DateUtils.getSystemDate();
        return df.format(date);
    }

    private void printLog(String message) {
    }

    /**
     * Fills the title cache from the event map. Each key is read as "<eventId>-<title>", split at
     * the first "-", so "42-Essay" gives title "Essay". Keys with no "-" are skipped. The cache is built
     * once, so later changes to the map do not reach it.
     */
    private void addDataInEventList() {
        if (this.eventTitleList != null && this.hashMapEvent != null) {
            for (Map.Entry entry : this.hashMapEvent.entrySet()) {
                // The limit of 2 keeps dashes inside titles, so "42-Mid-term" gives id "42" and
                // title "Mid-term".
                String[] slpitString = entry.getKey().toString().split("-", 2);
                if (slpitString.length >= 2) {
                    eventTitleList.add(slpitString[1]);
                }
            }
        }
    }

    /**
     * Returns the numeric prefix of the first key whose title matches case-insensitively and whose
     * value falls on the same day as date; 0 means no match, which viewEventInCalender reports as
     * not added. HashMap order is unspecified, so with duplicate title and day pairs the returned
     * id is not fixed, and a non-numeric prefix makes Long.parseLong throw NumberFormatException.
     */
    private long getIdOfEvent(String title, String date) {
        long idEvent = 0;
        for (Map.Entry entry : this.hashMapEvent.entrySet()) {
            String[] slpitString = entry.getKey().toString().split("-", 2);
            String value = entry.getValue().toString();
            if (slpitString.length >= 2) {
                if (title.equalsIgnoreCase(slpitString[1])) {
                    if (this.isSameDate(date, value)) {
                        return Long.parseLong(slpitString[0]);
                    }
                }
            }
        }
        return idEvent;
    }

    /**
     * With flag true, adds one reminder per entry of listOfRemindar; with flag false, deletes
     * every reminder the provider lists for the event. A null listOfRemindar throws
     * NullPointerException when flag is true.
     */
    private void updateReminder(long id, boolean flag, List<Integer> listOfRemindar) {
        //get all remindar
        CalendarProvider calendarProvider = new CalendarProvider(context);
        ContentResolver cr = context.getContentResolver();
        List<Reminder> rimList = calendarProvider.getReminders(id).getList();
        if (flag) {
            //need to add all reminder
            for (Integer i : listOfRemindar) {
                eventUtil.setReminder(cr, id, i);
            }

        } else {
            //need to get all reminder for particular event and delete all
            for (Reminder reminder : rimList) {
                deletReminder(reminder.id);
            }
        }

    }

    /**
     * Deletes the row at Reminders.CONTENT_URI/<reminderId>; any exception is swallowed, so a
     * failed delete leaves the reminder in place without notice.
     */
    private void deletReminder(long reminderId) {
        try {
            ContentValues values = new ContentValues();

            Uri reminderUri = ContentUris.withAppendedId(
                    CalendarContract.Reminders.CONTENT_URI, reminderId);
            context.getContentResolver().delete(reminderUri, null, null);
        } catch (Exception ex) {

        }
    }

    /**
     * The cheap list lookup runs first; only titles found there trigger the full map scan with the
     * date check.
     */
    private boolean isEventPresent(String title, String date) {
        if (eventTitleList.contains(title)) {
            return isEntryInHashmap(title, date);
        }
        return false;
    }

    private boolean isEntryInHashmap(String key, String date) {
        if (this.hashMapEvent != null && !this.hashMapEvent.isEmpty()) {
            for (Map.Entry entry : this.hashMapEvent.entrySet()) {
                String[] slpitString = entry.getKey().toString().split("-", 2);
                String valueTemp = entry.getValue().toString();
                if (slpitString.length >= 2) {
                    if (key.equalsIgnoreCase(slpitString[1])) {
                        if (isSameDate(date, valueTemp)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * date is read as year-month-day split on "-"; only the first two characters of the third part
     * are taken as the day, so text after the day (such as a time) is ignored. A day written with
     * one digit and nothing after it makes substring throw.
     */
    private boolean isSameDate(String date, String deviceDate) {
        String[] dateDto = date.split("-");
        Calendar calendarDTO = DateUtils.getCalendarInstance();
        if (dateDto != null && dateDto.length >= 3) {
            // Calendar months are zero-based, hence the minus one.
            calendarDTO.set(Integer.parseInt(dateDto[0]), Integer.parseInt(dateDto[1]) - 1, (Integer.parseInt(dateDto[2].toString().substring(0, 2))), 0, 0, 0);
        }

        // Uses the legacy Date(String) parser, which throws IllegalArgumentException on text it
        // cannot read.
        Date dateCal = new Date(deviceDate);
        //start-of-day Calendar
        Calendar calendarDevice = DateUtils.getCalendarInstance();
        calendarDevice.setTime(dateCal);
        calendarDevice.set(Calendar.HOUR_OF_DAY, 0);
        calendarDevice.set(Calendar.MINUTE, 0);
        calendarDevice.set(Calendar.SECOND, 0);
        return isSame(calendarDevice, calendarDTO);
    }

    /**
     * Compares only era, year and day of year, so the time of day never affects the result.
     */
    private boolean isSame(Calendar calendarDevice, Calendar calendarDTO) {
        if (calendarDevice.get(Calendar.ERA) == calendarDTO.get(Calendar.ERA) &&
                calendarDevice.get(Calendar.YEAR) == calendarDTO.get(Calendar.YEAR) &&
                calendarDevice.get(Calendar.DAY_OF_YEAR) == calendarDTO.get(Calendar.DAY_OF_YEAR))
            return true;
        else
            return false;
    }

    private void viewEventInCalender(long eventID) {
        if (eventID != 0) {
            // Builds the Events content URI for the id so ACTION_VIEW opens that event in the
            // calendar app.
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
            context.startActivity(intent);
        } else {
            notificationUtil.showSnackBar(parentLayout, context.getString(R.string.title_event_not_added_in_cal));
        }
    }

    /**
     * Casts context to AppCompatActivity, so the adapter must be built with an activity context or
     * a ClassCastException follows. The request code lets the host reload the list when the detail
     * screen returns.
     */
    private void startDetailActivity(AssignmentDto dto, boolean flag, long evntId) {
        Gson gson = new Gson();
        String data = gson.toJson(dto);
        String hashMap = gson.toJson(hashMapEvent);

        Intent intent = new Intent(context, AssignmentDetailActivity.class);
        intent.putExtra("extra_intent_assignment", data);
        intent.putExtra("BUNDLE_ASSIGNMENT_RESPONSE", assignmentResponse);
        intent.putExtra("BUNDLE_ASSIGNMENT_LEVEL", assignmentLevelBeans);

        intent.putExtra("extra_intent_assign_flag", flag);
        intent.putExtra("extra_assign_event_id", hashMap);
        ((AppCompatActivity) context).startActivityForResult(intent, AppConstants.REQUEST_RELOAD_FOR_ASSIGNMENT);
    }
    /**
     * Sends the same extras as startDetailActivity plus the notification type and id.
     */
    private void startDetailActivity_via_Notification(AssignmentDto dto, boolean flag, long evntId) {
        Gson gson = new Gson();
        String data = gson.toJson(dto);
        String hashMap = gson.toJson(hashMapEvent);

        Intent intent = new Intent(context, AssignmentDetailActivity.class);
        intent.putExtra("extra_intent_assignment", data);
        intent.putExtra("BUNDLE_ASSIGNMENT_RESPONSE", assignmentResponse);
        intent.putExtra("BUNDLE_ASSIGNMENT_LEVEL", assignmentLevelBeans);

        intent.putExtra("extra_intent_assign_flag", flag);
        intent.putExtra("extra_assign_event_id", hashMap);
        intent.putExtra("NOTIFICATION__CLICK_TPE", N_FLAG);
        intent.putExtra("NOTIFICATION__CLICK_ID", ASS_NOT_ID);
        ((AppCompatActivity) context).startActivityForResult(intent, AppConstants.REQUEST_RELOAD_FOR_ASSIGNMENT);
    }

    private void updateClickPosition(int position) {
        // Stores the tapped row's position under "notification_posi" in shared preferences.
        MyApplication.getInstance().addIntToSharedPreference("notification_posi",position);
    }

    /**
     * Inner class so its listeners can reach the adapter's context, event map and helpers.
     */
    public class AssignViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutRoot, remindarLayout;
        private TextView textViewTitle, textViewSubject, textViewNotiDate, textViewDueDate, textViewReminderOn, textViewEventAddedInCal;
        private SwitchCompat switchCompatAlertOnOff;
        private TextView textViewAttachment, tvHomeworkStatus;
        /**
         * Per-row state set in bindData and read by the listeners at click time.
         */
        long idToOperate = 0;
        boolean isEventInCal = false;
        private TextView tvCreatedOn;

        public AssignViewHolder(View v) {
            super(v);
            layoutRoot = (LinearLayout) v.findViewById(R.id.rootLayout);
            remindarLayout = (LinearLayout) v.findViewById(R.id.remindarLayout);
            tvHomeworkStatus = (TextView) v.findViewById(R.id.tvHomeworkStatus);
            textViewTitle = (TextView) v.findViewById(R.id.title_tv);
            textViewSubject = (TextView) v.findViewById(R.id.subject_tv);
            textViewNotiDate = (TextView) v.findViewById(R.id.date_tv);
            textViewDueDate = (TextView) v.findViewById(R.id.due_date_tv);
            textViewReminderOn = (TextView) v.findViewById(R.id.tv_rem_on_off);
            textViewEventAddedInCal = (TextView) v.findViewById(R.id.dummy_event_tv);
            switchCompatAlertOnOff = (SwitchCompat) v.findViewById(R.id.alart_on_off);
            textViewAttachment = (TextView) v.findViewById(R.id.attachment_tv);
            tvCreatedOn = (TextView) v.findViewById(R.id.tvCreatedOn);

        }

        /**
         * getIsSeen() must not be null; "YES" in any case gives a white background, anything else
         * the lighter blue.
         */
        private void bindData(final AssignmentDto dto, final int position) {
            if(dto.getIsSeen().equalsIgnoreCase("YES")){
                layoutRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }else{
                layoutRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_lighter_c));
            }
            // A null assignment title makes the StringBuffer constructor throw; title "Essay",
            // type "Written" and purpose null give "Essay - Written".
            StringBuffer title = new StringBuffer(dto.getAssignmentTitle());
            if (dto.getAssignmentType() != null)
                title.append(" - " + dto.getAssignmentType());
            if (dto.getPurpose() != null)
                title.append(" - " + dto.getPurpose());
            // Status "false" in any case shows incomplete, any other non-null value shows
            // "Completed", and null clears the text.
            if (dto.getStudentStatus() != null) {
                if (dto.getStudentStatus().equalsIgnoreCase("false"))
                    tvHomeworkStatus.setText(context.getString(R.string.status_incomplete));
                else
                    tvHomeworkStatus.setText("Completed");
            } else {
                tvHomeworkStatus.setText("");
            }
            textViewTitle.setText(title);
            textViewSubject.setText(context.getString(R.string.title_subject) + dto.getSubject());
            // If formatting throws, setText is skipped and the text from the row this holder
            // showed before stays.
            try {
                textViewNotiDate.setText(
                        context.getString(R.string.title_given_date)
                                + GlobalFunctions.formatDate(dto.getAssignmentGivenDate(),
                                "yyyy-MM-dd",
                                "dd MMM, yyyy"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                textViewDueDate.setText(
                        context.getString(R.string.title_due_date)
                                + GlobalFunctions.formatDate(dto.getLastdate(),
                                "yyyy-MM-dd",
                                "dd MMM, yyyy"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
            // Null first or last names are rendered as the text "null" by string concatenation.
            tvCreatedOn.setText("Teacher Name:" + dto.getFirstName() + " " + dto.getLastName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rows recycle holders, so idToOperate and isEventInCal are reset on every bind and
            // are never carried over from an earlier row; the earlier row's switch listener goes
            // first, so setting the switch here changes no reminders.
            switchCompatAlertOnOff.setOnCheckedChangeListener(null);
            // Presence and id lookup both match on the assignment title and its last date.
            if (isEventPresent(dto.getAssignmentTitle(), dto.getLastdate())) {
                remindarLayout.setVisibility(View.VISIBLE);
                isEventInCal = true;
                System.out.println("reminder >>>> " + dto.getAssignmentTitle() + "<><><><> " + dto.getReceivedDate());
                idToOperate = getIdOfEvent(dto.getAssignmentTitle(), dto.getLastdate());
                textViewEventAddedInCal.setVisibility(View.VISIBLE);
                // The switch mirrors whether the calendar already holds a reminder for the event.
                // setButtonOn(false) without a click leaves the switch unchanged, which is why
                // setChecked(false) comes first.
                if (eventUtil.isReminderForEvent(idToOperate)) {
                    switchCompatAlertOnOff.setChecked(true);
                    setButtonOn(true);
                } else {
                    switchCompatAlertOnOff.setChecked(false);
                    setButtonOn(false);
                }
            } else {
                remindarLayout.setVisibility(View.GONE);
                setButtonOn(false);
                isEventInCal = false;
                textViewEventAddedInCal.setVisibility(View.GONE);
                switchCompatAlertOnOff.setChecked(false);
            }
            //set listener on remindar switch
            switchCompatAlertOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Updates the label for the new state; reminders change only when the row has
                    // a matched calendar event.
                    setButtonOn(b, true);
                    if (isEventInCal) {
                        updateReminder(idToOperate, b, dto.getRiminderList());
                    }
                }
            });

            //open assignment detail activity on click of row
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A modified flag of 3 blocks the detail screen and shows a toast instead.
                    if(dto.getModifiedFlag()==3){
                        Toast.makeText(context,"Homework has been deleted!",Toast.LENGTH_SHORT).show();
                    }else {
                        startDetailActivity(dto, isEventInCal, idToOperate);
                        updateClickPosition(position);
                    }
                }
            });

            //open calender on on click of due date of assignment
            textViewDueDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEventInCal) {
                        // Recomputes the event id from the same title and date, so it gives the
                        // same value as idToOperate.
                        viewEventInCalender(getIdOfEvent(dto.getAssignmentTitle(), dto.getLastdate()));
                    }
                }
            });
            // The attachment label shows only for a non-null, non-empty attachments string.
            if (dto.getAttachments() == null || dto.getAttachments().length() == 0) {
                textViewAttachment.setVisibility(View.GONE);
            } else {
                textViewAttachment.setVisibility(View.VISIBLE);
            }
            MyApplication.getInstance().getFromSharedPreference("user_ID");

        }
        private void setButtonOn(boolean ison) {
            setButtonOn(ison, false);
        }

        /**
         * On always checks the switch and sets the "on" label; off unchecks it only when fromClick
         * is true. From a click the switch already holds that state, so setChecked changes nothing
         * and does not call the listener again.
         */
        private void setButtonOn(boolean isOn, boolean fromClick) {
            if (isOn) {
                switchCompatAlertOnOff.setChecked(true);
                textViewReminderOn.setText(context.getString(R.string.title_reminder_on));

            } else {
                if (fromClick) {
                    switchCompatAlertOnOff.setChecked(false);
                }
                textViewReminderOn.setText(context.getString(R.string.title_reminder_off));
            }
        }
    }

}
