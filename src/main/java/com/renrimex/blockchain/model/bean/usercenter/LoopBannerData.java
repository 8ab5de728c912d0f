/*
 * Describes one banner entry that Gson parses from the JSON keys img, url, name, icon, target, id
 * and subTid. It also keeps a local item type that is not read from those keys. Through
 * ItemTypeEntity, a list can read the type set on each entry to choose a layout. getTitle is the
 * only accessor that normalises its value.
 */
package com.renrimex.blockchain.model.bean.usercenter;

import android.text.TextUtils;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoopBannerData implements ItemTypeEntity, Serializable {
    private static final long serialVersionUID = 8483991728693958471L;
    @SerializedName("img")
    private String mImageUrl;
    @SerializedName("url")
    private String mTargetUrl;
    @SerializedName("name")
    private String mTitle;
    @SerializedName("icon")
    private String mIcon;
    @SerializedName("target")
    private String mTarget;
    @SerializedName("id")
    private String mId;
    @SerializedName("subTid")
    private String mSubTid;

    /**
     * This field has no annotation, so Gson fills it only if the JSON has a key named exactly
     * mItemType. Otherwise it stays 0 until setItemType is called.
     */
    private int mItemType;

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String mTargetUrl) {
        this.mTargetUrl = mTargetUrl;
    }

    public String getTarget() {
        return mTarget;
    }

    public void setTarget(String mTarget) {
        this.mTarget = mTarget;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getSubTid() {
        return mSubTid;
    }

    public void setSubTid(String mSubTid) {
        this.mSubTid = mSubTid;
    }

    @Override
    public void setItemType(int type) {
        this.mItemType = type;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public String getTitle() {
        // TextUtils.isEmpty treats null and "" alike, so a missing name becomes "" and is written
        // back into the field. After the first call, getTitle never returns null, even though
        // setTitle can store null again.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "";
        }
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String mIcon) {
        this.mIcon = mIcon;
    }
}
