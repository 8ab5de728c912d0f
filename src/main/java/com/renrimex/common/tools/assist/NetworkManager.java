package com.renrimex.common.tools.assist;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the kind of the active network changes (see
 * {@link Network#getNetworkType}). Each listener is bound to a lifecycle and dropped when that
 * lifecycle is destroyed.
 */
public class NetworkManager {
    private static NetworkManager sInstance;

    private final List<NetworkTypeChangeListener> listeners = new ArrayList<>();
    private Context appContext;
    private BroadcastReceiver receiver;
    private Network.NetWorkType lastType;

    public static synchronized NetworkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkManager();
        }
        return sInstance;
    }

    /**
     * Told on the main thread each time the active network's kind changes; not told of the kind
     * at registration.
     */
    public abstract static class NetworkTypeChangeListener {
        protected abstract void onNetworkTypeChange(Network.NetWorkType networkType);
    }

    /**
     * Adds the listener until owner is destroyed. The owner must be an Activity or a support
     * Fragment attached to one, which gives the context to watch connectivity with.
     */
    public synchronized void registerNetworkStateChange(LifecycleOwner owner, final NetworkTypeChangeListener listener) {
        if (owner == null || listener == null) {
            return;
        }
        Context context = contextOf(owner);
        if (context == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        listeners.add(listener);
        owner.getLifecycle().addObserver(new ListenerRemover(listener));
        if (receiver == null) {
            lastType = Network.getNetworkType(appContext);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onConnectivityChanged();
                }
            };
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregisterNetworkStateChange(NetworkTypeChangeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiver != null) {
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void onConnectivityChanged() {
        List<NetworkTypeChangeListener> toNotify;
        Network.NetWorkType type;
        synchronized (this) {
            type = Network.getNetworkType(appContext);
            if (type == lastType) {
                return;
            }
            lastType = type;
            toNotify = new ArrayList<>(listeners);
        }
        for (NetworkTypeChangeListener listener : toNotify) {
            listener.onNetworkTypeChange(type);
        }
    }

    private static Context contextOf(LifecycleOwner owner) {
        if (owner instanceof Context) {
            return (Context) owner;
        }
        if (owner instanceof Fragment) {
            return ((Fragment) owner).getContext();
        }
        return null;
    }

    private class ListenerRemover implements LifecycleObserver {
        private final NetworkTypeChangeListener listener;

        ListenerRemover(NetworkTypeChangeListener listener) {
            this.listener = listener;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            unregisterNetworkStateChange(listener);
        }
    }
}
