package com.melbelio.thirdsdk.talkingdata;

import android.app.Activity;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The bridge of TalkingData's web statistics: a web page reports an event by loading a
 * "talkingdata:" URL whose rest is a JSON command, e.g.
 * talkingdata:{"functionName":"onEventWithLabel","arguments":["Share","wx"]}. Other URLs are not
 * its business and are left alone.
 */
public class TalkingDataHTML {

    private static final String TAG = "TalkingDataHTML";
    private static final String SCHEME = "talkingdata:";

    private static TalkingDataHTML sInstance;

    public static synchronized TalkingDataHTML GetInstance() {
        if (sInstance == null) {
            sInstance = new TalkingDataHTML();
        }
        return sInstance;
    }

    /**
     * Runs the command of a "talkingdata:" URL: onEvent(id), onEventWithLabel(id, label),
     * onEventWithParameters(id, label, {params}), onPageBegin(name), onPageEnd(name).
     *
     * @return whether url was a TalkingData command
     */
    public boolean execute(Activity activity, String url, WebView view) throws JSONException {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        String json;
        try {
            json = URLDecoder.decode(url.substring(SCHEME.length()), "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            json = url.substring(SCHEME.length());
        }
        JSONObject command = new JSONObject(json);
        String function = command.getString("functionName");
        JSONArray args = command.optJSONArray("arguments");
        if (args == null) {
            args = new JSONArray();
        }
        switch (function) {
            case "onEvent":
                TCAgent.onEvent(activity, args.getString(0), "");
                break;
            case "onEventWithLabel":
                TCAgent.onEvent(activity, args.getString(0), args.optString(1));
                break;
            case "onEventWithParameters":
                TCAgent.onEvent(activity, args.getString(0), args.optString(1), toMap(args.optJSONObject(2)));
                break;
            case "onPageBegin":
                TCAgent.onPageStart(activity, args.getString(0));
                break;
            case "onPageEnd":
                TCAgent.onPageEnd(activity, args.getString(0));
                break;
            default:
                Log.w(TAG, "unknown command " + function);
                break;
        }
        return true;
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        }
        return map;
    }
}
