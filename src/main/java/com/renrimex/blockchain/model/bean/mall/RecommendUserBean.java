package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 推荐用户.
 */
public class RecommendUserBean {

    private List<VirtualUsersBean> virtualUsers;

    public List<VirtualUsersBean> getVirtualUsers() {
        return virtualUsers;
    }

    /**
     * A recommended user. isAttention is 0 when not followed.
     */
    public static class VirtualUsersBean {

        private String guid;
        private String userName;
        private String headImage;
        private int isAttention;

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
    }
}
