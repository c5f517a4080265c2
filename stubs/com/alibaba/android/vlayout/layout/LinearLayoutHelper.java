// Replacement for the vlayout library: the helper for rows stacked in a single vertical column,
// which is how VirtualLayoutManager lays out every list here.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
    public LinearLayoutHelper() {
    }
}
