/*
 * Holds one user's profile data, account identifiers, login token, scores, coin balances and
 * timestamps as a mutable bean. Each field has a getter and setter that store and return the value
 * unchanged, with no checks, conversion or link to any other field. No method depends on another,
 * so calls can come in any order. A field that is never set keeps the Java default: null for each
 * String, 0 for int and long, and 0.0 for double.
 */
package com.renrimex.blockchain.model.bean.mall;

public class TbLoginUserInfo {

    /**
     * The underscore stays in the accessor names get_id and set_id, so search for _id, not id,
     * when tracing this value.
     */
    private String _id;

    private String ageGroup;
    private String district;
    private String guid;

    private String sparePhone;

    /**
     * The token is kept as a plain String that setToken overwrites; nothing here checks it or
     * clears it.
     */
    private String token;

    /**
     * 1说明头像经过审核，0 没有审核，或者审核不过
     */
    private int avatarAuditStatus;

    private long loginTs;

    private String appletOpenid;

    /**
     * The value passes through getPrivateKey and setPrivateKey as given, like every other String
     * field.
     */
    private String privateKey;

    private String phone;

    private String av;

    private int personIdentification;

    private String birthday;

    private String appVersion;

    private String inviteCode;

    private String gender;

    private String signature;

    private double personalScore;

    private String source;//	渠道，小米/华为/魅族 ，也可以是taobao

    private String taobaoOpenid;//	taobao系列中唯一id（包含内部、外部相关）

    private String deviceId;//	扁担id(内部系列)，android渠道是imei，ios渠道是idfa

    private String weixinOpenid;//	微信openid

    /**
     * This is an int, not a boolean, so its accessors are getIsAnonymity and setIsAnonymity rather
     * than an is-prefixed getter.
     */
    private int isAnonymity;//	是否开启匿名评论

    private String poiInfo;//	经纬度、详细地址的json

    private double followScore;//	积分

    private String channelId;//	渠道

    private String profession;//	职位，关系

    /**
     * setBadFollowCount takes any int, including negatives; it is a stored count, not a running
     * total.
     */
    private int badFollowCount;//	投诉次数

    private String os;//	android/ios

    private String agency;//	运营商

    private String ext;

    private String nickName;

    private String avatarUrl;

    private int level;

    /**
     * jifen is a double held apart from followScore and the int coin; setting any one of them
     * never changes the others.
     */
    private double jifen;

    private long updateTs;

    /**
     * The setter follows this field directly, but getGameCoinOne sits near the end of the class,
     * so the accessors are not grouped together.
     */
    private double gameCoinOne;

    /**
     * Stores the value as given; gameCoinOne and gameCoinTwo are independent doubles.
     */
    public void setGameCoinOne(double gameCoinOne) {
        this.gameCoinOne = gameCoinOne;
    }

    public long getUpdateTs() {
        return updateTs;
    }

    public void setUpdateTs(long updateTs) {
        this.updateTs = updateTs;
    }

    private String ov;//	系统版本

    private long registeTs;

    private double gameCoinTwo;

    /**
     * updateTime is a String set separately from the long updateTs; nothing keeps the two in step,
     * so code that changes one must also set the other.
     */
    private String updateTime;

    /**
     * 用户获得的金币数量
     */
    private int coin;


    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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

    public double getPersonalScore() {
        return personalScore;
    }

    public void setPersonalScore(double personalScore) {
        this.personalScore = personalScore;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTaobaoOpenid() {
        return taobaoOpenid;
    }

    public void setTaobaoOpenid(String taobaoOpenid) {
        this.taobaoOpenid = taobaoOpenid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public double getGameCoinTwo() {
        return gameCoinTwo;
    }

    public void setGameCoinTwo(double gameCoinTwo) {
        this.gameCoinTwo = gameCoinTwo;
    }

    public String getWeixinOpenid() {
        return weixinOpenid;
    }

    public void setWeixinOpenid(String weixinOpenid) {
        this.weixinOpenid = weixinOpenid;
    }

    public int getIsAnonymity() {
        return isAnonymity;
    }

    public void setIsAnonymity(int isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public String getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(String poiInfo) {
        this.poiInfo = poiInfo;
    }

    public double getFollowScore() {
        return followScore;
    }

    public void setFollowScore(double followScore) {
        this.followScore = followScore;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getBadFollowCount() {
        return badFollowCount;
    }

    public void setBadFollowCount(int badFollowCount) {
        this.badFollowCount = badFollowCount;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOv() {
        return ov;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    /**
     * weixinId is declared below its accessors, which Java allows. It is a separate field from
     * weixinOpenid.
     */
    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    private String weixinId;

    public long getRegisteTs() {
        return registeTs;
    }

    public void setRegisteTs(long registeTs) {
        this.registeTs = registeTs;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public String getSparePhone() {
        return sparePhone;
    }

    public void setSparePhone(String sparePhone) {
        this.sparePhone = sparePhone;
    }

    public int getAvatarAuditStatus() {
        return avatarAuditStatus;
    }

    public void setAvatarAuditStatus(int avatarAuditStatus) {
        this.avatarAuditStatus = avatarAuditStatus;
    }

    public long getLoginTs() {
        return loginTs;
    }

    public void setLoginTs(long loginTs) {
        this.loginTs = loginTs;
    }

    public String getAppletOpenid() {
        return appletOpenid;
    }

    public void setAppletOpenid(String appletOpenid) {
        this.appletOpenid = appletOpenid;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAv() {
        return av;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public int getPersonIdentification() {
        return personIdentification;
    }

    public void setPersonIdentification(int personIdentification) {
        this.personIdentification = personIdentification;
    }

    public double getJifen() {
        return jifen;
    }

    public void setJifen(double jifen) {
        this.jifen = jifen;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * This getter pairs with setGameCoinOne near the top of the class.
     */
    public double getGameCoinOne() {
        return gameCoinOne;
    }

    /**
     * The coin count is an int, unlike the double game-coin fields, so it only holds whole
     * amounts.
     */
    public int getCoin() {
        return coin;
    }

    /**
     * There is no bounds check, so a negative amount is stored as given.
     */
    public void setCoin(int coin) {
        this.coin = coin;
    }
}
