/*
 * Receives Huawei push callbacks. A non-empty token is saved under "huawei_token" and uploaded
 * under the "huawei" channel. Each message is shown as a notification and the launcher badge is
 * set. If lock screen is enabled, the lock-screen service is also started.
 */
package com.melbelio.thirdsdk.push.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.huawei.hms.support.api.push.PushReceiver;
import com.melbelio.lockscreen.LockScreenUtils;
import com.melbelio.lockscreen.IxvoRoLockScreenService;
import com.melbelio.thirdsdk.push.util.BadgeUtil;
import com.melbelio.thirdsdk.push.util.PushUtil;

public class YikeHuaweiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.i("YikeHuaweiPushReceiver", "get token = " + token);
        // Empty or null tokens are neither stored nor uploaded.
        if(!TextUtils.isEmpty(token)){
            PushUtil.savePushIdByPushChannel(context, token, "huawei_token");
            UserCenterRepository.getsInstance().uploadPushChannelInfo("",token,"huawei");
        }
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String extras) {
        // The raw bytes are decoded with the platform default charset, UTF-8 on Android, before
        // PushUtil handles them.
        PushUtil.showPushNotification(context, new String(msg), "huawei");
        // updateBadge sets a fixed count of 1, so repeated messages do not raise the number shown.
        BadgeUtil.updateBadge(context);
        if(LockScreenUtils.isOpenLockScreen(context)) {
            // fall back to a foreground start when a background start is refused
            try {
                IxvoRoLockScreenService.invoke(context, "YikeHuaweiPushReceiver huawei_pupsh");
            } catch (IllegalStateException e) {
                IxvoRoLockScreenService.invokeForeground(context,"YikeHuaweiPushReceiver huawei_pupsh");
            }
        }
    }
}
