package com.melbelio.feeds.viewholder;

import android.view.View;

/**
 * A community audio post (type 75). The post brings no media the feed shows, so it binds the
 * text, tags and click of {@link BbsContentBaseHandler}.
 */
public class BbsContentAudioHandler extends BbsContentBaseHandler {

    public BbsContentAudioHandler(View itemView) {
        super(itemView);
    }
}
