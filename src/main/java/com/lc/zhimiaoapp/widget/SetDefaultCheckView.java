package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lc.zhimiaoapp.R;

/**
 * "Set as default address": a green circle when checked, grey otherwise.
 */
public class SetDefaultCheckView extends BaseCheckView {

    public SetDefaultCheckView(Context context, AttributeSet attrs) {
        super(context, attrs, R.drawable.act_check_yes, R.drawable.act_check_no);
    }
}
