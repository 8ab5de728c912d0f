package com.draralio.sdk.player.message;

import java.io.Serializable;

/**
 * Hands each message straight to its dealer, on the sender's thread. Messages sent before a
 * dealer is set are dropped.
 */
public class MessageController implements IMessageController {

    private MessageDealer mDealer;

    public void setDealer(MessageDealer dealer) {
        mDealer = dealer;
    }

    @Override
    public void sendMessage(int what) {
        if (mDealer != null) mDealer.deal(what);
    }

    @Override
    public void sendMessage(int what, Serializable data) {
        if (mDealer != null) mDealer.deal(what, data);
    }
}
