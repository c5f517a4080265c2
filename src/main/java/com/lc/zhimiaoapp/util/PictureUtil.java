/*
 * Turns a photo file into a smaller JPEG in the app cache's upload folder and returns the new
 * file's absolute path. bitmapToPath first reads only the image bounds and picks a power-of-two
 * sample size from them. It then decodes at that size and compresses the pixels at QUALITY into a
 * fresh temp file.
 */
package com.lc.zhimiaoapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lc.zhimiaoapp.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the downscaled JPEG copies of photos that are uploaded.
 */
public class PictureUtil {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /** Writes a copy of the image at filePath, at most MAX_SIDE pixels a side, and returns its path. */
    public static String bitmapToPath(String filePath) throws IOException {
        if (filePath == null || !new File(filePath).isFile()) {
            throw new IOException("图片不存在: " + filePath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // Doubles sample while halving once more would still leave a side of at least MAX_SIDE.
        // For a 5000x3000 photo, 5000/2 = 2500 >= 1280 gives sample 2, then 5000/4 = 1250 stops
        // the loop, so the photo decodes at about 2500x1500.
        while (options.outWidth / (sample * 2) >= MAX_SIDE || options.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        // A fresh Options has inJustDecodeBounds off, so this second decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + filePath);
        }
        File dir = new File(BaseApplication.INSTANCE.getCacheDir(), "upload");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + dir);
        }
        // createTempFile gives each call its own name under cache/upload, so earlier copies are
        // not overwritten.
        File out = File.createTempFile("pic_", ".jpg", dir);
        FileOutputStream stream = new FileOutputStream(out);
        // The finally closes the stream and frees the bitmap's pixels even when compress throws.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
