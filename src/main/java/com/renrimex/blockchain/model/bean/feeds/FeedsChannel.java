package com.renrimex.blockchain.model.bean.feeds;

import java.io.Serializable;

/**
 * One news feed channel as the repository lists it (selected or not). The app only passes
 * channels to and from the repository, so no member of its own is read.
 */
public class FeedsChannel implements Serializable {

    private static final long serialVersionUID = -8731120993604186306L;
}
