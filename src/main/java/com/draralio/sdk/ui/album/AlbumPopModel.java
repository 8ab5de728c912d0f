/*
 * Keeps an album's video list around one current item and extends it in both directions from
 * server pages. initMediaList seeds the list with the current item. firstLoadData, upLoadData and
 * downLoadData send a GET with the album id, order number and load type taken from that item's
 * album info. The callback sorts each page by load type, updates the static up/down hasMore flags,
 * inserts the page at the front or end, and tells the presenter which range changed. A missing
 * body or list, and network failures, go to presenter.onError; onDestroy drops the list and
 * current item.
 */
package com.draralio.sdk.ui.album;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.ui.mvp.YLModel;
import com.draralio.sdk.data.entity.MediaAlbumInfo;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.album.event.AlbumItemClickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumPopModel extends YLModel<AlbumPopPresenter>{

    public static final int REFRESH_TYPE_UP = 0;
    public static final int REFRESH_TYPE_DOWN = 1;
    public static final int REFRESH_TYPE_FIRST = 2;
    public static final int REFRESH_TYPE_ALBUM_UP = 3;

    private List<MediaInfo> mMediaList = new ArrayList<>();
    private MediaInfo mCurrentMedia;//当前传入的MediaInfo
    /**
     * Static, so both flags are shared by every instance; they start true and are rewritten by
     * each finished load.
     */
    private static boolean upHasMore = true;
    private static boolean downHasMore = true;

    public MediaInfo getCurrentMediaInfo() {
        return mCurrentMedia;
    }

    public void setCurrentMediaInfo (MediaInfo media){
        this.mCurrentMedia = media;
    }

    public void initMediaList(MediaInfo media) {
        // A null media leaves the list unchanged; the seeded item sits at index 0, and the first
        // load appends after it.
        if (media != null){
            getMediaList().clear();
            getMediaList().add(media);
        }
    }

    public void firstLoadData(MediaInfo media){
        loadData(media, REFRESH_TYPE_FIRST);
    }

    public void upLoadData(MediaInfo media){
        loadData(media, REFRESH_TYPE_UP);
    }

    public void downLoadData(MediaInfo media){
        loadData(media, REFRESH_TYPE_DOWN);
    }

    private void loadData(MediaInfo media, final int loadType) {
        // Without media or album info no request is sent and the presenter hears nothing.
        if (media != null && media.getAlbumInfo() != null) {
            MediaAlbumInfo albumInfo = media.getAlbumInfo();
            getAlbumVideos(albumInfo.getAlbum_id(), albumInfo.getOrder_num(), loadType);
        }
    }

    private void getAlbumVideos(String albumId, int orderNum, final int load_type) {
        // 首次加载按向下加载请求
        int real_load_type = (load_type == REFRESH_TYPE_FIRST ? REFRESH_TYPE_DOWN : load_type);
        HashMap<String, String> params = new HashMap<>();
        params.put("album_id", albumId);
        params.put("order_num", String.valueOf(orderNum));
        params.put("load_type", String.valueOf(real_load_type));
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_UGC_ALBUM),
                params,
                new YLCallBack<MediaList>() {
                    @Override
                    public void onSuccess(MediaList mediaList) {
                        if (mediaList != null && mediaList.getData() != null){
                            onDataLoaded(load_type, mediaList.getData());
                        }else {
                            presenter.onError(new Throwable("Json 格式错误"));
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg, String message) {
                        presenter.onError(new Throwable("网络错误，请稍后再试"));
                    }
                });
    }

    private void onDataLoaded(int loadType, List<MediaInfo> data) {
        // REFRESH_TYPE_ALBUM_UP is only an outgoing notify type, so it and any other value fall
        // through with no effect.
        if (loadType == REFRESH_TYPE_FIRST) {
            onFirstLoaded(data, loadType);
        } else if (loadType == REFRESH_TYPE_UP) {
            onUpLoaded(data, loadType);
        } else if (loadType == REFRESH_TYPE_DOWN) {
            onDownLoaded(data, loadType);
        }
    }

    private void onDownLoaded(List<MediaInfo> data, int loadType) {
        // A page shorter than 8 items is taken as the last one in that direction.
        if(data.size() < 8) {
            downHasMore = false;
        } else {
            downHasMore = true;
        }
        // The size before appending is the insert position: with 10 items held and 8 arriving, the
        // presenter gets start 10, count 8, and downHasMore stays true.
        int lastIndex = getMediaList().size();
        getMediaList().addAll(data);
        presenter.notifyDataChange(loadType, data, lastIndex, data.size());
    }

    private void onUpLoaded(List<MediaInfo> data, int loadType) {
        if(data.size() < 8) {
            upHasMore = false;
        } else {
            upHasMore = true;
        }
        // Prepending shifts every held item. The presenter is told with type 3 and a range from 0,
        // so 5 new items give start 0, count 5 and set upHasMore to false.
        getMediaList().addAll(0, data);
        presenter.notifyDataChange(REFRESH_TYPE_ALBUM_UP, data, 0, data.size());
    }

    /**
     * The first load resets upHasMore, sets downHasMore and appends after the seeded anchor. The scroll is
     * fixed before the notify, then the current media is announced as clicked.
     */
    private void onFirstLoaded(List<MediaInfo> data, int loadType) {
        upHasMore = true;
        if(data.size() < 8) {
            downHasMore = false;
        } else {
            downHasMore = true;
        }
        getMediaList().addAll(data);
        presenter.fixScrollPosition();
        // The range passed here is 0, 0 rather than the appended span. The click event then
        // carries the stored current media, which is null if setCurrentMediaInfo was never called.
        presenter.notifyDataChange(loadType, data, 0, 0);
        YLEventEngine.getDefault().post(new AlbumItemClickEvent(getCurrentMediaInfo()));
    }

    public List<MediaInfo> getMediaList() {
        // Recreates the list after onDestroy has nulled it, so callers never get null.
        if (mMediaList == null){
            mMediaList = new ArrayList<>();
        }
        return mMediaList;
    }

    public boolean upHasMore() {
        return upHasMore;
    }

    public boolean downHasMore() {
        return downHasMore;
    }

    @Override
    public void onDestroy() {
        if (mMediaList != null) {
            mMediaList.clear();
            mMediaList = null;
        }
        mCurrentMedia = null;
    }

}
