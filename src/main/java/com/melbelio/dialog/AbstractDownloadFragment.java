/*
 * Base for upgrade dialogs: it reads the upgrade data and the caller tag from the fragment
 * arguments, and then either installs an existing APK or starts the download service. onCreate
 * fills mUpgradeData and mCheckFrom before the dialog shows, and subclasses call startDownload()
 * from their buttons. The static startDownload overloads do the same job without a dialog
 * instance, showing an install-tips dialog instead of installing directly.
 */
package com.melbelio.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renrimex.blockchain.model.bean.upgrade.UpgradeData;
import com.renrimex.common.arch.ArchConfig;
import com.renrimex.common.tools.system.ActivityUtil;
import com.ixvoro.apps.R;
import com.ixvoro.download.DownloadService;
import com.ixvoro.download.Utils;
import com.ixvoro.download.bean.DownloadData;
import com.melbelio.MyApplication;
import com.melbelio.thirdsdk.stats.QKStats;

import java.io.File;

public abstract class AbstractDownloadFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Taken from the "upgradeData" argument. When it is absent, startDownload() only reports the
     * event and dismisses.
     */
    protected UpgradeData mUpgradeData = null;                      // 升级信息数据
    protected String mCheckFrom;

    protected DialogInterface.OnClickListener mOnClickListener;

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Reading the arguments here sets both fields before the view exists. "checkFrom" picks
        // the statistics label in startDownload().
        Bundle bundleExtra = getArguments();
        if (null != bundleExtra) {
            mUpgradeData = (UpgradeData) bundleExtra.getSerializable("upgradeData");
            mCheckFrom = bundleExtra.getString("checkFrom");
        }
    }


    /**
     * Only stored here for subclasses to use.
     */
    public void setOnClickListener(DialogInterface.OnClickListener onDialogClickListener) {
        this.mOnClickListener = onDialogClickListener;
    }

    /**
     * 开启下载任务
     */
    public static void startDownload(Context context, UpgradeData upgradeData) {

        // Same as the three-argument form with isAutoDownload set to false.
        startDownload(context, upgradeData, false);
    }

    /**
     * 开启下载任务
     */
    public static void startDownload(Context context, UpgradeData upgradeData, boolean isAutoDownload) {

        DownloadData data = new DownloadData();
        data.setAutoDownload(isAutoDownload);
        // The name is the package, an underscore, the version and ".apk". For example, "a.b" and
        // "2.1" give "a.b_2.1.apk" in the SD card download path.
        data.setFileName(MyApplication.multiAppsConfig.getPackageName() + "_" + upgradeData.getVersionName() + ".apk");
        data.setAppName(MyApplication.multiAppsConfig.getSimpleAppName());
        data.setFilePath(ArchConfig.getSDCardDownloadPath());
        data.setNotifyIcon(R.drawable.push);
        data.setTitle(upgradeData.getTitle());
        data.setUrl(upgradeData.getUrl());
        data.setDownloadRetryContent(MyApplication.multiAppsConfig.getSimpleAppName() + "新版本下载失败，请点击重试");
        data.setDownloadCompleteContent(MyApplication.multiAppsConfig.getSimpleAppName() + "新版本下载完成");
        data.setDownloadLoadingContent(MyApplication.multiAppsConfig.getSimpleAppName() + "新版本下载中...");
        data.setmIsForce(upgradeData.ismForce());

        File file = new File(data.getFilePath(), data.getFileName());
        // When Utils.isApkUpgrade accepts the file at that path, no download starts and an
        // install-tips dialog is shown instead. That dialog needs an Activity's FragmentManager,
        // so with any other context the call has no effect.
        if (Utils.isApkUpgrade(context, file.getAbsolutePath())) {

            if (context instanceof Activity) {
                InstallTipsDialogFragment installTipsDialogFragment = new InstallTipsDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("keyData", data);
                installTipsDialogFragment.setArguments(bundle);
                installTipsDialogFragment.show(((Activity) context).getFragmentManager(), "安装提示");
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("keyData", data);
            // Passing the application context means the started service does not hold the caller.
            DownloadService.startUpgrade(context.getApplicationContext(), bundle);
        }
    }

    /**
     * 开启下载任务
     */
    protected void startDownload() {

        // "settings" maps to the MeTab label and "main" to Launch. Any other or empty value sends
        // no event.
        if (!TextUtils.isEmpty(mCheckFrom)) {
            if (mCheckFrom.equals("settings")) {
                QKStats.onEvent(getActivity(), "UpgradePopupConfirm", "MeTab");
            } else if (mCheckFrom.equals("main")) {
                QKStats.onEvent(getActivity(), "UpgradePopupConfirm", "Launch");
            }
        }
        if (null != mUpgradeData) {
            DownloadData data = new DownloadData();
            // Unlike the static form, there is no underscore and no auto-download flag. For
            // example, "a.b" and "2.1" give "a.b2.1.apk", so the two paths check different files.
            data.setFileName(MyApplication.multiAppsConfig.getPackageName() + mUpgradeData.getVersionName() + ".apk");
            data.setAppName(getString(R.string.app_name));
            data.setFilePath(ArchConfig.getSDCardDownloadPath());
            data.setNotifyIcon(R.drawable.push);
            data.setTitle(mUpgradeData.getTitle());
            data.setUrl(mUpgradeData.getUrl());
            data.setDownloadRetryContent(MyApplication.multiAppsConfig.getSimpleAppName() + "新版本下载失败，请点击重试");
            data.setDownloadCompleteContent(MyApplication.multiAppsConfig.getSimpleAppName() + "新版本下载完成");
            data.setDownloadLoadingContent(MyApplication.multiAppsConfig.getSimpleAppName() + "新版本下载中...");
            data.setmIsForce(mUpgradeData.ismForce());

            File file = new File(data.getFilePath(), data.getFileName());
            // An accepted file is installed directly here, without the tips dialog.
            if (Utils.isApkUpgrade(getActivity(), file.getAbsolutePath())) {

                Utils.install(getActivity(), file);

            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("keyData", data);
                DownloadService.startUpgrade(getActivity().getApplicationContext(), bundle);
            }
        }
        // A forced upgrade keeps the dialog open after the download starts.
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity
        // state is saved.
        if (ActivityUtil.validActivity(getActivity()) && ActivityUtil.validDialog(getDialog())) {
            if (null != mUpgradeData) {
                if (!mUpgradeData.ismForce()) {
                    dismissAllowingStateLoss();
                }
            } else {
                dismissAllowingStateLoss();
            }
        }
    }
}
