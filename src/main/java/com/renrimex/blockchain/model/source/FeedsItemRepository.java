package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.feeds.FeedsListResult;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.blockchain.model.source.remote.FeedsItemRemoteSource;

/**
 * Feed lists outside the feed tab. The last long push list is kept on the device and given
 * first; the remind message goes to the server as it is.
 */
public class FeedsItemRepository implements FeedsItemDataSource {

    private static final String KEY_PUSH_LIST = "feeds_push_list";
    private static final String KEY_CHANNEL_LIST = "feeds_channel_list_";

    private static FeedsItemRepository instance = new FeedsItemRepository();

    private FeedsItemDataSource remoteDataSource = new FeedsItemRemoteSource();

    public static FeedsItemRepository getInstance() {
        return instance;
    }

    /**
     * The first page of each channel is kept on the device and given first.
     */
    @Override
    public void getChannelList(final int channelId, final int pageNo, final GetFeedsListCallback callback) {
        if (pageNo == 1 && callback != null) {
            FeedsListResult cached = LocalObjectManager.get(KEY_CHANNEL_LIST + channelId, FeedsListResult.class);
            if (cached != null) {
                callback.onPreChannelListUnitsLoaded(cached);
            }
        }
        remoteDataSource.getChannelList(channelId, pageNo, new GetFeedsListCallback() {
            @Override
            public void onPreChannelListUnitsLoaded(FeedsListResult cachedResult) {
            }

            @Override
            public void onChannelListUnitsLoaded(FeedsListResult resultEntries) {
                if (pageNo == 1) {
                    LocalObjectManager.save(KEY_CHANNEL_LIST + channelId, resultEntries);
                }
                if (callback != null) {
                    callback.onChannelListUnitsLoaded(resultEntries);
                }
            }

            @Override
            public void onDataNotAvailable() {
                if (callback != null) {
                    callback.onDataNotAvailable();
                }
            }
        });
    }

    @Override
    public void getPushList(int coin, final GetFeedsListCallback callback) {
        FeedsListResult cached = LocalObjectManager.get(KEY_PUSH_LIST, FeedsListResult.class);
        if (cached != null && callback != null) {
            callback.onPreChannelListUnitsLoaded(cached);
        }
        remoteDataSource.getPushList(coin, new GetFeedsListCallback() {
            @Override
            public void onPreChannelListUnitsLoaded(FeedsListResult cachedResult) {
            }

            @Override
            public void onChannelListUnitsLoaded(FeedsListResult resultEntries) {
                LocalObjectManager.save(KEY_PUSH_LIST, resultEntries);
                if (callback != null) {
                    callback.onChannelListUnitsLoaded(resultEntries);
                }
            }

            @Override
            public void onDataNotAvailable() {
                if (callback != null) {
                    callback.onDataNotAvailable();
                }
            }
        });
    }

    @Override
    public void getRemindMessage(boolean hasRead, GetFeedsListCallback callback) {
        remoteDataSource.getRemindMessage(hasRead, callback);
    }
}
