/*
 * Shows a banner ad at a position and gravity, or hides it.
 */
package com.melbelio.web;

public interface WebBannerAdHolder {
    void showBanner(String adPositionId, String token, int gravity);
    void hideBanner();
}
