package com.renrimex.blockchain.model.bean.exit;

import com.renrimex.blockchain.model.bean.ResponseResult;

import java.util.ArrayList;

/**
 * Answer to the exit dialog request: the task rows under data.
 */
public class ExitResult extends ResponseResult<ArrayList<ExitItem>> {
}
