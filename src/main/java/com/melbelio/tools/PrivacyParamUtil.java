/*
 * Builds a parameter string with PrivacyParamBuilder and appends it, after Config.appType, to the
 * user-agreement or privacy-policy base URL from Config.
 */
package com.melbelio.tools;

import com.renrimex.blockchain.apputils.Config;
import com.privacy.builder.PrivacyParamBuilder;
import com.privacy.param.AType;
import com.privacy.param.PerSensitive;
import com.privacy.param.SType;
import com.privacy.param.ThirdPrivacy;

/**
 * 隐私协议URL工具类
 */
public class PrivacyParamUtil {
    /**
     * 拼接参数，获取参数
     */
    public static String generateParam() {
        // A new builder is made on each call, so both URL getters rebuild the same string from the
        // fixed AType, SType, eight addPermission entries and ThirdPrivacy.WITH.
        PrivacyParamBuilder privacyParamBuilder = new PrivacyParamBuilder();
        return privacyParamBuilder
                .setAType(AType.AT_GAME)
                .setSType(SType.ST_SHELF)
                .addPermission(PerSensitive.STORAGE)
                .addPermission(PerSensitive.DEVICEINFO)
                .addPermission(PerSensitive.LOCATION_ACCESS)
                .addPermission(PerSensitive.IDENTIFIERS)
                .addPermission(PerSensitive.BACKGROUND_ACCESS_DEVICE_INFO)
                .addPermission(PerSensitive.BACKGROUND_ACCESS_LOCATION)
                .addPermission(PerSensitive.COMMON_APPLICATION_LIST)
                .addPermission(PerSensitive.BACKGROUND_ACCESS_COMMON_APPLICATION_LIST)
                .addThirdPrivacy(ThirdPrivacy.WITH)
                .build();
    }

    /**
     * 根据应用类型拼接用户协议的URL地址
     */
    public static String getUserProtocalUrl() {
        // This is plain concatenation with no separator added here, so any '?' or '&' must already
        // be part of the base URL, appType or builder output.
        return Config.SERVER_URLS.USER_PROTOCOL + Config.appType + generateParam();
    }

    /**
     * 根据应用类型拼接隐私说明的URL地址
     */
    public static String getUserPrivatePolicy() {
        // Same order as the user agreement URL (base, appType, then parameters), only with the
        // privacy-policy base.
        return Config.SERVER_URLS.PRIVATE_POLICY + Config.appType + generateParam();
    }
}
