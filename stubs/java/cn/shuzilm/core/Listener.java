package cn.shuzilm.core;

/** Stand-in for the Digit Union (Shuzilm) SDK's Listener (the SDK can't be had): gets the device id. */
public interface Listener {
    void handler(String id);
}
