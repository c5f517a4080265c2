package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.lc.zhimiaoapp.R;

/**
 * The favourite heart: filled when the dish is collected, outlined otherwise.
 */
public class CollectCheckView extends BaseCheckView {

    public CollectCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Drawable getCheckYes() {
        return ContextCompat.getDrawable(getContext(), R.mipmap.colleted);
    }

    @Override
    protected Drawable getCheckNo() {
        return ContextCompat.getDrawable(getContext(), R.mipmap.uncollect);
    }
}
