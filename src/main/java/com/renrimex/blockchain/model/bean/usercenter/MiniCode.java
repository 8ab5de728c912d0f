package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * A generated WeChat mini program code. The app reads no member of it.
 */
public class MiniCode implements Serializable {

    private static final long serialVersionUID = -7215991704782712440L;
}
