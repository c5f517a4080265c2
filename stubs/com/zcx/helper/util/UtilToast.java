// Replacement for the com.zcx.helper framework: shows a short Android Toast from any thread.
package com.zcx.helper.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class UtilToast {

    private static Context context;

    public static void init(Context context) {
        UtilToast.context = context.getApplicationContext();
    }

    public static void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast(text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toast(text);
                }
            });
        }
    }

    private static void toast(String text) {
        Context c = currentApplication();
        if (c == null) {
            c = context;
        }
        if (c != null) {
            Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The running application, so a toast needs no init call and never outlives its process.
     */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
