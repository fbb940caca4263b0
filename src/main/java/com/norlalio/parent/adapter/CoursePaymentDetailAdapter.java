/*
 * Lists the student's bought packages. Each row shows the subscription period as two dates
 * reformatted by GlobalFunctions.formatDate and the package name. It also holds a nested
 * RecyclerView of the package's subjects, driven by a SubjectSectionAdapter that gets the class id
 * saved under USER_CLASS_ID in the shared preferences.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.CoursePaymentBean;
import com.norlalio.parent.util.GlobalFunctions;

import java.util.List;

/**
 * The packages the student has bought: name, subscription period and the package's subjects (a subject opens its
 * notes).
 */
public class CoursePaymentDetailAdapter extends RecyclerView.Adapter<CoursePaymentDetailAdapter.PackageHolder> {

    private Context context;
    private List<CoursePaymentBean> list;

    public CoursePaymentDetailAdapter(Context context, List<CoursePaymentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PackageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_payment_detail_adapter_layout, parent, false);
        return new PackageHolder(view);
    }

    @Override
    public void onBindViewHolder(PackageHolder holder, int position) {
        CoursePaymentBean dto = list.get(position);
        // Both ends are parsed with the timestamp pattern ending in a literal Z and rewritten as
        // day, short month name and year.
        String from = GlobalFunctions.formatDate(dto.getSubscriptionFrom(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");
        String to = GlobalFunctions.formatDate(dto.getSubscriptionTo(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");
        holder.tvSubscription.setText(from + " - " + to);
        // Clear the name and the subject list first: holders are recycled, and a package whose
        // data or subjects are null would otherwise show the previous row's values.
        holder.tvPackageName.setText("");
        holder.rvSubjects.setAdapter(null);
        if (dto.getData() != null) {
            holder.tvPackageName.setText(dto.getData().getPackageName());
            if (dto.getData().getPackageSubjects() != null) {
                // A new SubjectSectionAdapter is made on every bind, so tapping a subject in this
                // nested list opens its notes.
                holder.rvSubjects.setAdapter(new SubjectSectionAdapter(context, dto.getData().getPackageSubjects(),
                        MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID")));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Assumes a non-null list.
        return list.size();
    }

    public class PackageHolder extends RecyclerView.ViewHolder {
        TextView tvPackageName, tvSubscription;
        RecyclerView rvSubjects;

        public PackageHolder(View itemView) {
            super(itemView);
            tvPackageName = itemView.findViewById(R.id.tvPackageName);
            tvSubscription = itemView.findViewById(R.id.tvSubscription);
            rvSubjects = itemView.findViewById(R.id.rvSubjects);
            // Each holder gets its own vertical layout manager once, at creation; binds only swap
            // the adapter.
            rvSubjects.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
