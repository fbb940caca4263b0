package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.norlalio.parent.R;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.parent.util.FileHandler;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One image attachment full screen, zoomable (extras BUNDLE_URL_LIST: the attachments, BUNDLE_INDEX: the one tapped).
 */
public class ConversationAttachmentActivity extends AppBaseActivity {

    private PhotoViewAttacher pAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_attachment);
        ArrayList<AttachmentBean> list = (ArrayList<AttachmentBean>) getIntent().getSerializableExtra("BUNDLE_URL_LIST");
        AttachmentBean attachment = list.get(getIntent().getIntExtra("BUNDLE_INDEX", 0));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(FileHandler.getFileName(attachment.getImage()));
        }
        ImageView ivFullImage = findViewById(R.id.ivFullImage);
        pAttacher = new PhotoViewAttacher(ivFullImage);
        // the image arrives later from S3: fit it once it is laid out
        ivFullImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                pAttacher.update();
            }
        });
        new AwsHandler(this).downloadImageFile(attachment.getImage(), ivFullImage, "attachment");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pAttacher.cleanup();
    }
}
