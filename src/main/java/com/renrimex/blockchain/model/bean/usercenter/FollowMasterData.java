package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * Answer to a master code found on the clipboard: the dialog's text and button labels, the page
 * the right button opens, and type ("3" picks the first dialog style). valid is false when the
 * user's login is no longer valid.
 */
public class FollowMasterData implements Serializable {

    private static final long serialVersionUID = 8807440322398751702L;

    private boolean valid;
    private String type;
    private String content;
    private String leftText;
    private String rightText;
    private String targetUrl;

    public boolean isValid() {
        return valid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
