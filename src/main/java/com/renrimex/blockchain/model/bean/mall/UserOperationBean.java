package com.renrimex.blockchain.model.bean.mall;

/**
 * 关注、点赞或收藏 result: the article or user after the operation.
 */
public class UserOperationBean {

    private ArticleBean article;
    private VirtualUserBean virtualUser;

    public ArticleBean getArticle() {
        return article;
    }

    public VirtualUserBean getVirtualUser() {
        return virtualUser;
    }

    /**
     * Counts of the article after the operation.
     */
    public static class ArticleBean {

        private int likeNum;
        private int collectNum;

        public int getLikeNum() {
            return likeNum;
        }

        public int getCollectNum() {
            return collectNum;
        }
    }

    /**
     * The followed user after the operation.
     */
    public static class VirtualUserBean {

        private String fansNum;

        public String getFansNum() {
            return fansNum;
        }
    }
}
