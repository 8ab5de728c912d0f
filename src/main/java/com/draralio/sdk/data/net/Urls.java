package com.draralio.sdk.data.net;

/**
 * Addresses of the SDK's server. Every address starts from one base URL, read from the system
 * property {@value #BASE_URL_PROPERTY} (default {@value #DEFAULT_BASE_URL}), so runs and tests
 * can point the SDK at any server.
 */
public class Urls {

    public static final String BASE_URL_PROPERTY = "sdk.server.base.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * The base URL, always ending in '/'.
     */
    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * The video API: base + "ylsdk/api/" + path, e.g. ".../ylsdk/api/video/feed".
     */
    public static String getCommonUrl(String path) {
        return getBaseUrl() + "ylsdk/api/" + path;
    }

    /**
     * The comment API: base + "ylsdk/comment/" + path.
     */
    public static String getCommentUrl(String path) {
        return getBaseUrl() + "ylsdk/comment/" + path;
    }

    /**
     * The ad API: base + "ylsdk/ad" + path, where path starts with '/', e.g. "/s?".
     */
    public static String getAdUrl(String path) {
        return getBaseUrl() + "ylsdk/ad" + path;
    }

    /**
     * Where statistics reports of the given kind are posted: base + "ylsdk/report/" + kind.
     */
    public static String getReportUrl(String kind) {
        return getBaseUrl() + "ylsdk/report/" + kind;
    }
}
