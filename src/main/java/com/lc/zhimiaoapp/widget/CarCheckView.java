package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lc.zhimiaoapp.R;

/**
 * A cart selection circle: green when checked, grey otherwise.
 */
public class CarCheckView extends BaseCheckView {

    public CarCheckView(Context context, AttributeSet attrs) {
        super(context, attrs, R.drawable.act_check_yes, R.drawable.act_check_no);
    }
}
