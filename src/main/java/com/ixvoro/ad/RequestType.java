package com.ixvoro.ad;

/**
 * The slot an ad is requested for. Each slot has its own position ids in the ad config
 * ({@code AdSdkConfig.getAdPostionId}); {@link #value()} names the slot in statistics and in
 * {@code AdData.adPositionType}.
 */
public enum RequestType {

    /** Splash screen. */
    SPLASH_SCREEN("splash_screen"),
    /** Banner on the lock screen. */
    SCREEN_BANNER("screen_banner"),
    /** Banner in the lock screen's tools list. */
    SCREEN_TOOLS_BANNER("screen_tools_banner"),
    /** Banner above the content of a detail page. */
    DETAIL_UP_BANNER("detail_up_banner"),
    /** Banner below the content of a detail page. */
    DETAIL_DOWN_BANNER("detail_down_banner"),
    /** Banner in a web page. */
    WEB_BANNER("web_banner"),
    /** Ad in the pop-up window dialog. */
    POPWINDOW_DIALOG("popwindow_dialog"),
    /** Banner on the system clean result. */
    SYSTEM_CLEAN_BANNER("system_clean_banner"),
    /** Banner on the CPU cooling result. */
    CPU_BANNER("cpu_banner"),
    /** Ad in the dialog offering a reward video. */
    REWARD_VIDEO_DIALOG("reward_video_dialog"),
    /** Ad in the sign-in dialog. */
    SIGN_IN_DIALOG("sign_in_dialog"),
    /** Ad in the timed red packet dialog. */
    TIME_RED_PACK("time_red_pack"),
    /** Reward video. */
    REWARD_VIDEO("reward_video"),
    /** Reward video popped up when the screen is unlocked. */
    POP_REWARD_VIDEO_UNLOCK("pop_reward_video_unlock"),
    /** Reward video popped up while the app is in the background. */
    POP_REWARD_VIDEO_BACKGROUND("pop_reward_video_background"),
    /** Reward video popped up while the app is in the foreground. */
    POP_REWARD_VIDEO_FORGROUND("pop_reward_video_forground");

    private final String value;

    RequestType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
