package com.draralio.sdk.gdtlib.request;

import com.draralio.sdk.ylad.engine.third.ThirdRequest;

/**
 * Base of the GDT ad requests: each is made for one GDT app id.
 */
public abstract class BaseGDTRequest implements ThirdRequest {

    protected final String appID;

    public BaseGDTRequest(String appID) {
        this.appID = appID;
    }
}
