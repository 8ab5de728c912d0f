/*
 * Handles a tap on an ad: it tries the first material's deeplink, and otherwise starts a download
 * or opens the landing page in WebAdActivity. The three entry points share this path and differ
 * only in what they record first. Without a local APK path, download shows a dialog whose confirm
 * label counts down for four seconds and then downloads on its own. A static map ties each dialog
 * to its timer so either button can stop it. downloadNow fills the tracking macros and passes the
 * material to YLAdDownloadService, first asking a server for the real link when the click type is
 * 2.
 */
package com.draralio.sdk.ui.ad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.util.FSFile;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.PhoneUtil;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.ad.ylad.view.AdContainerView;
import com.draralio.sdk.ui.download.GDTEntity;
import com.draralio.sdk.ui.download.YLAdDownloadService;
import com.draralio.sdk.ui.web.WebAdActivity;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adjump {

    private static final String TAG = Adjump.class.getSimpleName();
    /**
     * Maps each shown download dialog to its countdown; an entry leaves the map when a button is
     * pressed or when the timer finishes.
     */
    private static Map<Dialog, CountDownTimer> mCountDownMap = new HashMap<>();

    /**
     * Reports the click and notifies the entity before any navigation; does nothing when there is
     * no material, and only the first material is used.
     */
    public static void jump(final Context context, View anchor, AdEntity adEntity) {

        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()) {
            return;
        }

        AdEntity.Material material = adEntity.getMaterials().get(0);

        AdReport.getInstance().reportAdClick(adEntity, false);
        adEntity.onClick(anchor);

        // deepLink returns true only when it actually started an activity, and in that case
        // neither the download nor the landing page is tried.
        if (deepLink(context, material.getDeeplink(),
                adEntity.getExtraData() != null ? adEntity.getExtraData().getDp() : null, material.getHeader(), adEntity)) {
            return;
        }

        // A download URL selects the download flow; otherwise the material's landing page opens in
        // WebAdActivity using the anchor's context.
        if (!TextUtils.isEmpty(material.getDownloadUrl())) {
            download(context, adEntity);
        } else {
            WebAdActivity.start(anchor.getContext(), material.getLand(), "");
        }
    }

    /**
     * Same as jump, but when the container is an AdContainerView its touch coordinates, size and a
     * timestamp are copied into the report parameters before the click is reported.
     */
    public static void jumpOld(final Context context, View anchor, AdEntity adEntity, View adContainerView) {

        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()) {
            return;
        }

        AdEntity.Material material = adEntity.getMaterials().get(0);

        if (adContainerView instanceof AdContainerView) {
            AdUtils.setXY(adEntity, ((AdContainerView) adContainerView));
            AdUtils.setSize(adEntity, (AdContainerView) adContainerView);
        }
        AdReport.getInstance().reportAdClick(adEntity, false);
        adEntity.onClick(anchor);

        if (deepLink(context, material.getDeeplink(),
                adEntity.getExtraData() != null ? adEntity.getExtraData().getDp() : null, material.getHeader(), adEntity)) {
            return;
        }


        if (!TextUtils.isEmpty(material.getDownloadUrl())) {
            download(context, adEntity);
        } else {
            WebAdActivity.start(anchor.getContext(), material.getLand(), "");
        }
    }

    /**
     * Same navigation as jump but sends no click report; the deeplink events inside deepLink are
     * still reported when dp data is present.
     */
    public static void adJump(final Context context, View anchor, AdEntity adEntity) {

        if (adEntity == null || adEntity.getMaterials() == null
                || adEntity.getMaterials().isEmpty()) {
            return;
        }

        AdEntity.Material material = adEntity.getMaterials().get(0);

        adEntity.onClick(anchor);

        if (deepLink(context, material.getDeeplink(),
                adEntity.getExtraData() != null ? adEntity.getExtraData().getDp() : null, material.getHeader(), adEntity)) {
            return;
        }

        if (!TextUtils.isEmpty(material.getDownloadUrl())) {
            download(context, adEntity);
        } else {
            WebAdActivity.start(anchor.getContext(), material.getLand(), "");
        }
    }

    /**
     * Reports the deeplink begin event only when dp data exists. It then reports finish or error
     * depending on whether an activity resolves the URI. Any exception while parsing or starting
     * is reported as an error and yields false.
     */
    private static boolean deepLink(final Context context, String deepLink, ExtraData.Dp dp, Map<String, String> header, AdEntity entity) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        if (dp != null) {
            entity.getReportEvent().setHeader(header);
            entity.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportDpBegin(entity, false);
        }
        try {
            Uri uri = Uri.parse(deepLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets startActivity work from a context that is not an activity, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = context.getPackageManager();
            // Checking for a matching activity first avoids the ActivityNotFoundException that
            // startActivity throws for a URI no installed app handles.
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
            boolean isIntentSafe = activities != null && !activities.isEmpty();
            if (isIntentSafe) {
                context.startActivity(intent);
                entity.getAdReportParams().timeStamp = System.currentTimeMillis();
                AdReport.getInstance().reportDpFinish(entity, false);
                return true;
            } else {
                entity.getAdReportParams().timeStamp = System.currentTimeMillis();
                AdReport.getInstance().reportDpError(entity, false);
            }
        } catch (Exception e) {
            entity.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportDpError(entity, false);
        }
        return false;
    }

    public static void download(final Context context, final AdEntity adEntity) {

        if (adEntity == null) {
            return;
        }

        // With a local APK path set, no dialog or new download is started; the app is either
        // launched or installed from that file.
        if (adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()
                && !TextUtils.isEmpty(adEntity.getMaterials().get(0).getLocalDownloadUrl())) {
            // When the download is marked installed, the package name is read from the APK and its
            // launch intent is started. If no info is found or an exception occurs, it falls
            // through to installing the APK again.
            if (adEntity.getMaterials().get(0).getDownload().isInstall()) {
                try {
                    ApplicationInfo info = PhoneUtil.getAppInfoFromApk(context, adEntity.getMaterials().get(0).getLocalDownloadUrl());
                    if (info != null) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(info.packageName);
                        context.startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    FSLogcat.e("Jump", "跳转失败重新下载");
                }
            }
            FSFile.installAPK(context, adEntity.getMaterials().get(0).getLocalDownloadUrl());
        } else {

            try {
                int dialogDownload = R.layout.yl_dialog_download;
                // The star layout is used only for a score that is nonzero and at most 5: a score
                // of 4 shows the rating bar and its number, while 0 or 6 keeps the plain layout.
                if (adEntity.getExtraData().getConf().getApp_score() != 0
                        && adEntity.getExtraData().getConf().getApp_score() <= 5)
                    dialogDownload = R.layout.yl_dialog_download_star;
                // 弹出优下载窗口
                View contentView = LayoutInflater.from(context).inflate(dialogDownload, null);
                // Not cancelable, so the dialog closes only through its two buttons or when the
                // countdown finishes.
                final Dialog dialog = new AlertDialog.Builder(context).setCancelable(false).create();
                ImageView icon = (ImageView) contentView.findViewById(R.id.icon);
                String iconUrl = adEntity.getExtraData().getConf().getThumbnail();
                if (!TextUtils.isEmpty(iconUrl)) {
                    ImageLoader.loadRound(icon, iconUrl, FSScreen.dip2px(context, 8), 0);
                } else {
                    icon.setImageResource(R.drawable.yl_ic_ad_icon);
                }

                if (dialogDownload == R.layout.yl_dialog_download_star) {
                    RatingBar ratingStar = (RatingBar) contentView.findViewById(R.id.rating_star);
                    ratingStar.setRating(adEntity.getExtraData().getConf().getApp_score());
                    ((TextView) contentView.findViewById(R.id.star_text)).setText(String.format("%s", adEntity.getExtraData().getConf().getApp_score()));
                }
                final TextView TVYes = (TextView) contentView.findViewById(R.id.yes);
                TextView title = (TextView) contentView.findViewById(R.id.title);
                if (adEntity.getMaterials() != null && adEntity.getMaterials().get(0) != null) {
                    title.setText(adEntity.getMaterials().get(0).getSubTitle());
                    TVYes.setText(adEntity.getMaterials().get(0).getTitle());
                }
                ((TextView) contentView.findViewById(R.id.desc)).setText(adEntity.getMaterials().get(0).getTitle());

                // Confirm starts the download with the application context, then closes the dialog
                // and stops its timer so onFinish cannot start a second download.
                contentView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadNow(context.getApplicationContext(), adEntity);
                        dialog.dismiss();
                        cancelTimer(dialog);
                    }
                });

                contentView.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        cancelTimer(dialog);
                    }
                });

                // The content view is set after show() because AlertDialog installs its own
                // content when first shown, which would replace a view set earlier.
                dialog.show();
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(null);
                window.setContentView(contentView);

                // 修改window的宽高
                WindowManager.LayoutParams params = window.getAttributes();
                int screenWidth = FSScreen.getScreenWidth(context);
                // Width is the screen width minus 96 dp: on a 1080-pixel screen where 96 dp is 288
                // pixels, the dialog is 792 pixels wide.
                params.width = screenWidth - FSScreen.dip2px(context, 96);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);

                // The countdown starts only once the dialog is on screen; any exception while
                // building the dialog is only logged.
                startCountDown(TVYes, adEntity, dialog);
            } catch (Exception e) {
                FSLogcat.e(TAG, "ad download cause error");
            }
        }
    }

    /**
     * Removes and cancels the dialog's timer; does nothing if the timer already finished and
     * removed itself.
     */
    private static void cancelTimer(Dialog dialog) {
        CountDownTimer timer = mCountDownMap.remove(dialog);
        if (timer != null) {
            timer.cancel();
        }
    }

    private static void startCountDown(final TextView TVYes, final AdEntity adEntity, final Dialog dialog) {
        // Runs four seconds with one-second ticks; integer division truncates, so 2999 ms
        // remaining shows 2 in the label.
        CountDownTimer timer = new CountDownTimer(4 * 1000, 1 * 1000) {
            @Override public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000);
                TVYes.setText("立即下载" + "(" + time + ")");
            }

            // When time runs out, the download starts as if confirm had been pressed, and the
            // dialog's map entry is dropped.
            @Override public void onFinish() {
                TVYes.setText("立即下载");
                downloadNow(TVYes.getContext().getApplicationContext(), adEntity);
                dialog.dismiss();
                mCountDownMap.remove(dialog);
            }
        };
        timer.start();
        mCountDownMap.put(dialog, timer);
    }

    /**
     * Copies the extra data's download-stage tracking onto the first material and tags it with the
     * material's memory id before handing off.
     */
    public static void downloadNow(final Context context, final AdEntity adEntity) {

        if (context == null || adEntity == null || adEntity.getMaterials() == null
                || adEntity.getMaterials().isEmpty()) {
            return;
        }

        final AdEntity.Material material = adEntity.getMaterials().get(0);
        if (adEntity.getExtraData() != null) {
            material.setDownload(adEntity.getExtraData().getDown());
            if (material.getDownload() != null)
                material.getDownload().setMaterialID(material.getMemoryID());
        }

        int clkType = adEntity.getExtraData() != null ? adEntity.getExtraData().getClktype() : 0;

        // Click type 2 treats the download URL as a request endpoint: the JSON response is parsed
        // into GDTEntity, and its dstlink replaces the download URL. A non-empty click id is
        // substituted into the tracking URLs before the service starts. Request errors have empty
        // handlers, so nothing is downloaded then.
        if (clkType == 2) {
            String requestUrl = material.getDownloadUrl();
            if (!TextUtils.isEmpty(requestUrl)) {
                YLCommonRequest.request.requestGet(requestUrl, null, new YLICallBack<String>() {
                    @Override public void onSuccess(String s) {
                        GDTEntity gdtEntity = new Gson().fromJson(s, GDTEntity.class);
                        if (gdtEntity.getData() != null) {
                            material.setDownloadUrl(gdtEntity.getData().getDstlink());
                            if (!TextUtils.isEmpty(gdtEntity.getData().getClickid())) {
                                AdUtils.processGdtUrl(adEntity, gdtEntity.getData().getClickid());
                            }
                            // The entity is cached before the service starts; the intent carries
                            // the material, the channel id and the configured download hash as the
                            // task id.
                            YLAdDownloadService.addAdCache(adEntity);

                            Intent intent = new Intent(context, YLAdDownloadService.class);
                            intent.putExtra("Material", material);
                            intent.putExtra("ChannelID", adEntity.getChannelID());
                            intent.putExtra("TaskID", adEntity.getExtraData().getConf().getDown_hash());

                            // From Android 8.0 (API 26), a service started while the app may be in
                            // the background has to be started as a foreground service.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                context.startForegroundService(intent);
                            } else {
                                context.startService(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg, String message) {

                    }

                    @Override
                    public void onErrorWithInfo(int code, String msg, String message, String errorCode, String errorMsg) {

                    }
                });
            }
        } else {
            Intent intent = new Intent(context, YLAdDownloadService.class);
            if (adEntity.getExtraData().getDown() != null) {
                // Other click types keep the download URL as it is and fill the tracking macros
                // with an empty click id.
                AdUtils.processGdtUrl(adEntity, "");
            }
            YLAdDownloadService.addAdCache(adEntity);
            intent.putExtra("Material", material);
            intent.putExtra("ChannelID", adEntity.getChannelID());
            intent.putExtra("TaskID", adEntity.getExtraData().getConf().getDown_hash());

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }
}
