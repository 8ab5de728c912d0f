/*
 * Mutable holder for an id, a token, a gravity and a request id, each read and written through
 * plain accessors with no checks.
 */
package com.melbelio.web.bean;

/**
 * 无聊广告位置信息
 */
public class BoringAdPostitionInfo {
    /**
     * Package-private, so classes in this package can bypass the accessors; each field is null
     * until set.
     */
    String id;
    String token;
    String gravity;
    String requestId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGravity() {
        return gravity;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
