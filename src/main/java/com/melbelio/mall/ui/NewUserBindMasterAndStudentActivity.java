/*
 * Lets a user bind the account through a 7-character invite code, or skip the step. Confirming
 * runs a chain of async checks: validateInviteCode, then checkRelationId, which needs a logged-in
 * guid and a server relation id, then checkInviteCode, then bindMasterAndStudent, which closes the
 * screen on success. bindCode is read from the field once and reused by the callbacks, and the
 * confirm button is disabled while the first requests run. A failed relation-id lookup switches to
 * a Taobao login through AlibcLogin instead of continuing. Skipping either records a flag and
 * posts an event when the earn config is open, or opens the configured new-user web route.
 */
package com.melbelio.mall.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.mall.MasterInfoBean;
import com.renrimex.blockchain.model.bean.mall.RelationshipBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.biz.ToastManager;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.PageStatistic;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class NewUserBindMasterAndStudentActivity extends AppCompatActivity implements View.OnClickListener {

    //导师 徒弟绑定
    private LinearLayout nextLayout;
    private EditText bindCodeEdit;
    private TextView sureText;
    private String bindCode;
    private UserCenterViewModel userCenterViewModel;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The view model and status bar setup run before super.onCreate; loginWithTaobao uses the
        // view model later.
        userCenterViewModel = UserCenterViewModel.getInstance(getApplication());
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newuser_bindmasterandstudent);
        nextLayout = (LinearLayout) findViewById(R.id.ll_next);
        bindCodeEdit =  (EditText) findViewById(R.id.et_bind_code);
        sureText =  (TextView) findViewById(R.id.tv_sure);
        findViewById(R.id.ll_finish).setOnClickListener(this);
        // The cursor stays hidden until the field is tapped, which onClick turns on.
        bindCodeEdit.setCursorVisible(false);
        nextLayout.setOnClickListener(this);
        sureText.setOnClickListener(this);
        bindCodeEdit.setOnClickListener(this);
        // Caps input at 7 characters; since validateInviteCode rejects fewer than 7, only exactly
        // 7 pass. Trimming happens after the cap, so "abc123 " fills all 7 slots but trims to 6
        // and is rejected.
        bindCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        bindCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sends a page-view statistic each time the activity is created.
        new PageStatistic.Builder()
                .setPType("eshop_new_user_bind")
                .build()
                .sendStatistic();

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ll_next) {//跳过
            new ClickStatistic.Builder()
                    .setCType("ehsop_home_master_followers")
                    .setOp(AbstractStatistic.Operator.skip.toString())
                    .build().sendStatistic();
                // Each level of the config is null-checked; only an open earn entry takes this
                // branch, and any missing level falls through to the new-user route.
                if ((ConfigInfoManager.Instance().getConfigInfoBean() != null
                        && ConfigInfoManager.Instance().getConfigInfoBean().getChanId() != null
                        && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn() != null
                        && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn().isOpen())) {
                    // Stores skipLogin as true in shared preferences, then posts a MessageEvent of
                    // type 29 to EventBus subscribers before closing.
                    SharedPreferenceUtil.putBoolean(this, "skipLogin", true);
                    EventBus.getDefault().post(new MessageEvent(29));
                    finish();
                } else {
                    //新人路线
                    openNewUserRoute();
                }
        } else if(v.getId()==R.id.tv_sure){
            new ClickStatistic.Builder()
                    .setCType("ehsop_home_master_followers")
                    .setOp(AbstractStatistic.Operator.open.toString())
                    .build().sendStatistic();
            // Kept in a field because checkInviteCode and bindMasterAndStudent read it later from
            // async callbacks.
            bindCode = bindCodeEdit.getText().toString().trim();
            // Only a non-empty 7-character code goes on to the server checks; otherwise
            // validateInviteCode has already shown a hint.
            if (validateInviteCode()) {
                checkRelationId();
            }
        }else if(v.getId() == R.id.et_bind_code){
            bindCodeEdit.setCursorVisible(true);
        }else if(v.getId() == R.id.ll_finish){
            finish();
        }
    }
    private void checkRelationId() {
        // An empty guid means no signed-in user, so nothing is requested and only a hint is shown.
        if (!TextUtils.isEmpty(CommonSource.getGuid())) {
            //查找用户的渠道id是否存在
            sureText.setClickable(false);
            // The button disabled just above stays off through this request; each failing branch
            // turns it back on, and on success that is left to checkInviteCode's callbacks.
            MallListDataRepository.getInstance().getRelationIdByUserId(new GeneralCallback() {
                @Override
                public void onSuccess(Object o) {
                    RelationshipBean bean = (RelationshipBean) o;
                    if (!TextUtils.isEmpty(bean.getRelationId())){
                        checkInviteCode(bindCode);
                    } else {
                        sureText.setClickable(true);
                        ToastManager.toast(NewUserBindMasterAndStudentActivity.this.getApplicationContext(), "渠道id获取失败！");
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    sureText.setClickable(true);
                    // A failed lookup starts the Taobao login instead of showing a message;
                    // nothing here resumes the bind after login, so the code must be confirmed
                    // again.
                    loginWithTaobao();
                }
            });
        } else {
            ToastManager.toast(this.getApplicationContext(), "请先登录！");
        }
    }
    private void loginWithTaobao() {
        // Marks the shared login state as NO_LOGIN before the Taobao login page is shown.
        userCenterViewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);

        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            //淘宝登录成功
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                Log.i("lln", "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
                // Without a guid, the Taobao openId, nick and avatar log in directly; with one,
                // they are bound to the existing account through bindTbId. Both read the session
                // AlibcLogin holds after this success.
                if (TextUtils.isEmpty(CommonSource.getGuid())) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("taobaoOpenid", AlibcLogin.getInstance().getSession().openId);
                    map.put("nickName", AlibcLogin.getInstance().getSession().nick);
                    map.put("avatarUrl", AlibcLogin.getInstance().getSession().avatarUrl);
                    userCenterViewModel.directLogin(map, null, NewUserBindMasterAndStudentActivity.this, 0, 0, null, null, null);
                } else {
                    userCenterViewModel.bindTbId(AlibcLogin.getInstance().getSession().nick, AlibcLogin.getInstance().getSession().openId, AlibcLogin.getInstance().getSession().avatarUrl,
                            null, NewUserBindMasterAndStudentActivity.this, 0, 0, null, null, null);
                }
            }

            //淘宝登录失败
            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(NewUserBindMasterAndStudentActivity.this.getApplicationContext(), "淘宝授权登录失败 ", Toast.LENGTH_LONG).show();
            }
        });
    }
    private void openNewUserRoute() {
        // Opens the configured new-user URL as a web TargetPage with the home-banner ref; if any
        // level of the config is missing, nothing opens.
        ConfigInfoBean configInfoBean = ConfigInfoManager.Instance().getConfigInfoBean();
        if (configInfoBean != null && configInfoBean.getZeroPurchase() != null && configInfoBean.getZeroPurchase().getNewUser() != null && configInfoBean.getZeroPurchase().getNewUser().getNewUserRoute() != null) {
            String url = configInfoBean.getZeroPurchase().getNewUser().getNewUserRoute().getUrl();
            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            PageParams pageParams = new PageParams();
            pageParams.setUrl(url);
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
            ActivityRouter.jumpPage(this, targetPage, pageParams, statsParams);
        }
        // Closes the screen whether or not a route was opened.
        finish();
    }
    private void checkInviteCode(String code) {
        MallListDataRepository.getInstance().checkIsExistCode(code, new GeneralCallback() {
            @Override
            public void onSuccess(Object o) {
                Boolean isExist = (Boolean) o;
                // Re-enables confirm before acting on the answer, so the user can retry after a
                // not-found code.
                sureText.setClickable(true);
                // A true result moves on to the bind; false shows a not-found hint and keeps the
                // screen open.
                if (isExist) {
                    bindMasterAndStudent();
                } else {
                    ToastManager.toast(NewUserBindMasterAndStudentActivity.this, "没有找到相应好友哦\n请检查邀请码是否正确");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure only the button is restored; no message is shown.
                sureText.setClickable(true);
            }
        });
    }
    private void bindMasterAndStudent() {
        // Guards against an empty code, since validation ran only on the tap that started the
        // chain.
        if (!TextUtils.isEmpty(bindCode)) {
            MallListDataRepository.getInstance().bindMasterAndStudent(bindCode, new GeneralCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            MasterInfoBean bean = (MasterInfoBean) o;
                            ToastManager.toast(NewUserBindMasterAndStudentActivity.this, "成功绑定好友关系!");
                            // Closes the screen only after the server confirms the bind.
                            finish();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // Shows the server's message and keeps the screen open so the code can
                            // be edited and confirmed again.
                            ToastManager.toast(NewUserBindMasterAndStudentActivity.this, msg);
                        }
                    });
        }
    }
    /**
     * Shows a hint, one for empty input, another for fewer than 7 characters, and then returns
     * false; a full code returns true.
     */
    private boolean validateInviteCode() {
        if (TextUtils.isEmpty(bindCode)) {
            ToastManager.toast(this, "请输入邀请码");
        } else if (bindCode.length() < 7) {
            ToastManager.toast(this, "请输入完整的7位邀请码");
        } else {
            return true;
        }
        return false;
    }
}
