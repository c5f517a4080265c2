/*
 * Builds a full-screen popup from pop_select_pic, with a half-transparent dark backdrop behind a
 * panel of three buttons. The take-photo and pick-photo buttons share the caller's listener, while
 * cancel dismisses the popup here. A touch listener on the root view closes the popup when a touch
 * is released above the panel.
 */
package com.lc.zhimiaoapp.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhimiaoapp.R;

/**
 * Bottom popup offering take photo, pick from album or cancel. The first two go to the caller's
 * listener, which dismisses the popup itself; cancel and a tap above the panel just close it.
 */
public class SelectPicPopWindow extends PopupWindow {

    public SelectPicPopWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        final View menuView = LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null);
        TextView btn_take_photo = menuView.findViewById(R.id.btn_take_photo);
        TextView btn_pick_photo = menuView.findViewById(R.id.btn_pick_photo);
        TextView btn_cancel = menuView.findViewById(R.id.btn_cancel);
        btn_take_photo.setOnClickListener(itemsOnClick);
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

        final View panel = menuView.findViewById(R.id.pop_layout);
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a release counts, and only one above the panel's top edge; panel.getTop and
                // event.getY are both measured in the root view's coordinates.
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < panel.getTop()) {
                    dismiss();
                }
                // Returning true consumes every touch on the backdrop, including touches that do
                // not dismiss.
                return true;
            }
        });
    }
}
