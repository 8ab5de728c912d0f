package com.melbelio.feeds;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.apps.R;
import com.melbelio.thirdsdk.QQShare;
import com.melbelio.thirdsdk.ShareHolder;
import com.melbelio.thirdsdk.WXShare;
import com.melbelio.web.WebViewDownLoadListener;
import com.melbelio.web.WebViewUtil;
import com.melbelio.web.bean.JSWxShareBean;
import com.melbelio.widget.LoadingView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page in a fragment, with the app's JS bridge: the address comes in the argument
 * {@link #KEY_WEB_URL} and gets the user's info added. A page that fails to load shows the error
 * view, which loads it again when tapped.
 */
public class WebFragment extends Fragment implements ShareHolder, LoadingView.OnRetryListener {

    public static final String KEY_WEB_URL = "key_web_url";

    private WebView webView;
    private LoadingView loadingView;
    private String url;
    private boolean loadError;

    private WXShare wxShare;
    private QQShare qqShare;
    private JSWxShareBean shareBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reapack_web, container, false);
        url = getArguments() != null ? getArguments().getString(KEY_WEB_URL) : null;
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.setOnRetryListener(this);
        wxShare = new WXShare(getActivity());
        wxShare.register();
        qqShare = new QQShare(getActivity());

        webView = (WebView) rootView.findViewById(R.id.web_view);
        WebViewUtil.initWithDefaultSettings(webView, getActivity(), this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return WebViewUtil.shouldOverrideUrlLoading(view, url, getActivity());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    loadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadError) {
                    webView.setVisibility(View.GONE);
                    loadingView.showError();
                } else {
                    loadingView.loadSuccess();
                }
            }
        });
        webView.setDownloadListener(new WebViewDownLoadListener(getActivity()));
        load();
        return rootView;
    }

    private void load() {
        if (TextUtils.isEmpty(url)) {
            loadingView.showError();
            return;
        }
        loadError = false;
        webView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        webView.loadUrl(WebViewUtil.addUserInfoToUrl(url));
    }

    @Override
    public void onRetryClicked() {
        load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (qqShare != null) {
            qqShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        if (wxShare != null) {
            wxShare.unregister();
        }
        WebViewUtil.destroyJavascript(webView, this);
        WebViewUtil.destroy(webView);
        webView = null;
        super.onDestroyView();
    }

    @Override
    public WXShare getWXShare() {
        return wxShare;
    }

    @Override
    public QQShare getQQShare() {
        return qqShare;
    }

    @Override
    public void setJSWxShareBean(JSWxShareBean bean) {
        this.shareBean = bean;
    }
}
