package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * Content of the common dialog the server configures. The app reads no member of it.
 */
public class CommonDialogDate implements Serializable {

    private static final long serialVersionUID = 6659802963945265880L;
}
