/*
 * Lists subjects by name in a RecyclerView; tapping a row starts StudySectionNotesActivity with
 * that subject's id under the extra SubjectID. CoursePaymentDetailAdapter nests one of these
 * inside each bought package.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.activity.StudySectionNotesActivity;
import com.norlalio.parent.dto.SubjectSubscriptionBean;

import java.util.List;

/**
 * Subjects of the study section; a subject opens its notes.
 */
public class SubjectSectionAdapter extends RecyclerView.Adapter<SubjectSectionAdapter.SubjectHolder> {

    private Context context;
    private List<SubjectSubscriptionBean> list;
    private String classID;

    /**
     * The list is held by reference, and its order is the row order.
     */
    public SubjectSectionAdapter(Context context, List<SubjectSubscriptionBean> list, String classID) {
        this.context = context;
        this.list = list;
        this.classID = classID;
    }

    @Override
    public SubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_section_adapter_layout, parent, false);
        return new SubjectHolder(view);
    }

    @Override
    public void onBindViewHolder(SubjectHolder holder, int position) {
        // Captured by the click listener built on this bind; rebinding the holder replaces the
        // listener, so a tap opens the subject currently shown.
        final SubjectSubscriptionBean dto = list.get(position);
        holder.tvSubjectName.setText(dto.getSubjectName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the subject id travels; the notes screen gets nothing else from this
                // adapter.
                context.startActivity(new Intent(context, StudySectionNotesActivity.class).putExtra("SubjectID", dto.getSubjectID()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return list.size();
    }

    public class SubjectHolder extends RecyclerView.ViewHolder {
        TextView tvSubjectName;

        public SubjectHolder(View itemView) {
            super(itemView);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
        }
    }
}
