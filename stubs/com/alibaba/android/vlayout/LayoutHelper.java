// Replacement for the vlayout library (com.alibaba.android:vlayout is built on the old support
// library): the type a delegate adapter names for laying out its rows.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
