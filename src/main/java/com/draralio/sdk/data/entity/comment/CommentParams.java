package com.draralio.sdk.data.entity.comment;

import com.draralio.sdk.common.util.FSDevice;
import com.draralio.sdk.common.util.FSUdid;
import com.draralio.sdk.data.user.YLUser;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parameters of comment requests. Callers start from {@link #getBaseParams()}, add their own, and
 * send what {@link #getSignedMap} returns.
 */
public class CommentParams {

    /**
     * The parameters every comment request carries: the client's access key, the device id, the
     * user (when logged in) and the time in seconds. The map is new and may be added to.
     */
    public static Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("access_key", FSDevice.Client.getAccessKey());
        params.put("udid", FSUdid.getInstance().get());
        if (YLUser.getInstance().isLogin()) {
            params.put("user_hash", YLUser.getInstance().getUserHash());
        }
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /**
     * A copy of params with "sign" added: the MD5, in lowercase hex, of all parameters sorted by
     * name and joined as name=value with '&'. Parameters added afterwards are not covered.
     */
    public static Map<String, String> getSignedMap(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        Map<String, String> signed = new HashMap<>(params);
        signed.put("sign", md5(sb.toString()));
        return signed;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
