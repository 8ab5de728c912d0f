/*
 * Gives every OnInnerPlayerCallBack method an empty body, so a subclass can override only the
 * player events it needs while the rest are silently ignored.
 */
package com.draralio.sdk.player.ylplayer;

public class OnInnerSimplePlayerCallBack implements OnInnerPlayerCallBack{
    @Override
    public void onPrepared() {
    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onBufferProgress(int percent) {

    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onProgress(long current, long total) {
    }
}
