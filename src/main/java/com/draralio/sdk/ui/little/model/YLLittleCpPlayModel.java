/*
 * Pages through one content provider's videos for the little-video player. For load types other
 * than the first load and pull-down refresh, it advances the page counter kept in the shared
 * LittlePageConfig. It then asks the base class's requestData for that page of 20 and passes the
 * MediaList to the caller's callback.
 */
package com.draralio.sdk.ui.little.model;

import android.text.TextUtils;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleVideoModel;

import java.util.HashMap;
import java.util.Map;

public class YLLittleCpPlayModel extends YLLittleVideoModel {

    @Override
    protected void requestVideoData(int type, YLCallBack<MediaList> callBack, LittlePageConfig config) {
        // REFRESH_TYPE_FIRST and REFRESH_TYPE_DOWN send no request; only other types fetch the
        // next page.
        if (type != REFRESH_TYPE_FIRST && type != REFRESH_TYPE_DOWN) {
            if (config != null && !TextUtils.isEmpty(config.cpId)) {
                // The counter advances before the request goes out. For example, nowPage 2 sends
                // pg=3, and nowPage keeps that value whatever the response.
                config.nowPage++;
                Map<String, String> params = new HashMap<>();
                params.put("cp_id", config.cpId);
                params.put("sz", "20");
                params.put("pg", "" + config.nowPage);
                requestData(Urls.getCommonUrl(Path.VIDEO_CP_VIDEO), params, callBack);
            } else {
                FSLogcat.e("YL_LITTLE_MODEL", "cpId 不能为空 ！！！");
            }
        }
    }
}
