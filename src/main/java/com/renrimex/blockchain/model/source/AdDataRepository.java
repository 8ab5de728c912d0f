package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.AdDataResult;
import com.renrimex.blockchain.model.source.remote.AdDataRemoteSource;

import java.util.List;
import java.util.Map;

/**
 * Ads of the app's own ad server; every call goes to the remote source unchanged.
 */
public class AdDataRepository {

    private static AdDataRepository instance = new AdDataRepository();

    private AdDataRemoteSource remoteDataSource = new AdDataRemoteSource();

    public static AdDataRepository getInstance() {
        return instance;
    }

    public void requestBoringAd(String adPositionId, String token, Map<String, String> extraParams,
            GeneralCallback<AdDataResult<List<AdData>>> callback) {
        remoteDataSource.requestBoringAd(adPositionId, token, extraParams, callback);
    }
}
