package com.renrimex.blockchain.model.bean.usercenter;

import com.renrimex.blockchain.model.bean.TargetPage;

/**
 * One function entry (list row or icon) of the user centre. Without a target, the page is built
 * from navigationType and url. action_id names the function for statistics ("13" needs login),
 * ref is the statistics source, statusBarStyle the style of the web page it opens.
 */
public class UserCenterFunctionBean {

    private String action_id;
    private String name;
    private String url;
    private String navigationType;
    private String ref;
    private int statusBarStyle;
    private TargetPage target;

    public String getAction_id() {
        return action_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public int getStatusBarStyle() {
        return statusBarStyle;
    }

    public void setStatusBarStyle(int statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
    }

    public TargetPage getTarget() {
        return target;
    }

    public void setTarget(TargetPage target) {
        this.target = target;
    }
}
