package com.melbelio.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renrimex.blockchain.model.bean.ShareData;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.ixvoro.apps.R;
import com.melbelio.statistics.ShareStatistic;
import com.melbelio.thirdsdk.QQShare;
import com.melbelio.thirdsdk.WXShare;
import com.melbelio.widget.ShareDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Shares a piece of content through the share sheet: WeChat friend or moments, QQ or QZone.
 */
public class ShareManager {

    private static final String KEY_JUMPED_TO_DETAILS_PAGE = "share_jumped_to_details_page";

    /** Share targets, as reported to the statistics and to {@link OnShareActionCallback}. */
    private static final String DEST_WX = "wx";
    private static final String DEST_WX_CIRCLE = "wxfc";
    private static final String DEST_QQ = "qq";
    private static final String DEST_QZONE = "qzone";

    /**
     * Told which target the user shared to.
     */
    public interface OnShareActionCallback {
        void onShareAction(String dest);
    }

    /**
     * Opens the share sheet at the bottom of the screen. Each target hands the content to WeChat or
     * QQ; a target whose sharer is null does nothing. A WeChat target sends a share statistic with
     * the content's id, {@code shareType} and {@code h5Type}; QQ and QZone shares are reported by
     * the listener of the {@link QQShare} when QQ answers. A share made from a details page is
     * remembered (see {@link #hasJumpedToDetailsPage}).
     *
     * @param fromDetailsPage whether the content is shared from its details page
     * @param callback        may be null
     */
    public static void share(final Activity activity, final ShareData shareData, final WXShare wxShare,
                             final QQShare qqShare, final String shareType, final String h5Type,
                             final boolean fromDetailsPage, final OnShareActionCallback callback) {
        if (activity == null || activity.isFinishing() || shareData == null) {
            return;
        }
        final ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setListener(new ShareDialog.ShareDialogClickListener() {
            @Override
            public void clickEvent(View view) {
                shareDialog.dismiss();
                int id = view.getId();
                String dest;
                if (id == R.id.ll_share_wx_friend && wxShare != null) {
                    dest = DEST_WX;
                    wxShare.sendLinkToFriend(shareData.getUrl(), shareData.getContent(), shareData.getTitle(), shareData.getImages());
                } else if (id == R.id.ll_share_wx_group && wxShare != null) {
                    dest = DEST_WX_CIRCLE;
                    wxShare.sendLinkToFCircle(shareData.getUrl(), shareData.getContent(), shareData.getTitle(), shareData.getImages());
                } else if (id == R.id.ll_share_qq && qqShare != null) {
                    dest = DEST_QQ;
                    qqShare.share(qqParams(activity, shareData));
                } else if (id == R.id.ll_share_qq_zone && qqShare != null) {
                    dest = DEST_QZONE;
                    Bundle params = qqParams(activity, shareData);
                    ArrayList<String> images = new ArrayList<>();
                    if (!TextUtils.isEmpty(shareData.getImages())) {
                        images.add(shareData.getImages());
                    }
                    params.putStringArrayList("imageUrl", images);
                    qqShare.shareToQZone(params);
                } else {
                    return;
                }
                // A QQ share is reported by the sharer's listener, once QQ says it is done.
                if (!DEST_QQ.equals(dest) && !DEST_QZONE.equals(dest)) {
                    new ShareStatistic.Builder("share")
                            .setDest(dest)
                            .setNewsId(shareData.getId())
                            .setShareType(shareType)
                            .setH5Type(h5Type)
                            .build()
                            .sendStatistic();
                }
                if (fromDetailsPage) {
                    SharedPreferenceUtil.putBoolean(activity, KEY_JUMPED_TO_DETAILS_PAGE, true);
                }
                if (callback != null) {
                    callback.onShareAction(dest);
                }
            }
        }).show();
        Window window = shareDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * The listener of a sharer's {@link QQShare}, handed to {@link #share} as its callback with the
     * content being shared: when QQ says a share is done, tells the user and reports it, under the
     * target the user chose and the given {@code shareType} and {@code h5Type}. Each share is
     * reported once: QQ's answer, whatever it is, ends it.
     */
    public static class QQShareReporter implements IUiListener, OnShareActionCallback {

        private final Activity activity;
        private final String shareType;
        private final String h5Type;
        private ShareData sharing;
        private ShareData shared;
        private String dest;

        public QQShareReporter(Activity activity, String shareType, String h5Type) {
            this.activity = activity;
            this.shareType = shareType;
            this.h5Type = h5Type;
        }

        /** The content the share sheet is about to share; returns this, as share's callback. */
        public QQShareReporter sharing(ShareData shareData) {
            sharing = shareData;
            return this;
        }

        @Override
        public void onShareAction(String dest) {
            shared = sharing;
            this.dest = dest;
        }

        @Override
        public void onComplete(Object o) {
            ToastManager.toast(activity, "分享成功√");
            if (shared != null) {
                new ShareStatistic.Builder("share")
                        .setDest(dest)
                        .setNewsId(shared.getId())
                        .setShareType(shareType)
                        .setH5Type(h5Type)
                        .build()
                        .sendStatistic();
            }
            shared = null;
        }

        @Override
        public void onError(UiError uiError) {
            shared = null;
            ToastManager.toast(activity, "分享出错");
        }

        @Override
        public void onCancel() {
            shared = null;
            ToastManager.toast(activity, "分享已取消");
        }
    }

    /**
     * Whether the user has shared from a details page before, so a share record exists to show.
     */
    public static boolean hasJumpedToDetailsPage(Context context) {
        return SharedPreferenceUtil.getBoolean(context, KEY_JUMPED_TO_DETAILS_PAGE, false);
    }

    private static Bundle qqParams(Context context, ShareData shareData) {
        Bundle params = new Bundle();
        params.putString("title", shareData.getTitle());
        params.putString("summary", shareData.getContent());
        params.putString("targetUrl", shareData.getUrl());
        params.putString("imageUrl", shareData.getImages());
        params.putString("appName", context.getString(R.string.app_name));
        return params;
    }
}
