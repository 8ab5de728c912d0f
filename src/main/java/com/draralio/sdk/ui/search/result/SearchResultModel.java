package com.draralio.sdk.ui.search.result;

import com.draralio.sdk.common.ui.mvp.YLModel;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索结果的加载
 */
public class SearchResultModel extends YLModel<SearchResultPresenter> {

    /**
     * 记录每页加载的页数，默认从第1页开始
     */
    private int mCurrentPage = 1;
    /**
     * 当前加载的内容的类型
     */
    private int mVideoType;
    /**
     * 关键字
     */
    private String mCurrentKeyword;
    /**
     * 数据集合
     */
    private ArrayList<MediaInfo> mDataList = new ArrayList<>();

    /**
     * Cleared when the first page is empty. After a load-more, it is set by whether a full page of
     * 8 came back, and cleared by an empty page.
     */
    private boolean hasMore = true;

    /**
     * 执行搜索
     *
     * @param keyword   关键字
     * @param videoType 视频类型
     */
    public void onSearch(String keyword, int videoType) {
        // The keyword and type are kept so that refresh and load-more repeat the same query.
        mCurrentKeyword = keyword;
        mVideoType = videoType;
        doRefresh();
    }

    /**
     * 刷新加载内容
     */
    public void doRefresh() {
        // Resets paging and clears the list, then pushes the empty list to the presenter before
        // the request, so old results disappear at once.
        mCurrentPage = 1;
        hasMore = true;
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }
        presenter.onDataLoaded(mDataList);
        doSearch(mCurrentKeyword, mVideoType, mCurrentPage, new YLCallBack<MediaList>() {

            @Override
            public void onSuccess(MediaList data) {
                if (data != null && data.getData() != null) {
                    if (data.getData().isEmpty()) {
                        // An empty first page turns paging off. A non-empty first page leaves
                        // hasMore true, even when it is short.
                        hasMore = false;
                        presenter.onEmpty();
                    } else {
                        mDataList.addAll(data.getData());
                        presenter.onDataLoaded(mDataList);
                    }
                } else {
                    // A null body or a null list is reported as an error, not as an empty result.
                    presenter.onError("数据返回异常");
                }
            }

            @Override
            public void onError(int code, String exception, String msg) {
                presenter.onError(msg);
            }
        });
    }

    /**
     * 加载更多数据
     */
    public void doLoadMore() {
        // The page number advances before the request and goes back when the request fails, so a
        // retry asks for the same page.
        mCurrentPage++;
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        doSearch(mCurrentKeyword, mVideoType, mCurrentPage, new YLCallBack<MediaList>() {

            @Override
            public void onSuccess(MediaList data) {
                if (data != null && data.getData() != null) {
                    // An empty page leaves the list unchanged, turns paging off and tells the
                    // presenter.
                    if (!data.getData().isEmpty()) {
                        // 8 is the page size sent as sz. For example, 8 items keep paging on,
                        // while 5 items stop it.
                        hasMore = data.getData().size() >= 8;
                        mDataList.addAll(data.getData());
                        presenter.onMoreDataLoaded(mDataList);
                    } else {
                        hasMore = false;
                        presenter.onMoreDataLoaded(mDataList);
                    }
                } else {
                    mCurrentPage--;
                    presenter.onError("数据返回异常");
                }
            }

            @Override
            public void onError(int code, String exception, String msg) {
                mCurrentPage--;
                presenter.onError(msg);
            }
        });
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * @param keyword   搜索关键字
     * @param videoType 视频类型
     * @param page      页码
     * @param callback  结果回调
     */
    private void doSearch(String keyword, int videoType, int page, YLCallBack<MediaList> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword); //关键字
        params.put("video_type", String.valueOf(videoType));
        params.put("pg", String.valueOf(page));
        // Page size; it must match the 8 in doLoadMore's hasMore test.
        params.put("sz", "8");
        requestData(Urls.getCommonUrl(Path.VIDEO_SEARCH), params, callback);
    }

    /**
     * Returns the live list, the same instance that is passed to the presenter.
     */
    public ArrayList<MediaInfo> getDataList() {
        return mDataList;
    }

    public int getPage() {
        return mCurrentPage;
    }

    public String getKeyword() {
        return mCurrentKeyword;
    }

    public int getVideoType() {
        return mVideoType;
    }

}
