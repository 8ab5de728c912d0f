package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.feeds.FeedsListResult;

/**
 * News feed lists outside the feed tab: the long push list and the remind message.
 */
public interface FeedsItemDataSource {

    /**
     * Answer of a list request.
     */
    interface GetFeedsListCallback {

        /**
         * The list kept from the last load, given before the new one is asked for; not called
         * when none is kept.
         */
        void onPreChannelListUnitsLoaded(FeedsListResult cachedResult);

        /**
         * The list the server gave (code 1000).
         */
        void onChannelListUnitsLoaded(FeedsListResult resultEntries);

        /**
         * No list: the request failed or the server answered with another code.
         */
        void onDataNotAvailable();
    }

    /**
     * One page of a channel's news list. The first page kept from the last load is given first
     * (onPreChannelListUnitsLoaded).
     *
     * @param channelId the channel (FeedsChannel id)
     * @param pageNo    the page, from 1
     */
    void getChannelList(int channelId, int pageNo, GetFeedsListCallback callback);

    /**
     * The items of the long push notification.
     *
     * @param coin the coins the push offers, passed to the server
     */
    void getPushList(int coin, GetFeedsListCallback callback);

    /**
     * The remind message (the news the remind push shows).
     *
     * @param hasRead  true when the user opened the app from the remind push, so the server marks
     *                 the message read
     * @param callback may be null
     */
    void getRemindMessage(boolean hasRead, GetFeedsListCallback callback);
}
