package com.draralio.sdk.data.entity;

import com.draralio.sdk.common.net.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow state of the asked providers: {"code":0,"data":{"cp":[{"id":"..","islike":1}]}}, islike
 * 1 meaning followed.
 */
public class CpIsFollowEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<Item> cp = new ArrayList<>();
    }

    public static class Item {
        public String id;
        public int islike;
    }
}
