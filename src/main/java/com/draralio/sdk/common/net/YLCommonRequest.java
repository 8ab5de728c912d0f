package com.draralio.sdk.common.net;

import android.os.Handler;
import android.os.Looper;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP GET for the SDK. The request runs on a background thread; the body is parsed with Gson
 * into the callback's type argument (a String callback gets the raw body) and the callback is
 * called on the main thread.
 */
public class YLCommonRequest {

    public static final YLCommonRequest request = new YLCommonRequest();

    /** No answer: connection or read failure. */
    public static final int ERROR_NET = -1;
    /** An answer that does not parse into the callback's type. */
    public static final int ERROR_PARSE = -2;

    private static final String TAG = "YLCommonRequest";
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    private final Gson mGson = new Gson();

    private YLCommonRequest() {
    }

    public <T> void requestGet(String url, Map<String, String> params, YLICallBack<T> callBack) {
        requestGet(url, params, callBack, null);
    }

    /**
     * @param params query parameters, URL-encoded and appended to url; may be null
     * @param header request headers; may be null
     */
    public <T> void requestGet(final String url, final Map<String, String> params,
                               final YLICallBack<T> callBack, final Map<String, String> header) {
        final String fullUrl = buildUrl(url, params);
        YLCoroutineScope.instance.execute(Dispatcher.IO, new Runnable() {
            @Override
            public void run() {
                get(fullUrl, header, callBack);
            }
        });
    }

    static String buildUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append('&');
        }
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) sb.append('&');
            first = false;
            sb.append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> void get(String url, Map<String, String> header, final YLICallBack<T> callBack) {
        FSLogcat.d(TAG, "GET " + url);
        HttpURLConnection conn = null;
        final int status;
        final String body;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            body = in == null ? "" : readAll(in);
        } catch (IOException e) {
            FSLogcat.e(TAG, "GET " + url + " failed: " + e);
            postError(callBack, ERROR_NET, String.valueOf(e), "网络异常，请检查网络", null);
            return;
        } finally {
            if (conn != null) conn.disconnect();
        }

        if (status < 200 || status >= 300) {
            FSLogcat.e(TAG, "GET " + url + " answered " + status);
            postError(callBack, status, "HTTP " + status, "服务异常，请稍后再试", body);
            return;
        }

        final T data;
        try {
            data = parse(body, callBack);
        } catch (RuntimeException e) {
            FSLogcat.e(TAG, "GET " + url + " unparsable: " + e);
            postError(callBack, ERROR_PARSE, String.valueOf(e), "数据异常，请稍后再试", null);
            return;
        }
        if (callBack == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(data);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(String body, YLICallBack<T> callBack) {
        Type type = callBack == null ? String.class : responseType(callBack.getClass());
        if (type == String.class || type == Object.class) {
            return (T) body;
        }
        T data = mGson.fromJson(body, type);
        if (data == null) {
            throw new IllegalStateException("empty body");
        }
        return data;
    }

    /**
     * The failure goes to onErrorWithInfo first when the server answered (errorBody not null),
     * then to onError.
     */
    private void postError(final YLICallBack<?> callBack, final int code, final String msg,
                           final String message, final String errorBody) {
        if (callBack == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorBody != null) {
                    callBack.onErrorWithInfo(code, msg, message, String.valueOf(code), errorBody);
                }
                callBack.onError(code, msg, message);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The type argument the callback's class gives YLICallBack, followed through generic
     * superclasses and interfaces; Object when it cannot be told.
     */
    static Type responseType(Class<?> clazz) {
        Type found = findCallBackArg(clazz, new HashMap<TypeVariable<?>, Type>());
        return found == null || found instanceof TypeVariable ? Object.class : found;
    }

    private static Type findCallBackArg(Type type, Map<TypeVariable<?>, Type> env) {
        Class<?> raw = rawClass(type);
        if (raw == null || !YLICallBack.class.isAssignableFrom(raw)) {
            return null;
        }
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        TypeVariable<?>[] vars = raw.getTypeParameters();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            for (int i = 0; i < vars.length && i < args.length; i++) {
                bindings.put(vars[i], substitute(args[i], env));
            }
        }
        if (raw == YLICallBack.class) {
            return vars.length > 0 ? bindings.get(vars[0]) : null;
        }
        for (Type itf : raw.getGenericInterfaces()) {
            Type found = findCallBackArg(itf, bindings);
            if (found != null) return found;
        }
        return findCallBackArg(raw.getGenericSuperclass(), bindings);
    }

    private static Type substitute(Type type, Map<TypeVariable<?>, Type> env) {
        if (type instanceof TypeVariable && env.containsKey(type)) {
            return env.get(type);
        }
        return type;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return null;
    }
}
