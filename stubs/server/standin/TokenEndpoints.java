// Stand-in backend for the app's tests and start: the device token (RequestApiImpl.requestToken posts
// token="", ximei, xwifimac, xnettype, xphonemodel and hands the raw answer to its callback). One token
// per ximei for the run.
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class TokenEndpoints {
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    static void register() {
        StandinServer.route("/public3.0/token.php", req -> Response.json(Json.obj().put("status", "1").put("message",
                TOKENS.computeIfAbsent(String.valueOf(req.param("ximei")), k -> UUID.randomUUID().toString().replace("-", "")))));
        StandinServer.onReset(TOKENS::clear);
    }
}
