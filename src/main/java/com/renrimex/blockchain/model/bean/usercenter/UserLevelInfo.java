package com.renrimex.blockchain.model.bean.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's community level and the next one, with the rewards the next level allows: how many
 * rewards (nextLevelRewardCount) up to how many coins (nextLevelRewardLimit).
 */
public class UserLevelInfo implements Parcelable {

    private String levelName;
    private String nextLevelName;
    private int nextLevelRewardCount;
    private int nextLevelRewardLimit;

    public UserLevelInfo() {

    }

    protected UserLevelInfo(Parcel in) {
        levelName = in.readString();
        nextLevelName = in.readString();
        nextLevelRewardCount = in.readInt();
        nextLevelRewardLimit = in.readInt();
    }

    public static final Creator<UserLevelInfo> CREATOR = new Creator<UserLevelInfo>() {
        @Override
        public UserLevelInfo createFromParcel(Parcel in) {
            return new UserLevelInfo(in);
        }

        @Override
        public UserLevelInfo[] newArray(int size) {
            return new UserLevelInfo[size];
        }
    };

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }

    public void setNextLevelName(String nextLevelName) {
        this.nextLevelName = nextLevelName;
    }

    public int getNextLevelRewardCount() {
        return nextLevelRewardCount;
    }

    public void setNextLevelRewardCount(int nextLevelRewardCount) {
        this.nextLevelRewardCount = nextLevelRewardCount;
    }

    public int getNextLevelRewardLimit() {
        return nextLevelRewardLimit;
    }

    public void setNextLevelRewardLimit(int nextLevelRewardLimit) {
        this.nextLevelRewardLimit = nextLevelRewardLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(levelName);
        dest.writeString(nextLevelName);
        dest.writeInt(nextLevelRewardCount);
        dest.writeInt(nextLevelRewardLimit);
    }
}
