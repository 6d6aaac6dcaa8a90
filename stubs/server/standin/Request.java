// Stand-in backend for the app's tests and start: one request as the stand-in server received it
// (query, url-encoded form, multipart fields and files), kept in StandinServer's request log.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {
    /** One uploaded file of a multipart/form-data body. */
    public static final class Part {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method, host, path;
    public final boolean https;
    public final byte[] body;
    /** Decoded query string; for a repeated key the last value wins (as PHP does). */
    public final Map<String, String> query = new LinkedHashMap<>();
    /** Decoded url-encoded body, or the text fields of a multipart body; last value wins. */
    public final Map<String, String> form = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();
    private final Headers headers;

    Request(HttpExchange ex, boolean https) throws IOException {
        this.method = ex.getRequestMethod();
        this.https = https;
        this.headers = ex.getRequestHeaders();
        String h = String.valueOf(headers.getFirst("Host"));
        this.host = h.replaceFirst(":\\d+$", "").toLowerCase();
        this.path = StandinServer.normalize(ex.getRequestURI().getRawPath());
        this.body = ex.getRequestBody().readAllBytes();
        decode(ex.getRequestURI().getRawQuery(), query);
        String type = header("Content-Type");
        Matcher b = Pattern.compile("(?i)multipart/form-data.*boundary=\"?([^\";]+)").matcher(String.valueOf(type));
        if (b.find()) multipart(b.group(1));
        else if (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))
            decode(new String(body, StandardCharsets.UTF_8), form);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** A form (or multipart) field, else a query parameter, else null. */
    public String param(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    /** The first uploaded file of that field name, or null. */
    public Part file(String name) {
        for (Part p : files) if (p.name.equals(name)) return p;
        return null;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return method + " " + host + path + " query=" + query + " form=" + form + " files=" + files.size();
    }

    private static void decode(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(unescape(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : unescape(pair.substring(eq + 1)));
        }
    }

    private static String unescape(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // the app sends some web queries unencoded
            return s;
        }
    }

    private void multipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // skip the CRLF (or the closing "--")
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = find(head, "(?i)(?:^|[;\\s])name=\"([^\"]*)\""), file = find(head, "(?i)filename=\"([^\"]*)\"");
            if (file != null) files.add(new Part(name, file, find(head, "(?im)^content-type:\\s*(\\S+)"), data));
            else form.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
