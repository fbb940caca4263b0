/*
 * Renders the options of one single-choice review question, one RadioButton to a row, and reports
 * the tapped option's label along with the question position. Each row has its own RadioGroup, so
 * the adapter remembers the last group that changed and clears it when another row's button is
 * checked. This makes the separate groups act as one choice. Buttons are enabled only while the
 * due date has not passed and isReply is not YES. setOnItemOptionRadioButton must be called before
 * any tap, since the click handler calls the listener without a null check.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReviewRedioAdapter extends RecyclerView.Adapter<ReviewRedioAdapter.ActionViewHolder> {

    OnIntentReceivedOptionRadioButton onItemCheckOption;
    private static final String TAG = ActionAdapter.class.getSimpleName();
    private List<String> list=new ArrayList<>();
    private Context context;
    private RelativeLayout rootLayout;
    /**
     * Shared by all rows and null until the first check change. It holds the group whose selection
     * must be cleared when another row is picked.
     */
    private RadioGroup lastCheckedRadioGroup = null;
    String dueDate, isReply;
    int positionValue;
    RadioButton rb =null;

    public ReviewRedioAdapter(ArrayList<String> optionList, Context context, String dueDate, String isReply, int positionValue) {
        this.list = optionList;
        this.context = context;
        this.dueDate = dueDate;
        this.isReply = isReply;
        this.positionValue = positionValue;
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_radio_layout, parent, false);
        return new ActionViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final ActionViewHolder holder, final int position) {
        List<String> myStringlist = Collections.singletonList(list.get(position));
        // Removing the old buttons keeps a recycled row to a single button. The rebuilt button
        // starts unchecked, so an earlier pick in this row is not shown after recycling.
        holder.viewGroup.removeAllViews();
        for (String item : myStringlist) {
            final RadioButton rb = new RadioButton(context);
            rb.setText(item);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the button's visible text, which is the option label taken from the
                    // list.
                    String selectedAns = getSelectedOption(view);

                    onItemCheckOption.OnItemGetOptionRadioButton(selectedAns,positionValue);

                }
            });

                // A null isReply throws here; otherwise the button is enabled only while replying
                // is allowed.
                if (isValidToReply(dueDate) && !isReply.equalsIgnoreCase("YES")) {
                    rb.setEnabled(true);
                } else {
                    rb.setEnabled(false);
                }
            holder.viewGroup.addView(rb);
        }
    }

    /**
     * Returns the tapped view's label, or an empty string if the view is not a RadioButton, since
     * the cast failure is caught and logged.
     */
    private String getSelectedOption(View view) {
        String selectedAns="";
        try {

            RadioButton radioBut = (RadioButton) view;
            selectedAns = radioBut.getText().toString();

        }catch (Exception e){
            e.printStackTrace();

        }
        return selectedAns;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnIntentReceivedOptionRadioButton {

       void OnItemGetOptionRadioButton(String option, int position);

    }

    public void setOnItemOptionRadioButton(OnIntentReceivedOptionRadioButton listener){

        onItemCheckOption=listener;
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {

        RadioGroup viewGroup;

        public ActionViewHolder(final View itemView) {
            super(itemView);
            viewGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            viewGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Suppose row A is checked and then row B. B's handler finds A as the last
                    // group, with a checked id that differs from B's and is not -1, so A is
                    // cleared. A's own handler then fires with nothing checked, fails this test,
                    // and returns before B becomes the last group.
                    if (lastCheckedRadioGroup != null && lastCheckedRadioGroup.getCheckedRadioButtonId() != group.getCheckedRadioButtonId()  && lastCheckedRadioGroup.getCheckedRadioButtonId() != -1) {
                        lastCheckedRadioGroup.clearCheck();
                    }

                    lastCheckedRadioGroup = group;
                }
            });
        }
        private String getSelectedOption(View view) {
            String selectedAns="";
            try {

                RadioButton radioBut = (RadioButton) view;
                selectedAns = radioBut.getText().toString();

            }catch (Exception e){
                e.printStackTrace();

            }
            return selectedAns;
        }
    }
    /**
     * Checks at day precision whether the due date still allows a reply. A due date that cannot be
     * parsed returns false straight away.
     */
    private boolean isValidToReply(String duedate){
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
        // True when the due date is today or later: on the due day both dates parse to the same
        // midnight, so before is false.
        return !finalDueDate.before(Current);
    }
}
