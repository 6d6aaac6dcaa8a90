// Stand-in backend for the app's tests and start: the settings screen. common_problem.php answers the
// fixed list of frequently asked questions (name + page url) shown in the settings grid.
package standin;

final class SettingEndpoints {
    private static final String[] QUESTIONS = {"锁屏不显示怎么办", "收益何时到账", "如何加入白名单", "天气不更新怎么办"};

    static void register() {
        StandinServer.route("/public3.0/common_problem.php", req -> {
            Json data = Json.arr();
            for (int i = 0; i < QUESTIONS.length; i++)
                data.add(Json.obj().put("name", QUESTIONS[i]).put("url", "http://web.example/faq/" + (i + 1) + ".html"));
            return Response.json(Json.obj().put("status", "1").put("data", data));
        });
    }
}
