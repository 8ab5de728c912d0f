/*
 * Builds a developer screen that shows device, push and login identifiers, a two-column grid of
 * debug entries, a URL box and switches for server and mini-program settings. initDebugMenus fills
 * the menus list, which DebugListAdapter holds by reference. A tap on a grid cell sends its
 * position back to onDebugItemClick, which reads the entry's id string and calls one helper.
 * Helpers open screens through ActivityRouter or plain intents, show dialog fragments filled with
 * fixed sample data, or call a repository whose callback builds the dialog from the returned
 * object. The mini-program type is kept in the "miniType" preferences file: saveMiniType writes it
 * and the static getMiniType reads it.
 */
package com.melbelio.usercenter;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.ParamsUtil;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.bbs.RewardCoin;
import com.renrimex.blockchain.model.bean.bbs.UserInterestData;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.CoinRatioData;
import com.renrimex.blockchain.model.bean.usercenter.CoinRatioList;
import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.renrimex.blockchain.model.bean.usercenter.DebugMenu;
import com.renrimex.blockchain.model.bean.usercenter.SignInBox;
import com.renrimex.blockchain.model.bean.usercenter.SignInState;
import com.renrimex.blockchain.model.bean.usercenter.UserLevelInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.bean.usertask.UserGuide;
import com.renrimex.blockchain.model.source.BBSRepository;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.tools.phone.PhoneInfo;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.tools.system.AppUtil;
import com.renrimex.common.tools.system.CpuUtil;
import com.renrimex.common.tools.system.MemoryUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.common.tools.system.SystemSettingIntent;
import com.renrimex.logger.LogType;
import com.renrimex.logger.LoggerService;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixvoro.ad.AdSdkVendor;
import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.base.OnItemClickListener;
import com.melbelio.biz.ToastManager;
import com.melbelio.clean.FileCleanActivity;
import com.melbelio.clean.FullScreenAdActiviy;
import com.melbelio.clean.PopWindowAdActivity;
import com.melbelio.dialog.AudioCommentDialogFragment;
import com.melbelio.dialog.AudioPayTipDialogFragment;
import com.melbelio.dialog.BbsLevelNotifyDialogFragment;
import com.melbelio.dialog.BbsLevelUpgradeDialogFragment;
import com.melbelio.dialog.BbsTopicAdminManualDialogFragment;
import com.melbelio.dialog.CoinRatioMessageDialog;
import com.melbelio.dialog.CoinResultDialog;
import com.melbelio.dialog.CommonDialog;
import com.melbelio.dialog.CopyLinkTipsDialogFragment;
import com.melbelio.dialog.ExitDialog;
import com.melbelio.dialog.GoldCoinDialog;
import com.melbelio.dialog.NewUserTaskRewardDialogFragment;
import com.melbelio.dialog.NewsPersonTipsDialogFragment;
import com.melbelio.dialog.PublishAudioRewardDialog;
import com.melbelio.dialog.PushGuideDialogFragment;
import com.melbelio.dialog.RewardDialogFragment;
import com.melbelio.dialog.ShareQRCodeDialog;
import com.melbelio.dialog.SignInDialogFragment;
import com.melbelio.dialog.SignInResultBoxContentDialogFragment;
import com.melbelio.dialog.SignInResultBoxDialogFragment;
import com.melbelio.dialog.SlideCaptchaDialogFragment;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.feeds.ShakeToShakeActivity;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.main.ProcessInit;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.ui.OneKeyLogin;
import com.melbelio.mall.ui.TBDetailActivity;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.thirdsdk.ad.AdSdkViewInterface;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.thirdsdk.getui.NPushIntentService;
import com.melbelio.thirdsdk.push.util.NotifyUtil;
import com.melbelio.thirdsdk.push.util.PushUtil;
import com.melbelio.widget.bbs.BbsUserInterestCollectView;
import com.melbelio.widget.redpack.RedPackCountDownComponent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Activity for the debug screen. The views it owns are bound once in onCreate. Every debug action
 * is a private helper reached from onDebugItemClick.
 */
public class UserOphvActivity extends FragmentActivity {

    private RecyclerView debugList;
    /**
     * The same list instance is handed to the adapter in onCreate. Clearing and refilling it, then
     * calling notifyDataSetChanged, redraws the grid. onDebugItemClick indexes into this list with
     * the adapter's position.
     */
    private ArrayList<DebugMenu> menus = new ArrayList<>();
    private DebugListAdapter adapter;
    /**
     * The button opens whatever text is in debugUrlInput as a web page through ActivityRouter.
     */
    Button debugUrlButton;
    EditText debugUrlInput;

    /**
     * Filled only by showUserInterestCollect, once the server returns both a profession list and
     * an age-group list.
     */
    private BbsUserInterestCollectView userInterestView;

    /**
     * Shows the current system wallpaper after the "getWallPaper" or "cleanMemory" entry is
     * tapped.
     */
    private ImageView wallpaperView;

    /**
     * Created in onCreate with no parent. It only appears after one of the two toggle helpers adds
     * it to redPackContainer.
     */
    private RedPackCountDownComponent redPackCountDown;

    /**
     * Both red-pack toggles treat "has any child" as "the countdown is showing". This holds while
     * the countdown is the only view ever added here.
     */
    private LinearLayout redPackContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The three StatusBarUtil calls give a transparent status bar with dark icons. They come
        // before setContentView, as in the original order.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.TRANSPARENT);
        setContentView(R.layout.activity_user_ophv);

        userInterestView = findViewById(R.id.bbsUserInterestCollectView);
        wallpaperView = findViewById(R.id.iv_image_wallpaper);
        redPackContainer = findViewById(R.id.ll_red_pack_count_down_container);
        // Only constructed here. Attaching and detaching happen in toggleRedPackCountDown and
        // togglePartRedPackCountDown.
        redPackCountDown = new RedPackCountDownComponent(this);


        SwitchButton debugSwitch = findViewById(R.id.sb_ophv_switch);
        // Checked on every launch regardless of earlier state. The listener is attached
        // afterwards, so this initial check does not call TransDialogFragment.change.
        debugSwitch.setChecked(true);
        debugSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is passed on as the text "1" when on and "0" when off.
                TransDialogFragment.change(isChecked ? "1" : "0");
            }
        });

        // Filled once here and not refreshed. An identifier that changes while the screen is open
        // shows its old value until the activity is recreated.
        showDeviceInfo(findViewById(R.id.tv_user_ophv_tips));

        // 返回键关闭
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        debugList = (RecyclerView) findViewById(R.id.recyclerView_ophv_list);
        // The grid's size does not depend on its contents. Refilling the menus therefore does not
        // force the RecyclerView to measure itself again.
        debugList.setHasFixedSize(true);
        debugList.setNestedScrollingEnabled(false);
        // Two columns, so menu entries fill the grid row by row in the order initDebugMenus adds
        // them.
        debugList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new DebugListAdapter(menus);
        debugList.setAdapter(adapter);
        // The listener only forwards the position. onDebugItemClick does the lookup, so grid cells
        // carry no action of their own.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                onDebugItemClick(position);
            }
        });
        // Must run after the adapter exists, because initDebugMenus ends with
        // adapter.notifyDataSetChanged.
        initDebugMenus();

        debugUrlButton = (Button) findViewById(R.id.button_debug_url);
        debugUrlInput = (EditText) findViewById(R.id.edit_debug_url);
        debugUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is used as typed with no check. An empty box still opens a web page
                // with an empty URL.
                String url = debugUrlInput.getText().toString();
                TargetPage targetPage = new TargetPage();
                targetPage.setType("web");
                PageParams pageParams = new PageParams();
                pageParams.setUrl(url);
                ActivityRouter.jumpPage(UserOphvActivity.this, targetPage, pageParams);
            }
        });

        RadioGroup rg = findViewById(R.id.rg_miniType);
        // Stored values 0, 1 and 2 select a radio button. Any other stored value leaves all three
        // unchecked. The check happens before the listener is attached, so it does not write the
        // value back.
        switch (getMiniType()) {
            case 0:
                rg.check(R.id.rb_mini_release);
                break;
            case 1:
                rg.check(R.id.rb_mini_test);
                break;
            case 2:
                rg.check(R.id.rb_mini_preview);
                break;
            default:
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button back to the same numbers used in the switch above. A
                // checkedId outside the three is not saved.
                if(checkedId == R.id.rb_mini_release) {
                    saveMiniType(0);
                } else if(checkedId == R.id.rb_mini_test) {
                    saveMiniType(1);
                } else if(checkedId == R.id.rb_mini_preview) {
                    saveMiniType(2);
                }
            }
        });

        // 测试服务器
        final SwitchButton sv = findViewById(R.id.user_test_server_switch);
        // Starts from the stored TransDialogFragment.useTestServer value. It is set before the
        // listener is attached, so opening the screen does not rewrite the setting.
        sv.setChecked(TransDialogFragment.useTestServer());
        sv.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              TransDialogFragment.setUseTestServer(isChecked);
            }
        });
    }

    /**
     * Picks a base directory for files. A null context gives null. If external storage is not
     * mounted and is removable, the internal files dir is used; in every other case the app's
     * external files dir for the given type is used. Example: mounted storage always gives the
     * external dir, and unmounted but non-removable storage also gives the external dir.
     */
    private String getStorageDir(Context context, String type) {
        if (context == null) {
            return null;
        } else if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            return context.getFilesDir().getPath();
        } else {
            // String.valueOf turns the File into its path text, so callers get a String like the
            // other branch.
            return String.valueOf(context.getExternalFilesDir(type));
        }

    }

    /**
     * Builds one text block of label lines, each followed by its value. The five device
     * identifiers, the version line and the channel line are always added. Push ids, guid and
     * token are added only when non-empty.
     */
    private void showDeviceInfo(TextView info) {
        StringBuffer sb = new StringBuffer();
        sb.append("⭕️接口DeviceId\n");
        sb.append(ParamsUtil.getAuthenticationID(this));
        sb.append("\n⭕️设备IMEI\n");
        sb.append(ParamsUtil.getIMEI(this));
        sb.append("\n⭕️AndroidId\n");
        sb.append(ParamsUtil.getAndroidID(this));
        sb.append("\n⭕️mac\n");
        sb.append(AndroidUtil.getMacAddress(this));
        sb.append("\n⭕️UUID\n");
        sb.append(ParamsUtil.getUUID(this));

        // The preferences file name and the key are both NPushIntentService.TAG. The "" default
        // makes a missing client id skip its lines through the isEmpty check.
        SharedPreferences sp = getSharedPreferences(NPushIntentService.TAG, Context.MODE_PRIVATE);
        String clientId = sp.getString(NPushIntentService.TAG, "");
        if (!TextUtils.isEmpty(clientId)) {
            sb.append("\n⭕️个推ClientId\n");
            sb.append(clientId);
        }

        // Each push channel is looked up by its own key string. A channel with no stored id adds
        // nothing, so the block lists only the channels that registered.
        String hwToken = PushUtil.getPushIdByPushChannel(this, "huawei_token");
        if (!TextUtils.isEmpty(hwToken)) {
            sb.append("\n⭕️华为token\n");
            sb.append(hwToken);
        }

        String xmId = PushUtil.getPushIdByPushChannel(this, "xiaomi_regid");
        if (!TextUtils.isEmpty(xmId)) {
            sb.append("\n⭕️小米regId\n");
            sb.append(xmId);
        }

        String xgToken = PushUtil.getPushIdByPushChannel(this, "xinge_token");
        if (!TextUtils.isEmpty(xgToken)) {
            sb.append("\n⭕️信鸽token\n");
            sb.append(xgToken);
        }

        String oppoToken = PushUtil.getPushIdByPushChannel(this, "oppo_regid");
        if (!TextUtils.isEmpty(oppoToken)) {
            sb.append("\n⭕oppo的registerId\n");
            sb.append(oppoToken);
        }

        String vivoToken = PushUtil.getPushIdByPushChannel(this, "vivo_regid");
        if (!TextUtils.isEmpty(vivoToken)) {
            sb.append("\n⭕vivo的registerId\n");
            sb.append(vivoToken);
        }

        sb.append("\n⭕️bugly日期\n");
        // The version name and ProcessInit.sBuglyDate are joined with no separator between them.
        sb.append(AppUtil.getVersionName(this) + ProcessInit.sBuglyDate);

        UserLoginInfo userInfo = CommonSource.getUserInfo();
        // With no stored login info, both the guid and the token lines are left out. Inside, each
        // one is also skipped on its own when empty.
        if (userInfo != null) {
            String guid = userInfo.getGuid();
            String token = userInfo.getToken();
            if (!TextUtils.isEmpty(guid)) {
                sb.append("\n⭕️guid\n");
                sb.append(guid);
            }
            if (!TextUtils.isEmpty(token)) {
                sb.append("\n⭕️token\n");
                sb.append(token);
            }
        }

        // Appending "" turns Config.publishId into text whatever its declared type.
        sb.append("\n⭕️渠道号\n").append(Config.publishId+"");

        info.setText(sb.toString());
    }

    /**
     * Rebuilds the grid entries. Each entry pairs a display label with an id. The id must match a
     * case label in onDebugItemClick exactly, and an id with no matching case does nothing when
     * tapped. Grid order follows the add order here.
     */
    private void initDebugMenus() {
        // Clears the list instead of replacing it, so the adapter keeps the same reference.
        // Calling this method again does not duplicate entries.
        menus.clear();
        menus.add(new DebugMenu("锁屏权限引导", "btn_guide"));
        menus.add(new DebugMenu("debug js", "button_debug_js"));
        menus.add(new DebugMenu("dump memory", "button_dump_memory"));
        menus.add(new DebugMenu("退出弹框", "btn_exit_dialog"));
        menus.add(new DebugMenu("锁屏引导视频", "btn_lock_screen_guide_video"));
        menus.add(new DebugMenu("小米锁屏引导", "btn_lock_screen_guide_miui"));
        menus.add(new DebugMenu("通用弹窗", "popwindow"));
        menus.add(new DebugMenu("摇一摇", "btn_shake_to_shake"));
        menus.add(new DebugMenu("vivo的push", "btn_vivo_push"));
        menus.add(new DebugMenu("小视频", "btn_short_video"));
        menus.add(new DebugMenu("push dialog", "btn_push_dialog"));
        menus.add(new DebugMenu("粉丝列表", "btn_fans_list"));
        menus.add(new DebugMenu("关注列表", "btn_attentions_list"));
        menus.add(new DebugMenu("滑块验证码", "btn_slide_captcha"));
        menus.add(new DebugMenu("社区交易", "btn_bbs_business"));
        menus.add(new DebugMenu("签到红包", "btn_signin_dialog"));
        menus.add(new DebugMenu("任务红包", "btn_user_task_dialog"));
        menus.add(new DebugMenu("金币弹窗", "btn_gold_coin_dialog"));
        menus.add(new DebugMenu("管理员手册", "btn_admin_manual_dialog"));
        menus.add(new DebugMenu("打赏列表", "btn_reward_list"));
        menus.add(new DebugMenu("打赏弹窗", "btn_reward_dialog"));
        menus.add(new DebugMenu("消息通知", "btn_message_list"));
        menus.add(new DebugMenu("复制链接小指导", "btn_copy_link_tips_dialog"));
        menus.add(new DebugMenu("社区搜索", "btn_bbs_search"));
        menus.add(new DebugMenu("app settings", "btn_app_settings"));
        menus.add(new DebugMenu("小游戏", "btn_start_game"));
        menus.add(new DebugMenu("收藏和最近游戏列表", "btn_game_list"));
        menus.add(new DebugMenu("二维码分享", "btn_share_qrcode"));
        menus.add(new DebugMenu("金币系数1", "btn_coin_ratio_one"));
        menus.add(new DebugMenu("金币系数2", "btn_coin_ratio_two"));
        menus.add(new DebugMenu("等级公告", "btn_bbs_level_notify"));
        menus.add(new DebugMenu("升级公告", "btn_bbs_level_upgrade"));
        menus.add(new DebugMenu("信息收集", "btn_bbs_user_interest_collect"));
        menus.add(new DebugMenu("微信小程序", "open_weichat_mini"));
        menus.add(new DebugMenu("保存错误日志", "save_error_log"));
        menus.add(new DebugMenu("签到成功得宝箱", "sign_ok_box"));
        menus.add(new DebugMenu("社区打赏听", "reward_listen_audio"));
        menus.add(new DebugMenu("语音评论弹框", "audio_comment_dialog"));
        menus.add(new DebugMenu("语音发布打赏听", "pub_audio_reward_dialog"));
        menus.add(new DebugMenu("内存信息", "sys_memory"));
        menus.add(new DebugMenu("清理后台进程", "killProcess"));
        menus.add(new DebugMenu("cpu温度", "getCpuTemp"));
        menus.add(new DebugMenu("清理内存", "cleanMemory"));
        menus.add(new DebugMenu("获取壁纸", "getWallPaper"));
        menus.add(new DebugMenu("手机降温", "coolCpu"));
        menus.add(new DebugMenu("弹窗广告", "popAdWindow"));
        menus.add(new DebugMenu("获取小游戏用户信息", "get_leto_user_info"));
        menus.add(new DebugMenu("文件清理", "cleanFile"));
        menus.add(new DebugMenu("签到流程", "sign_in_process"));
        menus.add(new DebugMenu("新人五元礼包", "new_person_tips_dialog"));
        menus.add(new DebugMenu("倒计时红包", "red_pack_count_down"));
        menus.add(new DebugMenu("倒计时部分红包", "part_red_pack_count_down"));
        menus.add(new DebugMenu("定时红包弹窗", "time_red_pack_dialog"));
        menus.add(new DebugMenu("跳转到短信页面", "jump_to_sms_activity"));
        menus.add(new DebugMenu("商品详情页", "goods_details"));
        menus.add(new DebugMenu("测试推送", "push"));
        menus.add(new DebugMenu("复制淘口令", "openApp"));
        menus.add(new DebugMenu("悬浮窗动画", "floatAnimation"));
        menus.add(new DebugMenu("加入购物车", "openByBizCode"));

        menus.add(new DebugMenu("极光一键登录", "oneKeyLogin"));


        // Needed because the list is changed in place. Without it the adapter would keep showing
        // the old item count.
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns a grid position into an action. The position comes from the adapter's
     * getLayoutPosition at click time. menus.get throws if the position is out of range. A null
     * entry or an empty id does nothing.
     */
    private void onDebugItemClick(int position) {
        DebugMenu item = menus.get(position);

        if (item != null) {

            String id = item.getId();

            if (!TextUtils.isEmpty(id)) {

                // A switch on a String compares with equals. Ids are case-sensitive, so
                // "killProcess" and "killprocess" would not match.
                switch (id) {

                    case "btn_guide":
                        openLockScreenGuide();
                        break;
                    case "button_debug_js":
                        openDebugJs();
                        break;
                    case "button_dump_memory":
                        dumpMemory();
                        break;
                    case "btn_exit_dialog":
                        showExitDialog();
                        break;
                    case "btn_lock_screen_guide_video":
                        openLockScreenGuideVideo();
                        break;
                    case "btn_lock_screen_guide_miui":
                        openMiuiLockScreenGuide();
                        break;
                    case "popwindow":
                        showPopWindow();
                        break;
                    case "btn_shake_to_shake":
                        openShakeToShake();

                        break;
                    case "btn_vivo_push":
                        openVivoPushSettings();
                        break;
                    case "btn_short_video":
                        openShortVideo();
                        break;
                    case "btn_push_dialog":
                        showPushGuide();
                        break;
                    case "btn_fans_list":
                        openFansList();
                        break;
                    case "btn_attentions_list":
                        openAttentionsList();
                        break;
                    case "btn_slide_captcha":
                        showSlideCaptcha();
                        break;
                    case "btn_bbs_business":
                        showBbsBusiness();
                        break;
                    case "btn_signin_dialog":
                        showSignInDialog();
                        break;
                    case "btn_user_task_dialog":
                        showNewUserTaskReward();
                        break;
                    case "btn_gold_coin_dialog":
                        showGoldCoinDialog();
                        break;
                    case "btn_admin_manual_dialog":
                        showAdminManualDialog();
                        break;
                    case "btn_reward_list":
                        openRewardList();
                        break;
                    case "btn_reward_dialog":
                        showRewardDialog();
                        break;
                    case "btn_message_list":
                        openMessageNotify();
                        break;
                    case "btn_copy_link_tips_dialog":
                        showCopyLinkTips();
                        break;
                    case "btn_bbs_search":
                        openBbsSearch();
                        break;
                    case "btn_app_settings":
                        openAppNotificationSettings();
                        break;
                    case "btn_share_qrcode":
                        showShareQRCode();
                        break;
                    case "btn_coin_ratio_one":
                        showCoinRatioRead();
                        break;
                    case "btn_coin_ratio_two":
                        showCoinRatioShake();
                        break;
                    case "btn_bbs_level_notify":
                        showBbsLevelNotify();
                        break;
                    case "btn_bbs_level_upgrade":
                        showBbsLevelUpgrade();
                        break;
                    case "btn_bbs_user_interest_collect":
                        showUserInterestCollect();
                        break;
                    case "open_weichat_mini":
                        openWeChatMini();
                        break;
                    case "save_error_log":
                        commitErrorLog();
                        break;
                    case "sign_ok_box":
                        showSignInBox();
                        break;
                    case "reward_listen_audio":
                        showAudioPayTip();
                        break;
                    case "audio_comment_dialog":
                        showAudioComment();
                        break;
                    case "pub_audio_reward_dialog":
                        showPublishAudioReward();
                        break;
                    case "sys_memory":
                        //获取当前内存信息
                        MemoryUtil.printMemInfo();
                        // The two calls report memory in different ways. Only the second one is
                        // given this activity as context.
                        MemoryUtil.printMemoryInfo(this);
                        break;
                    case "killProcess":
                        // Passes this activity as the context for ending other processes, so the
                        // effect depends on what the system lets this app stop.
                        MemoryUtil.killOtherProcesses(this);
                        break;
                    case "getCpuTemp":
                        // Logs the CPU temperature and then the name of each running process
                        // returned by the ActivityManager, one log line per process.
                        Log.e("CPUtemp", "temp = " + CpuUtil.getCupTemp());
                        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                        // An explicit Iterator walks the list. The loop does not remove anything,
                        // so a for-each loop would behave the same.
                        for (Iterator<ActivityManager.RunningAppProcessInfo> it = runningProcesses.iterator(); it.hasNext(); )        //遍历进程上栈的应用
                        {
                            ActivityManager.RunningAppProcessInfo appProcess = it.next();
                            Log.d("CPUtemp", "runningAppProcessInfo = " + appProcess.processName);
                        }
                        break;
                    case "cleanMemory":
                        TargetPage targetPage = new TargetPage();
                        targetPage.setType("cleanmemory");
                        ActivityRouter.jumpPage(this, targetPage);
                        // falls through: also shows the wallpaper
                    case "getWallPaper":
                        updateWallpaper();
                        break;
                    case "coolCpu":
                        TargetPage coolCpuTarget = new TargetPage();
                        coolCpuTarget.setType("coolcpu");
                        ActivityRouter.jumpPage(this, coolCpuTarget);
                        break;
                    case "popAdWindow":
                        // Asks the SDK loader for a screen banner with empty extras. Only the
                        // overload that receives ad data does anything. The view-based load, the
                        // no-ad case and the click callback are left empty, so a failed request
                        // shows nothing.
                        SDKAdLoader.SdkAdRequetExtras requetExtras = new SDKAdLoader.SdkAdRequetExtras();
                        SDKAdLoader.getApplictionInstance().loadSdkAd(new SDKAdLoader.SdkAdRequest() {
                            @Override
                            public void onAdLoaded(AdSdkViewInterface adSdkViewInterface, SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper) {

                            }

                            @Override
                            public void onNoAd(SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper, String msg) {

                            }

                            @Override
                            public void onAdClicked(AdSdkViewInterface adSdkViewInterface, SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper) {

                            }

                            @Override
                            public void onAdLoaded(AdSdkDataInterface adSdkDataInterface) {
                                // Stores the ad data and clears sBoringAdData on
                                // FullScreenAdActiviy's static fields before startActivity, so
                                // both are in place by the time the popup activity is created.
                                FullScreenAdActiviy.updateAdSdkData(adSdkDataInterface);
                                FullScreenAdActiviy.sBoringAdData = null;
                                Intent adIntent = new Intent();

                                // FLAG_ACTIVITY_NEW_TASK lets the popup start from inside this
                                // callback, whatever thread or context the SDK uses to call it.
                                adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                adIntent.setClass(UserOphvActivity.this, PopWindowAdActivity.class);
                                startActivity(adIntent);
                            }
                        }, AdSdkVendor.TOUTIAO, RequestType.SCREEN_BANNER, requetExtras);
                        break;
                    case "get_leto_user_info":
                        getLetoUserInfo();
                        break;
                    case "cleanFile":
                        // Opens FileCleanActivity in front of this screen's task.
                        Intent cleanFileIntent = new Intent();
                        cleanFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        cleanFileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        cleanFileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        cleanFileIntent.setClass(this, FileCleanActivity.class);
                        startActivity(cleanFileIntent);
                        break;
                    case "sign_in_process":
                        showSignInFlow();
                        break;
                    case "new_person_tips_dialog":
                        showNewsPersonTips();
                        break;
                    case "red_pack_count_down":
                        toggleRedPackCountDown();
                        break;
                    case "part_red_pack_count_down":
                        togglePartRedPackCountDown();
                        break;
                    case "time_red_pack_dialog":
                        showTimeRedPackDialog();
                        break;
                    case "jump_to_sms_activity":
                        openSmsActivity();
                        break;
                    case "goods_details":
                        pushGoodsDetail();
                        break;
                    case "push":
                        pushWebPayload();
                        break;
                    case "openApp":
                        copyTaobaoCommand();
                        break;
                    case "floatAnimation":
                        showFloatLoading();
                        break;
                    case "openByBizCode":
                        openTbDetail();
                        break;
                    case "oneKeyLogin":
                        startOneKeyLogin();
                        break;

                }

            }
        }
    }

    /**
     * Builds a OneKeyLogin for this activity. The listener only logs which of the two outcomes
     * happened. It is attached before startLogin, so the first callback is not missed.
     */
    private void startOneKeyLogin() {
        OneKeyLogin oneKeyLogin = new OneKeyLogin(this);
        oneKeyLogin.setOnViewClickedListener(new OneKeyLogin.OnViewClickedListener() {
            @Override
            public void startNormalLogin() {
                Log.d("OneKeyLogin", "登陆失败");
            }

            @Override
            public void oneKeyLoginSuccess() {
                Log.d("OneKeyLogin", "登陆成功");
            }
        });
        oneKeyLogin.startLogin();
    }

    private void openTbDetail() {
        Intent intent = new Intent(this, TBDetailActivity.class);
        startActivity(intent);
    }

    private void showFloatLoading() {
        FloatWindowManager.getInstance().showLoadingAnimation();
    }

    private void copyTaobaoCommand() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts a fixed plain-text command on the clipboard under the label "Label", so the app
        // launched next can read it.
        ClipData clipData = ClipData.newPlainText("Label", "【2019阅兵军徽全套兑换券】https://m.tb.cn/h.enSbSho?sm=78b1d0 点击链接，再选择浏览器咑閞；或椱ァ製这段描述₴q7fLYMp4kzI₴后到👉◇綯℡寳👈");
        clipboardManager.setPrimaryClip(clipData);

        PackageManager pm = getPackageManager();
        // getLaunchIntentForPackage gives null when that package is not installed or has no
        // launcher activity. The clipboard has already been set by then in either case.
        Intent launchIntent = pm.getLaunchIntentForPackage("com.taobao.taobao");

        if (launchIntent == null) {
            Toast.makeText(MyApplication.getInstance(), "应用未安装", Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(launchIntent);
    }

    /**
     * Replays a web push the same way a received push would be handled. Gson parses the JSON into
     * PushPayloadInfo. The "null" values are the four-letter string, not JSON null, so those
     * fields hold the text null.
     */
    private void pushWebPayload() {
        String payload = "{\n" +
                "  \"type\": \"web\",\n" +
                "  \"url\": \"http://eshop.app.example/hybird/returncash/promotion?actId=3697fbed926b4b1997ee8398ca1c0635\",\n" +
                "  \"id\": \"http://eshop.app.example/hybird/returncash/promotion?actId=3697fbed926b4b1997ee8398ca1c0635\",\n" +
                "  \"pushChannel\": \"huawei\",\n" +
                "  \"title\": \"null\",\n" +
                "  \"pushType\": \"artificial\",\n" +
                "  \"pushGroup\": \"null\",\n" +
                "  \"subTid\": \"null\",\n" +
                "  \"goodsType\": \"null\"\n" +
                "}";
        PushUtil.PushPayloadInfo pushPayloadInfo = new Gson().fromJson(payload, PushUtil.PushPayloadInfo.class);
        PushUtil.doCustonActionByPayloadObject(this, pushPayloadInfo);
    }

    /**
     * Builds the payload object directly instead of through JSON. Fields not set here keep
     * PushPayloadInfo's defaults.
     */
    private void pushGoodsDetail() {
        PushUtil.PushPayloadInfo pushPayloadInfo = new PushUtil.PushPayloadInfo();
        pushPayloadInfo.type = "goodsDetail";
        pushPayloadInfo.id = "544044772155";
        pushPayloadInfo.pushChannel = "huawei";
        pushPayloadInfo.pushType = "activity";
        pushPayloadInfo.pushGroup = "0";
        pushPayloadInfo.goodsType = "4";
        PushUtil.doCustonActionByPayloadObject(this, pushPayloadInfo);
    }

    /**
     * Adds nothing beyond the superclass. The red-pack component and the callbacks are not
     * released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Targets an activity class by name inside this app's own package. If no such activity is
     * declared, startActivity throws, and the catch shows a toast instead of crashing.
     */
    private void openSmsActivity() {
        try {
            Intent intent = new Intent();
            intent.setClassName(this.getPackageName(), "com.android.messaging.ui.conversationlist.ConversationListActivity");
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.toast(this, "只有闪电优化大师可以跳转");
        }
    }

    /**
     * Shows or hides the countdown in single-line form. Both toggles share one component and one
     * container. Example: after the full countdown is shown, tapping this entry sets
     * singleLine(true) and then removes the view, because the container already has a child. A
     * second tap adds it back in single-line form.
     */
    private void togglePartRedPackCountDown() {
        if (redPackCountDown == null) {
            return;
        }
        redPackCountDown.setSingleLine(true);
        if (redPackContainer.getChildCount() > 0) {
            redPackContainer.removeView(redPackCountDown);
        } else {
            redPackContainer.addView(redPackCountDown);
        }
    }

    /**
     * The type is passed as-is to requestTimeRedPack. A failure shows nothing.
     */
    private void showTimeRedPackDialog() {
        // The repository callback hands over an Object, which is cast to CoinResult. Any other
        // type would throw ClassCastException inside onSuccess.
        UserCenterRepository.getsInstance().requestTimeRedPack(CoinResult.TYPE_TIME_RED_PACK, new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                handleTimeRedPack((CoinResult) result);
            }

            @Override
            public void onFail(int code, String msg) {

            }

            // Overwrites the type, background and all display texts on the returned result. The
            // server supplies only the other fields, such as the coin amount. The result is then
            // passed to the dialog under "key_coin".
            public void handleTimeRedPack(CoinResult coinResult) {
                CoinResultDialog fragment = new CoinResultDialog();
                Bundle args = new Bundle();
                coinResult.setType(CoinResult.TYPE_TIME_RED_PACK);
                coinResult.setTopBackground(R.drawable.coin_new_dialog_top_time_red_pack);
                coinResult.setTips("恭喜您获得定时奖励");
                coinResult.setCoinUnit("金币");
                coinResult.setBtnDesc("继续观看视频，再领金币");
                coinResult.setCancelDesc("不要了");
                args.putParcelable("key_coin", coinResult);
                fragment.setArguments(args);
                fragment.show(getFragmentManager(), "coinResultDialog");
            }

        });

    }

    /**
     * Same toggle as the partial version, but sets singleLine(false) first, so the countdown is
     * added or removed in its multi-line form.
     */
    private void toggleRedPackCountDown() {
        if (redPackCountDown == null) {
            return;
        }
        redPackCountDown.setSingleLine(false);

        if (redPackContainer.getChildCount() > 0) {
            redPackContainer.removeView(redPackCountDown);
        } else {
            redPackContainer.addView(redPackCountDown);
        }
    }

    /**
     * Reads the current value of the channel-tab LiveData without observing it. Only when the
     * config and its login guide are present does the dialog get a "login_guide" argument;
     * otherwise it is shown with no arguments.
     */
    private void showNewsPersonTips() {
        NewsPersonTipsDialogFragment fragment = new NewsPersonTipsDialogFragment();
        AppConfigResult appConfigResult = MainActivityViewModel.getsInstance()
                .channelTabConfig
                .getValue();
        if (appConfigResult != null && appConfigResult.getConfig() != null && appConfigResult.getConfig().getLoginGuide() != null) {
            Bundle args = new Bundle();
            args.putParcelable("login_guide", appConfigResult.getConfig().getLoginGuide());
            fragment.setArguments(args);
        }
        fragment.show(getFragmentManager(), "newsPersonTipsDialogFragment");
    }

    /**
     * Two chained requests. The sign-in status is checked first. Only on success with a non-null
     * state does signInNew run, and only its non-null result opens the coin dialog. A failure at
     * either step shows nothing.
     */
    private void showSignInFlow() {

        UserCenterRepository.getsInstance().checkSignInStatus(new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                onSignInStatus((SignInState) result);
            }

            @Override
            public void onFail(int code, String msg) {

            }

            public void onSignInStatus(SignInState state) {
                if (state != null) {
                    String title = "";
                    // A status with no target gets a default one: the wallet H5 page, titled
                    // "查看钱包余额". The state here is not passed on to signInNew, so this default only
                    // changes the local object.
                    if (state.getTarget() == null) {
                        title = "查看钱包余额";
                        state.setTitle(title);
                        TargetPage targetPage = new TargetPage();
                        targetPage.setType("web");
                        targetPage.setUrl(Config.SERVER_URLS.USER_WALLET_INFO_H5.url);
                        state.setTarget(targetPage);
                    }

                    state.getState();

                    UserCenterRepository.getsInstance().signInNew(new GeneralCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleSignInResult((CoinResult) result);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            System.out.println();
                        }

                        // The result is cast from the callback's Object. A null result shows
                        // nothing.
                        public void handleSignInResult(CoinResult result) {
                            System.out.println();
                            if (result != null) {
                                Bundle args = new Bundle();
                                CoinResultDialog fragment = new CoinResultDialog();
                                int type = result.getType();
                                // A type of zero or below is treated as TYPE_SIGN_IN. Only
                                // TYPE_SIGN_IN_SEVEN gets the seven-day background, and every other type gets the success
                                // background.
                                if (type <= 0) {
                                    type = CoinResult.TYPE_SIGN_IN;
                                }
                                // The local type chooses the background only. It is not written
                                // back, so the result keeps its original type. Example: a returned
                                // type of 0 becomes TYPE_SIGN_IN here and gets the success
                                // background, while result.getType() still returns 0.
                                if (type == CoinResult.TYPE_SIGN_IN_SEVEN) {
                                    result.setTopBackground(R.drawable.coin_new_dialog_top_sign_seven_day);
                                } else {
                                    result.setTopBackground(R.drawable.coin_new_dialog_top_sign_scucess);
                                }
                                args.putParcelable("key_coin", result);
                                fragment.setArguments(args);
                                fragment.show(getFragmentManager(), "coinResultDialog");
                            }
                        }
                    });
                }

            }
        });

    }

    private void getLetoUserInfo() {
    }

    /**
     * Sets the wallpaper view from the system wallpaper drawable. A null manager or a null
     * drawable leaves the view unchanged.
     */
    private void updateWallpaper() {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        if (wallpaperManager != null) {
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            System.out.println();
            if (wallpaperDrawable != null) {
                wallpaperView.setImageDrawable(wallpaperDrawable);
            }
        }

    }

    /**
     * Opens the dialog with no arguments. Any content it shows comes from the dialog's own
     * defaults.
     */
    private void showPublishAudioReward() {
        PublishAudioRewardDialog fragment = new PublishAudioRewardDialog();
        fragment.show(getFragmentManager(), "publishAudioRewardDialog");
    }

    private void showAudioComment() {
        AudioCommentDialogFragment fragment = new AudioCommentDialogFragment();
        fragment.show(getFragmentManager(), "audioCommentDialogFragment");
    }

    /**
     * Shows the pay tip dialog. Only the positive button continues: it opens a reward dialog
     * marked as paid, with a fixed content id and six coin options of 88 each. Any other button
     * just closes the tip.
     */
    private void showAudioPayTip() {
        AudioPayTipDialogFragment fragment = new AudioPayTipDialogFragment();
        fragment.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    RewardDialogFragment fragment = new RewardDialogFragment();

                    PageParams pageParams = new PageParams();
                    pageParams.setPay(true);
                    pageParams.setContentId("0122f689-b493-421f-92b2-38f0920f4b4a");

                    ArrayList<RewardCoin> coinList = new ArrayList<>();
                    for (int i = 0; i < 6; i++) {
                        RewardCoin rewardCoin = new RewardCoin();
                        rewardCoin.setCoin(88);
                        coinList.add(rewardCoin);
                    }
                    pageParams.setCoinList(coinList);
                    Bundle args = new Bundle();
                    args.putParcelable("EXTRA_PAGE_PARAMS", pageParams);
                    fragment.setArguments(args);
                    fragment.show(getFragmentManager(), "rewardDialogFragment");
                }
            }
        });
        // The listener is set on the fragment before show, so it is in place before the dialog can
        // be clicked.
        fragment.show(getFragmentManager(), "payTipDialogFragment");
    }

    private void showSignInBox() {
        buildSignInBox();
    }

    /**
     * Builds a sample box with four identical entries, each worth "+388金币". pos is 0, so the first
     * entry is the one revealed after the box dialog closes.
     */
    private void buildSignInBox() {

        SignInBox box = new SignInBox();
        ArrayList<SignInBox.Box> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            SignInBox.Box boxItem = new SignInBox.Box();
            boxItem.setIcon("http://static1.app.example/img/2019-04-13/197421685264490328.png");
            boxItem.setBox("http://static1.app.example/img/2019-04-13/3770422678517550223.png");
            boxItem.setTitle("+388金币");
            boxItem.setSubTitle("+388");
            list.add(boxItem);
        }

        box.setBoxes(list);
        box.setBtn("打开宝箱");
        box.setDesc("打开宝箱抽取奖励！");
        int pos = 0;
        box.setPos(pos);
        String url = "http://static1.app.example/img/2019-04-13/1685819758208137517.png";
        box.setBox(url);
        showSignInResultBox(box);

    }

    /**
     * Opens the box dialog. When it is dismissed for any reason, the content dialog opens. box is
     * final so the dismiss listener can read its entries.
     */
    private void showSignInResultBox(final SignInBox box) {
        SignInResultBoxDialogFragment fragment = new SignInResultBoxDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("signin_box", box);
        fragment.setArguments(args);
        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SignInResultBoxContentDialogFragment contentDialog = new SignInResultBoxContentDialogFragment();
                Bundle contentArgs = new Bundle();
                ArrayList<SignInBox.Box> boxes = box.getBoxes();
                int pos = box.getPos();
                // Only a pos below the list size adds "key_box". With a null list or pos at or
                // past its size, the content dialog gets only the time.
                if (boxes != null && pos < boxes.size()) {
                    contentArgs.putParcelable("key_box", boxes.get(pos));
                }
                // Ten hours ahead: 10 × 3600 × 1000 = 36,000,000 ms. This fits in an int before it
                // is added to the long clock value.
                long time = System.currentTimeMillis() + 10 * 3600 * 1000;
                contentArgs.putLong("key_time", time);
                contentDialog.setArguments(contentArgs);
                contentDialog.show(getFragmentManager(), "contentDialogFragment");
            }
        });

        fragment.show(getFragmentManager(), "boxDialogFragment");
    }

    /**
     * Sends one sample entry to LoggerService: log type bbs_publish_image, code 1001, a
     * network-error message and the channel id.
     */
    private void commitErrorLog() {
        LoggerService.commitLogger(this, LogType.bbs_publish_image, 1001, "网络异常", Config.publishId);
    }

    /**
     * Opens a mini program with fixed ids and path. miniType is hard-coded to 0 here rather than
     * read from getMiniType, so the radio group above does not affect this entry.
     */
    private void openWeChatMini() {
        String miniAppId = "YOUR_WECHAT_MINI_APP_ID";
        String originId = "YOUR_WECHAT_MINI_ORIGIN_ID";
        String path = "pages/details/index?mycode=6U6uoN33&jumptype=0";
        int miniType = 0;
        ActivityRouter.jumpWeChatMini(this, miniAppId, originId, path, miniType);
    }

    /**
     * Loads the interest-collection lists and shows them in userInterestView. Nothing changes on
     * failure.
     */
    private void showUserInterestCollect() {

        BBSRepository.getInstance().userInfoCollectCharacterList(new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                handleUserInterest((UserInterestData) result);
            }

            @Override
            public void onFail(int code, String msg) {

            }

            // Both the profession and the age-group lists must be present. If either is null, the
            // view is not filled at all, even when the other one is.
            public void handleUserInterest(UserInterestData data) {
                if (data.getProfession() == null) {
                    return;
                }
                if (data.getAgeGroup() == null) {
                    return;
                }
                userInterestView.setDatas(UserOphvActivity.this, data);
            }
        });

    }

    /**
     * Sample upgrade notice: from "平民" to "地主", with 4 rewards and a limit of 8000 in the level
     * info passed as "levelInfo".
     */
    private void showBbsLevelUpgrade() {
        BbsLevelUpgradeDialogFragment fragment = new BbsLevelUpgradeDialogFragment();

        Bundle arguments = new Bundle();
        UserLevelInfo levelInfo = new UserLevelInfo();
        levelInfo.setLevelName("平民");
        levelInfo.setNextLevelName("地主");
        levelInfo.setNextLevelRewardCount(4);
        levelInfo.setNextLevelRewardLimit(8000);
        arguments.putParcelable("levelInfo", levelInfo);
        fragment.setArguments(arguments);

        fragment.show(getFragmentManager(), "fragment");
    }

    private void showBbsLevelNotify() {
        BbsLevelNotifyDialogFragment fragment = new BbsLevelNotifyDialogFragment();
        fragment.show(getFragmentManager(), "fragment");
    }

    /**
     * Sample "limit reached" dialog with three shortcuts. The shake item has the "shaketoshake"
     * target, and the invite and share items are web targets. ratio 0.15 and limit true are sent
     * under "ratio_data".
     */
    private void showCoinRatioShake() {
        CoinRatioMessageDialog fragment = new CoinRatioMessageDialog();
        Bundle args = new Bundle();
        CoinRatioData data = new CoinRatioData();
        ArrayList<CoinRatioList> list = new ArrayList<>();

        CoinRatioList shakeItem = new CoinRatioList();
        shakeItem.setTitle("摇一摇");
        shakeItem.setDesc("去赚钱");
        shakeItem.setResId(R.drawable.ic_coin_ratio_shaketoshake);
        TargetPage shakeTarget = new TargetPage();
        shakeTarget.setType("shaketoshake");
        shakeItem.setTarget(shakeTarget);

        CoinRatioList inviteItem = new CoinRatioList();
        inviteItem.setTitle("邀请好友");
        inviteItem.setDesc("去赚钱");
        inviteItem.setResId(R.drawable.ic_coin_ratio_invite);
        TargetPage inviteTarget = new TargetPage();
        inviteTarget.setType("web");
        inviteTarget.setUrl("http://m.app.example/hybird/plan");
        inviteItem.setTarget(inviteTarget);

        CoinRatioList shareItem = new CoinRatioList();
        shareItem.setTitle("分享文章");
        shareItem.setDesc("去赚钱");
        shareItem.setResId(R.drawable.ic_coin_ratio_share);
        TargetPage shareTarget = new TargetPage();
        shareTarget.setType("web");
        shareTarget.setUrl("http://m.app.example/hybird/history/share");
        shareItem.setTarget(shareTarget);

        list.add(shakeItem);
        list.add(inviteItem);
        list.add(shareItem);

        data.setList(list);
        data.setTitle("今日金币已达上限");
        data.setContent("金币获取已达上限啦\n快去参与其他活动继续赚钱吧！");
        data.setLimit(true);
        data.setRatio(0.15);
        args.putParcelable("ratio_data", data);
        fragment.setArguments(args);
        fragment.show(getFragmentManager(), "coinRatioMessageDialog");
    }

    /**
     * Same dialog in its reading form. The first two list items carry only a description and no
     * target. Only the third one links anywhere: to the tab with id "1".
     */
    private void showCoinRatioRead() {
        CoinRatioMessageDialog fragment = new CoinRatioMessageDialog();
        Bundle args = new Bundle();
        CoinRatioData data = new CoinRatioData();
        ArrayList<CoinRatioList> list = new ArrayList<>();

        CoinRatioList redPackTipItem = new CoinRatioList();
        redPackTipItem.setDesc("快去红包页，看看其他赚钱方式！");

        CoinRatioList incomeTipItem = new CoinRatioList();
        incomeTipItem.setDesc("分配好不同任务的收入才能赚到更多得金币哦~");

        CoinRatioList earnItem = new CoinRatioList();
        earnItem.setDesc("去赚钱");
        TargetPage earnTarget = new TargetPage();
        earnTarget.setType("tab");
        earnTarget.setId("1");

        earnItem.setTarget(earnTarget);

        list.add(redPackTipItem);
        list.add(incomeTipItem);
        list.add(earnItem);

        data.setList(list);
        data.setTitle("阅读金币已达上限");
        data.setContent("今日“正文阅读”金币已达上限啦，继续阅读奖励将会降低哦！");
        data.setLimit(true);
        data.setRatio(0.15);
        args.putParcelable("ratio_data", data);
        fragment.setArguments(args);
        fragment.show(getFragmentManager(), "coinRatioMessageDialog");
    }

    private void showShareQRCode() {
        ShareQRCodeDialog fragment = new ShareQRCodeDialog();
        fragment.show(getFragmentManager(), "shareQRCodeDialog");
    }

    /**
     * Opens the system notification settings page for this app. The package name is passed as
     * EXTRA_APP_PACKAGE so the settings screen knows which app to show.
     */
    private void openAppNotificationSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        i.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(i);
    }

    private void openBbsSearch() {
        ActivityRouter.openBbsSearchActivity(this);
    }

    private void showCopyLinkTips() {
        CopyLinkTipsDialogFragment fragment = new CopyLinkTipsDialogFragment();
        fragment.show(getFragmentManager(), "copyLinkTipsDialogFragment");
    }

    /**
     * Opens the message list with id "0" and an empty StatsParams.
     */
    private void openMessageNotify() {
        PageParams pageParams = new PageParams();
        pageParams.setTitle("消息通知");
        pageParams.setId("0");
        StatsParams statsParams = new StatsParams();
        ActivityRouter.openMessageNotifyListActivity(this, pageParams, statsParams);
    }

    /**
     * Same six options of 88 coins as the pay-tip flow, but pay is not set, so the dialog gets the
     * non-paid PageParams.
     */
    private void showRewardDialog() {
        RewardDialogFragment fragment = new RewardDialogFragment();
        PageParams pageParams = new PageParams();
        pageParams.setContentId("0122f689-b493-421f-92b2-38f0920f4b4a");
        ArrayList<RewardCoin> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            RewardCoin rewardCoin = new RewardCoin();
            rewardCoin.setCoin(88);
            list.add(rewardCoin);
        }
        pageParams.setCoinList(list);
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_PAGE_PARAMS", pageParams);
        fragment.setArguments(bundle);
        fragment.show(getFragmentManager(), "rewardDialogFragment");
    }

    private void openRewardList() {
        PageParams pageParams = new PageParams();
        pageParams.setContentId("0122f689-b493-421f-92b2-38f0920f4b4a");
        ActivityRouter.openRewardListActivity(this, pageParams, null);
    }

    private void showAdminManualDialog() {
        BbsTopicAdminManualDialogFragment fragment = new BbsTopicAdminManualDialogFragment();
        fragment.show(getFragmentManager(), "fragment");
    }

    /**
     * Sample reward of 160 coins with a multiple of 2, shown directly by GoldCoinDialog.show
     * instead of through a fragment manager.
     */
    private void showGoldCoinDialog() {
        GoldCoinDialog goldCoinDialog = new GoldCoinDialog();
        int coin = 160;
        int multiple = 2;
        String desc = "新用户翻倍奖励";
        goldCoinDialog.show(this, "阅读新闻奖励", coin, multiple, desc);

    }

    /**
     * UserGuide goes in as a Serializable under "user_guide", unlike the Parcelable arguments the
     * other dialogs use.
     */
    private void showNewUserTaskReward() {
        NewUserTaskRewardDialogFragment fragment = new NewUserTaskRewardDialogFragment();
        Bundle args = new Bundle();
        UserGuide guide = new UserGuide();
        guide.setTitle("首次阅读文章");
        args.putSerializable("user_guide", guide);
        fragment.setArguments(args);
        fragment.show(getFragmentManager(), "newUserTaskRewardDialogFragment");
    }

    /**
     * Fetches the sign-in status and shows SignInDialogFragment with it. Nothing is shown on
     * failure or on a null state. state is final so the click listener can read its reward and
     * target.
     */
    private void showSignInDialog() {

        UserCenterRepository.getsInstance().checkSignInStatus(new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                onSignInState((SignInState) result);
            }

            @Override
            public void onFail(int code, String msg) {

            }

            public void onSignInState(final SignInState state) {
                if (state != null) {
                    String title = "";
                    if (state.getTarget() == null) {
                        title = "查看钱包余额";
                        state.setTitle(title);
                        TargetPage targetPage = new TargetPage();
                        targetPage.setType("web");
                        targetPage.setUrl(Config.SERVER_URLS.USER_WALLET_INFO_H5.url);
                        state.setTarget(targetPage);
                    }

                    state.getState();
                    Bundle args = new Bundle();
                    args.putParcelable("sign_in_state", state);
                    SignInDialogFragment fragment = new SignInDialogFragment();
                    fragment.setArguments(args);
                    fragment.setOnSignClickListener(new SignInDialogFragment.OnSignClickListener() {
                        @Override
                        public void oinSignClick(int which, SignInBox box) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                SignInResultBoxContentDialogFragment contentDialog = new SignInResultBoxContentDialogFragment();
                                Bundle contentArgs = new Bundle();

                                SignInBox.Box boxItem = new SignInBox.Box();
                                boxItem.setIcon("http://static1.app.example/img/2019-04-13/197421685264490328.png");
                                boxItem.setBox("http://static1.app.example/img/2019-06-17/1256636529030898317.png");
                                boxItem.setTitle("+" + state.getReward());
                                contentArgs.putParcelable("key_box", boxItem);
                                contentDialog.setArguments(contentArgs);
                                contentDialog.show(getFragmentManager(), "contentDialogFragment");
                            } else if (which == DialogInterface.BUTTON_NEUTRAL) {

                                TargetPage target = state.getTarget();
                                // The state always has a target after the default above, but its
                                // type may be empty. In that case the wallet URL is sent through
                                // PageParams and the target's own URL is not used. Example: a
                                // server target with an empty type but a URL still lands on the
                                // wallet page.
                                if (target == null || TextUtils.isEmpty(target.getType())) {
                                    TargetPage targetPage = new TargetPage();
                                    targetPage.setType("web");
                                    PageParams targetPageParams = new PageParams();
                                    targetPageParams.setUrl(Config.SERVER_URLS.USER_WALLET_INFO_H5.url);
                                    ActivityRouter.jumpPage(UserOphvActivity.this, targetPage, targetPageParams);
                                } else {
                                    ActivityRouter.jumpPage(UserOphvActivity.this, target);
                                }
                            }
                        }
                    });
                    fragment.show(getFragmentManager(), "signInDialogFragment");
                }


            }
        });


    }

    private void showBbsBusiness() {
    }

    /**
     * Opens the captcha dialog with no arguments or result listener, so its outcome is not read
     * here.
     */
    private void showSlideCaptcha() {
        SlideCaptchaDialogFragment fragment = new SlideCaptchaDialogFragment();
        fragment.show(getFragmentManager(), "slideCaptchaDialogFragment");

    }

    private void openAttentionsList() {
        // null is passed as the second argument, so the list opens without extra page parameters.
        ActivityRouter.openAttentionsListActivity(this, null);
    }

    private void openFansList() {
        ActivityRouter.openFansListActivity(this, null);
    }

    private void showPushGuide() {
        PushGuideDialogFragment fragment = new PushGuideDialogFragment();
        fragment.show(getFragmentManager(), "fragment");
        // The callback is attached after show is called. It tells the OK view apart from every
        // other clicked id and only prints which one was tapped.
        fragment.setOnClickCallback(new TransDialogFragment.OnClickCallback() {
            @Override
            public void onClick(int id) {
                if (id == R.id.ll_push_guide_ok) {
                    System.out.println("PushGuideDialogFragment==ok");
                } else {
                    System.out.println("PushGuideDialogFragment==cancel");
                }
            }
        });
    }

    private void openShortVideo() {
        ActivityRouter.openShortVideoDetailActivity(this, null);
    }

    private void openVivoPushSettings() {
        // Despite the entry's label, this opens the system notification settings through
        // NotifyUtil on every device.
        NotifyUtil.openSystemNotifySettings(this);
    }

    private void openShakeToShake() {
        Intent i = new Intent(this, ShakeToShakeActivity.class);
        startActivity(i);
    }


    private void showPopWindow() {
        CommonDialog dialogFragment = new CommonDialog();
        dialogFragment.show(getFragmentManager(), "popWindow");
    }

    private void openMiuiLockScreenGuide() {
        // Opens the settings intent that SystemSettingIntent picks for the current brand, then
        // shows the auto-start guide toast on top of it.
        startActivity(SystemSettingIntent.obtainIntent(this, RomUtil.getBrand()));
        ToastManager.toastMiuiLockScreenGuideAutoStart(this);
    }

    private void openLockScreenGuideVideo() {
        startActivity(new Intent(this, LockScreenGuideVideoActivity.class));
    }

    private void showExitDialog() {
        ExitDialog exitDialog = new ExitDialog();
        exitDialog.show(getFragmentManager(), "exitDialog");
    }

    // Writes a heap dump into the app's "OOM" folder, named by package and time
    private void dumpMemory() {
        try {
            // A null type gives the root of the chosen storage dir. mkdir's result is not checked,
            // and any exception, including one from the dump itself, is logged and shown in a
            // toast.
            File file = new File(getStorageDir(this, null), "OOM");
            if (!file.exists()) {
                file.mkdir();
            }
            Log.e("UserOphvActivity", "dir==" + file.getAbsolutePath());
            // Time fields are joined by dashes, so the file name has no spaces or colons. Two
            // dumps within the same second get the same name, and the second one writes over the
            // first.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String date = format.format(new Date(System.currentTimeMillis()));
            String fileName = getPackageName() + "_" + date;
            // Debug.dumpHprofData blocks the calling thread, here the UI thread, until the whole
            // heap has been written.
            Debug.dumpHprofData(new File(file, fileName + ".hprof").getAbsolutePath());
        } catch (Exception e) {
            Log.e("UserOphvActivity", "dump memory failed", e);
            Toast.makeText(this, "dump memory failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void openDebugJs() {
        TargetPage targetPage = new TargetPage();
        targetPage.setType("web");
        PageParams pageParams = new PageParams();
        // Loads a page bundled in the app's assets through the same web route as the URL box.
        String url = "file:///android_asset/demo.html";
        pageParams.setUrl(url);
        ActivityRouter.jumpPage(this, targetPage, pageParams);
    }

    /**
     * Opens the lock-screen guide only when one of the three ROM checks matches; otherwise nothing
     * happens. The first check takes priority. On that ROM with vivoOS4 the guide opens directly.
     * On older versions the brand settings page opens first and the guide follows 500 ms later.
     * The other two ROMs open the guide directly.
     */
    private void openLockScreenGuide() {

        boolean vivo = RomUtil.isVIVO();
        boolean oppo = RomUtil.isOPPO();
        boolean miui = RomUtil.isMIUI();
        if (vivo || miui | oppo) {
            if (vivo) {
                if (new PhoneInfo.VIVO().vivoOS4()) {
                    Intent i = new Intent(getApplicationContext(), LockScreenGuideActivity.class);
                    // EXCLUDE_FROM_RECENTS keeps the guide out of the recent-apps list. NEW_TASK
                    // matches the intent being built from the application context.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(i);
                } else {
                    Intent autoStartIntent = SystemSettingIntent.obtainIntent(this, RomUtil.getBrand());
                    autoStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(autoStartIntent);
                    // The Handler is created on the UI thread, so the delayed guide launch runs
                    // there too. The 500 ms delay lets the settings page open first, so the guide
                    // appears over it.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(getApplicationContext(), LockScreenGuideActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(i);
                        }
                    }, 500);
                }
            } else {
                if (oppo) {
                    Intent i = new Intent(getApplicationContext(), LockScreenGuideActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getApplicationContext(), LockScreenGuideActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(i);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back to this screen after the settings detour plays the guide video once. The
        // flag is cleared before the video starts, so later restarts do not repeat it.
        if (LockScreenGuideActivity.useVivoGuide(this)) {
            LockScreenGuideActivity.setVivoGuide(this, false);
            startActivity(new Intent(this, LockScreenGuideVideoActivity.class));
        }
    }


    /**
     * Adapter over the activity's menus list. It keeps the same reference rather than a copy, so
     * the list and the grid stay in step as long as notifyDataSetChanged follows each change.
     */
    class DebugListAdapter extends RecyclerView.Adapter<DebugListAdapter.DebugViewHolder> {
        private OnItemClickListener itemClickListener;

        private ArrayList<DebugMenu> menus;


        public DebugListAdapter(ArrayList<DebugMenu> menus) {

            this.menus = menus;


        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }



        @Override
        public DebugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_debug_list, parent, false);
            DebugViewHolder holder = new DebugViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final DebugViewHolder holder, int position) {
            DebugMenu menu = menus.get(position);
            // A null entry leaves the title text unchanged. The click listener is still set, so
            // tapping that cell reaches onDebugItemClick, which ignores the null entry.
            if (menu != null) {
                holder.titleView.setText(menu.getTitle());
            }

            // A new listener is set on every bind. It reads getLayoutPosition when tapped, not the
            // bound position, so the index matches the list as currently laid out.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setOnItemClickListener is called are dropped.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, holder.getLayoutPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list size each time, so items added in initDebugMenus are counted
            // once notifyDataSetChanged runs.
            return menus.size();
        }

        class DebugViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public DebugViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_item_debug_list_title);

            }
        }
    }

    /**
     * Writes to the "miniType" file under the key "miniType" through the application context.
     * apply saves to disk in the background, while getMiniType sees the new value straight away.
     */
    private void saveMiniType(int miniType) {
        SharedPreferences mSharedPreferences = MyApplication.getInstance().getSharedPreferences("miniType", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt("miniType", miniType);
        edit.apply();
    }

    /**
     * Static, so it can be called without an instance of this activity. It reads the same file and
     * key as saveMiniType. When nothing has been saved yet it returns 0, the value the radio group
     * treats as release.
     */
    public static int getMiniType() {
        SharedPreferences mSharedPreferences = MyApplication.getInstance().getSharedPreferences("miniType", Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("miniType", 0);
    }
}
