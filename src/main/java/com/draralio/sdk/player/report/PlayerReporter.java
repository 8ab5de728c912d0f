/*
 * Base class for the player's analytics reporters: it defines the tick end reasons, holds pending
 * buffer timings keyed by video id, and leaves buffer, pause and tick handling to subclasses.
 * destroy drops all pending timings at once.
 */
package com.draralio.sdk.player.report;

import com.draralio.sdk.data.entity.PlayData;

import java.util.HashMap;
import java.util.Map;

public abstract class PlayerReporter {
    /**
     * Each constant's code is the rt code sent with tick reports. Declaration order differs from the
     * codes, so use getCode, not ordinal.
     */
    public enum TickEndReason {
        SUCCESS(0),
        PAUSE(4),
        COMPLETE(2),
        SEEK(3),
        PREPARED(100),//开始阶段的埋点，非播放阶段埋点
        STARTED(101),//开始阶段的埋点，非播放阶段埋点
        RELEASE(1);

        private final int code;

        private TickEndReason(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Maps a video id to the BufferReport started when its buffering began; an entry lives until
     * the matching end call or destroy.
     */
    protected Map<String, BufferReport> bufferReportMap = new HashMap<>();

    public PlayerReporter() {
    }

    /**
     * Returns a raw map with videoid, definition and taskid, or an empty map when playData is
     * null.
     */
    protected Map getBaseParams(PlayData playData) {
        Map params = new HashMap<>();
        if (playData != null) {
            params.put("videoid", playData.getVideoId());
            params.put("definition", playData.getCurrentDefinition());
            params.put("taskid", playData.getTaskId());
        }
        return params;
    }

    public abstract void buffer(PlayData playData, boolean isStart, int buffer, String reason);

    /**
     * 暂停埋点，不一定走
     */
    public abstract void pauseReport(PlayData playData);

    public abstract void tick(PlayData playData, long bt, long et, TickEndReason reason);

    public void destroy(PlayData playData) {
        bufferReportMap.clear();
    }

    public interface RESULT {
        int FAIL = -1;
        int SUCCESS = 0;
        int CANCEL = 1;
        int BACK = 2;
        int RELATE = 3;
        int SHARE = 4;
        int CP = 5;
        int LOGIN = 6;
    }

}
