/*
 * JavaScript interface that WebViewUtil registers under "android" and "lewan", letting page
 * scripts check for and launch installed apps, open urls outside, start APK downloads through the
 * hosting activity, show toasts and reload. These methods are not called on the UI thread, so
 * every WebView operation is posted through webView.post. Results go back to the page by loading
 * javascript: urls that call CheckInstall_Return and startDownApp. Downloads need the activity to
 * implement DownloaderHost; otherwise those calls do nothing.
 */
package com.melbelio.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.renrimex.common.tools.system.PackageUtil;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.tencent.smtt.sdk.WebView;

public class XianwanJSBridge {
    private Activity activity;
    private WebView webView;

    public XianwanJSBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Replies with 1 when installed and 0 otherwise through CheckInstall_Return, which the page
     * must define.
     */
    @JavascriptInterface
    public void CheckInstall(String packageName) {

        if (PackageUtil.isInsatalled(activity, packageName)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:CheckInstall_Return(1)");
                }
            });
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:CheckInstall_Return(0)");
                }
            });
        }
    }

    @JavascriptInterface
    public void OpenAPP(String packageName) {
        launchApp(packageName);
    }

    /**
     * The chooser is shown only when some activity can handle the VIEW intent; otherwise a toast
     * appears.
     */
    @JavascriptInterface
    public void Browser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            PackageManager manager = activity.getPackageManager();
            ComponentName cn = intent.resolveActivity(manager);
            activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastManager.makeText(activity.getApplicationContext(), "没有匹配的程序", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void InstallAPP(String url) {
        // startDownApp is sent to the page as soon as startDownload returns, before any dialog or
        // permission outcome on the host side.
        if (null != activity && activity instanceof DownloaderHost) {
            ((DownloaderHost) activity).startDownload(url);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:startDownApp()");
                }
            });
        }
    }

    /**
     * An uninstalled package only logs NameNotFoundException and shows nothing; the toast appears
     * only when the package exists but has no launch intent. NEW_TASK with RESET_TASK_IF_NEEDED
     * brings the app up in its own task at its root state.
     */
    private void launchApp(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = null;

            try {
                packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                Intent resolveIntent = packageManager.getLaunchIntentForPackage(packageName);

                if (resolveIntent != null) {
                    resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    activity.startActivity(resolveIntent);
                } else {
                    ToastManager.makeText(activity, "手机还未安装该应用", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @JavascriptInterface
    public void AwallOpen(String packageName) {
        launchApp(packageName);
    }

    @JavascriptInterface
    public void popout(String msg) {
        // Empty messages are ignored; the application context keeps the toast independent of the
        // activity.
        if (!TextUtils.isEmpty(msg)) {
            ToastManager.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void refresh() {
        // reload must run on the WebView's thread, so it is posted.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }
    }

    @JavascriptInterface
    public void AwallDownLoad(String url) {
        // Same flow as InstallAPP under another name: a download through DownloaderHost, then
        // startDownApp.
        if (null != activity && activity instanceof DownloaderHost) {
            ((DownloaderHost) activity).startDownload(url);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:startDownApp()");
                }
            });
        }
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastManager.makeText(activity.getApplicationContext(), "没有匹配的程序", Toast.LENGTH_SHORT).show();
        }
    }
}
