package com.draralio.sdk.player;

import com.draralio.sdk.data.entity.PlayData;

/**
 * Told of every event of a player: its state changes (0 loading, 1 prepared, 2 playing, 3 paused,
 * 4/5 buffering start/end, 6 complete, 8 error, 9 waiting for mobile-data consent, 10 video size
 * known, 11 progress tick, 12 resumed), layout changes (100 full screen, 101 small) and requests
 * (401 back, 402 replay, 403 play a related video, 404 share).
 */
public interface UserCallback {

    /**
     * @param type  the event code
     * @param data  what is being played; may be null
     * @param extra the identity of the controller sending the event
     * @return true when the event was handled
     */
    boolean event(int type, PlayData data, int extra);
}
