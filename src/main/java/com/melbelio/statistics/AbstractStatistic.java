package com.melbelio.statistics;

import android.text.TextUtils;
import android.util.Log;

import com.melbelio.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.source.CommonSource;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the app's own statistic events (page, click, exposure, state...). A subclass's
 * sendStatistic() first calls this one, which refills {@link #sCommonParams} with the parameters
 * every event carries, then puts its own keys and hands the map to {@link #send(Map)}. The event
 * goes out as one HTTP GET to the stats URL of the app ({@code MultiAppsConfig.getStatsUrl()}),
 * off the main thread, through {@link StatisticsManager}.
 * <p>
 * The enums below are the shared vocabularies of the events' string fields; each value is sent as
 * its name (toString()).
 */
public abstract class AbstractStatistic {

    private static final String TAG = "AbstractStatistic";

    /**
     * Parameters of the event being built. Shared by all events: sendStatistic() clears it and puts
     * the common parameters back, so nothing of an earlier event is left in it. Events are built
     * one at a time (on the main thread); send() hands on a copy.
     */
    protected static final Map<String, Object> sCommonParams =
            Collections.synchronizedMap(new LinkedHashMap<String, Object>());

    /**
     * Starts a new event in {@link #sCommonParams}: the device and app parameters of
     * {@link RequestParamsManager#sParameter}, the logged-in user's guid, the app type of the stats
     * server and the time of the event in ms.
     */
    public void sendStatistic() {
        synchronized (sCommonParams) {
            sCommonParams.clear();
            sCommonParams.putAll(commonParams());
        }
    }

    /**
     * Sends a copy of the parameters to the stats URL. Does nothing but log when the app has no
     * stats URL.
     */
    protected void send(Map<String, Object> params) {
        String statsUrl = MyApplication.multiAppsConfig != null ? MyApplication.multiAppsConfig.getStatsUrl() : null;
        if (TextUtils.isEmpty(statsUrl)) {
            Log.w(TAG, "no stats url, dropped " + params.get("type"));
            return;
        }
        Map<String, Object> copy;
        synchronized (params) {
            copy = new LinkedHashMap<>(params);
        }
        StatisticsManager.getInstance().sendStatistic(statsUrl, copy);
    }

    /**
     * The parameters every report carries, also appended to the app's own tracking URLs by
     * {@link StatisticsManager#sendAyncHttpGetRequest(String)}.
     */
    static Map<String, Object> commonParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(RequestParamsManager.sParameter);
        params.put(RequestParamsManager.RequestParamsField.GUID, CommonSource.getGuid());
        params.put("appType", Config.appType != null ? Config.appType : "");
        params.put("ts", System.currentTimeMillis());
        return params;
    }

    /**
     * What the user did (op of click events).
     */
    public enum Operator {
        back, bind, cancel, capricious, close, copy, go_on, guest, hqyzm, login, logo, news,
        novel_make_money, novel_near_read, novel_settings, novel_week_hot, ok, open, other, qrcode,
        retry, sbdyzm, security, settings, sign_in, skip, unknow, wallet
    }

    /**
     * Where a page was opened from (ref of page params).
     */
    public enum Ref {
        bindPhone, cashDetail, coinDetail, dialog, eshop_banner_home, eshop_index_seckill,
        eshop_item_banner_home, eshop_item_brand_home, eshop_item_config_home, eshop_item_news_home,
        eshop_message_center, eshop_mine_master_follower, eshop_my_cards, feedsList, inviteDetail,
        login, loginExistAccount, longPush, meBanner, meTab, member_recharge, newsDownRelative, push,
        search_history_price, shop_banner_shareearn, shop_blank_box, shop_cashback_zone,
        userTaskGuide, user_level, user_settings, web
    }

    /**
     * Page ids of events.
     */
    public enum PageId {
        bbs_preset_audio_list, feeds_top_icon, tab_tools
    }

    /**
     * Kinds of page an event or a jump comes from.
     */
    public enum PageType {
        goodsDetail, lockScreen, lockScreenRemind, longPush, longRemindPush
    }

    /**
     * States reported by click and state events.
     */
    public enum State {
        close, failure, no, open, success, yes
    }

    /**
     * Tags of events.
     */
    public enum Tag {
        t1, t2, t18, t19, t26, t44, t45
    }
}
