package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.lc.zhimiaoapp.R;

/**
 * "Set as default address": a green circle when checked, grey otherwise.
 */
public class SetDefaultCheckView extends BaseCheckView {

    public SetDefaultCheckView(Context context, AttributeSet attrs) {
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
