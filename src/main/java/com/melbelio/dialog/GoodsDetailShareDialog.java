/*
 * Shows a bottom-sheet dialog that shares a link to WeChat friends or to WeChat Moments, then
 * reports follow-up actions for that share. The factory methods pack the goods (as JSON) and the
 * stats params into the fragment arguments. onCreate unpacks them, sends an exposure statistic and
 * starts fetching the share info for the stats source. onViewCreated wires both buttons and
 * registers WXShare. Each tap builds the link, title and image according to the source "1", "2" or
 * "3", sends them, logs a click statistic, dismisses the dialog and starts the light action, whose
 * rewarded result reaches the host through OnShareClickCalllBack.
 */
package com.melbelio.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.GoodsShareInfoBean;
import com.renrimex.blockchain.model.bean.mall.StarLightResultBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.system.AndroidUtil;
import com.google.gson.Gson;
import com.ixvoro.apps.R;
import com.melbelio.mall.definition.CommonType;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.thirdsdk.WXShare;

/**
 * Implements OnClickListener itself, so both share buttons go through onClick, which tells them
 * apart by view id.
 */
public class GoodsDetailShareDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView wxShareView;
    private TextView friendsCommentView;
    /**
     * Filled asynchronously by loadShareInfo and null until that request succeeds; onClick ignores
     * taps while it is null.
     */
    private GoodsShareInfoBean shareInfo;
    /**
     * Created and registered in onViewCreated and unregistered in onDestroy; onClick skips sending
     * when it is null.
     */
    private WXShare wxShare;
    public static final String INTENT_EXTRA_GOODS = "INTENT_EXTRA_GOODS";
    /**
     * Set only when the arguments carry non-empty goods JSON, so it stays null for the factory
     * without goods.
     */
    private GoodsDetailBean goodsBean;
    /**
     * Its source value, such as "1", "2" or "3", selects the share-info request, the way onClick
     * builds the link, and which statistics and tasks are reported.
     */
    private StatsParams statsParams;
    /**
     * Invoked only when the light action returns a reward of 1.
     */
    private OnShareClickCalllBack onShareClickCallback;
    public static final String TAG = GoodsDetailShareDialog.class.getSimpleName();

    /**
     * The goods travel as a Gson JSON string under INTENT_EXTRA_GOODS and are rebuilt in onCreate;
     * the stats params go in as a Parcelable under EXTRA_STATS_PARAMS.
     */
    public static GoodsDetailShareDialog getInstance(GoodsDetailBean goods, StatsParams params) {
        GoodsDetailShareDialog dialog = new GoodsDetailShareDialog();
        Bundle args = new Bundle();
        args.putString(INTENT_EXTRA_GOODS, new Gson().toJson(goods));
        args.putParcelable("EXTRA_STATS_PARAMS", params);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Without goods, goodsBean stays null, which fits source "2", whose link needs only the guid;
     * under source "1" onClick returns without sharing.
     */
    public static GoodsDetailShareDialog getInstance(StatsParams params) {
        GoodsDetailShareDialog dialog = new GoodsDetailShareDialog();
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_STATS_PARAMS", params);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // An empty or absent JSON string leaves goodsBean null instead of parsing.
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_GOODS))) {
                String goods = getArguments().getString(INTENT_EXTRA_GOODS);
                goodsBean = new Gson().fromJson(goods, GoodsDetailBean.class);
            }
            if (getArguments().getParcelable("EXTRA_STATS_PARAMS") != null) {
                statsParams = getArguments().getParcelable("EXTRA_STATS_PARAMS");
            }
        }
        // Runs after the arguments are unpacked, because the exposure source comes from
        // statsParams.
        new ExposureStatistic.Builder()
                .setEType("eshop_wx_share_pop")
                .setSource(statsParams.getSource())
                .build().sendStatistic();
        // The request starts before the view exists, so the share info is often already stored
        // when the user first taps.
        loadShareInfo();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wxShareView = (TextView) view.findViewById(R.id.tv_wx);
        friendsCommentView = (TextView) view.findViewById(R.id.tv_friends_comment);
        wxShareView.setOnClickListener(this);
        friendsCommentView.setOnClickListener(this);
        // WXShare is bound to the host activity; its register call here is paired with unregister
        // in onDestroy.
        wxShare = new WXShare(getActivity());
        wxShare.register();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_goods_details_share_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start, so the bottom placement, animation and size hold each time the
        // dialog becomes visible.
        normalParams();
    }

    @Override
    protected void calc() {
        // Height wraps its content, and the width ends up as the full screen width; normalParams
        // copies both values onto the window.
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWidth = AndroidUtil.screenWidth(getActivity());
    }

    @Override
    protected void normalParams() {
        // Does nothing when the fragment has no dialog; otherwise it pins the window to the bottom
        // edge, uses the slide animation style and the computed size, and gives it a transparent
        // background so only the layout draws.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // 添加动画
            params.windowAnimations = R.style.BottomInOutAnimation;
            params.gravity = Gravity.BOTTOM;
            params.width = mWidth;
            params.height = mHeight;

            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
    }

    private void loadShareInfo() {
        // The request is keyed by the stats source; success stores the result for onClick, while
        // failure only logs, which leaves both buttons inert.
        MallListDataRepository.getInstance().getGoodsShareInfo(statsParams.getSource(), new GeneralCallback<GoodsShareInfoBean>() {
            @Override
            public void onSuccess(GoodsShareInfoBean shareInfoBean) {
                onShareInfoLoaded(shareInfoBean);
            }

            public void onShareInfoLoaded(GoodsShareInfoBean shareInfoBean) {
                GoodsDetailShareDialog.this.shareInfo = shareInfoBean;
            }


            @Override
            public void onFail(int errorCode, String errMsg) {
                Log.e(errMsg, errMsg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Until the share info loads, a tap on either button does nothing and the dialog stays
        // open.
        if (shareInfo != null) {
            final String strShareUrl = shareInfo.getShareUrl();
            final String strDesc = shareInfo.getContent();
            String strTitle = shareInfo.getShareTitle();
            String strMedia = shareInfo.getPict();
            // The server's link, description, title and image are used unchanged unless the source
            // is "1", "2" or "3".
            String shareUrl = strShareUrl;
            // For source "1" the goods item id and type are appended, so a base link with no
            // query, item id 42 and type 1 becomes base?itemId=42&type=1, and the title and image
            // come from the goods; source "2" appends newType=2 and the device guid and keeps the
            // server title and image.
            if ("1".equalsIgnoreCase(statsParams.getSource())) {
                //分享赚,加入分享分享参数信息,分享标题,分享图片url
                if (goodsBean == null) {
                    //重大异常
                    return;
                }
                // The early return above means source "1" never shares without goods.
                String itemId = goodsBean.getItem_id();
                shareUrl = Uri.parse(strShareUrl)
                        .buildUpon()
                        .appendQueryParameter("itemId", itemId)
                        .appendQueryParameter("type", "" + goodsBean.getGoods_type())
                        .build().toString();
                strTitle = goodsBean.getTitle();
                strMedia = goodsBean.getPict_url();
            } else if ("2".equalsIgnoreCase(statsParams.getSource())) {
                //新用户免费领,加入分享分享参数信息,guid
                shareUrl = Uri.parse(strShareUrl)
                        .buildUpon()
                        .appendQueryParameter("newType", "2")
                        .appendQueryParameter("guid", CommonSource.getGuid())
                        .build().toString();
            } else if ("3".equalsIgnoreCase(statsParams.getSource())) {
                //新用户分享领,加入分享分享参数信息,分享标题,分享图片url
                shareUrl = Uri.parse(strShareUrl)
                        .buildUpon()
                        .appendQueryParameter("guid", CommonSource.getGuid())
                        .appendQueryParameter("goodsId", goodsBean.getItem_id())
                        .build().toString();
                // For source "3" the link carries guid and goodsId, and the title gains the coupon
                // price, so title T with price 9.9 becomes T【券后价¥9.9】.
                strMedia = goodsBean.getPict_url();
                strTitle = goodsBean.getTitle() + "【券后价¥" + goodsBean.getDs_price() + "】";
            }

            // The friends and Moments paths differ only in the WXShare method and the statistic
            // type names; both then dismiss the dialog and start the light action.
            if (viewId == R.id.tv_wx) {//分享微信好友
                if (wxShare != null) {
                    wxShare.sendLinkToFriend(shareUrl, strDesc, strTitle, strMedia);
                    // An empty source skips the statistics and task reports but still shares,
                    // dismisses and starts the light action; a source other than "1", "2" or "3"
                    // reports nothing either.
                    if (!TextUtils.isEmpty(statsParams.getSource())) {
                        switch (statsParams.getSource()) {
                            case "1":
                                // Sources "1" and "3" also mark the daily share task and request a
                                // lottery chance, right after the link is handed to WXShare; no
                                // share result is awaited here.
                                new ClickStatistic.Builder()
                                        .setCType("eshop_goods_detail_share_wx")
                                        .setNewsId(statsParams != null ? statsParams.getNewsId() : "")
                                        .setPageId(statsParams != null ? statsParams.getPageId() : "")
                                        .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                                        .setCateId(statsParams != null ? statsParams.getCateId() : "")
                                        .build().sendStatistic();
                                //更新完成的日常任务
                                finishDailyShareTask();
                                //每次成功分享后增加抽奖次数
                                addLuckChanceByShare();
                                break;
                            case "2":
                                new ClickStatistic.Builder()
                                        .setCType("eshop_new_user_wx_sec_kill_share_to_wx_click")
                                        .build().sendStatistic();
                                break;
                            case "3":
                                new ClickStatistic.Builder()
                                        .setCType("eshop_goods_detail_share_earn_wx")
                                        .setNewsId(statsParams != null ? statsParams.getNewsId() : "")
                                        .setPageId(statsParams != null ? statsParams.getPageId() : "")
                                        .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                                        .setCateId(statsParams != null ? statsParams.getCateId() : "")
                                        .build().sendStatistic();
                                //更新完成的日常任务
                                finishDailyShareTask();
                                //每次成功分享后增加抽奖次数
                                addLuckChanceByShare();
                                break;
                        }
                    }
                    // dismissAllowingStateLoss does not throw if the host's state was already
                    // saved; the light-action request starts afterwards, so its result can arrive
                    // after the dialog is gone.
                    dismissAllowingStateLoss();
                    startLightAction();
                }
            } else if (viewId == R.id.tv_friends_comment) {//分享微信朋友圈
                if (wxShare != null) {
                    // Same link, description, title and image as the friends path, posted to
                    // Moments instead.
                    wxShare.sendLinkToFCircle(shareUrl, strDesc, strTitle, strMedia);
                    if (!TextUtils.isEmpty(statsParams.getSource())) {
                        switch (statsParams.getSource()) {
                            case "1":
                                new ClickStatistic.Builder()
                                        .setCType("eshop_goods_detail_share_circle")
                                        .setNewsId(statsParams != null ? statsParams.getNewsId() : "")
                                        .setPageId(statsParams != null ? statsParams.getPageId() : "")
                                        .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                                        .setCateId(statsParams != null ? statsParams.getCateId() : "")
                                        .build().sendStatistic();
                                //更新完成的日常任务
                                finishDailyShareTask();
                                //每次成功分享后增加抽奖次数
                                addLuckChanceByShare();
                                break;
                            case "2":
                                new ClickStatistic.Builder()
                                        .setCType("eshop_new_user_wx_sec_kill_share_to_circle_click")
                                        .build().sendStatistic();
                                break;
                            case "3":
                                new ClickStatistic.Builder()
                                        .setCType("eshop_new_user_wx_sec_kill_share_earn_to_circle_click")
                                        .setNewsId(statsParams != null ? statsParams.getNewsId() : "")
                                        .setPageId(statsParams != null ? statsParams.getPageId() : "")
                                        .setChannelId(statsParams != null ? statsParams.getChannelId() : "")
                                        .setCateId(statsParams != null ? statsParams.getCateId() : "")
                                        .build().sendStatistic();
                                //更新完成的日常任务
                                finishDailyShareTask();
                                //每次成功分享后增加抽奖次数
                                addLuckChanceByShare();
                                break;
                        }
                    }
                    dismissAllowingStateLoss();
                    startLightAction();
                }
            }
        }
    }

    /**
     * Sent once for each handled tap, whatever the source; only a non-null result whose reward
     * equals 1 is forwarded to the callback, and failures are ignored.
     */
    private void startLightAction() {
        MallListDataRepository.getInstance().doStartLightAction(CommonType.TYPE_SHARE_FRIEND, new GeneralCallback<StarLightResultBean>() {
            @Override
            public void onSuccess(StarLightResultBean starLightResultBean) {
                onStarLightResult(starLightResultBean);
            }

            public void onStarLightResult(StarLightResultBean starLightResultBean) {
                if (starLightResultBean != null && 1 == starLightResultBean.getReward()) {
                    if (onShareClickCallback != null) {
                        onShareClickCallback.onShareClick(starLightResultBean);
                    }
                }

            }

            @Override
            public void onFail(int errorCode, String errMsg) {

            }
        });

    }

    private void finishDailyShareTask() {
        // Reports the task named dailyShare; both outcomes are ignored, so a failed report goes
        // unnoticed.
        MallListDataRepository.getInstance().finishDailyTask("dailyShare", new GeneralCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int errorCode, String errMsg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // wxShare is null when the view was never created, so unregister is only called after a
        // matching register.
        if (wxShare != null) {
            wxShare.unregister();
        }
        super.onDestroy();
    }

    /**
     * 分享成功后，增加抽奖次数接口。
     * 每次用户分享成功后，调用接口，给当前分享链接的用户增加一次抽奖次数
     */
    private void addLuckChanceByShare() {
        // Success and failure are only logged; nothing is retried or shown to the user.
        MallListDataRepository.getInstance().addLuckChangeByShare(new GeneralCallback() {
            @Override
            public void onSuccess(Object o) {
                Log.d(TAG, "分享成功后给好友增加抽奖次数");
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                Log.e(TAG, "分享成功后给好友增加抽奖次数失败==>errCode==>" + errorCode + "errMsg==>" + errMsg);
            }
        });
    }

    public GoodsDetailShareDialog.OnShareClickCalllBack getmOnShareClickCalllBack() {
        return onShareClickCallback;
    }

    /**
     * The field is read when the light-action response arrives, not at tap time, so it must be set
     * before that response comes back.
     */
    public void setmOnShareClickCalllBack(GoodsDetailShareDialog.OnShareClickCalllBack onShareClickCallback) {
        this.onShareClickCallback = onShareClickCallback;
    }

    /**
     * Called only for rewarded light results; the name refers to the share tap that started the
     * request.
     */
    public interface OnShareClickCalllBack {
        void onShareClick(StarLightResultBean starLightResultBean);
    }
}
