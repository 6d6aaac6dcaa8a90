// Stand-in backend for the app's tests and start: tasks and rewards, per account (the uid the app adds to
// every request). Lottery: awarditem.php (8 prizes, tips), awardtips.php (free draws left today, an ad),
// awardget.php (cash 0 uses a free draw; the slot goes round the wheel; the prize becomes a reward; no paid
// draws). rewarddetail.php: the account's rewards, newest first, 15 a page, grouped by date; a new account
// starts with ten days of history. deeptaskinfo.php: the task catalogue. getchecked.php: task submissions
// (form fields or uploaded pictures) are taken for review, once per account and task (a repeat is refused).
// success.php: a finished app task becomes a reward.
// invite_friend.php: the accounts registered with this uid as inviter, 1 yuan each.
package standin;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskEndpoints {
    public static final String[] PRIZES = {"0.1元", "0.2元", "0.5元", "1元", "2元", "5元", "10元", "50元"};
    public static final int FREE_DRAWS = 3;
    private static final int PAGE = 15;
    private static final String IMG = "http://api.example/public3.0/img/";

    /** One reward: date (yyyy-MM-dd), name, value in yuan. */
    static final class Reward {
        final String date, name, value;

        Reward(String date, String name, String value) {
            this.date = date;
            this.name = name;
            this.value = value;
        }
    }

    private static final Map<String, AtomicInteger> DRAWS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> LAST_PRIZE = new ConcurrentHashMap<>();
    private static final Map<String, List<Reward>> REWARDS = new ConcurrentHashMap<>();
    private static final Set<String> SUBMITTED = ConcurrentHashMap.newKeySet();

    private TaskEndpoints() {
    }

    /** The slot of the uid's last prize, or null. */
    public static Integer lastPrize(String uid) {
        return uid == null ? null : LAST_PRIZE.get(uid);
    }

    static void register() {
        StandinServer.route("/public3.0/awarditem.php", req -> {
            Json awards = Json.arr();
            for (int i = 0; i < PRIZES.length; i++) awards.add(Json.obj().put("id", i).put("name", PRIZES[i]));
            return Response.json(ok("ok").put("awards", awards).put("price", "0.1")
                    .put("tips", "<font color=#ffffff>每天 " + FREE_DRAWS + " 次免费抽奖，奖金直接存入余额</font>"));
        });
        StandinServer.route("/public3.0/awardtips.php", req -> Response.json(ok("ok")
                .put("surplus_number", draws(req.param("uid")).get())
                .put("app", Json.obj().put("status", "1").put("icon", IMG + "ad1.png").put("url", "http://web.example/ad/detail.html?aid=101"))));
        StandinServer.route("/public3.0/awardget.php", req -> {
            String uid = req.param("uid");
            if (uid == null || uid.isEmpty()) return Response.json(status("0", "请先登录"));
            AtomicInteger left = draws(uid);
            if (!"0".equals(req.param("cash")) || left.getAndUpdate(n -> n > 0 ? n - 1 : n) <= 0)
                return Response.json(status("0", "今日免费抽奖次数已用完，明天再来吧"));
            int slot = (FREE_DRAWS - left.get()) * 3 % PRIZES.length;
            LAST_PRIZE.put(uid, slot);
            rewards(uid).add(0, new Reward(LocalDate.now().toString(), "幸运转盘", PRIZES[slot].replace("元", "")));
            return Response.json(ok("ok").put("awardid", slot));
        });
        StandinServer.route("/public3.0/home/rewarddetail.php", req -> {
            List<Reward> all = rewards(req.param("uid"));
            String p = req.param("page");
            int from = (p == null || !p.matches("[1-9]\\d{0,5}") ? 0 : Integer.parseInt(p) - 1) * PAGE;
            if (from >= all.size()) return Response.json(status("0", "没有更多了"));
            Map<String, Json> byDate = new LinkedHashMap<>();
            for (Reward r : all.subList(from, Math.min(from + PAGE, all.size())))
                byDate.computeIfAbsent(r.date, d -> Json.arr()).add(Json.obj().put("name", r.name).put("value", r.value));
            Json data = Json.arr();
            byDate.forEach((date, items) -> data.add(Json.obj().put("date", date).put("data", items)));
            return Response.json(ok("ok").put("data", data));
        });
        StandinServer.route("/public3.0/common/deeptaskinfo.php", req -> {
            String appid = String.valueOf(req.param("appid"));
            if (appid.equals("101")) return Response.json(status("1", "ok")
                    .put("taskdescription", "下载并注册，体验 3 分钟，截图上传注册成功的页面")
                    .put("taskpictures", Json.arr().add(IMG + "ad1.png").add(IMG + "ad2.png").add(IMG + "ad3.png")));
            if (appid.equals("102")) return Response.json(status("3", "ok").put("taskdescription", "下载并打开，连续签到 3 天"));
            return Response.json(status("0", "任务不存在"));
        });
        StandinServer.route("/public3.0/getchecked.php", req -> {
            String uid = req.param("uid");
            if (uid == null || uid.isEmpty()) return Response.json(status("0", "请先登录"));
            if (req.param("appid") == null || req.param("app_task_id") == null) return Response.json(status("0", "任务不存在"));
            if (req.param("xoperation") == null && !SUBMITTED.add(uid + "|" + req.param("appid") + "|" + req.param("app_task_id")))
                return Response.json(status("0", "该任务已提交，请耐心等待审核"));
            return Response.json(ok("提交成功，请等待审核"));
        });
        StandinServer.route("/public3.0/success.php", req -> {
            String uid = req.param("uid");
            if (uid == null || uid.isEmpty() || req.param("did") == null) return Response.json(status("0", "任务不存在"));
            rewards(uid).add(0, new Reward(LocalDate.now().toString(), "体验任务", "1.0"));
            return Response.json(ok("任务完成，奖励 1.0 元"));
        });
        StandinServer.route("/public3.0/invite_friend.php", req -> {
            String uid = req.param("uid");
            int total = 0;
            for (Request r : StandinServer.requests("/public3.0/register_v3.php")) {
                AccountEndpoints.Account a = "3".equals(r.param("xverify")) ? AccountEndpoints.byPhone(r.param("xphone")) : null;
                if (a != null && uid != null && !uid.isEmpty() && uid.equals(a.inviter)) total++;
            }
            return Response.json(ok("ok").put("data", Json.obj().put("summoney", total + ".00").put("suminvite", String.valueOf(total))
                    .put("todaymoney", total + ".00").put("todayinvite", String.valueOf(total))
                    .put("content", "我在用这个锁屏赚零花钱，注册填我的邀请码 " + uid + " 一起赚")
                    .put("url", "http://web.example/invite.html?uid=" + uid)));
        });
        StandinServer.onReset(() -> {
            DRAWS.clear();
            LAST_PRIZE.clear();
            REWARDS.clear();
            SUBMITTED.clear();
        });
    }

    private static AtomicInteger draws(String uid) {
        return DRAWS.computeIfAbsent(String.valueOf(uid), u -> new AtomicInteger(FREE_DRAWS));
    }

    /** The uid's rewards, newest first; a new account gets ten days of sign-in, task and share rewards. */
    static List<Reward> rewards(String uid) {
        return REWARDS.computeIfAbsent(String.valueOf(uid), u -> {
            List<Reward> list = new CopyOnWriteArrayList<>();
            for (int day = 1; day <= 10; day++) {
                String date = LocalDate.now().minusDays(day).toString();
                list.add(new Reward(date, "签到奖励", "0.1"));
                list.add(new Reward(date, "体验任务", "0.5"));
                list.add(new Reward(date, "分享奖励", "0.2"));
            }
            return list;
        });
    }

    private static Json ok(String message) {
        return status("1", message);
    }

    private static Json status(String status, String message) {
        return Json.obj().put("status", status).put("message", message);
    }
}
