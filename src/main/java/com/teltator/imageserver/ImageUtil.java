package com.teltator.imageserver;

import android.graphics.Bitmap;

public class ImageUtil {

    /**
     * Scales the bitmap to width x height; a 0 in either keeps the bitmap as it is.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
