package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;

/**
 * Short reads of the logged-in user, for code that only needs the user's id or name. All of
 * them read the user stored by {@link UserCenterRepository}.
 */
public class CommonSource {

    /**
     * The stored user, or an empty one (empty guid) when nobody is logged in; never null.
     */
    public static UserLoginInfo getUserInfo() {
        UserLoginInfo info = UserCenterRepository.getsInstance().getUserLoginInfo();
        return info != null ? info : new UserLoginInfo();
    }

    /**
     * The logged-in user's guid, or "" when nobody is logged in.
     */
    public static String getGuid() {
        String guid = getUserInfo().getGuid();
        return guid != null ? guid : "";
    }

    /**
     * The logged-in user's nickname, or "" when nobody is logged in or no nickname is set.
     */
    public static String getUserName() {
        String nickName = getUserInfo().getNickName();
        return nickName != null ? nickName : "";
    }

    /**
     * Whether a user (a tourist included) is logged in, i.e. has a guid.
     */
    public static boolean hadLogined() {
        return UserCenterRepository.getsInstance().hasUserLogin();
    }
}
