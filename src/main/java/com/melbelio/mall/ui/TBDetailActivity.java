/*
 * Opens a Baichuan trade page as soon as the activity is created. It calls
 * AlibcTrade.openByBizCode with a my-carts page, the auto open type, an isv_code extra parameter
 * and newly built WebView clients. The trade callback only logs success, or the failure message,
 * under the "lln" tag.
 */
package com.melbelio.mall.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.ixvoro.apps.R;

import java.util.HashMap;
import java.util.Map;

public class TBDetailActivity extends AppCompatActivity {

    private WebView webView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.tb_webview);
        webViewClient = new WebViewClient();
        webChromeClient = new WebChromeClient();


        openDetailPage();

    }

    /**
     * The page handed to openByBizCode is cartsPage. detailPage contributes only the biz code,
     * through getPerformancePageType.
     */
    private void openDetailPage() {
        Map<String, String> exParams = new HashMap<String, String>();
        // These extras travel with the trade call as exParams.
        exParams.put("isv_code", "appisvcode");
        AlibcDetailPage detailPage = new AlibcDetailPage("595493423545");
        AlibcAddCartPage page = new AlibcAddCartPage("595493423545");
        AlibcMyCartsPage cartsPage = new AlibcMyCartsPage();
        // OpenType.Auto leaves the choice of how the page opens to the SDK.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");

        // Arguments in order: activity, page, web view (null), WebView client, chrome client, biz
        // code, show params, taoke params (null), extras and callback. The clients are new
        // instances, not the ones stored in the fields.
        AlibcTrade.openByBizCode(TBDetailActivity.this, cartsPage, null, new WebViewClient(), new WebChromeClient(),detailPage.getPerformancePageType(), showParams, null, exParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        Log.i("lln", "走了吗111");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Only msg is logged; the numeric failure code is not.
                        Log.i("lln", "走了吗222"+msg);
                    }
                });

    }
}
