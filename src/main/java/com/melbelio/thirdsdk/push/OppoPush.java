/*
 * Registers with the OPPO push service and reacts to its callbacks. initPush passes the app
 * credentials and pushCallback to PushManager.register. A successful onRegister stores the
 * register id, uploads it under the "oppo" channel and requests the push status. Notification
 * permission arrives in onGetNotificationStatus and is cached in the "OppoPush" preferences under
 * "oppoNotify". isNotifyOpen reads that cache, so it reflects the last reported value rather than
 * a live query. Debug output is printed only when TransDialogFragment.check() is true.
 */
package com.melbelio.thirdsdk.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.melbelio.MyApplication;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.thirdsdk.push.util.PushUtil;

import java.util.List;

public class OppoPush implements NPush {

	/**
	 * One callback object serves registration and the status queries. Only onRegister,
	 * onUnRegister, onGetPushStatus and onGetNotificationStatus do anything; the other methods are
	 * empty.
	 */
	private PushCallback pushCallback = new PushCallback() {
		@Override
		public void onRegister(int responseCode, String registerId) {
			// Zero is the success code. For any other code the id is neither saved nor uploaded,
			// though it is still printed below when debugging is on.
			if (responseCode == 0){
				PushUtil.oppoNotifyStatus();
				PushManager.getInstance().setRegisterID(registerId);
				PushUtil.savePushIdByPushChannel(MyApplication.getInstance(), registerId, "oppo_regid");
				PushManager.getInstance().getPushStatus();
				UserCenterRepository.getsInstance().uploadPushChannelInfo("",registerId,"oppo");
			}
			if(TransDialogFragment.check()){
				System.out.println("OppoPush===onRegister responseCode = " + responseCode + " registerId = " + registerId);
			}
		}

		@Override
		public void onUnRegister(int responseCode) {
			if(TransDialogFragment.check()){
				System.out.println("OppoPush===onUnRegister responseCode = " + responseCode);

			}
		}

		@Override
		public void onGetAliases(int responseCode, List<SubscribeResult> list) {
		}

		@Override
		public void onSetAliases(int responseCode, List<SubscribeResult> list) {
		}

		@Override
		public void onUnsetAliases(int responseCode, List<SubscribeResult> list) {
		}

		@Override
		public void onSetUserAccounts(int responseCode, List<SubscribeResult> list) {
		}

		@Override
		public void onUnsetUserAccounts(int responseCode, List<SubscribeResult> list) {
		}

		@Override
		public void onGetUserAccounts(int responseCode, List<SubscribeResult> list) {
		}

		@Override
		public void onSetTags(int responseCode, List<SubscribeResult> list) {
		}

		@Override
		public void onUnsetTags(int responseCode, List<SubscribeResult> list) {
		}

		@Override
		public void onGetTags(int responseCode, List<SubscribeResult> list) {
		}

		@Override
		public void onGetPushStatus(int responseCode, int status) {
			if(TransDialogFragment.check()){
				System.out.println(OppoPush.class.getName()+"==onGetPushStatus=responseCode=="+responseCode
						+"===status==" + status);
			}
		}

		@Override
		public void onSetPushTime(int responseCode, String pushTime) {
		}

		@Override
		public void onGetNotificationStatus(int responseCode, int status) {
			// Only a successful response overwrites the cached status. A failed response leaves
			// the previous value, or the default, in place.
			if(responseCode == 0){
				SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("OppoPush", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putInt("oppoNotify", status);
				edit.apply();
			}
			if(TransDialogFragment.check()){
				int myPid = Process.myPid();
				System.out.println(OppoPush.class.getName()+"==onGetNotificationStatus=responseCode=="+responseCode
						+"===status==" + status +"==myPid=="+myPid);
			}
		}
	};

	@Override
	public void initPush() {
		// Without an application instance, registration is skipped silently. Exceptions from
		// register are swallowed too, so a failed start leaves no trace here.
		if(MyApplication.getInstance() != null){
			try {
				PushManager.getInstance().register(MyApplication.getInstance().getApplicationContext(), "b3EO1h8FhD4os4g40C04k00s8",
						"12b74A24c56a54c990A09518014B2a25", pushCallback);
			}catch(Exception e){
			}
		}
	}

	/**
	 * Before any successful report the stored default is 1. A stored 0 returns true; a stored 1,
	 * or nothing stored, returns false.
	 */
	public static boolean isNotifyOpen(){
		SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("OppoPush", Context.MODE_PRIVATE);
		int notifyStatus = sharedPreferences.getInt("oppoNotify", 1);
		if(TransDialogFragment.check()){
			int myPid = Process.myPid();
			System.out.println(OppoPush.class.getName()+"==onGetNotificationStatus=isNotifyOpen=====open==" + notifyStatus+"==myPid=="+myPid);
		}
		return notifyStatus == 0;
	}
}
