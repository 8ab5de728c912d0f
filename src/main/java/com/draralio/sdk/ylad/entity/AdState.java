package com.draralio.sdk.ylad.entity;

/**
 * State of an ad engine. Values are ordered: at or past {@link #SUCCESS} an engine holds a result
 * it can render; ERROR and DESTROY are below RESET.
 */
public enum AdState {
    DESTROY(-2),
    ERROR(-1),
    RESET(0),
    REQUEST(1),
    SUCCESS(2),
    RENDER_SUCCESS(3);

    public final int value;

    AdState(int value) {
        this.value = value;
    }
}
