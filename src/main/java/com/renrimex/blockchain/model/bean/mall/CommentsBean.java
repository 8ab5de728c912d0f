/*
 * Carries a response made of a message, an integer code and one CommentCotent payload. The payload
 * holds a feedback string, a nickname, a head picture URL, a view-all string and four feedback
 * counters. Values pass through getters and setters unchanged. Reading any counter goes through
 * getData(), which stays null until setData runs, so the payload must be checked before its fields
 * are read.
 */
package com.renrimex.blockchain.model.bean.mall;

public class CommentsBean {

    private String msg;

    /**
     * code is a primitive int, so a response that never sets it reads as 0, and that can't be told
     * apart from an explicit 0.
     */
    private int code;
    private CommentCotent data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CommentCotent getData() {
        return data;
    }

    public void setData(CommentCotent data) {
        this.data = data;
    }

    /**
     * Static nested class, so an instance can be created on its own without an enclosing
     * CommentsBean.
     */
    public static class CommentCotent {

        private String feedback;
        private String viewAll;
        private String userNick;
        private String headPicUrl;
        /**
         * The four counters are separate ints that default to 0. Nothing here checks that the bad,
         * picture and good counts add up to feedAllCount or stay under it.
         */
        private int feedBadCount;
        private int feedPicCount;
        private int feedAllCount;
        private int feedGoodCount;

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public int getFeedBadCount() {
            return feedBadCount;
        }

        public void setFeedBadCount(int feedBadCount) {
            this.feedBadCount = feedBadCount;
        }

        public int getFeedPicCount() {
            return feedPicCount;
        }

        public void setFeedPicCount(int feedPicCount) {
            this.feedPicCount = feedPicCount;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public int getFeedAllCount() {
            return feedAllCount;
        }

        public void setFeedAllCount(int feedAllCount) {
            this.feedAllCount = feedAllCount;
        }

        public int getFeedGoodCount() {
            return feedGoodCount;
        }

        public void setFeedGoodCount(int feedGoodCount) {
            this.feedGoodCount = feedGoodCount;
        }

        public String getViewAll() {
            return viewAll;
        }

        public void setViewAll(String viewAll) {
            this.viewAll = viewAll;
        }
    }
}
