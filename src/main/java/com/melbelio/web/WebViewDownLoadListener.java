/*
 * Turns WebView download requests into APK downloads run by DownloadService, and installs the file
 * once it is complete. onDownloadStart keeps only http and https links and passes them to
 * startDownload, which takes a display name from the "apkname" query parameter, asks the user to
 * confirm when not on WiFi, and then calls downloadOrInstall. If storage write permission is
 * missing, the url and name are parked in pendingUrl and pendingAppName and a permission request
 * is fired. The host must then call downloadPending after the permission result so the parked
 * request is retried once and cleared.
 */
package com.melbelio.web;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.renrimex.common.arch.ArchConfig;
import com.renrimex.common.tools.assist.Network;
import com.renrimex.common.tools.cipher.MD5;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.ixvoro.apps.R;
import com.ixvoro.download.DownloadService;
import com.ixvoro.download.NotificationSampleListener;
import com.ixvoro.download.bean.DownloadData;
import com.melbelio.MyApplication;
import com.melbelio.biz.PermissionManager;
import com.melbelio.biz.ToastManager;
import com.melbelio.widget.dialog.AlertDialogUtil;
import com.tencent.smtt.sdk.DownloadListener;

public class WebViewDownLoadListener implements DownloadListener {

    /**
     * Used for permission checks, for the mobile-data dialog and as the target of the permission
     * request; it is held for as long as this listener lives.
     */
    private Activity activity;
    /**
     * Holds a single parked request, so a second unpermitted download overwrites the first; it is
     * set only when permission is missing.
     */
    private String pendingUrl;
    private String pendingAppName;

    public WebViewDownLoadListener(Activity context) {
        activity = context;
    }

    /**
     * @param url              The URL to be downloaded.
     * @param userAgent        The user-agent to be used for the download.
     * @param contentDisposition Content-disposition http header, if present.
     * @param mimetype         The mimetype of the content reported by the server
     * @param contentLength    The file size reported by the server
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Any other scheme, such as data: or blob:, is dropped without feedback.
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            startDownload(url);
        }
    }

    public void startDownload(final String url) {
        // An empty url does nothing, so no dialog or permission request appears.
        if (!TextUtils.isEmpty(url)) {

            String apkName = null;
            // Any exception while reading the query leaves apkName null, so the timestamp fallback
            // below applies.
            try {
                Uri uri = Uri.parse(url);
                apkName = uri.getQueryParameter("apkname");
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(apkName)) {
                apkName = "temp_" + System.currentTimeMillis();
            }
            // A final copy is needed so the anonymous dialog listener can capture the name.
            final String name = apkName;
            if (Network.isWifiConnected(MyApplication.getInstance())) {
                downloadOrInstall(apkName, url);
            } else {
                // Off WiFi, the confirm button proceeds with the same name and url and the cancel
                // button does nothing.
                AlertDialogUtil.CreateDialog(activity, "?", "您现在处于非WiFi环境下，下载将消耗一定流量，是否继续？", "确定", "取消", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadOrInstall(name, url);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, true);
            }
        }
    }

    private void downloadOrInstall(String apkName, final String url) {
        int permissionCheck = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without permission nothing is downloaded yet; the request code lets the host match the
        // permission result and call downloadPending.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            //申请授权
            pendingUrl = url;
            pendingAppName = apkName;
            PermissionManager.executeRequestPermission(activity, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, PermissionManager.REQUEST_CODE_WEB_AD_REQUEST_DOWNLOAD);
        } else {
            //有授权
            final DownloadData downloadData = new DownloadData();
            // The file name hashes only the url, so the same url always maps to the same file
            // whatever apkName is, even a timestamp name; this lets the check at 123 find an
            // earlier download.
            downloadData.setFileName("ad_web_download_" + MD5.getMessageDigest(url.getBytes()) +
                    ".apk");
            downloadData.setAppName(apkName);
            downloadData.setFilePath(ArchConfig.getSDCardDownloadPath());
            downloadData.setNotifyIcon(R.drawable.icon_notify);
            downloadData.setTitle("正在下载" + apkName);
            downloadData.setUrl(url);

            // super.taskEnd runs first so the notification is updated, and an install follows only
            // on COMPLETED; errors and cancels leave the partial file in place.
            NotificationSampleListener listener = new NotificationSampleListener
                    (MyApplication.getInstance(), downloadData) {

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                    @Nullable Exception realCause, @NonNull SpeedCalculator
                                            taskSpeed) {
                    super.taskEnd(task, cause, realCause, taskSpeed);
                    if (cause == EndCause.COMPLETED) {
                        DownloadService.install(downloadData,MyApplication.getInstance());
                    }
                }
            };
            // The notification is set up with the app icon before the task starts, so progress can
            // be shown from the first callback.
            listener.initNotification(MyApplication.multiAppsConfig.getAppIconResId());

            // Both conditions must hold, a success recorded for this url and the file being
            // present; otherwise the APK is downloaded again.
            if (NotificationSampleListener.downloadSuccess(url, MyApplication.getInstance()) && DownloadService.isDownloaded
                    (downloadData, MyApplication.getInstance())) {
                ToastManager.makeText(MyApplication.getInstance(), "开始安装" + apkName, Toast.LENGTH_SHORT).show();
                DownloadService.install(downloadData,MyApplication.getInstance());
            } else {
                DownloadService.downloadApk(downloadData,MyApplication.getInstance(), listener);
                ToastManager.makeText(MyApplication.getInstance(), "开始下载" + apkName, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * The host calls this after the permission result. pendingUrl is cleared even when permission
     * was denied, so a denial drops the request; pendingAppName is left in place but is only read
     * while pendingUrl is non-empty.
     */
    public void downloadPending() {
        if (!TextUtils.isEmpty(pendingUrl)) {
            int permissionCheck = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck ==  PackageManager.PERMISSION_GRANTED) {
                downloadOrInstall(pendingAppName, pendingUrl);
            }
            pendingUrl = null;
        }
    }
}
