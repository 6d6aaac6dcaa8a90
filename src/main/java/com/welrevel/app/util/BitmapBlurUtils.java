/*
 * Produces a blurred, quarter-size copy of a drawable. It gets a bitmap, drawing non-bitmap
 * drawables into a new one, and scales each side down by SCALE. It then makes sure the bitmap is
 * mutable and runs boxBlur horizontally and then vertically over one pixel array before writing it
 * back. Blurring the small bitmap keeps the per-pixel window sums cheap.
 */
package com.welrevel.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 壁纸模糊：先缩小，再横竖各做一遍均值模糊
 */
public class BitmapBlurUtils {

    /**
     * Downscale factor per side: a 1080x1920 source becomes 270x480, and sides shorter than 4
     * pixels clamp to 1.
     */
    private static final int SCALE = 4;

    /**
     * @param radius 模糊半径（缩小后的像素）
     * @param canReuseInBitmap 为 true 时可直接改写壁纸位图，否则先复制
     * @return 模糊后的位图，drawable 为 null 时为 null
     */
    public static Bitmap blur(Drawable drawable, int radius, boolean canReuseInBitmap, Context context) {
        if (drawable == null) {
            return null;
        }
        Bitmap source;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            source = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, so the max keeps the canvas at least
            // 1x1.
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(source));
            // The bitmap was created here, so it may be overwritten whatever the caller's flag
            // said.
            canReuseInBitmap = true;
        }
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        // createScaledBitmap can hand back the source itself when the size does not change, e.g.
        // for a 1x1 source.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true);
        // && binds before ||. The bitmap is copied when it is the caller's own bitmap and reuse is
        // not allowed, or whenever it is immutable, since setPixels needs a mutable bitmap.
        if (bitmap == source && !canReuseInBitmap || !bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // A horizontal pass followed by a vertical pass on the same array gives a separable
        // two-dimensional box blur.
        boxBlur(pixels, w, h, radius, true);
        boxBlur(pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 一个方向上的均值模糊，每个通道取 [i-radius, i+radius] 内的平均 */
    private static void boxBlur(int[] pixels, int w, int h, int radius, boolean horizontal) {
        // lines is the number of rows (or columns) and length the pixel count in each. Row l,
        // pixel i sits at l*w+i; column l, pixel i sits at i*w+l.
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Each line is copied first so the averages read that line's unblurred values, not ones
        // this loop has already overwritten.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n varies. With radius 2, pixel 0 averages
                // pixels 0..2 (n=3) and an interior pixel averages 5. Radius 0 leaves each pixel
                // unchanged.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    // >>> keeps alpha in 0..255; a signed shift would make opaque pixels negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates each channel average, e.g. (10+11+11)/3 = 10.
                pixels[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
