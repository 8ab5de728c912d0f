package com.renrimex.blockchain.model.bean.video;

import com.renrimex.blockchain.model.bean.ResponseResult;

import java.util.ArrayList;

/**
 * Answer to a detail page's related items request: the items under data.
 */
public class DetailRelativesResult extends ResponseResult<ArrayList<VideoItem>> {
}
