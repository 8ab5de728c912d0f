package com.renrimex.common.arch.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.arch.http.callback.ACallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What GET and POST requests share: the address, the params, the timeouts, and running the
 * request on a worker thread with HttpURLConnection, parsing the body with Gson and answering
 * the callback on the main thread.
 *
 * @param <R> the concrete request, returned by the chained setters
 */
public abstract class BaseHttpRequest<R extends BaseHttpRequest<R>> {

    /** Timeouts, in seconds, of a request that sets none. */
    private static final int DEFAULT_TIMEOUT_SECONDS = 60;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final Gson GSON = new Gson();

    protected final String suffixUrl;
    protected String baseUrl;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected boolean httpCache = true;
    protected int connectTimeOut = DEFAULT_TIMEOUT_SECONDS;
    protected int readTimeOut = DEFAULT_TIMEOUT_SECONDS;
    protected int writeTimeOut = DEFAULT_TIMEOUT_SECONDS;

    protected BaseHttpRequest(String suffixUrl) {
        this.suffixUrl = suffixUrl;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return self();
    }

    /**
     * A null value is left out of the request.
     */
    public R addParam(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R addParams(Map<String, String> params) {
        this.params.putAll(params);
        return self();
    }

    /**
     * Whether the connection may answer from an installed HTTP response cache.
     */
    public R setHttpCache(boolean httpCache) {
        this.httpCache = httpCache;
        return self();
    }

    /**
     * @param connectTimeOut seconds
     */
    public R connectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return self();
    }

    /**
     * @param readTimeOut seconds
     */
    public R readTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
        return self();
    }

    /**
     * @param writeTimeOut seconds. HttpURLConnection has no write timeout, so this bounds
     *                     nothing; a GET writes no body anyway.
     */
    public R writeTimeOut(int writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return self();
    }

    /**
     * Sends the request on a worker thread. The body of a 2xx reply is parsed into the
     * callback's type and given to {@link ACallback#onPreSuccess} there, then to
     * {@link ACallback#onSuccess} on the main thread; every failure goes to
     * {@link ACallback#onFail} on the main thread.
     */
    public <T> void request(final ACallback<T> callback) {
        final Type type = resultType(callback);
        final Map<String, String> allParams = HttpRequestManager.getDefaultStaticParams();
        allParams.putAll(params);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(allParams, type, callback);
            }
        });
    }

    /**
     * The full address of the request, before any query string.
     */
    protected String url() {
        String base = baseUrl != null ? baseUrl : "";
        String suffix = suffixUrl != null ? suffixUrl : "";
        if (base.endsWith("/") && suffix.startsWith("/")) {
            return base + suffix.substring(1);
        }
        if (!base.isEmpty() && !suffix.isEmpty() && !base.endsWith("/") && !suffix.startsWith("/")) {
            return base + "/" + suffix;
        }
        return base + suffix;
    }

    /**
     * The method name, "GET" or "POST".
     */
    protected abstract String method();

    /**
     * The address to connect to, given the default and own params.
     */
    protected abstract String buildUrl(Map<String, String> allParams) throws IOException;

    /**
     * The form body to send, or null to send none.
     */
    protected abstract byte[] buildBody(Map<String, String> allParams) throws IOException;

    /**
     * {@code key=value} pairs joined with '&', UTF-8 URL-encoded; null values are left out.
     */
    protected static String encode(Map<String, String> values) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private <T> void execute(Map<String, String> allParams, Type type, final ACallback<T> callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(buildUrl(allParams)).openConnection();
            connection.setRequestMethod(method());
            connection.setConnectTimeout(connectTimeOut * 1000);
            connection.setReadTimeout(readTimeOut * 1000);
            connection.setUseCaches(httpCache);
            byte[] body = buildBody(allParams);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }

            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                String message = connection.getResponseMessage();
                fail(callback, status, message != null ? message : "HTTP " + status);
                return;
            }
            String text = read(connection.getInputStream());

            final T result;
            try {
                result = parse(text, type);
            } catch (JsonParseException e) {
                fail(callback, HttpRequestManager.CODE_PARSE_ERROR, String.valueOf(e.getMessage()));
                return;
            }
            callback.onPreSuccess(result);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        } catch (IOException e) {
            fail(callback, HttpRequestManager.CODE_NETWORK_ERROR, e.getMessage() != null ? e.getMessage() : e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void fail(final ACallback<?> callback, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(code, msg);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String text, Type type) {
        if (type == String.class) {
            return (T) text;
        }
        return (T) GSON.fromJson(text, type);
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The type argument the callback's class gives ACallback; Object when it gives none (a raw
     * {@code new ACallback() {...}}).
     */
    private static Type resultType(ACallback<?> callback) {
        Class<?> c = callback.getClass();
        while (c.getSuperclass() != null && c.getSuperclass() != ACallback.class) {
            c = c.getSuperclass();
        }
        Type superType = c.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (!(argument instanceof TypeVariable)) {
                return argument;
            }
        }
        return Object.class;
    }
}
