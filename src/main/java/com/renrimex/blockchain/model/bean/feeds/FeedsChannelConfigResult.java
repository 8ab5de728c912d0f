package com.renrimex.blockchain.model.bean.feeds;

import com.renrimex.blockchain.model.bean.GeneralServerResult;

/**
 * The news feed channel config. localDefaultConfig marks the copy built into the app, used until
 * the server's config arrives; it is never read from the server.
 */
public class FeedsChannelConfigResult extends GeneralServerResult {

    private transient boolean localDefaultConfig;

    public boolean isLocalDefaultConfig() {
        return localDefaultConfig;
    }

    public void setLocalDefaultConfig(boolean localDefaultConfig) {
        this.localDefaultConfig = localDefaultConfig;
    }
}
