/*
 * Handles data messages from the OPPO push service. After the base class processes a message, its
 * content must parse as a JSON object. Its fields are then copied into a PushUtil.PushPayloadInfo
 * and passed to PushUtil.showPushNotification, with the title and body taken from the same JSON.
 * Content that is not a JSON object produces no notification.
 */
package com.melbelio.thirdsdk.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.google.gson.Gson;
import com.melbelio.thirdsdk.push.util.PushUtil;

import org.json.JSONObject;

public class OppoPushMessageService extends PushService {

	@Override
	public void processMessage(Context context, SptDataMessage message) {
		super.processMessage(context, message);
		String content = message.getContent();
		System.out.println(OppoPushMessageService.class.getName()+"========content====3="+content);
		// isJson parses the content once as a test, and any parse failure there skips the whole
		// notification path.
		if(isJson(content)) {
			try {
				JSONObject payload = new JSONObject(content);
				// optString returns an empty string for an absent key, so every missing field ends
				// up as "" rather than null.
				String id = payload.optString("id");
				String type = payload.optString("type");
				String url = payload.optString("url");
				String pushType = payload.optString("pushType");
				String pushGroup = payload.optString("pushGroup");
				String subTid = payload.optString("subTid");
				String goodsType = payload.optString("goodsType");

				PushUtil.PushPayloadInfo info = new PushUtil.PushPayloadInfo();
				info.id = id;
				info.type = type;
				info.url = url;
				info.pushType = pushType;
				info.pushGroup = pushGroup;
				info.subTid = subTid;
				info.goodsType = goodsType;
				// The payload info travels as a Gson JSON string. content.hashCode() is used as
				// the notification id, so identical message content always yields the same id
				// value.
				PushUtil.showPushNotification(context, null, payload.optString("title"), payload.optString("content"),
						System.currentTimeMillis(), new Gson().toJson(info), content.hashCode());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when the string parses as a JSON object. JSON arrays and plain text return
	 * false, and their parse errors are printed.
	 */
	private static boolean isJson(String payload) {
		boolean isJSONObj = true;
		try {
			new JSONObject(payload);
		} catch (Exception e) {
			e.printStackTrace();
			isJSONObj = false;
		}
		return isJSONObj;
	}
}
