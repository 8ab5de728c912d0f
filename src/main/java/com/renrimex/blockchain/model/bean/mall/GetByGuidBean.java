package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 用户的关注、点赞或收藏记录的一页.
 */
public class GetByGuidBean {

    private List<UserOperationsBean> userOperations;

    public List<UserOperationsBean> getUserOperations() {
        return userOperations;
    }

    /**
     * One record. operationType "2" is a like, otherwise a collect; the 1/0 flags mark the current
     * state.
     */
    public static class UserOperationsBean {

        private String guid;
        private String operationType;
        private int isAttention;
        private String articleNum;
        private VirtualUserBean virtualUser;
        private ArticleBean article;

        public String getGuid() {
            return guid;
        }

        public String getOperationType() {
            return operationType;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public String getArticleNum() {
            return articleNum;
        }

        public VirtualUserBean getVirtualUser() {
            return virtualUser;
        }

        public ArticleBean getArticle() {
            return article;
        }

        /**
         * The user the record is about.
         */
        public static class VirtualUserBean {

            private String guid;
            private String userName;
            private String headImage;
            private String fansNum;

            public String getGuid() {
                return guid;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getFansNum() {
                return fansNum;
            }
        }

        /**
         * The liked or collected article. isLike and isCollect are 1 or 0.
         */
        public static class ArticleBean {

            private String aid;
            private String title;
            private String images;
            private String labels;
            private int isLike;
            private int isCollect;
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

            public int getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }

            public ArticleCollectionBean getArticleCollection() {
                return articleCollection;
            }

            /**
             * Like and collect counts of the article.
             */
            public static class ArticleCollectionBean {

                private int likeNum;
                private int collectNum;

                public int getLikeNum() {
                    return likeNum;
                }

                public int getCollectNum() {
                    return collectNum;
                }
            }
        }
    }
}
