package com.renrimex.blockchain.model.bean.lockscreen;

import java.io.Serializable;

/**
 * One lock-screen material item as the server lists it: the address of its background image.
 */
public class LockScreenMaterial implements Serializable {

    private static final long serialVersionUID = 5206236155530963493L;

    private String url;

    public String getUrl() {
        return url;
    }
}
