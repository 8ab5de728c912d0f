package com.melbelio.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.usercenter.WeixinAccessResult;
import com.renrimex.blockchain.model.bean.usercenter.WeixinUserInfo;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.melbelio.MyApplication;
import com.melbelio.usercenter.UserCenterViewModel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat answers the app's requests (WXShare's login authorisation and shares). It shows
 * nothing and closes once the answer is handled.
 * <p>
 * A granted authorisation is turned into the user's WeChat id: the code is exchanged for an access
 * token, the token gives the user's info, and its unionid is broadcast inside the app as
 * {@link #ACTION_WEIXIN_BINDING_RESULT} with the extra "weixinId", which the web pages' binding
 * waits for. Refused or failed steps broadcast nothing.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    public static final String ACTION_WEIXIN_BINDING_RESULT = "com.melbelio.wxapi.ACTION_WEIXIN_BINDING_RESULT";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Config.WX_APP_ID, false);
        // An intent that is not WeChat's answer has nothing to handle.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests started from WeChat are not served.
     */
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            if (!TextUtils.isEmpty(code)) {
                requestWeixinId(code);
            }
        } else {
            Log.d(TAG, "onResp type=" + resp.getType() + " errCode=" + resp.errCode);
        }
        finish();
    }

    /**
     * Runs on after this screen has closed, so only the application context is used.
     */
    private static void requestWeixinId(String code) {
        final Context appContext = MyApplication.getInstance();
        final UserCenterViewModel viewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
        viewModel.getWeixinAccessToken(code, new GeneralCallback<WeixinAccessResult>() {
            @Override
            public void onSuccess(WeixinAccessResult access) {
                if (access == null || TextUtils.isEmpty(access.getAccess_token()) || TextUtils.isEmpty(access.getOpenid())) {
                    return;
                }
                viewModel.getWeixinUserInfo(access.getAccess_token(), access.getOpenid(), new GeneralCallback<WeixinUserInfo>() {
                    @Override
                    public void onSuccess(WeixinUserInfo userInfo) {
                        if (userInfo == null || TextUtils.isEmpty(userInfo.getUnionid())) {
                            return;
                        }
                        Intent result = new Intent(ACTION_WEIXIN_BINDING_RESULT);
                        result.setPackage(appContext.getPackageName());
                        result.putExtra("weixinId", userInfo.getUnionid());
                        appContext.sendBroadcast(result);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.e(TAG, "weixin user info failed: " + code + " " + msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e(TAG, "weixin access token failed: " + code + " " + msg);
            }
        });
    }
}
