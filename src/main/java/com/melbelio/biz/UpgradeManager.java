/*
 * Asks UserCenterRepository whether an app upgrade exists and turns the answer into a silent
 * download, a download prompt or a short tip dialog. checkUpgrade reports the result to the
 * optional callback first, then either starts AbstractDownloadFragment's download directly or
 * hands off to show, which picks a dialog from network state and the isFistVersion flag.
 * showDownloadDialog opens the same download prompt without those checks. Exposure events are
 * recorded only for the checkFrom values "settings" and "main".
 */
package com.melbelio.biz;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.renrimex.blockchain.model.bean.upgrade.UpgradeData;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.tools.assist.Network;
import com.melbelio.dialog.AbstractDownloadFragment;
import com.melbelio.dialog.DownloadTipsDialogFragment;
import com.melbelio.dialog.MobileDownloadTipsDialogFragment;
import com.melbelio.dialog.TipsDialogFragment;
import com.melbelio.thirdsdk.stats.QKStats;

public class UpgradeManager {

    /**
     * Receives false when the check fails and data.isUpgrade() when it succeeds, in both cases
     * before any dialog or download starts.
     */
    public interface OnUpgradeCallback{
        void onUpgrade(boolean hasUpgrade);
    }

    public static void checkUpgrade(final Context context, final FragmentManager fragmentManager, final String checkFrom,
                                    final OnUpgradeCallback callback) {
        // Defaults isFistVersion to false, so a check that finds no upgrade shows the
        // latest-version tip.
        checkUpgrade(context, fragmentManager, checkFrom, false, callback);
    }

    public static void checkUpgrade(final Context context, final FragmentManager fragmentManager, final String checkFrom,
                                    final boolean isFistVersion, final OnUpgradeCallback callback) {
        // A failed check only reports false to the callback and shows no dialog, so the user sees
        // nothing.
        UserCenterRepository.getsInstance().checkUpgrade(new GeneralCallback<UpgradeData>() {
            @Override public void onSuccess(UpgradeData data) {
                handleUpgradeData(data);
            }

            @Override public void onFail(int failCode, String errorMsg) {
                if (callback != null) {
                    callback.onUpgrade(false);
                }
            }

            public void handleUpgradeData(UpgradeData data) {
                // data must be non-null here because isUpgrade is called on it directly.
                boolean hasUpgrade = data.isUpgrade();
                if (callback != null) {
                    callback.onUpgrade(hasUpgrade);
                }
                // Only a launch check ("main") with an upgrade, Wi-Fi and the
                // DownloadTipsDialogFragment.mStorage permission skips every dialog and starts the
                // download with true as third argument; the same check on mobile data falls
                // through to show and gets the prompt.
                if ("main".equals(checkFrom) && hasUpgrade
                        && Network.isWifiAvailable(context) && PermissionManager.hasPermission(context, DownloadTipsDialogFragment.mStorage)) {
                    AbstractDownloadFragment.startDownload(context, data, true);
                    return;
                }

                show(context, fragmentManager, checkFrom, isFistVersion, data, hasUpgrade);
            }
        });
    }

    /**
     * With an upgrade and a network, the download prompt; with an upgrade but no network, a
     * network-error tip; with no upgrade, the latest-version tip unless isFistVersion is true, in
     * which case nothing is shown.
     */
    public static void show(final Context context, final FragmentManager fragmentManager, final String checkFrom, final boolean isFistVersion, final UpgradeData data, boolean hasUpgrade) {
        if (hasUpgrade) {
            if (Network.isAvailable(context)) {
                DownloadTipsDialogFragment downloadTipsDialogFragment =
                        new DownloadTipsDialogFragment();
                // The checkFrom and upgradeData argument keys are shared with the mobile-data
                // dialog and showDownloadDialog.
                Bundle bundle = new Bundle();
                bundle.putString("checkFrom", checkFrom);

                bundle.putSerializable("upgradeData", data);
                downloadTipsDialogFragment.setArguments(bundle);
                downloadTipsDialogFragment.show(fragmentManager, "downloadTipsDialogFragment");
                downloadTipsDialogFragment.setOnClickListener(new DialogInterface.OnClickListener() {

                    @Override public void onClick(DialogInterface dialog, int which) {
                        // 移动网络下，点击下载更新后，弹出提示下载弹框
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Only the positive button while on a mobile connection opens the
                            // second, mobile-data warning dialog with the same arguments; on Wi-Fi
                            // nothing further happens here.
                            if (Network.isMobileConnected(context)) {
                                MobileDownloadTipsDialogFragment mobileDownloadTipsDialogFragment =
                                        new MobileDownloadTipsDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("checkFrom", checkFrom);

                                bundle.putSerializable("upgradeData", data);
                                mobileDownloadTipsDialogFragment.setArguments(bundle);
                                mobileDownloadTipsDialogFragment.show(fragmentManager,
                                        "mobileDownloadTipsDialogFragment");
                            }
                        }
                    }
                });

                // Exposure is logged as MeTab for "settings" and Launch for "main"; any other,
                // null or empty checkFrom records nothing.
                if (!TextUtils.isEmpty(checkFrom)) {
                    if (checkFrom.equals("settings")) {
                        QKStats.onEvent(context, "UpgradePopupExposure", "MeTab");
                    } else if (checkFrom.equals("main")) {
                        QKStats.onEvent(context, "UpgradePopupExposure", "Launch");
                    }
                }
            } else {
                TipsDialogFragment tipsDialogFragment = new TipsDialogFragment();

                Bundle bundle = new Bundle();
                bundle.putString("tips_key", "当前网络异常");
                tipsDialogFragment.setArguments(bundle);
                tipsDialogFragment.show(fragmentManager, "tipsDialogFragment");
            }
        } else if (!isFistVersion) {

            TipsDialogFragment tipsDialogFragment = new TipsDialogFragment();

            Bundle bundle = new Bundle();
            bundle.putString("tips_key", "当前是最新版本");
            tipsDialogFragment.setArguments(bundle);
            tipsDialogFragment.show(fragmentManager, "tipsDialogFragment");
        }
    }

    /**
     * Opens the download prompt directly, without show's network check or its mobile-data click
     * listener, and logs the same exposure events.
     */
    public static void showDownloadDialog(final Context context, final FragmentManager supportFragmentManager, final String checkFrom, final UpgradeData mKeyUpgradeData) {

        DownloadTipsDialogFragment downloadTipsDialogFragment = new DownloadTipsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("checkFrom", checkFrom);

        bundle.putSerializable("upgradeData", mKeyUpgradeData);
        downloadTipsDialogFragment.setArguments(bundle);
        downloadTipsDialogFragment.show(supportFragmentManager, "downloadTipsDialogFragment");
        if (!TextUtils.isEmpty(checkFrom)) {
            if (checkFrom.equals("settings")) {
                QKStats.onEvent(context, "UpgradePopupExposure", "MeTab");
            } else if (checkFrom.equals("main")) {
                QKStats.onEvent(context, "UpgradePopupExposure", "Launch");
            }
        }
    }
}
