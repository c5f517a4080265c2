package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.lc.zhimiaoapp.R;

/**
 * A cart selection circle: green when checked, grey otherwise.
 */
public class CarCheckView extends BaseCheckView {

    public CarCheckView(Context context, AttributeSet attrs) {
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
