package com.renrimex.blockchain.model.bean.usercenter;

/**
 * One entry of the debug menu: the title shown and the id its click handler switches on.
 */
public class DebugMenu {

    private String title;
    private String id;

    public DebugMenu(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
