/*
 * Shows a child's teacher observations in a RecyclerView, one card per MessageBean. Each card
 * holds the teacher name, subject, observation text and the creation date passed through
 * GlobalFunctions.formatDate. The list can be replaced with initList, but the RecyclerView redraws
 * only when the adapter is notified.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.dto.StudentTeacherObservation;
import com.norlalio.parent.util.GlobalFunctions;

import java.util.ArrayList;

/**
 * Lists a child's teacher observations: teacher, subject, the observation and its date.
 */
public class StudentTeacherObservationAdapter extends RecyclerView.Adapter<StudentTeacherObservationAdapter.ObservationViewHolder> {

    private ArrayList<StudentTeacherObservation.MessageBean> observationList;
    private Context context;

    public StudentTeacherObservationAdapter(ArrayList<StudentTeacherObservation.MessageBean> observationList, Context context) {
        this.observationList = observationList;
        this.context = context;
    }

    /**
     * Swaps the list reference only; it calls no notify method, so the caller decides when rows
     * are redrawn.
     */
    public void initList(ArrayList<StudentTeacherObservation.MessageBean> observationList) {
        this.observationList = observationList;
    }

    @Override
    public ObservationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_observation, parent, false);
        return new ObservationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ObservationViewHolder holder, int position) {
        StudentTeacherObservation.MessageBean observation = observationList.get(position);
        holder.tvTeacherName.setText(observation.getTeacherName());
        holder.tvSubject.setText(observation.getSubject());
        holder.tvObservation.setText(observation.getObservation());
        // Uses the one-argument formatDate, unlike the notes adapters that pass explicit patterns,
        // so the input and output formats are whatever GlobalFunctions chooses.
        holder.tvDate.setText(GlobalFunctions.formatDate(observation.getCreatedOn()));
    }

    @Override
    public int getItemCount() {
        // The list must not be null, including one passed to initList.
        return observationList.size();
    }

    public class ObservationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder, so binds only set text.
         */
        private TextView tvTeacherName, tvSubject, tvObservation, tvDate;

        public ObservationViewHolder(View itemView) {
            super(itemView);
            tvTeacherName = itemView.findViewById(R.id.tvTeacherName);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvObservation = itemView.findViewById(R.id.tvObservation);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
