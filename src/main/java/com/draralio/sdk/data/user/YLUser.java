package com.draralio.sdk.data.user;

import android.text.TextUtils;

/**
 * The host app's user as the SDK sees it. The host hands it over after its own login
 * ({@link #setUser}); until then, and after {@link #logout}, no one is logged in.
 */
public class YLUser {

    private static final YLUser INSTANCE = new YLUser();

    private String userHash;
    private String phone;

    private YLUser() {
    }

    public static YLUser getInstance() {
        return INSTANCE;
    }

    /**
     * @param userHash the host's id of the user; empty means logged out
     * @param phone    the bound phone number, empty when none is bound
     */
    public synchronized void setUser(String userHash, String phone) {
        this.userHash = userHash;
        this.phone = phone;
    }

    public synchronized void logout() {
        userHash = null;
        phone = null;
    }

    public synchronized boolean isLogin() {
        return !TextUtils.isEmpty(userHash);
    }

    /**
     * A logged-in user with a bound phone number, as commenting requires.
     */
    public synchronized boolean isValid() {
        return isLogin() && !TextUtils.isEmpty(phone);
    }

    /**
     * The user's token, "" when logged out.
     */
    public synchronized String getUserHash() {
        return userHash == null ? "" : userHash;
    }
}
