/*
 * Holds the state of the video detail screen. loadVideoData fetches one video through the shared
 * DetailDataRepository and publishes the result, or null on failure, to a LiveData that the screen
 * observes. The ad config and related-items requests pass the caller's callback straight to the
 * repository and store nothing here.
 */
package com.melbelio.video;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.detail.DetailAdSdkConfigResult;
import com.renrimex.blockchain.model.bean.video.DetailRelativesResult;
import com.renrimex.blockchain.model.bean.video.VideoBean;
import com.renrimex.blockchain.model.source.DetailDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.logger.LogType;
import com.renrimex.logger.LoggerService;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.TransDialogFragment;

public class VideoDetailViewModel extends AndroidViewModel {

    /**
     * Observers get null when the last load failed and a VideoBean when it succeeded.
     */
    private MutableLiveData<VideoBean> videoItemData = new MutableLiveData<>();

    public VideoDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<VideoBean> getVideoItemData() {
        return videoItemData;
    }

    /**
     * Every call starts a new request, and whichever result arrives last overwrites the LiveData
     * value.
     */
    public void loadVideoData(String videoId) {
        DetailDataRepository.getInstance().getVideoDetail(videoId, new GeneralCallback<VideoBean>() {
            @Override
            public void onSuccess(VideoBean videoBean) {
                updateVideoData(videoBean);
            }

            public void updateVideoData(VideoBean videoBean) {
                // LiveData.setValue must run on the main thread, so this depends on the repository
                // delivering callbacks there.
                videoItemData.setValue(videoBean);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Publishing null lets observers treat a failed load as having no video.
                videoItemData.setValue(null);
                // The toast showing the error code and message appears only in debug mode. The log
                // entry below is committed either way.
                if (TransDialogFragment.isDebug()) {
                    ToastManager.toast(getApplication(), "code:" + errCode + ";msg=" + errMsg);
                }
                LoggerService.commitLogger(getApplication(), LogType.video_detail, errCode, errMsg, Config.publishId);
            }
        });
    }

    public void getDetailSdkAdConfig(GeneralCallback<DetailAdSdkConfigResult> callback) {
        DetailDataRepository.getInstance().getDetailSdkAdConfig(callback);
    }

    /**
     * Results go straight to the caller's callback rather than into LiveData, so they do not
     * survive a configuration change.
     */
    public void loadVideoRelative(String newsId, GeneralCallback<DetailRelativesResult> callback) {
        DetailDataRepository.getInstance().getVideoRelative(newsId, callback);
    }
}
