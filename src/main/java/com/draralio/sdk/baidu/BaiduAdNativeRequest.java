/*
 * Loads one Baidu native feed ad and copies it into an AdEntity, adding expose and click hooks
 * that report to ReporterEngine and forward to the Baidu response. request stores its arguments in
 * fields, validates them, sets the app sid and makes the network request. Results come back
 * through the AdRequestListener as onSuccess(entity) or onFail(slot, message). Because all state
 * lives in instance fields, a second request on the same instance overwrites the first request's
 * entity and listener.
 */
package com.draralio.sdk.baidu;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaiduAdNativeRequest {

    private static final String TAG = BaiduAdNativeRequest.class.getSimpleName();
    protected AdRequestListener mAdListener;
    protected AdEntity mAdEntity;
    protected Activity mActivity;
    private String mAdSlot;

    public BaiduAdNativeRequest() {
    }


    /**
     * The fields are assigned before check because check and fail both read them.
     */
    public void request(Activity activity, AdEntity entity, AdRequestListener listener) {
        this.mAdEntity = entity;
        this.mActivity = activity;
        this.mAdListener = listener;
        if (!check()) {
            return;
        }
        request();
    }

    private boolean check() {
        if (mAdEntity == null || mAdEntity.getAdSource() == null || mActivity == null) {
            // mAdSlot is not yet set at this point, so onFail receives a null slot for this
            // failure.
            fail("request baidu ad illegal, " + "null adsoure ");
            return false;
        }
        return true;
    }


    protected void request() {
        String appid = mAdEntity.getAdSource().getAppid();
        AdView.setAppSid(mActivity, appid);
        mAdSlot = mAdEntity.getAdSource().getPsid();
        BaiduNative baiduNative = new BaiduNative(mActivity, mAdSlot, new BaiduNative.BaiduNativeNetworkListener() {

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                fail("request baidu ad fail" + errorCode);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // An empty or null list is reported as a fail.
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    // Picks one response at random; with 3 responses the index is 0, 1 or 2.
                    NativeResponse nativeResponse = list.get(new Random().nextInt(size));
                    updateEntity(nativeResponse);
                    success();
                } else {
                    fail("request baidu ad fail, empty ad list");
                }
            }
        });
        baiduNative.makeRequest(new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build());
    }







    /**
     * Builds a single Material from the response and stores the response as the entity's load.
     * Both hooks pass 2 as the last argument to the reporter.
     */
    private void updateEntity(final NativeResponse nativeResponse) {
        AdEntity.Material material = new AdEntity.Material();
        material.setIcon(nativeResponse.getIconUrl());
        material.setImg(nativeResponse.getImageUrl());
        material.setTitle(nativeResponse.getTitle());
        material.setSubTitle(nativeResponse.getDesc());


        mAdEntity.setLoad(nativeResponse);
        mAdEntity.setOnExposeListener(new AdEntity.OnExposeListener() {
            @Override
            public void onExpose(View v) {
                // The isReported flag limits the show report to once per entity, but
                // recordImpression still runs on every expose.
                if(!mAdEntity.isReported()) {
                    FSLogcat.d("AdReport", " show baidu" + mAdEntity.getAdSlotId());
                    ReporterEngine.instance().reportAdShow(mAdEntity.getAdSlotId(),
                            mAdEntity.getAdPos(), mAdEntity.getPosition(),
                            mAdEntity.getReqId(), 2);
                    mAdEntity.setReported(true);
                }
                nativeResponse.recordImpression(v);
            }
        });
        mAdEntity.setOnClickListener(new AdEntity.OnClickListener() {
            @Override
            public void onClick(View v) {
                FSLogcat.d("AdReport", " click baidu" + mAdEntity.getAdSlotId());
                // Clicks are reported every time, with no once-only flag.
                ReporterEngine.instance().reportAdClick(mAdEntity.getAdSlotId(),
                        mAdEntity.getAdPos(), mAdEntity.getPosition(),
                        mAdEntity.getReqId(), 2);
                nativeResponse.handleClick(v);

            }
        });
        List<AdEntity.Material> list = new ArrayList<>();
        list.add(material);
        mAdEntity.setMaterials(list);
    }






    private void success() {
        if (mAdListener != null) {
            mAdListener.onSuccess(mAdEntity);
        }
    }

    private void fail(String msg) {
        // Logs the entity's slot id, or "null" when there is no entity.
        Log.e(TAG, "request baidu ad fail" + (mAdEntity != null ? mAdEntity.getAdSlotId() : null) + " " + msg);
        if (mAdListener != null) {
            mAdListener.onFail(mAdSlot, msg);
        }
    }
}
