/*
 * Shows a survey's questions as a read-only or editable answer list, one row per question,
 * choosing per row between radio buttons, checkboxes, a text field or a bold stored answer
 * according to the question's options type. bindData is the core: it writes the question type into
 * a static field shared by every instance, sets enablement from the due date and the reply flag,
 * rebuilds the dynamic option views, and wires edits back into the backing list. Each text change
 * or paste stores the text as that item's reply and passes the whole list to the listener, which
 * must be set before any row is bound.
 */
package com.norlalio.parent.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import java.util.stream.Collectors;

public class SurveyCompleteAnswerAdapter extends RecyclerView.Adapter< SurveyCompleteAnswerAdapter.ActionViewHolder > {
    private Context context;
    private ArrayList < ActionDto.ActionList.SurveysList > list;
    /**
     * Static, so this list and the static strings below are shared by every instance of the
     * adapter.
     */
    static ArrayList < String > ansList = new ArrayList < > ( );
    static String getActionId, Reply, result;
    static String type, title, id;
    AssessmentBean assessmentBean;
    SurveyAnswerAdapter.OnIntentReceived onItemCheckBoxClickedListener;
    CheckBox checkBox;
    RadioButton rdbtn;
    ArrayList < String > optionList = new ArrayList < > ( );
    String option, join, rbdoption;
    List < String > checkList = new ArrayList < > ( );
    ArrayList < String > optionansList = new ArrayList < > ( );
    String Replay, isReply, dueDate, getReply, getDetail;

    /**
     * The reply flag and due date are read on every bind: isReply must not be null, and dueDate is
     * parsed as yyyy-MM-dd.
     */
    public SurveyCompleteAnswerAdapter(Context context, ArrayList < ActionDto.ActionList.SurveysList > listdata, String isReply, String dueDate, String replay, String getReply, String getDetail, String getActionId) {
        this.context = context;
        this.list = listdata;
        this.Replay = replay;
        this.isReply = isReply;
        this.dueDate = dueDate;
        this.getReply = getReply;
        this.getDetail = getDetail;
        this.getActionId= getActionId;
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.complete_ans_ui_layout, parent, false);
        SurveyCompleteAnswerAdapter.ActionViewHolder viewHolder = new SurveyCompleteAnswerAdapter.ActionViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SurveyCompleteAnswerAdapter.ActionViewHolder holder, int position) {
        // bindData runs first because it assigns the static type, which the following check reads
        // for this same row.
        ActionDto.ActionList.SurveysList assessmentBean = list.get(position);
        List < String > optionList = list.get(position).getOptions();
        holder.bindData(position, assessmentBean, optionList);
        if ("MultipleChoice".equals(type)) {
            optionansList = list.get(position).getOptions();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemCheckBoxClickedListener(SurveyAnswerAdapter.OnIntentReceived listener) {
        onItemCheckBoxClickedListener = listener;
    }

    public interface OnIntentReceived {

        void OnItemGetEditTextData(ArrayList < ActionDto.ActionList.SurveysList > list, String edtTextValue);
    }

    /**
     * Parses the due date and today's date with the same day-only format, so the time of day is
     * dropped. It returns true when the due date is today or later. For example, a due date equal
     * to today is not before today and returns true, while yesterday's date returns false. A
     * string that fails to parse returns false.
     */
    private static boolean isValidToReply(String duedate) {
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date todayDate = new Date();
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
            return false;
        }
        return !finalDueDate.before(Current);
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvSuggetion;
        private EditText edtAnswer;
        LinearLayout checkMultipal;
        String QuestionNo = "";
        RadioGroup rd_grop;
        LinearLayout ans;
        EditText edt_other_reply;
        LinearLayout nonas;
        LinearLayout layout;
        LinearLayout row_action_type_agree;
        TextView tvAnswer;
        ViewGroup viewGroup;
        TextWatcher answerWatcher;

        public ActionViewHolder(View itemView) {
            super(itemView);

            this.checkMultipal =  itemView.findViewById(R.id.checkMultipal);
            this.tvTitle =  itemView.findViewById(R.id.tvTitle);
            this.tvSuggetion =  itemView.findViewById(R.id.tvSuggetion);
            this.edtAnswer =  itemView.findViewById(R.id.edtAnswer);
            row_action_type_agree =  itemView.findViewById(R.id.row_action_type_agree);
            nonas =  itemView.findViewById(R.id.noans);
            ans =  itemView.findViewById(R.id.ans);
            edt_other_reply =  itemView.findViewById(R.id.edt_other_reply);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            tvAnswer =  itemView.findViewById(R.id.tvAnswer);
            viewGroup =  itemView.findViewById(R.id.rd_grop);
        }

        /**
         * Rebinds a recycled holder for one question. Enablement, visibility and the dynamic
         * option views are all reset here, so nothing from a previous row survives.
         * progressTypeBeans is the question's option list.
         */
        private void bindData(final int position, final ActionDto.ActionList.SurveysList actionBean, List < String > progressTypeBeans) {
            // Shown numbering is 1-based: position 0 is titled "1. <topic>".
            int p = position + 1;
            tvTitle.setText(p + ". " + actionBean.getTopicName());
            type = actionBean.getOptionsType();

            // Called with an empty text on every bind, so the listener receives the current list
            // even before any edit.
            onItemCheckBoxClickedListener.OnItemGetEditTextData(list, "");
            result = actionBean.getReply();

            list.get(position).setTopicName(list.get(position).getTopicName());
            list.get(position).setOptionsType(type);
            list.get(position).setId(list.get(position).getId());
            list.get(position).setOptions(list.get(position).getOptions());

            // Inputs are enabled only while the due date is today or later and the question has
            // not been replied to; isReply is compared ignoring case.
            if (isValidToReply(dueDate) && !isReply.equalsIgnoreCase("YES"))
            {
                row_action_type_agree.setEnabled(true);
                checkMultipal.setEnabled(true);
                edtAnswer.setEnabled(true);
            } else {
                row_action_type_agree.setEnabled(false);
                checkMultipal.setEnabled(false);
                edtAnswer.setEnabled(false);
            }
            // Exactly one input kind is shown per type; an unknown or null type hides all three.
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

            // For an already answered text question, the stored reply is shown in bold black in
            // place of the edit field.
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
            // A long press pastes the first clipboard item. If there is no clip, or reading it
            // throws, the method returns false so the default long-press handling still runs.
            edtAnswer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    try {
                        // paste the first clipboard item into the answer field
                        CharSequence paste = clipboard.getPrimaryClip().getItemAt(0).getText();
                        // setText also fires the text watcher registered below, so the reply is
                        // stored there too before the explicit store that follows.
                        edtAnswer.setText(paste);

                    } catch (Exception e) {
                        return false;
                    }

                    System.out.println("Calling long Presss !!!!!!!!!!!!!!");
                    option = edtAnswer.getText().toString();
                    String assid = list.get(position).getId();
                    String ques = list.get(position).getId();
                    list.get(position).setReply(option);
                    onItemCheckBoxClickedListener.OnItemGetEditTextData(list, option);
                    return true;
                }
            });

            // Radio buttons go directly into the rd_grop container, which is cleared first. The
            // outer loop runs once with row 0, so ids are 1 to n. For options ["Yes","No"] with
            // reply "No", ids are 1 and 2 and only the second button is checked. Every button is
            // disabled, so the view is display only.
            viewGroup.removeAllViews();
            if ("RadioButton".equals(type)) {
                int number = progressTypeBeans.size();
                for (int row = 0; row < 1; row++) {
                    RadioGroup ll = new RadioGroup(context);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    for (int i = 1; i <= number; i++) {
                        String optionsToadd = progressTypeBeans.get(i - 1);
                        RadioButton rdbtn = new RadioButton(context);
                        rdbtn.setEnabled(false);
                        rdbtn.setId((row * 2) + i);
                        rdbtn.setText(optionsToadd);
                        rdbtn.setEnabled(false);
                        if (optionsToadd.equals(list.get(position).getReply())) {
                            rdbtn.setChecked(true);
                        }
                        viewGroup.addView(rdbtn);
                    }
                }
            }
            // The previous watcher is removed before a new one is added. Otherwise a recycled
            // holder would keep writing edits into the list item of the position it was bound to
            // earlier.
            if (answerWatcher != null) {
                edtAnswer.removeTextChangedListener(answerWatcher);
            }
            answerWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each keystroke replaces the item's reply with the full current text and
                    // notifies the listener with the whole list.
                    option = charSequence.toString();

                    String assid = list.get(position).getId();
                    String ques = list.get(position).getId();
                    list.get(position).setReply(option);
                    onItemCheckBoxClickedListener.OnItemGetEditTextData(list, option);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            edtAnswer.addTextChangedListener(answerWatcher);


            // Checkboxes are built only while the container holds fewer boxes than there are
            // options. The container is cleared first, so a recycled holder rebuilds its boxes
            // for this row's options.
            checkMultipal.removeAllViews();
            if (checkMultipal.getChildCount() < progressTypeBeans.size()) {
                for (String progressTypeBean : progressTypeBeans) {
                    checkBox = new CheckBox(context);
                    checkBox.setTag(progressTypeBean);
                    checkBox.setId(View.generateViewId());
                    checkBox.setText(progressTypeBean);
                    checkBox.setClickable(false);
                    checkBox.setFocusable(false);
                    checkBox.setFocusableInTouchMode(false);
                    checkBox.setOnClickListener(null);
                    checkBox.setEnabled(false);
                    // Checked state comes from the stored checkbox replies and is computed only on
                    // API 24 and above, since the stream API is used. On older versions every box
                    // stays unchecked. For options [A,B,C] with stored replies containing B, only
                    // the B box is checked.
                    if (list.get(position).getReplyForCheckBox() != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ArrayList < String > ansList = (ArrayList < String >) progressTypeBeans.stream().filter(list.get(position).getReplyForCheckBox()::contains).collect(Collectors.toList());

                            for (String strAnsList : ansList) {
                                if (strAnsList.equals(progressTypeBean)) {
                                    checkBox.setChecked(true);
                                    checkBox.setEnabled(false);
                                    checkBox.setTextColor(context.getResources().getColor(R.color.black));
                                    // Any matched option sets the suggestion line to "Other - "
                                    // plus the item's reply and makes it visible, because both
                                    // branches below show it.
                                    tvSuggetion.setText("Other - " + list.get(position).getReply());
                                    if (strAnsList.equals("other")) {
                                        tvSuggetion.setVisibility(View.VISIBLE);
                                    }
                                    if (strAnsList.equals("others")) {
                                        tvSuggetion.setVisibility(View.VISIBLE);
                                    } else {
                                        tvSuggetion.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        }

                    }

                    checkMultipal.addView(checkBox);
                }
            } else {
                // Reached only when the container already holds at least as many children as there
                // are options. After the clear above, that means an empty option list. It applies
                // the checkList flags to existing children by index.
                for (int i = 0; i < checkList.size(); i++) {
                    CheckBox checkBox = (CheckBox) checkMultipal.getChildAt(i);
                    checkBox.setChecked(Boolean.parseBoolean(checkList.get(i)));
                    checkBox.setClickable(false);
                    checkBox.setFocusable(false);
                    checkBox.setFocusableInTouchMode(false);
                    checkBox.setOnClickListener(null);
                }
            }
        }

        private void algoType_Radio(List < String > optionList) {

        }

        /**
         * Returns the button's text, or an empty string when the view is not a RadioButton and the
         * cast throws.
         */
        private String getSelectedOption(View view) {
            String Id = "";
            try {
                RadioButton radioButton = (RadioButton) view;
                Id = radioButton.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Id;
        }


    }



}
