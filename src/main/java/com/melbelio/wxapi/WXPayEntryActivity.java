package com.melbelio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrimex.blockchain.apputils.Config;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat Pay answers a payment the web page started (payWithWeixin). The outcome is
 * broadcast inside the app as {@link #ACTION_PAY_RESULT} with the extra "payResult", WeChat's
 * error code as text: "0" paid, "-1" failed, "-2" cancelled by the user. It shows nothing.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String ACTION_PAY_RESULT = "com.melbelio.wxapi.ACTION_PAY_RESULT";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Config.WX_APP_ID, false);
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

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent result = new Intent(ACTION_PAY_RESULT);
            result.setPackage(getPackageName());
            result.putExtra("payResult", String.valueOf(resp.errCode));
            sendBroadcast(result);
        }
        finish();
    }
}
