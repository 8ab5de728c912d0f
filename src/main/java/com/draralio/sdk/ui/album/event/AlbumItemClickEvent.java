package com.draralio.sdk.ui.album.event;

import com.draralio.sdk.data.entity.MediaInfo;

/**
 * Posted on YLEventEngine when an album entry becomes the current one: picked in the album popup,
 * or the anchor entry once the popup's first page has loaded.
 */
public class AlbumItemClickEvent {

    private final MediaInfo mediaInfo;

    public AlbumItemClickEvent(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
