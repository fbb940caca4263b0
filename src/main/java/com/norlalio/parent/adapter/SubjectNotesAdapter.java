/*
 * Lists a subject's notes, each row with the title, the note text and the creation date. The date
 * arrives in the millisecond timestamp pattern with a literal Z and is shown as day, short month
 * name and year through GlobalFunctions.formatDate.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.dto.SubjectNotesBean;
import com.norlalio.parent.util.GlobalFunctions;

import java.util.List;

/**
 * The notes of a subject: title, text and date.
 */
public class SubjectNotesAdapter extends RecyclerView.Adapter<SubjectNotesAdapter.NotesHolder> {

    private Context context;
    private List<SubjectNotesBean> list;
    private String classId;

    /**
     * The list is held by reference, not copied, so changes to it show after the adapter is
     * notified.
     */
    public SubjectNotesAdapter(Context context, List<SubjectNotesBean> list, String classId) {
        this.context = context;
        this.list = list;
        this.classId = classId;
    }

    @Override
    public NotesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_notes_adapter_layout, parent, false);
        return new NotesHolder(view);
    }

    @Override
    public void onBindViewHolder(NotesHolder holder, int position) {
        SubjectNotesBean dto = list.get(position);
        holder.tvTitle.setText(dto.getTitle());
        holder.tvNotes.setText(dto.getNotes());
        // Same pattern pair as the subscription dates in CoursePaymentDetailAdapter, so both
        // screens show dates alike.
        holder.tvDate.setText(GlobalFunctions.formatDate(dto.getCreatedOn(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy"));
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list; an empty one yields no rows.
        return list.size();
    }

    public class NotesHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvNotes, tvDate;

        public NotesHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvNotes = itemView.findViewById(R.id.tvNotes);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
