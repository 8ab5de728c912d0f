/*
 * Loads an image ad into an AdImageView. requestDirect asks the engine's ad request for an ad and
 * copies the result into the caller's own entity before passing it to innerListener. renderAd then
 * draws the first material's picture, reports onShow and wires a click that reports onClick and
 * opens the ad. renderAd expects the entity to carry materials, which the success callback copies
 * in.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.view.View;
import android.widget.ImageView;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdSimpleListener;
import com.draralio.sdk.ui.ad.ylad.view.AdImageView;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.UUID;

public class CoolAdEngine extends YLAdEngine<AdImageView> {

    public CoolAdEngine() {
        super(AdConstants.AdName.COLL);
    }

    @Override
    protected boolean requestDirect(final AdEntity adEntity) {
        // When hasAd() is false no request is made and no callback fires, yet the method still
        // returns true.
        if (hasAd()) {
            //有广告 请求广告
            getAdRequest().requestAd(adEntity, new YLAdSimpleListener() {
                @Override
                public void onSuccess(int adType, boolean isEnd, View view, AdEntity passBack) {
                    //图文广告成功 直接取
                    adEntity.setIdx(passBack.getIdx());
                    adEntity.setSuccess(true);
                    adEntity.setMaterials(passBack.getMaterials());
                    adEntity.setClickReport(passBack.getClickReport());
                    adEntity.setShowReports(passBack.getShowReports());
                    adEntity.setExtraData(passBack.getExtraData());
                    // A new request id replaces the one already set on the entity that YLAdRequest
                    // returned.
                    adEntity.setReqId(UUID.randomUUID().toString());
                    if (innerListener != null) {
                        innerListener.onSuccess(YLAdEntity.ALLI_YL, true, null, adEntity);
                    }
                }

                @Override
                public void onError(int adType, AdEntity entity, String msg) {
                    FSLogcat.e("CoolAdEngine", "load cool AD failed:" + msg);
                    if (innerListener != null) {
                        innerListener.onError(adType, entity, msg);
                    }
                }
            });
        }
        //这里进行消化
        return true;
    }

    @Override
    protected void renderAd(final AdEntity adEntity) {
        // The base rendering runs first, and the image work below then needs the held view to
        // still be present.
        super.renderAd(adEntity);
        //配置广告界面
        if (view != null) {
            ImageView adImage = view.get();
            if (adImage == null) return;
            // An entity with no materials shows nothing and fires no onShow, and getMaterials must
            // not return null here.
            if (adEntity.getMaterials().isEmpty()) return;
            String url = adEntity.getMaterials().get(0).getImg();
            // Only the URL suffix selects GIF loading, in all-lower or all-upper case, so a URL
            // ending ".Gif" goes to the static loader.
            if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                ImageLoader.loadGif(adImage,url);
            } else {
                ImageLoader.load(adImage, url);
            }
            if (innerListener != null) {
                // onShow fires once the image load has started, not when it finishes.
                innerListener.onShow(YLAdEntity.ALLI_YL, true, adEntity);
            }
            //添加广告点击
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (innerListener != null) {
                        innerListener.onClick(YLAdEntity.ALLI_YL, true, adEntity);
                    }
                    // The click is reported before the jump, and the jump uses the clicked view's
                    // context.
                    Adjump.adJump(view.getContext(), view, adEntity);
                }
            });
        }
    }

}
