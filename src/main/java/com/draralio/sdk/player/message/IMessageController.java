package com.draralio.sdk.player.message;

import java.io.Serializable;

/**
 * Carries the overlay views' requests (66301 pause, 66302 play, 66303 toggle full screen, 66305 /
 * 66306 seek start / stop, 66307 back, 66308 retry, 66309-66311 show / hide / toggle the
 * controls, 66315 replay, 66316 play on mobile data, 66317 play a related video, 66318 share) to
 * the player controller.
 */
public interface IMessageController {

    void sendMessage(int what);

    void sendMessage(int what, Serializable data);
}
