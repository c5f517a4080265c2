package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lc.zhimiaoapp.R;

/**
 * The password eye: checked means the password is shown ("显示"), unchecked hidden ("隐藏").
 */
public class ShowHideCheckView extends BaseCheckView {

    public ShowHideCheckView(Context context, AttributeSet attrs) {
        super(context, attrs, R.drawable.act_eye_show, R.drawable.act_eye_hide);
    }
}
