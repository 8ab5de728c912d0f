package com.draralio.sdk.ui.video.normal;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.net.listinfo.ExtraInfo;
import com.draralio.sdk.data.net.listinfo.ListPageInfo;
import com.draralio.sdk.data.net.listinfo.PagedListDataModel;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the videos related to one video, page by page. Each page is sent with its load type as
 * extra data: 0 a further page, 1 the first page of {@link #query}, 2 the single page of
 * {@link #queryRelate}. A failed load is sent without extra info.
 */
public class RelateDataModel extends PagedListDataModel<MediaInfo> {

    /** Related videos of a video: id, pg, sz. */
    static final String PATH_VIDEO_RELATE = "video/relate";

    private static final int PAGE_SIZE = 10;

    private String mVideoId;
    private int mLoadType;

    public RelateDataModel() {
        mListPageInfo = new ListPageInfo<>(PAGE_SIZE);
    }

    /**
     * One page of related videos for the detail page, always the first.
     */
    public void queryRelate(String videoId) {
        mVideoId = videoId;
        mLoadType = 2;
        queryFirstPage();
    }

    /**
     * @param firstPage start again from the first page, otherwise load the next one
     * @param fromCache no local copy is kept, so every page comes from the server
     */
    public void query(String videoId, boolean firstPage, boolean fromCache) {
        mVideoId = videoId;
        mLoadType = firstPage ? 1 : 0;
        if (firstPage) {
            queryFirstPage();
        } else {
            queryNextPage();
        }
    }

    @Override
    protected void doQueryData() {
        final int loadType = mLoadType;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", mVideoId);
        params.put("pg", String.valueOf(mListPageInfo.getPage() + 1));
        params.put("sz", String.valueOf(mListPageInfo.getPageSize()));
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(PATH_VIDEO_RELATE), params, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList mediaList) {
                List<MediaInfo> data = mediaList == null ? null : mediaList.getData();
                if (data == null) {
                    onFail();
                    return;
                }
                // A short page is the last one.
                setRequestResult(data, data.size() >= mListPageInfo.getPageSize());
                ExtraInfo extraInfo = new ExtraInfo();
                extraInfo.setExtraData(loadType);
                sendPageData(extraInfo);
            }

            @Override
            public void onError(int code, String msg, String message) {
                onFail();
            }
        });
    }

    private void onFail() {
        // hasMore stays true so the same page can be asked for again.
        setRequestResult(null, true);
        sendPageData();
    }
}
