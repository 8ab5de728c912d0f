package com.renrimex.blockchain.model.bean.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrimex.blockchain.model.bean.TargetPage;

/**
 * One suggestion row of the coin-limit dialog: icon (a drawable resource, 0 for none), title,
 * description, and the page it opens (null for a text-only row).
 */
public class CoinRatioList implements Parcelable {

    private String title;
    private String desc;
    private int resId;
    private TargetPage target;

    public CoinRatioList() {

    }

    protected CoinRatioList(Parcel in) {
        title = in.readString();
        desc = in.readString();
        resId = in.readInt();
        target = (TargetPage) in.readSerializable();
    }

    public static final Creator<CoinRatioList> CREATOR = new Creator<CoinRatioList>() {
        @Override
        public CoinRatioList createFromParcel(Parcel in) {
            return new CoinRatioList(in);
        }

        @Override
        public CoinRatioList[] newArray(int size) {
            return new CoinRatioList[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public TargetPage getTarget() {
        return target;
    }

    public void setTarget(TargetPage target) {
        this.target = target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeInt(resId);
        dest.writeSerializable(target);
    }
}
