package com.draralio.sdk.ui.download;

/**
 * Answer of a GDT click URL for a download ad: {"ret":0,"data":{"clickid":"...","dstlink":"..."}}.
 * dstlink is the APK to download; clickid goes into the ad's report URLs.
 */
public class GDTEntity {

    private int ret;
    private Data data;

    public int getRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String clickid;
        private String dstlink;

        public String getClickid() {
            return clickid;
        }

        public String getDstlink() {
            return dstlink;
        }
    }
}
