// Stand-in backend for the app's tests and start: the download mirrors. The ip list of xml.mirror.example
// answers 127.0.0.1 (so DownloadHosts never falls back to its fixed addresses); the app file at APK_PATH is
// served on every mirror host and on that address, with ranged GETs, as deterministic bytes made in memory;
// md5.php on api.appstore.example takes the form id, appid, url and answers {"status":1,"data":{"md5":...}}
// for the served file, status 0 for any other url.
package standin;

import java.net.URL;
import java.security.MessageDigest;

public final class DownloadEndpoints {
    /** The one served app file, on every host. */
    public static final String APK_PATH = "/apk/demo.apk";
    private static final byte[] APK = new byte[20000];

    static {
        for (int i = 0; i < APK.length; i++) APK[i] = (byte) (i * 31 + 7);
    }

    /** The served file's bytes. */
    public static byte[] apk() {
        return APK.clone();
    }

    static void register() {
        StandinServer.route("xml.mirror.example", "/v18/iplist_for_hijacking.txt",
                req -> Response.json(Json.obj().put("iplist", Json.arr().add(System.getProperty("standin.address", "127.0.0.1")))));
        StandinServer.route(APK_PATH, req -> Response.file("application/vnd.android.package-archive", APK));
        StandinServer.route("api.appstore.example", "/md5.php", req -> {
            String url = req.param("url");
            if (url == null || !new URL(url).getPath().equals(APK_PATH))
                return Response.json(Json.obj().put("status", 0).put("message", "unknown file"));
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(APK)) md5.append(String.format("%02x", b & 0xff));
            return Response.json(Json.obj().put("status", 1).put("data", Json.obj().put("md5", md5.toString())));
        });
    }
}
