/*
 * Turns push payloads, which are JSON strings of string fields, into PushPayloadInfo objects, then
 * into status-bar notifications or into the page launch a tapped push asks for.
 * showPushNotification parses the payload and copies its fields into extras of an intent for
 * EmptyPushActivity. It builds the notification with sound, grouping and channel settings and
 * posts it under a caller-chosen id. doCustonActionByPayload and doCustonActionByPayloadObject
 * send click statistics, record the click time and pick a destination by the payload's type.
 * Per-channel client ids and the last click time share the private "yike_push_info" preferences
 * file.
 */
package com.melbelio.thirdsdk.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.tools.system.RomUtil;
import com.coloros.mcssdk.PushManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.PushStatistic;
import com.melbelio.thirdsdk.push.EmptyPushActivity;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.web.WebAdActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;

public class PushUtil {
    /**
     * The notification id is appended to this prefix, so each posted notification gets a group
     * name of its own.
     */
    public static final String GROUP_NAME_PREFIX = "yike_notification_group_";

    /**
     * Mirrors the payload keys one to one and holds every field as a String. jsonToPushPayloadInfo
     * fills it, and setIntentExtras copies it into intent extras under the same key names.
     */
    public static class PushPayloadInfo {
        public String type;
        public String url;
        public String id;
        public String pushChannel;
        public String title;
        public String pushType;
        public String pushGroup;
        public String subTid;
        public String goodsType;

        @Override
        public String toString() {
            return "PushPayloadInfo{" +
                    "type='" + type + '\'' +
                    ", url='" + url + '\'' +
                    ", id='" + id + '\'' +
                    ", pushChannel='" + pushChannel + '\'' +
                    ", title='" + title + '\'' +
                    ", pushType='" + pushType + '\'' +
                    ", pushGroup='" + pushGroup + '\'' +
                    ", subTid='" + subTid + '\'' +
                    ", goodsType='" + goodsType + '\'' +
                    '}';
        }
    }

    /**
     * Returns false when there is no application instance yet, or when the support check throws.
     */
    public static boolean isOppoPushEnable() {
        boolean isSupportPush = false;
        if (MyApplication.getInstance() != null) {
            try {
                isSupportPush =
                        PushManager.isSupportPush(MyApplication.getInstance().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSupportPush;
    }

    /**
     * The returned status is not read, and any exception from the push SDK is dropped silently.
     */
    public static void oppoNotifyStatus() {
        try {
            PushManager.getInstance().getNotificationStatus();
        } catch (Exception e) {
        }
    }

    /**
     * If the payload cannot be parsed, info is null. The NullPointerException that follows ends in
     * a catch block, either here or in doCustonActionByPayloadObject, so nothing is opened. A
     * non-empty pushChannel replaces whatever channel the payload carried.
     */
    public static void doCustonActionByPayload(Context context, String title, String payload, String pushChannel) {
        try {
            PushPayloadInfo info = jsonToPushPayloadInfo(title, payload);
            if (!TextUtils.isEmpty(pushChannel)) {
                info.pushChannel = pushChannel;
            }
            doCustonActionByPayloadObject(context, info);

        } catch (Exception e) {
            // The message is printed only when TransDialogFragment.check() returns true.
            if (TransDialogFragment.check()) {
                System.out.println("NPushIntentService====" + "Exception");
            }
        }
    }

    /**
     * Gson reads the payload into an untyped HashMap, and each field is cast to String. A key that
     * is absent leaves its field null. Any failure makes the method return null instead of a
     * partial object: unparseable JSON, a null map, or a non-string value. For example, "id": 5
     * becomes a Double through Gson and fails the cast.
     */
    public static PushPayloadInfo jsonToPushPayloadInfo(String title, String payload) {
        PushPayloadInfo info = null;
        try {
            Log.d("pushUtils", "title=" + title + " data=" + payload);
            String type;
            String url;
            String id;
            String pushChannel;
            String pushType;
            String pushGroup;
            String subTid;
            String goodsType;
            Gson gson = new GsonBuilder().create();
            HashMap map = gson.fromJson(payload, HashMap.class);
            type = (String) map.get("type");
            url = (String) map.get("url");
            id = (String) map.get("id");
            pushChannel = (String) map.get("pushChannel");
            pushType = (String) map.get("pushType");
            pushGroup = (String) map.get("pushGroup");
            subTid = (String) map.get("subTid");
            goodsType = (String) map.get("goodsType");
            String titleStr;
            // A non-empty title argument wins. Only an empty or null title falls back to the
            // payload's own "title".
            if (TextUtils.isEmpty(title)) {
                titleStr = (String) map.get("title");
            } else {
                titleStr = title;
            }
            info = new PushPayloadInfo();
            info.type = type;
            info.url = url;
            info.id = id;
            info.pushChannel = pushChannel;
            info.title = titleStr;
            info.pushType = pushType;
            info.pushGroup = pushGroup;
            info.subTid = subTid;
            info.goodsType = goodsType;
        } catch (Exception e) {
            Log.d("pushUils", "bbbbbbbbbbbbbbbbbb");
            return null;
        }

        return info;
    }

    /**
     * Every field is written, null ones included, so a reader of the intent sees the same keys
     * whatever the payload held.
     */
    public static void setIntentExtras(PushPayloadInfo info, Intent intent) {
        intent.putExtra("id", info.id);
        intent.putExtra("type", info.type);
        intent.putExtra("url", info.url);
        intent.putExtra("pushChannel", info.pushChannel);
        intent.putExtra("title", info.title);
        intent.putExtra("pushType", info.pushType);
        intent.putExtra("pushGroup", info.pushGroup);
        intent.putExtra("subTid", info.subTid);
        intent.putExtra("goodsType", info.goodsType);
        Log.d("pushUils", "cccccccccccccccccccc");
    }

    /**
     * In vibration-pattern form this means wait 0 ms, vibrate 10 ms, then stay off for 1000 ms.
     */
    private static final long[] vibratePattern = new long[]{0, 10, 1000};

    /**
     * Posts nothing when the payload does not parse or the push drawable cannot be loaded.
     * Otherwise the notification is posted under id, replacing any earlier notification that has
     * the same id.
     */
    public static void showPushNotification(Context context, String sound, String title, String content,
                                            long timestamp, String payload, int id) {
        Log.d("PushUtil", "title="+title+" payload"+payload);
        Intent intent = new Intent();
        intent.setPackage(MyApplication.multiAppsConfig.getPackageName());
        intent.setClass(context.getApplicationContext(), EmptyPushActivity.class);
        // The raw payload travels with the intent as well, next to the parsed extras set below.
        intent.putExtra("custom_content", payload);

        PushPayloadInfo info = jsonToPushPayloadInfo(title, payload);
        if (info != null) {

            setIntentExtras(info, intent);
            // NEW_TASK is needed because context may not be an activity. CLEAR_TOP reuses
            // EmptyPushActivity if it is already on the stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title).bigText(content);

            // The request code is random in 0..99999. It keeps the PendingIntents of different
            // notifications apart, because with FLAG_UPDATE_CURRENT a matching request code would
            // overwrite the earlier intent's extras.
            int rand = (int) (Math.random() * 100000);
            PendingIntent contentIntent =
                    PendingIntent.getActivity(context, rand, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            // Null when sound is empty or names no raw resource. The notification then gets no
            // custom sound even when sound is allowed.
            Uri uri = getRawResourceUri(sound, context);
            Calendar calendar = Calendar.getInstance();
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, "1");
            // Only on OPPO ROMs is the post time shown; elsewhere the timestamp is hidden.
            if (RomUtil.isOPPO()) {
                mBuilder.setShowWhen(true).setWhen(calendar.getTimeInMillis());
            } else {
                mBuilder.setShowWhen(false);
            }
            mBuilder.setContentText(content).setContentTitle(title).setLargeIcon(BitmapFactory.decodeResource(MyApplication.getInstance()
                    .getResources(), R.drawable.push));

            mBuilder.setVibrate(vibratePattern).setStyle(bigTextStyle);
            // Sound is attached only when the user's preferences and the current hour allow it;
            // vibration is set regardless.
            if (shouldPlaySound(context, timestamp)) {
                //声音设置
                if (uri != null) {
                    mBuilder.setSound(uri);
                }
            }

            if (context != null) {
                // A null drawable returns early, so no notification is built or posted.
                Drawable smallDrawabl = context.getResources().getDrawable(R.drawable.push);
                Log.d("PushUtil", "biger 21 icon id = " + Integer.toHexString(R.drawable.push) + " drawableIcon = " + smallDrawabl);
                if (smallDrawabl == null) {
                    return;
                }
            }

            // setAutoCancel(false) here is overridden by FLAG_AUTO_CANCEL, which is added to the
            // built notification below. The notification does dismiss on tap.
            mBuilder.setSmallIcon(R.drawable.push)
                    .setContentIntent(contentIntent)
                    .setContentTitle(title)
                    .setTicker(title)
                    .setAutoCancel(false)
                    .setLights(Color.GREEN, 1, 0);
            // Only from API 24 up: each notification becomes the summary of its own group, so the
            // system does not bundle separate pushes together.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                mBuilder.setGroup(GROUP_NAME_PREFIX + id).setGroupSummary(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // 设置优先级(状态栏大图标与提示器)
                mBuilder.setPriority(Notification.PRIORITY_MAX);
            }
            Notification notification = mBuilder.build();
            // The flags are applied after build(), so they take precedence over the builder's
            // auto-cancel setting.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
            //通知管理器管理Notification
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is re-created on every post. Creating a channel whose id already exists
            // does not change its importance, so user changes to it persist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "1";
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                channel.setShowBadge(true);
                manager.createNotificationChannel(channel);
            }
            manager.notify(id, notification);
        }
    }

    /**
     * A pass-through push message arrived: shows it in the notification bar with the "title" and
     * "content" of its payload JSON, under an id of its own; the tap opens the page the payload
     * names. A payload that is no JSON shows nothing. A non-empty pushChannel names the channel that
     * delivered it in place of any pushChannel in the payload.
     */
    public static void showPushNotification(Context context, String payload, String pushChannel) {
        try {
            JSONObject payloadJson = new JSONObject(payload);
            if (!TextUtils.isEmpty(pushChannel)) {
                // The rewritten payload, not the original, is forwarded and hashed. The same
                // message received through two channels therefore gets two different notification
                // ids.
                payload = payloadJson.put("pushChannel", pushChannel).toString();
            }
            // optString yields "" for a missing title or content. The id is the payload's
            // hashCode, so an identical payload replaces its own earlier notification instead of
            // adding a second one.
            showPushNotification(context, null, payloadJson.optString("title"), payloadJson.optString("content"),
                    System.currentTimeMillis(), payload, payload.hashCode());
        } catch (JSONException e) {
            Log.d("PushUtil", "not a push payload: " + payload);
        }
    }

    private static Uri getRawResourceUri(String resourceName, Context context) {
        int resId = 0;
        Uri uri = null;
        if (!TextUtils.isEmpty(resourceName)) {
            resId = context.getApplicationContext().getResources().getIdentifier(resourceName, "raw", context.getPackageName());
        }
        if (resId != 0) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
        }
        return uri;
    }

    /**
     * Returns false whenever "no_sound" is set. Otherwise sound plays from hour 8 through hour 21
     * inclusive, or at any hour when "non_disturbance" is off; that setting defaults to on. With
     * defaults, 21:59 (hour 21) plays and 22:05 (hour 22) is silent. The timestamp parameter does
     * not affect the result.
     */
    private static boolean shouldPlaySound(Context context, long timestamp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean doNotDisturb = prefs.getBoolean("non_disturbance", true);
        boolean noSound = prefs.getBoolean("no_sound", false);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return !noSound && (hour <= 21 && hour >= 8 || !doNotDisturb);
    }

    /**
     * Ignores a null, empty or whitespace-only client id, or an empty channel. The channel name
     * itself is the key, such as "huawei_token", and commit() writes synchronously.
     */
    public static void savePushIdByPushChannel(Context context, String clientId, String pushChannel) {
        if (TextUtils.isEmpty(clientId) || (TextUtils.isEmpty(clientId.trim())) || TextUtils.isEmpty(pushChannel)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("yike_push_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pushChannel, clientId);
        editor.commit();
    }

    /**
     * Returns "" when nothing was saved for that channel.
     */
    public static String getPushIdByPushChannel(Context context, String pushChannel) {
        SharedPreferences prefs = context.getSharedPreferences("yike_push_info", Context.MODE_PRIVATE);
        return prefs.getString(pushChannel, "");
    }

    /**
     * True as soon as either a Huawei token or a Xiaomi registration id has been saved through
     * savePushIdByPushChannel.
     */
    public static boolean isDevicePushChannelEnable(Context context) {
        return !TextUtils.isEmpty(getPushIdByPushChannel(context, "huawei_token")) ||
                !TextUtils.isEmpty(getPushIdByPushChannel(context, "xiaomi_regid"));
    }


    /**
     * A null or empty type does nothing at all: no statistic, no click time and no launch. Any
     * exception from routing is caught at the end, so a bad payload never reaches the caller.
     */
    public static void doCustonActionByPayloadObject(Context context, PushPayloadInfo info) {

        try {
            Log.d("pushUils", "dddddddddddddddddddddddddd:" + info.toString());
            String type = info.type;
            String url = info.url;
            String id = info.id;

            String subTid = info.subTid;

            if (!TextUtils.isEmpty(type)) {
                // The id identifies the clicked item by default. web and adweb pushes report their
                // url instead, so their click statistic carries the link.
                String clickId = id;
                if ("detail".equals(type) || "videodetail".equals(type)
                        ) {
                    clickId = id;
                } else if ("web".equals(type) || "adweb".equals(type)) {
                    clickId = url;
                }
                new PushStatistic.Builder("pushclick", info.pushChannel).setNewsId(clickId).setNewsType(type).setTitle(info.title)
                        .setPushType(info.pushType)
                        .setPushGroup(info.pushGroup).build().sendStatistic();
                // The click time is recorded before any launch, so it is saved even if the launch
                // below throws.
                savePushClickTime(context);
                // Before the splash has initialised, the launch starts a new task. Once it has,
                // CLEAR_TOP is used instead.
                int flag = Intent.FLAG_ACTIVITY_NEW_TASK;
                if (Config.splashInited) {
                        flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                }
                if (!TextUtils.isEmpty(type)) {
                    // These four types share one route: ActivityRouter.jumpPage receives the type,
                    // and the payload id is passed as both the id and the web id.
                    if ("detail".equals(type) || "web".equals(type) || "videodetail".equals(type)
                            || "shaketoshake".equalsIgnoreCase(type)) {
                        if ("detail".equals(type)) {
                            QKStats.onEvent(context, "PushClick", "新闻");

                        } else if ("web".equals(type)) {
                            //H5
                            QKStats.onEvent(context, "PushClick", "H5");

                        } else if ("videodetail".equals(type)) {
                            QKStats.onEvent(context, "PushClick", "视频");

                        } else if ("shaketoshake".equalsIgnoreCase(type)) {
                            QKStats.onEvent(context, "PushClick", "摇一摇");
                        }
                        TargetPage page = new TargetPage();
                        page.setType(type);
                        page.setFlag(flag);
                        PageParams params = new PageParams();
                        params.setId(id);
                        params.setWebId(id);
                        params.setUrl(url);
                        StatsParams statsParams = new StatsParams();
                        statsParams.setRef(AbstractStatistic.Ref.push.toString());
                        ActivityRouter.jumpPage(context, page, params, statsParams);
                    } else if ("adweb".equals(type)) {
                        WebAdActivity.StartParams params = new WebAdActivity.StartParams();
                        params.setWebId(id);
                        params.setUrl(url);
                        params.setFrom(Config.sFromPush);
                        params.setRef(AbstractStatistic.Ref.push.toString());
                        ActivityRouter.openWebAdActivity(context, params);
                        QKStats.onEvent(context, "PushClick", "Ad");


                    } else if ("main".equals(type)) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://main?tid=" + id + "&subTid=" + subTid));
                        intent.addFlags(flag);
                        context.startActivity(intent);
                        QKStats.onEvent(context, "PushClick", "首页&tid=" + id);

                    } else if ("bbslink".equalsIgnoreCase(type)) {
                        // The bbs* types match case-insensitively. They differ only in the numeric
                        // content type passed to openContentDetailActivity, 4 through 8, and in
                        // the statistics label.
                        ContentInfo content = new ContentInfo();
                        content.setId(id);
                        content.setType(4);
                        StatsParams params = new StatsParams();
                        params.setRef(AbstractStatistic.Ref.push.toString());
                        ActivityRouter.openContentDetailActivity(context, content, new PageParams(), params, flag);
                        QKStats.onEvent(context, "PushClick", "社区链接");
                    } else if ("bbstextimg".equalsIgnoreCase(type)) {
                        ContentInfo content = new ContentInfo();
                        content.setId(id);
                        content.setType(5);
                        StatsParams params = new StatsParams();
                        params.setRef(AbstractStatistic.Ref.push.toString());
                        ActivityRouter.openContentDetailActivity(context, content, new PageParams(), params, flag);
                        QKStats.onEvent(context, "PushClick", "社区图文");
                    } else if ("bbsvideo".equalsIgnoreCase(type)) {
                        ContentInfo content = new ContentInfo();
                        content.setId(id);
                        content.setType(6);
                        StatsParams params = new StatsParams();
                        params.setRef(AbstractStatistic.Ref.push.toString());
                        ActivityRouter.openContentDetailActivity(context, content, new PageParams(), params, flag);
                        QKStats.onEvent(context, "PushClick", "社区视频");
                    } else if ("bbsgif".equalsIgnoreCase(type)) {
                        ContentInfo content = new ContentInfo();
                        content.setId(id);
                        content.setType(7);
                        StatsParams params = new StatsParams();
                        params.setRef(AbstractStatistic.Ref.push.toString());
                        ActivityRouter.openContentDetailActivity(context, content, new PageParams(), params, flag);
                        QKStats.onEvent(context, "PushClick", "社区动图");
                    } else if ("bbsaudio".equalsIgnoreCase(type)) {
                        ContentInfo content = new ContentInfo();
                        content.setId(id);
                        content.setType(8);
                        StatsParams params = new StatsParams();
                        params.setRef(AbstractStatistic.Ref.push.toString());
                        ActivityRouter.openContentDetailActivity(context, content, new PageParams(), params, flag);
                        QKStats.onEvent(context, "PushClick", "社区音频");
                    } else if ("bbsaudiomaterial".equalsIgnoreCase(type)) {
                        StatsParams params = new StatsParams();
                        params.setRef(AbstractStatistic.Ref.push.toString());
                        ActivityRouter.openBbsAudioMaterialListActivityByPush(context, params, flag);
                        QKStats.onEvent(context, "PushClick", "社区音频素材");
                    } else if ("zero".equals(type)) {
                        // zero and secKill carry no id; they open fixed screens through
                        // ActivityRouter.
                        ActivityRouter.openNewUserActivityByPush(context);
                        QKStats.onEvent(context, "PushClick", "新用户0元购");

                    } else if ("secKill".equals(type)) {
                        ActivityRouter.openSecKillActivityByPush(context);
                        QKStats.onEvent(context, "PushClick", "限时秒杀");
                    } else if ("goodsDetail".equals(type)) {
                        Intent intent = new Intent(context, GoodsDetailActivity.class);
                        intent.addFlags(flag);
                        intent.putExtra("type", 1);
                        intent.putExtra("EXTRA_FROM", "eshop_push");
                        StatsParams statsParams = new StatsParams();
                        Bundle bundle = new Bundle();
                        statsParams.setRef("eshop_push");
                        statsParams.setNewsId(id);
                        // goodsType must be a decimal integer string. A missing or non-numeric
                        // value throws here before startActivity, so nothing opens and no
                        // PushClick event is sent, although the pushclick statistic already went
                        // out.
                        statsParams.setType(Integer.parseInt(info.goodsType));
                        bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        QKStats.onEvent(context, "PushClick", "商品详情");
                    } else {
                        // Any other non-empty type, including an unknown one, falls back to
                        // opening the app's main deep link.
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://main"));
                        intent.addFlags(flag);
                        context.startActivity(intent);
                        QKStats.onEvent(context, "PushClick", "首页");
                    }
                }
            }
        } catch (Exception e) {
            // The stack trace is printed twice; the console line appears only when
            // TransDialogFragment.check() is true.
            e.printStackTrace();
            if (TransDialogFragment.check()) {
                System.out.println("NPushIntentService====" + "Exception");
            }
            e.printStackTrace();
        }
    }

    /**
     * Stored in the same preferences file as the per-channel push ids, under the key
     * "push_click_time".
     */
    public static void savePushClickTime(Context context) {
        long time = System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences("yike_push_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("push_click_time", time);
        editor.commit();
    }

    /**
     * Returns 0 if no push has ever been clicked.
     */
    public static long getLastPushClickTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("yike_push_info", Context.MODE_PRIVATE);
        return prefs.getLong("push_click_time", 0);
    }

}
