package com.ixvoro.ad;

/**
 * The layout a loaded ad is shown in, chosen from what the ad brings.
 */
public enum ResponseAdType {

    /** One wide image. */
    BANNER,
    /** Title on the left, one image on the right. */
    LEFT_TEXT_RIGHT_IMAGE,
    /** Title above three small images. */
    THREE_SMALL_IMAGE
}
