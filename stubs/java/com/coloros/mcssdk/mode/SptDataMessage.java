package com.coloros.mcssdk.mode;

/** Stand-in for the OPPO push SDK's SptDataMessage (the SDK can't be had): a pass-through message. */
public class SptDataMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
