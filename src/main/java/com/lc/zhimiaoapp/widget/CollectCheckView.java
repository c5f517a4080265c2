package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lc.zhimiaoapp.R;

/**
 * The favourite mark: red when the dish is collected, grey otherwise.
 */
public class CollectCheckView extends BaseCheckView {

    public CollectCheckView(Context context, AttributeSet attrs) {
        super(context, attrs, R.mipmap.colleted, R.mipmap.uncollect);
    }
}
