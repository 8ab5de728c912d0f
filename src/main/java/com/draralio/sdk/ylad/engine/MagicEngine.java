/*
 * Engine for the magic card ad slot: it either hands a preset ad entity straight to the inner
 * listener or requests one by slot id and goods id. It also lazily builds one MagicCardAdapter
 * that reports to the same listener.
 */
package com.draralio.sdk.ylad.engine;

import android.text.TextUtils;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.adapter.MagicCardAdapter;
import com.draralio.sdk.ylad.adapter.RenderAdAdapter;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdState;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.request.AdRequestBody;

public class MagicEngine extends YLAdEngine {
    private YLAdEntity adEntity;
    private String goodId;

    public MagicEngine() {
        super(YLAdConstants.AdName.MAGIC_CARD);
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setAdEntity(YLAdEntity adEntity) {
        this.adEntity = adEntity;
    }

    @Override
    protected boolean requestDirect(String pid) {
        // A request already in flight returns true without sending another, so callers see the
        // call as accepted.
        if (state == AdState.REQUEST) {
            FSLogcat.e("YL_AD_ENGINE", "request now，please hold on");
            return true;
        }
        FSLogcat.d("YL_AD_ENGINE", "request Direct：" + pid);
        if (TextUtils.isEmpty(pid)) return false;


        if (null != adEntity) {
            // 已有广告数据时直接回调成功，不再请求
            setSkipIdCheck(true);
            innerListener.onSuccess(YLAdEntity.ALLI_YL, true, adEntity);
            return true;
        }
        AdRequestBody body = new AdRequestBody();
        body.setAdID(pid);
        body.setGoodID(goodId);
        // The state is set to REQUEST before the call, so a repeat call arriving meanwhile stops
        // at the guard above.
        setState(AdState.REQUEST);
        getAdRequest().requestAd(body, innerListener);
        return true;
    }

    @Override
    public RenderAdAdapter createAdapter() {
        // The adapter is created once and reused on later calls.
        if (render == null) {
            render = new MagicCardAdapter(innerListener);
        }
        return render;
    }
}
