package com.melbelio.thirdsdk;

import com.melbelio.web.bean.JSWxShareBean;

/**
 * A screen that can share: it owns the WeChat and QQ share helpers its web pages use, and keeps
 * the last share a page asked for.
 */
public interface ShareHolder {

    WXShare getWXShare();

    /**
     * May be null where QQ share is not set up.
     */
    QQShare getQQShare();

    /**
     * The share a web page asked for last.
     */
    void setJSWxShareBean(JSWxShareBean bean);
}
