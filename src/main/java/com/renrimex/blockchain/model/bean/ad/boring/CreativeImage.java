package com.renrimex.blockchain.model.bean.ad.boring;

import java.io.Serializable;

/**
 * One creative image of an own-server ad; the lock screen shows the first one that is not a gif.
 */
public class CreativeImage implements Serializable {

    private static final long serialVersionUID = -2693024516722379544L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
