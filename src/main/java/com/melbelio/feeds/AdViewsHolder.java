/*
 * Binds the ad-specific parts of a feed list item: the text, icon, action label, an ad-logo badge
 * and a coin tag. The constructor looks the views up once. adIcon, adLogo and coinHintWrapper are
 * null-checked, so a layout may omit them, while adContent and creativeText are used unchecked.
 * The bean overload first hides the text, icon and label. It then hands off to the server-ad
 * overload, fed from the bean's ext item, or to the SDK overload, fed from its ad data. Both
 * overloads only turn views back on, and both set the badge and rebuild the coin tag.
 */
package com.melbelio.feeds;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemExtInfo;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.widget.ExtendTextView;
import com.ixvoro.ad.AdStyle;
import com.ixvoro.apps.R;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;

public class AdViewsHolder {
    public ImageView adIcon;
    public TextView creativeText;
    public LinearLayout coinHintWrapper;
    public ExtendTextView adContent;
    public ImageView adLogo;

    public AdViewsHolder(View itemView) {
        adIcon = (ImageView) itemView.findViewById(R.id.ad_log);
        creativeText = (TextView) itemView.findViewById(R.id.ad_creative_button);
        adContent = (ExtendTextView) itemView.findViewById(R.id.ad_content);
        coinHintWrapper = (LinearLayout) itemView.findViewById(R.id.coin_hint_wrapper);
        adLogo = (ImageView) itemView.findViewById(R.id.ad_logo);
    }

    /**
     * Entry point for each bind. The resets below matter because holders are reused: a field left
     * visible by an earlier item would otherwise stay visible when the new ad lacks it.
     */
    public void onBindViewHolder(FeedsListItemBean feedsListItemBean) {
        adContent.setVisibility(View.GONE);
        if (adIcon != null)
            adIcon.setVisibility(View.GONE);
        creativeText.setVisibility(View.GONE);
        if (feedsListItemBean.isValidServerAd()) {
            // 服务端下发广告
            onBindViewHolder(
                    feedsListItemBean.getExtItem(),
                    feedsListItemBean.getCoin());
        } else {
            // 调用SDK下发广告
            Object adData = feedsListItemBean.getAdData();
            // The SDK branch needs getExtItem() for the ad-logo flag; without it the fields stay
            // hidden and the logo and coin tag are cleared.
            if (adData != null
                    && adData instanceof AdSdkDataInterface
                    && feedsListItemBean.getExtItem() != null) {
                onBindViewHolder((AdSdkDataInterface) adData,
                        feedsListItemBean.getCoin(),
                        feedsListItemBean.getExtItem().needShowAdLogo());
            } else {
                // A null SDK object skips the text, icon and label. The zero coin and false flag
                // hide the badge and leave the coin wrapper empty.
                onBindViewHolder((AdSdkDataInterface) null, 0, false);
            }

        }
    }

    /**
     * Shows each SDK field only when its string is non-empty. An empty one keeps whatever
     * visibility it already had, which after the bean overload is GONE.
     */
    public void onBindViewHolder(AdSdkDataInterface adSdkDataInterface, double coin, boolean needShowAdLogo) {
        if (adSdkDataInterface != null) {
            String title = adSdkDataInterface.getContent();
            if (!TextUtils.isEmpty(title)) {
                adContent.setVisibility(View.VISIBLE);
                adContent.setText(title);
            }

            String logo = adSdkDataInterface.getIcon();
            if (!TextUtils.isEmpty(logo) && adIcon != null) {
                adIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadNet(adIcon, logo);
            }

            String creative = adSdkDataInterface.getCreativeText();
            if (!TextUtils.isEmpty(creative)) {
                creativeText.setVisibility(View.VISIBLE);
                creativeText.setText(creative);
            }
        }
        if (adLogo != null) {
            if (needShowAdLogo) {
                adLogo.setVisibility(View.VISIBLE);
            } else {
                adLogo.setVisibility(View.GONE);
            }
        }

        if (coinHintWrapper != null) {
            // Cleared on every bind so that tags from an earlier item do not pile up. With coin at
            // or below zero, the wrapper stays empty.
            coinHintWrapper.removeAllViews();
            if (coin > 0) {
                int wholeCoin = (int) coin;
                String coinTextToShow = "+" + coin;
                // Drops the fraction when there is none: coin 5.0 gives wholeCoin 5 and the text
                // "+5", while 2.5 leaves a difference of 0.5 and keeps "+2.5".
                if (coin - wholeCoin == 0) {
                    coinTextToShow = "+" + wholeCoin;
                }

                // Inflated without a parent, so the XML root's layout params are not applied. The
                // wrap-content params with a right margin, set just below, take their place.
                View coinView = LayoutInflater.from(coinHintWrapper.getContext()).inflate(R.layout.feeds_item_tag_gold, null, false);
                TextView coinHint = (TextView) coinView.findViewById(R.id.coin_hint);
                coinHint.setText(coinTextToShow);

                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tagParams.rightMargin = coinHintWrapper.getContext().getResources().getDimensionPixelSize(R.dimen.feeds_item_img_text_top_bottom);
                coinView.setLayoutParams(tagParams);
                coinHintWrapper.addView(coinView);
            }
        }
    }

    /**
     * Server-ad path. The title comes from the ext item, and the icon is never set here, so it
     * stays hidden from the reset in the bean overload.
     */
    public void onBindViewHolder(FeedsListItemExtInfo item, double coin) {
        String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            adContent.setVisibility(View.VISIBLE);
            adContent.setText(title);
        }
        // This is the default action label. An ext item whose ad style equals AdStyle.DOWNLOAD's
        // value gets the download label instead, and the label view is shown in both cases.
        String creativeText = "立即查看";
        if (item != null
                && AdStyle.DOWNLOAD.value().equals(item.getAdStyle())) {
            creativeText = "立即下载";
        }
        if (!TextUtils.isEmpty(creativeText)) {
            this.creativeText.setVisibility(View.VISIBLE);
            this.creativeText.setText(creativeText);
        }
        if (adLogo != null) {
            // Unlike the SDK path, the badge flag is read straight from the ext item.
            if (item.needShowAdLogo()) {
                adLogo.setVisibility(View.VISIBLE);
            } else {
                adLogo.setVisibility(View.GONE);
            }
        }

        if (coinHintWrapper != null) {
            coinHintWrapper.removeAllViews();
            if (coin > 0) {
                int wholeCoin = (int) coin;
                String coinTextToShow = "+" + coin;
                if (coin - wholeCoin == 0) {
                    coinTextToShow = "+" + wholeCoin;
                }

                View coinView = LayoutInflater.from(coinHintWrapper.getContext()).inflate(R.layout.feeds_item_tag_gold, null, false);
                TextView coinHint = (TextView) coinView.findViewById(R.id.coin_hint);
                coinHint.setText(coinTextToShow);

                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tagParams.rightMargin = coinHintWrapper.getContext().getResources().getDimensionPixelSize(R.dimen.feeds_item_img_text_top_bottom);
                coinView.setLayoutParams(tagParams);
                coinHintWrapper.addView(coinView);
            }
        }
    }
}
