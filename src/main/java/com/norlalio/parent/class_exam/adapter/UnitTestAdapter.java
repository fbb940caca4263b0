/*
 * Lists tests as RecyclerView rows; each UnitData row shows its start date split into month
 * abbreviation, weekday and day number, plus the test name, standard-section and duration.
 * onBindViewHolder passes the item to the holder's bindData. bindData also sets a row click that
 * opens StudentTestResultActivity with the item as an extra. updateList only swaps the list
 * reference that getItemCount and onBindViewHolder read.
 */
package com.norlalio.parent.class_exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.class_exam.StudentTestResultActivity;
import com.norlalio.parent.class_exam.model.UnitTest;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.GlobalFunctions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UnitTestAdapter extends RecyclerView.Adapter<UnitTestAdapter.UnitTestViewHolder> {

    OnItemClickListener listener;
    private ArrayList<UnitTest.UnitData> unitTestList;
    private Context context;

    /**
     * The context is kept for starting StudentTestResultActivity from row clicks.
     */
    public UnitTestAdapter(ArrayList<UnitTest.UnitData> unitTestList, Context context) {
        this.unitTestList = unitTestList;
        this.context = context;
    }

    public void updateList(ArrayList<UnitTest.UnitData> unitTestList) {
        this.unitTestList = unitTestList;
    }

    @Override
    public UnitTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_unit_test, parent, false);
        return new UnitTestViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(UnitTestViewHolder holder, final int position) {

        final UnitTest.UnitData dto = unitTestList.get(position);
        holder.bindData(dto);
    }

    @Override
    public int getItemCount() {
        return unitTestList.size();
    }


    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder bound at one position is not reused for
        // another.
        return position;
    }

    public interface OnItemClickListener<T> {
        public void onItemClick(T item);
    }

    public class UnitTestViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTestName, tvMonth, tvDay, tvDayNumber, tvClassName, tvDuration;
        private LinearLayout rootLayout;

        public UnitTestViewHolder(View itemView) {
            super(itemView);
            tvTestName = itemView.findViewById(R.id.tvTestName);
            tvMonth = itemView.findViewById(R.id.tvMonth);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvDayNumber = itemView.findViewById(R.id.tvDayNumber);
            tvClassName = itemView.findViewById(R.id.tvClassName);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            rootLayout = itemView.findViewById(R.id.rootLayout);


        }

        /**
         * getUnitTestDetails() is called without a null check, both inside the try and after it,
         * so every item must carry test details.
         */
        public void bindData(final UnitTest.UnitData dto) {
            try {
                // A parse failure is caught and logged. Month, weekday and day views are then
                // cleared, while the fields below are still set.
                Date date = GlobalFunctions.formatToDate(dto.getUnitTestDetails().getTestConductionStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Calendar.MONTH runs 0 to 11, which fits a zero-based array index. DAY_OF_WEEK
                // runs 1 (Sunday) to 7, hence the minus one; a Wednesday, value 4, reads element
                // 3.
                tvMonth.setText(AppConstants.MONTH_LIST_SHORT[cal.get(Calendar.MONTH)]);
                tvDay.setText(AppConstants.DAY_OF_WEEK_SHORT[cal.get(Calendar.DAY_OF_WEEK) - 1]);
                tvDayNumber.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            } catch (Exception e) {
                e.printStackTrace();
                tvMonth.setText("");
                tvDay.setText("");
                tvDayNumber.setText("");
            }
            tvTestName.setText(dto.getUnitTestDetails().getClassTestName());
            // Standard and section joined by a hyphen, e.g. "7" and "B" give "7-B".
            tvClassName.setText(dto.getUnitTestDetails().getStandard()+"-"+dto.getUnitTestDetails().getSection());
            tvDuration.setText(dto.getUnitTestDetails().getTestDuration());
            // Each bind replaces the listener, so a click always sends the item bound to this
            // holder last.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, StudentTestResultActivity.class);
                    // The whole UnitData is passed under the key "Unit_test".
                    intent.putExtra("Unit_test", dto);
                    context.startActivity(intent);
                }
            });
        }
    }

}
