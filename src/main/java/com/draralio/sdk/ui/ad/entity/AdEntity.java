/*
 * Holds the state of one ad slot: the loaded ad object, its creatives, the report targets, the
 * listeners, and the ad source currently chosen from a rotation list. getAdSource picks a first
 * source lazily through getNextSource. getNextSource walks the sources list one step past the
 * current adSource, wrapping at the end, and updates per-psid counters in the shared AdConfig
 * singleton each time it returns a source. destroy releases the loaded ad object according to its
 * runtime class. The nested Material, AdReportEntity, ReportSDk and listener types carry
 * per-creative data, report targets and callbacks.
 */
package com.draralio.sdk.ui.ad.entity;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.draralio.sdk.adlib.GDTAdRequestUtil;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.ylad.entity.AdReportParams;
import com.draralio.sdk.ui.ad.ylad.report.ReportEvent;
import com.draralio.sdk.uibase.util.JumpType;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class AdEntity implements Serializable {
    private String channelID = "";
    /**
     * Raw ad object from an ad SDK; destroy inspects its runtime class to decide how to release
     * it.
     */
    private Object load;
    private String adSlotId;
    /**
     * adSource is the current choice; fSource keeps the source that getAdSource first picked and
     * is never reassigned elsewhere in this class.
     */
    private AdSource adSource, fSource;
    private List<Material> materials;
    private List<AdReportEntity> showReports;
    private List<AdReportEntity> clickReport;
    private long videoDuration;
    private boolean isAdShow;//广告是不显示检测
    private AbsAdView adView;
    private boolean isSuccess;
    private boolean isRequesting;
    private ExtraData extraData;
    private String reqId;
    private String adPos;
    private int viewstyle;
    private int duration;
    private int idx;
    public boolean isClick = false;
    public boolean isLike = false;
    private long currentTime;
    private int ad_effect;
    /**
     * Default size is 640 by 360 until a setter overrides it.
     */
    private float with = 640;
    private float height = 360;
    private String is_loop = "1";
    private String goods_id;
    /**
     * Rotation order used by getNextSource, which compares entries by reference, not by equals.
     */
    private LinkedList<AdSource> sources;
    private ReportEvent reportEvent;
    /**
     * Public, so it can be changed directly as well as through setReportState.
     */
    public int reportState = 0;
    private AdReportParams adReportParams;

    public void setAd_effect(int ad_effect) {
        this.ad_effect = ad_effect;
    }

    public int getAd_effect() {
        return ad_effect;
    }

    public AdReportParams getAdReportParams() {
        // Created on first access so callers never receive null; later calls return the same
        // instance.
        if (adReportParams == null) adReportParams = new AdReportParams();
        return adReportParams;
    }

    public int getReportState() {
        return reportState;
    }

    public void setReportState(int reportState) {
        this.reportState = reportState;
    }

    public ReportEvent getReportEvent() {
        if (reportEvent == null) reportEvent = new ReportEvent();
        return reportEvent;
    }

    public void setSources(LinkedList<AdSource> sources) {
        this.sources = sources;
    }

    public LinkedList<AdSource> getSources() {
        return sources;
    }

    public String getIs_loop() {
        return is_loop;
    }

    public void setIs_loop(String is_loop) {
        this.is_loop = is_loop;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public float getWith() {
        return with;
    }

    public void setWith(float with) {
        this.with = with;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getAdPos() {
        return adPos;
    }

    public void setAdPos(String adPos) {
        this.adPos = adPos;
    }

    public String getAdSlotId() {
        // A null slot id is replaced by "" and stored, so the getter never returns null.
        if (adSlotId == null) adSlotId = "";
        return adSlotId;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public AdSource getFSource() {
        return fSource;
    }

    /**
     * Picks a source only while adSource is null, and records that same pick in fSource. After
     * that it keeps returning adSource until setAdSource changes it, because getNextSource never
     * assigns adSource itself.
     */
    public AdSource getAdSource() {
        if (adSource == null) {
            adSource = getNextSource();
            fSource = adSource;
        }
        return adSource;
    }

    /**
     * Synchronized on this entity, so two threads rotating the same entity don't interleave. With
     * sources [A, B, C]: adSource null gives A, B gives C, and C (the last) wraps to A. An
     * adSource that isn't in the list matches nothing, so null is returned and no counters change.
     */
    public synchronized AdSource getNextSource() {
        AdSource source = null;
        try {
            if (sources != null && !sources.isEmpty()) {
                if (adSource == null) {
                    source = sources.getFirst();
                } else {
                    // The last element is checked first because the iterator loop below would find
                    // no successor for it.
                    if (adSource == sources.getLast()) {
                        source = sources.getFirst();
                    } else {
                        boolean mark = false;
                        Iterator<AdSource> it = sources.iterator();
                        AdSource current;
                        while (it.hasNext()) {
                            current = it.next();
                            // The loop sets mark on the current source and returns the element
                            // right after it.
                            if (current == adSource) {
                                mark = true;
                                continue;
                            }
                            if (mark) {
                                source = current;
                                break;
                            }
                        }
                    }
                }
                // Without a chosen source there is no psid, so the counters are left alone.
                if (source == null) return source;
                // The counter is per psid but the weight is per alli. Example: stored count 2 and
                // weight 3 give count 3 >= 3, so the count resets to 0 and removeToLast is called
                // for that psid. With stored count 1 and weight 3, count becomes 2 and is stored.
                // A weight of 0 or less never resets, and the count keeps growing.
                int count = AdConfig.getInstance().getAdCount(source.getPsid()) + 1;
                int weight = AdConfig.getInstance().getAdWeight(source.getAlli());
                if (count >= weight && weight > 0) {
                    AdConfig.getInstance().setAdCount(source.getPsid(), 0);
                    AdConfig.getInstance().removeToLast(source.getPsid());
                } else {
                    AdConfig.getInstance().setAdCount(source.getPsid(), count);
                }
            }
        } catch (Exception e) {
            FSLogcat.e("AD_SOURCE:", "异常警告：获取配置发生异常");
            e.printStackTrace();
        }
        return source;
    }

    public int getAdAlli() {
        // ALLI_YL is the value returned while no source has been chosen.
        return adSource == null ? YLAdEntity.ALLI_YL : adSource.getAlli();
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setAdSource(AdSource adSource) {
        this.adSource = adSource;
    }

    public int getViewstyle() {
        return viewstyle;
    }

    public void setViewstyle(int viewstyle) {
        this.viewstyle = viewstyle;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<AdReportEntity> getShowReports() {
        return showReports;
    }

    public void setShowReports(List<AdReportEntity> showReports) {
        this.showReports = showReports;
    }

    public List<AdReportEntity> getClickReport() {
        return clickReport;
    }

    public void setClickReport(List<AdReportEntity> clickReport) {
        this.clickReport = clickReport;
    }

    public Object getLoad() {
        return load;
    }

    public void setLoad(Object load) {
        this.load = load;
    }

    public void destroy() {
        // Matches on the runtime simple class name, so a load whose class is named exactly
        // TTNativeExpressAd is destroyed here. Any other non-null load goes to the GDT helper.
        Object ad = getLoad();
        if (ad != null && ad.getClass().getSimpleName().equals("TTNativeExpressAd")) {
            ((TTNativeExpressAd) this.load).destroy();
            return;
        }
        if (ad != null) {
            try {
                // Loading the class by name first means a missing or unlinkable helper throws into
                // the Throwable catch, which logs the error and skips destruction instead of
                // crashing.
                Class.forName("com.draralio.sdk.adlib.GDTAdRequestUtil");
                GDTAdRequestUtil.destroyNativeGDT(this);
            } catch (Throwable e) {
                FSLogcat.e("GDTAdRequestUtil", "没有ad sdk");
            }
        }
    }

    /**
     * These are independent of idx; each field is only stored and returned here.
     */
    private int position;
    private int index;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Both listeners are optional. onExpose and onClick forward to them only when they are set.
     */
    private OnExposeListener onExposeListener;
    private OnClickListener onClickListener;

    public OnExposeListener getOnExposeListener() {
        return onExposeListener;
    }

    public void setOnExposeListener(OnExposeListener onExposeListener) {
        this.onExposeListener = onExposeListener;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Does nothing when no expose listener has been set.
     */
    public void onExpose(View adView) {
        if (onExposeListener != null) onExposeListener.onExpose(adView);
    }

    public void onClick(View adView) {
        if (onClickListener != null) onClickListener.onClick(adView);
    }

    private boolean isReported;

    public boolean isReported() {
        return isReported;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }

    public AbsAdView getAdView() {
        return adView;
    }

    public void setAdView(AbsAdView adView) {
        this.adView = adView;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public boolean isAdShow() {
        return isAdShow;
    }

    public void setAdShow(boolean adShow) {
        isAdShow = adShow;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setRequesting(boolean requesting) {
        isRequesting = requesting;
    }

    public ExtraData getExtraData() {
        if (extraData == null) extraData = new ExtraData();
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getChannelID() {
        // Only null becomes "0". The initial "" and any other empty value are returned unchanged.
        if (channelID == null) channelID = "0";
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    @Override
    public String toString() {
        // Prints only the slot id, source, materials and the three position fields, not the
        // reporting or view state.
        return "AdEntity{"
                + "adSlotId='" + adSlotId + '\'' +
                ", adSource=" + adSource + ", materials=" + materials +
                ", idx=" + idx + ", position=" + position + ", index=" + index +
                '}';
    }


    /**
     * One creative of the ad: texts, image and video addresses, jump target, download info and
     * request headers.
     */
    public static class Material implements Serializable {
        private String memoryID;

        public String getMemoryID() {
            // An id is generated when the field is null or empty and then stored, so repeated
            // calls return the same UUID. Setting it to "" makes the next call generate a fresh
            // one.
            if (TextUtils.isEmpty(memoryID)) {
                memoryID = UUID.randomUUID().toString();
            }
            return memoryID;
        }

        public void setMemoryID(String memoryID) {
            this.memoryID = memoryID;
        }

        private String title;//标题
        private String subTitle;//子标题
        private String img;//图片
        private ExtraData.Download download;
        private String video;//视频
        private String author;//作者
        private String icon;//作者图标
        private HashMap<String, String> header;
        private String creativeId;
        private String deeplink;
        private JumpType jumpType;
        private String jumpParam;
        private String land;//竖版大图
        private String downloadUrl;//视频下载地址
        /**
         * Starts as "" rather than null, so callers can test it without a null check until a
         * setter stores null.
         */
        private String localDownloadUrl = "";//视频本地下载地址

        public HashMap<String, String> getHeader() {
            // Returns the stored map itself, so entries a caller puts into it become part of this
            // material.
            if (header == null) header = new HashMap<>();
            return header;
        }

        public ExtraData.Download getDownload() {
            // Created lazily like header, so getDownload never returns null; setDownload(null)
            // only defers creation to the next call.
            if (download == null) download = new ExtraData.Download();
            return download;
        }

        public void setDownload(ExtraData.Download download) {
            this.download = download;
        }

        public String getCreativeId() {
            return creativeId;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public JumpType getJumpType() {
            return jumpType;
        }

        public void setJumpType(JumpType jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpParam() {
            return jumpParam;
        }

        public void setJumpParam(String jumpParam) {
            this.jumpParam = jumpParam;
        }

        public String getLand() {
            return land;
        }

        public void setLand(String land) {
            this.land = land;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setLocalDownloadUrl(String localDownloadUrl) {
            this.localDownloadUrl = localDownloadUrl;
        }

        public String getLocalDownloadUrl() {
            return localDownloadUrl;
        }

        @Override
        public String toString() {
            return "Material{"
                    + "title='" + title + '\''
                    + '}';
        }
    }

    /**
     * One report target: the URL to send to, the ReportSDk that sends it, and a delay value stored
     * as given.
     */
    public static class AdReportEntity implements Serializable {
        private String url;
        private ReportSDk sdk;
        private int delay;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ReportSDk getSdk() {
            return sdk;
        }

        public void setSdk(ReportSDk sdk) {
            this.sdk = sdk;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }
    }

    /**
     * Has a single constant, http, used to name the sender of a report.
     */
    public enum ReportSDk {
        http;

        /**
         * Matches the constant name exactly and case-sensitively. "http" returns http, while
         * "HTTP", "" or null return null, so callers must handle a null result.
         */
        public static ReportSDk getSdk(String name) {
            if (!TextUtils.isEmpty(name)) {
                ReportSDk[] sdks = values();
                for (ReportSDk sdk : sdks) {
                    if (TextUtils.equals(sdk.name(), name)) return sdk;
                }
            }
            return null;
        }
    }

    /**
     * Callback that onExpose invokes with the ad view when the ad is exposed.
     */
    public interface OnExposeListener {
        void onExpose(View adView);
    }

    /**
     * Callback that onClick invokes with the ad view that was clicked.
     */
    public interface OnClickListener {
        void onClick(View adView);
    }

}
