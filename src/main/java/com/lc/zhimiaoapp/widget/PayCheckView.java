package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.lc.zhimiaoapp.R;

/**
 * The mark of the chosen payment way or reason: a green circle when checked, grey otherwise.
 */
public class PayCheckView extends BaseCheckView {

    public PayCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Drawable getCheckYes() {
        return ContextCompat.getDrawable(getContext(), R.drawable.act_check_yes);
    }

    @Override
    protected Drawable getCheckNo() {
        return ContextCompat.getDrawable(getContext(), R.drawable.act_check_no);
    }
}
