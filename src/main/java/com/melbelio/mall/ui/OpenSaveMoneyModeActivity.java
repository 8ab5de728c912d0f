/*
 * Plays a guide video and offers one button that leads either to a permission-guide screen or into
 * one of three shopping apps, chosen by the openType extra (1, 2 or 3). onCreate reads the extras,
 * wires the player listeners and creates CusHandler. Each onResume then restyles the button and
 * calls loadGuideVideo, which picks a URL from ConfigInfoManager and posts MSG_PLAY_OR_RESUME so
 * CusHandler starts or resumes playback 500 ms later. With permissions granted and openType 1, a
 * click goes through openTaoBaoById, which ends in one of four places: a plain app launch,
 * JumpTaoBaoDialogNew followed by openTradePage, an authorization web page, or loginTaobao.
 */
package com.melbelio.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.mall.RelationshipBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.PackageUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.JumpTaoBaoDialogNew;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.ShopVideoPlayer;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.StateStatistic;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;
import com.melbelio.widget.NodeVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class OpenSaveMoneyModeActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int MSG_PLAY_OR_RESUME = 1;
    /**
     * Evaluates to 2. CusHandler handles it by rerunning loadGuideVideo.
     */
    public static final int MSG_PLAY_VIDEO_BY_DEEPLINK = MSG_PLAY_OR_RESUME + 1;
    public static final String TAG = OpenSaveMoneyModeFragment.class.getSimpleName();
    /**
     * Read in loadIntentExtras. A missing extra, or a value of 0, leaves the default of 1 in
     * place.
     */
    public static final String INTENT_EXTRA_VIDEO_TYPE = "INTENT_EXTRA_VIDEO_TYPE";
    public static final String INTENT_EXTRA_OPEN_TYPE = "INTENT_EXTRA_OPEN_TYPE";


    private ShopVideoPlayer videoPlayer;
    private CusHandler handler;
    /**
     * Becomes true in CusHandler right after startVideo. onPause reads it to decide whether to
     * call goOnPlayOnPause.
     */
    private boolean videoStarted;

    private TextView receiveText;
    private ImageView appIcon;
    private UserCenterViewModel userCenterViewModel;
    /**
     * Passed to openTradePage and to the login view model. A value of 1 makes openTradePage open a
     * detail page by item id.
     */
    private int sourceType = 1;
    /**
     * Filled from the config bean on click when openType is 1. loginTaobao also forwards it.
     */
    private String goodsId = "";
    private String pageName = "eshop_normal";
    private StatsParams statsParams;

    /**
     * A value of 3 makes loadGuideVideo use the third URL variant, whatever the permission state.
     */
    private int videoType = 1;
    /**
     * Selects the target app in every switch. Values other than 1 to 3 match no case, so no URL,
     * label or app launch is produced.
     */
    private int openType = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_save_money_mode);
        videoPlayer = (ShopVideoPlayer) findViewById(R.id.video_player);
        receiveText = (TextView) findViewById(R.id.tv_receive);
        appIcon = (ImageView) findViewById(R.id.ic_app);
        receiveText.setOnClickListener(this);
        loadIntentExtras();
        initVideoPlayer();
        // Created after initVideoPlayer but before onResume. loadGuideVideo runs from onResume and
        // posts to this handler, so it must already exist by then.
        handler = new CusHandler();
    }

    /**
     * getIntExtra returns 0 when the key is absent, so 0 is treated as "not given". For example,
     * an extra of 3 sets openType to 3, while a missing extra or an extra of 0 keeps 1.
     */
    private void loadIntentExtras(){
        if (getIntent().getIntExtra(INTENT_EXTRA_VIDEO_TYPE, 0) != 0){
            videoType = getIntent().getIntExtra(INTENT_EXTRA_VIDEO_TYPE,0);
        }
        if (getIntent().getIntExtra(INTENT_EXTRA_OPEN_TYPE, 0) != 0){
            openType = getIntent().getIntExtra(INTENT_EXTRA_OPEN_TYPE,0);
        }
    }

    private void initVideoPlayer(){
        videoPlayer.setAssetManager(MyApplication.getInstance().getAssets());
        videoPlayer.setOnVideoPlayerListener(new NodeVideoPlayer.OnVideoPlayerListener() {
            @Override
            public void onVideoPlay() {
                // Hides the replay control once playback begins. The completion listener shows it
                // again.
                videoPlayer.setReplayVisibility(false);
            }
            @Override
            public void onVideoPause() {
            }
        });
        videoPlayer.setOnVideoErrorListener(new NodeVideoPlayer.OnVideoErrorListener() {
            @Override
            public void onVideoError() {
            }
        });
        videoPlayer.setOnVideoCompleteListener(new NodeVideoPlayer.OnVideoCompleteListener() {
            @Override
            public void onVideoComplete(boolean isCompleted) {
                // With all float permissions granted, completion sends the exposure statistic and
                // then launches the app that matches openType. Without them, only the statistic is
                // sent. The replay control is shown in both cases.
                if (FloatWindowManager.hasAllFloatPermission()){
                    new ExposureStatistic.Builder().setEType("eshop_video_play_completed").setSource(""+openType).setTag(""+videoType).build().sendStatistic();
                    switch (openType){
                        case 1:
                            PackageUtil.launchApp(MyApplication.getInstance(),"com.taobao.taobao");
                            break;
                        case 2:
                            PackageUtil.launchApp(MyApplication.getInstance(),"com.xunmeng.pinduoduo");
                            break;
                        case 3:
                            PackageUtil.launchApp(MyApplication.getInstance(),"com.jingdong.app.mall");
                            break;
                    }
                }else{
                    new ExposureStatistic.Builder().setEType("eshop_video_play_completed").setSource(""+openType).setTag(""+videoType).build().sendStatistic();
                }
                videoPlayer.setReplayVisibility(true);
            }
        });
    }

    /**
     * Picks the URL by openType and permission state. For example, openType 2 with permissions
     * granted and videoType 1 gives getPddGuideUrl2, while videoType 3 replaces it with
     * getPddGuideUrl3.
     */
    private void loadGuideVideo() {
        if (videoPlayer != null) {
            videoPlayer.setAssetManager(MyApplication.getInstance().getAssets());
            String videoUrl = "";
            // If the config bean or its video section is missing, videoUrl stays empty and nothing
            // is set up or posted.
            if (ConfigInfoManager.Instance().getConfigInfoBean() != null && ConfigInfoManager.Instance().getConfigInfoBean().getVideo() != null) {
                switch (openType){
                    case 1:
                        if (FloatWindowManager.hasAllFloatPermission()){
                            videoUrl = ConfigInfoManager.Instance().getConfigInfoBean().getVideo().getGuideUrl2();
                        }else{
                            videoUrl = ConfigInfoManager.Instance().getConfigInfoBean().getVideo().getGuideUrl1();
                        }
                        if (videoType == 3){
                            videoUrl = ConfigInfoManager.Instance().getConfigInfoBean().getVideo().getGuideUrl3();
                        }

                        break;
                    case 2:
                        if (FloatWindowManager.hasAllFloatPermission()){
                            videoUrl = ConfigInfoManager.Instance().getConfigInfoBean().getVideo().getPddGuideUrl2();
                        }else{
                            videoUrl = ConfigInfoManager.Instance().getConfigInfoBean().getVideo().getPddGuideUrl1();
                        }
                        if (videoType == 3){
                            videoUrl = ConfigInfoManager.Instance().getConfigInfoBean().getVideo().getPddGuideUrl3();
                        }
                        break;
                    case 3:
                        if (FloatWindowManager.hasAllFloatPermission()){
                            videoUrl = ConfigInfoManager.Instance().getConfigInfoBean().getVideo().getJdGuideUrl2();
                        }else{
                            videoUrl = ConfigInfoManager.Instance().getConfigInfoBean().getVideo().getJdGuideUrl1();
                        }
                        if (videoType == 3){
                            videoUrl = ConfigInfoManager.Instance().getConfigInfoBean().getVideo().getJdGuideUrl3();
                        }
                        break;
                }
            }
            // An empty URL skips both setUp and the delayed play message.
            if (!TextUtils.isEmpty(videoUrl)) {
                videoPlayer.setUp(videoUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                // Playback starts 500 ms after setUp, through CusHandler, rather than directly
                // here.
                handler.sendEmptyMessageDelayed(MSG_PLAY_OR_RESUME, 500);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases every player, then drops pending handler messages so a delayed play message
        // cannot reach the player after it is released.
        JZVideoPlayer.releaseAllVideos();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Missing either the float permission or the usage setting sends the user to the
        // permission guide with request code 1000. onActivityResult reloads the video when that
        // screen returns RESULT_OK.
        if (!FloatWindowManager.hasAllFloatPermission() || !FloatWindowManager.hasUseSettingOpen()){
            new ClickStatistic.Builder().setCType("eshop_video_guide_open_perm").setSource(""+openType).build().sendStatistic();
            ActivityRouter.jumpToHandleGuidePermActivity(this,1000);
        }else{
            switch (openType){
                case 1:
                    if (ConfigInfoManager.Instance().getConfigInfoBean() != null){
                        goodsId = ConfigInfoManager.Instance().getConfigInfoBean().getGoodsId();
                    }
                    openTaoBaoById(goodsId);
                    break;
                case 2:
                    PackageUtil.launchApp(MyApplication.getInstance(),"com.xunmeng.pinduoduo");
                    break;
                case 3:
                    PackageUtil.launchApp(MyApplication.getInstance(),"com.jingdong.app.mall");
                    break;
            }
            // Sent after every openType branch, including values that matched no case.
            new ClickStatistic.Builder().setCType("eshop_video_guide_open_taobao").setSource(""+openType).build().sendStatistic();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1000 with RESULT_OK reloads the video, so the URL is chosen again against
        // the current permission state. Other request codes, including 2000 from the authorization
        // page, only reach super.
        if (requestCode == 1000){
            if (resultCode == RESULT_OK){
                loadGuideVideo();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the label and icon follow the permission state that holds
        // each time the screen comes back. Without permission, the label text is cleared and the
        // permission background is shown instead.
        if (FloatWindowManager.hasAllFloatPermission()){
            switch (openType){
                case 1:
                    receiveText.setText("淘宝购物九折>");
                    appIcon.setImageResource(R.drawable.ic_taobao);
                    break;
                case 2:
                    receiveText.setText("拼多多购物九折>");
                    appIcon.setImageResource(R.drawable.ic_pdd);
                    break;
                case 3:
                    receiveText.setText("京东购物九折>");
                    appIcon.setImageResource(R.drawable.ic_jd);
                    break;
            }
            receiveText.setBackgroundResource(R.drawable.open_app_bg_shape);
            appIcon.setVisibility(View.VISIBLE);
        }else{
            receiveText.setBackgroundResource(R.drawable.ic_open_perm_bg);
            receiveText.setText("");
            appIcon.setVisibility(View.GONE);
        }
        // Runs on every resume, so each return to this screen calls setUp again and posts a new
        // play message.
        loadGuideVideo();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause() isPayed=" + videoStarted);
        super.onPause();
        try {
            // videoStarted turns true only after CusHandler has called startVideo. Before that there
            // is nothing to keep playing.
            if (videoStarted){
                JZVideoPlayer.goOnPlayOnPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, non-static class, so it holds a reference to the activity. onDestroy clears its
     * queue. It overrides dispatchMessage and still calls super, so handleMessage is reached
     * afterwards as well.
     */
    class CusHandler extends Handler {

        private CusHandler(){}

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case MSG_PLAY_OR_RESUME:
                    try {
                        JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
                        // A current player that is paused is resumed in place. Any other case,
                        // including no current player, starts this activity's player from the
                        // beginning and sets videoStarted.
                        if (player != null && player.currentState == JZVideoPlayer.CURRENT_STATE_PAUSE){
                            Log.d(TAG, "CusHandler goOnPlayOnResume");
                            JZVideoPlayer.goOnPlayOnResume();
                        }else{
                            Log.d(TAG, "CusHandler startVideo");
                            videoPlayer.startVideo();
                            videoStarted = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reloads the guide video, which in turn posts MSG_PLAY_OR_RESUME again when a URL
                // is found.
                case MSG_PLAY_VIDEO_BY_DEEPLINK:
                    loadGuideVideo();
                    break;
                default:break;
            }
            super.dispatchMessage(msg);
        }
    }

    /**
     * @param goodsId 商品ID
     */
    public void openTaoBaoById(final String goodsId) {
        // Without the app installed, only a toast is shown and no float window is created.
        if (!PackageUtil.isInsatalled(MyApplication.getInstance(), "com.taobao.taobao")) {
            ToastManager.toast(MyApplication.getInstance(), "未安装淘宝, 下载安装淘宝后再来体验吧~");
        } else {
            // 不论是否有效，都需要显示悬浮窗
            FloatWindowManager.getInstance().applyOrShowFloatWindow(this);
            if (!FloatWindowManager.getInstance().isAVTextViewShow()) {
                FloatWindowManager.getInstance().showTextTip();
            }
            boolean hasShownGuideView = SharedPreferenceUtil.getBoolean(MyApplication.getInstance(), "has_show_av_guide_view", false);
            // The launch shortcut applies when the item id is empty or when the
            // has_show_av_guide_view flag is already true.
            if (TextUtils.isEmpty(goodsId) || hasShownGuideView) {
                // 商品Id为空或已展示过引导时  直接打开淘宝
                PackageUtil.launchApp(MyApplication.getInstance(), "com.taobao.taobao");
            } else {
                // 2种情形，未登录无淘宝授权、已登录有淘宝授权记录
                if (AlibcLogin.getInstance().isLogin() && !TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid())) {
                    if (!TextUtils.isEmpty(CommonSource.getGuid())){
                        // 已登录有淘宝授权记录
                        MallListDataRepository.getInstance().getRelationIdByUserId(new GeneralCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                handleRelation((RelationshipBean) object);
                            }

                            public void handleRelation(RelationshipBean relationshipBean){
                                // A non-empty relation id leads to the jump dialog. An empty one
                                // leads to the authorization web page, just as error 1001 does in
                                // onFail.
                                if (!TextUtils.isEmpty(relationshipBean.getRelationId())) {
                                    final JumpTaoBaoDialogNew dialogNew = JumpTaoBaoDialogNew.getInstance(statsParams);
                                    dialogNew.setOnDismissionListener(new JumpTaoBaoDialogNew.OnDismissionListener() {
                                        @Override public void onDismiss() {
                                            // Reads the flag again at dismissal time rather than
                                            // reusing hasShownGuideView. The guide overlay is
                                            // added only while the flag is still false, and the
                                            // trade page opens either way.
                                            boolean hasShown = SharedPreferenceUtil.getBoolean(MyApplication.getInstance(), "has_show_av_guide_view", false);
                                            if (!hasShown) {
                                                // 展示顶层引导蒙板
                                                FloatWindowManager.getInstance().addGuideView();
                                            }
                                            openTradePage(sourceType, goodsId);
                                        }
                                    });
                                    dialogNew.show(getFragmentManager(),"JumpTaoBaoDialog");
                                } else {
                                    String appOauth = "https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_TAOBAO_CLIENT_ID&redirect_uri=";
                                    // Built from the server bind-token URL, with the user's guid
                                    // as a query parameter. The page opens in WebTaokeActivity
                                    // with type 2 and request code 2000.
                                    String authorizeUrl = appOauth + Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url + "?guid=" + CommonSource.getGuid() +"&state=1212&view=wap";
                                    //跳转内嵌webview
                                    Intent gotoTao = new Intent(OpenSaveMoneyModeActivity.this, WebTaokeActivity.class);
                                    gotoTao.putExtra("type", 2);
                                    gotoTao.putExtra("url", authorizeUrl);
                                    startActivityForResult(gotoTao, 2000);
                            }
                            }
                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                // Only error 1001 leads to the authorization page. Any other
                                // failure is shown as a toast.
                                if (errorCode == 1001) {
                                    String appOauth = "https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_TAOBAO_CLIENT_ID&redirect_uri=";
                                    String authorizeUrl = appOauth + Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url + "?guid=" + CommonSource.getGuid() +"&state=1212&view=wap";
                                    //跳转内嵌webview
                                    Intent gotoTao = new Intent(OpenSaveMoneyModeActivity.this, WebTaokeActivity.class);
                                    gotoTao.putExtra("type", 2);
                                    gotoTao.putExtra("url", authorizeUrl);
                                    startActivityForResult(gotoTao, 2000);
                                } else {
                                    ToastManager.toast(OpenSaveMoneyModeActivity.this, "获取淘客关系失败");
                                }
                            }
                        });
                    }
                }else{
                    loginTaobao();
                }
            }
        }
    }

    /**
     * Builds the taoke parameters from Config and show parameters with OpenType.Auto, a back URL
     * and an H5 fallback. sourceType 1 opens a detail page for goodsId through openByBizCode. Any
     * other value passes goodsId as the URL to openByUrl. Both paths report a failure as a toast
     * that carries the code and message.
     */
    private void openTradePage(int sourceType,String goodsId) {
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.pid = Config.TAOKE_PID;
        alibcTaokeParams.subPid = Config.TAOKE_SUB_PID;
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", Config.TAOKE_APP_KEY);
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Auto);
        alibcShowParams.setBackUrl("eshop://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);//置用户没有安装淘宝时唤起失败后跳内置页面
        if (sourceType == 1) {
            AlibcDetailPage alibcBasePage = new AlibcDetailPage(goodsId);
            AlibcTrade.openByBizCode(this, alibcBasePage, null, new WebViewClient(), new WebChromeClient(), alibcBasePage.getPerformancePageType(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    //交易成功回调
                }
                @Override
                public void onFailure(int code, String msg) {
                    ToastManager.toast(MyApplication.getInstance(),"电商SDK出错,错误码="+code+" / 错误消息="+msg);
                }
            });
        } else {
            AlibcTrade.openByUrl(OpenSaveMoneyModeActivity.this, "", goodsId, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                }
                @Override
                public void onFailure(int code, String msg) {
                    ToastManager.toast(MyApplication.getInstance(),"电商SDK出错,错误码="+code+" / 错误消息="+msg);
                }
            });
        }
    }
    /**
     * Sets the login state to NO_LOGIN before showing the login UI. On success, an empty guid
     * leads to directLogin with the session's openId, nick and avatar. A non-empty guid leads to
     * bindTbId with the same values instead. Both calls pass this activity, 2, sourceType, goodsId
     * and pageName.
     */
    private void loginTaobao() {
        userCenterViewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
        userCenterViewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String nickName) {
                Log.i("lln", "获取淘宝用户信息成功");
                if (TextUtils.isEmpty(CommonSource.getGuid())) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("taobaoOpenid", AlibcLogin.getInstance().getSession().openId);
                    params.put("nickName", AlibcLogin.getInstance().getSession().nick);
                    params.put("avatarUrl", AlibcLogin.getInstance().getSession().avatarUrl);
                    userCenterViewModel.directLogin(params, null, OpenSaveMoneyModeActivity.this, 2,sourceType,goodsId, "", pageName);
                } else {
                    userCenterViewModel.bindTbId(AlibcLogin.getInstance().getSession().nick, AlibcLogin.getInstance().getSession().openId, AlibcLogin.getInstance().getSession().avatarUrl, null,OpenSaveMoneyModeActivity.this, 2,sourceType, goodsId, "", pageName);
                }
                }

            @Override
            public void onFailure(int code, String msg) {
                /*
                 * 假如登录失败，code 是错误码，msg 是错误信息
                 */
               new StateStatistic.Builder("state").setSType("eshop_taobao").setState(AbstractStatistic.State.failure.toString()).setPage(pageName).build().sendStatistic();
                ToastManager.toast(MyApplication.getInstance(), "淘宝授权登录失败 ");
            }
        });
    }

}
