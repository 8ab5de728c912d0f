package com.renrimex.blockchain.model.bean.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrimex.blockchain.model.bean.TargetPage;

/**
 * The user's sign-in status: state, the coins the sign-in rewards, and the title and page of the
 * dialog's link (the app fills in the wallet page when the server names none).
 */
public class SignInState implements Parcelable {

    private int state;
    private int reward;
    private String title;
    private TargetPage target;

    public SignInState() {
    }

    protected SignInState(Parcel in) {
        state = in.readInt();
        reward = in.readInt();
        title = in.readString();
        target = (TargetPage) in.readSerializable();
    }

    public static final Creator<SignInState> CREATOR = new Creator<SignInState>() {
        @Override
        public SignInState createFromParcel(Parcel in) {
            return new SignInState(in);
        }

        @Override
        public SignInState[] newArray(int size) {
            return new SignInState[size];
        }
    };

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReward() {
        return reward;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
        dest.writeInt(state);
        dest.writeInt(reward);
        dest.writeString(title);
        dest.writeSerializable(target);
    }
}
