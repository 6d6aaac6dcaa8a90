// Stand-in backend for the app's tests and start: the accounts of the run. Register (register_v3.php,
// xverify 1 phone check / 2 code check / 3 create; register_money.php the reward shown), login
// (login.php), find password (findpw, steppw, resetpw), change password (updatepw), change phone
// (updatephone, resetphone) and bind/unbind email (updateemail, removeemail). Codes the server sends are
// kept per phone (tests read them with lastCode); codes of the SMS stand-in are checked by the app
// itself. The uid field the app adds to every post names the logged-in account.
package standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AccountEndpoints {
    /** One account: phone, password, uid, the inviter's uid, email (status 1 bound, -1 being verified, 0 none). */
    public static final class Account {
        public volatile String phone, password, email = "", inviter;
        public final String uid;
        public volatile int emailStatus;
        public volatile boolean blocked;

        Account(String phone, String password, String uid, String inviter) {
            this.phone = phone;
            this.password = password;
            this.uid = uid;
            this.inviter = inviter;
        }
    }

    private static final Map<String, Account> BY_PHONE = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Phones whose code was checked, for the step that follows (reset password, new phone). */
    private static final Set<String> VERIFIED = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(100001);

    private AccountEndpoints() {
    }

    /** The code the server last sent to phone, or null. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    public static Account byPhone(String phone) {
        return phone == null ? null : BY_PHONE.get(phone);
    }

    public static Account byUid(String uid) {
        for (Account a : BY_PHONE.values()) if (a.uid.equals(uid)) return a;
        return null;
    }

    /** Blocks an account: its login answers status -2. */
    public static void block(String phone) {
        byPhone(phone).blocked = true;
    }

    static void register() {
        StandinServer.route("/public3.0/login.php", req -> {
            Account a = byPhone(req.param("xphone"));
            if (a == null) return answer("0", "该手机号未注册");
            if (!a.password.equals(req.param("xpassword"))) return answer("0", "手机号或密码错误");
            if (a.blocked) return answer("-2", "您的账号因违规已被冻结，如有疑问请联系客服");
            return Response.json(Json.obj().put("status", "1").put("message", "登录成功").put("uid", a.uid));
        });
        StandinServer.route("/public3.0/register_v3.php", AccountEndpoints::registerStep);
        StandinServer.route("/public3.0/register_money.php", req -> Response.json(Json.obj().put("status", 1).put("money", "2.00")));
        StandinServer.route("/public3.0/findpw.php", req -> {
            String phone = req.param("xphone");
            if (byPhone(phone) == null) return answer("0", "该手机号未注册");
            return sendCode(phone);
        });
        StandinServer.route("/public3.0/steppw.php", req -> {
            String phone = req.param("xnewphone");
            if (byPhone(phone) == null || !checkCode(phone, req.param("xrandnum"))) return answer("0", "验证码错误");
            return answer("1", "验证成功");
        });
        StandinServer.route("/public3.0/resetpw.php", req -> {
            Account a = byPhone(req.param("xphone"));
            String pw = req.param("xnewpassword");
            if (a == null || !VERIFIED.remove(a.phone)) return answer("0", "请先验证手机号");
            if (pw == null || pw.isEmpty() || !pw.equals(req.param("xnewpassword2"))) return answer("0", "两次密码不一致");
            a.password = pw;
            return answer("1", "密码重置成功，请登录");
        });
        StandinServer.route("/public3.0/updatepw.php", req -> {
            Account a = byUid(req.param("uid"));
            String pw = req.param("xnewpassword");
            if (a == null) return answer("0", "请先登录");
            if (!a.password.equals(req.param("xpassword"))) return answer("0", "原密码错误");
            if (pw == null || pw.isEmpty() || !pw.equals(req.param("xnewpassword2"))) return answer("0", "两次密码不一致");
            a.password = pw;
            return answer("1", "密码修改成功，请重新登录");
        });
        StandinServer.route("/public3.0/updatephone.php", req -> {
            Account a = byPhone(req.param("xphone"));
            if (a == null) return answer("0", "请先登录");
            if (!"2".equals(req.param("verify"))) return sendCode(a.phone);
            String phone = req.param("xnewphone");
            if (phone == null || !phone.matches("1\\d{10}")) return answer("0", "手机号格式不正确");
            if (byPhone(phone) != null) return answer("0", "该手机号已注册");
            return sendCode(phone);
        });
        StandinServer.route("/public3.0/resetphone.php", req -> {
            Account a = byPhone(req.param("xphone"));
            if (a == null) return answer("0", "请先登录");
            if (!"2".equals(req.param("verify"))) {
                if (!checkCode(a.phone, req.param("xrandnum"))) return answer("0", "验证码错误");
                return answer("1", "验证成功");
            }
            String phone = req.param("xnewphone");
            if (!VERIFIED.contains(a.phone)) return answer("0", "请先验证原手机号");
            if (phone == null || byPhone(phone) != null || !checkCode(phone, req.param("xrandnum"))) return answer("0", "验证码错误");
            VERIFIED.remove(a.phone);
            VERIFIED.remove(phone);
            BY_PHONE.remove(a.phone);
            a.phone = phone;
            BY_PHONE.put(phone, a);
            return answer("1", "手机号修改成功，请重新登录");
        });
        StandinServer.route("/public3.0/updateemail.php", req -> {
            Account a = byUid(req.param("uid"));
            String email = req.param("xnewemail");
            if (a == null) return answer("0", "请先登录");
            if (email == null || !email.contains("@")) return answer("0", "邮箱格式不正确");
            a.email = email;
            a.emailStatus = -1;
            return answer("1", "验证邮件已发送，请登录邮箱完成绑定");
        });
        StandinServer.route("/public3.0/removeemail.php", req -> {
            Account a = byUid(req.param("uid"));
            if (a == null) return answer("0", "请先登录");
            if (a.email.isEmpty()) return answer("0", "未绑定邮箱");
            a.email = "";
            a.emailStatus = 0;
            return answer("1", "邮箱已解除绑定");
        });
        StandinServer.onReset(() -> {
            BY_PHONE.clear();
            CODES.clear();
            VERIFIED.clear();
        });
    }

    private static Response registerStep(Request req) {
        String phone = req.param("xphone");
        String step = req.param("xverify");
        if (phone == null || !phone.matches("1\\d{10}")) return answer("0", "手机号格式不正确");
        if (byPhone(phone) != null) return answer("0", "该手机号已注册");
        if ("1".equals(step)) // code "pass": the app sends the SMS itself; "1": the server sends it
            return "1".equals(req.param("code")) ? sendCode(phone) : answer("1", "该手机号可以注册");
        if ("2".equals(step))
            return checkCode(phone, req.param("xrandnum")) ? answer("1", "验证成功") : answer("0", "验证码错误");
        String pw = req.param("xpassword");
        if (pw == null || pw.isEmpty() || !pw.equals(req.param("xpasswordok"))) return answer("0", "两次密码不一致");
        String inviter = req.param("xinvitationuid");
        if (inviter != null && !inviter.isEmpty() && byUid(inviter) == null) return answer("0", "邀请码不存在");
        Account a = new Account(phone, pw, String.valueOf(NEXT_UID.getAndIncrement()), inviter);
        if (BY_PHONE.putIfAbsent(phone, a) != null) return answer("0", "该手机号已注册");
        VERIFIED.remove(phone);
        return Response.json(Json.obj().put("status", "1").put("message", "注册成功").put("uid", a.uid));
    }

    private static Response sendCode(String phone) {
        CODES.put(phone, String.format("%04d", (int) (Math.random() * 10000)));
        return answer("1", "验证码已发送，请注意查收");
    }

    /** A right code is used up and marks the phone verified. */
    private static boolean checkCode(String phone, String code) {
        if (code == null || !CODES.remove(phone, code)) return false;
        VERIFIED.add(phone);
        return true;
    }

    private static Response answer(String status, String message) {
        return Response.json(Json.obj().put("status", status).put("message", message));
    }
}
