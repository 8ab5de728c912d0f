/*
 * Binds a feed row that shows a large video ad, in one of two modes chosen by
 * bean.isValidServerAd(). For a server ad, the bundled FeedsItemAdVideoPlayer is loaded with the
 * ad's video URL and cover image, the download bar and shared ad views are bound, and taps are
 * reported through the feedsItemCallback inherited from FeedsBaseViewHolder. For an SDK ad, the
 * AdSdkDataInterface held in the bean supplies the title, the cover and a display view that goes
 * into the card wrapper. The SDK object handles its own clicks, and every bind sends an exposure
 * and an "adinview" statistic. A long press on either kind can open AdDebugActivity.
 */
package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.widget.ExtendTextView;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.feeds.AdViewsHolder;
import com.melbelio.feeds.FeedsAdapter;
import com.melbelio.feeds.FeedsItemDownloadBarHolder;
import com.melbelio.statistics.AdStatistic;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.usercenter.AdDebugActivity;
import com.melbelio.widget.FeedsItemAdVideoPlayer;

import cn.jzvd.JZVideoPlayer;

/**
 * 有视频的自定义广告
 */

public class BigVideoAdHandler extends FeedsBaseViewHolder {
    /**
     * Built once in the constructor and reused on every bind, because RecyclerView reuses this
     * handler for different beans.
     */
    BigVideoAdViewHolder adViewHolder;

    public BigVideoAdHandler(View itemView) {
        super(itemView);
        adViewHolder = new BigVideoAdViewHolder(itemView);
    }


    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean bean, final int position) {
        BigVideoAdViewHolder adHolder = adViewHolder;

        // The video box spans the screen width minus the left and right item padding. For example,
        // a 1080 px screen with 40 px padding gives 1000 px wide, and 1000 / 1.78 = 561.79,
        // truncated to 561 px high.
        int mFeedItemPadding = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.feeds_item_padding_left_right);
        int videoWidth = AndroidUtil.screenWidth(MyApplication.getInstance()) - 2 * mFeedItemPadding;
        //根据16:9的比例算出高度值
        int videoHeight = (int) (videoWidth / 1.78);
        // The cast assumes the player's parent is a RelativeLayout, otherwise ClassCastException
        // is thrown. The SDK branch reuses the same width and height for its display view.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adHolder.mVideoPlayer.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        adHolder.mVideoPlayer.setLayoutParams(layoutParams);

        if (bean.isValidServerAd()) {
            // An empty title is set explicitly so a recycled row does not keep the previous item's
            // text.
            if (!TextUtils.isEmpty(bean.getExtItem().getSimpleTitle())) {
                adHolder.mTitleView.setText(bean.getExtItem().getSimpleTitle());
            } else {
                adHolder.mTitleView.setText("");
            }
            // The third argument is the player's own title, left empty because the title is shown
            // in mTitleView.
            adHolder.mVideoPlayer.setUp(bean.getExtItem().getVideoUrl(), JZVideoPlayer.SCREEN_WINDOW_LIST, "");
            // Only the first image is used as the cover. A null or empty list, or an empty first
            // URL, falls back to the bundled default drawable.
            String imgUrl = "";
            if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                imgUrl = bean.getImgs().get(0);
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                adHolder.mVideoPlayer.thumbImageView.loadNetImage(imgUrl, R.drawable.icon_default_big_image, R.drawable.icon_default_big_image, R.dimen.feeds_item_img_radius);
            } else {
                adHolder.mVideoPlayer.thumbImageView.loadLocalImage(R.drawable.icon_default_big_image);
            }
            FeedsItemDownloadBarHolder.setApkDownloadInfo(adHolder.downloadBarHolder, bean, position, feedsItemCallback);
            adHolder.adViewsHolder.onBindViewHolder(bean);

            // The long press always returns true, so it is consumed and no click follows. Only
            // when TransDialogFragment.check() returns true is the whole bean passed, serialized
            // under "key_ad".
            adHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (TransDialogFragment.check()) {
                        Intent intent = new Intent(v.getContext(), AdDebugActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_ad", bean);
                        intent.putExtras(bundle);
                        v.getContext().startActivity(intent);
                    }
                    return true;
                }
            });

            adHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feedsItemCallback != null) {
                        feedsItemCallback.onFeedItemClicked(bean, position);
                    }
                }
            });

            // The touch listener only records events and returns false, so the click listener
            // above still fires. On ACTION_UP the callback receives the row view with the down and
            // up events, and onClick then reports the two-argument overload as well.
            // MotionEvent.obtain makes copies because the framework reuses the event object after
            // onTouch returns.
            adHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                MotionEvent downEvent;
                MotionEvent upEvent;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downEvent = MotionEvent.obtain(event);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upEvent = MotionEvent.obtain(event);
                        if (feedsItemCallback != null) {
                            feedsItemCallback.onFeedItemClicked(adHolder.itemView, bean, position, downEvent, upEvent);
                        }
                    }
                    return false;
                }
            });


            // The player receives the ext item for its own tracking. Taps on the player itself go
            // to the same callback as a row click.
            adHolder.mVideoPlayer.setVideoTracker(bean.getExtItem());
            adHolder.mVideoPlayer.setOnPlayerClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feedsItemCallback != null) {
                        feedsItemCallback.onFeedItemClicked(bean, position);
                    }

                }
            });
        } else {//sdk 广告
            // In the SDK branch all display data comes from the AdSdkDataInterface object. If
            // getAdData() is null or another type, this method binds nothing.
            Object adData = bean.getAdData();
            if (adData != null && adData instanceof AdSdkDataInterface) {
                final AdSdkDataInterface asdi = (AdSdkDataInterface) adData;
                // Clears the touch recorder that an earlier server-ad bind may have left on this
                // reused view, so SDK taps are not reported through it.
                adHolder.itemView.setOnTouchListener(null);
                adHolder.mTitleView.setText(asdi.getTitle());
                String imgUrl = "";
                if (asdi.getImageUrl() != null) {
                    imgUrl = asdi.getImageUrl();
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    adHolder.mVideoPlayer.thumbImageView.loadNetImage(imgUrl, R.drawable.icon_default_big_image, R.drawable.icon_default_big_image, R.dimen.feeds_item_img_radius);
                } else {
                    adHolder.mVideoPlayer.thumbImageView.loadLocalImage(R.drawable.icon_default_big_image);
                }

                // The wrapper is emptied first so repeated binds do not stack display views. A
                // null display view leaves it empty.
                adHolder.mVideoPlayerWrapper.removeAllViews();
                View displayView = asdi.getDisplayView();
                if (displayView != null) {
                    displayView.setLayoutParams(new ViewGroup.LayoutParams(videoWidth, videoHeight));
                    adHolder.mVideoPlayerWrapper.addView(displayView);
                }

                adHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (TransDialogFragment.check()) {
                            Intent intent = new Intent(v.getContext(), AdDebugActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("key_ad", bean);
                            intent.putExtras(bundle);
                            v.getContext().startActivity(intent);
                        }
                        return true;
                    }
                });

                // A click goes to the SDK object first. An "adclick" statistic is then sent with
                // the position type ("unkown" when mAdRequestType is null), the vendor name
                // prefixed with "sdk_", the title, and the SDK request's ad and position ids. The
                // bean's ext item and vendor must be non-null.
                adHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        asdi.onClick(v);
                        new AdStatistic.Builder("adclick")
                                .setAdPosType((bean.mAdRequestType != null ? bean.mAdRequestType.value() : "unkown"))
                                .setFrom("sdk_" + bean.getExtItem().getAdSdkVendor().name)
                                .setTitle(asdi.getTitle())
                                .setAdId(asdi.getSdkAdRequestWrapper().adId)
                                .setAdPosId(asdi.getSdkAdRequestWrapper().getAdPostionId())
                                .build().sendStatistic();
                    }
                });

                // Exposure is reported on every bind, so a row that scrolls back into view and is
                // rebound reports it again.
                asdi.onExpose(adHolder.itemView, bean.mAdRequestType);
                new AdStatistic.Builder("adinview")
                        .setAdPosType((bean.mAdRequestType != null ? bean.mAdRequestType.value() : "unkown"))
                        .setFrom("sdk_" + bean.getExtItem().getAdSdkVendor().name)
                        .setTitle(asdi.getTitle())
                        .setAdId(asdi.getSdkAdRequestWrapper().adId)
                        .setAdPosId(asdi.getSdkAdRequestWrapper().getAdPostionId())
                        .build().sendStatistic();
            }
        }
    }


    /**
     * View references for the video ad layout. mVideoPlayerWrapper is the CardView that receives
     * SDK display views.
     */
    public static class BigVideoAdViewHolder extends FeedsAdapter.BaseItemViewHolder {
        public FeedsItemAdVideoPlayer mVideoPlayer;
        public ExtendTextView mTitleView;
        public AdViewsHolder adViewsHolder;
        public FeedsItemDownloadBarHolder downloadBarHolder;
        public CardView mVideoPlayerWrapper;

        /**
         * The lookups are not null-checked, so the inflated layout must contain all of these ids.
         */
        public BigVideoAdViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.ad_title);
            mVideoPlayer = itemView.findViewById(R.id.adVideoPlayerStand);
            adViewsHolder = new AdViewsHolder(itemView);
            downloadBarHolder = new FeedsItemDownloadBarHolder(itemView);
            mVideoPlayerWrapper = itemView.findViewById(R.id.cardView_item_video_list);
        }
    }
}
