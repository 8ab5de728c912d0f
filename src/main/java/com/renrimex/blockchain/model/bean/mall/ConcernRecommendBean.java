package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 推荐关注的用户.
 */
public class ConcernRecommendBean {

    private List<VirtualUsersBean> virtualUsers;

    public List<VirtualUsersBean> getVirtualUsers() {
        return virtualUsers;
    }

    /**
     * A recommended author. isAttention is 1 when followed, 0 otherwise; fansNum and total (article
     * count) come as text.
     */
    public static class VirtualUsersBean {

        private String guid;
        private String userName;
        private String headImage;
        private int isAttention;
        private String fansNum;
        private String total;
        private List<ArticleListBean> articleList;

        public String getGuid() {
            return guid;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getTotal() {
            return total;
        }

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        /**
         * One of the author's articles.
         */
        public static class ArticleListBean {

            private String aid;
            private String title;
            private String images;
            private String labels;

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
        }
    }
}
