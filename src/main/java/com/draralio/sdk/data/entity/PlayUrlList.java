package com.draralio.sdk.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The play addresses of a video, one per bitrate, best first.
 */
public class PlayUrlList {

    private List<Play> bitrates = new ArrayList<>();

    public List<Play> getBitrates() {
        return bitrates;
    }
}
