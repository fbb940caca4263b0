/*
 * Shows a list of survey questions in a RecyclerView and collects the answers. Each row shows a
 * numbered title and one input, chosen by the row's options type: a nested radio list, a free-text
 * field or a nested checkbox list. Inputs are enabled only while the due date has not passed and
 * isReply is not "YES". Every answer change, whether typed here or reported back by the nested
 * option adapters, is written into the shared list item and then the whole list is passed to the
 * OnIntentReceived listener. That listener must be set before rows are bound, because binding and
 * every callback call it without checking for null.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.dto.ActionDto;
import com.norlalio.parent.dto.AssessmentBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SurveyAnswerAdapter extends RecyclerView.Adapter<SurveyAnswerAdapter.ActionViewHolder> implements ReviewMultiselectAdapter.OnIntentReceivedOptionCheckBox, ReviewRedioAdapter.OnIntentReceivedOptionRadioButton {

    AssessmentBean assessmentBean;
    private ArrayList<ActionDto.ActionList.SurveysList> list;
    String selectedAns;
    String rbdoption;
    String option;
    String otherValue;
    RadioButton rdbtn;
    CheckBox checkBox;
    List<String> checkList = new ArrayList<>();
    static String Reply;
    static String title;
    static String id;
    ArrayList<String> optionList = new ArrayList<>();
    ArrayList<String> ansList = new ArrayList<>();
    static String result;
    ArrayList<String> optionansList = new ArrayList<>();
    static String getActionId;
    ArrayList<String> selectedAnsList = new ArrayList<>();
    String join;
    /**
     * Static, so one value is shared by all instances. bindData sets it from the row being bound,
     * and onBindViewHolder reads it straight afterwards.
     */
    static String type;
    String Replay;
    private Context context;
    String isReply, dueDate, getReply, getDetail;

    /**
     * Receives the updated list after each change. It has to be set through
     * setOnItemCheckBoxClickedListener before the first bind.
     */
    SurveyAnswerAdapter.OnIntentReceived onItemCheckBoxClickedListener;

    /**
     * Called by the nested multiselect adapter with the checked options, the free-text "other"
     * value and the row position. It stores the text as the row's reply and the checked options as
     * its checkbox reply, and notifies the listener after each of the two writes.
     */
    @Override
    public void OnItemGetOption(ArrayList<String> oplist, String value, int selectedPosition) {
        selectedAnsList = oplist;
        otherValue = value;
        Log.d("TAG", "bindDatabindData: selectedAnsList   "+selectedAnsList);
        Log.d("TAG", "bindDatabindData: selectedAns       "+otherValue);
        int positionValue = selectedPosition;
        list.get(positionValue).setReply(otherValue);
        onItemCheckBoxClickedListener.OnItemGetEditTextData(list, "");
        list.get(positionValue).setReplyForCheckBox(selectedAnsList);
        onItemCheckBoxClickedListener.OnItemGetEditTextData(list,"");
    }

    @Override
    public void OnItemGetOptionRadioButton(String valuerd, int Position) {
        int positionValue = Position;
        selectedAns = valuerd;
        Log.d("TAG", "bindDatabindData: otherValue        "+selectedAns);
        list.get(positionValue).setReply(selectedAns);
        onItemCheckBoxClickedListener.OnItemGetEditTextData(list, "");
    }

    /**
     * data is the typed text when the change comes from the text field, and an empty string for
     * every other change.
     */
    public interface OnIntentReceived {
        public void OnItemGetEditTextData(ArrayList<ActionDto.ActionList.SurveysList> list, String data);
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so replies written here can be
     * seen through the caller's reference. dueDate is expected in yyyy-MM-dd form, as
     * isValidToReply parses it.
     */
    public SurveyAnswerAdapter(Context context, ArrayList<ActionDto.ActionList.SurveysList> listdata, String isReply, String dueDate, String replay, String getReply, String getDetail, String getActionId) {
        this.context = context;
        this.list = listdata;
        this.Replay = replay;
        this.isReply = isReply;
        this.dueDate = dueDate;
        this.getReply = getReply;
        this.getDetail = getDetail;
        SurveyAnswerAdapter.getActionId = getActionId;

    }

    @NonNull
    @Override
    public SurveyAnswerAdapter.ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.demo_ui_seavery_layout, parent, false);
        return new SurveyAnswerAdapter.ActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SurveyAnswerAdapter.ActionViewHolder holder, int position) {
        // bindData runs first and sets the static type from this row. Because of that, the check
        // below tests this row's type and not the previous row's.
        ActionDto.ActionList.SurveysList assessmentBean = list.get(position);
        List<String> optionList = list.get(position).getOptions();
        holder.bindData(position, assessmentBean, optionList);
        if ("MultipleChoice".equals(type)) {
            optionansList = list.get(position).getOptions();
            // For multiple choice the stored reply, such as the "other" text, is shown. Otherwise
            // the label is cleared, so a recycled view does not keep another row's text.
            holder.tvSuggetion.setText(list.get(position).getReply());
        } else {
            holder.tvSuggetion.setText("");
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds one row's views. Its text watcher is kept between binds so that it can be detached
     * when the view is recycled.
     */
    public class ActionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvSuggetion;
        EditText edtAnswer, edt_other_reply;
        LinearLayout row_action_type_agree, layout;
        RecyclerView checkMultipal, rd_grop;
        ViewGroup viewGroup;
        TextView tvAnswer;
        TextWatcher answerWatcher;

        String QuestionNo = "";


        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            checkMultipal = itemView.findViewById(R.id.checkMultipalAns);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSuggetion = itemView.findViewById(R.id.tvSuggetion);
            edtAnswer = itemView.findViewById(R.id.edtAnswer);
            row_action_type_agree = itemView.findViewById(R.id.row_action_type_agree);
            edt_other_reply = itemView.findViewById(R.id.edt_other_reply);
            layout = itemView.findViewById(R.id.layout);
            tvAnswer = itemView.findViewById(R.id.tvAnswer);
            rd_grop = itemView.findViewById(R.id.rd_grop);


        }

        /**
         * Sets the row's title, enabled state, visible input and nested option adapter. Position
         * 0, for example, gives a title starting with "1. ".
         */
        private void bindData(int position, ActionDto.ActionList.SurveysList actionBean, List<String> progressTypeBeans) {

            int srNumber = position + 1;
            tvTitle.setText(srNumber + ". " + actionBean.getTopicName());

            type = actionBean.getOptionsType();
            onItemCheckBoxClickedListener.OnItemGetEditTextData(list, "");
            result = actionBean.getReply();
            list.get(position).setTopicName(list.get(position).getTopicName());
            list.get(position).setOptionsType(type);
            list.get(position).setId(list.get(position).getId());
            list.get(position).setOptions(list.get(position).getOptions());

            // Inputs are enabled only if the due date is today or later and isReply is not "YES"
            // in any letter case. An unparsable due date also disables them.
            if (isValidToReply(dueDate)) {
                if (!isReply.equalsIgnoreCase("YES")) {
                    row_action_type_agree.setEnabled(true);
                    checkMultipal.setEnabled(true);
                    edtAnswer.setEnabled(true);

                } else {
                    row_action_type_agree.setEnabled(false);
                    checkMultipal.setEnabled(false);
                    edtAnswer.setEnabled(false);
                }

            } else {
                row_action_type_agree.setEnabled(false);
                checkMultipal.setEnabled(false);
                edtAnswer.setEnabled(false);
            }

            // Each of the three known types shows exactly one input. A null or unrecognised type
            // hides all three.
            if (type != null && type.equals("RadioButton")) {
                row_action_type_agree.setVisibility(View.VISIBLE);
                checkMultipal.setVisibility(View.GONE);
                edtAnswer.setVisibility(View.GONE);

            } else if (type != null && type.equals("Text")) {
                row_action_type_agree.setVisibility(View.GONE);
                checkMultipal.setVisibility(View.GONE);
                edtAnswer.setVisibility(View.VISIBLE);
            } else if (type != null && type.equals("MultipleChoice")) {
                row_action_type_agree.setVisibility(View.GONE);
                checkMultipal.setVisibility(View.VISIBLE);
                edtAnswer.setVisibility(View.GONE);
            } else {
                row_action_type_agree.setVisibility(View.GONE);
                checkMultipal.setVisibility(View.GONE);
                edtAnswer.setVisibility(View.GONE);

            }

            // A text question that has already been replied to shows its stored reply in a bold,
            // non-editable label in place of the edit field.
            if ("Text".equals(type) && isReply.equalsIgnoreCase("YES")) {
                tvAnswer.setText(list.get(position).getReply());
                tvAnswer.setEnabled(true);
                tvAnswer.setTextColor(context.getResources().getColor(R.color.black));
                tvAnswer.setTypeface(edtAnswer.getTypeface(), Typeface.BOLD);
                layout.setVisibility(View.VISIBLE);
                edtAnswer.setVisibility(View.GONE);

            } else {
                layout.setVisibility(View.GONE);
            }
            if ("RadioButton".equals(type)) {

                // A new adapter is created on every bind and given the row position, so its
                // callbacks can find the right list item.
                ReviewRedioAdapter surveyOptionData = new ReviewRedioAdapter(list.get(position).getOptions(), context, dueDate, isReply, position);
                surveyOptionData.setOnItemOptionRadioButton(SurveyAnswerAdapter.this);
                rd_grop.setHasFixedSize(true);
                rd_grop.setLayoutManager(new LinearLayoutManager(context));
                rd_grop.setAdapter(surveyOptionData);
            }

            // Holders are reused across positions. Without removing the old watcher, typing would
            // also be written into the row this view showed before.
            if (answerWatcher != null) {
                edtAnswer.removeTextChangedListener(answerWatcher);
            }
            answerWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String DataS = s.toString();
                    // At 1000 or more characters a toast is shown and the reply is not updated, so
                    // the stored reply stays at the last text that was under 1000 characters.
                    if (DataS.length() >= 1000) {
                        Toast.makeText(context, "Answer Maximum 1000 character", Toast.LENGTH_SHORT).show();
                    } else {
                        String Reply = list.get(position).getId();
                        String action = list.get(position).getId();

                        // The reply is stored on the item first, so the list passed to the
                        // listener already contains the new text.
                        list.get(position).setReply(DataS);
                        onItemCheckBoxClickedListener.OnItemGetEditTextData(list, DataS);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            edtAnswer.addTextChangedListener(answerWatcher);

            if ("MultipleChoice".equals(type)) {

                // Like the radio case, this adapter gets the row position so OnItemGetOption can
                // write to the right item.
                ReviewMultiselectAdapter multipleremider = new ReviewMultiselectAdapter(list.get(position).getOptions(), context, dueDate, isReply,position);
                multipleremider.setOnItemOptionheckbox(SurveyAnswerAdapter.this);
                checkMultipal.setHasFixedSize(true);
                checkMultipal.setLayoutManager(new LinearLayoutManager(context));
                checkMultipal.setAdapter(multipleremider);

            }

        }
        /**
         * Returns the text of the view if it is a RadioButton. If the cast or the read fails, it
         * prints the stack trace and returns an empty string.
         */
        private String getSelectedOption(View view) {
            String data = "";
            try {
                data = ((RadioButton) view).getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }
    }
    /**
     * Call this before the adapter is attached, because binding a row already notifies the
     * listener.
     */
    public void setOnItemCheckBoxClickedListener(SurveyAnswerAdapter.OnIntentReceived listener) {
        this.onItemCheckBoxClickedListener = listener;

    }

    // True while today's date is not after the due date.
    private static boolean isValidToReply(String duedate) {
        // Both dates are parsed with the same day-only pattern. A malformed due date string makes
        // parsing fail, leaving the date null, which gives false.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date todayDate = new Date();
        // Formatting today and parsing it back drops the time of day, so the comparison is between
        // calendar days only.
        String currentDate = date.format(todayDate);
        Date finalDueDate = null;
        Date Current = null;
        String dueDateTime = duedate;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            finalDueDate = format.parse(dueDateTime);
            Current = format.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (finalDueDate == null || Current == null) {
            return false;
        }
        // "Not before" covers equal days as well, so replies are still allowed on the due date
        // itself and blocked from the next day on.
        return !finalDueDate.before(Current);
    }

}
