package com.draralio.sdk.player.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayUrlList;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds where a video is played from, and stands between the player and the media host.
 * <p>
 * A video id is turned into its play addresses by the SDK server ({@value #PATH_PLAY_URL}, with
 * the id as "id"; the answer is {"code":0,"data":{"bitrates":[{"uri":...},...]}}). Addresses once
 * resolved are kept for the process, so a video resolved ahead with {@link #preLoad(MediaInfo)},
 * or played before, starts without asking the server again.
 * <p>
 * No local caching proxy runs in this build: {@link #get(String)} hands the media address back
 * as it is, and {@link #preload(String)} has nothing to fill.
 */
public class HttpProxy {

    private static final String TAG = "HttpProxy";
    /** The SDK server's path that resolves a video id into play addresses. */
    static final String PATH_PLAY_URL = "video/play";

    private static final HttpProxy INSTANCE = new HttpProxy();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Resolved addresses by video id; read and written on the main thread only. */
    private final Map<String, PlayUrlList> mResolved = new HashMap<>();

    private HttpProxy() {
    }

    public static HttpProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves the play addresses of a video. The result is called on the main thread, with null
     * when the server cannot be reached or gives no addresses.
     */
    public void requestUrl(final String videoId, final Result result) {
        final PlayUrlList known = mResolved.get(videoId);
        if (known != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    result.call(known);
                }
            });
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", videoId);
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(PATH_PLAY_URL), params, new YLCallBack<PlayUrlAnswer>() {
            @Override
            public void onSuccess(PlayUrlAnswer answer) {
                PlayUrlList urls = answer.isOk() ? answer.data : null;
                if (urls != null && !urls.getBitrates().isEmpty()) {
                    mResolved.put(videoId, urls);
                } else {
                    FSLogcat.e(TAG, "no play url for " + videoId);
                    urls = null;
                }
                result.call(urls);
            }

            @Override
            public void onError(int code, String msg, String message) {
                FSLogcat.e(TAG, "play url of " + videoId + " failed: " + code + " " + msg);
                result.call(null);
            }
        });
    }

    /**
     * The address the player should open for a media address. Without a running proxy this is the
     * address itself.
     */
    public String get(String url) {
        return url;
    }

    /**
     * Asks the proxy to fetch the start of a media address ahead of playing. Without a running
     * proxy there is nothing to fill, so nothing happens.
     */
    public void preload(String url) {
        if (!TextUtils.isEmpty(url)) {
            FSLogcat.d(TAG, "no proxy running, nothing preloaded for " + url);
        }
    }

    /**
     * Resolves a video's play addresses ahead, so that playing it later needs no server request,
     * and preloads the first one.
     */
    public void preLoad(MediaInfo info) {
        if (info == null || TextUtils.isEmpty(info.getVideo_id())) return;
        requestUrl(info.getVideo_id(), new Result() {
            @Override
            public void call(PlayUrlList urls) {
                if (urls != null) {
                    preload(urls.getBitrates().get(0).getUri());
                }
            }
        });
    }

    /**
     * The server's answer to {@value #PATH_PLAY_URL}.
     */
    static class PlayUrlAnswer extends BaseEntity {
        PlayUrlList data;
    }
}
