package com.renrimex.blockchain.model.bean.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What the coin-limit dialog shows: title, text, whether the daily limit is reached, the reward
 * ratio that applies from now on (0.15 means 15 %), and rows suggesting other ways to earn.
 */
public class CoinRatioData implements Parcelable {

    private String title;
    private String content;
    private boolean limit;
    private double ratio;
    private ArrayList<CoinRatioList> list;

    public CoinRatioData() {

    }

    protected CoinRatioData(Parcel in) {
        title = in.readString();
        content = in.readString();
        limit = in.readByte() != 0;
        ratio = in.readDouble();
        list = in.createTypedArrayList(CoinRatioList.CREATOR);
    }

    public static final Creator<CoinRatioData> CREATOR = new Creator<CoinRatioData>() {
        @Override
        public CoinRatioData createFromParcel(Parcel in) {
            return new CoinRatioData(in);
        }

        @Override
        public CoinRatioData[] newArray(int size) {
            return new CoinRatioData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLimit() {
        return limit;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public ArrayList<CoinRatioList> getList() {
        return list;
    }

    public void setList(ArrayList<CoinRatioList> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeByte((byte) (limit ? 1 : 0));
        dest.writeDouble(ratio);
        dest.writeTypedList(list);
    }
}
