package com.draralio.sdk.ui.event;

import com.draralio.sdk.data.entity.Provider;

/**
 * Posted when the user follows or unfollows a provider; carries the provider with its new state.
 */
public class FollowEvent {

    private Provider provider;

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }
}
