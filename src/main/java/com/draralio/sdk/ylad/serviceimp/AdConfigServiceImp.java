/*
 * Holds the parsed ad configuration and answers lookups from it. init stores each page config
 * under its position followed by its channel id and loads the alliance weights. The get methods
 * resolve a name to a page config and lazily parse that config's JSON fields (the fallback
 * "bottom" lists and the mark positions) into caches. init clears those caches, so the next lookup
 * parses the new config. getAdBottom combines the cached bottom lists with the weights and a
 * per-psid serve counter to rotate among fallback entries. init does not clear the counters, so
 * they carry across config reloads.
 */
package com.draralio.sdk.ylad.serviceimp;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.AdMarkNum;
import com.draralio.sdk.ylad.entity.AdPageConfig;
import com.draralio.sdk.ylad.entity.BottomConfig;
import com.draralio.sdk.ylad.entity.YLAdConfig;
import com.draralio.sdk.ylad.service.AdConfigService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigServiceImp implements AdConfigService {

    private final String TAG = "YL_AD_CFS";

    /**
     * Parsed sdk_bottom per requested ad name, filled by getBottomConfig. The key is the name
     * passed in, not the page-config key it resolved to, so two names that resolve to one page
     * config each parse and cache it.
     */
    private ConcurrentHashMap<String, BottomConfig> adBottomMap = new ConcurrentHashMap<>();
    /**
     * Maps an alliance id, as a string, to a weight from the alli_weight JSON. For example,
     * {"3":2} lets bottoms of alliance 3 be served twice per rotation.
     */
    private ConcurrentHashMap<String, Integer> weightMap = new ConcurrentHashMap<>();
    /**
     * Serve counter per bottom psid, shared by every ad name and bottom key that lists the same
     * psid.
     */
    private ConcurrentHashMap<String, Integer> adCount = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, SparseArray<AdMarkNum>> markPos = new ConcurrentHashMap<>();

    /**
     * Insertion order follows ad_list, and the feed fallback in getAdConfig depends on that order.
     */
    private LinkedHashMap<String, AdPageConfig> pageConfigs = new LinkedHashMap<>();

    @Override
    public void init(YLAdConfig adConfig) {
        try {
            // A null config, data or list returns early, leaving page configs, weights and caches
            // as they were.
            if (adConfig == null || adConfig.getData() == null || adConfig.getData().getAd_list() == null) {
                return;
            }
            //解析广告配置
            // Page configs the new list no longer holds are dropped.
            pageConfigs.clear();
            for(AdPageConfig conf:adConfig.getData().getAd_list()){
                if(conf.getPosition() != null && conf.getPosition().length() > 0){
                    // The key is position and channel id joined with no separator, so position "p"
                    // with channel id "c1" gives "pc1". Entries with a null or empty position are
                    // skipped, and a later duplicate key replaces an earlier one.
                    pageConfigs.put(conf.getPosition() + conf.getChannel_id(),conf);
                }
            }
            createAdWeight(adConfig.getData().getAlli_weight());
            // Cached bottom configs and mark positions are dropped so they are parsed again from
            // the new config on next use.
            adBottomMap.clear();
            markPos.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty alli_weight keeps the previous weights. A parse error is logged and also keeps
     * them, because the clear only runs after fromJson succeeds.
     */
    private void createAdWeight(String alliWeight) {
        try {
            if (!TextUtils.isEmpty(alliWeight)) {
                HashMap<String, Integer> map = new Gson().fromJson(alliWeight, new TypeToken<HashMap<String, Integer>>(){}.getType());
                weightMap.clear();
                weightMap.putAll(map);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "ad_weight parse error!");
            e.printStackTrace();
        }
    }

    @Override
    public AdBottom getAdBottom(String adName, String bottomKey, String psid) {
        // Returns a fallback entry from the bottomKey list of adName, skipping any entry whose
        // psid equals the given psid. A null name, key, bottom config or empty list gives null.
        if (adName == null || bottomKey == null) {
            return null;
        }
        BottomConfig config = getBottomConfig(adName);
        if (config == null) {
            return null;
        }
        LinkedList<AdBottom> bottoms = config.getBottomMap().get(bottomKey);
        if (bottoms == null || bottoms.isEmpty()) {
            return null;
        }
        // Each bottom is served up to its alliance weight; once the last one is used up, the counters restart
        for (int i = 0, len = bottoms.size(); i < len; i++) {
            AdBottom bottom = bottoms.get(i);
            if (bottom.getPsid().equals(psid)) {
                continue;
            }
            Integer weight = weightMap.get("" + bottom.getAlli());
            // An entry whose alliance has no weight, or weight 0, is returned every time without
            // counting. Entries after it are reached only when it is skipped by psid.
            if (weight == null || weight == 0) {
                return bottom.newClone();
            }
            String id = bottom.getPsid();
            Integer count = adCount.get(id);
            if (count == null) {
                adCount.put(id, 1);
                return bottom.newClone();
            }
            if (count < weight) {
                adCount.put(id, count + 1);
                return bottom.newClone();
            }
            // The reset only happens when the last entry is reached and is full. If the last entry
            // is the one skipped by psid, the loop ends and null is returned.
            if (i == len - 1) {
                AdBottom result = null;
                for (AdBottom adBottom : bottoms) {
                    adCount.put(adBottom.getPsid(), 0);
                    // Only the first entry is returned after a reset, so it starts at 1 and all
                    // others start at 0.
                    if (result == null) {
                        result = adBottom.newClone();
                        adCount.put(adBottom.getPsid(), 1);
                    }
                }
                return result;
            }
        }
        return null;
    }

    @Override
    public AdPageConfig getAdConfig(String adName) {
        AdPageConfig config = pageConfigs.get(adName);
        // An exact key match wins. On a miss, names starting with the feed prefix fall back to a
        // feed entry. Other names, or an empty map, give null.
        if(config == null && !pageConfigs.isEmpty()){
            if(adName.startsWith(YLAdConstants.AdName.FEED.value)) {
                // The default is the first entry in ad_list order. It is kept when no key starts
                // with the feed prefix; otherwise the first feed key in order replaces it.
                config = pageConfigs.get(pageConfigs.keySet().iterator().next());
                Iterator<Map.Entry<String,AdPageConfig>> it = pageConfigs.entrySet().iterator();
                while(it.hasNext()){
                    Map.Entry<String,AdPageConfig> info = it.next();
                    if(info.getKey().startsWith(YLAdConstants.AdName.FEED.value) && info.getValue() != null){
                        config = info.getValue();
                        break;
                    }
                }
            }
        }
        return config;
    }

    /**
     * sdk_bottom is a JSON object from bottom key to a list of AdBottom. It is parsed once per ad
     * name and cached.
     */
    private BottomConfig getBottomConfig(String adName) {
        BottomConfig config = adBottomMap.get(adName);
        if (config == null) {
            AdPageConfig pageConfig = getAdConfig(adName);
            if (pageConfig == null || TextUtils.isEmpty(pageConfig.getSdk_bottom())) {
                return null;
            }
            try {
                Gson gson = new Gson();
                Type bottomMapType = new TypeToken<HashMap<String, LinkedList<AdBottom>>>() {}.getType();
                HashMap<String, LinkedList<AdBottom>> map = gson.fromJson(pageConfig.getSdk_bottom(), bottomMapType);
                BottomConfig bottomConfig = new BottomConfig();
                bottomConfig.setPageName(adName);
                bottomConfig.setChannelID(pageConfig.getChannel_id());
                bottomConfig.setBottomMap(map);
                adBottomMap.put(adName, bottomConfig);
                config = bottomConfig;
            } catch (Throwable e) {
                FSLogcat.e(TAG, "sdk_bottom parse error!->" + adName);
                // Blanking sdk_bottom makes later calls stop at the empty check and return null
                // instead of parsing the broken JSON again. It stays blank until init loads a new
                // list.
                pageConfig.setSdk_bottom("");
                e.printStackTrace();
            }
        }
        return config;
    }

    @Override
    public int getStyle(String adName, String psid) {
        // FEED_VERTICAL always gets 10. Otherwise the style of the first bottom decides, so "7"
        // gives 7, and a missing or non-numeric style gives 5.
        if (adName != null && adName.equals(YLAdConstants.AdName.FEED_VERTICAL.value)) {
            return 10;
        }
        BottomConfig config = adName == null ? null : getBottomConfig(adName);
        if (config != null && config.getBottomMap() != null && !config.getBottomMap().isEmpty()) {
            // When sdk_bottom has several keys, HashMap iteration order decides which list is
            // read.
            LinkedList<AdBottom> bottoms = config.getBottomMap().entrySet().iterator().next().getValue();
            String style = bottoms.isEmpty() ? null : bottoms.getFirst().getStyle();
            if (style != null && YLMathUtil.isNumeric(style)) {
                return Integer.parseInt(style);
            }
        }
        return 5;
    }

    @Override
    public SparseArray<AdMarkNum> getMarkPos(String adName) {
        SparseArray<AdMarkNum> mark = markPos.get(adName);
        if(mark == null) {
            AdPageConfig config = getAdConfig(adName);
            if(config == null){
                return null;
            }
            String markPostion = config.getMark_pos();
            if(TextUtils.isEmpty(markPostion)){
                return null;
            }
            try {
                Map<String, String> marks = new Gson().fromJson(markPostion, new TypeToken<Map<String, String>>(){}.getType());
                if(marks == null || marks.isEmpty()){
                    return null;
                }
                mark = new SparseArray<>();
                for (Map.Entry<String, String> entry : marks.entrySet()) {
                    if (!YLMathUtil.isNumeric(entry.getKey()) || !YLMathUtil.isNumeric(entry.getKey()) || entry.getValue() == null) {
                        continue;
                    }
                    String[] ranges = entry.getValue().split(",");
                    if(ranges.length < 1 || !YLMathUtil.isNumeric(ranges[0])){
                        continue;
                    }
                    AdMarkNum item = new AdMarkNum();
                    // With more than two comma parts, only min is taken and max stays unset.
                    if(ranges.length == 2 && YLMathUtil.isNumeric(ranges[1])){
                        item.setMax(Integer.parseInt(ranges[1]));
                    }
                    item.setMin(Integer.parseInt(ranges[0]));
                    mark.append(Integer.parseInt(entry.getKey()), item);
                }
                // The array is cached even when every entry was skipped and it is empty.
                markPos.put(adName, mark);
            } catch (Exception e) {
                // On an exception nothing is cached, so the next call parses again. The array
                // returned may be partly filled.
                FSLogcat.e(TAG, "mark_pos parse error!->" + adName);
                e.printStackTrace();
            }
        }
        return mark;
    }
}
