/*
 * Compound view that inflates a seek bar with two labels and turns the bar's progress into a 0 to
 * 5 score and a Poor, Average or Good comment. After init, the seek listener is the only writer of
 * the score and comment, and it also moves the score label to follow the thumb. Callers read the
 * latest pair through the two getters.
 */
package com.norlalio.parent.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlalio.parent.R;

public class ReviewLayout extends LinearLayout {

    private SeekBar mSBReview;
    private TextView mTVReviewValue;
    private TextView mTVReviewComment;
    /**
     * Stays 0 until the user first moves the bar.
     */
    private int mReviewValue;
    /**
     * Name of a Review constant; it starts as "Poor" to match the initial label text.
     */
    private String mReviewComment;

    /**
     * Only the two-argument constructor is defined, so the view can come from XML layout inflation
     * but not from a one-argument new call.
     */
    public ReviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {

        // Attaches the layout's children to this view; the findViewById calls below depend on it
        // running first.
        inflate(context, R.layout.review_layout, this);
        mSBReview = (SeekBar) findViewById(R.id.sb_review);
        mTVReviewValue = (TextView) findViewById(R.id.tv_review_value);
        mTVReviewComment = (TextView) findViewById(R.id.tv_review_comment);

        setSeekListener();

        mTVReviewValue.setLeft(mSBReview.getThumbOffset());
        mSBReview.setMax(100);
        mReviewComment = Review.Poor.toString();
        mTVReviewComment.setText(mReviewComment);
    }

    private void setSeekListener() {
        mSBReview.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Horizontal position of the thumb within the track
                int val = ((progress * (seekBar.getWidth() - 2 * seekBar.getThumbOffset())) / seekBar.getMax());
                mReviewValue = getValue(progress);
                mTVReviewValue.setText(mReviewValue + "");
                mReviewComment = "" + getComment(mReviewValue);
                mTVReviewComment.setText(mReviewComment);
                // Example: progress 50 on a bar 400 px wide with thumb offset 20 gives val =
                // 50*(400-40)/100 = 180 by integer division, so the label sits at the bar's x plus
                // 190.
                mTVReviewValue.setX(seekBar.getX() + val + seekBar.getThumbOffset() / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Buckets progress in order: 0 gives 0, 1 to 20 gives 1, 21 to 40 gives 2, 41 to 60 gives 3,
     * 61 to 80 gives 4 and anything above 80 gives 5, so the result stays within 0..5; progress
     * 35, for example, gives 2.
     */
    private int getValue(int progress) {
        if (progress == 0) {
            return 0;
        } else if (progress > 0 && progress <= 20) {
            return 1;
        } else if (progress > 20 && progress <= 40) {
            return 2;
        } else if (progress > 40 && progress <= 60) {
            return 3;
        } else if (progress > 6 && progress <= 80) {
            return 4;
        } else if (progress > 80 && progress <= 99) {
            return 5;
        } else {
            return 5;
        }
    }

    /**
     * Scores 0 to 2 map to Poor, 3 to Average and 4 or 5 to Good; the final Average branch covers
     * values outside 0..5, which getValue never returns.
     */
    private Review getComment(int value) {
        if (value >= 0 && value <= 2) {
            return Review.Poor;
        } else if (value == 3) {
            return Review.Average;
        } else if (value == 4 || value == 5) {
            return Review.Good;
        } else {
            return Review.Average;
        }
    }

    public int getReviewValue() {
        return mReviewValue;
    }

    /**
     * Returns the enum constant's name, e.g. "Good" after a score of 4.
     */
    public String getReviewComment() {
        return mReviewComment;
    }

    private enum Review {
        Poor,
        Average,
        Good
    }
}
