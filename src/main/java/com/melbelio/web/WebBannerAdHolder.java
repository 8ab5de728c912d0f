package com.melbelio.web;

public interface WebBannerAdHolder {
    void showBanner(String imageUrl, String linkUrl, int showMax);
    void hideBanner();
}
