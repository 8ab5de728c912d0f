package com.renrimex.blockchain.model.source.remote;

import com.renrimex.blockchain.apputils.Config.SERVER_URLS;
import com.renrimex.blockchain.model.bean.search.SearchCoinConfigResult;
import com.renrimex.blockchain.model.bean.search.SearchConfigResult;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.common.arch.http.callback.ACallback;

import static com.renrimex.common.arch.http.HttpRequestManager.GET;

/**
 * Web search config requests.
 */
public class SearchRemoteSource {

    /**
     * The hot words, the search URL template and the search task page.
     */
    public void loadSearchHotWords(final GeneralCallback<SearchConfigResult> callback) {
        GET(SERVER_URLS.FEEDS_SEARCH_HOT_WORDS.suffix).baseUrl(SERVER_URLS.FEEDS_SEARCH_HOT_WORDS.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<SearchConfigResult>() {
                    @Override
                    public void onPreSuccess(SearchConfigResult result) {
                    }

                    @Override
                    public void onSuccess(SearchConfigResult result) {
                        Results.deliverResponse(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The coins a search earns the user now.
     */
    public void getSearchCoin(final GeneralCallback<SearchCoinConfigResult> callback) {
        GET(SERVER_URLS.FEEDS_SEARCH_COIN.suffix).baseUrl(SERVER_URLS.FEEDS_SEARCH_COIN.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<SearchCoinConfigResult>() {
                    @Override
                    public void onPreSuccess(SearchCoinConfigResult result) {
                    }

                    @Override
                    public void onSuccess(SearchCoinConfigResult result) {
                        Results.deliverResponse(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }
}
