package com.renrimex.blockchain.model.bean.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Texts of the push permission guide dialog: the message and the labels of its open and close
 * buttons.
 */
public class PushDialogBean implements Parcelable {

    private String content;
    private String openTitle;
    private String closeTitle;

    public PushDialogBean() {
    }

    protected PushDialogBean(Parcel in) {
        content = in.readString();
        openTitle = in.readString();
        closeTitle = in.readString();
    }

    public static final Creator<PushDialogBean> CREATOR = new Creator<PushDialogBean>() {
        @Override
        public PushDialogBean createFromParcel(Parcel in) {
            return new PushDialogBean(in);
        }

        @Override
        public PushDialogBean[] newArray(int size) {
            return new PushDialogBean[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOpenTitle() {
        return openTitle;
    }

    public String getCloseTitle() {
        return closeTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(openTitle);
        dest.writeString(closeTitle);
    }
}
