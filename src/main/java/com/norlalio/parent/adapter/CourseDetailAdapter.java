/*
 * Lists a course's packages in a RecyclerView and lets the user pick one with a radio button. The
 * selected row is kept as a position in checked, and each bind checks only the row at that
 * position. A tap stores the tapped position and rebinds every row so the former choice clears. It
 * then hands the package id to the listener set through setOnItemCheckBoxClickedListener.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.dto.CourseDetailResponse;

import java.util.List;

/**
 * The packages of a course: name, description, validity, price and year; one package can be chosen.
 */
public class CourseDetailAdapter extends RecyclerView.Adapter<CourseDetailAdapter.PackageHolder> {

    private Context context;
    private List<CourseDetailResponse> list;
    private OnIntentReceived onItemCheckBoxClickedListener;
    /**
     * Adapter position of the chosen package; -1 means none is chosen, so no radio button starts
     * checked.
     */
    private int checked = -1;

    public CourseDetailAdapter(Context context, List<CourseDetailResponse> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemCheckBoxClickedListener(OnIntentReceived listener) {
        this.onItemCheckBoxClickedListener = listener;
    }

    @Override
    public PackageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_detail_adapter_layout, parent, false);
        return new PackageHolder(view);
    }

    @Override
    public void onBindViewHolder(PackageHolder holder, int position) {
        final CourseDetailResponse dto = list.get(position);
        holder.tvPackageName.setText(dto.getPackageName());
        holder.tvPackageDescription.setText(dto.getPackageDescription());
        holder.tvPackageValidity.setText("Validity: " + dto.getPackageValidity());
        holder.tvPrice.setText("Price: \u20B9 " + dto.getPrice());
        holder.tvCourseYear.setText("Year: " + dto.getCourseYear());
        // Set on every bind because holders are recycled; otherwise a reused holder would keep the
        // check of the row it showed before.
        holder.rbSelect.setChecked(position == checked);
        holder.rbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position rather than the bound position, which can be
                // stale after items move. Example: tapping the third row sets checked to 2, and
                // the full rebind leaves only that row checked.
                checked = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (onItemCheckBoxClickedListener != null) {
                    onItemCheckBoxClickedListener.onItemCheckBoxClicked(dto.get_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return list == null ? 0 : list.size();
    }

    public class PackageHolder extends RecyclerView.ViewHolder {
        TextView tvPackageName, tvPackageDescription, tvPackageValidity, tvPrice, tvCourseYear;
        RadioButton rbSelect;

        public PackageHolder(View itemView) {
            super(itemView);
            tvPackageName = itemView.findViewById(R.id.tvPackageName);
            tvPackageDescription = itemView.findViewById(R.id.tvPackageDescription);
            tvPackageValidity = itemView.findViewById(R.id.tvPackageValidity);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvCourseYear = itemView.findViewById(R.id.tvCourseYear);
            rbSelect = itemView.findViewById(R.id.rbSelect);
        }
    }

    /**
     * Callback for the picked package; it receives the package's _id.
     */
    public interface OnIntentReceived {
        void onItemCheckBoxClicked(String packageID);
    }
}
