package com.lc.zhimiaoapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zcx.helper.pager.Guide;

/**
 * The guide pager of GuideActivity: pages through its layouts, a tap on the end view of the last
 * page ends the guide.
 */
public class GuideView extends Guide {

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
