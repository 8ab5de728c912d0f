package com.draralio.sdk.ui.ad.ylad.report;

import java.util.ArrayList;
import java.util.List;

/**
 * The points in an ad's video to report, each with its own state.
 */
public class BufferData {
    private final List<Buffer> buffers = new ArrayList<>();

    /**
     * Never null; points are added to it directly.
     */
    public List<Buffer> getBuffers() {
        return buffers;
    }

    /**
     * URLs to report once playback has passed time seconds; state as in {@link ReportData}.
     */
    public static class Buffer {
        private final int time;
        private final List<String> urls;
        private volatile int state;

        public Buffer(int time, List<String> urls) {
            this.time = time;
            this.urls = urls;
        }

        public int getTime() {
            return time;
        }

        public List<String> getUrls() {
            return urls;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
