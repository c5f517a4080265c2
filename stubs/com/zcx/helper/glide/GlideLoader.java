// Replacement for the com.zcx.helper framework: image loading, handed to Glide 4. The placeholder
// (also shown for an empty url or a failed load) is resolved to a Drawable here, because Glide's own
// resource-id path needs AppCompat, which the app doesn't have.
package com.zcx.helper.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class GlideLoader {

    private static final GlideLoader INSTANCE = new GlideLoader();

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    public void get(Context context, String url, ImageView view, int placeholderRes) {
        get(context, url, view, placeholderRes, null);
    }

    @SuppressWarnings("unchecked")
    public void get(Context context, String url, ImageView view, int placeholderRes, BitmapTransformation transformation) {
        if (context == null || view == null) {
            return;
        }
        Activity activity = activityOf(context);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            Drawable placeholder = ContextCompat.getDrawable(context, placeholderRes);
            Drawable error = ContextCompat.getDrawable(context, placeholderRes);
            options = options.placeholder(placeholder).error(error);
        }
        if (transformation != null) {
            options = view.getScaleType() == ImageView.ScaleType.CENTER_CROP
                    ? options.transform(new CenterCrop(), transformation)
                    : options.transform(transformation);
        }
        Glide.with(activity != null ? activity : context.getApplicationContext())
                .load(TextUtils.isEmpty(url) ? null : url)
                .apply(options)
                .into(view);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
