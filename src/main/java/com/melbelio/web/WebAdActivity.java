package com.melbelio.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.renrimex.blockchain.model.bean.usercenter.CoinInfo;
import com.renrimex.blockchain.model.bean.usercenter.GoldCoinInfoResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.local.HttpCacheUtil;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.usercenter.UserCenterViewModel;

import java.io.Serializable;

/**
 * A web page opened for an ad or a task wall offer (ActivityRouter.openWebAdActivity, or the
 * data "&lt;scheme&gt;://adweb?url=..."). Unlike WebActivity the app's JS bridge is only added
 * when the StartParams ask for it, the title bar can be hidden, a hint can show above the page and
 * back can close the page at once. An ad that pays coins for reading pays them once the page has
 * stayed in front for its rotate time, once per ad.
 */
public class WebAdActivity extends WebActivity {

    public static final String EXTRA_START_PARAMS = "EXTRA_START_PARAMS";

    private StartParams startParams;
    private final Handler handler = new Handler();

    /**
     * What the opener sets; carried in the intent under EXTRA_START_PARAMS.
     */
    public static class StartParams implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;
        private String ref;
        private String from;
        private String webId;
        private String adSource;
        private boolean includeRecent;
        private String taskWallTaskId;
        private String taskwallTaskType;
        private boolean taskWallReportWebClose;
        private boolean enableJSBridge;
        private boolean showTitle = true;
        private boolean backCanClose;
        private String hintText;
        private int coin;
        private int rotateTime;
        private int statusBarStyle;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRef() {
            return ref;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getWebId() {
            return webId;
        }

        public void setWebId(String webId) {
            this.webId = webId;
        }

        public void setAdSource(String adSource) {
            this.adSource = adSource;
        }

        public void setIncludeRecent(boolean includeRecent) {
            this.includeRecent = includeRecent;
        }

        public void setTaskWallTaskId(String taskWallTaskId) {
            this.taskWallTaskId = taskWallTaskId;
        }

        public void setTaskwallTaskType(String taskwallTaskType) {
            this.taskwallTaskType = taskwallTaskType;
        }

        public void setTaskWallReportWebClose(boolean taskWallReportWebClose) {
            this.taskWallReportWebClose = taskWallReportWebClose;
        }

        public boolean isEnableJSBridge() {
            return enableJSBridge;
        }

        public void setEnableJSBridge(boolean enableJSBridge) {
            this.enableJSBridge = enableJSBridge;
        }

        public boolean isShowTitle() {
            return showTitle;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public boolean isBackCanClose() {
            return backCanClose;
        }

        public void setBackCanClose(boolean backCanClose) {
            this.backCanClose = backCanClose;
        }

        public String getHintText() {
            return hintText;
        }

        public void setHintText(String hintText) {
            this.hintText = hintText;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getRotateTime() {
            return rotateTime;
        }

        public void setRotateTime(int rotateTime) {
            this.rotateTime = rotateTime;
        }

        public void setStatusBarStyle(int statusBarStyle) {
            this.statusBarStyle = statusBarStyle;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!startParams.isShowTitle()) {
            topbar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(startParams.getHintText())) {
            hintText.setText(startParams.getHintText());
            hintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * StartParams first; the data's "url" and "lastPageType" fill what they leave empty.
     */
    @Override
    protected void readParams(Intent intent) {
        Serializable extra = intent.getSerializableExtra(EXTRA_START_PARAMS);
        startParams = extra instanceof StartParams ? (StartParams) extra : new StartParams();
        url = startParams.getUrl();
        ref = startParams.getRef();
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            if (TextUtils.isEmpty(url)) {
                url = data.getQueryParameter("url");
            }
            if (TextUtils.isEmpty(ref)) {
                ref = data.getQueryParameter("lastPageType");
            }
        }
    }

    @Override
    protected boolean isJSBridgeEnabled() {
        return startParams.isEnableJSBridge();
    }

    @Override
    public void onBackPressed() {
        if (startParams.isBackCanClose()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reading time restarts each time the page comes back to the front.
        if (startParams.getCoin() > 0) {
            handler.removeCallbacks(rewardTask);
            handler.postDelayed(rewardTask, startParams.getRotateTime() * 1000L);
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(rewardTask);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Pays the reading coins, keyed by the ad's web id (the address when it has none), so one ad
     * pays once; a failed request frees the key for the next visit.
     */
    private final Runnable rewardTask = new Runnable() {
        @Override
        public void run() {
            final String adId = TextUtils.isEmpty(startParams.getWebId()) ? url : startParams.getWebId();
            if (TextUtils.isEmpty(adId) || HttpCacheUtil.isCached(adId)) {
                return;
            }
            HttpCacheUtil.markCached(adId);
            final int coin = startParams.getCoin();
            UserCenterViewModel.getInstance(MyApplication.getInstance()).updateCoinInfo(
                    CoinInfo.CoinComeType.TYPE_FEEDS_AD_READ, adId, coin, new GeneralCallback<GoldCoinInfoResult>() {
                        @Override
                        public void onSuccess(GoldCoinInfoResult data) {
                            ToastManager.makeText(MyApplication.getInstance(), "阅读获得金币: " + coin, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                            HttpCacheUtil.markNotCached(adId);
                        }
                    });
        }
    };
}
