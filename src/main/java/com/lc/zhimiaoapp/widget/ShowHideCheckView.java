package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The password eye: checked means the password is shown (open eye), unchecked hidden (struck eye).
 */
public class ShowHideCheckView extends BaseCheckView {

    public ShowHideCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Drawable getCheckYes() {
        return mark(CheckMark.EYE_OPEN);
    }

    @Override
    protected Drawable getCheckNo() {
        return mark(CheckMark.EYE_CLOSED);
    }
}
