/*
 * Fetches the user-generated video feed for the little-video player, eight items per request, and
 * passes the caller's load type through as load_type. The config argument is not used. A wrapping
 * callback clears an in-flight flag before forwarding the result, so calls made while a request is
 * pending are dropped.
 */
package com.draralio.sdk.ui.little.model;

import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleVideoModel;

import java.util.HashMap;
import java.util.Map;

public class YLLittleVideoPlayModel extends YLLittleVideoModel {

    /**
     * Set from sending a feed request until its success or error arrives. While it is set,
     * requestVideoData returns without a request or a callback.
     */
    private boolean isLittleLoading = false;

    @Override
    protected void requestVideoData(int loadType, final YLCallBack<MediaList> callBack, LittlePageConfig config) {
        if (!isLittleLoading) {
            isLittleLoading = true;
            Map<String, String> params = new HashMap<>();
            params.put("prid", "10");
            params.put("load_type", String.valueOf(loadType));
            params.put("sz", String.valueOf(8));
            requestData(Urls.getCommonUrl(Path.VIDEO_UGC_FEED), params, new YLCallBack<MediaList>() {
                @Override
                public void onSuccess(MediaList mediaList) {
                    isLittleLoading = false;
                    if (callBack != null) {
                        callBack.onSuccess(mediaList);
                    }
                }

                @Override
                public void onError(int code, String msg, String info) {
                    isLittleLoading = false;
                    callBack.onError(code, msg, info);
                }
            });
        }
    }
}
