package com.melbelio.thirdsdk.getui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.melbelio.thirdsdk.push.util.PushUtil;
import com.renrimex.blockchain.model.source.UserCenterRepository;

/**
 * Receives what the Getui push service delivers: this device's client id, kept in the preferences
 * named {@link #TAG} under the key {@link #TAG} (and with the other push ids), and push messages,
 * which PushUtil shows in the notification bar.
 */
public class NPushIntentService extends GTIntentService {

    public static final String TAG = "NPushIntentService";

    /** Name of the Getui channel in the push channel info and the push clicks sent to the server. */
    private static final String PUSH_CHANNEL = "getui";

    /**
     * Getui gave this device its client id: it is stored and sent to the server.
     */
    @Override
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
    @Override
    public void onReceiveMessageData(Context context, byte[] payload) {
        PushUtil.showPushNotification(context, new String(payload), PUSH_CHANNEL);
    }
}
