package com.draralio.sdk.data.entity;

import com.draralio.sdk.common.net.BaseEntity;

/**
 * A provider's profile: {"code":0,"data":{Provider}}.
 */
public class CpInfo extends BaseEntity {

    private Provider data;

    public Provider getData() {
        return data;
    }
}
