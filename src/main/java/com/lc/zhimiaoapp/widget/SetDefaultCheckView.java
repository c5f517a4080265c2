package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * "Set as default address": a green ticked circle when checked.
 */
public class SetDefaultCheckView extends BaseCheckView {

    public SetDefaultCheckView(Context context, AttributeSet attrs) {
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
