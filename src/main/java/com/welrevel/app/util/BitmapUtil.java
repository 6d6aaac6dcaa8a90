/*
 * Decodes image files at reduced size and encodes bitmaps to JPEG bytes.
 */
package com.welrevel.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片缩放与转换
 */
public class BitmapUtil {

    /**
     * 按2的倍数缩小读取，直到宽不大于width、高不大于height
     */
    public static Bitmap getScaledBitmap(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // Doubling keeps sample a power of two. A 4000x3000 file with a 1080x1920 limit goes 1, 2,
        // 4 and stops at 4, decoding about 1000x750.
        while (options.outWidth / sample > width || options.outHeight / sample > height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 JPEG; any transparency is lost because JPEG has no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
