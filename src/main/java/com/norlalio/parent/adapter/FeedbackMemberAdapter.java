/*
 * Shows the members attached to one feedback history entry, one row per MemberBean with the
 * contact's name and mobile number. The list passed to the constructor is held by reference and
 * its size is the row count. onBindViewHolder forwards each entry to AssignViewHolder.bindData,
 * which writes both text fields.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.dto.FeedbackHistoryData;

import java.util.List;

public class FeedbackMemberAdapter extends RecyclerView.Adapter<FeedbackMemberAdapter.AssignViewHolder> {

    private Context context;
    /**
     * The element type is nested inside FeedbackHistoryData's result structure, and each element
     * feeds exactly one row.
     */
    private List<FeedbackHistoryData.ResultBean.FeedbackHistoryBean.MemberBean>list;

    public FeedbackMemberAdapter(Context context, List<FeedbackHistoryData.ResultBean.FeedbackHistoryBean.MemberBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AssignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_member_list_adapter_item, parent, false);
        return new AssignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AssignViewHolder holder, int position) {
        FeedbackHistoryData.ResultBean.FeedbackHistoryBean.MemberBean assignmentDto = list.get(position);
        holder.bindData(assignmentDto, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class AssignViewHolder extends RecyclerView.ViewHolder {
        TextView tvMobileNo,tvName;

        public AssignViewHolder(View itemView) {
            super(itemView);
            tvMobileNo = (TextView) itemView.findViewById(R.id.tvMobileNo);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }

        /**
         * The output depends only on the member's mobile number and contact name, so the same
         * member looks identical at any position.
         */
        private void bindData(FeedbackHistoryData.ResultBean.FeedbackHistoryBean.MemberBean dto, int position) {
            tvMobileNo.setText(dto.getMobileNo());
            tvName.setText(dto.getContactName());
        }
    }
}
