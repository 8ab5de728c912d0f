package com.melbelio.statistics;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.renrimex.blockchain.model.bean.video.VideoItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends statistic reports and tracking URLs as HTTP GET requests on one background thread, in the
 * order they were given. A failed request is logged and dropped; the caller never waits for it.
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";
    private static final int TIMEOUT_MS = 10000;

    private static volatile StatisticsManager sInstance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "statistics");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Tags of the requests already sent by sendAyncHttpGetRequestNoSuffix. */
    private final Set<String> sentTags = Collections.synchronizedSet(new HashSet<String>());

    public static StatisticsManager getInstance() {
        if (sInstance == null) {
            synchronized (StatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Exposure of a related news item under a detail page.
     */
    public static void runInViewStatistic(VideoItem item) {
        new ExposureStatistic.Builder()
                .setNewsId(item.getId())
                .setFromLoc(AbstractStatistic.Ref.newsDownRelative.toString())
                .build()
                .sendStatistic();
    }

    /**
     * Click on a related news item under a detail page.
     */
    public static void runClickStatistic(VideoItem item) {
        new ClickStatistic.Builder()
                .setNewsId(item.getId())
                .setFromLoc(AbstractStatistic.Ref.newsDownRelative.toString())
                .build()
                .sendStatistic();
    }

    /**
     * Requests a tracking URL of the app's own servers, with the common report parameters (device,
     * app, user, time) appended to its query. An empty URL is ignored.
     */
    public void sendAyncHttpGetRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        enqueue(appendParams(url, AbstractStatistic.commonParams()));
    }

    /**
     * Requests a third-party tracking URL as it is, once per tag: a tag already sent (e.g. the
     * exposure of an ad id that was shown before) sends nothing.
     *
     * @return true when the request was started, false for an empty URL or a repeated tag
     */
    public boolean sendAyncHttpGetRequestNoSuffix(String url, String tag) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!TextUtils.isEmpty(tag) && !sentTags.add(tag)) {
            return false;
        }
        enqueue(url);
        return true;
    }

    /**
     * Sends one statistic event: its parameters as the query of statsUrl.
     */
    void sendStatistic(String statsUrl, Map<String, Object> params) {
        enqueue(appendParams(statsUrl, params));
    }

    private static String appendParams(String url, Map<String, Object> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            builder.appendQueryParameter(entry.getKey(), value != null ? String.valueOf(value) : "");
        }
        return builder.build().toString();
    }

    private void enqueue(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                get(url);
            }
        });
    }

    private static void get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code >= 400) {
                Log.w(TAG, "report failed, HTTP " + code + ": " + url);
                return;
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
                // the answer is not used
            }
            in.close();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "report failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
