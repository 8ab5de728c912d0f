package com.draralio.sdk.player.ylplayer;

/**
 * Player events of a {@link YLPlayerView} for its owner. Subclasses override what they need.
 */
public class OnPlayerViewCallBack {

    /**
     * @param what a MediaPlayer.MEDIA_INFO_* code; 3 means the first frame is drawn
     */
    public void onInfo(YLPlayerView player, int what, int extra) {
    }
}
