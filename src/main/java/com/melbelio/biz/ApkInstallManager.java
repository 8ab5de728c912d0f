/*
 * Process-wide registry that forwards package install and uninstall events to listeners.
 * notifyAppInstallStateChange calls each registered listener synchronously on the caller's thread,
 * while unregistering takes effect one second later on the handler's thread.
 */
package com.melbelio.biz;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class ApkInstallManager {

    private static ApkInstallManager instance = new ApkInstallManager();

    public static ApkInstallManager getsInstance() {
        return instance;
    }

    private Handler handler;

    private List<AppInstallStateListener> listeners  = new ArrayList<>();

    private ApkInstallManager(){
        // Handler() binds to the looper of the thread that first loads this class, so that thread
        // needs a looper.
        handler = new Handler();
    }

    public void registerAppInstallStateChange(AppInstallStateListener listener){
        listeners.add(listener);
    }

    public void unregisterAppInstallStateChange(final AppInstallStateListener listener){
        if(handler != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Until this runs, the listener still receives notifications; a listener added
                    // twice loses only one of its entries.
                    listeners.remove(listener);
                }
            }, 1000);
        }
    }

    public void notifyAppInstallStateChange(String pkgName, boolean isInstall){
        for(AppInstallStateListener listener : listeners){
            if(listener != null){
                listener.onInstallStateChange(pkgName, isInstall);
            }
        }
    }


    public interface AppInstallStateListener{
        void onInstallStateChange(String pkgName, boolean isInstall);
    }
}
