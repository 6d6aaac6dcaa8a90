package com.welrevel.app.util;

import android.content.Context;

import com.welrevel.app.service.provider.FileDownloaderProvider;

/**
 * Runs one upload off the calling thread. Call start(), not run(), or the upload runs on the
 * caller's thread.
 */
public class RequestThread extends Thread {
    private Context context;
    private String key;
    String value;
    public RequestThread(Context context, String key, String value) {
        this.context = context;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            // Exceptions from starting the upload are only printed. The result arrives through
            // UploadCallback.
            FileDownloaderProvider.getDownloader().download(key, value, new UploadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
