package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 用户主页: the user and a page of the user's articles.
 */
public class VirtualUserInfoBean {

    private UserInfoBean userInfo;
    private List<ArticlesBean> articles;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    /**
     * The user. isAttention is "1" when followed; counts are kept as the page shows them.
     */
    public static class UserInfoBean {

        private String guid;
        private String userName;
        private String headImage;
        private String label;
        private String isAttention;
        private int attentionNum;
        private String fansNum;
        private int collectionNum;

        public String getGuid() {
            return guid;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getLabel() {
            return label;
        }

        public String getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(String isAttention) {
            this.isAttention = isAttention;
        }

        public int getAttentionNum() {
            return attentionNum;
        }

        public String getFansNum() {
            return fansNum;
        }

        public void setFansNum(String fansNum) {
            this.fansNum = fansNum;
        }

        public int getCollectionNum() {
            return collectionNum;
        }

        public void setCollectionNum(int collectionNum) {
            this.collectionNum = collectionNum;
        }
    }

    /**
     * An article of the user. isLike is 1 or 0.
     */
    public static class ArticlesBean {

        private String aid;
        private String title;
        private String images;
        private String labels;
        private int isLike;
        private VirtualUserBean virtualUser;
        private ArticleCollectionBean articleCollection;

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getImages() {
            return images;
        }

        public String getLabels() {
            return labels;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public VirtualUserBean getVirtualUser() {
            return virtualUser;
        }

        public ArticleCollectionBean getArticleCollection() {
            return articleCollection;
        }

        /**
         * The author, as article search results carry it.
         */
        public static class VirtualUserBean {

            private String userName;
            private String headImage;

            public String getUserName() {
                return userName;
            }

            public String getHeadImage() {
                return headImage;
            }
        }

        /**
         * Like count of the article.
         */
        public static class ArticleCollectionBean {

            private int likeNum;

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }
        }
    }
}
