// Replacement for the com.zcx.helper framework: scales an inflated layout and fills the @BoundView
// fields of activities, fragments and holders from it.
package com.zcx.helper.bound;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Field;

public class BoundViewHelper {

    /**
     * Scales root once, then sets every @BoundView field of target (and of its app superclasses)
     * to root.findViewById(value). With isClick the view gets target as its OnClickListener.
     */
    public static View boundView(Object target, View root) {
        if (root instanceof ViewGroup) {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) root);
        }
        for (Class<?> c = target.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView bound = field.getAnnotation(BoundView.class);
                if (bound == null) {
                    continue;
                }
                View view = root.findViewById(bound.value());
                if (view == null) {
                    Log.w("BoundViewHelper", c.getSimpleName() + "." + field.getName() + ": no view with this id");
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException(c.getSimpleName() + "." + field.getName() + " cannot hold "
                            + view.getClass().getName(), e);
                }
                if (bound.isClick() && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
        return root;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.")
                || name.startsWith("com.zcx.helper.");
    }

}
