package com.draralio.sdk.data.net;

/**
 * Paths of the SDK server's endpoints, joined to a base by {@link Urls}.
 */
public class Path {

    /** A channel's feed: channel_id, load_type (0 first, 1 more, 2 refresh), ed. */
    public static final String VIDEO_FEED = "video/feed";
    /** The little-video feed: prid, load_type, sz, ed. */
    public static final String VIDEO_UGC_FEED = "video/ugc/feed";
    /** Videos of an album around a position: album_id, order_num, load_type (0 up, 1 down). */
    public static final String VIDEO_UGC_ALBUM = "video/ugc/album";
    /** A provider's videos: cp_id, pg, sz. */
    public static final String VIDEO_CP_VIDEO = "video/cp/videos";
    /** A provider's profile: cp_id. */
    public static final String VIDEO_CP_INFO = "video/cp/info";
    /** A video's detail: id. */
    public static final String VIDEO_DETAIL = "video/detail";
    /** Video search: keyword, video_type, pg, sz. */
    public static final String VIDEO_SEARCH = "video/search";
    /** The ad configuration: os, sid. */
    public static final String VIDEO_AD_CONFIG = "video/ad/config";
    /** Like or unlike a video: id, is_del (1 = unlike), user_hash. */
    public static final String LIKE_UGC_VIDEO = "ugc/like";
    /** Like state of videos: ids, user_hash. */
    public static final String CHECK_UGC_LIKE = "ugc/like/check";
    /** Follow or unfollow a provider: id, is_del (1 = unfollow), user_hash. */
    public static final String COMMU_USER_FOLLOW = "commu/user/follow";
    /** Follow state of providers: ids, user_hash. */
    public static final String COMMU_USER_CHECK_FOLLOW = "commu/user/follow/check";
    /** A video's comments, on the comment API: video_id, last_comment_id, pg, signed. */
    public static final String COMMENT_COMMENT_LIST = "list";
}
