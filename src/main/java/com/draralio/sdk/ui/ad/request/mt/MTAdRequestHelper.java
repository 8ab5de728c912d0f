package com.draralio.sdk.ui.ad.request.mt;

import android.text.TextUtils;

import com.draralio.sdk.common.util.FSDevice;
import com.draralio.sdk.common.util.FSUdid;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the query of an ad request to the SDK's ad server.
 */
public class MTAdRequestHelper {

    /**
     * The slot (pid), where it shows (position, channel, index in the list), the request id, the
     * ad's size in px, the goods a goods ad is for, and who asks (os, device id, access key, sid).
     * Parameters without a value are left out.
     */
    public static Map<String, String> getRequestParam(AdEntity adEntity) {
        Map<String, String> params = new HashMap<>();
        params.put("pid", adEntity.getAdSlotId());
        putIfSet(params, "pos", adEntity.getAdPos());
        putIfSet(params, "channel_id", adEntity.getChannelID());
        params.put("index", String.valueOf(adEntity.getPosition()));
        putIfSet(params, "req_id", adEntity.getReqId());
        params.put("w", String.valueOf((int) adEntity.getWith()));
        params.put("h", String.valueOf((int) adEntity.getHeight()));
        putIfSet(params, "goods_id", adEntity.getGoods_id());
        params.put("os", "android");
        putIfSet(params, "udid", FSUdid.getInstance().get());
        putIfSet(params, "ak", FSDevice.Client.getAccessKey());
        putIfSet(params, "sid", YLUIInit.getInstance().getSID());
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) params.put(key, value);
    }
}
