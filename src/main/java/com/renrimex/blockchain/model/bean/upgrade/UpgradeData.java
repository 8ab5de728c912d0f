/*
 * Holds one upgrade-check result that Gson builds from JSON. Each field is bound to a JSON key by
 * @SerializedName, so the Java names can differ from the wire names. The class is Serializable, so
 * the whole object can be passed on or stored. Both booleans stay false when their keys are absent
 * from the JSON.
 */
package com.renrimex.blockchain.model.bean.upgrade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpgradeData implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable, as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -8582647512789139380L;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("content")
    private String mContent;
    /**
     * Bound to the JSON key "download", which differs from the name of its getter, getUrl.
     */
    @SerializedName("download")
    private String mUrl;
    @SerializedName("version")
    private String mVersionName;
    @SerializedName("imgs")
    private String imageUrl;
    @SerializedName("upgrade")
    private boolean mUpgrade;
    //渠道id
    @SerializedName("chanId")
    private String mChannelId;
    @SerializedName("force")
    private boolean mForce;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public void setVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isUpgrade() {
        return mUpgrade;
    }

    public void setUpgrade(boolean mUpgrade) {
        this.mUpgrade = mUpgrade;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    /**
     * These accessors keep the m prefix (ismForce, setmForce), unlike the other accessors, so
     * callers must use these exact names.
     */
    public boolean ismForce() {
        return mForce;
    }

    public void setmForce(boolean mForce) {
        this.mForce = mForce;
    }
}
