package com.renrimex.blockchain.model.bean.video;

import java.io.Serializable;

/**
 * The detail of one video as the video detail page loads it. The app only hands it to the page's
 * observers, so no member of its own is read.
 */
public class VideoBean implements Serializable {

    private static final long serialVersionUID = -1098707311590768460L;
}
