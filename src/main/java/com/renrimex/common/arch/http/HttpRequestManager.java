package com.renrimex.common.arch.http;

import com.renrimex.common.arch.http.request.GetRequest;
import com.renrimex.common.arch.http.request.PostRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry point of the HTTP client: builds GET and POST requests and holds the parameters sent
 * with every request.
 */
public class HttpRequestManager {

    /**
     * Failure code when the request could not be made or read (no connection, timeout).
     */
    public static final int CODE_NETWORK_ERROR = 1001;

    /**
     * Failure code when a 2xx body could not be parsed into the callback's type.
     */
    public static final int CODE_PARSE_ERROR = -1;

    private static final Map<String, String> sDefaultStaticParams = new LinkedHashMap<>();

    /**
     * A GET request to {@code baseUrl + suffix}; its params go into the query string.
     */
    public static GetRequest GET(String suffix) {
        return new GetRequest(suffix);
    }

    /**
     * A POST request to {@code baseUrl + suffix}; its params and forms go into a form body.
     */
    public static PostRequest POST(String suffix) {
        return new PostRequest(suffix);
    }

    /**
     * Adds (or replaces) a parameter sent with every request made from now on.
     */
    public static void setDefaultStaticParam(String key, String value) {
        synchronized (sDefaultStaticParams) {
            sDefaultStaticParams.put(key, value);
        }
    }

    /**
     * A copy of the parameters sent with every request.
     */
    public static Map<String, String> getDefaultStaticParams() {
        synchronized (sDefaultStaticParams) {
            return new LinkedHashMap<>(sDefaultStaticParams);
        }
    }
}
