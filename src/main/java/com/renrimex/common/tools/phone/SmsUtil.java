package com.renrimex.common.tools.phone;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Reading the SMS inbox.
 */
public class SmsUtil {
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    public interface IReadSmsCallBack {
        /**
         * @param has whether the inbox could actually be read
         */
        void hasReadSmsPermission(boolean has);
    }

    /**
     * Tries to read the SMS inbox and tells the callback whether it worked. Some ROMs (MIUI)
     * report READ_SMS as granted while their own check still refuses the read: a refused read
     * throws or gives no cursor.
     */
    public static void readSms(Context context, IReadSmsCallBack callBack) {
        boolean readable = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SMS_INBOX, new String[]{"_id"}, null, null, null);
            readable = cursor != null;
        } catch (Exception e) {
            Log.e("SmsUtil", "read sms failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (callBack != null) {
            callBack.hasReadSmsPermission(readable);
        }
    }
}
