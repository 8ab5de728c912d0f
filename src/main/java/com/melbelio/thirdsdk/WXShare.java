package com.melbelio.thirdsdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.renrimex.blockchain.apputils.Config;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shares to WeChat (friends, Moments, mini programs) and asks WeChat for login authorisation,
 * through the WeChat open SDK with the app's WeChat id ({@link Config#WX_APP_ID}). Pictures given
 * by URL are downloaded on a background thread before the share is handed to WeChat; WeChat's
 * answers arrive at the app's WXEntryActivity.
 */
public class WXShare {

    private static final String TAG = "WXShare";
    /** Longest side of a share thumbnail, in pixels. */
    private static final int THUMB_SIZE = 150;
    private static final int TIMEOUT_MS = 10000;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private IWXAPI api;

    /**
     * context may be an Activity not yet created (a field of it); it is first used by register().
     */
    public WXShare(Context context) {
        this.context = context;
    }

    public synchronized IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Config.WX_APP_ID, true);
        }
        return api;
    }

    /**
     * Registers the app with WeChat; needed before any request.
     */
    public void register() {
        getApi().registerApp(Config.WX_APP_ID);
    }

    public void unregister() {
        getApi().unregisterApp();
    }

    /**
     * Asks WeChat to let the user log in with (or bind) their WeChat account; the answer carries a
     * code for the user's info.
     */
    public void authorize(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = activity.getPackageName();
        getApi().sendReq(req);
    }

    /**
     * Shares a web page to a WeChat chat. thumbUrl may be null: the app icon is the thumbnail.
     */
    public void sendLinkToFriend(String url, String desc, String title, String thumbUrl) {
        sendLink(url, desc, title, thumbUrl, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares a web page to Moments. thumbUrl may be null: the app icon is the thumbnail.
     */
    public void sendLinkToFCircle(String url, String desc, String title, String thumbUrl) {
        sendLink(url, desc, title, thumbUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Shares a picture with text and link to Moments: WeChat takes only the picture, so the text
     * and the link are put on the clipboard for the user to paste into the post.
     */
    public void sendImageAndTextToFCircle(String url, String desc, String title, String imageUrl) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(desc)) {
            text.append(desc);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && text.length() > 0) {
            clipboard.setPrimaryClip(ClipData.newPlainText(title, text));
        }
        sendPicture(title, desc, imageUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Shares a picture to Moments.
     */
    public void sendPictureToCircle(String title, String imageUrl) {
        sendPicture(title, null, imageUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Shares a mini program page to a WeChat chat.
     *
     * @param webpageUrl page opened by WeChat versions without mini programs
     * @param miniId     the mini program's original id
     * @param path       the page of the mini program
     * @param miniType   WXMiniProgramObject's type: release, test or preview
     */
    public void sendToWXMiniProgram(final String webpageUrl, final String miniId, final String path, final String title,
                                    final String desc, final String thumbUrl, final int miniType) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                miniProgram.webpageUrl = webpageUrl;
                miniProgram.userName = miniId;
                miniProgram.path = path;
                miniProgram.miniprogramType = miniType;
                WXMediaMessage message = new WXMediaMessage(miniProgram);
                message.title = title;
                message.description = desc;
                message.thumbData = thumbData(loadBitmap(thumbUrl), WXMediaMessage.MINI_PROGRAM__THUMB_LENGHT);
                send(message, SendMessageToWX.Req.WXSceneSession, "miniProgram");
            }
        });
    }

    private void sendLink(final String url, final String desc, final String title, final String thumbUrl, final int scene) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = title;
                message.description = desc;
                Bitmap thumb = TextUtils.isEmpty(thumbUrl)
                        ? BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getApplicationInfo().icon)
                        : loadBitmap(thumbUrl);
                message.thumbData = thumbData(thumb, WXMediaMessage.THUMB_LENGTH_LIMIT);
                send(message, scene, "webpage");
            }
        });
    }

    private void sendPicture(final String title, final String desc, final String imageUrl, final int scene) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap picture = loadBitmap(imageUrl);
                if (picture == null) {
                    Log.w(TAG, "picture not loaded, nothing shared: " + imageUrl);
                    return;
                }
                WXMediaMessage message = new WXMediaMessage(new WXImageObject(picture));
                message.title = title;
                message.description = desc;
                message.thumbData = thumbData(picture, WXMediaMessage.THUMB_LENGTH_LIMIT);
                send(message, scene, "img");
            }
        });
    }

    private void send(WXMediaMessage message, int scene, String kind) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        if (!getApi().sendReq(req)) {
            Log.w(TAG, "WeChat did not take the share (" + kind + ")");
        }
    }

    /**
     * The picture at url, or null when it can't be had.
     */
    private static Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "picture not loaded: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The picture scaled to a thumbnail and compressed to at most limit bytes; null without a
     * picture.
     */
    private static byte[] thumbData(Bitmap picture, int limit) {
        if (picture == null) {
            return null;
        }
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(picture.getWidth(), picture.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(picture,
                Math.max(1, Math.round(picture.getWidth() * scale)), Math.max(1, Math.round(picture.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        do {
            out.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > limit && quality > 0);
        return out.toByteArray();
    }
}
