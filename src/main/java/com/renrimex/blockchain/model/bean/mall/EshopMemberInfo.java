package com.renrimex.blockchain.model.bean.mall;

/**
 * 会员信息 response: code (1000 is success), msg, and the member data.
 */
public class EshopMemberInfo {

    private int code;
    private String msg;
    private MemberInfo data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MemberInfo getData() {
        return data;
    }

    /**
     * id is empty for a non-member. level is -1, 0 or 1 (black, silver, gold card) and is null when
     * the server leaves it out.
     */
    public static class MemberInfo {

        private String id;
        private Integer level;

        public String getId() {
            return id;
        }

        public Integer getLevel() {
            return level;
        }
    }
}
