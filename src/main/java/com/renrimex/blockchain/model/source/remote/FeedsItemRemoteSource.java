package com.renrimex.blockchain.model.source.remote;

import com.renrimex.blockchain.apputils.Config.SERVER_URLS;
import com.renrimex.blockchain.model.bean.feeds.FeedsListResult;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.FeedsItemDataSource;
import com.renrimex.common.arch.http.callback.ACallback;

import static com.renrimex.common.arch.http.HttpRequestManager.GET;

/**
 * Feed list requests. Keeps nothing, so it never calls onPreChannelListUnitsLoaded.
 */
public class FeedsItemRemoteSource implements FeedsItemDataSource {

    @Override
    public void getChannelList(int channelId, int pageNo, final GetFeedsListCallback callback) {
        GET(SERVER_URLS.FEEDS_CHANNEL_LIST.suffix).baseUrl(SERVER_URLS.FEEDS_CHANNEL_LIST.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("channelId", String.valueOf(channelId))
                .addParam("pageNo", String.valueOf(pageNo))
                .setHttpCache(false)
                .request(new ACallback<FeedsListResult>() {
                    @Override
                    public void onPreSuccess(FeedsListResult result) {
                    }

                    @Override
                    public void onSuccess(FeedsListResult result) {
                        deliver(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onDataNotAvailable();
                        }
                    }
                });
    }

    @Override
    public void getPushList(int coin, final GetFeedsListCallback callback) {
        GET(SERVER_URLS.FEEDS_PUSH_LIST.suffix).baseUrl(SERVER_URLS.FEEDS_PUSH_LIST.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("coin", String.valueOf(coin))
                .setHttpCache(false)
                .request(new ACallback<FeedsListResult>() {
                    @Override
                    public void onPreSuccess(FeedsListResult result) {
                    }

                    @Override
                    public void onSuccess(FeedsListResult result) {
                        deliver(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onDataNotAvailable();
                        }
                    }
                });
    }

    @Override
    public void getRemindMessage(boolean hasRead, final GetFeedsListCallback callback) {
        GET(SERVER_URLS.FEEDS_REMIND_MESSAGE.suffix).baseUrl(SERVER_URLS.FEEDS_REMIND_MESSAGE.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("read", hasRead ? "1" : "0")
                .setHttpCache(false)
                .request(new ACallback<FeedsListResult>() {
                    @Override
                    public void onPreSuccess(FeedsListResult result) {
                    }

                    @Override
                    public void onSuccess(FeedsListResult result) {
                        deliver(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onDataNotAvailable();
                        }
                    }
                });
    }

    private static void deliver(FeedsListResult result, GetFeedsListCallback callback) {
        if (callback == null) {
            return;
        }
        if (result != null && result.getCode() == Results.CODE_SUCCESS) {
            callback.onChannelListUnitsLoaded(result);
        } else {
            callback.onDataNotAvailable();
        }
    }
}
