package com.norlalio.parent.activity.student.qualityobservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.util.GlobalFunctions;

import java.util.ArrayList;

/**
 * Lists a child's achievements: title, level, details and date.
 */
public class StudentAchievementAdapter extends RecyclerView.Adapter<StudentAchievementAdapter.AchievementViewHolder> {

    private ArrayList<AchievementBean> achievementList;
    private Context context;

    public StudentAchievementAdapter(ArrayList<AchievementBean> achievementList, Context context) {
        this.achievementList = achievementList;
        this.context = context;
    }

    public void initList(ArrayList<AchievementBean> achievementList) {
        this.achievementList = achievementList;
    }

    @Override
    public AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_achievement, parent, false);
        return new AchievementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AchievementViewHolder holder, int position) {
        AchievementBean achievement = achievementList.get(position);
        holder.tvTitle.setText(achievement.getTitle());
        holder.tvLevel.setText(achievement.getLevel());
        holder.tvDescription.setText(achievement.getDescription());
        holder.tvDate.setText(GlobalFunctions.formatDate(achievement.getAchievementDate()));
    }

    @Override
    public int getItemCount() {
        return achievementList.size();
    }

    public class AchievementViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvLevel, tvDescription, tvDate;

        public AchievementViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvLevel = itemView.findViewById(R.id.tvLevel);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
