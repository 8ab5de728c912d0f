/*
 * Fetches keyword search results for the little-video player, eight per page. It pages with the
 * counter held in the shared LittlePageConfig and returns the MediaList to the caller's callback
 * through the base class's requestData.
 */
package com.draralio.sdk.ui.little.model;

import android.text.TextUtils;

import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleVideoModel;

import java.util.HashMap;
import java.util.Map;

public class YLLittleSearchPlayModel extends YLLittleVideoModel {

    @Override
    protected void requestVideoData(int type, YLCallBack<MediaList> callBack, LittlePageConfig config) {
        // Fetches only for a type other than REFRESH_TYPE_DOWN or REFRESH_TYPE_FIRST with a
        // non-empty keyword; otherwise it returns without logging.
        if (type != REFRESH_TYPE_FIRST && type != REFRESH_TYPE_DOWN && config != null && !TextUtils.isEmpty(config.keyword)) {
            Map<String, String> params = new HashMap<>();
            params.put("keyword", config.keyword);
            params.put("video_type", String.valueOf(config.videoType));
            // The pre-increment writes the new page back into config before sending. For example,
            // nowPage 0 requests pg 1, and the next call requests pg 2.
            params.put("pg", String.valueOf(++config.nowPage));
            params.put("sz", "8");
            requestData(Urls.getCommonUrl(Path.VIDEO_SEARCH), params, callBack);
        }
    }
}
