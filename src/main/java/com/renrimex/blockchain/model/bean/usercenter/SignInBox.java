package com.renrimex.blockchain.model.bean.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The treasure boxes offered after signing in: the closed box image, the dialog's text and button,
 * the boxes to draw from, and pos, the index of the box the user gets.
 */
public class SignInBox implements Parcelable {

    private String box;
    private String desc;
    private String btn;
    private int pos;
    private ArrayList<Box> boxes;

    public SignInBox() {

    }

    protected SignInBox(Parcel in) {
        box = in.readString();
        desc = in.readString();
        btn = in.readString();
        pos = in.readInt();
        boxes = in.createTypedArrayList(Box.CREATOR);
    }

    public static final Creator<SignInBox> CREATOR = new Creator<SignInBox>() {
        @Override
        public SignInBox createFromParcel(Parcel in) {
            return new SignInBox(in);
        }

        @Override
        public SignInBox[] newArray(int size) {
            return new SignInBox[size];
        }
    };

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public ArrayList<Box> getBoxes() {
        return boxes;
    }

    public void setBoxes(ArrayList<Box> boxes) {
        this.boxes = boxes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(box);
        dest.writeString(desc);
        dest.writeString(btn);
        dest.writeInt(pos);
        dest.writeTypedList(boxes);
    }

    /**
     * One box: its icon, the opened box image, and the reward texts (title such as "+388金币",
     * subTitle such as "+388").
     */
    public static class Box implements Parcelable {

        private String icon;
        private String box;
        private String title;
        private String subTitle;

        public Box() {

        }

        protected Box(Parcel in) {
            icon = in.readString();
            box = in.readString();
            title = in.readString();
            subTitle = in.readString();
        }

        public static final Creator<Box> CREATOR = new Creator<Box>() {
            @Override
            public Box createFromParcel(Parcel in) {
                return new Box(in);
            }

            @Override
            public Box[] newArray(int size) {
                return new Box[size];
            }
        };

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getBox() {
            return box;
        }

        public void setBox(String box) {
            this.box = box;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(icon);
            dest.writeString(box);
            dest.writeString(title);
            dest.writeString(subTitle);
        }
    }
}
