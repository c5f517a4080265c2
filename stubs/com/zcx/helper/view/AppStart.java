// Replacement for the com.zcx.helper framework: a row of star views. Each child is one star; tapping
// the child at index i selects children 0..i and reports i.
package com.zcx.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AppStart extends LinearLayout {

    private OnItemSelectListener onItemSelectListener;
    private int select = -1;

    public AppStart(Context context) {
        this(context, null);
    }

    public AppStart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setSelected(indexOfChild(child) <= select);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOfChild(v);
                setSelect(index);
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(index);
                }
            }
        });
    }

    public void setSelect(int index) {
        select = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i <= index);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }
}
