/*
 * Opens the customer-service chat through KfStartHelper, with three overloads that differ in where
 * the display name and ids come from. On Android 6.0 (M) and later, each overload first requests
 * storage and phone-state permissions and starts the chat only from the granted callback; a denial
 * shows a short toast instead. On older versions the chat starts at once, because those
 * permissions are granted at install time there. Each start builds a new KfStartHelper bound to
 * the given Activity or the Fragment's Activity.
 */
package com.melbelio.mall.utils;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.renrimex.blockchain.model.source.CommonSource;
import com.m7.imkfsdk.KfStartHelper;
import com.m7.imkfsdk.R;
import com.m7.imkfsdk.utils.PermissionUtils;

public class RLKefuUtils {


    /**
     * 启动客服窗口
     * @param activity
     */
    public static void initKefuHelper(final Activity activity, final String name, final String guid) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // Request code 17 and the same three permissions are used in every overload;
                // nothing opens until the user answers the request.
                PermissionUtils.requestPermissions(activity, 17, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        KfStartHelper kfStartHelper = new KfStartHelper(activity);
                        // The display name is the given name plus the guid in parentheses, or 游客
                        // plus the guid when name is null or empty: name "Ann", guid "42" gives
                        // "Ann(42)", and name "" gives "游客(42)". The guid is also passed as the
                        // id.
                        kfStartHelper.initSdkChat("YOUR_KEFU_ACCESS_ID",
                                TextUtils.isEmpty(name)?"游客("+guid+")":name + "("+guid+")",
                                guid);
                    }
                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        // On denial the chat is not opened at all; the message text comes from the
                        // SDK's own string resources.
                        Toast.makeText(activity, R.string.notpermession, Toast.LENGTH_SHORT).show();
                    }
                });
        }else {
            KfStartHelper kfStartHelper = new KfStartHelper(activity);
            // Below API 23 this runs straight away with the same name rule as the granted branch.
            kfStartHelper.initSdkChat("YOUR_KEFU_ACCESS_ID",
                    TextUtils.isEmpty(name)?"游客("+guid+")":name + "("+guid+")",
                    guid);
        }
    }

    /**
     * 启动客服窗口
     * @param activity
     * @param guid
     */
    public static void initKefuHelper(final Activity activity, final String guid) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                PermissionUtils.requestPermissions(activity, 17, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        KfStartHelper kfStartHelper = new KfStartHelper(activity);
                        // Name and id come from CommonSource rather than parameters and are read
                        // only when permission is granted; the guid argument goes in as a fourth
                        // value. With an empty user name and a CommonSource guid of "7", the name
                        // is "游客(7)".
                        kfStartHelper.initSdkChat("YOUR_KEFU_ACCESS_ID",
                                TextUtils.isEmpty(CommonSource.getUserName()) ? "游客(" + CommonSource.getGuid() + ")" : CommonSource.getUserName() + "(" + CommonSource.getGuid() + ")",
                                CommonSource.getGuid(),
                                guid);
                    }
                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        Toast.makeText(activity, R.string.notpermession, Toast.LENGTH_SHORT).show();
                    }
                });
        }else {
            KfStartHelper kfStartHelper = new KfStartHelper(activity);
            // Same CommonSource-based call as the granted branch, run immediately on older
            // versions.
            kfStartHelper.initSdkChat("YOUR_KEFU_ACCESS_ID",
                    TextUtils.isEmpty(CommonSource.getUserName()) ? "游客(" + CommonSource.getGuid() + ")" : CommonSource.getUserName() + "(" + CommonSource.getGuid() + ")",
                    CommonSource.getGuid(),
                    guid);
        }



    }

    /**
     * 启动客服窗口
     * @param fragment
     */
    public static void initKefuHelper(final Fragment fragment, final String name, final String guid) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // fragment.getActivity() is used for the request and again inside the callbacks,
                // so the Fragment must still be attached when the user answers.
                PermissionUtils.requestPermissions(fragment.getActivity(), 17,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"},
                        new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                KfStartHelper kfStartHelper = new KfStartHelper(fragment.getActivity());
                                // Unlike the Activity overloads, the guid is not appended to the
                                // display name: an empty name gives just 游客.
                                kfStartHelper.initSdkChat("YOUR_KEFU_ACCESS_ID",TextUtils.isEmpty(name)?"游客":name, guid);
                            }
                            @Override
                            public void onPermissionDenied(String[] deniedPermissions) {
                                Toast.makeText(fragment.getActivity(), R.string.notpermession, Toast.LENGTH_SHORT).show();
                            }
                        });
        }else {
            KfStartHelper kfStartHelper = new KfStartHelper(fragment.getActivity());
            kfStartHelper.initSdkChat("YOUR_KEFU_ACCESS_ID",TextUtils.isEmpty(name)?"游客":name, guid);
        }

    }


}
