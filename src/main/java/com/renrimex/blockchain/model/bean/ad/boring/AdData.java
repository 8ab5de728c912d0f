package com.renrimex.blockchain.model.bean.ad.boring;

import java.io.Serializable;
import java.util.List;

/**
 * One ad from the own ad server. type "sdk" means the ad is to be loaded from the SDK named by
 * source ("gdt" or another vendor) at adPositionId; other ads carry their own title, source label,
 * style ("1" view, "3" download) and creative images. Serializable, so it travels in an Intent.
 */
public class AdData implements Serializable {

    private static final long serialVersionUID = -6320711466371567870L;

    /**
     * The request type value (RequestType.value()) of the slot the ad is shown in. Set by the
     * showing code before exposure and click are reported, never by the server.
     */
    public String adPositionType;

    private String adId;
    private String adPositionId;
    private String type;
    private String source;
    private String adStyle;
    private String adTitle;
    private String showFrom;
    private List<CreativeImage> creatives;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAdStyle() {
        return adStyle;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getShowFrom() {
        return showFrom;
    }

    public List<CreativeImage> getCreatives() {
        return creatives;
    }
}
