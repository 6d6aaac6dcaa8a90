// Stand-in backend for the app's tests and start: the crash server. CrashHandler posts a JSON array of
// payloads {action, data} to http://crash.example/cpi/crash (ReportSender, ?kind=submore|sdkcatch) and
// reads "en" from the answer: 0 = accepted. Every report received is kept for the run.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class CrashEndpoints {
    private static final List<String> REPORTS = new CopyOnWriteArrayList<>();

    static void register() {
        StandinServer.route("crash.example", "/cpi/crash", req -> {
            REPORTS.add(req.text());
            return Response.json(Json.obj().put("en", 0));
        });
        StandinServer.onReset(REPORTS::clear);
    }
}
