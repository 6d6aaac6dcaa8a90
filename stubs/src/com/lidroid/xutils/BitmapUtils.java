// Stand-in for xUtils 2's BitmapUtils: shows an image from a URL (fetched over HttpURLConnection,
// kept in a disk cache under the app's cache folder) or from a file path in a view, through a
// memory cache shared by all instances.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitmapUtils");
        t.setDaemon(true);
        return t;
    });
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The uri each view was last asked to show, so that a late load does not overwrite a newer one. */
    private static final Map<View, String> WANTED = Collections.synchronizedMap(new WeakHashMap<View, String>());

    private final Context context;
    private final File diskDir;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
        this.diskDir = new File(this.context.getCacheDir(), "bitmap_cache");
    }

    public void display(View container, String uri) {
        display(container, uri, null);
    }

    public void display(final View container, final String uri, final BitmapDisplayConfig config) {
        WANTED.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            show(container, config == null ? null : config.getLoadFailedDrawable());
            return;
        }
        Bitmap cached = MEMORY.get(uri);
        if (cached != null) {
            show(container, new BitmapDrawable(context.getResources(), cached));
            return;
        }
        if (config != null && config.getLoadingDrawable() != null)
            show(container, config.getLoadingDrawable());
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = load(uri);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!Objects.equals(uri, WANTED.get(container)))
                    return;
                if (bitmap != null)
                    show(container, new BitmapDrawable(context.getResources(), bitmap));
                else if (config != null)
                    show(container, config.getLoadFailedDrawable());
            });
        });
    }

    /** Clears the uri from the memory and the disk cache. */
    public void clearCache(String uri) {
        clearMemoryCache(uri);
        clearDiskCache(uri);
    }

    public void clearDiskCache(String uri) {
        if (uri != null)
            diskFile(uri).delete();
    }

    public void clearMemoryCache(String uri) {
        if (uri != null)
            MEMORY.remove(uri);
    }

    private static void show(View view, Drawable drawable) {
        if (drawable == null)
            return;
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(drawable);
        else
            view.setBackground(drawable);
    }

    private File diskFile(String uri) {
        return new File(diskDir, UUID.nameUUIDFromBytes(uri.getBytes(StandardCharsets.UTF_8)).toString());
    }

    /** Runs on a worker thread; null when the image can't be had. */
    private Bitmap load(String uri) {
        try {
            String path = uri;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                File file = diskFile(uri);
                if (!file.exists())
                    fetch(uri, file);
                path = file.getPath();
            } else if (uri.startsWith("file://")) {
                path = uri.substring("file://".length());
            }
            Bitmap bitmap = decode(path);
            if (bitmap != null)
                MEMORY.put(uri, bitmap);
            return bitmap;
        } catch (Exception e) {
            LogUtils.e(uri, e);
            return null;
        }
    }

    private static void fetch(String url, File file) throws Exception {
        HttpURLConnection conn = HttpHandler.open(HttpRequest.HttpMethod.GET, url, null, 0);
        try {
            HttpHandler.checkStatus(conn);
            file.getParentFile().mkdirs();
            File temp = new File(file.getPath() + ".tmp");
            OutputStream out = new FileOutputStream(temp);
            try {
                HttpHandler.pipe(conn.getInputStream(), out);
            } finally {
                out.close();
            }
            temp.renameTo(file);
        } finally {
            conn.disconnect();
        }
    }

    /** Decodes the file, halving its size until it is no larger than the screen. */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int sample = 1;
        while (options.outWidth / sample > metrics.widthPixels
                || options.outHeight / sample > metrics.heightPixels)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
