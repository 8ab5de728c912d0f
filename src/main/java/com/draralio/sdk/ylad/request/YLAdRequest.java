package com.draralio.sdk.ylad.request;

import android.text.TextUtils;

import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.report.ReportEvent;
import com.draralio.sdk.ylad.util.AdUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the SDK's ad server for the ad of one ad id. The answer is {"code":0,"data":[ad, ...]}; the
 * first ad is the result. Results reach the listener on the main thread with alli
 * {@link YLAdEntity#ALLI_YL}.
 */
public class YLAdRequest {
    private static final String TAG = "YL_AD_REQUEST";

    /** The server had no ad for the id. */
    public static final int ERROR_NO_AD = 1000;
    /** The server could not be asked or answered with an error. */
    public static final int ERROR_REQUEST = 1001;

    /**
     * Both error codes are below 1999, so the engine goes on to the id's third-party bottoms.
     * The entity handed to onError carries the ad id and the request body.
     */
    public void requestAd(final AdRequestBody body, final YLInnerAdListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", body.getAdID());
        params.put("req_id", body.getReqID());
        params.put("os", "android");
        if (!TextUtils.isEmpty(body.getGoodID())) {
            params.put("goods_id", body.getGoodID());
        }
        YLCommonRequest.request.requestGet(Urls.getAdUrl("/yl/s?"), params, new YLICallBack<AdResponse>() {
            @Override
            public void onSuccess(AdResponse data) {
                if (listener == null) return;
                YLAdEntity ad = data.isOk() && data.data != null && !data.data.isEmpty() ? data.data.get(0) : null;
                if (ad == null) {
                    listener.onError(YLAdEntity.ALLI_YL, emptyEntity(body), ERROR_NO_AD,
                            "no ad, code:" + data.getCode() + " msg:" + data.getMsg());
                    return;
                }
                if (TextUtils.isEmpty(ad.getPid())) {
                    ad.setPid(body.getAdID());
                }
                ad.setAdRequestBody(body);
                ReportEvent event = AdUtils.createReportEvent(ad);
                event.setEntity(ad);
                event.setHeader(ad.getHeader());
                ad.setReportEvent(event);
                listener.onSuccess(YLAdEntity.ALLI_YL, true, ad);
            }

            @Override
            public void onError(int code, String msg, String message) {
                FSLogcat.e(TAG, "request " + body.getAdID() + " failed, code:" + code + " msg:" + msg);
                if (listener != null) {
                    listener.onError(YLAdEntity.ALLI_YL, emptyEntity(body), ERROR_REQUEST, msg);
                }
            }

            @Override
            public void onErrorWithInfo(int code, String msg, String message, String errorCode, String errorMsg) {
            }
        });
    }

    private static YLAdEntity emptyEntity(AdRequestBody body) {
        YLAdEntity entity = new YLAdEntity();
        entity.setPid(body.getAdID());
        entity.setAdRequestBody(body);
        return entity;
    }

    /**
     * The server's answer.
     */
    static class AdResponse extends BaseEntity {
        List<YLAdEntity> data;
    }
}
