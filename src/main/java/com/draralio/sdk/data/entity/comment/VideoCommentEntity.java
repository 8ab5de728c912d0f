package com.draralio.sdk.data.entity.comment;

import java.io.Serializable;

/**
 * One comment on a video.
 */
public class VideoCommentEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String comment_id;
    private String content;
    private String nick_name;
    private String avatar;
    private String create_time;
    private int like_num;

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getLike_num() {
        return like_num;
    }
}
