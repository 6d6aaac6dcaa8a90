// Stand-in for Mob's SMS verification SDK: no SMS is sent. getVerificationCode issues a random
// 4-digit code per phone number and keeps it (tests read it with lastCode); submitVerificationCode
// checks a code against it. Each call then tells the registered handlers on a worker thread.
package cn.smssdk;


import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();
    private static final Random RANDOM = new Random();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SMSSDK");
        t.setDaemon(true);
        return t;
    });

    public static void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    /** The code last issued for phone, or null. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    public static void getVerificationCode(String zone, String phone) {
        CODES.put(phone, String.format(Locale.US, "%04d", RANDOM.nextInt(10000)));
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String zone, String phone, String code) {
        if (code != null && code.equals(CODES.get(phone)))
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        else
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
    }

    private static void afterEvent(final int event, final int result, final Object data) {
        WORKER.execute(() -> {
            for (EventHandler handler : HANDLERS)
                handler.afterEvent(event, result, data);
        });
    }
}
