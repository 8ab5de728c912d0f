package com.draralio.sdk.ylad.download.db;

/**
 * One row of the ad download table: an app download, keyed by package name.
 */
public class DBEntity {
    /** Request id of the ad the download came from; empty for a row not found. */
    private String reqID;
    private String url;
    /** The ad's download tracking data as JSON. */
    private String adDownData;
    private String downHash;
    private String appName;
    private String packageName;
    /** A {@link com.draralio.sdk.ylad.download.DownState} value. */
    private int state;
    private String apkPath;

    public String getReqID() {
        return reqID;
    }

    public void setReqID(String reqID) {
        this.reqID = reqID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdDownData() {
        return adDownData;
    }

    public void setAdDownData(String adDownData) {
        this.adDownData = adDownData;
    }

    public String getDownHash() {
        return downHash;
    }

    public void setDownHash(String downHash) {
        this.downHash = downHash;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }
}
