package com.draralio.sdk.common.net.observer;

/**
 * Told by {@link FSNetMonitor} when the network changes.
 */
public interface FSNetObserver {

    void notify(NetAction action);

    /**
     * The network state after a change.
     */
    class NetAction {
        private final boolean available;
        private final boolean wifi;

        public NetAction(boolean available, boolean wifi) {
            this.available = available;
            this.wifi = wifi;
        }

        /** A network is connected. */
        public boolean isAvailable() {
            return available;
        }

        /** The connected network is Wi-Fi (or Ethernet). */
        public boolean isWifi() {
            return wifi;
        }
    }
}
