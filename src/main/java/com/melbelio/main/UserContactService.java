package com.melbelio.main;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports the device's contacts (name and phone number) for the logged-in user, once per user, when
 * the contacts permission has been granted. Without the permission, without a login, or once
 * reported, it only stops itself.
 */
public class UserContactService extends Service {

    private static final String KEY_REPORTED_GUID = "user_contact_reported_guid";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String guid = CommonSource.getGuid();
        if (TextUtils.isEmpty(guid)
                || guid.equals(SharedPreferenceUtil.getString(this, KEY_REPORTED_GUID, ""))
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final int id = startId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String contacts = readContacts();
                UserCenterRepository.getsInstance().reportContactInfos(contacts, new GeneralCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        SharedPreferenceUtil.putString(UserContactService.this, KEY_REPORTED_GUID, guid);
                        stopSelf(id);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        stopSelf(id);
                    }
                });
            }
        }, "UserContactService").start();
        return START_NOT_STICKY;
    }

    /**
     * The contacts as a JSON array of {"name", "phone"} objects, one per phone number.
     */
    private String readContacts() {
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
                array.put(contact);
            }
        } catch (Exception e) {
            // An unreadable provider reports what was read so far.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
