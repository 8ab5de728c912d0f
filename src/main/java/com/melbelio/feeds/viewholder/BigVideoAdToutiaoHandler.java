/*
 * Binds a large video ad row whose content comes from an ad SDK. When bean.isValidServerAd() is
 * false and the bean's ad data is an AdSdkDataInterface, it sets the title and the shared ad
 * views. It then places the SDK's display view in a FrameLayout sized to a 16:9 box, and wires
 * long press, click statistics and exposure the same way as the SDK branch of BigVideoAdHandler.
 * For server ads, or beans without such data, the method changes nothing.
 */
package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.widget.ExtendTextView;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.feeds.AdViewsHolder;
import com.melbelio.feeds.FeedsAdapter;
import com.melbelio.statistics.AdStatistic;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.usercenter.AdDebugActivity;

public class BigVideoAdToutiaoHandler extends FeedsBaseViewHolder {
    /**
     * Created in the constructor and reused for every bean bound to this recycled row.
     */
    BigVideoAdToutiaoViewHolder toutiaoViewHolder;

    public BigVideoAdToutiaoHandler(View itemView) {
        super(itemView);
        toutiaoViewHolder = new BigVideoAdToutiaoViewHolder(itemView);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean bean, final int position) {
        BigVideoAdToutiaoViewHolder adHolder = toutiaoViewHolder;
        // Width is the screen width minus both side paddings, and height is width / 1.78. For
        // example, 1000 px wide gives 561 px high after truncation.
        int mFeedItemPadding = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.feeds_item_padding_left_right);
        int videoWidth = AndroidUtil.screenWidth(MyApplication.getInstance()) - 2 * mFeedItemPadding;
        //根据16:9的比例算出高度值
        int videoHeight = (int) (videoWidth / 1.78);

        if (!bean.isValidServerAd()) {//sdk 广告
            Object adData = bean.getAdData();
            if (adData != null && adData instanceof AdSdkDataInterface) {
                final AdSdkDataInterface asdi = (AdSdkDataInterface) adData;
                adHolder.mTitleView.setText(asdi.getTitle());
                // Binds the shared ad views from the bean before the SDK display view is attached.
                adHolder.toutiaoAdViewsHolder.onBindViewHolder(bean);
                adHolder.mVideoPlayerWrapper.removeAllViews();
                View displayView = asdi.getDisplayView();
                // removeAllViews detaches views only from this wrapper. The parent check skips a
                // display view still attached to another container, because ViewGroup.addView
                // throws IllegalStateException for a child that already has a parent. In that case
                // the wrapper stays empty for this bind.
                if (displayView != null && displayView.getParent() == null) {
                    displayView.setLayoutParams(new ViewGroup.LayoutParams(videoWidth, videoHeight));
                    adHolder.mVideoPlayerWrapper.addView(displayView);
                }

                // Consumed whether or not TransDialogFragment.check() passes. On success the bean
                // is passed serialized under "key_ad".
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

                // The SDK object handles the click before the "adclick" statistic is sent. The
                // position type falls back to "unkown", and the bean's ext item and vendor must be
                // non-null.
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

                // Exposure and the "adinview" statistic are sent on every bind, not once per ad.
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
     * This layout uses a FrameLayout wrapper instead of a video player. It must contain
     * video_player_wrappr and ad_title.
     */
    public static class BigVideoAdToutiaoViewHolder extends FeedsAdapter.BaseItemViewHolder {
        public FrameLayout mVideoPlayerWrapper;
        public ExtendTextView mTitleView;
        public AdViewsHolder toutiaoAdViewsHolder;

        public BigVideoAdToutiaoViewHolder(View itemView) {
            super(itemView);
            mVideoPlayerWrapper = itemView.findViewById(R.id.video_player_wrappr);
            mTitleView = itemView.findViewById(R.id.ad_title);
            toutiaoAdViewsHolder = new AdViewsHolder(itemView);

        }
    }
}
