package com.renrimex.blockchain.model.bean.feeds;

import com.ixvoro.ad.AdSdkVendor;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.List;

/**
 * Extra info of a feed ad or game item, and the ad info of a splash page. A server ad names no
 * SDK vendor and brings its own texts, images and tracking URLs (exp on exposure, click on
 * click); an SDK ad names the vendor whose SDK loads it at adPositionId.
 */
public class FeedsListItemExtInfo implements Serializable {

    private static final long serialVersionUID = -3083946755580526785L;

    private String id;
    private String adid;
    private String adPositionId;
    private AdSdkVendor adSdkVendor;
    private String source;
    private String adStyle;
    private String title;
    private String simpleTitle;
    private String subTitle;
    private String button;
    private String iconUrl;
    private String url;
    private String videoUrl;
    private List<String> images;
    private List<String> exp;
    private List<String> click;
    private boolean showAdLogo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    /**
     * The SDK vendor that loads this ad; AdSdkVendor.NONE when none is named, which marks a
     * server ad.
     */
    public AdSdkVendor getAdSdkVendor() {
        return adSdkVendor != null ? adSdkVendor : AdSdkVendor.NONE;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Compared with AdStyle values, for example AdStyle.DOWNLOAD for download ads.
     */
    public String getAdStyle() {
        return adStyle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSimpleTitle() {
        return simpleTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getButton() {
        return button;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getExp() {
        return exp;
    }

    public List<String> getClick() {
        return click;
    }

    public void setClick(List<String> click) {
        this.click = click;
    }

    /**
     * The exposure URLs as a JSON array text, for example ["http://a","http://b"]; "[]" when
     * there are none.
     */
    public String getExpArrayString() {
        return toArrayString(exp);
    }

    /**
     * The click URLs as a JSON array text, like getExpArrayString.
     */
    public String getClickArrayString() {
        return toArrayString(click);
    }

    public boolean needShowAdLogo() {
        return showAdLogo;
    }

    private static String toArrayString(List<String> urls) {
        JSONArray array = new JSONArray();
        if (urls != null) {
            for (String url : urls) {
                array.put(url);
            }
        }
        return array.toString();
    }
}
