package com.melbelio.detail.viewholder;

import android.view.View;

import com.melbelio.feeds.viewholder.ThreeImagesAdHandler;

/**
 * Detail page row: 三图广告 (an ad with three images). It binds a FeedsListItemBean as the feed's
 * {@link ThreeImagesAdHandler} does; a click on a server ad opens the ad ({@link
 * AdClickCallback}).
 */
public class AdThreeImagesViewHolder extends ThreeImagesAdHandler {

    public AdThreeImagesViewHolder(View view) {
        super(view);
        setFeedsItemCallback(new AdClickCallback(view));
    }
}
