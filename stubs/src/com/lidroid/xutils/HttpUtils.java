// Stand-in for xUtils 2's HttpUtils: asynchronous requests and file downloads over
// HttpURLConnection on a pool of three worker threads, callbacks on the main looper.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    /** The callback's result is the response body as a String. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(method, url, params, callBack, null, false));
    }

    /** Runs on the calling thread; the caller closes the returned stream. */
    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
        try {
            HttpURLConnection conn = HttpHandler.open(method, url, null, 0);
            HttpHandler.checkStatus(conn);
            return new ResponseStream(conn.getInputStream());
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, false, false, callback);
    }

    /**
     * GETs url into the file target (its folders are made). autoResume continues a partial file
     * with a Range request. autoRename is accepted but not acted on: the file keeps the given name.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callback) {
        return start(new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, callback, target, autoResume));
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        handler.start();
        EXECUTOR.execute(handler);
        return handler;
    }
}
