package com.draralio.sdk.ui.ad.request.mt;

import android.text.TextUtils;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.entity.mt.MTAdEntity;
import com.draralio.sdk.ui.ad.ylad.report.BufferData;
import com.draralio.sdk.ui.ad.ylad.report.ReportData;
import com.draralio.sdk.ui.ad.ylad.report.ReportEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the ad server's answer into the AdEntity the views and reports use.
 */
public class MTAdResponseHelper {

    /**
     * The ad of slot id in the answer, with its creatives, extra data and the tracking URLs of
     * each event set up for {@link com.draralio.sdk.ui.ad.report.AdReport}; null when the answer
     * has no ad with creatives for that slot.
     */
    public static AdEntity getAdEntity(String id, MTAdEntity response) {
        if (response == null || response.getData() == null) return null;
        MTAdEntity.Ad ad = null;
        for (MTAdEntity.Ad item : response.getData()) {
            if (item != null && TextUtils.equals(id, item.getPid())
                    && item.getMaterials() != null && !item.getMaterials().isEmpty()) {
                ad = item;
                break;
            }
        }
        if (ad == null) return null;

        AdEntity entity = new AdEntity();
        entity.setAdSlotId(id);
        List<AdEntity.Material> materials = new ArrayList<>();
        for (MTAdEntity.Material m : ad.getMaterials()) {
            if (m == null) continue;
            AdEntity.Material material = new AdEntity.Material();
            material.setTitle(m.getTitle());
            material.setSubTitle(m.getSubTitle());
            material.setImg(m.getImgUrl());
            material.setVideo(m.getVideoUrl());
            material.setAuthor(m.getAuthor());
            material.setIcon(m.getIcon());
            material.setCreativeId(m.getCreativeId());
            material.setDeeplink(m.getDeepLink());
            material.setLand(m.getLandUrl());
            material.setDownloadUrl(m.getDownloadUrl());
            if (ad.getHeader() != null) material.getHeader().putAll(ad.getHeader());
            materials.add(material);
        }
        entity.setMaterials(materials);
        entity.setShowReports(toReports(ad.getMonitor_url()));
        entity.setClickReport(toReports(ad.getClick_m_url()));
        ExtraData extra = ad.getExtraData() != null ? ad.getExtraData() : new ExtraData();
        entity.setExtraData(extra);

        ReportEvent event = entity.getReportEvent();
        event.setHeader(ad.getHeader());
        event.getShow().setUrls(ad.getMonitor_url());
        event.setClick(new ReportData(ad.getClick_m_url()));
        if (extra.getPlay() != null) {
            event.setVideoBegin(new ReportData(extra.getPlay().getBegin()));
            event.setVideoResume(new ReportData(extra.getPlay().getResume()));
            event.setVideoPause(new ReportData(extra.getPlay().getPause()));
            event.setVideoFail(new ReportData(extra.getPlay().getFail()));
            event.setVideoFinish(new ReportData(extra.getPlay().getFinish()));
        }
        if (extra.getReport() != null) {
            event.setSkip(new ReportData(extra.getReport().getSkip()));
            event.setClose(new ReportData(extra.getReport().getClose()));
        }
        event.setDpBegin(new ReportData(extra.getDp().getBegin()));
        event.setDpFinish(new ReportData(extra.getDp().getFinish()));
        event.setDpError(new ReportData(extra.getDp().getFail()));
        if (extra.getBuffer() != null) {
            BufferData bufferData = new BufferData();
            for (final ExtraData.Buffer buffer : extra.getBuffer()) {
                if (buffer == null) continue;
                bufferData.getBuffers().add(new BufferData.Buffer(buffer.getTime(), buffer.getUrl()) {
                    @Override
                    public void setState(int state) {
                        super.setState(state);
                        // A point is reported once its URLs are done.
                        if (state == 4) buffer.setReported(true);
                    }
                });
            }
            event.setBuffer(bufferData);
        }
        // Lets a finished event send the reports that wait for it.
        event.setEntity(entity);
        return entity;
    }

    private static List<AdEntity.AdReportEntity> toReports(List<String> urls) {
        List<AdEntity.AdReportEntity> reports = new ArrayList<>();
        if (urls == null) return reports;
        for (String url : urls) {
            AdEntity.AdReportEntity report = new AdEntity.AdReportEntity();
            report.setUrl(url);
            report.setSdk(AdEntity.ReportSDk.http);
            reports.add(report);
        }
        return reports;
    }
}
