// Replacement for the com.zcx.helper framework: soft keyboard helper.
package com.zcx.helper.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UtilKeyBoard {

    public static void closeKeybord(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
