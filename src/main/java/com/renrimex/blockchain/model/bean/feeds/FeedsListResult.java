package com.renrimex.blockchain.model.bean.feeds;

import com.renrimex.blockchain.model.bean.ResponseResult;

import java.util.List;

/**
 * Answer to a feed list request: the items under data.
 */
public class FeedsListResult extends ResponseResult<List<FeedsListItemBean>> {
}
