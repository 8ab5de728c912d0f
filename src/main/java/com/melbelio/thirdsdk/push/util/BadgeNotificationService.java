/*
 * Background worker that applies the "msg_count" extra (default 0) as the launcher icon badge.
 * Only devices whose manufacturer name contains "huawei", ignoring case, are handled, through the
 * Huawei launcher's badge content provider. On other devices the service does nothing.
 * IntentService runs each intent on its worker thread, one at a time.
 */
package com.melbelio.thirdsdk.push.util;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.melbelio.MyApplication;

import java.util.Locale;

public class BadgeNotificationService extends IntentService {
    public BadgeNotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("BadgeService", "NotificationService");
        if (intent == null) {
            Log.d("BadgeService", "onHandleIntent : intent is null.");
            return;
        }

        final String manufacture = Build.MANUFACTURER;
        Log.d("BadgeService", "manufacture : " + manufacture);
        // The count is passed through unchanged, so 0 clears the badge and 1 shows a single mark.
        int msg_count = intent.getIntExtra("msg_count",0);
        if((manufacture != null) &&
                manufacture.toLowerCase(Locale.US).contains("huawei")) {
            try {
                Bundle extras = new Bundle();
                // The launcher is given the app package and the splash activity class so it can
                // locate the icon to badge.
                extras.putString("package", MyApplication.multiAppsConfig.getPackageName());
                extras.putString("class", "com.melbelio.splash.SplashActivity");

                extras.putInt("badgenumber", msg_count);
                this.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extras);
            }
            catch(Exception e) {
                // Any failure of the provider call is logged and dropped; the badge simply stays
                // as it was.
                Log.e("BadgeService", "huawei : " + e.getLocalizedMessage());
            }
            return;
        }
    }
}
