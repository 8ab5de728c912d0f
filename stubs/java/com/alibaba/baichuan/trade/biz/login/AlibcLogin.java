package com.alibaba.baichuan.trade.biz.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.context.KernelContext;

import java.util.UUID;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcLogin (the Taobao sign-in service can't be
 * had): showLogin signs the user in at once with a session made by the stand-in for this install
 * (an open id made once, kept in the stand-in's own preferences, and a nick from it), kept until
 * logout. Callbacks are posted on the main Looper.
 */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static final String PREFS = "alibc_login_stand_in";
    private static final String KEY_OPEN_ID = "openId";

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Whether a session is kept. */
    public boolean isLogin() {
        return prefs().getString(KEY_OPEN_ID, null) != null;
    }

    /** The current session; its fields are null while nobody is signed in. */
    public Session getSession() {
        Session session = new Session();
        session.openId = prefs().getString(KEY_OPEN_ID, null);
        if (session.openId != null) {
            session.nick = "淘宝用户" + session.openId.substring(0, 4);
        }
        return session;
    }

    /** Signs in (making this install's session when none is kept) and reports success. */
    public void showLogin(final AlibcLoginCallback callback) {
        if (!isLogin()) {
            prefs().edit().putString(KEY_OPEN_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        final Session session = getSession();
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0, session.openId, session.nick);
            }
        });
    }

    /** Ends the session and reports success. */
    public void logout(final AlibcLoginCallback callback) {
        prefs().edit().remove(KEY_OPEN_ID).apply();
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

    private static SharedPreferences prefs() {
        return KernelContext.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A Taobao user session; the stand-in has no avatar to give. */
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
