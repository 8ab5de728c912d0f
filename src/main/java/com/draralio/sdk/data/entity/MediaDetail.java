package com.draralio.sdk.data.entity;

import com.draralio.sdk.common.net.BaseEntity;

/**
 * Detail of one video: {"code":0,"data":{"title":...,"provider":{...}}}. The getters read the
 * payload and give null when there is none.
 */
public class MediaDetail extends BaseEntity {

    private Detail data;

    public Provider getProvider() {
        return data == null ? null : data.provider;
    }

    public String getTitle() {
        return data == null ? null : data.title;
    }

    public String getImage() {
        return data == null ? null : data.image;
    }

    public String getCreate_time() {
        return data == null ? null : data.create_time;
    }

    public String getShare_url() {
        return data == null ? null : data.share_url;
    }

    private static class Detail {
        String title;
        String image;
        String create_time;
        String share_url;
        Provider provider;
    }
}
