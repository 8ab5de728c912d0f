package com.draralio.sdk.reprotlib;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.common.util.FSDevice;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSUdid;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.reprotlib.body.ReportBody;
import com.draralio.sdk.reprotlib.body.UserEvent;
import com.draralio.sdk.reprotlib.body.UserPage;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the SDK's statistics: each report is a {@link ReportBody} posted as JSON to
 * {@link Urls#getReportUrl} with its {@link ReportEvent}'s path. Sending happens on a background
 * thread and nothing waits for it; a failed report is only logged.
 */
public class ReporterEngine {

    private static final String TAG = "ReporterEngine";
    private static final ReporterEngine INSTANCE = new ReporterEngine();

    private final Gson mGson = new Gson();

    private ReporterEngine() {
    }

    public static ReporterEngine instance() {
        return INSTANCE;
    }

    /**
     * An ad was shown.
     *
     * @param adId     the ad slot id
     * @param adPos    the placement (channel or page position) the ad was shown in
     * @param position the ad's index in its list
     * @param reqId    the id of the ad request that delivered it
     * @param alli     the ad source (platform) number
     */
    public void reportAdShow(String adId, String adPos, int position, String reqId, int alli) {
        reportAsy(ReportEvent.AD_SHOW, new AdBody(adId, adPos, position, reqId, alli));
    }

    /**
     * An ad was clicked; the arguments are those of {@link #reportAdShow}.
     */
    public void reportAdClick(String adId, String adPos, int position, String reqId, int alli) {
        reportAsy(ReportEvent.AD_CLICK, new AdBody(adId, adPos, position, reqId, alli));
    }

    /**
     * A video came into view at index of its list.
     */
    public void reportVideoShow(MediaInfo mediaInfo, int index) {
        VideoBody body = new VideoBody(mediaInfo.getVideo_id(), null);
        body.index = index;
        if (mediaInfo.getProvider() != null) body.cp_id = mediaInfo.getProvider().getId();
        reportAsy(ReportEvent.VIDEO_SHOW, body);
    }

    /**
     * A video was started under task.
     */
    public void reportVideoClick(PlayData playData, String task) {
        reportAsy(ReportEvent.VIDEO_CLICK, new VideoBody(playData.getVideoId(), task));
    }

    /**
     * A video was started under task.
     */
    public void reportVideoClick(MediaInfo mediaInfo, String task) {
        VideoBody body = new VideoBody(mediaInfo.getVideo_id(), task);
        if (mediaInfo.getProvider() != null) body.cp_id = mediaInfo.getProvider().getId();
        reportAsy(ReportEvent.VIDEO_CLICK, body);
    }

    /**
     * A user action on a page.
     *
     * @param channelId the channel the page shows, "" when none
     * @param cpId      the provider the page shows, "" when none
     * @param videoId   the video acted on, "" when none
     * @param num       how many such actions the page has seen, e.g. swipes
     */
    public void reportUserEvent(UserPage page, UserEvent event, String channelId, String cpId,
                                String videoId, int num) {
        UserBody body = new UserBody(page, event);
        body.channel_id = channelId;
        body.cp_id = cpId;
        body.video_id = videoId;
        body.num = num;
        reportAsy(ReportEvent.USER_EVENT, body);
    }

    /**
     * A user action on an album: the album, the video it was opened from and that video's place
     * in the album.
     */
    public void reportAlbumEvent(UserPage page, UserEvent event, String albumId, String videoId,
                                 int orderNum) {
        UserBody body = new UserBody(page, event);
        body.album_id = albumId;
        body.video_id = videoId;
        body.num = orderNum;
        reportAsy(ReportEvent.ALBUM_EVENT, body);
    }

    /**
     * Fills the common fields of body and posts it, off the calling thread.
     */
    public void reportAsy(final ReportEvent event, final ReportBody body) {
        body.setUdid(FSUdid.getInstance().get());
        body.setAccess_key(FSDevice.Client.getAccessKey());
        body.setUser_hash(YLUser.getInstance().getUserHash());
        body.setPkg(BaseApp.get().getPackageName());
        body.setTs(System.currentTimeMillis());
        final String json = mGson.toJson(body);
        YLCoroutineScope.instance.execute(Dispatcher.IO, new Runnable() {
            @Override
            public void run() {
                post(Urls.getReportUrl(event.value), json);
            }
        });
    }

    private void post(String url, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(json.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) in.close();
            if (status < 200 || status >= 300) {
                FSLogcat.e(TAG, "report " + url + " answered " + status);
            }
        } catch (IOException e) {
            FSLogcat.e(TAG, "report " + url + " failed: " + e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static class AdBody extends ReportBody {
        final String ad_id;
        final String ad_pos;
        final int position;
        final String req_id;
        final int alli;

        AdBody(String adId, String adPos, int position, String reqId, int alli) {
            this.ad_id = adId;
            this.ad_pos = adPos;
            this.position = position;
            this.req_id = reqId;
            this.alli = alli;
        }
    }

    private static class VideoBody extends ReportBody {
        final String video_id;
        final String task_id;
        String cp_id;
        int index;

        VideoBody(String videoId, String taskId) {
            this.video_id = videoId;
            this.task_id = taskId;
        }
    }

    private static class UserBody extends ReportBody {
        final String page;
        final String event;
        String channel_id;
        String cp_id;
        String video_id;
        String album_id;
        int num;

        UserBody(UserPage page, UserEvent event) {
            this.page = page.value;
            this.event = event.value;
        }
    }
}
