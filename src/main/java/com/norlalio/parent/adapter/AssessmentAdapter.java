/*
 * Lists assessments in a RecyclerView and decides, on tap, whether to open the question screen or
 * the result screen. Each holder binds one AssessmentBean and chooses which dates and labels to
 * show depending on whether start and end times are set. The click handler compares today with the
 * validity date and checks the first entry of getData() to pick the screen. It launches that
 * screen with startActivityForResult and request code 102, so the context passed in must be an
 * AppCompatActivity.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.activity.AssessmentQuestionActivity;
import com.norlalio.parent.activity.AssessmentStudentResultActivity;
import com.norlalio.parent.dto.AssessmentBean;
import com.norlalio.parent.dto.AssessmentQuestionResultBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AssessmentAdapter extends RecyclerView.Adapter<AssessmentAdapter.ActionViewHolder> {

    public AssessmentAdapter(Context context, List<AssessmentBean> items) {
        this.context = context;
        this.list = items;
    }

    private Context context;
    private List<AssessmentBean> list;


    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.assesment_layout_adapter_item, parent, false);
        return new ActionViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final ActionViewHolder holder, final int position) {
        AssessmentBean listItem = list.get(position);
        holder.bindData(listItem);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static, so the click handler can reach the adapter's context.
     */
    public class ActionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private TextView tvTitle, labelStartTime, labelEndTime, tvCreatedOn, tvValidDate, tvYear;
        /**
         * Holds the labels read from the inflated layout once per holder. bindData overwrites them
         * with fallback text for some items, and restoring these values keeps a recycled row from
         * showing the wrong label.
         */
        private CharSequence defaultStartLabel, defaultEndLabel;

        public ActionViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            labelStartTime = (TextView) itemView.findViewById(R.id.labelStartTime);
            labelEndTime = (TextView) itemView.findViewById(R.id.labelEndTime);
            tvCreatedOn = (TextView) itemView.findViewById(R.id.tvCreatedOn);
            tvYear = (TextView) itemView.findViewById(R.id.tvYear);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            tvValidDate = (TextView) itemView.findViewById(R.id.tvValidDate);
            defaultStartLabel = labelStartTime.getText();
            defaultEndLabel = labelEndTime.getText();
        }

        private void bindData(final AssessmentBean actionBean) {

            tvTitle.setText(actionBean.getTestName());
            tvYear.setText(actionBean.getSubject());

            // With no start time, the row shows "Created On:" and the creation date. Otherwise it
            // shows the layout's own label and the start time.
            if (actionBean.getStartTime() == null) {
                labelStartTime.setText("Created On:");
                tvCreatedOn.setText(actionBean.getCreatedOn());

            } else {
                labelStartTime.setText(defaultStartLabel);
                tvCreatedOn.setText(actionBean.getStartTime());
            }

            // With no end time, the row shows "Validity Date:" and the validity date instead of
            // the end time.
            if (actionBean.getEndTime() == null) {
                labelEndTime.setText("Validity Date:");
                tvValidDate.setText(actionBean.getValidityTillDate());
            } else {
                labelEndTime.setText(defaultEndLabel);
                tvValidDate.setText(actionBean.getEndTime());
            }

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Today is formatted to yyyy-MM-dd and parsed back, so it falls at midnight
                    // like the parsed validity date and the two compare by day only.
                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                    Date todayDate = new Date();
                    String currentDate = date.format(todayDate);
                    Date endDate = null, Current = null;
                    String dtStart = actionBean.getValidityTillDate();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        endDate = format.parse(dtStart);
                        Current = format.parse(String.valueOf(currentDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // When getData() is empty, the validity date alone decides. If today is after
                    // it, the result screen opens. Otherwise, including on the validity day
                    // itself, the question screen opens.
                    if (actionBean.getData().size() == 0) {
                        if (Current.after(endDate)) {
                            // Every branch sends the bean as the "Assessment" extra, so
                            // AssessmentBean must be Parcelable or Serializable for this call to
                            // compile.
                            Intent intent = new Intent(AssessmentAdapter.this.context, AssessmentStudentResultActivity.class);
                            intent.putExtra("Assessment", actionBean);
                            ((AppCompatActivity) context).startActivityForResult(intent, 102);
                        } else {
                            Intent intent = new Intent(AssessmentAdapter.this.context, AssessmentQuestionActivity.class);
                            intent.putExtra("Assessment", actionBean);
                            ((AppCompatActivity) context).startActivityForResult(intent, 102);
                        }
                    } else {
                        // When data exists, its first entry decides. A save flag other than "1"
                        // (compared ignoring case) opens the question screen, and "1" opens the
                        // result screen whatever the date. The cast requires getData() entries to
                        // be AssessmentQuestionResultBean.
                        if (!((AssessmentQuestionResultBean) actionBean.getData().get(0)).getSaveFlag().equalsIgnoreCase("1") && actionBean.getData().size() > 0) {
                            Intent intent = new Intent(AssessmentAdapter.this.context, AssessmentQuestionActivity.class);
                            intent.putExtra("Assessment", actionBean);
                            ((AppCompatActivity) context).startActivityForResult(intent, 102);
                        } else {
                            Intent intent = new Intent(AssessmentAdapter.this.context, AssessmentStudentResultActivity.class);
                            intent.putExtra("Assessment", actionBean);
                            ((AppCompatActivity) context).startActivityForResult(intent, 102);
                        }
                    }
                }
            });

        }
    }
}
