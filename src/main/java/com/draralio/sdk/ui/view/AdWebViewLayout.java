package com.draralio.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Shows an ad's HTML cover over its still image. The cover only shows: taps go through to the ad
 * item underneath.
 */
public class AdWebViewLayout extends FrameLayout {

    private WebView mWebView;
    private String mData;

    public AdWebViewLayout(Context context) {
        this(context, null);
    }

    public AdWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the cover: an http(s) address is opened, anything else is taken as the HTML itself.
     * The same cover given again is not reloaded, so a rebound item keeps its page.
     */
    public void setWebData(String data) {
        if (data == null || data.equals(mData)) return;
        mData = data;
        if (mWebView == null) {
            mWebView = new WebView(getContext());
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            // The cover must not take the item's clicks.
            mWebView.setClickable(false);
            mWebView.setFocusable(false);
            addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (data.startsWith("http://") || data.startsWith("https://")) {
            mWebView.loadUrl(data);
        } else {
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are not given to the page, so the item under the cover gets the tap.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
