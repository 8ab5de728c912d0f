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

	private PushCallback pushCallback = new PushCallback() {
		@Override
		public void onRegister(int i, String s) {
			if (i == 0){
				PushUtil.oppoNotifyStatus();
				PushManager.getInstance().setRegisterID(s);
				PushUtil.savePushIdByPushChannel(MyApplication.getInstance(), s, "oppo_regid");
				PushManager.getInstance().getPushStatus();
				UserCenterRepository.getsInstance().uploadPushChannelInfo("",s,"oppo");
			}
			if(TransDialogFragment.check()){
				System.out.println("OppoPush===onRegister responseCode = " + i + " registerId = " + s);
			}
		}

		@Override
		public void onUnRegister(int i) {
			if(TransDialogFragment.check()){
				System.out.println("OppoPush===onUnRegister responseCode = " + i);

			}
		}

		@Override
		public void onGetAliases(int i, List<SubscribeResult> list) {
		}

		@Override
		public void onSetAliases(int i, List<SubscribeResult> list) {
		}

		@Override
		public void onUnsetAliases(int i, List<SubscribeResult> list) {
		}

		@Override
		public void onSetUserAccounts(int i, List<SubscribeResult> list) {
		}

		@Override
		public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {
		}

		@Override
		public void onGetUserAccounts(int i, List<SubscribeResult> list) {
		}

		@Override
		public void onSetTags(int i, List<SubscribeResult> list) {
		}

		@Override
		public void onUnsetTags(int i, List<SubscribeResult> list) {
		}

		@Override
		public void onGetTags(int i, List<SubscribeResult> list) {
		}

		@Override
		public void onGetPushStatus(int i, int i1) {
			if(TransDialogFragment.check()){
				System.out.println(OppoPush.class.getName()+"==onGetPushStatus=responseCode=="+i
						+"===status==" + i1);
			}
		}

		@Override
		public void onSetPushTime(int i, String s) {
		}

		@Override
		public void onGetNotificationStatus(int i, int i1) {
			if(i == 0){
				SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("OppoPush", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putInt("oppoNotify", i1);
				edit.apply();
			}
			if(TransDialogFragment.check()){
				int myPid = Process.myPid();
				System.out.println(OppoPush.class.getName()+"==onGetNotificationStatus=responseCode=="+i
						+"===status==" + i1 +"==myPid=="+myPid);
			}
		}
	};

	@Override
	public void initPush() {
		if(MyApplication.getInstance() != null){
			try {
				PushManager.getInstance().register(MyApplication.getInstance().getApplicationContext(), "b3EO1h8FhD4os4g40C04k00s8",
						"12b74A24c56a54c990A09518014B2a25", pushCallback);
			}catch(Exception e){
			}
		}
	}

	public static boolean isNotifyOpen(){
		SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("OppoPush", Context.MODE_PRIVATE);
		int obtain = sharedPreferences.getInt("oppoNotify", 1);
		if(TransDialogFragment.check()){
			int myPid = Process.myPid();
			System.out.println(OppoPush.class.getName()+"==onGetNotificationStatus=isNotifyOpen=====open==" + obtain+"==myPid=="+myPid);
		}
		return obtain == 0;
	}
}
