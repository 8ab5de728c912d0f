package com.draralio.sdk.common.net.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.common.util.FSDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the CONNECTIVITY_ACTION broadcast while it has observers, and tells them on the main
 * thread whenever the network's availability or Wi-Fi state changes. The sticky broadcast that
 * arrives on registering only records the current state.
 */
public class FSNetMonitor {

    private static final FSNetMonitor INSTANCE = new FSNetMonitor();

    private final List<FSNetObserver> mObservers = new ArrayList<>();
    private BroadcastReceiver mReceiver;
    private boolean mAvailable;
    private boolean mWifi;

    private FSNetMonitor() {
    }

    public static FSNetMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(FSNetObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
        if (mReceiver == null) {
            start();
        }
    }

    public synchronized void delObserver(FSNetObserver observer) {
        mObservers.remove(observer);
        if (mObservers.isEmpty() && mReceiver != null) {
            BaseApp.get().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void start() {
        Context context = BaseApp.get();
        mAvailable = FSDevice.Network.isAvailable(context);
        mWifi = FSDevice.Network.getType(context) == FSDevice.Network.Type.WIFI;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isInitialStickyBroadcast()) return;
                onNetChanged(context);
            }
        };
        context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void onNetChanged(Context context) {
        boolean available = FSDevice.Network.isAvailable(context);
        boolean wifi = FSDevice.Network.getType(context) == FSDevice.Network.Type.WIFI;
        List<FSNetObserver> observers;
        synchronized (this) {
            if (available == mAvailable && wifi == mWifi) return;
            mAvailable = available;
            mWifi = wifi;
            observers = new ArrayList<>(mObservers);
        }
        FSNetObserver.NetAction action = new FSNetObserver.NetAction(available, wifi);
        for (FSNetObserver observer : observers) {
            observer.notify(action);
        }
    }
}
