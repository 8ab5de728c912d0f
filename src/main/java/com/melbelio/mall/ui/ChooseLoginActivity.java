/*
 * Login choice screen: a third-party login through AlibcLogin, or phone login in
 * UserLoginActivity. A phone tap opens the login screen in binding or normal mode, depending on
 * the "isbind" extra, and then closes this screen. A third-party login shows the loading view. On
 * success it either logs in directly or binds the account through UserCenterViewModel, depending
 * on whether a guid is already stored. On failure it stops the loading view, reports a failure
 * state and shows a toast. Activity results are passed to the SDK's CallbackContext, and the SDK
 * is destroyed when the screen goes away.
 */
package com.melbelio.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.renrimex.blockchain.apputils.ParamsUtil;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.common.arch.loader.ImageLoader;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.StateStatistic;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginActivity;
import com.melbelio.usercenter.UserLoginState;
import com.melbelio.widget.LoadingView;

import java.util.HashMap;

public class ChooseLoginActivity extends AppCompatActivity implements View.OnClickListener {
    private Button tbLoginButton, telLoginButton;
    private ImageView appIcon;
    private LoadingView loadingView;
    private UserCenterViewModel userViewModel;

    private boolean isBinding;//是否是绑定手机

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this);//沉置状态栏
        StatusBarUtil.setDarkMode(this);//字体深色模式
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_login);
        // Without the "isbind" extra this is false, and the phone button opens normal login.
        isBinding = getIntent().getBooleanExtra("isbind", false);
        tbLoginButton = (Button) findViewById(R.id.btn_tb_login);
        telLoginButton = (Button) findViewById(R.id.btn_tel_login);
        appIcon = (ImageView) findViewById(R.id.iv_shop_app_icon);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        tbLoginButton.setOnClickListener(this);
        telLoginButton.setOnClickListener(this);
        ImageLoader.getInstance().loadLocal(appIcon, R.drawable.ic_auth_launcher);
        Log.i("lln", "device==" + ParamsUtil.getAuthenticationID(this) + "---chanId==" + RequestParamsManager.getPublishID() + "IMEI=" + ParamsUtil.getIMEI(this));
        Log.i("lln", "guid==" + CommonSource.getGuid());
        userViewModel = UserCenterViewModel.getInstance(getApplication());
        // Sets the shared login progress state back to NO_LOGIN each time this screen is created.
        userViewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_tb_login) {
            //点击淘宝登录
            startTaobaoLogin();
        } else if (viewId == R.id.btn_tel_login) {
            //点击手机验证登录
            if (isBinding) {
                // Binding mode marks the login as binding a tourist account and tags the
                // statistics ref as bindPhone; the other branch hides the binding option and uses
                // loginExistAccount.
                UserLoginActivity.StartParams startParams = new UserLoginActivity.StartParams();
                startParams.isBindingTourist = true;
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.bindPhone.toString());
                ActivityRouter.openLoginActivity(this, startParams, statsParams);
            } else {
                UserLoginActivity.StartParams startParams = new UserLoginActivity.StartParams();
                startParams.showBindingTourist = false;
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.loginExistAccount.toString());
                ActivityRouter.openLoginActivity(this, startParams, statsParams);
            }
            // Closes this screen after either phone path, so going back from the login screen
            // skips it.
            finish();
        }
    }

    private void startTaobaoLogin() {
        // The loading view stays visible until the view model or onFailure stops it.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code, String openId, String nick) {
                Log.i("lln", "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
                // With no stored guid, the SDK session's openId, nick and avatar URL are used to
                // log in directly. Otherwise the same three values are bound to the existing
                // account.
                if (TextUtils.isEmpty(CommonSource.getGuid())) {//直登
                    Log.i("lln", "直登");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("taobaoOpenid", AlibcLogin.getInstance().getSession().openId);
                    map.put("nickName", AlibcLogin.getInstance().getSession().nick);
                    map.put("avatarUrl", AlibcLogin.getInstance().getSession().avatarUrl);
                    userViewModel.directLogin(map, loadingView, ChooseLoginActivity.this, 1, 0, "", "", "");
                } else {
                    Log.i("lln", "非直登");
                    userViewModel.bindTbId(AlibcLogin.getInstance().getSession().nick,
                            AlibcLogin.getInstance().getSession().openId,
                            AlibcLogin.getInstance().getSession().avatarUrl,
                            loadingView, ChooseLoginActivity.this, 1, 0, "", "", "");
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Stops the loading view on failure, reports the failed state and shows a toast;
                // no retry is started.
                loadingView.loadSuccess();
                new StateStatistic.Builder("state").setSType("eshop_taobao")
                        .setState(AbstractStatistic.State.failure.toString())
                        .build().sendStatistic();
                Toast.makeText(ChooseLoginActivity.this, "淘宝授权登录失败 ", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroys the trade SDK, then ends any loading still showing so the loading view does not
        // stay in a loading state.
        AlibcTradeSDK.destory();
        super.onDestroy();
        if (loadingView != null && loadingView.isLoading()) {
            loadingView.loadSuccess();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to CallbackContext so that the SDK's login callback can complete.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }
}
