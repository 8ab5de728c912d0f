package com.renrimex.blockchain.model.bean.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrimex.blockchain.model.bean.bbs.RewardCoin;
import com.renrimex.blockchain.model.bean.usercenter.MessageCountData;

import java.util.ArrayList;
import java.util.List;

/**
 * What a page needs to open: ids, URL, title, reward settings and the like. Passed between
 * components as a Parcelable under "EXTRA_PAGE_PARAMS". Every field crosses the parcel, so adding
 * one means updating writeToParcel and the Parcel constructor together.
 */
public class PageParams implements Parcelable {

    /**
     * Android looks this field up by name to rebuild instances, so it must stay public static
     * final and be called CREATOR.
     */
    public static final Parcelable.Creator<PageParams> CREATOR = new Parcelable.Creator<PageParams>() {
        @Override
        public PageParams createFromParcel(Parcel parcel) {
            return new PageParams(parcel);
        }

        @Override
        public PageParams[] newArray(int size) {
            return new PageParams[size];
        }
    };

    private String mId;
    private String mWebId;
    private String mContentId;
    private String mChannelId;
    private String mUrl;
    private String mTitle;
    private String mGuid;
    private String mNickName;
    private int mCoin;
    private int mShareCoin;
    private int mRotateTime;
    private int mStatusBarStyle;
    private int mFinishAnimType;
    private int mMessageCount;
    /**
     * 关闭网页时是否跳转到主页
     */
    private boolean mGotoActivityWhenClose;
    /**
     * 是否为付费打赏
     */
    private boolean mPay;
    /**
     * 是否用小程序打开
     */
    private boolean mUseMini;
    private String mMiniId;
    private String mMiniPath;
    private List<RewardCoin> mCoinList;
    private MessageCountData mMessageCountData;

    /**
     * Leaves strings and objects null, numbers 0 and flags false.
     */
    public PageParams() {

    }

    /**
     * Used by CREATOR; reads the values in the order writeToParcel writes them.
     */
    protected PageParams(Parcel in) {
        mId = in.readString();
        mWebId = in.readString();
        mContentId = in.readString();
        mChannelId = in.readString();
        mUrl = in.readString();
        mTitle = in.readString();
        mGuid = in.readString();
        mNickName = in.readString();
        mCoin = in.readInt();
        mShareCoin = in.readInt();
        mRotateTime = in.readInt();
        mStatusBarStyle = in.readInt();
        mFinishAnimType = in.readInt();
        mMessageCount = in.readInt();
        mGotoActivityWhenClose = in.readByte() != 0;
        mPay = in.readByte() != 0;
        mUseMini = in.readByte() != 0;
        mMiniId = in.readString();
        mMiniPath = in.readString();
        // A leading 1 marks a list that was present, so a null list comes back null.
        if (in.readByte() != 0) {
            mCoinList = new ArrayList<>();
            in.readList(mCoinList, RewardCoin.class.getClassLoader());
        }
        mMessageCountData = (MessageCountData) in.readValue(MessageCountData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; the Parcel constructor reads it back by position.
        dest.writeString(mId);
        dest.writeString(mWebId);
        dest.writeString(mContentId);
        dest.writeString(mChannelId);
        dest.writeString(mUrl);
        dest.writeString(mTitle);
        dest.writeString(mGuid);
        dest.writeString(mNickName);
        dest.writeInt(mCoin);
        dest.writeInt(mShareCoin);
        dest.writeInt(mRotateTime);
        dest.writeInt(mStatusBarStyle);
        dest.writeInt(mFinishAnimType);
        dest.writeInt(mMessageCount);
        dest.writeByte((byte) (mGotoActivityWhenClose ? 1 : 0));
        dest.writeByte((byte) (mPay ? 1 : 0));
        dest.writeByte((byte) (mUseMini ? 1 : 0));
        dest.writeString(mMiniId);
        dest.writeString(mMiniPath);
        dest.writeByte((byte) (mCoinList != null ? 1 : 0));
        if (mCoinList != null) {
            // writeList writes each element with writeValue, so the coins travel whether they
            // are Parcelable or Serializable.
            dest.writeList(mCoinList);
        }
        dest.writeValue(mMessageCountData);
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getWebId() {
        return mWebId;
    }

    public void setWebId(String webId) {
        this.mWebId = webId;
    }

    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        this.mContentId = contentId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        this.mGuid = guid;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public int getCoin() {
        return mCoin;
    }

    public void setCoin(int coin) {
        this.mCoin = coin;
    }

    public int getShareCoin() {
        return mShareCoin;
    }

    public void setShareCoin(int shareCoin) {
        this.mShareCoin = shareCoin;
    }

    public int getRotateTime() {
        return mRotateTime;
    }

    public void setRotateTime(int rotateTime) {
        this.mRotateTime = rotateTime;
    }

    public int getStatusBarStyle() {
        return mStatusBarStyle;
    }

    public void setStatusBarStyle(int statusBarStyle) {
        this.mStatusBarStyle = statusBarStyle;
    }

    public int getFinishAnimType() {
        return mFinishAnimType;
    }

    public void setFinishAnimType(int finishAnimType) {
        this.mFinishAnimType = finishAnimType;
    }

    public int getMessageCount() {
        return mMessageCount;
    }

    public void setMessageCount(int messageCount) {
        this.mMessageCount = messageCount;
    }

    public boolean isGotoActivityWhenClose() {
        return mGotoActivityWhenClose;
    }

    public void setGotoActivityWhenClose(boolean gotoActivityWhenClose) {
        this.mGotoActivityWhenClose = gotoActivityWhenClose;
    }

    public boolean isPay() {
        return mPay;
    }

    public void setPay(boolean pay) {
        this.mPay = pay;
    }

    public boolean isUseMini() {
        return mUseMini;
    }

    public void setUseMini(boolean useMini) {
        this.mUseMini = useMini;
    }

    public String getMiniId() {
        return mMiniId;
    }

    public void setMiniId(String miniId) {
        this.mMiniId = miniId;
    }

    public String getMiniPath() {
        return mMiniPath;
    }

    public void setMiniPath(String miniPath) {
        this.mMiniPath = miniPath;
    }

    public List<RewardCoin> getCoinList() {
        return mCoinList;
    }

    public void setCoinList(List<RewardCoin> coinList) {
        this.mCoinList = coinList;
    }

    public MessageCountData getMessageCountData() {
        return mMessageCountData;
    }

    public void setMessageCountData(MessageCountData messageCountData) {
        this.mMessageCountData = messageCountData;
    }
}
