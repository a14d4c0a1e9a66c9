package com.quavavo.caralarm;

/**
 * The Activity that hosts DrawView shows the banner ad when DrawView asks, on every frame.
 */
interface MyAdListener {
    void showBannerAd();
}
