// Stand-in backend for the app's tests and start: one in-process HTTP (127.0.0.1:80) and HTTPS
// (127.0.0.1:443) server per JVM, pure JDK. stubs/hosts maps every host the app names to 127.0.0.1;
// stubs/server/standin.p12 is both its key store and the client trust store (see make-cert.sh).
// Routes go by request path (optionally host + path); every request is logged for the tests.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Filter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandinServer {
    /** Answers one request. */
    public interface Handler {
        Response handle(Request req) throws Exception;
    }

    /** The areas: each class has a static register() adding its routes and reset hooks. */
    private static final Runnable[] AREAS = {
            TokenEndpoints::register,
            RequestEndpoints::register,
            AccountEndpoints::register,
            CrashEndpoints::register,
            LockEndpoints::register,
            LockAdEndpoints::register,
            DownloadEndpoints::register,
            TaskEndpoints::register,
            SettingEndpoints::register,
            MainEndpoints::register,
    };

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final List<Runnable> RESETS = new CopyOnWriteArrayList<>();
    private static final List<Request> LOG = new CopyOnWriteArrayList<>();
    private static boolean registered;

    // Robolectric loads this class once per sandbox, so the JVM's one server is reached through JDK
    // objects: the filter of logger "standin.server" stops it, the filter of logger "standin.dispatch"
    // is the dispatcher of the class copy whose start() ran last.
    private static final Logger SERVER = Logger.getLogger("standin.server");
    private static final Logger DISPATCH = Logger.getLogger("standin.dispatch");

    private StandinServer() {
    }

    /** Starts the server once per JVM (later calls only make this class copy the one that answers). */
    public static void start() {
        synchronized (SERVER) {
            if (!registered) {
                registered = true;
                for (Runnable area : AREAS) area.run();
            }
            DISPATCH.setFilter(r -> dispatch((HttpExchange) r.getParameters()[0], (Boolean) r.getParameters()[1]));
            if (SERVER.getFilter() != null) return;
            try {
                SERVER.setLevel(Level.OFF);
                DISPATCH.setLevel(Level.OFF);
                HttpServer http = bind(() -> HttpServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), 80), 64));
                HttpsServer https = (HttpsServer) bind(() -> HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), 443), 64));
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin");
                    t.setDaemon(true);
                    return t;
                });
                Logger dispatch = DISPATCH, server = SERVER; // kept strongly by the servers' threads
                for (HttpServer s : new HttpServer[]{http, https}) {
                    boolean secure = s == https;
                    s.createContext("/", ex -> {
                        LogRecord r = new LogRecord(Level.OFF, server.getName());
                        r.setParameters(new Object[]{ex, secure});
                        dispatch.getFilter().isLoggable(r);
                    });
                    s.setExecutor(pool);
                }
                Thread starter = new Thread(() -> { // daemon, so the servers' threads don't keep the JVM alive
                    http.start();
                    https.start();
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
                SERVER.setFilter(r -> {
                    http.stop(0);
                    https.stop(0);
                    pool.shutdownNow();
                    return true;
                });
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
    }

    public static void stop() {
        synchronized (SERVER) {
            Filter f = SERVER.getFilter();
            if (f != null) f.isLoggable(new LogRecord(Level.OFF, "stop"));
            SERVER.setFilter(null);
        }
    }

    /** Clears the request log and runs every area's reset hook (call between tests). */
    public static void reset() {
        LOG.clear();
        for (Runnable r : RESETS) r.run();
    }

    /** Route for a path on every host; a path ending in "*" is a prefix route. */
    public static void route(String path, Handler h) {
        ROUTES.put(normalize(path), h);
    }

    /** Route for one host only; it wins over a path-only route. */
    public static void route(String host, String path, Handler h) {
        ROUTES.put(host.toLowerCase() + normalize(path), h);
    }

    public static void onReset(Runnable hook) {
        RESETS.add(hook);
    }

    /** Every request received since the last reset(), oldest first. */
    public static List<Request> requests() {
        return new ArrayList<>(LOG);
    }

    public static List<Request> requests(String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : LOG) if (r.path.equals(normalize(path))) out.add(r);
        return out;
    }

    /** The last request to that path, or null. */
    public static Request last(String path) {
        List<Request> all = requests(path);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    static String normalize(String path) {
        return path == null || path.isEmpty() ? "/" : path.replaceAll("/{2,}", "/");
    }

    private static boolean dispatch(HttpExchange ex, boolean https) {
        try {
            Request req = new Request(ex, https);
            LOG.add(req);
            Handler h = find(req.host, req.path);
            Response res = h != null ? h.handle(req)
                    : Response.text("no stand-in route for " + req.host + req.path).withStatus(404);
            res.send(ex, req);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
        return true;
    }

    private static Handler find(String host, String path) {
        Handler h = ROUTES.get(host + path);
        if (h == null) h = ROUTES.get(path);
        String best = null;
        if (h == null) for (String k : ROUTES.keySet()) {
            String p = k.substring(0, k.length() - 1);
            if (k.endsWith("*") && (path.startsWith(p) || (host + path).startsWith(p)) && (best == null || k.length() > best.length())) best = k;
        }
        return h != null || best == null ? h : ROUTES.get(best);
    }

    /** Binds, waiting while another process (e.g. a parallel test run) holds the port. */
    private static HttpServer bind(Callable<HttpServer> create) throws Exception {
        for (long start = System.currentTimeMillis(); ; Thread.sleep(250)) {
            try {
                return create.call();
            } catch (BindException e) {
                if (System.currentTimeMillis() - start > 900_000) throw e;
                if (System.currentTimeMillis() - start < 250) System.err.println("standin: port busy (another test run?), waiting");
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("standin.keystore",
                System.getProperty("javax.net.ssl.trustStore", "stubs/server/standin.p12"));
        if (System.getProperty("javax.net.ssl.trustStore") == null) { // works if no TLS was used yet
            System.setProperty("javax.net.ssl.trustStore", file);
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        }
        char[] pass = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
