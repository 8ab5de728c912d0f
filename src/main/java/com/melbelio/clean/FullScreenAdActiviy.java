package com.melbelio.clean;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.CreativeImage;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.thirdsdk.ad.BoringAdDataUtil;

import java.util.List;

/**
 * Shows one ad over the whole screen, with a close button. The ad is handed over in the static
 * fields before the page starts: an SDK ad ({@link #updateAdSdkData}), an own-server ad
 * ({@link #sBoringAdData}), or both when the own-server ad names the SDK ad (both are then
 * reported). Without an ad the page closes at once.
 */
public class FullScreenAdActiviy extends FragmentActivity {

    /** The own-server ad to show or report; null when none. */
    public static AdData sBoringAdData;

    private static AdSdkDataInterface sAdSdkData;

    private NativeAdContainer adContainer;

    /**
     * Sets the SDK ad to show next; the one set before is released.
     */
    public static void updateAdSdkData(AdSdkDataInterface adSdkData) {
        if (sAdSdkData != null && sAdSdkData != adSdkData) {
            sAdSdkData.destroy();
        }
        sAdSdkData = adSdkData;
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.activity_full_screen_ad;
    }

    /**
     * The slot the ad is reported in.
     */
    protected RequestType getRequestType() {
        return RequestType.SCREEN_BANNER;
    }

    /**
     * The page a click is reported from; null for none.
     */
    protected String getClickPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        adContainer = (NativeAdContainer) findViewById(R.id.nac_full_screen_ad_container);
        findViewById(R.id.iv_full_screen_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final AdSdkDataInterface adSdkData = sAdSdkData;
        final AdData boringAd = sBoringAdData;
        if (boringAd != null) {
            boringAd.adPositionType = getRequestType().value();
        }
        if (adSdkData != null) {
            showSdkAd(adSdkData, boringAd);
        } else if (boringAd != null) {
            showBoringAd(boringAd);
        } else {
            finish();
        }
    }

    private void showSdkAd(final AdSdkDataInterface data, final AdData boringAd) {
        setContent(data.getTitle(), data.getContent(), data.getCreativeText(), data.getImageUrl());
        data.onExpose(adContainer, getRequestType());
        if (boringAd != null) {
            BoringAdDataUtil.onExpose(this, boringAd);
        }
        data.setAdInteractiveListener(new AdSdkDataInterface.AdInteractiveListener() {
            @Override
            public void onAdClick() {
                data.onClick(adContainer);
                if (boringAd != null) {
                    BoringAdDataUtil.onClick(FullScreenAdActiviy.this, boringAd, 0, 0, getClickPage());
                }
                finish();
            }
        });
    }

    private void showBoringAd(final AdData ad) {
        String button = "3".equals(ad.getAdStyle()) ? "立即下载" : "立即查看";
        setContent(ad.getAdTitle(), ad.getShowFrom(), button, firstStillImage(ad.getCreatives()));
        BoringAdDataUtil.onExpose(this, ad);
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoringAdDataUtil.onClick(FullScreenAdActiviy.this, ad, 0, 0, getClickPage());
                finish();
            }
        });
    }

    private void setContent(String title, String content, String button, String imageUrl) {
        ((TextView) findViewById(R.id.tv_full_screen_ad_title)).setText(title == null ? "" : title);
        ((TextView) findViewById(R.id.tv_full_screen_ad_content)).setText(content == null ? "" : content);
        TextView creativeButton = (TextView) findViewById(R.id.ad_creative_button);
        if (TextUtils.isEmpty(button)) {
            creativeButton.setVisibility(View.GONE);
        } else {
            creativeButton.setText(button);
        }
        ImageLoader.getInstance().loadNet((ImageView) findViewById(R.id.iv_full_screen_ad_image), imageUrl,
                R.drawable.icon_default_big_image);
    }

    /**
     * The first creative that is not a gif, else the first one; null without creatives.
     */
    private static String firstStillImage(List<CreativeImage> creatives) {
        String first = null;
        if (creatives != null) {
            for (CreativeImage creative : creatives) {
                if (creative == null || TextUtils.isEmpty(creative.getUrl())) {
                    continue;
                }
                if (!creative.getUrl().toLowerCase().endsWith(".gif")) {
                    return creative.getUrl();
                }
                if (first == null) {
                    first = creative.getUrl();
                }
            }
        }
        return first;
    }
}
