// Replacement for the com.zcx.helper framework: a guide pager. It pages through the given layouts,
// and a tap on the chosen view of the last page ends the guide.
package com.zcx.helper.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class Guide extends ViewPager {

    private final List<Integer> layoutIds = new ArrayList<>();
    private View lastPage;
    private int endViewId;
    private OnEndListener onEndListener;

    public Guide(Context context) {
        this(context, null);
    }

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayoutId(int... ids) {
        for (int id : ids) {
            layoutIds.add(id);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return layoutIds.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = LayoutInflater.from(getContext()).inflate(layoutIds.get(position), container, false);
                container.addView(page);
                if (position == layoutIds.size() - 1) {
                    lastPage = page;
                    wireEnd();
                }
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                if (object == lastPage) {
                    lastPage = null;
                }
            }
        });
    }

    public void setOnEndListener(int viewId, OnEndListener onEndListener) {
        this.endViewId = viewId;
        this.onEndListener = onEndListener;
        wireEnd();
    }

    private void wireEnd() {
        if (lastPage == null || endViewId == 0) {
            return;
        }
        View end = lastPage.findViewById(endViewId);
        if (end != null) {
            end.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEndListener != null) {
                        onEndListener.onEnd();
                    }
                }
            });
        }
    }

    public interface OnEndListener {
        void onEnd();
    }
}
