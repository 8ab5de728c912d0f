package com.renrimex.logger;

/**
 * Where a logged event comes from; the name is written with each entry.
 */
public enum LogType {
    /** Loading the lock screen's content. */
    lock_tool,
    /** Publishing an image to the community. */
    bbs_publish_image,
    /** Loading a video's detail. */
    video_detail
}
