package com.welrevel.app.util;

import android.content.Context;

import com.welrevel.app.service.provider.FileDownloaderProvider;

/**
 * Runs one upload off the calling thread. Call start(), not run(), or the upload runs on the
 * caller's thread.
 */
public class AdImageDownloadThread extends Thread {
    private Context context;
    private String key;
    String value;
    public AdImageDownloadThread(Context context, String key, String value) {
        this.context = context;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            // Exceptions from starting the upload are only printed. The result arrives through
            // AdImageDownloadCallback.
            FileDownloaderProvider.getDownloader().download(key, value, new AdImageDownloadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
