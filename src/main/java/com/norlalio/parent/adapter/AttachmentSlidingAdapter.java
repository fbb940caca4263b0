/*
 * Pages through the image attachments of a list, dropping entries FileHandler does not treat as
 * images once in the constructor. Each page loads its image through AwsHandler, and tapping it
 * opens the full-screen attachment activity at that index with the filtered list. Page positions
 * index the filtered list, not the original one.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norlalio.parent.R;
import com.norlalio.parent.activity.ConversationAttachmentActivity;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.parent.util.FileHandler;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class AttachmentSlidingAdapter extends PagerAdapter {


    /**
     * urlsAll holds every attachment passed in; urls holds the image subset that backs the pager.
     */
    private ArrayList<AttachmentBean> urls, urlsAll;
    private LayoutInflater inflater;
    private Context context;
    AwsHandler handler;
    PhotoViewAttacher pAttacher;

    public AttachmentSlidingAdapter(Context context, ArrayList<AttachmentBean> imageModelArrayList) {
        this.context = context;
        this.urlsAll = imageModelArrayList;
        checkImage();
        handler = new AwsHandler(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Must run before getCount or instantiateItem, since both read urls.
     */
    private void checkImage() {
        urls = new ArrayList<>();
        //hide all image which may be pdf or could not be able to show
        for (int i = 0; i < urlsAll.size(); i++) {
            if (FileHandler.checkIsImageOrNot(urlsAll.get(i).getImage()))
                urls.add(urlsAll.get(i));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup view, final int position) {
        View imageLayout = inflater.inflate(R.layout.attachment_adapter_item, view, false);

        // layout accociated with view
        final AttachmentBean notification = urls.get(position);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.ivAttachment);
        // Every entry in urls has already passed this check in checkImage.
        if (FileHandler.checkIsImageOrNot(notification.getImage()))
            handler.downloadImageFile(notification.getImage(), imageView, "gallery");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FileHandler.checkIsImageOrNot(notification.getImage())) {
                    Intent intent = new Intent(context, ConversationAttachmentActivity.class);
                    // Passes the filtered list, so BUNDLE_INDEX lines up with the page position.
                    intent.putExtra("BUNDLE_URL_LIST", urls);
                    intent.putExtra("BUNDLE_INDEX", position);
                    context.startActivity(intent);
                }
            }
        });
        view.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view as its key, so identity reduces to
        // equality with that view.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * No pager state is saved, and restoreState ignores what it receives.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}
