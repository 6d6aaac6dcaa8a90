// Stand-in backend for the app's tests and start: the main screen, per logged-in account (the uid field the
// app adds to every post names one of AccountEndpoints' accounts): income counters summed from the account's
// rewards in TaskEndpoints (earning.php: today, blank when nothing today, total, balance), news (scroll_message.php),
// messages by date in pages of 10 (center_message.php, del_message.php; a new account starts with three days of
// reward messages, message() adds more; push() queues a push message, sent once with the next page), profile
// (ucenter.php, xlogout.php) and the task bridge (gettask.php, canceltask.php, share.php, download.php;
// getchecked.php is TaskEndpoints').
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MainEndpoints {
    /** One account's messages (newest first), pushes not yet sent (name, body) and the tasks it took (appid/tid -> end time). */
    static final class State {
        final List<Message> messages = new ArrayList<>();
        final List<String[]> pushes = new ArrayList<>();
        final Map<String, String> tasks = new LinkedHashMap<>();
    }

    record Message(int id, String date, String title, String body, String url) {
    }

    private static final Map<String, State> STATES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final int PAGE = 10;

    private MainEndpoints() {
    }

    /** A new account starts with a message for each of the last three days' task rewards. */
    private static State state(String uid) {
        return STATES.computeIfAbsent(uid, k -> {
            State s = new State();
            for (int day = 3; day >= 1; day--)
                s.messages.add(0, new Message(NEXT_ID.getAndIncrement(), LocalDate.now().minusDays(day).toString(),
                        "体验任务奖励 0.5 元已到账", "您完成的体验任务已审核通过，奖励 0.5 元已存入余额。", "0"));
            return s;
        });
    }

    /** Adds today's message on top of an account's list; a blank body opens nothing in the app. */
    public static void message(String uid, String title, String body) {
        message(uid, title, body, "0");
    }

    /** The same with a detail link ("0": none) that the app opens in its browser. */
    public static void message(String uid, String title, String body, String url) {
        State s = state(uid);
        synchronized (s) {
            s.messages.add(0, new Message(NEXT_ID.getAndIncrement(), LocalDate.now().toString(), title, body, url));
        }
    }

    /** Queues a push message for an account; the next center_message.php answer carries it once. */
    public static void push(String uid, String name, String body) {
        State s = state(uid);
        synchronized (s) {
            s.pushes.add(new String[] {name, body});
        }
    }

    static void register() {
        StandinServer.route("/public3.0/scroll_message.php", req -> Response.json(Json.obj().put("status", "1")
                .put("data", Json.arr().add("欢迎使用，完成任务即可赚取收益").add("邀请好友，好友赚钱您也有奖励"))));
        StandinServer.route("/public3.0/earning.php", req -> {
            if (account(req) == null) return answer("-1", "登录已失效，请重新登录");
            long today = 0, sum = 0;
            for (TaskEndpoints.Reward r : TaskEndpoints.rewards(req.param("uid"))) {
                long fen = Math.round(Double.parseDouble(r.value) * 100);
                sum += fen;
                if (r.date.equals(LocalDate.now().toString())) today += fen;
            }
            return Response.json(Json.obj().put("status", "1").put("data", Json.obj()
                    .put("todrmb", today == 0 ? "" : yuan(today)).put("sumrmb", yuan(sum)).put("surrmb", yuan(sum))));
        });
        StandinServer.route("/public3.0/center_message.php", req -> {
            State s = account(req);
            if (s == null) return answer("-1", "请先登录");
            int page = Math.max(1, Integer.parseInt(String.valueOf(req.param("page"))));
            Map<String, Json> byDate = new LinkedHashMap<>();
            Json pushed = Json.arr();
            int sent;
            synchronized (s) {
                sent = s.pushes.size();
                for (String[] p : s.pushes) pushed.add(Json.obj().put("name", p[0]).put("body", p[1]));
                s.pushes.clear();
                for (Message m : s.messages.subList(Math.min(s.messages.size(), (page - 1) * PAGE), Math.min(s.messages.size(), page * PAGE))) {
                    byDate.computeIfAbsent(m.date, d -> Json.arr()).add(Json.obj().put("id", m.id).put("title", m.title)
                            .put("logo", "http://api.example/public3.0/img/msg" + m.id + ".png").put("url", m.url)
                            .put("sys_body", m.body).put("sys_title", m.title));
                }
            }
            Json data = Json.arr();
            byDate.forEach((date, items) -> data.add(Json.obj().put("date", date).put("data", items)));
            Json push = Json.obj().put("status", sent == 0 ? 0 : 1).put("data", pushed);
            if (byDate.isEmpty()) return Response.json(Json.obj().put("status", "0").put("message", "没有更多消息").put("pushmsg", push));
            return Response.json(Json.obj().put("status", "1").put("data", data).put("pushmsg", push));
        });
        StandinServer.route("/public3.0/del_message.php", req -> {
            State s = account(req);
            if (s == null) return answer("-1", "请先登录");
            List<String> ids = Arrays.asList(String.valueOf(req.param("idlist")).split(","));
            synchronized (s) {
                s.messages.removeIf(m -> ids.contains(String.valueOf(m.id)));
            }
            return answer("1", "消息已清空");
        });
        StandinServer.route("/public3.0/ucenter.php", req -> {
            AccountEndpoints.Account a = AccountEndpoints.byUid(req.param("uid"));
            if (a == null) return answer("-1", "请先登录");
            String avatar = RequestEndpoints.AVATARS.containsKey(a.uid)
                    ? "http://lockscreen.provider.example/public3.0/avatar/" + a.uid + ".jpg" : "";
            return Response.json(Json.obj().put("status", "1").put("data", Json.obj().put("phone", a.phone)
                    .put("email", a.email).put("email_status", String.valueOf(a.emailStatus)).put("avatar", avatar)));
        });
        StandinServer.route("/public3.0/xlogout.php", req -> AccountEndpoints.byPhone(req.param("xphone")) == null
                ? answer("0", "账号不存在") : answer("1", "已退出登录"));
        StandinServer.route("/public3.0/common/gettask.php", req -> {
            State s = account(req);
            if (s == null) return answer("-1", "请先登录");
            String end;
            synchronized (s) {
                end = s.tasks.computeIfAbsent(req.param("appid") + "/" + req.param("tid"), k -> LocalDateTime.now().plusDays(2)
                        .withSecond(0).withNano(0).toString().replace('T', ' '));
            }
            return Response.json(Json.obj().put("status", "1").put("message", "领取成功").put("endtime", end));
        });
        StandinServer.route("/public3.0/common/canceltask.php", req -> {
            State s = account(req);
            if (s == null) return answer("-1", "请先登录");
            synchronized (s) {
                if (s.tasks.remove(req.param("appid") + "/" + req.param("tid")) == null) return answer("0", "未领取该任务");
            }
            return answer("1", "任务已取消");
        });
        StandinServer.route("/public3.0/share.php", req -> account(req) == null ? answer("-1", "请先登录")
                : Response.json(Json.obj().put("status", "1").put("url", "http://web.example/share/index.html?uid=" + req.param("uid"))));
        StandinServer.route("/public3.0/download.php", req -> account(req) == null ? answer("-1", "请先登录")
                : Response.json(Json.obj().put("status", "1").put("did", String.valueOf(NEXT_ID.getAndIncrement())).put("message", "开始下载")));
        StandinServer.onReset(STATES::clear);
    }

    /** The state of the request's account, or null when the uid names no account. */
    private static State account(Request req) {
        AccountEndpoints.Account a = AccountEndpoints.byUid(req.param("uid"));
        return a == null ? null : state(a.uid);
    }

    private static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static Response answer(String status, String message) {
        return Response.json(Json.obj().put("status", status).put("message", message));
    }
}
