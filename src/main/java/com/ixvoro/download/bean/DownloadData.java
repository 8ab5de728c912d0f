package com.ixvoro.download.bean;

import java.io.Serializable;

/**
 * One APK to download: where from, where to, and the texts and icon of its notification.
 * Serializable, so it travels in a Bundle to the download service and the install tips.
 */
public class DownloadData implements Serializable {

    private static final long serialVersionUID = 4326617203567916353L;

    private String url;
    private String filePath;
    private String fileName;
    private String appName;
    private String title;
    private int notifyIcon;
    private String downloadLoadingContent;
    private String downloadCompleteContent;
    private String downloadRetryContent;
    /** A forced upgrade: the user may not cancel it. */
    private boolean mIsForce;
    /** Started by the app on its own (Wi-Fi upgrade on launch): no notification, no installer. */
    private boolean autoDownload;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNotifyIcon() {
        return notifyIcon;
    }

    public void setNotifyIcon(int notifyIcon) {
        this.notifyIcon = notifyIcon;
    }

    public String getDownloadLoadingContent() {
        return downloadLoadingContent;
    }

    public void setDownloadLoadingContent(String downloadLoadingContent) {
        this.downloadLoadingContent = downloadLoadingContent;
    }

    public String getDownloadCompleteContent() {
        return downloadCompleteContent;
    }

    public void setDownloadCompleteContent(String downloadCompleteContent) {
        this.downloadCompleteContent = downloadCompleteContent;
    }

    public String getDownloadRetryContent() {
        return downloadRetryContent;
    }

    public void setDownloadRetryContent(String downloadRetryContent) {
        this.downloadRetryContent = downloadRetryContent;
    }

    public boolean ismIsForce() {
        return mIsForce;
    }

    public void setmIsForce(boolean mIsForce) {
        this.mIsForce = mIsForce;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }
}
