/*
 * Fills placeholder macros in an ad's tracking and download URLs, and copies view size and touch
 * data into the ad's report parameters. processGdtUrl puts a click id into the first material's
 * download URL. It then writes the click id and that rewritten link into every download-stage
 * tracking list, followed by the general macro pass. That pass, processMacroUrl, walks
 * AD_REPLACE_PARAMS and writes each value in place through replaceAll. setSize and setXY stamp the
 * current time whenever they record values. The last two helpers inspect the first material to
 * pick a button label and to flag download ads.
 */
package com.draralio.sdk.ui.ad;

import android.text.TextUtils;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.ylad.entity.AdReportParams;
import com.draralio.sdk.ui.ad.ylad.view.AdContainerView;

public class AdUtils {

    /**
     * Mutates the entity in place and returns nothing; an empty clickID removes the click id
     * placeholder rather than leaving it in the URLs.
     */
    public static void processGdtUrl(AdEntity adEntity, String clickID) {

        ExtraData extraData = adEntity.getExtraData();
        // Stays empty when there is no material or download URL, so the destination-link macro in
        // the tracking URLs is then replaced with an empty string.
        String dstLink = "";
        if (adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()) {
            if (adEntity.getMaterials().get(0).getDownloadUrl() != null) {
                // The download URL is rewritten before it is read into dstLink, so the tracking
                // URLs receive the link with the click id already filled in.
                adEntity.getMaterials().get(0).setDownloadUrl(adEntity.getMaterials().get(0).getDownloadUrl().replace("__CLICK_ID__", clickID));
                dstLink = adEntity.getMaterials().get(0).getDownloadUrl();
            }
        }
        if (extraData != null) {
            if (extraData.getDown() != null) {
                if (extraData.getDown().getBegin() != null && !extraData.getDown().getBegin().isEmpty()) {
                    for (int i = 0; i < extraData.getDown().getBegin().size(); i++) {
                        extraData.getDown().getBegin().set(i, extraData.getDown().getBegin().get(i).replace("__CLICK_ID__", clickID));
                        extraData.getDown().getBegin().set(i, extraData.getDown().getBegin().get(i).replace("__DST_LINK__", dstLink));
                        // The general macro pass runs after the two explicit substitutions and
                        // skips "_TIMESTAMP_", leaving that macro in the URL; each of the five
                        // download-stage lists below goes through the same three steps for every
                        // entry.
                        extraData.getDown().getBegin().set(i, processMacroUrl(extraData.getDown().getBegin().get(i), adEntity.getAdReportParams(), "_TIMESTAMP_"));
                    }
                }
                if (extraData.getDown().getInstall() != null && !extraData.getDown().getInstall().isEmpty()) {
                    for (int i = 0; i < extraData.getDown().getInstall().size(); i++) {
                        extraData.getDown().getInstall().set(i, extraData.getDown().getInstall().get(i).replace("__CLICK_ID__", clickID));
                        extraData.getDown().getInstall().set(i, extraData.getDown().getInstall().get(i).replace("__DST_LINK__", dstLink));
                        extraData.getDown().getInstall().set(i, processMacroUrl(extraData.getDown().getInstall().get(i), adEntity.getAdReportParams(), "_TIMESTAMP_"));
                    }
                }
                if (extraData.getDown().getReady_install() != null && !extraData.getDown().getReady_install().isEmpty()) {
                    for (int i = 0; i < extraData.getDown().getReady_install().size(); i++) {
                        extraData.getDown().getReady_install().set(i, extraData.getDown().getReady_install().get(i).replace("__CLICK_ID__", clickID));
                        extraData.getDown().getReady_install().set(i, extraData.getDown().getReady_install().get(i).replace("__DST_LINK__", dstLink));
                        extraData.getDown().getReady_install().set(i, processMacroUrl(extraData.getDown().getReady_install().get(i), adEntity.getAdReportParams(), "_TIMESTAMP_"));
                    }
                }
                if (extraData.getDown().getFinish() != null && !extraData.getDown().getFinish().isEmpty()) {
                    for (int i = 0; i < extraData.getDown().getFinish().size(); i++) {
                        extraData.getDown().getFinish().set(i, extraData.getDown().getFinish().get(i).replace("__CLICK_ID__", clickID));
                        extraData.getDown().getFinish().set(i, extraData.getDown().getFinish().get(i).replace("__DST_LINK__", dstLink));
                        extraData.getDown().getFinish().set(i, processMacroUrl(extraData.getDown().getFinish().get(i), adEntity.getAdReportParams(), "_TIMESTAMP_"));
                    }
                }
                if (extraData.getDown().getActive() != null && !extraData.getDown().getActive().isEmpty()) {
                    for (int i = 0; i < extraData.getDown().getActive().size(); i++) {
                        extraData.getDown().getActive().set(i, extraData.getDown().getActive().get(i).replace("__CLICK_ID__", clickID));
                        extraData.getDown().getActive().set(i, extraData.getDown().getActive().get(i).replace("__DST_LINK__", dstLink));
                        extraData.getDown().getActive().set(i, processMacroUrl(extraData.getDown().getActive().get(i), adEntity.getAdReportParams(), "_TIMESTAMP_"));
                    }
                }
            }
            // Deeplink tracking lists only get the click id; the destination link and the general
            // macros are not substituted in them here.
            if (!extraData.getDp().getFinish().isEmpty()) {
                for (int i = 0; i < extraData.getDp().getFinish().size(); i++) {
                    extraData.getDp().getFinish().set(i, extraData.getDp().getFinish().get(i).replace("__CLICK_ID__", clickID));
                }
            }
            if (!extraData.getDp().getBegin().isEmpty()) {
                for (int i = 0; i < extraData.getDp().getBegin().size(); i++) {
                    extraData.getDp().getBegin().set(i, extraData.getDp().getBegin().get(i).replace("__CLICK_ID__", clickID));
                }
            }
        }
    }

    /**
     * Width fields are always overwritten with the container's width, but height only grows: with
     * a stored height of 300 and a container height of 250 the 300 is kept, while a container
     * height of 400 would replace both height fields.
     */
    public static void setSize(AdEntity adEntity, AdContainerView adContainerView) {
        adEntity.getAdReportParams().with = adContainerView.getAdWith();
        adEntity.getAdReportParams().reqWith = adContainerView.getAdWith();
        if (adEntity.getAdReportParams().height < adContainerView.getAdHeight()) {
            adEntity.getAdReportParams().height = adContainerView.getAdHeight();
            adEntity.getAdReportParams().reqHeight = adContainerView.getAdHeight();
        }
        adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    /**
     * Copies the press and release coordinates, in screen and view space, and their times from the
     * container into the report parameters that macro substitution reads.
     */
    public static void setXY(AdEntity adEntity, AdContainerView adContainerView) {
        adEntity.getAdReportParams().dScreenX = adContainerView.getDScreenX();
        adEntity.getAdReportParams().dScreenY = adContainerView.getDScreenY();
        adEntity.getAdReportParams().dViewX = adContainerView.getDViewX();
        adEntity.getAdReportParams().dViewY = adContainerView.getDViewY();
        adEntity.getAdReportParams().uScreenX = adContainerView.getUScreenX();
        adEntity.getAdReportParams().uScreenY = adContainerView.getUScreenY();
        adEntity.getAdReportParams().uViewX = adContainerView.getUViewX();
        adEntity.getAdReportParams().uViewY = adContainerView.getUViewY();
        adEntity.getAdReportParams().downTime = adContainerView.getDownTime();
        adEntity.getAdReportParams().upTime = adContainerView.getUpTime();
        adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    /**
     * Replaces each macro name in AD_REPLACE_PARAMS with the value at the same index from
     * adReportParams.getValue, so the two must stay index-aligned; a null or empty URL yields an
     * empty string, and null params return the URL unchanged.
     */
    public static String processMacroUrl(String macroUrl, AdReportParams adReportParams) {
        if (macroUrl == null || macroUrl.length() < 1) {
            return "";
        }
        StringBuilder urlBuilder = new StringBuilder(macroUrl);
        if (adReportParams != null) {
            for (int i = 0; i < AdConstants.AD_REPLACE_PARAMS.length; i++) {
                replaceAll(urlBuilder, AdConstants.AD_REPLACE_PARAMS[i], adReportParams.getValue(i));
            }
        }
        return urlBuilder.toString();
    }

    /**
     * Same as the two-argument version except that the macro equal to keptMacro is left untouched;
     * keptMacro must be non-null whenever adReportParams is non-null.
     */
    public static String processMacroUrl(String macroUrl, AdReportParams adReportParams, String keptMacro) {
        if (macroUrl == null || macroUrl.length() < 1) {
            return "";
        }
        StringBuilder urlBuilder = new StringBuilder(macroUrl);
        if (adReportParams != null) {
            for (int i = 0; i < AdConstants.AD_REPLACE_PARAMS.length; i++) {
                if (!keptMacro.equals(AdConstants.AD_REPLACE_PARAMS[i])) {
                    replaceAll(urlBuilder, AdConstants.AD_REPLACE_PARAMS[i], adReportParams.getValue(i));
                }
            }
        }
        return urlBuilder.toString();
    }

    /**
     * Replaces every occurrence of from with to inside the given builder and returns that same
     * builder; null or empty input, no match, or from equal to to leaves it unchanged.
     */
    public static StringBuilder replaceAll(StringBuilder builder, String from, String to) {
        if (builder == null || from == null || to == null || builder.length() == 0 || from.length() == 0) {
            return builder;
        }
        int index = builder.indexOf(from);
        if (index <= -1 || from.equals(to)) {
            return builder;
        }
        while (index > -1) {
            builder.replace(index, index + from.length(), to);
            // Searching resumes after the inserted text so a replacement that contains from is not
            // matched again: replacing "ab" with "xab" in "abab" gives "xabxab" instead of looping
            // forever.
            index = builder.indexOf(from, index + to.length());
        }
        return builder;
    }

    /**
     * A configured button text wins; otherwise the label depends on the first material, where a
     * deeplink keeps the default label and only a download URL without a deeplink switches to the
     * download label.
     */
    public static String getButtonText(AdEntity adEntity) {

        if (adEntity == null) {
            return "";
        }

        if (!TextUtils.isEmpty(adEntity.getExtraData().getConf().getButton_text())) {
            return adEntity.getExtraData().getConf().getButton_text();
        }

        String buttonText = "查看详情";

        if (adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()) {
            AdEntity.Material material = adEntity.getMaterials().get(0);

            if (!TextUtils.isEmpty(material.getDeeplink())) {
                buttonText = "查看详情";
            } else if (!TextUtils.isEmpty(material.getDownloadUrl())) {
                buttonText = "立即下载";
            }
        }

        return buttonText;
    }

    /**
     * Mirrors the label logic: true only when the first material has a download URL and no
     * deeplink, so an ad with both counts as a deeplink ad.
     */
    public static boolean isDownloadAd(AdEntity adEntity) {
        if (adEntity == null) {
            return false;
        }

        if (adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()) {
            AdEntity.Material material = adEntity.getMaterials().get(0);

            if (!TextUtils.isEmpty(material.getDeeplink())) {
                return false;
            } else if (!TextUtils.isEmpty(material.getDownloadUrl())) {
                return true;
            }
        }

        return false;
    }
}
