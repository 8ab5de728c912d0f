package com.draralio.sdk.reprotlib.body;

/**
 * Fields every report carries. {@link com.draralio.sdk.reprotlib.ReporterEngine} fills the
 * device, user and time fields when it sends; subclasses add the event's own fields.
 */
public class ReportBody {

    private String prid;
    private String udid;
    private String access_key;
    private String user_hash;
    private String pkg;
    private String os = "android";
    /** Send time in ms. */
    private long ts;

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public void setUser_hash(String user_hash) {
        this.user_hash = user_hash;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
