/*
 * Collects statistics values about a page or item, such as source, channel, category, tag,
 * position, id and a privileges flag, so they can be passed between Android components as a
 * Parcelable. Callers fill it through setters on a no-arg instance. writeToParcel flattens every
 * field in a fixed order. The CREATOR rebuilds a copy through the protected Parcel constructor,
 * and readFromParcel reloads an existing instance. The constructor and readFromParcel must read
 * the fields in exactly the order writeToParcel writes them.
 */
package com.renrimex.blockchain.model.bean.params;

import android.os.Parcel;
import android.os.Parcelable;

public class StatsParams implements Parcelable {

    /**
     * Android calls this to rebuild instances from a Parcel; createFromParcel goes through the
     * protected constructor, not readFromParcel.
     */
    public static final Parcelable.Creator<StatsParams> CREATOR = new Parcelable.Creator<StatsParams>() {
        @Override
        public StatsParams createFromParcel(Parcel parcel) {
            return new StatsParams(parcel);
        }

        @Override
        public StatsParams[] newArray(int size) {
            // The returned array has all slots set to null; the platform fills them.
            return new StatsParams[size];
        }
    };

    private String mPageId;
    private String mSource;
    private String mNewsId;
    private String mRef;
    private String mChannelId;
    private String mChannelName;
    private String mCateId;
    private String mCateName;
    private String mTag;
    private String mDocType;
    private String mExt;
    private int mType;
    private String mActivityId;
    private int mPosition;

    private long mId;

    /**
     * 是否有特权
     */
    private boolean mPrivileges;

    /**
     * Leaves every String null, the ints and mId 0, and mPrivileges false; Parcel writes and reads
     * null strings, so an empty instance still makes a round trip.
     */
    public StatsParams() {

    }

    public long getId() {
        return mId;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String mActivityId) {
        this.mActivityId = mActivityId;
    }

    public String getPageId() {
        return mPageId;
    }

    public void setPageId(String pageId) {
        this.mPageId = pageId;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public String getNewsId() {
        return mNewsId;
    }

    public void setNewsId(String newsId) {
        this.mNewsId = newsId;
    }

    public String getRef() {
        return mRef;
    }

    public void setRef(String ref) {
        this.mRef = ref;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public String getDocType() {
        return mDocType;
    }

    public void setDocType(String mDocType) {
        this.mDocType = mDocType;
    }

    public void setExt(String ext) {
        this.mExt = ext;
    }

    public String getExt() {
        return this.mExt;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    public String getCateId() {
        return mCateId;
    }

    public void setCateId(String cateId) {
        this.mCateId = cateId;
    }

    public String getCateName() {
        return mCateName;
    }

    public void setCateName(String cateName) {
        this.mCateName = cateName;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Unlike the other accessors, this getter and setMPrivileges keep the m prefix, so the bean
     * property name includes it.
     */
    public boolean ismPrivileges() {
        return mPrivileges;
    }

    public void setmPrivileges(boolean mPrivileges) {
        this.mPrivileges = mPrivileges;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPageId);
        dest.writeString(mSource);
        dest.writeString(mNewsId);
        dest.writeString(mRef);
        dest.writeString(mChannelId);
        dest.writeString(mChannelName);
        dest.writeString(mCateId);
        dest.writeString(mCateName);
        dest.writeString(mTag);
        dest.writeString(mDocType);
        dest.writeString(mExt);
        dest.writeInt(mType);
        dest.writeString(mActivityId);
        dest.writeInt(mPosition);
        dest.writeLong(mId);
        // The boolean is written as byte 1 or 0; the readers treat any nonzero byte as true.
        dest.writeByte((byte) (mPrivileges ? 1 : 0));
    }

    /**
     * Repeats the constructor's read sequence so an existing instance can be refilled. Nothing in
     * this class calls it, but it must stay in step with writeToParcel as well.
     */
    public void readFromParcel(Parcel parcel) {
        mPageId = parcel.readString();
        mSource = parcel.readString();
        mNewsId = parcel.readString();
        mRef = parcel.readString();
        mChannelId = parcel.readString();
        mChannelName = parcel.readString();
        mCateId = parcel.readString();
        mCateName = parcel.readString();
        mTag = parcel.readString();
        mDocType = parcel.readString();
        mExt = parcel.readString();
        mType = parcel.readInt();
        mActivityId = parcel.readString();
        mPosition = parcel.readInt();
        mId = parcel.readLong();
        mPrivileges = parcel.readByte() != 0;
    }

    /**
     * Used by CREATOR. It consumes values strictly in writeToParcel's order, so the Parcel must be
     * positioned at the start of this object's data.
     */
    protected StatsParams(Parcel in) {
        mPageId = in.readString();
        mSource = in.readString();
        mNewsId = in.readString();
        mRef = in.readString();
        mChannelId = in.readString();
        mChannelName = in.readString();
        mCateId = in.readString();
        mCateName = in.readString();
        mTag = in.readString();
        mDocType = in.readString();
        mExt = in.readString();
        mType = in.readInt();
        mActivityId = in.readString();
        mPosition = in.readInt();
        mId = in.readLong();
        mPrivileges = in.readByte() != 0;
    }

}
