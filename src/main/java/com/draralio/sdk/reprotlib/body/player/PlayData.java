package com.draralio.sdk.reprotlib.body.player;

import com.draralio.sdk.reprotlib.body.ReportBody;

/**
 * Progress of one play, as player UIs show it and as it is reported.
 */
public class PlayData extends ReportBody {

    public String videoid;
    public String taskid;
    /** Length in ms. */
    public long duration;
    /** Position in ms. */
    public long pos;
}
