/*
 * Runs a two-step phone login screen: the user types an 11-character number and requests an SMS
 * code, then enters the code. The same screen can also bind a phone to a guest account or fall
 * back to guest login. Clicks and the code input call into UserCenterViewModel, and results come
 * back through two LiveData observers that initObservers registers with observeForever and
 * onDestroy removes. inSmsCodeStep selects the step; setSmsStep changes it and sends exposure
 * statistics, and refreshStepView redraws. startParams is read from the intent before any view is
 * built and picks one of three modes that nearly every handler branches on: binding a guest,
 * showBindingTourist false, or the default.
 */
package com.melbelio.usercenter;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.RSAClientUtil;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.convert.JSONUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MainActivity;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.event.MessageEvent;
import com.melbelio.lockscreen.LongPushUtils;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.main.MainPresenter;
import com.melbelio.main.ProcessInit;
import com.melbelio.mall.ui.LoginFailAccountDialog;
import com.melbelio.mall.ui.LoginFailMachineDialog;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.LoginStatistic;
import com.melbelio.statistics.PageStatistic;
import com.melbelio.statistics.StateStatistic;
import com.melbelio.thirdsdk.DigitUnion;
import com.melbelio.thirdsdk.WXShare;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.web.JSCallback;
import com.melbelio.widget.VerificationCodeInput;
import com.melbelio.widget.dialog.AlertDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the single click listener for every view wired in initViews; onClick tells them apart by
 * view id.
 */
public class UserLoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Keyboard states written to keyboardStatus by the layout listener in onCreate;
     * updateBannerVisibility reads SHOW and HIDE.
     */
    public static final int STATUS_SHOW = 201;
    public static final int STATUS_HIDE = 202;
    public static final int STATUS_CLICK_OTHER = 203;

    private UserCenterViewModel viewModel;
    private EditText phoneEditText;
    private Button getSmsCodeButton;

    private TextView registerAgreementText;
    /**
     * Holds the requestPicCode flag of the latest requestSmsCode call; the picture-code dialog and
     * the tv_yes branch pass it on to the view model.
     */
    private boolean picCodeRequired = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, before super.onDestroy runs.
     */
    WXShare wxShare = new WXShare(this);

    private ImageView backButton;
    private LinearLayout nextLayout;
    /**
     * Bottom edge, in pixels, of the visible window frame from the previous layout pass. 0 means
     * no pass has been measured yet, so the first pass only records a value and changes no state.
     */
    int windowVisibleBottom = 0;
    private Observer<UserLoginState.LoginState> loginStateObserver;
    private Observer<Long> userInfoVersionObserver;
    /**
     * Only bindTouristPhone sets this. The BIND_USED_PHONE case uses it to tell a bind attempt
     * that already has a code from one that does not.
     */
    private String smsCode;
    //关闭页面时已请求游客登录，登录成功后需弹出游客提示
    private boolean guestLoginPending = false;
    /**
     * Launch options read from intent extras under the KEY_ constants. isBindingTourist is tested
     * before showBindingTourist everywhere, so bind mode wins when both flags are set.
     */
    public static class StartParams {
        public static final String KEY_JS_CALLBACK_ID="KEY_JS_CALLBACK_ID";
        public static final String KEY_BINDING_TOURIST="KEY_BINDING_TOURIST";
        public static final String KEY_SHOW_BINDING_TOURIST="KEY_SHOW_BINDING_TOURIST";
        /**
         * Handed to JSCallback.excute on login success. When the intent lacks the extra it becomes
         * JSCallback.ID_NO_CALLBACK.
         */
        public long jsCallbackId;
        //是否是游客绑定手机
        public boolean isBindingTourist = false;
        //控制使用游客登录乌标题文字和游客登录按钮显示 , 默认显示
        public boolean showBindingTourist = true;
    }

    private StartParams startParams;
    private TextView touristLoginText;
    private String clipTarget;
    private VerificationCodeInput verificationCodeInput;
    private TextView notReceiveSmsCountdown;
    private CountDownTimer smsCountDownTimer;
    private TextView sendSmsRetry;
    /**
     * Created with the activity on the main thread, so the delayed banner updates posted from the
     * layout listener run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by showPicValidateDialog and cleared in onClick. The login and bind calls send its typed
     * code, or an empty string while it is null.
     */
    private AlertDialogUtil.PicValidateDialog picValidateDialog;
    private ImageView loginBanner;
    private View phoneUnderLine;
    private TextView loginHead;
    private View touristHeadWrapper;
    private TextView bindHeadSubtitle;

    private View loginEnterPhoneWrapper;
    private View enterSmsCodeWrapper;
    private StatsParams statsParams;
    /**
     * false for the phone-number step, true for the SMS-code step. Change it through setSmsStep so
     * that the statistics and the views follow.
     */
    private boolean inSmsCodeStep = false;
    private TextView hasSendSmsHint;
    private TextView touristLoginEnterSms;
    /**
     * Statistics page name chosen by updatePageId from the step and mode; the close statistics
     * send it.
     */
    private String pageId;
    private boolean isPullRed;
    private boolean isFromIndexBind;
    private int indexBindType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Deferred process initialization is triggered before the statistics, view model and share
        // calls below use the application.
        ProcessInit.getInstance().lazyInit(MyApplication.getInstance());
        // Must run before initViews and the listeners, because they read startParams,
        // isFromIndexBind and the other launch flags.
        readIntentParams();
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        // Keeps the keyboard hidden when the page opens, and pans the window instead of resizing
        // it. The visible display frame still shrinks when the keyboard opens, which the listener
        // below relies on.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_user_login);
        // The NO_LOGIN value that observeForever replays reaches the default branch, so observing
        // before the views exist touches no view.
        initObservers();
        initViews();
        wxShare.register();
        // Infers keyboard open and close from how the visible frame's bottom moves between layout
        // passes, then toggles the banner.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //如果上次可见底部小于当前 键盘收起，大于当前 键盘显示
                if (windowVisibleBottom != 0 && r.bottom != 0 && (windowVisibleBottom - r.bottom < 0) && keyboardStatus != STATUS_HIDE) {
                    keyboardStatus=STATUS_HIDE;
                    // Posted with a 50 ms delay, so the banner visibility changes after this
                    // layout pass instead of during it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateBannerVisibility();
                        }
                    },50);
                } else if (windowVisibleBottom != 0 && r.bottom != 0 && (windowVisibleBottom - r.bottom > 0) && keyboardStatus != STATUS_SHOW) {
                    // The opposite case: the bottom shrank, for example from 1920 to 1200, giving
                    // a positive difference, so the keyboard is treated as shown.
                    keyboardStatus=STATUS_SHOW;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateBannerVisibility();
                        }
                    },50);
                }
                // Stored on every pass, the first included, so the next pass has a value to
                // compare against.
                windowVisibleBottom = r.bottom;
            }
        });
        /**
         * 发送页面统计
         */
        new PageStatistic.Builder().setPType("login")
                .setRef(statsParams==null?"":statsParams.getRef())
                .build().sendStatistic();
    }

    /**
     * Stays 0 until the first keyboard change is seen. With 0, updateBannerVisibility leaves the
     * banner as the layout or an earlier call set it, and only the config and app checks can hide
     * it.
     */
    private int keyboardStatus;

    /**
     * The keyboard state decides first. The remote config and app-variant checks that follow can
     * only force the banner GONE and never show it. Also runs on every focus change of the phone
     * field.
     */
    private void updateBannerVisibility() {
        if (keyboardStatus == STATUS_HIDE) {
            loginBanner.setVisibility(View.VISIBLE);
        } else if (keyboardStatus == STATUS_SHOW) {
            loginBanner.setVisibility(View.GONE);
        }
        //云控控制是否展示
        AppConfigResult appConfigResult = MainActivityViewModel.getsInstance().channelTabConfig.getValue();
        // Hidden only when a config is loaded and isAccount is false. A missing result or missing
        // inner config leaves the keyboard decision in place.
        if(appConfigResult!=null){
            if(appConfigResult.getConfig()!=null){
                if(!appConfigResult.getConfig().isAccount()){
                    loginBanner.setVisibility(View.GONE);
                }
            }
        }
        // The banner is kept only in the isYiKe or isNovel app variants.
        if(!LongPushUtils.isYiKe()&&!LongPushUtils.isNovel()){
            loginBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Always builds a fresh StartParams, even with no intent, so later code reads its fields
     * without null checks. With a null intent the defaults hold: binding false, showBindingTourist
     * true, and jsCallbackId at the Java default of 0.
     */
    private void readIntentParams() {
        startParams = new StartParams();
        Intent intent = getIntent();
        if (intent != null) {
            startParams.jsCallbackId = intent.getLongExtra(StartParams.KEY_JS_CALLBACK_ID, JSCallback.ID_NO_CALLBACK);
            startParams.isBindingTourist = intent.getBooleanExtra(StartParams.KEY_BINDING_TOURIST, false);
            startParams.showBindingTourist = intent.getBooleanExtra(StartParams.KEY_SHOW_BINDING_TOURIST, true);
        }
        if (intent != null) {
            if (intent.getExtras() != null) {
                // Optional URL opened as a web page after a successful login, in place of the
                // first-login handling.
                clipTarget = intent.getExtras().getString("clipTarget");
            }
        }
        if (intent !=null){
            // May be null. The page statistic in onCreate then sends an empty ref.
            statsParams = intent.getParcelableExtra("EXTRA_STATS_PARAMS");
        }
        if (intent !=null){
            // When true, the user-info observer sends the pull-red reward request once the stored
            // user has a phone.
            isPullRed = intent.getBooleanExtra("is_pull_red",false);
        }
        if (intent !=null){
            // isFromIndexBind hides the guest entries, shows the skip button on the phone step,
            // and enables the failure dialogs in the login observer.
            isFromIndexBind = intent.getBooleanExtra("is_from_index_bind",false);
            indexBindType = intent.getIntExtra("type_from_index_bind",0);
        }
    }

    private void initObservers() {
        viewModel = UserCenterViewModel.getInstance(getApplication());
        // Resets the login state before observing. observeForever delivers the current value at
        // once, so a LOGIN_SUCCESS left in the instance returned by getInstance would otherwise
        // run the success branch and close this page immediately.
        viewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);

        loginStateObserver = new Observer<UserLoginState.LoginState>() {
            @Override
            public void onChanged(@Nullable UserLoginState.LoginState loginState) {
                // Maps each login state from the view model to one UI reaction. States not listed
                // fall to default, and only the message reset below the switch runs for them.
                switch (loginState) {
                    case LOGIN_SUCCESS:
                        ToastManager.makeText(MyApplication.getInstance(), "登录成功", Toast.LENGTH_LONG).show();
                        // The whole success branch, the finish included, depends on user info
                        // being present. With null info only the toast appears and the page stays
                        // open.
                        if (viewModel.getUserLoginInfo() != null) {
                            UserLoginInfo userInfoResult = viewModel.getUserLoginInfo();
                            // Reports success and the nickname to the web caller identified by
                            // jsCallbackId.
                            JSCallback.excute(startParams.jsCallbackId, "success", userInfoResult.getNickName());
                            // The login statistic carrying guid and phone is sent only on the
                            // account's first login.
                            if (userInfoResult.isFirstLogin()) {
                                LoginStatistic loginStatistic = new LoginStatistic.Builder().setGuid(userInfoResult.getGuid())
                                        .setPhone(userInfoResult.getPhone()).build();
                                loginStatistic.sendLoginStatistic();
                            }
                            // A non-empty clipTarget takes precedence: that URL opens as a web
                            // target with ref login, and the first-login jump below is skipped.
                            if (!TextUtils.isEmpty(clipTarget)) {
                                TargetPage target = new TargetPage();
                                target.setType("web");
                                PageParams params = new PageParams();
                                params.setUrl(clipTarget);
                                StatsParams statsParams = new StatsParams();
                                statsParams.setRef(AbstractStatistic.Ref.login.toString());
                                ActivityRouter.jumpPage(UserLoginActivity.this, target, params, statsParams);


                            } else {

                                // On a first login, the isYiKe variant opens MainActivity on a
                                // deep link built from the app scheme. In every variant the page
                                // then finishes and MainPresenter.needShowSmsGuide is raised.
                                if (viewModel.getUserLoginInfo().isFirstLogin()) {
                                    if (LongPushUtils.isYiKe()) {
                                        Intent intent = new Intent(UserLoginActivity.this, MainActivity.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity
                                        // and removes the activities above it instead of stacking
                                        // a new one.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://main?tid=1"));
                                        startActivity(intent);
                                    }
                                    finish();
                                    MainPresenter.needShowSmsGuide = true;
                                }
                            }
                            if (startParams.isBindingTourist) {//绑定游客账号成功打点
                                QKStats.onEvent(UserLoginActivity.this, "BindPhoneNumberBindSuccess");
                                StateStatistic stateStatistic = new StateStatistic.Builder("state").setSType("guest_bind").build();
                                stateStatistic.sendStatistic();
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_TOURIST_BIND_PHONE_SUCCESS));

                            } else {
                                //非游客登录
                                if (!startParams.showBindingTourist) {
                                    // The success event name follows the mode, matching the names
                                    // used by the exposure and click events.
                                    QKStats.onEvent(UserLoginActivity.this, "GuestLoginExistAccountLoginSuccess");
                                } else {
                                    QKStats.onEvent(UserLoginActivity.this, "LoginSuccess");
                                }
                                // Index-bind launches also post EVENT_TOURIST_HAVE_LOGIN to
                                // EventBus subscribers.
                                if (isFromIndexBind) {
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_TOURIST_HAVE_LOGIN));
                                }
                                StateStatistic stateStatistic = new StateStatistic.Builder("state").setSType("login").build();
                                stateStatistic.sendStatistic();
                            }
                            // Set only when the page was closed while guest login was requested.
                            // The guest hint opens when a loaded config allows account mode, or
                            // when no config has loaded at all.
                            if (guestLoginPending) {
                                AppConfigResult appConfigResult = MainActivityViewModel.getsInstance().channelTabConfig.getValue();
                                if (appConfigResult != null && appConfigResult.getConfig() != null) {
                                    //云控控制审核模式
                                    if (appConfigResult.getConfig().isAccount()) {// 账号模式才显示
                                        ActivityRouter.openGuestHintDialogActivity(UserLoginActivity.this);
                                    }
                                } else {
                                    ActivityRouter.openGuestHintDialogActivity(UserLoginActivity.this);
                                }
                            }
                            // Closes the page at the end of every success path that has user info.
                            finish();
                        }
                        break;
                    case SMS_CODE_FAIL:
                        // Clears the code boxes so a new code can be typed. The toast shows the
                        // server message held in smsValidateCodeResult.
                        verificationCodeInput.reset();
                        ToastManager.makeText(MyApplication.getInstance(), viewModel.smsValidateCodeResult, Toast.LENGTH_SHORT).show();
                        break;
                    case WAITING_PIC_CODE:
                        // The server asked for a picture code. The dialog's OK button sends it
                        // through validatePicCode.
                        showPicValidateDialog();
                        break;
                    case PIC_CODE_SUCCESS:
                        if (picValidateDialog != null) {
                            picValidateDialog.dismiss();
                        }
                        // Once the picture code passes, the dialog is dismissed and the page moves
                        // to the SMS-code step.
                        setSmsStep(true);
                        ToastManager.makeText(MyApplication.getInstance(), "图形码验证成功", Toast.LENGTH_LONG).show();
                        break;
                    case PIC_CODE_FAIL:
                        if (picValidateDialog != null) {
                            // The dialog stays open and shows its own failure state so the user
                            // can try again.
                            picValidateDialog.picValidateCodeFail();
                        }
                        break;
                    case LOGIN_FORBIDDEN:
                        // The message is shown only when the server sent one, but the code boxes
                        // are cleared either way.
                        if (!TextUtils.isEmpty(viewModel.smsValidateCodeResult)) {
                            ToastManager.makeText(MyApplication.getInstance(), viewModel.smsValidateCodeResult, Toast.LENGTH_SHORT).show();
                        }
                        verificationCodeInput.reset();
                        break;
                    case BIND_USED_PHONE:
                        // A non-empty smsCode means a bind attempt hit a phone already in use, so
                        // the same phone and code are sent again as a normal SMS login. Without a
                        // code, the page closes and reopens login with showBindingTourist false.
                        if (!TextUtils.isEmpty(smsCode)) {

                            String picCode = (picValidateDialog != null) ? picValidateDialog.getInputCode() : "";
                            viewModel.requestLoginBySmsCode(phoneEditText.getText().toString(), smsCode, picCode);
                        } else {
                            finish();
                            // This local StartParams shadows the field and hides the guest options
                            // on the new login page.
                            StartParams startParams = new StartParams();
                            startParams.showBindingTourist = false;
                            ActivityRouter.openLoginActivity(UserLoginActivity.this, startParams);
                        }
                        break;
                    case LOGIN_QUESTION_MACHINE:
                        // The machine-check and account-exist failures show dialogs only for
                        // index-bind launches. Other launches leave these states without any
                        // visible reaction.
                        if (isFromIndexBind) {
                            LoginFailMachineDialog loginFailMachineDialog=new LoginFailMachineDialog();
                            loginFailMachineDialog.show(getFragmentManager(),"LoginFailMachineDialog");
                            verificationCodeInput.reset();
                        }
                        break;
                    case ACCOUNT_EXIST:
                        String tipsStr = viewModel.smsValidateCodeResult;
                        if (isFromIndexBind) {
                            // The server message is passed to the dialog under the tipsStr
                            // argument key.
                            Bundle  arguments = new Bundle();
                            arguments.putString("tipsStr",tipsStr);
                            LoginFailAccountDialog loginFailAccountDialog=new LoginFailAccountDialog();
                            loginFailAccountDialog.setArguments(arguments);
                            loginFailAccountDialog.show(getFragmentManager(),"LoginFailAccountDialog");
                            verificationCodeInput.reset();
                        }
                        break;
                    default:
                        break;
                }
                // Cleared after every state, so a message is shown once and a later state with no
                // message of its own never reuses it.
                viewModel.smsValidateCodeResult = "";
            }
        };
        // When the user-info version changes and the stored user has a phone, sends the reward
        // request for launches that set is_pull_red. If userInfoVersion already holds a value,
        // observeForever delivers it at once, so this can fire right after the page opens.
        userInfoVersionObserver = new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long aLong) {
                if (!TextUtils.isEmpty(CommonSource.getUserInfo().getPhone())) {   //登录成功
                    if (isPullRed) {
                        pullRedReward();
                    }
                }
            }
        };
        // observeForever is not tied to the lifecycle. Both observers stay active until onDestroy
        // removes them, so results can arrive while the page is paused.
        viewModel.loginProgressState.observeForever(loginStateObserver);
        viewModel.userInfoVersion.observeForever(userInfoVersionObserver);
    }

    /**
     * Builds a new picture-code dialog on each call, replacing any earlier one held in
     * picValidateDialog.
     */
    private void showPicValidateDialog() {
        picValidateDialog = AlertDialogUtil.CreatePicValidateCodeDialog(this, "确定", "取消", null, null, false);
        if (picValidateDialog != null) {
            picValidateDialog.setOnOkClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String inputCode = picValidateDialog.getInputCode();
                    // An empty code sends nothing.
                    if (TextUtils.isEmpty(inputCode)) return;
                    String phone = phoneEditText.getText().toString();
                    viewModel.validatePicCode(phone, inputCode, picCodeRequired);
                    // Focus moves to the SMS code boxes so typing can continue once the picture
                    // code is accepted.
                    verificationCodeInput.requestFocus();
                }
            });
            picValidateDialog.show();
        }
    }

    /**
     * Finds the views and wires the listeners, then applies the mode. Bind mode shows the guest
     * header and bind banner. Bind mode, showBindingTourist false and index-bind launches each
     * hide the guest-login link. Ends with refreshStepView, which shows the phone step because
     * inSmsCodeStep starts false.
     */
    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.edt_login_phone);
        verificationCodeInput = (VerificationCodeInput) findViewById(R.id.identView_login_validate);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        nextLayout = (LinearLayout) findViewById(R.id.ll_next);
        nextLayout.setOnClickListener(this);
        String txtContent = getResources().getString(R.string.register_agree_user_protocal);
        int plainColor = getResources().getColor(R.color.silver);
        int protocolColor = getResources().getColor(R.color.pinkish_orange);

        //需要注册的文案信息
        SpannableString ss = new SpannableString(txtContent);
        //对指定文字设置文字前景自定义字体色
        ss.setSpan(new ForegroundColorSpan(plainColor), 0, txtContent.indexOf("《"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Together with the span above, the text before the first 《 stays in the plain color and
        // everything from 《 to the end takes the protocol color.
        ss.setSpan(new ForegroundColorSpan(protocolColor), txtContent.indexOf("《"), txtContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerAgreementText = (TextView) findViewById(R.id.tv_regist_text);
        registerAgreementText.setText(ss);
        //点击注册协议
        registerAgreementText.setOnClickListener(this);
        getSmsCodeButton = (Button) findViewById(R.id.button_get_sms_code);
        getSmsCodeButton.setOnClickListener(this);
        sendSmsRetry = (TextView) findViewById(R.id.send_sms_retry);
        // The retry link starts hidden and appears only when the SMS countdown ends.
        sendSmsRetry.setVisibility(View.GONE);
        sendSmsRetry.setOnClickListener(this);
        touristLoginText = (TextView) findViewById(R.id.text_tourist_login);
        touristLoginText.setOnClickListener(this);

        notReceiveSmsCountdown = (TextView) findViewById(R.id.not_receive_sms_countdown);
        notReceiveSmsCountdown.setVisibility(View.VISIBLE);

        loginBanner = (ImageView) findViewById(R.id.login_banner);
        phoneUnderLine = findViewById(R.id.phone_number_under_line);

        loginHead = (TextView) findViewById(R.id.login_head);
        touristHeadWrapper = findViewById(R.id.tourist_head_wrapper);
        bindHeadSubtitle = (TextView) findViewById(R.id.bind_head_subtitle);

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit turns the underline dark again, clearing the red error color that
                // requestSmsCode sets for a bad number.
                phoneUnderLine.setBackgroundColor(getResources().getColor(R.color.login_underline_dark));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneUnderLine.setBackgroundColor(getResources().getColor(R.color.login_underline_dark));
                } else {
                    // Without focus the underline falls back to the divider color, including after
                    // a red error state.
                    phoneUnderLine.setBackgroundColor(getResources().getColor(R.color.feeds_item_divider_color));
                }
                // Re-applies the banner rules on each focus change, in addition to the keyboard
                // listener.
                updateBannerVisibility();
            }
        });

        // Fires when every code box is filled. Bind mode binds the phone and other modes log in,
        // and each sends a click statistic; the login tag is t18 in the default mode and t19 with
        // showBindingTourist false.
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String smsCode) {
                if (startParams.isBindingTourist) {
                    bindTouristPhone(smsCode);
                    new ClickStatistic.Builder("click")
                            .setCType("guestbind")
                            .setOp(AbstractStatistic.Operator.bind.toString())
                            .build()
                            .sendStatistic();
                } else {
                    loginWithSmsCode(smsCode);
                    ClickStatistic clickStatistic;
                    if (!startParams.showBindingTourist) {
                        clickStatistic = new ClickStatistic.Builder("click")
                                .setCType("login")
                                .setOp(AbstractStatistic.Operator.login.toString())
                                .setTag(AbstractStatistic.Tag.t19.toString())
                                .build();
                    } else {
                        clickStatistic = new ClickStatistic.Builder("click")
                                .setCType("login")
                                .setOp(AbstractStatistic.Operator.login.toString())
                                .setTag(AbstractStatistic.Tag.t18.toString())
                                .build();
                    }
                    clickStatistic.sendStatistic();
                }


            }
        });
        // Bind mode swaps the normal heading for the guest header and uses the bind banner image.
        if (startParams.isBindingTourist) {
            touristLoginText.setVisibility(View.GONE);
            loginHead.setVisibility(View.GONE);
            touristHeadWrapper.setVisibility(View.VISIBLE);
            loginBanner.setImageResource(R.drawable.guest_bind_phone_banner);
        }
        if (!startParams.showBindingTourist) {
            touristLoginText.setVisibility(View.GONE);
        }
        if (isFromIndexBind) {
            touristLoginText.setVisibility(View.GONE);
        }

        //云控控制审核模式
        AppConfigResult appConfigResult = MainActivityViewModel.getsInstance().channelTabConfig.getValue();
        // The bind subtitle is hidden when the loaded config turns account mode off; with no
        // config it stays visible.
        if (appConfigResult != null) {
            if (appConfigResult.getConfig() != null) {
                if (!appConfigResult.getConfig().isAccount()) {
                    bindHeadSubtitle.setVisibility(View.GONE);
                }
            }
        }

        loginEnterPhoneWrapper = findViewById(R.id.login_enter_phone_wrapper);
        enterSmsCodeWrapper = findViewById(R.id.enter_sms_code_wrapper);
        hasSendSmsHint = (TextView) findViewById(R.id.has_send_sms_hint);
        touristLoginEnterSms = (TextView) findViewById(R.id.text_tourist_login_enter_sms);
        touristLoginEnterSms.setOnClickListener(this);

        // Draws the initial phone step and sets pageId before any close statistic can be sent.
        refreshStepView();
    }

    /**
     * Exposure statistics go out only when the step actually changes, so a call with the current
     * value just redraws. refreshStepView runs in both cases.
     */
    private void setSmsStep(boolean smsStep) {
        if (inSmsCodeStep != smsStep) {
            inSmsCodeStep = smsStep;
            // Entering the SMS step sends an exposure named for the mode: the bind-phone code
            // page, the showBindingTourist-false code page, or the default code page.
            if (inSmsCodeStep) {
                if (startParams.isBindingTourist) {
                    QKStats.onEvent(UserLoginActivity.this, "BindPhoneNumberPageInputVerificationCodePageExposure");
                    ExposureStatistic exposureStatistic = new ExposureStatistic.Builder("inview").setEType("enter_sms_code_bind_phone").build();
                    exposureStatistic.sendStatistic();
                } else {
                    if (!startParams.showBindingTourist) {
                        QKStats.onEvent(UserLoginActivity.this, "GuestLoginExistAccountInputVerificationCodePageExposure");
                        ExposureStatistic exposureStatistic = new ExposureStatistic.Builder("inview").setEType("enter_sms_code_login_exist_account").build();
                        exposureStatistic.sendStatistic();
                    } else {
                        QKStats.onEvent(UserLoginActivity.this, "InputVerificationCodePageExposure");
                        ExposureStatistic exposureStatistic = new ExposureStatistic.Builder("inview").setEType("enter_sms_code").build();
                        exposureStatistic.sendStatistic();
                    }
                }
            } else {
                // Returning to the phone step counts as a fresh exposure of that page, with the
                // same names onResume uses.
                if (startParams.isBindingTourist) {
                    QKStats.onEvent(UserLoginActivity.this, "BindPhoneNumberPageExposure");
                    ExposureStatistic exposureStatistic = new ExposureStatistic.Builder("inview").setEType("login_guest").build();
                    exposureStatistic.sendStatistic();
                } else {
                    if (!startParams.showBindingTourist) {
                        QKStats.onEvent(UserLoginActivity.this, "GuestLoginExistAccountExposure");
                        ExposureStatistic exposureStatistic = new ExposureStatistic.Builder("inview").setEType("login").setTag(AbstractStatistic.Tag.t19.toString()).build();
                        exposureStatistic.sendStatistic();
                    } else {
                        QKStats.onEvent(UserLoginActivity.this, "InputPhoneNumberPageExposure");
                        ExposureStatistic exposureStatistic = new ExposureStatistic.Builder("inview").setEType("login").setTag(AbstractStatistic.Tag.t18.toString()).build();
                        exposureStatistic.sendStatistic();
                    }
                }
            }
        }
        refreshStepView();
    }

    /**
     * Updates pageId first, so close statistics sent afterwards name the step now shown. Then
     * shows one of the two step wrappers and the controls that belong to it.
     */
    private void refreshStepView() {
        updatePageId();
        if (inSmsCodeStep) {
            // SMS step: the skip button is hidden, the back arrow returns to the phone step, and
            // the countdown line replaces the retry link until the timer ends.
            nextLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.ic_back_black);


            enterSmsCodeWrapper.setVisibility(View.VISIBLE);
            loginEnterPhoneWrapper.setVisibility(View.GONE);

            sendSmsRetry.setVisibility(View.GONE);
            notReceiveSmsCountdown.setVisibility(View.VISIBLE);
            // The guest link in the SMS step appears only in the default mode, and not for
            // index-bind launches.
            if (!startParams.isBindingTourist && startParams.showBindingTourist) {
                if (isFromIndexBind) {
                    touristLoginEnterSms.setVisibility(View.GONE);
                } else {
                    touristLoginEnterSms.setVisibility(View.VISIBLE);
                }
            }

            //已发送提示，手机号部分高亮
            String sendHint = "已发送短信验证码至手机 ";
            // importantStart is the prefix's trailing space, at index 11. After the number and the
            // tail are appended, importantEnd is the space before the tail. With an 11-digit
            // number the span runs from 11 to 23, covering that space and the number.
            int importantStart = sendHint.lastIndexOf(" ");
            sendHint += phoneEditText.getText().toString() + " 输入验证码即可登录";
            int importantEnd = sendHint.lastIndexOf(" ");

            SpannableString sendHintSpan = new SpannableString(sendHint);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.login_orange_hint));
            sendHintSpan.setSpan(colorSpan, importantStart, importantEnd, Spanned.SPAN_MARK_MARK);
            hasSendSmsHint.setText(sendHintSpan);

            // Fixed text shown until the timer's first tick replaces it.
            String countDownString = "接收短信大约需要 60s";

            // The span runs from the first space to the end, so only the seconds value and its s
            // are colored.
            int countDownStart = countDownString.indexOf(" ");
            int countDownEnd = countDownString.length();
            SpannableString countDownHint = new SpannableString(countDownString);
            ForegroundColorSpan countDownSpan = new ForegroundColorSpan(getResources().getColor(R.color.pinkish_orange));
            countDownHint.setSpan(countDownSpan, countDownStart, countDownEnd, Spanned.SPAN_MARK_MARK);
            notReceiveSmsCountdown.setText(countDownHint);
        } else {
            // Phone step: index-bind launches get the skip button and no back button, and all
            // others get a close icon on the back button.
            if (isFromIndexBind) {
                nextLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            } else {
                nextLayout.setVisibility(View.GONE);
                backButton.setImageResource(R.drawable.ic_close);
                backButton.setVisibility(View.VISIBLE);
            }

            enterSmsCodeWrapper.setVisibility(View.GONE);
            loginEnterPhoneWrapper.setVisibility(View.VISIBLE);

            // The SMS-step guest link is always hidden on the phone step; the phone-step link
            // keeps the visibility set in initViews.
            touristLoginEnterSms.setVisibility(View.GONE);
        }
    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode(boolean requestPicCode) {
        String inputPhone = phoneEditText.getText().toString();
        // Only the length is checked. Anything other than exactly 11 characters, for example a
        // 10-digit number, gets a toast and a red underline, and no request or timer starts.
        if (inputPhone.length() != 11) {
            ToastManager.makeText(MyApplication.getInstance(), "请输入正确手机号", Toast.LENGTH_LONG).show();
            phoneUnderLine.setBackgroundColor(getResources().getColor(R.color.login_underline_red));
        } else {
            // Focus moves to the code boxes before the network result returns.
            verificationCodeInput.requestFocus();
            // The empty string is the picture code. The tv_yes branch sends the typed code through
            // the same call.
            viewModel.requestSmsCode(inputPhone, "", requestPicCode, new GeneralCallback<GetSmsValidateCodeResult>() {
                @Override
                public void onSuccess(GetSmsValidateCodeResult data) {
                    // On success the page moves to the SMS step. needGraphCaptcha == 1 gets no
                    // reaction in this callback, and any other failure shows the server message.
                    if (data.isSuccess()) {
                        ToastManager.makeText(MyApplication.getInstance(), "获取验证码成功", Toast.LENGTH_LONG).show();
                        setSmsStep(true);
                    } else if (data.getNeedGraphCaptcha() == 1) {
                        //do nothing need input captcha
                    } else {
                        ToastManager.makeText(MyApplication.getInstance(), data.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    ToastManager.makeText(MyApplication.getInstance(), errMsg, Toast.LENGTH_LONG).show();
                }
            });

            // Stored without waiting for the callback, so a picture-code dialog opened for this
            // request uses the same flag.
            picCodeRequired = requestPicCode;

            //计时器
            if (smsCountDownTimer != null) smsCountDownTimer.cancel();
            // Any earlier timer was cancelled just above, so only one timer writes the countdown.
            // This one counts 60 s in 1 s ticks, and it starts whether or not the request later
            // succeeds.
            smsCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, truncated. For example, 59,400 ms shows as 59s.
                    String countDownString = "接收短信大约需要 " + millisUntilFinished / 1000 + "s";

                    int countDownStart = countDownString.indexOf(" ");
                    int countDownEnd = countDownString.length();
                    SpannableString countDownHint = new SpannableString(countDownString);
                    ForegroundColorSpan countDownSpan = new ForegroundColorSpan(getResources().getColor(R.color.pinkish_orange));
                    countDownHint.setSpan(countDownSpan, countDownStart, countDownEnd, Spanned.SPAN_MARK_MARK);
                    notReceiveSmsCountdown.setText(countDownHint);
                }

                @Override
                public void onFinish() {
                    // When time runs out the countdown line gives way to the retry link, which
                    // calls requestSmsCode(true).
                    notReceiveSmsCountdown.setVisibility(View.GONE);
                    sendSmsRetry.setVisibility(View.VISIBLE);
                }
            };
            smsCountDownTimer.start();
        }
    }

    /**
     * 根据输入手机号和短信验证码登陆结果
     */
    private void loginWithSmsCode(String smsCode) {
        // The confirm event is named by mode. This method is reached only outside bind mode, so
        // only two names apply.
        if (!startParams.showBindingTourist) {
            QKStats.onEvent(UserLoginActivity.this, "GuestLoginExistAccountLoginConfirmClick");
        } else {
            QKStats.onEvent(UserLoginActivity.this, "LoginConfirmClick");
        }
        // Sends the code typed into the picture dialog when one exists, otherwise an empty string.
        String picCode = (picValidateDialog != null) ? picValidateDialog.getInputCode() : "";
        viewModel.requestLoginBySmsCode(phoneEditText.getText().toString(), smsCode, picCode);
        // Reads the state right after the request. Only if it already equals LOGIN_SUCCESS are the
        // tagged success statistics sent here and the page closed; otherwise the observer handles
        // the result.
        if (viewModel.loginProgressState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS) {
            String tag;
            if (!startParams.showBindingTourist) {
                QKStats.onEvent(UserLoginActivity.this, "GuestLoginExistAccountLoginSuccess");
                tag = AbstractStatistic.Tag.t19.toString();
            } else {
                QKStats.onEvent(UserLoginActivity.this, "LoginSuccess");
                tag = AbstractStatistic.Tag.t18.toString();
            }
            StateStatistic stateStatistic = new StateStatistic.Builder("state").setSType("login").setTag(tag).build();
            stateStatistic.sendStatistic();

            finish();
        }
    }

    /**
     * 游客账号绑定手机号
     */
    private void bindTouristPhone(String smsCode) {
        QKStats.onEvent(UserLoginActivity.this, "BindPhoneNumberBindConfirmClick");
        // Kept so that a BIND_USED_PHONE reply can retry the same code as a normal login.
        this.smsCode = smsCode;
        String picCode = (picValidateDialog != null) ? picValidateDialog.getInputCode() : "";
        viewModel.requestTouristBindPhone(phoneEditText.getText().toString(), smsCode, picCode);
        // Same check as in loginWithSmsCode: the guest_bind statistics and finish run here only if
        // the state is already LOGIN_SUCCESS right after the request.
        if (viewModel.loginProgressState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS) {
            QKStats.onEvent(UserLoginActivity.this, "BindPhoneNumberBindSuccess");
            StateStatistic stateStatistic = new StateStatistic.Builder("state").setSType("guest_bind").build();
            stateStatistic.sendStatistic();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Dismisses the picture-code dialog and drops the reference, so later login calls send an
        // empty picture code.
        if (view.getId() == R.id.image_cancel) {
            if (picValidateDialog != null) {
                picValidateDialog.dismiss();
                picValidateDialog = null;
            }
        } else if (view.getId() == R.id.tv_yes) {
            if (picValidateDialog != null) {
                // Reads the code straight from the dialog's input field and asks for the SMS again
                // with it. The dialog is then dismissed and dropped, even when the field is not
                // found.
                EditText editText = (EditText) picValidateDialog.getWindow().findViewById(R.id.edt_input_code);
                if (editText != null) {
                    String inputCode = editText.getText().toString();
                    String inputPhone = phoneEditText.getText().toString();
                    viewModel.requestSmsCode(inputPhone, inputCode, picCodeRequired, new GeneralCallback<GetSmsValidateCodeResult>() {
                        @Override
                        public void onSuccess(GetSmsValidateCodeResult data) {
                            if (data.isSuccess()) {
                                ToastManager.makeText(MyApplication.getInstance(), "获取验证码成功", Toast.LENGTH_LONG).show();
                                setSmsStep(true);
                            } else if (data.getNeedGraphCaptcha() == 1) {
                            } else {
                                ToastManager.makeText(MyApplication.getInstance(), data.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            ToastManager.makeText(MyApplication.getInstance(), errMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                picValidateDialog.dismiss();
                picValidateDialog = null;
            }
        } else if (view.getId() == R.id.ul_captcha_icon) {

        } else if (view.getId() == R.id.back) {
            // In the SMS step, back returns to the phone step. In the phone step it closes the
            // page; in the default mode it first sets guestLoginPending and requests guest login,
            // so the success branch can open the guest hint.
            if (inSmsCodeStep) {
                setSmsStep(false);
                sendSmsCloseStatistic();
            } else {
                sendCloseStatistic();
                if (!startParams.isBindingTourist && startParams.showBindingTourist) {
                    guestLoginPending = true;
                    viewModel.requestTouristLogin();
                }
                finish();
            }
        } else if (view.getId() == R.id.ll_next) {
            // Skip: sends the skip click, posts the skip event, and stores skipLogin true in
            // shared preferences before closing.
            new ClickStatistic.Builder()
                    .setCType("eshop_new_user_login_skip")
                    .setOp(AbstractStatistic.Operator.skip.toString())
                    .build()
                    .sendStatistic();
            //关闭登录页（跳过）
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_TOURIST_SKIP_LOGINBIND));
            SharedPreferenceUtil.putBoolean(this, "skipLogin", true);
            finish();
        } else if (view.getId() == R.id.tv_regist_text) {
            // Opens the registration protocol URL from Config as a web page with ref login.
            TargetPage page = new TargetPage();
            page.setType("web");
            PageParams params = new PageParams();
            params.setUrl(Config.SERVER_URLS.USER_REGISTER_PROTOCAL_URL.url);
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.Ref.login.toString());
            ActivityRouter.jumpPage(this, page, params, statsParams);
        } else if (view.getId() == R.id.button_get_sms_code) {
            // Asks for the code without a picture code. The event and click statistics below
            // follow the three modes.
            requestSmsCode(false);

            if (startParams.isBindingTourist) {
                QKStats.onEvent(UserLoginActivity.this, "BindPhoneNumberPageNextClick");
            } else {
                if (!startParams.showBindingTourist) {
                    QKStats.onEvent(UserLoginActivity.this, "GuestLoginExistAccountNextClick");
                } else {
                    QKStats.onEvent(UserLoginActivity.this, "InputPhoneNumberPageNextClick");
                }
            }
            if (startParams.isBindingTourist) {
                new ClickStatistic.Builder("click")
                        .setCType("guestbind")
                        .setOp(AbstractStatistic.Operator.hqyzm.toString())
                        .build()
                        .sendStatistic();
            } else if (!startParams.showBindingTourist) {
                new ClickStatistic.Builder("click")
                        .setCType("login")
                        .setOp(AbstractStatistic.Operator.hqyzm.toString())
                        .setTag(AbstractStatistic.Tag.t19.toString())
                        .build()
                        .sendStatistic();
            } else {
                new ClickStatistic.Builder("click")
                        .setCType("login")
                        .setOp(AbstractStatistic.Operator.hqyzm.toString())
                        .setTag(AbstractStatistic.Tag.t18.toString())
                        .build()
                        .sendStatistic();
            }
        } else if (view.getId() == R.id.text_tourist_login) {
            // Already logged in with a success state: the page just closes. Otherwise guest login
            // is requested, and its result arrives through loginStateObserver.
            if (viewModel.loginProgressState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS && CommonSource.hadLogined()) {
                finish();
            } else {

                QKStats.onEvent(UserLoginActivity.this, "InputPhoneNumberPageGuestLoginClick");
                viewModel.requestTouristLogin();
                new ClickStatistic.Builder("click")
                        .setCType("login")
                        .setOp(AbstractStatistic.Operator.guest.toString())
                        .build()
                        .sendStatistic();
            }
        } else if (view.getId() == R.id.send_sms_retry) {
            // Retry asks for the code with requestPicCode true and sends a "did not receive" click
            // statistic named for the mode.
            requestSmsCode(true);
            if (startParams.isBindingTourist) {
                QKStats.onEvent(UserLoginActivity.this, "BindPhoneNumberPageNoVerificationCodeClick");
                new ClickStatistic.Builder("click")
                        .setCType("guestbind")
                        .setOp(AbstractStatistic.Operator.sbdyzm.toString())
                        .build()
                        .sendStatistic();
            } else if (!startParams.showBindingTourist) {
                QKStats.onEvent(UserLoginActivity.this, "GuestLoginExistAccountNoVerificationCodeClick");
                new ClickStatistic.Builder("click")
                        .setCType("login")
                        .setOp(AbstractStatistic.Operator.sbdyzm.toString())
                        .setTag(AbstractStatistic.Tag.t19.toString())
                        .build()
                        .sendStatistic();
            } else {
                QKStats.onEvent(UserLoginActivity.this, "NoVerificationCodeClick");
                new ClickStatistic.Builder("click")
                        .setCType("login")
                        .setOp(AbstractStatistic.Operator.sbdyzm.toString())
                        .setTag(AbstractStatistic.Tag.t18.toString())
                        .build()
                        .sendStatistic();
            }
        } else if (view.getId() == R.id.text_tourist_login_enter_sms) {
            // Guest login from the SMS step; see requestTouristLoginFromSms.
            requestTouristLoginFromSms();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing uses a name ending in _guest for bind mode, _login_with_guest with
        // showBindingTourist false, and no suffix in the default mode. onPause ends the same name,
        // so the mode must not change while the page is resumed.
        if (startParams.isBindingTourist) {
            QKStats.onPageStart(this, UserLoginActivity.class.getName() + "_guest");
            QKStats.onResume(this, UserLoginActivity.class.getName() + "_guest");
            QKStats.onEvent(UserLoginActivity.this, "BindPhoneNumberPageExposure");

            ExposureStatistic exposureStatistic = new ExposureStatistic.Builder("inview").setEType("login_guest").build();
            exposureStatistic.sendStatistic();
        } else {
            if (!startParams.showBindingTourist) {
                QKStats.onPageStart(this, UserLoginActivity.class.getName() + "_login_with_guest");
                QKStats.onResume(this, UserLoginActivity.class.getName() + "_login_with_guest");
                QKStats.onEvent(UserLoginActivity.this, "GuestLoginExistAccountExposure");

                ExposureStatistic exposureStatistic = new ExposureStatistic.Builder("inview").setEType("login").setTag(AbstractStatistic.Tag.t19.toString()).build();
                exposureStatistic.sendStatistic();
            } else {
                QKStats.onPageStart(this, UserLoginActivity.class.getName());
                QKStats.onResume(this, UserLoginActivity.class.getName());
                QKStats.onEvent(UserLoginActivity.this, "InputPhoneNumberPageExposure");
                ExposureStatistic exposureStatistic = new ExposureStatistic.Builder("inview").setEType("login").setTag(AbstractStatistic.Tag.t18.toString()).build();
                exposureStatistic.sendStatistic();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends page timing under the same mode-dependent name that onResume started.
        if (startParams.isBindingTourist) {
            QKStats.onPageEnd(this, UserLoginActivity.class.getName() + "_guest");
            QKStats.onPause(this, UserLoginActivity.class.getName() + "_guest");
        } else {
            if (!startParams.showBindingTourist) {
                QKStats.onPageEnd(this, UserLoginActivity.class.getName() + "_login_with_guest");
                QKStats.onPause(this, UserLoginActivity.class.getName() + "_login_with_guest");
            } else {
                QKStats.onPageEnd(this, UserLoginActivity.class.getName());
                QKStats.onPause(this, UserLoginActivity.class.getName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        wxShare.unregister();
        super.onDestroy();
        // Observers added with observeForever are not cleared by the lifecycle, so they are
        // removed here. Left in place, they would keep this activity reachable from the view
        // model.
        viewModel.loginProgressState.removeObserver(loginStateObserver);
        viewModel.userInfoVersion.removeObserver(userInfoVersionObserver);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button: the SMS step returns to the phone step and sends the SMS-page
        // close statistic.
        if (inSmsCodeStep) {
            setSmsStep(false);
            refreshStepView();
            sendSmsCloseStatistic();
        } else {
            // super.onBackPressed finishes the page. The close statistic and, in the default mode,
            // the pending guest login follow, as in the back button branch.
            super.onBackPressed();
            sendCloseStatistic();
            if (!startParams.isBindingTourist && startParams.showBindingTourist) {
                guestLoginPending = true;
                viewModel.requestTouristLogin();
            }
        }
    }

    /**
     * Chooses among six names, one for each step in each of the three modes, and stores it in
     * pageId for the close statistics.
     */
    private void updatePageId() {
        if (inSmsCodeStep) {
            if (startParams.isBindingTourist) {
                pageId = "enter_sms_code_bind_phone";
            } else if (!startParams.showBindingTourist) {
                pageId = "enter_sms_code_login_exist_account";
            } else {
                pageId = "enter_sms_code";
            }
        } else {
            if (startParams.isBindingTourist) {
                pageId = "bind_phone";
            } else if (!startParams.showBindingTourist) {
                pageId = "login_exist_account";
            } else {
                pageId = "login";
            }
        }
    }

    /**
     * Sends a mode-named close event plus a close click carrying pageId as last set by
     * refreshStepView.
     */
    private void sendCloseStatistic() {
        if (startParams.isBindingTourist) {
            QKStats.onEvent(UserLoginActivity.this, "BindPhoneNumberPageTurnoffClick");
        } else if (!startParams.showBindingTourist) {
            QKStats.onEvent(UserLoginActivity.this, "GuestLoginExistAccountPageTurnoffClick");
        } else {
            QKStats.onEvent(UserLoginActivity.this, "InputPhoneNumberPageTurnoffClick");
        }
        ClickStatistic clickStatistic = new ClickStatistic.Builder()
                .setCType("close")
                .setPageId(pageId)
                .build();
        clickStatistic.sendStatistic();
    }

    /**
     * SMS-step counterpart of sendCloseStatistic, with the code-page event names and the same
     * pageId field.
     */
    private void sendSmsCloseStatistic() {
        if (startParams.isBindingTourist) {
            QKStats.onEvent(UserLoginActivity.this, "BindPhoneNumberPageInputVerificationCodePageTurnoffClick");
        } else if (!startParams.showBindingTourist) {
            QKStats.onEvent(UserLoginActivity.this, "GuestLoginExistAccountInputVerificationCodePageTurnoffClick");
        } else {
            QKStats.onEvent(UserLoginActivity.this, "InputVerificationCodePageTurnoffClick");
        }
        ClickStatistic clickStatistic = new ClickStatistic.Builder()
                .setCType("close")
                .setPageId(pageId)
                .build();
        clickStatistic.sendStatistic();
    }

    /**
     * Same logic as the text_tourist_login branch, with the SMS-step event name and tag t26 on the
     * click statistic.
     */
    private void requestTouristLoginFromSms() {
        if (viewModel.loginProgressState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS && CommonSource.hadLogined()) {
            finish();
        } else {

            QKStats.onEvent(UserLoginActivity.this, "InputVerificationCodePageGuestLoginClick");
            viewModel.requestTouristLogin();
            new ClickStatistic.Builder("click")
                    .setCType("login")
                    .setOp(AbstractStatistic.Operator.guest.toString())
                    .setTag(AbstractStatistic.Tag.t26.toString())
                    .build()
                    .sendStatistic();
        }
    }
    /**
     * Builds a map of device ids, guid, phone and a millisecond timestamp. The map is serialized
     * to JSON, encrypted with RSAClientUtil.encryptByPublicKey, and sent with the OS name to
     * pullRed. The result is only written to the log.
     */
    private void pullRedReward() {
        String os = RequestParamsManager.getOS();
        // Both setters are called before Config.digitUnionId and Config.tongdunId are read below.
        ProcessInit.setTongdunId();
        DigitUnion.setDigitUnionId(MyApplication.getInstance());
        Map<String, String> params = new HashMap<>();
        // Empty ids are left out of the map instead of being sent as empty values.
        if (!TextUtils.isEmpty(Config.digitUnionId)) {
            params.put("digitUnionId", Config.digitUnionId);
        }
        String tongdunId = Config.tongdunId;
        if (!TextUtils.isEmpty(tongdunId)) {
            params.put("tongdunId", tongdunId);
        }
        params.put("guid", CommonSource.getGuid());
        String phone = CommonSource.getUserInfo().getPhone();
        params.put("phone", phone);
        // Current time in milliseconds, sent as a string.
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        // An exception from serialization or encryption is printed, and then no request is sent.
        try {
            String paramsJson = JSONUtil.stringMapToJsonString(params);
            String encryptParam = RSAClientUtil.encryptByPublicKey(paramsJson);
            MallListDataRepository.getInstance().pullRed(os, encryptParam, new GeneralCallback() {
                @Override
                public void onSuccess(Object data) {
                    Log.i("lln", "加奖励成功");
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    Log.i("lln", "奖励--" + errCode + "--errMsg==" + errMsg);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }


}
