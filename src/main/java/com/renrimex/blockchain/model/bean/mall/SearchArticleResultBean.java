/*
 * Wraps a list of VirtualUserInfoBean.ArticlesBean in data, reusing that nested type instead of
 * declaring its own article type.
 */
package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

public class SearchArticleResultBean {

    private List<VirtualUserInfoBean.ArticlesBean> data;

    public List<VirtualUserInfoBean.ArticlesBean> getData() {
        return data;
    }

    public void setData(List<VirtualUserInfoBean.ArticlesBean> data) {
        this.data = data;
    }

}
