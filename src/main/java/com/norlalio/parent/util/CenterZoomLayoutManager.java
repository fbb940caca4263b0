/*
 * A LinearLayoutManager that shrinks child views as they move away from the centre of the list
 * along its scroll axis. On each scroll the parent class moves the views first, then every
 * attached child gets a scale from its distance to the centre. Scales are set only in the two
 * scroll methods, so children keep their current scale until the first scroll.
 */
package com.norlalio.parent.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterZoomLayoutManager extends LinearLayoutManager {
    public CenterZoomLayoutManager(Context context) {
        super(context);
    }

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /* Constants */
    private final float mShrinkAmount = 0.15f;
    /**
     * mShrinkAmount sets the smallest scale to 1 - 0.15 = 0.85; mShrinkDistance is the fraction of
     * the midpoint distance beyond which children shrink no further.
     */
    private final float mShrinkDistance = 0.9f;

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrolls only in vertical orientation; otherwise it consumes 0 and nothing moves.
        if (getOrientation() == VERTICAL) {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            float midpoint = getHeight() / 20.f;
            float d0 = 0.f;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1.f;
            float s1 = 1.f - mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedBottom(child) + getDecoratedTop(child)) / 20.f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            return 0;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With a width of 1000, the midpoint is 500, d1 is 0.9 * 500 = 450 and s1 is 0.85.
        if (getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            float midpoint = getWidth() / 2.f;
            float d0 = 0.f;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1.f;
            float s1 = 1.f - mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                // For a child centred at 275, d = 225 and scale = 1 - 0.15 * 225 / 450 = 0.925;
                // any child 450 or more from the centre is capped at 0.85.
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                // View scale does not change layout bounds, so the decorated edges read on the
                // next scroll are the unscaled ones.
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            return 0;
        }
    }
}
