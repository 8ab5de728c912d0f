package com.draralio.sdk.data.entity;

import java.io.Serializable;

/**
 * A feed channel; its id selects the channel's videos on the server.
 */
public class Channel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
