// Replacement for the com.zcx.helper framework: a RecyclerView that measures to the full height of
// its rows and leaves scrolling to the page around it.
package com.zcx.helper.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class AppAdaptRecycler extends RecyclerView {

    public AppAdaptRecycler(Context context) {
        this(context, null);
    }

    public AppAdaptRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
