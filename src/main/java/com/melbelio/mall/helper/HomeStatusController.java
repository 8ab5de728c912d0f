/*
 * Turns system broadcasts for closing system dialogs into callbacks on one listener, telling
 * Home-key presses apart from recent-apps presses by the broadcast's "reason" extra. A caller
 * builds it with a context, sets the listener, then calls startListen to register the receiver and
 * stopListen to remove it. The listener is read only when a broadcast arrives, so it may be set
 * before or after starting.
 */
package com.melbelio.mall.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

/**
 * 主要功能描述: 监听Home键点击事件
 */

public class HomeStatusController {

    //声明内部接口

    public interface HomeStatusListener{
        void onHomeKey();
        void onRecentApps();
    }

    private IntentFilter intentFilter = null;
    private HomeStatusListener listener;
    private Context context;

    public HomeStatusController(Context context){
        this.context = context;
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public void setHomeStatusListener(HomeStatusListener listener){
        this.listener = listener;
    }

    public void startListen(){
        if(context != null){
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Expects an earlier startListen on the same context, because Android only unregisters a
     * receiver that is currently registered.
     */
    public void stopListen(){
        if(context != null){
            context.unregisterReceiver(receiver);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action != null && action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")){
                // Only the reasons "homekey" and "recentapps" reach the listener; a missing, empty
                // or any other reason is ignored.
                String reason = intent.getStringExtra("reason");
                if(!TextUtils.isEmpty(reason)){
                    if(reason.equals("homekey")){
                        if(listener != null){
                            listener.onHomeKey();
                        }
                    }else if(reason.equals("recentapps")){
                        if(listener != null){
                            listener.onRecentApps();
                        }
                    }
                }
            }
        }
    };

}
