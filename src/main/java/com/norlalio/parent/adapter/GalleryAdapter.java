/*
 * Shows a list of S3 keys, each row with the key's file name. Image keys also get their picture,
 * downloaded into the gallery folder through one shared AwsHandler. Tapping any row starts
 * GalleryActivity with the whole key list and the tapped index in its extras, so it can page
 * through the same keys starting there.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.activity.GalleryActivity;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.util.FileHandler;

import java.util.ArrayList;

/**
 * Lists S3 files (a gallery folder's or the branch's resources): the image and the file name. A tap shows the
 * files full screen from the tapped one.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    private ArrayList<String> keys;
    private Context context;
    /**
     * One handler per adapter, reused for every row's download.
     */
    private AwsHandler awsHandler;

    public GalleryAdapter(ArrayList<String> keys, Context context) {
        this.keys = keys;
        this.context = context;
        awsHandler = new AwsHandler(context);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, final int position) {
        String key = keys.get(position);
        holder.tvFileName.setText(FileHandler.getFileName(key));
        // Clears the picture a recycled holder showed before, so non-image keys show no image.
        holder.imageView.setImageDrawable(null);
        // FileHandler.checkIsImageOrNot judges the key; other files keep only their name in the
        // row.
        if (FileHandler.checkIsImageOrNot(key)) {
            awsHandler.downloadImageFile(key, holder.imageView, "gallery");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                // The full key list goes under BUNDLE_URL_LIST and the row position under
                // BUNDLE_INDEX, so the viewer can open on the tapped file.
                b.putStringArrayList("BUNDLE_URL_LIST", keys);
                b.putInt("BUNDLE_INDEX", position);
                context.startActivity(new Intent(context, GalleryActivity.class).putExtras(b));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires a non-null key list.
        return keys.size();
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvFileName;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            tvFileName = (TextView) itemView.findViewById(R.id.tvFileName);
        }
    }
}
