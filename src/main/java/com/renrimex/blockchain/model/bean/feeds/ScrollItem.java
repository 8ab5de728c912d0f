package com.renrimex.blockchain.model.bean.feeds;

import com.renrimex.blockchain.model.bean.TargetPage;

import java.io.Serializable;
import java.util.List;

/**
 * One card of a horizontally scrolling feed row: its texts and pictures, the page it opens, and
 * the tracking URLs to call on exposure (inview) and click (clickDc).
 */
public class ScrollItem implements Serializable {

    private static final long serialVersionUID = -5148813592357905626L;

    private String id;
    private String title;
    private String subTitle;
    private String iconUrl;
    private String backgroundUrl;
    private TargetPage targetPage;
    private List<String> inview;
    private List<String> clickDc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public TargetPage getTargetPage() {
        return targetPage;
    }

    public List<String> getInview() {
        return inview;
    }

    public List<String> getClickDc() {
        return clickDc;
    }
}
