package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The mark of the chosen payment way or reason: a green ticked circle when checked.
 */
public class PayCheckView extends BaseCheckView {

    public PayCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Drawable getCheckYes() {
        return mark(CheckMark.TICK);
    }

    @Override
    protected Drawable getCheckNo() {
        return mark(CheckMark.EMPTY);
    }
}
