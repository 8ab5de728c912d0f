package com.renrimex.blockchain.model.bean.lockscreen;

import java.io.Serializable;

/**
 * One lock-screen material item as the server lists it. The app only passes the list on, so no
 * member of its own is read.
 */
public class LockScreenMaterial implements Serializable {

    private static final long serialVersionUID = 5206236155530963493L;
}
