package com.renrimex.blockchain.model.bean.feeds;

import android.text.TextUtils;

import com.ixvoro.ad.AdSdkVendor;
import com.ixvoro.ad.RequestType;
import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of a news feed, a long-push notification or the lock screen. type is the kind of item:
 * "news", "video", "web", "ad" or "game". Ads are either server ads (extItem names no SDK vendor
 * and brings the creative) or SDK ads, whose loaded SDK object is put in adData; lock-screen ads
 * of the own ad server come in boringAD. inview and clickDc are tracking URLs to call on exposure
 * and on click. Serializable, so it can be passed in a Bundle.
 */
public class FeedsListItemBean implements ItemTypeEntity, Serializable {

    private static final long serialVersionUID = -4398812403713326207L;

    /**
     * Item types the adapters register (FeedsAdapter, LockScreenListAdapter) and getItemType
     * derives when none was set.
     */
    private static final int TYPE_ONLY_TEXT = 77;
    private static final int TYPE_RIGHT_IMAGE_LEFT_TEXT = 78;
    private static final int TYPE_THREE_IMAGES = 79;
    private static final int TYPE_BIG_VIDEO = 81;
    private static final int TYPE_BIG_IMAGE_AD = 84;
    private static final int TYPE_BIG_VIDEO_AD = 88;
    private static final int TYPE_THREE_IMAGES_AD = 89;
    private static final int TYPE_AD_SDK_VENDOR = 91;
    private static final int TYPE_GAME = 96;
    private static final int TYPE_HORIZONTAL_SCROLL = 98;
    private static final int TYPE_BBS_CONTENT_VIDEO = 66;
    private static final int TYPE_BBS_CONTENT_AUDIO = 75;
    private static final int TYPE_HORIZONTAL_SCROLL_NOVEL = 104;
    private static final int TYPE_HORIZONTAL_SCROLL_GAME = 105;
    private static final int TYPE_LOCK_SCREEN_AD_API = 107;

    /**
     * The ad slot this item was requested for. Set by the code that loads the ad, never by the
     * server.
     */
    public RequestType mAdRequestType;

    private String id;
    private String type;
    private String title;
    private String url;
    private List<String> imgs;
    private double coin;
    private double hideCoin;
    private double shareCoin;
    private int rotateTime;
    private String videoDisplayDuration;
    private List<String> inview;
    private List<String> clickDc;
    private ArrayList<FeedsListItemTag> tags;
    private FeedsListItemExtInfo extItem;
    private ContentInfo community;
    private List<ScrollItem> scrollItems;
    private String gameScene;
    private boolean useMini;
    private String miniId;
    private String miniPath;
    private AdData boringAD;
    /**
     * The ad object a vendor SDK loaded for this item; it lives only in memory.
     */
    private transient Object adData;
    /**
     * The layout item type; 0 until set, and then getItemType derives one.
     */
    private int itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Coins a user gets for this item; 0 or less means none.
     */
    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    /**
     * Coins of an ad not shown on the item; the ad page pays them when coin is not positive.
     */
    public double getHideCoin() {
        return hideCoin;
    }

    public double getShareCoin() {
        return shareCoin;
    }

    public void setShareCoin(double shareCoin) {
        this.shareCoin = shareCoin;
    }

    public int getRotateTime() {
        return rotateTime;
    }

    public void setRotateTime(int rotateTime) {
        this.rotateTime = rotateTime;
    }

    /**
     * The video length as shown, for example "03:25"; empty hides the length.
     */
    public String getVideoDisplayDuration() {
        return videoDisplayDuration;
    }

    public List<String> getInview() {
        return inview;
    }

    public List<String> getClickDc() {
        return clickDc;
    }

    public ArrayList<FeedsListItemTag> getTags() {
        return tags;
    }

    public FeedsListItemExtInfo getExtItem() {
        return extItem;
    }

    /**
     * The community post of a community item.
     */
    public ContentInfo getCommunity() {
        return community;
    }

    public List<ScrollItem> getScrollItems() {
        return scrollItems;
    }

    public String getGameScene() {
        return gameScene;
    }

    /**
     * Whether the item opens as a WeChat mini program (miniId, miniPath) instead of a page.
     */
    public boolean isUseMini() {
        return useMini;
    }

    public void setUseMini(boolean useMini) {
        this.useMini = useMini;
    }

    public String getMiniId() {
        return miniId;
    }

    public void setMiniId(String miniId) {
        this.miniId = miniId;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public AdData getBoringAD() {
        return boringAD;
    }

    public void setBoringAD(AdData boringAD) {
        this.boringAD = boringAD;
    }

    public Object getAdData() {
        return adData;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    public RequestType getAdRequestType() {
        return mAdRequestType;
    }

    public void setAdRequestType(RequestType adRequestType) {
        this.mAdRequestType = adRequestType;
    }

    /**
     * True for an ad the server sent ready to show: type "ad" with an extItem that names no SDK
     * vendor. Other ads are shown from the SDK object in adData.
     */
    public boolean isValidServerAd() {
        return "ad".equalsIgnoreCase(type) && extItem != null
                && extItem.getAdSdkVendor() == AdSdkVendor.NONE;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The type set with setItemType, or else one derived from the content:
     * <ul>
     * <li>an own-server lock-screen ad (boringAD): 107;</li>
     * <li>scroll cards: 104 for type "novel", 105 for "game", 98 otherwise;</li>
     * <li>a community post: 66 with a video, 75 otherwise (audio);</li>
     * <li>"game": 96;</li>
     * <li>"ad": a server ad is 88 with a video, 89 with three or more images, 84 otherwise; an SDK
     * ad is 91;</li>
     * <li>"video": 81;</li>
     * <li>anything else: 79 with three or more images, 78 with one or two, 77 with none.</li>
     * </ul>
     * Layout variants the content does not tell apart (three-line titles, big images, banners,
     * the Toutiao ad layouts) need setItemType.
     */
    @Override
    public int getItemType() {
        if (itemType != 0) {
            return itemType;
        }
        int imageCount = imgs != null ? imgs.size() : 0;
        if (boringAD != null) {
            return TYPE_LOCK_SCREEN_AD_API;
        }
        if (scrollItems != null && scrollItems.size() > 0) {
            if ("novel".equalsIgnoreCase(type)) {
                return TYPE_HORIZONTAL_SCROLL_NOVEL;
            }
            if ("game".equalsIgnoreCase(type)) {
                return TYPE_HORIZONTAL_SCROLL_GAME;
            }
            return TYPE_HORIZONTAL_SCROLL;
        }
        if (community != null) {
            return community.getVideo() != null ? TYPE_BBS_CONTENT_VIDEO : TYPE_BBS_CONTENT_AUDIO;
        }
        if ("game".equalsIgnoreCase(type)) {
            return TYPE_GAME;
        }
        if ("ad".equalsIgnoreCase(type)) {
            if (!isValidServerAd()) {
                return TYPE_AD_SDK_VENDOR;
            }
            if (!TextUtils.isEmpty(extItem.getVideoUrl())) {
                return TYPE_BIG_VIDEO_AD;
            }
            return imageCount >= 3 ? TYPE_THREE_IMAGES_AD : TYPE_BIG_IMAGE_AD;
        }
        if ("video".equalsIgnoreCase(type)) {
            return TYPE_BIG_VIDEO;
        }
        if (imageCount >= 3) {
            return TYPE_THREE_IMAGES;
        }
        return imageCount > 0 ? TYPE_RIGHT_IMAGE_LEFT_TEXT : TYPE_ONLY_TEXT;
    }
}
