package com.welrevel.app.util;

import android.content.Context;

import com.welrevel.app.service.provider.FileDownloaderProvider;

/**
 * Runs one download off the calling thread. Call start(), not run(), or the download runs on the
 * caller's thread.
 */
public class AdImageDownloadThread extends Thread {
    private Context context;
    private String url;
    String fileName;
    public AdImageDownloadThread(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            // Exceptions from starting the download are only printed. The result arrives through
            // AdImageDownloadCallback.
            FileDownloaderProvider.getDownloader().download(url, fileName, new AdImageDownloadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
