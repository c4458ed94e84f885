/*
 * Stand-in for the app's HTTP backend, for tests and the start command. The real server can't be
 * had, so this small in-process server on the JDK's com.sun.net.httpserver answers every path the
 * app calls. It routes by path alone (the app names many api.*.example hosts for one backend, and
 * stubs/hosts maps them all to 127.0.0.1), answers GET and POST alike, keeps its data in memory
 * starting from stubs/seed.json, and listens on port 80 and, for the https hosts, on 443 with the
 * key store that the build makes (the file named by javax.net.ssl.trustStore, which the test JVM
 * also trusts).
 *
 * Signing: after login the client sends the user id and login key as the headers X-User-Id and
 * X-User-Key. A path that acts for a member answers 401 to a request without a valid pair.
 */
package com.valrobex.dodo.stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class StubServer {
    public static final String HEADER_USER = "X-User-Id";
    public static final String HEADER_KEY = "X-User-Key";
    private static final String CONTROL_NAME = "com.valrobex.dodo.stubserver:type=StubServer";

    private static StubServer running;
    private static boolean signingRequired = true;
    private static volatile boolean cleartextRefused;

    private final Store store;
    private final Path seedPath;
    private final Map<String, Area.Route> routes = new HashMap<>();
    private final List<HttpServer> listeners = new ArrayList<>();
    private ExecutorService executor;
    private ObjectName control;

    private StubServer(Path seedPath) throws IOException {
        this.seedPath = seedPath;
        this.store = new Store(Store.readSeed(seedPath));
        Area[] areas = {new AccountRoutes(store), new UserRoutes(store), new PositionRoutes(store),
                new CompanyRoutes(store), new EventRoutes(store), new FriendRoutes(store), new TopicRoutes(store),
                new MessageRoutes(store), new WealthRoutes(store), new QuizRoutes(store), new UploadRoutes(store),
                new SearchRoutes(store), new MiscRoutes(store)};
        for (Area area : areas) {
            area.registerInto(routes);
        }
    }

    // ---- lifecycle ----------------------------------------------------------------------------

    /** Starts the server with the seed file (idempotent). */
    public static synchronized void start() throws IOException {
        if (running == null) {
            StubServer server = new StubServer(seedFile());
            server.listen();
            running = server;
        }
    }

    /** Stops the server (idempotent). */
    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public static synchronized boolean isRunning() {
        return running != null;
    }

    /** Forgets every change and starts again from the seed data, keeping the listeners. */
    public static void reset() throws IOException {
        StubServer s = server();
        Store fresh = new Store(Store.readSeed(s.seedPath));
        synchronized (s.store) {
            s.store.replaceWith(fresh);
        }
    }

    /** Whether member paths answer 401 to unsigned requests (default true). */
    public static synchronized void setSigningRequired(boolean required) {
        signingRequired = required;
    }

    static synchronized boolean signingRequired() {
        return signingRequired;
    }

    /** Whether a request over plain http (not https) is answered 403 "https only" instead of being handled (default false). */
    public static void setCleartextRefused(boolean refused) {
        cleartextRefused = refused;
    }

    /** Runs the server until the JVM ends: for the start command and manual runs. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server running; seed " + seedFile());
        Thread.currentThread().join();
    }

    private static Path seedFile() {
        String explicit = System.getProperty("stubserver.seed");
        if (explicit != null) {
            return Paths.get(explicit);
        }
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            Path sibling = Paths.get(hosts).toAbsolutePath().resolveSibling("seed.json");
            if (Files.exists(sibling)) {
                return sibling;
            }
        }
        return Paths.get("stubs", "seed.json");
    }

    private void listen() throws IOException {
        stopOtherInstance();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        // the address that the hosts file gives the app's hosts (127.0.0.1 in stubs/hosts)
        InetAddress loopback = InetAddress.getByName("api.app.example");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("stubserver.httpPort", 80)), 50);
            listeners.add(http);
            String keyStore = System.getProperty("javax.net.ssl.trustStore");
            if (keyStore != null && Files.exists(Paths.get(keyStore))) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("stubserver.httpsPort", 443)), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore,
                        System.getProperty("javax.net.ssl.trustStorePassword", ""))));
                listeners.add(https);
            } else {
                System.err.println("stub server: no key store (javax.net.ssl.trustStore), so no HTTPS listener");
            }
            for (HttpServer server : listeners) {
                server.createContext("/", this::counted);
                server.setExecutor(executor);
                server.start();
            }
            registerControl();
        } catch (IOException | RuntimeException e) {
            close();
            throw e;
        }
    }

    private static SSLContext sslContext(String path, String password) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            KeyStore ks = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
            ks.load(in, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("stub server key store " + path, e);
        }
    }

    /**
     * A test framework that loads this class again in a new class loader (Robolectric does so per
     * sandbox) would find the ports taken by the earlier copy: the earlier copy is stopped through
     * the platform MBean server, which all class loaders share.
     */
    private static void stopOtherInstance() {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(CONTROL_NAME);
            if (mbs.isRegistered(name)) {
                mbs.invoke(name, "run", null, null);
                if (mbs.isRegistered(name)) {
                    mbs.unregisterMBean(name);
                }
            }
        } catch (Exception e) {
            System.err.println("stub server: could not stop an earlier instance: " + e);
        }
    }

    private void registerControl() {
        try {
            control = new ObjectName(CONTROL_NAME);
            Runnable stopper = () -> {
                synchronized (StubServer.class) {
                    if (running == this) {
                        running = null;
                    }
                }
                close();
            };
            ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(stopper, Runnable.class), control);
        } catch (Exception e) {
            control = null;
        }
    }

    private void close() {
        for (HttpServer server : listeners) {
            server.stop(0);
        }
        listeners.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (control != null) {
            try {
                ManagementFactory.getPlatformMBeanServer().unregisterMBean(control);
            } catch (Exception ignored) {
                // already gone
            }
            control = null;
        }
    }

    // ---- requests -----------------------------------------------------------------------------

    /** How many requests are being answered now, and when the last answer went out: a test lets answers land before it ends. */
    private static final AtomicInteger ANSWERING = new AtomicInteger();
    private static final AtomicInteger ANSWERED = new AtomicInteger();
    private static volatile long lastAnswered;

    /** How many answers have gone out: a test waits for the one that its step asked for. */
    public static int answered() {
        return ANSWERED.get();
    }

    /** Whether an answer is being sent, or went out so lately (50 ms) that the app may not have read it yet. */
    public static boolean answering() {
        return ANSWERING.get() > 0 || System.nanoTime() - lastAnswered < 50_000_000L;
    }

    private void counted(HttpExchange ex) throws IOException {
        ANSWERING.incrementAndGet();
        try {
            exchange(ex);
        } finally {
            lastAnswered = System.nanoTime();
            ANSWERED.incrementAndGet();
            ANSWERING.decrementAndGet();
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            byte[] body = Req.readAll(ex.getRequestBody());
            Req req = new Req(ex.getRequestMethod(), headers.getOrDefault("Host", ""), ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), headers, body);
            reply = cleartextRefused && !(ex instanceof HttpsExchange)
                    ? Reply.json(403, Reply.error(403, "https only")) : handle(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, Reply.error(500, String.valueOf(e)));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            writtenAsNamed(ex.getResponseHeaders()).put(h.getKey(), new ArrayList<>(List.of(h.getValue())));
        }
        ex.getResponseHeaders().add("Content-Type", reply.contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.code, head ? -1 : reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(reply.body);
            }
        }
        if (Boolean.getBoolean("stubserver.log")) {
            System.out.println("stub server: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code);
        }
    }

    /**
     * The JDK's Headers write a name with only its first letter capital ("X-reqid"), but the Qiniu SDK
     * reads its "X-Reqid" case-sensitively; the pom opens the package so a reply's names go out as written.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> writtenAsNamed(Headers headers) {
        try {
            java.lang.reflect.Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            return (Map<String, List<String>>) map.get(headers);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply handle(Req req) {
        synchronized (store) {
            String user = req.header(HEADER_USER);
            String key = req.header(HEADER_KEY);
            if (user != null && key != null && user.equals(store.loginKeys.get(key))) {
                req.signedUser = user;
            }
            Area.Route route = routes.get(req.path);
            if (route == null && req.path.startsWith("resource/")) {
                route = routes.get("resource/*");
            }
            if (route == null && req.path.startsWith("download/")) {
                route = routes.get("download/*");
            }
            if (route == null && store.uploads.containsKey(req.path)) {
                route = routes.get("cdn/*");
            }
            if (route == null) {
                return Reply.json(404, Reply.error(404, "no such path: " + req.path));
            }
            if (route.signed && req.signedUser == null && signingRequired) {
                return Reply.json(401, Reply.error(401, "请先登录"));
            }
            try {
                Object result = route.handler.handle(req);
                return result instanceof Reply ? (Reply) result : Reply.json(200, (JSONObject) result);
            } catch (Reply.Failure f) {
                return Reply.json(f.httpCode, f.body);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- what tests observe -------------------------------------------------------------------

    private static StubServer server() {
        StubServer s;
        synchronized (StubServer.class) {
            s = running;
        }
        if (s == null) {
            throw new IllegalStateException("stub server is not running");
        }
        return s;
    }

    private static <T> T read(java.util.function.Function<Store, T> reader) {
        Store store = server().store;
        synchronized (store) {
            return reader.apply(store);
        }
    }

    /** Runs the steps while every request waits for its answer, as on a slow network; the answers go out after them. */
    public static void whileAnswersWait(Runnable steps) {
        read(store -> {
            steps.run();
            return null;
        });
    }

    /** The verification code last sent to the phone (user/code, v2/user/voice-code), or null. */
    public static String lastSmsCode(String phone) {
        return read(s -> s.smsCodes.containsKey(phone) ? s.smsCodes.get(phone).optString("code") : null);
    }

    /** Copies of every record of a table of the seed file (users, positions, applications, topics...). */
    public static List<JSONObject> records(String table) {
        return read(s -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : s.all(table)) {
                out.add(Json.copy(o));
            }
            return out;
        });
    }

    /** Adds a record to a table, as the seed file would have it (more data for a test); returns its new id. */
    public static String insert(String table, JSONObject record) {
        return read(s -> s.insert(table, Json.copy(record)).optString("id"));
    }

    /** Replaces a part of the seed that is not a table (app, resources, hot_words...), as another seed file would have it. */
    public static void setConfig(String part, JSONObject value) {
        read(s -> {
            Json.put(s.config, part, Json.copy(value));
            return null;
        });
    }

    /** A copy of one record, or null. */
    public static JSONObject record(String table, String id) {
        return read(s -> s.get(table, id) == null ? null : Json.copy(s.get(table, id)));
    }

    public static JSONObject userByPhone(String phone) {
        return read(s -> s.userByPhone(phone) == null ? null : Json.copy(s.userByPhone(phone)));
    }

    /** Applications received on the positions the user published (the recruiter's resumes). */
    public static List<JSONObject> receivedApplications(String recruiterId) {
        return read(s -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : s.all("applications")) {
                JSONObject p = s.get("positions", a.optString("position_id"));
                if (p != null && p.optString("publisher_id").equals(recruiterId)) {
                    out.add(Json.copy(a));
                }
            }
            return out;
        });
    }

    /** Applications the user sent. */
    public static List<JSONObject> applicationsOf(String userId) {
        return read(s -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : s.all("applications")) {
                if (a.optString("user_id").equals(userId)) {
                    out.add(Json.copy(a));
                }
            }
            return out;
        });
    }

    /** Ids of the user's favourite positions, followed companies or friends ("favorites", "followed_companies", "friends"). */
    public static List<String> userList(String userId, String key) {
        return read(s -> s.user(userId) == null ? new ArrayList<>() : Json.strings(s.user(userId).optJSONArray(key)));
    }

    /** Unhandled friend requests sent to the user, as the ids of their senders. */
    public static List<String> pendingFriendRequests(String userId) {
        return read(s -> {
            List<String> out = new ArrayList<>();
            for (JSONObject r : s.all("friend_requests")) {
                if (r.optString("to").equals(userId) && r.optInt("handled") == 0) {
                    out.add(r.optString("from"));
                }
            }
            return out;
        });
    }

    /** Comments under a topic ("topic"), moment ("moment") or company ("company"), oldest first. */
    public static List<JSONObject> comments(String kind, String parentId) {
        String table = kind.equals("topic") ? "topic_replies" : kind.equals("moment") ? "moment_comments" : "company_comments";
        String key = kind.equals("topic") ? "topic_id" : kind.equals("moment") ? "moment_id" : "company_id";
        return read(s -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : s.commentsOf(table, key, parentId)) {
                out.add(Json.copy(c));
            }
            return out;
        });
    }

    /** Number of likes of a topic ("topic") or moment ("moment"). */
    public static int likeCount(String kind, String id) {
        return read(s -> {
            JSONObject o = s.get(kind.equals("topic") ? "topics" : "moments", id);
            return o == null || o.optJSONArray("zan") == null ? 0 : o.optJSONArray("zan").length();
        });
    }

    public static int wealth(String userId) {
        return read(s -> s.wealth(userId));
    }

    /** The login key last issued to the user, or null before any login. */
    public static String loginKey(String userId) {
        return read(s -> {
            String last = null;
            for (Map.Entry<String, String> e : s.loginKeys.entrySet()) {
                if (e.getValue().equals(userId)) {
                    last = e.getKey();
                }
            }
            return last;
        });
    }

    /** Bytes of an uploaded file, or null. */
    public static byte[] uploadedFile(String key) {
        return read(s -> s.uploads.containsKey(key) ? s.uploads.get(key).data : null);
    }

    public static List<String> uploadKeys() {
        return read(s -> new ArrayList<>(s.uploads.keySet()));
    }

    /**
     * A payment a shop terminal asks for: returns the text of its QR code,
     * "niubi:&lt;socketId&gt;;&lt;key&gt;;&lt;amount&gt;", that MyWealthActivity scans and pays through pay/payment.
     */
    public static String requestPayment(String shopId, int amount) {
        return read(s -> {
            JSONObject p = s.insert("payments", Json.obj("shop_id", shopId, "amount", amount,
                    "socket_id", "s" + s.randomHex(4), "key", s.randomHex(8), "paid_by", ""));
            return "niubi:" + p.optString("socket_id") + ";" + p.optString("key") + ";" + amount;
        });
    }
}
