package com.draralio.sdk.ylad.entity;

import com.draralio.sdk.ylad.report.ReportEvent;
import com.draralio.sdk.ylad.request.AdRequestBody;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * One ad as the SDK's server returns it (pid, materials, tracking URLs, extra data), plus what the
 * engine attaches to it: the request it answers, the third-party bottom that serves it, its report
 * state and size. The attached parts are transient.
 */
public class YLAdEntity {
    /** Source code of ads from the SDK's own server. */
    public static final int ALLI_YL = 202;

    private String pid;
    private List<Material> materials;
    private List<String> monitor_url;
    private List<String> click_m_url;
    @SerializedName("extra")
    private ExtraData extraData;
    private HashMap<String, String> header;
    private int like_count;
    private boolean is_like;

    private transient AdRequestBody adRequestBody;
    private transient AdBottom adBottom;
    private transient ReportEvent reportEvent;
    private transient AdReportParams adReportParams;
    private transient int expectWith = -1;
    private transient int expectHeight = -2;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * The bottom's alli code when a third-party SDK serves the ad, else {@link #ALLI_YL}.
     */
    public int getAlli() {
        return adBottom != null ? adBottom.getAlli() : ALLI_YL;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    /** Show tracking URLs. */
    public List<String> getMonitor_url() {
        return monitor_url;
    }

    /** Click tracking URLs. */
    public List<String> getClick_m_url() {
        return click_m_url;
    }

    /**
     * Never null; an ad without extra data gets an empty one.
     */
    public ExtraData getExtraData() {
        if (extraData == null) extraData = new ExtraData();
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    /**
     * Headers to send with this ad's tracking requests; may be null.
     */
    public HashMap<String, String> getHeader() {
        return header;
    }

    public void setHeader(HashMap<String, String> header) {
        this.header = header;
    }

    public int getLikeCount() {
        return like_count;
    }

    public void setLikeCount(int likeCount) {
        this.like_count = likeCount;
    }

    public boolean isLike() {
        return is_like;
    }

    public void setLike(boolean like) {
        this.is_like = like;
    }

    /**
     * Never null: an entity made outside a request gets an empty body with its own request id.
     */
    public AdRequestBody getAdRequestBody() {
        if (adRequestBody == null) adRequestBody = new AdRequestBody();
        return adRequestBody;
    }

    public void setAdRequestBody(AdRequestBody adRequestBody) {
        this.adRequestBody = adRequestBody;
    }

    public AdBottom getAdBottom() {
        return adBottom;
    }

    public void setAdBottom(AdBottom adBottom) {
        this.adBottom = adBottom;
    }

    /**
     * Never null; empty (nothing to report) until the request sets the ad's events.
     */
    public ReportEvent getReportEvent() {
        if (reportEvent == null) reportEvent = new ReportEvent();
        return reportEvent;
    }

    public void setReportEvent(ReportEvent reportEvent) {
        this.reportEvent = reportEvent;
    }

    public AdReportParams getAdReportParams() {
        if (adReportParams == null) adReportParams = new AdReportParams();
        return adReportParams;
    }

    /** Width the engine asks of a third-party ad, in px; -1 fills the container. */
    public int getExpectWith() {
        return expectWith;
    }

    public void setExpectWith(int expectWith) {
        this.expectWith = expectWith;
    }

    /** Height the engine asks of a third-party ad, in px; -2 wraps the content. */
    public int getExpectHeight() {
        return expectHeight;
    }

    public void setExpectHeight(int expectHeight) {
        this.expectHeight = expectHeight;
    }

    /**
     * One creative of the ad, as the ui engine's ad has it.
     */
    public static class Material extends com.draralio.sdk.ui.ad.entity.mt.MTAdEntity.Material {
    }
}
