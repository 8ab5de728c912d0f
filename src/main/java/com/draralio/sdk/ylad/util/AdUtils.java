/*
 * Static helpers for ad entities. They fill macro placeholders in tracking URLs and choose a
 * button label and a download flag from the first material. They also build a ReportEvent whose
 * tracking URL lists all start at state 0. processGdtUrl rewrites the entity's own lists in place,
 * routing each entry through processMacroUrl, which in turn calls replaceAll on a StringBuilder.
 * No state is kept beyond one shared Gson instance.
 */
package com.draralio.sdk.ylad.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdReportParams;
import com.draralio.sdk.ylad.entity.ExtraData;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.report.BufferData;
import com.draralio.sdk.ylad.report.ReportData;
import com.draralio.sdk.ylad.report.ReportEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdUtils {

    /**
     * Gson instances are thread-safe, so one instance can serve all callers.
     */
    public static final Gson GSON = new Gson();

    /**
     * Rewrites the ad's download URL and tracking lists in place, putting click_id wherever
     * "__CLICK_ID__" appears.
     */
    public static void processGdtUrl(YLAdEntity ad, String click_id) {
        ExtraData extraData = ad.getExtraData();
        String downloadUrl = "";
        if (ad.getMaterials() != null && !ad.getMaterials().isEmpty() && ad.getMaterials().get(0).getDownloadUrl() != null) {
            // The download URL gets its click id first, so "__DST_LINK__" in the tracking lists
            // below is replaced by the resolved URL. With no material or no download URL, it
            // becomes an empty string.
            ad.getMaterials().get(0).setDownloadUrl(ad.getMaterials().get(0).getDownloadUrl().replace("__CLICK_ID__", click_id));
            downloadUrl = ad.getMaterials().get(0).getDownloadUrl();
        }
        if (extraData != null) {
            if (extraData.getDown() != null) {
                if (extraData.getDown().getBegin() != null && !extraData.getDown().getBegin().isEmpty()) {
                    // Each entry goes through three replacements in order: click id, download
                    // link, then the report macros except one equal to "_TIMESTAMP_", which stays
                    // in the URL. The install, ready_install, finish and active lists below follow
                    // the same steps.
                    for (int i = 0; i < extraData.getDown().getBegin().size(); i++) {
                        extraData.getDown().getBegin().set(i, extraData.getDown().getBegin().get(i).replace("__CLICK_ID__", click_id));
                        extraData.getDown().getBegin().set(i, extraData.getDown().getBegin().get(i).replace("__DST_LINK__", downloadUrl));
                        extraData.getDown().getBegin().set(i, AdUtils.processMacroUrl(extraData.getDown().getBegin().get(i), ad.getAdReportParams(), "_TIMESTAMP_"));
                    }
                }

                if (extraData.getDown().getInstall() != null && !extraData.getDown().getInstall().isEmpty()) {
                    for (int i = 0; i < extraData.getDown().getInstall().size(); i++) {
                        extraData.getDown().getInstall().set(i, extraData.getDown().getInstall().get(i).replace("__CLICK_ID__", click_id));
                        extraData.getDown().getInstall().set(i, extraData.getDown().getInstall().get(i).replace("__DST_LINK__", downloadUrl));
                        extraData.getDown().getInstall().set(i, AdUtils.processMacroUrl(extraData.getDown().getInstall().get(i), ad.getAdReportParams(), "_TIMESTAMP_"));
                    }
                }

                if (extraData.getDown().getReady_install() != null && !extraData.getDown().getReady_install().isEmpty()) {
                    for (int i = 0; i < extraData.getDown().getReady_install().size(); i++) {
                        extraData.getDown().getReady_install().set(i, extraData.getDown().getReady_install().get(i).replace("__CLICK_ID__", click_id));
                        extraData.getDown().getReady_install().set(i, extraData.getDown().getReady_install().get(i).replace("__DST_LINK__", downloadUrl));
                        extraData.getDown().getReady_install().set(i, AdUtils.processMacroUrl(extraData.getDown().getReady_install().get(i), ad.getAdReportParams(), "_TIMESTAMP_"));
                    }
                }

                if (extraData.getDown().getFinish() != null && !extraData.getDown().getFinish().isEmpty()) {
                    for (int i = 0; i < extraData.getDown().getFinish().size(); i++) {
                        extraData.getDown().getFinish().set(i, extraData.getDown().getFinish().get(i).replace("__CLICK_ID__", click_id));
                        extraData.getDown().getFinish().set(i, extraData.getDown().getFinish().get(i).replace("__DST_LINK__", downloadUrl));
                        extraData.getDown().getFinish().set(i, AdUtils.processMacroUrl(extraData.getDown().getFinish().get(i), ad.getAdReportParams(), "_TIMESTAMP_"));
                    }
                }

                if (extraData.getDown().getActive() != null && !extraData.getDown().getActive().isEmpty()) {
                    for (int i = 0; i < extraData.getDown().getActive().size(); i++) {
                        extraData.getDown().getActive().set(i, extraData.getDown().getActive().get(i).replace("__CLICK_ID__", click_id));
                        extraData.getDown().getActive().set(i, extraData.getDown().getActive().get(i).replace("__DST_LINK__", downloadUrl));
                        extraData.getDown().getActive().set(i, AdUtils.processMacroUrl(extraData.getDown().getActive().get(i), ad.getAdReportParams(), "_TIMESTAMP_"));
                    }
                }
            }

            // The deep-link lists only get the click id, and their other macros are left as they
            // are. getDp() and both of its lists must be non-null here, since they are read
            // without checks.
            if (!extraData.getDp().getFinish().isEmpty()) {
                for (int i = 0; i < extraData.getDp().getFinish().size(); i++) {
                    extraData.getDp().getFinish().set(i, extraData.getDp().getFinish().get(i).replace("__CLICK_ID__", click_id));
                }
            }

            if (!extraData.getDp().getBegin().isEmpty()) {
                for (int i = 0; i < extraData.getDp().getBegin().size(); i++) {
                    extraData.getDp().getBegin().set(i, extraData.getDp().getBegin().get(i).replace("__CLICK_ID__", click_id));
                }
            }
        }
    }

    /**
     * Replaces each macro in AD_REPLACE_PARAMS with param.getValue at the same index, so the two
     * must stay aligned. A null value leaves that macro in the URL, since replaceAll ignores null.
     * A null or empty url gives "", and a null param returns the url unchanged.
     */
    public static String processMacroUrl(String url, AdReportParams param) {
        if (url == null || url.length() < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        if (param != null) {
            for (int i = 0; i < YLAdConstants.AD_REPLACE_PARAMS.length; i++) {
                replaceAll(sb, YLAdConstants.AD_REPLACE_PARAMS[i], param.getValue(i));
            }
        }
        return sb.toString();
    }


    /**
     * Works like the two-argument overload but leaves the macro equal to key untouched. key must
     * be non-null whenever param is non-null.
     */
    public static String processMacroUrl(String url, AdReportParams param, String key) {
        if (url == null || url.length() < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        if (param != null) {
            for (int i = 0; i < YLAdConstants.AD_REPLACE_PARAMS.length; i++) {
                if (!key.equals(YLAdConstants.AD_REPLACE_PARAMS[i])) {
                    replaceAll(sb, YLAdConstants.AD_REPLACE_PARAMS[i], param.getValue(i));
                }
            }
        }
        return sb.toString();
    }

    //StringBuilder上的替换函数
    public static StringBuilder replaceAll(StringBuilder sb, String findString, String replaceString) {
        // Null inputs, an empty builder or an empty search string return sb unchanged. An empty
        // replacement is allowed and deletes each match.
        if (sb == null || findString == null || replaceString == null || sb.length() == 0 || findString.length() == 0) {
            return sb;
        }
        int idx = sb.indexOf(findString);
        // When both strings are equal, the text would not change, so the loop is skipped.
        if (idx > -1 && !findString.equals(replaceString)) {
            while (idx > -1) {
                sb.replace(idx, idx + findString.length(), replaceString);
                // The search resumes after the inserted text, so a replacement that contains
                // findString cannot loop forever. For example, "a_X_b_X_" with "_X_" → "1" gives
                // "a1b1".
                int nextIndex = idx + replaceString.length();
                idx = sb.indexOf(findString, nextIndex);
            }
        }
        return sb;
    }

    /**
     * A configured button_text wins. Otherwise, a first material with a deep link gives "查看详情"
     * (view details), one with only a download URL gives "立即下载" (download now), and anything else
     * gives view details. getExtraData().getConf() must be non-null.
     */
    public static String getButtonText(YLAdEntity entity) {
        if (entity == null) {
            return "";
        }
        if (!TextUtils.isEmpty(entity.getExtraData().getConf().getButton_text())) {
            return entity.getExtraData().getConf().getButton_text();
        }
        if (entity.getMaterials() != null && !entity.getMaterials().isEmpty()) {
            YLAdEntity.Material material = entity.getMaterials().get(0);
            if (!TextUtils.isEmpty(material.getDeepLink())) {
                return "查看详情";
            }
            if (!TextUtils.isEmpty(material.getDownloadUrl())) {
                return "立即下载";
            }
        }
        return "查看详情";
    }

    public static boolean isDownloadAd(YLAdEntity ad) {
        if (ad == null) {
            return false;
        }
        if (ad.getMaterials() != null && !ad.getMaterials().isEmpty()) {
            YLAdEntity.Material material = ad.getMaterials().get(0);
            // The deep link is checked first, so an ad with both a deep link and a download URL is
            // not a download ad. This matches the label chosen in getButtonText.
            if (!TextUtils.isEmpty(material.getDeepLink())) {
                return false;
            }
            if (!TextUtils.isEmpty(material.getDownloadUrl())) {
                return true;
            }
        }
        return false;
    }

    public static Map<String, String> getWebHead() {
        // Returns a new, empty, mutable map on each call, so callers may add headers without
        // affecting one another.
        Map<String, String> map = new HashMap<>();
        return map;
    }

    public static ReportEvent createReportEvent(YLAdEntity ad) {
        // ad and its extra data must be non-null, since both are read without checks. Show
        // tracking uses monitor_url and click tracking uses click_m_url.
        ReportEvent event = new ReportEvent();
        event.setShow(new ReportData());
        event.getShow().setUrls(ad.getMonitor_url());
        event.getShow().setState(0);
        event.setClick(new ReportData());
        event.getClick().setUrls(ad.getClick_m_url());
        event.getClick().setState(0);
        List<ExtraData.Buffer> buffer = ad.getExtraData().getBuffer();
        // Buffer tracking is set only when the list has entries. Null items are skipped, and each
        // kept item carries its time along with its URLs.
        if (buffer != null && !buffer.isEmpty()) {
            event.setBuffer(new BufferData());
            for (ExtraData.Buffer ext : buffer) {
                if (ext == null) {
                    continue;
                }
                BufferData.Buffer item = new BufferData.Buffer();
                item.setState(0);
                item.setTime(ext.getTime());
                item.setUrls(ext.getUrl());
                event.getBuffer().getBuffers().add(item);
            }
        }

        // The five video events are created only when play data is present; otherwise they stay
        // unset on the event.
        if (ad.getExtraData().getPlay() != null) {
            ExtraData.Play extraPlay = ad.getExtraData().getPlay();
            event.setVideoBegin(new ReportData());
            event.getVideoBegin().setUrls(extraPlay.getBegin());
            event.getVideoBegin().setState(0);

            event.setVideoResume(new ReportData());
            event.getVideoResume().setUrls(extraPlay.getResume());
            event.getVideoResume().setState(0);

            event.setVideoPause(new ReportData());
            event.getVideoPause().setUrls(extraPlay.getPause());
            event.getVideoPause().setState(0);

            event.setVideoFail(new ReportData());
            event.getVideoFail().setUrls(extraPlay.getFail());
            event.getVideoFail().setState(0);

            event.setVideoFinish(new ReportData());
            event.getVideoFinish().setUrls(extraPlay.getFinish());
            event.getVideoFinish().setState(0);
        }

        // Skip and close tracking come from the report block and stay unset without it.
        if (ad.getExtraData().getReport() != null) {
            ExtraData.Report extraReport = ad.getExtraData().getReport();
            event.setSkip(new ReportData());
            event.getSkip().setUrls(extraReport.getSkip());
            event.getSkip().setState(0);

            event.setClose(new ReportData());
            event.getClose().setUrls(extraReport.getClose());
            event.getClose().setState(0);
        }

        if (ad.getExtraData().getDp() != null) {
            ExtraData.Dp dp = ad.getExtraData().getDp();
            event.setDpBegin(new ReportData());
            event.getDpBegin().setUrls(dp.getBegin());
            event.getDpBegin().setState(0);

            event.setDpFinish(new ReportData());
            event.getDpFinish().setUrls(dp.getFinish());
            event.getDpFinish().setState(0);

            event.setDpError(new ReportData());
            // The deep-link error event is filled from the Dp fail list.
            event.getDpError().setUrls(dp.getFail());
            event.getDpError().setState(0);
        }
        return event;
    }

    public static String getNonNullString(String url) {
        // Null and empty both give "", so callers can concatenate the result without a check.
        return TextUtils.isEmpty(url) ? "" : url;
    }

}
