package com.draralio.sdk.player.ylplayer;

/**
 * Settings shared by the SDK's players.
 */
public class YLPlayerConfig {

    public static final YLPlayerConfig config = new YLPlayerConfig();

    /** The product id sent with the player's reports, as the SDK's video feed requests send it. */
    private final String prid = "10";
    /**
     * How the small player fits the video into its box: bit 1 set fits the whole picture, clear
     * fills the box. Full screen always fills.
     */
    private final int videoSurfaceModel = 1;

    public String getPrid() {
        return prid;
    }

    public int getVideoSurfaceModel() {
        return videoSurfaceModel;
    }
}
