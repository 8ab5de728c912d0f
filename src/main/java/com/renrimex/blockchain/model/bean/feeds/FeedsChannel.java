package com.renrimex.blockchain.model.bean.feeds;

import java.io.Serializable;

/**
 * One news feed channel as the repository lists it (selected or not): its id selects the
 * channel's news list, its name is the tab title.
 */
public class FeedsChannel implements Serializable {

    private static final long serialVersionUID = -8731120993604186306L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
