package com.renrimex.blockchain.model.bean.search;

import com.renrimex.blockchain.model.bean.ResponseResult;

/**
 * Answer to the search coin request: a one-use search reward config under data. The app only
 * hands the config on, so it reads no member of it.
 */
public class SearchCoinConfigResult extends ResponseResult<SearchCoinConfigResult.SearchCoinConfig> {

    public static class SearchCoinConfig {
    }
}
