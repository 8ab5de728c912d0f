/*
 * Binds a big-image ad card from one of two sources: a server ad described by the bean, or an ad
 * SDK object held in the bean's ad data. Each branch picks a title and image URL and sets
 * long-click and click listeners; the server branch also tracks touch down/up. The SDK branch also
 * reports exposure to the SDK and sends an "adinview" statistic at bind time. A shared tail then
 * sets the title, loads the image or a default, and binds the ad labels and download bar. A bean
 * that matches neither branch keeps cleared listeners and shows an empty title with the default
 * image.
 */
package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.common.widget.ExtendImageView;
import com.renrimex.common.widget.ExtendTextView;
import com.ixvoro.apps.R;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.feeds.AdViewsHolder;
import com.melbelio.feeds.FeedsAdapter;
import com.melbelio.feeds.FeedsItemDownloadBarHolder;
import com.melbelio.statistics.AdStatistic;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.usercenter.AdDebugActivity;

public class BigImageAdHandler extends FeedsBaseViewHolder {

    /**
     * Built in the constructor over the same view; onBindView reads views from this and not from
     * its holder argument.
     */
    BigImageAdViewHolder adViewHolder;

    public BigImageAdHandler(View view) {
        super(view);
        adViewHolder = new BigImageAdViewHolder(view);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean bean, final int position) {
        String titleString = "";
        String imageUrl = "";
        final BigImageAdViewHolder viewHolder = adViewHolder;
        // Clears listeners first, since the recycled item view may still carry ones bound to a
        // previous bean.
        viewHolder.itemView.setOnTouchListener(null);
        viewHolder.itemView.setOnClickListener(null);
        viewHolder.itemView.setOnLongClickListener(null);
        // Server ad: the title comes from the ext item and the image is the first URL, if any.
        if (bean.isValidServerAd()) {
            titleString = bean.getExtItem().getSimpleTitle();
            if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                imageUrl = bean.getImgs().get(0);
            }

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Opens AdDebugActivity with the bean only when TransDialogFragment.check()
                    // passes. Returns true either way, so the long press is always consumed.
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
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedsItemCallback != null) {
                        feedsItemCallback.onFeedItemClicked(bean, position);
                    }
                }
            });
            // Keeps copies of the last down and up events, made with obtain because the system
            // reuses MotionEvent objects. On up it passes both with the item view to the callback.
            // Returning false leaves click and long-click handling to go on as normal.
            viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                private MotionEvent downEvent;
                private MotionEvent upEvent;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //记录按下事件
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downEvent = MotionEvent.obtain(event);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upEvent = MotionEvent.obtain(event);
                        if (feedsItemCallback != null) {
                            feedsItemCallback.onFeedItemClicked(viewHolder.itemView, bean, position, downEvent, upEvent);
                        }
                    }
                    return false;
                }
            });
        } else {

            Object adData = bean.getAdData();
            // Only ad data implementing AdSdkDataInterface is handled; any other ad data leaves
            // the card with no listeners and default content.
            if (adData != null && adData instanceof AdSdkDataInterface) {

                final AdSdkDataInterface adSdkDataInterface = (AdSdkDataInterface) adData;


                titleString = adSdkDataInterface.getTitle();
                imageUrl = adSdkDataInterface.getImageUrl();

                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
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
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The SDK handles the click first, then an "adclick" statistic is sent.
                        // Position type falls back to "unkown" when the bean has no request type,
                        // and the source is "sdk_" plus the vendor name.
                        adSdkDataInterface.onClick(view);

                        new AdStatistic.Builder("adclick").setAdPosType(bean.mAdRequestType != null ? bean.mAdRequestType.value() : "unkown").setFrom("sdk_" + bean.getExtItem().getAdSdkVendor().name)
                                .setTitle(adSdkDataInterface.getTitle())
                                .setAdId(adSdkDataInterface.getSdkAdRequestWrapper().adId)
                                .setAdPosId(adSdkDataInterface.getSdkAdRequestWrapper().getAdPostionId()).build().sendStatistic();
                    }
                });

                // Runs on every bind of this branch, so exposure and the "adinview" statistic are
                // sent again whenever the card is rebound.
                adSdkDataInterface.onExpose(viewHolder.itemView, bean.mAdRequestType);

                new AdStatistic.Builder("adinview").setAdPosType(bean.mAdRequestType != null ? bean.mAdRequestType.value() : "unkown").setFrom("sdk_" + bean.getExtItem().getAdSdkVendor().name)
                        .setTitle(adSdkDataInterface.getTitle())
                        .setAdId(adSdkDataInterface.getSdkAdRequestWrapper().adId)
                        .setAdPosId(adSdkDataInterface.getSdkAdRequestWrapper().getAdPostionId()).build().sendStatistic();
            }
        }

        // Both paths set the text, so an empty title overwrites the previous item's title.
        if (!TextUtils.isEmpty(titleString)) {
            viewHolder.title.setText(titleString);
        } else {
            viewHolder.title.setText("");
        }

        // The default big image is passed for both drawable arguments, with no corner radius;
        // without a URL the default is loaded locally.
        if (!TextUtils.isEmpty(imageUrl)) {
            viewHolder.glrivBigThumbnail.loadNetImage(imageUrl, R.drawable.icon_default_big_image,
                    R.drawable.icon_default_big_image, R.dimen.feeds_item_img_no_radius);
        } else {
            viewHolder.glrivBigThumbnail.loadLocalImage(R.drawable.icon_default_big_image);
        }

        // Runs for every bean, whichever branch matched above.
        viewHolder.adViewsHolder.onBindViewHolder(bean);
        FeedsItemDownloadBarHolder.setApkDownloadInfo(viewHolder.downloadBarHolder, bean, position, feedsItemCallback);
    }

    /**
     * Looks up the card's title and image views once. The ad-label and download-bar helpers are
     * built over the same item view.
     */
    public static class BigImageAdViewHolder extends FeedsAdapter.BaseItemViewHolder {

        public View title_moudle;
        public ExtendTextView title;
        public RelativeLayout llBigThumbnail;
        public ExtendImageView glrivBigThumbnail;

        public AdViewsHolder adViewsHolder;
        public FeedsItemDownloadBarHolder downloadBarHolder;

        public BigImageAdViewHolder(View itemView) {
            super(itemView);

            title_moudle = itemView.findViewById(R.id.title_moudle);
            title = (ExtendTextView) itemView.findViewById(R.id.ad_title);
            llBigThumbnail = (RelativeLayout) itemView
                    .findViewById(R.id.ll_big_thumbnail);
            glrivBigThumbnail = (ExtendImageView) itemView
                    .findViewById(R.id.glriv_big_thembnail);
            adViewsHolder = new AdViewsHolder(itemView);
            downloadBarHolder = new FeedsItemDownloadBarHolder(itemView);
        }
    }

}
