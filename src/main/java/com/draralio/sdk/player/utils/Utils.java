/*
 * Computes the width and height for a video inside a view, keeping one side at the view's size and
 * scaling the other by the video's aspect ratio.
 */
package com.draralio.sdk.player.utils;

public class Utils {
    /**
     * 根据视频尺寸和视图尺寸计算适应尺寸
     * @param videoWidth
     * @param videoHeight
     * @param viewWidth
     * @param viewHeight
     *
     * @return int[] {w, h}
     */
    public static int[] getFinalSize (int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        int finalWidth = viewWidth;
        int finalHeight = viewHeight;
        float viewWhRatio = viewHeight * 1.0f / viewWidth;
        float realWhRatio = videoHeight * 1.0f / videoWidth;
        // Example: video 1920x1080 in a 1000x600 view gives width 1920/1080*600 = 1066 and height
        // 600.
        if (viewWidth >= viewHeight) finalWidth = (int) (videoWidth*1.0f/videoHeight*viewHeight);
        else if (viewWhRatio - realWhRatio > 0 && viewWhRatio - realWhRatio < 0.3f) finalWidth = (int) (videoWidth*1.0f/videoHeight*viewHeight);
        else finalHeight = (int) (videoHeight*1.0f/videoWidth*viewWidth);
        return new int[] {finalWidth, finalHeight};
    }
}
