/*
 * Holds the app's ad slot configuration as a lazily created singleton. requestAdConfig first
 * restores the configuration last saved in preferences and then, like refreshAdConfig, fetches a
 * fresh one with a GET that runs at most once per 20 seconds. Each configuration goes through
 * createAdConfig, which skips the rebuild when its JSON equals the stored copy, passes a converted
 * copy to AdConfigService, sorts each page entry by its position string into a per-slot
 * AdSlotConfig or the generic position map, parses platform weights and saves the JSON back to
 * preferences. The request and get methods hand out new AdEntity copies built from those slot
 * configs, each with a fresh random request id, and per-channel record maps let successive
 * requests continue where the previous one stopped.
 */
package com.draralio.sdk.ui.ad.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ylad.entity.YLAdConfig;
import com.draralio.sdk.ylad.service.AdConfigService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.UUID;

public class AdConfig {
    private static final String TAG = AdConfig.class.getSimpleName();

    /**
     * Created on first use by getInstance and never replaced afterwards.
     */
    private static AdConfig mInstance;

    /**
     * The configuration last applied in full; it stays null until createAdConfig reaches its end,
     * and removeToLast reorders the source lists inside it.
     */
    private MTAdConfig adConfig;
    /**
     * Starts at 1 and is overwritten by feed_play each time a configuration is applied.
     */
    private int netPlayStyle = 1;
    /**
     * Start time of the last network request, shared by requestAdConfig and refreshAdConfig; it
     * starts at 0, so the first call is never throttled.
     */
    private long mLastRequestMills;

//  channelId -> 信息流广告位配置
    private LinkedHashMap<String, AdSlotConfig> mFeedChannelAdMap = new LinkedHashMap<>();
    /**
     * Channel id to the last AdEntity that request handed out for the feed slot; its index sets
     * where the next call starts. createAdConfig clears slot configs but not these record maps.
     */
    private Map<String, AdEntity> mFeedChannelRecords = new HashMap<>();
    /**
     * Slot config for the "feed_vertical" position; null when the applied list has no such page.
     */
    private AdSlotConfig mLittleAdConfig;
    /**
     * Per-channel progress for requestLittleAd, used the same way as mFeedChannelRecords.
     */
    private Map<String, AdEntity> mLittleRecords = new HashMap<>();
//  沉浸视频
    private AdSlotConfig mLittleMVideoConfig;
    private Map<String, AdEntity> mLittleMVideoRecords = new HashMap<>();
//  竖频push文章
    private AdSlotConfig mLittleTextAdConfig;
    private Map<String, AdEntity> mLittleTextRecords = new HashMap<>();
//  竖频连播查看更多
    private AdSlotConfig mVerticalCoolAdConfig;
    private Map<String, AdEntity> mVerticalCoolRecords = new HashMap<>();
//  相关推荐
    private AdSlotConfig mRelateAdConfig;
    private Map<String, AdEntity> mRelateRecords = new HashMap<>();
    /**
     * Position string to its ad list, for every position the dispatch in createAdConfig does not
     * name. It is created lazily by createOther, so it stays null until such a page has been
     * processed.
     */
    private Map<String, List<AdEntity>> mCommonAdSlotMap;



    /**
     * Platform number as a decimal string mapped to its weight. It is replaced only when
     * alli_weight is non-empty, so an empty value keeps the weights of the previous configuration.
     */
    private Map<String, Integer> adWeightConfig = new HashMap<>(); // 配置

    /**
     * Counts stored by callers through setAdCount; no configuration rebuild touches them.
     */
    private Map<String, Integer> adCountMap = new HashMap<>();   // 缓存
    /**
     * Cache for getMarkLittlePos; createAdConfig resets it to null so the next call parses the new
     * mark_pos.
     */
    private SparseArray<AdNumConfig> littleMark;





    /**
     * Becomes true after the first complete apply and enables the unchanged-config early return in
     * createAdConfig.
     */
    private boolean isCreate = false;
    /**
     * Only positions handled by createOther with a non-empty ad_ids list are stored here.
     */
    private Map<String, MTAdConfig.PageConfig> configMap = new HashMap<>();
    /**
     * Both createLittleConfig and createMagicVideoConfig write this, so whichever of those pages
     * comes later in ad_list decides the value. It is not reset on rebuild.
     */
    private int littleIdx = 1;
    /**
     * Channel id to interval_num for every "feed" page, including pages whose channel id is empty.
     */
    private Map<String, Integer> feedIntervalMap = new HashMap<>();

    private AdConfig() {
    }

    /**
     * Double-checked creation: the outer check avoids the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static AdConfig getInstance() {
        if (mInstance == null) {
            synchronized (AdConfig.class) {
                if (mInstance == null) {
                    mInstance = new AdConfig();
                }
            }
        }
        return mInstance;
    }


    /**
     * 1 by default; a feed_play of 2 also switches FeedConfig to player style 4 during
     * createAdConfig.
     */
    public int getNetPlayStyle() {
        return netPlayStyle;
    }


    /**
     * 请求广告配置
     */
    public void requestAdConfig() {
        // Example: a call 12,000 ms after the previous one returns at once, while one 20,000 ms
        // later goes ahead.
        long nowMills = System.currentTimeMillis();
        // 20s内不重复请求
        if (nowMills - mLastRequestMills < 20000L) return;
        // Stamped before the request is sent, so a second call within 20 s is dropped even while
        // the first response is still pending.
        mLastRequestMills = nowMills;

        // Applies the stored configuration synchronously, so slots are usable before the network
        // answers; a throttled call skips this too.
        getPreferenceConfig();
        // 初始化广告配置
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");

        // The sid parameter is sent only when YLUIInit has a non-empty one.
        if (!TextUtils.isEmpty(YLUIInit.getInstance().getSID())) {
            params.put("sid", YLUIInit.getInstance().getSID());
        }

        YLICallBack<MTAdConfig> callBack = new YLICallBack<MTAdConfig>() {
            @Override
            public void onSuccess(MTAdConfig data) {
                // createAdConfig compares the result with the stored JSON, so an unchanged
                // response does not rebuild anything.
                createAdConfig(data);
            }

            @Override
            public void onError(int code, String message, String msg) {
                // Clearing the stamp lets the next call retry at once instead of waiting out the
                // 20 s window.
                mLastRequestMills = 0L;
            }

            @Override
            public void onErrorWithInfo(int code, String message, String msg, String info, String info1) {
            }
        };
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_AD_CONFIG), params, callBack);
    }

    /**
     * 刷新广告配置
     */
    public void refreshAdConfig() {
        // Same throttle and stamp as requestAdConfig, so a refresh within 20 s of either method is
        // dropped.
        long nowMills = System.currentTimeMillis();
        // 20s内不重复请求
        if (nowMills - mLastRequestMills < 20000L) return;
        // Unlike requestAdConfig, this does not reload the preference copy first; it only fetches
        // from the network.
        mLastRequestMills = nowMills;

        // 初始化广告配置
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");

        if (!TextUtils.isEmpty(YLUIInit.getInstance().getSID())) {
            params.put("sid", YLUIInit.getInstance().getSID());
        }

        YLICallBack<MTAdConfig> callBack = new YLICallBack<MTAdConfig>() {
            @Override
            public void onSuccess(MTAdConfig data) {
                createAdConfig(data);
            }

            @Override
            public void onError(int code, String message, String msg) {
                mLastRequestMills = 0L;
            }

            @Override
            public void onErrorWithInfo(int code, String message, String msg, String info, String info1) {
            }
        };
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_AD_CONFIG), params, callBack);
    }

    /**
     * 根据平台号获取权重
     */
    public int getAdWeight(int platform) {
        // Example: platform 3 looks up the key "3"; a missing key, or a map that Gson returned as
        // null, gives 0.
        if ( adWeightConfig != null) {
            Integer num = adWeightConfig.get(platform + "");
            if (num != null) {
                return num;
            }
        }
        return 0;
    }


    /**
     *
     * 根据广告位判断获取权重
     *
     */
    public int getAdCount(String psid) {
        // Returns 0 for any psid that setAdCount has not stored.
        Integer num = adCountMap.get(psid);
        if (num != null) {
            return num;
        }
        return 0;
    }

    public void setAdCount(String psid, int adCount) {
        adCountMap.put(psid, adCount);
    }


    /**
     * Restores the configuration saved by createAdConfig; when isCreate is already true and the
     * stored JSON matches, createAdConfig returns without rebuilding.
     */
    private void getPreferenceConfig() {
        // 读取本地保存的广告配置
        try {
            String config = Preference.instance().getString(Item.PREF_AD_CONFIG);
            if (!TextUtils.isEmpty(config)) {
                MTAdConfig adConfig = new Gson().fromJson(config, MTAdConfig.class);
                createAdConfig(adConfig);
            }
        } catch (Exception e) {
            // A stored string that fails to parse is erased so that the next start does not try it
            // again.
            Preference.instance().putString(Item.PREF_AD_CONFIG, "");
            e.printStackTrace();
        }
    }


    /**
     * 广告使用过，移动到链表最后，下次则用其他广告
     */
    public void removeToLast(String psid) {
        // Rotates, in every page's bottom-ad lists, the first source whose psid matches to the
        // tail of its list; for example [A, B, C] with B used becomes [A, C, B].
        if (!TextUtils.isEmpty(psid) && psid.length() >= 1) {
            if (adConfig != null && adConfig.getData() != null && adConfig.getData().getAd_list() != null
                    && !adConfig.getData().getAd_list().isEmpty()) {
                List<MTAdConfig.PageConfig> config = adConfig.getData().getAd_list();
                for (MTAdConfig.PageConfig page : config) {
                    // Only pages whose bottom-ad map has at least one entry are scanned.
                    if (!page.getBottomAds().isEmpty()) {
                        Map<String, LinkedList<AdSource>> map = page.getBottomAds();
                        Collection<LinkedList<AdSource>> collection = map.values();
                        for (LinkedList<AdSource> linkedList : collection) {
                            ListIterator<AdSource> iterator = linkedList.listIterator();
                            AdSource adSource = null;
                            while (iterator.hasNext()) {
                                AdSource next = iterator.next();
                                if (next != null && !TextUtils.isEmpty(next.getPsid())) {
                                    if (psid.equals(next.getPsid())) {
                                        // Removing through the iterator avoids a
                                        // ConcurrentModificationException; the source is added
                                        // back only after the loop has ended.
                                        iterator.remove();
                                        adSource = next;
                                        // Only the first match per list moves; later entries with
                                        // the same psid keep their place.
                                        break;
                                    }
                                }
                            }
                            if (adSource != null) {
                                linkedList.addLast(adSource);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null until a configuration has been applied in full.
     */
    public MTAdConfig getAdConfig() {
        return this.adConfig;
    }

    private void createAdConfig(MTAdConfig adConfig) {
        try {
            String config = Preference.instance().getString(Item.PREF_AD_CONFIG);
            // 如果之前已经初始化过了，则需要判断配置是否发生变化
            if (isCreate && !TextUtils.isEmpty(config) && config.equals(new Gson().toJson(adConfig))) {
                FSLogcat.e("AdConfig", "配置未发生变化~");
                return;
            }
            FSLogcat.e("AdConfig", "配置初始化中!");
            // Returning here leaves every field from the previous configuration as it was.
            if (adConfig == null || adConfig.getData() == null || adConfig.getData().getAd_list() == null) return;

            // 配置数据进入AdService
            YLAdConfig newAdConfig = new Gson().fromJson(new Gson().toJson(adConfig), YLAdConfig.class);
            AdConfigService.service.init(newAdConfig);

            netPlayStyle = adConfig.getData().getFeed_play();
            // Any value other than 2 leaves FeedConfig unchanged.
            if (adConfig.getData().getFeed_play() == 2) {
                FeedConfig.getInstance().setPlayerStyle(4);
            }

            // 创建广告配置数据
            List<MTAdConfig.PageConfig> pageConfigList = adConfig.getData().getAd_list();
            // Clearing before the loop makes positions that are missing from the new list
            // disappear; record maps, adCountMap and littleIdx carry over.
            mFeedChannelAdMap.clear();
            feedIntervalMap.clear();
            configMap.clear();
            if (mCommonAdSlotMap != null) {
                mCommonAdSlotMap.clear();
            }
            mLittleAdConfig = null;
            mLittleMVideoConfig = null;
            mLittleTextAdConfig = null;
            mVerticalCoolAdConfig = null;
            mRelateAdConfig = null;
            littleMark = null;
            for (MTAdConfig.PageConfig pageConfig : pageConfigList) {
                if (pageConfig == null) continue;

                // 创建 ad_bottom
                createBottomData(pageConfig);

                // 1: 图文信息流
                if (TextUtils.equals("feed", pageConfig.getPosition())) {
                        createFeedChannel(pageConfig);
                } else if (TextUtils.equals("feed_vertical", pageConfig.getPosition())) { // 2: 小视频信息流
                    createLittleConfig(pageConfig);
                } else if (TextUtils.equals("magic_video", pageConfig.getPosition())) { // 3: 沉浸视频信息流
                    createMagicVideoConfig(pageConfig);
                } else if (TextUtils.equals("relate", pageConfig.getPosition())) { // 4: 相关推荐
                    createRelateConfig(pageConfig);
                } else if (TextUtils.equals("vertical_box", pageConfig.getPosition())) { // 4: 竖频push文章
                    createLittleTextConfig(pageConfig);
                } else if (TextUtils.equals("fastenCool_vertical", pageConfig.getPosition())) { // 5: 竖频连播查看更多
                    createVerticalCoolConfig(pageConfig);
                }else {
                    // Every unnamed position is stored under its own string for requestAd and
                    // getConfigByPos.
                    createOther(pageConfig.getPosition(), pageConfig);
                }

            }

            // 平台权重
            if (!TextUtils.isEmpty(adConfig.getData().getAlli_weight())) {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<Map<String, Integer>>() {
                }.getType();
                adWeightConfig = gson.fromJson(adConfig.getData().getAlli_weight(), type);
            }

            // Assigned and saved only after every page has been processed; an exception skips both
            // and erases the stored copy.
            this.adConfig = adConfig;
            isCreate = true;
            Preference.instance().putString(Item.PREF_AD_CONFIG, new Gson().toJson(adConfig));
        } catch (Exception e) {
            e.printStackTrace();
            Preference.instance().putString(Item.PREF_AD_CONFIG, "");
        }
    }

    private void createMagicVideoConfig(MTAdConfig.PageConfig pageConfig) {
        // The common ad uses repeated_id as its slot id and interval_num as its idx; no mark_pos
        // or num is set for this slot.
        littleIdx = pageConfig.getInterval_num();
        // 创建出广告，使用时只需要修改Idx即可使用
        List<AdEntity> frontierAds = createFrontierAd("magic_video", pageConfig);
        AdEntity commonAd = createCommonAdEntity("magic_video", pageConfig.getRepeated_id(), pageConfig.getInterval_num(), pageConfig.getIs_loop(), pageConfig.getBottomAds());
        if (commonAd != null) {
            commonAd.setAd_effect(pageConfig.getAd_effect());
        }

        mLittleMVideoConfig = new AdSlotConfig();
        mLittleMVideoConfig.setIsLoop(pageConfig.getIs_loop());
        mLittleMVideoConfig.setFrontierAds(frontierAds);
        mLittleMVideoConfig.setCommonAd(commonAd);
    }


    /**
     *
     * 广告源优化
     * @param pageConfig
     */
    private void createBottomData(MTAdConfig.PageConfig pageConfig) {
        // ad_bottom is a JSON object of slot id to a list of sources; a parse failure is only
        // printed, so the page keeps its earlier bottom-ad map.
        if (!TextUtils.isEmpty(pageConfig.getAd_bottom())) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<Map<String, LinkedList<AdSource>>>() {
            }.getType();
            try {
                Map<String, LinkedList<AdSource>> map = gson.fromJson(pageConfig.getAd_bottom(), type);
                pageConfig.setBottomAds(map);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建信息流
     * @param pageConfig
     */
    private void createFeedChannel(MTAdConfig.PageConfig pageConfig) {
        // Recorded before the channel id check, so getVideoIdx sees intervals even for pages that
        // build no slot.
        feedIntervalMap.put(pageConfig.getChannel_id(), pageConfig.getInterval_num());
        if (!TextUtils.isEmpty(pageConfig.getChannel_id())) {
            List<AdEntity> frontierAds = createFrontierAd("feed", pageConfig);
            AdEntity commonAd = createCommonAdEntity("feed", pageConfig.getRepeated_id(), pageConfig.getInterval_num(), pageConfig.getIs_loop(), pageConfig.getBottomAds());
            AdSlotConfig config = new AdSlotConfig();
            config.setFrontierAds(frontierAds);
            config.setCommonAd(commonAd);
            config.setIsLoop(pageConfig.getIs_loop());
            config.setMark_pos(pageConfig.getMark_pos());
            config.setNum(pageConfig.getInterval_num());
            // LinkedHashMap keeps insertion order, so the first "feed" page in ad_list becomes the
            // fallback channel for requestFeedAd, getFeedNum and getMarkFeedPos.
            mFeedChannelAdMap.put(pageConfig.getChannel_id(), config);
        }
    }

    private void createLittleConfig(MTAdConfig.PageConfig pageConfig) {
        littleIdx = pageConfig.getInterval_num();
        // 创建出广告，使用时只需要修改Idx即可使用
        List<AdEntity> frontierAds = createFrontierAd("feed_vertical", pageConfig);
        AdEntity commonAd = createCommonAdEntity("feed_vertical", pageConfig.getRepeated_id(), pageConfig.getInterval_num(), pageConfig.getIs_loop(), pageConfig.getBottomAds());
        if (commonAd != null) {
            commonAd.setAd_effect(pageConfig.getAd_effect());
        }

        mLittleAdConfig = new AdSlotConfig();
        mLittleAdConfig.setIsLoop(pageConfig.getIs_loop());
        mLittleAdConfig.setFrontierAds(frontierAds);
        mLittleAdConfig.setCommonAd(commonAd);
        mLittleAdConfig.setMark_pos(pageConfig.getMark_pos());
        // num feeds getLittleNum and mark_pos feeds getMarkLittlePos.
        mLittleAdConfig.setNum(pageConfig.getInterval_num());
    }

    private void createLittleTextConfig(MTAdConfig.PageConfig pageConfig) {
        List<AdEntity> frontierAds = createFrontierAd("vertical_box", pageConfig);
        AdEntity commonAd = createCommonAdEntity("vertical_box", pageConfig.getRepeated_id(), pageConfig.getInterval_num(), pageConfig.getIs_loop(), pageConfig.getBottomAds());
        mLittleTextAdConfig = new AdSlotConfig();
        mLittleTextAdConfig.setIsLoop(pageConfig.getIs_loop());
        mLittleTextAdConfig.setFrontierAds(frontierAds);
        mLittleTextAdConfig.setCommonAd(commonAd);
        // Sets num but no mark_pos, unlike the feed and little slots.
        mLittleTextAdConfig.setNum(pageConfig.getInterval_num());
    }

    private void createVerticalCoolConfig(MTAdConfig.PageConfig pageConfig) {
        List<AdEntity> frontierAds = createFrontierAd("fastenCool_vertical", pageConfig);
        AdEntity commonAd = createCommonAdEntity("fastenCool_vertical", pageConfig.getRepeated_id(), pageConfig.getInterval_num(), pageConfig.getIs_loop(), pageConfig.getBottomAds());
        mVerticalCoolAdConfig = new AdSlotConfig();
        mVerticalCoolAdConfig.setIsLoop(pageConfig.getIs_loop());
        mVerticalCoolAdConfig.setFrontierAds(frontierAds);
        mVerticalCoolAdConfig.setCommonAd(commonAd);
    }

    // 创建相关推荐广告配置
    private void createRelateConfig(MTAdConfig.PageConfig pageConfig) {
        List<AdEntity> frontierAds = createFrontierAd("relate", pageConfig);
        AdEntity commonAd = createCommonAdEntity("relate", pageConfig.getRepeated_id(), pageConfig.getInterval_num(), pageConfig.getIs_loop(), pageConfig.getBottomAds());
        // Sets no num or mark_pos; only frontier ads, the common ad and the loop flag are kept.
        mRelateAdConfig = new AdSlotConfig();
        mRelateAdConfig.setFrontierAds(frontierAds);
        mRelateAdConfig.setIsLoop(pageConfig.getIs_loop());
        mRelateAdConfig.setCommonAd(commonAd);
    }

    /**
     * Returns null for named positions and for positions whose ad_ids were empty.
     */
    public MTAdConfig.PageConfig getConfigByPos(String pos) {
        return this.configMap.get(pos);
    }

    private void createOther(String position, MTAdConfig.PageConfig pageConfig) {
        if (mCommonAdSlotMap == null) {
            mCommonAdSlotMap = new HashMap<>();
        }
        // Returning before the put keeps pages without ad ids out of both configMap and
        // mCommonAdSlotMap.
        if (pageConfig.getAd_ids() == null || pageConfig.getAd_ids().isEmpty()) return;
        this.configMap.put(position, pageConfig);
        List<String> ads = pageConfig.getAd_ids();
        List<AdEntity> adEntityList = new ArrayList<>();
        int size = ads.size();
        for (int i = 0; i < size; i++) {
            String adSlotId = ads.get(i);
            AdEntity entity = new AdEntity();
            entity.setAdSlotId(adSlotId);
            // index is the id's place in ad_ids; unlike createCommonAdEntity, empty or "0" ids are
            // kept.
            entity.setIndex(i);
            entity.setAdPos(position);
            entity.setSources(pageConfig.getBottomAds().get(adSlotId));
            entity.setAd_effect(pageConfig.getAd_effect());
            adEntityList.add(entity);
        }
        mCommonAdSlotMap.put(position, adEntityList);
    }

    /**
     * First id gets first_pos as idx and the rest get interval_num; example: ids [a, b, c],
     * first_pos 3, interval 5 give idx 3, 5, 5. Empty or "0" ids are dropped, and the result is
     * null when ad_ids is null or empty.
     */
    private List<AdEntity> createFrontierAd(String position, MTAdConfig.PageConfig pageConfig) {
        List<AdEntity> result = null;
        List<String> ads = pageConfig.getAd_ids();
        if (ads != null && ads.size() > 0) {
            result = new ArrayList<>();
            for (int i = 0; i < ads.size(); i++) {
                String adSlotId = ads.get(i);
                AdEntity commonAd = null;
                if (i == 0) {
                    commonAd = createCommonAdEntity(position, adSlotId, pageConfig.getFirst_pos(), pageConfig.getIs_loop(), pageConfig.getBottomAds());
                } else {
                    commonAd = createCommonAdEntity(position, adSlotId, pageConfig.getInterval_num(), pageConfig.getIs_loop(), pageConfig.getBottomAds());
                }
                if (commonAd != null) {
                    commonAd.setAd_effect(pageConfig.getAd_effect());
                    result.add(commonAd);
                }
            }
        }
        return result;
    }

    /**
     * Returns null for an empty slot id or "0", which callers take to mean the slot has no ad.
     */
    private AdEntity createCommonAdEntity(String pos, String adSlotId, int idx, String is_loop, Map<String, LinkedList<AdSource>> sources) {
        AdEntity commonAd = null;
        if (!TextUtils.isEmpty(adSlotId) && !adSlotId.equals("0")) {
            commonAd = new AdEntity();
            commonAd.setAdPos(pos);
            commonAd.setAdSlotId(adSlotId);
            commonAd.setIdx(idx);
            commonAd.setIs_loop(is_loop);
            updateAdSource(sources, commonAd);
        }
        return commonAd;
    }

    private void updateAdSource(Map<String, LinkedList<AdSource>> sources, AdEntity ad) {
        // With no bottom-ad map, the entity keeps whatever sources it already had.
        if (ad == null || sources == null || sources.size() <= 0) return;
        ad.setSources(sources.get(ad.getAdSlotId()));
    }


    public List<AdEntity> requestFeedAd(String channelId, boolean isSearch, int num) {

        // 该频道没有可用配置时，使用第一个频道的配置
        AdSlotConfig adSlotConfig = this.mFeedChannelAdMap.get(channelId);
        // Falls back when the channel is unknown or its frontier list is null or empty, yet
        // records stay keyed by the requested channel id; with no feed pages at all, request
        // returns null.
        if (adSlotConfig == null || adSlotConfig.getFrontierAds() == null || adSlotConfig.getFrontierAds().isEmpty()) {
            Iterator<Map.Entry<String, AdSlotConfig>> iterator = this.mFeedChannelAdMap.entrySet().iterator();
            if (iterator.hasNext()) {
                adSlotConfig = iterator.next().getValue();
            }
        }

        return request(adSlotConfig, this.mFeedChannelRecords, channelId, isSearch, num);
    }


    public List<AdEntity> requestLittleAd(String channelId, boolean isSearch, int num) {
        // The little, text, vertical and relate wrappers differ only in the slot config and record
        // map they pass to request.
        return request(this.mLittleAdConfig, this.mLittleRecords, channelId, isSearch, num);
    }

    public List<AdEntity> requestLittleTextAd(String channelId, boolean isSearch, int num) {
        return request(this.mLittleTextAdConfig, this.mLittleTextRecords, channelId, isSearch, num);
    }

    public List<AdEntity> requestVerticalAd(String channelId, boolean isSearch, int num) {
        return request(this.mVerticalCoolAdConfig, this.mVerticalCoolRecords, channelId, isSearch, num);
    }

    public List<AdEntity> requestRelateAd(String channelId, boolean isSearch, int num) {
        return request(this.mRelateAdConfig, this.mRelateRecords, channelId, isSearch, num);
    }

    /**
     *
     * 对外的方法，通过传入位置索引，从而获取广告的集群
     *
     * @param pos
     * @return
     */
    public List<AdEntity> requestAd(String pos) {
        List<AdEntity> result = null;
        // Null until createOther has run once; an unknown position afterwards yields an empty
        // list.
        if (mCommonAdSlotMap == null) return result;
        List<AdEntity> adEntityList = mCommonAdSlotMap.get(pos);
        result = new ArrayList<>();
        if (adEntityList == null || adEntityList.isEmpty()) return result;
        for (AdEntity adEntity : adEntityList) {

            AdEntity copy = new AdEntity();
            copy.setAdSlotId(adEntity.getAdSlotId());
            // 轮询
            copy.setIdx(adEntity.getIdx());

            // Copies always start at index 0 and get a fresh request id, so the stored entities
            // are never handed out.
            copy.setIndex(0);
            copy.setSources(adEntity.getSources());
            copy.setAdPos(adEntity.getAdPos());
            copy.setReqId(UUID.randomUUID().toString());
            result.add(copy);
        }
        return result;
    }

    public List<AdEntity> getLittleVideoAd() {
        List<AdEntity> result = null;
        if (mLittleAdConfig != null) {
            result = new ArrayList<>();
            // Empty list when the slot has no frontier ads, null when there is no slot.
            if (mLittleAdConfig.getFrontierAds() == null || mLittleAdConfig.getFrontierAds().isEmpty()) return result;
            for (AdEntity adEntity : mLittleAdConfig.getFrontierAds()) {
                AdEntity copy = new AdEntity();
                copy.setAdSlotId(adEntity.getAdSlotId());
                // 轮询
                copy.setIdx(adEntity.getIdx());
                copy.setIndex(0);
                copy.setAd_effect(adEntity.getAd_effect());
                copy.setIs_loop(this.mLittleAdConfig.getIsLoop());
                copy.setSources(adEntity.getSources());
                copy.setAdPos(adEntity.getAdPos());
                copy.setReqId(UUID.randomUUID().toString());
                result.add(copy);
                // A frontier ad whose idx is 0 (first_pos or interval_num of 0) discards the whole
                // list and returns null.
                if (copy.getIdx() == 0) {
                    return null;
                }
            }
        }
        return result;
    }

    public SparseArray<AdNumConfig> getMarkLittlePos() {

        // After the first non-empty parse the cached result is returned on every call until a new
        // config is applied.
        if (this.littleMark != null) {
            return this.littleMark;
        }
        if (mLittleAdConfig != null) {
            try {
                String mark_pos = mLittleAdConfig.getMark_pos();
                if (!TextUtils.isEmpty(mark_pos)) {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<LinkedHashMap<String, String>>() {
                    }.getType();
                    // mark_pos is a JSON object such as {"3":"2,4","7":"1"}, which gives key 3
                    // with min 2 and max 4, and key 7 with min 1 only.
                    LinkedHashMap<String, String> map = gson.fromJson(mark_pos, type);
                    if (map != null && !map.isEmpty()) {
                        this.littleMark = new SparseArray<>();
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            // Entries whose key or first value part is not numeric are skipped; if
                            // none remain, an empty array is cached.
                            if (!YLMathUtil.isNumeric(entry.getKey())) {
                                continue;
                            }
                            if (entry.getValue() == null) {
                                continue;
                            }
                            String numValue = entry.getValue();
                            String[] parts = numValue.split(",");
                            if (parts.length >= 1) {
                                if (!YLMathUtil.isNumeric(parts[0])) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                            AdNumConfig config = new AdNumConfig();
                            // Max is set only for exactly two parts, so "2,4,6" keeps the default
                            // max of AdNumConfig.
                            if (parts.length == 2 && YLMathUtil.isNumeric(parts[1])) {
                                config.setMax(Integer.parseInt(parts[1]));
                            }
                            config.setMin(Integer.parseInt(parts[0]));
                            int key = Integer.parseInt(entry.getKey());
                            // append is fastest for ascending keys but also accepts keys out of
                            // order.
                            this.littleMark.append(key, config);
                        }
                    }
                }
            } catch (Exception e) {
                FSLogcat.e("AD_CONFIG", "mark_pos parse error");
            }
        }
        return this.littleMark;
    }

    public int getFeedNum(String channelId) {
        if (mFeedChannelAdMap != null && !mFeedChannelAdMap.isEmpty()) {
            AdSlotConfig adSlotConfig = this.mFeedChannelAdMap.get(channelId);
            if (adSlotConfig == null) {
                // Unlike requestFeedAd, this falls back only when the channel is missing, not when
                // its frontier list is empty; with no feed pages it returns 1.
                adSlotConfig = mFeedChannelAdMap.entrySet().iterator().next().getValue();
            }
            if (adSlotConfig != null) {
                return adSlotConfig.getNum();
            }
        }
        return 1;
    }

    /**
     * Same format as getMarkLittlePos, but parsed again on every call with nothing cached; any
     * exception returns null.
     */
    public SparseArray<AdNumConfig> getMarkFeedPos(String channelId) {
        SparseArray<AdNumConfig> feedMark = null;
        try {
            if (mFeedChannelAdMap != null && !mFeedChannelAdMap.isEmpty()) {
                AdSlotConfig adSlotConfig = this.mFeedChannelAdMap.get(channelId);
                if (adSlotConfig == null) {
                    adSlotConfig = mFeedChannelAdMap.entrySet().iterator().next().getValue();
                }
                String mark_pos = adSlotConfig.getMark_pos();
                if (!TextUtils.isEmpty(mark_pos)) {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<LinkedHashMap<String, String>>() {
                    }.getType();
                    LinkedHashMap<String, String> map = gson.fromJson(mark_pos, type);
                    if (map != null && !map.isEmpty()) {
                        feedMark = new SparseArray<>();
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            if (!YLMathUtil.isNumeric(entry.getKey())) {
                                continue;
                            }
                            if (entry.getValue() == null) {
                                continue;
                            }
                            String numValue = entry.getValue();
                            String[] parts = numValue.split(",");
                            if (parts.length >= 1) {
                                if (!YLMathUtil.isNumeric(parts[0])) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                            AdNumConfig config = new AdNumConfig();
                            if (parts.length == 2 && YLMathUtil.isNumeric(parts[1])) {
                                config.setMax(Integer.parseInt(parts[1]));
                            }
                            config.setMin(Integer.parseInt(parts[0]));
                            int key = Integer.parseInt(entry.getKey());
                            feedMark.append(key, config);
                        }
                    }
                }
            }
        } catch (Exception e) {
            FSLogcat.e("AD_CONFIG", "mark_pos parse error");
            feedMark = null;
        }
        return feedMark;
    }

    public int getLittleNum() {
        if (mLittleAdConfig != null) {
            return mLittleAdConfig.getNum();
        }
        // 1 when the feed_vertical slot is absent.
        return 1;
    }

    public List<AdEntity> getLittleMVideoAd() {
        List<AdEntity> result = null;
        if (mLittleMVideoConfig != null) {
            result = new ArrayList<>();
            if (mLittleMVideoConfig.getFrontierAds() == null || mLittleMVideoConfig.getFrontierAds().isEmpty()) return result;
            for (AdEntity adEntity : mLittleMVideoConfig.getFrontierAds()) {
                AdEntity copy = new AdEntity();
                copy.setAdSlotId(adEntity.getAdSlotId());
                // 轮询
                copy.setIdx(adEntity.getIdx());
                copy.setIndex(0);
                copy.setAd_effect(adEntity.getAd_effect());
                copy.setIs_loop(this.mLittleMVideoConfig.getIsLoop());
                copy.setSources(adEntity.getSources());
                copy.setAdPos(adEntity.getAdPos());
                copy.setReqId(UUID.randomUUID().toString());
                result.add(copy);
                // As in getLittleVideoAd, an idx of 0 anywhere returns null instead of the list.
                if (copy.getIdx() == 0) {
                    return null;
                }
            }
        }
        return result;
    }

    public AdEntity getLittleCommonAd() {
        AdEntity copy = null;
        if (mLittleAdConfig != null) {
            // Null when there is no slot or when repeated_id was empty or "0".
            AdEntity adEntity = mLittleAdConfig.getCommonAd();
            copy = new AdEntity();
            if (adEntity != null) {
                copy.setAdSlotId(adEntity.getAdSlotId());
                // 轮询
                copy.setIdx(adEntity.getIdx());
                copy.setIndex(0);
                copy.setAd_effect(adEntity.getAd_effect());
                copy.setIs_loop(this.mLittleAdConfig.getIsLoop());
                copy.setSources(adEntity.getSources());
                copy.setAdPos(adEntity.getAdPos());
                copy.setReqId(UUID.randomUUID().toString());
            } else {
                copy = null;
            }
        }
        return copy;
    }

    public boolean isLittleLoop() {
        if (mLittleAdConfig != null) {
            // Only the exact string "1" counts as looping.
            return "1".equals(mLittleAdConfig.getIsLoop());
        }
        return false;
    }

    public AdEntity getLittleMVCommonAd() {
        AdEntity copy = null;
        if (mLittleMVideoConfig != null) {
            AdEntity adEntity = mLittleMVideoConfig.getCommonAd();
            copy = new AdEntity();
            if (adEntity != null) {
                copy.setAdSlotId(adEntity.getAdSlotId());
                // 轮询
                copy.setIdx(adEntity.getIdx());
                copy.setIndex(0);
                copy.setAd_effect(adEntity.getAd_effect());
                copy.setIs_loop(this.mLittleMVideoConfig.getIsLoop());
                copy.setSources(adEntity.getSources());
                copy.setAdPos(adEntity.getAdPos());
                copy.setReqId(UUID.randomUUID().toString());
            } else {
                copy = null;
            }
        }
        return copy;
    }

    public boolean isLittleMVideoLoop() {
        if (mLittleMVideoConfig != null) {
            return "1".equals(mLittleMVideoConfig.getIsLoop());
        }
        return false;
    }

    /**
     * Returns null when the slot is absent. startPos is one past the last record's index, so
     * successive calls continue. Example: loop mode, 3 frontier ads, record index 4 and loadNum 2
     * give i = 5, 6, which map to frontier positions 2 and 0 and store indexes 5 and 6.
     */
    private List<AdEntity> request(AdSlotConfig adSlotConfig, Map<String, AdEntity> newRecords, String channelId, boolean isSearch, int loadNum) {
        List<AdEntity> result = null;
        if (adSlotConfig == null) return result;
        List<AdEntity> frontierAds = adSlotConfig.getFrontierAds();
        AdEntity adEntity = adSlotConfig.getCommonAd();
        // The shown callers always pass a field, so progress is kept; a null map would make this
        // call's records local.
        if (newRecords == null) {
            newRecords = new HashMap<>();
        }
        AdEntity record = newRecords.get(channelId);
        int startPos = 0;
        if (record != null) {
            startPos = record.getIndex() + 1;
        }
        result = new ArrayList<>();
        // Zero or negative counts fall back to 2.
        if (loadNum <= 0) {
            loadNum = 2;
        }
        // A search always starts at 0 and returns 4 items but still writes the record, so a later
        // normal call goes on from index 4.
        if (isSearch) {
            startPos = 0;
            loadNum = 4;
        }

        if ("1".equals(adSlotConfig.getIsLoop())) {
            for (int i = startPos; i < startPos + loadNum; i++) {
                // With no frontier ads, loop mode returns an empty list.
                if (frontierAds == null || frontierAds.size() < 1) break;
                int pos = i % frontierAds.size();

                // 轮询
                AdEntity adModel = null;
                if (frontierAds.get(pos) != null) {
                    AdEntity frontierAd = frontierAds.get(pos);
                    adModel = new AdEntity();
                    adModel.setAdSlotId(frontierAd.getAdSlotId());
                    adModel.setIdx(frontierAd.getIdx());
                    adModel.setIndex(i);
                    adModel.setSources(frontierAd.getSources());
                    adModel.setAdPos(frontierAd.getAdPos());
                    adModel.setReqId(UUID.randomUUID().toString());

                    // Every item except the first one of a search takes its idx from the channel's
                    // feed interval instead of the frontier ad's own value.
                    if (!isSearch || i != 0) {
                        adModel.setIdx(getInstance().getVideoIdx(channelId));
                    }
                }
                if (adModel != null) {
                    adModel.setChannelID(channelId);
                    result.add(adModel);
                    newRecords.put(channelId, adModel);
                }
            }
        } else {
            // Non-loop mode uses frontier ads while the index is in range and the common ad after
            // that. Example: 2 frontier ads and loadNum 2 give frontier ads 0 and 1 first, then
            // common-ad copies with indexes 2 and 3.
            for (int index = startPos; index < startPos + loadNum; index++) {
                // 轮询
                AdEntity adModel = null;
                if (frontierAds != null && !frontierAds.isEmpty() && index < frontierAds.size()) {
                    AdEntity frontierAd = frontierAds.get(index);
                    if (frontierAd != null) {
                        adModel = new AdEntity();
                        adModel.setAdSlotId(frontierAd.getAdSlotId());
                        adModel.setIdx(frontierAd.getIdx());
                        adModel.setIndex(index);
                        adModel.setSources(frontierAd.getSources());
                        adModel.setAdPos(frontierAd.getAdPos());
                        adModel.setReqId(UUID.randomUUID().toString());
                    }

                }

                if (adModel == null && adEntity != null && !TextUtils.isEmpty(adEntity.getAdSlotId())) {
                    adModel = new AdEntity();
                    adModel.setAdSlotId(adEntity.getAdSlotId());
                    adModel.setIdx(adEntity.getIdx());
                    adModel.setIndex(index);
                    adModel.setSources(adEntity.getSources());
                    adModel.setReqId(UUID.randomUUID().toString());
                }
                if (adModel != null) {
                    result.add(adModel);
                    adModel.setChannelID(channelId);
                    // Overwritten for each item, so the last one sets where the next call starts.
                    newRecords.put(channelId, adModel);
                }
            }
        }
        return result;
    }

    /**
     * interval_num of the latest feed_vertical or magic_video page, or 1 before any was applied.
     */
    public int getLittleIdx() {
        return littleIdx;

    }


    /**
     * Example: a feed page with channel "5" and interval_num 6 gives 6; an unknown channel gives
     * 2.
     */
    public int getVideoIdx(String channel_id) {
        Integer idx = feedIntervalMap.get(channel_id);
        return idx != null ? idx : 2;
    }
}
