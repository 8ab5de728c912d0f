/*
 * Routes calls from page JavaScript to native handlers registered by key. Each handler's result
 * reaches the page either as a direct return value or later through a callback id from JSCallback.
 * Handlers are registered with addNativeFunctionForJS, and the page calls execute with the key, a
 * request string and a JSON callback description.
 */
package com.melbelio.web;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class JSBridge {
    /**
     * Keyed by the url string the page passes to execute; registering the same key again replaces
     * the earlier handler.
     */
    private Map<String, NativeFunctionForJS> nativeFunctions = new HashMap<>();
    protected Activity mActivity;
    protected LifecycleOwner mLifecycleOwner;
    private WebView webView;
    protected OnInterceptTouchListener mOnInterceptTouchListener;

    public JSBridge(Activity activity, WebView webView, LifecycleOwner lifecycleOwner) {
        mActivity = activity;
        this.webView = webView;
        mLifecycleOwner = lifecycleOwner;
    }

    protected void addNativeFunctionForJS(String url, NativeFunctionForJS nativeFunction) {
        nativeFunctions.put(url, nativeFunction);
    }

    /**
     * A handler flagged for the main thread is posted to the UI thread and its result is
     * discarded, so the page gets an empty string and must rely on the callback. Other handlers
     * run on the calling thread and their result is returned. Unknown keys and any exception also
     * yield an empty string.
     */
    @JavascriptInterface
    public Object execute(String url, final String request, String callback) {
        Log.i("JSBridge", "execute url + " + url);
        Log.i("JSBridge", "execute request + " + request);
        Log.i("JSBridge", "execute callback + " + callback);
        try {
            final NativeFunctionForJS nativeFunction = nativeFunctions.get(url);
            if (nativeFunction != null) {
                final long callbackId = JSCallback.generate(webView, callback, mLifecycleOwner);

                if (nativeFunction.isExecInMainThread()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                nativeFunction.invoke(request, callbackId);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
                } else {
                    return nativeFunction.invoke(request, callbackId);
                }
            } else {
                Log.e("JSBridge", "can not find funcation for url : " + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener l) {
        mOnInterceptTouchListener = l;
    }

    public interface OnInterceptTouchListener {
        void onIntercept(boolean intercept);
    }
}
