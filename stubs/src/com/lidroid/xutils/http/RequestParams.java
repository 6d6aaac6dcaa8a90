// Stand-in for xUtils 2's RequestParams: POST body fields, sent urlencoded, or as
// multipart/form-data once a file part is added.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps text fields and file parts in the order added; without file parts the body is urlencoded
 * UTF-8 pairs joined by &, else multipart/form-data with all text fields before all files, under
 * one boundary per instance.
 */
public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final List<Object[]> fileParams = new ArrayList<Object[]>();
    private final String boundary = "----FormBoundary" + Long.toHexString(System.nanoTime());

    /** A null value is sent as an empty field. */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] { name, value == null ? "" : value });
    }

    public void addBodyParameter(String key, File file, String mimeType) {
        fileParams.add(new Object[] { key, file, mimeType });
    }

    String getContentType() {
        return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + boundary;
    }

    void writeTo(OutputStream out) throws IOException {
        if (fileParams.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String[] p : bodyParams) {
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
            }
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (String[] p : bodyParams) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p[1] + "\r\n");
        }
        for (Object[] p : fileParams) {
            File file = (File) p[1];
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + p[2] + "\r\n\r\n");
            HttpHandler.pipe(new FileInputStream(file), out);
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }
}
