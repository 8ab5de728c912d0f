package com.draralio.sdk.data.entity;

import java.io.Serializable;

/**
 * One playable address of a video (one bitrate).
 */
public class Play implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The address handed to the player. */
    private String uri;
    /** The CDN address the server resolved, reported with buffering. */
    private String realUri;
    private String cdnIp;
    private String logid;
    /** Definition label, e.g. "sd" or "hd". */
    private String definition;
    /** File size in bytes; 0 when unknown. */
    private long size;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getRealUri() {
        return realUri;
    }

    public String getCdnIp() {
        return cdnIp;
    }

    public String getLogid() {
        return logid;
    }

    public String getDefinition() {
        return definition;
    }

    public long getSize() {
        return size;
    }
}
