/*
 * Wraps one string result for a WebView bridge, exposing only its getter to JavaScript.
 */
package com.melbelio.web.bean;

import android.webkit.JavascriptInterface;

/**
 * JS 字符串返回值
 */
public class JSStringResult {
    private String result;

    @JavascriptInterface
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
