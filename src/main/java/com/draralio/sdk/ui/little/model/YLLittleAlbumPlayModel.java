package com.draralio.sdk.ui.little.model;

import com.draralio.sdk.data.entity.MediaAlbumInfo;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleVideoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the next videos of an album, after the last album video of the config's list. The loaded
 * videos are added to that list, so each call goes on from where the previous one ended.
 */
public class YLLittleAlbumPlayModel extends YLLittleVideoModel {

    @Override
    protected void requestVideoData(int type, final YLCallBack<MediaList> callBack, final LittlePageConfig config) {
        // Like the other list pages, only the next-page type fetches.
        if (type == REFRESH_TYPE_DOWN || type == REFRESH_TYPE_FIRST || config == null) return;
        MediaAlbumInfo anchor = null;
        for (int i = config.mediaList.size() - 1; i >= 0 && anchor == null; i--) {
            anchor = config.mediaList.get(i).getAlbumInfo();
        }
        if (anchor == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("album_id", anchor.getAlbum_id());
        params.put("order_num", String.valueOf(anchor.getOrder_num()));
        // 1: the videos after order_num.
        params.put("load_type", "1");
        requestData(Urls.getCommonUrl(Path.VIDEO_UGC_ALBUM), params, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList data) {
                List<MediaInfo> list = data == null ? null : data.getData();
                if (list != null) config.mediaList.addAll(list);
                callBack.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, String message) {
                callBack.onError(code, msg, message);
            }
        });
    }
}
