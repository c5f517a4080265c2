package com.lc.zhimiaoapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list for bottom dialogs: when its height wraps the content, it stops growing at
 * MAX_HEIGHT_RATIO of the screen height and scrolls instead.
 */
public class MyRecyclerview extends RecyclerView {

    private static final float MAX_HEIGHT_RATIO = 0.6f;

    public MyRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * MAX_HEIGHT_RATIO);
        int mode = MeasureSpec.getMode(heightSpec);
        if (mode == MeasureSpec.UNSPECIFIED
                || (mode == MeasureSpec.AT_MOST && MeasureSpec.getSize(heightSpec) > maxHeight)) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
