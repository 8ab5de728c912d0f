/*
 * Carries five string fields of a content item and makes them Parcelable, so an instance can be
 * flattened into an Android Parcel and rebuilt from it. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.melbelio.web.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentData implements Parcelable {

    private String id;
    private String title;
    private String url;
    private String image;
    private String authorGuid;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public ContentData() {

    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or reordering a field on one side
     * only shifts every later value into the wrong field.
     */
    protected ContentData(Parcel in) {
        id = in.readString();
        title = in.readString();
        url = in.readString();
        image = in.readString();
        authorGuid = in.readString();
    }

    /**
     * Parcelable requires this; the framework calls it to rebuild single instances and to allocate
     * typed arrays.
     */
    public static final Creator<ContentData> CREATOR = new Creator<ContentData>() {
        @Override
        public ContentData createFromParcel(Parcel in) {
            return new ContentData(in);
        }

        @Override
        public ContentData[] newArray(int size) {
            return new ContentData[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAuthorGuid() {
        return authorGuid;
    }

    public void setAuthorGuid(String authorGuid) {
        this.authorGuid = authorGuid;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(image);
        dest.writeString(authorGuid);
    }
}
