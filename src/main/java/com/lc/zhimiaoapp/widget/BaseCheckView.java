package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that shows one of two states. It does not toggle itself on click: the screens flip
 * it with setCheck. Starts unchecked. Each state shows its own image.
 */
abstract class BaseCheckView extends ImageView {

    private final int checkYes;
    private final int checkNo;
    private boolean check;

    BaseCheckView(Context context, AttributeSet attrs, int checkYes, int checkNo) {
        super(context, attrs);
        this.checkYes = checkYes;
        this.checkNo = checkNo;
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
        setImageResource(check ? checkYes : checkNo);
    }
}
