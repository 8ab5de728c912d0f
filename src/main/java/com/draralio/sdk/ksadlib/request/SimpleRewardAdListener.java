package com.draralio.sdk.ksadlib.request;

import com.kwad.sdk.api.KsRewardVideoAd;

/**
 * Empty implementation of the reward video's events; subclasses override those they need.
 */
public class SimpleRewardAdListener implements KsRewardVideoAd.RewardAdInteractionListener {

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onPageDismiss() {
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onRewardVerify() {
    }
}
