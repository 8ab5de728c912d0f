package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * A generated WeChat mini program code: the address of its image.
 */
public class MiniCode implements Serializable {

    private static final long serialVersionUID = -7215991704782712440L;

    private String url;

    public String getUrl() {
        return url;
    }
}
