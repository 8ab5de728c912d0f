/*
 * Wraps a list of VirsulSearchBean entries under data; the field stays null until setData is
 * called.
 */
package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

public class SearchUserResultBean {

    private List<VirsulSearchBean> data;

    public List<VirsulSearchBean> getData() {
        return data;
    }

    public void setData(List<VirsulSearchBean> data) {
        this.data = data;
    }
}
