package com.renrimex.blockchain.model.bean.bbs;

/**
 * User point (behaviour) codes reported to the community server. A constant is named after its
 * numeric code with a leading underscore, which Java names need; toString gives the bare code,
 * so _8001 reports "8001".
 */
public enum PointType {

    /**
     * A video in the feed list was clicked.
     */
    _8001;

    @Override
    public String toString() {
        return name().substring(1);
    }
}
