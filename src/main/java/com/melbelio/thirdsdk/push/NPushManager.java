/*
 * Static on, off and query wrappers around the com.igexin PushManager, bound to the application
 * instance. When LongPushUtils.isCleanMaster() is true, the SDK is bypassed: isOpen reports true,
 * and open and close do nothing.
 */
package com.melbelio.thirdsdk.push;

import com.igexin.sdk.PushManager;
import com.melbelio.MyApplication;
import com.melbelio.lockscreen.LongPushUtils;

public class NPushManager {
	public static final String DEBUG_TAG = "debug";

	public static boolean isOpen() {
		if(LongPushUtils.isCleanMaster()){
			return true;
		}
		return PushManager.getInstance().isPushTurnedOn(MyApplication.getInstance());
	}

	public static void open() {
		if(LongPushUtils.isCleanMaster()){
			return;
		}
		PushManager.getInstance().turnOnPush(MyApplication.getInstance());
	}

	public static void close() {
		if(LongPushUtils.isCleanMaster()){
			return;
		}
		PushManager.getInstance().turnOffPush(MyApplication.getInstance());
	}

}
