package com.renrimex.blockchain.model.bean.bbs;

import java.io.Serializable;

/**
 * One community channel as the repository lists it. The app only passes channels around, so no
 * member of its own is read.
 */
public class BbsChannel implements Serializable {

    private static final long serialVersionUID = 2906359581947045017L;
}
