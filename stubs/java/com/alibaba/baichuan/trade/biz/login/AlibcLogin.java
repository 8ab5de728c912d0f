package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcLogin (the SDK can't be had): Taobao login
 * is unavailable, so there is never a session; showLogin posts onFailure and logout posts
 * onSuccess, both on the main Looper.
 */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private final Session session = new Session();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Always false: no Taobao session can be made. */
    public boolean isLogin() {
        return false;
    }

    /** The current session; empty (all fields null) since nobody is logged in. */
    public Session getSession() {
        return session;
    }

    /** Shows no login page; reports failure. */
    public void showLogin(final AlibcLoginCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(-1, "Taobao login unavailable");
            }
        });
    }

    /** There is no session to end; reports success. */
    public void logout(final AlibcLoginCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0, null, null);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A Taobao user session. */
    public static class Session {
        public String openId;
        public String nick;
        public String avatarUrl;

        @Override
        public String toString() {
            return "Session{openId=" + openId + ", nick=" + nick + ", avatarUrl=" + avatarUrl + "}";
        }
    }
}
