/*
 * Builds a horizontal, vertically centred row of star images on top of AppStart. When the layout
 * gives it no children, it adds COUNT stars of 24dp, spaced 8dp apart, each showing act_star.
 */
package com.lc.zhimiaoapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lc.zhimiaoapp.R;
import com.zcx.helper.view.AppStart;

/**
 * The five-star rating bar: selected stars are yellow, the others grey.
 */
public class StarView extends AppStart {

    private static final int COUNT = 5;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in the layout are kept, and then no stars are generated.
        if (getChildCount() > 0) {
            return;
        }
        int size = dp(24);
        for (int i = 0; i < COUNT; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(R.drawable.act_star);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = dp(8);
            }
            addView(star, params);
        }
    }

    /**
     * Converts dp to pixels for this display and rounds; at density 2, 24dp gives 48 pixels.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
