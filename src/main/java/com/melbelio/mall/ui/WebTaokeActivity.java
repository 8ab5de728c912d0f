/*
 * Opens a shopping trade page inside this screen's WebView through the Alibaba Baichuan trade SDK.
 * It opens either a detail page (type 1) or a plain URL, with the pid, sub-pid and app key from
 * Config attached. The type and the URL both come from the launching intent, and nothing opens if
 * either is missing. After a successful payment, the paid order ids are joined and saved through
 * MallListDataRepository, and a confirmed save sends an order exposure statistic tagged with the
 * page source. CusWebViewClient watches for the token-binding redirect and closes the screen with
 * RESULT_OK once the token appears.
 */
package com.melbelio.mall.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.mall.SaveOrderBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.biz.ToastManager;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.util.HashMap;
import java.util.Map;

public class WebTaokeActivity extends AppCompatActivity {
    public static final String TAG = WebTaokeActivity.class.getSimpleName();
    private WebView webView;
    private int type;
    private String url;
    private CusWebViewClient webViewClient;
    /**
     * Page source reported with the order statistic; the EXTRA_FROM extra replaces it when
     * non-empty.
     */
    private String pageFrom = "eshop_normal";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_taoke_layout);
        // The WebView and the shared CusWebViewClient have to exist before openTradePage hands
        // them to the SDK.
        initViews();
        type = getIntent().getIntExtra("type", -1);
        url = getIntent().getStringExtra("url");
        String from = getIntent().getStringExtra("EXTRA_FROM");

        if (!TextUtils.isEmpty(from)) {
            pageFrom = from;
        }

        // Type defaults to -1 when the extra is missing, so a missing type or a null url leaves
        // the page blank.
        if (type != -1 && url != null) {
            openTradePage(type, url);
        }

    }

    private void initViews() {
        webView = findViewById(R.id.webview);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A single client instance is reused for both the detail and the URL paths, so its token
        // handling applies to either.
        webViewClient = new CusWebViewClient();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the SDK's auth callback context.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history first and closes the screen only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * type : 1：详情，其他：按url打开
     * url: 要打开的页面
     */
    private void openTradePage(int type, String url) {
        // The tracking map, pid values and show params are built the same way for both branches.
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("isv_code", "appisvcode");
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.pid = Config.TAOKE_PID;
        alibcTaokeParams.subPid = Config.TAOKE_SUB_PID;
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", Config.TAOKE_APP_KEY);
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Auto);
        if (type == 1) {
            // Detail mode wraps url in AlibcDetailPage under the biz code "detail", so url holds
            // an item id on this path rather than a web address.
            AlibcTrade.openByBizCode(this, new AlibcDetailPage(url), webView, webViewClient, new WebChromeClient()
                    , "detail", alibcShowParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            // Add-to-cart only shows a toast, and payment saves the orders; any
                            // other result type does nothing.
                            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                ToastManager.toast(WebTaokeActivity.this, "加购成功");
                            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                Log.i("taoke", "支付成功" + tradeResult.payResult.paySuccessOrders);
                                StringBuilder builder = new StringBuilder();
                                // Each order id is followed by a semicolon, so orders A and B
                                // become "A;B;". An empty list saves an empty string.
                                for (int i = 0; i < tradeResult.payResult.paySuccessOrders.size(); i++) {
                                    builder.append(tradeResult.payResult.paySuccessOrders.get(i) + ";");
                                }
                                // The statistic is sent only after the server confirms the save,
                                // not on payment alone.
                                MallListDataRepository.getInstance().saveOrder(builder.toString(), new GeneralCallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        handleSaveOrder((SaveOrderBean) data);
                                    }

                                    public void handleSaveOrder(SaveOrderBean saveOrderBean) {

                                        new ExposureStatistic.Builder("inview")
                                                .setEType("eshop_order")
                                                .setPageId(pageFrom)
                                                .setContent(AbstractStatistic.State.success.toString())
                                                .build()
                                                .sendStatistic();

                                        Log.i("taoke", "保存订单成功==" + saveOrderBean.toString());
                                        ToastManager.toast(WebTaokeActivity.this, "保存订单成功");
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {

                                        Log.i("taoke", "保存订单失败");
                                        ToastManager.toast(WebTaokeActivity.this, "保存订单失败");
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // SDK failures show the error code and message directly in a toast.
                            ToastManager.toast(WebTaokeActivity.this, "电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                        }
                    });
        } else {
            // URL mode passes an empty title and opens url unchanged. Its callback handling
            // repeats the detail branch.
            AlibcTrade.openByUrl(this, "", url, webView, webViewClient, new WebChromeClient()
                    , alibcShowParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                ToastManager.toast(WebTaokeActivity.this, "加购成功");
                            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                Log.i("taoke", "支付成功" + tradeResult.payResult.paySuccessOrders);
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < tradeResult.payResult.paySuccessOrders.size(); i++) {
                                    builder.append(tradeResult.payResult.paySuccessOrders.get(i) + ";");
                                }
                                MallListDataRepository.getInstance().saveOrder(builder.toString(), new GeneralCallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        handleSaveOrder((SaveOrderBean) data);
                                    }

                                    public void handleSaveOrder(SaveOrderBean saveOrderBean) {

                                        new ExposureStatistic.Builder("inview")
                                                .setEType("eshop_order")
                                                .setPageId(pageFrom)
                                                .setContent(AbstractStatistic.State.success.toString())
                                                .build()
                                                .sendStatistic();

                                        Log.i("taoke", "保存订单成功==" + saveOrderBean.toString());
                                        ToastManager.toast(WebTaokeActivity.this, "保存订单成功");
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {

                                        Log.i("taoke", "保存订单失败");
                                        ToastManager.toast(WebTaokeActivity.this, "保存订单失败");
                                    }
                                });

                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastManager.toast(WebTaokeActivity.this, "电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                        }
                    });
        }
    }


    /**
     * Client given to the SDK for its WebView. It catches the token-binding redirect and refuses
     * pages with certificate errors.
     */
    class CusWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                Log.d(TAG, url);
                // Only URLs starting with the BIND_TAOBAO_TOKEN server address are handled. Their
                // "#access_token" fragment becomes an "&access_token" query parameter, which is
                // sent to the server, unlike a fragment. That URL is then loaded, RESULT_OK is set
                // and the screen finishes.
                if (url.startsWith(Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url)) {
                    if (url.contains("#access_token")) {
                        url = url.replace("#access_token", "&access_token");
                        view.loadUrl(url);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
            // Returns the default decision for every URL, including the rewritten one, so the
            // WebView keeps handling navigation itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the trade SDK before the activity is torn down.
        AlibcTradeSDK.destory();
        super.onDestroy();
        Log.i("taoke", "webtaoke挂了没");
    }
}
