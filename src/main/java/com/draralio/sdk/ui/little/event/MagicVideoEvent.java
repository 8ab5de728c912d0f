package com.draralio.sdk.ui.little.event;

/**
 * Posted when a magic-video ad item has rendered and put its video in its place in the list.
 */
public class MagicVideoEvent {

    private final int position;

    public MagicVideoEvent(int position) {
        this.position = position;
    }

    /** The list position whose item changed. */
    public int getPosition() {
        return position;
    }
}
