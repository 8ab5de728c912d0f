package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.detail.DetailAdSdkConfigResult;
import com.renrimex.blockchain.model.bean.video.DetailRelativesResult;
import com.renrimex.blockchain.model.bean.video.VideoBean;
import com.renrimex.blockchain.model.source.remote.DetailDataRemoteSource;

/**
 * Detail page data; every call goes to the remote source unchanged.
 */
public class DetailDataRepository {

    private static DetailDataRepository instance = new DetailDataRepository();

    private DetailDataRemoteSource remoteDataSource = new DetailDataRemoteSource();

    public static DetailDataRepository getInstance() {
        return instance;
    }

    public void getVideoDetail(String videoId, GeneralCallback<VideoBean> callback) {
        remoteDataSource.getVideoDetail(videoId, callback);
    }

    public void getDetailSdkAdConfig(GeneralCallback<DetailAdSdkConfigResult> callback) {
        remoteDataSource.getDetailSdkAdConfig(callback);
    }

    public void getVideoRelative(String newsId, GeneralCallback<DetailRelativesResult> callback) {
        remoteDataSource.getVideoRelative(newsId, callback);
    }
}
