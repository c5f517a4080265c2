package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lc.zhimiaoapp.R;

/**
 * The mark of the chosen payment way or reason: a green circle when checked, grey otherwise.
 */
public class PayCheckView extends BaseCheckView {

    public PayCheckView(Context context, AttributeSet attrs) {
        super(context, attrs, R.drawable.act_check_yes, R.drawable.act_check_no);
    }
}
