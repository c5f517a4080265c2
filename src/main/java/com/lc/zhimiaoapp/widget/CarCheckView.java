package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A cart selection circle: a green ticked circle when checked, an empty one otherwise.
 */
public class CarCheckView extends BaseCheckView {

    public CarCheckView(Context context, AttributeSet attrs) {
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
