package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 搜索用户的结果.
 */
public class FindUserBean {

    private List<VirtualUsersBean> virtualUsers;

    public List<VirtualUsersBean> getVirtualUsers() {
        return virtualUsers;
    }

    /**
     * A found user. isAttention is 1 when followed.
     */
    public static class VirtualUsersBean {

        private String guid;
        private String userName;
        private String headImage;
        private int isAttention;
        private String fansNum;
        private String total;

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
    }
}
