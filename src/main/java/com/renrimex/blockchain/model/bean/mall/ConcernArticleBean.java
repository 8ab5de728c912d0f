package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 关注页文章列表的一页.
 */
public class ConcernArticleBean {

    private List<ArticlesBean> articles;

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    /**
     * An article by a followed author. isLike is 1 when the user liked it.
     */
    public static class ArticlesBean {

        private String aid;
        private String title;
        private String images;
        private int isLike;
        private VirtualUserBean virtualUser;
        private VirtualUserInfoBean.ArticlesBean.ArticleCollectionBean articleCollection;

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getImages() {
            return images;
        }

        public int getIsLike() {
            return isLike;
        }

        public VirtualUserBean getVirtualUser() {
            return virtualUser;
        }

        public VirtualUserInfoBean.ArticlesBean.ArticleCollectionBean getArticleCollection() {
            return articleCollection;
        }

        /**
         * The article author.
         */
        public static class VirtualUserBean {

            private String guid;
            private String userName;
            private String headImage;

            public String getGuid() {
                return guid;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadImage() {
                return headImage;
            }
        }
    }
}
