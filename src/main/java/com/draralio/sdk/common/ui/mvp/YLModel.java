package com.draralio.sdk.common.ui.mvp;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;

import java.util.Map;

/**
 * Model side of a screen: loads data and reports to its presenter P.
 */
public class YLModel<P> {

    protected P presenter;

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    /**
     * GET url with params; the callback is called on the main thread.
     */
    protected <T> void requestData(String url, Map<String, String> params, YLICallBack<T> callBack) {
        YLCommonRequest.request.requestGet(url, params, callBack);
    }

    /**
     * Called when the screen goes away; subclasses release what they hold.
     */
    public void onDestroy() {
    }
}
