/*
 * Hosts an orders page from the Alibaba Baichuan trade SDK inside a WebView for a logged-in user.
 * Whenever the fragment is created or becomes visible it shows a toast saying the feature is being
 * upgraded. The created flag keeps that toast from being attempted before onCreate has run.
 * onCreateView loads the orders page only when the SDK reports a login, taking the page type from
 * the arguments. The remaining lifecycle callbacks mostly log under the "lln" tag.
 */
package com.melbelio.mall.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.renrimex.blockchain.apputils.Config;
import com.ixvoro.apps.R;
import com.melbelio.biz.ToastManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单列表的fragment
 */

public class TaokeOrderFragment extends Fragment {

    /**
     * Stays 0 when no arguments are given, and is passed to the SDK orders page as its type.
     */
    private int orderType;
    private WebView webView;
    /**
     * Set in onCreate and never cleared afterwards.
     */
    private boolean created;

    public TaokeOrderFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        // Covers the case where visibility was set before creation: setUserVisibleHint skipped the
        // toast then, so it is shown here instead.
        if (getUserVisibleHint() == true) {
            ToastManager.toast(getActivity().getApplicationContext(), "功能升级中，请前往淘宝中查询订单");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("lln", "onCreateView");
        View view = inflater.inflate(R.layout.fragment_taoke_order, container, false);
        webView = (WebView) view.findViewById(R.id.wv_taobao_order);
        // Without a login nothing is loaded and the WebView stays blank.
        if (AlibcLogin.getInstance().isLogin()) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                orderType = bundle.getInt("orderType");
            }
            // The field has already been filled from the bundle, so the call passes either the
            // argument value or 0.
            loadOrders(orderType);
        }
        return view;
    }

    //这个方法可能先于onCreate()执行，所以用布尔类型判断是否已创建
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (created == true && visible == true) {
            ToastManager.toast(getActivity().getApplicationContext(), "功能升级中，请前往淘宝中查询订单");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("lln", "onResume");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i("lln", "onAttach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("lln", "onDestroyView");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("lln", "onDestroy");
    }

    /**
     * 在webView中打开淘宝订单页面，orderType为订单页类型
     */
    private void loadOrders(int orderType) {
        // These go to the SDK as extra parameters, while the taoke params below carry the pid, sub
        // pid and app key from Config.
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.pid = Config.TAOKE_PID;
        alibcTaokeParams.subPid = Config.TAOKE_SUB_PID;
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", Config.TAOKE_APP_KEY);

        AlibcMyOrdersPage alibcMyOrdersPage = new AlibcMyOrdersPage(orderType, true);

        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
        showParams.setBackUrl("eshop://");
        AlibcContext.initData();
        // Renders the page into this fragment's webView with new default clients and the "order"
        // biz code, and results come back through the callback below.
        AlibcTrade.openByBizCode(getActivity(),alibcMyOrdersPage, webView, new WebViewClient(), new WebChromeClient(), "order",
                        showParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                // Only a pay result is logged, together with the orders that were
                                // paid, and onFailure ignores errors.
                                if (!alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)
                                        && alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                    Log.i("lln", "支付成功" + alibcTradeResult.payResult.paySuccessOrders);
                                }
                            }
                            @Override
                            public void onFailure(int code, String msg) {
                            }
                        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs here, so the fragment's hidden state does not trigger the toast.
        Log.i("lln", "hidden" + hidden);
    }
}
