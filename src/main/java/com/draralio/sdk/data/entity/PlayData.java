package com.draralio.sdk.data.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * What the player plays and its state while playing: the video, its play list, position,
 * buffering, size and the flags that steer playing and reporting.
 */
public class PlayData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String videoId;
    private String taskId;
    private String title;
    private String still;
    private List<Play> playList;
    /** Position in ms. */
    private long currentPos;
    /** Length in ms. */
    private long duration;
    private int bufferPercent;
    private int videoWidth;
    private int videoHeight;
    private boolean mute;
    private boolean allowMobilePlay;
    private boolean ignoreReport;
    /** The last player info code. */
    private int what;

    public PlayData(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public List<Play> getPlayList() {
        return playList;
    }

    public void setPlayList(List<Play> playList) {
        this.playList = playList;
    }

    /**
     * The play being used: the first of the play list, null while the list is empty.
     */
    public Play getSelectedPlay() {
        return playList == null || playList.isEmpty() ? null : playList.get(0);
    }

    /**
     * Definition of the selected play; null without one.
     */
    public String getCurrentDefinition() {
        Play play = getSelectedPlay();
        return play == null ? null : play.getDefinition();
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isAllowMobilePlay() {
        return allowMobilePlay;
    }

    public void setAllowMobilePlay(boolean allowMobilePlay) {
        this.allowMobilePlay = allowMobilePlay;
    }

    public boolean isIgnoreReport() {
        return ignoreReport;
    }

    public void setIgnoreReport(boolean ignoreReport) {
        this.ignoreReport = ignoreReport;
    }

    /**
     * Play reports go out only for a play started as a task (one with a task id, unlike an ad
     * played directly) and not marked to be ignored.
     */
    public boolean isNeedReport() {
        return !ignoreReport && !TextUtils.isEmpty(taskId);
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
