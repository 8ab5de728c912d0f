package com.renrimex.blockchain.model.bean.bbs;

import com.renrimex.blockchain.model.bean.ResponseResult;

/**
 * Community admin info of the logged-in user: the label (topic) id the user manages under data.
 */
public class AdminInfoResult extends ResponseResult<AdminInfoResult.AdminInfo> {

    public static class AdminInfo {

        private String labelId;

        public String getLabelId() {
            return labelId;
        }
    }
}
