package com.renrimex.blockchain.model.source.remote;

import com.renrimex.blockchain.apputils.Config.SERVER_URLS;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.AdDataResult;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.common.arch.http.callback.ACallback;
import com.renrimex.common.arch.http.request.GetRequest;

import java.util.List;
import java.util.Map;

import static com.renrimex.common.arch.http.HttpRequestManager.GET;

/**
 * Requests to the app's own ad server.
 */
public class AdDataRemoteSource {

    /**
     * Asks for the ads of one ad position. The device parameters go along for targeting.
     *
     * @param adPositionId the ad position
     * @param token        the publisher token of the position
     * @param extraParams  more request parameters, or null
     */
    public void requestBoringAd(String adPositionId, String token, Map<String, String> extraParams,
            final GeneralCallback<AdDataResult<List<AdData>>> callback) {
        GetRequest request = GET(SERVER_URLS.AD_BORING.suffix).baseUrl(SERVER_URLS.AD_BORING.baseUrl)
                .addParams(RequestParamsManager.recommandParameter)
                .addParam("adPositionId", adPositionId)
                .addParam("token", token)
                .addParam("guid", CommonSource.getGuid());
        if (extraParams != null) {
            request.addParams(extraParams);
        }
        request.setHttpCache(false)
                .request(new ACallback<AdDataResult<List<AdData>>>() {
                    @Override
                    public void onPreSuccess(AdDataResult<List<AdData>> result) {
                    }

                    @Override
                    public void onSuccess(AdDataResult<List<AdData>> result) {
                        Results.deliverResponse(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }
}
