/*
 * Renders a gallery listing in which each GalleryBean is either an image file or a folder. File
 * rows get their image fetched through AwsHandler into the row's ImageView, and a tap opens
 * GalleryActivity with that single path. Folder rows show the folder name, and a tap opens
 * GalleryBranchActivity for that folder, carrying the branch id given to the constructor. The
 * adapter's context both builds the AwsHandler and starts these activities.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.activity.GalleryActivity;
import com.norlalio.parent.activity.GalleryBranchActivity;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.GalleryBean;

import java.util.ArrayList;

public class GalleryFolderListAdapter extends RecyclerView.Adapter<GalleryFolderListAdapter.AssignViewHolder> {

    private Context context;
    private ArrayList<GalleryBean> list;
    private String branchId;
    private static final String TAG = GalleryFolderListAdapter.class.getSimpleName();
    private AwsHandler awsHandler;

    public GalleryFolderListAdapter(Context context, ArrayList<GalleryBean> list,
                                    String branchId) {
        this.context = context;
        this.list = list;
        this.branchId = branchId;
        // One AwsHandler is built per adapter and shared by the image downloads of all file rows.
        awsHandler = new AwsHandler(context);
    }

    @Override
    public AssignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery_list, parent, false);
        return new AssignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AssignViewHolder holder, int position) {
        GalleryBean dto = list.get(position);
        holder.bindData(dto);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position as the view type, so RecyclerView treats each row as its own type
        // and only reuses a holder for the same position.
        return position;
    }

    private void startDetailActivity(String dirName) {
        Intent intent = new Intent(context, GalleryBranchActivity.class);
        intent.putExtra("BUNDLE_BRANCH_ID", branchId);
        // Appends "/" to the folder name, so "Sports" is passed as "Sports/", alongside the branch
        // id under BUNDLE_BRANCH_ID.
        intent.putExtra("BUNDLE_GALLERY_FILE_NAME", dirName + "/");

        context.startActivity(intent);
    }

    public class AssignViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBranchName;
        private ImageView imageView;
        private FrameLayout rootLayout;

        public AssignViewHolder(View itemView) {
            super(itemView);
            tvBranchName = (TextView) itemView.findViewById(R.id.tvBranchName);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.rootLayout);
        }

        private void bindData(final GalleryBean dto) {
            // FILE rows load the image and hide the name label; every other type shows the name
            // label instead.
            if(dto.getType()== GalleryBean.fileType.FILE) {
                awsHandler.downloadImageFile(dto.getPath(),imageView,"gallery");
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle b = new Bundle();
                        // The viewer receives a one-item URL list and start index 0, so it opens
                        // on this image alone.
                        ArrayList<String> urlList = new ArrayList<>();
                        urlList.add(dto.getPath());
                        b.putStringArrayList("BUNDLE_URL_LIST",urlList);
                        b.putInt("BUNDLE_INDEX",0);
                        context.startActivity(new Intent(context, GalleryActivity.class).putExtras(b));
                    }
                });
                tvBranchName.setVisibility(View.GONE);
            }else {
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click checks for DIR again, so a type that is neither FILE nor DIR
                        // shows its name but does nothing when tapped.
                        if (dto.getType()==GalleryBean.fileType.DIR){
                            startDetailActivity(dto.getDirName());
                        }
                    }
                });
                tvBranchName.setVisibility(View.VISIBLE);
                tvBranchName.setText(dto.getDirName());
            }

        }
    }
}
