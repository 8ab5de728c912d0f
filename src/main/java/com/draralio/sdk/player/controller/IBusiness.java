package com.draralio.sdk.player.controller;

import com.draralio.sdk.data.entity.PlayData;

import java.util.List;

/**
 * What the host page supplies to the player's views.
 */
public interface IBusiness {

    /**
     * Gives the related videos shown when playback completes, and plays the one picked.
     */
    interface RelateListener {
        /**
         * @return the related videos; null or empty hides the list
         */
        List<PlayData> getRelate();

        void play(PlayData data);
    }
}
