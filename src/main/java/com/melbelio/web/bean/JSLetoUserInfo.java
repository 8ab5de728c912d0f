/*
 * Holds a user's identifiers, tokens and profile values for a WebView JavaScript bridge. Each
 * getter carries @JavascriptInterface, so page script can call it once the object is added to a
 * WebView, while the setters lack it and are reachable only from Java.
 */
package com.melbelio.web.bean;

import android.webkit.JavascriptInterface;

public class JSLetoUserInfo {
    String guid;
    String ykToken;
    String memId;
    String userToken;
    String nickname;
    String portrait;
    String mobile;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    int gender;

    /**
     * On API 17 and later, methods without this annotation are hidden from JavaScript.
     */
    @JavascriptInterface
    public String getGuid() {
        return guid;
    }

    /**
     * Setters are left unannotated, so script can read these values through this object but not
     * change them.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    @JavascriptInterface
    public String getYkToken() {
        return ykToken;
    }

    public void setYkToken(String ykToken) {
        this.ykToken = ykToken;
    }

    @JavascriptInterface
    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    @JavascriptInterface
    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @JavascriptInterface
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @JavascriptInterface
    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @JavascriptInterface
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @JavascriptInterface
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
