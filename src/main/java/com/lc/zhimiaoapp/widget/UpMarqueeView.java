/*
 * Shows one row at a time and moves to the next row every INTERVAL ms. The incoming row slides up
 * from one own height below, and the outgoing row slides up by its own height, each over DURATION
 * ms. setViews replaces all rows at once and restarts the flipping.
 */
package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * The notice ticker: shows its rows one at a time, each sliding up out of view as the next comes in.
 */
public class UpMarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    public UpMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    /** Replaces the rows with views; more than one row starts the flipping. */
    public void setViews(List<View> views) {
        // Flipping stops first; a null list leaves the ticker empty and still.
        stopFlipping();
        removeAllViews();
        if (views == null) {
            return;
        }
        for (View view : views) {
            // A view can have only one parent and addView throws otherwise, so the view is first
            // taken out of any current parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        }
        // A single row is shown without flipping, and an empty list shows nothing.
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
