// Stand-in backend for the app's tests and start: the avatar upload (RequestApiImpl.uploadFile posts the
// fixed fields and the image as "upfile"). avatar.php keeps the image per uid and answers its address,
// which is then served.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RequestEndpoints {
    static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();

    static void register() {
        StandinServer.route("/public3.0/avatar.php", req -> {
            String uid = req.param("uid");
            Request.Part file = req.file("upfile");
            if (uid == null || uid.isEmpty()) return Response.json(status("0", "请先登录"));
            if (file == null || file.bytes.length == 0) return Response.json(status("0", "上传失败"));
            AVATARS.put(uid, file.bytes);
            return Response.json(status("1", "上传成功").put("avatar", "http://lockscreen.provider.example/public3.0/avatar/" + uid + ".jpg"));
        });
        StandinServer.route("/public3.0/avatar/*", req -> {
            byte[] b = AVATARS.get(req.path.replaceAll(".*/|\\.jpg$", ""));
            return b == null ? Response.status(404) : Response.bytes("image/jpeg", b);
        });
        StandinServer.onReset(AVATARS::clear);
    }

    private static Json status(String status, String message) {
        return Json.obj().put("status", status).put("message", message);
    }
}
