// Stand-in backend for the app's tests and start: the launch and the lock screen. install_activates.php
// (SplashActivity, once per install), weather.php (type=notification: the weather of the city in `key`, the
// values derived from the city's name; type=cityList: the known cities containing `key`), popoutfive.php (the
// ear menu's ads), the icons those name, and the bound app of res/raw/app_market_info (its APK and logo).
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

final class LockEndpoints {
    private static final String[] WEATHER = {"晴", "多云", "阴", "小雨", "阵雨", "雪"};
    private static final String[] QLTY = {"优", "良", "轻度污染", "中度污染"};
    private static final String[] CITIES = {"北京", "上海", "广州", "深圳", "成都", "重庆", "杭州", "南京", "武汉", "西安"};
    private static final Color[] ICON = {Color.ORANGE, Color.LIGHT_GRAY, Color.GRAY, Color.CYAN, Color.BLUE, Color.WHITE};
    private static final String IMG = "http://api.example/public3.0/img/";

    static void register() {
        StandinServer.route("/public3.0/install_activates.php", req -> Response.json(Json.obj().put("status", 1).put("message", "ok")));
        StandinServer.route("/public3.0/weather.php", req -> {
            String key = String.valueOf(req.param("key"));
            if ("cityList".equals(req.param("type"))) {
                Json list = Json.arr();
                for (String c : CITIES) if (c.contains(key)) list.add(c);
                return Response.json(list);
            }
            int h = Math.abs(key.hashCode());
            int low = 5 + h % 20;
            int w = h % WEATHER.length;
            return Response.json(Json.obj().put("status", 1)
                    .put("currentTemperature", (low + 4) + "℃").put("minTemperature", low + "℃").put("maxTemperature", (low + 8) + "℃")
                    .put("weather", WEATHER[w]).put("qlty", QLTY[h % QLTY.length]).put("weatherImg", IMG + "weather" + w + ".png"));
        });
        StandinServer.route("/public3.0/common/popoutfive.php", req -> {
            Json data = Json.arr();
            for (int i = 1; i <= 3; i++) {
                data.add(Json.obj().put("aid", String.valueOf(100 + i)).put("egg", String.valueOf(i * 0.5))
                        .put("url", "http://web.example/ad/detail.html?aid=" + (100 + i)).put("logo", IMG + "ad" + i + ".png"));
            }
            return Response.json(Json.obj().put("status", "1").put("data", data));
        });
        StandinServer.route("/public3.0/img/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            int n = name.replaceAll("\\D", "").isEmpty() ? 0 : Integer.parseInt(name.replaceAll("\\D", ""));
            return Response.bytes("image/png", png(name.startsWith("ad") ? Color.getHSBColor(n / 3f, 0.7f, 0.9f) : ICON[n % ICON.length]));
        });
        StandinServer.route("apk.mirror.example", "/bind/boundapp.apk", req -> Response.file("application/vnd.android.package-archive",
                "stand-in apk of the bound app".getBytes()));
        StandinServer.route("apk.mirror.example", "/bind/boundapp.png", req -> Response.bytes("image/png", png(Color.GREEN)));
    }

    /** A 48x48 image of one colour. */
    private static byte[] png(Color color) throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
