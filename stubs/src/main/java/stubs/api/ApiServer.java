/*
 * Replacement server for program A, for the tests and the start command; not the real service.
 * It answers A's REST API under /gg-device/v1/, the ads server under /gg-ads/v1/ and the
 * Directions call under /maps/api/directions/json (and /xml, program B's) on 127.0.0.1, with the JDK's HTTP server.
 * Its data lives in memory, loaded from the seed files in stubs/api/ (deals, banners, users,
 * comments, vouchers, places, config), and it does the work the app reads back: paging and
 * filters, accounts and tokens, likes, favourites, rates, comments, codes, vouchers, search
 * history and referral codes. The ads server and Directions are plain stand-ins answering from the same data: no
 * ad network and no routing engine (a route is the straight line between the two given points).
 * Keys starting with "_" in the seeds are the server's own and are never sent.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class ApiServer {

    static final String API = "/gg-device/v1/";
    static final String ADS = "/gg-ads/v1/";
    static final String DIRECTIONS = "/maps/api/directions/";
    static final String FILES = "/files/";
    /** A 1x1 grey PNG: what /files/ answers for seeded pictures (no art is fetched). */
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPYsGEDAAQkAhG7+/aHAAAAAElFTkSuQmCC");
    private static final String[] PROVIDERS = {"facebook", "google", "samsung"};
    /** A gift code's status, as the app reads it (GiftCodeInfo.ActivationStatus). */
    private static final int NOT_ACTIVATED = 1, EXPIRED_AND_NOT_ACTIVATED = 2, ACTIVATED = 3;
    /** What an activated code earns its owner, as the points guide promises. */
    private static final int ACTIVATION_POINTS = 3;

    private final HttpServer http;
    private final JsonObject config;
    private final List<JsonObject> deals, banners, users, comments, vouchers, provinces, centers;
    /** access token -> user id */
    private final Map<String, Long> tokens = new HashMap<>();
    /** uploaded pictures by file name */
    private final Map<String, byte[]> files = new HashMap<>();
    /** things the server keeps only for itself: device registrations, TV codes, counters */
    private final Map<String, JsonObject> devices = new HashMap<>();
    /** phone -> the last text message's code (TV verification, a password for a phone registration) */
    private final Map<String, String> texts = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    /** referral code -> {_referer, _event, _buyers[]} */
    private final Map<String, JsonObject> referrals = new HashMap<>();
    private long nextId = 1000;
    /** The first server started in this class loader: the one the program's base URLs point at. */
    private static ApiServer first;

    /** An answer other than 200, thrown from anywhere in a handler. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonElement body;

        Fail(int status, JsonElement body) {
            super(String.valueOf(body), null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    /** One request: method, path below the family's prefix, query, body, headers. */
    static final class Call {
        String method, auth, contentType;
        String[] seg;
        Map<String, String> q;
        byte[] raw;
        JsonElement json;

        String q(String key) {
            return q.get(key);
        }

        JsonObject body() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        config = seed("config.json").getAsJsonObject();
        // the account transfer's window, from this server's clock: opened a day ago, open for a year
        config.getAsJsonObject("appConfig").addProperty("validTimeLink", System.currentTimeMillis() - 86400000L);
        config.getAsJsonObject("appConfig").addProperty("endTimeLink", System.currentTimeMillis() + 365 * 86400000L);
        deals = list(seed("deals.json"));
        banners = list(seed("banners.json"));
        users = list(seed("users.json"));
        comments = list(seed("comments.json"));
        vouchers = list(seed("vouchers.json"));
        JsonObject places = seed("places.json").getAsJsonObject();
        provinces = list(places.get("provinces"));
        centers = list(places.get("centers"));
        for (JsonObject u : users) {
            if (u.has("_token")) {
                tokens.put(u.get("_token").getAsString(), u.get("id").getAsLong());
            }
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free one) and points A's settings at it. */
    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            server.http.start();
            server.pointProgramHere();
            synchronized (ApiServer.class) {
                first = first == null ? server : first;
            }
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One server for all tests of a class loader: the program reads api.base.url once, when its
     * classes load, so every test must talk to the first server started. The settings are pointed
     * at it again, in case another server was started since.
     */
    public static synchronized ApiServer shared() {
        if (first == null) {
            return start(0);
        }
        first.pointProgramHere();
        return first;
    }

    /** The settings through which program A finds its servers. */
    private void pointProgramHere() {
        System.setProperty("api.base.url", url() + API);
        System.setProperty("ads.base.url", url() + ADS.substring(0, ADS.length() - 1));
        System.setProperty("directions.base.url", url() + DIRECTIONS);
        System.setProperty("internet.check.url", url() + "/");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The code the last text message to this phone carried (TV verification, phone registration). */
    public synchronized String sentCode(String phone) {
        return texts.get(phone);
    }

    /** How often a counted thing happened: "behavior:<menu>", "share:<event>", "ads:imp", "ads:click". */
    public synchronized int count(String key) {
        return counters.getOrDefault(key, 0);
    }

    /** The delivery details a customer (user id, or imei:<imei>) left for a deal, or null. */
    public synchronized JsonObject deliveryDetails(String dealId, String customer) {
        return object(deal(dealId), "_customerInfo").getAsJsonObject(customer);
    }

    // ---------------------------------------------------------------- plumbing

    /** A seed file, with {server} standing for this server's address in the links it holds. */
    private JsonElement seed(String name) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/stubs/api/" + name);
        if (in == null) {
            throw new IOException("seed missing: " + name);
        }
        try (InputStream stream = in) {
            return JsonParser.parseString(new String(readAll(stream), StandardCharsets.UTF_8).replace("{server}", url()));
        }
    }

    private static List<JsonObject> list(JsonElement array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Call c = new Call();
            c.method = ex.getRequestMethod();
            c.auth = ex.getRequestHeaders().getFirst("Authorization");
            c.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            c.q = query(ex.getRequestURI().getRawQuery());
            c.raw = readAll(ex.getRequestBody());
            if (c.raw.length > 0 && !c.contentType.startsWith("multipart")) {
                try {
                    c.json = JsonParser.parseString(new String(c.raw, StandardCharsets.UTF_8));
                } catch (RuntimeException notJson) {
                    c.json = null;
                }
            }
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                if (path.startsWith(API)) {
                    c.seg = path.substring(API.length()).split("/");
                    appTransfer(c);
                    out = api(c);
                } else if (path.startsWith(ADS)) {
                    c.seg = path.substring(ADS.length()).split("/");
                    out = ads(c);
                } else if (path.startsWith(DIRECTIONS)) {
                    out = directions(c, path.substring(DIRECTIONS.length()));
                } else if (path.startsWith(FILES)) {
                    out = files.getOrDefault(path.substring(FILES.length()), PLACEHOLDER);
                } else {
                    throw new Fail(404, envelope(404, "Not found", null));
                }
            }
        } catch (Fail f) {
            status = f.status;
            out = f.body;
        } catch (RuntimeException e) {
            status = 500;
            out = envelope(500, String.valueOf(e), null);
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png"
                : String.valueOf(out).startsWith("<?xml") ? "text/xml; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(decode(k), decode(v));
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The parts of a multipart body: name -> bytes. */
    private static Map<String, byte[]> parts(Call c) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int b = c.contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + c.contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(c.raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), data.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    static JsonObject envelope(int code, String message, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("message", message);
        o.add("value", value == null ? JsonNull.INSTANCE : value);
        return o;
    }

    static JsonObject ok(JsonElement value) {
        return envelope(0, "Success", value);
    }

    static Fail error(int code, String message) {
        return new Fail(200, envelope(code, message, null));
    }

    /** The seed copy without the server's own ("_") keys. */
    static JsonObject open(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return copy;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String s, double fallback) {
        try {
            return s == null || s.isEmpty() ? fallback : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject object(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    /** Province names: the app sends them in capitals ("HO CHI MINH"). */
    static boolean containsIgnoreCase(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void toggle(JsonArray a, String value, boolean on) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(value)) {
                a.remove(i);
            }
        }
        if (on) {
            a.add(value);
        }
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    /** Lower case without accents, for keyword search. */
    static String fold(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'd').toLowerCase(Locale.ROOT);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** {list, totalCount} of one page; pageNum counts from 0. */
    static JsonObject page(List<? extends JsonElement> all, Call c) {
        int size = (int) num(c.q("pageSize"), 15);
        int from = (int) num(c.q("pageNum"), 0) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
            list.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("totalCount", all.size());
        return p;
    }

    private int bump(String key) {
        return counters.merge(key, 1, Integer::sum);
    }

    private String fileUrl(String name) {
        return url() + FILES + name;
    }

    // ---------------------------------------------------------------- users and tokens

    /** The caller by its Authorization header: null without one, 401 with an unknown one. */
    private JsonObject caller(Call c, boolean required) {
        if (c.auth == null || c.auth.trim().isEmpty() || c.auth.equals("null")) {
            if (required) {
                throw new Fail(401, envelope(401, "Unauthorized", null));
            }
            return null;
        }
        String token = c.auth.trim();
        token = token.substring(token.lastIndexOf(' ') + 1);
        Long id = tokens.get(token);
        JsonObject user = id == null ? null : user(String.valueOf(id));
        if (user == null) {
            throw new Fail(401, envelope(401, "Token is not valid", null));
        }
        return user;
    }

    /** A user by id or phone number. */
    private JsonObject user(String idOrPhone) {
        for (JsonObject u : users) {
            if (String.valueOf(idOrPhone).equals(str(u, "id")) || String.valueOf(idOrPhone).equals(str(u, "phoneNumber"))) {
                return u;
            }
        }
        return null;
    }

    /** The one acting: the caller, else the customer the body or path names. */
    private JsonObject actor(Call c, String named) {
        JsonObject me = caller(c, false);
        if (me == null && named != null) {
            me = user(named);
        }
        if (me == null) {
            throw error(404, "Customer not found");
        }
        return me;
    }

    private JsonObject issueToken(JsonObject user) {
        String access = UUID.randomUUID().toString();
        tokens.put(access, user.get("id").getAsLong());
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", "Bearer");
        t.addProperty("expires_in", 86400);
        return t;
    }

    private JsonObject newUser(String type) {
        JsonObject u = new JsonObject();
        u.addProperty("id", ++nextId);
        u.addProperty("type", type);
        u.addProperty("isFirstTimeLogin", true);
        u.addProperty("point", 100); // a new account's welcome points
        u.addProperty("isActive", true);
        u.addProperty("createTime", System.currentTimeMillis());
        u.addProperty("_verified", true);
        users.add(u);
        return u;
    }

    /** HTTP 999 for a device model the service moved to another app. */
    private void appTransfer(Call c) {
        JsonObject transfer = config.getAsJsonObject("appTransfer");
        JsonObject b = c.body();
        String model = c.q("deviceModel") != null ? c.q("deviceModel") : c.q("model") != null ? c.q("model")
                : b.has("deviceModel") ? str(b, "deviceModel") : b.has("model") ? str(b, "model")
                : str(b.has("deviceInfo") && b.get("deviceInfo").isJsonObject() ? b.getAsJsonObject("deviceInfo") : null, "deviceModel");
        if (model != null && contains(transfer.getAsJsonArray("_models"), model)) {
            throw new Fail(999, open(transfer));
        }
    }

    // ---------------------------------------------------------------- deals

    private JsonObject deal(String id) {
        for (JsonObject d : deals) {
            if (str(d, "id").equals(id)) {
                return d;
            }
        }
        throw error(404, "Event not found");
    }

    /** Distance in km from the point to the deal's nearest store, or null. */
    private static Double distance(JsonObject deal, Call c) {
        if (c.q("latitude") == null || c.q("longitude") == null) {
            return null;
        }
        double lat = num(c.q("latitude"), 0), lng = num(c.q("longitude"), 0);
        Double best = null;
        for (JsonElement s : array(deal, "_stores")) {
            JsonObject st = s.getAsJsonObject();
            double d = km(lat, lng, st.get("latitude").getAsDouble(), st.get("longitude").getAsDouble());
            best = best == null || d < best ? d : best;
        }
        return best;
    }

    private static String userKey(JsonObject user, Call c) {
        return user != null ? str(user, "id") : "imei:" + (c.q("deviceImei") != null ? c.q("deviceImei") : str(c.body(), "deviceImei"));
    }

    /** The EventDetail the app reads, with the counts and this user's state filled in. */
    private JsonObject eventJson(JsonObject d, JsonObject me, Call c) {
        JsonObject e = open(d);
        String id = str(d, "id");
        e.addProperty("totalLike", array(d, "_likes").size());
        e.addProperty("totalComment", (int) comments.stream().filter(x -> id.equals(str(x, "_event"))).count());
        JsonObject rates = object(d, "_rates");
        double sum = 0;
        for (Map.Entry<String, JsonElement> r : rates.entrySet()) {
            sum += r.getValue().getAsDouble();
        }
        if (rates.size() > 0) {
            e.addProperty("averageRate", sum / rates.size());
            e.addProperty("rateCnt", rates.size());
        }
        JsonObject given = object(d, "_given");
        int left = array(d, "_codes").size();
        e.addProperty("numberOfTakenCode", given.size());
        e.addProperty("numberOfCodeRedeemRemainingPerDay", left);
        e.addProperty("storeCount", array(d, "_stores").size());
        String key = userKey(me, c);
        if (me != null) {
            e.addProperty("bookmark", contains(array(d, "_favorites"), key));
        }
        if (given.has(key)) {
            JsonObject g = given.getAsJsonObject(key);
            e.addProperty("giftCode", str(g, "giftCode"));
            e.addProperty("dateGetGiftCode", g.get("timeGetGiftCode").getAsLong());
            // a code lasts timeExits minutes from when it was got
            e.addProperty("giftCodeTimeRemaning", Math.max(0L, g.get("timeGetGiftCode").getAsLong()
                    + (long) num(str(d, "timeExits"), 0) * 60000 - System.currentTimeMillis()));
            e.addProperty("userCanGetCode", false);
        } else {
            e.addProperty("userCanGetCode", left > 0);
        }
        e.addProperty("canGetGiftCode", left > 0);
        if ("20".equals(str(d, "typeEventId"))) {
            // the caller's instalment registration (dealStatus 0: made, its status can be seen),
            // or an open one (2) when the caller has made none
            JsonObject mine = null;
            for (JsonElement t : array(d, "_installments")) {
                mine = key.equals(str(t.getAsJsonObject(), "_customer")) ? open(t.getAsJsonObject()) : mine;
            }
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("status", 0);
            }
            mine.addProperty("dealStatus", mine.has("nameCard") ? 0 : 2);
            e.add("bankInstallmentResponse", mine);
        }
        Double dist = distance(d, c);
        if (dist != null) {
            e.addProperty("nearestDistance", dist);
        }
        return e;
    }

    /** Deals of the list endpoints, filtered by category, province and keyword, then sorted. */
    private List<JsonObject> findDeals(Call c, Predicate<JsonObject> extra) {
        String category = c.q("category"), province = c.q("provinceNameEn"), text = fold(c.q("searchText"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : deals) {
            boolean inCategory = category == null;
            for (JsonElement cat : array(d, "categoryDetail")) {
                JsonObject ci = cat.getAsJsonObject();
                inCategory |= category != null && (category.equals(str(ci, "id")) || category.equals(str(ci, "parentId")));
            }
            JsonArray where = array(d, "_provinces");
            boolean inProvince = province == null || where.size() == 0 || containsIgnoreCase(where, province);
            boolean matches = text.isEmpty();
            for (String field : new String[]{"nameEvent", "shortName", "storeNames", "shortDescriptionVn", "shortDescriptionEn", "categories"}) {
                matches |= fold(str(d, field)).contains(text);
            }
            matches |= fold(str(d.getAsJsonObject("providerRes"), "name")).contains(text);
            if (inCategory && inProvince && matches && extra.test(d)) {
                found.add(d);
            }
        }
        Comparator<JsonObject> order = Comparator.comparingInt((JsonObject d) -> -d.get("priorityOfEvent").getAsInt());
        switch ((int) num(c.q("sortBy"), 0)) {
            case 1: // newest first
                order = Comparator.comparingLong((JsonObject d) -> -d.get("startDateDisplay").getAsLong());
                break;
            case 2: // nearest first (deals without a distance last)
                order = Comparator.comparingDouble((JsonObject d) -> {
                    Double km = distance(d, c);
                    return km == null ? Double.MAX_VALUE : km;
                });
                break;
            case 3: // most liked first
                order = Comparator.comparingInt((JsonObject d) -> -array(d, "_likes").size());
                break;
            default:
        }
        found.sort(order.thenComparingInt(d -> d.get("id").getAsInt()));
        return found;
    }

    private JsonObject dealPage(List<JsonObject> found, JsonObject me, Call c, boolean withDistance) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject d : found) {
            JsonObject e = eventJson(d, me, c);
            if (withDistance) {
                JsonObject w = new JsonObject();
                Double km = distance(d, c);
                w.add("nearestDistance", km == null ? JsonNull.INSTANCE : new JsonPrimitive(km));
                w.add("response", e);
                out.add(w);
            } else {
                out.add(e);
            }
        }
        return page(out, c);
    }

    /** The next code of the deal's pool for this user; a user gets one code per deal. */
    private JsonObject giveCode(JsonObject d, String key, Call c) {
        JsonObject given = object(d, "_given");
        if (!given.has(key)) {
            JsonArray pool = array(d, "_codes");
            if (pool.size() == 0) {
                throw error(105, "No code left");
            }
            JsonObject g = new JsonObject();
            g.addProperty("giftCode", pool.remove(0).getAsString());
            g.add("qr", g.get("giftCode"));
            g.addProperty("timeGetGiftCode", System.currentTimeMillis());
            g.add("providerId", d.getAsJsonObject("providerRes").get("id"));
            g.add("providerName", d.getAsJsonObject("providerRes").get("name"));
            g.addProperty("imei", c.q("deviceImei") != null ? c.q("deviceImei") : str(c.body(), "deviceImei"));
            g.addProperty("model", c.q("deviceModel") != null ? c.q("deviceModel") : str(c.body(), "deviceModel"));
            g.addProperty("status", NOT_ACTIVATED);
            given.add(key, g);
            JsonObject v = new JsonObject();
            v.addProperty("id", String.valueOf(++nextId));
            v.add("name", d.get("nameEvent"));
            v.add("code", g.get("giftCode"));
            String picture = str(array(d, "imageCover").size() > 0 ? array(d, "imageCover").get(0).getAsJsonObject() : null, "imageUrl");
            v.addProperty("dealBanner", picture);
            v.addProperty("dealThumbnail", picture);
            v.addProperty("expireDate", String.valueOf(d.get("endDateValid").getAsLong()));
            v.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
            v.addProperty("status", "UNUSED");
            v.addProperty("_customer", key);
            vouchers.add(v);
        }
        return given.getAsJsonObject(key);
    }

    // ---------------------------------------------------------------- comments

    private JsonObject comment(String id) {
        for (JsonObject x : comments) {
            if (str(x, "id").equals(id)) {
                return x;
            }
        }
        throw error(404, "Comment not found");
    }

    private JsonObject commentJson(JsonObject x, JsonObject me) {
        JsonObject o = open(x);
        JsonObject author = user(str(x, "_customer"));
        o.add("customer", author == null ? JsonNull.INSTANCE : open(author));
        JsonArray likes = array(x, "_likes");
        o.addProperty("likeCount", likes.size());
        o.addProperty("isLike", me != null && contains(likes, str(me, "id")) ? 1 : 0);
        JsonArray children = new JsonArray();
        for (JsonObject r : replies(str(x, "id"))) {
            children.add(open(r));
        }
        o.addProperty("totalReply", children.size());
        o.add("childComment", children);
        array(o, "image");
        return o;
    }

    private List<JsonObject> replies(String parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : comments) {
            if (parent.equals(str(x, "_parent"))) {
                out.add(x);
            }
        }
        return out;
    }

    /** Comments of one thread, newest (highest id) first as the app asks. */
    private JsonObject commentPage(Predicate<JsonObject> which, JsonObject me, Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject x : comments) {
            if (which.test(x)) {
                found.add(x);
            }
        }
        Comparator<JsonObject> byId = Comparator.comparingLong(x -> x.get("id").getAsLong());
        found.sort("ascending".equals(c.q("sortOrder")) ? byId : byId.reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : found) {
            out.add(commentJson(x, me));
        }
        return page(out, c);
    }

    private JsonObject addComment(Call c, String thread, String threadKey, JsonObject me) {
        JsonObject b = c.body();
        String content = str(b, "content");
        if (content == null || content.trim().isEmpty()) {
            throw error(400, "Content is empty");
        }
        String parent = str(b, "idParent");
        parent = parent == null || parent.isEmpty() ? "0" : parent; // none or empty: a top-level comment
        if (!parent.equals("0")) {
            comment(parent);
        }
        JsonObject x = new JsonObject();
        x.addProperty("id", String.valueOf(++nextId));
        x.addProperty("content", content);
        x.addProperty("createTime", System.currentTimeMillis());
        x.addProperty("isAdminReply", false);
        x.addProperty("admin", false);
        x.add("image", new JsonArray());
        x.addProperty(threadKey, thread);
        x.addProperty("_parent", parent);
        x.addProperty("_customer", str(me, "id"));
        comments.add(x);
        return ok(commentJson(x, me));
    }

    private JsonObject addImages(Call c) {
        JsonObject x = comment(c.q("commentId"));
        JsonArray urls = new JsonArray();
        for (Map.Entry<String, byte[]> part : parts(c).entrySet()) {
            String name = "comment-" + str(x, "id") + "-" + (array(x, "image").size() + 1) + ".jpg";
            files.put(name, part.getValue());
            array(x, "image").add(fileUrl(name));
            urls.add(fileUrl(name));
        }
        if (urls.size() == 0) {
            throw error(400, "No image");
        }
        return ok(urls);
    }

    private JsonObject likeComment(JsonObject x, JsonObject me, String isLike) {
        toggle(array(x, "_likes"), str(me, "id"), "1".equals(isLike) || "true".equals(isLike));
        return ok(new JsonPrimitive(array(x, "_likes").size()));
    }

    // ---------------------------------------------------------------- the REST API

    private Object api(Call c) {
        caller(c, false); // any request that carries an unknown token ends the session
        String family = c.seg[0];
        switch (family) {
            case "authorization":
                return authorization(c);
            case "customer":
            case "customerdevice":
            case "interest":
            case "ps":
                return customer(c);
            case "device-info":
            case "register-imei":
            case "common-setting":
            case "behavior":
            case "privilege":
            case "warranty":
                return device(c);
            case "province":
            case "district":
            case "centernetwork":
                return places(c);
            case "event":
            case "banner":
                return events(c);
            case "bank-installment":
                return bankInstallment(c);
            case "customerevent":
            case "favorite":
            case "rate":
            case "like":
            case "customer-share":
                return customerEvent(c);
            case "comment":
            case "commentservice":
                return comments(c);
            case "inspiration":
                return inspiration(c);
            default:
                throw new Fail(404, envelope(404, "Not found", null));
        }
    }

    /** authorization/{provider}/token/{0 login|1 register}, me, check-account, link-non-samsungaccount */
    private Object authorization(Call c) {
        JsonObject b = c.body();
        String what = c.seg.length > 1 ? c.seg[1] : "";
        switch (what) {
            case "me":
                return open(caller(c, true));
            case "check-account": {
                String provider = PROVIDERS[(int) num(c.q("type"), 2) % PROVIDERS.length];
                return ok(new JsonPrimitive(bySocial(provider, str(b, "token")) != null));
            }
            case "link-non-samsungaccount": {
                JsonObject me = caller(c, true);
                int type = (int) num(str(b, "type"), -1);
                String token = str(b, "token");
                JsonObject other = type == 2 ? byAccessToken(token) : type >= 0 && type < 2 ? bySocial(PROVIDERS[type], token) : null;
                if (other == null) {
                    return envelope(405, "Account does not exist", null);
                }
                if (other == me) {
                    return envelope(409, "Account is already linked", null);
                }
                mergeInto(me, other);
                return ok(new JsonPrimitive("LINKED"));
            }
            case "phone":
                return phoneToken(b, c.seg.length > 3 && c.seg[3].equals("1"));
            default:
                if (!Arrays.asList(PROVIDERS).contains(what) || c.seg.length < 4) {
                    throw new Fail(404, envelope(404, "Unknown provider", null));
                }
                String token = str(b, "token");
                if (token == null || token.isEmpty()) {
                    throw new Fail(400, envelope(400, "Token is missing", null));
                }
                JsonObject user = bySocial(what, token);
                if (c.seg[3].equals("1")) {
                    if (user == null) {
                        user = newUser(what.toUpperCase(Locale.ROOT));
                        object(user, "_accounts").addProperty(what, token);
                    }
                } else if (user == null) {
                    throw new Fail(405, envelope(405, "Account does not exist", null));
                }
                if (user.has("_transfer")) {
                    throw new Fail(999, open(config.getAsJsonObject("appTransfer")));
                }
                return issueToken(user);
        }
    }

    private JsonObject bySocial(String provider, String token) {
        for (JsonObject u : users) {
            if (token != null && token.equals(str(object(u, "_accounts"), provider))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject byAccessToken(String token) {
        Long id = token == null ? null : tokens.get(token.substring(token.lastIndexOf(' ') + 1));
        return id == null ? null : user(String.valueOf(id));
    }

    /** Linking moves the other account's sign-ins, favourites, codes and vouchers to this one. */
    private void mergeInto(JsonObject me, JsonObject other) {
        String from = str(other, "id"), to = str(me, "id");
        for (Map.Entry<String, JsonElement> a : object(other, "_accounts").entrySet()) {
            object(me, "_accounts").add(a.getKey(), a.getValue());
        }
        other.remove("_accounts");
        for (JsonObject d : deals) {
            if (contains(array(d, "_favorites"), from)) {
                toggle(array(d, "_favorites"), from, false);
                toggle(array(d, "_favorites"), to, true);
            }
            JsonObject given = object(d, "_given");
            if (given.has(from) && !given.has(to)) {
                given.add(to, given.remove(from));
            }
        }
        for (JsonObject v : vouchers) {
            if (from.equals(str(v, "_customer"))) {
                v.addProperty("_customer", to);
            }
        }
        me.addProperty("linkedAccount", true);
    }

    /**
     * Phone sign-in: login answers a token or HTTP 400/402/403/405; register answers a resultCode,
     * and texts a password to the phone when the form brings none.
     */
    private Object phoneToken(JsonObject b, boolean register) {
        String phone = str(b, "phoneNumber"), password = str(b, "password");
        if (phone == null || phone.isEmpty() || !register && (password == null || password.isEmpty())) {
            throw new Fail(400, envelope(400, "Phone number and password are required", null));
        }
        JsonObject user = user(phone);
        if (register) {
            if (user != null) {
                return envelope(403, "Phone number is already registered", null);
            }
            if (password == null || password.isEmpty()) {
                password = String.format(Locale.ROOT, "%06d", (phone + nextId).hashCode() & 0xfffff);
                texts.put(phone, password);
            }
            user = newUser("ME");
            user.addProperty("phoneNumber", phone);
            user.addProperty("account", phone);
            user.addProperty("fullname", str(b, "userName"));
            user.addProperty("_password", password);
            return envelope(0, "Registered", null);
        }
        if (user == null || !user.has("_password")) {
            throw new Fail(405, envelope(405, "Account does not exist", null));
        }
        if (!password.equals(str(user, "_password"))) {
            throw new Fail(403, envelope(403, "Wrong phone number or password", null));
        }
        if (!user.get("_verified").getAsBoolean()) {
            throw new Fail(402, envelope(402, "Account is not verified", null));
        }
        return issueToken(user);
    }

    /** customer/..., customerdevice/..., interest/customer/, ps/submit */
    private Object customer(Call c) {
        JsonObject b = c.body();
        String family = c.seg[0], what = c.seg.length > 1 ? c.seg[1] : "";
        if (family.equals("interest")) {
            JsonObject me = caller(c, true);
            JsonArray chosen = array(me, "_hobbies");
            if (c.method.equals("POST")) {
                if (c.json == null || !c.json.isJsonArray() || c.json.getAsJsonArray().size() == 0) {
                    return envelope(400, "Choose at least one interest", null);
                }
                me.add("_hobbies", c.json.deepCopy());
                return ok(c.json);
            }
            JsonArray out = new JsonArray();
            for (JsonElement h : config.getAsJsonArray("interests")) {
                JsonObject o = h.getAsJsonObject().deepCopy();
                o.addProperty("chosen", contains(chosen, str(o, "id")) || contains(chosen, str(o, "categoryName")));
                out.add(o);
            }
            return ok(out);
        }
        if (family.equals("ps")) {
            String ps = str(b, "ps"), imei = str(b, "deviceImei");
            if (ps == null || !contains(config.getAsJsonArray("psCodes"), ps)) {
                return envelope(404, "PS code is not valid", null);
            }
            String key = "ps:" + ps + ":" + imei;
            if (devices.containsKey(key)) {
                return envelope(409, "PS code was already submitted from this device", null);
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("id", ++nextId);
            rec.addProperty("ps", ps);
            rec.addProperty("deviceImei", imei);
            rec.addProperty("createTime", System.currentTimeMillis());
            devices.put(key, rec);
            return ok(rec);
        }
        if (family.equals("customerdevice")) {
            switch (what) {
                case "checkelite": {
                    JsonObject info = new JsonObject();
                    info.addProperty("imei", c.q("imei"));
                    info.addProperty("model", c.q("model"));
                    info.addProperty("isEliteMode", contains(config.getAsJsonArray("eliteModels"), String.valueOf(c.q("model"))));
                    return ok(info);
                }
                case "registerTV": {
                    String serial = str(b, "serialTV"), phone = str(b, "phone");
                    if (serial == null || !contains(config.getAsJsonArray("tvSerials"), serial)) {
                        return envelope(103, "TV serial has no active warranty", null);
                    }
                    String code = String.format(Locale.ROOT, "%06d", (serial + phone + nextId++).hashCode() & 0xfffff);
                    texts.put(phone, code);
                    JsonObject me = caller(c, false);
                    if (me != null) {
                        tvList(me, "unverified", serial, true);
                    }
                    return ok(new JsonPrimitive("SENT"));
                }
                case "verifyTV": {
                    JsonObject me = caller(c, false);
                    String phone = str(b, "phone");
                    if (str(b, "code") != null && str(b, "code").equals(texts.get(phone))) {
                        texts.remove(phone);
                        if (me != null) {
                            tvList(me, "unverified", str(b, "serialTV"), false);
                            tvList(me, "verified", str(b, "serialTV"), true);
                        }
                        return envelope(200, "Verified", new JsonPrimitive(200));
                    }
                    if (me != null) {
                        me.addProperty("tvFailedAttempt", me.has("tvFailedAttempt") ? me.get("tvFailedAttempt").getAsInt() + 1 : 1);
                    }
                    return envelope(201, "Wrong code", new JsonPrimitive(201));
                }
                default:
                    throw new Fail(404, envelope(404, "Not found", null));
            }
        }
        switch (what) {
            case "logout":
                if (c.auth != null) {
                    tokens.remove(c.auth.substring(c.auth.lastIndexOf(' ') + 1));
                }
                return ok(null);
            case "avatar": {
                JsonObject me = caller(c, true);
                if (user(c.q("customerId")) != null && user(c.q("customerId")) != me) {
                    return envelope(403, "Not your profile", null);
                }
                byte[] avatar = parts(c).get("avatar");
                if (avatar == null) {
                    me.remove("avatar");
                    return ok(null);
                }
                String name = "avatar-" + str(me, "id") + "-" + (++nextId) + ".jpg";
                files.put(name, avatar);
                me.addProperty("avatar", fileUrl(name));
                return ok(new JsonPrimitive(fileUrl(name)));
            }
            case "most-keys-search": {
                List<String> keys = new ArrayList<>();
                config.getAsJsonObject("mostSearched").entrySet().stream()
                        .sorted((x, y) -> y.getValue().getAsInt() - x.getValue().getAsInt())
                        .limit(10).forEach(e -> keys.add(e.getKey()));
                JsonObject o = new JsonObject();
                o.add("listMostKeysSearch", strings(keys));
                return ok(o);
            }
            case "seach-text-by-customer": {
                JsonObject o = new JsonObject();
                o.add("listSeach", array(caller(c, true), "_searches").deepCopy());
                return ok(o);
            }
            case "delete-text-search": {
                JsonArray history = array(caller(c, true), "_searches");
                if (c.json != null && c.json.isJsonArray()) {
                    for (JsonElement k : c.json.getAsJsonArray()) {
                        toggle(history, k.getAsString(), false);
                    }
                }
                return ok(history.deepCopy());
            }
            default: {
                // customer/{id} PUT: the profile form of the signed-in user (an id of 0 names no one)
                JsonObject me = caller(c, true);
                if (!c.method.equals("PUT") || user(what) != null && user(what) != me) {
                    return envelope(403, "Not your profile", null);
                }
                for (String key : new String[]{"birthday", "district", "province", "gender", "address", "fullname",
                        "avatar", "emailAddress", "phoneNumber", "idCard", "isFirstTimeLogin", "isActived", "tvInfo"}) {
                    if (b.has(key)) {
                        me.add(key.equals("isActived") ? "isActive" : key, b.get(key));
                    }
                }
                if (b.has("categoryNames")) {
                    me.add("_hobbies", b.get("categoryNames"));
                }
                return ok(null);
            }
        }
    }

    /** Puts a TV serial in or out of one list of the user's tvInfo {total, verified[], unverified[]}. */
    private static void tvList(JsonObject user, String list, String serial, boolean in) {
        JsonObject tv = object(user, "tvInfo");
        toggle(array(tv, list), serial, in);
        tv.addProperty("total", array(tv, "verified").size() + array(tv, "unverified").size());
    }

    /** device-info, register-imei, common-setting, behavior, privilege, warranty/check */
    private Object device(Call c) {
        JsonObject b = c.body();
        String family = c.seg[0], what = c.seg.length > 1 ? c.seg[1] : "";
        switch (family) {
            case "device-info":
                if (what.equals("force-apk-info")) {
                    return ok(config.get("appConfig"));
                }
                // PUT device-info/{androidId} updates, POST device-info records
                devices.put("device:" + (what.isEmpty() ? str(b, "imei") : what), b);
                return ok(new JsonPrimitive("SUCCESS"));
            case "register-imei":
                if (what.equals("register")) {
                    String androidId = str(b, "androidId"), imei = str(b, "imei");
                    if (androidId == null || imei == null || imei.isEmpty()) {
                        return envelope(400, "androidId and imei are required", null);
                    }
                    devices.put("android:" + androidId, b);
                    return ok(new JsonPrimitive("REGISTERED"));
                }
                // a device not registered yet has no IMEI, which sends the app to its IMEI form
                JsonObject known = devices.get("android:" + what);
                if (known == null) {
                    known = new JsonObject();
                    known.addProperty("androidId", what);
                }
                return ok(known);
            case "common-setting":
                if (what.equals("guide")) {
                    return page(list(config.get("guides")), c);
                }
                JsonObject setting = config.getAsJsonObject("settings").getAsJsonObject(what);
                if (setting == null) {
                    throw new Fail(404, envelope(404, "No setting " + what, null));
                }
                return setting;
            case "behavior":
                return ok(new JsonPrimitive(bump("behavior:" + str(b, "menu"))));
            case "privilege": {
                String id = str(b, "id");
                if (id == null) {
                    return envelope(400, "id is required", null);
                }
                counters.merge("privilege:" + id, (int) num(str(b, "timeUsing"), 0), Integer::sum);
                return ok(new JsonPrimitive(String.valueOf(count("privilege:" + id))));
            }
            default: // warranty/check/{imei}
                for (JsonElement w : config.getAsJsonArray("warranty")) {
                    if (c.seg.length > 2 && c.seg[2].equals(str(w.getAsJsonObject(), "imei"))) {
                        return ok(w);
                    }
                }
                return envelope(404, "Device is not found", null);
        }
    }

    /** province/?region=, district/by/provinceId?provinceId=, centernetwork/region/{region}?lat&lng */
    private Object places(Call c) {
        JsonArray out = new JsonArray();
        switch (c.seg[0]) {
            case "province":
                for (JsonObject p : provinces) {
                    String region = c.q("region");
                    if (region == null || region.isEmpty() || region.equalsIgnoreCase(str(p, "_region"))) {
                        out.add(open(p));
                    }
                }
                return ok(out);
            case "district":
                for (JsonObject p : provinces) {
                    if (str(p, "id").equals(c.q("provinceId"))) {
                        return ok(p.get("_districts"));
                    }
                }
                return envelope(404, "Province not found", null);
            default: {
                String region = c.seg.length > 2 ? c.seg[2] : "";
                boolean near = c.q("lat") != null && c.q("lng") != null;
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject s : centers) {
                    if (region.equalsIgnoreCase(str(s, "region"))) {
                        JsonObject o = open(s);
                        // -1: no distance, the request carrying no position
                        o.addProperty("distance", near ? km(num(c.q("lat"), 0), num(c.q("lng"), 0),
                                s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble()) : -1);
                        found.add(o);
                    }
                }
                if (near) {
                    found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
                }
                return ok(page(found, c));
            }
        }
    }

    /** event lists, search, banners, and the deal source's endpoints */
    private Object events(Call c) {
        JsonObject me = caller(c, false);
        String what = c.seg.length > 1 ? c.seg[1] : "";
        if (c.seg[0].equals("banner")) {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject banner : banners) {
                out.add(open(banner));
            }
            return ok(page(out, c));
        }
        if (what.matches("\\d+")) {
            return event(c, deal(what), me);
        }
        switch (what) {
            case "category":
                return ok(dealPage(findDeals(c, d -> true), me, c, true));
            case "recommends":
                return ok(dealPage(findDeals(c, d -> d.get("recommend").getAsBoolean()), me, c, false));
            case "bixby":
                return ok(dealPage(findDeals(c, d -> d.has("_bixby")), me, c, false));
            case "recommend-bigdata": {
                JsonObject seen = deal(c.q("eventId"));
                JsonArray cats = new JsonArray();
                array(seen, "categoryDetail").forEach(x -> cats.add(str(x.getAsJsonObject(), "id")));
                return ok(dealPage(findDeals(c, d -> d != seen && array(d, "categoryDetail").size() > 0
                        && contains(cats, str(array(d, "categoryDetail").get(0).getAsJsonObject(), "id"))), me, c, false));
            }
            case "listevent": { // nearby: deals with a store within the configured radius
                double radius = config.get("nearbyKm").getAsDouble();
                c.q.put("sortBy", "2"); // nearest first
                return ok(dealPage(findDeals(c, d -> array(d, "_stores").size() > 0
                        && (distance(d, c) == null || distance(d, c) <= radius)), me, c, true));
            }
            case "":
                if (c.q("searchText") != null) {
                    JsonObject searcher = me != null ? me : c.q("idCustomer") == null ? null : user(c.q("idCustomer"));
                    String text = c.q("searchText").trim();
                    if (!text.isEmpty() && "0".equals(c.q.getOrDefault("pageNum", "0"))) {
                        config.getAsJsonObject("mostSearched").addProperty(text,
                                config.getAsJsonObject("mostSearched").has(text) ? config.getAsJsonObject("mostSearched").get(text).getAsInt() + 1 : 1);
                        if (searcher != null) {
                            JsonArray history = array(searcher, "_searches");
                            toggle(history, text, false);
                            JsonArray newest = new JsonArray();
                            newest.add(text);
                            newest.addAll(history);
                            searcher.add("_searches", newest);
                        }
                    }
                }
                return ok(dealPage(findDeals(c, d -> true), me, c, false));
            default:
                throw new Fail(404, envelope(404, "Not found", null));
        }
    }

    /** event/{id}: detail; event/{id}/stores: its stores by distance; event/{id}/images: its pictures */
    private Object event(Call c, JsonObject d, JsonObject me) {
        String part = c.seg.length > 2 ? c.seg[2] : "";
        if (part.equals("images")) { // all of them: the app asks for its first page as pageNum=1
            JsonObject all = new JsonObject();
            all.add("list", array(d, "_images").deepCopy());
            all.addProperty("totalCount", array(d, "_images").size());
            return ok(all);
        }
        if (part.equals("stores")) {
            List<JsonObject> stores = new ArrayList<>();
            boolean near = c.q("latitude") != null && c.q("longitude") != null;
            for (JsonElement s : array(d, "_stores")) {
                JsonObject o = open(s.getAsJsonObject());
                if (near) {
                    o.addProperty("distance", km(num(c.q("latitude"), 0), num(c.q("longitude"), 0),
                            o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble()));
                }
                stores.add(o);
            }
            stores.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
            return ok(page(stores, c));
        }
        bump("view:" + str(d, "id"));
        d.addProperty("totalView", d.get("totalView").getAsInt() + 1);
        return ok(eventJson(d, me, c));
    }

    /** bank-installment/register: an instalment form for a deal, kept with the deal. */
    private Object bankInstallment(Call c) {
        JsonObject b = c.body();
        JsonObject me = caller(c, false);
        if (str(b, "nameCard") == null || str(b, "phone") == null || str(b, "eventId") == null) {
            return envelope(2001, "Name on card, phone and deal are required", null);
        }
        JsonObject d = deal(str(b, "eventId"));
        if (!"20".equals(str(d, "typeEventId"))) {
            return envelope(2002, "This deal takes no instalment", null);
        }
        JsonObject t = new JsonObject();
        for (String key : new String[]{"nameCard", "phone", "cmnd", "email", "storeName", "productName", "numberCard", "model", "imei"}) {
            t.add(key, b.get(key));
        }
        for (JsonElement bank : array(object(d, "bankPropertiesResponse"), "bankPeriodResponses")) {
            JsonObject period = bank.getAsJsonObject();
            if (str(period.getAsJsonObject("bankResponse"), "id").equals(str(b, "bankId"))) {
                t.add("bankResponse", period.get("bankResponse"));
                for (JsonElement term : array(period, "installmentTerm")) {
                    if (str(term.getAsJsonObject(), "id").equals(str(b, "installmentTermId"))) {
                        t.add("installmentTerm", term);
                    }
                }
            }
        }
        t.addProperty("eventId", d.get("id").getAsInt());
        t.addProperty("money", (long) num(str(b, "money"), 0));
        t.addProperty("dayTrading", (long) num(str(b, "dayTrading"), System.currentTimeMillis()));
        t.addProperty("status", 1); // pending
        t.addProperty("_customer", me != null ? str(me, "id") : "imei:" + str(b, "imei"));
        array(d, "_installments").add(t);
        JsonObject msg = new JsonObject();
        msg.addProperty("messageEn", "Your instalment request was received.");
        msg.addProperty("messageVi", "Yêu cầu trả góp của bạn đã được ghi nhận.");
        return ok(msg);
    }

    /** customerevent/gift-code: the caller's code of the deal, as an AwardResult. */
    private Object awardCode(Call c, JsonObject me) {
        JsonObject d = deal(str(c.body(), "eventId"));
        JsonObject g = giveCode(d, userKey(me, c), c);
        JsonObject award = new JsonObject();
        award.add("awardNoticeDate", g.get("timeGetGiftCode"));
        award.add("award", d.get("nameEvent"));
        award.add("awardId", d.get("id"));
        award.addProperty("isMobileCard", false);
        award.addProperty("winner", true);
        award.add("code", new JsonArray());
        award.getAsJsonArray("code").add(g.get("giftCode"));
        return ok(award);
    }

    /** customerevent/verify-gift-code: a store confirms a handed-out code once. */
    private Object verifyCode(Call c) {
        JsonObject b = c.body();
        JsonObject d = deal(str(b, "eventId"));
        String code = str(b, "giftCode");
        JsonObject g = null, owner = null;
        for (Map.Entry<String, JsonElement> e : object(d, "_given").entrySet()) {
            if (str(e.getValue().getAsJsonObject(), "giftCode").equals(code)) {
                g = e.getValue().getAsJsonObject();
                owner = user(e.getKey());
            }
        }
        if (g == null) {
            return envelope(201, "Wrong code", null);
        }
        if (g.get("status").getAsInt() == ACTIVATED) {
            return envelope(205, "Code was already used", null);
        }
        boolean store = false;
        for (JsonElement s : array(d, "_stores")) {
            store |= String.valueOf(str(b, "storeCode")).equalsIgnoreCase(str(s.getAsJsonObject(), "_code"));
        }
        if (!store) {
            return envelope(206, "Code is not for this store", null);
        }
        g.addProperty("status", ACTIVATED);
        g.addProperty("point", ACTIVATION_POINTS);
        if (owner != null) {
            owner.addProperty("point", owner.get("point").getAsInt() + ACTIVATION_POINTS);
        }
        for (JsonObject v : vouchers) {
            if (code.equals(str(v, "code"))) {
                v.addProperty("status", "USED");
            }
        }
        return ok(new JsonPrimitive(1));
    }

    /** customerevent/..., favorite, rate, like, customer-share */
    private Object customerEvent(Call c) {
        JsonObject b = c.body();
        String family = c.seg[0], what = c.seg.length > 1 ? c.seg[1] : "";
        switch (family) {
            case "rate": {
                JsonObject me = actor(c, str(b, "customer"));
                double rate = num(str(b, "rate"), -1);
                if (rate < 1 || rate > 5) {
                    return envelope(400, "Rate must be 1 to 5", null);
                }
                JsonObject d = deal(str(b, "event"));
                object(d, "_rates").addProperty(str(me, "id"), rate);
                return ok(eventJson(d, me, c).get("averageRate"));
            }
            case "like": {
                if (what.equals("comment")) {
                    return likeComment(comment(str(b, "commentId")), actor(c, str(b, "customerId")), str(b, "isLike"));
                }
                if (what.equals("service")) {
                    return likeComment(comment(str(b, "commentServiceId")), actor(c, str(b, "customerId")), str(b, "isLike"));
                }
                JsonObject me = actor(c, str(b, "customer"));
                JsonObject d = deal(str(b, "event"));
                toggle(array(d, "_likes"), str(me, "id"), "1".equals(str(b, "isLike")));
                return ok(new JsonPrimitive(array(d, "_likes").size()));
            }
            case "favorite": {
                if (what.equals("customer-new")) {
                    JsonObject me = actor(c, c.seg.length > 2 ? c.seg[2] : null);
                    List<JsonElement> out = new ArrayList<>();
                    for (JsonObject d : deals) {
                        if (contains(array(d, "_favorites"), str(me, "id"))) {
                            JsonObject o = new JsonObject();
                            o.add("eventStatus", d.get("eventStatus"));
                            o.add("eventResponse", eventJson(d, me, c));
                            out.add(o);
                        }
                    }
                    return ok(page(out, c));
                }
                JsonObject me = actor(c, str(b, "customer"));
                toggle(array(deal(str(b, "event")), "_favorites"), str(me, "id"), "1".equals(str(b, "isFavourite")));
                return ok(null);
            }
            case "customer-share": {
                deal(str(b, "eventId"));
                return ok(new JsonPrimitive(bump("share:" + str(b, "eventId"))));
            }
            default:
                break;
        }
        switch (what) {
            case "gift-code":
                return awardCode(c, caller(c, false));
            case "verify-gift-code":
                return verifyCode(c);
            case "customer-info": {
                JsonObject d = deal(str(b, "eventId"));
                JsonObject address = b.getAsJsonObject("customerAddress");
                if (address == null || str(address, "name") == null || str(address, "phone") == null) {
                    return envelope(400, "Name and phone are required", null);
                }
                object(d, "_customerInfo").add(userKey(caller(c, false), c), address);
                return envelope(0, "Your delivery details were saved.", null);
            }
            case "information": { // customerevent/information/{customer}/{event}
                JsonObject me = actor(c, c.seg.length > 2 ? c.seg[2] : null);
                JsonObject d = deal(c.seg.length > 3 ? c.seg[3] : "");
                String id = str(me, "id");
                JsonObject info = new JsonObject();
                JsonElement rate = object(d, "_rates").get(id);
                info.addProperty("rate", rate == null ? 0 : rate.getAsInt());
                info.addProperty("like", contains(array(d, "_likes"), id));
                info.addProperty("favorite", contains(array(d, "_favorites"), id));
                return ok(info);
            }
            case "voucher": {
                JsonObject me = caller(c, false);
                String owner = me != null ? "" + str(me, "id") : "imei:" + (c.q("deviceImei") != null ? c.q("deviceImei") : str(b, "deviceImei"));
                if (c.method.equals("PUT")) {
                    String status = str(b, "status");
                    if (!Arrays.asList("USED", "UNUSED", "DELETED").contains(status)) {
                        return envelope(400, "Unknown status", null);
                    }
                    int changed = 0;
                    for (JsonElement id : b.has("ids") ? b.getAsJsonArray("ids") : new JsonArray()) {
                        for (JsonObject v : vouchers) {
                            if (owner.equals(str(v, "_customer")) && str(v, "id").equals(id.getAsString())) {
                                v.addProperty("status", status);
                                changed++;
                            }
                        }
                    }
                    return changed == 0 ? envelope(404, "Voucher not found", null) : ok(null);
                }
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject v : vouchers) {
                    if (owner.equals(str(v, "_customer")) && !"DELETED".equals(str(v, "status"))) {
                        out.add(open(v));
                    }
                }
                return ok(page(out, c));
            }
            case "history": {
                if (c.seg.length > 3 && c.seg[2].equals("event")) { // history/event/{eventId}
                    JsonObject me = caller(c, false);
                    JsonObject d = deal(c.seg[3]);
                    JsonObject h = new JsonObject();
                    h.add("eventStatus", d.get("eventStatus"));
                    JsonArray codes = new JsonArray();
                    JsonObject given = object(d, "_given");
                    if (given.has(userKey(me, c))) {
                        JsonObject g = given.getAsJsonObject(userKey(me, c)).deepCopy();
                        if (g.get("status").getAsInt() == NOT_ACTIVATED && d.get("endDateValid").getAsLong() < System.currentTimeMillis()) {
                            g.addProperty("status", EXPIRED_AND_NOT_ACTIVATED);
                        }
                        codes.add(g);
                    }
                    h.add("historyGiftCodes", codes);
                    JsonArray forms = new JsonArray();
                    for (JsonElement t : array(d, "_installments")) {
                        if (userKey(me, c).equals(str(t.getAsJsonObject(), "_customer"))) {
                            forms.add(open(t.getAsJsonObject()));
                        }
                    }
                    h.add("bankInstallmentResponses", forms);
                    return ok(h);
                }
                JsonObject me = actor(c, c.seg.length > 2 ? c.seg[2] : null);
                List<JsonObject> taken = new ArrayList<>();
                for (JsonObject d : deals) {
                    if (object(d, "_given").has(str(me, "id"))) {
                        taken.add(d);
                    }
                }
                taken.sort(Comparator.comparingLong(d -> -object(d, "_given").getAsJsonObject(str(me, "id")).get("timeGetGiftCode").getAsLong()));
                return ok(dealPage(taken, me, c, false));
            }
            default:
                throw new Fail(404, envelope(404, "Not found", null));
        }
    }

    /** comment/..., commentservice/... */
    private Object comments(Call c) {
        JsonObject me = caller(c, false);
        boolean service = c.seg[0].equals("commentservice");
        String what = c.seg.length > 1 ? c.seg[1] : "";
        if (what.equals("images") || what.equals("image")) {
            return addImages(c);
        }
        if (c.method.equals("POST")) {
            JsonObject b = c.body();
            me = actor(c, str(b, "customer"));
            return service ? addComment(c, String.valueOf(str(b, "serviceSupport")), "_service", me)
                    : addComment(c, str(deal(str(b, "event")), "id"), "_event", me);
        }
        if (service) { // commentservice/all[/child?parentId=]
            String parent = c.seg.length > 2 && c.seg[2].equals("child") ? c.q("parentId") : "0";
            return ok(commentPage(x -> x.has("_service") && parent.equals(str(x, "_parent")), me, c));
        }
        // comment/event/{eventId}[/{commentId}]
        String event = c.seg.length > 2 ? c.seg[2] : "";
        String parent = c.seg.length > 3 ? c.seg[3] : "0";
        deal(event);
        return ok(commentPage(x -> event.equals(str(x, "_event")) && parent.equals(str(x, "_parent")), me, c));
    }

    /** A refusal of the inspiration endpoints: HTTP 400 with {code, message}, as the referral screens read it. */
    static Fail refusal(int code, String message) {
        JsonObject o = envelope(code, message, null);
        o.addProperty("code", code);
        return new Fail(400, o);
    }

    /**
     * inspiration/register, check-buyer, verify, history/{referer|buyer}: a signed-in user takes a
     * referral code for a deal; buyers' devices use it (up to the configured limit) and each use
     * gives the buyer and the referer a code of that deal.
     */
    private Object inspiration(Call c) {
        JsonObject b = c.body();
        String what = c.seg.length > 1 ? c.seg[1] : "";
        if (what.equals("register")) {
            JsonObject me = caller(c, true);
            String code = str(b, "referralCode");
            // (deal, code, token), or as the buyer form sends it (buyer's name, buyer's phone as the
            // code the buyer then types in, deal)
            boolean byBuyer = deals.stream().noneMatch(e -> str(e, "id").equals(str(b, "id")));
            JsonObject d = deal(str(b, byBuyer ? "token" : "id"));
            if (code == null || code.trim().isEmpty()) {
                throw refusal(400, "Referral code is empty");
            }
            if (referrals.containsKey(code)) {
                throw refusal(409, "Referral code is taken");
            }
            JsonObject r = new JsonObject();
            r.addProperty("_referer", str(me, "id"));
            r.addProperty("_event", str(d, "id"));
            r.add("_buyers", new JsonArray());
            // the buyer as the referrer typed them, answered before the verifying account's
            r.addProperty("_buyerName", byBuyer ? str(b, "id") : null);
            r.addProperty("_buyerPhoneNumber", byBuyer ? code : null);
            referrals.put(code, r);
            return ok(new JsonPrimitive(true));
        }
        String code = what.equals("verify") ? str(b, "referralCode") : c.q("referralCode");
        JsonObject r = referrals.get(code);
        if (r == null && what.equals("history")) {
            // asked by a deal's id (the deal screens) or by nothing (the programme screen): the
            // signed-in referrer's referrals, or the codes this device used as a buyer
            boolean asReferer = c.seg.length > 2 && c.seg[2].equals("referer");
            JsonObject me = caller(c, false);
            r = new JsonObject();
            r.add("_buyers", new JsonArray());
            for (JsonObject x : referrals.values()) {
                for (JsonElement buyer : x.getAsJsonArray("_buyers")) {
                    boolean mine = asReferer ? me != null && str(me, "id").equals(str(x, "_referer"))
                            : String.valueOf(c.q("deviceImei")).equals(str(buyer.getAsJsonObject(), "imei"));
                    if (mine && (code == null || code.isEmpty() || code.equals(str(x, "_event")))) {
                        r.getAsJsonArray("_buyers").add(buyer);
                    }
                }
            }
        }
        if (r == null) {
            throw refusal(404, "Referral code not found");
        }
        JsonArray buyers = r.getAsJsonArray("_buyers");
        int limit = config.get("referralBuyers").getAsInt();
        switch (what) {
            case "check-buyer":
                return ok(new JsonPrimitive(buyers.size() < limit));
            case "verify": {
                String imei = str(b, "deviceImei");
                for (JsonElement buyer : buyers) {
                    if (String.valueOf(imei).equals(str(buyer.getAsJsonObject(), "imei"))) {
                        throw refusal(409, "This device already used the code");
                    }
                }
                if (buyers.size() >= limit) {
                    throw refusal(410, "The code takes no more buyers");
                }
                JsonObject d = deal(str(r, "_event"));
                JsonObject me = caller(c, false), referer = user(str(r, "_referer"));
                JsonObject buyerCode = giveCode(d, userKey(me, c), c);
                JsonObject refererCode = giveCode(d, "referer:" + code + ":" + imei, c);
                JsonObject buyer = new JsonObject();
                buyer.addProperty("imei", imei);
                buyer.addProperty("referralCode", code);
                buyer.add("refererName", referer.get("fullname"));
                buyer.add("refererPhoneNumber", referer.get("phoneNumber"));
                buyer.add("giftCodeTimeReceived", buyerCode.get("timeGetGiftCode"));
                buyer.add("giftCode", buyerCode.get("giftCode"));
                String name = str(r, "_buyerName"), phone = str(r, "_buyerPhoneNumber");
                buyer.addProperty("buyerName", Objects.toString(name != null ? name : str(me, "fullname"), ""));
                buyer.addProperty("buyerPhoneNumber", Objects.toString(phone != null ? phone : str(me, "phoneNumber"), ""));
                buyer.addProperty("buyerAddress", str(b, "address"));
                buyer.add("_refererCode", refererCode);
                buyers.add(buyer);
                JsonObject gift = new JsonObject();
                for (String key : new String[]{"giftCode", "buyerName", "buyerPhoneNumber", "buyerAddress"}) {
                    gift.add(key, buyer.get(key));
                }
                return ok(gift);
            }
            case "history": {
                boolean referer = c.seg.length > 2 && c.seg[2].equals("referer");
                JsonArray out = new JsonArray();
                for (JsonElement e : buyers) {
                    JsonObject buyer = e.getAsJsonObject(), o = new JsonObject();
                    if (referer) {
                        o.add("referralCode", buyer.get("referralCode"));
                        o.add("giftCode", buyer.getAsJsonObject("_refererCode").get("giftCode"));
                        o.add("referralDate", buyer.get("giftCodeTimeReceived"));
                        o.add("giftCodeTimeReceived", buyer.get("giftCodeTimeReceived"));
                        o.addProperty("status", buyer.getAsJsonObject("_refererCode").get("status").getAsInt() == ACTIVATED ? "ACTIVED" : "VERIFIED");
                        o.add("buyerName", buyer.get("buyerName"));
                        o.add("buyerPhoneNumber", buyer.get("buyerPhoneNumber"));
                    } else {
                        for (String key : new String[]{"imei", "referralCode", "refererName", "refererPhoneNumber", "giftCodeTimeReceived", "giftCode"}) {
                            o.add(key, buyer.get(key));
                        }
                    }
                    out.add(o);
                }
                return ok(out);
            }
            default:
                throw new Fail(404, envelope(404, "Not found", null));
        }
    }

    // ---------------------------------------------------------------- ads and directions

    /** api/store/match answers an array with one ad per request; any other path is tracking. */
    private Object ads(Call c) {
        String path = String.join("/", c.seg);
        if (path.equals("api/store/match")) {
            JsonObject b = c.body();
            String sid = "";
            if (b.has("imp") && b.getAsJsonArray("imp").size() > 0) {
                sid = str(b.getAsJsonArray("imp").get(0).getAsJsonObject(), "sid");
            }
            JsonArray out = new JsonArray();
            JsonArray noAds = config.getAsJsonObject("appConfig").getAsJsonArray("listModelNotAds");
            JsonObject ad = null;
            for (JsonElement a : config.getAsJsonArray("ads")) {
                if (sid.equals(str(a.getAsJsonObject(), "_sid"))) {
                    ad = open(a.getAsJsonObject());
                }
            }
            if (ad == null || contains(noAds, String.valueOf(c.q("deviceModel")))) {
                ad = new JsonObject();
                ad.addProperty("result", "0");
            } else {
                ad.addProperty("result", "1");
                // an html slot (the app's search screen) gets the picture as markup
                JsonObject context = b.has("context") ? b.getAsJsonObject("context") : new JsonObject();
                if ("html".equals(str(context, "content_type"))) {
                    ad.addProperty("content", "<a href=\"" + str(ad, "click_url") + "\"><img src=\"" + str(ad, "content") + "\"/></a>");
                }
            }
            out.add(ad);
            return out;
        }
        bump(path.contains("click") ? "ads:click" : "ads:imp");
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        return o;
    }

    /**
     * A route of the two given points: one leg, one step, the straight line between them. The path
     * names the form: .../xml asks it as XML (program B), else JSON.
     */
    private Object directions(Call c, String form) {
        // Only "lat,lng" pairs are read here. The public Google Directions service also accepts
        // addresses and place names, which it geocodes. In this stub, any origin or destination
        // that does not split into exactly two comma-separated parts gives no route. A part that
        // is not a number counts as 0 through num. Other parameters, such as mode, waypoints,
        // alternatives and key, are ignored; the public service uses them and answers
        // REQUEST_DENIED without a valid key.
        String[] from = String.valueOf(c.q("origin")).split(","), to = String.valueOf(c.q("destination")).split(",");
        JsonObject o = new JsonObject();
        JsonArray routes = new JsonArray();
        if (from.length == 2 && to.length == 2) {
            double[] p = {num(from[0], 0), num(from[1], 0), num(to[0], 0), num(to[1], 0)};
            JsonObject line = new JsonObject();
            line.addProperty("points", polyline(p));
            JsonObject step = new JsonObject();
            step.add("start_location", place(p[0], p[1]));
            step.add("polyline", line);
            step.add("end_location", place(p[2], p[3]));
            JsonObject leg = new JsonObject();
            JsonObject dist = new JsonObject();
            // The distance is the great-circle distance between the two points, in whole metres,
            // not a road distance as the public service gives. For example, two points 1.23456 km
            // apart give a value of 1235 and a text of "1.2 km".
            int meters = (int) Math.round(km(p[0], p[1], p[2], p[3]) * 1000);
            dist.addProperty("value", meters);
            dist.addProperty("text", String.format(Locale.ROOT, "%.1f km", meters / 1000.0));
            leg.add("distance", dist);
            // The leg carries only distance and steps, and its single step carries only the start,
            // end and line. The public service's legs and steps also carry durations, addresses,
            // instructions and travel modes, which are absent here.
            leg.add("steps", new JsonArray());
            leg.getAsJsonArray("steps").add(step);
            JsonObject route = new JsonObject();
            route.add("legs", new JsonArray());
            route.getAsJsonArray("legs").add(leg);
            // The overview line is the same object as the one step's polyline, so the overview and
            // the step describe the same straight segment.
            route.add("overview_polyline", line);
            routes.add(route);
        }
        o.add("routes", routes);
        // Only OK and INVALID_REQUEST are ever answered. The public service's other statuses, such
        // as NOT_FOUND, ZERO_RESULTS and REQUEST_DENIED, never occur in this stub.
        o.addProperty("status", routes.size() > 0 ? "OK" : "INVALID_REQUEST");
        if (form.equals("xml")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            xml(xml, "DirectionsResponse", o);
            return xml.toString();
        }
        return o;
    }

    private static JsonObject place(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    /** The XML form of an answer: a member is an element of its name, an array's items repeat the name without its plural s. */
    private static void xml(StringBuilder out, String name, JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                xml(out, name.replaceAll("s$", ""), item);
            }
            return;
        }
        out.append('<').append(name).append('>');
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                xml(out, m.getKey(), m.getValue());
            }
        } else {
            out.append(e.getAsString().replace("&", "&amp;").replace("<", "&lt;"));
        }
        out.append("</").append(name).append('>');
    }

    /** The encoded-polyline form of lat,lng pairs. */
    static String polyline(double[] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (int i = 0; i + 1 < points.length; i += 2) {
            long lat = Math.round(points[i] * 1e5), lng = Math.round(points[i + 1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                long s = v < 0 ? ~(v << 1) : v << 1;
                while (s >= 0x20) {
                    out.append((char) ((0x20 | (s & 0x1f)) + 63));
                    s >>= 5;
                }
                out.append((char) (s + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    /** Runs the server until killed: java stubs.api.ApiServer [port] */
    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url() + API);
        Thread.currentThread().join();
    }
}
