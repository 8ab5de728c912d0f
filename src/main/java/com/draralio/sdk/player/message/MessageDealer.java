package com.draralio.sdk.player.message;

import java.io.Serializable;

/**
 * Handles the messages a {@link MessageController} carries.
 */
public interface MessageDealer {

    void deal(int key);

    void deal(int key, Serializable value);
}
