/*
 * Carries the data for one coin-reward result: a type code from the TYPE_ constants, a background
 * value, a tip, a coin amount and two button labels. It is Parcelable, so it can travel inside an
 * Intent or Bundle, and Android rebuilds it through CREATOR. writeToParcel and the Parcel
 * constructor must handle the seven fields in the same order. Instances made with the no-arg
 * constructor start with empty strings and a coin count of 0.
 */
package com.renrimex.blockchain.model.bean.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

public class CoinResult implements Parcelable {

    /**
     * These are the values meant for the type field; nothing in this class checks that type holds
     * one of them.
     */
    public static final int TYPE_TIME_RED_PACK = 1;
    public static final int TYPE_REWARD_VIDEO = 2;
    public static final int TYPE_SIGN_IN = 3;
    public static final int TYPE_SIGN_IN_SEVEN = 4;
    public static final int TYPE_COIN_DOUBLE = 5;

    private int type;
    /**
     * Written to and read from the parcel as a plain int; this class does not interpret its value.
     */
    private int topBackground;
    private String tips = "";
    private int coin = 0;
    private String coinUnit = "";
    private String btnDesc = "";
    private String cancelDesc = "";



    public CoinResult() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, int, String, int,
     * String, String, String. Reordering only one side shifts every later field into the wrong
     * member. A null string comes back as null, so the empty-string defaults hold only for fresh
     * instances.
     */
    protected CoinResult(Parcel in) {
        type = in.readInt();
        topBackground = in.readInt();
        tips = in.readString();
        coin = in.readInt();
        coinUnit = in.readString();
        btnDesc = in.readString();
        cancelDesc = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this static field by the name CREATOR to create single
     * instances and arrays.
     */
    public static final Creator<CoinResult> CREATOR = new Creator<CoinResult>() {
        @Override
        public CoinResult createFromParcel(Parcel in) {
            return new CoinResult(in);
        }

        @Override
        public CoinResult[] newArray(int size) {
            return new CoinResult[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTopBackground() {
        return topBackground;
    }

    public void setTopBackground(int topBackground) {
        this.topBackground = topBackground;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getCoinUnit() {
        return coinUnit;
    }

    public void setCoinUnit(String coinUnit) {
        this.coinUnit = coinUnit;
    }

    public String getBtnDesc() {
        return btnDesc;
    }

    public void setBtnDesc(String btnDesc) {
        this.btnDesc = btnDesc;
    }

    public String getCancelDesc() {
        return cancelDesc;
    }

    public void setCancelDesc(String cancelDesc) {
        this.cancelDesc = cancelDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(topBackground);
        dest.writeString(tips);
        dest.writeInt(coin);
        dest.writeString(coinUnit);
        dest.writeString(btnDesc);
        dest.writeString(cancelDesc);
    }
}
