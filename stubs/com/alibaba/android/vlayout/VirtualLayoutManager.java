// Replacement for the vlayout library: with no layout helpers registered the real manager falls
// back to a linear helper, so this is a vertical LinearLayoutManager.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {
    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
