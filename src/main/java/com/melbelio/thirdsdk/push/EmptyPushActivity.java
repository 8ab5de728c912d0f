/*
 * Turns a launch intent into a push action and then closes itself. Payload fields come from the
 * intent extras and from the data URI's query parameters. Each source is copied into its own
 * PushUtil.PushPayloadInfo and passed to PushUtil.doCustonActionByPayloadObject. Both sources are
 * checked independently, so an intent carrying both can run the action twice. finish() runs
 * unconditionally, so the activity shows no screen of its own.
 */
package com.melbelio.thirdsdk.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.melbelio.thirdsdk.push.util.PushUtil;

public class EmptyPushActivity extends Activity{
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Log.i("EmptyPushActivity", "bundle");
			Log.d("EmptyPushActivity" , "title =" + bundle.getString("title"));
			PushUtil.PushPayloadInfo payloadInfo = new PushUtil.PushPayloadInfo();
			payloadInfo.id = bundle.getString("id");
			payloadInfo.type = bundle.getString("type");
			payloadInfo.url = bundle.getString("url");
			payloadInfo.pushChannel = bundle.getString("pushChannel");
			payloadInfo.title = bundle.getString("title");
			payloadInfo.pushType = bundle.getString("pushType");
			payloadInfo.pushGroup = bundle.getString("pushGroup");
			payloadInfo.subTid = bundle.getString("subTid");
			payloadInfo.goodsType = bundle.getString("goodsType");

			// Extras trigger the action only when type is non-empty. The URI path below has no
			// such check: it acts on any data URI, and absent query parameters stay null.
			if(!TextUtils.isEmpty(payloadInfo.type)) {
				PushUtil.doCustonActionByPayloadObject(this, payloadInfo);
			}
		}
		Uri uri = intent.getData();
		if(null != uri){
			Log.i("EmptyPushActivity", "uri");
			PushUtil.PushPayloadInfo payloadInfo = new PushUtil.PushPayloadInfo();
			payloadInfo.id = uri.getQueryParameter("id");
			payloadInfo.type = uri.getQueryParameter("type");
			payloadInfo.url = uri.getQueryParameter("url");
			payloadInfo.pushChannel = uri.getQueryParameter("pushChannel");
			payloadInfo.title =  uri.getQueryParameter("title");
			payloadInfo.pushType = uri.getQueryParameter("pushType");
			payloadInfo.pushGroup = uri.getQueryParameter("pushGroup");
			payloadInfo.subTid = uri.getQueryParameter("subTid");
			payloadInfo.goodsType = uri.getQueryParameter("goodsType");
			PushUtil.doCustonActionByPayloadObject(this, payloadInfo);
		}
		finish();
	}

}
