package com.draralio.sdk.ylad.report;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback-point reports of one ad, each with its own state.
 */
public class BufferData {
    private final List<Buffer> buffers = new ArrayList<>();

    /**
     * Never null; add points to it directly.
     */
    public List<Buffer> getBuffers() {
        return buffers;
    }

    /**
     * URLs to report once playback has passed time seconds; state as in {@link ReportData}.
     */
    public static class Buffer {
        private int time;
        private List<String> urls;
        private volatile int state;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
