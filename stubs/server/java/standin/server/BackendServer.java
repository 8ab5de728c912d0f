package standin.server;

/*
 * Stand-in for the app's backend server (and the draralio SDK's servers), which can't be had: a
 * plain HTTP server on 127.0.0.1 that answers every endpoint the app calls, computed from the
 * request over the small data set in DataSet.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server. Routes map a path (without the leading '/') to a handler; the app's
 * endpoints are {@code <group>/<suffix>} as {@code Config.SERVER_URLS} names them, the SDK's are
 * under {@code ylsdk/}. A handler's answer is sent as JSON, except {@link Html} (a web page) and
 * {@code byte[]} (a PNG image).
 */
public class BackendServer {

    /** Success code of the app's server. */
    static final int OK = 1000;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Answers one request. */
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A web page, sent as text/html. */
    static class Html {
        final String text;

        Html(String title, String body) {
            this.text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        }
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /** Routes that answer every path under their prefix, e.g. the web pages. */
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private DataSet data;

    /**
     * Starts the server on 127.0.0.1.
     *
     * @param port the port, 0 for any free one
     * @return the base URL, "http://127.0.0.1:&lt;port&gt;/"
     */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        data = new DataSet(base);
        routes.clear();
        prefixRoutes.clear();
        new MallRoutes(data).register(this);
        new UserRoutes(data).register(this);
        new AppRoutes(data).register(this);
        new SdkRoutes(data).register(this);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return base;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The data set and what users did, for tests. */
    public DataSet data() {
        return data;
    }

    /** Answers path with handler; returns the handler it answered with before, if any. */
    Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    /** Runs the server on port 8080 (or the first argument) until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String base = new BackendServer().start(port);
        System.out.println("Stand-in backend at " + base);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = Request.read(exchange);
            Handler handler = routes.get(request.path);
            if (handler == null) {
                for (Map.Entry<String, Handler> entry : prefixRoutes.entrySet()) {
                    if (request.path.startsWith(entry.getKey())) {
                        handler = entry.getValue();
                        break;
                    }
                }
            }
            if (handler == null) {
                send(exchange, 404, "application/json", GSON.toJson(fail(404, "no such endpoint: " + request.path)));
                return;
            }
            Object answer;
            synchronized (data) {
                answer = handler.handle(request);
            }
            if (answer instanceof Html) {
                send(exchange, 200, "text/html; charset=utf-8", ((Html) answer).text);
            } else if (answer instanceof byte[]) {
                send(exchange, 200, request.path.startsWith("media/") ? "audio/wav" : "image/png", (byte[]) answer);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer));
            }
        } catch (Exception e) {
            send(exchange, 500, "application/json", GSON.toJson(fail(500, String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ----- replies -----

    /** An ordered map from key, value pairs; null values are left out of the JSON. */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** {code:1000, msg, data}: the ResponseResult envelope. */
    static Map<String, Object> ok(Object data) {
        return map("code", OK, "msg", "success", "data", data);
    }

    /** {code:1000, msg, ...fields}: a GeneralServerResult subclass. */
    static Map<String, Object> okFlat(Object... fields) {
        Map<String, Object> map = map("code", OK, "msg", "success");
        map.putAll(map(fields));
        return map;
    }

    /** {code, msg, data:{}}: a failure, with the empty data the app's callbacks look for. */
    static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg, "data", map());
    }

    /** The items of one page; pages count from 1 (0 is taken as 1). */
    static <T> List<T> page(List<T> items, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        if (size <= 0 || from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    // ----- requests -----

    /** One request: its path and its parameters from the query, a form body or a multipart body. */
    static class Request {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        /** The body as text when it is not a form (e.g. JSON); "" otherwise. */
        String body = "";

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        static Request read(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getRawPath();
            Request request = new Request(exchange.getRequestMethod(), decode(path.substring(1)));
            request.parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                request.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (type != null && type.contains("json")) {
                request.body = new String(body, StandardCharsets.UTF_8);
            } else if (body.length > 0) {
                request.parseForm(new String(body, StandardCharsets.UTF_8));
            }
            return request;
        }

        private void parseForm(String text) throws UnsupportedEncodingException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                } else if (!pair.isEmpty()) {
                    params.put(decode(pair), "");
                }
            }
        }

        /** Text parts go to params, parts with a filename to files. */
        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = attribute(headers, "name");
                if (name == null) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (attribute(headers, "filename") != null) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String headers, String name) {
            String key = " " + name + "=\"";
            int at = headers.indexOf(key);
            if (at < 0) {
                key = ";" + name + "=\"";
                at = headers.indexOf(key);
            }
            if (at < 0) {
                return null;
            }
            int start = at + key.length();
            return headers.substring(start, headers.indexOf('"', start));
        }

        /** The parameter, or "" when absent. */
        String str(String key) {
            String value = params.get(key);
            return value != null ? value : "";
        }

        /** The parameter as a number, or fallback when absent or not a number. */
        int num(String key, int fallback) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The first of the keys that is present, as a number. */
        int num(String[] keys, int fallback) {
            for (String key : keys) {
                if (params.containsKey(key)) {
                    return num(key, fallback);
                }
            }
            return fallback;
        }
    }

    static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static <T> List<T> listOf(T... items) {
        List<T> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }
}
