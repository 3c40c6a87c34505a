/*
 * Replacement server for tests and local runs: it stands in for program B's service server, which
 * cannot be had. It is not the real service. It speaks the protocol that the framework's KetNoi
 * sends: GET <url>/dichvu?L=<service code>&k=v&k=v... (uploads POST the JPEG bytes to the same
 * form) and answers plain text "KEY=value::KEY=value" (C= code, D= Base64 message, E= Base64 JSON,
 * X=, P=, R=, CH=). It also serves the static JSON feeds under <url>/json/. All data is kept in
 * memory, loaded from the seed files in stubs/protocol/ (resources).
 *
 * Start in-process: ProtocolServer.start(0) (0 = a free port on 127.0.0.1); it sets the system
 * property daldano.server.url to its url(). From a shell:
 *   java -cp stubs/target/classes:<gson jar> stubs.protocol.ProtocolServer [port]
 */
package stubs.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProtocolServer {
    public static final String URL_PROPERTY = "daldano.server.url";

    /** One service: gets the request, returns the result text. */
    interface Service {
        String handle(Request request) throws Exception;
    }

    /** A service request: its code (L=), its parameters and, for uploads, the body. */
    static final class Request {
        final int code;
        final Map<String, String> params;
        final byte[] body;

        Request(int code, Map<String, String> params, byte[] body) {
            this.code = code;
            this.params = params;
            this.body = body;
        }

        String get(String key) {
            return params.get(key);
        }

        String get(String key, String fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? fallback : value;
        }

        int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key, "").trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    final Store store;
    final Map<Integer, Service> services = new HashMap<>();
    Accounts accounts;
    Events events;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String url;

    private ProtocolServer(int port) throws IOException {
        store = new Store();
        new Accounts(this).register();
        new Events(this).register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/dichvu", this::serveService);
        http.createContext("/json/", this::serveFeed);
        for (int testType = 21; testType <= 23; testType++) {
            // The native feed addresses of the test server types carry /test<type> first.
            http.createContext("/test" + testType + "/json/", this::serveFeed);
        }
        http.createContext("/anh/", this::serveImage);
        http.setExecutor(executor);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) and points the program at it. */
    public static ProtocolServer start(int port) throws IOException {
        ProtocolServer server = new ProtocolServer(port);
        System.setProperty(URL_PROPERTY, server.url);
        return server;
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (url.equals(System.getProperty(URL_PROPERTY))) {
            System.clearProperty(URL_PROPERTY);
        }
    }

    public static void main(String[] args) throws IOException {
        ProtocolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(URL_PROPERTY + "=" + server.url());
    }

    // ---------------------------------------------------------------- for tests

    /** The raw query strings received by /dichvu, oldest first. */
    public List<String> requests() {
        synchronized (store.requests) {
            return new ArrayList<>(store.requests);
        }
    }

    /** The parameters of the last request with service code L=code, or null. */
    public Map<String, String> lastRequest(int code) {
        List<String> received = requests();
        for (int i = received.size() - 1; i >= 0; i--) {
            Map<String, String> params = parseQuery(received.get(i));
            if (String.valueOf(code).equals(params.get("L"))) {
                return params;
            }
        }
        return null;
    }

    /** What the server holds of an account (found by email or phone), as JSON, or null. */
    public JsonObject account(String emailOrPhone) {
        Store.Account account = emailOrPhone.contains("@") ? store.accountByEmail(emailOrPhone)
                : store.accountByPhone(emailOrPhone);
        return account == null ? null : Store.GSON.toJsonTree(account).getAsJsonObject();
    }

    /** Adds an account given as JSON with the fields of the seed accounts (accounts.json). */
    public void addAccount(String json) {
        Store.Account account = Store.GSON.fromJson(json, Store.Account.class);
        if (account.id == null) {
            account.id = store.newId("KH");
        }
        synchronized (store) {
            store.accounts.add(account);
        }
    }

    /** The id of the signed-in account, or null. */
    public String signedInAccount() {
        Store.Account account = accounts.signedIn();
        return account == null ? null : account.id;
    }

    /** The code that the TV registration (5000019, C=050) "sent" to the account's phone, or null. */
    public String tvVerificationCode(String emailOrPhone) {
        JsonObject account = account(emailOrPhone);
        String[] pending = account == null ? null : events.tvPending.get(account.get("id").getAsString());
        return pending == null ? null : pending[1];
    }

    /** Sets the version check's answer (3000004); a null pollHours sends no R=. */
    public void setVersionInfo(String newest, String oldestSupported, String updateListJson, Integer pollHours) {
        JsonObject version = new JsonObject();
        version.addProperty("pbmoi", newest);
        version.addProperty("pbnhonhat", oldestSupported);
        version.add("lstpbcapnhat", JsonParser.parseString(updateListJson == null ? "[]" : updateListJson));
        if (pollHours != null) {
            version.addProperty("pollHours", pollHours);
        }
        store.version = version;
    }

    // ---------------------------------------------------------------- HTTP

    private void serveService(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (store.requests) {
            store.requests.add(query == null ? "" : query);
        }
        Map<String, String> params = parseQuery(query);
        String text;
        try {
            int code = Integer.parseInt(params.getOrDefault("L", "").trim());
            Service service = services.get(code);
            Request request = new Request(code, params, body);
            if (service == null) {
                text = error(request, "999", "unknownService");
            } else {
                synchronized (store) {
                    text = service.handle(request);
                }
            }
        } catch (NumberFormatException e) {
            text = error(null, "999", "unknownService");
        } catch (Exception e) {
            e.printStackTrace();
            text = error(null, "999", "serverError");
        }
        send(exchange, 200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFeed(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        path = path.substring(path.indexOf("/json/") + "/json/".length());
        String json;
        synchronized (store) {
            json = events.feed(path, parseQuery(exchange.getRequestURI().getRawQuery()));
        }
        if (json == null) {
            send(exchange, 404, "text/plain; charset=UTF-8", new byte[0]);
        } else {
            send(exchange, 200, (json.startsWith("<") ? "text/html" : "application/json") + "; charset=UTF-8",
                    json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An uploaded image, or one of the seed's pictures (stubs/protocol/anh/, the offers' covers, descriptions and logos). */
    private void serveImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/anh/".length());
        byte[] image = store.images.get(name);
        InputStream seed = image != null || name.isEmpty() || name.contains("/") ? null
                : ProtocolServer.class.getResourceAsStream("/stubs/protocol/anh/" + name);
        if (seed != null) {
            try (InputStream in = seed) {
                image = readAll(in);
            }
        }
        if (image == null) {
            send(exchange, 404, "text/plain; charset=UTF-8", new byte[0]);
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", image);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Splits the raw query at '&' and at each pair's first '='. The client sends values as they
     * are, so '+' stays '+' (Base64 values hold it); only %XX escapes are decoded. A later key
     * replaces an earlier one; empty keys are skipped.
     */
    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                params.put(percentDecode(key), eq < 0 ? "" : percentDecode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String percentDecode(String text) {
        if (text.indexOf('%') < 0) {
            return text;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    // ---------------------------------------------------------------- result text

    static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes a Base64 parameter whose '=' padding the client stripped. */
    static String unb64(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        String padded = value + "==".substring(0, (4 - value.length() % 4) % 4);
        try {
            return new String(Base64.getDecoder().decode(padded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /** "C=<code>" followed by the given key/value pairs; pairs with a null value are left out. */
    static String result(String code, String... keysAndValues) {
        StringBuilder text = new StringBuilder("C=").append(code);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                text.append("::").append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]);
            }
        }
        return text.toString();
    }

    /** Success with a JSON payload in E=. */
    static String ok(JsonElement payload, String... more) {
        String[] pairs = new String[more.length + 2];
        pairs[0] = "E";
        pairs[1] = b64(payload.toString());
        System.arraycopy(more, 0, pairs, 2, more.length);
        return result("001", pairs);
    }

    /** An error code with the message of the given key in the request's language in D=. */
    String error(Request request, String code, String messageKey) {
        return result(code, "D", b64(store.message(language(request), messageKey)));
    }

    /** The first language parameter the request holds (services name it differently). */
    String language(Request request) {
        if (request != null) {
            for (String key : new String[] {"nn", "nnm", "6", "7", "8", "19", "24", "26"}) {
                String value = request.get(key);
                if (value != null && store.languages.contains(value)) {
                    return value;
                }
            }
        }
        return store.defaultLanguage;
    }

    /**
     * C=997 when the request names a language (under key) that the server does not know; D=
     * carries the messages by language as JSON. Null when the language is known or missing.
     */
    String unknownLanguage(Request request, String key) {
        String value = request.get(key);
        if (value == null || value.isEmpty() || store.languages.contains(value)) {
            return null;
        }
        return result("997", "D", b64(store.messagesByLanguage("unknownLanguage").toString()));
    }

    static JsonObject readJson(String resource) {
        InputStream in = ProtocolServer.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("missing seed " + resource);
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
