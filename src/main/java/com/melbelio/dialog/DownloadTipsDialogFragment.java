/*
 * Shows an upgrade prompt filled from the upgrade data held by the base download fragment, then
 * routes its buttons to starting the download, handing off to a listener, or asking for storage
 * permission. onViewCreated sets the title, content and header image, and in forced mode hides
 * cancel and blocks back-key and outside-touch dismissal. Tapping OK checks the write-storage
 * permission and then Wi-Fi. With both, the download starts in the dialog; without Wi-Fi, the
 * listener gets a positive-button click and the dialog closes; without the permission, a request
 * is made. onRequestPermissionsResult repeats the same Wi-Fi branch once every requested
 * permission is granted.
 */
package com.melbelio.dialog;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.assist.Network;
import com.ixvoro.apps.R;
import com.melbelio.biz.PermissionManager;
import com.melbelio.biz.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadTipsDialogFragment extends AbstractDownloadFragment {
    /**
     * Public key and value strings for callers; none of them is read inside this class.
     */
    public static final String sCheckFrom = "checkFrom";
    public static final String sCheckFromH5 = "h5";
    public static final String sCheckFromMain = "main";
    public static final String sCheckFromSettings = "settings";
    public static final String sKeyData = "upgradeData";

    /**
     * The same one-permission array is passed to both the check and the request, so grant results
     * are tallied against exactly this set.
     */
    public static final String[] mStorage = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Tags the storage permission request; onRequestPermissionsResult only sorts grant results
     * that carry this code.
     */
    public static final int REQUEST_CODE = 0x111;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvUpgradeTitle = (TextView) view.findViewById(R.id.tv_upgrade_title);
        TextView tvUpgradeContent = (TextView) view.findViewById(R.id.tv_upgrade_content);
        ImageView imgview = (ImageView) view.findViewById(R.id.iv_download_dialog_top_bg);

        // When the base class holds no upgrade data, the layout's default texts and image stay,
        // and the dialog is not forced.
        if (mUpgradeData != null) {

            String title = mUpgradeData.getTitle();
            String content = mUpgradeData.getContent();
            // An empty title or content keeps the layout's text instead of blanking it.
            if (!TextUtils.isEmpty(title)) {
                tvUpgradeTitle.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                tvUpgradeContent.setText(content);
            }


            String url = mUpgradeData.getImageUrl();
            // URLUtil.isNetworkUrl accepts only http or https URLs, so other schemes leave the
            // header image as laid out.
            if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
                ImageLoader.getInstance().loadNet(imgview, url);
            }

            // In forced mode cancel is hidden and dismissal is blocked, so only the OK and
            // downloading views can act.
            if (mUpgradeData.ismForce()) {
                view.findViewById(R.id.tv_upgrade_cancel).setVisibility(View.GONE);
                setupForceUpgrade();
            }
        }

        // Listeners are bound even in forced mode; cancel is GONE there, so it cannot receive
        // taps.
        view.findViewById(R.id.tv_upgrade_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_upgrade_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_downloading).setOnClickListener(this);
    }

    private void setupForceUpgrade() {
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Returning true consumes both the down and up events of the back key, so back never
        // closes the dialog; every other key returns false and gets default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_download_tips_dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upgrade_cancel:
                // The allowing-state-loss variant lets the dismiss go through even after the host
                // has saved its state.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_upgrade_ok:
                if (PermissionManager.hasPermission(getActivity(), mStorage)) {
                    // The download starts in the dialog only on Wi-Fi. On other networks the
                    // decision goes to the listener as a positive-button click, and the dialog
                    // closes even when no listener is set.
                    if (Network.isWifiConnected(getActivity())) {

                        startDownload();

                    } else {
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(getDialog(), DialogInterface.BUTTON1);
                        }
                        dismiss();
                    }
                } else {
                    // The answer comes back through onRequestPermissionsResult under REQUEST_CODE.
                    PermissionManager.executeRequestPermission(this, mStorage, REQUEST_CODE);
                }
                break;
            case R.id.tv_downloading:
                // The downloading view becomes visible only after a forced download has started;
                // tapping it calls startDownload again.
                startDownload();
                break;
        }
    }

    @Override
    protected void startDownload() {
        super.startDownload();

        // Only forced mode swaps OK for the downloading view. The getView check skips the swap
        // when no view exists.
        if (mUpgradeData != null && mUpgradeData.ismForce() && getView() != null) {
            getView().findViewById(R.id.tv_upgrade_ok).setVisibility(View.GONE);
            getView().findViewById(R.id.tv_downloading).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<String> allownedAuthority = new ArrayList<>();
        List<String> noallowedAuthority = new ArrayList<>();
        // Any other request code leaves both lists empty and so falls to the toast branch. An
        // empty permissions array, as from an interrupted request, does the same.
        switch (requestCode) {
            case REQUEST_CODE:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        allownedAuthority.add(permission);
                    } else {
                        noallowedAuthority.add(permission);
                    }
                }
                break;
        }
        // Proceeds only when at least one permission was granted and none was denied. Example: one
        // result, GRANTED, goes on to the Wi-Fi check; one result, DENIED, shows the toast.
        if (!allownedAuthority.isEmpty() && noallowedAuthority.isEmpty()) {
            if (Network.isWifiConnected(getActivity())) {

                startDownload();

            } else {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(getDialog(), DialogInterface.BUTTON1);
                }
                dismiss();
            }

        } else {
            ToastManager.toast(getActivity(), "存储权限被禁止，无法下载新版本");
        }
    }
}
