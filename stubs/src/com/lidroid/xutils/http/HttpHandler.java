// Stand-in for xUtils 2's HttpHandler: one request run on HttpUtils' worker threads over
// HttpURLConnection; the callback's methods are posted to the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpHandler<T> implements Runnable {

    private static final int TIMEOUT = 15000;

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callback;
    /** Null for send(): the result is then the body as a String. */
    private final String target;
    private final boolean autoResume;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callback, String target, boolean autoResume) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.target = target;
        this.autoResume = autoResume;
    }

    /** Opens the connection and writes the body of a POST; rangeFrom > 0 asks for the rest of a file. */
    public static HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params,
            long rangeFrom) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod(method.name());
        if (rangeFrom > 0)
            conn.setRequestProperty("Range", "bytes=" + rangeFrom + "-");
        if (method == HttpRequest.HttpMethod.POST && params != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", params.getContentType());
            OutputStream out = conn.getOutputStream();
            try {
                params.writeTo(out);
            } finally {
                out.close();
            }
        }
        return conn;
    }

    /** Throws for a status of 300 or more. */
    public static void checkStatus(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code >= 300)
            throw new HttpException(code + " " + conn.getResponseMessage());
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void start() {
        post(callback::onStart);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        HttpException error;
        // Each request is tried once in this stub, and any failure goes straight to onFailure,
        // whereas xUtils 2 retries a failed request, three times by default.
        try {
            final T result = (T) (target == null ? readString() : download());
            post(() -> callback.onSuccess(new ResponseInfo<T>(result)));
            return;
        } catch (HttpException e) {
            error = e;
        } catch (IOException | RuntimeException e) {
            error = new HttpException(e);
        }
        final HttpException failure = error;
        post(() -> callback.onFailure(failure, String.valueOf(failure.getMessage())));
    }

    private String readString() throws IOException, HttpException {
        HttpURLConnection conn = open(method, url, params, 0);
        try {
            checkStatus(conn);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(conn.getInputStream(), bytes, -1, 0);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    private File download() throws IOException, HttpException {
        File file = new File(target);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists())
            parent.mkdirs();
        long from = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = open(method, url, params, from);
        try {
            // The server has nothing past the end of the file: it is already complete.
            if (from > 0 && conn.getResponseCode() == 416)
                return file;
            checkStatus(conn);
            boolean append = conn.getResponseCode() == 206;
            long done = append ? from : 0;
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            OutputStream out = new FileOutputStream(file, append);
            try {
                copy(conn.getInputStream(), out, total, done);
            } finally {
                out.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    /** Copies and closes in; reports progress when total is given (downloads only). */
    private void copy(InputStream in, OutputStream out, final long total, long done) throws IOException {
        try {
            byte[] buf = new byte[8192];
            long last = System.currentTimeMillis();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (target != null && System.currentTimeMillis() - last >= 1000) {
                    last = System.currentTimeMillis();
                    loading(total, done);
                }
            }
            if (target != null)
                loading(total, done);
        } finally {
            in.close();
        }
    }

    /** Copies in to out and closes in. */
    public static void pipe(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
        } finally {
            in.close();
        }
    }

    private void loading(final long total, final long current) {
        post(() -> callback.onLoading(total, current, false));
    }
}
