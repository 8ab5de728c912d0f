package com.renrimex.blockchain.model.bean.video;

import java.io.Serializable;

/**
 * The detail of one video as the video detail page loads it; the page reads its title.
 */
public class VideoBean implements Serializable {

    private static final long serialVersionUID = -1098707311590768460L;

    private String title;

    public String getTitle() {
        return title;
    }
}
