/*
 * Runs on the web view's thread and asks the static credits listener to reload, passing the web
 * view and its current URL.
 */
package com.welrevel.app.ui;

class DuiBaJsReloadRunnable implements Runnable {
    final DuiBaJsBridge bridge;

    DuiBaJsReloadRunnable(DuiBaJsBridge duiBaJsBridge) {
        this.bridge = duiBaJsBridge;
    }

    @Override
    public void run() {
        DuiBaActivity.creditsListener.onReloadRequest(this.bridge.activity.webView, this.bridge.activity.webView.getUrl());
    }
}
