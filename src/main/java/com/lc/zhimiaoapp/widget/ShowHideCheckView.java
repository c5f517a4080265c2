package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.lc.zhimiaoapp.R;

/**
 * The password eye: checked means the password is shown ("显示"), unchecked hidden ("隐藏").
 */
public class ShowHideCheckView extends BaseCheckView {

    public ShowHideCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Drawable getCheckYes() {
        return ContextCompat.getDrawable(getContext(), R.drawable.act_eye_show);
    }

    @Override
    protected Drawable getCheckNo() {
        return ContextCompat.getDrawable(getContext(), R.drawable.act_eye_hide);
    }
}
