/*
 * Holds the logged-in user's account, profile and device fields as one Serializable bean. Getters
 * marked @JavascriptInterface can be called from JavaScript in a WebView once an instance is
 * registered with addJavascriptInterface. On API 17 and later only annotated methods are exposed,
 * so the other getters and all setters are reachable from Java only. clear() blanks a fixed subset
 * of the fields. hasSetGender checks the gender code against the two GENDER_ values.
 */
package com.renrimex.blockchain.model.bean.usercenter;

import android.webkit.JavascriptInterface;

import java.io.Serializable;

public class UserLoginInfo implements Serializable {

    /**
     * 男性
     */
    public static final String GENDER_MALE = "1";

    /**
     * 女性
     */
    public static final String GENDER_FEMALE = "2";

    private static final long serialVersionUID = 3682414055958404362L;
    private long registeTs;
    private boolean isPass;
    private String token;
    private String av;
    private String avatarUrl;
    /**
     * deviceId and guid start as empty strings; the other reference fields stay null until they
     * are set.
     */
    private String deviceId = "";
    private String ext;
    private String guid = "";
    private String inviteCode;
    private String nickName;
    private String os;
    private String ov;
    private String phone;
    private String privateKey;
    private String weixinId;
    private String channelId;
    /**
     * Holds a gender code as a string. hasSetGender recognises only "1" and "2", and setGender
     * does not check the value it stores.
     */
    private String gender;
    private String signature;
    private String district;
    private String birthday;
    private int level;
    /**
     * A double, so coin amounts keep fractional parts; getCoin is exposed to JavaScript.
     */
    private double coin;
    private String weixinOpenid;
    private String taobaoOpenid;
    private boolean firstLogin;

    public long getRegisteTs() {
        return registeTs;
    }

    public void setRegisteTs(long registeTs) {
        this.registeTs = registeTs;
    }

    public boolean isPass() {
        return isPass;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }

    /**
     * This annotation lets JavaScript call the method when the object is registered as a
     * JavaScript interface. The same applies to every other getter marked this way below.
     */
    @JavascriptInterface
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @JavascriptInterface
    public String getAv() {
        return av;
    }

    public void setAv(String av) {
        this.av = av;
    }

    @JavascriptInterface
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @JavascriptInterface
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @JavascriptInterface
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @JavascriptInterface
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOv() {
        return ov;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    @JavascriptInterface
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    @JavascriptInterface
    public String getWeixinId() {
        return weixinId;
    }

    @JavascriptInterface
    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    @JavascriptInterface
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @JavascriptInterface
    public String getWeixinOpenid() {
        return weixinOpenid;
    }

    public void setWeixinOpenid(String weixinOpenid) {
        this.weixinOpenid = weixinOpenid;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    /**
     * Sets nickName, guid, token, avatarUrl, phone, weixinId, privateKey, deviceId and
     * taobaoOpenid to "", firstLogin to false and coin to 0. Every other field keeps its value,
     * including gender, the other profile fields and weixinOpenid. After this call, the getters
     * for the reset strings return "" rather than null.
     */
    public void clear() {
        this.nickName = "";
        this.guid = "";
        this.token = "";
        this.avatarUrl = "";
        this.phone = "";
        this.weixinId = "";
        this.privateKey = "";
        this.deviceId = "";
        this.firstLogin = false;
        // The float literal 0f widens to 0.0 when stored in the double field.
        this.coin = 0f;
        this.taobaoOpenid = "";

    }

    public boolean hasSetGender(){
        // Compares against the literals "1" and "2", the same values as GENDER_MALE and
        // GENDER_FEMALE. Calling equals on the literal returns false for a null gender instead of
        // throwing. For example, a gender of null or "0" gives false, while "2" gives true.
        return "1".equals(getGender()) || "2".equals(getGender());
    }

    @JavascriptInterface
    public String getTaobaoOpenid() {
        return taobaoOpenid;
    }

    public void setTaobaoOpenid(String taobaoOpenid) {
        this.taobaoOpenid = taobaoOpenid;
    }

}
