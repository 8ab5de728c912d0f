package com.draralio.sdk.data.entity;

import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.io.Serializable;

/**
 * One video as listed by the server, plus the state the screens attach to it while showing it
 * (like state, play count, the ads placed with it). The attached ads and play are transient: they
 * are neither parsed nor serialized.
 */
public class MediaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String video_id;
    private String title;
    private String image;
    /** Length in seconds. */
    private long duration;
    private int like_num;
    private int comment_num;
    /** 1 when the user likes the video, else 0. */
    private int isLike;
    private String create_time;
    private String share_url;
    private Provider provider;
    private MediaAlbumInfo albumInfo;

    /** Task id of the last play of this video. */
    private transient String taskID;
    /** Plays of this video in a row under the same task. */
    public transient int playNum;
    /** Resolved play address, when known ahead of playing. */
    public transient Play play;
    /** A pre-roll / post-roll ad was already placed for this video in the feed. */
    public transient boolean isPreAD;
    public transient boolean isPostAD;
    private transient AdEntity extraEntity;
    private transient AdEntity coolEntity;
    private transient AdEntity magicVideoEntity;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getDuration() {
        return duration;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public boolean isLike() {
        return isLike == 1;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public MediaAlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public String getTaskID() {
        return taskID;
    }

    public AdEntity getExtraEntity() {
        return extraEntity;
    }

    public void setExtraEntity(AdEntity extraEntity) {
        this.extraEntity = extraEntity;
    }

    public AdEntity getCoolEntity() {
        return coolEntity;
    }

    public void setCoolEntity(AdEntity coolEntity) {
        this.coolEntity = coolEntity;
    }

    public AdEntity getMagicVideoEntity() {
        return magicVideoEntity;
    }

    public void setMagicVideoEntity(AdEntity magicVideoEntity) {
        this.magicVideoEntity = magicVideoEntity;
    }
}
