package com.melbelio.thirdsdk;

import android.content.Context;
import android.text.TextUtils;

import com.renrimex.blockchain.apputils.Config;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

/**
 * The device id of the Digit Union (数盟) anti-fraud SDK, sent with reward requests.
 */
public class DigitUnion {

    /**
     * Asks the SDK for the device id and keeps it in {@link Config#digitUnionId} when it answers
     * (asynchronously: the first request may go out before it is there). Once known, it is not
     * asked again.
     */
    public static void setDigitUnionId(Context context) {
        if (!TextUtils.isEmpty(Config.digitUnionId)) {
            return;
        }
        Main.getQueryID(context, Config.publishId, "", 1, new Listener() {
            @Override
            public void handler(String id) {
                if (!TextUtils.isEmpty(id)) {
                    Config.digitUnionId = id;
                }
            }
        });
    }
}
