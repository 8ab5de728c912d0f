package com.ixvoro.eshop;

import com.ixvoro.ad.RequestType;
import com.melbelio.multiapps.AdConfig;
import com.melbelio.multiapps.AdSdkConfig;
import com.melbelio.multiapps.BoringAdSdkConfig;

import java.util.EnumMap;
import java.util.Map;

/**
 * The shop app's ad accounts: its app id with each ad SDK and the position id of each ad slot.
 * Slots an SDK has no position for get an empty id, which the loaders treat as "no ad".
 */
public class EshopAdConfig implements AdConfig {

    private final AdSdkConfig toutiaoConfig;
    private final AdSdkConfig gdtConfig;
    private final AdSdkConfig baiduConfig;
    private final BoringAdSdkConfig boringConfig;

    public EshopAdConfig() {
        Map<RequestType, String> toutiao = new EnumMap<>(RequestType.class);
        toutiao.put(RequestType.SPLASH_SCREEN, "YOUR_TOUTIAO_SPLASH_POS_ID");
        toutiao.put(RequestType.SCREEN_BANNER, "YOUR_TOUTIAO_SCREEN_BANNER_POS_ID");
        toutiao.put(RequestType.REWARD_VIDEO, "YOUR_TOUTIAO_REWARD_VIDEO_POS_ID");
        toutiaoConfig = new SdkConfig("YOUR_TOUTIAO_APP_ID", toutiao);

        Map<RequestType, String> gdt = new EnumMap<>(RequestType.class);
        gdt.put(RequestType.SPLASH_SCREEN, "YOUR_GDT_SPLASH_POS_ID");
        gdt.put(RequestType.DETAIL_UP_BANNER, "YOUR_GDT_DETAIL_BANNER_POS_ID");
        gdt.put(RequestType.DETAIL_DOWN_BANNER, "YOUR_GDT_DETAIL_BANNER_POS_ID");
        gdt.put(RequestType.SCREEN_TOOLS_BANNER, "YOUR_GDT_EXPRESS_POS_ID");
        gdt.put(RequestType.POPWINDOW_DIALOG, "YOUR_GDT_EXPRESS_POS_ID");
        gdt.put(RequestType.SYSTEM_CLEAN_BANNER, "YOUR_GDT_EXPRESS_POS_ID");
        gdt.put(RequestType.CPU_BANNER, "YOUR_GDT_EXPRESS_POS_ID");
        gdt.put(RequestType.REWARD_VIDEO_DIALOG, "YOUR_GDT_EXPRESS_POS_ID");
        gdt.put(RequestType.SIGN_IN_DIALOG, "YOUR_GDT_EXPRESS_POS_ID");
        gdt.put(RequestType.TIME_RED_PACK, "YOUR_GDT_EXPRESS_POS_ID");
        gdtConfig = new SdkConfig("YOUR_GDT_APP_ID", gdt);

        Map<RequestType, String> baidu = new EnumMap<>(RequestType.class);
        baidu.put(RequestType.WEB_BANNER, "YOUR_BAIDU_WEB_BANNER_POS_ID");
        baiduConfig = new SdkConfig("YOUR_BAIDU_APP_ID", baidu);

        // The app's own ad server: every reward-video slot shares the reward video position.
        Map<RequestType, String> boring = new EnumMap<>(RequestType.class);
        Map<RequestType, String> boringTokens = new EnumMap<>(RequestType.class);
        boring.put(RequestType.REWARD_VIDEO, "001050000001");
        boringTokens.put(RequestType.REWARD_VIDEO, "YOUR_BORING_AD_TOKEN_A");
        boring.put(RequestType.SCREEN_TOOLS_BANNER, "001020000001");
        boringTokens.put(RequestType.SCREEN_TOOLS_BANNER, "YOUR_BORING_AD_TOKEN_A");
        boring.put(RequestType.SCREEN_BANNER, "001020000002");
        boringTokens.put(RequestType.SCREEN_BANNER, "YOUR_BORING_AD_TOKEN_A");
        boringConfig = new BoringConfig("YOUR_BORING_APP_ID", boring, boringTokens);
    }

    @Override
    public AdSdkConfig getToutiaoConfig() {
        return toutiaoConfig;
    }

    @Override
    public AdSdkConfig getGdtConfig() {
        return gdtConfig;
    }

    @Override
    public AdSdkConfig getBaiduConfig() {
        return baiduConfig;
    }

    @Override
    public BoringAdSdkConfig getBoringConfig() {
        return boringConfig;
    }

    private static class SdkConfig implements AdSdkConfig {
        private final String appId;
        private final Map<RequestType, String> positionIds;

        SdkConfig(String appId, Map<RequestType, String> positionIds) {
            this.appId = appId;
            this.positionIds = positionIds;
        }

        @Override
        public String getAppId() {
            return appId;
        }

        @Override
        public String getAdPostionId(RequestType requestType) {
            String id = requestType != null ? positionIds.get(requestType) : null;
            return id != null ? id : "";
        }
    }

    private static class BoringConfig extends SdkConfig implements BoringAdSdkConfig {
        private final Map<RequestType, String> tokens;

        BoringConfig(String appId, Map<RequestType, String> positionIds, Map<RequestType, String> tokens) {
            super(appId, positionIds);
            this.tokens = tokens;
        }

        @Override
        public String getAdPostionToken(RequestType requestType) {
            String token = requestType != null ? tokens.get(requestType) : null;
            return token != null ? token : "";
        }
    }
}
