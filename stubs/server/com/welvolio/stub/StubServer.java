/*
 * Stand-in for the app's server, which can't be had here. One JDK HttpsServer on 127.0.0.1 at the
 * two ports the app calls (8902 for AppSvr routes, 443 for the web routes); stubs/hosts points the
 * app's host names here. Answers are computed from stubs/data.json and the request body; changes
 * last until reset(). Routes live in the *Routes classes.
 */
package com.welvolio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {

    /** One route: the parsed request in, the reply out (a String of JSON or HTML, or bytes). */
    public interface Route {
        Object handle(Request req) throws Exception;
    }

    /** A request as a route sees it. */
    public static class Request {
        public final String path;   // e.g. "AppSvr/Login/" or "app/bAdvert/list"
        public final String rest;   // what follows a prefix route's prefix, else ""
        public final String method;
        public final String rawBody;
        public final JSONObject body; // the JSON body, or an empty object

        Request(String path, String rest, String method, String rawBody) {
            this.path = path;
            this.rest = rest;
            this.method = method;
            this.rawBody = rawBody;
            JSONObject b;
            try {
                b = rawBody.trim().startsWith("{") ? new JSONObject(rawBody) : new JSONObject();
            } catch (JSONException e) {
                b = new JSONObject();
            }
            this.body = b;
        }
    }

    public static final int APP_PORT = 8902;
    public static final int WEB_PORT = 443;
    /** Reply codes the app's callers handle. */
    public static final int OK = 1, EXPIRED = 8, NOT_REGISTERED = 24, WRONG_PASSWORD = 25;
    private static StubServer instance;

    private final Map<String, Route> routes = new HashMap<>();
    private final TreeMap<String, Route> prefixRoutes = new TreeMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> smsSent = new HashMap<>(); // "phone@day" -> codes sent
    private final Set<String> failing = new HashSet<>();
    private final Random random = new Random();
    private JSONObject data;
    private final HttpsServer[] servers = new HttpsServer[2];

    /** Starts the server once per JVM and returns it; later calls return the running one. */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            StubServer s = new StubServer();
            s.reset();
            AccountRoutes.register(s);
            MainRoutes.register(s);
            OrgTeacherRoutes.register(s);
            StudentAuthorityRoutes.register(s);
            EduAdmissionRoutes.register(s);
            MessageRoutes.register(s);
            InventoryStatRoutes.register(s);
            s.listen();
            instance = s;
        }
        return instance;
    }

    public static StubServer get() {
        return instance;
    }

    /** Loads stubs/data.json afresh: every change made since is dropped, and every route answers again. */
    public synchronized void reset() throws Exception {
        String file = "stubs/data.json";
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        smsCodes.clear();
        smsSent.clear();
        failing.clear();
    }

    public JSONObject data() {
        return data;
    }

    /** The list of one record kind in the data file, e.g. list("teachers"). */
    public JSONArray list(String kind) {
        JSONArray a = data.optJSONArray(kind);
        if (a == null) {
            a = new JSONArray();
            try {
                data.put(kind, a);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return a;
    }

    /** The owner's account record. */
    public JSONObject account() {
        return data.optJSONObject("account");
    }

    /** True once the school's subscription (account.expireTime, epoch seconds) has passed. */
    public boolean expired() {
        return account().optLong("expireTime") < System.currentTimeMillis() / 1000;
    }

    /** Sets the subscription's end (epoch seconds). Only tests call this. */
    public synchronized void setExpireTime(long seconds) {
        try {
            account().put("expireTime", seconds);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the newest version CheckUpdateA/ offers, e.g. "1.0.1" (the app is 1.0.0). Only tests call this. */
    public synchronized void setLatestVersion(String version) {
        try {
            data.getJSONObject("checkUpdate").put("version", version);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /*
     * Test hooks in plain types: the server runs outside Robolectric's sandbox, so its org.json
     * objects must not reach test code (another class loader's JSONObject).
     */

    /** The records of one kind as JSON text, e.g. json("teachers"), for tests to read. */
    public synchronized String json(String kind) {
        Object v = data.opt(kind);
        return v == null ? "null" : v.toString();
    }

    /**
     * Sets field to value (JSON text, e.g. "false", "0", "\"name\"") on each record of kind whose
     * key equals match, or on the record itself when kind names an object ("account").
     * Returns how many records changed.
     */
    public synchronized int edit(String kind, String key, String match, String field, String value) {
        try {
            Object parsed = new JSONArray("[" + value + "]").get(0);
            JSONObject one = data.optJSONObject(kind);
            if (one != null) {
                one.put(field, parsed);
                return 1;
            }
            int n = 0;
            for (JSONObject r : records(kind)) {
                if (match.equals(r.optString(key))) {
                    r.put(field, parsed);
                    n++;
                }
            }
            return n;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Replaces the records of one kind (or the object, e.g. "account") with the given JSON text,
     * e.g. put("lessons", "[{...}]"). Only tests call this; reset() brings the shipped data back.
     */
    public synchronized void put(String kind, String json) {
        try {
            data.put(kind, new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Makes the routes at these paths (e.g. "AppSvr/BossOrgReviews/") answer HTTP 500, as a failing
     * server would (the app's NetTool then gets ""). Only tests call this; reset() ends it.
     */
    public synchronized void failRoute(String... paths) {
        failing.addAll(Arrays.asList(paths));
    }

    private synchronized boolean failing(String path) {
        return failing.contains(path);
    }

    /** Empties the records of one kind (an empty list for a test). */
    public synchronized void clear(String kind) {
        try {
            data.put(kind, new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SMS codes one phone may be sent a day. */
    public static final int SMS_PER_DAY = 5;

    /**
     * Makes a fresh six-digit SMS code for a phone and keeps it (there is no SMS gateway); null
     * once the phone has been sent SMS_PER_DAY codes today.
     */
    public synchronized String newSmsCode(String phone) {
        String key = phone + "@" + now() / 86400;
        int sent = smsSent.containsKey(key) ? smsSent.get(key) : 0;
        if (sent >= SMS_PER_DAY) {
            return null;
        }
        smsSent.put(key, sent + 1);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last SMS code made for a phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    /** A data route whose callers handle code 8: it answers {"code": 8} while {@link #expired()}. */
    public void checked(String path, Route r) {
        route(path, req -> expired() ? code(EXPIRED) : r.handle(req));
    }

    /** A route for every path that begins with prefix; the remainder arrives as Request.rest. */
    public void prefix(String prefix, Route r) {
        prefixRoutes.put(prefix, r);
    }

    /** {"code": code} */
    public static JSONObject code(int code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    /**
     * The slice of all that the request's indexBegin/indexCount ask for (all when indexCount is
     * absent or not above 0: the request beans send an unset count as 0).
     */
    public static JSONArray page(JSONArray all, JSONObject body) {
        int begin = Math.max(0, body.optInt("indexBegin", 0));
        int count = body.optInt("indexCount", 0);
        JSONArray out = new JSONArray();
        for (int i = begin; i < all.length() && (count <= 0 || i < begin + count); i++) {
            out.put(all.opt(i));
        }
        return out;
    }

    /** {@link #page(JSONArray, JSONObject)} for a list of records. */
    public static JSONArray page(List<JSONObject> all, JSONObject body) {
        return page(array(all), body);
    }

    // ---- shared helpers for the route classes ----

    /** {"code": 1} */
    public static JSONObject ok() throws JSONException {
        return code(OK);
    }

    /** Seconds since the epoch, now. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** True when s is null, empty or the text "null" (NetTool sends String.valueOf(null) as "null"). */
    public static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    /** A request field as text: "" when absent, JSON null or the text "null". */
    public static String str(JSONObject body, String key) {
        Object v = body.opt(key);
        String s = v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
        return blank(s) ? "" : s;
    }

    /** The records of one kind as a list of the stored objects (changes to them stick), e.g. records("reviews"). */
    public List<JSONObject> records(String kind) {
        JSONArray a = list(kind);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    /** The records of one kind whose orgId equals orgId. */
    public List<JSONObject> byOrg(String kind, int orgId) {
        return filter(records(kind), r -> r.optInt("orgId") == orgId);
    }

    /** The first record of a kind whose key equals value (compared as text), or null. */
    public JSONObject find(String kind, String key, Object value) {
        for (JSONObject r : records(kind)) {
            if (r.has(key) && String.valueOf(r.opt(key)).equals(String.valueOf(value))) {
                return r;
            }
        }
        return null;
    }

    /** The owner account or the sub-account whose userUuid/uuid this is, or null. */
    public JSONObject user(String userUuid) {
        if (blank(userUuid)) {
            return null;
        }
        return userUuid.equals(account().optString("userUuid")) ? account() : find("subAccounts", "uuid", userUuid);
    }

    /** The organisation ids a user sees, in data order: all for the owner, its own for a sub-account, none for others. */
    public List<Integer> orgIdsOf(String userUuid) {
        JSONObject u = user(userUuid);
        List<Integer> out = new ArrayList<>();
        JSONArray own = u == null || u == account() ? null : u.optJSONArray("orgIds");
        for (JSONObject org : records("organizations")) {
            int id = org.optInt("id");
            if (u != null && (own == null || contains(own, id))) {
                out.add(id);
            }
        }
        return out;
    }

    /** True when the JSON array holds the value (compared as text). */
    public static boolean contains(JSONArray a, Object value) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (String.valueOf(a.opt(i)).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    /** The records that pass the test (a new list). */
    public static List<JSONObject> filter(List<JSONObject> recs, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : recs) {
            if (test.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * True when the record's time (epoch seconds under timeKey) lies in [begin, end], both ends
     * included; begin and end both 0 mean "any time" (what the callers send for no range).
     */
    public static boolean inPeriod(JSONObject r, String timeKey, long begin, long end) {
        long t = r.optLong(timeKey);
        return begin == 0 && end == 0 || t >= begin && t <= end;
    }

    /** The records whose time lies in [begin, end] (both 0: all), see {@link #inPeriod(JSONObject, String, long, long)}. */
    public static List<JSONObject> inPeriod(List<JSONObject> recs, String timeKey, long begin, long end) {
        return filter(recs, r -> inPeriod(r, timeKey, begin, end));
    }

    /** The request's periods (the beans' "periods": [{begin, end}], epoch seconds) as {begin, end} pairs. */
    public static List<long[]> periods(JSONObject body) {
        JSONArray a = body.optJSONArray("periods");
        List<long[]> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject p = a.optJSONObject(i);
            out.add(new long[] {p.optLong("begin"), p.optLong("end")});
        }
        return out;
    }

    /** How many records fall in each period ([begin, end] on timeKey): one int per period, in order. */
    public static JSONArray countPerPeriod(List<JSONObject> recs, String timeKey, List<long[]> periods) {
        JSONArray out = new JSONArray();
        for (long[] p : periods) {
            out.put(inPeriod(recs, timeKey, p[0], p[1]).size());
        }
        return out;
    }

    /** The sum of valueKey over the records in each period ([begin, end] on timeKey): one number per period, see {@link #num(double)}. */
    public static JSONArray sumPerPeriod(List<JSONObject> recs, String timeKey, String valueKey, List<long[]> periods) {
        JSONArray out = new JSONArray();
        for (long[] p : periods) {
            out.put(num(sum(inPeriod(recs, timeKey, p[0], p[1]), valueKey)));
        }
        return out;
    }

    /** The sum of a numeric field over the records. */
    public static double sum(List<JSONObject> recs, String valueKey) {
        double s = 0;
        for (JSONObject r : recs) {
            s += r.optDouble(valueKey, 0);
        }
        return s;
    }

    /** A number as a reply carries it: whole numbers as long (callers read most with getInt), others rounded to 2 places. */
    public static Number num(double v) {
        return v == Math.rint(v) ? (Number) (long) v : (Number) (Math.round(v * 100) / 100.0);
    }

    /** The records sorted newest first by timeKey (a new list). */
    public static List<JSONObject> newestFirst(List<JSONObject> recs, String timeKey) {
        List<JSONObject> out = new ArrayList<>(recs);
        out.sort((a, b) -> Long.compare(b.optLong(timeKey), a.optLong(timeKey)));
        return out;
    }

    /** Orders records by a Chinese text field in pinyin order (zh_CN collation), e.g. byName("name"). */
    public static Comparator<JSONObject> byName(String key) {
        Collator c = Collator.getInstance(Locale.CHINA);
        return (a, b) -> c.compare(a.optString(key), b.optString(key));
    }

    /** The items as a JSONArray. */
    public static JSONArray array(List<?> items) {
        JSONArray out = new JSONArray();
        for (Object o : items) {
            out.put(o);
        }
        return out;
    }

    /** A new object with the record's values under the given keys (absent keys left out). */
    public static JSONObject pick(JSONObject r, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            if (r.has(k)) {
                out.put(k, r.get(k));
            }
        }
        return out;
    }

    /** A small solid-colour PNG (its colour taken from the name), for the data's image URLs. */
    public static byte[] png(String name) throws IOException {
        int size = 48;
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        pngChunk(out, "IHDR", ihdr);
        pngChunk(out, "IDAT", raw.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = body.length;
        out.write(new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    private void listen() throws Exception {
        SSLContext ssl = sslContext();
        int[] ports = {APP_PORT, WEB_PORT};
        for (int i = 0; i < ports.length; i++) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), ports[i]), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", this::serve);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            servers[i] = server;
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "123456".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server.p12")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        // explicit (empty) trust: with null the JDK would open its cacerts as the default BKS type
        KeyStore empty = KeyStore.getInstance("PKCS12");
        empty.load(null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(empty);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Object reply;
        int status = 200;
        try {
            Route r = routes.get(path);
            String rest = "";
            if (r == null) {
                Map.Entry<String, Route> e = prefixRoutes.floorEntry(path);
                if (e != null && path.startsWith(e.getKey())) {
                    r = e.getValue();
                    rest = path.substring(e.getKey().length());
                }
            }
            if (r == null) {
                status = 404;
                reply = "no route " + path;
            } else if (failing(path)) {
                status = 500;
                reply = "failing route " + path;
            } else {
                synchronized (this) {
                    reply = r.handle(new Request(path, rest, ex.getRequestMethod(), body));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] out;
        String type;
        if (reply instanceof byte[]) {
            out = (byte[]) reply;
            type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
        } else {
            String s = String.valueOf(reply);
            out = s.getBytes(StandardCharsets.UTF_8);
            type = s.trim().startsWith("<") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
