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
 * (an open id made once and kept for the install in the stand-in's own preferences, and a nick from
 * it), kept until logout; signing in again gives the same Taobao account. Callbacks are posted on
 * the main Looper.
 */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static final String PREFS = "alibc_login_stand_in";
    private static final String KEY_OPEN_ID = "openId";
    private static final String KEY_SIGNED_IN = "signedIn";

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Whether a session is kept. */
    public boolean isLogin() {
        return prefs().getBoolean(KEY_SIGNED_IN, false);
    }

    /** The current session; its fields are null while nobody is signed in. */
    public Session getSession() {
        Session session = new Session();
        session.openId = isLogin() ? prefs().getString(KEY_OPEN_ID, null) : null;
        if (session.openId != null) {
            session.nick = "淘宝用户" + session.openId.substring(0, 4);
        }
        return session;
    }

    /** Signs in (making this install's open id the first time) and reports success. */
    public void showLogin(final AlibcLoginCallback callback) {
        if (prefs().getString(KEY_OPEN_ID, null) == null) {
            prefs().edit().putString(KEY_OPEN_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        prefs().edit().putBoolean(KEY_SIGNED_IN, true).apply();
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
        prefs().edit().remove(KEY_SIGNED_IN).apply();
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
