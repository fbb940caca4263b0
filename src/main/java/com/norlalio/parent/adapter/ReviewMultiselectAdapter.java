/*
 * Renders the options of one multiple-choice review question as check boxes, one option to a row.
 * It reports the running set of picked options to a listener, along with any free text typed for
 * an "other" option. Each row's LinearLayout gets a CheckBox built in code on its first bind and
 * relabelled on later binds, while optionList, shared by all rows, collects the checked labels.
 * Boxes are enabled only while the due date is today or later and isReply is not YES.
 * setOnItemOptionheckbox must be called before any box is toggled, because the click and text
 * handlers call the listener without a null check.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReviewMultiselectAdapter extends RecyclerView.Adapter<ReviewMultiselectAdapter.ActionViewHolder> {

    /**
     * Stays null until setOnItemOptionheckbox is called, and every toggle and keystroke
     * dereferences it.
     */
    OnIntentReceivedOptionCheckBox onItemCheckOption;
    private static final String TAG = ActionAdapter.class.getSimpleName();
    private List<String> list;
    private Context context;
    /**
     * Shared by every row of this adapter. The same list object goes to the listener each time, so
     * the receiver sees later changes to it.
     */
    ArrayList<String> optionList = new ArrayList<>();
    String option;
    private RelativeLayout rootLayout;
    String dueDate, isReply;
    /**
     * The question's position in the caller's list, sent back unchanged with every callback so the
     * caller knows which question is being answered. It is separate from each row's adapter
     * position.
     */
    int positionValue;
    String join ;

    public ReviewMultiselectAdapter(List<String> optionList, Context context, String dueDate, String isReply, int position) {
        this.list = optionList;
        this.context = context;
        this.dueDate = dueDate;
        this.isReply = isReply;
        this.positionValue = position;
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_multiselect_layout, parent, false);
        return new ActionViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final ActionViewHolder holder, final int position) {
        // Each row wraps its one option in a one-element list, so getCheckBoxValue builds or
        // updates exactly one box per row.
        List<String> myStringlist = Collections.singletonList(list.get(position));

        holder.getCheckBoxValue(position, myStringlist);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnIntentReceivedOptionCheckBox {

        void OnItemGetOption(ArrayList<String> MultipalOptionList, String onResponse, int positionValue);

    }

    public void setOnItemOptionheckbox(OnIntentReceivedOptionCheckBox listener) {

        onItemCheckOption = listener;
    }


    public class ActionViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout checkMultipal;
        EditText edt_other_reply;
        private TextWatcher otherReplyWatcher;

        public ActionViewHolder(final View itemView) {
            super(itemView);
            checkMultipal = (LinearLayout) itemView.findViewById(R.id.cb_item);
            edt_other_reply = (EditText) itemView.findViewById(R.id.other_replay);
        }

        public void getCheckBoxValue(int place, List<String> list) {
            if (list != null) {
                // A fresh row has no children, so its box is created here once. A recycled row
                // already has one child and goes to the else branch, which only relabels the box
                // and restores its checked state.
                if (checkMultipal.getChildCount() < list.size()) { // to avoid creating new check boxes each time
                    for (final String aList : list) {
                        CheckBox cb_item = new CheckBox(context);
                        // The tag carries the option label that the click handler reads back.
                        // Later binds set tag and text together, so they never disagree.
                        cb_item.setTag(aList);
                        cb_item.setId(View.generateViewId());
                        cb_item.setText(aList);
                        // View.setOnClickListener makes a view clickable again, so with the
                        // listener set below, the box ends up clickable but unable to take focus.
                        cb_item.setClickable(false);
                        cb_item.setFocusable(false);
                        cb_item.setFocusableInTouchMode(false);
                        cb_item.setOnClickListener(null);


                        // A box is enabled only when isValidToReply accepts dueDate and isReply is
                        // not YES in any letter case. A null isReply throws here.
                        if (isValidToReply(dueDate) && !isReply.equalsIgnoreCase("YES")) {
                            cb_item.setEnabled(true);
                        } else {
                            cb_item.setEnabled(false);
                        }

                        cb_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // The click arrives after the box has toggled, so isChecked
                                // already holds the new state.
                                CheckBox checkedRadioButton = (CheckBox) view;

                                if (checkedRadioButton.isChecked()) {
                                    String checkedValue = (String) checkedRadioButton.getTag();

                                    // Each check appends the label once, and unchecking removes
                                    // its first match, so a label toggled on and off leaves no
                                    // extra copies.
                                    optionList.add(checkedValue);


                                    //Firstly, check the data in lower case
                                    if (checkedValue.equals("others")) {
                                        edt_other_reply.setVisibility(View.VISIBLE);
                                    }
                                    if (checkedValue.equals("other")) {
                                        edt_other_reply.setVisibility(View.VISIBLE);
                                    }
                                    if (checkedValue.equals("others")) {
                                        edt_other_reply.setVisibility(View.VISIBLE);
                                    }

                                    //Secondly, check the capitalized data
                                    if (checkedValue.equals("Other")) {
                                        edt_other_reply.setVisibility(View.VISIBLE);
                                    }
                                    if (checkedValue.equals("Others")) {
                                        edt_other_reply.setVisibility(View.VISIBLE);
                                    }

                                    //last check in upper case
                                    if (checkedValue.equals("OTHER")) {
                                        edt_other_reply.setVisibility(View.VISIBLE);
                                    }
                                    if (checkedValue.equals("OTHERS")) {
                                        edt_other_reply.setVisibility(View.VISIBLE);
                                    }

                                    // Checking a box reports the new selection with empty free
                                    // text.
                                    onItemCheckOption.OnItemGetOption(optionList, "", positionValue);
                                } else {
                                    String checkedValue = (String) checkedRadioButton.getTag();
                                    // The label is removed and reported only if it was recorded;
                                    // otherwise the listener gets nothing for this uncheck.
                                    if (optionList.contains(checkedValue)) {
                                        optionList.remove(checkedValue);


                                        //Firstly, check the data in lower case
                                        if (checkedValue.equals("others")) {
                                            edt_other_reply.setVisibility(View.GONE);
                                        }
                                        if (checkedValue.equals("other")) {
                                            edt_other_reply.setVisibility(View.GONE);
                                        }
                                        if (checkedValue.equals("others")) {
                                            edt_other_reply.setVisibility(View.GONE);
                                        }

                                        //Secondly, check the capitalized data
                                        if (checkedValue.equals("Other")) {
                                            edt_other_reply.setVisibility(View.GONE);
                                        }
                                        if (checkedValue.equals("Others")) {
                                            edt_other_reply.setVisibility(View.GONE);
                                        }

                                        //last check in upper case
                                        if (checkedValue.equals("OTHER")) {
                                            edt_other_reply.setVisibility(View.GONE);
                                        }
                                        if (checkedValue.equals("OTHERS")) {
                                            edt_other_reply.setVisibility(View.GONE);
                                        }

                                        onItemCheckOption.OnItemGetOption(optionList, "", positionValue);
                                    }

                                    System.out.println("CAlling 1 else....................");
                                }



                                // The old watcher is removed before a new one is added, so each
                                // row keeps one watcher. Without this, every click would stack
                                // another watcher and fire the listener several times per
                                // keystroke. No watcher exists until some box in the row is
                                // clicked.
                                if (otherReplyWatcher != null) {
                                    edt_other_reply.removeTextChangedListener(otherReplyWatcher);
                                }
                                edt_other_reply.addTextChangedListener(otherReplyWatcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        String textValue = edt_other_reply.getText().toString();
                                        // At 500 characters or more, only a toast is shown and
                                        // nothing is reported. Typing a 500th character therefore
                                        // leaves the 499-character text as the last reported
                                        // answer.
                                        if (textValue.length() >= 500) {
                                            Toast.makeText(context, "Answer Maximum" + " " + 500 + " character", Toast.LENGTH_SHORT).show();
                                        } else if (textValue.equals(null)) {
                                            onItemCheckOption.OnItemGetOption(optionList, ".", positionValue);
                                        } else {
                                            // Below the limit, every change sends the current
                                            // selection with the typed text, including an empty
                                            // string after the field is cleared.
                                            onItemCheckOption.OnItemGetOption(optionList, textValue, positionValue);
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                            }
                        });

                        checkMultipal.addView(cb_item);
                    }
                } else {
                    // A recycled row gets its existing box relabelled, and its check state is
                    // restored from optionList, so a box scrolled away and back shows its earlier
                    // choice. The enabled state stays as set when the box was created.
                    for (int i = 0; i < list.size(); i++) {
                        CheckBox cb_item = (CheckBox) checkMultipal.getChildAt(i);
                        cb_item.setTag(list.get(i));
                        cb_item.setText(list.get(i));
                        cb_item.setChecked(optionList.contains(list.get(i)));
                        cb_item.setFocusable(false);
                        cb_item.setFocusableInTouchMode(false);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the due date, read as yyyy-MM-dd, is today or later. A due date matching
     * today's date string parses to the same midnight as today, so before is false and replies
     * stay open on the due day itself. An unparsable due date leaves finalDueDate null and returns
     * false. Trailing text after the date part is ignored by parse.
     */
    private boolean isValidToReply(String duedate) {
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date todayDate = new Date();
        // Formatting today and parsing it back gives midnight in the default time zone, the same
        // way the due date is read, so only whole days are compared.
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
        if (finalDueDate == null || finalDueDate.before(Current)) {
            return false;
        } else {
            return true;
        }
    }
}
