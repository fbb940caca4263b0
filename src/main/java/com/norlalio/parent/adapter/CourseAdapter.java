/*
 * Shows courses as cards with name, description and a thumbnail, which is loaded through
 * AwsHandler or replaced by a built-in drawable when absent. Tapping the image opens
 * BookCoursesDetailActivity with the course id under "courseID".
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
import com.norlalio.parent.activity.BookCoursesDetailActivity;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.CourseBean;
import com.norlalio.parent.util.SquareImageView;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.AssignViewHolder> {
    private static final String TAG = GalleryFolderListAdapter.class.getSimpleName();
    private Context context;
    private List<CourseBean> list;

    public CourseAdapter(Context context, List<CourseBean> list) {
        this.context = context;
        this.list = list;

    }


    @Override
    public AssignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_course_adapter_layout, parent, false);
        return new AssignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AssignViewHolder holder, final int position) {
        holder.bindData(list.get(position));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position itself, so every row is its own view type and a holder is reused
        // only for the same position. onCreateViewHolder ignores the value and inflates the same
        // layout for all of them.
        return position;
    }

    public class AssignViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCourseName;
        private SquareImageView imageView;
        private TextView tvCourseDescription;

        public AssignViewHolder(View itemView) {
            super(itemView);

            tvCourseName = (TextView) itemView.findViewById(R.id.tvCourseName);
            imageView = (SquareImageView) itemView.findViewById(R.id.imageView);
            tvCourseDescription = (TextView) itemView.findViewById(R.id.tvCourseDescription);

        }

        private void bindData(final CourseBean dto) {
            tvCourseName.setText(dto.getCourseName());
            tvCourseDescription.setText(dto.getCourseDescription());
            // Only null selects the placeholder; an empty thumbnail string still goes to the
            // download.
            if (dto.getThumbnail() == null) {
                imageView.setImageResource(R.drawable.ic_music_box);
            } else {
                // A new AwsHandler is created on every bind and loads the image straight into this
                // row's view.
                AwsHandler awsHandler = new AwsHandler(context);
                awsHandler.downloadImageFile(dto.getThumbnail(), imageView, "gallery");
            }
            // Only the image is clickable, not the whole card. The listener is replaced on each
            // bind, so it always carries the bound row's course id.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BookCoursesDetailActivity.class);
                    intent.putExtra("courseID", dto.get_id());
                    context.startActivity(intent);
                }
            });

        }
    }
}
