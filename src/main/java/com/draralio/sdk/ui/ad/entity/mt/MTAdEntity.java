package com.draralio.sdk.ui.ad.entity.mt;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * The SDK's ad server's answer to an ad request: the ads it has for the slot asked, each with its
 * creatives, its show and click tracking URLs and its extra data.
 */
public class MTAdEntity {
    private List<Ad> data;

    public List<Ad> getData() {
        return data;
    }

    public void setData(List<Ad> data) {
        this.data = data;
    }

    /**
     * One ad of a slot.
     */
    public static class Ad {
        /**
         * The slot the ad is for.
         */
        private String pid;
        private List<Material> materials;
        /**
         * Show tracking URLs.
         */
        private List<String> monitor_url;
        /**
         * Click tracking URLs.
         */
        private List<String> click_m_url;
        @SerializedName("extra")
        private ExtraData extraData;
        /**
         * Headers to send with the tracking requests.
         */
        private HashMap<String, String> header;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public List<Material> getMaterials() {
            return materials;
        }

        public void setMaterials(List<Material> materials) {
            this.materials = materials;
        }

        public List<String> getMonitor_url() {
            return monitor_url;
        }

        public List<String> getClick_m_url() {
            return click_m_url;
        }

        public ExtraData getExtraData() {
            return extraData;
        }

        public void setExtraData(ExtraData extraData) {
            this.extraData = extraData;
        }

        public HashMap<String, String> getHeader() {
            return header;
        }

        public void setHeader(HashMap<String, String> header) {
            this.header = header;
        }
    }

    /**
     * One creative of an ad.
     */
    public static class Material {
        private String title;
        @SerializedName("sub_title")
        private String subTitle;
        @SerializedName("img_url")
        private String imgUrl;
        @SerializedName("video_url")
        private String videoUrl;
        private String author;
        private String icon;
        @SerializedName("creative_id")
        private String creativeId;
        @SerializedName("deep_link")
        private String deepLink;
        /**
         * Landing page, opened on click when there is no deep link or download.
         */
        @SerializedName("land_url")
        private String landUrl;
        @SerializedName("download_url")
        private String downloadUrl;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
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

        public String getCreativeId() {
            return creativeId;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public String getLandUrl() {
            return landUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
