package com.melbelio.comment;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One comment of a news or video detail page, as the comment rows bind it: the writer (nickName,
 * avatarUrl), the text, when it was written, its likes, and the replies under it. replyTo is the
 * nick name a reply answers. itemType is the row it is shown in (VideoDetailAdapter: 2 a comment,
 * 14 a root comment, 15 a reply, 17 the comment atop its replies).
 */
public class CommentInfo implements ItemTypeEntity, Serializable {

    private static final long serialVersionUID = 5730283310949165471L;

    private String id;
    private String content;
    private String nickName;
    private String avatarUrl;
    private String createTime;
    private int praiseNum;
    private String replyTo;
    private List<CommentInfo> replies;
    private int itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public List<CommentInfo> getReplies() {
        return replies;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
