/*
 * Wraps BitmapFactory.decodeStream; the stream is neither reset nor closed here, so the caller
 * owns it.
 */
package com.welrevel.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 从流解码图片；解不出时为 null
 */
public class BitmapDecoder {

    public static Bitmap decodeStream(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }
}
