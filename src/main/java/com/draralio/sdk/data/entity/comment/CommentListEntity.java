package com.draralio.sdk.data.entity.comment;

import com.draralio.sdk.common.net.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a video's comments and the video's comment count:
 * {"code":0,"data":{"comment_num":12,"list":[VideoCommentEntity...]}}.
 */
public class CommentListEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int comment_num;
        private List<VideoCommentEntity> list = new ArrayList<>();

        public int getComment_num() {
            return comment_num;
        }

        public List<VideoCommentEntity> getList() {
            return list;
        }
    }
}
