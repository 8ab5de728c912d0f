/*
 * Requests an ad through the optional Baidu helper and forwards the result to the listener set on
 * the base view; show, pause and destroy do nothing here.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.view.ViewGroup;

import com.draralio.sdk.baidu.BaiduAdRequestUtil;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

public class AdBaiduView extends AbsAdView {

    public AdBaiduView(AbsAd absAd) {
        super(absAd);
    }

    @Override
    protected void request() {
        try {
            // Loads the helper class by name first, so a missing library is caught here; catching
            // Throwable also covers NoClassDefFoundError and any error thrown by requestBaidu
            // itself.
            Class.forName("com.draralio.sdk.baidu.BaiduAdRequestUtil");
            BaiduAdRequestUtil.requestBaidu(mActivity, mAdEntity, new AdRequestListener() {
                @Override
                public void onSuccess(AdEntity entity) {
                    if (mAdListener != null) {
                        mAdListener.onSuccess(entity);
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    if (mAdListener != null) {
                        // Only the message is forwarded; the failure code is dropped.
                        mAdListener.onNoAD(msg);
                    }
                }
            });

        } catch (Throwable e) {
            FSLogcat.e("GDTAdRequestUtil", "没有ad sdk");
        }
    }



    @Override
    public void show(ViewGroup container, AdListener listener) {

    }

    @Override
    protected void pause() {

    }

    @Override
    public void destroy() {

    }
}
