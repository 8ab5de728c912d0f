package com.draralio.sdk.ui;

/**
 * Values shared by the feed's view holders.
 */
public class Constants {

    /**
     * Width and height in px of a feed media box, worked out by the first media holder that lays
     * one out; 0 until then, when holders use the screen width.
     */
    public static int MEDIA_WIDTH = 0;
    public static int MEDIA_HEIGHT = 0;
}
