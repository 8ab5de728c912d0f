package com.renrimex.blockchain.model.bean.bbs;

import java.io.Serializable;

/**
 * A community label (topic) carried by a MessageEvent. No member of it is read in the app.
 */
public class LabelInfo implements Serializable {

    private static final long serialVersionUID = -3386412604853297325L;
}
