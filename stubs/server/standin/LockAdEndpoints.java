// Stand-in backend for the app's tests and start: the lock-screen ads. lockadlist.php (LockADService) answers
// the ads on offer (ident, new_eggall, adtype, rurl, image) and the reward; each ad's image URL is served as
// a small one-colour JPEG. Tests change the offer with offer() and an ad's new_eggall with egg(); reset() brings
// back the default two ads at a new_eggall of 0.2.
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

public final class LockAdEndpoints {
    private static final String HOST = "lockscreen.example";
    private static final List<String> OFFER = new CopyOnWriteArrayList<>();
    private static final Map<String, String> EGG = new ConcurrentHashMap<>();

    static void register() {
        offer("ad1", "ad2");
        StandinServer.onReset(() -> {
            offer("ad1", "ad2");
            EGG.clear();
        });
        StandinServer.route(HOST, "/public3.0/home/lockadlist.php", req -> {
            Json data = Json.arr();
            for (String ident : OFFER) {
                data.add(Json.obj().put("ident", ident).put("new_eggall", EGG.getOrDefault(ident, "0.2")).put("adtype", "1")
                        .put("rurl", "http://web.example/ad/" + ident + ".html")
                        .put("image", "http://" + HOST + "/public3.0/home/adimg/" + ident + ".jpg"));
            }
            return Response.json(Json.obj().put("status", "1").put("reward", "0.2").put("data", data));
        });
        StandinServer.route(HOST, "/public3.0/home/adimg/*", req -> {
            BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((req.path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
            for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return Response.bytes("image/jpeg", out.toByteArray());
        });
    }

    /** The new_eggall of the ad ident from now on. */
    public static void egg(String ident, String egg) {
        EGG.put(ident, egg);
    }

    /** The idents of the ads on offer from now on. */
    public static void offer(String... idents) {
        OFFER.clear();
        OFFER.addAll(Arrays.asList(idents));
    }
}
