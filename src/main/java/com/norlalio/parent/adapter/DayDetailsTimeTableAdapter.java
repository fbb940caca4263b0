/*
 * Lists one day's timetable periods, turning each Subject in the supplied list into one row that
 * shows its subject name and its "from - to" time range. The list is held by reference, and its
 * size sets the row count.
 */
package com.norlalio.parent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.dto.Subject;

import java.util.List;

public class DayDetailsTimeTableAdapter extends RecyclerView.Adapter<DayDetailsTimeTableAdapter.MyViewHolder> {

    private List<Subject> dayClassTimetablesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView slotNumber,subject,timeslot,toTimeSlot;
        public MyViewHolder(View view) {
            super(view);
            subject =  view.findViewById(R.id.tv_subject);
            toTimeSlot =  view.findViewById(R.id.tv_toTime);

        }
    }


    @Override
    public DayDetailsTimeTableAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.day_details_timetable_single_item_row, parent, false);

        return new DayDetailsTimeTableAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DayDetailsTimeTableAdapter.MyViewHolder holder, int position) {

        Subject subject = dayClassTimetablesList.get(position);
        holder.subject.setText(subject.getSubject());
        // The time cell joins the two period times with " - "; for example, a from time of "09:00"
        // and a to time of "09:45" give "09:00 - 09:45".
        holder.toTimeSlot.setText(subject.getPeriodFromTime() + " - " +subject.getPeriodToTime());

    }

    @Override
    public int getItemCount() {
        return dayClassTimetablesList.size();
    }

    /**
     * Keeps the caller's list by reference, so later changes to it appear only once the adapter is
     * notified.
     */
    public DayDetailsTimeTableAdapter(List<Subject> dayClassTimetablesList) {
        this.dayClassTimetablesList = dayClassTimetablesList;
    }
}
