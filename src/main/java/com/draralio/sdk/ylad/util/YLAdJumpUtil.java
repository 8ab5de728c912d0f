package com.draralio.sdk.ylad.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.draralio.sdk.common.util.FSFile;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.download.YLAdDownloadService;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.report.AdReport;

import java.io.File;
import java.util.List;

/**
 * What a click on an ad opens, by its first material: the deep link when an app takes it, else
 * the app download (or the installer when the APK is already here), else the landing page.
 */
public class YLAdJumpUtil {
    private static final String TAG = "YL_AD_JUMP";

    private YLAdJumpUtil() {
    }

    public static void adJump(Context context, YLAdEntity entity) {
        if (context == null || entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
            return;
        }
        YLAdEntity.Material material = entity.getMaterials().get(0);
        if (deepLink(context, material.getDeepLink(), entity)) {
            return;
        }
        if (!TextUtils.isEmpty(material.getDownloadUrl())) {
            String localPath = entity.getExtraData().getDown().getLocalPath();
            if (entity.getExtraData().getDown().getState().value >= DownState.DOWNLOAD_SUCCESS.value
                    && !TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                FSFile.installAPK(context, localPath);
            } else {
                YLAdDownloadService.start(context, entity);
            }
            return;
        }
        if (!TextUtils.isEmpty(material.getLandUrl())) {
            open(context, Uri.parse(material.getLandUrl()));
        }
    }

    /**
     * Opens deepLink when some app handles it, with the deep link begin, finish or error report.
     * False when there is no link or nothing opened it.
     */
    static boolean deepLink(Context context, String deepLink, YLAdEntity entity) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        entity.getReportEvent().setHeader(entity.getHeader());
        entity.getAdReportParams().timeStamp = System.currentTimeMillis();
        AdReport.getInstance().reportDpBegin(entity, false);
        boolean opened = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
            if (activities != null && !activities.isEmpty()) {
                context.startActivity(intent);
                opened = true;
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "deep link failed: " + e);
        }
        entity.getAdReportParams().timeStamp = System.currentTimeMillis();
        if (opened) {
            AdReport.getInstance().reportDpFinish(entity, false);
        } else {
            AdReport.getInstance().reportDpError(entity, false);
        }
        return opened;
    }

    private static void open(Context context, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            FSLogcat.e(TAG, "cannot open " + uri + ": " + e);
        }
    }
}
