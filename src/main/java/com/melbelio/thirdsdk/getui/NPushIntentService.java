package com.melbelio.thirdsdk.getui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.melbelio.thirdsdk.push.util.PushUtil;
import com.renrimex.blockchain.model.source.UserCenterRepository;

import java.nio.charset.Charset;

/**
 * Receives what the Getui push service delivers: this device's client id, kept in the preferences
 * named {@link #TAG} under the key {@link #TAG} (and with the other push ids), and push messages,
 * whose payload PushUtil turns into a notification action.
 */
public class NPushIntentService {

    public static final String TAG = "NPushIntentService";

    /** Name of the Getui channel in the push reports and the stored push ids. */
    private static final String PUSH_CHANNEL = "getui";

    /**
     * Getui gave this device its client id: it is stored and sent to the server.
     */
    public void onReceiveClientId(Context context, String clientId) {
        Log.d(TAG, "onReceiveClientId " + clientId);
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        sp.edit().putString(TAG, clientId).apply();
        PushUtil.savePushIdByPushChannel(context, clientId, "getui_cid");
        UserCenterRepository.getsInstance().uploadPushChannelInfo("", clientId, PUSH_CHANNEL);
    }

    /**
     * A push message arrived; payload is its JSON text (UTF-8).
     */
    public void onReceiveMessageData(Context context, String title, byte[] payload) {
        if (payload == null) {
            return;
        }
        PushUtil.doCustonActionByPayload(context, title, new String(payload, Charset.forName("UTF-8")), PUSH_CHANNEL);
    }
}
