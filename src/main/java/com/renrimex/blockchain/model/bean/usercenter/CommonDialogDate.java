package com.renrimex.blockchain.model.bean.usercenter;

import com.renrimex.blockchain.model.bean.TargetPage;

import java.io.Serializable;

/**
 * Content of the common dialog the server configures: an image and the page a tap opens.
 */
public class CommonDialogDate implements Serializable {

    private static final long serialVersionUID = 6659802963945265880L;

    private String imageUrl;
    private TargetPage target;

    public String getImageUrl() {
        return imageUrl;
    }

    public TargetPage getTarget() {
        return target;
    }
}
