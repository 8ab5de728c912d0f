package com.renrimex.blockchain.model.bean.ad.boring;

import com.renrimex.blockchain.model.bean.ResponseResult;

/**
 * Answer of the own ad server: the common envelope, with the ads under data (callers use
 * AdDataResult&lt;List&lt;AdData&gt;&gt; and take the first ad).
 *
 * @param <T> type of the payload under data
 */
public class AdDataResult<T> extends ResponseResult<T> {
}
