// Stand-in backend for the app's tests and start: what a route answers (status, type, body, headers);
// file() answers "Range: bytes=s-e" requests with 206 and Content-Range.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a route's answer through the static factories and chained setters, which StandinServer's
 * dispatch then writes out with send(). Only file() answers honour Range: for a 10-byte body,
 * "bytes=-4" gives 206 with bytes 6-9/10 and "bytes=12-" gives 416. Any other Range value gets the
 * whole body with the set status.
 */
public final class Response {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    int status = 200;
    final String type;
    final byte[] body;
    boolean ranges;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Response(String type, byte[] body) {
        this.type = type;
        this.body = body == null ? new byte[0] : body;
    }

    /** A Json or a ready JSON string, as text/html like a PHP backend answers. */
    public static Response json(Object json) {
        return text(String.valueOf(json));
    }

    public static Response text(String s) {
        return bytes("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String type, byte[] body) {
        return new Response(type, body);
    }

    /** A served file: honours Range requests (206 + Content-Range, 416 when out of range). */
    public static Response file(String type, byte[] body) {
        Response r = new Response(type, body);
        r.ranges = true;
        return r;
    }

    public static Response status(int code) {
        return new Response(null, null).withStatus(code);
    }

    public static Response redirect(String location) {
        return status(302).header("Location", location);
    }

    public Response withStatus(int code) {
        status = code;
        return this;
    }

    public Response header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    void send(HttpExchange ex, Request req) throws IOException {
        Headers h = ex.getResponseHeaders();
        if (type != null) h.set("Content-Type", type);
        headers.forEach(h::set);
        byte[] out = body;
        int code = status;
        Matcher m = RANGE.matcher(String.valueOf(req.header("Range")));
        if (ranges) h.set("Accept-Ranges", "bytes");
        if (ranges && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            int n = body.length;
            int s = m.group(1).isEmpty() ? Math.max(0, n - Integer.parseInt(m.group(2))) : Integer.parseInt(m.group(1));
            int e = m.group(1).isEmpty() || m.group(2).isEmpty() ? n - 1 : (int) Math.min(n - 1, Long.parseLong(m.group(2)));
            if (s > e) {
                h.set("Content-Range", "bytes */" + n);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            h.set("Content-Range", "bytes " + s + "-" + e + "/" + n);
            out = Arrays.copyOfRange(body, s, e + 1);
            code = 206;
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!"HEAD".equals(req.method)) os.write(out);
        }
    }
}
