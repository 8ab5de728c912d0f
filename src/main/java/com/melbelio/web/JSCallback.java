/*
 * Keeps a static registry of page callbacks, each mapping result types to JavaScript function
 * names, so native code can answer a bridge request later by id. generate parses the callback JSON
 * and registers an entry, excute turns an entry into a javascript: URL loaded on the weakly held
 * WebView, and the owner's ON_DESTROY removes the entry.
 */
package com.melbelio.web;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class JSCallback implements LifecycleObserver {
    public static final long ID_NO_CALLBACK = -1;
    private static Map<Long, JSCallback> callbacks = new HashMap<>();
    private WeakReference<WebView> viewRef;
    private long callbackId;
    private Map<String, String> callbackParams;
    /**
     * Incremented only inside the constructor, which is reached only through synchronized
     * generate, so ids are unique and start at 1.
     */
    private static long nextCallbackId = 1;

    /**
     * Returns ID_NO_CALLBACK when param is null or empty or when parsing throws; in those cases
     * nothing is registered.
     */
    public static synchronized long generate(WebView view, String param, LifecycleOwner lifecycleOwner) {
        long callbackId = ID_NO_CALLBACK;
        if (!TextUtils.isEmpty(param)) {
            try {
                JSCallback callback = new JSCallback(view, param, lifecycleOwner);
                callbacks.put(callback.getCallbackId(), callback);
                callbackId = callback.getCallbackId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return callbackId;
    }

    private JSCallback(WebView view, String param, LifecycleOwner lifecycleOwner) {
        callbackId = nextCallbackId++;
        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();
        callbackParams = gson.fromJson(param, new TypeToken<Map<String, String>>() {
        }.getType());
        viewRef = new WeakReference<WebView>(view);
        // Registered last, so an entry whose JSON failed to parse never observes the lifecycle.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public long getCallbackId() {
        return callbackId;
    }
    public static void excute(long callbackId, String type, Object param){
        JSCallback callback;
        synchronized (JSCallback.class) {
            callback = callbacks.get(callbackId);
        }
        if (callback != null && callback.callbackParams != null) {
            String toLoadScript = callback.callbackParams.get(type);
            if (!TextUtils.isEmpty(toLoadScript)) {
                WebView webView = callback.viewRef.get();
                if (webView != null) {
                    // For example, params {"done":"onDone"}, type "done" and the string ok as
                    // param produce javascript:onDone("ok"); a missing type or a collected WebView
                    // loads nothing.
                    toLoadScript = "javascript:" + toLoadScript + "(" + new Gson().toJson(param) + ")";
                    Log.i("JSCallback", "toLoadScript = " + toLoadScript);
                    webView.loadUrl(toLoadScript);
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        Log.i("LOG_TAG", "onDestroy " + getCallbackId());
        synchronized (JSCallback.class) {
            callbacks.remove(getCallbackId());
        }
    }

}
