/*
 * Turns a bitmap into PNG bytes.
 */
package com.calsania.lvdaocheng.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /** PNG bytes of the bitmap; recycles it when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            // Recycling comes after compress, because the pixels are needed to encode.
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
