package com.draralio.sdk.data.entity;

import com.draralio.sdk.common.net.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Like state of the asked videos: {"code":0,"data":{"video":[{"id":"..","islike":1}]}}, islike 1
 * meaning liked.
 */
public class UgcIsLike extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<Item> video = new ArrayList<>();
    }

    public static class Item {
        public String id;
        public int islike;
    }
}
