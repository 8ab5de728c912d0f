/*
 * Serializable holder for a reward video's state: whether it was clicked, whether playback
 * completed, and an external request id. Both flags start false and the id starts null, and plain
 * getters and setters expose them.
 */
package com.melbelio.thirdsdk.ad;

import java.io.Serializable;

public class RewardVideoState implements Serializable{
    private boolean clickState;
    private boolean playComplete;
    private String externalRequestId;

    public boolean isClickState() {
        return clickState;
    }

    public void setClickState(boolean clickState) {
        this.clickState = clickState;
    }

    public boolean isPlayComplete() {
        return playComplete;
    }

    public void setPlayComplete(boolean playComplete) {
        this.playComplete = playComplete;
    }

    public String getExternalRequestId() {
        return externalRequestId;
    }

    public void setExternalRequestId(String externalRequestId) {
        this.externalRequestId = externalRequestId;
    }
}
