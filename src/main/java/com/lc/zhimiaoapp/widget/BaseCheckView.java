package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that shows one of two states. It does not toggle itself on click: the screens flip
 * it with setCheck. Starts unchecked.
 */
abstract class BaseCheckView extends ImageView {

    private boolean check;

    BaseCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        showState();
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
        showState();
    }

    private void showState() {
        setSelected(check);
        setImageDrawable(check ? getCheckYes() : getCheckNo());
    }

    protected abstract Drawable getCheckYes();

    protected abstract Drawable getCheckNo();
}
