// Stand-in for the app's server: the HTTP API under /service/... that DataRepository's requests call.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local server (127.0.0.1, plain HTTP) that answers the app's requests from an in-memory
 * {@link Store} and the sports seed ({@link SportsData}). Every API reply is HTTP 200 with the envelope
 * {"ret":"0","result":code,"msg":...,"ts":growing seconds,"data":...}; result 0 = ok,
 * 2 = bad credentials or input, 3 = a user is needed, 4 = unknown id. Endpoints live in a route
 * table (method + path pattern -> handler), filled by UserApi, GroupApi and SportsApi.
 */
public class StandInServer {

    /** Answers one request: returns the "data" of the reply, or throws {@link Fail}. */
    public interface Handler {
        JsonNode handle(Call call) throws Exception;
    }

    /** A failed request: its result code and the message the app shows. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    static final ObjectMapper JSON = new ObjectMapper();
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");

    public final Store store = new Store();
    public final SportsData sports;
    private final List<Route> routes = new ArrayList<>();
    /** The picture store of the uploads: path ("/files/...") -> bytes. */
    final Map<String, byte[]> files = new HashMap<>();
    /** Requests are answered one at a time under the store's lock; a change from outside takes it too. */
    private final Object lock = store;
    private long lastTsMillis;
    private HttpServer http;
    private ExecutorService executor;

    public StandInServer() {
        sports = new SportsData(store);
        UserApi.register(this);
        GroupApi.register(this);
        SportsApi.register(this);
        CompetitionApi.register(this);
        ChatApi.register(this);
        TeamApi.register(this);
        PostApi.register(this);
        AccountApi.register(this);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.executor = Executors.newCachedThreadPool();
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs a server until the process is killed; the optional argument is the port. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getBaseUrl());
    }

    /**
     * Adds a route. The path is matched whole, with or without a trailing slash; "{name}" (letters
     * and digits) stands for one path segment, read back with {@link Call#arg}. Other regex syntax
     * may be used.
     */
    public void route(String method, String path, Handler handler) {
        String regex = PLACEHOLDER.matcher(path.replaceAll("/$", "")).replaceAll("(?<$1>[^/]+)");
        routes.add(new Route(method, Pattern.compile(regex + "/?"), handler));
    }

    // ---- one request ----

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getRawPath().startsWith("/files/")) {
            serveFile(exchange);
            return;
        }
        if (exchange.getRequestURI().getRawPath().startsWith("/market/huodong/")) {
            serveCampaign(exchange);
            return;
        }
        ObjectNode reply;
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = decode(exchange.getRequestURI().getRawPath());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String bodyText = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (lock) {
                reply = dispatch(method, path, query, bodyText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope(2, "server error: " + e);
        }
        byte[] bytes = JSON.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The picture store of the uploads: PUT keeps the bytes under the path, GET gives them back. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] bytes = readAll(exchange.getRequestBody());
        if ("PUT".equalsIgnoreCase(exchange.getRequestMethod())) {
            synchronized (lock) {
                files.put(path, bytes);
            }
            bytes = new byte[0];
        } else {
            synchronized (lock) {
                bytes = files.get(path);
            }
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }

    /**
     * A campaign page (/market/huodong/{channel}/{name}/, e.g. the timeline's lottery banner, whose
     * request reads only the status): HTTP 200 while the store's "campaigns" table holds one
     * {channel, name}, 404 otherwise (none by default).
     */
    private void serveCampaign(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getRawPath().split("/");
        boolean held;
        synchronized (lock) {
            held = parts.length > 4 && store.count("campaigns", a -> parts[3].equals(a.path("channel").asText())
                    && parts[4].equals(a.path("name").asText())) > 0;
        }
        exchange.sendResponseHeaders(held ? 200 : 404, -1);
        exchange.close();
    }

    private ObjectNode dispatch(String method, String path, Map<String, String> query, String bodyText) {
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!route.method.equals(method) || !matcher.matches()) {
                continue;
            }
            Call call = new Call(this, method, path, query, matcher);
            try {
                call.body = parseBody(bodyText);
                JsonNode data = route.handler.handle(call);
                ObjectNode reply = envelope(0, "ok");
                reply.set("data", data != null ? data : Store.obj());
                reply.setAll(call.top);
                return reply;
            } catch (Fail fail) {
                return envelope(fail.code, fail.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                return envelope(2, "server error: " + e);
            }
        }
        System.err.println("standin: unknown path " + method + " " + path);
        return envelope(4, "unknown path: " + method + " " + path);
    }

    private static ObjectNode parseBody(String text) {
        if (text.trim().isEmpty()) {
            return Store.obj();
        }
        try {
            JsonNode node = JSON.readTree(text);
            if (node instanceof ObjectNode) {
                return (ObjectNode) node;
            }
        } catch (IOException e) {
            // reported below
        }
        throw new Fail(2, "请求数据格式错误");
    }

    private ObjectNode envelope(int code, String msg) {
        ObjectNode reply = Store.obj();
        reply.put("ret", "0");
        reply.put("result", code);
        reply.put("msg", msg);
        reply.put("ts", nextTs());
        return reply;
    }

    /** Epoch seconds with millis, made strictly increasing so the app's caches always update. */
    private synchronized BigDecimal nextTs() {
        lastTsMillis = Math.max(System.currentTimeMillis(), lastTsMillis + 1);
        return BigDecimal.valueOf(lastTsMillis, 3);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    // a parameter given again with another value (e.g. "mt") keeps them all, joined by ","
                    query.merge(decode(part.substring(0, eq)), decode(part.substring(eq + 1)),
                            (first, next) -> first.equals(next) ? first : first + "," + next);
                } else if (!part.isEmpty()) {
                    query.put(decode(part), "");
                }
            }
        }
        return query;
    }

    /**
     * Decodes %XX escapes as UTF-8 and leaves everything else, so both encoded values and the
     * raw (unencoded, possibly non-ASCII) values the app sends come out right.
     */
    static String decode(String raw) {
        if (raw == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char ch = raw.charAt(i);
            if (ch == '%' && i + 2 < raw.length() && isHex(raw.charAt(i + 1)) && isHex(raw.charAt(i + 2))) {
                bytes.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (ch <= 0xff) {
                // the JDK server hands non-ASCII request bytes over as ISO-8859-1 chars
                bytes.write(ch);
            } else {
                byte[] utf8 = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
                bytes.write(utf8, 0, utf8.length);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char ch) {
        return Character.digit(ch, 16) >= 0;
    }

    // ---- helpers for handlers ----

    /** The caller's user (by the token in "t"), or null for no token, an unknown or anonymous one. */
    public ObjectNode userOf(String token) {
        String userId = token == null ? null : store.tokens.get(token);
        return userId == null || userId.isEmpty() ? null : store.get("users", userId);
    }

    /**
     * One page of a list: the items after the one whose "id" is the "l" parameter, at most "c" of
     * them (20 when absent), each passed through the view. data = {"list":[...],"last_id":id of the
     * last item returned, or "0" when none is left}.
     */
    public static ObjectNode page(Call call, List<ObjectNode> items, Function<ObjectNode, JsonNode> view) {
        int start = 0;
        String after = call.q("l");
        if (after != null && !after.isEmpty() && !after.equals("0")) {
            start = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (after.equals(items.get(i).path("id").asText())) {
                    start = i + 1;
                    break;
                }
            }
        }
        int size = call.qInt("c", 20);
        int end = Math.min(items.size(), start + (size > 0 ? size : 20));
        ObjectNode data = Store.obj();
        ArrayNode list = data.putArray("list");
        String lastId = "0";
        for (int i = start; i < end; i++) {
            list.add(view.apply(items.get(i)));
            lastId = items.get(i).path("id").asText();
        }
        data.put("last_id", lastId);
        return data;
    }

    /** The parsed request one handler sees. */
    public static class Call {
        public final StandInServer server;
        public final Store store;
        public final String method;
        public final String path;
        public final Map<String, String> query;
        /** The JSON body (empty when none was sent). */
        public ObjectNode body;
        /** Extra top-level fields of the reply, next to "data" (e.g. logout's "token"). */
        public final ObjectNode top = Store.obj();
        private final Matcher matcher;

        Call(StandInServer server, String method, String path, Map<String, String> query, Matcher matcher) {
            this.server = server;
            this.store = server.store;
            this.method = method;
            this.path = path;
            this.query = query;
            this.matcher = matcher;
        }

        /** The path segment matched by "{name}". */
        public String arg(String name) {
            return matcher.group(name);
        }

        /** A query parameter, or null. */
        public String q(String name) {
            return query.get(name);
        }

        public int qInt(String name, int fallback) {
            try {
                return Integer.parseInt(q(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** A body field as text, or null when absent, null or blank. */
        public String text(String field) {
            JsonNode node = body.get(field);
            String value = node == null || node.isNull() ? null : node.asText().trim();
            return value == null || value.isEmpty() ? null : value;
        }

        public String token() {
            return q("t");
        }

        /** The caller's user, or null. */
        public ObjectNode user() {
            return server.userOf(token());
        }

        /** The caller's user; result 3 when the token is missing, unknown or anonymous. */
        public ObjectNode needUser() {
            ObjectNode user = user();
            if (user == null) {
                throw new Fail(3, "请先登录");
            }
            return user;
        }

        /** The caller's user id, or null. */
        public String userId() {
            ObjectNode user = user();
            return user == null ? null : user.get("id").asText();
        }
    }
}
