package com.renrimex.blockchain.model.bean.feeds;

import java.io.Serializable;

/**
 * A tag of a feed item. id "1" or "gold" marks the coin tag; other tags name the item's source
 * in text.
 */
public class FeedsListItemTag implements Serializable {

    private static final long serialVersionUID = 1968570135522941712L;

    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
