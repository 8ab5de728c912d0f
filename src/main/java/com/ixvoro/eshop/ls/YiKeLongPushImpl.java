/*
 * Builds the ongoing notifications a long-running Service shows: a fixed shortcut bar promoted to
 * foreground, a single news item, a news item with small and big custom layouts, and a flash-sale
 * item. Feed and flash-sale data come from repository singletons through callbacks;
 * requestLongPushData hands feed items back to its caller, while the flash-sale path fetches and
 * then renders itself. Each create method sets up its own channel id, group key and notification
 * id, and fills RemoteViews from a private builder. The news and flash-sale paths cancel their
 * notification when data is missing. Both news builders also send an "inview" exposure statistic
 * and request every impression URL of the item.
 */
package com.ixvoro.eshop.ls;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemTag;
import com.renrimex.blockchain.model.bean.feeds.FeedsListResult;
import com.renrimex.blockchain.model.bean.mall.SeckillPushBean;
import com.renrimex.blockchain.model.source.FeedsItemDataSource;
import com.renrimex.blockchain.model.source.FeedsItemRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.system.RomUtil;
import com.ixvoro.eshop.R;
import com.melbelio.MainActivity;
import com.melbelio.MyApplication;
import com.melbelio.detail.DetailActivity;
import com.melbelio.lockscreen.ILongPush;
import com.melbelio.lockscreen.LongPushService;
import com.melbelio.lockscreen.LongPushUtils;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.video.VideoDetailActivity;
import com.melbelio.web.WebActivity;
import com.melbelio.web.WebAdActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the singleton reference; each method works only from its arguments and
 * the shared MyApplication.multiAppsConfig.
 */
public class YiKeLongPushImpl implements ILongPush<FeedsListItemBean> {

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static YiKeLongPushImpl instance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private YiKeLongPushImpl() {

    }

    public static YiKeLongPushImpl getInstance() {
        if (instance == null) {
            instance = new YiKeLongPushImpl();
        }
        return instance;
    }

    @Override
    public void requestLongPushData(int coin, final GeneralCallback<List<FeedsListItemBean>> callback) {
        FeedsItemRepository.getInstance().getPushList(coin, new FeedsItemDataSource.GetFeedsListCallback() {

            @Override
            public void onPreChannelListUnitsLoaded(FeedsListResult cachedResult) {
            }

            @Override
            public void onChannelListUnitsLoaded(FeedsListResult resultEntries) {
                // A null result calls neither onSuccess nor onFail, so the caller may never hear
                // back in that case.
                if (resultEntries != null && callback != null) {
                    callback.onSuccess(resultEntries.getData());
                }
            }

            @Override
            public void onDataNotAvailable() {
                if (callback != null) {
                    // Every "no data" outcome is reported with the fixed code -2 and message
                    // "error".
                    callback.onFail(-2, "error");
                }
            }
        });
    }

    @Override
    public void createLongPushNotificationSecKill(final Service service) {
        // Loads the flash-sale item asynchronously; the notification is drawn or cancelled only
        // when the repository answers.
        MallListDataRepository.getInstance().getSeckillPushData(new GeneralCallback<SeckillPushBean>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                // On failure any flash-sale notification already showing is removed rather than
                // left with stale content.
                LongPushUtils.cancelLongPushSecKillNotification(service);
            }

            @Override
            public void onSuccess(SeckillPushBean result) {
                onSecKillDataLoaded(result);
            }

            // Hands the loaded item to the two-argument overload, which also cancels the
            // notification when the item is null.
            public void onSecKillDataLoaded(SeckillPushBean result) {
                createLongPushNotificationSecKill(service, result);
            }
        });
    }

    @SuppressWarnings("ConstantConditions") @Override
    public void createLongPushNotification(final Service service) {
        // Without a NotificationManager nothing is built and the service is never moved to
        // foreground by this method.
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            RemoteViews contentView = buildLongPushViews(service);
            // The builder's channel id must match the channel created below on Android O and
            // later, or the notification is not shown there.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "long_push_tools");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("long_push_tools", "long_push_tools",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                // Creating a channel with an id that already exists does not add a second one, so
                // calling this method repeatedly is fine.
                notificationManager.createNotificationChannel(channel);
            }

            // Grouping is applied only above Android M and only when RomUtil.isFlyme() is false;
            // this group key is used by no other notification here, so it is never bundled with
            // the news or flash-sale notifications.
            if (!(RomUtil.isFlyme()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                builder.setGroup("10101011_long_push").setGroupSummary(true);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            // Ongoing and not auto-cancelled, so a tap or a swipe does not remove it; vibration,
            // sound and lights are all switched off.
            final Notification notification = builder.setContent(contentView)
                    .setSmallIcon(MyApplication.multiAppsConfig.getAppIconResId())
                    .setTicker(MyApplication.multiAppsConfig.getAppScheme())
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setVibrate(null)
                    .setSound(null)
                    .setWhen(System.currentTimeMillis())
                    .setLights(0, 0, 0)
                    .setShowWhen(false)
                    .build();
            // The notification is built now but passed to startForeground one second later; new
            // Handler() binds to the calling thread's Looper, so this method must be called from a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // This tool notification, under NOTIFICATION_ID_TOOLS, is what keeps the
                    // Service in the foreground.
                    service.startForeground(LongPushUtils.NOTIFICATION_ID_TOOLS, notification);
                }
            }, 1000);
        }
    }

    private RemoteViews buildLongPushViews(Context context) {
        // Every shortcut opens an activity through a deep link whose query carries from=longpush,
        // a clickType naming the shortcut and longPushType=TYPE_YIKE; each PendingIntent gets its
        // own request code from 0 to 5 so they stay separate.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_long_push_notification);
        Intent intentLogo = new Intent(context, MainActivity.class);
        intentLogo.setData(Uri.parse(
                MyApplication.multiAppsConfig.getAppScheme() + "://main?type=main&from=longpush&clickType=logo&longPushType="
                        + LongPushService.TYPE_YIKE));
        PendingIntent piLogo = PendingIntent.getActivity(context, 0, intentLogo, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_long_push_logo, piLogo);

        // Same target as the logo but with tid=1 and clickType=qiandao, so the different data
        // keeps the two PendingIntents apart.
        Intent intentQiandao = new Intent(context, MainActivity.class);
        intentQiandao.setData(Uri.parse(
                MyApplication.multiAppsConfig.getAppScheme() + "://main?type=main&tid=1&from=longpush&clickType=qiandao&longPushType="
                        + LongPushService.TYPE_YIKE));
        PendingIntent piQiandao = PendingIntent.getActivity(context, 1, intentQiandao, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_long_push_qiandao_container, piQiandao);

        Intent intentMiaosha = new Intent(context, WebActivity.class);
        // The four web shortcuts open WebActivity with a server H5 address from Config.SERVER_URLS
        // in the url parameter.
        intentMiaosha.setData(Uri.parse(
                MyApplication.multiAppsConfig.getAppScheme() + "://main?type=main&url=" + Config.SERVER_URLS.ESHOP_SECKILL_H5.url
                        + "&from=longpush&clickType=eshop_seckill&longPushType=" + LongPushService.TYPE_YIKE));
        PendingIntent piMiaosha = PendingIntent.getActivity(context, 2, intentMiaosha, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_long_push_seckill_container, piMiaosha);

        Intent intentZhuanqian = new Intent(context, WebActivity.class);
        intentZhuanqian.setData(Uri.parse(
                MyApplication.multiAppsConfig.getAppScheme() + "://main?type=main&url=" + Config.SERVER_URLS.USER_WALLET_INFO_H5.url
                        + "&from=longpush&clickType=eshop_walk_earn&longPushType=" + LongPushService.TYPE_YIKE));
        PendingIntent piZhuanqian = PendingIntent.getActivity(context, 3, intentZhuanqian, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_long_push_icon_earn_container, piZhuanqian);

        Intent intentTaojin = new Intent(context, WebActivity.class);
        intentTaojin.setData(Uri.parse(
                MyApplication.multiAppsConfig.getAppScheme() + "://main?type=main&url="
                        + Config.SERVER_URLS.ESHOP_BOX_LUCKY_DRAW_H5.url + "&from=longpush&clickType=eshop_box_lucky_draw&longPushType="
                        + LongPushService.TYPE_YIKE));
        PendingIntent piTaojin = PendingIntent.getActivity(context, 4, intentTaojin, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_long_push_box_lucky_draw_container, piTaojin);

        Intent intentZhifu = new Intent(context, WebActivity.class);
        intentZhifu.setData(Uri.parse(
                MyApplication.multiAppsConfig.getAppScheme() + "://main?type=main&url=" + Config.SERVER_URLS.ESHOP_PICK_GIFT_H5.url
                        + "&from=longpush&clickType=eshop_gift_pick&longPushType=" + LongPushService.TYPE_YIKE));
        PendingIntent piZhifu = PendingIntent.getActivity(context, 5, intentZhifu, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_long_push_pick_gift_container, piZhifu);

        // Only click targets are set; all text and images come from the layout itself.
        return remoteViews;
    }

    /**
     * 前台service通知栏展示前台type的news
     */
    @SuppressWarnings("ConstantConditions") @Override
    public void createLongPushNotificationNews(Service service, FeedsListItemBean result) {
        // Without a NotificationManager the method does nothing, not even cancelling an old
        // notification.
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // A null item or a null or blank title removes the news notification instead of
            // showing an empty one.
            if (result == null || TextUtils.isEmpty(result.getTitle()) || TextUtils.isEmpty(result.getTitle().trim())) {
                LongPushUtils.cancelLongPushNewsNotification(service);
                return;
            }
            // Building the views also sends the exposure statistics, so they are reported only for
            // items that pass the title check above.
            RemoteViews contentView = buildNewsViews(service, result);
            // The news notification uses its own channel "long_push_news", created below on
            // Android O and later.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "long_push_news");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("long_push_news", "long_push_news",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // Unlike the tool and flash-sale notifications, this group is set above Android M
                // without the RomUtil.isFlyme() check.
                builder.setGroup("10101010_long_push").setGroupSummary(true);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            try {
                // Posting under the fixed NOTIFICATION_ID_NEWS replaces whatever news item was
                // shown before.
                notificationManager.notify(LongPushUtils.NOTIFICATION_ID_NEWS, builder.setContent(contentView)
                        .setSmallIcon(MyApplication.multiAppsConfig.getAppIconResId())
                        .setTicker(MyApplication.multiAppsConfig.getAppScheme())
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setVibrate(null)
                        .setSound(null)
                        .setShowWhen(false)
                        .setWhen(System.currentTimeMillis())
                        .setLights(0, 0, 0)
                        .build());
            } catch (ClassCastException e) {
                // Failures from building or posting are printed and dropped; the item is simply
                // not shown, while its exposure has already been sent.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the exposure for the item, then builds the news layout with title, source tag, coin
     * badge, a settings tap target and a detail tap target routed by item type.
     */
    @SuppressWarnings("ConstantConditions") private RemoteViews buildNewsViews(Context context, FeedsListItemBean result) {
        String type = result.getType();
        String id = result.getId();
        // Maps the feed type to the statistic type and picks the id: "ad" becomes "adweb" with the
        // url as id, "news" becomes "detail", "video" becomes "videodetail", and "web" stays "web"
        // with the url; any other or empty type is sent as-is with getId(). The match is
        // case-sensitive, while the click routing below ignores case.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("ad")) {
                type = "adweb";
                id =  result.getUrl();
            } else if (type.equals("news")) {
                type = "detail";
                id = result.getId();
            } else if (type.equals("video")) {
                type = "videodetail";
                id = result.getId();
            } else if (type.equals("web")) {
                type = "web";
                id = result.getUrl();
            } 
        }
        // One "inview" exposure with eType "longpush" is sent each time these views are built.
        new ExposureStatistic.Builder("inview")
                .setNewsId(id)
                .setNewsType(type)
                .setEType("longpush")
                .build().sendStatistic();
        // Every impression URL of the item is requested once per build through
        // sendAyncHttpGetRequest.
        List<String> urls = result.getInview();
        if (null != urls && urls.size() > 0) {
            for (String url : urls) {
                StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
            }
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_long_push_news_notification);
        remoteViews.setTextViewText(R.id.tv_long_push_news_title, result.getTitle());

        ArrayList<FeedsListItemTag> tags = result.getTags();
        // With no tags the source line is set to empty text rather than left with layout text.
        if (tags == null || tags.size() <= 0) {
            remoteViews.setTextViewText(R.id.tv_long_push_news_source, "");
        } else {
            int pos = -1;
            // Picks the first non-null tag whose id is neither "1" nor "gold", ignoring case; for
            // tags [gold, null, {id "5", text "Daily"}] pos becomes 2 and the source reads
            // "Daily".
            for (int i = 0; i < tags.size(); i++) {
                FeedsListItemTag tag = tags.get(i);
                if (tag == null) {
                    continue;
                }
                if ("1".equalsIgnoreCase(tag.getId()) || "gold".equalsIgnoreCase(tag.getId())) {
                    continue;
                }
                pos = i;
                break;
            }
            // When every tag is null or skipped, pos stays -1 and the source is cleared.
            if (pos >= 0) {
                String source = tags.get(pos).getText();
                if (TextUtils.isEmpty(source)) {
                    source = "";
                }
                remoteViews.setTextViewText(R.id.tv_long_push_news_source, source);
            } else {
                remoteViews.setTextViewText(R.id.tv_long_push_news_source, "");
            }
        }
        // The thumbnail is always hidden in this layout.
        remoteViews.setViewVisibility(R.id.iv_long_push_thumbnail, View.GONE);
        // 是否展示金币
        double goldCoin = result.getCoin();
        // A coin value of zero or below hides the badge; 2.0 shows "+2.0", since String.valueOf of
        // a double always keeps the decimal part.
        if (goldCoin <= 0) {
            remoteViews.setViewVisibility(R.id.ll_long_push_news_gold_coin_container, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.ll_long_push_news_gold_coin_container, View.VISIBLE);
            String goldCoinStr = "+" + String.valueOf(goldCoin);
            remoteViews.setTextViewText(R.id.tv_long_push_news_gold_coin, goldCoinStr);
        }
        // 点击设置栏 跳转主页面
        Intent intentSettings = new Intent(context, MainActivity.class);
        // Opens MainActivity with clickType=settings; its data differs from the detail link, so
        // request code 1 does not collide with it.
        intentSettings.setData(Uri.parse(
                MyApplication.multiAppsConfig.getAppScheme() + "://main?type=main&from=longpush&clickType=settings&longPushType="
                        + LongPushService.TYPE_YIKE));
        PendingIntent piSettings = PendingIntent.getActivity(context, 1, intentSettings, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fl_long_push_settings_container, piSettings);
        // 设置点击详情栏的跳转
        Intent intentDetail = new Intent();
        // Routing uses the raw feed type compared without regard to case, so "NEWS" also opens
        // DetailActivity.
        String typeNews = result.getType();
        if (!TextUtils.isEmpty(typeNews)) {
            if ("news".equalsIgnoreCase(typeNews)) {
                intentDetail.setClass(context, DetailActivity.class);
                // The item url is encoded with Uri.encode so its own query does not merge with
                // this deep link; the id, coin, longPush page type and rotateTime go along as
                // plain parameters.
                intentDetail.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://detail?id=" + result.getId() + "&url="
                        + Uri.encode(result.getUrl()) + "&goldCoin=" + result.getCoin() + "&lastPageType=" + AbstractStatistic.PageType.longPush.toString() + "&rotateTime="
                        + result.getRotateTime()));
            } else if ("video".equalsIgnoreCase(typeNews)) {
                intentDetail.setClass(context, VideoDetailActivity.class);
                intentDetail.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://videodetail?id=" + result.getId() + "&url="
                        + Uri.encode(result.getUrl()) + "&goldCoin=" + result.getCoin() + "&lastPageType=" + AbstractStatistic.PageType.longPush.toString() + "&rotateTime="
                        + result.getRotateTime()));
            } else if ("ad".equalsIgnoreCase(typeNews)) {
                // 跳转WebAdActivity
                intentDetail.setClass(context, WebAdActivity.class);
                // Ads open WebAdActivity with only the encoded url and page type; no id or coin is
                // passed.
                intentDetail.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://adweb?url=" + Uri.encode(result.getUrl())
                        + "&lastPageType=" + AbstractStatistic.PageType.longPush.toString()));
            } else if ("web".equalsIgnoreCase(typeNews)) {
                // 跳转webactivity
                intentDetail.setClass(context, WebActivity.class);
                intentDetail.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://web?url=" + Uri.encode(result.getUrl())
                        + "&lastPageType=" + AbstractStatistic.PageType.longPush.toString()));
            }

            // A non-empty click-tracking list is attached under "longClickUrl" as a string
            // ArrayList extra for the opened activity.
            if (null != result.getClickDc() && result.getClickDc().size() > 0 && result.getClickDc() instanceof List) {
                intentDetail.putStringArrayListExtra("longClickUrl", (ArrayList<String>) result.getClickDc());
            }
        }
        // For an empty or unrecognised type the Intent stays without a component or data;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent matching request
        // code 2 and this intent.
        PendingIntent piDetail = PendingIntent.getActivity(context, 2, intentDetail, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_long_push_detail_container, piDetail);

        return remoteViews;
    }

    /**
     * 构建秒杀推送栏的展示
     */
    private RemoteViews buildSecKillViews(Context context, SeckillPushBean result) {
        // Fills the flash-sale layout from the item; the caller has already rejected a null item.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_long_push_seckill_notification);

        // For a price of 9.9 the headline reads "今日秒杀价9.9元>>"; the price is appended exactly as
        // getPrice renders it.
        remoteViews.setTextViewText(R.id.tv_long_push_title_container, "今日秒杀价" + result.getPrice() + "元>>");
        remoteViews.setTextViewText(R.id.tv_long_push_des_container, result.getTitle());

        // The cover always shows the app icon rather than an image from the item.
        remoteViews.setImageViewResource(R.id.iv_long_push_cover_container, MyApplication.multiAppsConfig.getAppIconResId());

        // Only a jumpType of "web", in any case, gets a tap target; any other jumpType leaves the
        // notification without a click action.
        if ("web".equalsIgnoreCase(result.getJumpType())) {
            Intent intentDetail = new Intent();
            // 跳转webactivity
            intentDetail.setClass(context, WebActivity.class);

            intentDetail.setData(Uri.parse(
                    MyApplication.multiAppsConfig.getAppScheme() + "://web?url=" + Uri.encode(result.getJumpUrl()) + "&lastPageType=" + AbstractStatistic.PageType.longPush
                            .toString()));
            // Request code 4 inside this layout's own set of PendingIntents; the jump URL is
            // passed encoded so its query stays intact.
            PendingIntent piDetail = PendingIntent.getActivity(context, 4, intentDetail, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.ll_long_push_seckill_container, piDetail);
        }

        return remoteViews;
    }

    @SuppressWarnings("ConstantConditions") @Override
    public void createOppoLongPushNotification(Service service, FeedsListItemBean result) {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing manager or item returns silently; unlike the plain news path, nothing is
        // cancelled.
        if (null == notificationManager || null == result) {
            return;
        }
        // The views are built before the exposure statistics here, so a null array exits without
        // reporting anything.
        RemoteViews[] remoteViewsArray = buildOppoViews(service, result);
        if (null == remoteViewsArray) {
            return;
        }
        // Same type and id mapping as in buildNewsViews: "ad" to "adweb" with the url, "news" to
        // "detail", "video" to "videodetail", "web" with the url, other types unchanged.
        String type = result.getType();
        String id = result.getId();
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("ad")) {
                type = "adweb";
                id =  result.getUrl();
            } else if (type.equals("news")) {
                type = "detail";
                id = result.getId();
            } else if (type.equals("video")) {
                type = "videodetail";
                id = result.getId();
            } else if (type.equals("web")) {
                type = "web";
                id = result.getUrl();
            }
        }
        new ExposureStatistic.Builder("inview")
                .setNewsId(id)
                .setNewsType(type)
                .setEType("longpush")
                .build().sendStatistic();
        // Every impression URL is requested once for each notification posted.
        List<String> urls = result.getInview();
        if (null != urls && urls.size() > 0) {
            for (String url : urls) {
                StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
            }
        }

        // Uses channel "long_push_oppo", created below on Android O and later with lights,
        // vibration and sound off.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "long_push_oppo");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("long_push_oppo", "long_push_oppo",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        // This group is set from Jelly Bean up with no RomUtil.isFlyme() check, and no priority is
        // set on this builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setGroup("10101012_long_push").setGroupSummary(true);
        }

        // Index 0 is the collapsed view and index 1 the expanded view; DecoratedCustomViewStyle
        // lets the system draw its own header around them, and the time is shown here.
        Notification notification = builder.setCustomContentView(remoteViewsArray[0])
                .setCustomBigContentView(remoteViewsArray[1])
                .setSmallIcon(MyApplication.multiAppsConfig.getAppIconResId())
                .setTicker(MyApplication.multiAppsConfig.getAppScheme())
                .setAutoCancel(false)
                .setOngoing(true)
                .setVibrate(null)
                .setSound(null)
                .setWhen(System.currentTimeMillis())
                .setLights(0, 0, 0)
                .setShowWhen(true)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .build();
        // Posting under NOTIFICATION_ID_OPPO_NEWS replaces the previous item shown this way;
        // exceptions are not caught here.
        notificationManager.notify(LongPushUtils.NOTIFICATION_ID_OPPO_NEWS, notification);
    }

    private RemoteViews[] buildOppoViews(Context context, FeedsListItemBean result) {
        // The manager is fetched only to return null when it is unavailable, which makes the
        // caller skip the notification.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return null;
        }

        // Both layouts get the same title, coin badge and detail target; only the big layout also
        // gets the sign-in, QR code and settings targets.
        RemoteViews remoteViewsSmall = new RemoteViews(context.getPackageName(), R.layout.layout_oppo_long_push_one_line_notification);
        RemoteViews remoteViewsBig = new RemoteViews(context.getPackageName(), R.layout.layout_oppo_big_long_push_one_line_notification);

        RemoteViews[] remoteViewsArray = new RemoteViews[2];
        remoteViewsArray[0] = remoteViewsSmall;
        remoteViewsArray[1] = remoteViewsBig;

        String title = result.getTitle();
        // The title is used as-is, with no empty or blank check on this path.
        remoteViewsSmall.setTextViewText(R.id.tv_long_push_news_title, title);
        remoteViewsBig.setTextViewText(R.id.tv_long_push_news_title, title);

        // 是否展示金币
        double goldCoin = result.getCoin();
        // Zero or negative coins hide the badge in both layouts; otherwise both show the same
        // text, for example "+5.0" for 5.
        if (goldCoin <= 0) {
            remoteViewsSmall.setViewVisibility(R.id.ll_long_push_news_gold_coin_container, View.GONE);
            remoteViewsBig.setViewVisibility(R.id.ll_long_push_news_gold_coin_container, View.GONE);
        } else {
            remoteViewsSmall.setViewVisibility(R.id.ll_long_push_news_gold_coin_container, View.VISIBLE);
            String goldCoinStr = "+" + String.valueOf(goldCoin);
            remoteViewsSmall.setTextViewText(R.id.tv_long_push_news_gold_coin, goldCoinStr);

            remoteViewsBig.setViewVisibility(R.id.ll_long_push_news_gold_coin_container, View.VISIBLE);
            remoteViewsBig.setTextViewText(R.id.tv_long_push_news_gold_coin, goldCoinStr);
        }

        // 设置点击详情栏的跳转
        Intent intentDetail = new Intent();
        // Routing matches buildNewsViews: news, video, ad and web, compared without regard to
        // case, each opening its own activity with an encoded url.
        String typeNews = result.getType();
        if (!TextUtils.isEmpty(typeNews)) {
            if ("news".equalsIgnoreCase(typeNews)) {
                intentDetail.setClass(context, DetailActivity.class);
                intentDetail.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://detail?id=" + result.getId() + "&url="
                        + Uri.encode(result.getUrl()) + "&goldCoin=" + result.getCoin() + "&lastPageType=" + AbstractStatistic.PageType.longPush.toString() + "&rotateTime="
                        + result.getRotateTime()));
            } else if ("video".equalsIgnoreCase(typeNews)) {
                intentDetail.setClass(context, VideoDetailActivity.class);
                intentDetail.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://videodetail?id=" + result.getId() + "&url="
                        + Uri.encode(result.getUrl()) + "&goldCoin=" + result.getCoin() + "&lastPageType=" + AbstractStatistic.PageType.longPush.toString() + "&rotateTime="
                        + result.getRotateTime()));
            } else if ("ad".equalsIgnoreCase(typeNews)) {
                // 跳转WebAdActivity
                intentDetail.setClass(context, WebAdActivity.class);
                intentDetail.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://adweb?url=" + Uri.encode(result.getUrl())
                        + "&lastPageType=" + AbstractStatistic.PageType.longPush.toString()));
            } else if ("web".equalsIgnoreCase(typeNews)) {
                // 跳转webactivity
                intentDetail.setClass(context, WebActivity.class);
                intentDetail.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://web?url=" + Uri.encode(result.getUrl())
                        + "&lastPageType=" + AbstractStatistic.PageType.longPush.toString()));
            }

            // A non-empty click-tracking list rides along under "longClickUrl".
            if (null != result.getClickDc() && result.getClickDc().size() > 0 && result.getClickDc() instanceof List) {
                intentDetail.putStringArrayListExtra("longClickUrl", (ArrayList<String>) result.getClickDc());
            }
        }
        // One PendingIntent serves the detail area in both layouts, so either size opens the same
        // item.
        PendingIntent piDetail = PendingIntent.getActivity(context, 2, intentDetail, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsSmall.setOnClickPendingIntent(R.id.ll_long_push_detail_container, piDetail);
        remoteViewsBig.setOnClickPendingIntent(R.id.ll_long_push_detail_container, piDetail);

        // 点击签到栏 跳转主页面签到tab
        Intent intentQiandao = new Intent(context, MainActivity.class);
        // Sign-in opens the MainActivity tab given by tid=1 and is wired only in the big layout.
        intentQiandao.setData(Uri.parse(
                MyApplication.multiAppsConfig.getAppScheme() + "://main?type=main&tid=1&from=longpush&clickType=qiandao&longPushType="
                        + LongPushService.TYPE_YIKE));
        PendingIntent piQiandao = PendingIntent.getActivity(context, 1, intentQiandao, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsBig.setOnClickPendingIntent(R.id.ll_long_push_qiandao_container, piQiandao);

        // 点击二维码栏
        Intent intentQrcode = new Intent(context, WebActivity.class);
        // Opens the follower H5 page from Config.SERVER_URLS in WebActivity; it shares request
        // code 2 with the detail target, and its different data keeps the two PendingIntents
        // apart.
        intentQrcode.setData(Uri.parse(
                MyApplication.multiAppsConfig.getAppScheme() + "://main?type=main&url="
                        + Config.SERVER_URLS.USER_FOLLOWER_INFO_H5.url + "&from=longpush&clickType=qrcode&longPushType=" + LongPushService.TYPE_YIKE));
        PendingIntent piQrcode = PendingIntent.getActivity(context, 2, intentQrcode, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsBig.setOnClickPendingIntent(R.id.ll_long_push_qrcode_container, piQrcode);

        // 点击设置栏 跳转主页面
        Intent intentSettings = new Intent(context, MainActivity.class);
        intentSettings.setData(Uri.parse(
                MyApplication.multiAppsConfig.getAppScheme() + "://main?type=main&from=longpush&clickType=settings&longPushType="
                        + LongPushService.TYPE_YIKE));
        // Settings uses request code 5 and, like the QR code target, exists only in the big
        // layout.
        PendingIntent piSettings = PendingIntent.getActivity(context, 5, intentSettings, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsBig.setOnClickPendingIntent(R.id.ll_long_push_settings_container, piSettings);

        return remoteViewsArray;
    }

    /**
     * 前台service通知栏展示前台type的秒杀
     */
    public void createLongPushNotificationSecKill(Service service, SeckillPushBean result) {
        // Draws the flash-sale notification from an already loaded item; this is the path taken by
        // the one-argument overload after a successful load.
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // A null item removes the flash-sale notification instead of building an empty one.
            if (result == null) {
                LongPushUtils.cancelLongPushSecKillNotification(service);
                return;
            }
            RemoteViews contentView = buildSecKillViews(service, result);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "long_push_sec_kill");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("long_push_sec_kill", "long_push_sec_kill",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }

            // Grouping is applied only above Android M and only when RomUtil.isFlyme() is false,
            // under a group key of its own.
            if (!(RomUtil.isFlyme()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                builder.setGroup("10101014_long_push").setGroupSummary(true);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            try {
                // Posting under NOTIFICATION_ID_SECKILL replaces any earlier flash-sale
                // notification.
                notificationManager.notify(LongPushUtils.NOTIFICATION_ID_SECKILL, builder.setContent(contentView)
                        .setSmallIcon(MyApplication.multiAppsConfig.getAppIconResId())
                        .setTicker(MyApplication.multiAppsConfig.getAppScheme())
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setVibrate(null)
                        .setSound(null)
                        .setShowWhen(false)
                        .setWhen(System.currentTimeMillis())
                        .setLights(0, 0, 0)
                        .build());
            } catch (ClassCastException e) {
                // Errors are printed and dropped, so a failed build leaves whatever was shown
                // before in place.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
